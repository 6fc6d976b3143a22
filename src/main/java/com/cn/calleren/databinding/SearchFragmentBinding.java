/*
 * Binds the search result fragment layout to a SearchResultModel: changes are recorded as bits in
 * dirtyFlags and applied in executeBindings, which reads and clears them. Slot 0 watches the model
 * itself (bit 0x1), slot 1 its listItems list (0x2) and slot 2 its searchItems list (0x4), while
 * bit 0x8 comes from invalidateAll and also applies the fixed colours. listItems feed resultList
 * and searchItems feed the XRecyclerView searchList. The model's createRefreshListener result
 * becomes searchList's loading listener.
 */
package com.cn.calleren.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import binding.BindingAdapters;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

@SuppressWarnings("unchecked,deprecation")
public class SearchFragmentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final TextView emptyText;
    @NonNull
    private final RelativeLayout containerLayout;
    @NonNull
    public final RecyclerView resultList;
    @NonNull
    public final XRecyclerView searchList;
    @NonNull
    public final TextView titleText;
    // variables
    @Nullable
    private com.cn.calleren.SearchResultModel viewModel;
    private long dirtyFlags = -1L;
    public SearchFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 observable slots: the model and its two lists.
        super(bindingComponent, root, 3);
        // Five views, indexed 0 to 4; each cast relies on the layout placing the matching view
        // type at that index.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.emptyText = (TextView) bindings[1];
        this.emptyText.setTag(null);
        this.containerLayout = (RelativeLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.resultList = (RecyclerView) bindings[4];
        this.resultList.setTag(null);
        this.searchList = (XRecyclerView) bindings[2];
        this.searchList.setTag(null);
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 appears in every mask tested in executeBindings, so this forces a complete pass.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.cn.calleren.SearchResultModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    public void setViewModel(@Nullable com.cn.calleren.SearchResultModel ViewModel) {
        // Registers slot 0 on the new model; the list slots are moved in executeBindings once the
        // new lists have been read.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change from a registration slot to its handler; a true result asks the base
        // class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.cn.calleren.SearchResultModel) object, fieldId);
            case 1 :
                return onChangeResults((ObservableArrayList) object, fieldId);
            case 2 :
                return onChangeItems((ObservableArrayList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.cn.calleren.SearchResultModel ViewModel, int fieldId) {
        // Only field id 0 marks the whole model dirty; notifications for a single property return
        // false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeResults(ObservableArrayList<base.BaseViewModel> Results, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItems(ObservableArrayList<base.BaseViewModel> Items, int fieldId) {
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
        ObservableArrayList<base.BaseViewModel> searchItems = null;
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so changes raised during this pass set bits for the
        // next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.cn.calleren.SearchResultModel viewModel = this.viewModel;
        XRecyclerView.LoadingListener viewModelCreateRefreshListener;
        ObservableArrayList<base.BaseViewModel> resultItems;
        if ((dirtyFlags & 0xfL) != 0) {
            // A fresh loading listener is made only under 0x9 (a new model or an invalidate) and
            // only when the model is non-null; otherwise the value stays null.
            viewModelCreateRefreshListener = (dirtyFlags & 0x9L) != 0 && (viewModel) != (null) ? viewModel.createRefreshListener() : null;
            // 0xb = 0x8 | 0x2 | 0x1. Example: a change inside listItems sets only 0x2, so
            // resultList is refreshed while searchList's items and its loading listener are left
            // as they are.
            if ((dirtyFlags & 0xbL) != 0) {
                resultItems = ((viewModel) != (null)) ? viewModel.listItems : null;
                // Points slot 1 at the list just read, so changes inside it raise 0x2 from now on.
                updateRegistration(1, resultItems);
            }
            else {
                resultItems = null;
            }
            // 0xd = 0x8 | 0x4 | 0x1; with a null model searchItems stays null and slot 2 is
            // pointed at null.
            if ((dirtyFlags & 0xdL) != 0) {
                if ((viewModel) != (null)) {
                    searchItems = viewModel.searchItems;
                }
                updateRegistration(2, searchItems);
            }
        }
        else {
            resultItems = null;
            viewModelCreateRefreshListener = null;
        }
        // Colours that depend on no data, applied once per full invalidate.
        if ((dirtyFlags & 0x8L) != 0) {
            this.emptyText.setTextColor(-10066330);
            android.databinding.adapters.ViewBindingAdapter.setBackground(resultList, android.databinding.adapters.Converters.convertColorToDrawable(-1));
            android.databinding.adapters.ViewBindingAdapter.setBackground(searchList, android.databinding.adapters.Converters.convertColorToDrawable(-1));
            android.databinding.adapters.ViewBindingAdapter.setBackground(titleText, android.databinding.adapters.Converters.convertColorToDrawable(-1));
            this.titleText.setTextColor(-13421773);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            BindingAdapters.bindItemsWithDecoration(resultList, resultItems, 2);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            BindingAdapters.setItems(searchList, searchItems);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // Runs only under 0x9, so a change to either list never replaces the loading listener;
            // a null model hands null to bindLoadingListener.
            BindingAdapters.bindLoadingListener(searchList, viewModelCreateRefreshListener);
        }
    }
    @NonNull
    public static SearchFragmentBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a root that does not carry this layout's tag, naming the tag it found in the
        // RuntimeException.
        if (!"layout/search_fragment_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new SearchFragmentBinding(bindingComponent, root);
    }
}
