/*
 * Binds the bookshelf fragment layout to a NovelBookShelfVM and keeps the views in step with it.
 * The constructor maps the layout's views into fields and schedules a first full pass.
 * setViewModel and the onChange handlers record what changed as bits in mDirtyFlags: 0x1 for
 * allChecked, 0x2 for books, 0x4 for the view model and 0x8 for a full rebind. executeBindings
 * then takes those bits and redoes only the view updates they cover. Both the change handlers and
 * executeBindings read and write mDirtyFlags, so each access holds the object lock.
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
import com.cn.pelvevel.myshelf.NovelBookShelfVM;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class NovelBookshelfFragmentBinding extends ViewDataBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views located by id rather than by binding tag get fixed slots 6 and 7 in the array from
        // mapBindings, so those two fields keep their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.exception_layout, 6);
        sViewsWithIds.put(R.id.exception_image, 7);
    }
    // views
    @NonNull
    public final TextView retryText;
    @NonNull
    public final ImageView exceptionImage;
    @NonNull
    public final RelativeLayout exceptionLayout;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final XRecyclerView bookshelfList;
    @NonNull
    private final View emptyView;
    @NonNull
    public final RelativeLayout footerLayout;
    @NonNull
    public final TextView titleText;
    // variables
    @Nullable
    private NovelBookShelfVM viewModel;
    // listeners
    private ExceptionClickListener clickListener;

    public NovelBookshelfFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 reserves observer slots for the local field ids 0 (allChecked), 1 (books) and 2
        // (the view model).
        super(bindingComponent, root, 3);
        // The 8 is the total number of slots: 0 to 5 are tagged views and 6 to 7 come from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.retryText = (TextView) bindings[4];
        this.retryText.setTag(null);
        this.exceptionImage = (ImageView) bindings[7];
        this.exceptionLayout = (RelativeLayout) bindings[6];
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyView = (View) bindings[5];
        this.emptyView.setTag(null);
        this.bookshelfList = (XRecyclerView) bindings[1];
        this.bookshelfList.setTag(null);
        this.footerLayout = (RelativeLayout) bindings[2];
        this.footerLayout.setTag(null);
        setRootTag(root);
        // This replaces the all-ones initial flags with 0x8, so the first executeBindings also
        // applies the fixed colors and backgrounds.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable id is accepted; any other id returns false and changes
        // nothing.
        if (BR.viewModel == variableId) {
            setViewModel((NovelBookShelfVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable NovelBookShelfVM viewModel) {
        // This registers the view model as local field 2, so its change events reach
        // onChangeViewModel; passing null drops the old registration.
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsEmpty((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelBookList((ObservableArrayList<BookshelfItemVM>) object, fieldId);
            case 2 :
                return onChangeViewModel((NovelBookShelfVM) object, fieldId);
        }
        return false;
    }
    /**
     * Each onChange handler marks its bit only for fieldId 0; any other property id reported by
     * the source returns false and schedules no rebind.
     */
    private boolean onChangeViewModelIsEmpty(ObservableBoolean ViewModelIsEmpty, int fieldId) {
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
    private boolean onChangeViewModelBookList(ObservableArrayList<BookshelfItemVM> ViewModelBookList, int fieldId) {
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
    private boolean onChangeViewModel(NovelBookShelfVM ViewModel, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int viewModelIsEmptyViewVISIBLEViewGONE40 = 0;
        ObservableBoolean viewModelIsEmpty = null;
        NovelBookShelfVM viewModel = null;
        ExceptionClickListener viewModelExceptionClickAndroidViewVie = null;
        ObservableArrayList<BookshelfItemVM> viewModelBookList = null;
        boolean viewModelIsEmptyGet = false;

        synchronized(this) {
            // The bits are copied and cleared under the lock, so a change that arrives during this
            // pass sets fresh bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // read viewModel
            viewModel = this.viewModel;

            // 0xc is 0x4 or 0x8, so the click listener is rebuilt only when the view model is
            // replaced or on a full rebind. A null view model leaves the listener variable null,
            // which clears the retry click handler.
            if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
                // read viewModel::exceptionClick
                viewModelExceptionClickAndroidViewVie = (((clickListener) == (null)) ? (clickListener = new ExceptionClickListener()) : (clickListener))
                    .setViewModel(viewModel);
            }
            // 0xd is allChecked, the view model or a full rebind. For example, if only allChecked
            // flips, the flags are 0x1: this block runs, but the 0xc and 0xe blocks skip.
            if ((dirtyFlags & 0xdL) != 0) {

                // read viewModel != null ? viewModel.allChecked : null
                viewModelIsEmpty = ((viewModel) != (null)) ? viewModel.allChecked : null;
                // Re-registering slot 0 moves the observer to the current view model's allChecked,
                // or unregisters it when the view model is null.
                updateRegistration(0, viewModelIsEmpty);

                // read viewModel.allChecked.get()
                if (viewModelIsEmpty != null) {
                    viewModelIsEmptyGet = viewModelIsEmpty.get();
                }
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelIsEmptyGet) {
                            dirtyFlags |= 0x20L;
                    } else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // read viewModel.allChecked.get() ? View.VISIBLE : View.GONE
                viewModelIsEmptyViewVISIBLEViewGONE40 = ((viewModelIsEmptyGet) ? (View.VISIBLE) : (View.GONE));

            }
            if ((dirtyFlags & 0xeL) != 0) {

                // read viewModel != null ? viewModel.books : null
                viewModelBookList = ((viewModel) != (null)) ? viewModel.books : null;
                // Slot 1 follows the current books list, so edits to that list set bit 0x2.
                updateRegistration(1, viewModelBookList);

            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.retryText.setOnClickListener(viewModelExceptionClickAndroidViewVie);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // These color ints are constant, so they are applied only on a full rebind (0x8).
            this.retryText.setTextColor(-1);
            this.titleText.setTextColor(-13421773);
            ViewBindingAdapter.setBackground(this.emptyView, Converters.convertColorToDrawable(-1));
            ViewBindingAdapter.setBackground(this.footerLayout, Converters.convertColorToDrawable(-328966));
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.emptyView.setVisibility(viewModelIsEmptyViewVISIBLEViewGONE40);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // A null list is passed on unchanged when there is no view model.
            BindingAdapters.bindItemsWithDecoration(this.bookshelfList, viewModelBookList, 2);
        }
    }
    // Listener Stub Implementations
    public static class ExceptionClickListener implements android.view.View.OnClickListener{
        private NovelBookShelfVM value;
        /**
         * This returns null for a null view model, so the view never receives a listener whose
         * onClick would dereference null.
         */
        public ExceptionClickListener setViewModel(NovelBookShelfVM value) {
            this.value = value;
            return ((value) == (null)) ? (null) : (this);
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.exceptionClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public static NovelBookshelfFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout tag; any other tag, including none, throws instead of
        // binding.
        if (!"layout/novelbookshelf_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NovelBookshelfFragmentBinding(bindingComponent, view);
    }

}
