/*
 * Binds the novel reading screen to a NovelReadViewModel, keeping a bottom bar, its title text and
 * two buttons in step with the view model's isUnavailable and isChapterLocked flags, and passing
 * the same view model to an included menu binding. Setters and the observable callbacks only OR
 * bits into mDirtyFlags under the instance lock and then request a rebind. executeBindings() later
 * takes and clears those bits and updates only the views whose masks match. The included menu is
 * invalidated, checked for pending work and executed together with this binding. A delete-button
 * click calls the view model's openCatalogueAndClose, and an adjust-button click calls its
 * reloadChapter.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.ObservableBoolean;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.daltelor.NovelReadViewModel;
import com.cn.zenvenia.R;

import widget.novelpage.NovelPageView;

/**
 * Implements the generated callback Listener so that mCallback, created with source id 1, routes
 * the adjust button's clicks back into _internalCallbackOnClick.
 */
public class ActivityNovelReadBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button adjustButton;
    @NonNull
    public final Button deleteButton;
    @NonNull
    public final RelativeLayout exceptionLayout;
    @NonNull
    public final NovelPageView novelPageView;
    @Nullable
    public final NovelReadMenuBinding novelReadMenu;
    /**
     * Created once in the constructor. It is attached to the adjust button only on a full rebind,
     * because no variable feeds that binding.
     */
    @Nullable
    private final View.OnClickListener mCallback;
    /**
     * Created lazily the first time a non-null view model is bound, then reused; later passes only
     * swap the view model inside it.
     */
    private NovelReadClickListener mClickListener;
    /**
     * Dirty bits: 1 is the included menu, 2 is slot 1 (isChapterLocked), 4 is the view model, 8 is
     * slot 3 (isUnavailable) and 16 is a full rebind. Bits from 32 upward are only ever set on the
     * local copy inside executeBindings().
     */
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout bottomLayout;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView titleText;
    /**
     * Read once at the start of executeBindings and by the adjust callback. When it is null, the
     * delete listener is cleared and both flags count as false.
     */
    @Nullable
    private NovelReadViewModel mViewModel;

    /**
     * Lets the delete button call the view model's openCatalogueAndClose without allocating a new
     * listener on every rebind.
     */
    public static class NovelReadClickListener implements View.OnClickListener {
        private NovelReadViewModel viewModel;

        /**
         * Returning null for a null view model makes setOnClickListener clear the button's
         * listener rather than install one whose onClick would dereference null.
         */
        public NovelReadClickListener bindViewModel(NovelReadViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            // Only reached when bindViewModel returned this, that is, with a non-null view model
            // stored.
            this.viewModel.openCatalogueAndClose(v);
        }
    }

    static {
        // The binding covers eight mapped views. Indices 0 to 4 carry binding tags, 5 is the
        // included menu, and 6 and 7 are found by the ids below. setIncludes states that the menu
        // layout sits inside view 0, the root, and is stored at index 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"novel_read_menu"}, new int[]{5}, new int[]{R.layout.novel_read_menu});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.novelPageView, 6);
        sViewsWithIds.put(R.id.exceptionLayout, 7);
    }

    public ActivityNovelReadBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four observable slots, matching cases 0 to 3 in onFieldChange.
        super(bindingComponent, root, 4);
        // invalidateAll below replaces this with 16, so the first pass runs every binding.
        this.mDirtyFlags = -1;
        // Fills the eight slots from the tagged views, the include and the two ids in
        // sViewsWithIds. Each tagged view has its tag cleared below once it is stored; the two
        // id-mapped views are left untouched.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.deleteButton = (Button) bindings[4];
        this.deleteButton.setTag(null);
        this.adjustButton = (Button) bindings[1];
        this.adjustButton.setTag(null);
        this.exceptionLayout = (RelativeLayout) bindings[7];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bottomLayout = (LinearLayout) bindings[2];
        this.bottomLayout.setTag(null);
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        this.novelPageView = (NovelPageView) bindings[6];
        this.novelReadMenu = (NovelReadMenuBinding) bindings[5];
        setContainedBinding(this.novelReadMenu);
        setRootTag(root);
        // Source id 1 is handed back as sourceId. This is the only such callback here, so
        // _internalCallbackOnClick never checks it.
        this.mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not OR-ed: pending bits are replaced by the full-rebind bit, which the
            // masks 30, 20 and 16 in executeBindings() all contain.
            this.mDirtyFlags = 16;
        }
        // Invalidates the included menu as well, so a full rebind also redraws it.
        this.novelReadMenu.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Work pending either here or in the included menu counts. The menu is checked outside
        // this binding's lock.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.novelReadMenu.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.viewModel is supported; returning false tells the caller that this layout has no
        // such variable.
        if (BR.viewModel != variableId) {
            return false;
        }
        setViewModel((NovelReadViewModel) variable);
        return true;
    }

    public void setViewModel(@Nullable NovelReadViewModel ViewModel) {
        // Slot 2 is the view-model case in onFieldChange.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Called for changes on objects registered in slots 0 to 3. Each handler reacts only to
     * fieldId 0, a whole-object change: it sets its bit and returns true so that a rebind follows.
     * Any other field id is ignored and returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeNovelReadMenu((NovelReadMenuBinding) object, fieldId);
            case 1:
                return onChangeEditMode((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeViewModel((NovelReadViewModel) object, fieldId);
            case 3:
                return onChangeSelectMode((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeNovelReadMenu(NovelReadMenuBinding novelReadMenuBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeEditMode(ObservableBoolean EditMode, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeViewModel(NovelReadViewModel ViewModel, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeSelectMode(ObservableBoolean SelectMode, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    /**
     * Copies and clears the dirty bits under the lock, so a change that arrives during the pass
     * schedules a new one. Mask 30 means a flag changed, the view model changed or a full rebind
     * is due; 20 means the view model changed or a full rebind is due; 16 means a full rebind
     * only.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        NovelReadViewModel viewModel = this.mViewModel;
        boolean isUnavailable;
        NovelReadClickListener viewModelOpenCatalogueAndCloseAndroidViewViewDeleteButtonAndroidOnClickViewModelOpenCatalogueAndClose;
        if ((30 & dirtyFlags) != 0) {
            // The delete listener is rebuilt only when the view model itself changed or on a full
            // rebind. Otherwise it stays null here and is not applied.
            if ((20 & dirtyFlags) != 0 && viewModel != null) {
                NovelReadClickListener novelReadClickListener;
                if (this.mClickListener == null) {
                    novelReadClickListener = new NovelReadClickListener();
                    this.mClickListener = novelReadClickListener;
                } else {
                    novelReadClickListener = this.mClickListener;
                }
                viewModelOpenCatalogueAndCloseAndroidViewViewDeleteButtonAndroidOnClickViewModelOpenCatalogueAndClose = novelReadClickListener.bindViewModel(viewModel);
            } else {
                viewModelOpenCatalogueAndCloseAndroidViewViewDeleteButtonAndroidOnClickViewModelOpenCatalogueAndClose = null;
            }
            ObservableBoolean isChapterLocked;
            // Reads viewModel.isUnavailable and re-registers it in slot 3, so its later changes
            // set bit 8. A null view model or a null field counts as false.
            if (viewModel != null) {
                isChapterLocked = viewModel.isUnavailable;
            } else {
                isChapterLocked = null;
            }
            updateRegistration(3, isChapterLocked);
            if (isChapterLocked != null) {
                isUnavailable = isChapterLocked.get();
            } else {
                isUnavailable = false;
            }
            // Local bit 32 means "not unavailable", which is the only case in which
            // isChapterLocked is read below; 64 means "unavailable".
            if ((30 & dirtyFlags) != 0) {
                if (isUnavailable) {
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 32;
                }
            }
            if ((1024 & dirtyFlags) != 0) {
                if (isUnavailable) {
                    dirtyFlags |= 256;
                } else {
                    dirtyFlags |= 128;
                }
            }
        } else {
            viewModelOpenCatalogueAndCloseAndroidViewViewDeleteButtonAndroidOnClickViewModelOpenCatalogueAndClose = null;
            isUnavailable = false;
        }
        boolean showBottomLayout;
        // isChapterLocked is read and registered in slot 1 only while isUnavailable is false,
        // because an unavailable chapter forces the bar on regardless.
        if ((32 & dirtyFlags) != 0) {
            ObservableBoolean isChapterLocked2;
            if (viewModel != null) {
                isChapterLocked2 = viewModel.isChapterLocked;
            } else {
                isChapterLocked2 = null;
            }
            updateRegistration(1, isChapterLocked2);
            if (isChapterLocked2 != null) {
                showBottomLayout = isChapterLocked2.get();
            } else {
                showBottomLayout = false;
            }
        } else {
            showBottomLayout = false;
        }
        int binaryInlineStringEqualsViewGONEVISIBLE;
        // showBottomLayout ends up as isUnavailable OR isChapterLocked. The bar gets visibility 0
        // (View.VISIBLE) when shown and 8 (View.GONE) otherwise, and bit 1024 marks the shown case
        // for the title.
        if ((30 & dirtyFlags) != 0) {
            if (isUnavailable) {
                showBottomLayout = true;
            }
            if ((30 & dirtyFlags) != 0) {
                if (showBottomLayout) {
                    dirtyFlags = dirtyFlags | 1024 | 4096;
                } else {
                    dirtyFlags = dirtyFlags | 512 | 2048;
                }
            }
            binaryInlineStringEqualsViewGONEVISIBLE = showBottomLayout ? 0 : 8;
        } else {
            binaryInlineStringEqualsViewGONEVISIBLE = 0;
            showBottomLayout = false;
        }
        // Worked cases: if unavailable, the title is book_delete; if available but locked,
        // chapter_delete; if neither, book_adjustment with the bar hidden. Outside mask 30 the
        // title is null, but it is then not applied.
        String titleTextAndroidStringBookDeleteTitleTextAndroidStringChapterDeleteTitleTextAndroidStringBookAdjustmentTitleTextAndroidStringChapterAdjustment = (1024 & dirtyFlags) != 0
                ? isUnavailable ? this.titleText.getResources().getString(R.string.book_delete)
                : this.titleText.getResources().getString(R.string.chapter_delete) : null;
        if ((30 & dirtyFlags) != 0) {
            if (!showBottomLayout) {
                titleTextAndroidStringBookDeleteTitleTextAndroidStringChapterDeleteTitleTextAndroidStringBookAdjustmentTitleTextAndroidStringChapterAdjustment = this.titleText.getResources().getString(R.string.book_adjustment);
            }
        } else {
            titleTextAndroidStringBookDeleteTitleTextAndroidStringChapterDeleteTitleTextAndroidStringBookAdjustmentTitleTextAndroidStringChapterAdjustment = null;
        }
        // The delete button gets the shared listener, or null, and the included menu receives the
        // same view model, so both follow every view-model swap.
        if ((20 & dirtyFlags) != 0) {
            this.deleteButton.setOnClickListener(viewModelOpenCatalogueAndCloseAndroidViewViewDeleteButtonAndroidOnClickViewModelOpenCatalogueAndClose);
            this.novelReadMenu.setViewModel(viewModel);
        }
        if ((16 & dirtyFlags) != 0) {
            this.deleteButton.setTextColor(-1);
            this.adjustButton.setOnClickListener(this.mCallback);
            this.adjustButton.setTextColor(-1);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.bottomLayout, android.databinding.adapters.Converters.convertColorToDrawable(-328966));
            this.titleText.setTextColor(-6710887);
        }
        // Visibility and title are applied together because both derive from the same two flags.
        if ((30 & dirtyFlags) != 0) {
            this.bottomLayout.setVisibility(binaryInlineStringEqualsViewGONEVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleTextAndroidStringBookDeleteTitleTextAndroidStringChapterDeleteTitleTextAndroidStringBookAdjustmentTitleTextAndroidStringChapterAdjustment);
        }
        // Runs the included menu's pending bindings last, after it has received the view model
        // above.
        executeBindingsOn(this.novelReadMenu);
    }

    // Click callback of the adjust button
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Reads the field once; with no view model bound, the click does nothing.
        NovelReadViewModel viewModel = this.mViewModel;
        boolean hasViewModel = viewModel != null;
        if (hasViewModel) {
            viewModel.reloadChapter();
        }
    }

    @NonNull
    public static ActivityNovelReadBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag. Any other view, including one with no
        // tag, throws.
        if ("layout/activity_novel_read_0".equals(view.getTag())) {
            return new ActivityNovelReadBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
