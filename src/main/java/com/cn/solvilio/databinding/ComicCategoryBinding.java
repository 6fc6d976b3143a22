/*
 * Pushes a CategoryComicViewModel's items, refresh listener and close action into an
 * XRecyclerView, a back button and an included exception view, and applies fixed colors on full
 * invalidation. Three observable slots feed onFieldChange, and each sets its own dirtyFlags bit.
 * executeBindings clears the bits under the lock, recomputes only the values whose mask matches,
 * and runs the nested exception view binding last. invalidateAll and hasPendingBindings also
 * cascade into that nested binding, so its pending state counts as this binding's.
 */
package com.cn.solvilio.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import binding.BindingAdapters;

import com.cn.zenvenia.comic.category.CategoryComicViewModel;
import com.cn.zenvenia.R;

/**
 * Binds the comic category screen. The back button, title, item list and an included exception
 * view are all driven by one CategoryComicViewModel.
 */
public class ComicCategoryBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final android.widget.ImageView back;
    @Nullable
    public final com.cn.daltelor.binding.ExceptionViewBinding exceptionView;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final com.jcodecraeer.xrecyclerview.XRecyclerView recyclerView;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.RelativeLayout contentLayout;
    // variables
    @Nullable
    private CategoryComicViewModel viewModel;
    // 0x1 items, 0x2 viewModel, 0x4 exceptionView, 0x8 static attributes
    private long dirtyFlags = -1;
    /**
     * Cached across rebinds, so each new view model reuses one listener object instead of
     * allocating another.
     */
    private CategoryClickListener clickListener;

    static {
        // The six slots cover the root, content layout, back button, title, RecyclerView and the
        // included exception_view at index 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // Declares that the root (index 0) includes exception_view, whose binding object fills
        // bindings[5].
        sIncludes.setIncludes(0, new String[]{"exception_view"}, new int[]{5}, new int[]{R.layout.exception_view});
        sViewsWithIds = null;
    }

    public ComicCategoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 3 observable slots: 0 is the items list, 1 the view model, and 2 the included
        // exception view binding.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.back = (android.widget.ImageView) bindings[2];
        this.back.setTag(null);
        this.exceptionView = (com.cn.daltelor.binding.ExceptionViewBinding) bindings[5];
        // Attaches the included binding to this one as its container.
        setContainedBinding(this.exceptionView);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[4];
        this.recyclerView.setTag(null);
        this.title = (android.widget.TextView) bindings[3];
        this.title.setTag(null);
        this.contentLayout = (android.widget.RelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // Only the static bit 0x8 is set, but it lies in both 0xa and 0xb. So after
                // invalidateAll, every view-model value is read again as well.
                dirtyFlags = 0x8L;
        }
        // The included view is invalidated separately because its dirty state lives in its own
        // binding.
        exceptionView.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work is reported if either this binding or the included one is dirty.
        if (exceptionView.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((CategoryComicViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable CategoryComicViewModel viewModel) {
        // Slot 1 tracks the view model. Slot 0 is updated later in executeBindings, once the items
        // list has been read from it.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeComicItems((android.databinding.ObservableArrayList<com.cn.daltelor.BookViewModel>) object, fieldId);
            case 1 :
                return onChangeViewModel((CategoryComicViewModel) object, fieldId);
            case 2 :
                return onChangeExceptionView((com.cn.daltelor.binding.ExceptionViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeComicItems(android.databinding.ObservableArrayList<com.cn.daltelor.BookViewModel> ComicItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(CategoryComicViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeExceptionView(com.cn.daltelor.binding.ExceptionViewBinding ExceptionView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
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
        final CategoryComicViewModel viewModel = this.viewModel;

        android.databinding.ObservableArrayList<com.cn.daltelor.BookViewModel> comicItems = null;
        com.jcodecraeer.xrecyclerview.XRecyclerView.LoadingListener loadingCallback = null;
        CategoryClickListener viewModelCategoryClickListener = null;
        // 0xb combines the items, view-model and static bits. Bit 0x4 from the included binding is
        // outside it, so a change reported there skips this block.
        if ((dirtyFlags & 0xbL) != 0) {


            // Listeners are rebuilt only for 0xa (view-model or static bit). Example: an
            // items-only change leaves dirtyFlags at 0x1, and 0x1 & 0xa is 0, so the listeners are
            // neither built here nor applied below.
            if (((dirtyFlags & 0xaL) != 0) && (viewModel != null)) {
                // read viewModel.createRefreshListener()
                loadingCallback = viewModel.createRefreshListener();
                // reuse the click listener stub, bound to the current viewModel
                viewModelCategoryClickListener = ((clickListener == null) ? (clickListener = new CategoryClickListener()) : clickListener).setViewModel(viewModel);
            }


                if (viewModel != null) {
                    // read viewModel.items
                    comicItems = viewModel.items;
                }
            // Re-registering slot 0 with the list just read moves change tracking to the view
            // model's current items list.
            updateRegistration(0, comicItems);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // When viewModel is null, the stub's setViewModel returns null, so the back button's
            // click listener is cleared.
            this.back.setOnClickListener(viewModelCategoryClickListener);
            // The view model itself serves as the included view's presenter.
            this.exceptionView.setPresenter(viewModel);
            BindingAdapters.bindLoadingListener(this.recyclerView, loadingCallback);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The fixed background and text colors are applied only when the static bit is set,
            // never on a view-model change.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, android.databinding.adapters.Converters.convertColorToDrawable(-1));
            this.title.setTextColor(-1);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.contentLayout, android.databinding.adapters.Converters.convertColorToDrawable(-174745));
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // An items-only change (0x1) reaches here with comicItems read again from the current
            // view model, so the RecyclerView receives the list the view model now holds.
            BindingAdapters.setItems(this.recyclerView, comicItems);
        }
        // Runs the included binding's pending work after this pass has given it its presenter.
        executeBindingsOn(exceptionView);
    }


    @NonNull
    public static ComicCategoryBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Rejects a root whose tag does not name the category layout.
        if (!"layout/activity_comic_category_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicCategoryBinding(component, view);
    }
    // Listener Stub Implementations
    public static class CategoryClickListener implements android.view.View.OnClickListener {
        private CategoryComicViewModel viewModel;
        /**
         * Stores the model and returns this listener, or null when value is null, so that a caller
         * attaching the result attaches nothing.
         */
        public CategoryClickListener setViewModel(CategoryComicViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the tapped view to the view model's close handler. executeBindings attaches
            // only a listener that setViewModel returned non-null.
            this.viewModel.onCloseClick(arg0);
        }
    }
}
