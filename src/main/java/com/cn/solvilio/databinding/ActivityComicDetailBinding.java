/*
 * Binds one ComicDetailViewModel to a comic detail screen made of 54 mapped views. The view model
 * and twelve observables it exposes, including its Book, all report changes through onFieldChange.
 * Each change sets its own bit in dirtyFlags and asks for a rebind. executeBindings then takes and
 * clears those bits, recomputes only the values whose masks they touch, and writes them to the
 * views. The click listeners are cached objects that are pointed at the current view model, and
 * each one forwards a click to one of its handler methods.
 */
package com.cn.solvilio.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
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

import com.cn.solvilio.detail.ComicDetailViewModel;
import com.cn.daltelor.BookViewModel;
import com.cn.daltelor.PostViewModel;
import com.cn.daltelor.UserViewModel;
import com.cn.daltelor.download.ChapterItemViewModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.idlestar.ratingstar.RatingStarView;

import image2.ImageBindingAdapters;

import model.Book;

import utils.NumberUtils;

/**
 * Binds one ComicDetailViewModel (variable id BR.comicDetail) to the comic detail layout. It keeps typed
 * references to its views, and on each pass it recomputes and applies only the values whose dirty
 * bits are set.
 */
public class ActivityComicDetailBinding extends ViewDataBinding {
    
    /**
     * Always null, so mapBindings receives no included-layout description for this screen.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    /**
     * Maps view resource ids to their fixed slots in the bindings array. This lets mapBindings
     * find views that have no binding expressions of their own.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        includes = null;
        // Slots 46 to 53 are filled by id lookup. The constructor reads these views but never
        // clears their tags, unlike every slot below 46.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.cn.zenvenia.R.id.appBarLayout, 46);
        sViewsWithIds.put(com.cn.zenvenia.R.id.cover_layout, 47);
        sViewsWithIds.put(com.cn.zenvenia.R.id.toolbar, 48);
        sViewsWithIds.put(com.cn.zenvenia.R.id.ll_author, 49);
        sViewsWithIds.put(com.cn.zenvenia.R.id.tv_menu, 50);
        sViewsWithIds.put(com.cn.zenvenia.R.id.updateinfo, 51);
        sViewsWithIds.put(com.cn.zenvenia.R.id.function_layout, 52);
        sViewsWithIds.put(com.cn.zenvenia.R.id.tv_group, 53);
    }

    /**
     * Bits 0x1 to 0x400000 mark changed sources. 0x800000 means "rebind everything". Higher bits
     * are set only inside executeBindings to record which side of a condition was taken. The
     * starting value of -1 never survives, because the constructor ends with invalidateAll.
     */
    private long dirtyFlags = -1L;
    /**
     * Overflow word for more branch markers (0x1 to 0x8), set only inside executeBindings.
     * invalidateAll resets it to zero.
     */
    private long dirtyFlagsHigh = -1L;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RecyclerView tagList;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final LinearLayout readContainer;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final RelativeLayout coverLayout;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView shareIcon;
    @NonNull
    public final ImageView downloadIcon;
    @NonNull
    public final LinearLayout functionLayout;
    @NonNull
    public final LinearLayout cacheLayout;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final LinearLayout authorLayout;
    @NonNull
    private final TextView followText;
    @NonNull
    private final RelativeLayout followLayout;
    @NonNull
    private final RelativeLayout progressLayout;
    @NonNull
    private final TextView updateTimeText;
    @NonNull
    private final ImageView collectionIcon;
    @NonNull
    private final TextView chapterCountText;
    @NonNull
    private final RecyclerView recommendList;
    @NonNull
    private final LinearLayout commentContainer;
    @NonNull
    private final TextView commentCountText;
    @NonNull
    private final RecyclerView commentList;
    @NonNull
    private final TextView moreButtonText;
    @NonNull
    private final RelativeLayout readLayout;
    @NonNull
    private final SimpleDraweeView coverImage;
    @NonNull
    private final TextView readQuantityText;
    @NonNull
    private final RelativeLayout adjustLayout;
    @NonNull
    public final LinearLayout statusLayout;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final RecyclerView chapterListView;
    @NonNull
    public final RelativeLayout updateLayout;
    @NonNull
    public final RelativeLayout ratingLayout;
    @NonNull
    public final SimpleDraweeView backgroundImage;
    @NonNull
    public final ImageView expandIcon;
    @NonNull
    public final RatingStarView ratingStars;
    @NonNull
    public final TextView ratingText;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView authorText;
    @NonNull
    public final TextView deleteText;
    @NonNull
    public final TextView collectionText;
    @NonNull
    public final TextView groupText;
    @NonNull
    public final TextView introText;
    @NonNull
    public final TextView sortText;
    @NonNull
    public final TextView menuText;
    @NonNull
    public final TextView nameShadowText;
    @NonNull
    public final TextView readHistoryText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView chapterNameText;
    @NonNull
    public final TextView updateInfoText;
    @NonNull
    public final TextView recentUpdateText;
    /**
     * The bound view model. It may be null; every read of it in executeBindings is guarded, and a
     * null leaves each derived value at its default.
     */
    @Nullable
    private ComicDetailViewModel detail;
    /**
     * Each listener is created on the first bind that has a non-null view model. Later binds only
     * repoint it, so a new view model does not allocate eleven new objects.
     */
    private OnClickListenerImpl detailOnReadClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 detailOnCollectClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 detailOnMoreClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 detailOnExpandClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 detailOnRatingClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl5 detailOnDownloadClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl6 detailOnIntroClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl7 detailOnBackClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl8 detailOnAdjustClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl9 detailOnCacheClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl10 detailOnShareClickAndroidViewViewOnClickListener;
    
