/*
 * Captures an app-bar screen's coordinator layout, toolbar, tab layout and ViewPager. On the first
 * pass or any full invalidation, it applies a fixed tab-layout background and toolbar title color.
 * The state lives in dirtyFlags: invalidateAll sets the static bit 0x2, executeBindings takes and
 * clears the bits under the lock, and hasPendingBindings reports whether any bit is set.
 */
package com.cn.solvilio.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.cn.solvilio.update.ComicUpdateActivityViewModel;
import com.cn.zenvenia.R;

public class ComicUpdateBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final android.support.design.widget.AppBarLayout appBar;
    @NonNull
    private final android.support.design.widget.CoordinatorLayout coordinator;
    @NonNull
    public final android.support.design.widget.TabLayout tabLayout;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    public final android.support.v4.view.ViewPager viewPager;
    // variables
    @Nullable
    private ComicUpdateActivityViewModel viewModel;
    // 0x1 viewModel, 0x2 static attributes
    private long dirtyFlags = -1;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // AppBarLayout and ViewPager are found by id into slots 3 and 4. The toolbar and tab
        // layout are found by binding tag at 1 and 2.
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.viewpager, 4);
    }

    public ComicUpdateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There is one observable slot, numbered 0, which onFieldChange maps to the view model.
        super(bindingComponent, root, 1);
        // The five slots are the coordinator root at 0, toolbar 1, tab layout 2, app bar 3 and
        // ViewPager 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.appBar = (android.support.design.widget.AppBarLayout) bindings[3];
        this.coordinator = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        this.tabLayout = (android.support.design.widget.TabLayout) bindings[2];
        this.tabLayout.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        this.toolbar.setTag(null);
        this.viewPager = (android.support.v4.view.ViewPager) bindings[4];
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, replacing the initial -1 with just the static bit
                // that executeBindings tests.
                dirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((ComicUpdateActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable ComicUpdateActivityViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ComicUpdateActivityViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ComicUpdateActivityViewModel viewModel, int fieldId) {
        // Only a whole-object change (fieldId 0) sets bit 0x1, and other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only bit 0x2 is tested here, so the colors are applied after invalidateAll and not again
        // until the next full invalidation.
        if ((dirtyFlags & 0x2L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.tabLayout, android.databinding.adapters.Converters.convertColorToDrawable(-174745));
            this.toolbar.setTitleTextColor(-1);
        }
    }


    @NonNull
    public static ComicUpdateBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Rejects a root whose tag does not name the update layout.
        if (!"layout/activity_comic_update_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicUpdateBinding(component, view);
    }
}
