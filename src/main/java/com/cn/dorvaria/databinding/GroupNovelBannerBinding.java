/*
 * Wraps a layout holding a banner and exposes the banner as a public field; it binds no variables
 * and observes nothing. The banner is found through its view id and stored at index 1, and the
 * tagged root sits at index 0. executeBindings only clears the pending flag, so all banner setup
 * has to be done by callers through the field.
 */
package com.cn.dorvaria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.cn.zenvenia.R;
import com.youth.banner.Banner;

public class GroupNovelBannerBinding extends ViewDataBinding {

    @Nullable

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable

    private static final SparseIntArray sViewsWithIds;

    static {

        sIncludes = null;

        sViewsWithIds = new SparseIntArray();

        // Maps the banner's id to array slot 1, so mapBindings finds it by id instead of by a
        // binding tag.
        sViewsWithIds.put(R.id.convenientBanner, 1);

    }

    @NonNull

    private final RelativeLayout rootLayout;

    @NonNull

    public final Banner banner;

    private long mDirtyFlags = -1L;

    public GroupNovelBannerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        // Zero observer slots, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);

        this.banner = (Banner) bindings[1];

        this.rootLayout = (RelativeLayout) bindings[0];

        this.rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {

        synchronized (this) {

            mDirtyFlags = 0x1L;

        }

        requestRebind();

    }

    @Override

    public boolean hasPendingBindings() {

        synchronized (this) {

            return mDirtyFlags != 0;

        }

    }

    @Override

    public boolean setVariable(int variableId, @Nullable Object variable) {

        // Returns true for every id even though the variable is dropped, so callers cannot tell an
        // unknown id from an accepted one.
        boolean variableSet = true;

        return variableSet;

    }

    @Override

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;

    }

    @Override

    protected void executeBindings() {

        long dirtyFlags = 0;

        synchronized (this) {

            dirtyFlags = mDirtyFlags;

            // Clearing the flag is the only effect; it makes hasPendingBindings return false after
            // the first pass.
            mDirtyFlags = 0;

        }

    }

    @NonNull

    public static GroupNovelBannerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {

        final Object tag = view.getTag();

        if (!"layout/group_novel_banner_0".equals(tag)) {

            throw new RuntimeException("view tag isn't correct on view:" + tag);

        }

        return new GroupNovelBannerBinding(bindingComponent, view);

    }

}
