/*
 * Binds a fragment tree, made of an XRecyclerView and an included exception_view layout, to a
 * TopicFragVM. The view model's topicItemVMs list fills the recycler, and the results of
 * getLayoutManager and loadingListener configure it. The view model is also handed to the included
 * binding as its presenter. Pending work sits in mDirtyFlags: 0x1 for the view model, 0x2 for the
 * included binding, 0x4 for the item list and 0x8 for full invalidation. Invalidation and pending
 * checks extend to the included binding, and every executeBindings pass finishes by running it.
 */
package com.cn.solvilio.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import binding.BindingAdapters;
import binding.LayoutManagers;

import com.cn.solvilio.topic.TopicFragVM;
import com.cn.solvilio.topic.TopicItemVM;
import com.cn.daltelor.binding.ExceptionViewBinding;
import com.cn.zenvenia.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ComicTopicFragmentBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Root slot 0 includes exception_view, whose binding lands in slot 2; the 3 is the total
        // slot count passed to mapBindings.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"exception_view"},
            new int[] {2},
            new int[] {R.layout.exception_view});
        sViewsWithIds = null;
    }

    @NonNull
    public final XRecyclerView recyclerView;

    @Nullable
    public final ExceptionViewBinding exceptionView;

    @NonNull
    private final RelativeLayout rootLayout;
    @Nullable
    private TopicFragVM viewModel;

    private long mDirtyFlags = -1L;


    public ComicTopicFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot order: 0 the view model, 1 the included binding, 2 the item list;
        // updateRegistration(2, ...) in executeBindings and case 2 in onFieldChange rely on it.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.recyclerView = ((XRecyclerView) bindings[1]);
        this.recyclerView.setTag(null);
        this.exceptionView = (ExceptionViewBinding) bindings[2];
        setContainedBinding(this.exceptionView);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // The included binding is invalidated as well, so the first pass also fully refreshes
        // exception_view.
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
        // Pending work in the included binding counts too, even when this binding's own bits are
        // all clear.
        if (exceptionView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id BR.viewModel is accepted, the same id setViewModel passes to notifyPropertyChanged.
        if (BR.viewModel == variableId) {
            setViewModel((TopicFragVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable TopicFragVM viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((TopicFragVM) object, fieldId);
            case 1 :
                return onChangeExceptionView((ExceptionViewBinding) object, fieldId);
            case 2 :
                return onChangeViewModelItems((ObservableArrayList<TopicItemVM>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(TopicFragVM ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeExceptionView(ExceptionViewBinding ExceptionView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * A list change reported with id 0 sets 0x4, which on the next pass re-runs only setItems.
     */
    private boolean onChangeViewModelItems(ObservableArrayList<TopicItemVM> ViewModelItems, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        XRecyclerView.LoadingListener viewModelLoadingListener = null;
        LayoutManagers.LayoutManagerFactory viewModelLayoutManager = null;
        // Read once here, so every branch of this pass uses the same view model.
        TopicFragVM viewModel = this.viewModel;
        ObservableArrayList<TopicItemVM> ViewModelTopicItemVMs = null;

        // Mask 0xd means view model, item list or full refresh; changes inside the included
        // binding are carried out by executeBindingsOn at the end.
        if ((dirtyFlags & 0xdL) != 0) {



                // Mask 0x9 means view model or full refresh; only then are getLayoutManager and
                // loadingListener called again. Without a view model both stay null and are passed
                // on as null.
                if ((dirtyFlags & 0x9L) != 0) {
                    if (viewModel != null) {
                        // read viewModel::getLayoutManager
                        viewModelLayoutManager = ((TopicFragVM) viewModel).getLayoutManager();
                        // read viewModel::loadingListener
                        viewModelLoadingListener = ((TopicFragVM) viewModel).loadingListener();
                    }
                }
                if (viewModel != null) {
                    // read viewModel.topicItemVMs
                    ViewModelTopicItemVMs = viewModel.topicItemVMs;
                }
                // Moves the slot 2 observer to the current list, or clears it when there is no
                // view model, so later list changes set bit 0x4.
                updateRegistration(2, ViewModelTopicItemVMs);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            BindingAdapters.setItems(this.recyclerView, ViewModelTopicItemVMs);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            BindingAdapters.bindLayoutManager(this.recyclerView, viewModelLayoutManager);
            BindingAdapters.bindLoadingListener(this.recyclerView, viewModelLoadingListener);
            // The same view model, null included, becomes the included binding's presenter.
            this.exceptionView.setPresenter(viewModel);
        }
        // Always runs last, so the included layout applies a presenter set just above within the
        // same pass.
        executeBindingsOn(exceptionView);
    }
    @NonNull
    public static ComicTopicFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag does not name this layout is rejected before any binding is built.
        if (!"layout/comic_topic_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicTopicFragmentBinding(bindingComponent, view);
    }
}
