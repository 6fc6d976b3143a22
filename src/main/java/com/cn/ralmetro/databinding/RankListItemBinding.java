/*
 * Binds a card layout to a RankItemVM: the card gets a fixed white background and size, and a
 * click listener that forwards to the item's onRankClick, while the image view shows the string
 * from item.rank.getImages(). setItem and the change callbacks of the item (slot 1) and its rank
 * (slot 0) set bits in mDirtyFlags and request a rebind. executeBindings then takes and clears
 * those bits under the lock, re-reads item.rank, re-registers it and updates only the views the
 * bits point to.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class RankListItemBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private final android.support.v7.widget.CardView cardView;
    private com.cn.ralmetro.RankItemVM item;
    private RankListItemBinding.ItemClickListener mItemOnRankClickAndroidBindingAdapter;
    /**
     * Bits: 0x1 whole rank changed, 0x2 item set or changed, 0x4 rank's images property, 0x8 full
     * invalidation. The initial -1 is replaced by 0x8 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private final com.facebook.drawee.view.SimpleDraweeView image;
    public RankListItemBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 2 given to super is the number of observable slots (rank 0, item 1); the 2 given to
        // mapBindings is the number of views, cardView at index 0 and image at index 1.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.image = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.image.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x8 is enough, because every mask tested in executeBindings (0xf,
                // 0xa, 0x8) includes it.
                mDirtyFlags = 0x8L;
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
        // Only BR.item belongs to this layout; any other id returns false and changes nothing, and
        // a value that is not a RankItemVM throws ClassCastException.
        if (BR.item == variableId) {
            setItem((com.cn.ralmetro.RankItemVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.cn.ralmetro.RankItemVM item) {
        // Registering the item in slot 1 moves the observer from the previous item to this one, so
        // only the current item's changes reach onChangeItem.
        updateRegistration(1, item);
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRank((model.Rank) object, fieldId);
            case 1 :
                return onChangeItem((com.cn.ralmetro.RankItemVM) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 is a whole-object change and BR.images is the one property watched on its own;
     * both lead to the image being rebound, since mask 0xf covers 0x1 and 0x4.
     */
    private boolean onChangeRank(model.Rank Rank, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.images) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem(com.cn.ralmetro.RankItemVM Item, int fieldId) {
        // Only whole-object changes of the item set a bit; any other property id returns false and
        // causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives during this pass sets
        // fresh bits and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemRankGetImages = null;
        com.cn.ralmetro.RankItemVM item = this.item;
        RankListItemBinding.ItemClickListener itemOnRankClickAndroidBindingAdapter = null;
        model.Rank rank = null;

        if ((dirtyFlags & 0xfL) != 0) {


                if (item != null) {
                    // read item.rank
                    rank = item.rank;
                }
            // Runs on each pass, even with null, so the registered rank always matches the
            // item.rank just read; a null item or rank leaves the image string null.
            updateRegistration(0, rank);


                if (rank != null) {
                    // read item.rank.images
                    itemRankGetImages = rank.getImages();
                }

                // Mask 0xa: the listener instance is reused and re-pointed at the current item;
                // with a null item the local stays null and the card's click listener is cleared.
                if ((dirtyFlags & 0xaL) != 0 && item != null) {
                    itemOnRankClickAndroidBindingAdapter = (((mItemOnRankClickAndroidBindingAdapter == null) ? (mItemOnRankClickAndroidBindingAdapter = new ItemClickListener()) : mItemOnRankClickAndroidBindingAdapter).setItem(item));
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Only on a full invalidation: white background, and bindLayoutSize is called with 984
            // by 510.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.cardView, android.databinding.adapters.Converters.convertColorToDrawable(0xffffffff));
            binding.BindingAdapters.bindLayoutSize(this.cardView, 984.0F, 510.0F);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.cardView.setOnClickListener(itemOnRankClickAndroidBindingAdapter);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            image2.ImageBindingAdapters.setFitImage(this.image, itemRankGetImages);
        }
    }
    public static @NonNull RankListItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other tag, null included, throws before a
        // binding is built.
        if (!"layout/profile_rank_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RankListItemBinding(bindingComponent, view);
    }
    public static class ItemClickListener implements android.view.View.OnClickListener{
        private com.cn.ralmetro.RankItemVM clickListenerItem;

        public ItemClickListener setItem(com.cn.ralmetro.RankItemVM item) {
            this.clickListenerItem = item;
            // Returning null for a null item lets the result go straight to setOnClickListener and
            // remove the listener; onClick assumes the item is not null.
            return (item == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.clickListenerItem.onRankClick(arg0);
        }
    }
}
