/*
 * Binds an ImageFolderViewModel to a folder row. The cover image comes from the folder's thumbnail
 * address and size, the subtitle from its sheet text, and the name from the ImagePicker the folder
 * holds. Clicking the row calls selectFolder. Slot 0 observes the folder and slot 1 its picker,
 * which is re-registered on every bind. Bit 1 marks the folder, bits 2 and 4 two kinds of picker
 * change, and bit 8 a full invalidation. executeBindings takes and clears these bits and updates
 * each view only when its mask overlaps them.
 */
package com.cn.dradeto.binding;

import com.cn.dradeto.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.dradeto.upload.ImageFolderViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import image2.ImageBindingAdapters;
import model.ImagePicker;

public class ImagePickerFolderItemBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final SimpleDraweeView cover;
    @NonNull
    private final TextView name;
    @NonNull
    private final TextView subtitle;
    @NonNull
    private final View divider;
    // variables
    @Nullable
    private ImageFolderViewModel folder;
    // listeners
    @Nullable
    private final View.OnClickListener clickListener;
    // dirty flags; each bit marks a part of the layout that has to be bound again
    private long dirtyFlags = -1L;

    public ImagePickerFolderItemBinding(@NonNull final DataBindingComponent bindingComponent,
            @NonNull View root) {
        super(bindingComponent, root, 2);
        // Five views are mapped: index 0 is the container, 1 the cover, 2 the name, 3 the subtitle
        // and 4 the divider.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.cover = (SimpleDraweeView) bindings[1];
        this.cover.setTag(null);
        this.name = (TextView) bindings[2];
        this.name.setTag(null);
        this.subtitle = (TextView) bindings[3];
        this.subtitle.setTag(null);
        this.divider = (View) bindings[4];
        this.divider.setTag(null);
        setRootTag(root);
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 8 lies in every mask used in executeBindings, so it alone makes the next pass
            // bind everything, including the fixed colors and the listener.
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
        // BR.folder is the only variable id accepted. Any other id returns false.
        if (BR.folder == variableId) {
            setFolder((ImageFolderViewModel) variable);
        } else { variableSet = false; }
        return variableSet;
    }

    public void setFolder(@Nullable ImageFolderViewModel folder) {
        // Slot 0 follows the folder, and its field-id-0 changes come back through onFolderChanged
        // as bit 1.
        updateRegistration(0, folder);
        this.folder = folder;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.folder);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the folder from setFolder and slot 1 the picker registered in executeBindings.
        // Unknown slots return false.
        switch (localFieldId) {
            case 0:
                return onFolderChanged((ImageFolderViewModel) object, fieldId);
            case 1:
                return onPickerChanged((ImagePicker) object, fieldId);
        }
        return false;
    }
    private boolean onPickerChanged(ImagePicker picker, int fieldId) {
        // Field id 0 sets bit 2 and field id 223 sets bit 4. Both fall only under mask 0xf, so
        // they refresh just the name. Other ids return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    this.dirtyFlags |= 2L;
                }
                return true;
            }
            case 223: {
                synchronized(this) {
                    this.dirtyFlags |= 4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onFolderChanged(ImageFolderViewModel folder, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        ImageFolderViewModel folder = this.folder;
        java.lang.String folderSheetText = null;
        java.lang.String folderPickerName = null;
        Uri folderThumbnailUri = null;
        int folderThumbnailSize = 0;
        ImagePicker folderPicker = null;

        // 0xf covers all four bits, so every change reaches this block.
        if ((dirtyFlags & 0xfL) != 0) {


            // The sheet text, thumbnail size and thumbnail address come from the folder itself, so
            // they are read only for bit 1 or bit 8. A picker change (bit 2 or 4) skips them.
            if (((dirtyFlags & 9L) != 0)) {

                    if (folder != null) {
                        // read folder.sheetText
                        folderSheetText = folder.getSheetText();
                        // read folder.thumbnailSize
                        folderThumbnailSize = folder.getThumbnailSize();
                        // read folder.thumbnailUri
                        folderThumbnailUri = folder.getThumbnailUri();
                    }
            }

                    // The picker is read on any change, because the name depends on both the
                    // folder and the picker.
                    if (folder != null) {
                        // read folder.picker
                        folderPicker = folder.picker;
                    }
                    // Keeps slot 1 on the picker the folder holds now. With no folder or no
                    // picker, it is dropped and the name below is set to null.
                    updateRegistration(1, folderPicker);


                    if (folderPicker != null) {
                        // read folder.picker.name
                        folderPickerName = folderPicker.getName();
                    }
        }
        // The colors, divider background and click listener never change, so only a full
        // invalidation applies them.
        if ((dirtyFlags & 0x8L) != 0) {

            this.container.setOnClickListener(this.clickListener);
            this.name.setTextColor(-10066330);
            this.subtitle.setTextColor(-6710887);
            ViewBindingAdapter.setBackground(this.divider, Converters.convertColorToDrawable(-1644826));
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // The one size value is passed as both width and height. Example: a picker change sets
            // bit 4, and since 4 & 9 is 0, the cover and subtitle are not touched.
            ImageBindingAdapters.setUriImage(this.cover, folderThumbnailUri, folderThumbnailSize, folderThumbnailSize);
            TextViewBindingAdapter.setText(this.subtitle, folderSheetText);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            TextViewBindingAdapter.setText(this.name, folderPickerName);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // folder != null
        boolean folderJavaLangObjectNull = false;
        // folder
        ImageFolderViewModel folder = this.folder;


        // The folder is read once into a local, so a click with no folder set is ignored.
        folderJavaLangObjectNull = (folder) != (null);
        if (folderJavaLangObjectNull) {

            folder.selectFolder();
        }
    }
    @NonNull
    public static ImagePickerFolderItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // view tag isn't set on View falling back to a view.getTag() check
        if (!"layout/image_picker_folder_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ImagePickerFolderItemBinding(bindingComponent, view);
    }
}
