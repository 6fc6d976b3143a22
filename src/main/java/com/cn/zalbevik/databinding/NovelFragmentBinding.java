/*
 * Binds a fragment layout holding a SlidingTabLayout and a ViewPager. The constructor maps the
 * root, tab bar and pager from a three-slot bindings array. executeBindings gives the tab bar a
 * fixed background color whenever a full invalidation (bit 0x2) is pending.
 */
package com.cn.zalbevik.databinding;

import com.cn.zalbevik.BR;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.cn.zenvenia.R;
import com.flyco.tablayout.SlidingTabLayout;

public class NovelFragmentBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the pager is found by id, at slot 2; the root and the tab bar are found through
        // their tags, which are then cleared.
        sViewsWithIds.put(R.id.viewPager, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout root;
    @NonNull
    public final SlidingTabLayout tabLayout;
    @NonNull
    public final android.support.v4.view.ViewPager viewPager;
    // variables
    @Nullable
    private com.cn.zalbevik.NovelViewModel viewModel;
    /**
     * Everything is marked pending until invalidateAll in the constructor sets the flags to 0x2.
     */
    private long mDirtyFlags = -1L;

    public NovelFragmentBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.tabLayout = (SlidingTabLayout) bindings[1];
        this.tabLayout.setTag(null);
        this.viewPager = (android.support.v4.view.ViewPager) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the only bit executeBindings tests, so this is what applies the tab
            // background.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id BR.viewModel is accepted. Any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.cn.zalbevik.NovelViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.cn.zalbevik.NovelViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.cn.zalbevik.NovelViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.cn.zalbevik.NovelViewModel ViewModel, int fieldId) {
        // Only whole-object notifications (field id 0) set bit 0x1; anything else returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copy and clear under the lock so that changes made during this pass start a new batch.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Converts the ARGB color to a drawable and sets it as the tab bar's background.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.tabLayout, android.databinding.adapters.Converters.convertColorToDrawable(0xff99d36e));
        }
    }
    @NonNull
    public static NovelFragmentBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's tag is rejected with a RuntimeException.
        if (!"layout/novel_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NovelFragmentBinding(bindingComponent, view);
    }
}
