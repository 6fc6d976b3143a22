/*
 * Binds one BookViewModel to a single SimpleDraweeView cover. The book's banner image URL and
 * online flag go to ImageBindingAdapters.setImageSizedOnline at 1080 by 360, and a click on the
 * cover is passed to the item's onCoverClick. Two observable slots are watched: slot 1 is the
 * item, and slot 0 is the Book returned by item.getBook(). executeBindings() registers slot 0
 * again on each pass, so a replaced book is followed. Change callbacks only set bits in
 * dirtyFlags; executeBindings() copies and clears them and updates only the parts whose masks they
 * hit.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.cn.daltelor.BookViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import model.Book;

public class ComicRecommendOneImageBinding extends ViewDataBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    
    @Nullable
    private static final SparseIntArray VIEW_IDS = null;
    
    @NonNull
    private final SimpleDraweeView coverImage;
    /**
     * Created on first use and then reused; withItem points it at the current item instead of
     * allocating a new listener on each pass.
     */
    private CoverClickListener coverClickListener;
    /**
     * Bits: 0x1 book replaced or item field 31, 0x2 item replaced, 0x4 book field 25, 0x8 book
     * field 181, 0x10 set only by invalidateAll(). 0x1f covers all of them.
     */
    private long dirtyFlags = -1;
    
    public ComicRecommendOneImageBinding(@NonNull DataBindingComponent bindings, @NonNull View root) {
        // Two observable slots: 0 for the item's Book and 1 for the item itself.
        super(bindings, root, 2);
        final Object[] bindings_ = mapBindings(bindings, root, 1, INCLUDES, VIEW_IDS);
        this.coverImage = (com.facebook.drawee.view.SimpleDraweeView) bindings_[0];
        this.coverImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized(this) {
            // Only 0x10 is set, yet every mask in executeBindings() includes 0x10, so the pass redoes
            // everything.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id BR.item is accepted. Others return false.
        if (BR.item == variableId) {
            setItem((BookViewModel) variable );
            
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    
    @Nullable
    private BookViewModel item ;
    public void setItem(@Nullable BookViewModel item) {
        // The item is registered in slot 1, so its whole-object and book notices reach
        // onItemChanged.
        updateRegistration(1, item );
        this.item = item;
        synchronized(this) {
            // 0x2 falls in mask 0x12, so the click listener is rebuilt, and in 0x1f, so the book
            // and the image are reloaded.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onBookChanged((model.Book) object, fieldId);
            case 1 :
                return onItemChanged((BookViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onBookChanged(model.Book Book, int fieldId) {
        // Id 0 is a whole-object change on the book. The named fields bannerImages and isOnline
        // get their own bits, but all three bits fall within 0x1f, so each one reloads the image.
        // None of them is in 0x12, so the click listener is left alone.
        if (fieldId == 0) {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                    }
                return true;
            }
            else if (fieldId == BR.bannerImages) {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                    }
                return true;
            }
            else if (fieldId == BR.isOnline) {
                synchronized(this) {
                        dirtyFlags |= 0x8L;
                    }
                return true;
            }
        return false;
    }
    private boolean onItemChanged(BookViewModel Item, int fieldId) {
        if (fieldId == 0) {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                    }
                return true;
            }
            else if (fieldId == BR.book) {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                    }
                return true;
            }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.Integer isOnline = null;
        java.lang.String imageUrl = null;
        CoverClickListener itemVmOnCoverClickAndroidViewViewOnClickListener = null;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.cn.daltelor.BookViewModel item = this.item;
    
        if ((dirtyFlags & 0x1fL) != 0) {
            // The listener is rebuilt only when the item was replaced or on a reset pass. With a
            // null item it stays null, and setOnClickListener(null) below removes the click
            // handler.
            if ((dirtyFlags & 0x12L) != 0 && item != null) {
                    // read CoverClickListener::withItem
                    itemVmOnCoverClickAndroidViewViewOnClickListener = ((coverClickListener == null) ? (coverClickListener = new CoverClickListener()) : coverClickListener).withItem(item);
            }
                Book itemBook = null;
                if(item != null) {
                    // read item.getBook()
                    itemBook = item.getBook();
                }
                // Registering the current book (or null) in slot 0 lets later bannerImages and
                // isOnline notices on it reach onBookChanged.
                updateRegistration(0, itemBook);
                if(itemBook != null) {
                    // When there is no item or book, both values stay null and setImageSizedOnline
                    // receives a null URL and a null online flag.
                    isOnline = itemBook.getIsOnline();
                    imageUrl = itemBook.getBannerImages();
                }
        }
    
        if ((dirtyFlags & 0x10L) != 0) {
            // The fixed 360 height is applied only on a reset pass, because no change callback
            // sets 0x10.
            binding.BindingAdapters.bindLayoutHeight(this.coverImage, 360f);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // Runs when the item is replaced or on reset (0x12), installing either the rebound
            // listener or null.
            this.coverImage.setOnClickListener(itemVmOnCoverClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x1fL) != 0) {
            // Any bit in 0x1f triggers this call. For example, an isOnline change alone (0x8)
            // still reads both book fields again and passes them together.
            image2.ImageBindingAdapters.setImageSizedOnline(this.coverImage, imageUrl, 1080, 360, isOnline);
        }
    }
    @NonNull
    public static ComicRecommendOneImageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/comic_recommend_one_image_0".equals(view.getTag())) {
            return new ComicRecommendOneImageBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    public static class CoverClickListener implements android.view.View.OnClickListener{
            private BookViewModel value;
            public CoverClickListener withItem(BookViewModel value) {
                this.value = value;
                // Returning null for a null item makes setOnClickListener remove the handler,
                // instead of installing a listener with no target.
                return value == null ? null : this;
            }
            @Override
            public void onClick(android.view.View arg0) {
                // Passes the clicked view through to the item's handler.
                this.value.onCoverClick(arg0); 
            }
        }
    
}
