/*
 * Binds one BookItemViewModel to a card with a cover image and a title, and turns a click on the
 * card into item.openBook(). Changes reach the views through a bit mask: setItem and the change
 * callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears that mask and refreshes only the views whose bits are set. The item and its book are
 * watched through registration slots 1 and 0, and the book slot is re-pointed on every binding
 * pass so that a replaced book is followed.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import binding.BindingAdapters;
import image2.ImageBindingAdapters;

/**
 * Implementing the click Listener lets one OnClickListener object, mCallback, send card clicks
 * back into this binding through _internalCallbackOnClick.
 */
public class NovelGrid4ItemBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView cover;
    @NonNull
    public final android.support.v7.widget.CardView cardView;
    @NonNull
    public final android.widget.TextView name;
    /**
     * The bound view model may be null; then the title and image are bound with null values and
     * clicks do nothing.
     */
    private com.cn.daltelor.BookItemViewModel mItem;
    // listeners
    private final android.view.View.OnClickListener mCallback;

    // runtime
    private long mDirtyFlags = -1;

    public NovelGrid4ItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 2 is the number of observed slots: slot 0 holds the item's book and slot 1 the
        // item, matching the switch in onFieldChange.
        super(bindingComponent, root, 2);
        // Collects the 3 views into an array by index; each one's tag is cleared to null once the
        // view is stored.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.cover = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.cover.setTag(null);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.name = (android.widget.TextView) bindings[2];
        this.name.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Bits in mDirtyFlags are 0x1 for the whole book, 0x2 for the item, 0x4 for verticalImages,
     * 0x8 for name and 0x10 for a full refresh. The flags are assigned rather than ORed, which is
     * enough because every mask tested in executeBindings contains 0x10.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (BR.item == variableId) {
                setItem((com.cn.daltelor.BookItemViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setItem(@Nullable com.cn.daltelor.BookItemViewModel Item) {
        // Registers the new item in slot 1 before storing it, so the item's own change
        // notifications reach onChangeItem. Bit 0x2 then forces the book, title and image to be
        // read again.
        updateRegistration(1, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBook((model.Book) object, fieldId);
            case 1 :
                return onChangeItem((com.cn.daltelor.BookItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 means the whole book changed and sets 0x1, which every book mask covers. Name and
     * verticalImages set narrower bits, and any other property id returns false and requests no
     * rebind.
     */
    private boolean onChangeBook(model.Book Book, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // verticalImages
        else if (fieldId == BR.verticalImages) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // name
        else if (fieldId == BR.name) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem(com.cn.daltelor.BookItemViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Worked case: if only the book's name changes, the mask is 0x8. 0x8 & 0x1f is non-zero, so
     * the book is read again. 0x8 & 0x1b is non-zero, so the title is set. 0x8 & 0x17 is zero, so
     * the image is not reloaded.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String itemBookVerticalImages = null;
        java.lang.String itemBookName = null;
        // Reading and clearing the mask under the lock keeps any bits set by another thread during
        // this pass for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cn.daltelor.BookItemViewModel item = mItem;
        if ((0x1fL & dirtyFlags) != 0) {

                model.Book itemBook = null;
                if (item != null) {
                    // read item.book
                    itemBook = item.book;
                }
                // Registering on every pass moves the listener to whatever book the item holds
                // now, or removes it when the book is null.
                updateRegistration(0, itemBook);


                if ((0x1bL & dirtyFlags) != 0) {
                    if (itemBook != null) {
                        // read item.book.name
                        itemBookName = itemBook.getName();
                    }
                }
                if ((0x17L & dirtyFlags) != 0) {
                    if (itemBook != null) {
                        // read item.book.verticalImages
                        itemBookVerticalImages = itemBook.getVerticalImages();
                    }
                }
        }
        if ((0x17L & dirtyFlags) != 0) {

            // Passes the image source and the 237 by 345 size to the image adapter; a null book
            // passes a null source.
            ImageBindingAdapters.setImageSized(this.cover, itemBookVerticalImages, 237, 345);
        }
        // Bit 0x10 comes only from invalidateAll, so the fixed sizes, the click listener and the
        // text color are applied on full refreshes and not on data changes.
        if ((0x10L & dirtyFlags) != 0) {

            BindingAdapters.bindLayoutSize(this.cover, 237.0F, 345.0F);
            BindingAdapters.bindLayoutWidth(this.cardView, 237.0F);
            this.cardView.setOnClickListener(mCallback);
            this.name.setTextColor(-13421773);
        }
        if ((0x1bL & dirtyFlags) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, itemBookName);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int callbackArg_0, android.view.View callbackArg_1) {
        // item
        com.cn.daltelor.BookItemViewModel item = mItem;
        // item != null
        boolean itemJavaLangObjectNull = false;



        // mItem is read at click time, so the click acts on the item bound at that moment and is
        // ignored while none is bound. The callback id and the view arguments are not used.
        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {




            item.openBook();
        }
    }
    @NonNull
    public static NovelGrid4ItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root's tag must equal the layout marker string; otherwise a RuntimeException naming
        // the tag it found is thrown before any view is cast.
        if (!"layout/novel_grid4_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NovelGrid4ItemBinding(bindingComponent, view);
    }
}
