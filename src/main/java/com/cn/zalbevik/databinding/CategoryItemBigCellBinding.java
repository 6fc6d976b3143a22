/*
 * Binds a large book card to a BookCellViewModel. The name, introduction, read count, category tag
 * and author line come from the cell model and its book, and a click on the card opens the detail
 * through the model. The model sits in observable slot 0 and its book in slot 1. Book property
 * changes map to their own dirty bits, so only the matching text views are rewritten.
 * executeBindings takes the collected bits, computes the values they cover, and applies each one
 * under the same mask it was computed with.
 */
package com.cn.zalbevik.databinding;

import com.cn.zalbevik.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cn.zalbevik.category.BookCellViewModel;

/**
 * Implements the click callback interface so that the listener created with source id 1 calls back
 * into _internalCallbackOnClick.
 */
public class CategoryItemBigCellBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The cover is located by its id and stored at index 7 of the mapped views; no expression
        // in this binding writes to it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.cn.zenvenia.R.id.cover, 7);
    }
    // views
    @NonNull
    private final android.support.v7.widget.CardView cardView;
    @NonNull
    public final android.widget.TextView tagText;
    @NonNull
    public final android.widget.TextView readCountText;
    @NonNull
    public final android.widget.TextView authorText;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView introText;
    @NonNull
    private final android.view.View divider;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView coverImage;

    @Nullable
    private final android.view.View.OnClickListener clickListener;
    // variables
    @Nullable
    private BookCellViewModel mItem;
    /**
     * Bits are 0x1 the cell model, 0x2 its book object, 0x4 book name, 0x8 introduction, 0x10 read
     * quantity, and 0x20 full invalidation. The field starts at -1 until the constructor's
     * invalidateAll sets it to 0x20.
     */
    private long mDirtyFlags = -1;

    public CategoryItemBigCellBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observable slots: the cell model (0) and its book (1).
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.tagText = (android.widget.TextView) bindings[5];
        this.tagText.setTag(null);
        // No tag reset here, because the cover was found by id rather than by a binding tag.
        this.coverImage = (com.facebook.drawee.view.SimpleDraweeView) bindings[7];
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.divider = (android.view.View) bindings[6];
        this.divider.setTag(null);
        this.readCountText = (android.widget.TextView) bindings[4];
        this.readCountText.setTag(null);
        this.authorText = (android.widget.TextView) bindings[2];
        this.authorText.setTag(null);
        this.nameText = (android.widget.TextView) bindings[1];
        this.nameText.setTag(null);
        this.introText = (android.widget.TextView) bindings[3];
        this.introText.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 alone is part of every mask below, so it refreshes every view, plus the
            // constant colours and the click listener.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        if (BR.item == variableId) {
            setItem((BookCellViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable BookCellViewModel Item) {
        // Slot 0 watches the model itself; a null or different model drops the listener on the
        // previous one.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        // This only schedules the rebind; the views change on the next executeBindings.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the updateRegistration slots; a true result asks the base class for a
        // rebind, and an unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.cn.zalbevik.category.BookCellViewModel) object, fieldId);
            case 1 :
                return onChangeItemBook((model.Book) object, fieldId);
        }
        return false;
    }

    // field id 0 stands for a change of the whole object
    private boolean onChangeItem(BookCellViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Book properties set separate bits: name (0x4) rewrites only the name, introduction (0x8)
     * only the introduction, and read quantity (0x10) only the count text. Any other property
     * returns false and triggers nothing.
     */
    private boolean onChangeItemBook(model.Book ItemBook, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.introduction) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.readQuantity) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a change reported during this
            // pass sets fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTitle = null;
        java.lang.String readCountLabel = null;
        int readCountVisibility = 0;
        int itemTagVisibility = 0;
        java.lang.String itemBookIntroduction = null;
        java.lang.String itemBookName = null;
        com.cn.zalbevik.category.BookCellViewModel item = mItem;
        model.Book itemBook = null;
        java.lang.String itemAuthor = null;

        // Any bit in 0x3f re-reads the book and re-registers slot 1. When the model or its book is
        // null, this drops the listener on the previous book.
        if (((dirtyFlags & 0x3fL) != 0)) {
            if (item != null) {
                itemBook = item.book;
            }
            updateRegistration(1, itemBook);

            // 0x27 means invalidation, a new model, a new book, or a name change.
            if (((dirtyFlags & 0x27L) != 0) && itemBook != null) {
                itemBookName = itemBook.getName();
            }
            if (((dirtyFlags & 0x2bL) != 0) && itemBook != null) {
                itemBookIntroduction = itemBook.getIntroduction();
            }
            if (((dirtyFlags & 0x23L) != 0)) {
                // isBookReadable receives the book even when it is null. The count is shown (0)
                // when it returns true and removed from layout (8) otherwise.
                boolean itemBookHasReadQuantity = utils.NumberUtils.isBookReadable(itemBook);
                if (((dirtyFlags & 0x23L) != 0)) {
                    if (itemBookHasReadQuantity) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                readCountVisibility = ((itemBookHasReadQuantity) ? (0) : (8));
            }
            if (((dirtyFlags & 0x33L) != 0)) {
                // 0x33 includes the read-quantity bit; without a book, formatCount receives null.
                readCountLabel = utils.NumberUtils.formatCount(itemBook != null ? itemBook.getReadQuantity() : null);
            }
            // The category text and author line come from model methods, so they are re-read only
            // for a new model or on full invalidation, not on book property changes.
            if (((dirtyFlags & 0x21L) != 0)) {
                if (item != null) {
                    itemTitle = item.getCategoryText();
                    itemAuthor = item.getAuthorAndUpdate();
                }
                // TextUtils.isEmpty is true for null or "", so a missing model or a blank category
                // hides the tag. For example, getCategoryText() returning "" gives visibility 8.
                boolean itemTitleEmpty = android.text.TextUtils.isEmpty(itemTitle);
                if (((dirtyFlags & 0x21L) != 0)) {
                    if (itemTitleEmpty) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                itemTagVisibility = ((itemTitleEmpty) ? (8) : (0));
            }
        }
        if (((dirtyFlags & 0x21L) != 0)) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tagText, itemTitle);
            this.tagText.setVisibility(itemTagVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.authorText, itemAuthor);
        }
        // The constant colours and the card's click listener depend on no variable, so they are
        // set only on full invalidation.
        if (((dirtyFlags & 0x20L) != 0)) {
            this.tagText.setTextColor(0xFF999999);
            this.cardView.setOnClickListener(clickListener);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.divider, android.databinding.adapters.Converters.convertColorToDrawable(0xFFE6E6E6));
            this.readCountText.setTextColor(0xFFFD5567);
            this.authorText.setTextColor(0xFF666666);
            this.nameText.setTextColor(0xFF333333);
            this.introText.setTextColor(0xFF999999);
        }
        if (((dirtyFlags & 0x33L) != 0)) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.readCountText, readCountLabel);
        }
        // The visibility mask 0x23 lacks the read-quantity bit, so a read-quantity change updates
        // the text but keeps the current visibility.
        if (((dirtyFlags & 0x23L) != 0)) {
            this.readCountText.setVisibility(readCountVisibility);
        }
        if (((dirtyFlags & 0x27L) != 0)) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, itemBookName);
        }
        if (((dirtyFlags & 0x2bL) != 0)) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.introText, itemBookIntroduction);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View view) {
        // mItem is read at click time, so the click opens the detail for whichever model is bound
        // then; with no model nothing happens.
        com.cn.zalbevik.category.BookCellViewModel item = mItem;

        boolean hasItem = (item != null);
        if (hasItem) {
            item.openDetail();
        }
    }
    @NonNull
    public static CategoryItemBigCellBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; otherwise a RuntimeException reports the tag that
        // was found.
        if (!"layout/novel_category_item_big_cell_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CategoryItemBigCellBinding(bindingComponent, view);
    }
}
