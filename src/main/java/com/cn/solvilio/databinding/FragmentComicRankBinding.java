/*
 * Binds the rank list fragment's layout to a ComicRankVM. The model's comicItemVMs list feeds the
 * XRecyclerView, its loadingListener() drives the list's load callbacks, and the model is also
 * handed to an included exception view as its presenter. setVm and change events set bits in
 * mDirtyFlags. executeBindings snapshots those bits, re-registers the current list, updates only
 * the matching views, and then runs the included binding. The observed slots are the item list
 * (0), the model (1) and the included exception binding (2).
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

import com.cn.solvilio.topic.ComicRankVM;
import com.cn.daltelor.BookViewModel;
import com.cn.daltelor.binding.ExceptionViewBinding;
import com.cn.zenvenia.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import binding.BindingAdapters;

/**
 * 排行榜
 */
public class FragmentComicRankBinding extends ViewDataBinding {
    
    private static final @Nullable IncludedLayouts sIncludes;
    private static final @Nullable SparseIntArray sViewsWithIds;
    static {
        // The root layout at index 0 includes exception_view, and the binding for that included
        // layout is placed at index 2 of the mapped array.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"exception_view"},
            new int[] {2},
            new int[] {R.layout.exception_view});
        sViewsWithIds = null;
    }
    // views
    public final ExceptionViewBinding exceptionLayout;
    private final RelativeLayout rootLayout;
    public final XRecyclerView recyclerView;

    // variables
    private ComicRankVM rankVM;

    // runtime values
    private long mDirtyFlags = -1;

    public FragmentComicRankBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        
        // 3 is the number of observable slots: the item list, the model and the included binding.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.exceptionLayout = (ExceptionViewBinding) bindings[2];
        // Registers the included binding as a child so that it follows this binding's lifecycle.
        setContainedBinding(this.exceptionLayout);
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (XRecyclerView)bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bits: 0x1 list changed, 0x2 model, 0x4 included view, 0x8 full pass; 0x8 is part
                // of both masks in executeBindings.
                mDirtyFlags = 0x8L;
        }
        // The included binding keeps its own flags, so it has to be invalidated separately to
        // refresh fully.
        exceptionLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout also counts as pending for this binding.
        if (exceptionLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            if (BR.vm == variableId) {
                setVm((ComicRankVM) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setVm(@Nullable ComicRankVM Vm) {
        // Slot 1 now observes the new model; a whole-model change then sets bit 0x2 through
        // onChangeRankVM.
        updateRegistration(1, Vm);
        this.rankVM = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItems((ObservableArrayList<BookViewModel>) object, fieldId);
            case 1 :
                return onChangeRankVM((ComicRankVM) object, fieldId);
            case 2 :
                return onChangeExceptionView((ExceptionViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItems(ObservableArrayList<BookViewModel> items, int fieldId) {
        // An ObservableArrayList reports a list change with field id 0, which lands here as bit
        // 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRankVM(ComicRankVM RankVM, int fieldId) {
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

    @Override
    protected void executeBindings() {
        com.jcodecraeer.xrecyclerview.XRecyclerView.LoadingListener vmLoadingListener = null;
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cn.solvilio.topic.ComicRankVM RankVM = rankVM;
        android.databinding.ObservableArrayList<com.cn.daltelor.BookViewModel> itemsItems;
        // 0xb = 0x8|0x2|0x1 means the list is re-read on a full pass, a new model or a list
        // change. 0xa leaves out 0x1, so if the list alone changes (0x1), only setItems runs and
        // the presenter and loading listener stay as they are.
        if ((dirtyFlags & 0xbL) != 0) {
            if (RankVM != null) {
                itemsItems = RankVM.comicItemVMs;
            } else {
                itemsItems = null;
            }
            // Moves slot 0's observer to the current model's list; a null model leaves no list
            // observed.
            updateRegistration(0, itemsItems);
            if ((dirtyFlags & 0xaL) != 0 && RankVM != null) {
                vmLoadingListener = RankVM.loadingListener();
            }
        } else {
            itemsItems = null;
        }

        if ((dirtyFlags & 0xaL) != 0) {
            // The model itself serves as the exception view's presenter and is set before that
            // child binding runs below.
            this.exceptionLayout.setPresenter(RankVM);
            BindingAdapters.bindLoadingListener(this.recyclerView, vmLoadingListener);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            BindingAdapters.setItems(this.recyclerView, itemsItems);
        }
        // Runs the included binding's pending work last, so it picks up the presenter set in this
        // same pass.
        executeBindingsOn(exceptionLayout);
    }

    public static @NonNull FragmentComicRankBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view that does not carry this layout's binding tag, throwing with the tag
        // that was found.
        if (!"layout/fragment_comic_rank_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentComicRankBinding(bindingComponent, view);
    }

}
