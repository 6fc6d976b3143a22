/*
 * Binds one long-image comic update card to a BookViewModel and the Book that the model exposes.
 * setItem or an observed property change sets bits in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits, re-reads only the Book getters whose masks
 * match, and pushes the values into the views. The view model is observed through registration
 * slot 1 and its current Book through slot 0. The book slot is re-pointed on each pass so that the
 * changes of a newly returned book are heard. A full pass also applies fixed colours, cover height
 * and the card background.
 */
package com.cn.solvilio.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.daltelor.BookViewModel;
import com.cn.zenvenia.R;
import com.facebook.drawee.view.SimpleDraweeView;

import binding.BindingAdapters;
import image2.ImageBindingAdapters;
import model.Book;

public class ComicUpdateLongImageItemBinding extends ViewDataBinding {
    
    private static final @Nullable IncludedLayouts sIncludes = null;
    private static final @Nullable SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // name_layout is found by its resource id and lands at index 8 of the mapped views; the
        // other eight views are found by their binding tags.
        sViewsWithIds.put(R.id.name_layout, 8);
    }
    // views
    public final TextView authorNameView;
    public final SimpleDraweeView coverImage;
    private final CardView cardView;
    private final ImageView badgeImage;
    private final TextView introductionView;
    private final TextView chapterUpdateView;
    private final TextView actionView;
    public final TextView nameView;
    public final LinearLayout nameLayout;

    // variables
    private BookViewModel comicItemVM;

    // runtime values
    private ComicItemClickListener clickListener;
    /**
     * Pending-work bits, read and written only under the instance lock: 0x1 book, 0x2 item, 0x4
     * images, 0x8 isAppear, 0x10 introduction, 0x20 chapterUpdateInfo, 0x40 name, 0x80 authorName,
     * 0x100 full pass. Starting at -1 means every bit is set until the constructor's invalidateAll
     * replaces the value.
     */
    private long mDirtyFlags = -1;

    // listener pointer class
    public static class ComicItemClickListener implements android.view.View.OnClickListener{
    // listener
    private com.cn.daltelor.BookViewModel item;

    @Override
    public void onClick(android.view.View arg0) {
        // Forwards the card click to whatever model withItem last stored.
        this.item.onDetailClick(arg0);
    }
    /**
     * Returns null for a null model, so the card ends up with no click listener instead of one
     * that would call onDetailClick on null.
     */
    public ComicItemClickListener withItem(com.cn.daltelor.BookViewModel item) {
        this.item = item;
        return item == null ? null : this;
    }
}

    public ComicUpdateLongImageItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        
        // 2 is the number of observable slots: 0 for the Book and 1 for the BookViewModel.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.authorNameView = (TextView)bindings[6];
        // Clearing the binding tag after lookup leaves the view's tag free; nameLayout is not
        // cleared because it was found by id, not by tag.
        this.authorNameView.setTag(null);
        this.coverImage = (SimpleDraweeView)bindings[1];
        this.coverImage.setTag(null);
        this.cardView = (CardView)bindings[0];
        this.cardView.setTag(null);
        this.badgeImage = (ImageView)bindings[2];
        this.badgeImage.setTag(null);
        this.introductionView = (TextView)bindings[3];
        this.introductionView.setTag(null);
        this.chapterUpdateView = (TextView)bindings[4];
        this.chapterUpdateView.setTag(null);
        this.actionView = (TextView)bindings[7];
        this.actionView.setTag(null);
        this.nameView = (TextView)bindings[5];
        this.nameView.setTag(null);
        this.nameLayout = (LinearLayout)bindings[8];
        setRootTag(root);
        // Schedules the first full bind so that the views are filled before any item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 on its own is enough to refresh every view, because each mask in
                // executeBindings includes 0x100.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * True while any bit is pending; executeBindings resets the flags to 0, which makes this false
     * again.
     */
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // BR.item is the property id of the item variable, the same id fired by
            // notifyPropertyChanged in setItem.
            if (BR.item == variableId) {
                setItem((BookViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setItem(@Nullable BookViewModel Item) {
        // Moves slot 1's observer to the new model; a null model just drops the old observer.
        updateRegistration(1, Item);
        this.comicItemVM = Item;
        synchronized(this) {
            // 0x2 is part of every view mask, so a new item refreshes all of the bound text,
            // images and listeners.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration, so slot 0 events come from the
        // Book and slot 1 events from the model.
        switch (localFieldId) {
            case 0 :
                return onChangeBook((Book) object, fieldId);
            case 1 :
                return onChangeItem((BookViewModel) object, fieldId);
        }
        return false;
    }
    // property ids: BR.images images, BR.isAppear isAppear, BR.introduction introduction, BR.chapterUpdateInfo chapterUpdateInfo, BR.name name, BR.authorName authorName
    private boolean onChangeBook(Book book, int fieldId) {
        // Field id 0 means the whole object reported a change, so it marks the book bit that every
        // book-derived mask contains.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.images) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.isAppear) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.introduction) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.chapterUpdateInfo) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.authorName) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    // property id BR.book is the item's book
    private boolean onChangeItem(BookViewModel ComicItemVM, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                // A whole-model change marks the item bit, which re-reads the book and the
                // category text alike.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.book) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared in one locked step, so a change that arrives while views
        // are being set keeps its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String chapterUpdateInfo = null;
        java.lang.String authorName = null;
        java.lang.String images = null;
        ComicItemClickListener itemClickListener = null;
        com.cn.daltelor.BookViewModel ItemComicItemVM = comicItemVM;
        java.lang.String ItemActionText = null;
        java.lang.String name;
        int actionVisibility;
        java.lang.String introduction;
        int badgeVisibility;
        // Each later mask is its property bit plus 0x1, 0x2 and 0x100. For example 0x123 =
        // 0x100|0x20|0x2|0x1, so a full pass, a new item, a new book or a chapterUpdateInfo change
        // refresh the chapter text, while a lone name change (0x40) leaves it alone.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // 0x102 covers only the full pass and a new item; a Book property change never
            // rebuilds the click listener or the category label.
            if ((dirtyFlags & 0x102L) != 0) {
                // With a null model, itemClickListener stays null, so the card's click handler is
                // cleared.
                if (ItemComicItemVM != null) {
                    ComicItemClickListener listener;
                    // One listener object is created lazily and then reused; only its target model
                    // is swapped on each pass.
                    if (clickListener == null) {
                        listener = new ComicItemClickListener();
                        clickListener = listener;
                    } else {
                        listener = clickListener;
                    }
                    itemClickListener = listener.withItem(ItemComicItemVM);
                    ItemActionText = ItemComicItemVM.getCategoryText();
                }
                boolean actionTextEmpty = TextUtils.isEmpty(ItemActionText);
                if ((dirtyFlags & 0x102L) != 0) {
                    if (actionTextEmpty) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                // 8 is View.GONE and 0 is View.VISIBLE, so the action label is hidden when the
                // category text is null or empty.
                actionVisibility = actionTextEmpty ? 8 : 0;
            } else {
                itemClickListener = null;
                actionVisibility = 0;
                ItemActionText = null;
            }
            Book book;
            if (ItemComicItemVM != null) {
                book = ItemComicItemVM.getBook();
            } else {
                book = null;
            }
            // Re-registers slot 0 on every outer pass so that the observer follows the book the
            // model currently returns; a null book removes it.
            updateRegistration(0, book);
            if ((dirtyFlags & 0x123L) != 0 && book != null) {
                chapterUpdateInfo = book.getChapterUpdateInfo();
            }
            // Example: a Book firing BR.authorName sets 0x80, and 0x80 & 0x183 is non-zero, so
            // only the author text is read and set.
            if ((dirtyFlags & 0x183L) != 0 && book != null) {
                authorName = book.getAuthorName();
            }
            if ((dirtyFlags & 0x107L) != 0 && book != null) {
                images = book.getImages();
            }
            if ((dirtyFlags & 0x113L) != 0 && book != null) {
                introduction = book.getIntroduction();
            } else {
                introduction = null;
            }
            if ((dirtyFlags & 0x10bL) != 0) {
                // A null book counts as 0, so the badge stays visible; only an isAppear value of
                // exactly 1 hides it.
                boolean appear = ((book != null) ? book.getIsAppear() : 0) == 1;
                if ((dirtyFlags & 0x10bL) != 0) {
                    if (appear) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                badgeVisibility = appear ? 8 : 0;
            } else {
                badgeVisibility = 0;
            }
            if ((dirtyFlags & 0x143L) != 0 && book != null) {
                name = book.getName();
            } else {
                name = null;
            }
        } else {
            itemClickListener = null;
            badgeVisibility = 0;
            ItemActionText = null;
            name = null;
            images = null;
            actionVisibility = 0;
            introduction = null;
            authorName = null;
            chapterUpdateInfo = null;
        }
        if ((dirtyFlags & 0x183L) != 0) {
            TextViewBindingAdapter.setText(this.authorNameView, authorName);
        }
        // 0x100 is set only by invalidateAll, so these fixed styling values are applied on full
        // passes and not on every item change.
        if ((dirtyFlags & 0x100L) != 0) {
            this.authorNameView.setTextColor(-10066330);
            BindingAdapters.bindLayoutHeight(this.coverImage, 456.0F);
            ViewBindingAdapter.setBackground(this.cardView, Converters.convertColorToDrawable(-1));
            this.introductionView.setTextColor(-1);
            this.actionView.setTextColor(-10066330);
            this.nameView.setTextColor(-13421773);
        }
        if ((dirtyFlags & 0x107L) != 0) {
            // The images string and the 1080 by 510 size go to the project's image adapter; this
            // runs on a full pass, a new item or book, or an images change.
            ImageBindingAdapters.setImageSized(this.coverImage, images, 1080, 510);
        }
        if ((dirtyFlags & 0x102L) != 0) {
            // A null itemClickListener here removes any earlier click handler from the card.
            this.cardView.setOnClickListener(itemClickListener);
            TextViewBindingAdapter.setText(this.actionView, ItemActionText);
            this.actionView.setVisibility(actionVisibility);
        }
        if ((dirtyFlags & 0x10bL) != 0) {
            this.badgeImage.setVisibility(badgeVisibility);
        }
        if ((dirtyFlags & 0x113L) != 0) {
            TextViewBindingAdapter.setText(this.introductionView, introduction);
        }
        if ((dirtyFlags & 0x123L) != 0) {
            TextViewBindingAdapter.setText(this.chapterUpdateView, chapterUpdateInfo);
        }
        if ((dirtyFlags & 0x143L) != 0) {
            TextViewBindingAdapter.setText(this.nameView, name);
        }
    }

    public static @NonNull ComicUpdateLongImageItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; any other view makes bind throw before
        // the constructor runs.
        if (!"layout/comic_update_long_image_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicUpdateLongImageItemBinding(bindingComponent, view);
    }

}
