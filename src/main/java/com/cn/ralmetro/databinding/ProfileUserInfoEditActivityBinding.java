/*
 * Binds a User and a UserEditViewModel to a profile-editing screen. The user supplies the avatar,
 * nickname, sex label, birthday, signature and the visibility of the birthday arrow, and the view
 * model receives the screen's clicks. Setters and observed property changes each OR their own bit
 * into mDirtyFlags and request a rebind. executeBindings snapshots and clears the bits, then
 * re-reads only the user getters whose own bit, the whole-user bit or the full-invalidation bit is
 * set. Five nested listener classes each hold the view model and forward a click to one of its
 * handlers; they are created lazily and re-pointed when the presenter changes.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.ralmetro.UserEditViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import image2.ImageBindingAdapters;
import model.User;

public class ProfileUserInfoEditActivityBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the layouts identified by id to view indexes 19 to 22, so mapBindings can find them by
     * id rather than by tag. The static block at the end of the class fills this map.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    private static SparseIntArray createViews() {
        SparseIntArray viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.name_layout, 19);
        viewsWithIds.put(R.id.sex_layout, 20);
        viewsWithIds.put(R.id.birthday_layout, 21);
        viewsWithIds.put(R.id.signature_layout, 22);
        return viewsWithIds;
    }

    @NonNull
    public final SimpleDraweeView avatarView;
    @NonNull
    public final ImageView arrowView;
    @Nullable
    private User user;
    @NonNull
    public final TextView birthdayText;
    @Nullable
    private UserEditViewModel presenter;
    /**
     * These listener instances are created the first time a non-null presenter is bound and are
     * reused on later rebinds; only the presenter inside them changes.
     */
    private ProfileUserInfoEditActivityBinding.BirthdayClickListener birthdayListener;
    private ProfileUserInfoEditActivityBinding.NameClickListener nameListener;
    private ProfileUserInfoEditActivityBinding.SexClickListener sexListener;
    private ProfileUserInfoEditActivityBinding.SignatureClickListener signatureListener;
    private ProfileUserInfoEditActivityBinding.ActionClickListener actionListener;
    /**
     * Bit layout: 1 whole user, 2 presenter, 4 userType, 8 avatar, 16 nickname, 32 sex, 64
     * birthday, 128 signature and 256 full invalidation. The initial -1 marks everything as
     * pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView nameLabel;
    @NonNull
    private final TextView sexLabel;
    @NonNull
    private final TextView birthdayLabel;
    @NonNull
    private final TextView saveButton;
    @NonNull
    private final ImageView nameArrow;
    @NonNull
    private final TextView signatureLabel;
    @NonNull
    public final LinearLayout nameLayout;
    @NonNull
    public final EditText nameEdit;
    @NonNull
    public final TextView sexText;
    @NonNull
    public final LinearLayout sexLayout;
    @NonNull
    public final EditText signatureEdit;
    @NonNull
    public final LinearLayout signatureLayout;
    @NonNull
    public final TextView submitButton;
    @NonNull
    public final View nameDivider;
    @NonNull
    public final TextView birthdayArrow;
    @NonNull
    public final View sexDivider;
    @NonNull
    public final LinearLayout birthdayLayout;
    @NonNull
    public final View birthdayDivider;
    @NonNull
    public final View signatureDivider;

    public ProfileUserInfoEditActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 2);
        // There are 23 views in all. Indexes 0 to 18 are located through layout tags and 19 to 22
        // through the id map built by createViews.
        Object[] bindings = mapBindings(bindingComponent, view, 23, sIncludes, sViewsWithIds);
        this.avatarView = (SimpleDraweeView) bindings[5];
        this.avatarView.setTag(null);
        this.arrowView = (ImageView) bindings[2];
        this.arrowView.setTag(null);
        this.birthdayText = (TextView) bindings[14];
        this.birthdayText.setTag(null);
        // The id-mapped layouts at indexes 19 to 22 get no setTag(null) call, unlike the tagged
        // views.
        this.birthdayLayout = (LinearLayout) bindings[21];
        this.nameDivider = (View) bindings[9];
        this.nameDivider.setTag(null);
        this.sexDivider = (View) bindings[18];
        this.sexDivider.setTag(null);
        this.birthdayDivider = (View) bindings[12];
        this.birthdayDivider.setTag(null);
        this.signatureDivider = (View) bindings[15];
        this.signatureDivider.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameLabel = (TextView) bindings[10];
        this.nameLabel.setTag(null);
        this.sexLabel = (TextView) bindings[13];
        this.sexLabel.setTag(null);
        this.birthdayLabel = (TextView) bindings[16];
        this.birthdayLabel.setTag(null);
        this.saveButton = (TextView) bindings[3];
        this.saveButton.setTag(null);
        this.nameArrow = (ImageView) bindings[6];
        this.nameArrow.setTag(null);
        this.signatureLabel = (TextView) bindings[7];
        this.signatureLabel.setTag(null);
        this.nameLayout = (LinearLayout) bindings[19];
        this.nameEdit = (EditText) bindings[8];
        this.nameEdit.setTag(null);
        this.sexText = (TextView) bindings[11];
        this.sexText.setTag(null);
        this.sexLayout = (LinearLayout) bindings[20];
        this.signatureEdit = (EditText) bindings[17];
        this.signatureEdit.setTag(null);
        this.signatureLayout = (LinearLayout) bindings[22];
        this.submitButton = (TextView) bindings[1];
        this.submitButton.setTag(null);
        this.birthdayArrow = (TextView) bindings[4];
        this.birthdayArrow.setTag(null);
        setRootTag(view);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 256 is part of every mask that executeBindings tests, so this one bit forces all
            // text, visibility, listeners and fixed colors to be refreshed.
            this.mDirtyFlags = 256L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if(BR.user == variableId) {
            this.setUser((User)variable);
        } else if(BR.presenter == variableId) {
            this.setPresenter((UserEditViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setUser(@Nullable User User) {
        // Slot 0 now watches the new user, so its property notifications reach onChangeUser.
        // Passing null stops the watching.
        this.updateRegistration(0, User);
        this.user = User;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    @Nullable
    public User getUser() {
        return this.user;
    }

    public void setPresenter(@Nullable UserEditViewModel Presenter) {
        // Slot 1 watches the presenter; onChangePresenter acts only on its whole-object
        // notification.
        this.updateRegistration(1, Presenter);
        this.presenter = Presenter;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                // Slot 0 is the user and slot 1 the presenter, matching the updateRegistration
                // calls in the two setters.
                return this.onChangeUser((User)object, fieldId);
            case 1:
                return this.onChangePresenter((UserEditViewModel)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeUser(User User, int fieldId) {
        // Field id 0 means the whole user changed and sets bit 1. Each named property sets only
        // its own bit, so only the matching view is refreshed. For example, a nickname change sets
        // 16, and only the 273 mask (256 | 16 | 1) passes.
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else if(fieldId == BR.userType) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else if(fieldId == BR.avatar) {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
            }

            return true;
        } else if(fieldId == BR.nickname) {
            synchronized(this) {
                this.mDirtyFlags |= 16L;
            }

            return true;
        } else if(fieldId == BR.sex) {
            synchronized(this) {
                this.mDirtyFlags |= 32L;
            }

            return true;
        } else if(fieldId == BR.birthday) {
            synchronized(this) {
                this.mDirtyFlags |= 64L;
            }

            return true;
        } else if(fieldId == BR.signature) {
            synchronized(this) {
                this.mDirtyFlags |= 128L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangePresenter(UserEditViewModel Presenter, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        boolean UserSex = false;
        String UserSignature = null;
        String UserNickname = null;
        Integer UserUserType = null;
        boolean UserUserTypeGetValueBoolean1 = false;
        int UserUserTypeBirthdayArrowVisibleGONE = 0;
        String UserAvatar = null;
        String UserBirthday = null;
        User User = this.user;
        UserEditViewModel Presenter = this.presenter;
        String UserSexBoolean1JavaLangObjectBoolean1UserSexBoolean1TextVie = null;
        // 509 is every user-related bit (1 and 4 through 256) without the presenter bit 2. A
        // presenter-only change therefore skips all user getters.
        if((509L & dirtyFlags) != 0L) {
            // 321 is 256 | 64 | 1, so the birthday is re-read on a full invalidation, a new user
            // or a birthday change. A null user leaves it null, which clears the text.
            if((321L & dirtyFlags) != 0L && User != null) {
                UserBirthday = User.getBirthday();
            }

            if((261L & dirtyFlags) != 0L) {
                UserUserType = User != null ? User.getUserType() : null;
                // safeUnbox turns a null userType into 0, so a missing user or type counts as not
                // equal to 1.
                UserUserTypeGetValueBoolean1 = DynamicUtil.safeUnbox(UserUserType) == 1;
                if((261L & dirtyFlags) != 0L) {
                    if(UserUserTypeGetValueBoolean1) {
                        dirtyFlags |= 1024L;
                    } else {
                        dirtyFlags |= 512L;
                    }
                }

                // userType 1 shows the birthday arrow (VISIBLE, 0). Any other value, e.g. 2 or
                // null, hides it (GONE, 8).
                UserUserTypeBirthdayArrowVisibleGONE = UserUserTypeGetValueBoolean1?0:8;
            }

            if((385L & dirtyFlags) != 0L && User != null) {
                UserSignature = User.getSignature();
            }

            if((265L & dirtyFlags) != 0L && User != null) {
                UserAvatar = User.getAvatar();
            }

            if((273L & dirtyFlags) != 0L && User != null) {
                UserNickname = User.getNickname();
            }

            if((289L & dirtyFlags) != 0L) {
                // A null user is treated as sex 0 and gets the girl string; only 1 selects the boy
                // string.
                UserSex = (User != null ? User.getSex() : 0) == 1;

                if((289L & dirtyFlags) != 0L) {
                    if(UserSex) {
                        dirtyFlags |= 4096L;
                    } else {
                        dirtyFlags |= 2048L;
                    }
                }

                // The label text is looked up in the sexText view's own resources.
                UserSexBoolean1JavaLangObjectBoolean1UserSexBoolean1TextVie = UserSex?this.sexText.getResources().getString(R.string.boy):this.sexText.getResources().getString(R.string.girl);
            }
        }

        ProfileUserInfoEditActivityBinding.ActionClickListener nameListener1 = null;
        ProfileUserInfoEditActivityBinding.BirthdayClickListener sexListener1 = null;
        ProfileUserInfoEditActivityBinding.SexClickListener signatureListener1 = null;
        ProfileUserInfoEditActivityBinding.SignatureClickListener actionListener1 = null;
        ProfileUserInfoEditActivityBinding.NameClickListener NameListenerSetPresenterPresenterAvatarA = null;
        // 258 is 256 | 2, so listeners are re-pointed only on a full invalidation or a presenter
        // change. With a null presenter this block is skipped and every local stays null.
        if((258L & dirtyFlags) != 0L && Presenter != null) {
            if(this.actionListener == null) {
                this.actionListener = new ProfileUserInfoEditActivityBinding.ActionClickListener();
            }
            // This local receives the ActionClickListener, which forwards to onBackClick; it ends
            // up on arrowView.
            nameListener1 = this.actionListener.setPresenter(Presenter);
            if(this.birthdayListener == null) {
                this.birthdayListener = new ProfileUserInfoEditActivityBinding.BirthdayClickListener();
            }
            // This local receives the BirthdayClickListener, which calls onSubmitClick; it is
            // installed on saveButton.
            sexListener1 = this.birthdayListener.setPresenter(Presenter);
            if(this.sexListener == null) {
                this.sexListener = new ProfileUserInfoEditActivityBinding.SexClickListener();
            }
            // This local receives the SexClickListener, which calls onSexClick; it is installed on
            // sexText.
            signatureListener1 = this.sexListener.setPresenter(Presenter);
            if(this.signatureListener == null) {
                this.signatureListener = new ProfileUserInfoEditActivityBinding.SignatureClickListener();
            }
            // This local receives the SignatureClickListener, which calls onBirthdayClick; it is
            // installed on birthdayText.
            actionListener1 = this.signatureListener.setPresenter(Presenter);
            if(this.nameListener == null) {
                this.nameListener = new ProfileUserInfoEditActivityBinding.NameClickListener();
            }
            // The NameClickListener calls onAvatarClick and is shared by avatarView and nameArrow.
            NameListenerSetPresenterPresenterAvatarA = this.nameListener.setPresenter(Presenter);
        }

        // This also runs when the presenter is null. Each view then receives a null listener,
        // which removes its previous click handler.
        if((258L & dirtyFlags) != 0L) {
            this.avatarView.setOnClickListener(NameListenerSetPresenterPresenterAvatarA);
            this.arrowView.setOnClickListener(nameListener1);
            this.birthdayText.setOnClickListener(actionListener1);
            this.saveButton.setOnClickListener(sexListener1);
            this.nameArrow.setOnClickListener(NameListenerSetPresenterPresenterAvatarA);
            this.sexText.setOnClickListener(signatureListener1);
        }

        // 265 is 256 | 8 | 1, covering an avatar change, a new user or a full invalidation.
        if((265L & dirtyFlags) != 0L) {
            ImageBindingAdapters.setAvatarImageUri(this.avatarView, UserAvatar);
        }

        if((321L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.birthdayText, UserBirthday);
        }

        // These fixed colors depend on no variable, so only the full-invalidation bit applies
        // them, as on the first bind.
        if((256L & dirtyFlags) != 0L) {
            this.birthdayText.setTextColor(-6710887);
            ViewBindingAdapter.setBackground(this.nameDivider, Converters.convertColorToDrawable(-1644826));
            ViewBindingAdapter.setBackground(this.sexDivider, Converters.convertColorToDrawable(-1644826));
            ViewBindingAdapter.setBackground(this.birthdayDivider, Converters.convertColorToDrawable(-1644826));
            ViewBindingAdapter.setBackground(this.signatureDivider, Converters.convertColorToDrawable(-1644826));
            ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(-1));
            this.nameLabel.setTextColor(-13421773);
            this.sexLabel.setTextColor(-13421773);
            this.birthdayLabel.setTextColor(-13421773);
            this.saveButton.setTextColor(-1);
            this.signatureLabel.setTextColor(-13421773);
            this.nameEdit.setTextColor(-6710887);
            this.sexText.setTextColor(-6710887);
            this.signatureEdit.setTextColor(-6710887);
            ViewBindingAdapter.setBackground(this.submitButton, Converters.convertColorToDrawable(-174745));
            this.submitButton.setTextColor(-1);
        }

        // 273 is 256 | 16 | 1; the nickname is written into the editable name field.
        if((273L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.nameEdit, UserNickname);
        }

        // 289 is 256 | 32 | 1; the text is the resolved boy or girl string computed above.
        if((289L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.sexText, UserSexBoolean1JavaLangObjectBoolean1UserSexBoolean1TextVie);
        }

        // 385 is 256 | 128 | 1; the signature is written into the editable signature field.
        if((385L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.signatureEdit, UserSignature);
        }

        // 261 is 256 | 4 | 1, covering a userType change or a new user.
        if((261L & dirtyFlags) != 0L) {
            this.birthdayArrow.setVisibility(UserUserTypeBirthdayArrowVisibleGONE);
        }

    }

    @NonNull
    public static ProfileUserInfoEditActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag throws a RuntimeException.
        if(!"layout/profile_user_info_edit_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ProfileUserInfoEditActivityBinding(bindingComponent, view);
        }
    }

    static {
        // Runs when the class loads, before any constructor passes sViewsWithIds to mapBindings.
        sViewsWithIds = createViews();
    }

    /**
     * Forwards a click to the presenter's onAvatarClick. Its setPresenter returns this only for a
     * non-null presenter, so a listener is installed only when it has a presenter to call.
     */
    public static class NameClickListener implements View.OnClickListener {

        private UserEditViewModel presenter;


        public ProfileUserInfoEditActivityBinding.NameClickListener setPresenter(UserEditViewModel presenter) {
            this.presenter = presenter;
            return presenter == null?null:this;
        }

        @Override
        public void onClick(View arg0) {
            this.presenter.onAvatarClick(arg0);
        }
    }

    /**
     * Forwards a click to the presenter's onBirthdayClick. Its setPresenter returns null for a
     * null presenter, so no listener is installed without one.
     */
    public static class SignatureClickListener implements View.OnClickListener {

        private UserEditViewModel presenter;

        public ProfileUserInfoEditActivityBinding.SignatureClickListener setPresenter(UserEditViewModel presenter) {
            this.presenter = presenter;
            return presenter == null?null:this;
        }

        @Override
        public void onClick(View arg0) {
            this.presenter.onBirthdayClick(arg0);
        }
    }

    /**
     * Forwards a click to the presenter's onSexClick, and is returned by setPresenter only when
     * the presenter is non-null.
     */
    public static class SexClickListener implements View.OnClickListener {

        private UserEditViewModel presenter;

        public ProfileUserInfoEditActivityBinding.SexClickListener setPresenter(UserEditViewModel presenter) {
            this.presenter = presenter;
            return presenter == null?null:this;
        }

        @Override
        public void onClick(View arg0) {
            this.presenter.onSexClick(arg0);
        }
    }

    /**
     * Forwards a click to the presenter's onSubmitClick, and is returned by setPresenter only when
     * the presenter is non-null.
     */
    public static class BirthdayClickListener implements View.OnClickListener {

        private UserEditViewModel presenter;

        public ProfileUserInfoEditActivityBinding.BirthdayClickListener setPresenter(UserEditViewModel presenter) {
            this.presenter = presenter;
            return presenter == null?null:this;
        }

        @Override
        public void onClick(View arg0) {
            this.presenter.onSubmitClick(arg0);
        }
    }

    /**
     * Forwards a click to the presenter's onBackClick, and is returned by setPresenter only when
     * the presenter is non-null.
     */
    public static class ActionClickListener implements View.OnClickListener {

        private UserEditViewModel presenter;

        public ProfileUserInfoEditActivityBinding.ActionClickListener setPresenter(UserEditViewModel presenter) {
            this.presenter = presenter;
            return presenter == null?null:this;
        }

        @Override
        public void onClick(View arg0) {
            this.presenter.onBackClick(arg0);
        }
    }
}
