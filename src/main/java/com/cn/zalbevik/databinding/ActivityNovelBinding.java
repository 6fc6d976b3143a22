/*
 * Binds the novel-detail screen's views to a NovelDetailViewModel. The constructor resolves 54
 * views from the inflated root. After that, changes in the view model's observable fields and in
 * its current Book are recorded as bits in mDirtyFlags. executeBindings then reads those bits once
 * and pushes only the affected text, visibility, image, list and listener values to the views.
 * Seven fixed click callbacks route through _internalCallbackOnClick to view-model actions, while
 * three reusable listener holders forward the back, collect and share buttons. Reads and writes of
 * mDirtyFlags take the instance lock.
 */
package com.cn.zalbevik.databinding;

import com.cn.zalbevik.BR;
import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import binding.BindingAdapters;
import binding.LayoutManagers;

import com.cn.daltelor.BookItemViewModel;
import com.cn.daltelor.PostViewModel;
import com.cn.daltelor.UserViewModel;
import com.cn.zalbevik.detail.NovelDetailViewModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.idlestar.ratingstar.RatingStarView;

import image2.ImageBindingAdapters;

import model.Book;

import utils.NumberUtils;

/**
 * Implements OnClickListener.Listener so each numbered callback built in the constructor reports
 * back here through _internalCallbackOnClick with its own id; the instance is also the monitor
 * that guards mDirtyFlags.
 */
