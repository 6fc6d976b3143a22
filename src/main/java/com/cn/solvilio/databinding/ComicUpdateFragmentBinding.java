/*
 * Binds a fragment layout made of a root RelativeLayout, an XRecyclerView and an included
 * exception_view layout to a ComicUpdateListViewModel. Setting the view model, or any observed
 * change, only ORs a bit into mDirtyFlags and requests a rebind. executeBindings later takes and
 * clears those bits and pushes only the affected values to the views. Bit 0x1 marks the observed
 * items list, 0x2 the view model, 0x4 the included binding and 0x8 a full invalidation. The
 * included binding is invalidated, checked for pending work and executed together with this one,
 * so the two stay in step.
 */
package com.cn.solvilio.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.cn.solvilio.update.ComicUpdateListViewModel;
import com.cn.daltelor.BookViewModel;
import com.cn.daltelor.binding.ExceptionViewBinding;
import com.cn.zenvenia.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import binding.BindingAdapters;

public class ComicUpdateFragmentBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
                sIncludes = new IncludedLayouts(3);
        // Slot 0, the root, holds one include, exception_view, whose binding lands at index 2 of
        // the array that mapBindings returns.
        sIncludes.setIncludes(0, new String[]{"exception_view"}, new int[]{2}, new int[]{R.layout.exception_view});
        sViewsWithIds = null;
    }


    @Nullable
    private ComicUpdateListViewModel viewModel;

    /**
     * Starts with every bit set, so nothing reads as clean before the constructor's invalidateAll
     * replaces it with the full-invalidation bit 0x8.
     */
    private long mDirtyFlags = -1;
    @Nullable
    public final ExceptionViewBinding exceptionView;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final XRecyclerView recyclerView;

    public ComicUpdateFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 3);
        // Index 0 is the root layout, 1 the recycler view and 2 the included binding, matching the
        // three-entry count and the include table above.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.exceptionView = (ExceptionViewBinding) bindings[2];
        setContainedBinding(this.exceptionView);
        this.rootLayout = (RelativeLayout) bindings[0];
        // The tag is cleared once mapBindings has located the view, leaving it free for other
        // uses.
        this.rootLayout.setTag(null);
        this.recyclerView = (XRecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Schedules the first full bind; until it runs, the views show only the values from the
        // layout file.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning instead of ORing drops any partial bits, since 0x8 alone already makes
            // every branch in executeBindings run.
            mDirtyFlags = 0x8L;
        }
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
        // Pending work in the included layout counts as pending here too, because executeBindings
        // flushes it.
        if (exceptionView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.cn.solvilio.update.ComicUpdateListViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.cn.solvilio.update.ComicUpdateListViewModel viewModel) {
        // Slot 1 now observes the new view model and stops observing the previous one; a change it
        // notifies comes back through onFieldChange as case 1.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration; an unknown slot is ignored
        // and reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeList((ObservableArrayList<BookViewModel>) object, fieldId);
            case 1 :
                return onChangeViewModel((com.cn.solvilio.update.ComicUpdateListViewModel) object, fieldId);
            case 2 :
                return onChangeExceptionView((com.cn.daltelor.binding.ExceptionViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeList(ObservableArrayList<BookViewModel> List, int fieldId) {
        // fieldId 0 means the whole list changed; bit 0x1 re-pushes the items without rebuilding
        // the loading listener or presenter.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.cn.solvilio.update.ComicUpdateListViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeExceptionView(com.cn.daltelor.binding.ExceptionViewBinding ExceptionView, int fieldId) {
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
        com.jcodecraeer.xrecyclerview.XRecyclerView.LoadingListener viewModelCreateLoadingListener = null;
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a change that arrives while views
            // are being updated sets fresh bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cn.solvilio.update.ComicUpdateListViewModel viewModel = this.viewModel;
        android.databinding.ObservableArrayList<BookViewModel> list = null;

        // 0xb is the list bit, the view-model bit and the full bit together; any of these may have
        // changed which list is current.
        if ((dirtyFlags & 0xbL) != 0) {



                if (viewModel != null) {
                    // read viewModel.items
                    list = viewModel.items;
                }
            // Re-registering slot 0 moves the observer to the current items list; with a null view
            // model the list is null and no list is observed.
            updateRegistration(0, list);

            // 0xa leaves out the list bit, so the listener is created only when the view model
            // changed or on a full pass. Example: an item added to the list sets only 0x1, 0x1 &
            // 0xa is 0, and the presenter and listener are not touched.
            if ((dirtyFlags & 0xaL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.createLoadingListener()
                        viewModelCreateLoadingListener = viewModel.createLoadingListener();
                    }
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            exceptionView.setPresenter(viewModel);
            BindingAdapters.bindLoadingListener(this.recyclerView, viewModelCreateLoadingListener);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The root background is a constant colour, so it is set only on a full invalidation.
            ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(-328966));
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // With a null view model, list is still null at this point and that null is what gets
            // passed.
            BindingAdapters.setItems(this.recyclerView, list);
        }
        // Flushes the included layout's own pending bindings in the same pass, after the presenter
        // above has been handed to it.
        executeBindingsOn(exceptionView);
    }

    @NonNull
    public static ComicUpdateFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag of the layout this binding belongs to; a different or
        // missing tag throws instead of mapping the wrong views.
        if (!"layout/comic_update_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicUpdateFragmentBinding(bindingComponent, view);
    }
}
