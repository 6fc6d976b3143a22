/*
 * Binds a UserItemViewModel to a row with an avatar image, a nickname text and a divider. The
 * model's user supplies the avatar value and the nickname, and a click on the avatar calls the
 * model's openUserPage. Slot 1 observes the model and slot 0 observes the User it holds; slot 0 is
 * re-registered on each bind so that a newly held User is followed. Each source of change ORs its
 * own bit into dirtyFlags: 1 and 2 for the User and the model as a whole, 4 and 8 for two specific
 * User field ids, and 0x10 for a full invalidation. executeBindings then masks these bits so that
 * a change to one User field updates only the view that shows it.
 */
package com.cn.dradeto.binding;

import com.cn.dradeto.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.dradeto.detail.UserItemViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import image2.ImageBindingAdapters;
import model.User;

public class ImageLikeItemBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final RelativeLayout container;
    @NonNull
    private final TextView nickname;
    @NonNull
    public final SimpleDraweeView avatar;
    @NonNull
    private final View divider;
    // variables
    @Nullable
    private UserItemViewModel detail;
    // listeners
    @Nullable
    private final View.OnClickListener clickListener;
    // dirty flags; each bit marks a part of the layout that has to be bound again
    private long dirtyFlags = -1L;

    public ImageLikeItemBinding(@NonNull final DataBindingComponent bindingComponent,
            @NonNull View root) {
        super(bindingComponent, root, 2);
        // Four bound views are mapped: index 0 is the container, 1 the avatar, 2 the nickname and
        // 3 the divider.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.avatar = (SimpleDraweeView) bindings[1];
        this.avatar.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.nickname = (TextView) bindings[2];
        this.nickname.setTag(null);
        this.divider = (View) bindings[3];
        this.divider.setTag(null);
        setRootTag(root);
        // This is the only listener. The callback does not read its source id.
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 is the full-invalidation bit and is part of every mask tested in
            // executeBindings, so this one bit re-runs all bindings, including the fixed listener
            // and backgrounds.
            this.dirtyFlags = 0x10L;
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
        // BR.detail is the only variable id accepted. Any other id returns false.
        if (BR.detail == variableId) {
            setDetail((UserItemViewModel) variable);
        } else { variableSet = false; }
        return variableSet;
    }

    public void setDetail(@Nullable UserItemViewModel detail) {
        // Slot 1 follows the model, and only a field-id-0 change from it sets bit 2.
        updateRegistration(1, detail);
        this.detail = detail;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.detail);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 holds the User read from detail.user during the last bind.
                return onUserChanged((User) object, fieldId);
            case 1:
                return onDetailChanged((UserItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onUserChanged(User user, int fieldId) {
        // Field id 0 marks the whole User (bit 1). Ids 20 and 228 each mark a single field (bits 4
        // and 8), which lets executeBindings refresh just one view. Other ids return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    this.dirtyFlags |= 1L;
                }
                return true;
            }
            case 20: {
                synchronized(this) {
                    this.dirtyFlags |= 4L;
                }
                return true;
            }
            case 228: {
                synchronized(this) {
                    this.dirtyFlags |= 8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onDetailChanged(UserItemViewModel detail, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        User detailUser = null;
        java.lang.String detailUserNickname = null;
        UserItemViewModel detail = this.detail;
        java.lang.String detailUserAvatar = null;

        // 0x1f is the union of all five bits, so any change reads detail.user again.
        if ((dirtyFlags & 0x1fL) != 0) {

                    if (detail != null) {
                        // read detail.user
                        detailUser = detail.user;
                    }
                    // Re-registering here keeps slot 0 on the user the model holds now. If the
                    // model has swapped its user, the old one stops reporting and the new one
                    // starts.
                    updateRegistration(0, detailUser);

            // 0x1b leaves out bit 4. Example: a change with field id 228 sets bit 8; 8 & 0x1b is
            // 8, so the nickname is read, while 8 & 0x17 is 0, so the avatar is skipped.
            if (((dirtyFlags & 0x1bL) != 0)) {

                    if (detailUser != null) {
                        // read detail.user.nickname
                        detailUserNickname = detailUser.getNickname();
                    }
            }
            // 0x17 leaves out bit 8, so a change with field id 20 (bit 4) refreshes only the
            // avatar.
            if (((dirtyFlags & 0x17L) != 0)) {

                    if (detailUser != null) {
                        // read detail.user.avatar
                        detailUserAvatar = detailUser.getAvatar();
                    }
            }
        }
        // The listener and the backgrounds never depend on the model, so they are set only on a
        // full invalidation.
        if ((dirtyFlags & 0x10L) != 0) {

            this.avatar.setOnClickListener(this.clickListener);
            ViewBindingAdapter.setBackground(this.container, Converters.convertColorToDrawable(-1));
            ViewBindingAdapter.setBackground(this.divider, Converters.convertColorToDrawable(-1644826));
        }
        if ((dirtyFlags & 0x17L) != 0) {

            // With no model or no user, detailUserAvatar stays null and that null is what reaches
            // the adapter.
            ImageBindingAdapters.setAvatarImageUri(this.avatar, detailUserAvatar);
        }
        if ((dirtyFlags & 0x1bL) != 0) {

            TextViewBindingAdapter.setText(this.nickname, detailUserNickname);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // detail != null
        boolean detailJavaLangObjectNull = false;
        // detail
        UserItemViewModel detail = this.detail;


        // The model is read once into a local, so a click before any model is set is ignored.
        detailJavaLangObjectNull = (detail) != (null);
        if (detailJavaLangObjectNull) {

            detail.openUserPage();
        }
    }
    @NonNull
    public static ImageLikeItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // view tag isn't set on View falling back to a view.getTag() check
        if (!"layout/image_like_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ImageLikeItemBinding(bindingComponent, view);
    }
}
