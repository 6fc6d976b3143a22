/*
 * Binds an ImageItemViewModel to one grid cell. The cover image comes from the item's thumbnail
 * address and size, and a checkbox's checked state follows the item's selected boolean while its
 * visibility follows the item's selectMode boolean. No click listener is set here, and checkBox
 * and container are public fields. Three observer slots are used: 0 for selected, 1 for the item
 * and 2 for selectMode. Bits 1, 2 and 4 mark changes to those three and bit 8 a full invalidation,
 * and executeBindings refreshes each view only for the bits it depends on.
 */
package com.cn.dradeto.binding;

import com.cn.dradeto.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.cn.dradeto.upload.ImageItemViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import image2.ImageBindingAdapters;

public class ImagePickerItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final SimpleDraweeView cover;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final CheckBox checkBox;
    // variables
    @Nullable
    private ImageItemViewModel item;
    // dirty flags; each bit marks a part of the layout that has to be bound again
    private long dirtyFlags = -1L;

    public ImagePickerItemBinding(@NonNull final DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 3 is the number of observer slots, each assigned in setItem or in executeBindings.
        super(bindingComponent, root, 3);
        // Three views are mapped: index 0 is the container, 1 the cover and 2 the checkBox.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.checkBox = (CheckBox) bindings[2];
        this.checkBox.setTag(null);
        this.cover = (SimpleDraweeView) bindings[1];
        this.cover.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 8 lies in each mask of executeBindings, so it alone re-runs every binding.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.item is the only variable id accepted. Any other id returns false.
        if (BR.item == variableId) {
            setItem((ImageItemViewModel) variable);
        } else { variableSet = false; }
        return variableSet;
    }

    public void setItem(@Nullable ImageItemViewModel item) {
        // Slot 1 follows the item, and its field-id-0 changes come back as bit 2.
        updateRegistration(1, item);
        this.item = item;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds item.selected (onCheckedChanged), slot 1 the item, and slot 2
        // item.selectMode (onSelectableChanged). Unknown slots return false.
        switch (localFieldId) {
            case 0:
                return onCheckedChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onItemChanged((ImageItemViewModel) object, fieldId);
            case 2:
                return onSelectableChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onCheckedChanged(ObservableBoolean Checked, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    this.dirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onItemChanged(ImageItemViewModel item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    this.dirtyFlags |= 2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onSelectableChanged(ObservableBoolean Selectable, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    this.dirtyFlags |= 4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        android.databinding.ObservableBoolean itemSelected = null;
        int itemSelectableCheckBoxVISIBLEGONE = 0;
        Uri itemThumbnailUri = null;
        boolean itemSelectedGet = false;
        int itemThumbnailSize = 0;
        ImageItemViewModel item = this.item;
        android.databinding.ObservableBoolean itemSelectable = null;
        boolean itemSelectableGet = false;

        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xb (bits 1, 2 and 8) leaves out bit 4, so toggling selectMode does not re-read
            // the checked state.
            if (((dirtyFlags & 0xbL) != 0)) {

                    if (item != null) {
                        // read item.selected
                        itemSelected = item.selected;
                    }
                    // Registers slot 0 on the current item's selected boolean. If there is none,
                    // itemSelectedGet stays false and the checkbox is set unchecked.
                    updateRegistration(0, itemSelected);
                    if (itemSelected != null) {
                        // read item.selected.get()
                        itemSelectedGet = itemSelected.get();
                    }
            }
            // The thumbnail depends only on the item (bit 2) or a full invalidation (bit 8), so
            // toggling either boolean leaves the image alone.
            if (((dirtyFlags & 0xaL) != 0)) {

                    if (item != null) {
                        // read item.thumbnailUri
                        itemThumbnailUri = item.getThumbnailUri();
                        // read item.thumbnailSize
                        itemThumbnailSize = item.getThumbnailSize();
                    }
            }
            if (((dirtyFlags & 0xeL) != 0)) {

                    // The checkbox visibility is driven by the item's selectMode field.
                    if (item != null) {
                        // read item.selectable
                        itemSelectable = item.selectMode;
                    }
                    // Slot 2 follows that selectMode boolean. With no item or no boolean, the
                    // value stays false and the checkbox is hidden.
                    updateRegistration(2, itemSelectable);
                    if (itemSelectable != null) {
                        // read item.selectable.get()
                        itemSelectableGet = itemSelectable.get();
                    }
                if((dirtyFlags & 0xeL) != 0) {
                    if(itemSelectableGet) {
                            dirtyFlags |= 0x20L;
                    } else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read item.selectable.get() ? View.VISIBLE : View.GONE
                    itemSelectableCheckBoxVISIBLEGONE = itemSelectableGet ? View.VISIBLE : View.GONE;
            }
        }
        // Example: a change of selected sets bit 1. Since 1 & 0xb is 1, setChecked runs, while 1 &
        // 0xe and 1 & 0xa are 0, so visibility and image are skipped.
        if ((dirtyFlags & 0xbL) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.checkBox, itemSelectedGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.checkBox.setVisibility(itemSelectableCheckBoxVISIBLEGONE);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            ImageBindingAdapters.setUriImage(this.cover, itemThumbnailUri, itemThumbnailSize, itemThumbnailSize);
        }
    }

    @NonNull
    public static ImagePickerItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // view tag isn't set on View falling back to a view.getTag() check
        if (!"layout/image_picker_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ImagePickerItemBinding(bindingComponent, view);
    }
}
