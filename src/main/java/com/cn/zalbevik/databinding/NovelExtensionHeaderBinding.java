/*
 * Binds a novel header layout to a NovelReadViewModel. The constructor resolves the layout's views
 * once. The binding then watches the view model and three of its observable fields, pushing their
 * values into two RecyclerViews and a text view. Each change handler sets one bit in mDirtyFlags:
 * 0x1 view model, 0x2 toolCount, 0x4 hasRecommend, 0x8 recommendItems and 0x10 full invalidation.
 * executeBindings later reads and clears those bits and redoes only the work whose inputs changed.
 * Until setViewModel or setVariable supplies a view model, every read falls back to null, 0 or
 * false.
 */
package com.cn.zalbevik.databinding;

import com.cn.zalbevik.BR;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.cn.daltelor.BookItemViewModel;
import com.cn.zenvenia.R;

public class NovelExtensionHeaderBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ll_star, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.star_bar, 6);
        sViewsWithIds.put(com.cn.zenvenia.R.id.line1, 7);
        sViewsWithIds.put(R.id.line2, 8);
        sViewsWithIds.put(R.id.line, 9);
        sViewsWithIds.put(R.id.label_name, 10);
    }
    // views
    @NonNull
    public final android.support.v7.widget.RecyclerView tagList;
    @NonNull
    public final android.widget.TextView labelName;
    @NonNull
    public final android.view.View line;
    @NonNull
    public final android.view.View line1;
    @NonNull
    public final android.view.View line2;
    @NonNull
    public final android.widget.LinearLayout starLayout;
    @NonNull
    private final android.widget.RelativeLayout root;
    @NonNull
    public final com.idlestar.ratingstar.RatingStarView starBar;
    @NonNull
    public final android.support.v7.widget.RecyclerView headerList;
    @NonNull
    public final android.widget.TextView moreText;
    @NonNull
    public final android.widget.TextView title;
    // variables
    @Nullable
    private com.cn.zalbevik.read.NovelReadViewModel viewModel;
    /**
     * Starts with every bit set so a binding pass is pending from the start; the constructor's
     * invalidateAll then narrows it to 0x10.
     */
    private long mDirtyFlags = -1L;

    public NovelExtensionHeaderBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the number of observable slots used with updateRegistration: 0 view model, 1
        // toolCount, 2 hasRecommend and 3 recommendItems, matching the cases in onFieldChange.
        super(bindingComponent, root, 4);
        // 11 is the size of the bindings array; each cast below relies on its slot holding the
        // view type declared for it.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.tagList = (android.support.v7.widget.RecyclerView) bindings[3];
        // Only the views found through tags (slots 0 to 3) have their tags cleared after mapping;
        // views found by id keep theirs.
        this.tagList.setTag(null);
        this.labelName = (android.widget.TextView) bindings[10];
        this.line = (android.view.View) bindings[9];
        this.line1 = (android.view.View) bindings[7];
        this.line2 = (android.view.View) bindings[8];
        this.starLayout = (android.widget.LinearLayout) bindings[4];
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.starBar = (com.idlestar.ratingstar.RatingStarView) bindings[6];
        this.headerList = (android.support.v7.widget.RecyclerView) bindings[1];
        this.headerList.setTag(null);
        this.moreText = (android.widget.TextView) bindings[2];
        this.moreText.setTag(null);
        this.title = (android.widget.TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns 0x10 instead of OR-ing it in; every mask tested in executeBindings contains
            // 0x10, so the next pass takes every branch, including the fixed tagList layout
            // manager.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true while any dirty bit is set, including right after construction.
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
        // Only id BR.viewModel is accepted. Any other id returns false, so the caller knows this binding
        // does not hold that variable.
        if (BR.viewModel == variableId) {
            setViewModel((com.cn.zalbevik.read.NovelReadViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.cn.zalbevik.read.NovelReadViewModel viewModel) {
        // Moves registration slot 0 to the new view model so its whole-object changes reach
        // onChangeViewModel; passing null only drops the old listener.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 is in the 0x13, 0x15 and 0x19 masks, so a new view model makes the next pass
            // re-read and re-register all three fields.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change by registration slot; each cast depends on updateRegistration having
        // stored that type in that slot.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.cn.zalbevik.read.NovelReadViewModel) object, fieldId);
            case 1 :
                return onChangeViewModelCount((ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelFlag((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelList((ObservableArrayList<BookItemViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.cn.zalbevik.read.NovelReadViewModel ViewModel, int fieldId) {
        // Only a notification with field id 0, meaning the whole object, marks the view model
        // dirty; a single-property change returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCount(ObservableInt ViewModelCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFlag(ObservableBoolean ViewModelFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelList(ObservableArrayList<BookItemViewModel> ViewModelList, int fieldId) {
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
        // The flags are copied and zeroed under the lock, so a change that arrives while views are
        // being updated sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cn.zalbevik.read.NovelReadViewModel viewModel_ = viewModel;
        binding.LayoutManagers.LayoutManagerFactory viewModelToolCountCastGridLayout4 = null;
        int viewModelHasRecommendViewVISIBLEViewGONE = 0;
        binding.LayoutManagers.LayoutManagerFactory viewModelToolCountCastGridLayout23 = null;
        ObservableInt viewModelToolCount = null;
        int viewModelToolCountGet = 0;
        ObservableArrayList<BookItemViewModel> viewModelRecommendItems = null;
        boolean viewModelHasRecommend = false;
        ObservableBoolean viewModelHasRecommend1 = null;

        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x13 covers view model, toolCount and full invalidation. For example, a
            // toolCount-only change (0x2) enters here but skips the 0x15 and 0x19 branches, so
            // only headerList's layout manager is rebuilt.
            if ((dirtyFlags & 0x13L) != 0) {

                    if (viewModel_ != null) {
                        // read viewModel.toolCount
                        viewModelToolCount = viewModel_.toolCount;
                    }
                    // Re-registers slot 1 on each read so the binding follows whichever
                    // ObservableInt the current view model holds; with a null view model the slot
                    // is emptied and the count stays 0, giving gridLayout(0).
                    updateRegistration(1, viewModelToolCount);



                if (viewModelToolCount != null) {
                    // read viewModel.toolCount.get()
                    viewModelToolCountGet = viewModelToolCount.get();
                }
                // read binding.LayoutManagers.gridLayout(viewModel.toolCount.get())
                viewModelToolCountCastGridLayout23 = binding.LayoutManagers.gridLayout(viewModelToolCountGet);
                // read binding.LayoutManagers.gridLayout(viewModel.toolCount.get()), binding.LayoutManagers.gridLayout(viewModel.toolCount.get())
                viewModelToolCountCastGridLayout4 = viewModelToolCountCastGridLayout23;
            }
            if ((dirtyFlags & 0x15L) != 0) {

                    if (viewModel_ != null) {
                        // read viewModel.hasRecommend
                        viewModelHasRecommend1 = viewModel_.hasRecommend;
                    }
                    // A null view model or a null hasRecommend leaves the flag false, which hides
                    // tagList and moreText below.
                    updateRegistration(2, viewModelHasRecommend1);


                if (viewModelHasRecommend1 != null) {
                    // read viewModel.hasRecommend.get()
                    viewModelHasRecommend = viewModelHasRecommend1.get();
                }
                if((dirtyFlags & 0x15L) != 0) {
                    if(viewModelHasRecommend) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read viewModel.hasRecommend.get() ? View.VISIBLE : View.GONE
                    viewModelHasRecommendViewVISIBLEViewGONE = ((viewModelHasRecommend) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel_ != null) {
                        // read viewModel.recommendItems
                        viewModelRecommendItems = viewModel_.recommendItems;
                    }
                    updateRegistration(3, viewModelRecommendItems);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x15L) != 0) {

            // Both views share one visibility value: VISIBLE when hasRecommend is true, GONE
            // otherwise.
            this.tagList.setVisibility(viewModelHasRecommendViewVISIBLEViewGONE);
            this.moreText.setVisibility(viewModelHasRecommendViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Passes the current list, which may be null, to the adapter helper whenever the view
            // model, the list or full invalidation is dirty (mask 0x19).
            binding.BindingAdapters.setItems(this.tagList, viewModelRecommendItems);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // The tagList layout manager depends on no variable, so it is set only on full
            // invalidation, with the fixed argument 4.
            binding.BindingAdapters.bindLayoutManager(this.tagList, binding.LayoutManagers.gridLayout(4));
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // headerList's grid layout manager is built from toolCount and is replaced whenever
            // the view model or the count changes.
            binding.BindingAdapters.bindLayoutManager(this.headerList, viewModelToolCountCastGridLayout4);
        }
    }
    @NonNull
    public static NovelExtensionHeaderBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Checks that the root carries this layout's tag before binding; a view from another
        // layout fails with a RuntimeException naming its tag.
        if (!"layout/novel_extension_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NovelExtensionHeaderBinding(bindingComponent, view);
    }
}
