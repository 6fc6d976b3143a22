/*
 * Styles a fixed layout with a status text and a download button, and holds no data variables. The
 * constructor maps the three views and calls invalidateAll, whose single bit makes executeBindings
 * apply fixed text colors. Passes with no bit set change nothing.
 */
package com.cn.daltelor.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LayoutNovelDownBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;
    @NonNull
    public final Button downButton;
    @NonNull
    public final TextView statusText;
    @NonNull
    private final LinearLayout container;

    public LayoutNovelDownBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves zero observed slots; no updateRegistration call here fills one.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.downButton = (Button)bindings[2];
        this.downButton.setTag((Object)null);
        this.container = (LinearLayout)bindings[0];
        this.container.setTag((Object)null);
        this.statusText = (TextView)bindings[1];
        this.statusText.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 is the only flag this class uses.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id without storing anything, since there is nothing to store.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered slots there is no field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Both colors are constants, so repeating them on later full rebinds gives the same
        // result.
        if((dirtyFlags & 1L) != 0L) {
            this.downButton.setTextColor(-1);
            this.statusText.setTextColor(-6710887);
        }

    }

    @NonNull
    public static LayoutNovelDownBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without this layout's tag throws.
        if(!"layout/layout_novel_down_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new LayoutNovelDownBinding(bindingComponent, view);
        }
    }
}
