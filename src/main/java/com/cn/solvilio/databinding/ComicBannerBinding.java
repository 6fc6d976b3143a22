/*
 * Connects a layout holding a Banner and a RecyclerView to a RecommendViewModel, and feeds the
 * view model's entrances list into the RecyclerView. Setting the view model, or a change on it or
 * on the observed list, sets a bit in dirtyFlags and requests a rebind. executeBindings then takes
 * and clears those bits and pushes only the affected values to the views. The constructor must end
 * with invalidateAll so that the first pass also installs the grid layout manager.
 */
package com.cn.solvilio.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import binding.BindingAdapters;
import binding.LayoutManagers;

import com.cn.solvilio.recommend.RecommendViewModel;
import com.cn.zenvenia.R;

public class ComicBannerBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final com.youth.banner.Banner banner;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    // variables
    @Nullable
    private RecommendViewModel viewModel;
    // 0x1 viewModel, 0x2 entrances, 0x4 static attributes
    private long dirtyFlags = -1;
    static {
        sIncludes = null;
        // Maps the banner's view id to slot 2 of the array that mapBindings fills, so the Banner
        // is found by id rather than by a binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.convenientBanner, 2);
    }

    public ComicBannerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the number of observable slots this binding watches: slot 0 for the view model
        // and slot 1 for its entrances list.
        super(bindingComponent, root, 2);
        // mapBindings walks the inflated tree into a 3-element array: index 0 is the root layout,
        // 1 the tagged RecyclerView, and 2 the Banner found through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.banner = (com.youth.banner.Banner) bindings[2];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so the initial -1 is replaced by the
                // static-attributes bit alone. Every branch in executeBindings tests a mask that
                // contains 0x4, so this one bit forces a full rebind.
                dirtyFlags = 0x4L;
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
            setViewModel((RecommendViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable RecommendViewModel viewModel) {
        // Points observable slot 0 at the new view model and replaces any earlier registration, so
        // later changes on this object reach onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration: 0 is the view model and 1
        // is the entrances list.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((RecommendViewModel) object, fieldId);
            case 1 :
                return onChangeItems((android.databinding.ObservableList<com.cn.solvilio.recommend.FunctionEntranceViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(RecommendViewModel viewModel, int fieldId) {
        // Only fieldId 0, the whole-object change, marks the view model dirty. Other property ids
        // return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItems(android.databinding.ObservableList<com.cn.solvilio.recommend.FunctionEntranceViewModel> items, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one locked step, so a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.cn.solvilio.recommend.RecommendViewModel viewModel = this.viewModel;

        android.databinding.ObservableList<com.cn.solvilio.recommend.FunctionEntranceViewModel> items = null;
        // Any of 0x1, 0x2 and 0x4 leads here. Example: after a list change dirtyFlags is 0x2, and
        // 0x2 & 0x7 is nonzero, so the list is read again from the current view model.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.entrances
                    items = viewModel.entrances;
                }
            // Re-registering slot 1 with the list just read moves change tracking to whatever list
            // the view model holds now, even when that is null.
            updateRegistration(1, items);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            BindingAdapters.setItems(this.recyclerView, items);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // This runs only when bit 0x4 is set, that is after invalidateAll, so a view model or
            // list change never replaces the layout manager.
            BindingAdapters.bindLayoutManager(this.recyclerView, LayoutManagers.gridLayout(5));
        }
    }


    @NonNull
    public static ComicBannerBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Rejects a root whose tag does not name this layout, so a view inflated from another
        // layout cannot be bound with this class.
        if (!"layout/comic_banner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicBannerBinding(component, view);
    }
}
