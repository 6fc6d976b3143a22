/*
 * Renders one user row for a UserViewModel. The row has an avatar image, a nickname text and a
 * badge whose drawable and visibility depend on the user's type, and a click anywhere on it opens
 * the user's page. Observers sit on the user field (slot 0), the user it holds (slot 1) and the
 * view model (slot 2). Their handlers OR property-specific bits into mDirtyFlags, so
 * executeBindings can rewrite only the views affected. executeBindings takes and clears the flags
 * under the lock, re-registers slots 0 and 1 against the current objects, then applies avatar,
 * badge and nickname, each behind its own mask.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.daltelor.UserViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import image2.ImageBindingAdapters;

import model.User;

public class AuthorRelationUserItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * A view that carries an id rather than a binding tag is looked up by id. The avatar frame is
     * found this way at index 4, which is why its tag is not cleared below.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_avatar, 4);
    }
    @NonNull
    public final SimpleDraweeView avatarImage;
    @NonNull
    public final FrameLayout avatarFrame;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ImageView badgeImage;
    @NonNull
    private final TextView nicknameText;
    private UserViewModel viewModel;
    /**
     * Bits: 0x1 is the user field, 0x2 the user, 0x4 the view model, 0x8 userType, 0x10 avatar,
     * 0x20 nickname and 0x40 a full invalidation. Higher bits exist only on the local copy in
     * executeBindings, where they record which badge branch was taken.
     */
    private long mDirtyFlags = -1;
    private final View.OnClickListener rootClickCallback;

    public AuthorRelationUserItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.avatarImage = (SimpleDraweeView) bindings[1];
        this.avatarImage.setTag(null);
        this.avatarFrame = (FrameLayout) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.badgeImage = (ImageView) bindings[2];
        this.badgeImage.setTag(null);
        this.nicknameText = (TextView) bindings[3];
        this.nicknameText.setTag(null);
        setRootTag(root);
        // One callback object with source id 1 is created per binding, and it routes clicks to
        // _internalCallbackOnClick.
        this.rootClickCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is inside every mask used in executeBindings, so a full invalidation rewrites
            // all views and also attaches the click listener.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // binding id of the variable set by setViewModel
        if (BR.viewModel == variableId) {
            setViewModel((UserViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable UserViewModel viewModel) {
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUserField((android.databinding.ObservableField<User>) object, fieldId);
            case 1 :
                return onChangeUser((User) object, fieldId);
            case 2 :
                return onChangeViewModel((UserViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserField(
            android.databinding.ObservableField<User> UserField, int fieldId) {
        // field id 0 means that all properties changed
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.userType) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each user property sets its own bit so that only the views built from it rerun: avatar sets
     * 0x10, userType 0x8 and nickname 0x20. Id 0 means every property changed.
     */
    private boolean onChangeUser(User User, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.avatar) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.userType) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.nickname) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(UserViewModel ViewModel, int fieldId) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String userAvatar = null;
        ObservableField<User> userField = null;
        UserViewModel viewModel = this.viewModel;
        boolean userTypeIsWriter;
        String userNickname;
        int userType;

        // 0x7f covers every bit the handlers set, so any change first refreshes the user-field and
        // user registrations.
        if ((dirtyFlags & 0x7fL) != 0) {


            if (viewModel != null) {
                userField = viewModel.user;
            }
            updateRegistration(0, userField);


            User user = userField != null ? userField.get() : null;
            updateRegistration(1, user);

            // 0x57 combines invalidation, avatar, view model, user and field. A change to nickname
            // or type alone skips reading and writing the avatar.
            if ((dirtyFlags & 0x57L) != 0 && user != null) {
                userAvatar = user.getAvatar();
            }
            if ((dirtyFlags & 0x4fL) != 0) {
                // safeUnbox turns a null user or a null type into 0, which selects neither badge.
                userType = DynamicUtil.safeUnbox(user != null ? user.getUserType() : null);

                // user type 1 shows the writer badge
                userTypeIsWriter = userType == 1;
                // 0x4000 and 0x2000 record the writer or non-writer branch, so the official-badge
                // block below runs only for non-writers.
                if((dirtyFlags & 0x4fL) != 0) {
                    if(userTypeIsWriter) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x4000L;
                    } else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000L;
                    }
                }
            } else {
                userType = 0;
                userTypeIsWriter = false;
            }
            if ((dirtyFlags & 0x67L) != 0 && user != null) {
                userNickname = user.getNickname();
            } else {
                userNickname = null;
            }
        } else {
            userType = 0;
            userTypeIsWriter = false;
            userNickname = null;
        }
        boolean showBadge;
        Drawable badgeDrawable;
        // 0x2200 is set only by the non-writer branch above. This block is therefore skipped for
        // writers, and whenever the type mask did not fire.
        if ((dirtyFlags & 0x2200L) != 0) {
            // user type 2 shows the official badge
            showBadge = userType == 2;
            if((dirtyFlags & 0x2000L) != 0) {
                if(showBadge) {
                        dirtyFlags |= 0x1000L;
                } else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x2000L) != 0) {
                // For every non-writer type the drawable is the official icon; only type 2 also
                // makes the badge visible.
                badgeDrawable = showBadge ? getDrawableFromResource(badgeImage, R.drawable.icon_official) : getDrawableFromResource(badgeImage, R.drawable.icon_official);
            } else {
                badgeDrawable = null;
            }
        } else {
            badgeDrawable = null;
            showBadge = false;
        }
        int badgeVisibility;
        // Writer status overrides the official result. Example: type 1 gives the writer icon and
        // VISIBLE, type 2 the official icon and VISIBLE, and type 0 or a null type the official
        // icon and GONE.
        if ((dirtyFlags & 0x4fL) != 0) {
            if (userTypeIsWriter) {
                showBadge = true;
            }
            if (userTypeIsWriter) {
                badgeDrawable = getDrawableFromResource(badgeImage, R.drawable.icon_writer_corn);
            }
            if((dirtyFlags & 0x4fL) != 0) {
                if(showBadge) {
                        dirtyFlags |= 0x100L;
                } else {
                        dirtyFlags |= 0x80L;
                }
            }
            badgeVisibility = showBadge ? View.VISIBLE : View.GONE;
        } else {
            badgeDrawable = null;
            badgeVisibility = 0;
        }
        if ((dirtyFlags & 0x57L) != 0) {
            // Runs for avatar changes as well as for invalidation. A null avatar, from a missing
            // user, is passed straight to the adapter.
            ImageBindingAdapters.setAvatarImageUri(this.avatarImage, userAvatar);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Attached only on full invalidation, because the callback reads the view model at
            // click time and never needs rebinding.
            this.rootLayout.setOnClickListener(rootClickCallback);
        }
        if ((dirtyFlags & 0x4fL) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.badgeImage, badgeDrawable);
            this.badgeImage.setVisibility(badgeVisibility);
        }
        if ((dirtyFlags & 0x67L) != 0) {
            // The nickname is written only under the 0x67 bits, so a change to avatar or type
            // alone leaves the text untouched.
            TextViewBindingAdapter.setText(this.nicknameText, userNickname);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // localize variables for thread safety
        UserViewModel viewModel = this.viewModel;
        // The view model is read when the click happens. With no view model set, the click does
        // nothing.
        boolean viewModelNotNull = viewModel != null;
        if (viewModelNotNull) {

            viewModel.openUserPage();
        }
    }
    @NonNull
    public static AuthorRelationUserItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view whose root tag does not match this row layout, throwing with the tag it
        // found.
        if (!"layout/author_relation_user_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AuthorRelationUserItemBinding(bindingComponent, view);
    }

}
