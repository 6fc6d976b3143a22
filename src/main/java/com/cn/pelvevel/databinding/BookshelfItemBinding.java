/*
 * Binds one bookshelf card to a BookshelfItemVM and its Book, keeping seven views in step with
 * observable fields. Setting the item, or a change notice from a registered observable, sets a bit
 * in dirtyFlags through onFieldChange and schedules a rebind. executeBindings then takes and
 * clears those bits under the lock and updates only the views whose masks intersect them.
 * Registration slots 0 to 6 each tie one observed object to one onChange method. executeBindings
 * re-registers them on each pass, so a replaced item or Book is watched instead of the old one.
 * bind builds an instance only for a root carrying this layout's tag.
 */
package com.cn.pelvevel.databinding;

import com.cn.pelvevel.BR;
import android.databinding.ObservableBoolean;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import binding.BindingAdapters;
import com.cn.pelvevel.BookshelfItemVM;
import com.facebook.drawee.view.SimpleDraweeView;

import model.Book;

public class BookshelfItemBinding extends ViewDataBinding {

    /**
     * No included layouts and no id-only views, so the seven tagged views returned by mapBindings
     * are all that is reached.
     */
    private static final IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds = null;

    public final SimpleDraweeView cover;

    public final ProgressBar downloadProgressBar;

    public final CardView card;

    @NonNull

    private final ImageView arrangeIcon;

    private final CheckBox selectCheckBox;

    private final TextView bookInfoText;

    public final TextView nameText;

    @Nullable
    private BookshelfItemVM item;

    /**
     * Created on first need in executeBindings and then reused for every later item.
     */
    private DownloadClickListener clickListener;

    /**
     * Pending-change bit set: 0x1 isArrange, 0x2 item, 0x4 isVisible, 0x8 isDownload, 0x10
     * isSelect, 0x20 isNewChapter, 0x40 book, 0x80 bookInfo, 0x100 downloadSize, 0x200
     * downloadProgress, 0x400 downloadStatus, 0x800 name, 0x1000 full refresh. The constructor's
     * invalidateAll replaces the -1 start value with 0x1000.
     */
    private long dirtyFlags = -1L;

