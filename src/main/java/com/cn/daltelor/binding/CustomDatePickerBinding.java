/*
 * Binds the custom_date_picker layout: the constructor pulls fifteen views out of the inflated
 * tree, the static id table places the five DatePickerView widgets, and executeBindings paints
 * fixed text and background colours. The class binds no variables, so dirtyFlags is its only
 * state. The constructor's invalidateAll sets it to 1, and the next executeBindings applies the
 * colours and clears it. bind is the entry point for an existing view and accepts only a root
 * tagged for this layout.
 */
package com.cn.daltelor.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;

import widget.DatePickerView;

public class CustomDatePickerBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final DatePickerView dayPicker;
    @NonNull
    public final DatePickerView hourPicker;
    @NonNull
    public final TextView titleText;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final View divider;
    @NonNull
    private final TextView cancelText;
    @NonNull
    private final TextView okText;
    @NonNull
    private final TextView dateText;
    @NonNull
    public final DatePickerView minutePicker;
    @NonNull
    public final TextView weekText;
    @NonNull
    public final DatePickerView monthPicker;
    @NonNull
    public final TextView leftText;
    @NonNull
    public final TextView confirmText;
    @NonNull
    public final TextView rightText;
    @NonNull
    public final DatePickerView yearPicker;
    /**
     * Pending-rebind bits, guarded by this object's monitor. Only bit 0 is ever read, and any
     * nonzero value makes hasPendingBindings report true.
     */
    private long dirtyFlags = -1;

    public CustomDatePickerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings fills a 15-slot array. The five ids in sViewsWithIds go to slots 10 to 14;
        // slots 0 to 9 are the views located through their binding tags.
        Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.dayPicker = (DatePickerView) bindings[12];
        this.hourPicker = (DatePickerView) bindings[13];
        this.titleText = (TextView) bindings[8];
        // Views located by tag have that tag cleared once stored. The pickers found by id, in
        // slots 10 to 14, keep theirs.
        this.titleText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.divider = (View) bindings[4];
        this.divider.setTag(null);
        this.cancelText = (TextView) bindings[5];
        this.cancelText.setTag(null);
        this.okText = (TextView) bindings[6];
        this.okText.setTag(null);
        this.dateText = (TextView) bindings[7];
        this.dateText.setTag(null);
        this.minutePicker = (DatePickerView) bindings[14];
        this.weekText = (TextView) bindings[9];
        this.weekText.setTag(null);
        this.monthPicker = (DatePickerView) bindings[11];
        this.leftText = (TextView) bindings[1];
        this.leftText.setTag(null);
        this.confirmText = (TextView) bindings[3];
        this.confirmText.setTag(null);
        this.rightText = (TextView) bindings[2];
        this.rightText.setTag(null);
        this.yearPicker = (DatePickerView) bindings[10];
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings applies the colours.
        invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.year_pv, 10);
        sViewsWithIds.put(R.id.month_pv, 11);
        sViewsWithIds.put(R.id.day_pv, 12);
        sViewsWithIds.put(R.id.hour_pv, 13);
        sViewsWithIds.put(R.id.minute_pv, 14);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no layout variables, so every id is accepted and ignored.
        return true;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshotting and clearing under the lock means a request that arrives mid-bind sets
            // fresh bits for the next pass instead of being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only invalidateAll sets bit 0, so these fixed colours are reapplied only when it has run
        // since the last pass.
        if ((dirtyFlags & 1) != 0) {
            this.titleText.setTextColor(-13421773);
            ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(-1));
            ViewBindingAdapter.setBackground(this.divider, Converters.convertColorToDrawable(-3355444));
            this.cancelText.setTextColor(-13421773);
            this.okText.setTextColor(-13421773);
            this.dateText.setTextColor(-13421773);
            this.weekText.setTextColor(-13421773);
            this.leftText.setTextColor(-13421773);
            this.confirmText.setTextColor(-16777216);
            this.rightText.setTextColor(-13421773);
        }
    }

    @NonNull
    public static CustomDatePickerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the layout tag. A null tag fails equals and falls through to the
        // exception, whose message then shows null.
        if ("layout/custom_date_picker_0".equals(view.getTag())) {
            return new CustomDatePickerBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
