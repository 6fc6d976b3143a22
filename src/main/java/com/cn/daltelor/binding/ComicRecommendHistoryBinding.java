/*
 * Binds a recommendation module (a container, an introduction text, an icon and a list) to a
 * RecommendModuleVM. Each observable source has its own registration slot, and onFieldChange turns
 * a change from that source into a dirty bit. setViewModel and invalidateAll also set bits and
 * request a rebind. executeBindings later takes and clears the bits under the lock, reads only the
 * values those bits need, and pushes them to the views. Clicks on the container go through one
 * reused ItemClickListener to the view model's onMoreClick.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import binding.BindingAdapters;
import binding.LayoutManagers;

import com.cn.daltelor.BookViewModel;
import com.cn.daltelor.RecommendModuleVM;

import model.Recommend;

public class ComicRecommendHistoryBinding extends ViewDataBinding {
    /**
     * Both tables are null, so mapBindings gets no included layouts and no id-to-index table, and
     * every view is found through its binding tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView titleText;
    @NonNull
    private final RelativeLayout container;
    @NonNull
    private final TextView introductionText;
    @NonNull
    private final RecyclerView recyclerView;
    @Nullable
    private RecommendModuleVM viewModel;
    /**
     * Pending-work bits: 1 hasClickUrl flag, 2 items list, 4 recommend object, 8 view model, 16
     * recommend introduction, 32 full rebind. The starting value -1 (all bits) never reaches
     * executeBindings, because the constructor's invalidateAll replaces it with 32.
     */
    private long dirtyFlags = -1;
    /**
     * Created on the first pass that has a view model, then retargeted on later passes rather than
     * replaced.
     */
    private ItemClickListener itemClickListener;

    public ComicRecommendHistoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The library is told about 4 observable slots (0 to 3, used by updateRegistration) and 5
        // bound views, indexed by their binding tags.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.container = (RelativeLayout) bindings[0];
        // Each tag is cleared once its view is found, and setRootTag then tags the root with this
        // binding.
        this.container.setTag(null);
        this.introductionText = (TextView) bindings[2];
        this.introductionText.setTag(null);
        this.recyclerView = (RecyclerView) bindings[4];
        this.recyclerView.setTag(null);
        this.icon = (ImageView) bindings[3];
        this.icon.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.setRootTag(root);
        // Makes the first executeBindings set the fixed colors and every value, even before any
        // view model is set.
        this.invalidateAll();
    }

    /**
     * Accepts only a view whose tag equals the exact layout string; any other tag, including null,
     * throws before a binding is built.
     */
    @NonNull
    public static ComicRecommendHistoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/comic_recommend_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicRecommendHistoryBinding(bindingComponent, view);
    }

    /**
     * Assigns 32 rather than ORing it. Bit 32 is part of every mask in executeBindings, so one
     * pass rewrites every view, including the fixed colors that only bit 32 applies.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 32;
        }
        this.requestRebind();
    }

    /**
     * True while any bit is waiting, for example after a change callback but before
     * executeBindings has run.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id BR.viewModel is handled. Any other id leaves the binding unchanged and returns
        // false.
        if (BR.viewModel == variableId) {
            this.setViewModel((RecommendModuleVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Moves slot 3 to the new model, so a whole-object notification from it marks bit 8 again, and
     * marks bit 8 right away. Bit 8 appears in masks 41, 42, 40 and 60, so the next pass re-reads
     * the flag, the list, the layout manager, the listener and the recommend object from the new
     * model. Passing null still rebinds and pushes null or default values.
     */
    public void setViewModel(@Nullable RecommendModuleVM ViewModel) {
        this.updateRegistration(3, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Dispatches by the slot the source was registered in: 0 hasClickUrl, 1 items, 2 recommend, 3
     * view model. Returning true makes the library schedule a rebind; an unknown slot returns
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onChangeViewModelFlag((ObservableBoolean) object, fieldId);
            }
            case 1: {
                return this.onChangeViewModelList((ObservableArrayList<BookViewModel>) object, fieldId);
            }
            case 2: {
                return this.onChangeRecommend((Recommend) object, fieldId);
            }
            case 3: {
                return this.onChangeViewModel((RecommendModuleVM) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeViewModelFlag(ObservableBoolean ViewModelFlag, int fieldId) {
        // fieldId 0 is the whole-value notification, which is the only kind this handler reacts
        // to.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelList(ObservableArrayList<BookViewModel> ViewModelList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * A whole-object change sets bit 4 and an introduction change sets bit 16. Both bits are in
     * mask 60, so either one reloads the introduction text; other Recommend properties are
     * ignored.
     */
    private boolean onChangeRecommend(Recommend Recommend, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        if (fieldId == BR.introduction) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(RecommendModuleVM ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int ViewModelFlagVisibility = 0;
        String RecommendIntroduction = null;
        LayoutManagers.LayoutManagerFactory ViewModelCreateLayoutManager = null;
        com.cn.daltelor.binding.ComicRecommendHistoryBinding.ItemClickListener ViewModelItemClickListener = null;
        ObservableBoolean ViewModelFlag = null;
        ObservableArrayList<BookViewModel> ViewModelList = null;
        Recommend Recommend = null;
        boolean ViewModelFlagGetValue = false;
        // The bits are copied and cleared under the same lock the setters use, so a change that
        // arrives during this pass sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RecommendModuleVM viewModel = this.viewModel;
        // Values are read only when some input bit is set. Each mask lists the inputs a view
        // depends on; for example 41 = 32|8|1 means a full rebind, a new view model or a flag
        // change.
        if ((dirtyFlags & 63) != 0) {
            if ((dirtyFlags & 41) != 0) {
                if (viewModel != null) {
                    ViewModelFlag = viewModel.hasClickUrl;
                }
                // Re-registered on each such pass so slot 0 follows the model's current
                // ObservableBoolean; with no model, null is registered and the old listener is
                // dropped.
                this.updateRegistration(0, ViewModelFlag);

                ViewModelFlagGetValue = ViewModelFlag != null ? ViewModelFlag.get()
                        : false;
                if ((dirtyFlags & 41) != 0) {
                    if (ViewModelFlagGetValue) {
                        dirtyFlags |= 128;
                    } else {
                        dirtyFlags |= 64;
                    }
                }

                // A missing model or flag counts as false, so the icon is GONE unless hasClickUrl
                // is true.
                ViewModelFlagVisibility = ViewModelFlagGetValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 42) != 0) {
                if (viewModel != null) {
                    ViewModelList = viewModel.items;
                }
                this.updateRegistration(1, ViewModelList);
            }
            if ((dirtyFlags & 40) != 0) {
                if (viewModel != null) {
                    ViewModelCreateLayoutManager = viewModel.createLayoutManager();
                }

                if (viewModel == null) {
                    ViewModelItemClickListener = null;
                } else {
                    // withViewModel returns this same instance pointed at the new model, so no
                    // second listener object is created.
                    if (itemClickListener == null) {
                        itemClickListener = new ItemClickListener();
                    }
                    ViewModelItemClickListener = itemClickListener.withViewModel(viewModel);
                }
            }
            // Mask 60 = 32|16|8|4: a full rebind, a new model, a replaced Recommend or a changed
            // introduction each reload the text.
            if ((dirtyFlags & 60) != 0) {
                if (viewModel != null) {
                    Recommend = viewModel.recommend;
                }
                this.updateRegistration(2, Recommend);

                if (Recommend != null) {
                    RecommendIntroduction = Recommend.getIntroduction();
                }
            }
        }
        // The fixed background and text colors are applied only on a full rebind.
        if ((dirtyFlags & 32) != 0) {
            ViewBindingAdapter.setBackground(this.container, Converters.convertColorToDrawable(-1));
            this.introductionText.setTextColor(-13421773);
            this.titleText.setTextColor(-13421773);
        }
        // The layout manager is rebuilt only on a full rebind or a new model; an items-only change
        // (bit 2) just calls setItems.
        if ((dirtyFlags & 40) != 0) {
            this.container.setOnClickListener(ViewModelItemClickListener);
            BindingAdapters.bindLayoutManager(this.recyclerView, ViewModelCreateLayoutManager);
        }
        if ((dirtyFlags & 60) != 0) {
            TextViewBindingAdapter.setText(this.introductionText, RecommendIntroduction);
        }
        if ((dirtyFlags & 42) != 0) {
            BindingAdapters.setItems(this.recyclerView, ViewModelList);
        }
        if ((dirtyFlags & 41) != 0) {
            this.icon.setVisibility(ViewModelFlagVisibility);
        }
    }

    // Forwards clicks on the whole module to the view model.
    public static class ItemClickListener implements View.OnClickListener {
        private RecommendModuleVM viewModel;

        @Override
        public void onClick(View arg0) {
            // Runs only on an instance attached after withViewModel received a non-null model.
            this.viewModel.onMoreClick(arg0);
        }

        /**
         * Returns this so the result can be passed straight to setOnClickListener, or null for a
         * null model, which leaves the view with no listener.
         */
        public ItemClickListener withViewModel(RecommendModuleVM viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null ? null : this);
        }
    }
}
