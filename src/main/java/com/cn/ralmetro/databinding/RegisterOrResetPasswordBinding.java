/*
 * Binds one layout to a RegisterViewModel: texts and visibility follow three ObservableBoolean
 * fields of the view model (resetPassword, passwordLogin, needResult), and clicks are routed back
 * to view-model methods. setViewModel and the change callbacks of those fields each set a bit in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears the bits under the
 * lock, re-reads and re-registers the observables it needs, and touches only the views whose
 * inputs changed. needResult is read only in passes where passwordLogin is true. Five static
 * listener classes each hold the current view model and forward a click to one of its methods.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;

public class RegisterOrResetPasswordBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only input_layout is located by id; it takes binding index 14, the last of the 15 slots
        // given to mapBindings, and no data is bound to it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.input_layout, 14);
    }
    public final EditText accountInput;
    public final View divider2;
    public final RelativeLayout inputLayout;
    private com.cn.ralmetro.RegisterViewModel mViewModel;
    public final TextView registerLink;
    /**
     * Listener instances are created the first time they are needed and then reused across passes,
     * re-pointed at the current view model.
     */
    private RegisterOrResetPasswordBinding.ClickListenerB mViewModelOnPasswordToggleClickAndro;
    private RegisterOrResetPasswordBinding.ClickListenerD mViewModelOnSendCodeClickAndroidV;
    private RegisterOrResetPasswordBinding.ClickListenerE mViewModelOnSubmitClickAndroidViewV;
    private RegisterOrResetPasswordBinding.ClickListenerA mViewModelOpenResetPageAndroidViewV;
    /**
     * Bits: 0x1 needResult, 0x2 resetPassword, 0x4 passwordLogin, 0x8 the view model itself, 0x10
     * full invalidation; higher bits are only ever set on the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;
    public final View divider1;
    public final EditText passwordInput;
    public final EditText confirmInput;
    public final LinearLayout container;
    private final Button submitButton;
    private final RelativeLayout header;
    private final TextView loginLink;
    private RegisterOrResetPasswordBinding.ClickListenerC mViewModelOnBackClickAndroidViewVie;
    private final TextView hintText;
    private final TextView forgotPasswordLink;
    private final TextView errorText;
    private final ImageView clearButton;
    public RegisterOrResetPasswordBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 4 is the number of observable slots, ids 0 to 3 in onFieldChange; 15 is the number of
        // views mapBindings collects into the array.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.accountInput = (EditText) bindings[5];
        this.accountInput.setTag(null);
        this.container = (LinearLayout) bindings[10];
        this.container.setTag(null);
        this.divider2 = (View) bindings[7];
        this.divider2.setTag(null);
        this.errorText = (TextView) bindings[3];
        this.errorText.setTag(null);
        this.header = (RelativeLayout) bindings[0];
        this.header.setTag(null);
        this.hintText = (TextView) bindings[11];
        this.hintText.setTag(null);
        this.loginLink = (TextView) bindings[1];
        this.loginLink.setTag(null);
        // Found through sViewsWithIds rather than a binding tag, so it gets no setTag(null) and no
        // data bound to it.
        this.inputLayout = (RelativeLayout) bindings[14];
        this.registerLink = (TextView) bindings[6];
        this.registerLink.setTag(null);
        this.forgotPasswordLink = (TextView) bindings[12];
        this.forgotPasswordLink.setTag(null);
        this.divider1 = (View) bindings[4];
        this.divider1.setTag(null);
        this.passwordInput = (EditText) bindings[8];
        this.passwordInput.setTag(null);
        this.confirmInput = (EditText) bindings[2];
        this.confirmInput.setTag(null);
        this.submitButton = (Button) bindings[13];
        this.submitButton.setTag(null);
        this.clearButton = (ImageView) bindings[9];
        this.clearButton.setTag(null);
        setRootTag(root);
        // Setting only 0x10 makes every masked block in executeBindings run, because each mask
        // includes it, so the first pass applies colors, texts, visibility and listeners.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.viewModel is accepted; other ids return false, and a value of the wrong type
        // throws ClassCastException.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.cn.ralmetro.RegisterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    public void setViewModel(@Nullable com.cn.ralmetro.RegisterViewModel viewModel) {
        // Slot 3 tracks the view model object; its whole-object change (field id 0) reaches
        // onChangeViewModel and sets the same 0x8 bit as this setter.
        updateRegistration(3, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 needResult, 1 resetPassword, 2
        // passwordLogin, 3 the view model.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelInputHidden((android.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onChangeViewModelResetPassword((android.databinding.ObservableBoolean) object, fieldId);
            case 2:
                return onChangeViewModelPasswordLogin((android.databinding.ObservableBoolean) object, fieldId);
            case 3:
                return onChangeViewModel((com.cn.ralmetro.RegisterViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to field id 0, the id an ObservableBoolean reports when set, and
     * returns true so a rebind is requested; other ids return false.
     */
    private boolean onChangeViewModelInputHidden(android.databinding.ObservableBoolean ViewModelInputHidden, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelResetPassword(android.databinding.ObservableBoolean ViewModelResetPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPasswordLogin(android.databinding.ObservableBoolean ViewModelPasswordLogin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.cn.ralmetro.RegisterViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock lets changes made during this pass set fresh bits
        // and trigger another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelResetPasswordContainerVisibility = 0;
        android.databinding.ObservableBoolean viewModelResetPassword = null;
        java.lang.String loginLinkAndroidStringResetPassword = null;
        java.lang.String submitButtonAndroidStringSubmit = null;
        com.cn.ralmetro.RegisterViewModel viewModel = mViewModel;
        boolean viewModelPasswordLoginGet = false;
        RegisterOrResetPasswordBinding.ClickListenerA viewModelOpenResetPageAndroidView = null;
        RegisterOrResetPasswordBinding.ClickListenerB viewModelOnPasswordToggleClickAndroid = null;
        RegisterOrResetPasswordBinding.ClickListenerC viewModelOnBackClickAndroidView = null;
        RegisterOrResetPasswordBinding.ClickListenerD viewModelOnSendCodeClickAndroidView = null;
        RegisterOrResetPasswordBinding.ClickListenerE viewModelOnSubmitClickAndroidView = null;

        // Runs on any of the five low bits; the sub-masks narrow which reads happen: 0x1a for
        // resetPassword, 0x1d for passwordLogin and needResult, 0x18 for the listeners.
        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.resetPassword
                        viewModelResetPassword = viewModel.resetPassword;
                    }
                // Registering slot 1 even with null drops the observer from the previously
                // registered ObservableBoolean, so a replaced field stops triggering rebinds.
                updateRegistration(1, viewModelResetPassword);

                boolean viewModelResetPasswordGet = false;
                    if (viewModelResetPassword != null) {
                        // read viewModel.resetPassword.get()
                        viewModelResetPasswordGet = viewModelResetPassword.get();
                    }

                    if ((dirtyFlags & 0x1aL) != 0) {
                        // The resetPassword value, false when the view model or field is null,
                        // picks the three outputs computed just below: true gives container
                        // INVISIBLE, loginLink R.string.reset_password and submitButton
                        // R.string.submit; false gives VISIBLE, R.string.register and
                        // R.string.login.
                        if(viewModelResetPasswordGet) {
                                dirtyFlags |= 0x40L;
                                dirtyFlags |= 0x4000L;
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x2000L;
                                dirtyFlags |= 0x20000L;
                        }
                    }

                        // read viewModel.resetPassword.get() ? View.INVISIBLE : View.VISIBLE
                        viewModelResetPasswordContainerVisibility = ((viewModelResetPasswordGet) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                        // read viewModel.resetPassword.get() ? loginLink.getResources().getString(R.string.reset_password) : loginLink.getResources().getString(R.string.register)
                        loginLinkAndroidStringResetPassword = ((viewModelResetPasswordGet) ? (loginLink.getResources().getString(R.string.reset_password)) : (loginLink.getResources().getString(R.string.register)));
                        // read viewModel.resetPassword.get() ? submitButton.getResources().getString(R.string.submit) : submitButton.getResources().getString(R.string.login)
                        submitButtonAndroidStringSubmit = ((viewModelResetPasswordGet) ? (submitButton.getResources().getString(R.string.submit)) : (submitButton.getResources().getString(R.string.login)));
            }
            // Reads passwordLogin, defaulting to false for a null view model or field, and
            // registers it in slot 2; its value decides whether needResult is consulted at all.
            if ((dirtyFlags & 0x1dL) != 0) {

                android.databinding.ObservableBoolean viewModelPasswordLogin = null;
                if (viewModel != null) {
                    // read viewModel.passwordLogin
                    viewModelPasswordLogin = viewModel.passwordLogin;
                }
                updateRegistration(2, viewModelPasswordLogin);

                if (viewModelPasswordLogin != null) {
                    // read viewModel.passwordLogin.get()
                    viewModelPasswordLoginGet = viewModelPasswordLogin.get();
                }

                // True sets 0x400 and 0x10000 in the local flags, the two bits that let the
                // needResult block run; false leaves both clear, so that block is skipped.
                if ((dirtyFlags & 0x1dL) != 0) {
                    if(viewModelPasswordLoginGet) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x8000L;
                    }
                }
            }
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                viewModelOpenResetPageAndroidView = (((mViewModelOpenResetPageAndroidViewV == null) ? (mViewModelOpenResetPageAndroidViewV = new ClickListenerA()) : mViewModelOpenResetPageAndroidViewV).setValue(viewModel));
                viewModelOnPasswordToggleClickAndroid = (((mViewModelOnPasswordToggleClickAndro == null) ? (mViewModelOnPasswordToggleClickAndro = new ClickListenerB()) : mViewModelOnPasswordToggleClickAndro).setValue(viewModel));
                viewModelOnBackClickAndroidView = (((mViewModelOnBackClickAndroidViewVie == null) ? (mViewModelOnBackClickAndroidViewVie = new ClickListenerC()) : mViewModelOnBackClickAndroidViewVie).setValue(viewModel));
                viewModelOnSendCodeClickAndroidView = (((mViewModelOnSendCodeClickAndroidV == null) ? (mViewModelOnSendCodeClickAndroidV = new ClickListenerD()) : mViewModelOnSendCodeClickAndroidV).setValue(viewModel));
                viewModelOnSubmitClickAndroidView = (((mViewModelOnSubmitClickAndroidViewV == null) ? (mViewModelOnSubmitClickAndroidViewV = new ClickListenerE()) : mViewModelOnSubmitClickAndroidViewV).setValue(viewModel));
            }
        }
        int errorTextVisibility;
        int inputVisibility;
        // Entered only when passwordLogin was read as true in this pass; it reads the view model's
        // needResult field and registers it in slot 0, so later changes to it set bit 0x1.
        if ((dirtyFlags & 0x10400L) != 0) {

                android.databinding.ObservableBoolean viewModelInputHidden = null;
                if (viewModel != null) {
                    // read viewModel.inputHidden
                    viewModelInputHidden = viewModel.needResult;
                }
            updateRegistration(0, viewModelInputHidden);

                boolean viewModelInputHiddenGet = false;
                if (viewModelInputHidden != null) {
                    // read viewModel.inputHidden.get()
                    viewModelInputHiddenGet = viewModelInputHidden.get();
                }
            if ((dirtyFlags & 0x10000L) != 0) {
                if(viewModelInputHiddenGet) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x400L) != 0) {
                if(viewModelInputHiddenGet) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            // Both gating bits are set together, so needResult true gives input views GONE and
            // errorText VISIBLE, and false gives VISIBLE and INVISIBLE; for example true yields
            // inputVisibility 8 and errorTextVisibility 0.
            if ((dirtyFlags & 0x10000L) != 0) {
                inputVisibility = ((viewModelInputHiddenGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            else {
                inputVisibility = 0;
            }
            if ((dirtyFlags & 0x400L) != 0) {
                errorTextVisibility = ((viewModelInputHiddenGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            else {
                errorTextVisibility = 0;
            }
        }
        else {
            errorTextVisibility = 0;
            inputVisibility = 0;
        }
        // Uses the same 0x1d mask as the visibility updates further down, so the values settled
        // here are the ones applied; for example passwordLogin false leaves 0x10400 clear, both
        // values start at 0, then errorText becomes INVISIBLE and the inputs VISIBLE.
        if ((dirtyFlags & 0x1dL) != 0) {
            // without password login the input row is always shown and the error text hidden
            if (!viewModelPasswordLoginGet) {
                errorTextVisibility = android.view.View.INVISIBLE;
            }
            if (!viewModelPasswordLoginGet) {
                inputVisibility = android.view.View.VISIBLE;
            }
        }
        else {
            inputVisibility = 0;
            errorTextVisibility = 0;
        }
        // Applies the resetPassword outputs, so container turns INVISIBLE while resetPassword is
        // true.
        if ((dirtyFlags & 0x1aL) != 0) {

            this.container.setVisibility(viewModelResetPasswordContainerVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.loginLink, loginLinkAndroidStringResetPassword);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.submitButton, submitButtonAndroidStringSubmit);
        }
        // Fixed text, hint and divider colors are applied only on a full invalidation (bit 0x10),
        // which normally means once after construction.
        if ((dirtyFlags & 0x10L) != 0) {

            this.accountInput.setTextColor(0xffffffff);
            this.accountInput.setHintTextColor(0xffcccccc);
            this.registerLink.setTextColor(0xffcccccc);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.divider1, android.databinding.adapters.Converters.convertColorToDrawable(0xff999999));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.divider2, android.databinding.adapters.Converters.convertColorToDrawable(0xff999999));
            this.loginLink.setTextColor(0xffffffff);
            this.hintText.setTextColor(0xffcccccc);
            this.forgotPasswordLink.setTextColor(0xffcccccc);
            this.submitButton.setTextColor(0xffffffff);
            this.errorText.setTextColor(0xffcccccc);
            this.passwordInput.setTextColor(0xffffffff);
            this.passwordInput.setHintTextColor(0xffcccccc);
            this.confirmInput.setTextColor(0xffffffff);
            this.confirmInput.setHintTextColor(0xffcccccc);
        }
        // accountInput, registerLink and divider2 share inputVisibility, while errorText follows
        // errorTextVisibility.
        if ((dirtyFlags & 0x1dL) != 0) {

            this.accountInput.setVisibility(inputVisibility);
            this.registerLink.setVisibility(inputVisibility);
            this.divider2.setVisibility(inputVisibility);
            this.errorText.setVisibility(errorTextVisibility);
        }
        // Listeners change only when the view model is set, replaced or invalidated; with a null
        // view model every local listener is null, so all five click listeners are cleared.
        if ((dirtyFlags & 0x18L) != 0) {

            // registerLink calls onSendCodeClick, loginLink onBackClick, forgotPasswordLink
            // onAgreementClick through ClickListenerA, submitButton onSubmitClick and clearButton
            // onPasswordToggleClick.
            this.registerLink.setOnClickListener(viewModelOnSendCodeClickAndroidView);
            this.loginLink.setOnClickListener(viewModelOnBackClickAndroidView);
            this.forgotPasswordLink.setOnClickListener(viewModelOpenResetPageAndroidView);
            this.submitButton.setOnClickListener(viewModelOnSubmitClickAndroidView);
            this.clearButton.setOnClickListener(viewModelOnPasswordToggleClickAndroid);
        }
    }
    public static @NonNull RegisterOrResetPasswordBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other tag, null included, throws before a
        // binding is built.
        if (!"layout/profile_register_or_reset_password_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RegisterOrResetPasswordBinding(bindingComponent, view);
    }
    /**
     * setValue returns null for a null view model so the caller attaches no listener, and onClick
     * assumes value is not null; ClickListenerB to E follow the same pattern, each forwarding to a
     * different view-model method.
     */
    public static class ClickListenerA implements android.view.View.OnClickListener{
        private com.cn.ralmetro.RegisterViewModel value;

        public ClickListenerA setValue(com.cn.ralmetro.RegisterViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onAgreementClick(arg0);
        }
    }
    public static class ClickListenerB implements android.view.View.OnClickListener{
        private com.cn.ralmetro.RegisterViewModel value;

        public ClickListenerB setValue(com.cn.ralmetro.RegisterViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onPasswordToggleClick(arg0);
        }
    }
    public static class ClickListenerC implements android.view.View.OnClickListener{
        private com.cn.ralmetro.RegisterViewModel value;

        public ClickListenerC setValue(com.cn.ralmetro.RegisterViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onBackClick(arg0);
        }
    }
    public static class ClickListenerD implements android.view.View.OnClickListener{
        private com.cn.ralmetro.RegisterViewModel value;

        public ClickListenerD setValue(com.cn.ralmetro.RegisterViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSendCodeClick(arg0);
        }
    }
    public static class ClickListenerE implements android.view.View.OnClickListener{
        private com.cn.ralmetro.RegisterViewModel value;

        public ClickListenerE setValue(com.cn.ralmetro.RegisterViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSubmitClick(arg0);
        }
    }
}
