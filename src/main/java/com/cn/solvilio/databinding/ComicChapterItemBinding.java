/*
 * Binds a ChapterItemViewModel to one chapter row made of a container, a badge image, a title text
 * and a status icon. Observables of the item and of its Chapter are registered in six numbered
 * slots, and onFieldChange maps each slot and property id to a bit in mDirtyFlags; setItem and
 * invalidateAll set their own bits and request a rebind. executeBindings takes and clears those
 * bits, recomputes only the values whose masks match, and sets higher bits on a local copy to
 * record which branch of each condition was taken. It then writes only the views whose inputs
 * changed. Reads and updates of mDirtyFlags inside the methods happen under the object's lock.
 */
package com.cn.solvilio.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.daltelor.download.ChapterItemViewModel;
import com.cn.zenvenia.R;

import model.Chapter;

public class ComicChapterItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @android.support.annotation.NonNull
    private final RelativeLayout mContainer;
    @android.support.annotation.NonNull
    private final ImageView mNewBadge;
    @android.support.annotation.NonNull
    private final ImageView mDownloadIcon;
    @android.support.annotation.NonNull
    public final TextView mTitle;
    // view listeners
    private ChapterClickListener mListener;

    /**
     * Bit map: 0x1 chapterNoText, 0x2 item, 0x4 editMode, 0x8 showCheckBox, 0x10 checked, 0x20
     * chapter, 0x40 isOnline, 0x80 paid, 0x100 downloadStatus, 0x200 chapterNo, 0x400 full rebind.
     * Bits above 0x400 are only set on the local copy inside executeBindings. The start value of
     * -1 is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1;

    public ComicChapterItemBinding(@android.support.annotation.NonNull DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // Six observable slots, numbered 0 to 5, match the cases of onFieldChange.
        super(bindingComponent, root, 6);
        // Four views are collected from their binding tags, with the container at index 0, the
        // badge at 1, the title at 2 and the icon at 3.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mContainer = (android.widget.RelativeLayout) bindings[0];
        // Each view's binding tag is cleared once the view is captured, and setRootTag then ties
        // the root view to this binding.
        this.mContainer.setTag(null);
        this.mNewBadge = (android.widget.ImageView) bindings[1];
        this.mNewBadge.setTag(null);
        this.mDownloadIcon = (android.widget.ImageView) bindings[3];
        this.mDownloadIcon.setTag(null);
        this.mTitle = (android.widget.TextView) bindings[2];
        this.mTitle.setTag(null);
        setRootTag(root);
        // Forces a first full pass so every view receives its initial value.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Every view mask in executeBindings includes 0x400, so this single bit makes the next
            // pass recompute and write everything.
            mDirtyFlags = 0x400L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any change bit until executeBindings clears the field.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id BR.item belongs to this layout. Any other id returns false, and a value of
        // the wrong type fails the cast.
        if (BR.item == variableId) {
            setItem((com.cn.daltelor.download.ChapterItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Nullable
    private ChapterItemViewModel mItem;

    public void setItem(@android.support.annotation.Nullable ChapterItemViewModel Item) {
        // Slot 1 now watches the new item and replaces whatever was registered there, so the
        // item's own property changes reach onChangeItem.
        this.updateRegistration(1, Item);
        this.mItem = Item;
        synchronized (this) {
            // Every mask that reads the item includes 0x2, so this bit refreshes all values
            // derived from it.
            mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration. A return of true makes the
        // base class schedule a rebind, and false ignores the change.
        switch (localFieldId) {
            case 0:
                return onChangeItemTitle((android.databinding.ObservableField<String>) object, fieldId);
            case 1:
                return onChangeItem((ChapterItemViewModel) object, fieldId);
            case 2:
                // Slot 2 is filled with item.editMode in executeBindings and sets 0x4. Slot 3
                // holds showCheckBox (0x8), and slot 4 holds checked (0x10).
                return onChangeHighlight((android.databinding.ObservableBoolean) object, fieldId);
            case 3:
                return onChangeVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 4:
                return onChangeSelected((android.databinding.ObservableBoolean) object, fieldId);
            case 5:
                return onChangeChapter((model.Chapter) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItemTitle(android.databinding.ObservableField<String> ItemTitle, int fieldId) {
        // Property id 0 means that the whole observable changed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItem(ChapterItemViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == BR.chapter) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHighlight(android.databinding.ObservableBoolean Highlight, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVisible(android.databinding.ObservableBoolean Visible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSelected(android.databinding.ObservableBoolean Selected, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeChapter(model.Chapter Chapter, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == BR.isOnline) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == BR.paid) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == BR.downloadStatus) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == BR.chapterNo) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock. A change that arrives during this
            // pass sets bits in the cleared field and leads to a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        boolean chapterAvailable = false;
        boolean itemEditModeGet = false;
        boolean chapterPaid = false;
        boolean itemShowCheckBoxGet = false;
        ChapterItemViewModel item = mItem;
        boolean chapterIsOnlineIsOne = false;
        int titleColor = 0;
        int checkBoxVisibility = 0;
        ObservableBoolean itemShowCheckBox = null;
        String itemTitleGet = null;
        ChapterClickListener itemClickListener;
        boolean chapterIsOnlineIsNull;
        int downloadIconVisibility;
        Integer chapterIsOnline;
        Drawable containerBackground;
        ObservableBoolean itemChecked;
        boolean itemCheckedGet;
        Chapter itemChapter;

        // 0x7ff covers all eleven input bits. When none is set, the defaults below are used and
        // every view write is skipped, because each write mask contains an input bit.
        if ((dirtyFlags & 0x7ffL) != 0L) {
            // The click listener needs the item or a full rebind. The one stub instance in
            // mListener is reused and re-pointed at the current item.
            if ((dirtyFlags & 0x402L) != 0L && item != null) {
                ChapterClickListener listener;
                if (mListener == null) {
                    listener = new ChapterClickListener();
                    mListener = listener;
                } else {
                    listener = mListener;
                }
                itemClickListener = listener.wrap(item);
            } else {
                itemClickListener = null;
            }
            if ((dirtyFlags & 0x403L) != 0L) {
                ObservableField<String> itemTitle;
                if (item != null) {
                    itemTitle = item.chapterNoText;
                } else {
                    itemTitle = null;
                }
                // Registering on each pass keeps slot 0 on the current item's chapterNoText, even
                // after the item has been replaced.
                updateRegistration(0, itemTitle);
                if (itemTitle != null) {
                    itemTitleGet = itemTitle.get();
                }
            }
            if ((dirtyFlags & 0x41eL) != 0L) {
                ObservableBoolean itemEditMode;
                if (item != null) {
                    itemEditMode = item.editMode;
                } else {
                    itemEditMode = null;
                }
                updateRegistration(2, itemEditMode);
                if (itemEditMode != null) {
                    itemEditModeGet = itemEditMode.get();
                }
                if ((dirtyFlags & 0x41eL) != 0L) {
                    if (itemEditModeGet) {
                        // Branch bits: 0x200000 records that edit mode is off and 0x400000 that it
                        // is on. The colour step below reads them to choose between showCheckBox
                        // and checked.
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }
            }
            if ((dirtyFlags & 0x40aL) != 0L) {
                if (item != null) {
                    itemShowCheckBox = item.showCheckBox;
                } else {
                    itemShowCheckBox = null;
                }
                updateRegistration(3, itemShowCheckBox);
                if (itemShowCheckBox != null) {
                    itemShowCheckBoxGet = itemShowCheckBox.get();
                }
                if ((dirtyFlags & 0x200000L) != 0L) {
                    if (itemShowCheckBoxGet) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                if ((dirtyFlags & 0x40aL) != 0L) {
                    if (itemShowCheckBoxGet) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                // The badge view is visible only when showCheckBox is true, and otherwise it is
                // GONE.
                checkBoxVisibility = itemShowCheckBoxGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x412L) != 0L) {
                if (item != null) {
                    itemChecked = item.checked;
                } else {
                    itemChecked = null;
                }
                updateRegistration(4, itemChecked);
                if (itemChecked != null) {
                    itemCheckedGet = itemChecked.get();
                } else {
                    itemCheckedGet = false;
                }
                if ((dirtyFlags & 0x400000L) != 0L) {
                    if (itemCheckedGet) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                if ((dirtyFlags & 0x412L) != 0L) {
                    if (itemCheckedGet) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                // Checked rows get button_hollow_red_bg as their background, and all other rows
                // get shape_catalogue_bg.
                containerBackground = itemCheckedGet ? getDrawableFromResource(mContainer, R.drawable.button_hollow_red_bg) : getDrawableFromResource(mContainer, R.drawable.shape_catalogue_bg);
            } else {
                itemChecked = null;
                itemCheckedGet = false;
                containerBackground = null;
            }
            if ((dirtyFlags & 0x7e2L) != 0L) {
                if (item != null) {
                    itemChapter = item.getChapter();
                } else {
                    itemChapter = null;
                }
                updateRegistration(5, itemChapter);
                if ((dirtyFlags & 0x5e2L) != 0L) {
                    if (itemChapter != null) {
                        chapterIsOnline = itemChapter.getIsOnline();
                    } else {
                        chapterIsOnline = null;
                    }
                    // A null isOnline is recorded as 0x1000 and a non-null one as 0x800. Only with
                    // 0x800 is the value compared with 1 below.
                    chapterIsOnlineIsNull = chapterIsOnline == null;
                    if ((dirtyFlags & 0x5e2L) != 0L) {
                        if (chapterIsOnlineIsNull) {
                            dirtyFlags |= 0x1000L;
                        } else {
                            dirtyFlags |= 0x800L;
                        }
                    }
                } else {
                    chapterIsOnline = null;
                    chapterIsOnlineIsNull = false;
                }
                if ((dirtyFlags & 0x622L) != 0L) {
                    // a chapterNo of -11111 hides the status icon
                    boolean placeholderChapter = (itemChapter != null ? itemChapter.getChapterNo() : 0) == -11111;
                    if ((dirtyFlags & 0x622L) != 0L) {
                        if (placeholderChapter) {
                            dirtyFlags |= 0x10000000L;
                        } else {
                            dirtyFlags |= 0x8000000L;
                        }
                    }
                    // For chapterNo -11111 the icon is GONE. Any other number, or a null Chapter
                    // (read as 0), leaves it VISIBLE.
                    downloadIconVisibility = placeholderChapter ? View.GONE : View.VISIBLE;
                } else {
                    downloadIconVisibility = 0;
                }
            } else {
                chapterIsOnline = null;
                itemChapter = null;
                downloadIconVisibility = 0;
                chapterIsOnlineIsNull = false;
            }
        } else {
            itemChecked = null;
            itemShowCheckBox = null;
            itemClickListener = null;
            itemChapter = null;
            chapterIsOnline = null;
            chapterIsOnlineIsNull = false;
            checkBoxVisibility = 0;
            downloadIconVisibility = 0;
            itemCheckedGet = false;
            itemTitleGet = null;
            itemShowCheckBoxGet = false;
            containerBackground = null;
        }
        if ((dirtyFlags & 0x800L) != 0L) {
            // This runs only when isOnline was non-null, so an isOnline of 1 gives true and any
            // other value gives false.
            chapterIsOnlineIsOne = DynamicUtil.safeUnbox(chapterIsOnline) == 1;
        }
        // title color follows showCheckBox outside edit mode and checked inside it
        int colorByShowCheckBox;
        int colorByChecked;
        // Each colour is computed only for the branch bit set earlier, and the item's observables
        // are read and registered again here, because the earlier block may have been skipped.
        if ((dirtyFlags & 0x600000L) != 0L) {
            if ((dirtyFlags & 0x200000L) != 0L) {
                if (item != null) {
                    itemShowCheckBox = item.showCheckBox;
                }
                updateRegistration(3, itemShowCheckBox);
                if (itemShowCheckBox != null) {
                    itemShowCheckBoxGet = itemShowCheckBox.get();
                }
                if ((dirtyFlags & 0x200000L) != 0L) {
                    if (itemShowCheckBoxGet) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                if ((dirtyFlags & 0x40aL) != 0L) {
                    if (itemShowCheckBoxGet) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                // Both colour branches use the same two constants: the first for a true flag and
                // the second for false.
                colorByShowCheckBox = itemShowCheckBoxGet ? -174745 : -6710887;
            } else {
                colorByShowCheckBox = 0;
            }
            if ((dirtyFlags & 0x400000L) != 0L) {
                if (item != null) {
                    itemChecked = item.checked;
                }
                updateRegistration(4, itemChecked);
                if (itemChecked != null) {
                    itemCheckedGet = itemChecked.get();
                }
                if ((dirtyFlags & 0x400000L) != 0L) {
                    if (itemCheckedGet) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                if ((dirtyFlags & 0x412L) != 0L) {
                    if (itemCheckedGet) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                colorByChecked = itemCheckedGet ? -174745 : -6710887;
            } else {
                colorByChecked = 0;
            }
        } else {
            colorByShowCheckBox = 0;
            colorByChecked = 0;
        }
        // A null isOnline counts as available; otherwise only an isOnline of 1 does. The result
        // sets 0x100000000 for available or 0x80000000 for not available.
        if ((dirtyFlags & 0x5e2L) != 0L) {
            if (chapterIsOnlineIsNull) {
                chapterAvailable = true;
            } else {
                chapterAvailable = chapterIsOnlineIsOne;
            }
            if ((dirtyFlags & 0x5e2L) != 0L) {
                if (chapterAvailable) {
                    dirtyFlags |= 0x100000000L;
                } else {
                    dirtyFlags |= 0x80000000L;
                }
            }
        }
        if ((dirtyFlags & 0x41eL) != 0L) {
            titleColor = !itemEditModeGet ? colorByShowCheckBox : colorByChecked;
        }
        if ((dirtyFlags & 0x100000000L) != 0L) {
            if (item != null) {
                itemChapter = item.getChapter();
            }
            updateRegistration(5, itemChapter);
            // Paid is read only for available chapters. It sets 0x4000000 when paid or 0x2000000
            // when unpaid, and only unpaid chapters go on to read downloadStatus.
            chapterPaid = (itemChapter != null ? itemChapter.getPaid() : 0) == 1;
            if ((dirtyFlags & 0x100000000L) != 0L) {
                if (chapterPaid) {
                    dirtyFlags |= 0x4000000L;
                } else {
                    dirtyFlags |= 0x2000000L;
                }
            }
        }
        boolean chapterDownloadStarted;
        int downloadStatus;
        if ((dirtyFlags & 0x2000000L) != 0L) {
            if (item != null) {
                itemChapter = item.getChapter();
            }
            updateRegistration(5, itemChapter);
            if (itemChapter != null) {
                downloadStatus = itemChapter.getDownloadStatus();
            } else {
                downloadStatus = 0;
            }
            // A downloadStatus of 0 produces no icon from the download state.
            chapterDownloadStarted = downloadStatus != 0;
            if ((dirtyFlags & 0x2000000L) != 0L) {
                if (chapterDownloadStarted) {
                    dirtyFlags |= 0x40000000L;
                } else {
                    dirtyFlags |= 0x20000000L;
                }
            }
        } else {
            chapterDownloadStarted = false;
            downloadStatus = 0;
        }
        Drawable downloadIcon;
        if ((dirtyFlags & 0x40000000L) != 0L) {
            // Status 3 picks icon_downloaded_small, and any other nonzero status picks
            // icon_downloading.
            boolean downloaded = downloadStatus == 3;
            if ((dirtyFlags & 0x40000000L) != 0L) {
                if (downloaded) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            downloadIcon = downloaded ? getDrawableFromResource(mDownloadIcon, R.drawable.icon_downloaded_small) : getDrawableFromResource(mDownloadIcon, R.drawable.icon_downloading);
        } else {
            downloadIcon = null;
        }
        // The icon is then overridden in order: it is cleared unless the download step ran with a
        // nonzero status, replaced by icon_lock_small for paid chapters, and replaced by
        // icon_ban_small for unavailable ones. Example: isOnline 1, paid 0 and status 3 give the
        // downloaded icon; isOnline 1 with paid 1 gives the lock; isOnline 0 gives the ban icon
        // whatever the status.
        if ((dirtyFlags & 0x2000000L) != 0L) {
            if (!chapterDownloadStarted) {
                downloadIcon = null;
            }
        } else {
            downloadIcon = null;
        }
        if ((dirtyFlags & 0x100000000L) != 0L) {
            if (chapterPaid) {
                downloadIcon = getDrawableFromResource(mDownloadIcon, R.drawable.icon_lock_small);
            }
        } else {
            downloadIcon = null;
        }
        if ((dirtyFlags & 0x5e2L) != 0L) {
            if (!chapterAvailable) {
                downloadIcon = getDrawableFromResource(mDownloadIcon, R.drawable.icon_ban_small);
            }
        } else {
            downloadIcon = null;
        }
        // Each view write uses the same mask as the values it reads, so a pass touches only the
        // views whose inputs changed.
        if ((dirtyFlags & 0x412L) != 0L) {
            ViewBindingAdapter.setBackground(this.mContainer, containerBackground);
        }
        if ((dirtyFlags & 0x402L) != 0L) {
            this.mContainer.setOnClickListener(itemClickListener);
        }
        if ((dirtyFlags & 0x40aL) != 0L) {
            // The badge visibility follows showCheckBox through checkBoxVisibility.
            this.mNewBadge.setVisibility(checkBoxVisibility);
        }
        if ((dirtyFlags & 0x5e2L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.mDownloadIcon, downloadIcon);
        }
        if ((dirtyFlags & 0x622L) != 0L) {
            this.mDownloadIcon.setVisibility(downloadIconVisibility);
        }
        if ((dirtyFlags & 0x403L) != 0L) {
            TextViewBindingAdapter.setText(this.mTitle, itemTitleGet);
        }
        if ((dirtyFlags & 0x41eL) != 0L) {
            // titleColor comes from showCheckBox outside edit mode and from checked inside it.
            this.mTitle.setTextColor(titleColor);
        }
    }
    // Listener Stub Implementations
    public static class ChapterClickListener implements android.view.View.OnClickListener {
        private ChapterItemViewModel item;

        public ChapterClickListener wrap(ChapterItemViewModel value) {
            this.item = value;
            // Returning null for a null item leaves the container without a click listener.
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.item.onSelectionToggle(arg0);
        }
    }

    @android.support.annotation.NonNull
    public static ComicChapterItemBinding bind(@android.support.annotation.NonNull View view, @android.support.annotation.Nullable DataBindingComponent bindingComponent) {
        // The root must carry the comic_chapter_item layout tag. Any other tag, including none,
        // throws.
        if (!"layout/comic_chapter_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicChapterItemBinding(bindingComponent, view);
    }

}
