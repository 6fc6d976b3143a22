/*
 * Binds a ComicShelfViewModel to the comic bookshelf layout: the item list goes to the
 * XRecyclerView, the showEmptyView flag drives loadingView's visibility, and a click on emptyText
 * is forwarded to the view model's exceptionClick. Setting the view model, or a change in one of
 * its observed fields, sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes
 * and clears those bits and updates only the views whose mask matches. Fixed colors and
 * backgrounds are applied only on the full pass that invalidateAll triggers, and bind checks the
 * root view's layout tag before constructing.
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
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import binding.BindingAdapters;
import com.cn.pelvevel.BookshelfItemVM;
import com.cn.pelvevel.R;
import com.cn.pelvevel.myshelf.ComicShelfViewModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ComicBookshelfFragmentBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views looked up by id rather than by binding tag; 6 and 7 are their slots in the array
        // mapBindings returns.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.exception_layout, 6);
        sViewsWithIds.put(R.id.exception_image, 7);
    }
    // views
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final ImageView exceptionImage;
    @NonNull
    public final RelativeLayout exceptionLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final View loadingView;
    @NonNull
    public final XRecyclerView listView;
    @NonNull
    public final RelativeLayout footerLayout;
    // variables
    @Nullable
    private ComicShelfViewModel viewModel;
    // listeners
    private ComicBookshelfFragmentBinding.ExceptionClickListener clickListener;
    // accessors
    public void setViewModel(@Nullable ComicShelfViewModel viewModel) {
        // Observes the new view model as local slot 1, so whole-object changes come back through
        // onFieldChange case 1; passing null drops the previous observer.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 makes the next executeBindings re-read items, showEmptyView and the click
            // listener's target.
            mDirtyFlags |= 0x2L;
        }
        // id of the viewModel variable
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public ComicBookshelfFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the number of local observable slots: 0 for items, 1 for the view model, 2 for
        // showEmptyView.
        super(bindingComponent, root, 3);
        // mapBindings fills an 8-slot array with the root and the tagged or id-listed views; each
        // index read below must match its slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.emptyText = (TextView) bindings[4];
        // Views located through a binding tag get that tag cleared; exceptionImage and
        // exceptionLayout were found by id and are left as they are.
        this.emptyText.setTag(null);
        this.exceptionImage = (ImageView) bindings[7];
        this.exceptionLayout = (RelativeLayout) bindings[6];
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loadingView = (View) bindings[5];
        this.loadingView.setTag(null);
        this.listView = (XRecyclerView) bindings[1];
        this.listView.setTag(null);
        this.footerLayout = (RelativeLayout) bindings[2];
        this.footerLayout.setTag(null);
        setRootTag(root);
        // Ends construction with a full pass pending, so the first executeBindings sets colors,
        // backgrounds, the listener and the list.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-pass bit and is part of every mask executeBindings tests, so one
                // pass refreshes every bound view; assigning rather than OR-ing discards finer
                // bits that this pass covers anyway.
                mDirtyFlags = 0x8L;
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

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id BR.viewModel is accepted. Other ids return false.
        if (BR.viewModel == variableId) {
            // A variable of another type throws ClassCastException here; null is accepted, and the
            // next pass then hides loadingView, clears the listener and passes a null list.
            setViewModel((ComicShelfViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the slot number given to updateRegistration; an unknown slot returns false
        // and nothing is rebound.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelItems((ObservableArrayList<BookshelfItemVM>) object, fieldId);
            case 1 :
                return onChangeViewModel((ComicShelfViewModel) object, fieldId);
            case 2 :
                return onChangeViewModelEmpty((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelItems(ObservableArrayList<BookshelfItemVM> ViewModelItems, int fieldId) {
        // Only field id 0, a whole-object change, sets a bit and returns true so a rebind follows;
        // any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(ComicShelfViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmpty(ObservableBoolean ViewModelEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means a change arriving while views are
            // updated sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidDatabindingVisibilityContentLayoutAndroidViewViewGONEContentLayoutAndroidViewViewVISIBLE = 0;
        ObservableArrayList<BookshelfItemVM> ViewModelItems = null;
        ComicShelfViewModel ViewModel = viewModel;
        ObservableBoolean ViewModelEmpty = null;
        boolean ViewModelEmptyGet = false;
        ComicBookshelfFragmentBinding.ExceptionClickListener viewModelExceptionClickAndroidViewViewOnClickListenerNullComicBookshelfFragmentBindingExceptionClickListener = null;


        // 0xf covers the items, view model, showEmptyView and full-pass bits. Example: only
        // showEmptyView changed, so dirtyFlags is 0x4; this test passes, 0xb and 0xa fail, and
        // only the 0xe branch re-reads the flag and sets loadingView's visibility.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xbL) != 0) {

                if (ViewModel != null) {
                        // read viewModel.items
                        ViewModelItems = ViewModel.items;
                }
                // With a null view model this registers null, which removes the observer from the
                // previous list, and the adapter below receives null.
                updateRegistration(0, ViewModelItems);
            }

            if ((dirtyFlags & 0xaL) != 0 && ViewModel != null) {
                            // One listener instance is reused across passes; only its target view
                            // model is replaced.
                            if(clickListener == null) {
                                clickListener = new ComicBookshelfFragmentBinding.ExceptionClickListener();
                            }
                        viewModelExceptionClickAndroidViewViewOnClickListenerNullComicBookshelfFragmentBindingExceptionClickListener = clickListener.setValue(ViewModel) ;
            }
            if((dirtyFlags & 0xeL) != 0) {
                if (ViewModel != null) {
                    // read viewModel.empty
                    ViewModelEmpty = ViewModel.showEmptyView;
                }
                // Re-registering keeps slot 2 watching whichever ObservableBoolean the current
                // view model holds.
                updateRegistration(2, ViewModelEmpty);


                if (ViewModelEmpty != null) {
                    // read viewModel.empty.get()
                    ViewModelEmptyGet = ViewModelEmpty.get();
                }
            if((dirtyFlags & 0xeL) != 0) {
                // View.VISIBLE is 0 and View.GONE is 8: a true flag shows loadingView, while false
                // or a missing flag hides it.
                if(ViewModelEmptyGet) {
                        dirtyFlags |= 0x20L;
                    androidDatabindingVisibilityContentLayoutAndroidViewViewGONEContentLayoutAndroidViewViewVISIBLE = 0;
                }
                else {
                        dirtyFlags |= 0x10L;
                    androidDatabindingVisibilityContentLayoutAndroidViewViewGONEContentLayoutAndroidViewViewVISIBLE = 8;
                }
            }
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // When the view model is null the listener variable stayed null, so this removes the
            // click listener.
            this.emptyText.setOnClickListener(viewModelExceptionClickAndroidViewViewOnClickListenerNullComicBookshelfFragmentBindingExceptionClickListener);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Fixed ARGB colors depend on no observed value, so they are set only on a full pass.
            this.emptyText.setTextColor(0xffffffff);
            this.titleText.setTextColor(0xff333333);
            ViewBindingAdapter.setBackground(this.loadingView, Converters.convertColorToDrawable(0xffffffff));
            ViewBindingAdapter.setBackground(this.footerLayout, Converters.convertColorToDrawable(0xfffafafa));
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.loadingView.setVisibility(androidDatabindingVisibilityContentLayoutAndroidViewViewGONEContentLayoutAndroidViewViewVISIBLE);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // Runs when the items slot, the view model or the full-pass bit is dirty, so a list
            // change reaches the adapter without touching other views.
            BindingAdapters.bindItemsWithDecoration(this.listView, ViewModelItems, 2);
        }
    }
    // Listener Stub Implementations
    public static class ExceptionClickListener implements android.view.View.OnClickListener{
        private ComicShelfViewModel value;
        /**
         * Returning null for a null view model lets the caller set no listener rather than one
         * whose onClick would dereference null.
         */
        public ExceptionClickListener setValue(ComicShelfViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the view model's handler.
            this.value.exceptionClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.items
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.empty
        flag 4 (0x10L): viewModel.empty ? View.VISIBLE : View.GONE
        flag 5 (0x20L): viewModel.empty ? View.VISIBLE : View.GONE
    flag mapping end*/
    @NonNull
    public static ComicBookshelfFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry this exact layout tag; any other tag, including none, throws
        // before a binding is built.
        if (!"layout/comicbookshelf_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicBookshelfFragmentBinding(bindingComponent, view);
    }
}
