/*
 * Binds a six-view footer tree to a ComicReadActionsViewModel. The view model's visible flag
 * decides which of two layouts shows. Its two click handlers go to the button and the count text,
 * and the title text gets a fixed gray color. Setting the view model, or a change reported by it
 * or by its visible observable, sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * then takes and clears those bits and updates only the views whose inputs changed. Bit 0x1 stands
 * for visible, 0x2 for the view model and 0x4 for a full invalidation.
 */
package com.cn.solvilio.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.solvilio.read.ComicReadActionsViewModel;

public class ComicReadExtensionFooterBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final Button button;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    private final TextView titleText;

    @NonNull
    private final LinearLayout statusLayout;

    @NonNull
    public final TextView countText;
    @Nullable
    private ComicReadActionsViewModel viewModel;
    /**
     * These listener objects are created on first use and kept; later passes in executeBindings
     * only re-aim them at the current view model instead of building new ones.
     */
    private OnClickListenerImpl1 mViewModelPostEditClickAndroidViewViewOnClickListener1;
    private OnClickListenerImpl mViewModelGroupClickAndroidViewViewOnClickListener;

    /**
     * Pending-update bits, always read and written under synchronized(this). The -1 start value
     * sets every bit, but the constructor's invalidateAll replaces it with 0x4 straight away.
     */
    private long mDirtyFlags = -1L;


    public ComicReadExtensionFooterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the count of observed slots: slot 0 holds viewModel.visible and slot 1 the view
        // model itself, the same numbers onFieldChange switches on.
        super(bindingComponent, root, 2);
        // Gathers the six tagged views into slots 0 to 5 below the root; there are no included
        // layouts and no views found only by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.button = ((Button) bindings[3]);
        // Each bound view's tag is cleared once its slot is filled, so the tag no longer holds the
        // layout's marker.
        this.button.setTag(null);
        this.bottomLayout = ((LinearLayout) bindings[1]);
        this.bottomLayout.setTag(null);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.titleText = ((TextView) bindings[2]);
        this.titleText.setTag(null);
        this.statusLayout = ((LinearLayout) bindings[4]);
        this.statusLayout.setTag(null);
        this.countText = ((TextView) bindings[5]);
        this.countText.setTag(null);
        setRootTag(root);
        // Makes the first executeBindings refresh every view, including the title color, which is
        // only set when bit 0x4 is present.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, and 0x4 alone is enough, because every mask
                // tested in executeBindings (0x7, 0x6, 0x4) contains it.
                mDirtyFlags = 0x4L;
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
        // Only id BR.viewModel is accepted, the same id setViewModel reports through notifyPropertyChanged.
        // Any other id returns false so the caller knows it was not handled.
        if (BR.viewModel == variableId) {
            setViewModel((ComicReadActionsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable ComicReadActionsViewModel viewModel) {
        // Moves the slot 1 observer from the previous view model to this one; with null it only
        // stops observing the old one.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFlag((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModel((ComicReadActionsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFlag(ObservableBoolean ViewModelFlag, int fieldId) {
        // Only field id 0 marks visible as changed; any other id returns false and leaves the
        // bindings untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(ComicReadActionsViewModel ViewModel, int fieldId) {
        // A change reported by the view model sets 0x2, which makes the next pass re-read visible
        // and re-aim both click listeners.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a change arriving during this
            // pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        int ViewModelVisibleViewGONEViewVISIBLE = 0;
        int ViewModelVisibleViewVISIBLEViewGONE = 0;
        OnClickListenerImpl viewModelGroupClickAndroidViewViewOnClickListener = null;
        boolean viewModelVisibleGet0 = false;
        OnClickListenerImpl1 viewModelPostEditClickAndroidViewViewOnClickListener1 = null;
        // Read once into a local so the whole pass works on one view model even if setViewModel
        // runs in the meantime.
        ComicReadActionsViewModel viewModel = this.viewModel;
        ObservableBoolean ViewModelVisible = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.visible
                    ViewModelVisible = viewModel.visible;
                }
                // Re-pointed on each pass that reaches here, so swapping view models moves the
                // observer to the new flag; without a view model the slot is cleared.
                updateRegistration(0, ViewModelVisible);


                // Listeners are re-aimed only when the view model changed or on full invalidation;
                // a change of visible alone skips this.
                if ((dirtyFlags & 0x6L) != 0) {
                    if (viewModel != null) {
                        // read viewModel::onGroupClick
                        viewModelGroupClickAndroidViewViewOnClickListener = (((mViewModelGroupClickAndroidViewViewOnClickListener == null) ? (mViewModelGroupClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelGroupClickAndroidViewViewOnClickListener).setViewModel(viewModel));
                        // read viewModel::onPostEditClick
                        viewModelPostEditClickAndroidViewViewOnClickListener1 = (((mViewModelPostEditClickAndroidViewViewOnClickListener1 == null) ? (mViewModelPostEditClickAndroidViewViewOnClickListener1 = new OnClickListenerImpl1()) : mViewModelPostEditClickAndroidViewViewOnClickListener1).setViewModel(viewModel));
                    }
                }
                if (ViewModelVisible != null) {
                    // read viewModel.visible.get()
                    viewModelVisibleGet0 = ViewModelVisible.get();
                }
                if ((dirtyFlags & 0x7L) != 0) {
                    if(viewModelVisibleGet0) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                    }
                }
                // read viewModel.visible.get() ? View.VISIBLE : View.GONE
                ViewModelVisibleViewVISIBLEViewGONE = ((viewModelVisibleGet0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.visible.get() ? View.GONE : View.VISIBLE
                ViewModelVisibleViewGONEViewVISIBLE = ((viewModelVisibleGet0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        // With no view model both listener locals stay null, so setOnClickListener(null) removes
        // any earlier handler from the button and the count text.
        if ((dirtyFlags & 0x6L) != 0) {

            this.button.setOnClickListener(viewModelPostEditClickAndroidViewViewOnClickListener1);
            this.countText.setOnClickListener(viewModelGroupClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: visible true gives bottomLayout GONE and statusLayout VISIBLE; false, or no
            // view model, gives the opposite, so exactly one of the two layouts shows.
            this.bottomLayout.setVisibility(ViewModelVisibleViewGONEViewVISIBLE);
            this.statusLayout.setVisibility(ViewModelVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Opaque gray in ARGB form; no observed value feeds it, so it is applied only on full
            // invalidation.
            this.titleText.setTextColor(0xFF999999);
        }
    }
    @NonNull
    public static ComicReadExtensionFooterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag does not name this layout is rejected, so a binding is never built over
        // a different tree.
        if (!"layout/comic_read_extension_footer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicReadExtensionFooterBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private ComicReadActionsViewModel viewModel;
        public OnClickListenerImpl setViewModel(ComicReadActionsViewModel value) {
            this.viewModel = value;
            // Returns null for a null view model, so the result can be handed straight to
            // setOnClickListener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onGroupClick; executeBindings attaches this listener
            // only while a non-null view model is set.
            this.viewModel.onGroupClick(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        private ComicReadActionsViewModel viewModel;
        public OnClickListenerImpl1 setViewModel(ComicReadActionsViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Same pattern as OnClickListenerImpl, forwarding button clicks to onPostEditClick.
            this.viewModel.onPostEditClick(arg0);
        }
    }
}
