/*
 * Binds a SecurityCenterViewModel to a 22-view security-center screen: its observable flags and
 * phone number become status texts, and clicks on the rows go back to view-model methods.
 * Observable changes reach onFieldChange, which sets a bit in the shared dirtyFlags mask under a
 * lock, and setViewModel and invalidateAll set bits too and request a rebind. executeBindings then
 * takes and clears the mask and recomputes only the values whose bits are set. It also
 * re-registers each observable it reads, so later changes are seen, and writes the results to the
 * views. The nested listener classes each hold the view model and forward one kind of click to it.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.ralmetro.SecurityCenterViewModel;

public class ProfileSecurityCenterBinding extends ViewDataBinding {
    /**
     * No included layouts and no id-only views, so mapBindings fills the view array from the bound
     * views alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;


    /**
     * Bits 0x1, 0x4, 0x8, 0x10 and 0x20 mark changes in the observables held in slots 0, 2, 3, 4
     * and 5. 0x2 marks the view model itself and 0x40 a full refresh. executeBindings adds higher
     * branch bits only to its local copy. The starting value of -1 is replaced by invalidateAll at
     * the end of the constructor.
     */
    private long dirtyFlags = -1L;
    @Nullable
    private SecurityCenterViewModel viewModel;

    @NonNull
    public final ImageView avatarView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView emailActionView;

    @NonNull
    public final TextView phoneActionView;

    @NonNull
    public final TextView wechatActionView;

    @NonNull
    public final TextView changeActionView;

    @NonNull
    public final View dividerOne;

    @NonNull
    public final View dividerTwo;

    @NonNull
    public final View dividerThree;

    @NonNull
    public final View dividerFour;

    @NonNull
    public final View dividerFive;

    @NonNull
    public final View dividerSix;

    @NonNull
    public final TextView hintView;

    @NonNull
    public final TextView noteView;

    /**
     * Listener instances are created lazily on the first bind with a view model and are reused,
     * being handed each new view model in turn.
     */
    private PasswordClickListener passwordListener;

    private ChangeClickListener changeListener;

    private ClearClickListener clearListener;

    private PhoneClickListener phoneListener;

    private DeleteAccountClickListener deleteListener;

    private WechatClickListener wechatListener;

    private EmailClickListener emailListener;

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    private final TextView emailStatusView;

    @NonNull
    private final TextView wechatStatusView;

    @NonNull
    private final TextView qqStatusView;

    @NonNull
    private final TextView deleteActionView;

    @NonNull
    private final TextView phoneStatusView;

    @NonNull
    private final TextView passwordStatusView;

    @NonNull
    public final TextView logoutButton;

    public ProfileSecurityCenterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the number of observable slots, matching localFieldId 0 to 5 in onFieldChange and
        // the updateRegistration calls.
        super(bindingComponent, root, 6);
        // The 22 views come back indexed by binding position, and the casts below fix which index
        // feeds which field, so the layout and these indexes must change together.
        final Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.avatarView = (ImageView) bindings[2];
        // Clearing each tag removes the marker the view carried for mapping, so it can be used for
        // other data.
        this.avatarView.setTag(null);
        this.titleView = (TextView) bindings[10];
        this.titleView.setTag(null);
        this.emailActionView = (TextView) bindings[5];
        this.emailActionView.setTag(null);
        this.phoneActionView = (TextView) bindings[12];
        this.phoneActionView.setTag(null);
        this.wechatActionView = (TextView) bindings[15];
        this.wechatActionView.setTag(null);
        this.changeActionView = (TextView) bindings[18];
        this.changeActionView.setTag(null);
        this.dividerOne = (View) bindings[4];
        this.dividerOne.setTag(null);
        this.dividerTwo = (View) bindings[7];
        this.dividerTwo.setTag(null);
        this.dividerThree = (View) bindings[11];
        this.dividerThree.setTag(null);
        this.dividerFour = (View) bindings[14];
        this.dividerFour.setTag(null);
        this.dividerFive = (View) bindings[17];
        this.dividerFive.setTag(null);
        this.dividerSix = (View) bindings[20];
        this.dividerSix.setTag(null);
        this.hintView = (TextView) bindings[8];
        this.hintView.setTag(null);
        this.noteView = (TextView) bindings[3];
        this.noteView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emailStatusView = (TextView) bindings[13];
        this.emailStatusView.setTag(null);
        this.wechatStatusView = (TextView) bindings[16];
        this.wechatStatusView.setTag(null);
        this.qqStatusView = (TextView) bindings[19];
        this.qqStatusView.setTag(null);
        this.deleteActionView = (TextView) bindings[21];
        this.deleteActionView.setTag(null);
        this.phoneStatusView = (TextView) bindings[6];
        this.phoneStatusView.setTag(null);
        this.passwordStatusView = (TextView) bindings[9];
        this.passwordStatusView.setTag(null);
        this.logoutButton = (TextView) bindings[1];
        this.logoutButton.setTag(null);
        // setRootTag links the root view to this binding, and invalidateAll then queues the first
        // pass, which applies the 0x40 styling and the initial texts.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 marks the initial pass that applies the static styling
            dirtyFlags = 0x40L;
        }
        // requestRebind schedules executeBindings instead of running it here, so several
        // invalidations in a row collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial 0x40, counts as pending work.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.viewModel is the only variable id this binding accepts. Any other id is left alone and
        // reported as not set.
        if (BR.viewModel == variableId) {
            setViewModel((SecurityCenterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Swaps the bound view model and schedules a pass that re-reads every value from it.
     */
    public void setViewModel(@Nullable SecurityCenterViewModel viewModel) {
        // Slot 1 now watches the new view model in place of the old one, and a null argument
        // leaves slot 1 watching nothing.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x2 is in every section mask of executeBindings, so all texts and listeners are
            // recomputed from the new instance.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true result tells the base class to request a rebind, and an unknown slot returns
        // false so nothing is scheduled.
        switch (localFieldId) {
            // Slot 0 holds whatever executeBindings registered from viewModel.weiboBound.
            case 0 :
                return onEmailBoundChanged((ObservableBoolean) object, fieldId);
            case 1 :
                return onViewModelChanged((SecurityCenterViewModel) object, fieldId);
            // Slot 2 holds viewModel.phoneBound, and slot 3 holds viewModel.phoneNumber.
            case 2 :
                return onPasswordSetChanged((ObservableBoolean) object, fieldId);
            case 3 :
                return onPhoneChanged((ObservableField<String>) object, fieldId);
            case 4 :
                return onWechatBoundChanged((ObservableBoolean) object, fieldId);
            case 5 :
                return onQqBoundChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onEmailBoundChanged(ObservableBoolean EmailBound, int fieldId) {
        // Only a change reported with field id 0 marks the bit, and any other id returns false
        // without scheduling a pass. The same rule holds in each handler below.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
                
                return true;
            }
        }
        return false;
    }

    private boolean onViewModelChanged(SecurityCenterViewModel viewModel, int fieldId) {
        // The view model raising field id 0 re-marks 0x2, forcing every view-model-dependent
        // section to recompute.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
                
                return true;
            }
        }
        return false;
    }

    private boolean onPasswordSetChanged(ObservableBoolean PasswordSet, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
                
                return true;
            }
        }
        return false;
    }

    private boolean onPhoneChanged(ObservableField<String> Phone, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
                
                return true;
            }
        }
        return false;
    }

    private boolean onWechatBoundChanged(ObservableBoolean WechatBound, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x10L;
                
                return true;
            }
        }
        return false;
    }

    private boolean onQqBoundChanged(ObservableBoolean QqBound, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x20L;
                
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking the mask and zeroing it under the lock means a change arriving mid-pass sets
        // fresh bits and gets its own pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String emailStatusText = null;
        ObservableBoolean viewModelEmailBound = null;
        SecurityCenterViewModel viewModel = this.viewModel;
        String passwordStatusText = null;
        boolean passwordSet = false;
        ChangeClickListener changeClickListener;
        ClearClickListener clearClickListener;
        PhoneClickListener phoneClickListener;
        DeleteAccountClickListener deleteAccountClickListener;
        WechatClickListener wechatClickListener;
        EmailClickListener emailClickListener;
        String wechatStatusText;
        PasswordClickListener passwordClickListener;
        String qqStatusText;
        // 0x7f covers all change and refresh bits, and with none set every computed value stays
        // null and the write-out steps below are skipped by their masks.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x43 is slot 0, the view model and full refresh. The email status row is derived
            // from viewModel.weiboBound.
            if ((dirtyFlags & 0x43L) != 0) {
                if (viewModel != null) {
                    viewModelEmailBound = viewModel.weiboBound;
                }
                // Re-registering on every pass moves slot 0 to the current field, and a null here
                // stops watching it.
                updateRegistration(0, viewModelEmailBound);
                boolean emailBound;
                if (viewModelEmailBound != null) {
                    emailBound = viewModelEmailBound.get();
                } else {
                    emailBound = false;
                }
                if ((dirtyFlags & 0x43L) != 0) {
                    dirtyFlags |= emailBound ? 0x100L : 0x80L;
                }
                // A null view model or null field gives false, so the row shows the unbound
                // string.
                emailStatusText = emailBound ? this.emailStatusView.getResources().getString(R.string.bound) : this.emailStatusView.getResources().getString(R.string.unbound);
            }

            // 0x4e adds the phoneNumber bit 0x8 to phoneBound, because the phone text below needs
            // passwordSet even when only the number changed.
            if ((dirtyFlags & 0x4eL) != 0) {
                ObservableBoolean viewModelPasswordSet;
                if (viewModel != null) {
                    viewModelPasswordSet = viewModel.phoneBound;
                } else {
                    viewModelPasswordSet = null;
                }
                updateRegistration(2, viewModelPasswordSet);
                if (viewModelPasswordSet != null) {
                    passwordSet = viewModelPasswordSet.get();
                }
                if ((dirtyFlags & 0x46L) != 0) {
                    dirtyFlags |= passwordSet ? 0x1000L : 0x800L;
                }
                if ((dirtyFlags & 0x4eL) != 0) {
                    // The true branch bit 0x10000 tells the phone section below to read
                    // phoneNumber. For example, phoneBound turning true marks 0x4, passes the 0x4e
                    // test, adds 0x10000, and the number is then read and shown.
                    dirtyFlags |= passwordSet ? 0x10000L : 0x8000L;
                }
                // 0x46 leaves out the phoneNumber bit, so a number change alone does not recompute
                // or rewrite the password text.
                if ((dirtyFlags & 0x46L) != 0) {
                    passwordStatusText = passwordSet ? this.passwordStatusView.getResources().getString(R.string.modify_password)
                            : this.passwordStatusView.getResources().getString(R.string.unset);
                }
            }

            // Listeners are rebuilt only on a view-model change or full refresh. With a null view
            // model all of them stay null, and setting them below clears the click handlers.
            if ((dirtyFlags & 0x42L) != 0 && viewModel != null) {
                // Each listener is created once and reused, and setViewModel returns the instance
                // itself since the view model here is non-null.
                emailClickListener = ((emailListener == null) ? (emailListener = new EmailClickListener()) : emailListener).setViewModel(viewModel);
                wechatClickListener = ((wechatListener == null) ? (wechatListener = new WechatClickListener()) : wechatListener).setViewModel(viewModel);
                deleteAccountClickListener = ((deleteListener == null) ? (deleteListener = new DeleteAccountClickListener()) : deleteListener).setViewModel(viewModel);
                phoneClickListener = ((phoneListener == null) ? (phoneListener = new PhoneClickListener()) : phoneListener).setViewModel(viewModel);
                clearClickListener = ((clearListener == null) ? (clearListener = new ClearClickListener()) : clearListener).setViewModel(viewModel);
                changeClickListener = ((changeListener == null) ? (changeListener = new ChangeClickListener()) : changeListener).setViewModel(viewModel);
                passwordClickListener = ((passwordListener == null) ? (passwordListener = new PasswordClickListener()) : passwordListener).setViewModel(viewModel);
            } else {
                passwordClickListener = null;
                changeClickListener = null;
                clearClickListener = null;
                phoneClickListener = null;
                deleteAccountClickListener = null;
                wechatClickListener = null;
                emailClickListener = null;
            }

            // 0x52 is the WeChat slot, the view model and refresh, handled like the weiboBound row
            // with the bound or unbound string.
            if ((dirtyFlags & 0x52L) != 0) {
                ObservableBoolean viewModelWechatBound;
                if (viewModel != null) {
                    viewModelWechatBound = viewModel.wechatBound;
                } else {
                    viewModelWechatBound = null;
                }
                updateRegistration(4, viewModelWechatBound);
                boolean wechatBound;
                if (viewModelWechatBound != null) {
                    wechatBound = viewModelWechatBound.get();
                } else {
                    wechatBound = false;
                }
                if ((dirtyFlags & 0x52L) != 0) {
                    dirtyFlags |= wechatBound ? 0x400L : 0x200L;
                }
                wechatStatusText = wechatBound ? this.wechatStatusView.getResources().getString(R.string.bound) : this.wechatStatusView.getResources().getString(R.string.unbound);
            } else {
                wechatStatusText = null;
            }

            // 0x62 is the QQ slot, the view model and refresh, giving the QQ row its bound or
            // unbound string.
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableBoolean viewModelQqBound;
                if (viewModel != null) {
                    viewModelQqBound = viewModel.qqBound;
                } else {
                    viewModelQqBound = null;
                }
                updateRegistration(5, viewModelQqBound);
                boolean qqBound;
                if (viewModelQqBound != null) {
                    qqBound = viewModelQqBound.get();
                } else {
                    qqBound = false;
                }
                if ((dirtyFlags & 0x62L) != 0) {
                    dirtyFlags |= qqBound ? 0x4000L : 0x2000L;
                }
                qqStatusText = qqBound ? this.qqStatusView.getResources().getString(R.string.bound) : this.qqStatusView.getResources().getString(R.string.unbound);
            } else {
                qqStatusText = null;
            }
        } else {
            qqStatusText = null;
            passwordClickListener = null;
            changeClickListener = null;
            clearClickListener = null;
            phoneClickListener = null;
            deleteAccountClickListener = null;
            passwordSet = false;
            wechatClickListener = null;
            emailClickListener = null;
            passwordStatusText = null;
            wechatStatusText = null;
            emailStatusText = null;
        }

        String phoneStatusText;
        // Reached only when passwordSet was true in this pass, so a false phoneBound never
        // registers or reads phoneNumber. Slot 3 then keeps whatever it watched before.
        if ((dirtyFlags & 0x10000L) != 0) {
            ObservableField<String> viewModelPhone;
            if (viewModel != null) {
                viewModelPhone = viewModel.phoneNumber;
            } else {
                viewModelPhone = null;
            }
            updateRegistration(3, viewModelPhone);
            if (viewModelPhone != null) {
                phoneStatusText = viewModelPhone.get();
            } else {
                phoneStatusText = null;
            }
        } else {
            phoneStatusText = null;
        }

        // A false passwordSet replaces the text with the unbound string. For example, phoneBound
        // false sets 0x8000, skips the read above, and the row reads unbound.
        if ((dirtyFlags & 0x4eL) != 0) {
            if (!passwordSet) {
                phoneStatusText = this.phoneStatusView.getResources().getString(R.string.unbound);
            }
        } else {
            phoneStatusText = null;
        }
        // Several listeners serve two views each, for example wechatClickListener on
        // phoneActionView and emailStatusView, so changing one handler changes both rows.
        if ((dirtyFlags & 0x42L) != 0) {
            this.avatarView.setOnClickListener(changeClickListener);
            this.emailActionView.setOnClickListener(emailClickListener);
            this.phoneActionView.setOnClickListener(wechatClickListener);
            this.wechatActionView.setOnClickListener(deleteAccountClickListener);
            this.changeActionView.setOnClickListener(clearClickListener);
            this.hintView.setOnClickListener(phoneClickListener);
            this.emailStatusView.setOnClickListener(wechatClickListener);
            this.wechatStatusView.setOnClickListener(deleteAccountClickListener);
            this.qqStatusView.setOnClickListener(clearClickListener);
            this.deleteActionView.setOnClickListener(passwordClickListener);
            this.phoneStatusView.setOnClickListener(emailClickListener);
            this.passwordStatusView.setOnClickListener(phoneClickListener);
        }
        // Styling runs only after invalidateAll, since no observable change sets 0x40.
        if ((dirtyFlags & 0x40L) != 0) {
            // Colors are ARGB ints passed straight to setTextColor.
            this.titleView.setTextColor(0xfffd5567);

            this.emailActionView.setTextColor(0xff333333);

            this.phoneActionView.setTextColor(0xff333333);

            this.wechatActionView.setTextColor(0xff333333);

            this.changeActionView.setTextColor(0xff333333);

            // convertColorToDrawable wraps a color int in a drawable so it can be set as a
            // background.
            ViewBindingAdapter.setBackground(this.dividerOne, Converters.convertColorToDrawable(0xfff0f0f0));
            ViewBindingAdapter.setBackground(this.dividerTwo, Converters.convertColorToDrawable(0xfff0f0f0));
            ViewBindingAdapter.setBackground(this.dividerThree, Converters.convertColorToDrawable(0xfff0f0f0));
            ViewBindingAdapter.setBackground(this.dividerFour, Converters.convertColorToDrawable(0xfff0f0f0));
            ViewBindingAdapter.setBackground(this.dividerFive, Converters.convertColorToDrawable(0xfff0f0f0));
            ViewBindingAdapter.setBackground(this.dividerSix, Converters.convertColorToDrawable(0xfff0f0f0));
            this.hintView.setTextColor(0xff333333);
            this.noteView.setTextColor(0xfffd5567);

            ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(0xffffffff));

            this.emailStatusView.setTextColor(0xff999999);

            this.wechatStatusView.setTextColor(0xff999999);

            this.qqStatusView.setTextColor(0xff999999);

            this.deleteActionView.setTextColor(0xfffd5567);

            this.phoneStatusView.setTextColor(0xff999999);

            this.passwordStatusView.setTextColor(0xff999999);

            ViewBindingAdapter.setBackground(this.logoutButton, Converters.convertColorToDrawable(0xfffd5567));

            this.logoutButton.setTextColor(0xffffffff);
        }
        // Each text is written under the same mask it was computed under, so a null from a skipped
        // section never overwrites a shown value.
        if ((dirtyFlags & 0x43L) != 0) {
            TextViewBindingAdapter.setText(this.emailStatusView, emailStatusText);
        }
        if ((dirtyFlags & 0x52L) != 0) {
            TextViewBindingAdapter.setText(this.wechatStatusView, wechatStatusText);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.qqStatusView, qqStatusText);
        }
        // The phone row is written whenever phoneBound, phoneNumber, the view model or a refresh
        // changed, showing either the number or the unbound string.
        if ((dirtyFlags & 0x4eL) != 0) {
            TextViewBindingAdapter.setText(this.phoneStatusView, phoneStatusText);
        }
        if ((dirtyFlags & 0x46L) != 0) {
            TextViewBindingAdapter.setText(this.passwordStatusView, passwordStatusText);
        }
    }
       @NonNull
    public static ProfileSecurityCenterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
       // The root must carry this layout's tag, and any other view, including one with no tag,
       // throws a RuntimeException.
       if (!"layout/profile_security_center_activity_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
                    return new ProfileSecurityCenterBinding(bindingComponent, view);
    }


    /**
     * Runs viewModel.onQqClick on click. The binding only installs it after setViewModel received
     * a non-null view model.
     */
    public static class PasswordClickListener implements android.view.View.OnClickListener {
        private SecurityCenterViewModel viewModel;

        public PasswordClickListener setViewModel(SecurityCenterViewModel viewModel) {
            this.viewModel = viewModel;
            // Returning null for a null view model lets a caller pass the result straight to
            // setOnClickListener to clear the handler. The same holds for each listener below.
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onQqClick(arg0);
        }
    }


    /**
     * Runs viewModel.onWeiboClick on click, and the binding puts it on avatarView.
     */
    public static class ChangeClickListener implements android.view.View.OnClickListener {
        private SecurityCenterViewModel viewModel;

        public ChangeClickListener setViewModel(SecurityCenterViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onWeiboClick(arg0);
        }
    }


    /**
     * Runs viewModel.onBackClick on click, and the binding puts it on changeActionView and
     * qqStatusView.
     */
    public static class ClearClickListener implements android.view.View.OnClickListener {
        private SecurityCenterViewModel viewModel;

        public ClearClickListener setViewModel(SecurityCenterViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onBackClick(arg0);
        }
    }


    /**
     * Runs viewModel.onModifyPasswordClick on click, and the binding puts it on hintView and
     * passwordStatusView.
     */
    public static class PhoneClickListener implements android.view.View.OnClickListener {
        private SecurityCenterViewModel viewModel;

        public PhoneClickListener setViewModel(SecurityCenterViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onModifyPasswordClick(arg0);
        }
    }


    /**
     * Runs viewModel.onExitClick on click, and the binding puts it on wechatActionView and
     * wechatStatusView.
     */
    public static class DeleteAccountClickListener implements android.view.View.OnClickListener {
        private SecurityCenterViewModel viewModel;

        public DeleteAccountClickListener setViewModel(SecurityCenterViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onExitClick(arg0);
        }
    }


    /**
     * Runs viewModel.onWechatClick on click, and the binding puts it on phoneActionView and
     * emailStatusView.
     */
    public static class WechatClickListener implements android.view.View.OnClickListener {
        private SecurityCenterViewModel viewModel;

        public WechatClickListener setViewModel(SecurityCenterViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onWechatClick(arg0);
        }
    }


    /**
     * Runs viewModel.onPhoneClick on click, and the binding puts it on emailActionView and
     * phoneStatusView.
     */
    public static class EmailClickListener implements android.view.View.OnClickListener {
        private SecurityCenterViewModel viewModel;

        public EmailClickListener setViewModel(SecurityCenterViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onPhoneClick(arg0);
        }
    }

}
