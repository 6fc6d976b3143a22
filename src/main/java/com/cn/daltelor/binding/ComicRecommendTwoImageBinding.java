/*
 * Binds a recommendation card with one wide cover image to a BookViewModel. The card and the cover
 * share one click listener that calls onCoverClick, and the cover is loaded through
 * ImageBindingAdapters.setRatioImage from the book's banner image and online flag plus sizes taken
 * from the view model. Changes to the view model, or to the book it returns (re-registered on
 * every pass), only set bits in mDirtyFlags. executeBindings() takes and clears those bits,
 * reapplies the image for any bit, and reapplies the listener only when the view model changed or
 * on a full rebind.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;

import com.cn.daltelor.BookViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import image2.ImageBindingAdapters;
import model.Book;

public class ComicRecommendTwoImageBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final SimpleDraweeView coverImage;
    /**
     * Created the first time a non-null view model is bound, then reused; later passes only
     * replace its view model.
     */
    private RecommendClickListener mClickListener;
    /**
     * Bit values: 1 is a replaced book or view-model field 31, 2 is the view model, 4 is banner
     * images, 8 is book field 181 and 16 is a full rebind. Mask 31 covers all of them.
     */
    private long mDirtyFlags;
    @Nullable
    private BookViewModel mViewModel;

    public static class RecommendClickListener implements View.OnClickListener {
        private BookViewModel viewModel;

        /**
         * Returns null for a null view model, so the views get their listener cleared instead of
         * one that would dereference null.
         */
        public RecommendClickListener withViewModel(BookViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            // Only reached when withViewModel returned this with a non-null view model.
            this.viewModel.onCoverClick(v);
        }
    }

    static {
        // No included layouts and no id-only views; both views are found through their binding
        // tags.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ComicRecommendTwoImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observable slots: 0 for the book and 1 for the view model.
        super(bindingComponent, root, 2);
        // invalidateAll replaces this with 16, so construction always performs one full binding.
        this.mDirtyFlags = -1;
        // Index 0 is the card, which is the root, and index 1 is the cover image.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.coverImage = (SimpleDraweeView) bindings[1];
        this.coverImage.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed. Bit 16 lies in both masks 31 and 18, so the next pass
            // rebinds both the image and the listeners.
            this.mDirtyFlags = 16;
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
        // Only BR.viewModel is accepted; returning false for any other id tells the caller that
        // this layout lacks that variable.
        if (BR.viewModel != variableId) {
            return false;
        }
        setViewModel((BookViewModel) variable);
        return true;
    }

    public void setViewModel(@Nullable BookViewModel ViewModel) {
        // Slot 1 is the view-model case in onFieldChange.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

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
     * Each recognised book change sets its own bit. executeBindings only tests masks 31 and 18,
     * however, so each one redoes the image binding and none of them touches the listener.
     */
    private boolean onChangeBook(Book book, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == BR.bannerImages) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId != 181) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
    }

    /**
     * View-model field 31 maps to bit 1, the same bit as a replaced book, so it also redoes the
     * image binding.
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
     * Takes and clears the bits under the lock, then reads mediumHeight and the book from the view
     * model. With a null view model, book and bannerImages stay null and both heights stay 0, and
     * these values are still passed to setRatioImage.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Integer isOnline = null;
        int mediumHeight = 0;
        Book book = null;
        int imageHeight = 0;
        String bannerImages = null;
        BookViewModel viewModel = this.mViewModel;
        RecommendClickListener viewModelOnCoverClick;
        if ((31 & dirtyFlags) != 0) {
            if (viewModel != null) {
                mediumHeight = viewModel.mediumHeight;
                book = viewModel.getBook();
            }
            // Re-registering the current book in slot 0 on every pass means changes to that book
            // reach onChangeBook; a different book returned by the view model replaces the old
            // registration.
            updateRegistration(0, book);
            if (viewModel != null) {
                // The image height is obtained from the view model's proportion using mediumHeight
                // together with 178 and 88.
                imageHeight = viewModel.proportion(mediumHeight, 178, 88);
            }
            if (book != null) {
                isOnline = book.getIsOnline();
                bannerImages = book.getBannerImages();
            }
            // Mask 18 is "view model changed" or "full rebind".
            if ((18 & dirtyFlags) != 0 && viewModel != null) {
                RecommendClickListener recommendClickListener;
                if (this.mClickListener == null) {
                    recommendClickListener = new RecommendClickListener();
                    this.mClickListener = recommendClickListener;
                } else {
                    recommendClickListener = this.mClickListener;
                }
                viewModelOnCoverClick = recommendClickListener.withViewModel(viewModel);
            } else {
                viewModelOnCoverClick = null;
            }
        } else {
            viewModelOnCoverClick = null;
            mediumHeight = 0;
            bannerImages = null;
        }
        if ((18 & dirtyFlags) != 0) {
            // The cover and the card get the same listener, so a tap on either calls onCoverClick;
            // a null listener clears both.
            this.coverImage.setOnClickListener(viewModelOnCoverClick);
            this.cardView.setOnClickListener(viewModelOnCoverClick);
        }
        if ((dirtyFlags & 31) != 0) {
            ImageBindingAdapters.setRatioImage(this.coverImage, bannerImages, 2.02F, mediumHeight, imageHeight, isOnline);
        }
    }

    @NonNull
    public static ComicRecommendTwoImageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; any other tag, or none, throws.
        if ("layout/comic_recommend_two_image_0".equals(view.getTag())) {
            return new ComicRecommendTwoImageBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
