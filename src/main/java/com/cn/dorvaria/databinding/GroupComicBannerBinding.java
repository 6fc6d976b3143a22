/*
 * Binds a layout that holds a Banner inside a RelativeLayout root, with no variables and no
 * observed data; a pass only clears the pending bits.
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

public class GroupComicBannerBinding extends ViewDataBinding {


    @Nullable

    private static final IncludedLayouts includes = null;

    @Nullable

    private static final SparseIntArray viewsWithIds;

    static {

        // The banner is looked up by its view id at index 1 rather than by a tag, which is why the
        // constructor clears no tag on it.
        viewsWithIds = new SparseIntArray();

        viewsWithIds.put(R.id.convenientBanner, 1);

    }

    @NonNull

    public final Banner convenientBanner;

    @NonNull

    private final RelativeLayout rootLayout;

    private long dirtyFlags = -1L;

    public GroupComicBannerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        // 0 observable slots, since nothing in this layout is bound to data.
        super(bindingComponent, root, 0);

        // Two views in total: the root at index 0 and the banner at index 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewsWithIds);

        convenientBanner = (Banner) bindings[1];

        rootLayout = (RelativeLayout) bindings[0];

        rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();

    }

    @Override

    public void invalidateAll() {

        synchronized (this) {

            dirtyFlags = 0x1L;

        }

        requestRebind();

    }

    @Override

    public boolean hasPendingBindings() {

        synchronized (this) {

            return dirtyFlags != 0;

        }

    }

    @Override

    public boolean setVariable(int variableId, @Nullable Object variable) {

        // No variable is held: the id and value are ignored, and true is returned for any id.
        boolean variableSet = true;

        return variableSet;

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // Nothing is registered, so no change is handled here.
        return false;

    }

    @Override

    protected void executeBindings() {

        // Clearing the bits under the lock is all a pass does, so hasPendingBindings returns false
        // afterwards.
        long dirtyFlags = 0;

        synchronized (this) {

            dirtyFlags = this.dirtyFlags;

            this.dirtyFlags = 0;

        }

    }

    @NonNull

    public static GroupComicBannerBinding bind(@NonNull View view,

                                               @Nullable DataBindingComponent bindingComponent) {

        // Rejects a root that was not inflated from this layout.
        if (!"layout/group_comic_banner_0".equals(view.getTag())) {

            throw new RuntimeException(

                    "view tag isn't correct on view:" + view.getTag());

        }

        return new GroupComicBannerBinding(bindingComponent, view);

    }

}
