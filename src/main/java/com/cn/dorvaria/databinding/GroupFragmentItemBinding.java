/*
 * Binds one group card in a home list. A GroupHomeItemViewModel supplies a GroupHomeItem for the
 * title and cover visibility, and a list of GroupItemViewModel shown in a horizontal RecyclerView.
 * Three observable slots (home item, view model, list) set bits in dirtyFlags, and executeBindings
 * clears them and updates only the views whose masks are hit. Bit 0x20 from invalidateAll is in
 * every mask and also applies colours, the layout manager and the click listener. A click on the
 * item layout calls openGroupList on the current view model.
 */
package com.cn.dorvaria.databinding;

import com.cn.dorvaria.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import binding.LayoutManagers;

import com.cn.zenvenia.community.group.GroupHomeItemViewModel;

import model.GroupHomeItem;

/**
 * Receives clicks from clickListener, source id 1, through _internalCallbackOnClick.
 */
public class GroupFragmentItemBinding extends ViewDataBinding implements OnClickListener.Listener {


    @Nullable

    private static final IncludedLayouts includes = null;

    @Nullable

    private static final SparseIntArray viewsWithIds = null;

    @NonNull

    public final ImageView coverImage;

    @NonNull

    private final CardView cardView;

    @NonNull

    private final TextView labelView;

    @NonNull

    public final RecyclerView recyclerView;

    @NonNull

    public final RelativeLayout itemLayout;

    @NonNull

    public final TextView titleView;

    @Nullable

    private final View.OnClickListener clickListener;

    /**
     * Null until setViewModel is called; with null, the title is set to null, the cover is hidden,
     * the list is set to null and clicks are ignored.
     */
    @Nullable

    private GroupHomeItemViewModel viewModel;

    /**
     * Bits: 0x1 whole home item, 0x2 view model, 0x4 list contents, 0x8 title, 0x10 type, 0x20
     * full refresh.
     */
    private long dirtyFlags = -1L;

    public GroupFragmentItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        // 3 observable slots: home item (0), view model (1) and its list (2).
        super(bindingComponent, root, 3);

        // Six tagged views; index 0 is the CardView root and index 1 the clickable RelativeLayout
        // inside it.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewsWithIds);

        coverImage = (ImageView) bindings[3];

        coverImage.setTag(null);

        cardView = (CardView) bindings[0];

        cardView.setTag(null);

        labelView = (TextView) bindings[4];

        labelView.setTag(null);

        recyclerView = (RecyclerView) bindings[5];

        recyclerView.setTag(null);

        itemLayout = (RelativeLayout) bindings[1];

        itemLayout.setTag(null);

        titleView = (TextView) bindings[2];

        titleView.setTag(null);

        setRootTag(root);

        clickListener = new OnClickListener(this, 1);

