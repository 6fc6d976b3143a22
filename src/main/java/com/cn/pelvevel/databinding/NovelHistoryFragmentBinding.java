/*
 * Applies a NovelHistoricalFragVM to the history fragment views and forwards the same view model
 * to the included exception_view binding. Setters and onChange handlers OR bits into mDirtyFlags
 * under the object lock. executeBindings takes those bits and reruns only the matching view
 * updates. The last step is always executeBindingsOn for the child, so its pending work finishes
 * in the same pass. invalidateAll and hasPendingBindings also reach into the child, so the parent
 * and child rebind together.
 */
package com.cn.pelvevel.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import binding.BindingAdapters;
import com.cn.pelvevel.BookshelfItemVM;
import com.cn.pelvevel.R;
import com.cn.pelvevel.myshelf.NovelHistoricalFragVM;
import com.cn.daltelor.binding.ExceptionViewBinding;

/**
 * Binds novel_history_fragment from a NovelHistoricalFragVM and passes it on as presenter to the
 * included exception_view. Dirty bits: 0x1 emptyViewVisible, 0x2 showProgress, 0x4 bookItems, 0x8
 * viewModel, 0x10 exceptionView, 0x20 full rebind.
 */
public class NovelHistoryFragmentBinding extends ViewDataBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root (index 0) includes exception_view, whose binding takes slot 5. The image found
        // by id takes slot 6, which makes 7 slots in all, matching the sizes used here and in
        // mapBindings.
        sIncludes.setIncludes(0, new String[] {"exception_view"}, new int[] {5}, new int[] {R.layout.exception_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.exception_image, 6);
    }
    // views
    @Nullable
    public final ExceptionViewBinding exceptionView;
    @NonNull
    public final ImageView exceptionImage;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RecyclerView recyclerView;
    // variables
    @Nullable
    private NovelHistoricalFragVM viewModel;

    public NovelHistoryFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five observer slots: 0 emptyViewVisible, 1 showProgress, 2 bookItems, 3 the view model
        // and 4 the included binding.
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.exceptionImage = (ImageView) bindings[6];
        this.contentLayout = (RelativeLayout) bindings[3];
        this.contentLayout.setTag(null);
        this.titleText = (TextView) bindings[4];
        this.titleText.setTag(null);
        this.exceptionView = (ExceptionViewBinding) bindings[5];
        // Registering the child binding ties its lifecycle and pending work to this one; it has no
        // tag to clear.
        setContainedBinding(this.exceptionView);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        this.footerText = (TextView) bindings[1];
        this.footerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L;
        }
        // A full invalidation also invalidates the child, so a forced rebind refreshes the
        // exception view too.
        exceptionView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, even when this binding's own flags are
        // zero.
        if (exceptionView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((NovelHistoricalFragVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable NovelHistoricalFragVM viewModel) {
        // Slot 3 follows the view model itself; null removes the old observer.
        updateRegistration(3, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowException((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelLoading((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelBookList((ObservableArrayList<BookshelfItemVM>) object, fieldId);
            case 3 :
                return onChangeViewModel((NovelHistoricalFragVM) object, fieldId);
            case 4 :
                // Bit 0x10 is set for a child change, but no block in executeBindings tests it. It
                // only makes the flags nonzero, so a pass runs and reaches executeBindingsOn.
                return onChangeExceptionView((ExceptionViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowException(ObservableBoolean ViewModelShowException, int fieldId) {
        switch (fieldId) {
            case 0:{
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelLoading(ObservableBoolean ViewModelLoading, int fieldId) {
        switch (fieldId) {
            case 0:{
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelBookList(ObservableArrayList<BookshelfItemVM> ViewModelBookList, int fieldId) {
        switch (fieldId) {
            case 0:{
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Only fieldId 0 counts here; a notification for a single named property on the view model is
     * ignored.
     */
    private boolean onChangeViewModel(NovelHistoricalFragVM ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:{
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeExceptionView(ExceptionViewBinding ExceptionView, int fieldId) {
        switch (fieldId) {
            case 0:{
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int viewModelShowExceptionViewVISIBLEViewGONE = 0;
        int viewModelLoadingViewVISIBLEViewGONE = 0;
        ObservableBoolean viewModelShowException = null;
        NovelHistoricalFragVM viewModel = null;
        ObservableBoolean viewModelLoading = null;
        ObservableArrayList<BookshelfItemVM> viewModelBookList = null;
        boolean viewModelShowExceptionGet = false;
        boolean viewModelLoadingGet = false;

        synchronized(this) {
            // The bits are snapshotted and cleared atomically, so changes during the pass schedule
            // a new pass and are not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x2f covers every bit except 0x10, so the view model is read only when one of its values
        // or a full rebind is pending.
        if ((dirtyFlags & 0x2fL) != 0) {
            // read viewModel
            viewModel = this.viewModel;
        
            // 0x29 means emptyViewVisible, the view model or a full rebind. For example, with
            // flags 0x1 only this block runs, and presenter, list and footer are left untouched.
            if ((dirtyFlags & 0x29L) != 0) {

                // read viewModel != null ? viewModel.emptyViewVisible : null
                viewModelShowException = ((viewModel) != (null)) ? viewModel.emptyViewVisible : null;
                // Slot 0 moves to the current view model's emptyViewVisible; a null view model
                // unregisters it, and contentLayout then goes GONE.
                updateRegistration(0, viewModelShowException);

                // read viewModel.emptyViewVisible.get()
                if (viewModelShowException != null) {
                    viewModelShowExceptionGet = viewModelShowException.get();
                }
                if((dirtyFlags & 0x29L) != 0) {
                    if(viewModelShowExceptionGet) {
                            dirtyFlags |= 0x200L;
                    } else {
                            dirtyFlags |= 0x100L;
                    }
                }

                // read viewModel.emptyViewVisible.get() ? View.VISIBLE : View.GONE
                viewModelShowExceptionViewVISIBLEViewGONE = ((viewModelShowExceptionGet) ? (View.VISIBLE) : (View.GONE));

            }
            // 0x2a is showProgress, the view model or a full rebind; it drives footerText
            // visibility.
            if ((dirtyFlags & 0x2aL) != 0) {

                // read viewModel != null ? viewModel.showProgress : null
                viewModelLoading = ((viewModel) != (null)) ? viewModel.showProgress : null;
                updateRegistration(1, viewModelLoading);

                // read viewModel.showProgress.get()
                if (viewModelLoading != null) {
                    viewModelLoadingGet = viewModelLoading.get();
                }
                if((dirtyFlags & 0x2aL) != 0) {
                    if(viewModelLoadingGet) {
                            dirtyFlags |= 0x80L;
                    } else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // read viewModel.showProgress.get() ? View.VISIBLE : View.GONE
                viewModelLoadingViewVISIBLEViewGONE = ((viewModelLoadingGet) ? (View.VISIBLE) : (View.GONE));

            }
            // 0x2c is bookItems, the view model or a full rebind; re-registering slot 2 makes list
            // edits set bit 0x4.
            if ((dirtyFlags & 0x2cL) != 0) {

                // read viewModel != null ? viewModel.bookItems : null
                viewModelBookList = ((viewModel) != (null)) ? viewModel.bookItems : null;
                updateRegistration(2, viewModelBookList);

            }
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // contentLayout is shown only while emptyViewVisible is true; false or an absent view
            // model hides it.
            this.contentLayout.setVisibility(viewModelShowExceptionViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // The fixed title color is set only on a full rebind (0x20).
            this.titleText.setTextColor(-13421773);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // The presenter is reset only when the view model changes or on a full rebind. A null
            // view model is passed through to the child as is.
            this.exceptionView.setPresenter(viewModel);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            BindingAdapters.bindItemsWithDecoration(this.recyclerView, viewModelBookList, 2);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            this.footerText.setVisibility(viewModelLoadingViewVISIBLEViewGONE);
        }
        // This runs after setPresenter, so the child binds against the presenter set in this same
        // pass.
        executeBindingsOn(exceptionView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static NovelHistoryFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must carry this exact layout tag; a mismatch or a missing tag throws.
        if (!"layout/novel_history_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NovelHistoryFragmentBinding(bindingComponent, view);
    }

}
