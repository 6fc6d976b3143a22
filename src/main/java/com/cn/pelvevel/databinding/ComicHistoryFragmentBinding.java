/*
 * Binds a HistoricalShelfVM to the comic history layout, which includes an exception_view layout
 * with its own binding. The view model's items feed the RecyclerView, emptyShown toggles
 * contentLayout, loading toggles hintText, and the view model itself is handed to the included
 * binding as its presenter. Setters and observed changes set bits in mDirtyFlags; executeBindings
 * takes and clears them, updates only the views whose mask matches, and then runs the included
 * binding's pending work. invalidateAll and hasPendingBindings reach into the included binding
 * too, so both are refreshed and reported together.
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
import com.cn.pelvevel.myshelf.HistoricalShelfVM;
import com.cn.daltelor.binding.ExceptionViewBinding;

public class ComicHistoryFragmentBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots in all; the include sits under the root (index 0), its exception_view tag
        // maps to slot 5, and its layout is R.layout.exception_view.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0,
                new String[] {"exception_view"},
                new int[] {5},
                new int[] {R.layout.exception_view});
        sViewsWithIds = new SparseIntArray();
        // exceptionImage is found by id into slot 6 and gets no tag handling below.
        sViewsWithIds.put(R.id.exception_image, 6);
    }
    // views
    @NonNull
    public final ImageView exceptionImage;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final TextView titleText;
    @Nullable
    public final ExceptionViewBinding exceptionView;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView hintText;
    // variables
    @Nullable
    private HistoricalShelfVM viewModel;
    // accessors
    public void setViewModel(@Nullable HistoricalShelfVM viewModel) {
        // Observes the view model as local slot 3; a null argument drops the earlier observer.
        updateRegistration(3, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x8 makes the next pass re-read emptyShown, loading and items and set the presenter
            // again.
            mDirtyFlags |= 0x8L;
        }
        // id of the viewModel variable
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public ComicHistoryFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five local observable slots: 0 emptyShown, 1 loading, 2 items, 3 the view model, 4 the
        // included binding.
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.exceptionImage = (ImageView) bindings[6];
        this.contentLayout = (RelativeLayout) bindings[3];
        this.contentLayout.setTag(null);
        this.titleText = (TextView) bindings[4];
        this.titleText.setTag(null);
        this.exceptionView = (ExceptionViewBinding) bindings[5];
        // Marks the included binding as contained in this one; executeBindings finishes by running
        // it through executeBindingsOn.
        setContainedBinding(this.exceptionView);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        this.hintText = (TextView) bindings[1];
        this.hintText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-pass bit, present in every mask executeBindings tests.
                mDirtyFlags = 0x20L;
        }
        // The included binding is invalidated in the same call so a full pass refreshes both
        // layouts.
        exceptionView.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, even when this binding's
        // own flags are clear.
        if (exceptionView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id BR.viewModel is accepted. Any other id returns false, so the caller can tell the
        // variable was not handled.
        if (BR.viewModel == variableId) {
            setViewModel((HistoricalShelfVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow the updateRegistration calls; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEmpty((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelLoading((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelItems((ObservableArrayList<BookshelfItemVM>) object, fieldId);
            case 3 :
                return onChangeViewModel((HistoricalShelfVM) object, fieldId);
            case 4 :
                return onChangeExceptionView((ExceptionViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEmpty(ObservableBoolean ViewModelEmpty, int fieldId) {
        // Only field id 0 sets a bit; any other id returns false and no rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoading(ObservableBoolean ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelItems(ObservableArrayList<BookshelfItemVM> ViewModelItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(HistoricalShelfVM ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeExceptionView(ExceptionViewBinding ExceptionView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock so changes arriving during the update set new bits
            // for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidDatabindingVisibilityContentLayoutAndroidViewViewGONEContentLayoutAndroidViewViewVISIBLE = 0;
        int ViewModelLoadingHintTextAndroidViewViewGONEHintTextAndroidViewViewVISIBLE = 0;
        ObservableBoolean ViewModelEmpty = null;
        HistoricalShelfVM ViewModel = viewModel;
        ObservableBoolean ViewModelLoading = null;
        ObservableArrayList<BookshelfItemVM> ViewModelItems = null;
        boolean ViewModelEmptyGet = false;
        boolean ViewModelLoadingGet = false;


        // 0x2f covers every bit except 0x10, the included binding. Example: only loading changed,
        // so dirtyFlags is 0x2; 0x29 and 0x2c fail, 0x2a passes, loading is re-read and only
        // hintText's visibility is set below.
        if ((dirtyFlags & 0x2fL) != 0) {

            if ((dirtyFlags & 0x29L) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.empty
                    ViewModelEmpty = ViewModel.emptyShown;
                }
                // Re-registers slot 0 on the current view model's emptyShown, or on null when
                // there is no view model, which leaves contentLayout gone.
                updateRegistration(0, ViewModelEmpty);


                if (ViewModelEmpty != null) {
                    // read ViewModel.empty.get()
                    ViewModelEmptyGet = ViewModelEmpty.get();
                }
            if((dirtyFlags & 0x29L) != 0) {
                // True gives View.VISIBLE (0) for contentLayout, false gives View.GONE (8).
                if(ViewModelEmptyGet) {
                        dirtyFlags |= 0x200L;
                    androidDatabindingVisibilityContentLayoutAndroidViewViewGONEContentLayoutAndroidViewViewVISIBLE = 0;
                }
                else {
                        dirtyFlags |= 0x100L;
                    androidDatabindingVisibilityContentLayoutAndroidViewViewGONEContentLayoutAndroidViewViewVISIBLE = 8;
                }
            }
            }
            if((dirtyFlags & 0x2aL) != 0) {
                if (ViewModel != null) {
                    // read ViewModel.loading
                    ViewModelLoading = ViewModel.loading;
                }
                updateRegistration(1, ViewModelLoading);


                if (ViewModelLoading != null) {
                    // read ViewModel.loading.get()
                    ViewModelLoadingGet = ViewModelLoading.get();
                }
            if((dirtyFlags & 0x2aL) != 0) {
                // hintText is shown only while loading reads true; a null view model or null
                // loading field hides it.
                if(ViewModelLoadingGet) {
                        dirtyFlags |= 0x80L;
                    ViewModelLoadingHintTextAndroidViewViewGONEHintTextAndroidViewViewVISIBLE = 0;
                }
                else {
                        dirtyFlags |= 0x40L;
                    ViewModelLoadingHintTextAndroidViewViewGONEHintTextAndroidViewViewVISIBLE = 8;
                }
            }
            }
            if((dirtyFlags & 0x2cL) != 0) {
                if (ViewModel != null) {
                    // read ViewModel.items
                    ViewModelItems = ViewModel.items;
                }
                // With no view model this registers null, and the adapter below receives a null
                // list.
                updateRegistration(2, ViewModelItems);
            }
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.contentLayout.setVisibility(androidDatabindingVisibilityContentLayoutAndroidViewViewGONEContentLayoutAndroidViewViewVISIBLE);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // A fixed color, set only on a full pass.
            this.titleText.setTextColor(0xff333333);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // Runs on a view model change or a full pass, passing null when the view model has
            // been cleared.
            this.exceptionView.setPresenter(ViewModel);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            // The list is rebound when items, the view model or the full-pass bit is dirty.
            BindingAdapters.bindItemsWithDecoration(this.recyclerView, ViewModelItems, 2);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            this.hintText.setVisibility(ViewModelLoadingHintTextAndroidViewViewGONEHintTextAndroidViewViewVISIBLE);
        }
        // Called on every pass, so pending changes in the included binding are applied even when
        // this binding's own flags produced no updates.
        executeBindingsOn(exceptionView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.empty
        flag 1 (0x2L): viewModel.loading
        flag 2 (0x4L): viewModel.items
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): exceptionView
        flag 6 (0x40L): viewModel.loading ? View.VISIBLE : View.GONE
        flag 7 (0x80L): viewModel.loading ? View.VISIBLE : View.GONE
        flag 8 (0x100L): viewModel.empty ? View.VISIBLE : View.GONE
        flag 9 (0x200L): viewModel.empty ? View.VISIBLE : View.GONE
    flag mapping end*/
    @NonNull
    public static ComicHistoryFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this layout's tag, including a null tag.
        if (!"layout/comic_history_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicHistoryFragmentBinding(bindingComponent, view);
    }
}
