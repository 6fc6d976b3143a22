/*
 * Binds a horizontally scrolling recommendation module to a RecommendModuleVM. The title and
 * introduction come from its Recommend, an indicator's visibility from hasClickUrl, and a
 * RecyclerView shows subItems with a snap helper and a scroll listener. Changes from the model,
 * the flag, the Recommend and the list arrive through four registration slots and become dirty
 * bits, and setViewModel and invalidateAll also set bits and request a rebind. executeBindings
 * consumes the bits once and reads only the inputs whose masks match. Two reused listeners send
 * container clicks to onMoreClick and arrow clicks to onButtonClick.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import binding.BindingAdapters;
import binding.LayoutManagers;
import binding.SnapHelperFactory;

import com.cn.daltelor.RecommendItemsPresenter;
import com.cn.daltelor.RecommendModuleVM;
import com.cn.zenvenia.R;

import model.Recommend;

public class ComicRecommendLastestUpdateBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the indicator layout's id to binding index 6, so mapBindings finds that view by id
     * rather than by a binding tag. This is why the constructor asks for 7 positions and never
     * clears that view's tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.indicator_layout, 6);
    }

    @NonNull
    public final LinearLayout indicatorLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ImageView indicatorView;
    @NonNull
    private final android.widget.RelativeLayout container;
    @NonNull
    private final ImageView arrowView;
    @NonNull
    private final TextView introductionText;
    @Nullable
    private RecommendModuleVM viewModel;
    /**
     * Pending-work bits: 1 view model, 2 hasClickUrl flag, 4 recommend object, 8 subItems list, 16
     * recommend title, 32 recommend introduction, 64 full rebind. The constructor's invalidateAll
     * replaces the -1 starting value.
     */
    private long dirtyFlags = -1;
    /**
     * Each listener is created the first time a model is bound, then retargeted on later passes.
     */
    private ContainerClickListener containerListener;
    private ArrowClickListener arrowListener;

    public ComicRecommendLastestUpdateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The library is told about 4 observable slots (0 to 3) and 7 view positions.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[4];
        this.recyclerView.setTag(null);
        this.indicatorLayout = (LinearLayout) bindings[6];
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.introductionText = (TextView) bindings[2];
        this.introductionText.setTag(null);
        this.arrowView = (ImageView) bindings[5];
        this.arrowView.setTag(null);
        this.indicatorView = (ImageView) bindings[3];
        this.indicatorView.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Accepts only a view whose tag equals the exact layout string; any other tag, including null,
     * throws.
     */
    @NonNull
    public static ComicRecommendLastestUpdateBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/comic_recommend_lastest_update_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicRecommendLastestUpdateBinding(bindingComponent, view);
    }

    /**
     * Bit 64 alone reaches every branch, because every mask in executeBindings includes it (65,
     * 67, 73, 85, 101, 117, 127). It is also the only bit that applies the layout manager, the
     * snap helper and the fixed colors.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 64;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id BR.viewModel is handled. Any other id returns false.
        if (BR.viewModel == variableId) {
            this.setViewModel((RecommendModuleVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Here the model uses slot 0 and bit 1. Bit 1 is in every value mask (65, 67, 73, 85, 101), so
     * a new model refreshes all bound values but not the constant setup under bit 64.
     */
    public void setViewModel(@Nullable RecommendModuleVM ViewModel) {
        this.updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * The slot numbering differs from the history binding: 0 view model, 1 hasClickUrl, 2
     * recommend, 3 subItems. A true result schedules a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onChangeViewModel((RecommendModuleVM) object, fieldId);
            }
            case 1: {
                return this.onChangeViewModelFlag((ObservableBoolean) object, fieldId);
            }
            case 2: {
                return this.onChangeRecommend((Recommend) object, fieldId);
            }
            case 3: {
                return this.onChangeViewModelList((ObservableArrayList<RecommendItemsPresenter>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeViewModel(RecommendModuleVM ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelFlag(ObservableBoolean ViewModelFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Recommend changes are split into whole-object (4), title (16) and introduction (32). Worked
     * case: a title change sets 16. In executeBindings 16 & 117 is nonzero, so the Recommend is
     * re-read and re-registered; 16 & 101 is 0, so the introduction is skipped; 16 & 85 is
     * nonzero, so only the title text is rewritten.
     */
    private boolean onChangeRecommend(Recommend Recommend, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        if (fieldId == BR.title) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        }
        if (fieldId == BR.introduction) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelList(ObservableArrayList<RecommendItemsPresenter> ViewModelList, int fieldId) {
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
        RecyclerView.OnScrollListener ViewModelCreateScrollListener = null;
        int ViewModelFlagVisibility = 0;
        com.cn.daltelor.binding.ComicRecommendLastestUpdateBinding.ContainerClickListener ViewModelLastestUpdateClick = null;
        ObservableBoolean ViewModelFlag = null;
        ObservableArrayList<RecommendItemsPresenter> ViewModelList = null;
        String RecommendIntroduction = null;
        Recommend Recommend = null;
        boolean ViewModelFlagGetValue = false;
        com.cn.daltelor.binding.ComicRecommendLastestUpdateBinding.ArrowClickListener ViewModelLastestUpdateButtonClick = null;
        String RecommendTitle = null;
        // The bits are copied and cleared under the lock, so a change that arrives mid-pass leaves
        // bits for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RecommendModuleVM viewModel = this.viewModel;
        if ((dirtyFlags & 127) != 0) {
            // Mask 65 (a full rebind or a new model) rebuilds the container listener, the scroll
            // listener from createScrollListener and the arrow listener; flag, text or list
            // changes leave all three alone.
            if ((dirtyFlags & 65) != 0) {
                if (viewModel == null) {
                    ViewModelLastestUpdateClick = null;
                } else {
                    if (containerListener == null) {
                        containerListener = new ContainerClickListener();
                    }
                    ViewModelLastestUpdateClick = containerListener.withViewModel(viewModel);
                }

                if (viewModel != null) {
                    ViewModelCreateScrollListener = viewModel.createScrollListener();
                }

                if (viewModel == null) {
                    ViewModelLastestUpdateButtonClick = null;
                } else {
                    if (arrowListener == null) {
                        arrowListener = new ArrowClickListener();
                    }
                    ViewModelLastestUpdateButtonClick = arrowListener.withViewModel(viewModel);
                }
            }
            if ((dirtyFlags & 67) != 0) {
                if (viewModel != null) {
                    // Re-read and re-registered in slot 1 when the model or the flag changes. A
                    // null model or flag counts as false, so the indicator is GONE.
                    ViewModelFlag = viewModel.hasClickUrl;
                }
                this.updateRegistration(1, ViewModelFlag);

                ViewModelFlagGetValue = ViewModelFlag != null ? ViewModelFlag.get()
                        : false;
                if ((dirtyFlags & 67) != 0) {
                    if (ViewModelFlagGetValue) {
                        dirtyFlags |= 256;
                    } else {
                        dirtyFlags |= 128;
                    }
                }

                ViewModelFlagVisibility = ViewModelFlagGetValue ? View.VISIBLE : View.GONE;
            }
            // Mask 117 covers every input that can change either text; the inner masks 101 and 85
            // then choose which of the two getters runs.
            if ((dirtyFlags & 117) != 0) {
                if (viewModel != null) {
                    Recommend = viewModel.recommend;
                }
                this.updateRegistration(2, Recommend);

                if ((dirtyFlags & 101) != 0) {
                    if (Recommend != null) {
                        RecommendIntroduction = Recommend.getIntroduction();
                    }
                }
                if ((dirtyFlags & 85) != 0) {
                    if (Recommend != null) {
                        RecommendTitle = Recommend.getTitle();
                    }
                }
            }
            // The list shown comes from subItems, and slot 3 follows the current list so its
            // change notifications set bit 8.
            if ((dirtyFlags & 73) != 0) {
                if (viewModel != null) {
                    ViewModelList = viewModel.subItems;
                }
                this.updateRegistration(3, ViewModelList);
            }
        }
        if ((dirtyFlags & 73) != 0) {
            BindingAdapters.setItems(this.recyclerView, ViewModelList);
        }
        // Constant setup that runs only on a full rebind: a horizontal linear layout manager, the
        // snap helper built with argument 0, and the fixed colors.
        if ((dirtyFlags & 64) != 0) {
            BindingAdapters.bindLayoutManager(this.recyclerView, LayoutManagers.linearHorizontalPlain());
            BindingAdapters.bindSnapHelper(this.recyclerView, SnapHelperFactory.createSnapHelper(0));
            ViewBindingAdapter.setBackground(this.container, Converters.convertColorToDrawable(-1));
            this.introductionText.setTextColor(-13421773);
            this.titleText.setTextColor(-13421773);
        }
        if ((dirtyFlags & 65) != 0) {
            // With no model both click listeners are null, which removes any earlier click
            // handling from the container and the arrow.
            BindingAdapters.bindOnScrollChangeListener(this.recyclerView, ViewModelCreateScrollListener);
            this.container.setOnClickListener(ViewModelLastestUpdateClick);
            this.arrowView.setOnClickListener(ViewModelLastestUpdateButtonClick);
        }
        if ((dirtyFlags & 101) != 0) {
            TextViewBindingAdapter.setText(this.introductionText, RecommendIntroduction);
        }
        if ((dirtyFlags & 67) != 0) {
            this.indicatorView.setVisibility(ViewModelFlagVisibility);
        }
        if ((dirtyFlags & 85) != 0) {
            TextViewBindingAdapter.setText(this.titleText, RecommendTitle);
        }
    }

    // Forwards clicks on the whole module to the view model.
    public static class ContainerClickListener implements View.OnClickListener {
        private RecommendModuleVM viewModel;

        @Override
        public void onClick(View arg0) {
            // Runs only on an instance attached after withViewModel received a non-null model.
            this.viewModel.onMoreClick(arg0);
        }

        /**
         * Returns this so the result can be passed straight to setOnClickListener, or null for a
         * null model.
         */
        public ContainerClickListener withViewModel(RecommendModuleVM viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null ? null : this);
        }
    }

    // Forwards clicks on the arrow button to the view model.
    public static class ArrowClickListener implements View.OnClickListener {
        private RecommendModuleVM viewModel;

        @Override
        public void onClick(View arg0) {
            this.viewModel.onButtonClick(arg0);
        }

        /**
         * Same contract as the container listener, but it calls onButtonClick instead of
         * onMoreClick.
         */
        public ArrowClickListener withViewModel(RecommendModuleVM viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null ? null : this);
        }
    }
}
