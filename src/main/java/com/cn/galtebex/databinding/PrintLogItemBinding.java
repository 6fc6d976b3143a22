/*
 * Binds a LogRowViewModel to one print-log row, writing its title and display text into two text
 * views set between two dividers. dirtyFlags uses bit 1 for a new or wholly changed view model,
 * and bit 2 for a full pass that also applies the fixed colours. executeBindings takes and clears
 * the bits and applies only what they cover. setViewModel, or setVariable with BR.viewModel,
 * supplies the row.
 */
package com.cn.galtebex.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.galtebex.LogRowViewModel;

public class PrintLogItemBinding extends ViewDataBinding
{
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final View topDivider;
    @NonNull
    private final View bottomDivider;
    @NonNull
    private final TextView detailText;
    @NonNull
    private final TextView titleText;
    @Nullable
    private LogRowViewModel viewModel;
    private long dirtyFlags = -1L;

    public PrintLogItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view)
    {
        // There is one observed local field, id 0, which is the row view model.
        super(bindingComponent, view, 1);
        // All five views are mapped by their binding tags, which are then cleared.
        Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topDivider = (View) bindings[1];
        this.topDivider.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.bottomDivider = (View) bindings[3];
        this.bottomDivider.setTag(null);
        this.detailText = (TextView) bindings[4];
        this.detailText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @NonNull
    public static PrintLogItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent)
    {
        // Any view not inflated from the row layout is rejected with an exception.
        if (!"layout/print_log_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PrintLogItemBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        boolean result = false;
        switch(localFieldId) {
            default:
                break;

            case 0:
                result = onChangeViewModel((LogRowViewModel) object, fieldId);
                break;
        }
        return result;
    }

    private boolean onChangeViewModel(LogRowViewModel logRowViewModel, int fieldId)
    {
        boolean result = true;
        // Only a whole-object notification (id 0) re-reads the texts. A notification for a single
        // property id returns false and leaves the row unchanged.
        if(fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 1L;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)
    {
        boolean result = true;
        // BR.viewModel must match the id notified in setViewModel. Unknown ids return false.
        if(BR.viewModel == variableId) {
            setViewModel((LogRowViewModel) variable);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    protected void executeBindings()
    {
        long flags;
        String title;
        String displayText;
        title = null;
        synchronized(this) {
            // Reading and clearing the bits together under the lock keeps a change made during
            // this pass for the next one.
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        LogRowViewModel logRowViewModel = viewModel;
        // Mask 3 is bits 1 and 2, so both a new view model and a full pass re-read both strings.
        // With no view model, both texts are passed as null.
        if((3L & flags) != 0L && logRowViewModel != null) {
            displayText = logRowViewModel.getDisplayText();
            title = logRowViewModel.getTitle();
        } else {
            displayText = null;
        }
        // Static styling, applied on the first full binding.
        if((2L & flags) != 0L) {
            ViewBindingAdapter.setBackground(topDivider, Converters.convertColorToDrawable(-1644826));
            titleText.setTextColor(-13421773);
            ViewBindingAdapter.setBackground(bottomDivider, Converters.convertColorToDrawable(-1644826));
            detailText.setTextColor(-10066330);
        }
        if((3L & flags) != 0L) {
            TextViewBindingAdapter.setText(titleText, title);
            TextViewBindingAdapter.setText(detailText, displayText);
        }
    }

    /**
     * Assigns 2 instead of OR-ing it, which drops a pending bit 1. Mask 3 still includes bit 2, so
     * the texts are re-read anyway.
     */
    public void invalidateAll()
    {
        synchronized(this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized(this) {
            return dirtyFlags != 0L;
        }
    }

    public void setViewModel(@Nullable LogRowViewModel logRowViewModel)
    {
        // Registering first routes this row's whole-object notifications to onChangeViewModel
        // under id 0.
        updateRegistration(0, logRowViewModel);
        viewModel = logRowViewModel;
        synchronized(this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
}
