/*
 * Fills a book card from a BookViewModel and the Book it exposes. setComicItem or setVariable
 * registers the model in slot 0 and sets bit 0x1, and onFieldChange turns model and Book callbacks
 * into dirty bits. executeBindings takes and clears those bits, reads the Book again and registers
 * it in slot 1. It then rewrites only the cover, title or click listener that the bits call for.
 * The card width, cover size and title colour are set once, on the invalidateAll pass.
 */
package com.cn.solvilio.databinding;

import com.cn.pelvevel.BR;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cn.daltelor.BookViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import model.Book;

/**
 * Dirty bits: 0x1 the model, 0x2 the Book (swapped or wholly changed), 0x4 its vertical images,
 * 0x8 its name, 0x10 full invalidation.
 */
public class FourPerLineItemBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    private long dirtyFlags = -1L;
    @NonNull
    public final SimpleDraweeView coverImage;
    @NonNull
    public final android.support.v7.widget.CardView cardView;
    @NonNull
    public final android.widget.TextView titleText;

    public FourPerLineItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View view) {
        // Two observable slots, 0 the model and 1 its Book; three bound views, with the root card
        // at index 0.
        super(bindingComponent, view, 2);

        final Object[] bindings = this.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
        this.coverImage = (SimpleDraweeView) bindings[1];
        this.coverImage.setTag(null);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        this.requestRebind();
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
        boolean variableSet = true;
        // BR.comicItem is the only variable id this layout accepts; any other id returns false and changes
        // nothing.
        if (BR.comicItem == variableId) {
            setComicItem((BookViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setComicItem(@Nullable BookViewModel ComicItem) {
        // Registering first moves slot 0's listener off the previous model, so an old model cannot
        // mark this card dirty.
        updateRegistration(0, ComicItem);
        this.comicItem = ComicItem;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BR.comicItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeComicItem((BookViewModel) object, fieldId);
            case 1:
                return onChangeBook((Book) object, fieldId);
        }
        return false;
    }

    private boolean onChangeComicItem(BookViewModel ComicItem, int fieldId) {
        // Besides a whole-model change, the model's book property sets 0x2, the same bit as a
        // Book-wide change, so a swapped Book re-reads both the cover and the title.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.book) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBook(Book book, int fieldId) {
        // Each Book property keeps its own bit, so a name change does not reload the cover.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == BR.verticalImages) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.name) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Created once and retargeted on each model change.
     */
    private ItemClickListener listener;
    @Nullable
    private BookViewModel comicItem;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes during binding set bits for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String itemTitleBook = null;
        java.lang.String miniVerticalImagesBook = null;
        ItemClickListener itemClickListener = null;
        BookViewModel comicItem = this.comicItem;

        if ((dirtyFlags & 0x1fL) != 0) {


            // The click target only changes when the model does or on full invalidation.
            if ((dirtyFlags & 0x11L) != 0) {


                if (comicItem != null) {
                    if (listener == null) {
                        listener = new ItemClickListener();
                    }
                    itemClickListener = listener.setItem(comicItem);
                }
            }


            // Read on every pass that has any bit set, which keeps slot 1 on the Book of the
            // current model; a null model gives null.
            Book book = comicItem != null ? comicItem.getBook() : null;
            updateRegistration(1, book);

            // For example, a verticalImages change alone gives 0x4; 0x4 & 0x1b is 0, so the title
            // keeps its text, and only the 0x17 branches reload the cover at 237 by 345.
            if ((dirtyFlags & 0x1bL) != 0) {


                if (book != null) {
                    // read book.name
                    itemTitleBook = book.getName();
                }
            }
            if ((dirtyFlags & 0x17L) != 0) {


                if (book != null) {
                    // read book.verticalImages
                    miniVerticalImagesBook = book.getVerticalImages();
                }
            }
        }
        if ((dirtyFlags & 0x17L) != 0) {

            image2.ImageBindingAdapters.setImageSized(this.coverImage, miniVerticalImagesBook, 237, 345);
        }
        // Only the full pass applies the fixed card width, the cover size and the title colour.
        if ((dirtyFlags & 0x10L) != 0) {

            binding.BindingAdapters.bindLayoutSize(this.coverImage, 237.0F, 345.0F);
            binding.BindingAdapters.bindLayoutWidth(this.cardView, 237.0F);
            this.titleText.setTextColor(0xff333333);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // A null model leaves itemClickListener null, which clears the card's click handler.
            this.cardView.setOnClickListener(itemClickListener);
        }
        if ((dirtyFlags & 0x1bL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemTitleBook);
        }
    }

    @NonNull
    public static FourPerLineItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // only a view inflated from comic_base_four_per_line_item carries this tag
        if (!"layout/comic_base_four_per_line_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FourPerLineItemBinding(bindingComponent, view);
    }


    public static class ItemClickListener implements android.view.View.OnClickListener {
        private BookViewModel item;

        public ItemClickListener setItem(BookViewModel item) {
            this.item = item;
            // Null in gives null out, so no listener without a target is installed.
            return this.item == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // Passes the click and the clicked view to the current model's cover handler.
            item.onCoverClick(view);
        }
    }
}