public class ActivityNovelBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * Left null because mapBindings is given no included layouts for this screen, so all 54 slots
     * come from this layout's own views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that carry an id but no binding expression, keyed by resource id and mapped to binding
     * slots 49 to 53. mapBindings fills those slots by id instead of by binding tag, which is why
     * the matching fields never get setTag(null).
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Each mCallbackN wraps this binding with id N, so a click calls _internalCallbackOnClick(N,
     * view). The seven are built once in the constructor and attached only during a full rebind
     * (bit 0x200000). Callback 1 serves readButtonLayout, 2 readLayout, 3 shareText, 4
     * actionButton, 5 chapterLayout, 6 bookmarkLayout and 7 collectLayout.
     */
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback7;
    @Nullable
    private final View.OnClickListener mCallback6;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback5;
    /**
     * The only binding variable. executeBindings copies it at the start of each pass, and every
     * numbered click callback reads it again at click time, so while it is null those clicks do
     * nothing.
     */
    @Nullable
    private NovelDetailViewModel detailViewModel;
    /**
     * Listener holders reused across passes. Each is created the first time a non-null view model
     * is bound and afterwards only re-pointed at the current view model, so later passes do not
     * allocate new listeners.
     */
    private BackClickListener backClickListener;
    private CollectClickListener collectClickListener;
    private ShareClickListener shareClickListener2;
    /**
     * Pending-change bits. Bit n for n from 0 to 11 mirrors the observable registered under local
     * id n: 0 is the current Book, 1 the view model, and 2 to 11 its fields. Bits 12 to 20 (0x1000
     * to 0x100000) mark single Book properties, and 0x200000 forces every binding. The starting
     * value of -1 is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();

        sViewsWithIds.put(com.cn.zenvenia.R.id.appBarLayout, 49);
        sViewsWithIds.put(com.cn.zenvenia.R.id.cover_layout, 50);
        sViewsWithIds.put(com.cn.zenvenia.R.id.toolbar, 51);
        sViewsWithIds.put(com.cn.zenvenia.R.id.showMoreLayout, 52);
        sViewsWithIds.put(com.cn.zenvenia.R.id.btn_show_more, 53);
    }

    @NonNull
    public final ImageView backButton;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final RelativeLayout coverLayout;
    @NonNull
    public final View divider;
    @NonNull
    public final SimpleDraweeView coverImage;
    @NonNull
    public final ImageView showMoreButton;
    @NonNull
    public final ImageView actionButton;
    @NonNull
    private final CoordinatorLayout coordinatorLayout;
    @NonNull
    private final TextView emptyText;
    @NonNull
    private final RelativeLayout collectionLayout;
    @NonNull
    private final ImageView shadowImage;
    @NonNull
    private final CardView introCard;
    @NonNull
    private final TextView moreTitle;
    @NonNull
    private final RecyclerView recommendList;
    @NonNull
    private final CardView commentCard;
    @NonNull
    private final View dividerTop;
    @NonNull
    private final View dividerBottom;
    @NonNull
    private final RelativeLayout bottomLayout;
    @NonNull
    private final LinearLayout chapterLayout;
    @NonNull
    private final LinearLayout bookmarkLayout;
    @NonNull
    private final ImageView collectIcon;
    @NonNull
    private final LinearLayout collectLayout;
    @NonNull
    private final SimpleDraweeView blurCover;
    @NonNull
    private final RelativeLayout readButtonLayout;
    @NonNull
    public final RecyclerView horizontalList;
    @NonNull
    public final TextView readStateText;

    @NonNull
    public final TextView collapsedTitle;
    @NonNull
    private final TextView authorText;
    @NonNull
    private final View separator;
    @NonNull
    private final LinearLayout readLayout;
    @NonNull
    private final TextView lastReadText;
    @NonNull
    private final TextView updateChapterText;
    @NonNull
    private final TextView summaryLabel;
    @NonNull
    private final TextView commentTitle;
    @NonNull
    private final TextView shareText;
    @NonNull
    private final TextView chapterText;
    @NonNull
    private final TextView collectText;
    @NonNull
    private final TextView startReadText;
    @NonNull
    private final TextView sizeText;
    @NonNull
    public final TextView recentChapterText;
    @NonNull
    public final RecyclerView chapterList;
    @NonNull
    public final ImageView collectButton;
    @NonNull
    public final ImageView shareButton;
    @NonNull
    public final RelativeLayout showMoreLayout;
    @NonNull
    public final RatingStarView ratingStar;
    @NonNull
    private final LinearLayout tagLayout;
    @NonNull
    private final LinearLayout ratingLayout;
    @NonNull
    public final TextView introductionText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView bookNameText;
    @NonNull
    public final TextView subtitleText;


    /**
     * Wires an already-inflated root to this binding: resolves all views into fields, creates the
     * click callbacks and schedules a full first pass. bind checks the root's tag before calling
     * here.
     */
    public ActivityNovelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the number of observable slots, matching local ids 0 to 11 used by
        // updateRegistration and by the switch in onFieldChange.
        super(bindingComponent, root, 12);
        // mapBindings walks the view tree once and returns a 54-element array in which each view
        // sits at its binding index. Each cast below must match the view type the layout places at
        // that index, or the constructor throws ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 54, sIncludes, sViewsWithIds);
        this.appBarLayout = (AppBarLayout) bindings[49];
        this.collapsedTitle = (TextView) bindings[12];
        // Clearing the binding tag after lookup frees the view's tag. The five id-only views in
        // slots 49 to 53 were found by id and skip this step.
        this.collapsedTitle.setTag(null);
        this.backButton = (ImageView) bindings[17];
        this.backButton.setTag(null);
        this.showMoreButton = (ImageView) bindings[53];
        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[1];
        this.collapsingToolbar.setTag(null);
        this.coverLayout = (RelativeLayout) bindings[50];
        this.divider = (View) bindings[41];
        this.divider.setTag(null);
        this.collectButton = (ImageView) bindings[19];
        this.collectButton.setTag(null);
        this.actionButton = (ImageView) bindings[40];
        this.actionButton.setTag(null);
        this.coverImage = (SimpleDraweeView) bindings[2];
        this.coverImage.setTag(null);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.emptyText = (TextView) bindings[11];
        this.emptyText.setTag(null);
        this.collectionLayout = (RelativeLayout) bindings[14];
        this.collectionLayout.setTag(null);
        this.tagLayout = (LinearLayout) bindings[21];
        this.tagLayout.setTag(null);
        this.ratingLayout = (LinearLayout) bindings[22];
        this.ratingLayout.setTag(null);
        this.authorText = (TextView) bindings[24];
        this.authorText.setTag(null);
        this.separator = (View) bindings[26];
        this.separator.setTag(null);
        this.readLayout = (LinearLayout) bindings[27];
        this.readLayout.setTag(null);
        this.lastReadText = (TextView) bindings[28];
        this.lastReadText.setTag(null);
        this.updateChapterText = (TextView) bindings[29];
        this.updateChapterText.setTag(null);
        this.shadowImage = (ImageView) bindings[3];
        this.shadowImage.setTag(null);
        this.summaryLabel = (TextView) bindings[30];
        this.summaryLabel.setTag(null);
        this.introCard = (CardView) bindings[31];
        this.introCard.setTag(null);
        this.moreTitle = (TextView) bindings[32];
        this.moreTitle.setTag(null);
        this.recommendList = (RecyclerView) bindings[33];
        this.recommendList.setTag(null);
        this.commentCard = (CardView) bindings[34];
        this.commentCard.setTag(null);
        this.commentTitle = (TextView) bindings[35];
        this.commentTitle.setTag(null);
        this.dividerTop = (View) bindings[36];
        this.dividerTop.setTag(null);
        this.dividerBottom = (View) bindings[38];
        this.dividerBottom.setTag(null);
        this.shareText = (TextView) bindings[39];
        this.shareText.setTag(null);
        this.bottomLayout = (RelativeLayout) bindings[4];
        this.bottomLayout.setTag(null);
        this.chapterLayout = (LinearLayout) bindings[42];
        this.chapterLayout.setTag(null);
        this.chapterText = (TextView) bindings[43];
        this.chapterText.setTag(null);
        this.bookmarkLayout = (LinearLayout) bindings[44];
        this.bookmarkLayout.setTag(null);
        this.collectIcon = (ImageView) bindings[45];
        this.collectIcon.setTag(null);
        this.collectText = (TextView) bindings[46];
        this.collectText.setTag(null);
        this.collectLayout = (LinearLayout) bindings[47];
        this.collectLayout.setTag(null);
        this.startReadText = (TextView) bindings[48];
        this.startReadText.setTag(null);
        this.blurCover = (SimpleDraweeView) bindings[5];
        this.blurCover.setTag(null);
        this.sizeText = (TextView) bindings[6];
        this.sizeText.setTag(null);
        this.readButtonLayout = (RelativeLayout) bindings[8];
        this.readButtonLayout.setTag(null);
        this.horizontalList = (RecyclerView) bindings[37];
        this.horizontalList.setTag(null);
        this.chapterList = (RecyclerView) bindings[25];
        this.chapterList.setTag(null);
        this.shareButton = (ImageView) bindings[20];
        this.shareButton.setTag(null);
        this.showMoreLayout = (RelativeLayout) bindings[52];
        this.ratingStar = (RatingStarView) bindings[9];
        this.ratingStar.setTag(null);
        this.introductionText = (TextView) bindings[23];
        this.introductionText.setTag(null);
        this.nameText = (TextView) bindings[7];
        this.nameText.setTag(null);
        this.toolbar = (Toolbar) bindings[51];
        this.bookNameText = (TextView) bindings[18];
        this.bookNameText.setTag(null);
        this.statusText = (TextView) bindings[16];
        this.statusText.setTag(null);
        this.subtitleText = (TextView) bindings[15];
        this.subtitleText.setTag(null);
        this.readStateText = (TextView) bindings[10];
        this.readStateText.setTag(null);
        this.recentChapterText = (TextView) bindings[13];
        this.recentChapterText.setTag(null);
        // Stores this binding on the root view so the root can later be mapped back to its
        // binding.
        setRootTag(root);

        // The ids passed here are the case labels in _internalCallbackOnClick; changing one
        // without the other sends a click to a different view-model action.
        this.mCallback2 = new OnClickListener(this, 2);
        this.mCallback3 = new OnClickListener(this, 3);
        this.mCallback1 = new OnClickListener(this, 1);
        this.mCallback7 = new OnClickListener(this, 7);
        this.mCallback6 = new OnClickListener(this, 6);
        this.mCallback4 = new OnClickListener(this, 4);
        this.mCallback5 = new OnClickListener(this, 5);
        // Starts with the full-rebind bit so the first executeBindings also applies the static
        // colours, the layout managers and the fixed click callbacks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Other pending bits become redundant because 0x200000 is
            // part of every mask that guards a view update in executeBindings.
            mDirtyFlags = 0x200000L;
        }
        // The dirty bit must be set before the rebind is requested, since executeBindings reads
        // and clears the bits first.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True whenever any bit is pending, including bits from a field change that has not yet
        // been applied to the views.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.detailViewModel is the id of the detail view model variable
        if (BR.detailViewModel == variableId) {
            setDetailViewModel((NovelDetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Swaps the bound view model and schedules a pass that re-reads all of its fields.
     */
    public void setDetailViewModel(@Nullable NovelDetailViewModel DetailViewModel) {
        // Observes the view model itself under local id 1, so a whole-object change reaches
        // onChangeDetailViewModel; the slot moves to the new object each time this runs.
        updateRegistration(1, DetailViewModel);
        this.detailViewModel = DetailViewModel;
        synchronized (this) {
            // Bit 0x2 is part of every mask that reads a view-model field, for example 0x200042
            // for the comment card, so all of them are recomputed on the next pass.
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding that the variable itself changed, then asks for a
        // rebind.
        notifyPropertyChanged(BR.detailViewModel);
        super.requestRebind();
    }

    /**
     * Routes a change callback by the local id it was registered under in executeBindings. True
     * means a dirty bit was set and a rebind is needed; false means the change does not affect
     * this layout, including for unknown ids.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeBook((Book) object, fieldId);
            case 1:
                return onChangeDetailViewModel((NovelDetailViewModel) object, fieldId);
            case 2:
                return onChangeLastReadChapter((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeChapterList((ObservableArrayList<UserViewModel>) object, fieldId);
            case 4:
                return onChangeStatus((ObservableInt) object, fieldId);
            case 5:
                return onChangeLoading((ObservableBoolean) object, fieldId);
            case 6:
                return onChangeShowMore((ObservableBoolean) object, fieldId);
            case 7:
                return onChangeTagList((ObservableList<PostViewModel>) object, fieldId);
            case 8:
                return onChangeRecentChapter((ObservableField<String>) object, fieldId);
            case 9:
                return onChangeCollected((ObservableBoolean) object, fieldId);
            case 10:
                return onChangeCurrentBook((ObservableField<Book>) object, fieldId);
            case 11:
                return onChangeRecommendList((ObservableList<BookItemViewModel>) object, fieldId);
        }
        return false;
    }

    // field id 0 stands for a change of the whole object
    private boolean onChangeBook(Book Book, int fieldId) {
        // A whole-Book notification sets only 0x1. Every Book-derived mask contains that bit (for
        // example 0x210403 for the author text), so all Book values are re-read.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // isOnline
        else if (fieldId == BR.isOnline) {
            // isOnline's bit 0x1000 appears in the combined visibility masks 0x201603 and
            // 0x8201603. These drive the cover, tag, rating, shadow and bottom views as well as
            // the collect layout's visibility and colour.
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        // verticalImages
        else if (fieldId == BR.verticalImages) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        // readQuantity
        else if (fieldId == BR.readQuantity) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        // name
        else if (fieldId == BR.name) {
            // A single property bit reaches only the masks built from that property. A BR.name
            // change (0x8000) rebinds nameText, bookNameText and subtitleText through mask
            // 0x208403 and leaves the other Book-derived views alone.
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        // authorName
        else if (fieldId == BR.authorName) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        // introduction
        else if (fieldId == BR.introduction) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        // updateChapterName
        else if (fieldId == BR.updateChapterName) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        // isCollected
        else if (fieldId == BR.isCollected) {
            synchronized (this) {
                // Bit 0x80000 is in mask 0x280403, which updates the collect icon and collect text
                // together.
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        // lastReadChapterId
        else if (fieldId == BR.lastReadChapterId) {
            synchronized (this) {
                // Bit 0x100000 is in mask 0x300403, which picks the start or continue string for
                // startReadText.
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        // Any other Book property id does not affect this layout and is reported as unhandled.
        return false;
    }

    private boolean onChangeDetailViewModel(NovelDetailViewModel DetailViewModel, int fieldId) {
        // Only a whole-object notification counts. Values shown from the view model come from its
        // observable fields, which are registered and tracked separately.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLastReadChapter(ObservableField<String> LastReadChapter, int fieldId) {
        // An ObservableField reports its own value change as field id 0. Bit 0x4 feeds mask
        // 0x200006, which updates lastReadText only.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeChapterList(ObservableArrayList<UserViewModel> ChapterList, int fieldId) {
        // Bit 0x8 feeds mask 0x20000a: the chapterList items plus the visibility swap between
        // chapterList and authorText.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStatus(ObservableInt Status, int fieldId) {
        // Bit 0x10 feeds mask 0x200012, which toggles emptyText against ratingStar and
        // readStateText.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoading(ObservableBoolean Loading, int fieldId) {
        // Bit 0x20 feeds mask 0x201623 for introCard. The Book block's mask 0x3ff603 does not
        // contain this bit, which is why executeBindings re-reads the Book when loading is true.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeShowMore(ObservableBoolean ShowMore, int fieldId) {
        // Bit 0x40 feeds mask 0x200042, the commentCard visibility.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTagList(ObservableList<PostViewModel> TagList, int fieldId) {
        // Bit 0x80 feeds mask 0x200082, the items handed to horizontalList.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRecentChapter(ObservableField<String> RecentChapter, int fieldId) {
        // Bit 0x100 feeds mask 0x200102, the text of recentChapterText.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCollected(ObservableBoolean Collected, int fieldId) {
        // Bit 0x200 drives statusText through mask 0x200202. Through 0x201603 it also drives the
        // Book-detail visibilities and the collect layout colour.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCurrentBook(ObservableField<Book> CurrentBook, int fieldId) {
        // Bit 0x400 means the field now holds a different Book or null. It is in every
        // Book-derived mask, so the new Book is re-read and re-registered under local id 0.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // isOnline
        else if (fieldId == BR.isOnline) {
            // Property events arriving through the field set the same bits as in onChangeBook.
            // readQuantity, introduction, updateChapterName and lastReadChapterId are not handled
            // here and return false, so they only arrive through the Book's own registration.
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        // verticalImages
        else if (fieldId == BR.verticalImages) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        // name
        else if (fieldId == BR.name) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        // authorName
        else if (fieldId == BR.authorName) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        // isCollected
        else if (fieldId == BR.isCollected) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRecommendList(ObservableList<BookItemViewModel> RecommendList, int fieldId) {
        // Bit 0x800 feeds mask 0x200802, the items handed to recommendList.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes in three stages. It reads the observables and Book values whose
     * masks match the snapshot, derives branch flags and combined visibilities, then writes only
     * the views whose masks match. Bits above 0x200000 are branch flags set on the local copy to
     * remember which way a condition went; they steer later steps of the same pass and are never
     * stored back in mDirtyFlags.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock. A change arriving during the pass sets fresh bits in
        // mDirtyFlags that stay pending for a later pass instead of being cleared by this one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The local copy keeps the whole pass on one view model even if setDetailViewModel runs
        // meanwhile.
        NovelDetailViewModel detailViewModel = this.detailViewModel;
        ObservableField<String> detailViewModelLastReadChapter = null;
        String authorName = null;
        String name = null;
        String readQuantityText = null;
        Integer isOnline = null;
        boolean loading = false;
        int ratingVisibility = 0;
        int emptyTextVisibility = 0;
        int commentCardVisibility = 0;
        String verticalImages = null;
        BackClickListener backListener = null;
        String lastReadChapter = null;
        ObservableBoolean detailViewModelCollected = null;
        ObservableField<Book> detailViewModelCurrentBook = null;
        ObservableList<BookItemViewModel> detailViewModelRecommendList = null;
        int authorTextVisibility = 0;
        int chapterListVisibility;
        String introduction;
        int sizeTextVisibility;
        ShareClickListener shareListener;
        ObservableList<PostViewModel> detailViewModelTagList;
        String collectTextValue;
        String readButtonText;
        String updateChapterName;
        String recentChapter;
        Drawable collectDrawable;
        String statusTextValue;
        boolean collected;
        ObservableArrayList<UserViewModel> detailViewModelChapterList;
        CollectClickListener collectListener;
        Book book;
        boolean isOnlineNull;
        // 0x3fffff covers bits 0 to 21: every observable, every Book property and the full-rebind
        // bit. When none is set, the else branch gives every value its default.
        if ((dirtyFlags & 0x3fffffL) != 0) {
            // Reads detailViewModel.recentUpdateTime, whose value lastReadText shows. Slot 2 is
            // registered even when the field is null, so the slot always tracks what the view
            // model currently holds.
            if ((dirtyFlags & 0x200006L) != 0) {
                if (detailViewModel != null) {
                    // read detailViewModel.lastReadChapter
                    detailViewModelLastReadChapter = detailViewModel.recentUpdateTime;
                }
                updateRegistration(2, detailViewModelLastReadChapter);
                if (detailViewModelLastReadChapter != null) {
                    lastReadChapter = detailViewModelLastReadChapter.get();
                }
            }
            if ((dirtyFlags & 0x20000aL) != 0) {
                // The list is detailViewModel.authorItems. A null list counts as size 0, so with
                // no view model chapterList is hidden and authorText is shown.
                if (detailViewModel != null) {
                    // read detailViewModel.chapterList
                    detailViewModelChapterList = detailViewModel.authorItems;
                } else {
                    detailViewModelChapterList = null;
                }
                updateRegistration(3, detailViewModelChapterList);
                boolean chapterListEmpty = (detailViewModelChapterList != null ? detailViewModelChapterList.size() : 0) == 0;
                if ((dirtyFlags & 0x20000aL) != 0) {
                    if (chapterListEmpty) {
                        // These flags record the empty or non-empty outcome in the local copy
                        // only.
                        dirtyFlags = dirtyFlags | 0x80000000L | 0x200000000000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x40000000L | 0x100000000000000L;
                    }
                }
                // 0 is View.VISIBLE and 8 is View.GONE. A list of 0 items gives chapterList 8 and
                // authorText 0, while a list of 3 items gives 0 and 8.
                chapterListVisibility = chapterListEmpty ? 8 : 0;
                authorTextVisibility = chapterListEmpty ? 0 : 8;
            } else {
                chapterListVisibility = 0;
                detailViewModelChapterList = null;
            }
            // Status is read from detailViewModel.starLevel, and only the value 1 shows the rating
            // views. For example 1 gives ratingVisibility 0 and emptyTextVisibility 8, while 0, 2
            // or a null field give 8 and 0.
            if ((dirtyFlags & 0x200012L) != 0) {
                ObservableInt detailViewModelStatus;
                if (detailViewModel != null) {
                    // read detailViewModel.status
                    detailViewModelStatus = detailViewModel.starLevel;
                } else {
                    detailViewModelStatus = null;
                }
                updateRegistration(4, detailViewModelStatus);
                boolean statusIsOne = (detailViewModelStatus != null ? detailViewModelStatus.get() : 0) == 1;
                if ((dirtyFlags & 0x200012L) != 0) {
                    if (statusIsOne) {
                        dirtyFlags = dirtyFlags | 0x20000000000L | 0x80000000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x10000000000L | 0x40000000000L;
                    }
                }
                ratingVisibility = statusIsOne ? 0 : 8;
                emptyTextVisibility = statusIsOne ? 8 : 0;
            }
            // The loading flag is read from detailViewModel.hasBooks. Mask 0x201623 also holds the
            // Book and collected bits because introCardVisibility combines loading with
            // onlineVisibility.
            if ((dirtyFlags & 0x201623L) != 0) {
                ObservableBoolean detailViewModelLoading;
                if (detailViewModel != null) {
                    // read detailViewModel.loading
                    detailViewModelLoading = detailViewModel.hasBooks;
                } else {
                    detailViewModelLoading = null;
                }
                updateRegistration(5, detailViewModelLoading);
                if (detailViewModelLoading != null) {
                    loading = detailViewModelLoading.get();
                }
                if ((dirtyFlags & 0x201623L) != 0) {
                    // 0x8000000 marks loading as true for the later step that re-reads the Book's
                    // isOnline.
                    if (loading) {
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x4000000L;
                    }
                }
            }
            // The holders are re-pointed only when the view model changes or on a full rebind.
            // With a null view model, collectListener and shareListener become null and
            // backListener keeps its null default, so the three buttons are left without
            // listeners.
            if ((dirtyFlags & 0x200002L) != 0 && detailViewModel != null) {
                // read detailViewModel::showCatalogue
                collectListener = ((collectClickListener == null) ? (collectClickListener = new CollectClickListener()) : collectClickListener).setViewModel(detailViewModel);
                // read detailViewModel::onShareClick
                shareListener = ((shareClickListener2 == null) ? (shareClickListener2 = new ShareClickListener()) : shareClickListener2).setViewModel(detailViewModel);
                // read detailViewModel::closePage
                backListener = ((backClickListener == null) ? (backClickListener = new BackClickListener()) : backClickListener).setViewModel(detailViewModel);
            } else {
                collectListener = null;
                shareListener = null;
            }
            // commentCard follows detailViewModel.hasPosts: true gives 0, while false or a null
            // field gives 8.
            if ((dirtyFlags & 0x200042L) != 0) {
                ObservableBoolean detailViewModelShowMore;
                if (detailViewModel != null) {
                    // read detailViewModel.showMore
                    detailViewModelShowMore = detailViewModel.hasPosts;
                } else {
                    detailViewModelShowMore = null;
                }
                updateRegistration(6, detailViewModelShowMore);
                boolean showMore;
                if (detailViewModelShowMore != null) {
                    showMore = detailViewModelShowMore.get();
                } else {
                    showMore = false;
                }
                if ((dirtyFlags & 0x200042L) != 0) {
                    if (showMore) {
                        dirtyFlags |= 0x200000000000L;
                    } else {
                        dirtyFlags |= 0x100000000000L;
                    }
                }
                commentCardVisibility = showMore ? 0 : 8;
            }
            // The tag list is detailViewModel.postItems and is only handed to horizontalList. A
            // null view model registers null in slot 7 and passes null items.
            if ((dirtyFlags & 0x200082L) != 0) {
                if (detailViewModel != null) {
                    // read detailViewModel.tagList
                    detailViewModelTagList = detailViewModel.postItems;
                } else {
                    detailViewModelTagList = null;
                }
                updateRegistration(7, detailViewModelTagList);
            } else {
                detailViewModelTagList = null;
            }
            // The text for recentChapterText comes from detailViewModel.updateLabel and is null
            // when the field or view model is missing.
            if ((dirtyFlags & 0x200102L) != 0) {
                ObservableField<String> detailViewModelRecentChapter;
                if (detailViewModel != null) {
                    // read detailViewModel.recentChapter
                    detailViewModelRecentChapter = detailViewModel.updateLabel;
                } else {
                    detailViewModelRecentChapter = null;
                }
                updateRegistration(8, detailViewModelRecentChapter);
                if (detailViewModelRecentChapter != null) {
                    recentChapter = detailViewModelRecentChapter.get();
                } else {
                    recentChapter = null;
                }
            } else {
                recentChapter = null;
            }
            // collected is read from detailViewModel.isOffline and picks the statusText string:
            // book_delete when true, book_adjustment when false or missing.
            if ((dirtyFlags & 0x200202L) != 0) {
                if (detailViewModel != null) {
                    // read detailViewModel.collected
                    detailViewModelCollected = detailViewModel.isOffline;
                } else {
                    detailViewModelCollected = null;
                }
                updateRegistration(9, detailViewModelCollected);
                if (detailViewModelCollected != null) {
                    collected = detailViewModelCollected.get();
                } else {
                    collected = false;
                }
                if ((dirtyFlags & 0x8000000000000L) != 0) {
                    if (collected) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
                if ((dirtyFlags & 0x2000000000L) != 0) {
                    if (collected) {
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
                if ((dirtyFlags & 0x20000000L) != 0) {
                    if (collected) {
                        dirtyFlags |= 0x8000000000L;
                    } else {
                        dirtyFlags |= 0x4000000000L;
                    }
                }
                if ((dirtyFlags & 0x200202L) != 0) {
                    if (collected) {
                        dirtyFlags |= 0x80000000000000L;
                    } else {
                        dirtyFlags |= 0x40000000000000L;
                    }
                }
                statusTextValue = collected ? this.statusText.getResources().getString(com.cn.zenvenia.R.string.book_delete)
                        : this.statusText.getResources().getString(com.cn.zenvenia.R.string.book_adjustment);
            } else {
                collected = false;
                statusTextValue = null;
            }
            // Mask 0x3ff603 holds the view model, the Book, the currentBook field, the collected
            // field and every Book property bit. It does not hold loading (0x20); the step after
            // this block covers that case.
            if ((dirtyFlags & 0x3ff603L) != 0) {
                if (detailViewModel != null) {
                    // read detailViewModel.currentBook
                    detailViewModelCurrentBook = detailViewModel.book;
                } else {
                    detailViewModelCurrentBook = null;
                }
                // The current Book is read from detailViewModel.book and registered under id 0
                // just below, so its property changes reach onChangeBook. A replaced Book moves
                // that registration to the new instance.
                updateRegistration(10, detailViewModelCurrentBook);
                if (detailViewModelCurrentBook != null) {
                    // read detailViewModel.currentBook.get()
                    book = detailViewModelCurrentBook.get();
                } else {
                    book = null;
                }
                updateRegistration(0, book);
                // Each Book getter runs only when its own property bit, a Book bit or a full
                // rebind is pending, and only for a non-null Book; otherwise the value keeps its
                // null default.
                if ((dirtyFlags & 0x210403L) != 0 && book != null) {
                    authorName = book.getAuthorName();
                }
                if ((dirtyFlags & 0x208403L) != 0 && book != null) {
                    name = book.getName();
                }
                if ((dirtyFlags & 0x201603L) != 0) {
                    if (book != null) {
                        isOnline = book.getIsOnline();
                    }
                    // isOnline is boxed, and isOnlineNull records whether it is missing. A missing
                    // value is later treated as online.
                    isOnlineNull = isOnline == null;
                    // 0x10000000000000 (not null) lets the later step compare isOnline with 1;
                    // 0x20000000000000 records the null case.
                    if ((dirtyFlags & 0x8201603L) != 0) {
                        if (isOnlineNull) {
                            dirtyFlags |= 0x20000000000000L;
                        } else {
                            dirtyFlags |= 0x10000000000000L;
                        }
                    }
                } else {
                    isOnlineNull = false;
                    isOnline = null;
                }
                if ((dirtyFlags & 0x280403L) != 0) {
                    // A null Book counts as 0 and so as not collected. Only getIsCollected() equal
                    // to 1 selects the collected string and the icon_collection_red drawable.
                    boolean isCollected = (book != null ? book.getIsCollected() : 0) == 1;
                    if ((dirtyFlags & 0x280403L) != 0) {
                        if (isCollected) {
                            dirtyFlags = 0x800000000000L | (0x200000000L | dirtyFlags);
                        } else {
                            dirtyFlags = 0x400000000000L | (0x100000000L | dirtyFlags);
                        }
                    }
                    if (isCollected) {
                        collectTextValue = this.collectText.getResources().getString(com.cn.zenvenia.R.string.collected);
                    } else {
                        collectTextValue = this.collectText.getResources().getString(com.cn.zenvenia.R.string.collect);
                    }
                    collectDrawable = isCollected ? getDrawableFromResource(this.collectIcon, com.cn.zenvenia.R.drawable.icon_collection_red)
                            : getDrawableFromResource(this.collectIcon, com.cn.zenvenia.R.drawable.icon_collection_unselect);
                } else {
                    collectDrawable = null;
                    collectTextValue = null;
                }
                if ((dirtyFlags & 0x220403L) != 0 && book != null) {
                    introduction = book.getIntroduction();
                } else {
                    introduction = null;
                }
                if ((dirtyFlags & 0x300403L) != 0) {
                    // A missing Book or a null lastReadChapterId gives text_start_read; any
                    // non-null id gives text_continue_read.
                    boolean noLastReadChapter = (book != null ? book.getLastReadChapterId() : null) == null;
                    if ((dirtyFlags & 0x300403L) != 0) {
                        if (noLastReadChapter) {
                            dirtyFlags = 0x800000000L | dirtyFlags;
                        } else {
                            dirtyFlags = 0x400000000L | dirtyFlags;
                        }
                    }
                    readButtonText = noLastReadChapter ? this.startReadText.getResources().getString(com.cn.zenvenia.R.string.text_start_read)
                            : this.startReadText.getResources().getString(com.cn.zenvenia.R.string.text_continue_read);
                } else {
                    readButtonText = null;
                }
                if ((dirtyFlags & 0x204403L) != 0) {
                    // formatCount receives null when there is no Book, and its result for null is
                    // what sizeText then shows.
                    readQuantityText = NumberUtils.formatCount(book != null ? book.getReadQuantity() : null);
                }
                if ((dirtyFlags & 0x240403L) != 0 && book != null) {
                    updateChapterName = book.getUpdateChapterName();
                } else {
                    updateChapterName = null;
                }
                if ((dirtyFlags & 0x202403L) != 0 && book != null) {
                    verticalImages = book.getVerticalImages();
                }
                if ((dirtyFlags & 0x200403L) != 0) {
                    // isBookReadable decides sizeText visibility: true gives 0 and false gives 8.
                    // It is called even with a null Book.
                    boolean showReadQuantity = NumberUtils.isBookReadable(book);
                    if ((dirtyFlags & 0x200403L) != 0) {
                        if (showReadQuantity) {
                            dirtyFlags |= 0x2000000000000L;
                        } else {
                            dirtyFlags |= 0x1000000000000L;
                        }
                    }
                    sizeTextVisibility = showReadQuantity ? 0 : 8;
                } else {
                    sizeTextVisibility = 0;
                }
            } else {
                // Without a matching Book mask, every Book-derived value resets to null and
                // sizeText is left visible.
                isOnlineNull = false;
                sizeTextVisibility = 0;
                verticalImages = null;
                updateChapterName = null;
                readButtonText = null;
                introduction = null;
                readQuantityText = null;
                name = null;
                book = null;
                collectDrawable = null;
                authorName = null;
                isOnline = null;
                collectTextValue = null;
            }
            // The recommend list is detailViewModel.bookItems, later handed to recommendList.
            if ((dirtyFlags & 0x200802L) != 0) {
                if (detailViewModel != null) {
                    // read detailViewModel.recommendList
                    detailViewModelRecommendList = detailViewModel.bookItems;
                } else {
                    detailViewModelRecommendList = null;
                }
                updateRegistration(11, detailViewModelRecommendList);
            }
        } else {
            // Nothing observed changed, so every value takes a default. Only the derived-flag
            // steps below can still run, and they find none of their bits set.
            isOnlineNull = false;
            recentChapter = null;
            collected = false;
            detailViewModelCurrentBook = null;
            detailViewModelCollected = null;
            authorTextVisibility = 0;
            sizeTextVisibility = 0;
            verticalImages = null;
            collectDrawable = null;
            lastReadChapter = null;
            commentCardVisibility = 0;
            ratingVisibility = 0;
            loading = false;
            emptyTextVisibility = 0;
            detailViewModelTagList = null;
            collectListener = null;
            readButtonText = null;
            introduction = null;
            isOnline = null;
            readQuantityText = null;
            authorName = null;
            chapterListVisibility = 0;
            name = null;
            collectTextValue = null;
            detailViewModelChapterList = null;
            book = null;
            statusTextValue = null;
            backListener = null;
            updateChapterName = null;
            shareListener = null;
        }
        // When loading is true the Book block may have been skipped, for example when only bit
        // 0x20 changed, which leaves isOnline null. The Book and its isOnline are re-read here so
        // introCard's visibility uses the Book's real online state.
        if ((dirtyFlags & 0x8000000L) != 0) {
            if (detailViewModel != null) {
                detailViewModelCurrentBook = detailViewModel.book;
            }
            updateRegistration(10, detailViewModelCurrentBook);
            if (detailViewModelCurrentBook != null) {
                book = detailViewModelCurrentBook.get();
            }
            updateRegistration(0, book);
            if (book != null) {
                isOnline = book.getIsOnline();
            }
            isOnlineNull = isOnline == null;
            if ((dirtyFlags & 0x8201603L) != 0) {
                if (isOnlineNull) {
                    dirtyFlags = 0x20000000000000L | dirtyFlags;
                } else {
                    dirtyFlags = 0x10000000000000L | dirtyFlags;
                }
            }
        }
        // true when the book is online or its online state is unknown
        boolean onlineOrUnknown;
        // This branch flag exists only when isOnline was non-null, so the unboxing sees a real
        // value: isOnline 1 gives true, while 0 or 2 gives false.
        if ((dirtyFlags & 0x10000000000000L) != 0) {
            onlineOrUnknown = DynamicUtil.safeUnbox(isOnline) == 1;
        } else {
            onlineOrUnknown = false;
        }
        // A null isOnline counts as online. The flags set below tell the next step whether the
        // collected state matters: 0x20000000, 0x8000000000000 and 0x2000000000 all mean online or
        // unknown.
        if ((dirtyFlags & 0x8201603L) != 0) {
            if (isOnlineNull) {
                onlineOrUnknown = true;
            }
            if ((dirtyFlags & 0x201603L) != 0) {
                if (onlineOrUnknown) {
                    dirtyFlags = dirtyFlags | 0x20000000L | 0x8000000000000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x10000000L | 0x4000000000000L;
                }
            }
            if ((dirtyFlags & 0x8201603L) != 0) {
                if (onlineOrUnknown) {
                    dirtyFlags |= 0x2000000000L;
                } else {
                    dirtyFlags |= 0x1000000000L;
                }
            }
        } else {
            onlineOrUnknown = false;
        }
        int collectedGoneVisibility;
        int collectedColor;
        int collectedVisibility;
        // collected matters only when the book is online or its state is unknown. It is read again
        // from detailViewModel.isOffline because the earlier read is skipped, and collected left
        // false, when 0x200202 was not pending.
        if ((dirtyFlags & 0x8002020000000L) != 0) {
            if (detailViewModel != null) {
                detailViewModelCollected = detailViewModel.isOffline;
            }
            updateRegistration(9, detailViewModelCollected);
            if (detailViewModelCollected != null) {
                collected = detailViewModelCollected.get();
            }
            if ((dirtyFlags & 0x8000000000000L) != 0) {
                if (collected) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
            if ((dirtyFlags & 0x2000000000L) != 0) {
                if (collected) {
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x1000000L;
                }
            }
            if ((dirtyFlags & 0x20000000L) != 0) {
                if (collected) {
                    dirtyFlags |= 0x8000000000L;
                } else {
                    dirtyFlags |= 0x4000000000L;
                }
            }
            if ((dirtyFlags & 0x200202L) != 0) {
                if (collected) {
                    dirtyFlags |= 0x80000000000000L;
                } else {
                    dirtyFlags |= 0x40000000000000L;
                }
            }
            if ((dirtyFlags & 0x8000000000000L) != 0) {
                // Colour for the collect layout when online or unknown: one value when collected
                // and another when not. Branches that do not apply leave 0.
                collectedColor = collected ? -3355444 : -174745;
            } else {
                collectedColor = 0;
            }
            // collectedGoneVisibility hides the Book-detail views once collected (8) and shows
            // them otherwise (0). collectedVisibility is its opposite and is used for
            // collectionLayout.
            collectedGoneVisibility = (dirtyFlags & 0x2000000000L) != 0 ? collected ? 8 : 0 : 0;
            if ((dirtyFlags & 0x20000000L) != 0) {
                collectedVisibility = collected ? 0 : 8;
            } else {
                collectedVisibility = 0;
            }
        } else {
            collectedVisibility = 0;
            collectedGoneVisibility = 0;
            collectedColor = 0;
        }
        int collectionLayoutVisibility;
        int collectLayoutColor;
        if ((dirtyFlags & 0x201603L) != 0) {
            // Worked cases: isOnline 0 makes onlineOrUnknown false, so collectionLayout is shown
            // (0), the colour is -3355444 and onlineVisibility is 8. isOnline 1 or null with
            // collected false gives collectionLayout 8, colour -174745 and onlineVisibility 0.
            // With collected true it gives collectionLayout 0, colour -3355444 and
            // onlineVisibility 8.
            collectionLayoutVisibility = !onlineOrUnknown ? 0 : collectedVisibility;
            collectLayoutColor = !onlineOrUnknown ? -3355444 : collectedColor;
        } else {
            collectLayoutColor = 0;
            collectionLayoutVisibility = 0;
        }
        int onlineVisibility;
        if ((dirtyFlags & 0x8201603L) != 0) {
            // One onlineVisibility value drives the cover, tag, rating, shadow and bottom views
            // together.
            onlineVisibility = onlineOrUnknown ? collectedGoneVisibility : 8;
        } else {
            onlineVisibility = 0;
        }
        // introCard shows only when loading is true and onlineVisibility is 0. Loading false hides
        // it with 8, and 0 is only a placeholder when its mask is not pending, since the view is
        // then not written.
        int introCardVisibility = (dirtyFlags & 0x201623L) != 0 ? loading ? onlineVisibility : 8 : 0;
        if ((dirtyFlags & 0x210403L) != 0) {
            // The same author name fills both the collapsed title and the author text.
            TextViewBindingAdapter.setText(this.collapsedTitle, authorName);
            TextViewBindingAdapter.setText(this.authorText, authorName);
        }
        // static attributes, applied on a full rebind
        if ((dirtyFlags & 0x200000L) != 0) {
            this.collapsedTitle.setTextColor(-1);
            ViewBindingAdapter.setBackground(this.collapsingToolbar, Converters.convertColorToDrawable(-1));
            this.collapsingToolbar.setContentScrim(Converters.convertColorToDrawable(-6696082));
            this.collapsingToolbar.setStatusBarScrim(Converters.convertColorToDrawable(-6696082));
            ViewBindingAdapter.setBackground(this.divider, Converters.convertColorToDrawable(-1644826));
            // The fixed callbacks are attached here and never replaced. They look up the view
            // model at click time, so they need no rebinding when it changes.
            this.actionButton.setOnClickListener(mCallback4);
            this.emptyText.setTextColor(-1);
            ViewBindingAdapter.setBackground(this.separator, Converters.convertColorToDrawable(-1644826));
            this.readLayout.setOnClickListener(mCallback2);
            this.updateChapterText.setTextColor(-174745);
            ViewBindingAdapter.setBackground(this.shadowImage, Converters.convertColorToDrawable(-2030043136));
            this.summaryLabel.setTextColor(-6710887);
            this.moreTitle.setTextColor(-13421773);
            // Layout managers are set only on a full rebind: recommendList gets
            // LayoutManagers.gridLayout(4), horizontalList linearVertical and chapterList
            // linearHorizontal.
            BindingAdapters.bindLayoutManager(this.recommendList, LayoutManagers.gridLayout(4));
            this.commentTitle.setTextColor(-13421773);
            ViewBindingAdapter.setBackground(this.dividerTop, Converters.convertColorToDrawable(-1644826));
            ViewBindingAdapter.setBackground(this.dividerBottom, Converters.convertColorToDrawable(-1644826));
            this.shareText.setOnClickListener(mCallback3);
            this.shareText.setTextColor(-6696082);
            this.chapterLayout.setOnClickListener(mCallback5);
            this.chapterText.setTextColor(-6710887);
            this.bookmarkLayout.setOnClickListener(mCallback6);
            this.collectText.setTextColor(-6710887);
            this.collectLayout.setOnClickListener(mCallback7);
            this.startReadText.setTextColor(-1);
            this.sizeText.setTextColor(-1);
            this.readButtonLayout.setOnClickListener(mCallback1);
            BindingAdapters.bindLayoutManager(this.horizontalList, LayoutManagers.linearVertical());
            BindingAdapters.bindLayoutManager(this.chapterList, LayoutManagers.linearHorizontal());
            this.introductionText.setTextColor(-6710887);
            this.nameText.setTextColor(-1);
            this.statusText.setTextColor(-1258291201);
            this.subtitleText.setTextColor(-1);
            this.readStateText.setTextColor(-1);
            this.recentChapterText.setTextColor(-1);
        }
        // The back, collect and share buttons take the holders from this pass, which are null when
        // no view model is bound.
        if ((dirtyFlags & 0x200002L) != 0) {
            this.backButton.setOnClickListener(backListener);
            this.collectButton.setOnClickListener(collectListener);
            this.shareButton.setOnClickListener(shareListener);
        }
        // One combined mask writes the Book-detail visibilities and the collect layout background,
        // since all of them depend on isOnline and collected.
        if ((dirtyFlags & 0x201603L) != 0) {
            this.coverImage.setVisibility(onlineVisibility);
            this.collectionLayout.setVisibility(collectionLayoutVisibility);
            this.tagLayout.setVisibility(onlineVisibility);
            this.ratingLayout.setVisibility(onlineVisibility);
            this.shadowImage.setVisibility(onlineVisibility);
            this.bottomLayout.setVisibility(onlineVisibility);
            ViewBindingAdapter.setBackground(this.collectLayout, Converters.convertColorToDrawable(collectLayoutColor));
        }
        // Both images load from the same verticalImages value: coverImage through setBlurImage and
        // blurCover through setImageSized, each with its own target size.
        if ((dirtyFlags & 0x202403L) != 0) {
            ImageBindingAdapters.setBlurImage(this.coverImage, verticalImages, 1080, 510);
            ImageBindingAdapters.setImageSized(this.blurCover, verticalImages, 324, 459);
        }
        if ((dirtyFlags & 0x200012L) != 0) {
            this.emptyText.setVisibility(emptyTextVisibility);
            this.ratingStar.setVisibility(ratingVisibility);
            this.readStateText.setVisibility(ratingVisibility);
        }
        // authorText and chapterList are written together, so after each pass that touches the
        // chapter list exactly one of them is visible.
        if ((dirtyFlags & 0x20000aL) != 0) {
            this.authorText.setVisibility(authorTextVisibility);
            this.chapterList.setVisibility(chapterListVisibility);
            // The list is passed to BindingAdapters.setItems even when null, for example with no
            // view model.
            BindingAdapters.setItems(this.chapterList, detailViewModelChapterList);
        }
        // lastReadText shows the value of detailViewModel.recentUpdateTime, or null when the field
        // or view model is missing.
        if ((dirtyFlags & 0x200006L) != 0) {
            TextViewBindingAdapter.setText(this.lastReadText, lastReadChapter);
        }
        if ((dirtyFlags & 0x240403L) != 0) {
            TextViewBindingAdapter.setText(this.updateChapterText, updateChapterName);
        }
        if ((dirtyFlags & 0x201623L) != 0) {
            this.introCard.setVisibility(introCardVisibility);
        }
        // recommendList takes detailViewModel.bookItems as read in this pass.
        if ((dirtyFlags & 0x200802L) != 0) {
            BindingAdapters.setItems(this.recommendList, detailViewModelRecommendList);
        }
        if ((dirtyFlags & 0x200042L) != 0) {
            this.commentCard.setVisibility(commentCardVisibility);
        }
        if ((dirtyFlags & 0x280403L) != 0) {
            // Icon and text are set together from the same isCollected result, so they never
            // disagree.
            ImageViewBindingAdapter.setImageDrawable(this.collectIcon, collectDrawable);
            TextViewBindingAdapter.setText(this.collectText, collectTextValue);
        }
        // startReadText switches between the start and continue strings chosen from
        // lastReadChapterId.
        if ((dirtyFlags & 0x300403L) != 0) {
            TextViewBindingAdapter.setText(this.startReadText, readButtonText);
        }
        // sizeText's text re-runs on readQuantity changes (0x4000). Its visibility below uses mask
        // 0x200403 and re-runs only on whole-Book, view-model or full rebinds.
        if ((dirtyFlags & 0x204403L) != 0) {
            TextViewBindingAdapter.setText(this.sizeText, readQuantityText);
        }
        if ((dirtyFlags & 0x200403L) != 0) {
            this.sizeText.setVisibility(sizeTextVisibility);
        }
        // horizontalList takes detailViewModel.postItems.
        if ((dirtyFlags & 0x200082L) != 0) {
            BindingAdapters.setItems(this.horizontalList, detailViewModelTagList);
        }
        if ((dirtyFlags & 0x220403L) != 0) {
            TextViewBindingAdapter.setText(this.introductionText, introduction);
        }
        // One name value fills three text views.
        if ((dirtyFlags & 0x208403L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, name);
            TextViewBindingAdapter.setText(this.bookNameText, name);
            TextViewBindingAdapter.setText(this.subtitleText, name);
        }
        // statusText shows the string picked from the collected field.
        if ((dirtyFlags & 0x200202L) != 0) {
            TextViewBindingAdapter.setText(this.statusText, statusTextValue);
        }
        if ((dirtyFlags & 0x200102L) != 0) {
            TextViewBindingAdapter.setText(this.recentChapterText, recentChapter);
        }
    }

    /**
     * Dispatches the fixed click callbacks by id. Each case reads the current view model and does
     * nothing when it is null; ids 3 and 5 both call openCatalogue, and any other id is ignored.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackView) {
        switch (sourceId) {
            case 1: {
                NovelDetailViewModel detailViewModel = this.detailViewModel;
                boolean viewModel = (detailViewModel != null);
                if (viewModel) {
                    detailViewModel.readNovel();
                }
                break;
            }
            case 2: {
                NovelDetailViewModel detailViewModel = this.detailViewModel;
                boolean viewModel = (detailViewModel != null);
                if (viewModel) {
                    detailViewModel.showRatingDialog();
                }
                break;
            }
            case 3: {
                NovelDetailViewModel detailViewModel = this.detailViewModel;
                boolean viewModel = (detailViewModel != null);
                if (viewModel) {
                    detailViewModel.openCatalogue();
                }
                break;
            }
            case 4: {
                NovelDetailViewModel detailViewModel = this.detailViewModel;
                boolean viewModel = (detailViewModel != null);
                if (viewModel) {
                    detailViewModel.openClub();
                }
                break;
            }
            case 5: {
                NovelDetailViewModel detailViewModel = this.detailViewModel;
                boolean viewModel = (detailViewModel != null);
                if (viewModel) {
                    detailViewModel.openCatalogue();
                }
                break;
            }
            case 6: {
                NovelDetailViewModel detailViewModel = this.detailViewModel;
                boolean viewModel = (detailViewModel != null);
                if (viewModel) {
                    detailViewModel.openGroup();
                }
                break;
            }
            case 7: {
                NovelDetailViewModel detailViewModel = this.detailViewModel;
                boolean viewModel = (detailViewModel != null);
                if (viewModel) {
                    detailViewModel.toggleCollect();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Attaches a binding to a root inflated from this layout. The tag check keeps a view from
     * another layout from being cast into these fields.
     */
    @NonNull
    public static ActivityNovelBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must equal the layout marker exactly. A null tag or any other value
        // throws RuntimeException with the tag in the message.
        if (!"layout/activity_novel_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityNovelBinding(bindingComponent, view);
    }

    /**
     * Forwards collectButton clicks, with the clicked view, to detailViewModel.showCatalogue.
     */
    public static class CollectClickListener implements View.OnClickListener {
        // value = detailViewModel
        private NovelDetailViewModel value;

        /**
         * Returns this for a non-null view model and null otherwise. executeBindings only calls it
         * with a non-null one and attaches the result to the button.
         */
        public CollectClickListener setViewModel(NovelDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Relies on value having been set through setViewModel before the listener was
            // attached.
            value.showCatalogue(arg0);
        }
    }

    /**
     * Forwards shareButton clicks, with the clicked view, to detailViewModel.onShareClick; it is
     * set up the same way as CollectClickListener.
     */
    public static class ShareClickListener implements View.OnClickListener {
        // value = detailViewModel
        private NovelDetailViewModel value;

        public ShareClickListener setViewModel(NovelDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            value.onShareClick(arg0);
        }
    }

    /**
     * Forwards backButton clicks, with the clicked view, to detailViewModel.closePage; it is set
     * up the same way as the other two holders.
     */
    public static class BackClickListener implements View.OnClickListener {
        // value = detailViewModel
        private NovelDetailViewModel value;

        public BackClickListener setViewModel(NovelDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            value.closePage(arg0);
        }
    }

}
