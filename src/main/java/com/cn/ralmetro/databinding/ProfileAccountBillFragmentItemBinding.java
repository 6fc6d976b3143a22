/*
 * Binds one bill row to a BillItemViewModel: the title, time, amount and a bracketed send title go
 * to four text views, the amount color follows the model's income flag, and the row background
 * alternates with the bill's position. Slot 0 watches the model's Bill, whose position, title and
 * send_title notifications set bits 0x8, 0x10 and 0x20. Slot 1 watches the income flag (0x2) and
 * slot 2 the model itself (0x4), while 0x40 marks a full invalidation. executeBindings combines
 * these bits into masks, so each view is recomputed only when one of its inputs changed. Bits from
 * 0x80 upward are set only on the local copy inside executeBindings, to record which side of a
 * condition was taken.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.ralmetro.BillItemViewModel;
import model.Bill;

public class ProfileAccountBillFragmentItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set, so the row reads as pending until the constructor's invalidateAll
     * sets the value to 0x40.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView dateText;
    @NonNull
    private final TextView amountText;
    @NonNull
    private final TextView statusText;
    // variables
    @Nullable
    private BillItemViewModel viewModel;

    public ProfileAccountBillFragmentItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three observable slots: 0 is the Bill, 1 the income flag and 2 the model.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.dateText = (TextView) bindings[2];
        this.dateText.setTag(null);
        this.amountText = (TextView) bindings[3];
        this.amountText.setTag(null);
        this.statusText = (TextView) bindings[4];
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every view-update mask in executeBindings, so a full
                // invalidation refreshes every view.
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id BR.viewModel matches notifyPropertyChanged in setViewModel. Other ids return false.
        if (BR.viewModel == variableId) {
            setViewModel((BillItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable BillItemViewModel viewModel) {
        // Slot 2 watches the model; its Bill and income field are registered later in
        // executeBindings, once they are read.
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBill((Bill) object, fieldId);
            case 1 :
                return onChangeViewModelSelected((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModel((BillItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 marks the whole Bill dirty, while a named property sets only its own bit; for
     * example, a title change (0x10) updates titleText but not the background or the status text.
     */
    private boolean onChangeBill(Bill Bill, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.position) {
                // position, drives the row background
                synchronized(this) {
                        dirtyFlags |= 0x8L;
                }
                return true;
            }
            else if (fieldId == BR.title) {
                // title
                synchronized(this) {
                        dirtyFlags |= 0x10L;
                }
                return true;
            }
            else if (fieldId == BR.send_title) {
                // send title, drives the status text
                synchronized(this) {
                        dirtyFlags |= 0x20L;
                }
                return true;
            }
        return false;
    }
    private boolean onChangeViewModelSelected(ObservableBoolean ViewModelSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(BillItemViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelBillSendTitle = null;
        java.lang.String viewModelTimeText = null;
        java.lang.String viewAmountText = null;
        int layoutBgColor = 0;
        Bill viewModelBill = null;
        boolean isSendTitleEmpty = false;
        BillItemViewModel viewModel = this.viewModel;
        java.lang.String viewModelBillTitle;
        int viewAmountTextColor;

        // 0x7f is every field bit; with none set, all computed values stay null or 0 and no view
        // is touched.
        if ((dirtyFlags & 0x7fL) != 0) {
            // The time and amount text depend only on the model itself, not on any Bill property.
            if ((dirtyFlags & 0x44L) != 0 && viewModel != null) {
                // read viewModel.timeText
                viewModelTimeText = viewModel.getTimeText();
                // read viewModel.amountText
                viewAmountText = viewModel.getAmountText();
            }
            // 0x7d is every bit except the income flag; an income-only change takes the else
            // branch, and the values cleared there are never written because their masks are clear
            // too.
            if ((dirtyFlags & 0x7dL) != 0) {
                if (viewModel != null) {
                    // read viewModel.bill
                    viewModelBill = viewModel.bill;
                }
                // Re-registers slot 0 on the current Bill, so property changes of a newly set Bill
                // reach onChangeBill.
                updateRegistration(0, viewModelBill);

                if ((dirtyFlags & 0x65L) != 0) {
                    if (viewModelBill != null) {
                        // read viewModel.bill.sendTitle
                        viewModelBillSendTitle = viewModelBill.getSend_title();
                    }
                    // TextUtils.isEmpty treats null and "" alike, so a missing Bill also counts as
                    // having an empty send title.
                    isSendTitleEmpty = TextUtils.isEmpty(viewModelBillSendTitle);
                    if ((dirtyFlags & 0x65L) != 0) {
                        if (isSendTitleEmpty) {
                            // 0x1000 and 0x800 record the empty and non-empty cases; only 0x800 is
                            // read later, to decide whether the bracketed text is built.
                            dirtyFlags |= 0x1000L;
                        }
                        else {
                            dirtyFlags |= 0x800L;
                        }
                    }
                }
                else {
                    viewModelBillSendTitle = null;
                }
                if ((dirtyFlags & 0x4dL) != 0) {
                    // even rows are white, odd rows light grey
                    boolean evenPosition = (viewModelBill != null ? viewModelBill.getPosition() : 0) % 2 == 0;
                    if ((dirtyFlags & 0x4dL) != 0) {
                        if (evenPosition) {
                            dirtyFlags |= 0x400L;
                        }
                        else {
                            dirtyFlags |= 0x200L;
                        }
                    }
                    layoutBgColor = evenPosition ? 0xffffffff : 0xfffafafa;
                }
                // The title is read only when the Bill, its title or the model changed, or on a
                // full invalidation.
                if ((dirtyFlags & 0x55L) != 0 && viewModelBill != null) {
                    // read viewModel.bill.title
                    viewModelBillTitle = viewModelBill.getTitle();
                }
                else {
                    viewModelBillTitle = null;
                }
            }
            else {
                viewModelBillTitle = null;
                viewModelBillSendTitle = null;
                isSendTitleEmpty = false;
                layoutBgColor = 0;
            }
            if ((dirtyFlags & 0x46L) != 0) {
                // read viewModel.income
                ObservableBoolean viewModelIncome = viewModel != null ? viewModel.income : null;
                // Slot 1 follows the current model's income field; with no model it gets null, and
                // income reads as false.
                updateRegistration(1, viewModelIncome);
                boolean viewModelIncomeGet = viewModelIncome != null ? viewModelIncome.get() : false;
                if ((dirtyFlags & 0x46L) != 0) {
                    if (viewModelIncomeGet) {
                        dirtyFlags |= 0x100L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // An income value of true selects 0xfffd5567 for the amount, and false selects
                // 0xff99d36e.
                viewAmountTextColor = viewModelIncomeGet ? 0xfffd5567 : 0xff99d36e;
            }
            else {
                viewAmountTextColor = 0;
            }
        }
        else {
            viewModelBillTitle = null;
            layoutBgColor = 0;
            viewModelBillSendTitle = null;
            viewModelTimeText = null;
            viewAmountTextColor = 0;
            isSendTitleEmpty = false;
            viewAmountText = null;
        }
        // "(" + sendTitle + ")", or empty when there is no send title
        java.lang.String titleStatus;
        // For example, send title "A" is non-empty, so 0x800 is set and the status reads "(A)";
        // for null or "" the status becomes "" just below instead.
        if ((dirtyFlags & 0x800L) != 0) {
            titleStatus = "(" + viewModelBillSendTitle + ")";
        }
        else {
            titleStatus = null;
        }
        // An empty send title overrides the value to ""; outside the 0x65 mask titleStatus is
        // null, but statusText is not updated in that case anyway.
        if ((dirtyFlags & 0x65L) != 0) {
            if (isSendTitleEmpty) {
                titleStatus = "";
            }
        }
        else {
            titleStatus = null;
        }
        if ((dirtyFlags & 0x4dL) != 0) {
            ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(layoutBgColor));
        }
        if ((dirtyFlags & 0x55L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelBillTitle);
        }
        // Fixed colors that only a full invalidation reapplies.
        if ((dirtyFlags & 0x40L) != 0) {
            this.titleText.setTextColor(0xff333333);
            this.dateText.setTextColor(0xff999999);
            this.statusText.setTextColor(0xfffd5567);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            TextViewBindingAdapter.setText(this.dateText, viewModelTimeText);
            TextViewBindingAdapter.setText(this.amountText, viewAmountText);
        }
        if ((dirtyFlags & 0x46L) != 0) {
            this.amountText.setTextColor(viewAmountTextColor);
        }
        if ((dirtyFlags & 0x65L) != 0) {
            TextViewBindingAdapter.setText(this.statusText, titleStatus);
        }
    }
    @NonNull
    public static ProfileAccountBillFragmentItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout's marker; anything else, including a null
        // tag, throws.
        if (!"layout/profile_account_bill_fragment_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileAccountBillFragmentItemBinding(bindingComponent, view);
    }
}
