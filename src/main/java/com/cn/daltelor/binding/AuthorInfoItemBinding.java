/*
 * Binds one author row to a UserViewModel: it shows the user's avatar, a badge chosen by user type
 * and the nickname, and calls openUserPage when the row is tapped. Observation uses three slots:
 * the view model, its user ObservableField and the User inside that field. Each change callback
 * sets a bit in mDirtyFlags. The next executeBindings pass takes and clears those bits under the
 * lock and refreshes only the views whose masks they touch. The user is read again through
 * viewModel.user.get() on every pass, so replacing either object is picked up.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.daltelor.UserViewModel;
import com.cn.zenvenia.R;
import com.facebook.drawee.view.SimpleDraweeView;

import image2.ImageBindingAdapters;
import model.User;

public class AuthorInfoItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 4 is filled by looking up R.id.fl_avatar. Slots 0 to 3 are found through the
        // layout's binding tags instead, which is why only those four views have their tag cleared
        // in the constructor.
        sViewsWithIds.put(R.id.fl_avatar, 4);
    }

    // views
    @NonNull
    public final SimpleDraweeView avatar;

    @NonNull
    private final ImageView badge;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final LinearLayout container;

    // variables
    @Nullable
    private UserViewModel viewModel;

    @NonNull
    private final TextView nickname;

    @Nullable
    private final android.view.View.OnClickListener callback;

    // runtime
    private long mDirtyFlags = -1;
    /**
     * Builds the view references from root and creates the click callback with id 1. It ends with
     * a full invalidation, so the first pass runs even before any view model is set and then shows
     * empty values.
     */
    public AuthorInfoItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 matches the local field ids 0, 1 and 2 handled in onFieldChange.
        super(bindingComponent, root, 3);
        // Five slots: the root container at 0, the avatar at 1, the badge at 2, the nickname at 3
        // and the frame at 4. A cast fails with ClassCastException if the layout's view types
        // differ.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.avatar = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.avatar.setTag(null);
        this.frame = (android.widget.FrameLayout) bindings[4];
        this.badge = (android.widget.ImageView) bindings[2];
        this.badge.setTag(null);
        this.nickname = (android.widget.TextView) bindings[3];
        this.nickname.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // listeners
        callback = new android.databinding.generated.callback.OnClickListener(this, 1);
        // runtime
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x40 is set, and every mask in executeBindings() includes it. A full invalidation
                // therefore refreshes every view, and it is the only thing that attaches the click
                // listener.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true from construction until a pass has cleared every bit, and again after
            // any change callback returns true.
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.viewModel must stay in step with the id notified in setViewModel. Any other id is reported as
        // not set.
        if (BR.viewModel == variableId) {
            // The cast throws ClassCastException if the value passed for this id is not a
            // UserViewModel. Null is accepted and clears the model.
            setViewModel((UserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable UserViewModel ViewModel) {
        // This moves the slot 2 listener from the previous view model to this one, so
        // onChangeViewModel only hears the current object.
        updateRegistration(2, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x4 lies in the avatar (0x57), badge (0x4f) and nickname (0x67) masks, so a new view
            // model redraws all three views.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow the updateRegistration calls: 0 is viewModel.user, 1 is the User it
        // holds and 2 is the view model itself. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeUserField((ObservableField<User>) object, fieldId);
            case 1 :
                return onChangeUser((User) object, fieldId);
            case 2 :
                return onChangeViewModel((UserViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserField(ObservableField<User> UserField, int fieldId) {
        // Field id 0 means the whole field changed. It sets 0x1, which sits in all three view
        // masks, whereas a userType notification sets only 0x8 and so refreshes just the badge.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.userType) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUser(User User, int fieldId) {
        // Each property maps to one bit: avatar 0x10, userType 0x8 and nickname 0x20. A
        // whole-object change sets 0x2, which refreshes every view. Any other field returns false
        // and sets nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.avatar) {
            // avatar
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.userType) {
            // userType
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.nickname) {
            // nickname
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(UserViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
                    return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under one lock means a change that arrives while this pass
        // runs sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<User> viewModelUser = null;
        User user = null;
        java.lang.String userAvatar = null;
        int userType = 0;
        boolean isWriter = false;
        boolean showBadge = false;
        java.lang.String userNickname = null;
        int badgeVisibility = 0;
        Drawable badgeDrawable = null;
        UserViewModel viewModel = this.viewModel;

        // 0x7f covers every input bit, so the user chain is re-read whenever anything changed. A
        // null view model or an empty field leaves user null, and every derived value keeps its
        // default.
        if ((dirtyFlags & 0x7fL) != 0) {



                if (viewModel != null) {
                    // read viewModel.user
                    viewModelUser = viewModel.user;
                }
                // Registering again on each pass switches observation when viewModel.user or its
                // User has been replaced, so later changes on the new objects reach onFieldChange.
                updateRegistration(0, viewModelUser);


                if (viewModelUser != null) {
                    // read viewModel.user.get()
                    user = viewModelUser.get();
                }
                updateRegistration(1, user);

            if ((dirtyFlags & 0x57L) != 0) {


                    if (user != null) {
                        // read viewModel.user.get().avatar
                        userAvatar = user.getAvatar();
                    }
            }
            // A null user or a null userType unboxes to 0, which counts as neither writer nor
            // official.
            if ((dirtyFlags & 0x4fL) != 0) {

                    // read viewModel.user.get().userType
                    userType = android.databinding.DynamicUtil.safeUnbox(user != null ? user.getUserType() : null);

                isWriter = userType == 1;
                // The branch bits 0x400 and 0x4000 (writer) or 0x200 and 0x2000 (not a writer)
                // only steer the badge steps below. They live in the local copy and never reach
                // mDirtyFlags.
                if((dirtyFlags & 0x4fL) != 0) {
                    if(isWriter) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000L;
                    }
                }
                }
            if ((dirtyFlags & 0x67L) != 0) {


                    if (user != null) {
                        // read viewModel.user.get().nickname
                        userNickname = user.getNickname();
                    }
            }
        }

        // This runs only for non-writers. Example: userType 2 gives showBadge true and the
        // official icon. userType 0 gives showBadge false, so the icon is set but the badge is
        // later hidden.
        if ((dirtyFlags & 0x2200L) != 0) {


                showBadge = userType == 2;
                if((dirtyFlags & 0x2000L) != 0) {
                    if(showBadge) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
            if((dirtyFlags & 0x2000L) != 0) {
                // not a writer: official badge
                badgeDrawable = showBadge ? getDrawableFromResource(badge, R.drawable.icon_official) : getDrawableFromResource(badge, R.drawable.icon_official);
            }
        }
        // For a writer (userType 1), showBadge is forced true and the writer icon replaces the
        // drawable. badgeVisibility is then VISIBLE when showBadge holds and GONE otherwise.
        if ((dirtyFlags & 0x4fL) != 0) {



                if(isWriter) {
                        showBadge = true;
                }
            if (isWriter) {
                badgeDrawable = getDrawableFromResource(badge, R.drawable.icon_writer_corn);
            }
                if(showBadge) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }

                badgeVisibility = showBadge ? View.VISIBLE : View.GONE;
        }

        // Each view is written only when its mask meets the dirty bits. A nickname-only change
        // (0x20) therefore leaves the avatar and badge untouched.
        if ((dirtyFlags & 0x57L) != 0) {
            ImageBindingAdapters.setAvatarImageUri(this.avatar, userAvatar);
        }
        if ((dirtyFlags & 0x4fL) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.badge, badgeDrawable);
                this.badge.setVisibility(badgeVisibility);
        }
        if ((dirtyFlags & 0x67L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nickname, userNickname);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            this.container.setOnClickListener(callback);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // The model is read when the tap happens. A tap before any model is set, or after it is
        // set to null, does nothing. sourceId is not checked, since callback id 1 is the only one
        // created.
        UserViewModel viewModel = this.viewModel;
        final boolean viewModelNotNull1 = viewModel != null;
        if (viewModelNotNull1) {
            viewModel.openUserPage();
        }
    }
    @NonNull
    public static AuthorInfoItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the author_info_item binding tag. Any other view, including one with
        // no tag, throws a RuntimeException before a binding is built.
        if (!"layout/author_info_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AuthorInfoItemBinding(bindingComponent, view);
    }
}
