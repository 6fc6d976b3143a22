/*
 * Binds a horizontal group card to a GroupItemViewModel: it shows the avatar and name from the
 * model's group, sets the join button's text, background and visibility, and forwards clicks on
 * the card and on the join button to the model. setViewModel and the change callbacks only set
 * bits in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits
 * under the lock, and refreshes only the views whose bit mask overlaps them. Slot 0 observes the
 * model and slot 1 observes its group, and slot 1 is re-registered on each pass. bind accepts only
 * a view carrying this layout's tag.
 */
package com.cn.dorvaria.databinding;

import com.cn.dorvaria.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.dorvaria.GroupItemViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import image2.ImageBindingAdapters;
import model.Group;

public class GroupHorizontalItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Reports source id 1 to _internalCallbackOnClick, which maps it to openGroup;
     * joinClickListener below reports id 2, which maps to joinGroup.
     */
    private final android.view.View.OnClickListener cardClickListener;

    private final android.view.View.OnClickListener joinClickListener;

    @Nullable

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable

    private static final SparseIntArray sViewsWithIds;

    static {

        sIncludes = null;

        sViewsWithIds = null;

    }

    @NonNull

    private final CardView cardView;

    @NonNull

    private final SimpleDraweeView avatarView;

    @NonNull

    private final TextView nameView;

    @NonNull

    private final TextView joinButton;

    @Nullable

    private GroupItemViewModel viewModel;

    /**
     * Pending-update bits: 0x1 model replaced, 0x2 group replaced or changed as a whole, 0x4
     * images, 0x8 name, 0x10 isMember, 0x20 type, 0x40 refresh everything. Every read and write
     * holds this object's lock.
     */
    private long mDirtyFlags = -1L;

    public GroupHorizontalItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        // The 2 reserves two observable slots: 0 for the view model and 1 for its group, matching
        // the cases in onFieldChange.
        super(bindingComponent, root, 2);

        // Four tagged views are collected; their array indexes decide which field each one fills,
        // and clearing each tag afterwards leaves only the root tag set.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);

        this.cardView = (CardView) bindings[0];

        this.cardView.setTag(null);

        this.avatarView = (SimpleDraweeView) bindings[1];

        this.avatarView.setTag(null);

        this.nameView = (TextView) bindings[2];

        this.nameView.setTag(null);

        this.joinButton = (TextView) bindings[3];

        this.joinButton.setTag(null);

        setRootTag(root);

        this.cardClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);

        this.joinClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);

        // After construction only 0x40 is pending, so the first pass of executeBindings() refreshes every slot
        // and attaches the listeners.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs 0x40, and every mask tested in executeBindings contains 0x40, so the
     * next pass rebuilds every view and re-attaches the listeners.
     */
    public void invalidateAll() {

        synchronized (this) {

            mDirtyFlags = 0x40L;

        }

        requestRebind();

    }

    /**
     * True while a change is pending that executeBindings() has not applied yet.
     */
    @Override

    public boolean hasPendingBindings() {

        synchronized (this) {

            return mDirtyFlags != 0;

        }

    }

    @Override

    public boolean setVariable(int variableId, @Nullable Object variable) {

        // Any id other than BR.viewModel returns false and changes nothing.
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

        // Moves slot 0's observer to the new model before the field is stored, so later
        // whole-object notifications from it reach onChangeViewModel.
        updateRegistration(0, viewModel);

        this.viewModel = viewModel;

        synchronized (this) {

            // 0x1 is in the avatar, name, join and visibility masks, so a new model refreshes all
            // data-driven views; it is not in 0x40, so listeners and fixed colors stay as they
            // are.
            mDirtyFlags |= 0x1L;

        }

        notifyPropertyChanged(BR.viewModel);

        super.requestRebind();

    }

    @Override

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // The slot number picks the handler; returning true asks the base class for a rebind,
        // false discards the notification.
        switch (localFieldId) {

            case 0:

                return onChangeViewModel((GroupItemViewModel) object, fieldId);

            case 1:

                return onChangeGroup((Group) object, fieldId);

        }

        return false;

    }

    private boolean onChangeViewModel(GroupItemViewModel ViewModel, int fieldId) {

        // Only field id 0, a change to the whole object, marks the model dirty; property-level
        // notifications from the model are ignored.
        if (fieldId == 0) {

            synchronized (this) {

                mDirtyFlags |= 0x1L;

            }

            return true;

        }

        return false;

    }

    private boolean onChangeGroup(Group Group, int fieldId) {

        // Each group property has its own bit, so a name change (0x8) fails the avatar mask 0x47
        // and refreshes only the name view through mask 0x4b.
        if (fieldId == 0) {

            synchronized (this) {

                mDirtyFlags |= 0x2L;

            }

            return true;

        } else if (fieldId == BR.images) {

            synchronized (this) {

                mDirtyFlags |= 0x4L;

            }

            return true;

        } else if (fieldId == BR.name) {

            synchronized (this) {

                mDirtyFlags |= 0x8L;

            }

            return true;

        } else if (fieldId == BR.isMember) {

            synchronized (this) {

                mDirtyFlags |= 0x10L;

            }

            return true;

        } else if (fieldId == BR.type) {

            synchronized (this) {

                mDirtyFlags |= 0x20L;

            }

            return true;

        }

        return false;

    }

    @Override

    protected void executeBindings() {

        long dirtyFlags = 0;

        synchronized (this) {

            // Reading and clearing in one locked step means a change that arrives during this pass
            // sets fresh bits and is applied on the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;

            mDirtyFlags = 0;

        }

        int viewModelItemHeight = 0;

        GroupItemViewModel viewModel = this.viewModel;

        String groupImages = null;

        int groupIsMember = 0;

        boolean JavaStatements = false;

        android.graphics.drawable.Drawable JavaStatementsJoinButtonAndroidDrawableShapeJoinGroupCheckedBgJavaStatementsJoinButtonAndroidDrawableShapeJoinGroupBg = null;

        int viewVISIBLEViewGONE = 0;

        String JavaStatementsJoinButtonAndroidStringTextHasJoinJavaStatementsJoinButtonAndroidStringTextJoinGroup = null;

        int groupType = 0;

        String groupName = null;

        Group group = null;

        if ((dirtyFlags & 0x7fL) != 0) {

            if (viewModel != null) {

                group = viewModel.group;

            }

            // Re-registering on every pass points slot 1 at whatever group the model holds now, so
            // swapping the group object keeps change tracking correct.
            updateRegistration(1, group);

            // Item height and images share mask 0x47 because both feed the single avatar call
            // below.
            if ((dirtyFlags & 0x47L) != 0) {

                if (viewModel != null) {

                    viewModelItemHeight = viewModel.getItemHeight();

                }

            }

            if ((dirtyFlags & 0x47L) != 0) {

                if (group != null) {

                    groupImages = group.getImages();

                }

            }

            if ((dirtyFlags & 0x4bL) != 0) {

                if (group != null) {

                    groupName = group.getName();

                }

            }

            if ((dirtyFlags & 0x53L) != 0) {

                if (group != null) {

                    groupIsMember = group.getIsMember();

                }

                // Only isMember == 1 picks the joined text and checked background; any other
                // value, including 0 when group is null, gives the join text and plain background.
                JavaStatements = (groupIsMember) == (1);

                if ((dirtyFlags & 0x53L) != 0) {

                    if (JavaStatements) {

                        dirtyFlags |= 0x100L;

                        dirtyFlags |= 0x1000L;

                    } else {

                        dirtyFlags |= 0x80L;

                        dirtyFlags |= 0x800L;

                    }

                }

                if (JavaStatements) {

                    JavaStatementsJoinButtonAndroidStringTextHasJoinJavaStatementsJoinButtonAndroidStringTextJoinGroup = joinButton.getResources().getString(R.string.text_has_join);

                } else {

                    JavaStatementsJoinButtonAndroidStringTextHasJoinJavaStatementsJoinButtonAndroidStringTextJoinGroup = joinButton.getResources().getString(R.string.text_join_group);

                }

                JavaStatementsJoinButtonAndroidDrawableShapeJoinGroupCheckedBgJavaStatementsJoinButtonAndroidDrawableShapeJoinGroupBg = (JavaStatements) ? getDrawableFromResource(joinButton, R.drawable.shape_join_group_checked_bg) : getDrawableFromResource(joinButton, R.drawable.shape_join_group_bg);

            }

            if ((dirtyFlags & 0x63L) != 0) {

                if (group != null) {

                    groupType = group.getType();

                }

                // Only type 3 shows the join button: type 3 gives 0 (VISIBLE), while type 1, or
                // type 0 from a null group, gives 8 (GONE).
                JavaStatements = (groupType) == (3);

                if ((dirtyFlags & 0x63L) != 0) {

                    if (JavaStatements) {

                        dirtyFlags |= 0x400L;

                    } else {

                        dirtyFlags |= 0x200L;

                    }

                }

                viewVISIBLEViewGONE = (JavaStatements) ? 0 : 8;

            }

        }

        // 0x40 is set only by invalidateAll, so the listeners and fixed text colors are applied
        // after construction or an explicit invalidate, never on ordinary data changes.
        if ((dirtyFlags & 0x40L) != 0) {

            this.cardView.setOnClickListener(cardClickListener);

            this.nameView.setTextColor(0xFF333333);

            this.joinButton.setOnClickListener(joinClickListener);

            this.joinButton.setTextColor(0xFF999999);

        }

        if ((dirtyFlags & 0x47L) != 0) {

            // Height is passed as both width and height, so the avatar is square; with a null
            // model both are 0 and groupImages stays null.
            ImageBindingAdapters.setImageSized(this.avatarView, groupImages, viewModelItemHeight, viewModelItemHeight);

        }

        if ((dirtyFlags & 0x4bL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, groupName);

        }

        if ((dirtyFlags & 0x53L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.joinButton, JavaStatementsJoinButtonAndroidDrawableShapeJoinGroupCheckedBgJavaStatementsJoinButtonAndroidDrawableShapeJoinGroupBg);

            android.databinding.adapters.TextViewBindingAdapter.setText(this.joinButton, JavaStatementsJoinButtonAndroidStringTextHasJoinJavaStatementsJoinButtonAndroidStringTextJoinGroup);

        }

        if ((dirtyFlags & 0x63L) != 0) {

            this.joinButton.setVisibility(viewVISIBLEViewGONE);

        }

    }

    @Override

    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {

        // Both cases read the model at click time and do nothing while it is null.
        switch (sourceId) {

            case 1: {

                GroupItemViewModel viewModel = this.viewModel;

                boolean viewModelNotNull = (viewModel != null);

                if (viewModelNotNull) {

                    viewModel.openGroup();

                }

                break;

            }

            case 2: {

                GroupItemViewModel viewModel = this.viewModel;

                boolean viewModelNotNull = (viewModel != null);

                if (viewModelNotNull) {

                    viewModel.joinGroup();

                }

                break;

            }

        }

    }

    @NonNull

    public static GroupHorizontalItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {

        // A view with no tag also fails the equals check and throws.
        final Object tag = view.getTag();

        if (!"layout/group_horizonal_item_0".equals(tag)) {

            throw new RuntimeException("view tag isn't correct on view:" + tag);

        }

        return new GroupHorizontalItemBinding(bindingComponent, view);

    }

}
