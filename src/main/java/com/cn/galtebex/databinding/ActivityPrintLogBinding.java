/*
 * Binds PrintLogViewModel to the print-log activity layout: the empty hint's visibility follows
 * isEmpty and the recycler's items follow the items list. Each tracked source sets one bit in
 * dirtyFlags when it changes: 1 for isEmpty, 2 for the view model and 4 for items. invalidateAll
 * sets bit 8 for a full pass. executeBindings takes and clears those bits and updates only the
 * views whose mask they hit, re-registering listeners on the current view model's fields each
 * time. setViewModel or setVariable supplies the source.
 */
package com.cn.galtebex.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import binding.BindingAdapters;
import binding.LayoutManagers;

import com.cn.galtebex.LogRowViewModel;
import com.cn.galtebex.PrintLogViewModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ActivityPrintLogBinding extends ViewDataBinding
{
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final XRecyclerView logList;
    @NonNull
    private final TextView emptyText;
    @NonNull
    public final Toolbar toolbar;
    @Nullable
    private PrintLogViewModel viewModel;
    /**
     * Starts at -1, but the constructor's invalidateAll replaces it with 8 before any binding
     * pass.
     */
    private long dirtyFlags = -1L;

    public ActivityPrintLogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view)
    {
        // There are three observed local fields: id 0 is isEmpty, 1 is the view model and 2 is the
        // items list. These ids pair with the cases in onFieldChange and with the
        // updateRegistration calls.
        super(bindingComponent, view, 3);
        // Maps the layout's four views into slots 0 to 3 by their binding tags, which are then
        // cleared.
        Object[] bindings = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyText = (TextView) bindings[3];
        this.emptyText.setTag(null);
        this.logList = (XRecyclerView) bindings[2];
        this.logList.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.toolbar.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @NonNull
    public static ActivityPrintLogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent)
    {
        // Any view not inflated from this layout lacks this tag and is rejected with an exception.
        if (!"layout/activity_print_log_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPrintLogBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        boolean result = false;
        // A true result means a dirty bit was set, which tells the base class that a rebind is
        // needed.
        switch(localFieldId) {
            default:
                break;

            case 0:
                result = onChangeIsEmpty((ObservableBoolean) object, fieldId);
                break;

            case 1:
                result = onChangeViewModel((PrintLogViewModel) object, fieldId);
                break;

            case 2:
                result = onChangeLogs((ObservableList<LogRowViewModel>) object, fieldId);
                break;
        }
        return result;
    }

    private boolean onChangeIsEmpty(ObservableBoolean isEmpty, int fieldId)
    {
        boolean result = true;
        // As in the two methods below, only a whole-value notification (property id 0) marks the
        // binding dirty; other ids return false.
        if(fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 1L;
            }
        } else {
            result = false;
        }
        return result;
    }

    private boolean onChangeViewModel(PrintLogViewModel printLogViewModel, int fieldId)
    {
        boolean result = true;
        if(fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 2L;
            }
        } else {
            result = false;
        }
        return result;
    }

    private boolean onChangeLogs(ObservableList<LogRowViewModel> logs, int fieldId)
    {
        boolean result = true;
        if(fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 4L;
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
        // BR.viewModel must stay equal to the id passed to notifyPropertyChanged in setViewModel. Unknown
        // ids return false.
        if(BR.viewModel == variableId) {
            setViewModel((PrintLogViewModel) variable);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    protected void executeBindings()
    {
        ObservableList<LogRowViewModel> logs = null;
        int emptyVisibility = 0;
        long flags;
        // The flags are read and cleared together under the lock, so a change arriving during this
        // pass sets its bit for the next pass instead of being lost.
        synchronized(this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        PrintLogViewModel printLogViewModel = viewModel;
        // Mask 11 (bits 1, 2 and 8) drives visibility and mask 14 (bits 2, 4 and 8) drives the
        // list. A new view model (bit 2) updates both, while a change to isEmpty (bit 1) or to
        // items (bit 4) updates only its own view.
        if((15L & flags) != 0L) {
            if((11L & flags) != 0L) {
                ObservableBoolean observableIsEmpty = null;
                if(printLogViewModel != null)
                    observableIsEmpty = printLogViewModel.isEmpty;
                // Re-registering under id 0 moves the listener to the current view model's
                // isEmpty, or drops it when there is no view model.
                updateRegistration(0, observableIsEmpty);
                boolean isEmpty = false;
                // With no view model, isEmpty stays false and the hint is hidden.
                if(observableIsEmpty != null)
                    isEmpty = observableIsEmpty.get();
                if((11L & flags) != 0L) {
                    if(isEmpty)
                        flags |= 0x20L;
                    else
                        flags |= 0x10L;
                }
                // The empty hint is shown only when there are no logs.
                emptyVisibility = isEmpty ? 0 : 8;
            }
            if((14L & flags) != 0L) {
                if(printLogViewModel != null)
                    logs = printLogViewModel.items;
                // With no view model, logs stays null and setItems receives null.
                updateRegistration(2, logs);
            }
        }
        // Static styling, applied on the first full binding.
        if((8L & flags) != 0L) {
            this.emptyText.setTextColor(-10066330);
            BindingAdapters.bindLayoutManager(this.logList, LayoutManagers.linearVertical());
            ViewBindingAdapter.setBackground(this.toolbar, Converters.convertColorToDrawable(-174745));
            this.toolbar.setTitleTextColor(-1);
        }
        if((11L & flags) != 0L)
            this.emptyText.setVisibility(emptyVisibility);
        if((14L & flags) != 0L)
            BindingAdapters.setItems(this.logList, logs);
    }

    /**
     * Assigns bit 8 instead of OR-ing it. Bit 8 lies in every mask, so the next pass still
     * refreshes every view.
     */
    public void invalidateAll()
    {
        synchronized(this) {
            dirtyFlags = 8L;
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

    public void setViewModel(@Nullable PrintLogViewModel printLogViewModel)
    {
        // Registering first makes later whole-object notifications from this view model set bit 2.
        updateRegistration(1, printLogViewModel);
        viewModel = printLogViewModel;
        synchronized(this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
}
