/*
 * Binds a book card made of a CardView, whose click opens the book, and a SimpleDraweeView cover
 * loaded from the book's banner image. setItem observes the BookItemViewModel in slot 1, and
 * executeBindings observes its book in slot 0, reading bannerImages and isOnline for the image
 * adapter. dirtyFlags uses 0x1 for the book, 0x2 for the view model, 0x4 for bannerImages, 0x8 for
 * isOnline and 0x10 for a full refresh. Clicks go through one callback that calls openBook on
 * whatever view model is set at click time.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;

import com.cn.daltelor.BookItemViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import model.Book;

public class NovelDoubleItemBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;

    // views
    @NonNull
    public final CardView cardView;
    @NonNull
    private final SimpleDraweeView coverImage;
    // variables
    @Nullable
    private BookItemViewModel viewModel;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    private long dirtyFlags = -1;

    public NovelDoubleItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observation slots: 0 for the Book and 1 for the view model.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewsWithIds);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.coverImage = (SimpleDraweeView) bindings[1];
        this.coverImage.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // The first pass sets the click listener and the fixed cover size; a null item leaves the
        // image adapter with null values.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.item is accepted; any other id sets nothing and returns false.
        boolean variableSet = true;
        // BR.viewModel is the id of the viewModel variable. Other ids return false.
        if (BR.item == variableId) {
            setItem((com.cn.daltelor.BookItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable com.cn.daltelor.BookItemViewModel viewModel) {
        // Registering in slot 1 routes the view model's whole-object notifications to
        // onChangeViewModel.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeBook((Book) object, fieldId);
            case 1:
                return onChangeViewModel((com.cn.daltelor.BookItemViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Book is observed per property. fieldId 0 marks the whole book, bannerImages and isOnline
     * each get their own bit, and any other property id is ignored.
     */
    private boolean onChangeBook(Book Book, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.bannerImages) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.isOnline) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(com.cn.daltelor.BookItemViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelBookBannerImages = null;
        model.Book viewModelBook = null;
        java.lang.Integer viewModelBookIsOnline = null;
        com.cn.daltelor.BookItemViewModel viewModel = this.viewModel;


        // 0x1f covers all five bits, so any change re-reads both book values together; there are
        // no finer masks.
        if ((dirtyFlags & 0x1fL) != 0) {


            if (viewModel != null) {
                // read viewModel.book
                viewModelBook = viewModel.book;
            }
            // Re-registered on each pass, so replacing the book or the view model moves the
            // observation to the new book.
            updateRegistration(0, viewModelBook);


            if (viewModelBook != null) {
                // read viewModel.book.bannerImages
                viewModelBookBannerImages = viewModelBook.getBannerImages();
                // read viewModel.book.isOnline
                viewModelBookIsOnline = viewModelBook.getIsOnline();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {

            this.cardView.setOnClickListener(clickListener);
            binding.BindingAdapters.bindLayoutSize(this.coverImage, 486.0f, 273.0f);
        }
        if ((dirtyFlags & 0x1fL) != 0) {
            // Called on any change with the same 486 by 273 size; when no book is present, the URL
            // and isOnline are both null.
            image2.ImageBindingAdapters.setImageSizedOnline(this.coverImage, viewModelBookBannerImages, 486, 273, viewModelBookIsOnline);
        }
    }

    @NonNull
    public static NovelDoubleItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/novel_double_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NovelDoubleItemBinding(bindingComponent, view);
    }

    /**
     * The source index is ignored because only one callback, id 1, is wired. viewModel is read at
     * click time, so a later setItem changes what gets opened, and a null item makes the click do
     * nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int _dummySourceIndex, android.view.View view) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.cn.daltelor.BookItemViewModel viewModel = this.viewModel;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.openBook();
        }
    }

}