        invalidateAll();

    }

    @Override

    public void invalidateAll() {

        synchronized (this) {

            // 0x20 alone suffices because every mask in executeBindings contains it.
            dirtyFlags = 0x20L;

        }

        requestRebind();

    }

    @Override

    public boolean hasPendingBindings() {

        synchronized (this) {

            return dirtyFlags != 0;

        }

    }

    @Override

    public boolean setVariable(int variableId, @Nullable Object variable) {

        boolean variableSet = true;

        // BR.viewModel is the id of the viewModel variable. Any other id returns false.
        if (BR.viewModel == variableId) {

            setViewModel((GroupHomeItemViewModel) variable);

        } else {

            variableSet = false;

        }

        return variableSet;

    }

    public void setViewModel(@Nullable GroupHomeItemViewModel viewModel) {

        // Moves slot 1's listener to the new view model so its whole-object changes reach
        // onChangeViewModel.
        updateRegistration(1, viewModel);

        this.viewModel = viewModel;

        synchronized (this) {

            // 0x2 is in every data mask, so a new view model causes homeItem and items to be
            // re-read and re-registered.
            dirtyFlags |= 0x2L;

        }

        notifyPropertyChanged(BR.viewModel);

        super.requestRebind();

    }

    @Override

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // The slots match the constructor's count: 0 home item, 1 view model, 2 list; other slots
        // are ignored.
        switch (localFieldId) {

    case 0 :

        return onChangeItem((model.GroupHomeItem) object, fieldId);

    case 1 :

        return onChangeViewModel((com.cn.zenvenia.community.group.GroupHomeItemViewModel) object, fieldId);

    case 2 :

        return onChangeItems((android.databinding.ObservableList<com.cn.dorvaria.GroupItemViewModel>) object, fieldId);

}

        return false;

    }

    private boolean onChangeItem(GroupHomeItem Item, int fieldId) {

        // A whole-object change sets 0x1, which covers both title and type; title and type
        // notifications set only 0x8 or 0x10, so a title change leaves the cover visibility
        // untouched.
        if (fieldId == 0) {

            synchronized (this) {

                    dirtyFlags |= 0x1L;

                }

            return true;

        }

        else if (fieldId == BR.title) {

            synchronized (this) {

                    dirtyFlags |= 0x8L;

                }

            return true;

        }

        else if (fieldId == BR.type) {

            synchronized (this) {

                    dirtyFlags |= 0x10L;

                }

            return true;

        }

        return false;

    }
    private boolean onChangeViewModel(GroupHomeItemViewModel viewModel, int fieldId) {

        if (fieldId == 0) {

            synchronized (this) {

                    dirtyFlags |= 0x2L;

                }

            return true;

        }

        return false;

    }

    private boolean onChangeItems(android.databinding.ObservableList<com.cn.dorvaria.GroupItemViewModel> items, int fieldId) {

        // A whole-list change sets 0x4, which only mask 0x26 contains, so only setItems reruns.
        if (fieldId == 0) {

            synchronized (this) {

                    dirtyFlags |= 0x4L;

                }

            return true;

        }

        return false;

    }

    @Override

    protected void executeBindings() {

        long dirtyFlags = 0;

        // Bits are copied and reset under the lock so that changes arriving during the pass are
        // kept for the next one.
        synchronized (this) {

            dirtyFlags = this.dirtyFlags;

            this.dirtyFlags = 0;

        }

        android.databinding.ObservableList<com.cn.dorvaria.GroupItemViewModel> viewModelItems = null;

        java.lang.String itemTitle = null;

        int itemTypeEqualsTag1View8 = 0;

        model.GroupHomeItem item = null;

        com.cn.zenvenia.community.group.GroupHomeItemViewModel viewModel = this.viewModel;

        // Worked case: a type notification gives 0x10; 0x3b matches, so homeItem is re-read and
        // re-registered; 0x2b does not, so the title is skipped; 0x33 matches, so the cover
        // visibility is recomputed.
        if ((dirtyFlags & 0x3fL) != 0) {

            if ((dirtyFlags & 0x3bL) != 0) {

                if (viewModel != null) {

                    // read viewModel.homeItem

                    item = viewModel.homeItem;

                }

                // Slot 0 follows the home item currently on the view model, so a replaced item is
                // observed once the view model notifies.
                updateRegistration(0, item);

                if ((dirtyFlags & 0x2bL) != 0) {

                    if (item != null) {

                        // read viewModel.homeItem.getTitle()

                        itemTitle = item.getTitle();

                    }

                }

                // A null item counts as type 0, so the cover is hidden; only type 1 shows it.
                if ((dirtyFlags & 0x33L) != 0) {

                    // read viewModel.homeItem.getType() == 1

                    boolean itemTypeEqualsTag = (item != null ? item.getType() : 0) == 1;

                    if ((dirtyFlags & 0x33L) != 0) {

                        if (itemTypeEqualsTag) {

                                dirtyFlags |= 0x80L;

                        }

                        else {

                                dirtyFlags |= 0x40L;

                        }

                    }

                    itemTypeEqualsTag1View8 = ((itemTypeEqualsTag) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                }

            }

            // Mask 0x26 leaves out 0x1, 0x8 and 0x10, so home-item changes never touch the list.
            if ((dirtyFlags & 0x26L) != 0) {

                if (viewModel != null) {

                    // read viewModel.items

                    viewModelItems = viewModel.items;

                }

                updateRegistration(2, viewModelItems);

            }

        }

        if ((dirtyFlags & 0x33L) != 0) {

            this.coverImage.setVisibility(itemTypeEqualsTag1View8);

        }

        // One-time setup on a full pass: colours, a horizontal layout manager and the click
        // listener; labelView gets only a colour here and no text.
        if ((dirtyFlags & 0x20L) != 0) {

            this.cardView.setCardBackgroundColor(0xffffffff);

            this.labelView.setTextColor(0xff333333);

            binding.BindingAdapters.bindLayoutManager(this.recyclerView, LayoutManagers.linearHorizontal());

            this.itemLayout.setOnClickListener(this.clickListener);

            this.titleView.setTextColor(0xff333333);

        }

        if ((dirtyFlags & 0x26L) != 0) {

            binding.BindingAdapters.setItems(this.recyclerView, viewModelItems);

        }

        if ((dirtyFlags & 0x2bL) != 0) {

            TextViewBindingAdapter.setText(this.titleView, itemTitle);

        }

    }

    @Override

    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {

        // viewModel != null

        com.cn.zenvenia.community.group.GroupHomeItemViewModel viewModel = this.viewModel;

        boolean viewModelNotNul1l = false;

        viewModelNotNul1l = (viewModel != null ? true : false);
        // Clicks while no view model is set do nothing; the source id and the clicked view are not
        // used.
        if (viewModelNotNul1l) {

            viewModel.openGroupList();

        }

    }

    @NonNull

    public static GroupFragmentItemBinding bind(@NonNull View view,

                                                @Nullable DataBindingComponent bindingComponent) {

        // Rejects a root that was not inflated from this layout before any view is cast.
        if (!"layout/group_fragment_item_0".equals(view.getTag())) {

            throw new RuntimeException(

                    "view tag isn't correct on view:" + view.getTag());

        }

        return new GroupFragmentItemBinding(bindingComponent, view);

    }

}
