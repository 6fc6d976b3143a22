/*
 * Binds the login screen layout to a LoginViewModel. The constructor maps twenty views, sixteen by
 * binding tag and four by id only, then forces a full bind. executeBindings wires nine click
 * listeners, each forwarding to one view-model method, and on a full rebind applies fixed colours
 * to texts, hints and divider backgrounds. Only the view model itself is observed, in slot 0, and
 * its whole-object changes set the same bit 0x1 as setViewModel. Listeners follow 0x1 or the
 * full-rebind bit 0x2, while colours follow only 0x2.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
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

import com.cn.ralmetro.LoginViewModel;
import com.cn.zenvenia.R;

public class ProfileLoginActivityBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout authLayout;
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final RelativeLayout inputLayout;
    @NonNull
    public final View divider;
    @NonNull
    public final EditText phoneEdit;
    @NonNull
    public final EditText passwordEdit;
    @NonNull
    public final ImageView startImage;
    /**
     * Read once per executeBindings pass; null leaves every click listener unset.
     */
    @Nullable
    private LoginViewModel viewModel;
    /**
     * One cached listener per clickable view, created on first use and pointed at the current
     * model on each rebind.
     */
    private LoginClickListenerA loginClickListenerA;
    private LoginClickListenerB loginClickListenerB;
    private LoginClickListenerC loginClickListenerC;
    private LoginClickListenerD loginClickListenerD;
    private LoginClickListenerE loginClickListenerE;
    private LoginClickListenerF loginClickListenerF;
    private LoginClickListenerG loginClickListenerG;
    private LoginClickListenerH loginClickListenerH;
    private LoginClickListenerI loginClickListenerI;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ImageView backButton;
    @NonNull
    private final View phoneDivider;
    @NonNull
    private final View codeDivider;
    @NonNull
    private final ImageView clearPhoneButton;
    @NonNull
    private final ImageView togglePasswordButton;
    @NonNull
    private final ImageView toggleVisibleButton;
    @NonNull
    private final ImageView qqLoginButton;
    @NonNull
    private final ImageView weiboLoginButton;
    @NonNull
    private final TextView getCodeText;
    @NonNull
    private final Button loginButton;
    @NonNull
    private final Button registerButton;

    /**
     * -1 until invalidateAll sets it to 0x2; setViewModel and model changes add 0x1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar, 16);
        sViewsWithIds.put(R.id.start, 17);
        sViewsWithIds.put(R.id.input_layout, 18);
        sViewsWithIds.put(R.id.auth_layout, 19);
    }

    public ProfileLoginActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // A single observable slot, used for the view model itself.
        super(bindingComponent, root, 1);
        // Twenty slots: indices 0 to 15 come from binding tags, and 16 to 19 come from the id
        // table above.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.titleText = (TextView) bindings[11];
        this.titleText.setTag(null);
        this.authLayout = (LinearLayout) bindings[19];
        // Id-only views such as this one keep their tags; only the tagged views have their tags
        // cleared after lookup.
        this.avatarView = (ImageView) bindings[16];
        this.inputLayout = (RelativeLayout) bindings[18];
        this.divider = (View) bindings[4];
        this.divider.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backButton = (ImageView) bindings[1];
        this.backButton.setTag(null);
        this.phoneDivider = (View) bindings[10];
        this.phoneDivider.setTag(null);
        this.codeDivider = (View) bindings[12];
        this.codeDivider.setTag(null);
        this.clearPhoneButton = (ImageView) bindings[13];
        this.clearPhoneButton.setTag(null);
        this.togglePasswordButton = (ImageView) bindings[14];
        this.togglePasswordButton.setTag(null);
        this.toggleVisibleButton = (ImageView) bindings[15];
        this.toggleVisibleButton.setTag(null);
        this.qqLoginButton = (ImageView) bindings[3];
        this.qqLoginButton.setTag(null);
        this.weiboLoginButton = (ImageView) bindings[6];
        this.weiboLoginButton.setTag(null);
        this.getCodeText = (TextView) bindings[7];
        this.getCodeText.setTag(null);
        this.loginButton = (Button) bindings[8];
        this.loginButton.setTag(null);
        this.registerButton = (Button) bindings[9];
        this.registerButton.setTag(null);
        this.phoneEdit = (EditText) bindings[5];
        this.phoneEdit.setTag(null);
        this.passwordEdit = (EditText) bindings[2];
        this.passwordEdit.setTag(null);
        this.startImage = (ImageView) bindings[17];

        // Tags the root with this binding, then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x2 matches both masks in executeBindings and so
            // rebinds everything.
            mDirtyFlags = 2L;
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
        // Only BR.viewModel is accepted; any other id returns false.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((LoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable LoginViewModel viewModel) {
        // Slot 0 is moved to the new model first, so its change notifications reach
        // onChangeViewModel.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x1 reruns only the listener wiring; the colours set on a full rebind are left as
            // they are.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((LoginViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(LoginViewModel ViewModel, int fieldId) {
        // fieldId 0 is a whole-object change. Single-property ids return false, since no view here
        // reads a model property.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies and clears the flags under the lock, so changes made during binding set fresh
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        LoginViewModel viewModel = this.viewModel;
        LoginClickListenerA clickListenerA = null;
        LoginClickListenerB clickListenerB = null;
        LoginClickListenerC clickListenerC = null;
        LoginClickListenerD clickListenerD = null;
        LoginClickListenerE clickListenerE = null;
        LoginClickListenerF clickListenerF = null;
        LoginClickListenerG clickListenerG = null;
        LoginClickListenerH clickListenerH = null;
        LoginClickListenerI clickListenerI = null;
        // Listeners are prepared on a model change or a full rebind. A null model skips all nine,
        // leaving every local null.
        if ((dirtyFlags & 0x3) != 0) {
            if (viewModel != null) {
                if (loginClickListenerA == null) {
                    loginClickListenerA = new LoginClickListenerA();
                }
                // setViewModel returns the listener itself because the model here is non-null.
                clickListenerA = loginClickListenerA.setViewModel(viewModel);
                if (loginClickListenerB == null) {
                    loginClickListenerB = new LoginClickListenerB();
                }
                clickListenerB = loginClickListenerB.setViewModel(viewModel);
                if (loginClickListenerC == null) {
                    loginClickListenerC = new LoginClickListenerC();
                }
                clickListenerC = loginClickListenerC.setViewModel(viewModel);
                if (loginClickListenerD == null) {
                    loginClickListenerD = new LoginClickListenerD();
                }
                clickListenerD = loginClickListenerD.setViewModel(viewModel);
                if (loginClickListenerE == null) {
                    loginClickListenerE = new LoginClickListenerE();
                }
                clickListenerE = loginClickListenerE.setViewModel(viewModel);
                if (loginClickListenerF == null) {
                    loginClickListenerF = new LoginClickListenerF();
                }
                clickListenerF = loginClickListenerF.setViewModel(viewModel);
                if (loginClickListenerG == null) {
                    loginClickListenerG = new LoginClickListenerG();
                }
                clickListenerG = loginClickListenerG.setViewModel(viewModel);
                if (loginClickListenerH == null) {
                    loginClickListenerH = new LoginClickListenerH();
                }
                clickListenerH = loginClickListenerH.setViewModel(viewModel);
                if (loginClickListenerI == null) {
                    loginClickListenerI = new LoginClickListenerI();
                }
                clickListenerI = loginClickListenerI.setViewModel(viewModel);
            }
        }
        // With a null model these calls pass null and remove any earlier click handling.
        if ((dirtyFlags & 0x3) != 0) {
            this.backButton.setOnClickListener(clickListenerC);
            this.clearPhoneButton.setOnClickListener(clickListenerF);
            this.togglePasswordButton.setOnClickListener(clickListenerG);
            this.toggleVisibleButton.setOnClickListener(clickListenerE);
            this.qqLoginButton.setOnClickListener(clickListenerD);
            this.weiboLoginButton.setOnClickListener(clickListenerB);
            this.getCodeText.setOnClickListener(clickListenerI);
            this.loginButton.setOnClickListener(clickListenerA);
            this.registerButton.setOnClickListener(clickListenerH);
        }
        // Only a full rebind reaches here. The colours are constant ints, and the divider
        // backgrounds are built from them as ColorDrawables through Converters.
        if ((dirtyFlags & 0x2) != 0) {
            this.titleText.setTextColor(-3355444);
            ViewBindingAdapter.setBackground(this.divider, Converters.convertColorToDrawable(-6710887));
            ViewBindingAdapter.setBackground(this.phoneDivider, Converters.convertColorToDrawable(-3355444));
            ViewBindingAdapter.setBackground(this.codeDivider, Converters.convertColorToDrawable(-3355444));
            this.getCodeText.setTextColor(-3355444);
            this.loginButton.setTextColor(-1);
            this.registerButton.setTextColor(-1);
            this.phoneEdit.setTextColor(-1);
            this.phoneEdit.setHintTextColor(-3355444);
            this.passwordEdit.setTextColor(-1);
            this.passwordEdit.setHintTextColor(-3355444);
        }
    }

    @NonNull
    public static ProfileLoginActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The root must carry this layout's tag; otherwise a RuntimeException names the tag that
        // was found.
        if (!"layout/profile_login_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileLoginActivityBinding(component, view);
    }

    /**
     * Wired to loginButton. Holds the model last passed to setViewModel, which returns null for a
     * null model so that no listener is attached then.
     */
    public static class LoginClickListenerA implements View.OnClickListener {
        private LoginViewModel viewModel;

        public LoginClickListenerA setViewModel(LoginViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // There is no null check here, because the listener is attached only after it received
            // a non-null model.
            this.viewModel.onLoginClick(arg0);
        }
    }

    /**
     * Same pattern as LoginClickListenerA; wired to weiboLoginButton.
     */
    public static class LoginClickListenerB implements View.OnClickListener {
        private LoginViewModel viewModel;

        public LoginClickListenerB setViewModel(LoginViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onWeiboLoginClick(arg0);
        }
    }

    /**
     * Same pattern as LoginClickListenerA; wired to backButton.
     */
    public static class LoginClickListenerC implements View.OnClickListener {
        private LoginViewModel viewModel;

        public LoginClickListenerC setViewModel(LoginViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onBackClick(arg0);
        }
    }

    /**
     * Same pattern as LoginClickListenerA; wired to qqLoginButton.
     */
    public static class LoginClickListenerD implements View.OnClickListener {
        private LoginViewModel viewModel;

        public LoginClickListenerD setViewModel(LoginViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onQqLoginClick(arg0);
        }
    }

    /**
     * Same pattern as LoginClickListenerA; wired to toggleVisibleButton.
     */
    public static class LoginClickListenerE implements View.OnClickListener {
        private LoginViewModel viewModel;

        public LoginClickListenerE setViewModel(LoginViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onWechatLoginClick(arg0);
        }
    }

    /**
     * Same pattern as LoginClickListenerA; wired to clearPhoneButton.
     */
    public static class LoginClickListenerF implements View.OnClickListener {
        private LoginViewModel viewModel;

        public LoginClickListenerF setViewModel(LoginViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onClearPhoneClick(arg0);
        }
    }

    /**
     * Same pattern as LoginClickListenerA; wired to togglePasswordButton.
     */
    public static class LoginClickListenerG implements View.OnClickListener {
        private LoginViewModel viewModel;

        public LoginClickListenerG setViewModel(LoginViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onTogglePasswordClick(arg0);
        }
    }

    /**
     * Same pattern as LoginClickListenerA; wired to registerButton.
     */
    public static class LoginClickListenerH implements View.OnClickListener {
        private LoginViewModel viewModel;

        public LoginClickListenerH setViewModel(LoginViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onRegisterClick(arg0);
        }
    }

    /**
     * Same pattern as LoginClickListenerA; wired to getCodeText.
     */
    public static class LoginClickListenerI implements View.OnClickListener {
        private LoginViewModel viewModel;

        public LoginClickListenerI setViewModel(LoginViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onResetPasswordClick(arg0);
        }
    }
}
