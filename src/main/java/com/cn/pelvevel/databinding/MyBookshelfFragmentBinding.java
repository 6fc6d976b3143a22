/*
 * Holds the views of a bookshelf layout with a tab strip and a pager, plus a view model slot that
 * drives no bound expressions. setViewModel only stores the reference and executeBindings only
 * clears the dirty flags, so no view is updated from the view model. The tab layout and pager are
 * found by id and left for calling code to set up, and bind verifies the root's layout tag before
 * constructing.
 */
package com.cn.pelvevel.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.cn.pelvevel.R;
import com.cn.pelvevel.myshelf.BookshelfNotifyVM;
import com.flyco.tablayout.SlidingTabLayout;

import widget.CustomViewPager;

public class MyBookshelfFragmentBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // tabLayout and viewPager are found by id into slots 1 and 2; slot 0 is the root.
        sViewsWithIds.put(R.id.tabLayout, 1);
        sViewsWithIds.put(R.id.viewPager, 2);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final SlidingTabLayout tabLayout;
    @NonNull
    public final CustomViewPager viewPager;
    // variables
    @Nullable
    private BookshelfNotifyVM viewModel;
    // accessors
    public void setViewModel(@Nullable BookshelfNotifyVM viewModel) {
        // Only stores the reference: no observer is registered, no dirty bit is set and no rebind
        // is requested.
        this.viewModel = viewModel;
    }

    public MyBookshelfFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One local observable slot, reserved for the view model.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tabLayout = (SlidingTabLayout) bindings[1];
        this.viewPager = (CustomViewPager) bindings[2];
        setRootTag(root);
        // Sets the full-pass bit 0x2 and requests a rebind, which then only clears the flags.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id BR.viewModel is accepted. Other ids return false.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // id of the viewModel variable
        if (BR.viewModel == variableId) {
            setViewModel((BookshelfNotifyVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((BookshelfNotifyVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(BookshelfNotifyVM ViewModel, int fieldId) {
        // Only a whole-object change (field id 0) sets 0x1; other ids return false.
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are taken and cleared under the lock and there are no expressions to apply, so
            // hasPendingBindings reads false afterwards until something sets a bit again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
    flag mapping end*/
    @NonNull
    public static MyBookshelfFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without this exact layout tag throws before construction.
        if (!"layout/mybookshelf_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MyBookshelfFragmentBinding(bindingComponent, view);
    }
}
