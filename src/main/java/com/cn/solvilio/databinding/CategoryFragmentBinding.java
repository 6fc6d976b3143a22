/*
 * Drives the category screen's root layout from one CategoryViewModel. setCategoryViewModel or
 * setVariable stores the model and marks it dirty, and onFieldChange turns change callbacks from
 * the model, its item list and the included error view into dirty bits. executeBindings later
 * takes and clears those bits and pushes only the affected values into the recycler view and the
 * included ExceptionViewBinding. The dirty field is the shared state and is changed under the
 * binding's own lock. The constructor must finish mapping views before its invalidateAll schedules
 * the first full pass.
 */
package com.cn.solvilio.databinding;

import com.cn.pelvevel.BR;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cn.zenvenia.comic.category.CategoryViewModel;
import com.cn.zenvenia.comic.category.CategoryItemViewModel;

/**
 * Binds a CategoryViewModel to a recycler view plus an included exception_view layout. Dirty bits:
 * 0x1 view model, 0x2 items list contents, 0x4 included binding, 0x8 invalidateAll.
 */
public class CategoryFragmentBinding extends android.databinding.ViewDataBinding {

    /**
     * Sized for the layout's three bound views; the static block records that the root, index 0,
     * contains exception_view, whose binding lands at index 2 of the mapped array.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[]{"exception_view"}, new int[]{2}, new int[]{com.cn.zenvenia.R.layout.exception_view});
        sViewsWithIds = null;
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll immediately narrows it to
     * 0x8.
     */
    private long dirtyFlags = -1L;
    @Nullable
    public final com.cn.daltelor.binding.ExceptionViewBinding exceptionView;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final com.jcodecraeer.xrecyclerview.XRecyclerView recyclerView;

    /**
     * The 3 passed to super is the number of observable slots that onFieldChange switches on: 0
     * the view model, 1 the item list, 2 the included binding; mapBindings returns the three bound
     * views, root first.
     */
    public CategoryFragmentBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View view) {
        super(bindingComponent, view, 3);

        final Object[] bindings = this.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
        this.exceptionView = (com.cn.daltelor.binding.ExceptionViewBinding) bindings[2];
        // Links the included binding to this one as its container, so the two are bound together.
        this.setContainedBinding(exceptionView);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        // The included binding keeps its own dirty state, so it is invalidated too; otherwise only
        // this layout's views would be redrawn.
        exceptionView.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending for the whole screen.
        if (exceptionView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.categoryViewModel is the only accepted variable id; any other returns false and changes nothing.
        if (BR.categoryViewModel == variableId) {
            setCategoryViewModel((CategoryViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCategoryViewModel(@Nullable CategoryViewModel CategoryViewModel) {
        // Moves the change listener from the previous model to the new one before the field
        // changes, so later property changes on it arrive in onFieldChange under slot 0.
        updateRegistration(0, CategoryViewModel);
        this.categoryViewModel = CategoryViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it now, so several setter
        // calls can share one pass.
        this.notifyPropertyChanged(BR.categoryViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCategoryViewModel((CategoryViewModel) object, fieldId);
            case 1:
                return onChangeItems((android.databinding.ObservableArrayList<CategoryItemViewModel>) object, fieldId);
            case 2:
                return onChangeExceptionView((com.cn.daltelor.binding.ExceptionViewBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCategoryViewModel(CategoryViewModel CategoryViewModel, int fieldId) {
        // Field id 0 means the whole object reported a change; other property ids of the model
        // return false and cause no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItems(android.databinding.ObservableArrayList<CategoryItemViewModel> items, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeExceptionView(com.cn.daltelor.binding.ExceptionViewBinding exceptionView, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Nullable
    private CategoryViewModel categoryViewModel;

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so a change that arrives while bindings run sets a
        // new bit for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.databinding.ObservableArrayList<CategoryItemViewModel> items = null;
        binding.LayoutManagers.LayoutManagerFactory recyclerViewLayoutManager = null;
        CategoryViewModel categoryViewModel = this.categoryViewModel;
        com.jcodecraeer.xrecyclerview.XRecyclerView.LoadingListener loadingListener = null;

        // 0xb covers the view model, the item list and full invalidation; for example, when only
        // the list's contents change, dirtyFlags is 0x2, so this block re-reads categories but the
        // 0x9 checks fail and the listener and layout manager are left as they are.
        if ((dirtyFlags & 0xbL) != 0) {


            if ((dirtyFlags & 0x9L) != 0) {


                // With a null model both factories stay null and are passed on as null below.
                if (categoryViewModel != null) {
                    // read categoryViewModel::createRefreshListener
                    loadingListener = categoryViewModel.createRefreshListener();
                }
                if (categoryViewModel != null) {
                    // read categoryViewModel::createLayoutManagerFactory
                    recyclerViewLayoutManager = categoryViewModel.createLayoutManagerFactory();
                }
            }
            if (categoryViewModel != null) {
                // read categoryViewModel.items
                items = categoryViewModel.categories;
            }
            // Re-registers slot 1 on whichever list the model now holds, so content changes of the
            // current list reach onChangeItems.
            updateRegistration(1, items);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Also runs on the invalidateAll pass, so the presenter, layout manager and loading
            // listener are set on the first pass even while the model is still null.
            this.exceptionView.setPresenter(categoryViewModel);
            binding.BindingAdapters.bindLayoutManager(this.recyclerView, recyclerViewLayoutManager);
            binding.BindingAdapters.bindLoadingListener(this.recyclerView, loadingListener);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Only on full invalidation: paints the root opaque white, a constant that never
            // depends on the model.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, android.databinding.adapters.Converters.convertColorToDrawable(((int) (0xffffffffL))));
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // Hands the list itself to the adapter helper on every model or list change; a null
            // model gives null.
            binding.BindingAdapters.setItems(this.recyclerView, items);
        }
        // Runs the included layout's pending bindings in the same pass, whatever bits were set
        // here.
        executeBindingsOn(this.exceptionView);
    }

    @NonNull
    public static CategoryFragmentBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // only a view inflated from comic_category_fragment carries this tag
        if (!"layout/comic_category_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CategoryFragmentBinding(bindingComponent, view);
    }
}
