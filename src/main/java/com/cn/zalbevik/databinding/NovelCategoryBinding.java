/*
 * Binds a CategoryTitleViewModel to a layout with a toolbar, a tab row and a ViewPager, writing
 * only the view model's title into the toolbar. Bit 1 marks a new or changed view model, bit 2 a
 * title change and bit 4 a full rebind. executeBindings reads and clears these bits under the
 * lock, re-reads the title when any of the three is set, and applies the fixed backgrounds and
 * title color only on bit 4. The ViewPager is only located and exposed; this binding sets nothing
 * on it.
 */
package com.cn.zalbevik.databinding;

import com.cn.zalbevik.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.cn.zenvenia.R;
import com.cn.zalbevik.category.CategoryTitleViewModel;

public class NovelCategoryBinding extends ViewDataBinding {
    /**
     * No layouts are included. viewPager is the only view found by id, in slot 3.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ViewPager viewPager;
    /**
     * Starts with every bit set. The constructor's invalidateAll call replaces it with 4.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final RelativeLayout mboundView0;

    @Nullable
    private CategoryTitleViewModel mViewModel;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewPager, 3);
    }

    public NovelCategoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two local observable ids are used: 0 for the view model and 1 for its title field.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tabLayout = (TabLayout) bindings[2];
        this.tabLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.toolbar.setTag(null);
        // viewPager was found by id, so unlike the tagged views its tag is not cleared.
        this.viewPager = (ViewPager) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 4 is the full-rebind bit. requestRebind schedules executeBindings.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id BR.viewModel is accepted. Any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((CategoryTitleViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable CategoryTitleViewModel ViewModel) {
        // Moves the id 0 listener to the new view model. A null view model removes the listener
        // and leads to a null title.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((CategoryTitleViewModel) object, fieldId);
            case 1:
                return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Title changes set bit 2, which the 7 mask in executeBindings() covers.
     */
    private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Whole-object notices on the view model set bit 1. Any other property id returns false and
     * requests no rebind.
     */
    private boolean onChangeViewModel(CategoryTitleViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String viewModelTitleValue = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CategoryTitleViewModel viewModel = this.mViewModel;
        // Example: setting a new title sets bit 2. Since 2 & 7 is nonzero, the title is re-read
        // and written; since 2 & 4 is zero, the backgrounds are left as they are.
        if ((dirtyFlags & 7) != 0) {
            ObservableField<String> ViewModelTitle = viewModel != null ? viewModel.title : null;
            // Re-registering here follows a replaced title field, or drops the listener when the
            // view model is null.
            updateRegistration(1, ViewModelTitle);
            if (ViewModelTitle != null) {
                viewModelTitleValue = ViewModelTitle.get();
            }
        }
        if ((dirtyFlags & 4) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.tabLayout, android.databinding.adapters.Converters.convertColorToDrawable(-6696082));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.toolbar, android.databinding.adapters.Converters.convertColorToDrawable(-6696082));
            this.toolbar.setTitleTextColor(-1);
        }
        if ((dirtyFlags & 7) != 0) {
            this.toolbar.setTitle(viewModelTitleValue);
        }
    }

    @NonNull
    public static NovelCategoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_novel_category_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NovelCategoryBinding(bindingComponent, view);
    }
}
