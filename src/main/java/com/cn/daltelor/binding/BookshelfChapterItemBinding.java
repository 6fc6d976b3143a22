/*
 * Keeps one chapter row's views (card, name, subtitle, progress bar, action icon, check box) in
 * step with a ChapterItemViewModel and the Chapter it exposes. The change callbacks for the view
 * model, its editMode and checked ObservableBooleans and the Chapter each OR a bit into
 * mDirtyFlags, and a rebind is then requested. executeBindings() snapshots and clears those bits,
 * reads only the values whose bits are set, and writes only the views they affect. Until a view
 * model is set through setDownloadChapter or setVariable, every read falls back to null, false or
 * zero. Clicks and checked changes go back to the view model through two small reusable listener
 * classes.
 */
package com.cn.daltelor.binding;

import binding.BindingAdapters;
import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ObservableBoolean;
import android.graphics.drawable.Drawable;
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


import com.cn.daltelor.download.ChapterItemViewModel;
import com.cn.zenvenia.R;

import model.Chapter;

public class BookshelfChapterItemBinding extends ViewDataBinding {
    /**
     * Both tables are passed to mapBindings as null, so the six views are taken only by index from
     * the array it returns.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final ImageView actionIcon;
    @NonNull
    public final CardView cardView;
    /**
     * Unlike the other views, this one is private, so outside code reaches the check box only
     * through the bound checked state and listener.
     */
    @NonNull
    private final CheckBox checkBox;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView subtitleView;
    @Nullable
    private ChapterItemViewModel mDownloadChapter;

    /**
     * Stored bits: 0x1 the view model itself, 0x2 editMode, 0x4 checkedState, 0x8 the chapter
     * object, 0x10 subtitle, 0x20 chapter name, 0x40 album count, 0x80 download progress, 0x100
     * download status, 0x200 full rebind. Bits from 0x400 up are set only on the local copy inside
     * executeBindings() and are never stored here.
     */
    private long mDirtyFlags = -1L;
    /**
     * Cached across rebinds. It is created on the first bind with a non-null view model, and each
     * later pass points it at the current view model through setValue.
     */
    private DownloadClickListener mDownloadChapterOnDownloadButtonClickViewOnClickListener;
    private ChapterClickListener mDownloadChapterOnRowClickViewOnClickListener;

