/*
 * Holds the root layout and title view of the catalogue header item and applies fixed colors to
 * them on a full bind. It has no variables or observable slots, so the only dirty bit, 0x1, is set
 * by invalidateAll, and executeBindings clears it.
 */
package com.cn.zalbevik.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class NovelCatalogueHeaderItemBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray viewsWithIds;
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView titleView;
    // dirty bit 0x1: full rebind
    private long dirtyFlags = -1;

    static{
        includes = null;

        viewsWithIds = null;
    }

    public NovelCatalogueHeaderItemBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View view){
        // Zero observable slots, so nothing is registered for field changes.
        super(bindingComponent, view, 0);
        // Two slots: 0 root layout and 1 title view.
        final Object[] bindings = mapBindings(bindingComponent, view, 2, includes, viewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];

        this.rootLayout.setTag(null);
        this.titleView = (android.widget.TextView) bindings[1];

        this.titleView.setTag(null);
        setRootTag(view);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 is the only flag; setting it makes the next executeBindings apply the colors
            // again.
            dirtyFlags = 1;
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
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        // Returns true for every id without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so an invalidateAll during the pass sets the
        // bit again for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1) != 0) {
            // Applies the fixed root background and title text color only when the full-rebind bit
            // is set.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, android.databinding.adapters.Converters.convertColorToDrawable(0xfff2f2f2));
            this.titleView.setTextColor(0xff666666);
        }
    }

    @NonNull
    public static NovelCatalogueHeaderItemBinding bind(@NonNull View view,
                                   @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the view's tag is this layout's tag; null fails the check too.
        if (!"layout/novel_catalogue_header_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NovelCatalogueHeaderItemBinding(bindingComponent, view);
    }
}
