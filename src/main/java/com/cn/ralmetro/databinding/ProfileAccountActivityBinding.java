/*
 * Binds an AccountPresenter to an account screen. Two observable string fields fill the primary
 * and secondary texts, five reusable click adapters forward taps on six views to presenter
 * methods, and fixed colors and backgrounds are applied once per full invalidation. Observers sit
 * on the first string field (slot 0), the presenter (slot 1) and the second string field (slot 2).
 * Change handlers OR bits into mDirtyFlags. executeBindings takes and clears them under the lock,
 * rebuilds listeners only when the presenter or invalidation bit is set, re-registers each string
 * field under its own mask, and writes each group of views behind its own mask.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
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

import com.cn.ralmetro.AccountPresenter;

public class ProfileAccountActivityBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    private final RelativeLayout container;
    @NonNull
    private final ImageView arrowIcon;
    @NonNull
    public final View dividerView;
    @NonNull
    private final TextView labelText;
    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;
    @NonNull
    public final TextView actionButton;
    @NonNull
    private final TextView actionText;
    private AccountPresenter viewModel;
    /**
     * Bits: 0x1 is the first string field, 0x2 the presenter, 0x4 the second string field and 0x8
     * a full invalidation. The masks combine them: 0xa for listeners, 0xb for the primary text and
     * 0xe for the secondary text.
     */
    private long mDirtyFlags = -1;
    /**
     * Each adapter is created at most once per binding and afterwards only re-pointed at the
     * current presenter.
     */
    private ProfileAccountActivityBinding.PayClickListener payClickListener;
    private ProfileAccountActivityBinding.ServiceClickListener serviceClickListener;
    private ProfileAccountActivityBinding.CloseClickListener closeClickListener;
    private ProfileAccountActivityBinding.ProtocolClickListener protocolClickListener;
    private ProfileAccountActivityBinding.RechargeClickListener rechargeClickListener;

    public ProfileAccountActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 3);
        // Nine views are mapped by binding index. All of them carry a tag, so each tag is cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.avatarImage = (ImageView) bindings[2];
        this.avatarImage.setTag(null);
        this.primaryText = (TextView) bindings[4];
        this.primaryText.setTag(null);
        this.dividerView = (View) bindings[6];
        this.dividerView.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.arrowIcon = (ImageView) bindings[3];
        this.arrowIcon.setTag(null);
        this.labelText = (TextView) bindings[5];
        this.labelText.setTag(null);
        this.actionText = (TextView) bindings[8];
        this.actionText.setTag(null);
        this.secondaryText = (TextView) bindings[7];
        this.secondaryText.setTag(null);
        this.actionButton = (TextView) bindings[1];
        this.actionButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
            setViewModel((AccountPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable AccountPresenter viewModel) {
        // The slot 1 observer follows the new presenter, and null removes it.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModel((AccountPresenter) object, fieldId);
            case 2 :
                return onChangeSubtitle((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(
            android.databinding.ObservableField<String> titleField, int fieldId) {
        // field id 0 means that all properties changed
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(AccountPresenter ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(
            android.databinding.ObservableField<String> subtitleField, int fieldId) {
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
        String titleFieldGet = null;
        PayClickListener payListener = null;
        ServiceClickListener serviceListener = null;
        AccountPresenter viewModel = this.viewModel;
        CloseClickListener closeListener = null;
        String subtitleFieldGet = null;
        ObservableField<String> subtitleField = null;
        ProtocolClickListener protocolListener = null;
        ObservableField<String> titleField = null;
        RechargeClickListener rechargeListener = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Listeners depend only on the presenter, so changes to the string fields (0x1, 0x4)
            // skip this block. With a null presenter the block is skipped and every listener stays
            // null, which clears the clicks below.
            if ((dirtyFlags & 0xaL) != 0 && viewModel != null) {

                    if (payClickListener == null) {
                        payClickListener = new PayClickListener();
                    }
                    // setValue stores the presenter and hands back the same adapter, so repeated
                    // rebinding allocates nothing new.
                    payListener = payClickListener.setValue(viewModel);

                    if (serviceClickListener == null) {
                        serviceClickListener = new ServiceClickListener();
                    }
                    serviceListener = serviceClickListener.setValue(viewModel);

                    if (closeClickListener == null) {
                        closeClickListener = new CloseClickListener();
                    }
                    closeListener = closeClickListener.setValue(viewModel);

                    if (protocolClickListener == null) {
                        protocolClickListener = new ProtocolClickListener();
                    }
                    protocolListener = protocolClickListener.setValue(viewModel);

                    if (rechargeClickListener == null) {
                        rechargeClickListener = new RechargeClickListener();
                    }
                    rechargeListener = rechargeClickListener.setValue(viewModel);
            }
            if ((dirtyFlags & 0xbL) != 0) {


                if (viewModel != null) {
                    // Slot 0 is tied to currencyBalance. A change there sets 0x1, which only the
                    // 0xb mask includes, so only the primary text is refreshed.
                    titleField = viewModel.currencyBalance;
                }
                updateRegistration(0, titleField);

                if (titleField != null) {
                    // read viewModel.title.get()
                    titleFieldGet = titleField.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {


                if (viewModel != null) {
                    subtitleField = viewModel.pointBalance;
                }
                // Slot 2 follows pointBalance, and its bit 0x4 feeds only the 0xe mask and the
                // secondary text.
                updateRegistration(2, subtitleField);

                if (subtitleField != null) {
                    // read viewModel.subtitle.get()
                    subtitleFieldGet = subtitleField.get();
                }
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // Example: after setViewModel, 0x2 is dirty, the 0xa mask fires and all six listeners
            // are replaced; a change in pointBalance sets only 0x4 and leaves them alone. The pay
            // adapter serves two views.
            this.avatarImage.setOnClickListener(closeListener);
            this.primaryText.setOnClickListener(payListener);
            this.arrowIcon.setOnClickListener(serviceListener);
            this.labelText.setOnClickListener(payListener);
            this.actionText.setOnClickListener(rechargeListener);
            this.secondaryText.setOnClickListener(protocolListener);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // These colors and backgrounds carry no data, so they are applied only under 0x8, that
            // is, at construction and after any later invalidateAll.
            ViewBindingAdapter.setBackground(this.primaryText, Converters.convertColorToDrawable(-1));
            this.primaryText.setTextColor(-0xcccccd);
            ViewBindingAdapter.setBackground(this.dividerView, Converters.convertColorToDrawable(-0xf0f10));
            ViewBindingAdapter.setBackground(this.container, Converters.convertColorToDrawable(-0xd0d0e));
            this.labelText.setTextColor(-0x666667);
            ViewBindingAdapter.setBackground(this.actionText, Converters.convertColorToDrawable(-1));
            this.actionText.setTextColor(-0xcccccd);
            ViewBindingAdapter.setBackground(this.secondaryText, Converters.convertColorToDrawable(-1));
            this.secondaryText.setTextColor(-0xcccccd);
            ViewBindingAdapter.setBackground(this.actionButton, Converters.convertColorToDrawable(-0x2aa99));
            this.actionButton.setTextColor(-1);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // A null field or a null presenter writes null, which clears the text.
            TextViewBindingAdapter.setText(this.primaryText, titleFieldGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.secondaryText, subtitleFieldGet);
        }
    }
    // Listener Stub Implementations
    public static class ProtocolClickListener implements android.view.View.OnClickListener{
        private AccountPresenter value;
        public ProtocolClickListener setValue(AccountPresenter value) {
            this.value = value;
            // Returns null when given no presenter, so a caller attaches no listener rather than
            // one whose onClick would dereference a null value.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // Forwards the tapped view to the presenter. The four adapters below follow the same
            // pattern, each calling a different presenter method.
            this.value.onProtocolClick(view);
        }
    }
    public static class RechargeClickListener implements android.view.View.OnClickListener{
        private AccountPresenter value;
        public RechargeClickListener setValue(AccountPresenter value) {
            this.value = value;
            // Same contract as the other adapters: a null presenter yields a null listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onRechargeClick(view);
        }
    }
    public static class PayClickListener implements android.view.View.OnClickListener{
        private AccountPresenter value;
        public PayClickListener setValue(AccountPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // Reached from both primaryText and labelText, which share this adapter.
            this.value.onPayClick(view);
        }
    }
    public static class ServiceClickListener implements android.view.View.OnClickListener{
        private AccountPresenter value;
        public ServiceClickListener setValue(AccountPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // Reached only from arrowIcon.
            this.value.onServiceClick(view);
        }
    }
    public static class CloseClickListener implements android.view.View.OnClickListener{
        private AccountPresenter value;
        public CloseClickListener setValue(AccountPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // Reached only from avatarImage.
            this.value.onCloseClick(view);
        }
    }
    @NonNull
    public static ProfileAccountActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view whose root tag does not match the account layout, throwing with the tag
        // it found.
        if (!"layout/profile_account_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileAccountActivityBinding(bindingComponent, view);
    }

}
