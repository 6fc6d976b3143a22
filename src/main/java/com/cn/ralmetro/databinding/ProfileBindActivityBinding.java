/*
 * Keeps the views of a phone-binding screen in step with a PhoneBindViewModel and its five
 * observables (isCodeEnabled, codeText, isPhoneChangeMode, isPhoneBound, isSubmitting). Each
 * observable change reaches onFieldChange, which sets a bit in mDirtyFlags and returns true so the
 * data binding framework schedules a rebind. executeBindings then takes and clears those bits and
 * recomputes and applies only the visibilities, texts, colors and click handlers that depend on
 * them. The constructor calls invalidateAll, so the first pass refreshes every view, including
 * colors that are set only once. The view model comes in through setViewModel or setVariable, and
 * taps are forwarded to it by small reusable listener classes.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.ralmetro.PhoneBindViewModel;

public class ProfileBindActivityBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding indexes for views that are found by id rather than by a binding
     * tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Source of every bound value; while it is null, each block in executeBindings falls back to
     * default values and null listeners.
     */
    @Nullable
    private PhoneBindViewModel mViewModel;
    /**
     * One listener per click target, created lazily in executeBindings, kept for later passes and
     * re-pointed at the current view model through setValue.
     */
    private ProfileBindClickListener1 clickListener1;
    private ProfileBindClickListener2 clickListener2;
    private ProfileBindClickListener3 clickListener3;
    private ProfileBindClickListener4 clickListener4;
    private ProfileBindClickListener5 clickListener5;
    // Bits 0x1..0x20 mark the observables and the view model, 0x40 the first full bind
    private long mDirtyFlags = -1L;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final Button btnConfirm;
    @NonNull
    public final Button btnSubmit;
    @NonNull
    public final EditText etVerifyCode;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final TextView tvTip;
    @NonNull
    public final RelativeLayout layoutVerify;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ImageView ivClear;
    @NonNull
    private final TextView tvLabel;
    @NonNull
    public final EditText etOldPhone;
    @NonNull
    public final EditText etPassword;
    @NonNull
    public final RelativeLayout rlContainer;
    @NonNull
    public final RelativeLayout layoutAction;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvNext;

    static {
        // rl_container is looked up by id at index 15, which is why rlContainer gets no
        // setTag(null) below.
        sViewsWithIds.put(R.id.rl_container, 15);
    }

    public ProfileBindActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // 6 is the number of observable slots, matching the ids 0 to 5 passed to
        // updateRegistration; 16 below is the number of view indexes, 0 to 15.
        super(bindingComponent, view, 6);
        Object[] bindings = mapBindings(bindingComponent, view, 16, sIncludes, sViewsWithIds);
        ivBack = (ImageView) bindings[2];
        // Clearing the tag removes the binding tag that mapBindings used to locate this view.
        ivBack.setTag(null);
        btnConfirm = (Button) bindings[14];
        btnConfirm.setTag(null);
        btnSubmit = (Button) bindings[13];
        btnSubmit.setTag(null);
        etVerifyCode = (EditText) bindings[9];
        etVerifyCode.setTag(null);
        etPhone = (EditText) bindings[5];
        etPhone.setTag(null);
        tvTip = (TextView) bindings[10];
        tvTip.setTag(null);
        layoutVerify = (RelativeLayout) bindings[6];
        layoutVerify.setTag(null);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        ivClear = (ImageView) bindings[12];
        ivClear.setTag(null);
        tvLabel = (TextView) bindings[8];
        tvLabel.setTag(null);
        etOldPhone = (EditText) bindings[11];
        etOldPhone.setTag(null);
        etPassword = (EditText) bindings[7];
        etPassword.setTag(null);
        rlContainer = (RelativeLayout) bindings[15];
        layoutAction = (RelativeLayout) bindings[3];
        layoutAction.setTag(null);
        tvTitle = (TextView) bindings[1];
        tvTitle.setTag(null);
        tvNext = (TextView) bindings[4];
        tvNext.setTag(null);
        setRootTag(view);
        // Schedules the first full pass, which applies the one-time colors as well as all bound
        // values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x40, and every mask tested in executeBindings
                // includes 0x40, so everything is rebound.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is pending, including 0x40 before the first pass has run.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id BR.viewModel is accepted. Any other id returns false and the value is ignored.
        if (BR.viewModel == variableId) {
            setViewModel((PhoneBindViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable PhoneBindViewModel viewModel) {
        // Registers the view model itself under id 4, so its whole-object notifications reach
        // onChangeViewModel and set 0x10. Passing null drops that registration.
        updateRegistration(4, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x10 is part of every mask in executeBindings, so a new view model refreshes all
            // bound views and re-registers its observables.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 isCodeEnabled, 1 codeText, 2
        // isPhoneChangeMode, 3 isPhoneBound, 4 the view model, 5 isSubmitting. Any other id
        // returns false and triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsCodeEnabled((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelCodeText((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelIsPhoneChangeMode((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelIsPhoneBound((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModel((PhoneBindViewModel) object, fieldId);
            case 5 :
                return onChangeViewModelIsSubmitting((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsCodeEnabled(ObservableBoolean viewModelIsCodeEnabled, int fieldId) {
        // fieldId 0 is the whole-object change that set() on an ObservableBoolean or
        // ObservableField reports. Any other fieldId returns false and marks nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCodeText(ObservableField<String> viewModelCodeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPhoneChangeMode(ObservableBoolean viewModelIsPhoneChangeMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPhoneBound(ObservableBoolean viewModelIsPhoneBound, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(PhoneBindViewModel viewModel, int fieldId) {
        // Only a whole-object notification from the view model marks 0x10; a notification for a
        // single property id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSubmitting(ObservableBoolean viewModelIsSubmitting, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits and causes another pass rather than being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // These defaults remain when a block is skipped. They are not applied in that case,
        // because each apply step below tests the same mask as the block that computes its values.
        String codeText = null;
        int ivClearVisibility = 0;
        ObservableBoolean viewModelIsCodeEnabled = null;
        int tvTipVisibility = 0;
        int tvLabelVisibility = 0;
        ProfileBindClickListener1 requestCodeListener = null;
        String codeHint = null;
        PhoneBindViewModel viewModel = mViewModel;
        ProfileBindClickListener2 backListener = null;
        ProfileBindClickListener3 togglePasswordListener = null;
        ProfileBindClickListener4 submitListener = null;
        ProfileBindClickListener5 sendCodeListener = null;
        boolean isPhoneChangeMode = false;
        boolean isPhoneBound = false;
        int btnConfirmVisibility;
        int btnConfirmTextColor;
        boolean isSubmitting;
        ObservableBoolean viewModelIsPhoneBound;
        int layoutVerifyVisibility;
        // 0x7f covers every stored bit; when none is set, the else branch resets all locals to
        // defaults.
        if ((dirtyFlags & 0x7fL) != 0L) {
            // 0x51 is the full bind 0x40, the view model 0x10 and isCodeEnabled 0x1. The field is
            // read again and re-registered under id 0, so that swapping the view model moves the
            // listener to the new observable.
            if ((dirtyFlags & 0x51L) != 0L) {
                if (viewModel != null) {
                    viewModelIsCodeEnabled = viewModel.isCodeEnabled;
                }
                updateRegistration(0, viewModelIsCodeEnabled);
                boolean isCodeEnabled;
                if (viewModelIsCodeEnabled != null) {
                    isCodeEnabled = viewModelIsCodeEnabled.get();
                } else {
                    isCodeEnabled = false;
                }
                // The high bits record on the local copy which branch isCodeEnabled took; they are
                // never written back to mDirtyFlags.
                if ((dirtyFlags & 0x51L) != 0L) {
                    if (isCodeEnabled) {
                        dirtyFlags = dirtyFlags | 0x1000L | 0x10000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x800L | 0x8000L;
                    }
                }
                // Example: if isCodeEnabled is true, tvTip and etVerifyCode (which share this
                // value when applied) become GONE and tvLabel becomes VISIBLE. If it is false,
                // both become VISIBLE and tvLabel becomes INVISIBLE, which keeps its space in the
                // layout.
                if (isCodeEnabled) {
                    tvTipVisibility = View.GONE;
                } else {
                    tvTipVisibility = View.VISIBLE;
                }
                tvLabelVisibility = isCodeEnabled ? View.VISIBLE : View.INVISIBLE;
            }
            // 0x52 adds codeText 0x2 to the view model and full-bind bits. A null view model or a
            // null field leaves codeText null, which clears btnConfirm's text.
            if ((dirtyFlags & 0x52L) != 0L) {
                ObservableField<String> viewModelCodeText;
                if (viewModel != null) {
                    viewModelCodeText = viewModel.codeText;
                } else {
                    viewModelCodeText = null;
                }
                updateRegistration(1, viewModelCodeText);
                if (viewModelCodeText != null) {
                    codeText = viewModelCodeText.get();
                }
            }
            // 0x5c covers change mode 0x4 and phone bound 0x8, because the title and submit texts
            // depend on both.
            if ((dirtyFlags & 0x5cL) != 0L) {
                ObservableBoolean viewModelIsPhoneChangeMode;
                if (viewModel != null) {
                    viewModelIsPhoneChangeMode = viewModel.isPhoneChangeMode;
                } else {
                    viewModelIsPhoneChangeMode = null;
                }
                updateRegistration(2, viewModelIsPhoneChangeMode);
                if (viewModelIsPhoneChangeMode != null) {
                    isPhoneChangeMode = viewModelIsPhoneChangeMode.get();
                }
                if ((dirtyFlags & 0x54L) != 0L) {
                    if (isPhoneChangeMode) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // 0x400 and 0x400000 are set only in change mode; the title block further down
                // tests them to decide whether isPhoneBound chooses the title and submit texts.
                if ((dirtyFlags & 0x5cL) != 0L) {
                    if (isPhoneChangeMode) {
                        dirtyFlags = 0x400000L | (0x400L | dirtyFlags);
                    } else {
                        dirtyFlags = 0x200000L | (0x200L | dirtyFlags);
                    }
                }
                if ((dirtyFlags & 0x54L) != 0L) {
                    // ivClear and etOldPhone both take this value, so both are hidden in change
                    // mode and shown otherwise.
                    ivClearVisibility = isPhoneChangeMode ? View.GONE : View.VISIBLE;
                }
            }
            // 0x50 means a full bind or a new view model. With a null view model the listeners and
            // codeHint stay null, so the apply step removes every click handler and clears tvNext.
            if ((dirtyFlags & 0x50L) != 0L && viewModel != null) {
                ProfileBindClickListener1 listener1;
                if (clickListener1 == null) {
                    listener1 = new ProfileBindClickListener1();
                    clickListener1 = listener1;
                } else {
                    listener1 = clickListener1;
                }
                requestCodeListener = listener1.setValue(viewModel);
                codeHint = viewModel.getCodeHint();
                ProfileBindClickListener2 listener2;
                if (clickListener2 == null) {
                    listener2 = new ProfileBindClickListener2();
                    clickListener2 = listener2;
                } else {
                    listener2 = clickListener2;
                }
                backListener = listener2.setValue(viewModel);
                ProfileBindClickListener3 listener3;
                if (clickListener3 == null) {
                    listener3 = new ProfileBindClickListener3();
                    clickListener3 = listener3;
                } else {
                    listener3 = clickListener3;
                }
                togglePasswordListener = listener3.setValue(viewModel);
                ProfileBindClickListener4 listener4;
                if (clickListener4 == null) {
                    listener4 = new ProfileBindClickListener4();
                    clickListener4 = listener4;
                } else {
                    listener4 = clickListener4;
                }
                submitListener = listener4.setValue(viewModel);
                ProfileBindClickListener5 listener5;
                if (clickListener5 == null) {
                    listener5 = new ProfileBindClickListener5();
                    clickListener5 = listener5;
                } else {
                    listener5 = clickListener5;
                }
                sendCodeListener = listener5.setValue(viewModel);
            }
            // 0x58 adds phone bound 0x8 to the view model and full-bind bits.
            if ((dirtyFlags & 0x58L) != 0L) {
                if (viewModel != null) {
                    viewModelIsPhoneBound = viewModel.isPhoneBound;
                } else {
                    viewModelIsPhoneBound = null;
                }
                updateRegistration(3, viewModelIsPhoneBound);
                if (viewModelIsPhoneBound != null) {
                    isPhoneBound = viewModelIsPhoneBound.get();
                }
                // These bits record, for the change-mode texts, which way isPhoneBound resolved.
                if ((dirtyFlags & 0x400L) != 0L) {
                    if (isPhoneBound) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                if ((dirtyFlags & 0x400000L) != 0L) {
                    if (isPhoneBound) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                if ((dirtyFlags & 0x58L) != 0L) {
                    if (isPhoneBound) {
                        dirtyFlags = 0x4000000L | (0x1000000L | dirtyFlags);
                    } else {
                        dirtyFlags = 0x2000000L | (0x800000L | dirtyFlags);
                    }
                }
                // btnConfirm and layoutAction both take btnConfirmVisibility, and layoutVerify
                // gets the opposite. When the phone is bound, the confirm controls show and the
                // verify layout is gone.
                if (isPhoneBound) {
                    btnConfirmVisibility = View.VISIBLE;
                } else {
                    btnConfirmVisibility = View.GONE;
                }
                layoutVerifyVisibility = isPhoneBound ? View.GONE : View.VISIBLE;
            } else {
                // Defaults used when the block is skipped; they are not applied, because the
                // matching apply step tests the same 0x58 mask.
                isPhoneBound = false;
                layoutVerifyVisibility = 0;
                viewModelIsPhoneBound = null;
                btnConfirmVisibility = 0;
            }
            // 0x70 adds isSubmitting 0x20 to the view model and full-bind bits.
            if ((dirtyFlags & 0x70L) != 0L) {
                ObservableBoolean viewModelIsSubmitting;
                if (viewModel != null) {
                    viewModelIsSubmitting = viewModel.isSubmitting;
                } else {
                    viewModelIsSubmitting = null;
                }
                updateRegistration(5, viewModelIsSubmitting);
                if (viewModelIsSubmitting != null) {
                    isSubmitting = viewModelIsSubmitting.get();
                } else {
                    isSubmitting = false;
                }
                if ((dirtyFlags & 0x70L) != 0L) {
                    if (isSubmitting) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                // Picks one of two fixed color ints from isSubmitting; it is applied to btnConfirm
                // together with setEnabled.
                btnConfirmTextColor = isSubmitting ? -174745 : -6710887;
            } else {
                btnConfirmTextColor = 0;
                isSubmitting = false;
            }
        } else {
            // Nothing dirty: every apply mask below lies within 0x7f or depends on bits set only
            // in the branch above, so no view is touched.
            isPhoneBound = false;
            viewModelIsPhoneBound = null;
            layoutVerifyVisibility = 0;
            isPhoneChangeMode = false;
            btnConfirmVisibility = 0;
            sendCodeListener = null;
            submitListener = null;
            togglePasswordListener = null;
            btnConfirmTextColor = 0;
            backListener = null;
            codeHint = null;
            requestCodeListener = null;
            tvLabelVisibility = 0;
            isSubmitting = false;
            tvTipVisibility = 0;
            ivClearVisibility = 0;
            codeText = null;
        }
        String tvTitleText;
        String btnSubmitText;
        // Runs only in change mode. isPhoneBound is read again because, when only 0x4 changed, the
        // 0x58 block did not run and isPhoneBound would still hold its default false.
        if ((dirtyFlags & 0x400400L) != 0L) {
            if (viewModel != null) {
                viewModelIsPhoneBound = viewModel.isPhoneBound;
            }
            updateRegistration(3, viewModelIsPhoneBound);
            if (viewModelIsPhoneBound != null) {
                isPhoneBound = viewModelIsPhoneBound.get();
            }
            if ((dirtyFlags & 0x400L) != 0L) {
                if (isPhoneBound) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x400000L) != 0L) {
                if (isPhoneBound) {
                    dirtyFlags |= 0x100000L;
                } else {
                    dirtyFlags |= 0x80000L;
                }
            }
            if ((dirtyFlags & 0x58L) != 0L) {
                if (isPhoneBound) {
                    dirtyFlags = 0x4000000L | (0x1000000L | dirtyFlags);
                } else {
                    dirtyFlags = 0x2000000L | (0x800000L | dirtyFlags);
                }
            }
            // Example: in change mode with the phone bound, the title is input_cede and the submit
            // text is verify_success. In change mode without it, they are change_bind_phone_title
            // and confirm_change.
            tvTitleText = (dirtyFlags & 0x400L) != 0L
                    ? isPhoneBound ? tvTitle.getResources().getString(R.string.input_cede)
                    : tvTitle.getResources().getString(R.string.change_bind_phone_title) : null;
            btnSubmitText = (dirtyFlags & 0x400000L) != 0L
                    ? isPhoneBound ? btnSubmit.getResources().getString(R.string.verify_success)
                    : btnSubmit.getResources().getString(R.string.confirm_change) : null;
        } else {
            btnSubmitText = null;
            tvTitleText = null;
        }
        if ((dirtyFlags & 0x5cL) != 0L) {
            // Outside change mode, both texts are replaced by the plain bind strings. In change
            // mode they keep the values chosen from isPhoneBound above.
            if (!isPhoneChangeMode) {
                tvTitleText = tvTitle.getResources().getString(R.string.bind_phone_title);
            }
            if (!isPhoneChangeMode) {
                btnSubmitText = btnSubmit.getResources().getString(R.string.bind_phone);
            }
        } else {
            btnSubmitText = null;
            tvTitleText = null;
        }
        if ((dirtyFlags & 0x50L) != 0L) {
            // tvTitle shares the back listener with ivBack, so tapping either one calls
            // onBackClick.
            this.ivBack.setOnClickListener(backListener);
            this.btnConfirm.setOnClickListener(requestCodeListener);
            this.btnSubmit.setOnClickListener(submitListener);
            this.tvTip.setOnClickListener(sendCodeListener);
            this.ivClear.setOnClickListener(togglePasswordListener);
            this.tvTitle.setOnClickListener(backListener);
            TextViewBindingAdapter.setText(this.tvNext, codeHint);
        }
        if ((dirtyFlags & 0x70L) != 0L) {
            // btnConfirm's enabled state follows isSubmitting directly, and its text color is the
            // value chosen from the same flag.
            this.btnConfirm.setEnabled(isSubmitting);
            this.btnConfirm.setTextColor(btnConfirmTextColor);
        }
        if ((dirtyFlags & 0x52L) != 0L) {
            TextViewBindingAdapter.setText(this.btnConfirm, codeText);
        }
        if ((dirtyFlags & 0x58L) != 0L) {
            this.btnConfirm.setVisibility(btnConfirmVisibility);
            this.layoutVerify.setVisibility(layoutVerifyVisibility);
            this.layoutAction.setVisibility(btnConfirmVisibility);
        }
        if ((dirtyFlags & 0x5cL) != 0L) {
            TextViewBindingAdapter.setText(this.btnSubmit, btnSubmitText);
            TextViewBindingAdapter.setText(this.tvTitle, tvTitleText);
        }
        if ((dirtyFlags & 0x40L) != 0L) {
            // Runs only on a full pass, since only invalidateAll stores 0x40. These fixed colors
            // and backgrounds are set once and never rebound.
            this.btnSubmit.setTextColor(-1);
            this.etVerifyCode.setTextColor(-13421773);
            this.etVerifyCode.setHintTextColor(-6710887);
            this.etPhone.setTextColor(-13421773);
            this.etPhone.setHintTextColor(-6710887);
            this.tvTip.setTextColor(-174745);
            ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(-1));
            this.tvLabel.setTextColor(-3355444);
            this.etOldPhone.setTextColor(-13421773);
            this.etOldPhone.setHintTextColor(-6710887);
            this.etPassword.setTextColor(-13421773);
            this.etPassword.setHintTextColor(-6710887);
            ViewBindingAdapter.setBackground(this.tvTitle, Converters.convertColorToDrawable(-174745));
            this.tvTitle.setTextColor(-1);
            ViewBindingAdapter.setBackground(this.tvNext, Converters.convertColorToDrawable(-4111));
            this.tvNext.setTextColor(-174745);
        }
        if ((dirtyFlags & 0x51L) != 0L) {
            // etVerifyCode and tvTip share one visibility, computed from isCodeEnabled.
            this.etVerifyCode.setVisibility(tvTipVisibility);
            this.tvTip.setVisibility(tvTipVisibility);
            this.tvLabel.setVisibility(tvLabelVisibility);
        }
        if ((dirtyFlags & 0x54L) != 0L) {
            this.ivClear.setVisibility(ivClearVisibility);
            this.etOldPhone.setVisibility(ivClearVisibility);
        }
    }

    @NonNull
    public static ProfileBindActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binding only proceeds when the root view carries this layout's tag; any other view
        // throws a RuntimeException before any views are mapped.
        if (!"layout/profile_bind_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileBindActivityBinding(bindingComponent, view);
    }

    /**
     * Holds the current view model and forwards taps to onSendCodeClick. setValue returns null for
     * a null view model, so the view then gets no click handler.
     */
    public static class ProfileBindClickListener5 implements View.OnClickListener {
        private PhoneBindViewModel value;
        public ProfileBindClickListener5 setValue(PhoneBindViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onSendCodeClick(arg0);
        }
    }
    /**
     * Same pattern as the listener above, forwarding taps to onSubmitClick.
     */
    public static class ProfileBindClickListener4 implements View.OnClickListener {
        private PhoneBindViewModel value;
        public ProfileBindClickListener4 setValue(PhoneBindViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onSubmitClick(arg0);
        }
    }
    /**
     * Same pattern, forwarding taps to togglePasswordVisibility; it is attached to ivClear.
     */
    public static class ProfileBindClickListener3 implements View.OnClickListener {
        private PhoneBindViewModel value;
        public ProfileBindClickListener3 setValue(PhoneBindViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.togglePasswordVisibility(arg0);
        }
    }
    /**
     * Same pattern, forwarding taps to onBackClick; it is attached to both ivBack and tvTitle.
     */
    public static class ProfileBindClickListener2 implements View.OnClickListener {
        private PhoneBindViewModel value;
        public ProfileBindClickListener2 setValue(PhoneBindViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onBackClick(arg0);
        }
    }
    /**
     * Same pattern, forwarding taps to requestCode; it is attached to btnConfirm.
     */
    public static class ProfileBindClickListener1 implements View.OnClickListener {
        private PhoneBindViewModel value;
        public ProfileBindClickListener1 setValue(PhoneBindViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.requestCode(arg0);
        }
    }
}
