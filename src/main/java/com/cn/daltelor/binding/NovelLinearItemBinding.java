/*
 * Binds a BookItemViewModel to a list row showing title, author text, category summary,
 * introduction, read count and a divider, and calls item.openBook() when the row is clicked. Three
 * observables are watched in slots: the item's selected flag in 0, its book in 1 and the item
 * itself in 2. Their change callbacks and setItem only set bits in mDirtyFlags and request a
 * rebind. executeBindings then takes and clears the mask, recomputes only the values whose inputs
 * changed and pushes them to the views. When the item is selected, the divider is hidden and the
 * row is indented.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cn.zenvenia.R;

import binding.BindingAdapters;
import utils.NumberUtils;

public class NovelLinearItemBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views listed here are found by resource id rather than by tag. The cover lands at index 7
     * and, unlike the tagged views, keeps its tag.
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
    public final android.widget.TextView name;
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

    public NovelLinearItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 is the number of observed slots used by updateRegistration and
        // onFieldChange: 0 for selected, 1 for book and 2 for item.
        super(bindingComponent, root, 3);
        // Index 0 is the root container, indices 1 to 6 are the tagged views and index 7 is the
        // cover found by id.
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
        this.name = (android.widget.TextView) bindings[1];
        this.name.setTag(null);
        this.introduction = (android.widget.TextView) bindings[3];
        this.introduction.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Bits are 0x1 for the selected flag, 0x2 for the whole book, 0x4 for the item, 0x8 for name,
     * 0x10 for introduction, 0x20 for readQuantity and 0x40 for a full refresh. Assigning 0x40
     * alone refreshes every view because each view mask in executeBindings contains it.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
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
        // Registers the new item in slot 2 before storing it. Bit 0x4 makes the next pass read
        // selected, book, author text and category text again.
        updateRegistration(2, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSelected((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeBook((model.Book) object, fieldId);
            case 2 :
                return onChangeItem((com.cn.daltelor.BookItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Selected-flag notifications count only with field id 0. They mark 0x1, which feeds just the
     * padding and the divider.
     */
    private boolean onChangeSelected(android.databinding.ObservableBoolean Selected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-book change (id 0) marks 0x2, which every book-derived value depends on. Name,
     * introduction and readQuantity changes mark their own bits, so only one text view is
     * refreshed.
     */
    private boolean onChangeBook(model.Book Book, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        // introduction
        else if (fieldId == BR.introduction) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // readQuantity
        else if (fieldId == BR.readQuantity) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem(com.cn.daltelor.BookItemViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each mask lists the inputs of one value: 0x45 for padding and divider, 0x46 for read-count
     * visibility, 0x4e for name, 0x56 for introduction, 0x66 for read-count text and 0x44 for
     * category and author text. Example: a readQuantity change gives the mask 0x20, and 0x20 &
     * 0x66 is non-zero, so only the read-count text is recomputed and set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String itemBookName = null;
        float itemSelectedGetResourcesGetDimension0x0 = 0;
        android.text.SpannableStringBuilder itemBuildAuthorText = null;
        java.lang.String itemBookReadQuantity = null;
        java.lang.String itemBookIntroduction = null;
        java.lang.String itemCategoryText = null;
        int itemSelectedViewGONEViewVISIBLE = 0;
        boolean itemSelectedGet = false;
        boolean javaLangStringItemCategoryTextEmpty = false;
        int itemSelectedGetResourcesGetDimension0x0Int = 0;
        int itemBookReadableViewViewVISIBLEViewGONE = 0;
        com.cn.daltelor.BookItemViewModel item = null;
        android.databinding.ObservableBoolean itemSelected = null;
        int itemCategoryTextEmptyViewGONEViewVISIBLE = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        item = mItem;


        if ((0x7fL & dirtyFlags) != 0) {
                if ((0x45L & dirtyFlags) != 0) {
                    if (item != null) {
                        // read item.selected
                        itemSelected = item.selected;
                    }
                    // Follows the current selected flag. A null item or a null flag leaves slot 0
                    // unregistered, and the flag then reads as false.
                    updateRegistration(0, itemSelected);


                    if (itemSelected != null) {
                        // read item.selected.get()
                        itemSelectedGet = itemSelected.get();
                    }
                if((dirtyFlags & 0x45L) != 0) {
                    if(itemSelectedGet) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                }


                // read item.selected ? View.GONE : View.VISIBLE
                itemSelectedViewGONEViewVISIBLE = (itemSelectedGet) ? (View.GONE) : (View.VISIBLE);
                // read item.selected ? @dimen/main_padding_16 : 0
                itemSelectedGetResourcesGetDimension0x0 = ((itemSelectedGet) ? (container.getResources().getDimension(R.dimen.main_padding_16)) : (0));
                // getDimension returns a float number of pixels and the cast drops the fraction,
                // so 16.75 becomes a padding of 16. When not selected the padding is 0 and the
                // divider is VISIBLE.
                itemSelectedGetResourcesGetDimension0x0Int = (int) itemSelectedGetResourcesGetDimension0x0;
                }
            if ((0x7eL & dirtyFlags) != 0) {

                    model.Book itemBook = null;
                    if (item != null) {
                        // read item.book
                        itemBook = item.book;
                    }
                    // Re-pointing slot 1 on every pass makes name, introduction and readQuantity
                    // notifications come from the book the item holds now.
                    updateRegistration(1, itemBook);
                if ((0x46L & dirtyFlags) != 0) {

                    boolean itemBookReadableNumber = false;
                        // read item.book readable
                        itemBookReadableNumber = NumberUtils.isBookReadable(itemBook);
                    if((dirtyFlags & 0x46L) != 0) {
                        if(itemBookReadableNumber) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }


                    // read item.book readable? View.VISIBLE : View.GONE
                    itemBookReadableViewViewVISIBLEViewGONE = (itemBookReadableNumber) ? (View.VISIBLE) : (View.GONE);
                }


                if ((0x4eL & dirtyFlags) != 0) {
                    if (itemBook != null) {
                        // read item.book.name
                        itemBookName = itemBook.getName();
                    }
                }
                if ((0x56L & dirtyFlags) != 0) {
                    if (itemBook != null) {
                        // read item.book.introduction
                        itemBookIntroduction = itemBook.getIntroduction();
                    }
                }


                if ((0x66L & dirtyFlags) != 0) {


                    // read NumberUtils.formatCountWithUnit(item.book.readQuantity)
                    itemBookReadQuantity = NumberUtils.formatCountWithUnit(itemBook != null ? itemBook.getReadQuantity() : null);
                }
            }
            // Author and category text depend only on the item (0x4) or a full refresh. A change
            // inside the book does not rebuild them.
            if ((0x44L & dirtyFlags) != 0) {
                if (item != null) {
                    // read item.buildAuthorText()
                    itemBuildAuthorText = item.buildAuthorText();
                    // read item.categoryText
                    itemCategoryText = item.getCategoryText();
                }
                // read androidtextTextUtils.isEmpty(item.categoryText)

                javaLangStringItemCategoryTextEmpty = android.text.TextUtils.isEmpty(itemCategoryText);
                if((dirtyFlags & 0x44L) != 0) {
                    if(javaLangStringItemCategoryTextEmpty) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                // read androidtextTextUtils.isEmpty(item.categoryText) ? View.GONE : View.VISIBLE
                itemCategoryTextEmptyViewGONEViewVISIBLE = (javaLangStringItemCategoryTextEmpty) ? (View.GONE) : (View.VISIBLE);
            }
        }
        if ((0x44L & dirtyFlags) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.summary, itemCategoryText);
            this.summary.setVisibility(itemCategoryTextEmptyViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tags, itemBuildAuthorText);
        }
        // Text colors, the divider background and the click listener are applied only on full
        // refreshes from invalidateAll.
        if ((0x40L & dirtyFlags) != 0) {

            this.summary.setTextColor(-6710887);
            this.container.setOnClickListener(mCallback);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.divider, android.databinding.adapters.Converters.convertColorToDrawable(-1644826));
            this.readCount.setTextColor(-174745);
            this.tags.setTextColor(-10066330);
            this.name.setTextColor(-13421773);
            this.introduction.setTextColor(-6710887);
        }
        if ((0x45L & dirtyFlags) != 0) {

            // The padding is applied through the project's adapter, so a deselect resets it to 0
            // rather than leaving the old indent.
            BindingAdapters.bindPaddingLeft(this.container, itemSelectedGetResourcesGetDimension0x0Int);
            this.divider.setVisibility(itemSelectedViewGONEViewVISIBLE);
        }
        if ((0x66L & dirtyFlags) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.readCount, itemBookReadQuantity);
        }
        // Read-count text and visibility use different masks. A readQuantity change (0x20) updates
        // the number without checking readability again, while a new book or item (0x2 or 0x4)
        // does both.
        if ((0x46L & dirtyFlags) != 0) {

            this.readCount.setVisibility(itemBookReadableViewViewVISIBLEViewGONE);
        }
        if ((0x4eL & dirtyFlags) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, itemBookName);
        }
        if ((0x56L & dirtyFlags) != 0) {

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



        // The item is read at click time; with no item bound the click does nothing, and the
        // arguments are ignored.
        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {




            item.openBook();
        }
    }
    @NonNull
    public static NovelLinearItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root's tag must match this layout's marker string, or a RuntimeException showing the
        // actual tag is thrown.
        if (!"layout/novel_linear_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NovelLinearItemBinding(bindingComponent, view);
    }
}
