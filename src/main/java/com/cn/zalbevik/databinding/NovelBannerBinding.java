/*
 * Holds view references for the novel banner layout, a root layout and a Banner, with a
 * RecommendViewModel variable slot. The model is only stored: setRecommendModel registers no
 * listener and requests no rebind. executeBindings clears the dirty bits without touching any
 * view.
 */
package com.cn.zalbevik.databinding;

import com.cn.zalbevik.BR;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cn.zenvenia.R;
import com.cn.zalbevik.recommend.RecommendViewModel;

public class NovelBannerBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray viewsWithIds;
    public final com.youth.banner.Banner banner;
    private final android.widget.RelativeLayout rootLayout;
    private RecommendViewModel recommendModel;
    // dirty bits: 0x1 model, 0x2 full rebind
    private long dirtyFlags = -1;
    
    static{
        // No includes; viewsWithIds sends the view with id convenientBanner to slot 1, where the
        // constructor casts it to Banner.
        includes = null;

        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.convenientBanner, 1);
    }

    public NovelBannerBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View view){
        // One observable slot, 0, for the model, matching the single case in onFieldChange.
        super(bindingComponent, view, 1);
        final Object[] bindings = mapBindings(bindingComponent, view, 2, includes, viewsWithIds);
        this.banner = (com.youth.banner.Banner) bindings[1];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];

        this.rootLayout.setTag(null);
        setRootTag(view);
        // Sets the 0x2 full-rebind bit, so hasPendingBindings reports true until the first
        // executeBindings clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2;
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
        boolean variableSet = true;
        // BR.recommendModel is the id for recommendModel. Other ids return false.
        if (BR.recommendModel == variableId) {
            // A wrong type fails the cast; other ids return false.
            setRecommendModel((RecommendViewModel) variable);
        } else {
            variableSet = false;
            }
        return variableSet;
    }

    public void setRecommendModel(@android.support.annotation.Nullable RecommendViewModel RecommendModel) {
        // Only stores the reference; no dirty bit is set, so hasPendingBindings is unaffected.
        this.recommendModel = RecommendModel;

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRecommendModel((RecommendViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRecommendModel(RecommendViewModel RecommendModel, int fieldId) {
        // Only fieldId 0 sets bit 0x1; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the flags under the lock; no bit leads to a view update here.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static NovelBannerBinding bind(@NonNull View view,
                                   @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's tag.
        if (!"layout/novel_banner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NovelBannerBinding(bindingComponent, view);
    }
}
