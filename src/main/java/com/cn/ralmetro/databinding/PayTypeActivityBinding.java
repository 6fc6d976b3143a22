/*
 * Binds a pay-type screen to a RechargeTypeVM. Four click listeners forward taps on the three
 * option rows and the icon to view-model methods, and constant background and text colors are
 * applied. Only slot 0 is observed, the view model itself, and dirtyFlags has two bits: 1 when the
 * view model is set or reports a whole change, 2 for a full refresh from invalidateAll.
 * executeBindings re-points the listeners when either bit is set and paints the colors only when
 * bit 2 is set.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.ralmetro.RechargeTypeVM;

public class PayTypeActivityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Each listener is created on the first bind that has a view model and then reused;
     * executeBindings rewires the same instance to whichever view model is current.
     */
    private PayTypeActivityBinding.PayTypeRechargeClickListener rechargeListener;
    private PayTypeActivityBinding.PayTypeAgreementClickListener agreementListener;
    private PayTypeActivityBinding.PayTypeBackClickListener backListener;
    private PayTypeActivityBinding.PayTypeSubmitClickListener submitListener;
    /**
     * -1 marks everything dirty until the constructor's invalidateAll sets just bit 2.
     */
    private long dirtyFlags = -1L;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    private final NestedScrollView scrollView;
    @NonNull
    private final TextView firstOption;
    @NonNull
    private final TextView secondOption;
    @NonNull
    private final TextView thirdOption;
    @NonNull
    public final TextView confirmButton;
    @Nullable
    private RechargeTypeVM viewModel;

    public PayTypeActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observer slot and six views; sViewsWithIds is null, so every view is found by its
        // binding tag and has that tag cleared after capture.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.iconImage = (ImageView) bindings[2];
        this.iconImage.setTag(null);
        this.scrollView = (NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.firstOption = (TextView) bindings[3];
        this.firstOption.setTag(null);
        this.secondOption = (TextView) bindings[4];
        this.secondOption.setTag(null);
        this.thirdOption = (TextView) bindings[5];
        this.thirdOption.setTag(null);
        this.confirmButton = (TextView) bindings[1];
        this.confirmButton.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @NonNull
    public static PayTypeActivityBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // A root without this layout's tag throws rather than being cast into the wrong fields.
        if (!"layout/profile_pay_type_activity_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + root.getTag());
        } else {
            return new PayTypeActivityBinding(bindingComponent, root);
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 falls in both masks executeBindings tests (3 and 2), so it re-points the
            // listeners and repaints every color.
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.viewModel is the only variable id accepted. Any other id returns false.
        if (BR.viewModel == variableId) {
            this.setViewModel((RechargeTypeVM) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable RechargeTypeVM viewModel) {
        // Slot 0 observes the view model itself, so a whole-object change (field id 0) reaches
        // onChangeViewModel and sets bit 1 again.
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result;
        switch (localFieldId) {
            case 0:
                result = this.onChangeViewModel((RechargeTypeVM) object, fieldId);
                break;
            default:
                result = false;
        }

        return result;
    }

    private boolean onChangeViewModel(RechargeTypeVM viewModel, int fieldId) {
        boolean handled;
        // Only field id 0 sets a bit; a change to a single view-model property returns false, as
        // nothing in executeBindings reads one.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }

            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The snapshot is taken and cleared under the lock so a change during this pass
            // schedules another rather than being dropped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        RechargeTypeVM viewModel = this.viewModel;
        PayTypeActivityBinding.PayTypeRechargeClickListener blViewModel = null;
        PayTypeActivityBinding.PayTypeAgreementClickListener cmViewModel = null;
        PayTypeActivityBinding.PayTypeBackClickListener dmViewModel = null;
        PayTypeActivityBinding.PayTypeSubmitClickListener dmViewModel1 = null;
        // 3 is 2|1: with a view model, all four listeners are fetched or created and pointed at
        // it; with null they all stay null, so every click handler set below is removed.
        if ((3L & dirtyFlags) != 0L && viewModel != null) {
            PayTypeActivityBinding.PayTypeRechargeClickListener viewModel1;
            if (this.rechargeListener == null) {
                viewModel1 = new PayTypeActivityBinding.PayTypeRechargeClickListener();
                this.rechargeListener = viewModel1;
            } else {
                viewModel1 = this.rechargeListener;
            }

            blViewModel = viewModel1.setViewModel(viewModel);
            PayTypeActivityBinding.PayTypeAgreementClickListener viewModel2;
            if (this.agreementListener == null) {
                viewModel2 = new PayTypeActivityBinding.PayTypeAgreementClickListener();
                this.agreementListener = viewModel2;
            } else {
                viewModel2 = this.agreementListener;
            }

            cmViewModel = viewModel2.setViewModel(viewModel);
            PayTypeActivityBinding.PayTypeBackClickListener viewModel3;
            if (this.backListener == null) {
                viewModel3 = new PayTypeActivityBinding.PayTypeBackClickListener();
                this.backListener = viewModel3;
            } else {
                viewModel3 = this.backListener;
            }

            dmViewModel = viewModel3.setViewModel(viewModel);
            PayTypeActivityBinding.PayTypeSubmitClickListener viewModel4;
            if (this.submitListener == null) {
                viewModel4 = new PayTypeActivityBinding.PayTypeSubmitClickListener();
                this.submitListener = viewModel4;
            } else {
                viewModel4 = this.submitListener;
            }

            dmViewModel1 = viewModel4.setViewModel(viewModel);
        }

        if ((3L & dirtyFlags) != 0L) {
            // Mapping: firstOption calls onSelectRechargeType3, iconImage onBackClick,
            // secondOption onSelectRechargeType2 and thirdOption onSelectRechargeType4;
            // confirmButton gets no listener here.
            this.firstOption.setOnClickListener(cmViewModel);
            this.iconImage.setOnClickListener(dmViewModel);
            this.secondOption.setOnClickListener(dmViewModel1);
            this.thirdOption.setOnClickListener(blViewModel);
        }

        // Bit 2 is set only by invalidateAll, so these colors are applied on the first pass and on
        // full refreshes, not when the view model changes.
        if ((2L & dirtyFlags) != 0L) {
            ViewBindingAdapter.setBackground(this.confirmButton, Converters.convertColorToDrawable(-174745));
        }

        if ((2L & dirtyFlags) != 0L) {
            this.confirmButton.setTextColor(-1);
        }

        if ((2L & dirtyFlags) != 0L) {
            ViewBindingAdapter.setBackground(this.firstOption, Converters.convertColorToDrawable(-1));
        }

        if ((2L & dirtyFlags) != 0L) {
            this.firstOption.setTextColor(-13421773);
        }

        if ((2L & dirtyFlags) != 0L) {
            ViewBindingAdapter.setBackground(this.scrollView, Converters.convertColorToDrawable(-855310));
        }

        if ((2L & dirtyFlags) != 0L) {
            ViewBindingAdapter.setBackground(this.secondOption, Converters.convertColorToDrawable(-1));
        }

        if ((2L & dirtyFlags) != 0L) {
            this.secondOption.setTextColor(-13421773);
        }

        if ((2L & dirtyFlags) != 0L) {
            ViewBindingAdapter.setBackground(this.thirdOption, Converters.convertColorToDrawable(-1));
        }

        if ((2L & dirtyFlags) != 0L) {
            this.thirdOption.setTextColor(-13421773);
        }

    }

    static {
        // No view is looked up by id; all are found through their binding tags.
        sViewsWithIds = null;
    }

    public static class PayTypeSubmitClickListener implements View.OnClickListener {
        private RechargeTypeVM viewModel;

        public PayTypeActivityBinding.PayTypeSubmitClickListener setViewModel(RechargeTypeVM value) {
            this.viewModel = value;
            // A null view model returns null, which makes the binding remove the second option's
            // click handler.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // This instance is only installed when setViewModel returned it, which requires a
            // non-null view model.
            this.viewModel.onSelectRechargeType2(view);
        }
    }

    public static class PayTypeBackClickListener implements View.OnClickListener {
        private RechargeTypeVM viewModel;

        public PayTypeActivityBinding.PayTypeBackClickListener setViewModel(RechargeTypeVM value) {
            this.viewModel = value;
            // Same null-in, null-out rule; a null result removes the icon's click handler.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onBackClick(view);
        }
    }

    public static class PayTypeAgreementClickListener implements View.OnClickListener {
        private RechargeTypeVM viewModel;

        public PayTypeActivityBinding.PayTypeAgreementClickListener setViewModel(RechargeTypeVM value) {
            this.viewModel = value;
            // A null result removes the first option's click handler.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onSelectRechargeType3(view);
        }
    }

    public static class PayTypeRechargeClickListener implements View.OnClickListener {
        private RechargeTypeVM viewModel;

        public PayTypeActivityBinding.PayTypeRechargeClickListener setViewModel(RechargeTypeVM value) {
            this.viewModel = value;
            // A null result removes the third option's click handler.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onSelectRechargeType4(view);
        }
    }
}