    public BookshelfItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument gives seven observer slots, numbered 0 to 6 in updateRegistration and
        // onFieldChange. The 7 passed to mapBindings is the count of tagged views, indices 0 to 6
        // below.
        super(bindingComponent, root, 7);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewsWithIds);
        // Each view is taken from its index in the bindings array, and its tag is cleared once it
        // has served to locate the view.
        this.cover = (SimpleDraweeView) bindings[1];
        this.cover.setTag(null);
        this.downloadProgressBar = (ProgressBar) bindings[5];
        this.downloadProgressBar.setTag(null);
        this.card = (CardView) bindings[0];
        this.card.setTag(null);
        this.arrangeIcon = (ImageView) bindings[2];
        this.arrangeIcon.setTag(null);
        this.selectCheckBox = (CheckBox) bindings[3];
        this.selectCheckBox.setTag(null);
        this.bookInfoText = (TextView) bindings[4];
        this.bookInfoText.setTag(null);
        this.nameText = (TextView) bindings[6];
        this.nameText.setTag(null);
        setRootTag(root);
        // Queues the first full pass so every view gets its initial value.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Every mask tested in executeBindings contains 0x1000, so
            // this one bit makes every view update.
            dirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any change notice until the next executeBindings, which resets the field
            // to 0.
            return dirtyFlags != 0;
        }
    }

    /**
     * Only variable id BR.item (item) belongs to this layout; any other id is reported as not set by
     * returning false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((BookshelfItemVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable BookshelfItemVM item) {
        // Moves slot 1 to the new item, so its later notices reach onChangeItem.
        updateRegistration(1, item);
        this.item = item;
        synchronized (this) {
            // 0x2 is in every item-dependent mask, so the whole card is recomputed from the new
            // item.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 isArrange, 1 item, 2 isVisible,
        // 3 isDownload, 4 isSelect, 5 isNewChapter, 6 book. Returning true reports that a bit was
        // set and a rebind is needed. Unknown slots return false.
        switch (localFieldId) {
            case 0:
                return onChangeIsArrange((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeItem((BookshelfItemVM) object, fieldId);
            case 2:
                return onChangeIsVisible((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeIsDownload((ObservableBoolean) object, fieldId);
            case 4:
                return onChangeIsSelect((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeIsNewChapter((ObservableBoolean) object, fieldId);
            case 6:
                return onChangeBook((Book) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIsArrange(ObservableBoolean IsArrange, int fieldId) {
        // fieldId 0 is the whole-object notice, which is how an ObservableBoolean reports a new
        // value.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Besides a whole-item change, only bookInfo and book notices count. bookInfo sets 0x80, which
     * is in only the info-text mask. book sets 0x40, the same bit as a whole-Book change, so the
     * Book is fetched and re-registered.
     */
    private boolean onChangeItem(BookshelfItemVM Item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.bookInfo) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.book) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsVisible(ObservableBoolean IsVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsDownload(ObservableBoolean IsDownload, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsSelect(ObservableBoolean IsSelect, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsNewChapter(ObservableBoolean IsNewChapter, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each Book property has its own bit. For example, a downloadProgress notice sets 0x200, which
     * passes only the 0x1242 mask and updates the progress value without touching the name or max.
     */
    private boolean onChangeBook(Book Book, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.downloadSize) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.downloadProgress) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.downloadStatus) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Works on a local copy taken and cleared under the lock, so notices arriving mid-pass set
        // fresh bits for the next pass. The higher bits ORed in below live only in this copy.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        int cardVisibility = 0;
        java.lang.String bookInfo = null;
        boolean item_isArrange = false;
        BookshelfItemVM item = this.item;
        int selectCheckBoxVisibility = 0;
        int book_downloadSize = 0;
        DownloadClickListener downloadClickListener = null;
        java.lang.String book_name = null;
        CompoundButton.OnCheckedChangeListener onCheckedChange = null;
        boolean item_isDownload = false;
        boolean item_isSelect = false;
        int book_downloadProgress = 0;
        Book book = null;

        if ((dirtyFlags & 0x1fffL) != 0) {
            // The click and checked listeners depend only on the item. With a null item both stay
            // null, and null is passed to the card and the check box.
            if ((dirtyFlags & 0x1002L) != 0 && item != null) {
                // read item::onDownloadComicClick
                if (this.clickListener == null) {
                    this.clickListener = new DownloadClickListener();
                }
                // setItem returns the listener itself for a non-null item.
                downloadClickListener = this.clickListener.setItem(item);
                // read item.onCheckedChangedListener
                onCheckedChange = item.getOnCheckedChangedListener();
            }
            if ((dirtyFlags & 0x1082L) != 0 && item != null) {
                // read item.bookInfo
                bookInfo = item.getBookInfo();
            }
            // Example: isArrange true sets 0x100000 and skips the new-chapter read, so arrangeIcon
            // becomes GONE. isArrange false sets 0x80000, which makes the later block read
            // isNewChapter.
            if ((dirtyFlags & 0x1023L) != 0) {
                ObservableBoolean itemIsArrange = null;
                if (item != null) {
                    itemIsArrange = item.isArrange;
                }
                // Re-registering slot 0 on every pass keeps it on the current item's isArrange. A
                // null item passes null here and leaves item_isArrange false.
                updateRegistration(0, itemIsArrange);
                if (itemIsArrange != null) {
                    item_isArrange = itemIsArrange.get();
                }
                if ((dirtyFlags & 0x1023L) != 0) {
                    if (item_isArrange) {
                        dirtyFlags |= 0x100000L;
                    }
                    else {
                        // the new-chapter flag is only read while not arranging
                        dirtyFlags |= 0x80000L;
                    }
                }
                if ((dirtyFlags & 0x1003L) != 0) {
                    if (item_isArrange) {
                        dirtyFlags |= 0x400000L;
                    }
                    else {
                        dirtyFlags |= 0x200000L;
                    }
                }
                if ((dirtyFlags & 0x1003L) != 0) {
                    // read item.isArrange ? View.VISIBLE : View.GONE
                    selectCheckBoxVisibility = item_isArrange ? View.VISIBLE : View.GONE;
                }
            }
            // isVisible defaults to false when the item or its field is null, so a card with no
            // item is GONE.
            if ((dirtyFlags & 0x1006L) != 0) {
                ObservableBoolean itemIsVisible = null;
                if (item != null) {
                    itemIsVisible = item.isVisible;
                }
                updateRegistration(2, itemIsVisible);
                boolean item_isVisible = false;
                if (itemIsVisible != null) {
                    item_isVisible = itemIsVisible.get();
                }
                if ((dirtyFlags & 0x1006L) != 0) {
                    if (item_isVisible) {
                        dirtyFlags |= 0x4000L;
                    }
                    else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                cardVisibility = item_isVisible ? View.VISIBLE : View.GONE;
            }
            // 0x144a gathers the item, isDownload, book and downloadStatus bits, so a status
            // notice from the Book also re-evaluates the progress bar.
            if ((dirtyFlags & 0x144aL) != 0) {
                ObservableBoolean itemIsDownload = null;
                if (item != null) {
                    itemIsDownload = item.isDownload;
                }
                updateRegistration(3, itemIsDownload);
                if (itemIsDownload != null) {
                    item_isDownload = itemIsDownload.get();
                }
                if ((dirtyFlags & 0x144aL) != 0) {
                    // Only a true isDownload sets 0x1000000, which later reads the download
                    // status. When it is false, the bar is GONE without that read.
                    if (item_isDownload) {
                        dirtyFlags |= 0x1000000L;
                    }
                    else {
                        dirtyFlags |= 0x800000L;
                    }
                }
            }
            // isSelect only drives the check box's checked state. A null item or field leaves it
            // false.
            if ((dirtyFlags & 0x1012L) != 0) {
                ObservableBoolean itemIsSelect = null;
                if (item != null) {
                    itemIsSelect = item.isSelect;
                }
                updateRegistration(4, itemIsSelect);
                if (itemIsSelect != null) {
                    item_isSelect = itemIsSelect.get();
                }
            }
            // The Book is fetched when the item or any Book-derived bit is dirty. Slot 6 then
            // moves to the current Book, and each getter below runs only if its own bit, the item,
            // the book or a full refresh is set.
            if ((dirtyFlags & 0x1b42L) != 0) {
                if (item != null) {
                    // read item.getBook()
                    book = item.getBook();
                }
                updateRegistration(6, book);
                if ((dirtyFlags & 0x1142L) != 0 && book != null) {
                    book_downloadSize = book.getDownloadSize();
                }
                if ((dirtyFlags & 0x1842L) != 0 && book != null) {
                    book_name = book.getName();
                }
                if ((dirtyFlags & 0x1242L) != 0 && book != null) {
                    book_downloadProgress = book.getDownloadProgress();
                }
            }
        }
        // Stays 0 when the branch does not run. It is only used when isArrange is false, which is
        // exactly when 0x80000 was set.
        int newChapterVisibility = 0;
        if ((dirtyFlags & 0x80000L) != 0) {
            ObservableBoolean itemIsNewChapter = null;
            if (item != null) {
                itemIsNewChapter = item.isNewChapter;
            }
            // Slot 5 is registered only here, so isNewChapter is first watched once a pass runs
            // with isArrange false.
            updateRegistration(5, itemIsNewChapter);
            boolean item_isNewChapter = false;
            if (itemIsNewChapter != null) {
                item_isNewChapter = itemIsNewChapter.get();
            }
            if ((dirtyFlags & 0x80000L) != 0) {
                if (item_isNewChapter) {
                    dirtyFlags |= 0x40000L;
                }
                else {
                    dirtyFlags |= 0x20000L;
                }
            }
            newChapterVisibility = item_isNewChapter ? View.VISIBLE : View.GONE;
        }
        int downloadUnfinishedVisibility = 0;
        // The Book is fetched again because 0x1b42 lacks the status bit 0x400. A status-only
        // notice therefore leaves book at its null default until this point.
        if ((dirtyFlags & 0x1000000L) != 0) {
            if (item != null) {
                book = item.getBook();
            }
            updateRegistration(6, book);
            // the progress bar stays hidden once the download status is 3
            boolean downloadUnfinished = (book != null ? book.getDownloadStatus() : 0) != 3;
            if ((dirtyFlags & 0x1000000L) != 0) {
                if (downloadUnfinished) {
                    dirtyFlags |= 0x10000L;
                }
                else {
                    dirtyFlags |= 0x8000L;
                }
            }
            // Example: isDownload true with status 2 gives VISIBLE, and status 3 gives GONE. A
            // null Book is taken as status 0 and shows the bar.
            downloadUnfinishedVisibility = downloadUnfinished ? View.VISIBLE : View.GONE;
        }
        // read item.isArrange ? View.GONE : (item.isNewChapter ? View.VISIBLE : View.GONE)
        int arrangeIconVisibility = (dirtyFlags & 0x1023L) != 0 ? (item_isArrange ? View.GONE : newChapterVisibility) : 0;
        // The bar shows only when isDownload is true and the download is unfinished.
        int downloadProgressBarVisibility = (dirtyFlags & 0x144aL) != 0 ? (item_isDownload ? downloadUnfinishedVisibility : View.GONE) : 0;

        // Fixed values applied only on the first pass or after invalidateAll; they do not depend
        // on the item.
        if ((dirtyFlags & 0x1000L) != 0) {
            BindingAdapters.bindLayoutSize(this.cover, 320.0F, 456.0F);
            this.nameText.setTextColor(-13421773);
        }
        if ((dirtyFlags & 0x1142L) != 0) {
            // Max is set before progress. ProgressBar clamps progress to the current max, so this
            // order keeps a new progress above the old max when both change together.
            this.downloadProgressBar.setMax(book_downloadSize);
        }
        if ((dirtyFlags & 0x1242L) != 0) {
            this.downloadProgressBar.setProgress(book_downloadProgress);
        }
        if ((dirtyFlags & 0x144aL) != 0) {
            this.downloadProgressBar.setVisibility(downloadProgressBarVisibility);
        }
        if ((dirtyFlags & 0x1002L) != 0) {
            // A null listener, which comes from a null item, leaves the card with no click
            // handler.
            this.card.setOnClickListener(downloadClickListener);
            BindingAdapters.bindOnCheckedChangeListener(this.selectCheckBox, onCheckedChange);
        }
        if ((dirtyFlags & 0x1006L) != 0) {
            this.card.setVisibility(cardVisibility);
        }
        if ((dirtyFlags & 0x1023L) != 0) {
            this.arrangeIcon.setVisibility(arrangeIconVisibility);
        }
        if ((dirtyFlags & 0x1012L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.selectCheckBox, item_isSelect);
        }
        if ((dirtyFlags & 0x1003L) != 0) {
            this.selectCheckBox.setVisibility(selectCheckBoxVisibility);
        }
        if ((dirtyFlags & 0x1082L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.bookInfoText, bookInfo);
        }
        if ((dirtyFlags & 0x1842L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, book_name);
        }
    }
    @NonNull
    public static BookshelfItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, or none, throws a RuntimeException that includes the tag it found.
        if (!"layout/bookshelf_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BookshelfItemBinding(bindingComponent, view);
    }
    /**
     * Forwards card clicks to the held item's onDownloadComicClick. setItem returns null for a
     * null item, so no listener is bound in that case.
     */
    public static class DownloadClickListener implements android.view.View.OnClickListener{
        private BookshelfItemVM item;

        public DownloadClickListener setItem(BookshelfItemVM ap_ap_item) {
            this.item = ap_ap_item;
            return ap_ap_item == null ? null : this;
        }


        @Override
        public void onClick(View view) {
            this.item.onDownloadComicClick(view);
        }
    }
}
