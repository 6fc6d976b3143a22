/*
 * Binds a RecommendModuleVM to a recommendation row. The row has a RecyclerView fed from items and
 * createLayoutManager(), title and introduction texts read from the model's Recommend, an image
 * shown or hidden by hasClickUrl, and a container whose click goes to onMoreClick. Four observable
 * slots are watched: the view model, the items list, the hasClickUrl flag and the recommend. Each
 * pass of executeBindings() registers the last three again to whatever the view model now holds.
 * Change callbacks only set bits in dirtyFlags. executeBindings() copies and clears them, then
 * updates each view only when one of its mask bits is set; a title change, for instance, touches
 * only titleView.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import binding.LayoutManagers;

import com.cn.daltelor.RecommendModuleVM;

public class ComicRecommendOnePerLineBinding extends ViewDataBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    
    @Nullable
    private static final SparseIntArray VIEW_IDS = null;
    
    /**
     * Created lazily and reused; withViewModel points it at the current view model on each pass
     * that needs it.
     */
    private PerLineClickListener perLineClickListener;
    
    @NonNull
    public final RecyclerView recyclerView;
    
    @NonNull
    private final RelativeLayout container;
    
    @NonNull
    private final TextView introductionView;
    
    @NonNull
    public final ImageView imageView;
    
    @NonNull
    public final TextView titleView;
    /**
     * Bits: 0x1 view model, 0x2 items, 0x4 hasClickUrl, 0x8 recommend replaced, 0x10 recommend
     * field 388, 0x20 recommend field 174, 0x40 set only by invalidateAll(). 0x80 and 0x100 are set only on
     * the local copy inside executeBindings().
     */
    private long dirtyFlags = -1;
    
    public ComicRecommendOnePerLineBinding(@NonNull DataBindingComponent bindings, @NonNull View root) {
        // Four observable slots: 0 view model, 1 items list, 2 hasClickUrl flag, 3 recommend.
        super(bindings, root, 4);
        // Five views are mapped: index 0 is the container, 1 the title, 2 the introduction, 3 the
        // image and 4 the RecyclerView.
        final Object[] bindings_ = mapBindings(bindings, root, 5, INCLUDES, VIEW_IDS);
        this.recyclerView = (RecyclerView) bindings_[4];
        this.recyclerView.setTag(null);
        this.container = (RelativeLayout) bindings_[0];
        this.container.setTag(null);
        this.introductionView = (TextView) bindings_[2];
        this.introductionView.setTag(null);
        this.imageView = (ImageView) bindings_[3];
        this.imageView.setTag(null);
        this.titleView = (TextView) bindings_[1];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized(this) {
            // Only 0x40 is set. Every mask in executeBindings() includes it, so all views are redone, including
            // the fixed colours.
            dirtyFlags = 0x40L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id BR.viewModel is accepted. Others return false.
        if (BR.viewModel == variableId) {
            setViewModel((RecommendModuleVM) variable );
            
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    
    @Nullable
    private RecommendModuleVM viewModel ;
    public void setViewModel(@Nullable RecommendModuleVM viewModel) {
        // Registered in slot 0 before it is stored, so whole-object notices from it reach
        // onViewModelChanged.
        updateRegistration(0, viewModel );
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((RecommendModuleVM) object, fieldId);
            case 1 :
                return onItemListChanged((ObservableArrayList<com.cn.daltelor.BookViewModel>) object, fieldId);
            case 2 :
                return onFlagChanged((ObservableBoolean) object, fieldId);
            case 3 :
                return onRecommendChanged((model.Recommend) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(RecommendModuleVM ViewModel, int fieldId) {
        if (fieldId == 0) {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                    }
                return true;
            }
        return false;
    }
    private boolean onItemListChanged(ObservableArrayList<com.cn.daltelor.BookViewModel> ItemList, int fieldId) {
        if (fieldId == 0) {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                    }
                return true;
            }
        return false;
    }
    /**
     * A flag toggle sets only 0x4, which is in mask 0x45 alone, so only the image's visibility is
     * recomputed.
     */
    private boolean onFlagChanged(ObservableBoolean Flag, int fieldId) {
        if (fieldId == 0) {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                    }
                return true;
            }
        return false;
    }
    private boolean onRecommendChanged(model.Recommend Recommend, int fieldId) {
        // Id 0 means the recommend as a whole changed (0x8); the title and introduction notices
        // get 0x10 and 0x20, so each one refreshes only its own text view.
        if (fieldId == 0) {
                synchronized(this) {
                        dirtyFlags |= 0x8L;
                    }
                return true;
            }
            else if (fieldId == BR.title) {
                synchronized(this) {
                        dirtyFlags |= 0x10L;
                    }
                return true;
            }
            else if (fieldId == BR.introduction) {
                synchronized(this) {
                        dirtyFlags |= 0x20L;
                    }
                return true;
            }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String recommendTitle = null;
        boolean flagGet = false;
        PerLineClickListener viewModelOnMoreClickAndroidViewViewOnClickListener = null;
        LayoutManagers.LayoutManagerFactory layoutManager = null;
        java.lang.String recommendIntroduction = null;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.cn.daltelor.RecommendModuleVM viewModel = this.viewModel;
        android.databinding.ObservableArrayList<com.cn.daltelor.BookViewModel> itemList = null;
        model.Recommend recommend = null;
        android.databinding.ObservableBoolean flag = null;
        int flagGetViewVISIBLEViewGONE = 0;
    
        // Mask 0x43 covers reset, a view model change and a list change; the list is read again
        // and slot 1 is moved to it.
        if ((dirtyFlags & 0x43L) != 0) {
                if(viewModel != null) {
                    // read viewModel.items
                    itemList = viewModel.items;
                }
                updateRegistration(1, itemList);
        }
        // Mask 0x45 covers reset, a view model change and a flag toggle. The flag is read again,
        // slot 2 is moved to it, and its value is read.
        if ((dirtyFlags & 0x45L) != 0) {
                if(viewModel != null) {
                    // read viewModel.hasClickUrl
                    flag = viewModel.hasClickUrl;
                }
                updateRegistration(2, flag);
                if(flag != null) {
                    // read flag.get()
                    flagGet = flag.get();
                }
            if((dirtyFlags & 0x45L) != 0) {
                if(flagGet) {
                        dirtyFlags |= 0x100L;
                } else {
                        dirtyFlags |= 0x80L;
                }
            }
                // read flag.get() ? View.VISIBLE : View.GONE
                flagGetViewVISIBLEViewGONE = flagGet ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // The layout manager and the click listener are rebuilt only when the view model is
        // replaced or on reset. List, flag or text changes leave them as they are.
        if ((dirtyFlags & 0x41L) != 0) {
                if(viewModel != null) {
                    // read viewModel.createLayoutManager()
                    layoutManager = viewModel.createLayoutManager();
                    // read PerLineClickListener::withViewModel
                    viewModelOnMoreClickAndroidViewViewOnClickListener = ((perLineClickListener == null) ? (perLineClickListener = new PerLineClickListener()) : perLineClickListener).withViewModel(viewModel);
                }
        }
        // Mask 0x79 covers reset, a view model change, a replaced recommend and both text fields;
        // the recommend is read again and slot 3 is moved to it.
        if ((dirtyFlags & 0x79L) != 0) {
                if(viewModel != null) {
                    // read viewModel.recommend
                    recommend = viewModel.recommend;
                }
                updateRegistration(3, recommend);
                // Each text is read only under its own mask. An introduction-only change (0x20)
                // skips this read, and mask 0x59 below is also unset, so the null recommendTitle
                // is never applied to titleView.
                if((dirtyFlags & 0x59L) != 0 && recommend != null) {
                    // read recommend.getTitle()
                    recommendTitle = recommend.getTitle();
                }
                if((dirtyFlags & 0x69L) != 0 && recommend != null) {
                    // read recommend.getIntroduction()
                    recommendIntroduction = recommend.getIntroduction();
                }
        }
        if ((dirtyFlags & 0x43L) != 0) {
            // With no view model, null is passed as the items.
            binding.BindingAdapters.setItems(this.recyclerView, itemList);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            binding.BindingAdapters.bindLayoutManager(this.recyclerView, layoutManager);
            this.container.setOnClickListener(viewModelOnMoreClickAndroidViewViewOnClickListener);
        }
        // Runs only on reset (first pass or invalidateAll()): fixed 0xff333333 text colours and the container
        // call with -1.
        if ((dirtyFlags & 0x40L) != 0) {
            // The int -1 has every ARGB bit set, so the container gets an opaque white colour
            // drawable.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.container, android.databinding.adapters.Converters.convertColorToDrawable(-1));
            this.introductionView.setTextColor(0xff333333);
            this.titleView.setTextColor(0xff333333);
        }
        if ((dirtyFlags & 0x69L) != 0) {
            // Reached when the view model or recommend is replaced, the introduction changes, or
            // on reset; null when there is no recommend.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.introductionView, recommendIntroduction);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            // Updated only under mask 0x45, the same mask that computed the visibility value.
            this.imageView.setVisibility(flagGetViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x59L) != 0) {
            // Reached when the view model or recommend is replaced, the title changes, or on
            // reset; null when there is no recommend.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, recommendTitle);
        }
    }
    @NonNull
    public static ComicRecommendOnePerLineBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's tag is accepted; any other tag throws.
        if ("layout/comic_recommend_one_per_line_0".equals(view.getTag())) {
            return new ComicRecommendOnePerLineBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    public static class PerLineClickListener implements android.view.View.OnClickListener{
            private RecommendModuleVM value;
            public PerLineClickListener withViewModel(RecommendModuleVM value) {
                this.value = value;
                // Returning null for a null view model makes setOnClickListener remove the
                // container's handler instead of installing an empty one.
                return value == null ? null : this;
            }
            @Override
            public void onClick(android.view.View arg0) {
                // Passes the clicked view on to the view model's onMoreClick.
                this.value.onMoreClick(arg0); 
            }
        }
    
}
