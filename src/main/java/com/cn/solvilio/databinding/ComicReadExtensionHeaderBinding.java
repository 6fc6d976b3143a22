/*
 * Binds a header tree to a ComicExtensionVM. Its bookItems list fills recyclerView, its state
 * integer sets the grid passed to listView, and its booksLoaded flag shows or hides recyclerView
 * and statusText together. The views found by id (star row, title, lines, label, content layout,
 * star bar) are only exposed as fields and are never updated here. Each observed value has its own
 * bit in mDirtyFlags: 0x1 for the view model, 0x2 for bookItems, 0x4 for state, 0x8 for
 * booksLoaded and 0x10 for full invalidation. executeBindings re-reads only the parts whose mask
 * contains a set bit.
 */
package com.cn.solvilio.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import binding.BindingAdapters;
import binding.LayoutManagers;

import com.cn.solvilio.read.ComicExtensionVM;
import com.cn.daltelor.BookViewModel;
import com.cn.zenvenia.R;
import com.idlestar.ratingstar.RatingStarView;

public class ComicReadExtensionHeaderBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_star, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.star_bar, 6);
        sViewsWithIds.put(R.id.rl_content, 7);
        sViewsWithIds.put(com.cn.zenvenia.R.id.line1, 8);
        sViewsWithIds.put(R.id.line2, 9);
        sViewsWithIds.put(R.id.line, 10);
        sViewsWithIds.put(R.id.label_name, 11);
    }

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView labelName;

    @NonNull
    public final View lineView;

    @NonNull
    public final View line1View;

    @NonNull
    public final View line2View;

    @NonNull
    public final LinearLayout starLayout;

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final RatingStarView starBar;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView titleText;
    @Nullable
    private ComicExtensionVM viewModel;

    private long mDirtyFlags = -1L;


    public ComicReadExtensionHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four observed slots: 0 the view model, 1 bookItems, 2 state, 3 booksLoaded; each
        // updateRegistration index must match its case in onFieldChange.
        super(bindingComponent, root, 4);
        // Twelve slots in all: 0 to 3 come from tagged views and 4 to 11 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.recyclerView = ((RecyclerView) bindings[3]);
        this.recyclerView.setTag(null);
        this.labelName = ((TextView) bindings[11]);
        this.lineView = ((View) bindings[10]);
        this.line1View = ((View) bindings[8]);
        this.line2View = ((View) bindings[9]);
        this.starLayout = ((LinearLayout) bindings[4]);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.contentLayout = ((RelativeLayout) bindings[7]);
        this.starBar = ((RatingStarView) bindings[6]);
        this.listView = ((RecyclerView) bindings[1]);
        this.listView.setTag(null);
        this.statusText = ((TextView) bindings[2]);
        this.statusText.setTag(null);
        this.titleText = ((TextView) bindings[5]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies outside every per-value bit, and each mask in executeBindings (0x1f,
                // 0x13, 0x15, 0x19, 0x10) contains it, so one full invalidation refreshes every
                // bound view.
                mDirtyFlags = 0x10L;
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
        // Only id BR.viewModel is accepted, the same id setViewModel passes to notifyPropertyChanged.
        if (BR.viewModel == variableId) {
            setViewModel((ComicExtensionVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable ComicExtensionVM viewModel) {
        // Slot 0 now follows the new view model; passing null only removes the observer from the
        // old one.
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
                return onChangeViewModel((ComicExtensionVM) object, fieldId);
            case 1 :
                return onChangeViewModelItems((ObservableArrayList<BookViewModel>) object, fieldId);
            case 2 :
                return onChangeViewModelIndex((ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModelVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ComicExtensionVM ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * A list change reported with id 0 sets 0x2, which on the next pass re-runs only setItems on
     * recyclerView.
     */
    private boolean onChangeViewModelItems(ObservableArrayList<BookViewModel> ViewModelItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * A state change sets 0x4, which rebuilds only the layout manager of listView.
     */
    private boolean onChangeViewModelIndex(ObservableInt ViewModelIndex, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * A booksLoaded change sets 0x8, which re-runs only the shared visibility update.
     */
    private boolean onChangeViewModelVisible(ObservableBoolean ViewModelVisible, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        LayoutManagers.LayoutManagerFactory viewModelStateLayoutManager = null;
        int ViewModelVisibleViewVISIBLEViewGONE = 0;
        // Read once here, so all three branches below use the same view model.
        ComicExtensionVM viewModel = this.viewModel;
        boolean viewModelVisibleGet = false;
        ObservableArrayList<BookViewModel> ViewModelItems = null;
        ObservableInt ViewModelIndex = null;
        int viewModelIndexGet = 0;
        ObservableBoolean ViewModelVisible = null;

        if ((dirtyFlags & 0x1fL) != 0) {


                // Mask 0x13 means view model, bookItems or full refresh; re-reading bookItems also
                // moves the slot 1 observer to the current list, or clears it when there is no
                // view model.
                if ((dirtyFlags & 0x13L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.bookItems
                            ViewModelItems = viewModel.bookItems;
                        }
                        updateRegistration(1, ViewModelItems);
                }


                // Mask 0x15 means view model, state or full refresh.
                if ((dirtyFlags & 0x15L) != 0) {



                        if (viewModel != null) {
                            // read viewModel.state
                            ViewModelIndex = viewModel.state;
                        }
                        updateRegistration(2, ViewModelIndex);


                        if (ViewModelIndex != null) {
                            // read viewModel.state.get()
                            viewModelIndexGet = ViewModelIndex.get();
                        }

                        // Example: state.get() returning 3 hands gridLayout(3) to listView; with
                        // no view model or no state object the value stays 0 and gridLayout(0) is
                        // passed.
                        viewModelStateLayoutManager = LayoutManagers.gridLayout(viewModelIndexGet);
                }


                // Mask 0x19 means view model, booksLoaded or full refresh.
                if ((dirtyFlags & 0x19L) != 0) {



                        if (viewModel != null) {
                            // read viewModel.booksLoaded
                            ViewModelVisible = viewModel.booksLoaded;
                        }
                        updateRegistration(3, ViewModelVisible);


                        if (ViewModelVisible != null) {
                            // read viewModel.booksLoaded.get()
                            viewModelVisibleGet = ViewModelVisible.get();
                        }
                    if((dirtyFlags & 0x19L) != 0) {
                        if(viewModelVisibleGet) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }
                        // read viewModel.booksLoaded.get() ? View.VISIBLE : View.GONE
                        ViewModelVisibleViewVISIBLEViewGONE = ((viewModelVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
            }
        // Both views share one value: booksLoaded true makes recyclerView and statusText VISIBLE,
        // while false or a missing view model makes both GONE.
        if ((dirtyFlags & 0x19L) != 0) {

            this.recyclerView.setVisibility(ViewModelVisibleViewVISIBLEViewGONE);
            this.statusText.setVisibility(ViewModelVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            BindingAdapters.setItems(this.recyclerView, ViewModelItems);
        }
        // recyclerView gets a fixed gridLayout(4) only on full invalidation, after setItems in the
        // same pass; state never affects it.
        if ((dirtyFlags & 0x10L) != 0) {

            BindingAdapters.bindLayoutManager(this.recyclerView, LayoutManagers.gridLayout(4));
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // listView is the only view whose layout follows state, and it is rebuilt whenever the
            // view model or state changes.
            BindingAdapters.bindLayoutManager(this.listView, viewModelStateLayoutManager);
        }
    }
    @NonNull
    public static ComicReadExtensionHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag does not name this layout is rejected before any binding is built.
        if (!"layout/comic_read_extension_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicReadExtensionHeaderBinding(bindingComponent, view);
    }
}
