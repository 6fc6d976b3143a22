/*
 * Binds one row of a comic topic ranking to a BookViewModel: cover, name, introduction, read
 * count, a rank badge, two text lines supplied by the view model, and a row click that calls
 * onCoverClick. Setters and the observable callbacks set bits in mDirtyFlags, and the book is
 * re-registered in slot 0 on each pass so that its field changes arrive in onChangeBook.
 * executeBindings() takes and clears the bits and updates each group of views under its own mask.
 * As a result, a change to one book field touches only the views that use it, while a view-model
 * change or a full rebind touches all of them. The rank badge is chosen from the book's priority.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.daltelor.BookViewModel;
import com.cn.zenvenia.R;
import com.facebook.drawee.view.SimpleDraweeView;

import image2.ImageBindingAdapters;
import model.Book;
import utils.NumberUtils;

public class ComicTopicRankItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final SimpleDraweeView coverImage;
    @NonNull
    public final TextView introductionText;
    @NonNull
    private final View divider;
    @NonNull
    private final RelativeLayout itemLayout;
    @NonNull
    public final TextView nameText;
    @NonNull
    private final ImageView rankBadge;
    @NonNull
    public final TextView rankText;
    @NonNull
    public final TextView readCountText;
    @NonNull
    private final TextView subtitleText;
    /**
     * Created the first time a non-null view model is bound, then reused with only its view model
     * replaced.
     */
    private TopicRankClickListener mClickListener;
    /**
     * Bits: 1 is the book object or view-model field 31, 2 is the view model, and 4, 8, 16, 32, 64
     * and 128 are book fields 432, 181, 223, 174, 310 and 286. 256 is a full rebind, and 511 is
     * all nine. Bits 512 to 65536 exist only on the local copy in executeBindings().
     */
    private long mDirtyFlags;
    @Nullable
    private BookViewModel mViewModel;

    /**
     * Lets the row call the view model's onCoverClick without allocating a new listener on every
     * rebind.
     */
    public static class TopicRankClickListener implements View.OnClickListener {
        private BookViewModel viewModel;

        /**
         * Returns null for a null view model, so the row's listener is cleared rather than left
         * pointing at nothing.
         */
        public TopicRankClickListener withViewModel(BookViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            this.viewModel.onCoverClick(v);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ComicTopicRankItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observable slots: 0 for the book and 1 for the view model.
        super(bindingComponent, root, 2);
        // Replaced by 256 in invalidateAll below, so construction always ends with one full pass.
        this.mDirtyFlags = -1;
        // Nine views, indices 0 to 8. All are found through binding tags, and each has its tag
        // cleared once stored.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.rankText = (TextView) bindings[3];
        this.rankText.setTag(null);
        this.coverImage = (SimpleDraweeView) bindings[1];
        this.coverImage.setTag(null);
        this.introductionText = (TextView) bindings[4];
        this.introductionText.setTag(null);
        this.itemLayout = (RelativeLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.subtitleText = (TextView) bindings[6];
        this.subtitleText.setTag(null);
        this.divider = (View) bindings[7];
        this.divider.setTag(null);
        this.rankBadge = (ImageView) bindings[8];
        this.rankBadge.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.readCountText = (TextView) bindings[5];
        this.readCountText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed; 256 is in every input mask of executeBindings(), so the first pass
            // updates every view.
            this.mDirtyFlags = 256;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel != variableId) {
            return false;
        }
        setViewModel((BookViewModel) variable);
        return true;
    }

    public void setViewModel(@Nullable BookViewModel ViewModel) {
        // Slot 1 is the view-model case of onFieldChange.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Slot 0 carries book field changes and slot 1 view-model changes. Any other slot is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeBook((Book) object, fieldId);
            case 1:
                return onChangeViewModel((BookViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Each recognised book field sets its own bit, which feeds only the masks of the views built
     * from that field. An unrecognised field id returns false, so no rebind is requested.
     */
    private boolean onChangeBook(Book book, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == BR.verticalImages) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == BR.introduction) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == BR.isOnline) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == BR.name) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == BR.priority) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        } else if (fieldId != 310) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        }
    }

    /**
     * View-model field 31 sets bit 1, the same bit as a replaced book, so it refreshes every
     * book-based view but not the listener or the view-model text.
     */
    private boolean onChangeViewModel(BookViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId != 31) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
    }

    /**
     * Copies and clears the bits under the lock, so changes arriving mid-pass schedule another
     * pass. Mask 511 means any bit is set; the narrower masks below decide which values are
     * recomputed.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Drawable rankBadgeDrawable = null;
        Book book = null;
        String chapterText = null;
        String readCount = null;
        String introduction = null;
        String authorUpdateInfo = null;
        Integer isOnline = null;
        int priority = 0;
        BookViewModel viewModel = this.mViewModel;
        String verticalImages = null;
        String name = null;
        boolean isFirst = false;
        TopicRankClickListener viewModelOnCoverClick;
        int coverHeight;
        int coverWidth;
        int subtitleVisibility;
        // Each mask is 256 (full rebind) plus 2 (view model), plus bit 1 and the field's own bit
        // for book-based values. 323 adds 64 for the read count, 291 adds 32 for the introduction,
        // 271 adds 4 and 8 for the cover, 387 adds 128 for the badge and 275 adds 16 for the name.
        // 258 covers only the view-model text and the listener.
        if ((511 & dirtyFlags) != 0) {
            if (viewModel != null) {
                book = viewModel.getBook();
            }
            updateRegistration(0, book);
            if ((323 & dirtyFlags) != 0) {
                // The read count is formatted even when there is no book, in which case null is
                // passed to formatCountWithUnit.
                readCount = NumberUtils.formatCountWithUnit(book != null ? book.getReadQuantity() : null);
            }
            if ((291 & dirtyFlags) != 0 && book != null) {
                introduction = book.getIntroduction();
            }
            if ((271 & dirtyFlags) != 0 && book != null) {
                isOnline = book.getIsOnline();
                verticalImages = book.getVerticalImages();
            }
            if ((387 & dirtyFlags) != 0) {
                if (book != null) {
                    priority = book.getPriority();
                }
                // Priority 0 selects the first badge; any other value sets local bit 512 so that
                // the second and third checks below run. With no book, priority stays 0, so a
                // missing book also shows the first badge.
                isFirst = priority == 0;
                if ((387 & dirtyFlags) != 0) {
                    if (isFirst) {
                        dirtyFlags |= 1024;
                    } else {
                        dirtyFlags |= 512;
                    }
                }
            }
            if ((275 & dirtyFlags) != 0 && book != null) {
                name = book.getName();
            }
            // rankText shows authorUpdateInfo and subtitleText shows chapterText, both taken from
            // the view model. The subtitle is hidden with 8 (View.GONE) when chapterText is null
            // or empty, which includes the case of a null view model.
            if ((258 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    TopicRankClickListener topicRankClickListener;
                    if (this.mClickListener == null) {
                        topicRankClickListener = new TopicRankClickListener();
                        this.mClickListener = topicRankClickListener;
                    } else {
                        topicRankClickListener = this.mClickListener;
                    }
                    viewModelOnCoverClick = topicRankClickListener.withViewModel(viewModel);
                    chapterText = viewModel.getChapterText();
                    authorUpdateInfo = viewModel.getAuthorUpdateInfo();
                } else {
                    authorUpdateInfo = null;
                    chapterText = null;
                    viewModelOnCoverClick = null;
                }
                boolean empty = TextUtils.isEmpty(chapterText);
                if ((258 & dirtyFlags) != 0) {
                    if (empty) {
                        dirtyFlags |= 65536;
                    } else {
                        dirtyFlags |= 32768;
                    }
                }
                subtitleVisibility = empty ? 8 : 0;
            } else {
                subtitleVisibility = 0;
                viewModelOnCoverClick = null;
            }
            if ((271 & dirtyFlags) != 0) {
                // coverWidth is the view model's smallHeight, and coverHeight comes from
                // proportion(coverWidth, 100, 144). Both are 0 without a view model.
                if (viewModel != null) {
                    coverWidth = viewModel.smallHeight;
                } else {
                    coverWidth = 0;
                }
                if (viewModel != null) {
                    coverHeight = viewModel.proportion(coverWidth, 100, 144);
                } else {
                    coverHeight = 0;
                }
            } else {
                coverHeight = 0;
                coverWidth = 0;
            }
        } else {
            verticalImages = null;
            viewModelOnCoverClick = null;
            isFirst = false;
            coverHeight = 0;
            isOnline = null;
            subtitleVisibility = 0;
            authorUpdateInfo = null;
            priority = 0;
            name = null;
            coverWidth = 0;
            chapterText = null;
        }
        boolean isSecond;
        // Runs only when priority is not 0. The book is fetched and registered again and its
        // priority re-read; 1 selects the second badge, and anything else sets bit 8192 for the
        // third check.
        if ((512 & dirtyFlags) != 0) {
            if (viewModel != null) {
                book = viewModel.getBook();
            }
            updateRegistration(0, book);
            if (book != null) {
                priority = book.getPriority();
            }
            isSecond = priority == 1;
            if ((512 & dirtyFlags) != 0) {
                if (isSecond) {
                    dirtyFlags |= 16384;
                } else {
                    dirtyFlags |= 8192;
                }
            }
        } else {
            isSecond = false;
        }
        Drawable lowerRankDrawable;
        // Priority 2 gives the third badge. Any other value leaves null, which clears the badge
        // image.
        if ((8192 & dirtyFlags) != 0) {
            boolean isThird = priority == 2;
            if ((8192 & dirtyFlags) != 0) {
                if (isThird) {
                    dirtyFlags |= 4096;
                } else {
                    dirtyFlags |= 2048;
                }
            }
            lowerRankDrawable = isThird ? getDrawableFromResource(this.rankBadge, R.drawable.icon_third_billboard) : null;
        } else {
            lowerRankDrawable = null;
        }
        // When the second check ran, a priority of 1 overrides the third-check result. Worked
        // cases: priority 0 gives the first badge, 1 the second, 2 the third, and 5 or -1 gives no
        // badge.
        if ((512 & dirtyFlags) != 0) {
            if (isSecond) {
                lowerRankDrawable = getDrawableFromResource(this.rankBadge, R.drawable.icon_second_billboard);
            }
        } else {
            lowerRankDrawable = null;
        }
        if ((387 & dirtyFlags) != 0) {
            rankBadgeDrawable = isFirst ? getDrawableFromResource(this.rankBadge, R.drawable.icon_first_billboard) : lowerRankDrawable;
        }
        // The view-model text, the subtitle's visibility and the row listener change only with the
        // view model or on a full rebind, never on a book field change.
        if ((258 & dirtyFlags) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rankText, authorUpdateInfo);
            this.itemLayout.setOnClickListener(viewModelOnCoverClick);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, chapterText);
            this.subtitleText.setVisibility(subtitleVisibility);
        }
        // Fixed text and divider colours are applied only on a full rebind, because no variable
        // feeds them.
        if ((256 & dirtyFlags) != 0) {
            this.rankText.setTextColor(-10066330);
            this.introductionText.setTextColor(-6710887);
            this.subtitleText.setTextColor(-6710887);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.divider, android.databinding.adapters.Converters.convertColorToDrawable(-1644826));
            this.nameText.setTextColor(-13421773);
            this.readCountText.setTextColor(-174745);
        }
        if ((271 & dirtyFlags) != 0) {
            // Uses the cover sizes computed above together with the book's vertical image and
            // online flag; this runs when either of those book fields, the book or the view model
            // changes.
            ImageBindingAdapters.setRatioImage(this.coverImage, verticalImages, 0.69F, coverWidth, coverHeight, isOnline);
        }
        if ((291 & dirtyFlags) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.introductionText, introduction);
        }
        if ((387 & dirtyFlags) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.rankBadge, rankBadgeDrawable);
        }
        if ((275 & dirtyFlags) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, name);
        }
        if ((323 & dirtyFlags) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.readCountText, readCount);
        }
    }

    @NonNull
    public static ComicTopicRankItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; any other tag, or none, throws.
        if ("layout/comic_topic_rank_item_0".equals(view.getTag())) {
            return new ComicTopicRankItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
