/*
 * Binds the emoticon_item layout, which has the same shape as the bar item binding but a different
 * text colour and a private root. Three views are mapped, and one fixed colour is set on the
 * TextView when bit 0 of dirtyFlags is set. The constructor's invalidateAll sets that bit, and the
 * first executeBindings applies the colour and clears it. Later passes change nothing until
 * invalidateAll runs again.
 */
package com.cn.daltelor.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;

public class EmoticonItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView textView;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starts nonzero, so hasPendingBindings is true even before the constructor's invalidateAll
     * replaces the value with 1.
     */
    private long dirtyFlags = -1;

    public EmoticonItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot 2 comes from the mImage id entry below; slots 0 and 1 are the tagged root and text
        // view.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.imageView = (ImageView) bindings[2];
        this.textView = (TextView) bindings[1];
        this.textView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mImage, 2);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
        // The super call passes 0 observed fields, so there is nothing to react to and no rebind
        // is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Cleared inside the lock so that an invalidateAll racing with this pass still leaves
            // bit 0 set for the next one.
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 1) != 0) {
            this.textView.setTextColor(-6710887);
        }
    }

    @NonNull
    public static EmoticonItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/emoticon_item_0".equals(view.getTag())) {
            return new EmoticonItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
