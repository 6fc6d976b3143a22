/*
 * Holds the views of a layout with a SlidingTabLayout and a ViewPager under a RelativeLayout root,
 * along with a ComicViewModel reference. The two child views are found by id through sViewsWithIds
 * rather than by binding tags. executeBindings only clears the dirty flags and writes no view.
 */
package com.cn.solvilio.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.cn.solvilio.ComicViewModel;
import com.cn.zenvenia.R;
import com.flyco.tablayout.SlidingTabLayout;

public class ComicFragmentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps each view id to its index in the bindings array: tabLayout to 1 and viewpager to 2.
        sViewsWithIds.put(R.id.tabLayout, 1);
        sViewsWithIds.put(R.id.viewpager, 2);
    }
    @android.support.annotation.NonNull
    private final RelativeLayout mRoot;
    @android.support.annotation.NonNull
    public final ViewPager mViewPager;
    @android.support.annotation.NonNull
    public final SlidingTabLayout mTabLayout;

    private long mDirtyFlags = -1;

    public ComicFragmentBinding(@android.support.annotation.NonNull DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 1);
        // Three views are collected: the root at index 0 and the two id-mapped views. Only the
        // root needs its binding tag cleared.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mTabLayout = (com.flyco.tablayout.SlidingTabLayout) bindings[1];
        this.mViewPager = (android.support.v4.view.ViewPager) bindings[2];
        setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full rebind, and 0x1 is set by changes reported for slot 0.
            mDirtyFlags = 0x2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.cn.solvilio.ComicViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Nullable
    private ComicViewModel mViewModel;

    public void setViewModel(@android.support.annotation.Nullable ComicViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((com.cn.solvilio.ComicViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(com.cn.solvilio.ComicViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags makes hasPendingBindings return false after a pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @android.support.annotation.NonNull
    public static ComicFragmentBinding bind(@android.support.annotation.NonNull View view, @android.support.annotation.Nullable DataBindingComponent bindingComponent) {
        // The root must carry the comic_fragment layout tag. Any other tag, including none,
        // throws.
        if (!"layout/comic_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicFragmentBinding(bindingComponent, view);
    }

}
