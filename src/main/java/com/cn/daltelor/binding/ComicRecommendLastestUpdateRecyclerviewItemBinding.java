/*
 * Binds one book card to a BookViewModel: a cover image sized from the view model's proportion,
 * the book's chapter update text and name, and a card click forwarded to onCoverClick. Two slots
 * are observed, the BookViewModel in slot 1 and the Book returned by its getBook in slot 0. Each
 * Book property that is shown has its own dirty bit. executeBindings calls getBook again on any
 * pending bit and re-registers the result, then fetches only the properties whose masks match, so
 * a name change rewrites only the title.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.cn.daltelor.BookViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import image2.ImageBindingAdapters;

import model.Book;

public class ComicRecommendLastestUpdateRecyclerviewItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final SimpleDraweeView coverImage;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final TextView titleText;
    @NonNull
    private final TextView updateInfoText;
    @Nullable
    private BookViewModel viewModel;
    /**
     * Bits: 1 Book replaced (a whole-Book change or the model's book property), 2 view model, 4
     * verticalImages, 8 isOnline, 16 chapterUpdateInfo, 32 name, 64 full rebind.
     */
    private long dirtyFlags = -1;
    private ItemClickListener itemClickListener;

    public ComicRecommendLastestUpdateRecyclerviewItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The library is told about 2 slots and 4 views: the card at index 0, the cover at 1, the
        // update text at 2 and the title at 3.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.coverImage = (SimpleDraweeView) bindings[1];
        this.coverImage.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.updateInfoText = (TextView) bindings[2];
        this.updateInfoText.setTag(null);
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Accepts only a view whose tag equals the exact layout string; any other tag throws.
     */
    @NonNull
    public static ComicRecommendLastestUpdateRecyclerviewItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/comic_recommend_lastest_update_recyclerview_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicRecommendLastestUpdateRecyclerviewItemBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 64;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id BR.viewModel is handled. Any other id returns false.
        if (BR.viewModel == variableId) {
            this.setViewModel((BookViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Registers the model in slot 1 and sets bit 2, which is in every value mask (79, 83, 99, 66),
     * so every view is refreshed from the new model.
     */
    public void setViewModel(@Nullable BookViewModel ViewModel) {
        this.updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onChangeBook((Book) object, fieldId);
            }
            case 1: {
                return this.onChangeViewModel((BookViewModel) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Bits 4 and 8 both lead to the one image call through mask 79. A name change (32) only passes
     * mask 99, so the cover and update text are left untouched.
     */
    private boolean onChangeBook(Book Book, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        if (fieldId == BR.verticalImages) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        if (fieldId == BR.isOnline) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        }
        if (fieldId == BR.chapterUpdateInfo) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        }
        if (fieldId == BR.name) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    /**
     * A change to the model's book property sets bit 1, the same bit a whole-Book change sets, so
     * getBook is called again and slot 0 moves to the new Book.
     */
    private boolean onChangeViewModel(BookViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        if (fieldId == BR.book) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a notification that arrives mid-pass
        // is kept for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Integer BookIsOnline = null;
        int ViewModelSmallHeight = 0;
        android.view.View.OnClickListener ViewModelOnCoverClick = null;
        String BookVerticalImages = null;
        String BookName = null;
        com.cn.daltelor.BookViewModel viewModel = this.viewModel;
        int ViewModelProportion = 0;
        String BookChapterUpdateInfo = null;
        Book book = null;
        if ((dirtyFlags & 127) != 0) {
            if (viewModel != null) {
                book = viewModel.getBook();
            }
            // Re-registering on every pass keeps slot 0 on the Book the model currently returns;
            // with a null model or book, null is registered and the old Book's notifications stop.
            this.updateRegistration(0, book);

            // isOnline and verticalImages are read together because the single image call needs
            // both (mask 79 = 64|8|4|2|1).
            if ((dirtyFlags & 79) != 0 && book != null) {
                BookIsOnline = book.getIsOnline();
                BookVerticalImages = book.getVerticalImages();
            }
            if ((dirtyFlags & 99) != 0 && book != null) {
                BookName = book.getName();
            }
            if ((dirtyFlags & 83) != 0 && book != null) {
                BookChapterUpdateInfo = book.getChapterUpdateInfo();
            }
            if ((dirtyFlags & 79) != 0) {
                if (viewModel != null) {
                    ViewModelSmallHeight = viewModel.smallHeight;
                }
                if (viewModel != null) {
                    // The proportion comes from smallHeight and the constants 320 and 456, passed
                    // through unchanged. Without a model, both values stay 0.
                    ViewModelProportion = viewModel.proportion(ViewModelSmallHeight, 320, 456);
                }
            }
            if ((dirtyFlags & 66) != 0) {
                if (viewModel != null) {
                    if (itemClickListener == null) {
                        itemClickListener = new ItemClickListener();
                    }
                    // The same instance is pointed at the model and then assigned directly below;
                    // a null model instead clears the card's click listener.
                    itemClickListener.withViewModel(viewModel);
                }

                if (viewModel == null) {
                    ViewModelOnCoverClick = null;
                } else {
                    ViewModelOnCoverClick = itemClickListener;
                }
            }
        }
        if ((dirtyFlags & 79) != 0) {
            // Passes the image path together with the fixed 0.7F, smallHeight, proportion and
            // isOnline, so a change to any of these inputs redraws the cover.
            ImageBindingAdapters.setRatioImage(this.coverImage, BookVerticalImages, 0.7F, ViewModelSmallHeight, ViewModelProportion, BookIsOnline);
        }
        if ((dirtyFlags & 66) != 0) {
            this.cardView.setOnClickListener(ViewModelOnCoverClick);
        }
        if ((dirtyFlags & 83) != 0) {
            TextViewBindingAdapter.setText(this.updateInfoText, BookChapterUpdateInfo);
        }
        if ((dirtyFlags & 99) != 0) {
            TextViewBindingAdapter.setText(this.titleText, BookName);
        }
        if ((dirtyFlags & 64) != 0) {
            // The fixed title color is applied only on a full rebind.
            this.titleText.setTextColor(-13421773);
        }
    }

    // Forwards clicks on the book card to the view model.
    public static class ItemClickListener implements android.view.View.OnClickListener {
        private BookViewModel viewModel;

        @Override
        public void onClick(View arg0) {
            // Runs only on an instance attached after being pointed at a non-null model.
            this.viewModel.onCoverClick(arg0);
        }

        /**
         * Returns this for chaining, or null when the model is null.
         */
        public ItemClickListener withViewModel(BookViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null ? null : this);
        }
    }
}
