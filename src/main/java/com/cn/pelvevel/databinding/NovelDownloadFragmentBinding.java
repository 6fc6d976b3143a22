/*
 * Binds a NovelDownloadVM to the novel download layout, which includes an exception_view layout
 * with its own binding. The view model's books list feeds the RecyclerView, noBooksVisible toggles
 * loadingView, and the view model is passed to the included binding as its presenter. Setting the
 * view model or an observed change sets a bit in mDirtyFlags and requests a rebind;
 * executeBindings takes and clears the bits, updates only the matching views and then runs the
 * included binding. invalidateAll and hasPendingBindings also cover the included binding.
 */
package com.cn.pelvevel.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import binding.BindingAdapters;
import com.cn.pelvevel.BookshelfItemVM;
import com.cn.pelvevel.R;
import com.cn.pelvevel.myshelf.NovelDownloadVM;
import com.cn.daltelor.binding.ExceptionViewBinding;

public class NovelDownloadFragmentBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four slots; the include under the root (index 0) with the exception_view tag goes to
        // slot 3, and no views are looked up by id alone.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
                new String[] {"exception_view"},
                new int[] {3},
                new int[] {R.layout.exception_view});
        sViewsWithIds = null;
    }
    // views
    @Nullable
    public final ExceptionViewBinding exceptionView;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final View loadingView;
    @NonNull
    public final RecyclerView recyclerView;
    // variables
    @Nullable
    private NovelDownloadVM viewModel;
    // accessors
    public void setViewModel(@Nullable NovelDownloadVM viewModel) {
        // Observes the view model as local slot 3 so whole-object changes reach onChangeViewModel;
        // null drops the earlier observer.
        updateRegistration(3, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x8 makes the next pass re-read noBooksVisible and books and set the presenter
            // again.
            mDirtyFlags |= 0x8L;
        }
        // id of the viewModel variable
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public NovelDownloadFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four local observable slots: 0 noBooksVisible, 1 books, 2 the included binding, 3 the
        // view model.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.exceptionView = (ExceptionViewBinding) bindings[3];
        // Marks the included binding as contained here; it is run at the end of each
        // executeBindings pass.
        setContainedBinding(this.exceptionView);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loadingView = (View) bindings[2];
        this.loadingView.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-pass bit, part of every mask executeBindings tests.
                mDirtyFlags = 0x10L;
        }
        // Invalidates the included binding in the same call so both layouts refresh together.
        exceptionView.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding keeps this one reported as pending.
        if (exceptionView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id BR.viewModel is accepted. Other ids return false.
        if (BR.viewModel == variableId) {
            setViewModel((NovelDownloadVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the registration ids; an unknown one returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEmpty((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelItems((ObservableArrayList<BookshelfItemVM>) object, fieldId);
            case 2 :
                return onChangeExceptionView((ExceptionViewBinding) object, fieldId);
            case 3 :
                return onChangeViewModel((NovelDownloadVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEmpty(ObservableBoolean ViewModelEmpty, int fieldId) {
        // Only field id 0 sets a bit; any other id returns false without a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelItems(ObservableArrayList<BookshelfItemVM> ViewModelItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeExceptionView(ExceptionViewBinding ExceptionView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(NovelDownloadVM ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the lock so changes arriving mid-update set new bits and
            // schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int ViewModelEmptyAndroidDatabindingVisibilityLoadingViewAndroidViewViewVISIBLELoadingViewAndroidViewViewGONE = 0;
        ObservableArrayList<BookshelfItemVM> ViewModelItems = null;
        NovelDownloadVM ViewModel = viewModel;
        ObservableBoolean ViewModelEmpty = null;
        boolean ViewModelEmptyGet = false;


        // 0x1b is every bit except 0x4, the included binding. Example: only books changed, so
        // dirtyFlags is 0x2; 0x19 fails, 0x1a passes, books is re-read and only the RecyclerView
        // is rebound.
        if ((dirtyFlags & 0x1bL) != 0) {

            if ((dirtyFlags & 0x19L) != 0) {

                if (ViewModel != null) {
                    // read viewModel.noBooksVisible
                    ViewModelEmpty = ViewModel.noBooksVisible;
                }
                // Registers slot 0 on the current noBooksVisible field, or on null when the view
                // model is absent.
                updateRegistration(0, ViewModelEmpty);


                if (ViewModelEmpty != null) {
                    // read viewModel.noBooksVisible.get()
                    ViewModelEmptyGet = ViewModelEmpty.get();
                }
            if((dirtyFlags & 0x19L) != 0) {
                // True gives View.VISIBLE (0) for loadingView; false, a null field or no view
                // model gives View.GONE (8).
                if(ViewModelEmptyGet) {
                        dirtyFlags |= 0x40L;
                    ViewModelEmptyAndroidDatabindingVisibilityLoadingViewAndroidViewViewVISIBLELoadingViewAndroidViewViewGONE = 0;
                }
                else {
                        dirtyFlags |= 0x20L;
                    ViewModelEmptyAndroidDatabindingVisibilityLoadingViewAndroidViewViewVISIBLELoadingViewAndroidViewViewGONE = 8;
                }
            }
            }
            if((dirtyFlags & 0x1aL) != 0) {
                if (ViewModel != null) {
                    // read viewModel.books
                    ViewModelItems = ViewModel.books;
                }
                // A null view model registers null and hands the adapter a null list.
                updateRegistration(1, ViewModelItems);
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Runs on a view model change or a full pass; a cleared view model passes null.
            this.exceptionView.setPresenter(ViewModel);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // A white background that depends on no observed value, set only on a full pass.
            ViewBindingAdapter.setBackground(this.loadingView, Converters.convertColorToDrawable(0xffffffff));
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.loadingView.setVisibility(ViewModelEmptyAndroidDatabindingVisibilityLoadingViewAndroidViewViewVISIBLELoadingViewAndroidViewViewGONE);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            BindingAdapters.bindItemsWithDecoration(this.recyclerView, ViewModelItems, 2);
        }
        // Runs on every pass so changes inside the included binding are applied even when none of
        // this binding's bits were set.
        executeBindingsOn(exceptionView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.noBooksVisible
        flag 1 (0x2L): viewModel.books
        flag 2 (0x4L): exceptionView
        flag 3 (0x8L): viewModel
        flag 5 (0x20L): viewModel.noBooksVisible ? View.VISIBLE : View.GONE
        flag 6 (0x40L): viewModel.noBooksVisible ? View.VISIBLE : View.GONE
    flag mapping end*/
    @NonNull
    public static NovelDownloadFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other root tag, or none, throws before a binding is built.
        if (!"layout/novel_download_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NovelDownloadFragmentBinding(bindingComponent, view);
    }
}
