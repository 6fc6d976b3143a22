/*
 * Binds a group list row to a GroupItemViewModel: avatar and name come from the model's group, the
 * description text comes from the model's memberPostText, and a click on the row calls
 * openGroupPage. There are three observer slots: 0 for the group, 1 for the model and 2 for the
 * description field. Change callbacks and setViewModel set bits in mDirtyFlags; executeBindings
 * clears them under the lock and updates only the views whose masks match.
 */
package com.cn.dorvaria.databinding;

import com.cn.dorvaria.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.dorvaria.own.GroupItemViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import image2.ImageBindingAdapters;
import model.Group;

public class GroupListItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * The only click source, so _internalCallbackOnClick ignores the source id.
     */
    private final android.view.View.OnClickListener clickListener;

    @Nullable

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable

    private static final SparseIntArray sViewsWithIds;

    static {

        sIncludes = null;

        sViewsWithIds = null;

    }

    @NonNull

    private final LinearLayout rootLayout;

    @NonNull

    private final SimpleDraweeView avatarView;

    @NonNull

    private final TextView nameView;

    @NonNull

    private final TextView descView;

    @NonNull

    private final View dividerView;

    @Nullable

    private GroupItemViewModel viewModel;

    /**
     * Bits: 0x1 group, 0x2 model, 0x4 description, 0x8 images, 0x10 name, 0x20 refresh everything;
     * all access holds this object's lock.
     */
    private long mDirtyFlags = -1L;

    public GroupListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        // Three observer slots, indexed as in onFieldChange: group, view model and description
        // field.
        super(bindingComponent, root, 3);

        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);

        this.rootLayout = (LinearLayout) bindings[0];

        this.rootLayout.setTag(null);

        this.avatarView = (SimpleDraweeView) bindings[1];

        this.avatarView.setTag(null);

        this.nameView = (TextView) bindings[2];

        this.nameView.setTag(null);

        this.descView = (TextView) bindings[3];

        this.descView.setTag(null);

        this.dividerView = (View) bindings[4];

        this.dividerView.setTag(null);

        setRootTag(root);

        this.clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);

        invalidateAll();
    }

    public void invalidateAll() {

        synchronized (this) {

            // 0x20 is part of every mask in executeBindings, so this forces a full refresh
            // including the click listener and fixed colors.
            mDirtyFlags = 0x20L;

        }

        requestRebind();

    }

    @Override

    public boolean hasPendingBindings() {

        synchronized (this) {

            return mDirtyFlags != 0;

        }

    }

    @Override

    public boolean setVariable(int variableId, @Nullable Object variable) {

        boolean variableSet = true;

        // BR.viewModel is the binding id of the view model variable
        if (BR.viewModel == variableId) {

            setViewModel((GroupItemViewModel) variable);

        } else {

            variableSet = false;

        }

        return variableSet;

    }

    public void setViewModel(@Nullable GroupItemViewModel viewModel) {

        // Uses slot 1 here, unlike the horizontal card binding, because slot 0 belongs to the
        // group.
        updateRegistration(1, viewModel);

        this.viewModel = viewModel;

        synchronized (this) {

            // 0x2 sits in the group mask 0x3b and the description mask 0x26, so a new model
            // re-reads both its group and its description.
            mDirtyFlags |= 0x2L;

        }

        notifyPropertyChanged(BR.viewModel);

        super.requestRebind();

    }

    @Override

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {

            case 0:

                return onChangeGroup((Group) object, fieldId);

            case 1:

                return onChangeViewModel((GroupItemViewModel) object, fieldId);

            case 2:

                // The cast is unchecked; it relies on slot 2 only ever being registered with
                // memberPostText.
                return onChangeDescription((ObservableField<String>) object, fieldId);

        }

        return false;

    }

    /**
     * Field id 0 refreshes both avatar and name; 170 and BR.name each refresh one of them.
     */
    private boolean onChangeGroup(Group Group, int fieldId) {

        if (fieldId == 0) {

            synchronized (this) {

                mDirtyFlags |= 0x1L;

            }

            return true;

        } else if (fieldId == BR.images) {

            synchronized (this) {

                mDirtyFlags |= 0x8L;

            }

            return true;

        } else if (fieldId == BR.name) {

            synchronized (this) {

                mDirtyFlags |= 0x10L;

            }

            return true;

        }

        return false;

    }

    private boolean onChangeViewModel(GroupItemViewModel ViewModel, int fieldId) {

        if (fieldId == 0) {

            synchronized (this) {

                mDirtyFlags |= 0x2L;

            }

            return true;

        }

        return false;

    }

    private boolean onChangeDescription(ObservableField<String> observable, int fieldId) {

        // Marks only the description bit, so a text change leaves avatar and name untouched.
        if (fieldId == 0) {

            synchronized (this) {

                mDirtyFlags |= 0x4L;

            }

            return true;

        }

        return false;

    }

    @Override

    protected void executeBindings() {

        long dirtyFlags = 0;

        synchronized (this) {

            dirtyFlags = mDirtyFlags;

            mDirtyFlags = 0;

        }

        String groupImages = null;

        String groupName = null;

        java.lang.String DescriptionGet = null;

        Group group = null;

        android.databinding.ObservableField<String> Description = null;

        GroupItemViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x3fL) != 0) {

            // Mask 0x3b omits 0x4, so a description-only change never re-reads or re-registers the
            // group.
            if ((dirtyFlags & 0x3bL) != 0) {

                if (viewModel != null) {

                    group = viewModel.group;

                }

                // Re-pointing slot 0 on each such pass keeps the observer on the group the model
                // holds now.
                updateRegistration(0, group);

                if ((dirtyFlags & 0x2bL) != 0) {

                    if (group != null) {

                        groupImages = group.getImages();

                    }

                }

                if ((dirtyFlags & 0x33L) != 0) {

                    if (group != null) {

                        groupName = group.getName();

                    }

                }

            }

            // Mask 0x26 omits group bits, so group changes never re-read the description; with a
            // null model or field the text is set to null.
            if ((dirtyFlags & 0x26L) != 0) {

                if (viewModel != null) {

                    Description = viewModel.memberPostText;

                }

                updateRegistration(2, Description);

                if (Description != null) {

                    DescriptionGet = Description.get();

                }

            }

        }

        if ((dirtyFlags & 0x20L) != 0) {

            this.rootLayout.setOnClickListener(clickListener);

            this.nameView.setTextColor(0xFF333333);

            this.descView.setTextColor(0xFF999999);

            // The divider's background is a drawable built from a fixed color, applied only on a
            // full refresh.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.dividerView, android.databinding.adapters.Converters.convertColorToDrawable(0xFFE6E6E6));

        }

        if ((dirtyFlags & 0x2bL) != 0) {

            // Unlike the horizontal card, the avatar size here is fixed at 150 by 150.
            ImageBindingAdapters.setImageSized(this.avatarView, groupImages, 150, 150);

        }

        if ((dirtyFlags & 0x33L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, groupName);

        }

        if ((dirtyFlags & 0x26L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.descView, DescriptionGet);

        }

    }

    @Override

    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {

        // Reads the model at click time, so a row clicked after its model is cleared does nothing.
        GroupItemViewModel viewModel = this.viewModel;

        boolean viewModelNotNull = (viewModel != null);

        if (viewModelNotNull) {

            viewModel.openGroupPage();

        }

    }

    @NonNull

    public static GroupListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {

        final Object tag = view.getTag();

        if (!"layout/group_list_item_0".equals(tag)) {

            throw new RuntimeException("view tag isn't correct on view:" + tag);

        }

        return new GroupListItemBinding(bindingComponent, view);

    }

}
