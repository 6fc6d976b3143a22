/*
 * Shows one banner image for a BookItemViewModel's Book and opens the book when the image is
 * tapped. Setting the item, or any watched change to the item or the book, marks bits in
 * mDirtyFlags. executeBindings() then re-reads the book's banner images and online flag and
 * reloads the image. Bit 16 is used only for full rebinds, which also set the fixed view height
 * and the click listener.
 */
package com.cn.zalbevik.databinding;

import com.cn.zalbevik.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import binding.BindingAdapters;

import com.cn.daltelor.BookItemViewModel;

import image2.ImageBindingAdapters;

import model.Book;

public class NovelSingleImageBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @Nullable
    private BookItemViewModel item;
    @NonNull
    public final SimpleDraweeView ivBanner;
    @Nullable
    private final View.OnClickListener mCallback;
    private long mDirtyFlags = -1;

    public NovelSingleImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observable slots: 0 the book and 1 the item, matching onFieldChange().
        super(bindingComponent, root, 2);
        // Only one view is mapped, and index 0 is the banner image.
        this.ivBanner = (SimpleDraweeView) mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds)[0];
        this.ivBanner.setTag(null);
        setRootTag(root);
        this.mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 16 is the full-rebind bit and lies inside mask 31, so the
            // image is loaded as well.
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
        if (BR.item != variableId) {
            return false;
        }
        setItem((BookItemViewModel) variable);
        return true;
    }

    /**
     * Registers the item under slot 1 and marks bit 2, which mask 31 covers, so the next pass
     * re-reads its book.
     */
    public void setItem(@Nullable BookItemViewModel item) {
        updateRegistration(1, item);
        this.item = item;
        synchronized (this) {
            this.mDirtyFlags |= 2;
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
                return onChangeItem((BookItemViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Field id 0 marks bit 1 for a whole-book change, BR.bannerImages marks bit 4 and id 181 marks
     * bit 8; any other id returns false. All three bits lead to the same reload, because
     * executeBindings() tests only 31 and 16.
     */
    private boolean onChangeBook(Book Book, int fieldId) {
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

    private boolean onChangeItem(BookItemViewModel item, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        Book book = null;
        String bannerImages = null;
        Integer isOnline = null;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change during this pass schedules another
            // one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        BookItemViewModel item = this.item;
        // 31 is every bit, so any change re-reads the book and re-registers it under slot 0. A
        // null item or book leaves both the image string and the online flag null.
        if ((dirtyFlags & 31) != 0) {
            if (item != null) {
                book = item.book;
            }
            updateRegistration(0, book);
            if (book != null) {
                bannerImages = book.getBannerImages();
                isOnline = book.getIsOnline();
            }
        }
        // Only a full rebind sets the height and the click listener. Example: a BR.bannerImages
        // change gives a snapshot of 4; 4&16 = 0 skips this block, and 4&31 = 4 reloads the image.
        if ((dirtyFlags & 16) != 0) {
            BindingAdapters.bindLayoutHeight(this.ivBanner, 360.0f);
            this.ivBanner.setOnClickListener(this.mCallback);
        }
        if ((dirtyFlags & 31) != 0) {
            // The fixed sizes 1080 and 360 are passed together with the images and the online flag
            // on every pass that reaches here.
            ImageBindingAdapters.setImageSizedOnline(this.ivBanner, bannerImages, 1080, 360, isOnline);
        }
    }

    /**
     * The callback id is ignored. With no item bound, a tap on the banner does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int i, View view) {
        BookItemViewModel bookItemViewModel = this.item;
        boolean hasItem = false;
        if (bookItemViewModel != null) {
            hasItem = true;
        }
        if (hasItem) {
            bookItemViewModel.openBook();
        }
    }

    /**
     * Accepts only a view tagged with this layout's marker string. Any other tag, null included,
     * throws a RuntimeException naming the tag.
     */
    @NonNull
    public static NovelSingleImageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/novel_single_image_0".equals(view.getTag())) {
            return new NovelSingleImageBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
