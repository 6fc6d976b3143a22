/*
 * Binds a BookItemViewModel to a search-result row that shows a highlighted name, author text,
 * category summary, introduction and read count, and opens the book on click. Here the item is
 * watched in slot 0 and its book in slot 1. Change callbacks and setItem only set bits, and
 * executeBindings recomputes each value whose mask meets the consumed bits. Summary visibility
 * follows whether the category text is empty, and read-count visibility follows whether the book
 * is readable.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cn.zenvenia.R;

import utils.NumberUtils;

public class NovelLinearSearchItemBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the cover is found by resource id, at index 7; its tag is left in place.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    // views
    @NonNull
    public final android.widget.TextView summary;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView cover;
    @NonNull
    private final android.widget.LinearLayout container;
    @NonNull
    private final android.view.View divider;
    @NonNull
    public final android.widget.TextView readCount;
    @NonNull
    public final android.widget.TextView tags;
    @NonNull
    public final android.widget.TextView subtitle;
    @NonNull
    public final android.widget.TextView introduction;
    private com.cn.daltelor.BookItemViewModel mItem;
    // listeners
    private final android.view.View.OnClickListener mCallback;

    // runtime
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.cover, 7);
    }

    public NovelLinearSearchItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 2 is the number of observed slots; the order is the reverse of the other rows,
        // with 0 for the item and 1 for the book.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.summary = (android.widget.TextView) bindings[5];
        this.summary.setTag(null);
        this.cover = (com.facebook.drawee.view.SimpleDraweeView) bindings[7];
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.divider = (android.view.View) bindings[6];
        this.divider.setTag(null);
        this.readCount = (android.widget.TextView) bindings[4];
        this.readCount.setTag(null);
        this.tags = (android.widget.TextView) bindings[2];
        this.tags.setTag(null);
        this.subtitle = (android.widget.TextView) bindings[1];
        this.subtitle.setTag(null);
        this.introduction = (android.widget.TextView) bindings[3];
        this.introduction.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Bits are 0x1 for the item, 0x2 for the whole book, 0x4 for introduction, 0x8 for
     * readQuantity and 0x10 for a full refresh. Every mask in executeBindings contains 0x10, so
     * assigning it alone redraws the row.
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
            // Only variable id BR.item is accepted here, where the other rows accept 244. Any other id
            // returns false and leaves mItem unchanged.
            if (BR.item == variableId) {
                setItem((com.cn.daltelor.BookItemViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setItem(@Nullable com.cn.daltelor.BookItemViewModel Item) {
        // Slot 0 is the item here, so setItem registers in slot 0 and marks 0x1.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case 0 goes to the item and case 1 to the book, matching the slots passed to
        // updateRegistration.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.cn.daltelor.BookItemViewModel) object, fieldId);
            case 1 :
                return onChangeBook((model.Book) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.cn.daltelor.BookItemViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Name changes are not handled here because the subtitle is built from the item's
     * buildNameHighlight. Only whole-book, introduction and readQuantity changes mark bits.
     */
    private boolean onChangeBook(model.Book Book, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // introduction
        else if (fieldId == BR.introduction) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // readQuantity
        else if (fieldId == BR.readQuantity) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Masks are 0x11 for item-derived texts, 0x17 for introduction, 0x1b for read-count text and
     * 0x13 for read-count visibility. Example: an introduction change gives the mask 0x4; 0x4 &
     * 0x17 is non-zero and 0x4 & 0x1b is zero, so only the introduction is set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        android.text.SpannableStringBuilder itemBuildAuthorText = null;
        android.text.SpannableStringBuilder itemBuildNameHighlight = null;
        java.lang.String itemCategoryText = null;
        boolean javaLangStringItemCategoryTextEmpty = false;
        int itemCategoryTextEmptyViewGONEViewVISIBLE = 0;
        com.cn.daltelor.BookItemViewModel item = null;
        java.lang.String itemBookReadQuantity = null;
        java.lang.String itemBookIntroduction = null;
        int itemBookReadableViewViewVISIBLEViewGONE = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        item = mItem;


        if ((0x1fL & dirtyFlags) != 0) {
            // Author text, name highlight and category text come from the item only, so a change
            // inside the book does not rebuild them.
            if ((0x11L & dirtyFlags) != 0) {
                if (item != null) {
                    // read item.buildAuthorText()
                    itemBuildAuthorText = item.buildAuthorText();
                    // read item.buildNameHighlight()
                    itemBuildNameHighlight = item.buildNameHighlight();
                    // read item.categoryText
                    itemCategoryText = item.getCategoryText();
                }
                // read androidtextTextUtils.isEmpty(item.categoryText)

                javaLangStringItemCategoryTextEmpty = android.text.TextUtils.isEmpty(itemCategoryText);
                if((dirtyFlags & 0x11L) != 0) {
                    if(javaLangStringItemCategoryTextEmpty) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                // read androidtextTextUtils.isEmpty(item.categoryText) ? View.GONE : View.VISIBLE
                itemCategoryTextEmptyViewGONEViewVISIBLE = (javaLangStringItemCategoryTextEmpty) ? (View.GONE) : (View.VISIBLE);
            }

                // The book is read and re-registered whenever any bit is set, before the finer
                // masks select what to recompute.
                model.Book itemBook = null;
                if (item != null) {
                    // read item.book
                    itemBook = item.book;
                }
                updateRegistration(1, itemBook);


                if ((0x17L & dirtyFlags) != 0) {
                    if (itemBook != null) {
                        // read item.book.introduction
                        itemBookIntroduction = itemBook.getIntroduction();
                    }
                }
                // With no book, null is passed to the formatter in place of the read quantity.
                if ((0x1bL & dirtyFlags) != 0) {
                    // read NumberUtils.formatCountWithUnit(item.book.readQuantity)
                    itemBookReadQuantity = NumberUtils.formatCountWithUnit(itemBook != null ? itemBook.getReadQuantity() : null);
                }
            // Readability is checked again only when the book, the item or a full refresh is
            // involved, not for introduction or readQuantity changes.
            if ((0x13L & dirtyFlags) != 0) {
                // read NumberUtils.isBookReadable(item.book)
                boolean itemBookReadable = NumberUtils.isBookReadable(itemBook);
                if((dirtyFlags & 0x13L) != 0) {
                    if(itemBookReadable) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                // read item.book readable? View.VISIBLE : View.GONE
                itemBookReadableViewViewVISIBLEViewGONE = (itemBookReadable) ? (View.VISIBLE) : (View.GONE);
            }
        }
        // Summary text and visibility are set together. Null or empty category text gives GONE;
        // any other text gives VISIBLE.
        if ((0x11L & dirtyFlags) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.summary, itemCategoryText);
            this.summary.setVisibility(itemCategoryTextEmptyViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tags, itemBuildAuthorText);
            // The subtitle takes the item's name highlight, not the book's plain name.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, itemBuildNameHighlight);
        }
        // Colors, the divider background and the click listener are applied only on a full
        // refresh.
        if ((0x10L & dirtyFlags) != 0) {

            this.summary.setTextColor(-6710887);
            this.container.setOnClickListener(mCallback);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.divider, android.databinding.adapters.Converters.convertColorToDrawable(-1644826));
            this.readCount.setTextColor(-174745);
            this.tags.setTextColor(-10066330);
            this.subtitle.setTextColor(-13421773);
            this.introduction.setTextColor(-6710887);
        }
        if ((0x1bL & dirtyFlags) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.readCount, itemBookReadQuantity);
        }
        if ((0x13L & dirtyFlags) != 0) {

            this.readCount.setVisibility(itemBookReadableViewViewVISIBLEViewGONE);
        }
        if ((0x17L & dirtyFlags) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.introduction, itemBookIntroduction);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int callbackArg_0, android.view.View callbackArg_1) {
        // item
        com.cn.daltelor.BookItemViewModel item = mItem;
        // item != null
        boolean itemJavaLangObjectNull = false;



        // Uses the item bound at click time and does nothing without one; the callback id and the
        // view are not used.
        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {




            item.openBook();
        }
    }
    @NonNull
    public static NovelLinearSearchItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root's tag must be this layout's marker string; any other tag makes bind throw a
        // RuntimeException that shows it.
        if (!"layout/novel_linear_search_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NovelLinearSearchItemBinding(bindingComponent, view);
    }
}