    public BookshelfChapterItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the number of observable slots the base class keeps: local field ids 0 to 3,
        // used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 4);
        // The index order here (0 card, 1 name, 2 subtitle, 3 progress bar, 4 action icon, 5 check
        // box) must match the six views mapBindings returns; each view's tag is cleared after
        // lookup.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.progressBar = (ProgressBar) bindings[3];
        this.progressBar.setTag(null);
        this.actionIcon = (ImageView) bindings[4];
        this.actionIcon.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.checkBox = (CheckBox) bindings[5];
        this.checkBox.setTag(null);
        this.nameView = (TextView) bindings[1];
        this.nameView.setTag(null);
        this.subtitleView = (TextView) bindings[2];
        this.subtitleView.setTag(null);
        // invalidateAll() comes last, so the first executeBindings() sees the full-rebind bit and
        // every view is written once.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns rather than ORs. 0x200 is inside every view's guard mask (0x201, 0x203, 0x205,
     * 0x211, 0x229, 0x249, 0x289, 0x309), so this one bit rewrites all of them.
     */
    public void invalidateAll() {
        synchronized (this) {
            // 0x200 marks every binding as dirty
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /**
     * Stays true while any dirty bit is stored; executeBindings() clears them, so the result turns
     * false after a pass unless a new change came in.
     */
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
        // BR.downloadChapter is the only variable id this layout accepts; any other id returns false and is left
        // unset.
        if (BR.downloadChapter == variableId) {
            setDownloadChapter((ChapterItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Setting null is allowed: later reads then fall back to null, false or 0, and null listeners
     * are installed.
     */
    public void setDownloadChapter(@Nullable ChapterItemViewModel DownloadChapter) {
        updateRegistration(0, DownloadChapter);
        this.mDownloadChapter = DownloadChapter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Same id BR.downloadChapter that setVariable accepts.
        notifyPropertyChanged(BR.downloadChapter);
        // Only schedules the pass; the views change when executeBindings() runs, not inside this
        // call.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are fixed: 0 is the view model, 1 editMode, 2 checkedState and 3 the
        // chapter. They must match the ids passed with each observable in setDownloadChapter and
        // executeBindings(). An unknown id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeDownloadChapter((ChapterItemViewModel) object, fieldId);
            case 1:
                return onChangeDownloadChapterEditMode((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeDownloadChapterCheckedState((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeDownloadChapterChapter((Chapter) object, fieldId);
        }
        return false;
    }

    /**
     * Returning true tells the base class the change matters; any field id not handled here is
     * ignored.
     */
    private boolean onChangeDownloadChapter(ChapterItemViewModel DownloadChapter, int fieldId) {
        // Field id 0 means the whole view model changed. Id BR.chapter sets the chapter bit, the same bit
        // a change of the Chapter object itself sets. Id BR.downloadProgress marks only the subtitle.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.chapter) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == BR.downloadProgress) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * editMode is a plain ObservableBoolean, so only field id 0 (its value changed) is acted on.
     */
    private boolean onChangeDownloadChapterEditMode(ObservableBoolean DownloadChapterEditMode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Like editMode, only field id 0 counts; it dirties the check box's checked state (mask
     * 0x205).
     */
    private boolean onChangeDownloadChapterCheckedState(ObservableBoolean DownloadChapterCheckedState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDownloadChapterChapter(Chapter DownloadChapterChapter, int fieldId) {
        // Field id BR.downloadProgress marks the progress bit here but the subtitle bit in
        // onChangeDownloadChapter. The bit depends on which source fired, not on the id alone.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == BR.name) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == BR.albumCount) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == BR.downloadProgress) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == BR.downloadStatus) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads dirty values in the first half and writes views in the second, each view under its own
     * mask. Example: the name text uses 0x229 (0x200 full rebind, 0x20 name, 0x8 chapter object,
     * 0x1 view model), so a name change alone rewrites only nameView.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a change arriving during this pass sets a
            // fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        int downloadChapterChapterAlbumCount = 0;
        int checkBoxVisibility = 0;
        // Read once into a local, so the whole pass uses one view model even if the field is
        // replaced meanwhile.
        ChapterItemViewModel downloadChapter = mDownloadChapter;
        int actionIconVisibility = 0;
        String downloadChapterSubtitle = null;
        Chapter downloadChapterChapter;
        CompoundButton.OnCheckedChangeListener checkedChangeListener;
        boolean downloadChapterCheckedState;
        int downloadChapterChapterDownloadStatus;
        String downloadChapterChapterName;
        int progressBarVisibility;
        DownloadClickListener downloadChapterOnDownloadButtonClickViewOnClickListener;
        boolean statusWaiting;
        int downloadChapterChapterProgress;
        ChapterClickListener downloadChapterOnRowClickViewOnClickListener;
        boolean statusComplete;

        // 数据操作逻辑

        if ((dirtyFlags & 0x3ffL) != 0L) {
            // Listeners depend only on the view model (0x201). With a null view model all three
            // stay null, and the views lose their click and checked handlers.
            if ((dirtyFlags & 0x201L) != 0L && downloadChapter != null) {
                // read downloadChapter::onDownloadButtonClick
                if (mDownloadChapterOnDownloadButtonClickViewOnClickListener == null) {
                    mDownloadChapterOnDownloadButtonClickViewOnClickListener = new DownloadClickListener();
                }
                // setValue returns the same cached instance, now aimed at downloadChapter, which
                // is non-null here, so the result is not null.
                downloadChapterOnDownloadButtonClickViewOnClickListener = mDownloadChapterOnDownloadButtonClickViewOnClickListener.setValue(downloadChapter);
                checkedChangeListener = downloadChapter.createCheckedChangeListener();
                // read downloadChapter::onRowClick
                if (mDownloadChapterOnRowClickViewOnClickListener == null) {
                    mDownloadChapterOnRowClickViewOnClickListener = new ChapterClickListener();
                }
                downloadChapterOnRowClickViewOnClickListener = mDownloadChapterOnRowClickViewOnClickListener.setValue(downloadChapter);
            } else {
                downloadChapterOnDownloadButtonClickViewOnClickListener = null;
                checkedChangeListener = null;
                downloadChapterOnRowClickViewOnClickListener = null;
            }
            if ((dirtyFlags & 0x203L) != 0L) {
                // read downloadChapter.editMode
                ObservableBoolean downloadChapterEditMode = downloadChapter != null ? downloadChapter.editMode : null;
                // Registering under id 1 on each pass keeps onChangeDownloadChapterEditMode
                // watching the current view model's editMode.
                updateRegistration(1, downloadChapterEditMode);

                // read downloadChapter.editMode.get()
                boolean editMode = downloadChapterEditMode != null ? downloadChapterEditMode.get() : false;
                if ((dirtyFlags & 0x203L) != 0L) {
                    if (editMode) {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x100000L;
                    }
                }
                // In edit mode the check box shows and the icon hides but keeps its space
                // (INVISIBLE); otherwise the check box is GONE and the icon VISIBLE.
                checkBoxVisibility = editMode ? View.VISIBLE : View.GONE;
                actionIconVisibility = editMode ? View.INVISIBLE : View.VISIBLE;
            }
            // The subtitle comes from the view model's chapterNoText, not from the chapter. It
            // reloads on 0x10, which BR.downloadProgress on the view model sets; with a null view
            // model, null is written to subtitleView.
            if ((dirtyFlags & 0x211L) != 0L && downloadChapter != null) {
                // read downloadChapter.subtitle
                downloadChapterSubtitle = downloadChapter.chapterNoText.get();
            }
            // Registered under id 2; a null view model or missing checked field leaves the box
            // unchecked (false).
            if ((dirtyFlags & 0x205L) != 0L) {
                // read downloadChapter.checkedState
                ObservableBoolean checkedState = downloadChapter != null ? downloadChapter.checked : null;
                updateRegistration(2, checkedState);

                // read downloadChapter.checkedState.get()
                downloadChapterCheckedState = checkedState != null ? checkedState.get() : false;
            } else {
                downloadChapterCheckedState = false;
            }
            // 0x3e9 covers every bit that can change something read from the chapter: 0x1, 0x8,
            // 0x20, 0x40, 0x80, 0x100 and 0x200.
            if ((dirtyFlags & 0x3e9L) != 0L) {
                // read downloadChapter.chapter
                downloadChapterChapter = downloadChapter != null ? downloadChapter.getChapter() : null;
                // Id 3 routes the chapter's name, albumCount, downloadProgress and downloadStatus
                // changes to onChangeDownloadChapterChapter.
                updateRegistration(3, downloadChapterChapter);
                // Album count becomes the progress bar maximum; a null chapter leaves it 0.
                if ((dirtyFlags & 0x249L) != 0L && downloadChapterChapter != null) {
                    // read downloadChapter.chapter.albumCount
                    downloadChapterChapterAlbumCount = downloadChapterChapter.getAlbumCount();
                }

                // A null chapter reads as status 0. Status 1 sets 0x8000 and anything else 0x4000;
                // status 3 sets 0x800 and anything else 0x400. Example: status 2 sets 0x4000 and
                // 0x400.
                if ((dirtyFlags & 0x309L) != 0L) {
                    // read downloadChapter.chapter.downloadStatus
                    downloadChapterChapterDownloadStatus = downloadChapterChapter != null ? downloadChapterChapter.getDownloadStatus() : 0;
                    statusWaiting = downloadChapterChapterDownloadStatus == 1;
                    statusComplete = downloadChapterChapterDownloadStatus == 3;

                    if ((dirtyFlags & 0x309L) != 0L) {
                        if (statusWaiting) {
                            dirtyFlags |= 0x8000L;
                        } else {
                            dirtyFlags |= 0x4000L;
                        }
                    }
                    if ((dirtyFlags & 0x309L) != 0L) {
                        if (statusComplete) {
                            dirtyFlags |= 0x800L;
                        } else {
                            dirtyFlags |= 0x400L;
                        }
                    }
                    if ((dirtyFlags & 0x10000L) != 0L) {
                        if (statusComplete) {
                            dirtyFlags |= 0x800000L;
                        } else {
                            dirtyFlags |= 0x400000L;
                        }
                    }

                    // read downloadChapter.chapter.downloadStatus == 3 ? View.GONE : View.VISIBLE
                    progressBarVisibility = statusComplete ? View.GONE : View.VISIBLE;
                } else {
                    statusComplete = false;
                    statusWaiting = false;
                    downloadChapterChapterDownloadStatus = 0;
                    progressBarVisibility = 0;
                }
                // A null chapter writes null to nameView.
                if ((dirtyFlags & 0x229L) != 0L && downloadChapterChapter != null) {
                    // read downloadChapter.chapter.name
                    downloadChapterChapterName = downloadChapterChapter.getName();
                } else {
                    downloadChapterChapterName = null;
                }
                // Progress reloads on 0x80, the chapter's own downloadProgress bit, not on 0x10
                // from the view model.
                if ((dirtyFlags & 0x289L) != 0L && downloadChapterChapter != null) {
                    // read downloadChapter.chapter.downloadProgress
                    downloadChapterChapterProgress = downloadChapterChapter.getDownloadProgress();
                } else {
                    downloadChapterChapterProgress = 0;
                }
            } else {
                downloadChapterChapter = null;
                statusComplete = false;
                progressBarVisibility = 0;
                downloadChapterChapterAlbumCount = 0;
                statusWaiting = false;
                downloadChapterChapterName = null;
                downloadChapterChapterDownloadStatus = 0;
                downloadChapterChapterProgress = 0;
            }
        } else {
            statusComplete = false;
            checkBoxVisibility = 0;
            downloadChapterChapterDownloadStatus = 0;
            progressBarVisibility = 0;
            actionIconVisibility = 0;
            downloadChapterChapterProgress = 0;
            downloadChapterOnDownloadButtonClickViewOnClickListener = null;
            downloadChapterChapterAlbumCount = 0;
            checkedChangeListener = null;
            statusWaiting = false;
            downloadChapterOnRowClickViewOnClickListener = null;
            downloadChapterChapterName = null;
            downloadChapterChapter = null;
            downloadChapterCheckedState = false;
            downloadChapterSubtitle = null;
        }
        // This step runs only when status is not 1 (bit 0x4000). It reads the chapter again,
        // registers it under id 3 again and tests for status 2; any other status sets 0x10000 for
        // the next step.
        boolean statusDownloading;
        if ((dirtyFlags & 0x4000L) != 0L) {
            // read downloadChapter.chapter
            if (downloadChapter != null) {
                downloadChapterChapter = downloadChapter.getChapter();
            }
            updateRegistration(3, downloadChapterChapter);
            // read downloadChapter.chapter.downloadStatus
            if (downloadChapterChapter != null) {
                downloadChapterChapterDownloadStatus = downloadChapterChapter.getDownloadStatus();
            }
            statusDownloading = downloadChapterChapterDownloadStatus == 2;

            if ((dirtyFlags & 0x4000L) != 0L) {
                if (statusDownloading) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
        } else {
            statusDownloading = false;
        }
        // Reached for statuses other than 1 and 2. Status 3 sets statusComplete, and any other
        // value sets 0x400000, the bit for the start/restart choice.
        if ((dirtyFlags & 0x10000L) != 0L) {
            // read downloadChapter.chapter
            if (downloadChapter != null) {
                downloadChapterChapter = downloadChapter.getChapter();
            }
            updateRegistration(3, downloadChapterChapter);
            // read downloadChapter.chapter.downloadStatus
            if (downloadChapterChapter != null) {
                downloadChapterChapterDownloadStatus = downloadChapterChapter.getDownloadStatus();
            }
            statusComplete = downloadChapterChapterDownloadStatus == 3;

            if ((dirtyFlags & 0x309L) != 0L) {
                if (statusComplete) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x10000L) != 0L) {
                if (statusComplete) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
        }

        // The icon is chosen by a chain in which each later step may replace the earlier result.
        // Traces: status 4 gives btn_restart here, kept by the next three steps. Status 0 gives
        // btn_start. Status 3 is null here, then btn_complete. Status 2 stays null until btn_stop.
        // Status 1 stays null until btn_wait in the last step.
        Drawable actionIconDrawable;
        if ((dirtyFlags & 0x400000L) != 0L) {
            boolean statusPaused = downloadChapterChapterDownloadStatus == 4;
            if ((dirtyFlags & 0x400000L) != 0L) {
                if (statusPaused) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            // read downloadChapter.chapter.downloadStatus == 4 ? btn_restart : btn_start
            actionIconDrawable = statusPaused ? getDrawableFromResource(actionIcon, R.drawable.btn_restart) : getDrawableFromResource(actionIcon, R.drawable.btn_start);
        } else {
            actionIconDrawable = null;
        }
        // Only status 3 changes the result here; for statuses 1 and 2 this bit is unset and the
        // result is null.
        if ((dirtyFlags & 0x10000L) != 0L) {
            if (statusComplete) {
                actionIconDrawable = getDrawableFromResource(actionIcon, R.drawable.btn_complete);
            }
        } else {
            actionIconDrawable = null;
        }
        // Status 1 is the only status without 0x4000, so for it the drawable is null again before
        // the last step.
        if ((dirtyFlags & 0x4000L) != 0L) {
            if (statusDownloading) {
                actionIconDrawable = getDrawableFromResource(actionIcon, R.drawable.btn_stop);
            }
        } else {
            actionIconDrawable = null;
        }
        // If no status bit was dirty the drawable ends null, but it is not written, because
        // setImageDrawable shares the 0x309 guard.
        if ((dirtyFlags & 0x309L) != 0L) {
            if (statusWaiting) {
                actionIconDrawable = getDrawableFromResource(actionIcon, R.drawable.btn_wait);
            }
        } else {
            actionIconDrawable = null;
        }

        // 控件赋值

        if ((dirtyFlags & 0x249L) != 0L) {
            // setMax runs before setProgress. When both are dirty, the new progress is checked
            // against the new maximum, because ProgressBar clamps progress to its max.
            this.progressBar.setMax(downloadChapterChapterAlbumCount);
        }
        if ((dirtyFlags & 0x289L) != 0L) {
            this.progressBar.setProgress(downloadChapterChapterProgress);
        }
        // Visibility and drawable share mask 0x309 because both derive from downloadStatus; only
        // status 3 hides the bar (GONE).
        if ((dirtyFlags & 0x309L) != 0L) {
            this.progressBar.setVisibility(progressBarVisibility);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.actionIcon, actionIconDrawable);
        }
        // Writing null listeners here, when the view model is null, also removes the previous
        // handlers from these views.
        if ((dirtyFlags & 0x201L) != 0L) {
            this.actionIcon.setOnClickListener(downloadChapterOnDownloadButtonClickViewOnClickListener);
            this.cardView.setOnClickListener(downloadChapterOnRowClickViewOnClickListener);
            BindingAdapters.bindOnCheckedChangeListener(this.checkBox, checkedChangeListener);
        }
        if ((dirtyFlags & 0x203L) != 0L) {
            this.actionIcon.setVisibility(actionIconVisibility);
            this.checkBox.setVisibility(checkBoxVisibility);
        }
        if ((dirtyFlags & 0x205L) != 0L) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, downloadChapterCheckedState);
        }
        if ((dirtyFlags & 0x229L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, downloadChapterChapterName);
        }
        // A fixed ARGB color for both texts. It depends on no data, so it is written only on a
        // full rebind (0x200).
        if ((dirtyFlags & 0x200L) != 0L) {
            this.nameView.setTextColor(0xff666666);
            this.subtitleView.setTextColor(0xff666666);
        }
        if ((dirtyFlags & 0x211L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, (downloadChapterSubtitle));
        }
    }

    /**
     * Accepts only a view tagged with this layout's tag string. Any other tag, null included,
     * throws before a binding is built.
     */
    @NonNull
    public static BookshelfChapterItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/bookshelf_download_chapter_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BookshelfChapterItemBinding(bindingComponent, view);
    }

    /**
     * Reused across rebinds: setValue retargets it, and a click on the card view calls the view
     * model's onRowClick.
     */
    public static class ChapterClickListener implements View.OnClickListener {
        private ChapterItemViewModel value;

        public ChapterClickListener setValue(ChapterItemViewModel value) {
            this.value = value;
            // Returning null for a null view model lets the caller install no listener in the same
            // expression.
            return this.value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // No null check here. executeBindings installs this listener only after setValue has
            // received a non-null view model.
            this.value.onRowClick(arg0);
        }
    }
    /**
     * Same pattern as ChapterClickListener, but installed on the action icon and forwarded to
     * onDownloadButtonClick.
     */
    public static class DownloadClickListener implements View.OnClickListener {
        private ChapterItemViewModel value;

        public DownloadClickListener setValue(ChapterItemViewModel value) {
            this.value = value;
            // A null view model yields null, so the action icon is left without a click listener.
            return this.value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onDownloadButtonClick(arg0);
        }
    }
}
