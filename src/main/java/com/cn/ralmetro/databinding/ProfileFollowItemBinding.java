/*
 * Binds one row of a follow list to a FollowItemViewModel. The constructor maps seven views from
 * the inflated layout. After that, setViewModel and the observables it watches set bits in
 * mDirtyFlags, and executeBindings reads and clears those bits so that it pushes only the affected
 * values into the views. Four observable slots are tracked: 0 for isSelf, 1 for user, 2 for
 * isConcerned and 3 for the view model itself, and onFieldChange sends each change to a handler
 * that sets that slot's bit. Bit 0x200 stands for a full rebind and is part of every mask. Clicks
 * on the container and the follow button reach the view model through two cached listener classes.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.ralmetro.FollowItemViewModel;
import com.cn.zenvenia.R;
import com.facebook.drawee.view.SimpleDraweeView;

import image2.ImageBindingAdapters;
import model.User;

public class ProfileFollowItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final SimpleDraweeView avatar;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final TextView followButton;
    @NonNull
    public final TextView nicknameText;
    /**
     * Read once at the start of executeBindings into a local, so one pass works with a single
     * model even if setViewModel runs meanwhile.
     */
    @Nullable
    private FollowItemViewModel viewModel;
    /**
     * Created on first use and reused on every later rebind; each rebind only points them at the
     * current model.
     */
    private FollowClickListenerA followClickListenerA;
    private FollowClickListenerB followClickListenerB;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ImageView badgeIcon;
    @NonNull
    private final TextView signatureText;

    /**
     * Starts at -1 (all bits) until the constructor's invalidateAll sets it to 0x200. Bits 0x1 to
     * 0x100 record which source changed; bits 0x400 and above are set only on the local copy
     * inside executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ProfileFollowItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 reserves four observable slots, matching cases 0 to 3 in onFieldChange.
        super(bindingComponent, root, 4);
        // Collects 7 views by the index in their layout tags; both lookup tables are null, so only
        // tagged views are gathered, with the root at index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.avatar = (SimpleDraweeView) bindings[2];
        // Each view's tag is cleared once it is mapped, so the layout's binding marker does not
        // stay on it.
        this.avatar.setTag(null);
        this.container = (FrameLayout) bindings[1];
        this.container.setTag(null);
        this.followButton = (TextView) bindings[6];
        this.followButton.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.badgeIcon = (ImageView) bindings[3];
        this.badgeIcon.setTag(null);
        this.signatureText = (TextView) bindings[5];
        this.signatureText.setTag(null);
        this.nicknameText = (TextView) bindings[4];
        this.nicknameText.setTag(null);

        // Tags the root with this binding, then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x200 alone already matches every mask in
            // executeBindings and other pending bits would add nothing.
            mDirtyFlags = 512L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any change bit is still waiting for executeBindings to consume it.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.viewModel is accepted; any other id returns false, which tells the caller this
        // layout has no such variable.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((FollowItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable FollowItemViewModel viewModel) {
        // Moves slot 3 to the new model before the field is replaced, so the model's own change
        // events reach onChangeViewModel.
        updateRegistration(3, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x8 appears in every mask that reads from the model, so a new model refreshes
            // all bound values and both listeners; only the fixed text colour step is left out.
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration; an unknown slot reports no
        // change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelVisible((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeViewModelUser((User) object, fieldId);
            case 2:
                return onChangeViewModelFollowed((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeViewModel((FollowItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelVisible(ObservableBoolean ViewModelVisible, int fieldId) {
        // fieldId 0 means the whole observable changed; only then is the isSelf bit 0x1 set.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelUser(User ViewModelUser, int fieldId) {
        // A whole-object change sets 0x2, which is in every user-derived mask. A single property
        // sets only its own bit: a nickname change (0x80) matches only 0x28a among the view steps,
        // so it updates the nickname text and leaves the avatar and badge alone.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == BR.avatar) {
            // avatar
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == BR.userType) {
            // user type
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == BR.sex) {
            // sex
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == BR.nickname) {
            // nickname
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == BR.signature) {
            // signature
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelFollowed(ObservableBoolean ViewModelFollowed, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(FollowItemViewModel ViewModel, int fieldId) {
        // A whole-object change of the model sets the same bit 0x8 that setViewModel sets.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies the flags and clears them under the lock, so changes that arrive while the
            // views are being updated set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        int userIsWriter = 0;
        ObservableBoolean viewModelIsSelf = null;
        Drawable userSexDrawable = null;
        FollowClickListenerA concernClickListener = null;
        String userAvatar = null;
        int followButtonVisibility = 0;
        int userType = 0;
        String userNickname = null;
        String followButtonText = null;
        String userSignature = null;
        FollowClickListenerB avatarClickListener = null;
        FollowItemViewModel viewModel = this.viewModel;
        Drawable followButtonBackground;
        // 0x3ff covers the ten tracked bits. If none is set, every later mask also fails, because
        // each needs one of these bits or a bit that is set only inside this block, so no view is
        // touched.
        if ((dirtyFlags & 0x3ffL) != 0L) {
            // 0x209 means a full rebind, a new model or an isSelf change.
            if ((dirtyFlags & 0x209L) != 0L) {
                if (viewModel != null) {
                    viewModelIsSelf = viewModel.isSelf;
                }
                // Points slot 0 at the current isSelf observable, so later flips of it call
                // onChangeViewModelVisible.
                updateRegistration(0, viewModelIsSelf);
                boolean isSelf;
                // A missing model or observable reads as false, which leaves the follow button
                // visible.
                if (viewModelIsSelf != null) {
                    isSelf = viewModelIsSelf.get();
                } else {
                    isSelf = false;
                }
                if ((dirtyFlags & 0x209L) != 0L) {
                    if (isSelf) {
                        // Bits from 0x400 upward only record which branch was taken; they live on
                        // the local copy and are not written back to mDirtyFlags.
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                // isSelf true removes the follow button with GONE, so it takes no space; false
                // shows it.
                followButtonVisibility = isSelf ? View.GONE : View.VISIBLE;
            }
            // Listeners are rebuilt only on a full rebind or a new model. With a null model both
            // locals stay null, so the click listeners on the views are cleared further down.
            if ((dirtyFlags & 0x208L) != 0L && viewModel != null) {
                if (followClickListenerA == null) {
                    followClickListenerA = new FollowClickListenerA();
                }
                concernClickListener = followClickListenerA.setViewModel(viewModel);
                if (followClickListenerB == null) {
                    followClickListenerB = new FollowClickListenerB();
                }
                avatarClickListener = followClickListenerB.setViewModel(viewModel);
            }
            if ((dirtyFlags & 0x3faL) != 0L) {
                User viewModelUser;
                if (viewModel != null) {
                    viewModelUser = viewModel.user;
                } else {
                    viewModelUser = null;
                }
                // Slot 1 follows the user object; its property changes reach onChangeViewModelUser
                // with the property's BR id.
                updateRegistration(1, viewModelUser);
                if ((dirtyFlags & 0x24aL) != 0L) {
                    // A null user counts as sex 0, so the comparison with 1 fails and the girl
                    // icon is chosen; sex 1 picks the boy icon.
                    boolean userSexValueGet = (viewModelUser != null ? viewModelUser.getSex() : 0) == 1;
                    if ((dirtyFlags & 0x24aL) != 0L) {
                        if (userSexValueGet) {
                            dirtyFlags |= 0x2000L;
                        } else {
                            dirtyFlags |= 0x1000L;
                        }
                    }
                    userSexDrawable = userSexValueGet ? getDrawableFromResource(nicknameText, R.drawable.icon_boy) : getDrawableFromResource(nicknameText, R.drawable.icon_girl);
                }
                if ((dirtyFlags & 0x22aL) != 0L) {
                    // safeUnbox turns a null userType into 0, so a missing user or type counts as
                    // neither writer nor official.
                    userType = DynamicUtil.safeUnbox(viewModelUser != null ? viewModelUser.getUserType() : null);
                    if (userType == 1) {
                        userIsWriter = 1;
                    } else {
                        userIsWriter = 0;
                    }
                    if ((dirtyFlags & 0x22aL) != 0L) {
                        // The writer branch sets 0x800 and 0x2000000; the other branch sets 0x400
                        // and 0x1000000, and 0x1000000 is what lets the official-badge check below
                        // run.
                        if (userIsWriter != 0) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000000L;
                        } else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000000L;
                        }
                    }
                }
                if ((dirtyFlags & 0x21aL) != 0L && viewModelUser != null) {
                    userAvatar = viewModelUser.getAvatar();
                }
                // When the mask misses, the nickname local is null; the view step at the end uses
                // the same mask, so that null is never applied.
                if ((dirtyFlags & 0x28aL) != 0L && viewModelUser != null) {
                    userNickname = viewModelUser.getNickname();
                } else {
                    userNickname = null;
                }
                if ((dirtyFlags & 0x30aL) != 0L && viewModelUser != null) {
                    userSignature = viewModelUser.getSignature();
                } else {
                    userSignature = null;
                }
            } else {
                // No user-related bit is set, so the user values are reset; every user view step
                // needs one of these bits, so none of them runs.
                userSignature = null;
                userNickname = null;
                userType = 0;
                userAvatar = null;
                userSexDrawable = null;
                userIsWriter = 0;
            }
            // 0x20c means a full rebind, a new model or an isConcerned change.
            if ((dirtyFlags & 0x20cL) != 0L) {
                ObservableBoolean viewModelIsConcerned;
                if (viewModel != null) {
                    viewModelIsConcerned = viewModel.isConcerned;
                } else {
                    viewModelIsConcerned = null;
                }
                // Slot 2 tracks isConcerned. A null observable reads as not followed, which gives
                // the red background and follow text; true gives the grey background and followed
                // text.
                updateRegistration(2, viewModelIsConcerned);
                boolean viewModelFollowedGet;
                if (viewModelIsConcerned != null) {
                    viewModelFollowedGet = viewModelIsConcerned.get();
                } else {
                    viewModelFollowedGet = false;
                }
                if ((dirtyFlags & 0x20cL) != 0L) {
                    if (viewModelFollowedGet) {
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x400000L;
                    }
                }
                followButtonBackground = viewModelFollowedGet ? getDrawableFromResource(followButton, R.drawable.button_soild_grey_bg) :
                        getDrawableFromResource(followButton, R.drawable.button_soild_red_bg);
                followButtonText = viewModelFollowedGet ? followButton.getResources().getString(R.string.followed) :
                        followButton.getResources().getString(R.string.follow_ta);
            } else {
                followButtonBackground = null;
            }
        } else {
            // Nothing tracked changed; the locals are reset and no view step below matches.
            userType = 0;
            followButtonVisibility = 0;
            userAvatar = null;
            followButtonBackground = null;
            concernClickListener = null;
            userSexDrawable = null;
            userIsWriter = 0;
        }
        // the badge is shown for official users (type 2) and writers (type 1)
        int showBadge;
        Drawable badgeDrawable;
        // 0x1000000 is set above only for a user who is not a writer, so this check runs only when
        // userType is not 1; type 2 turns showBadge on.
        if ((dirtyFlags & 0x1000400L) != 0L) {
            if (userType == 2) {
                showBadge = 1;
            } else {
                showBadge = 0;
            }
            if ((dirtyFlags & 0x1000000L) != 0L) {
                if (showBadge != 0) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0x1000000L) != 0L) {
                badgeDrawable = showBadge != 0 ? getDrawableFromResource(badgeIcon, R.drawable.icon_official) : getDrawableFromResource(badgeIcon, R.drawable.icon_official);
            } else {
                badgeDrawable = null;
            }
        } else {
            badgeDrawable = null;
            showBadge = 0;
        }
        int badgeVisibility;
        // Writer status overrides the official check: it forces showBadge on and swaps in the
        // writer icon. Traced: type 1 gives the writer icon and VISIBLE, type 2 keeps the official
        // icon and VISIBLE, type 0 leaves showBadge at 0 and the badge GONE.
        if ((dirtyFlags & 0x22aL) != 0L) {
            if (userIsWriter != 0) {
                showBadge = 1;
            }
            if (userIsWriter != 0) {
                badgeDrawable = getDrawableFromResource(badgeIcon, R.drawable.icon_writer_corn);
            }
            if ((dirtyFlags & 0x22aL) != 0L) {
                if (showBadge != 0) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            badgeVisibility = showBadge != 0 ? View.VISIBLE : View.GONE;
        } else {
            badgeDrawable = null;
            badgeVisibility = 0;
        }
        // Runs when the user, its avatar, the model or a full rebind changed; a null avatar is
        // passed to setAvatarImageUri as it is.
        if ((dirtyFlags & 0x21aL) != 0L) {
            ImageBindingAdapters.setAvatarImageUri(this.avatar, userAvatar);
        }
        if ((dirtyFlags & 0x208L) != 0L) {
            this.container.setOnClickListener(avatarClickListener);
            this.followButton.setOnClickListener(concernClickListener);
        }
        if ((dirtyFlags & 0x20cL) != 0L) {
            ViewBindingAdapter.setBackground(followButton, followButtonBackground);
            TextViewBindingAdapter.setText(followButton, followButtonText);
        }
        // Only invalidateAll sets 0x200, so this fixed text colour is applied on full rebinds and
        // not on later updates.
        if ((dirtyFlags & 0x200L) != 0L) {
            followButton.setTextColor(-1);
        }
        if ((dirtyFlags & 0x209L) != 0L) {
            this.followButton.setVisibility(followButtonVisibility);
        }
        if ((dirtyFlags & 0x22aL) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(badgeIcon, badgeDrawable);
            badgeIcon.setVisibility(badgeVisibility);
        }
        if ((dirtyFlags & 0x30aL) != 0L) {
            TextViewBindingAdapter.setText(signatureText, userSignature);
        }
        // The sex icon is drawn at the right end of the nickname text.
        if ((dirtyFlags & 0x24aL) != 0L) {
            TextViewBindingAdapter.setDrawableRight(nicknameText, userSexDrawable);
        }
        if ((dirtyFlags & 0x28aL) != 0L) {
            TextViewBindingAdapter.setText(nicknameText, userNickname);
        }
    }

    @NonNull
    public static ProfileFollowItemBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The root must carry this layout's tag; otherwise a RuntimeException names the tag that
        // was found.
        if (!"layout/profile_follow_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileFollowItemBinding(component, view);
    }

    /**
     * Forwards follow-button clicks to onConcernClick. setViewModel returns this for a non-null
     * model and null otherwise, so a view gets a listener only when there is a model to call.
     */
    public static class FollowClickListenerA implements View.OnClickListener {
        private FollowItemViewModel viewModel;

        public FollowClickListenerA setViewModel(FollowItemViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // There is no null check here, because the listener is attached only after it received
            // a non-null model.
            this.viewModel.onConcernClick(arg0);
        }
    }

    /**
     * Same pattern as FollowClickListenerA, but wired to the container and calling onAvatarClick.
     */
    public static class FollowClickListenerB implements View.OnClickListener {
        private FollowItemViewModel viewModel;

        public FollowClickListenerB setViewModel(FollowItemViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onAvatarClick(arg0);
        }
    }
}
