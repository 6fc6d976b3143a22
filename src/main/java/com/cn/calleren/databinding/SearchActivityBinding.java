/*
 * Connects the search screen's view hierarchy to a SearchViewModel. The constructor pulls fifteen
 * views out of the inflated layout. setViewModel and the observable callbacks record what changed
 * as bits in dirtyFlags, and executeBindings later reads and clears those bits and updates only
 * the views each bit covers. Three observables are watched through registration slots: slot 0
 * holds the view model's resultItems list, slot 1 the view model itself and slot 2 its trendWords
 * list. Bit 0x1 marks a resultItems change, 0x2 a new or wholly changed view model, 0x4 a
 * trendWords change, 0x8 a searchType change, and 0x10 a full invalidate that also applies the
 * fixed colours.
 */
package com.cn.calleren.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import binding.BindingAdapters;
import com.cn.zenvenia.R;

@SuppressWarnings("unchecked,deprecation")
public class SearchActivityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.trendLayout, 11);
        sViewsWithIds.put(R.id.line, 12);
        sViewsWithIds.put(R.id.tabPagerLayout, 13);
        sViewsWithIds.put(R.id.viewpager, 14);
    }
    // views
    @NonNull
    public final ImageView searchButton;
    @NonNull
    public final ImageView clearButton;
    @NonNull
    public final EditText keywordInput;
    @NonNull
    public final View divider;
    @NonNull
    private final RelativeLayout headerLayout;
    @NonNull
    private final RelativeLayout searchBarLayout;
    @NonNull
    public final TextView hotTitle;
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final RelativeLayout tabPagerLayout;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final RelativeLayout trendLayout;
    @NonNull
    public final RecyclerView trendList;
    @NonNull
    public final RecyclerView historyList;
    @NonNull
    public final ViewPager viewPager;
    // variables
    @Nullable
    private com.cn.calleren.SearchViewModel viewModel;
    // listeners
    private SubmitClickListener searchClickListener;
    /**
     * Both listener objects are created on the first bind that has a view model and are then kept,
     * so later passes only point them at the current view model instead of allocating new ones.
     */
    private ClearClickListener clearClickListener;
    /**
     * Starts with every bit set, but the constructor's call to invalidateAll immediately replaces
     * it with 0x10.
     */
    private long dirtyFlags = -1L;
    public SearchActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the number of observable slots that updateRegistration fills and onFieldChange
        // routes.
        super(bindingComponent, root, 3);
        // Collects the 15 views into an array indexed by binding index; each cast below relies on
        // the layout placing the matching view type at that index.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.searchButton = (ImageView) bindings[3];
        // Tags on views found through binding tags are cleared once the view is stored.
        this.searchButton.setTag(null);
        this.clearButton = (ImageView) bindings[4];
        this.clearButton.setTag(null);
        this.keywordInput = (EditText) bindings[2];
        this.keywordInput.setTag(null);
        this.divider = (View) bindings[12];
        this.headerLayout = (RelativeLayout) bindings[0];
        this.headerLayout.setTag(null);
        this.searchBarLayout = (RelativeLayout) bindings[5];
        this.searchBarLayout.setTag(null);
        this.hotTitle = (TextView) bindings[8];
        this.hotTitle.setTag(null);
        this.cancelText = (TextView) bindings[6];
        this.cancelText.setTag(null);
        this.tabLayout = (TabLayout) bindings[10];
        this.tabLayout.setTag(null);
        this.tabPagerLayout = (RelativeLayout) bindings[13];
        this.contentLayout = (RelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.trendLayout = (RelativeLayout) bindings[11];
        this.trendList = (RecyclerView) bindings[9];
        this.trendList.setTag(null);
        this.historyList = (RecyclerView) bindings[7];
        this.historyList.setTag(null);
        this.viewPager = (ViewPager) bindings[14];
        setRootTag(root);
        // Queues the first full binding pass so the views are filled before any data change
        // arrives.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only 0x10 is set, yet every mask tested in executeBindings includes 0x10, so the
            // next pass refreshes all views and reapplies the constant colours.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; for any other id nothing changes and false tells the
        // caller that the variable does not belong to this layout.
        if (BR.viewModel == variableId) {
            setViewModel((com.cn.calleren.SearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    public void setViewModel(@Nullable com.cn.calleren.SearchViewModel ViewModel) {
        // Moves slot 1 to the new view model so its property changes reach onChangeViewModel; the
        // two list slots are re-registered later in executeBindings, once their new lists have
        // been read.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x2 is part of every data mask, so a new view model rebinds the lists, listeners and
            // visibility together.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration; a true result tells the
        // base class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeHotWords((ObservableArrayList) object, fieldId);
            case 1 :
                return onChangeViewModel((com.cn.calleren.SearchViewModel) object, fieldId);
            case 2 :
                return onChangeHistory((ObservableArrayList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHotWords(ObservableArrayList<base.BaseViewModel> HotWords, int fieldId) {
        // Only field id 0 is treated as a change to the list; any other id returns false and
        // schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field id 0 means the whole object changed and reruns everything under 0x2. Id BR.searchType touches
     * only the visibility of hotTitle and trendList, through 0x8.
     */
    private boolean onChangeViewModel(com.cn.calleren.SearchViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.searchType) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHistory(ObservableArrayList<com.cn.calleren.TrendWordItem> History, int fieldId) {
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
        // Copies and clears the flags under the lock, so changes that arrive while binding set
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableArrayList<base.BaseViewModel> hotWordsViewModels = null;
        SubmitClickListener submitListener = null;
        com.cn.calleren.SearchViewModel viewModel = this.viewModel;
        ClearClickListener clearListener = null;
        ObservableArrayList<com.cn.calleren.TrendWordItem> historyItemItems = null;
        int typeViewModelType3ViewVISIBLEViewGONE = 0;
        // Mask 0x1f covers all five bits; when none is set, the else branch leaves every value at
        // its default and none of the later blocks run.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x13 = 0x10 | 0x2 | 0x1, so the hot-word list is reread on invalidate, on a new view
            // model or on a change inside the list. In a pass with only 0x4 set (trendWords
            // changed), this branch is skipped and neither slot 0 nor trendList's items are
            // touched.
            if ((dirtyFlags & 0x13L) != 0) {
                if ((viewModel) != (null)) {
                    hotWordsViewModels = viewModel.resultItems;
                }
                // Re-points slot 0 at the list just read, so later changes to that list raise 0x1;
                // with a null view model the list passed here is null.
                updateRegistration(0, hotWordsViewModels);
            }
            else {
                hotWordsViewModels = null;
            }
            // Listeners are rebuilt only on invalidate or a new view model; with a null view model
            // both stay null, so the click handlers are cleared below.
            if ((dirtyFlags & 0x12L) != 0 && (viewModel) != (null)) {
                if (searchClickListener == null) {
                    searchClickListener = new SubmitClickListener();
                }
                submitListener = searchClickListener.withViewModel(viewModel);
                if (clearClickListener == null) {
                    clearClickListener = new ClearClickListener();
                }
                clearListener = clearClickListener.withViewModel(viewModel);
            }
            // 0x1a = 0x10 | 0x8 | 0x2: visibility is recomputed when searchType changes, as well
            // as on invalidate or a new view model.
            if ((dirtyFlags & 0x1aL) != 0) {
                // the trend views are hidden while the view model's type is 3
                boolean showTrend = (((viewModel) != (null)) ? viewModel.getType() : 0) != 3;
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (showTrend) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // Example: getType() returning 3 makes showTrend false and hides hotTitle and
                // trendList with GONE; a null view model is read as type 0 and leaves both
                // VISIBLE.
                typeViewModelType3ViewVISIBLEViewGONE = showTrend ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // 0x16 = 0x10 | 0x4 | 0x2; slot 2 follows the view model's trendWords list, which
            // feeds historyList.
            if ((dirtyFlags & 0x16L) != 0) {
                historyItemItems = ((viewModel) != (null)) ? viewModel.trendWords : null;
                updateRegistration(2, historyItemItems);
            }
        }
        else {
            clearListener = null;
            submitListener = null;
            hotWordsViewModels = null;
            typeViewModelType3ViewVISIBLEViewGONE = 0;
        }
        // setOnClickListener also runs with null here, which removes handlers that were bound for
        // an earlier view model.
        if ((dirtyFlags & 0x12L) != 0) {
            this.searchButton.setOnClickListener(submitListener);
            this.clearButton.setOnClickListener(clearListener);
        }
        // These colours and backgrounds depend on no data, so they are applied only on a full
        // invalidate.
        if ((dirtyFlags & 0x10L) != 0) {
            this.keywordInput.setTextColor(-1);
            this.keywordInput.setHintTextColor(-1258291201);
            android.databinding.adapters.ViewBindingAdapter.setBackground(searchBarLayout, android.databinding.adapters.Converters.convertColorToDrawable(0x33ffffff));
            android.databinding.adapters.ViewBindingAdapter.setBackground(hotTitle, android.databinding.adapters.Converters.convertColorToDrawable(-1));
            this.hotTitle.setTextColor(-13421773);
            this.cancelText.setTextColor(-1);
            android.databinding.adapters.ViewBindingAdapter.setBackground(tabLayout, android.databinding.adapters.Converters.convertColorToDrawable(-1));
            android.databinding.adapters.ViewBindingAdapter.setBackground(contentLayout, android.databinding.adapters.Converters.convertColorToDrawable(-174745));
            android.databinding.adapters.ViewBindingAdapter.setBackground(trendList, android.databinding.adapters.Converters.convertColorToDrawable(-1));
            android.databinding.adapters.ViewBindingAdapter.setBackground(historyList, android.databinding.adapters.Converters.convertColorToDrawable(-1));
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.hotTitle.setVisibility(typeViewModelType3ViewVISIBLEViewGONE);
            this.trendList.setVisibility(typeViewModelType3ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // The view model's resultItems are shown in trendList, while its trendWords go to
            // historyList below.
            BindingAdapters.bindItemsWithDecoration(trendList, hotWordsViewModels, 2);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            BindingAdapters.setItems(historyList, historyItemItems);
        }
    }
    @NonNull
    public static SearchActivityBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a root from any other layout is rejected with a
        // RuntimeException that names the tag it found.
        if (!"layout/search_activity_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new SearchActivityBinding(bindingComponent, root);
    }
    // Listener Stub Implementations
    public static class ClearClickListener implements View.OnClickListener{
        private com.cn.calleren.SearchViewModel value;
        /**
         * Stores the view model and returns this listener, or null when the view model is null, so
         * the result can go straight to setOnClickListener.
         */
        public ClearClickListener withViewModel(com.cn.calleren.SearchViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the view model's onClearClick, using the value set by
            // withViewModel before the listener was attached.
            value.onClearClick(arg0);
        }
    }
    public static class SubmitClickListener implements View.OnClickListener{
        private com.cn.calleren.SearchViewModel value;
        public SubmitClickListener withViewModel(com.cn.calleren.SearchViewModel value) {
            this.value = value;
            // Returns null for a null view model, the same as ClearClickListener.withViewModel.
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards clicks on searchButton to the view model's onBackClick.
            value.onBackClick(arg0);
        }
    }
}
