/*
 * Binds a BookItemViewModel to a ranking card that shows the book title, category text and update
 * text, and opens the book when the card is clicked. The item is watched in slot 1 and its book in
 * slot 0. setItem and the change callbacks only set bits in mDirtyFlags, and executeBindings later
 * consumes those bits and updates the affected text views. A fixed background color, text colors
 * and the click listener are set only on a full refresh.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cn.zenvenia.R;

public class NovelLinearRankItemBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The cover container, cover and rank icon are found by resource id at indices 5 to 7. These
     * bindings never set them, so their tags are not cleared.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    // views
    @NonNull
    public final android.view.View background;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView cover;
    @NonNull
    public final android.widget.ImageView rankIcon;
    @NonNull
    private final android.support.v7.widget.CardView cardView;
    @NonNull
    private final android.widget.TextView subtitle;
    @NonNull
    private final android.widget.TextView tags;
    @NonNull
    public final android.widget.RelativeLayout coverContainer;
    @NonNull
    public final android.widget.TextView name;
    private com.cn.daltelor.BookItemViewModel mItem;
    // listeners
    private final android.view.View.OnClickListener mCallback;

    // runtime
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.rl_cover, 5);
        sViewsWithIds.put(R.id.cover, 6);
        sViewsWithIds.put(R.id.icon_rank_home, 7);
    }

    public NovelLinearRankItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 2 is the number of observed slots: 0 for the book and 1 for the item.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.background = (android.view.View) bindings[4];
        this.background.setTag(null);
        this.cover = (com.facebook.drawee.view.SimpleDraweeView) bindings[6];
        this.rankIcon = (android.widget.ImageView) bindings[7];
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.subtitle = (android.widget.TextView) bindings[2];
        this.subtitle.setTag(null);
        this.tags = (android.widget.TextView) bindings[3];
        this.tags.setTag(null);
        this.coverContainer = (android.widget.RelativeLayout) bindings[5];
        this.name = (android.widget.TextView) bindings[1];
        this.name.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Bits are 0x1 for the whole book, 0x2 for the item, 0x4 for the book's name and 0x8 for a
     * full refresh. Assigning 0x8 is enough because both data masks, 0xf and 0xa, contain it.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // Registers the new item in slot 1, then marks 0x2 so that title, category and update text
        // are all read again.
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
     * Only a whole-book change (id 0) and a name change are handled. Other book properties return
     * false and cause no rebind, because the card shows nothing else from the book.
     */
    private boolean onChangeBook(model.Book Book, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // name
        else if (fieldId == BR.name) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
     * Worked case: a name change gives the mask 0x4. 0x4 & 0xf is non-zero, so the book is read
     * and the title is set. 0x4 & 0xa is zero, so category and update text are not rebuilt.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String itemBookName = null;
        java.lang.String itemCategoryText = null;
        android.text.SpannableStringBuilder itemBuildUpdateText = null;
        com.cn.daltelor.BookItemViewModel item = null;
        model.Book itemBook = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        item = mItem;
        if ((0xfL & dirtyFlags) != 0) {

                itemBook = null;
                if (item != null) {
                    // read item.book
                    itemBook = item.book;
                }
                // Re-registering slot 0 on every pass follows a replaced book and drops the
                // listener when the book becomes null.
                updateRegistration(0, itemBook);


                // The name has no mask of its own: any dirty bit reads it again, and a null book
                // leaves it null.
                if (itemBook != null) {
                    // read item.book.name
                    itemBookName = itemBook.getName();
                }
            // Category and update text come from the item only, so they refresh on setItem, on
            // item notifications or on a full refresh.
            if ((0xaL & dirtyFlags) != 0) {
                if (item != null) {
                    // read item.categoryText
                    itemCategoryText = item.getCategoryText();
                    // read item.buildUpdateText()
                    itemBuildUpdateText = item.buildUpdateText();
                }
            }
        }
        // Applied only on full refreshes; later data changes never touch these colors or the
        // listener.
        if ((0x8L & dirtyFlags) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.background, android.databinding.adapters.Converters.convertColorToDrawable(-174745));
            this.cardView.setOnClickListener(mCallback);
            this.subtitle.setTextColor(-6710887);
            this.tags.setTextColor(-6710887);
            this.name.setTextColor(-13421773);
        }
        if ((0xaL & dirtyFlags) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, itemCategoryText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tags, itemBuildUpdateText);
        }
        // Uses the same 0xf mask as the read above, so the title is set on every pass that has any
        // bit set.
        if ((0xfL & dirtyFlags) != 0) {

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



        // The item is taken when the click happens; with no item bound the click is ignored.
        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {




            item.openBook();
        }
    }
    @NonNull
    public static NovelLinearRankItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root whose tag is not this layout's marker string causes a RuntimeException that names
        // the tag found.
        if (!"layout/novel_linear_rank_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NovelLinearRankItemBinding(bindingComponent, view);
    }
}
