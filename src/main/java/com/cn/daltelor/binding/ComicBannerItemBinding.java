/*
 * Holds the views of a banner item layout, namely a drawee image, an info container and an info
 * text, for callers to fill in directly. It binds no variables and registers no observables, so
 * executeBindings only clears the pending bits and updates no view.
 */
package com.cn.daltelor.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ComicBannerItemBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final SimpleDraweeView bannerImage;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final TextView infoText;

    static {
        sIncludes = null;
        // These three views are found by id at indexes 1 to 3; bannerImage comes from info_image.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.info_image, 1);
        sViewsWithIds.put(R.id.info_layout, 2);
        sViewsWithIds.put(R.id.info_text, 3);
    }

    public ComicBannerItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observer slots, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0);

        mDirtyFlags = -1L;

        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);

        bannerImage = (SimpleDraweeView) bindings[1];
        // Views found by id keep their tags; only the root's binding tag is cleared.
        infoLayout = (LinearLayout) bindings[2];
        infoText = (TextView) bindings[3];

        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);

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
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for any id without storing anything, since this binding has no variable
        // fields.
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
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ComicBannerItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root view carrying the expected layout tag can be bound; any other tag, including
        // null, throws RuntimeException.
        if (!"layout/comic_banner_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicBannerItemBinding(bindingComponent, view);
    }
}
