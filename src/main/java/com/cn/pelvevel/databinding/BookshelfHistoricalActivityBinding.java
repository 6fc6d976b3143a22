/*
 * Binds a ShelfHistoryEditVM's observable state to the views of a bookshelf history screen: the
 * edit or cancel icon, the right action label, the select-all label, the visibility of the bottom
 * bar and bottom image, and the click handlers. Setting the view model, or a change in it or in
 * one of its five observed fields, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits and updates only the views whose mask overlaps
 * them. Bit 64 comes from invalidateAll and is part of every mask, so a full invalidation
 * refreshes everything, including fixed colors. Five small listener classes forward clicks to view
 * model methods.
 */
package com.cn.pelvevel.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.pelvevel.R;
import com.cn.pelvevel.myshelf.ShelfHistoryEditVM;
import com.flyco.tablayout.SlidingTabLayout;

import widget.WrapContentHeightViewPager;

public class BookshelfHistoricalActivityBinding extends ViewDataBinding {
    
    /**
     * No included layouts exist, so mapBindings gets null for them.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Views that have ids but no bindings, mapped to their slot in the bindings array
    static {
        // These four id-only views take the slots after the tagged views 0 to 10, which is why
        // mapBindings is asked for 15 slots.
        sViewsWithIds.put(R.id.appbar, 11);
        sViewsWithIds.put(R.id.toolbar, 12);
        sViewsWithIds.put(R.id.tabLayout, 13);
        sViewsWithIds.put(R.id.viewPager, 14);
    }

    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    private final ImageView leftImage;
    @NonNull
    private final TextView rightText;
    @NonNull
    private final ImageView bottomImage;
    @NonNull
    private final View divider;
    @NonNull
    private final RelativeLayout selectAllLayout;
    @NonNull
    private final TextView selectAllText;
    @NonNull
    private final RelativeLayout selectLayout;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final ImageView editImage;
    @NonNull
    public final SlidingTabLayout tabLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final WrapContentHeightViewPager viewPager;
    /**
     * Listener instances are created once and reused on later rebinds, where they are only
     * re-pointed at the current view model.
     */
    private AllSelectClickListener allSelectListener;
    private DeleteClickListener deleteListener;
    private SelectClickListener selectListener;
    private CancelClickListener cancelListener;
    private EditClickListener editListener;
    /**
     * The initial -1 marks every bit dirty, but the constructor's invalidateAll replaces it with
     * 64 at once. Bits 1, 2, 4, 8, 16 and 32 match observable slots 0 to 5, and 64 means
     * everything.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private ShelfHistoryEditVM viewModel;
    
    public BookshelfHistoricalActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the number of observable slots, matching localFieldId 0 to 5 in onFieldChange.
        super(bindingComponent, root, 6);
        // Slot 0 is the root, slots 1 to 10 are views the layout tagged for binding, and slots 11
        // to 14 come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.appBarLayout = (AppBarLayout) bindings[11];
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        // Tagged views have their binding tags cleared once they are captured. The id-only views
        // such as appBarLayout and toolbar are left as they are.
        this.coordinatorLayout.setTag((Object) null);
        this.leftImage = (ImageView) bindings[1];
        this.leftImage.setTag((Object) null);
        this.rightText = (TextView) bindings[10];
        this.rightText.setTag((Object) null);
        this.bottomImage = (ImageView) bindings[3];
        this.bottomImage.setTag((Object) null);
        this.divider = (View) bindings[6];
        this.divider.setTag((Object) null);
        this.selectAllLayout = (RelativeLayout) bindings[7];
        this.selectAllLayout.setTag((Object) null);
        this.selectAllText = (TextView) bindings[8];
        this.selectAllText.setTag((Object) null);
        this.selectLayout = (RelativeLayout) bindings[9];
        this.selectLayout.setTag((Object) null);
        this.bottomLayout = (LinearLayout) bindings[5];
        this.bottomLayout.setTag((Object) null);
        this.editImage = (ImageView) bindings[4];
        this.editImage.setTag((Object) null);
        this.tabLayout = (SlidingTabLayout) bindings[13];
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag((Object) null);
        this.toolbar = (Toolbar) bindings[12];
        this.viewPager = (WrapContentHeightViewPager) bindings[14];
        setRootTag(root);
        // This schedules the first full bind, so every view is filled once even before a view
        // model is set.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        // 64 marks every binding dirty
        synchronized (this) {
            this.mDirtyFlags = 64L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This is true until executeBindings clears the flags, which may happen after an
            // invalidateAll or a setViewModel request.
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.viewModel is the same variable id that setViewModel passes to notifyPropertyChanged. Any other
        // id is reported as not set.
        if (BR.viewModel == variableId) {
            this.setViewModel((ShelfHistoryEditVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    
    public void setViewModel(@Nullable ShelfHistoryEditVM viewModel) {
        // Slot 1 makes the view model itself observed, so its own change notifications arrive at
        // onFieldChange case 1.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 is part of every mask in executeBindings, so a new view model refreshes every
            // bound view except the fixed colors.
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case matches the slot used by an updateRegistration call, so the cast to
        // ObservableInt, ObservableBoolean or the view model lines up with what was registered
        // there.
        switch (localFieldId) {
            case 0:
                return this.onChangeEditModeFlag((ObservableInt) object, fieldId);
            case 1:
                return this.onChangeViewModel((ShelfHistoryEditVM) object, fieldId);
            case 2:
                return this.onChangeViewModelEditFlag((ObservableBoolean) object, fieldId);
            case 3:
                return this.onChangeViewModelSelectText((ObservableBoolean) object, fieldId);
            case 4:
                return this.onChangeViewModelListVisible((ObservableBoolean) object, fieldId);
            case 5:
                return this.onChangeViewModelBottomVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    
    /**
     * The int parameter is the field id from the notification and hides the field of the same
     * name. Only id 0 sets bit 1. Any other id returns false and changes nothing.
     */
    private boolean onChangeEditModeFlag(ObservableInt editModeFlag, int mDirtyFlags) {
        if (mDirtyFlags != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }
    
    /**
     * As with the others, only field id 0 counts. It sets bit 2, the same bit setViewModel sets.
     */
    private boolean onChangeViewModel(ShelfHistoryEditVM viewModel, int mDirtyFlags) {
        if (mDirtyFlags != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        return true;
    }
    
    /**
     * This is registered for viewModel.selectAll in slot 2. A field id of 0 sets bit 4.
     */
    private boolean onChangeViewModelEditFlag(ObservableBoolean viewModelEditFlag, int mDirtyFlags) {
        if (mDirtyFlags != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        return true;
    }
    
    /**
     * This is registered for viewModel.useCollectFlow in slot 3. A field id of 0 sets bit 8.
     */
    private boolean onChangeViewModelSelectText(ObservableBoolean viewModelSelectText, int mDirtyFlags) {
        if (mDirtyFlags != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        return true;
    }
    
    /**
     * This is registered for viewModel.deleteMode in slot 4. A field id of 0 sets bit 16.
     */
    private boolean onChangeViewModelListVisible(ObservableBoolean viewModelListVisible, int mDirtyFlags) {
        if (mDirtyFlags != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }
        return true;
    }
    
    /**
     * This is registered for viewModel.editing in slot 5. A field id of 0 sets bit 32.
     */
    private boolean onChangeViewModelBottomVisible(ObservableBoolean viewModelBottomVisible, int mDirtyFlags) {
        if (mDirtyFlags != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }
        return true;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The bits are taken and cleared under the lock, so a change arriving during this pass
        // sets fresh bits and causes another rebind rather than being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ObservableInt editModeFlag = null;
        ShelfHistoryEditVM viewModel = this.viewModel;
        int editModeFlagGet = 0;
        EditClickListener viewModelEditClicked = null;
        AllSelectClickListener viewModelOnSelectAllClickAndroidViewView = null;
        CancelClickListener viewModelOnBackClickAndroidViewView = null;
        DeleteClickListener viewModelOnCollectClickAndroidViewView = null;
        Drawable viewModelUseCollectFlowGetboolean0DrawableViewModelRightText = null;
        ObservableBoolean viewModelSelectAll = null;
        Drawable viewModelEditModeFlagGetviewModelEditImage = null;
        int viewModelDeleteModeGetboolean0View = 0;
        ObservableBoolean viewModelEditing = null;
        boolean viewModelEditingGetboolean0 = false;
        String viewModelUseCollectFlowGetboolean0ResourcesGetString = null;
        ObservableBoolean viewModelDeleteMode = null;
        SelectClickListener viewModelOnDownloadClickAndroidViewView = null;
        Drawable viewModelSelectAllGetboolean1DrawableViewModelSelectAll = null;
        ObservableBoolean viewModelUseCollectFlow = null;
        String viewModelSelectAllGetboolean1ResourcesGetString = null;
        int viewModelEditingGetboolean0View = 0;
        int viewModelBottomVisibleGetviewModelLLBottom = 0;
        // Mask 127 covers bits 1 to 64, so this whole section is skipped when nothing relevant is
        // dirty.
        if ((dirtyFlags & 127L) != 0) {
            // Mask 67 is 64, 2 and 1: a full invalidation, a new view model, or a pageMode change.
            if ((dirtyFlags & 67L) != 0) {
                if (viewModel != null) {
                    editModeFlag = viewModel.pageMode;
                }
                // The observer is re-registered on each pass, so slot 0 follows whichever pageMode
                // object the current view model holds, or none when it is null.
                updateRegistration(0, editModeFlag);
                // A missing view model or pageMode counts as 0. Example: pageMode 1 gives
                // btn_edit, while 0 or 2 gives btn_cancel_edit.
                editModeFlagGet = (editModeFlag != null) ? editModeFlag.get() : 0;
                boolean editModeFlagGetint1 = editModeFlagGet == 1;
                if ((dirtyFlags & 67L) != 0) {
                    if (editModeFlagGetint1) {
                        dirtyFlags |= 1024L;
                    } else {
                        dirtyFlags |= 512L;
                    }
                }
                if (editModeFlagGetint1) {
                    viewModelEditModeFlagGetviewModelEditImage = getDrawableFromResource(this.editImage, R.drawable.btn_edit);
                } else {
                    viewModelEditModeFlagGetviewModelEditImage = getDrawableFromResource(this.editImage, R.drawable.btn_cancel_edit);
                }
            }
            // With a null view model the five listener variables stay null, so the
            // setOnClickListener calls further down remove any earlier click handlers.
            if (((dirtyFlags & 66L) != 0) && (viewModel != null)) {
                if (allSelectListener == null) {
                    allSelectListener = new AllSelectClickListener();
                }
                viewModelOnSelectAllClickAndroidViewView = allSelectListener.setViewModel(viewModel);
                if (deleteListener == null) {
                    deleteListener = new DeleteClickListener();
                }
                viewModelOnCollectClickAndroidViewView = deleteListener.setViewModel(viewModel);
                if (selectListener == null) {
                    selectListener = new SelectClickListener();
                }
                viewModelOnDownloadClickAndroidViewView = selectListener.setViewModel(viewModel);
                if (cancelListener == null) {
                    cancelListener = new CancelClickListener();
                }
                viewModelOnBackClickAndroidViewView = cancelListener.setViewModel(viewModel);
                if (editListener == null) {
                    editListener = new EditClickListener();
                }
                viewModelEditClicked = editListener.setViewModel(viewModel);
            }
            // Mask 70 is 64, 4 and 2. selectAll true shows icon_content_small with the
            // cancel-select-all text, and false or missing shows icon_all_selected with the
            // select-all text.
            if ((dirtyFlags & 70L) != 0) {
                if (viewModel != null) {
                    viewModelSelectAll = viewModel.selectAll;
                }
                updateRegistration(2, viewModelSelectAll);
                boolean viewModelSelectAllGetboolean1 = false;
                if (viewModelSelectAll != null) {
                    viewModelSelectAllGetboolean1 = viewModelSelectAll.get();
                }
                if ((dirtyFlags & 70L) != 0) {
                    if (viewModelSelectAllGetboolean1) {
                        dirtyFlags |= 4096L;
                        dirtyFlags |= 16384L;
                    } else {
                        dirtyFlags |= 2048L;
                        dirtyFlags |= 8192L;
                    }
                }
                if (viewModelSelectAllGetboolean1) {
                    viewModelSelectAllGetboolean1DrawableViewModelSelectAll = getDrawableFromResource(this.selectAllText, R.drawable.icon_content_small);
                    viewModelSelectAllGetboolean1ResourcesGetString = this.selectAllText.getResources().getString(R.string.download_cancel_select_all);
                } else {
                    viewModelSelectAllGetboolean1DrawableViewModelSelectAll = getDrawableFromResource(this.selectAllText, R.drawable.icon_all_selected);
                    viewModelSelectAllGetboolean1ResourcesGetString = this.selectAllText.getResources().getString(R.string.download_select_all);
                }
            }
            // Mask 74 is 64, 8 and 2. useCollectFlow true gives icon_add with the add text, and
            // false or missing gives icon_delete with the delete text.
            if ((dirtyFlags & 74L) != 0) {
                if (viewModel != null) {
                    viewModelUseCollectFlow = viewModel.useCollectFlow;
                }
                updateRegistration(3, viewModelUseCollectFlow);
                boolean viewModelSelectTextGetboolean0 = false;
                if (viewModelUseCollectFlow != null) {
                    viewModelSelectTextGetboolean0 = viewModelUseCollectFlow.get();
                }
                if ((dirtyFlags & 74L) != 0) {
                    if (viewModelSelectTextGetboolean0) {
                        dirtyFlags |= 65536L;
                        dirtyFlags |= 262144L;
                    } else {
                        dirtyFlags |= 32768L;
                        dirtyFlags |= 131072L;
                    }
                }
                if (viewModelSelectTextGetboolean0) {
                    viewModelUseCollectFlowGetboolean0DrawableViewModelRightText = getDrawableFromResource(this.rightText, R.drawable.icon_add);
                    viewModelUseCollectFlowGetboolean0ResourcesGetString = this.rightText.getResources().getString(R.string.text_shelf_historical_add);
                } else {
                    viewModelUseCollectFlowGetboolean0DrawableViewModelRightText = getDrawableFromResource(this.rightText, R.drawable.icon_delete);
                    viewModelUseCollectFlowGetboolean0ResourcesGetString = this.rightText.getResources().getString(R.string.text_shelf_historical_delete);
                }
            }
            // Mask 82 is 64, 16 and 2. deleteMode true makes bottomLayout VISIBLE, and false or
            // missing makes it GONE.
            if ((dirtyFlags & 82L) != 0) {
                if (viewModel != null) {
                    viewModelDeleteMode = viewModel.deleteMode;
                }
                updateRegistration(4, viewModelDeleteMode);
                boolean viewModelDeleteModeGetboolean0 = false;
                if (viewModelDeleteMode != null) {
                    viewModelDeleteModeGetboolean0 = viewModelDeleteMode.get();
                }
                if ((dirtyFlags & 82L) != 0) {
                    if (viewModelDeleteModeGetboolean0) {
                        dirtyFlags |= 256L;
                    } else {
                        dirtyFlags |= 128L;
                    }
                }
                if (viewModelDeleteModeGetboolean0) {
                    viewModelDeleteModeGetboolean0View = View.VISIBLE;
                } else {
                    viewModelDeleteModeGetboolean0View = View.GONE;
                }
            }
            // Mask 99 is 64, 32, 2 and 1, so a change in pageMode also re-runs this because the
            // bottom image's visibility depends on it.
            if ((dirtyFlags & 99L) != 0) {
                if (viewModel != null) {
                    viewModelEditing = viewModel.editing;
                }
                updateRegistration(5, viewModelEditing);
                viewModelEditingGetboolean0 = false;
                if (viewModelEditing != null) {
                    viewModelEditingGetboolean0 = viewModelEditing.get();
                }
                if ((dirtyFlags & 99L) != 0) {
                    if (viewModelEditingGetboolean0) {
                        // When editing is false, bit 524288 is set instead, and that bit alone
                        // opens the pageMode block below.
                        dirtyFlags |= 1048576L;
                    } else {
                        dirtyFlags |= 524288L;
                    }
                }
            }
        }
        // Only evaluated when not editing: the page mode then decides the bottom image visibility
        if ((dirtyFlags & 524288L) != 0) {
            // pageMode is read again because the block above only ran for mask 67. In this pass
            // the value ends up the same either way.
            if (viewModel != null) {
                editModeFlag = viewModel.pageMode;
            }
            updateRegistration(0, editModeFlag);
            if (editModeFlag != null) {
                editModeFlagGet = editModeFlag.get();
            }
            // Example: pageMode 2 or 1 gives VISIBLE, and 0 or a missing pageMode gives GONE.
            boolean editModeFlagNonZero = editModeFlagGet != 0;
            if ((dirtyFlags & 524288L) != 0) {
                if (editModeFlagNonZero) {
                    dirtyFlags |= 4194304L;
                } else {
                    dirtyFlags |= 2097152L;
                }
            }
            if (editModeFlagNonZero) {
                viewModelBottomVisibleGetviewModelLLBottom = View.VISIBLE;
            } else {
                viewModelBottomVisibleGetviewModelLLBottom = View.GONE;
            }
        }
        if ((dirtyFlags & 99L) != 0) {
            // editing true forces GONE whatever pageMode is. Otherwise the pageMode-based value is
            // used.
            if (viewModelEditingGetboolean0) {
                viewModelEditingGetboolean0View = View.GONE;
            } else {
                viewModelEditingGetboolean0View = viewModelBottomVisibleGetviewModelLLBottom;
            }
        }
        if ((dirtyFlags & 66L) != 0) {
            // Back, collect, select-all, download and mode clicks go to leftImage, bottomImage,
            // selectAllLayout, selectLayout and editImage in that order.
            this.leftImage.setOnClickListener(viewModelOnBackClickAndroidViewView);
            this.bottomImage.setOnClickListener(viewModelOnCollectClickAndroidViewView);
            this.selectAllLayout.setOnClickListener(viewModelOnSelectAllClickAndroidViewView);
            this.selectLayout.setOnClickListener(viewModelOnDownloadClickAndroidViewView);
            this.editImage.setOnClickListener(viewModelEditClicked);
        }
        if ((dirtyFlags & 74L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.rightText, viewModelUseCollectFlowGetboolean0DrawableViewModelRightText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rightText, viewModelUseCollectFlowGetboolean0ResourcesGetString);
        }
        // Bit 64 is set only by invalidateAll, so these fixed colors are applied on the first bind
        // and on any later full invalidation, never on a field change.
        if ((dirtyFlags & 64L) != 0) {
            this.rightText.setTextColor(0xff999999);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.divider, android.databinding.adapters.Converters.convertColorToDrawable(0xffe6e6e6));
            this.selectAllText.setTextColor(0xff999999);
            this.titleText.setTextColor(0xffffffff);
        }
        if ((dirtyFlags & 99L) != 0) {
            // The parent must be a View, or the cast on the next line throws ClassCastException.
            this.bottomImage.setVisibility(viewModelEditingGetboolean0View);
            // Its word stands under it in the same box, and goes with it.
            ((View) this.bottomImage.getParent()).setVisibility(viewModelEditingGetboolean0View);
        }
        if ((dirtyFlags & 70L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.selectAllText, viewModelSelectAllGetboolean1DrawableViewModelSelectAll);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.selectAllText, viewModelSelectAllGetboolean1ResourcesGetString);
        }
        if ((dirtyFlags & 82L) != 0) {
            this.bottomLayout.setVisibility(viewModelDeleteModeGetboolean0View);
        }
        if ((dirtyFlags & 67L) != 0) {
            // With a null view model, pageMode reads as 0, so editImage still gets btn_cancel_edit
            // rather than nothing.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.editImage, viewModelEditModeFlagGetviewModelEditImage);
        }
    }
    
    @NonNull
    public static BookshelfHistoricalActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Only a root whose tag is exactly this layout string is accepted. Any other tag,
        // including null, throws RuntimeException with the tag in the message.
        if (!"layout/bookshelf_historical_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BookshelfHistoricalActivityBinding(component, view);
    }
    

    /**
     * This forwards editImage clicks to onModeClick.
     */
    public static class EditClickListener implements View.OnClickListener {

        private ShelfHistoryEditVM viewModel;

        /**
         * Returning null for a null view model leaves the view with no listener, so onClick only
         * runs on a listener that holds a view model.
         */
        public EditClickListener setViewModel(ShelfHistoryEditVM viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onModeClick(view);
        }
    }
    
    /**
     * This forwards leftImage clicks to onBackClick. It uses the same null rule in setViewModel as
     * the other listeners.
     */
    public static class CancelClickListener implements View.OnClickListener {

        private ShelfHistoryEditVM viewModel;

        public CancelClickListener setViewModel(ShelfHistoryEditVM viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onBackClick(view);
        }
    }
    
    /**
     * This forwards selectLayout clicks to onDownloadClick.
     */
    public static class SelectClickListener implements View.OnClickListener {

        private ShelfHistoryEditVM viewModel;

        public SelectClickListener setViewModel(ShelfHistoryEditVM viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onDownloadClick(view);
        }
    }
    
    /**
     * This forwards bottomImage clicks to onCollectClick, whichever label useCollectFlow puts on
     * rightText.
     */
    public static class DeleteClickListener implements View.OnClickListener {

        private ShelfHistoryEditVM viewModel;

        public DeleteClickListener setViewModel(ShelfHistoryEditVM viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onCollectClick(view);
        }
    }
    
    /**
     * This forwards selectAllLayout clicks to onSelectAllClick. The label change comes back
     * through selectAll rather than from this class.
     */
    public static class AllSelectClickListener implements View.OnClickListener {

        private ShelfHistoryEditVM viewModel;

        public AllSelectClickListener setViewModel(ShelfHistoryEditVM viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onSelectAllClick(view);
        }
    }
}
