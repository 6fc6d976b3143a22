/*
 * Binds a card layout to a CategoryChannelViewModel: the card shows the channel's name in a
 * TextView and the model's categories list in a RecyclerView. setViewModel or setVariable
 * registers the model as observed slot 0, raises a dirty bit and requests a rebind.
 * executeBindings then reads viewModel.channel and viewModel.categories, re-registers them as
 * slots 1 and 2, and pushes their values into the views. Change notifications from any slot arrive
 * in onFieldChange, which only sets dirty bits, so view updates happen in executeBindings. Updates
 * to dirtyFlags after construction take the instance lock.
 */
package com.cn.zalbevik.databinding;

import com.cn.zalbevik.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import binding.BindingAdapters;
import binding.LayoutManagers;

import com.cn.zalbevik.category.CategoryChannelViewModel;
import com.cn.zalbevik.category.CategoryItemViewModel;

import model.CategoryChannel;

/**
 * Dirty bits: 0x1 view model replaced or changed, 0x2 channel object changed, 0x4 categories list
 * changed, 0x8 channel property of the channel object changed, 0x10 full refresh from
 * invalidateAll.
 */
public class NovelCategoryItemBinding extends ViewDataBinding {
    
    /**
     * Both tables are null: the layout has no includes, and each mapped view is found by its
     * binding tag rather than by id.
     */
    private static final IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS = null;
    
    // bit mask of pending binding updates
    private long dirtyFlags = -1L;
    @NonNull
    private final CardView cardView;
    @NonNull
    private final TextView channelName;
    @NonNull
    public final RecyclerView recyclerView;
    
    public NovelCategoryItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the number of observable slots (0 view model, 1 channel, 2 categories list)
        // that updateRegistration and onFieldChange index into.
        super(bindingComponent, root, 3);
        // Collects the three tagged views into an array indexed by binding position: 0 card, 1
        // name text, 2 recycler.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS);
        this.cardView = (CardView) bindings[0];
        // The tags are only needed for the lookup above, so each is cleared once its field holds
        // the view.
        this.cardView.setTag(null);
        this.channelName = (TextView) bindings[1];
        this.channelName.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        // Marks the root as belonging to this binding.
        setRootTag(root);
        // Makes the first executeBindings run every branch, including the setup under 0x10.
        invalidateAll();
    }
    
    @Override public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: each mask tested in executeBindings includes 0x10, so this
            // one bit makes every branch run and earlier bits add nothing.
            dirtyFlags = 0x10L;
        }
        // Only schedules executeBindings; no view is touched here.
        requestRebind();
    }
    
    @Override public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Only BR.viewModel is accepted; any other id returns false, telling the caller this layout
     * has no such variable.
     */
    @Override public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((CategoryChannelViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    
    public void setViewModel(@Nullable CategoryChannelViewModel ViewModel) {
        // Moves slot 0 to the new model so changes from the previous model stop arriving; a null
        // model clears the slot.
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
        // localFieldId is the slot given to updateRegistration; each handler only sets dirty bits
        // and returns true so a rebind is requested.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((CategoryChannelViewModel) object, fieldId);
            case 1:
                return onChangeChannel((CategoryChannel) object, fieldId);
            case 2:
                return onChangeChannelList((android.databinding.ObservableList<CategoryItemViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(CategoryChannelViewModel ViewModel, int fieldId) {
        // fieldId 0 is the data binding id for a change to all properties; narrower property ids
        // from the model are ignored here.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChannel(CategoryChannel Channel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.channel) {
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeChannelList(android.databinding.ObservableList<CategoryItemViewModel> channelList, int fieldId) {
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
        // Snapshot and clear the bits under the lock, so a change arriving during binding sets
        // fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String channelViewModelChannelChannelChannel = null;
        CategoryChannelViewModel viewModel = this.viewModel;
        CategoryChannel channelViewModelChannel = null;
        android.databinding.ObservableList<CategoryItemViewModel> channelViewModelChannelCategories = null;
        
        // 0x1f covers every bit; when nothing is dirty no model values are read.
        if ((dirtyFlags & 0x1fL) != 0) {
            
            
            // 0x1b = 0x10|0x8|0x2|0x1: the name is re-read on a full refresh, a new or changed
            // model, or a channel change; a list change (0x4) alone skips it.
            if ((dirtyFlags & 0x1bL) != 0) {
                    
                    
                    if (viewModel != null) {
                        // read viewModel.channel
                        channelViewModelChannel = viewModel.channel;
                    }
                // Re-registers slot 1 on whatever channel is current, even null, so a replaced
                // channel object stops notifying and the new one starts.
                updateRegistration(1, channelViewModelChannel);
                
                if (channelViewModelChannel != null) {
                    // read viewModel.channel.channel
                    channelViewModelChannelChannelChannel = channelViewModelChannel.getChannel();
                }
            }
            // 0x15 = 0x10|0x4|0x1. Example: a list change sets only 0x4; 0x4 & 0x1b is 0 and 0x4 &
            // 0x15 is 4, so only setItems reruns.
            if ((dirtyFlags & 0x15L) != 0) {
                    
                    
                    if (viewModel != null) {
                        // read viewModel.categories
                        channelViewModelChannelCategories = viewModel.categories;
                    }
                updateRegistration(2, channelViewModelChannelCategories);
            }
        }
        // 0x10 is set only by invalidateAll: one-time static setup
        if ((dirtyFlags & 0x10L) != 0) {
            // Fixed card and text colours, applied only when 0x10 is set and tied to no variable.
            this.cardView.setCardBackgroundColor(-1);
            this.channelName.setTextColor(-10066330);
            
            // The layout manager is set only under 0x10, while the items below are rebound on
            // later passes too.
            BindingAdapters.bindLayoutManager(this.recyclerView, LayoutManagers.gridLayout(2));
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            
            // A null name, from no model or no channel, is passed straight to setText.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.channelName, channelViewModelChannelChannelChannel);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            
            // Passes a null list when no model is set; BindingAdapters.setItems decides how that
            // is shown.
            BindingAdapters.setItems(this.recyclerView, channelViewModelChannelCategories);
        }
    }
    @Nullable
    private CategoryChannelViewModel viewModel;
    @NonNull
    public static NovelCategoryItemBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a root whose tag does not name this layout, so a view from another layout cannot
        // be bound with the wrong view positions.
        if (!"layout/novel_category_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new NovelCategoryItemBinding(bindingComponent, root);
    }
}