    public ActivityComicDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the number of observable slots. It matches the local field ids 0 to 11 that
        // onFieldChange dispatches on and that executeBindings registers with updateRegistration.
        super(bindingComponent, root, 12);
        // 54 is the size of the slot array. Views are then taken from it by fixed index, so each
        // index must match the layout's numbering or the cast to the view type fails.
        final Object[] bindings = mapBindings(bindingComponent, root, 54, includes, sViewsWithIds);
        this.appBarLayout = ((AppBarLayout) bindings[46]);
        this.backButton = ((ImageView) bindings[17]);
        // Views located through a binding tag have that tag cleared once they are captured. Views
        // filled from sViewsWithIds (such as appBarLayout just above) are left untouched.
        this.backButton.setTag(null);
        this.titleText = ((TextView) bindings[31]);
        this.titleText.setTag(null);
        this.tagList = ((RecyclerView) bindings[32]);
        this.tagList.setTag(null);
        this.collapsingToolbar = ((CollapsingToolbarLayout) bindings[1]);
        this.collapsingToolbar.setTag(null);
        this.readContainer = ((LinearLayout) bindings[41]);
        this.readContainer.setTag(null);
        this.coordinatorLayout = ((CoordinatorLayout) bindings[0]);
        this.coordinatorLayout.setTag(null);
        this.coverLayout = ((RelativeLayout) bindings[47]);
        this.divider = ((View) bindings[39]);
        this.divider.setTag(null);
        this.shareIcon = ((ImageView) bindings[19]);
        this.shareIcon.setTag(null);
        this.downloadIcon = ((ImageView) bindings[45]);
        this.downloadIcon.setTag(null);
        this.functionLayout = ((LinearLayout) bindings[52]);
        this.cacheLayout = ((LinearLayout) bindings[40]);
        this.cacheLayout.setTag(null);
        this.bottomDivider = ((View) bindings[27]);
        this.bottomDivider.setTag(null);
        this.authorLayout = ((LinearLayout) bindings[49]);
        this.followText = ((TextView) bindings[11]);
        this.followText.setTag(null);
        this.followLayout = ((RelativeLayout) bindings[14]);
        this.followLayout.setTag(null);
        this.progressLayout = ((RelativeLayout) bindings[21]);
        this.progressLayout.setTag(null);
        this.updateTimeText = ((TextView) bindings[25]);
        this.updateTimeText.setTag(null);
        this.collectionIcon = ((ImageView) bindings[3]);
        this.collectionIcon.setTag(null);
        this.chapterCountText = ((TextView) bindings[30]);
        this.chapterCountText.setTag(null);
        this.recommendList = ((RecyclerView) bindings[34]);
        this.recommendList.setTag(null);
        this.commentContainer = ((LinearLayout) bindings[35]);
        this.commentContainer.setTag(null);
        this.commentCountText = ((TextView) bindings[36]);
        this.commentCountText.setTag(null);
        this.commentList = ((RecyclerView) bindings[37]);
        this.commentList.setTag(null);
        this.moreButtonText = ((TextView) bindings[38]);
        this.moreButtonText.setTag(null);
        this.readLayout = ((RelativeLayout) bindings[4]);
        this.readLayout.setTag(null);
        this.coverImage = ((SimpleDraweeView) bindings[5]);
        this.coverImage.setTag(null);
        this.readQuantityText = ((TextView) bindings[6]);
        this.readQuantityText.setTag(null);
        this.adjustLayout = ((RelativeLayout) bindings[8]);
        this.adjustLayout.setTag(null);
        this.statusLayout = ((LinearLayout) bindings[43]);
        this.statusLayout.setTag(null);
        this.emptyText = ((TextView) bindings[33]);
        this.emptyText.setTag(null);
        this.chapterListView = ((RecyclerView) bindings[26]);
        this.chapterListView.setTag(null);
        this.updateLayout = ((RelativeLayout) bindings[22]);
        this.updateLayout.setTag(null);
        this.ratingLayout = ((RelativeLayout) bindings[28]);
        this.ratingLayout.setTag(null);
        this.backgroundImage = ((SimpleDraweeView) bindings[2]);
        this.backgroundImage.setTag(null);
        this.expandIcon = ((ImageView) bindings[20]);
        this.expandIcon.setTag(null);
        this.ratingStars = ((RatingStarView) bindings[9]);
        this.ratingStars.setTag(null);
        this.ratingText = ((TextView) bindings[7]);
        this.ratingText.setTag(null);
        this.toolbar = ((Toolbar) bindings[48]);
        this.nameText = ((TextView) bindings[18]);
        this.nameText.setTag(null);
        this.authorText = ((TextView) bindings[12]);
        this.authorText.setTag(null);
        this.deleteText = ((TextView) bindings[16]);
        this.deleteText.setTag(null);
        this.collectionText = ((TextView) bindings[42]);
        this.collectionText.setTag(null);
        this.groupText = ((TextView) bindings[53]);
        this.introText = ((TextView) bindings[23]);
        this.introText.setTag(null);
        this.sortText = ((TextView) bindings[24]);
        this.sortText.setTag(null);
        this.menuText = ((TextView) bindings[50]);
        this.nameShadowText = ((TextView) bindings[15]);
        this.nameShadowText.setTag(null);
        this.readHistoryText = ((TextView) bindings[44]);
        this.readHistoryText.setTag(null);
        this.countText = ((TextView) bindings[10]);
        this.countText.setTag(null);
        this.chapterNameText = ((TextView) bindings[13]);
        this.chapterNameText.setTag(null);
        this.updateInfoText = ((TextView) bindings[51]);
        this.recentUpdateText = ((TextView) bindings[29]);
        this.recentUpdateText.setTag(null);
        // Links the root view to this binding. bind() requires the root's own tag to be the layout
        // tag before it gets here.
        setRootTag(root);
        // Sets only the full-rebind bit. Because every mask in executeBindings contains 0x800000,
        // the first pass computes every value and also applies the one-time constant styling
        // block.
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized(this) {
                // Replaces both words instead of OR-ing into them, so pending fine-grained bits
                // are dropped. They are not needed, because 0x800000 alone reaches every mask.
                this.dirtyFlags = 0x800000L;
                this.dirtyFlagsHigh = 0x0L;
        }
        // Schedules executeBindings. The bits set under the lock above are what that pass will
        // read.
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        // Both words are read under the same lock that executeBindings uses to take and clear
        // them, so a set or clear is never half seen.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
            if (dirtyFlagsHigh != 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Only variable id BR.comicDetail is known here. Any other id returns false so the caller can tell the
     * variable was not consumed, and the value is ignored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.comicDetail == variableId) {
            setComicDetail((ComicDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    
    /**
     * Switches the change listener in slot 2 to the new view model, so onChangeDetail hears from
     * it and not from the old one. Then it marks bit 0x4, which every detail-derived mask
     * contains.
     */
    public void setComicDetail(@Nullable ComicDetailViewModel detail) {
        // Must come before the field is stored. Otherwise notifications from the new model could
        // arrive while the old model is still being listened to.
        updateRegistration(2, detail);
        this.detail = detail;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        // BR.comicDetail is the same variable id that setVariable accepts.
        notifyPropertyChanged(BR.comicDetail);
        // Unlike invalidateAll, only the 0x4 bit is pending. The constant styling block (mask
        // 0x800000) is therefore not re-applied for a new view model.
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDetailHasRecommend(((ObservableBoolean) object), fieldId);
            case 1 :
                return onChangeDetailIntroExpanded(((ObservableBoolean) object), fieldId);
            case 2 :
                return onChangeDetail(((ComicDetailViewModel) object), fieldId);
            case 3 :
                return onChangeDetailPosts(((ObservableArrayList<PostViewModel>) object), fieldId);
            case 4 :
                return onChangeDetailBook(((Book) object), fieldId);
            case 5 :
                return onChangeDetailChapters(((ObservableArrayList<ChapterItemViewModel>) object), fieldId);
            case 6 :
                return onChangeDetailShowPosts(((ObservableBoolean) object), fieldId);
            case 7 :
                return onChangeDetailPostCount(((ObservableInt) object), fieldId);
            case 8 :
                return onChangeDetailUsers(((ObservableArrayList<UserViewModel>) object), fieldId);
            case 9 :
                return onChangeDetailRatingState(((ObservableInt) object), fieldId);
            case 10 :
                return onChangeDetailRecommendBooks(((ObservableArrayList<BookViewModel>) object), fieldId);
            case 11 :
                return onChangeDetailEditing(((ObservableBoolean) object), fieldId);
        }
        return false;
    }
    /**
     * Field id 0 is the whole-object notification that ObservableBoolean and its relatives send.
     * Any other id is ignored. The same pattern holds for every single-value and list observer
     * below: each owns exactly one dirty bit.
     */
    private boolean onChangeDetailHasRecommend(ObservableBoolean detailHasRecommend, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailIntroExpanded(ObservableBoolean detailIntroExpanded, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-object change on the view model re-reads everything derived from it (0x4). A book
     * change sets only 0x10, which limits recomputation to the book-derived masks, all of which
     * contain 0x10.
     */
    private boolean onChangeDetail(ComicDetailViewModel detail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        // setBook replaces the book
        else if (fieldId == BR.book) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailPosts(ObservableArrayList<PostViewModel> detailPosts, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each Book property owns one bit, so a single property change touches only the views that use
     * it. Example: a name change sets 0x8000. In executeBindings, 0xfff814 matches, so the book is
     * re-read. 0x808014 matches, so the name is read. Only ratingText, nameText and nameShadowText
     * are rewritten, since masks such as 0x820014 do not contain 0x8000.
     */
    private boolean onChangeDetailBook(Book detailBook, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        // isOnline
        else if (fieldId == BR.isOnline) {
            synchronized(this) {
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        // verticalImages
        else if (fieldId == BR.verticalImages) {
            synchronized(this) {
                    dirtyFlags |= 0x2000L;
            }
            return true;
        }
        // readQuantity
        else if (fieldId == BR.readQuantity) {
            synchronized(this) {
                    dirtyFlags |= 0x4000L;
            }
            return true;
        }
        // name
        else if (fieldId == BR.name) {
            synchronized(this) {
                    dirtyFlags |= 0x8000L;
            }
            return true;
        }
        // authorName
        else if (fieldId == BR.authorName) {
            synchronized(this) {
                    dirtyFlags |= 0x10000L;
            }
            return true;
        }
        // updateValueLabel
        else if (fieldId == BR.updateValueLabel) {
            synchronized(this) {
                    dirtyFlags |= 0x20000L;
            }
            return true;
        }
        // introduction
        else if (fieldId == BR.introduction) {
            synchronized(this) {
                    dirtyFlags |= 0x40000L;
            }
            return true;
        }
        // recentUpdateTime
        else if (fieldId == BR.recentUpdateTime) {
            synchronized(this) {
                    dirtyFlags |= 0x80000L;
            }
            return true;
        }
        // chapterCount
        else if (fieldId == BR.chapterCount) {
            synchronized(this) {
                    dirtyFlags |= 0x100000L;
            }
            return true;
        }
        // isCollected
        else if (fieldId == BR.isCollected) {
            synchronized(this) {
                    dirtyFlags |= 0x200000L;
            }
            return true;
        }
        // lastReadChapterIndex
        else if (fieldId == BR.lastReadChapterIndex) {
            synchronized(this) {
                    dirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    /**
     * The chapterItems list, whose bit 0x20 drives the items of tagList.
     */
    private boolean onChangeDetailChapters(ObservableArrayList<ChapterItemViewModel> detailChapters, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailShowPosts(ObservableBoolean detailShowPosts, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * The post count, whose bit 0x80 decides the text of the "more" button.
     */
    private boolean onChangeDetailPostCount(ObservableInt detailPostCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailUsers(ObservableArrayList<UserViewModel> detailUsers, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * The star state, whose bit 0x200 toggles between followText and the rating stars.
     */
    private boolean onChangeDetailRatingState(ObservableInt detailRatingState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailRecommendBooks(ObservableArrayList<BookViewModel> detailRecommendBooks, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailEditing(ObservableBoolean detailEditing, int fieldId) {
        // The unavailable flag, whose bit 0x800 feeds the delete/adjust text and, together with
        // the online state, the status colours and visibilities.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        long dirtyFlagsHigh = 0;
        // Takes a snapshot and clears both words atomically. A change that arrives while this pass
        // runs sets fresh bits and triggers another pass, instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
            dirtyFlagsHigh = this.dirtyFlagsHigh;
            this.dirtyFlagsHigh = 0;
        }
        // Every local starts at a default (false, 0 or null). A branch that is not entered leaves
        // its value at that default, but the matching view write is also skipped, because it uses
        // the same mask.
        boolean lastReadIsZero = false;
        float progressPadding = 0.0F;
        String updateValueLabel = null;
        ObservableBoolean hasRecommend = null;
        Drawable collectDrawable = null;
        String bookName = null;
        String introduction = null;
        String chapterCountString = null;
        String verticalImages = null;
        int updateValueVisibility = 0;
        int lastReadChapterIndex = 0;
        ComicDetailViewModel detail = this.detail;
        int readQuantityVisibility = 0;
        OnClickListenerImpl3 expandListener = null;
        OnClickListenerImpl4 ratingListener = null;
        String readQuantityString = null;
        OnClickListenerImpl5 downloadListener = null;
        OnClickListenerImpl6 introListener = null;
        OnClickListenerImpl7 backListener = null;
        OnClickListenerImpl8 adjustListener = null;
        String authorName = null;
        ObservableArrayList<UserViewModel> users = null;
        ObservableArrayList<BookViewModel> recommendBooks = null;
        String recentUpdateTime = null;
        boolean hasRecommendValue = false;
        Drawable introDrawable = null;
        OnClickListenerImpl9 cacheListener = null;
        OnClickListenerImpl10 shareListener = null;
        String editText = null;
        String collectText = null;
        ObservableArrayList<PostViewModel> posts = null;
        OnClickListenerImpl1 collectListener = null;
        String moreText = null;
        Book book = null;
        ObservableArrayList<ChapterItemViewModel> chapters = null;
        int emptyUsersVisibility = 0;
        int followVisibility = 0;
        OnClickListenerImpl2 moreListener = null;
        OnClickListenerImpl readListener = null;
        int usersListVisibility = 0;
        int ratingVisibility = 0;
        int postsVisibility = 0;
        boolean isOnlineNull = false;
        Integer isOnline = null;
        ObservableBoolean editing = null;
        boolean editingValue = false;

        // The union of all source bits. When only branch-marker bits are present this whole phase
        // is skipped, and the later blocks see only their defaults.
        if ((dirtyFlags & 0xffffffL) != 0) {
            // 0x801815 covers hasRecommend (0x1), the view model (0x4), the book (0x10), editing
            // (0x800), isOnline (0x1000) and full rebind. The recommend list visibility depends on
            // all of these.
            if ((dirtyFlags & 0x801815L) != 0) {
                if (detail != null) {
                    hasRecommend = detail.bookListVisible;
                }
                // Registration happens on every recompute, even with null. This moves slot 0 to
                // the current observable or clears it, so a replaced or removed bookListVisible
                // stops sending changes.
                updateRegistration(0, hasRecommend);
                if (hasRecommend != null) {
                    hasRecommendValue = hasRecommend.get();
                }
                if ((dirtyFlags & 0x801815L) != 0) {
                    // Records the branch taken. 0x8000000000 (true) later forces the online state
                    // to be read, because recommendVisibility then depends on onlineVisibility.
                    if (hasRecommendValue) {
                        dirtyFlags |= 0x8000000000L;
                    } else {
                        dirtyFlags |= 0x4000000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x800006L) != 0) {
                ObservableBoolean introExpanded = null;
                if (detail != null) {
                    introExpanded = detail.expanded;
                }
                updateRegistration(1, introExpanded);
                boolean introExpandedValue = false;
                if (introExpanded != null) {
                    introExpandedValue = introExpanded.get();
                }
                if ((dirtyFlags & 0x800006L) != 0) {
                    if (introExpandedValue) {
                        dirtyFlags |= 0x800000000000000L;
                    } else {
                        dirtyFlags |= 0x400000000000000L;
                    }
                }
                // Picks the sortText arrow from the expanded flag. A null view model or a null
                // observable counts as collapsed, which gives icon_down.
                introDrawable = introExpandedValue
                        ? getDrawableFromResource(this.sortText, com.cn.zenvenia.R.drawable.icon_up)
                        : getDrawableFromResource(this.sortText, com.cn.zenvenia.R.drawable.icon_down);
            }
            // With a null view model this block is skipped and every listener local stays null.
            // The write step then sets null click listeners, which removes the handlers of the
            // previous model.
            if ((dirtyFlags & 0x800004L) != 0 && detail != null) {
                // listeners are created once and rebound to the current view model
                if (detailOnReadClickAndroidViewViewOnClickListener == null) {
                    detailOnReadClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                // setValue returns the cached listener now aimed at detail. It only returns null
                // for a null argument, which cannot happen inside this block.
                readListener = detailOnReadClickAndroidViewViewOnClickListener.setValue(detail);
                if (detailOnCollectClickAndroidViewViewOnClickListener == null) {
                    detailOnCollectClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                }
                collectListener = detailOnCollectClickAndroidViewViewOnClickListener.setValue(detail);
                if (detailOnMoreClickAndroidViewViewOnClickListener == null) {
                    detailOnMoreClickAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                }
                moreListener = detailOnMoreClickAndroidViewViewOnClickListener.setValue(detail);
                if (detailOnExpandClickAndroidViewViewOnClickListener == null) {
                    detailOnExpandClickAndroidViewViewOnClickListener = new OnClickListenerImpl3();
                }
                expandListener = detailOnExpandClickAndroidViewViewOnClickListener.setValue(detail);
                if (detailOnRatingClickAndroidViewViewOnClickListener == null) {
                    detailOnRatingClickAndroidViewViewOnClickListener = new OnClickListenerImpl4();
                }
                ratingListener = detailOnRatingClickAndroidViewViewOnClickListener.setValue(detail);
                if (detailOnDownloadClickAndroidViewViewOnClickListener == null) {
                    detailOnDownloadClickAndroidViewViewOnClickListener = new OnClickListenerImpl5();
                }
                downloadListener = detailOnDownloadClickAndroidViewViewOnClickListener.setValue(detail);
                if (detailOnIntroClickAndroidViewViewOnClickListener == null) {
                    detailOnIntroClickAndroidViewViewOnClickListener = new OnClickListenerImpl6();
                }
                introListener = detailOnIntroClickAndroidViewViewOnClickListener.setValue(detail);
                if (detailOnBackClickAndroidViewViewOnClickListener == null) {
                    detailOnBackClickAndroidViewViewOnClickListener = new OnClickListenerImpl7();
                }
                backListener = detailOnBackClickAndroidViewViewOnClickListener.setValue(detail);
                if (detailOnAdjustClickAndroidViewViewOnClickListener == null) {
                    detailOnAdjustClickAndroidViewViewOnClickListener = new OnClickListenerImpl8();
                }
                adjustListener = detailOnAdjustClickAndroidViewViewOnClickListener.setValue(detail);
                if (detailOnCacheClickAndroidViewViewOnClickListener == null) {
                    detailOnCacheClickAndroidViewViewOnClickListener = new OnClickListenerImpl9();
                }
                cacheListener = detailOnCacheClickAndroidViewViewOnClickListener.setValue(detail);
                if (detailOnShareClickAndroidViewViewOnClickListener == null) {
                    detailOnShareClickAndroidViewViewOnClickListener = new OnClickListenerImpl10();
                }
                shareListener = detailOnShareClickAndroidViewViewOnClickListener.setValue(detail);
            }
            // Registers the post list so that additions and removals set 0x8, which re-sends the
            // list to commentList.
            if ((dirtyFlags & 0x80000cL) != 0) {
                if (detail != null) {
                    posts = detail.postItems;
                }
                updateRegistration(3, posts);
            }
            // 0xfff814 is every Book property bit plus book, view model, editing and full rebind.
            // The book is re-read and re-registered in slot 4 whenever any of these change, so
            // property listening follows book replacement.
            if ((dirtyFlags & 0xfff814L) != 0) {
                if (detail != null) {
                    book = detail.getBook();
                }
                updateRegistration(4, book);
                // A null book leaves the label null, which counts as missing.
                if ((dirtyFlags & 0x820014L) != 0) {
                    if (book != null) {
                        updateValueLabel = book.getUpdateValueLabel();
                    }
                    boolean labelMissing = updateValueLabel == null;
                    if ((dirtyFlags & 0x820014L) != 0) {
                        if (labelMissing) {
                            dirtyFlags |= 0x800000000L;
                        } else {
                            dirtyFlags |= 0x400000000L;
                        }
                    }
                    // 8 and 0 are View.GONE and View.VISIBLE. A missing label hides
                    // chapterNameText instead of showing an empty row.
                    updateValueVisibility = labelMissing ? 8 : 0;
                }
                if ((dirtyFlags & 0x808014L) != 0 && book != null) {
                    bookName = book.getName();
                }
                if ((dirtyFlags & 0x840014L) != 0 && book != null) {
                    introduction = book.getIntroduction();
                }
                if ((dirtyFlags & 0x802014L) != 0 && book != null) {
                    verticalImages = book.getVerticalImages();
                }
                // A null book gives index 0, which counts as "no chapter read yet" and selects the
                // read_new text further down.
                if ((dirtyFlags & 0xc00014L) != 0) {
                    if (book != null) {
                        lastReadChapterIndex = book.getLastReadChapterIndex();
                    }
                    lastReadIsZero = lastReadChapterIndex == 0;
                    if ((dirtyFlags & 0xc00014L) != 0) {
                        if (lastReadIsZero) {
                            // 0x2000000000000 marks the zero case, and 0x1000000000000 the
                            // non-zero case. Only the non-zero case builds the read-history string
                            // later on.
                            dirtyFlags |= 0x2000000000000L;
                        } else {
                            dirtyFlags |= 0x1000000000000L;
                        }
                    }
                }
                if ((dirtyFlags & 0x804014L) != 0) {
                    // A null book passes null to formatCountWithUnit instead of skipping the call.
                    // The read quantity text is therefore rewritten even when no book is bound.
                    readQuantityString = NumberUtils.formatCountWithUnit(book != null ? book.getReadQuantity() : null);
                }
                if ((dirtyFlags & 0x810014L) != 0 && book != null) {
                    authorName = book.getAuthorName();
                }
                // isOnline is a boxed Integer and may be null. The null case is recorded with
                // 0x8000000000000000 and the non-null case with 0x4000000000000000, and later code
                // reads the branch bits instead of the value.
                if ((dirtyFlags & 0x801814L) != 0) {
                    if (book != null) {
                        isOnline = book.getIsOnline();
                    }
                    isOnlineNull = isOnline == null;
                    if ((dirtyFlags & 0x8000801814L) != 0) {
                        if (isOnlineNull) {
                            dirtyFlags |= 0x8000000000000000L;
                        } else {
                            dirtyFlags |= 0x4000000000000000L;
                        }
                    }
                }
                if ((dirtyFlags & 0x880014L) != 0 && book != null) {
                    recentUpdateTime = book.getRecentUpdateTime();
                }
                if ((dirtyFlags & 0x800014L) != 0) {
                    // Bit 0x800014 reacts only to the view model, the book object and full rebind,
                    // not to any single property. Readability is decided by NumberUtils from the
                    // whole book and shows or hides readQuantityText.
                    boolean readable = NumberUtils.isBookReadable(book);
                    if ((dirtyFlags & 0x800014L) != 0) {
                        if (readable) {
                            dirtyFlags |= 0x20000000000L;
                        } else {
                            dirtyFlags |= 0x10000000000L;
                        }
                    }
                    readQuantityVisibility = readable ? 0 : 8;
                }
                if ((dirtyFlags & 0x900014L) != 0) {
                    int chapterCount = book != null ? book.getChapterCount() : 0;
                    // Joins the no string, the count and the chapter string with no separators.
                    // Example: a count of 12 gives the no text, then "12", then the chapter text.
                    // A null book shows 0.
                    String prefix = this.chapterCountText.getResources().getString(com.cn.zenvenia.R.string.no) + chapterCount;
                    chapterCountString = prefix + this.chapterCountText.getResources().getString(com.cn.zenvenia.R.string.chapter);
                }
                if ((dirtyFlags & 0xa00014L) != 0) {
                    // Only an isCollected value of exactly 1 counts as collected. A null book
                    // yields 0, so it shows the unselected icon and the collect text.
                    boolean collected = (book != null ? book.getIsCollected() : 0) == 1;
                    if ((dirtyFlags & 0xa00014L) != 0) {
                        if (collected) {
                            dirtyFlags |= 0x8000000L | 0x800000000000L;
                        } else {
                            dirtyFlags |= 0x4000000L | 0x400000000000L;
                        }
                    }
                    if (collected) {
                        collectDrawable = getDrawableFromResource(this.collectionText, com.cn.zenvenia.R.drawable.icon_collection_red);
                    } else {
                        collectDrawable = getDrawableFromResource(this.collectionText, com.cn.zenvenia.R.drawable.icon_collection_unselect);
                    }
                    collectText = collected
                            ? this.collectionText.getResources().getString(com.cn.zenvenia.R.string.collected)
                            : this.collectionText.getResources().getString(com.cn.zenvenia.R.string.collect);
                }
            }
            if ((dirtyFlags & 0x800024L) != 0) {
                if (detail != null) {
                    chapters = detail.chapterItems;
                }
                // Slot 5 follows the chapterItems list. Its bit 0x20 re-sends the list to tagList.
                updateRegistration(5, chapters);
            }
            if ((dirtyFlags & 0x800044L) != 0) {
                ObservableBoolean showPosts = null;
                if (detail != null) {
                    showPosts = detail.postsVisible;
                }
                updateRegistration(6, showPosts);
                boolean showPostsValue = false;
                if (showPosts != null) {
                    showPostsValue = showPosts.get();
                }
                if ((dirtyFlags & 0x800044L) != 0) {
                    if (showPostsValue) {
                        dirtyFlags |= 0x2000000L;
                        dirtyFlagsHigh |= 0x2L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                        dirtyFlagsHigh |= 0x1L;
                    }
                }
                if (showPostsValue) {
                    // The posts flag picks between two dimension resources for progressLayout's
                    // padding. The same flag shows or hides commentContainer.
                    progressPadding = this.progressLayout.getResources().getDimension(com.cn.zenvenia.R.dimen.divider_0);
                } else {
                    progressPadding = this.progressLayout.getResources().getDimension(com.cn.zenvenia.R.dimen.bar_smaller);
                }
                postsVisibility = showPostsValue ? 0 : 8;
            }
            if ((dirtyFlags & 0x800084L) != 0) {
                ObservableInt postCount = null;
                if (detail != null) {
                    postCount = detail.postCount;
                }
                updateRegistration(7, postCount);
                // A null observable counts as 0 posts, and any count above 0 switches the button
                // text to look_all. Example: 0 gives post_empty and 3 gives look_all.
                boolean hasPosts = (postCount != null ? postCount.get() : 0) > 0;
                if ((dirtyFlags & 0x800084L) != 0) {
                    if (hasPosts) {
                        dirtyFlags |= 0x80000000000L;
                    } else {
                        dirtyFlags |= 0x40000000000L;
                    }
                }
                moreText = hasPosts
                        ? this.moreButtonText.getResources().getString(com.cn.zenvenia.R.string.look_all)
                        : this.moreButtonText.getResources().getString(com.cn.zenvenia.R.string.post_empty);
            }
            if ((dirtyFlags & 0x800104L) != 0) {
                if (detail != null) {
                    users = detail.authorItems;
                }
                updateRegistration(8, users);
                // Null and empty lists are treated alike. Example: an empty authorItems list shows
                // updateTimeText and hides chapterListView, and one or more items do the reverse.
                boolean noUsers = (users != null ? users.size() : 0) == 0;
                if ((dirtyFlags & 0x800104L) != 0) {
                    if (noUsers) {
                        dirtyFlags |= 0x80000000000000L | 0x200000000000000L;
                    } else {
                        dirtyFlags |= 0x40000000000000L | 0x100000000000000L;
                    }
                }
                emptyUsersVisibility = noUsers ? 0 : 8;
                usersListVisibility = noUsers ? 8 : 0;
            }
            if ((dirtyFlags & 0x800204L) != 0) {
                ObservableInt ratingState = null;
                if (detail != null) {
                    ratingState = detail.starState;
                }
                updateRegistration(9, ratingState);
                // Only a star state of exactly 1 counts as rated. That hides followText and shows
                // the rating stars and countText; any other value, or null, does the opposite.
                boolean rated = (ratingState != null ? ratingState.get() : 0) == 1;
                if ((dirtyFlags & 0x800204L) != 0) {
                    if (rated) {
                        dirtyFlags |= 0x20000000L | 0x20000000000000L;
                    } else {
                        dirtyFlags |= 0x10000000L | 0x10000000000000L;
                    }
                }
                followVisibility = rated ? 8 : 0;
                ratingVisibility = rated ? 0 : 8;
            }
            if ((dirtyFlags & 0x800404L) != 0) {
                if (detail != null) {
                    recommendBooks = detail.bookItems;
                }
                // Slot 10 follows bookItems, which is pushed into recommendList.
                updateRegistration(10, recommendBooks);
            }
            if ((dirtyFlags & 0x800804L) != 0) {
                if (detail != null) {
                    editing = detail.unavailable;
                }
                // Slot 11 follows the unavailable flag. A null observable counts as false, which
                // selects the book_adjustment text.
                updateRegistration(11, editing);
                if (editing != null) {
                    editingValue = editing.get();
                }
                if ((dirtyFlags & 0x80000000L) != 0) {
                    if (editingValue) {
                        dirtyFlags |= 0x200000000L;
                    } else {
                        dirtyFlags |= 0x100000000L;
                    }
                }
                if ((dirtyFlags & 0x2000000000L) != 0) {
                    if (editingValue) {
                        dirtyFlags |= 0x8000000000000L;
                    } else {
                        dirtyFlags |= 0x4000000000000L;
                    }
                }
                if ((dirtyFlags & 0x800804L) != 0) {
                    if (editingValue) {
                        dirtyFlags |= 0x2000000000000000L;
                    } else {
                        dirtyFlags |= 0x1000000000000000L;
                    }
                }
                if ((dirtyFlags & 0x200000000000L) != 0) {
                    if (editingValue) {
                        dirtyFlagsHigh |= 0x8L;
                    } else {
                        dirtyFlagsHigh |= 0x4L;
                    }
                }
                editText = editingValue
                        ? this.deleteText.getResources().getString(com.cn.zenvenia.R.string.book_delete)
                        : this.deleteText.getResources().getString(com.cn.zenvenia.R.string.book_adjustment);
            }
        }

        // Only when hasRecommend was true. The book and its online state are re-read here so that
        // recommendVisibility can use onlineVisibility even when the book block above did not run
        // on this pass.
        if ((dirtyFlags & 0x8000000000L) != 0) {
            if (detail != null) {
                book = detail.getBook();
            }
            updateRegistration(4, book);
            if (book != null) {
                isOnline = book.getIsOnline();
            }
            isOnlineNull = isOnline == null;
            if ((dirtyFlags & 0x8000801814L) != 0) {
                if (isOnlineNull) {
                    dirtyFlags |= 0x8000000000000000L;
                } else {
                    dirtyFlags |= 0x4000000000000000L;
                }
            }
        }
        // Built only on the non-zero branch, by the same joining as the chapter count. Example:
        // index 5 gives the read_history text, the no text, "5" and the chapter text.
        String readHistoryString = null;
        if ((dirtyFlags & 0x1000000000000L) != 0) {
            String prefix = this.readHistoryText.getResources().getString(com.cn.zenvenia.R.string.read_history)
                    + this.readHistoryText.getResources().getString(com.cn.zenvenia.R.string.no) + lastReadChapterIndex;
            readHistoryString = prefix + this.readHistoryText.getResources().getString(com.cn.zenvenia.R.string.chapter);
        }
        // Stays null unless a lastReadChapterIndex-related bit is dirty. In that case the write
        // that uses it is skipped as well.
        String readHistoryLabel = (dirtyFlags & 0xc00014L) != 0
                ? lastReadIsZero ? this.readHistoryText.getResources().getString(com.cn.zenvenia.R.string.read_new) : readHistoryString
                : null;
        // a book without an online state counts as online
        boolean online = false;
        // The non-null branch bit guarantees isOnline was present. Only the value 1 counts as
        // online, so 0, 2 or any other value means offline.
        if ((dirtyFlags & 0x4000000000000000L) != 0) {
            online = DynamicUtil.safeUnbox(isOnline) == 1;
        }
        // After online is settled, three branch bits record "online" (0x80000000, 0x2000000000,
        // 0x200000000000). Exactly these bits decide below whether the editing state is needed.
        if ((dirtyFlags & 0x8000801814L) != 0) {
            if (isOnlineNull) {
                online = true;
            }
            if ((dirtyFlags & 0x801814L) != 0) {
                if (online) {
                    dirtyFlags |= 0x80000000L | 0x2000000000L;
                } else {
                    dirtyFlags |= 0x40000000L | 0x1000000000L;
                }
            }
            if ((dirtyFlags & 0x8000801814L) != 0) {
                if (online) {
                    dirtyFlags |= 0x200000000000L;
                } else {
                    dirtyFlags |= 0x100000000000L;
                }
            }
        } else {
            online = false;
        }
        int editColor;
        int editVisibility;
        int notEditingVisibility;
        // The editing state matters only when the book counts as online. While offline the edit
        // colour and visibilities keep their defaults, because the offline branches below replace
        // them.
        if ((dirtyFlags & 0x202080000000L) != 0) {
            if (detail != null) {
                editing = detail.unavailable;
            }
            // Re-registers slot 11 here as well, so the unavailable flag is observed even on
            // passes where only online-related bits were dirty.
            updateRegistration(11, editing);
            if (editing != null) {
                editingValue = editing.get();
            }
            if ((dirtyFlags & 0x80000000L) != 0) {
                if (editingValue) {
                    dirtyFlags |= 0x200000000L;
                } else {
                    dirtyFlags |= 0x100000000L;
                }
            }
            if ((dirtyFlags & 0x2000000000L) != 0) {
                if (editingValue) {
                    dirtyFlags |= 0x8000000000000L;
                } else {
                    dirtyFlags |= 0x4000000000000L;
                }
            }
            if ((dirtyFlags & 0x800804L) != 0) {
                if (editingValue) {
                    dirtyFlags |= 0x2000000000000000L;
                } else {
                    dirtyFlags |= 0x1000000000000000L;
                }
            }
            if ((dirtyFlags & 0x200000000000L) != 0) {
                if (editingValue) {
                    dirtyFlagsHigh |= 0x8L;
                } else {
                    dirtyFlagsHigh |= 0x4L;
                }
            }
            // Two colour constants chosen by editing, used for statusLayout's background only when
            // online. The editing colour is the same constant that the offline branch uses below.
            editColor = (dirtyFlags & 0x80000000L) != 0 ? editingValue ? -3355444 : -174745 : 0;
            if ((dirtyFlags & 0x2000000000L) != 0) {
                // Visible (0) while editing and gone (8) otherwise. This feeds followLayout while
                // online.
                editVisibility = editingValue ? 0 : 8;
            } else {
                editVisibility = 0;
            }
            // The reverse of editVisibility. It feeds onlineVisibility, so the online-only views
            // disappear while editing.
            if ((dirtyFlags & 0x200000000000L) != 0) {
                notEditingVisibility = editingValue ? 8 : 0;
            } else {
                notEditingVisibility = 0;
            }
        } else {
            notEditingVisibility = 0;
            editVisibility = 0;
            editColor = 0;
        }
        int statusColor;
        int followLayoutVisibility;
        if ((dirtyFlags & 0x801814L) != 0) {
            // Offline always uses the fixed colour and shows followLayout. Online defers to the
            // editing state. Example: online and not editing gives the second edit colour and
            // hides followLayout.
            statusColor = !online ? -3355444 : editColor;
            followLayoutVisibility = !online ? 0 : editVisibility;
        } else {
            followLayoutVisibility = 0;
            statusColor = 0;
        }
        int onlineVisibility;
        if ((dirtyFlags & 0x8000801814L) != 0) {
            // Visible only when online and not editing. Example: isOnline null counts as online,
            // and with unavailable false the progress, cover, update and background views show;
            // isOnline 0 hides them all.
            onlineVisibility = online ? notEditingVisibility : 8;
        } else {
            onlineVisibility = 0;
        }
        int recommendVisibility;
        if ((dirtyFlags & 0x801815L) != 0) {
            // The recommend list and emptyText follow the online visibility only when
            // bookListVisible is true, and are otherwise gone.
            recommendVisibility = hasRecommendValue ? onlineVisibility : 8;
        } else {
            recommendVisibility = 0;
        }

        // All click handlers are set together whenever the view model bit is dirty. Both introText
        // and sortText share the intro listener.
        if ((dirtyFlags & 0x800004L) != 0) {
            this.backButton.setOnClickListener(backListener);
            this.readContainer.setOnClickListener(collectListener);
            this.shareIcon.setOnClickListener(shareListener);
            this.downloadIcon.setOnClickListener(downloadListener);
            this.cacheLayout.setOnClickListener(cacheListener);
            this.moreButtonText.setOnClickListener(moreListener);
            this.adjustLayout.setOnClickListener(adjustListener);
            this.ratingLayout.setOnClickListener(ratingListener);
            this.expandIcon.setOnClickListener(expandListener);
            this.introText.setOnClickListener(introListener);
            this.sortText.setOnClickListener(introListener);
            this.readHistoryText.setOnClickListener(readListener);
        }

        // Applied only on a full rebind: fixed text colours, toolbar scrims, divider backgrounds,
        // and the layout managers for the four lists. The managers must be in place before items
        // are bound to those lists.
        if ((dirtyFlags & 0x800000L) != 0) {
            this.titleText.setTextColor(-6710887);
            BindingAdapters.bindLayoutManager(this.tagList, LayoutManagers.gridLayout(4));
            ViewBindingAdapter.setBackground(this.collapsingToolbar, Converters.convertColorToDrawable(-1));
            this.collapsingToolbar.setContentScrim(Converters.convertColorToDrawable(-1));
            this.collapsingToolbar.setStatusBarScrim(Converters.convertColorToDrawable(-174745));
            ViewBindingAdapter.setBackground(this.divider, Converters.convertColorToDrawable(-1644826));
            ViewBindingAdapter.setBackground(this.bottomDivider, Converters.convertColorToDrawable(-1644826));
            this.followText.setTextColor(-1);
            ViewBindingAdapter.setBackground(this.collectionIcon, Converters.convertColorToDrawable(-2030043136));
            this.chapterCountText.setTextColor(-174745);
            BindingAdapters.bindLayoutManager(this.recommendList, LayoutManagers.gridLayout(4));
            this.commentCountText.setTextColor(-13421773);
            BindingAdapters.bindLayoutManager(this.commentList, LayoutManagers.linearVertical());
            this.moreButtonText.setTextColor(-174745);
            this.readQuantityText.setTextColor(-1);
            this.emptyText.setTextColor(-13421773);
            BindingAdapters.bindLayoutManager(this.chapterListView, LayoutManagers.linearVertical());
            this.ratingText.setTextColor(-1);
            this.authorText.setTextColor(-1);
            this.deleteText.setTextColor(-1258291201);
            this.introText.setTextColor(-10066330);
            this.nameShadowText.setTextColor(-1);
            this.readHistoryText.setTextColor(-1);
            this.countText.setTextColor(-1);
            this.chapterNameText.setTextColor(-1);
        }

        if ((dirtyFlags & 0x800024L) != 0) {
            // The chapterItems list is bound to tagList, whose layout manager is the four-column
            // grid set in the constant block.
            BindingAdapters.setItems(this.tagList, chapters);
        }

        if ((dirtyFlags & 0x800204L) != 0) {
            this.followText.setVisibility(followVisibility);
            this.ratingStars.setVisibility(ratingVisibility);
            this.countText.setVisibility(ratingVisibility);
        }

        // One mask applies every online- and editing-dependent result at once, so followLayout,
        // the online-only views and the status colour never disagree within a pass.
        if ((dirtyFlags & 0x801814L) != 0) {
            this.followLayout.setVisibility(followLayoutVisibility);
            this.progressLayout.setVisibility(onlineVisibility);
            this.collectionIcon.setVisibility(onlineVisibility);
            this.readLayout.setVisibility(onlineVisibility);
            ViewBindingAdapter.setBackground(this.statusLayout, Converters.convertColorToDrawable(statusColor));
            this.updateLayout.setVisibility(onlineVisibility);
            this.backgroundImage.setVisibility(onlineVisibility);
        }

        if ((dirtyFlags & 0x800044L) != 0) {
            // Padding and the comment container's visibility share the posts flag, so they change
            // together.
            ViewBindingAdapter.setPadding(this.progressLayout, progressPadding);
            this.commentContainer.setVisibility(postsVisibility);
        }

        if ((dirtyFlags & 0x810014L) != 0) {
            // The author name is written to both updateTimeText and authorText.
            TextViewBindingAdapter.setText(this.updateTimeText, authorName);
            TextViewBindingAdapter.setText(this.authorText, authorName);
        }

        if ((dirtyFlags & 0x800104L) != 0) {
            // updateTimeText and chapterListView switch in opposite directions based on whether
            // the author list is empty, and the list itself becomes chapterListView's items.
            this.updateTimeText.setVisibility(emptyUsersVisibility);
            this.chapterListView.setVisibility(usersListVisibility);
            BindingAdapters.setItems(this.chapterListView, users);
        }

        if ((dirtyFlags & 0x900014L) != 0) {
            TextViewBindingAdapter.setText(this.chapterCountText, chapterCountString);
        }

        if ((dirtyFlags & 0x801815L) != 0) {
            // recommendList and emptyText receive the same visibility value.
            this.recommendList.setVisibility(recommendVisibility);
            this.emptyText.setVisibility(recommendVisibility);
        }

        if ((dirtyFlags & 0x800404L) != 0) {
            BindingAdapters.setItems(this.recommendList, recommendBooks);
        }

        if ((dirtyFlags & 0x80000cL) != 0) {
            BindingAdapters.setItems(this.commentList, posts);
        }

        if ((dirtyFlags & 0x800084L) != 0) {
            TextViewBindingAdapter.setText(this.moreButtonText, moreText);
        }

        if ((dirtyFlags & 0x802014L) != 0) {
            // The same verticalImages value is loaded sharply into the cover image and blurred
            // into the background image, each with its own size arguments.
            ImageBindingAdapters.setImageSized(this.coverImage, verticalImages, 324, 459);
            ImageBindingAdapters.setBlurImage(this.backgroundImage, verticalImages, 1080, 540);
        }

        if ((dirtyFlags & 0x804014L) != 0) {
            TextViewBindingAdapter.setText(this.readQuantityText, readQuantityString);
        }

        if ((dirtyFlags & 0x800014L) != 0) {
            this.readQuantityText.setVisibility(readQuantityVisibility);
        }

        if ((dirtyFlags & 0x808014L) != 0) {
            TextViewBindingAdapter.setText(this.ratingText, bookName);
            TextViewBindingAdapter.setText(this.nameText, bookName);
            TextViewBindingAdapter.setText(this.nameShadowText, bookName);
        }

        if ((dirtyFlags & 0x800804L) != 0) {
            TextViewBindingAdapter.setText(this.deleteText, editText);
        }

        if ((dirtyFlags & 0xa00014L) != 0) {
            // The icon and the text come from the same collected check, so they always agree.
            TextViewBindingAdapter.setDrawableLeft(this.collectionText, collectDrawable);
            TextViewBindingAdapter.setText(this.collectionText, collectText);
        }

        if ((dirtyFlags & 0x840014L) != 0) {
            TextViewBindingAdapter.setText(this.introText, introduction);
        }

        if ((dirtyFlags & 0x800006L) != 0) {
            TextViewBindingAdapter.setDrawableRight(this.sortText, introDrawable);
        }

        if ((dirtyFlags & 0xc00014L) != 0) {
            // Either the read_new text (index 0) or the built history string (any other index).
            TextViewBindingAdapter.setText(this.readHistoryText, readHistoryLabel);
        }

        if ((dirtyFlags & 0x820014L) != 0) {
            // The label and its visibility are applied together, so a null label never leaves an
            // empty visible row.
            TextViewBindingAdapter.setText(this.chapterNameText, updateValueLabel);
            this.chapterNameText.setVisibility(updateValueVisibility);
        }

        if ((dirtyFlags & 0x880014L) != 0) {
            TextViewBindingAdapter.setText(this.recentUpdateText, recentUpdateTime);
        }
    }

    @NonNull
    public static ActivityComicDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_comic_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityComicDetailBinding(bindingComponent, view);
    }
    
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private ComicDetailViewModel value;
        /**
         * Aims the listener at a view model and returns itself, or returns null for a null model
         * so the view ends up with no click handler instead of one that would dereference null.
         */
        public OnClickListenerImpl setValue(ComicDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        
        @Override
        public void onClick(View arg0) {
            this.value.onReadClick(arg0);
        }
    }
    /**
     * Sent to readContainer; forwards clicks to onCollectClick.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        private ComicDetailViewModel value;
        public OnClickListenerImpl1 setValue(ComicDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        
        @Override
        public void onClick(View arg0) {
            this.value.onCollectClick(arg0);
        }
    }
    /**
     * Sent to moreButtonText; forwards clicks to onCatalogueClick.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener{
        private ComicDetailViewModel value;
        public OnClickListenerImpl2 setValue(ComicDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        
        @Override
        public void onClick(View arg0) {
            this.value.onCatalogueClick(arg0);
        }
    }
    /**
     * Sent to expandIcon; forwards clicks to onExpandClick.
     */
    public static class OnClickListenerImpl3 implements View.OnClickListener{
        private ComicDetailViewModel value;
        public OnClickListenerImpl3 setValue(ComicDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        
        @Override
        public void onClick(View arg0) {
            this.value.onExpandClick(arg0);
        }
    }
    /**
     * Sent to ratingLayout; forwards clicks to onRateClick.
     */
    public static class OnClickListenerImpl4 implements View.OnClickListener{
        private ComicDetailViewModel value;
        public OnClickListenerImpl4 setValue(ComicDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        
        @Override
        public void onClick(View arg0) {
            this.value.onRateClick(arg0);
        }
    }
    /**
     * Sent to downloadIcon; forwards clicks to onDownloadClick.
     */
    public static class OnClickListenerImpl5 implements View.OnClickListener{
        private ComicDetailViewModel value;
        public OnClickListenerImpl5 setValue(ComicDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        
        @Override
        public void onClick(View arg0) {
            this.value.onDownloadClick(arg0);
        }
    }
    /**
     * Sent to both introText and sortText; it also forwards to onExpandClick, like the expand
     * icon's listener.
     */
    public static class OnClickListenerImpl6 implements View.OnClickListener{
        private ComicDetailViewModel value;
        public OnClickListenerImpl6 setValue(ComicDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        
        @Override
        public void onClick(View arg0) {
            this.value.onExpandClick(arg0);
        }
    }
    /**
     * Sent to backButton; forwards clicks to onBackClick.
     */
    public static class OnClickListenerImpl7 implements View.OnClickListener{
        private ComicDetailViewModel value;
        public OnClickListenerImpl7 setValue(ComicDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        
        @Override
        public void onClick(View arg0) {
            this.value.onBackClick(arg0);
        }
    }
    /**
     * Sent to adjustLayout; forwards clicks to onGroupOrEditClick.
     */
    public static class OnClickListenerImpl8 implements View.OnClickListener{
        private ComicDetailViewModel value;
        public OnClickListenerImpl8 setValue(ComicDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        
        @Override
        public void onClick(View arg0) {
            this.value.onGroupOrEditClick(arg0);
        }
    }
    /**
     * Sent to cacheLayout; forwards clicks to onPostEditClick.
     */
    public static class OnClickListenerImpl9 implements View.OnClickListener{
        private ComicDetailViewModel value;
        public OnClickListenerImpl9 setValue(ComicDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        
        @Override
        public void onClick(View arg0) {
            this.value.onPostEditClick(arg0);
        }
    }
    /**
     * Sent to shareIcon; forwards clicks to onShareClick.
     */
    public static class OnClickListenerImpl10 implements View.OnClickListener{
        private ComicDetailViewModel value;
        public OnClickListenerImpl10 setValue(ComicDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        
        @Override
        public void onClick(View arg0) {
            this.value.onShareClick(arg0);
        }
    }
}
