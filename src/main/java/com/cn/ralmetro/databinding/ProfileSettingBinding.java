/*
 * Binds a settings screen's view tree to a UserSettingViewModel. The constructor pulls 63 views
 * out of the inflated layout, and the view model's observable fields are registered for change
 * callbacks. executeBindings then copies their values into texts, switch states, visibilities and
 * click listeners. All of this runs through one bit mask, mDirtyFlags: callbacks and setters set
 * bits under the object's lock, requestRebind schedules a pass, and executeBindings takes and
 * clears the mask, then touches only the views whose masks overlap it. Bits 0x1 to 0x80 stand for
 * the eight observable fields, 0x100 for the view model and 0x200 for a full invalidation. Eleven
 * small listener classes forward clicks to view model handlers.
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
import com.cn.ralmetro.UserSettingViewModel;

import utils.SDCardUtils;

import widget.SmoothSwitch;

public class ProfileSettingBinding extends ViewDataBinding  {
    
    /**
     * No layouts are included into this one, so mapBindings receives null for included-layout
     * data.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found only by resource id, mapped to their slots 47 to 62 in the array mapBindings
     * returns; the constructor reads these slots without clearing a tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_push_notification, 47);
        sViewsWithIds.put(R.id.rl_book_update, 48);
        sViewsWithIds.put(R.id.iv_update_tips, 49);
        sViewsWithIds.put(R.id.rl_community_update, 50);
        sViewsWithIds.put(R.id.iv_community_update, 51);
        sViewsWithIds.put(R.id.iv_clear_cache, 52);
        sViewsWithIds.put(R.id.rl_flow_read, 53);
        sViewsWithIds.put(R.id.iv_flow_read, 54);
        sViewsWithIds.put(R.id.rl_flow_download, 55);
        sViewsWithIds.put(R.id.iv_flow_download, 56);
        sViewsWithIds.put(R.id.iv_download_location, 57);
        sViewsWithIds.put(R.id.iv_check_version, 58);
        sViewsWithIds.put(R.id.iv_feedback, 59);
        sViewsWithIds.put(R.id.iv_share_app, 60);
        sViewsWithIds.put(R.id.iv_contract_us, 61);
        sViewsWithIds.put(R.id.iv_disclaimer, 62);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to the full-pass
     * bit 0x200. Bits 0x1 to 0x80 follow the observable fields by local id (1 shifted by the id),
     * 0x100 the view model, 0x200 a full pass.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rlRoot;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final ImageView ivCheckVersion;
    @NonNull
    public final ImageView ivClearCache;
    @NonNull
    public final ImageView ivCommunityUpdate;
    @NonNull
    public final ImageView ivContractUs;
    @NonNull
    public final ImageView ivDisclaimer;
    @NonNull
    public final ImageView ivDownloadLocation;
    @NonNull
    public final ImageView ivFeedback;
    @NonNull
    public final ImageView ivFlowDownload;
    @NonNull
    public final ImageView ivFlowRead;
    @NonNull
    public final ImageView ivShareApp;
    @NonNull
    public final ImageView ivUpdateTips;
    @NonNull
    private final TextView tvAccountLabel;
    @NonNull
    private final TextView tvCacheSize;
    @NonNull
    public final TextView tvLogout;
    @NonNull
    private final TextView tvNickname;
    @NonNull
    private final TextView tvPhoneLabel;
    @NonNull
    private final View dividerAccount;
    @NonNull
    private final TextView tvEmailLabel;
    @NonNull
    private final View dividerEmail;
    @NonNull
    private final TextView tvSignature;
    @NonNull
    private final TextView tvSizeValue;
    @NonNull
    private final TextView tvVersionValue;
    @NonNull
    private final View dividerPhone;
    @NonNull
    private final TextView tvBookLabel;
    @NonNull
    private final View dividerBook;
    @NonNull
    private final TextView tvSecondLabel;
    @NonNull
    private final View dividerSecond;
    @NonNull
    private final TextView tvThirdLabel;
    @NonNull
    private final View dividerThird;
    @NonNull
    private final TextView tvFourthLabel;
    @NonNull
    private final View dividerFourth;
    @NonNull
    private final View dividerFifth;
    @NonNull
    private final TextView tvFifthLabel;
    @NonNull
    private final View dividerSixth;
    @NonNull
    public final RelativeLayout rlBookUpdate;
    @NonNull
    public final RelativeLayout rlProfileInfo;
    @NonNull
    public final RelativeLayout rlAccountSecurity;
    @NonNull
    public final RelativeLayout rlCommunityUpdate;
    @NonNull
    public final RelativeLayout rlAddress;
    @NonNull
    public final RelativeLayout rlPassword;
    @NonNull
    public final RelativeLayout rlCache;
    @NonNull
    public final RelativeLayout rlAboutUs;
    @NonNull
    public final RelativeLayout rlFlowDownload;
    @NonNull
    public final RelativeLayout rlFlowRead;
    @NonNull
    public final RelativeLayout rlPushNotification;
    @NonNull
    public final RelativeLayout rlQuit;
    @NonNull
    public final SmoothSwitch swNotification;
    @NonNull
    public final SmoothSwitch swAutoUpdate;
    @NonNull
    public final SmoothSwitch swWifiOnly;
    @NonNull
    public final SmoothSwitch swNightMode;
    @NonNull
    public final SmoothSwitch swSyncBook;
    @NonNull
    public final TextView tvBookUpdateTitle;
    @NonNull
    public final TextView tvPushLabel;
    @NonNull
    public final TextView tvCommunityLabel;
    @NonNull
    public final TextView tvFlowLabel;
    @NonNull
    public final TextView tvDownloadLabel;
    @NonNull
    public final TextView tvUpdateLabel;
    @NonNull
    public final TextView tvFeedbackLabel;
    @NonNull
    public final View dividerMain1;
    @NonNull
    public final View dividerMain2;
    @NonNull
    public final View dividerMain3;

    /**
     * Read by executeBindings on every pass; while it is null every bound value falls back to its
     * default and every click listener set by the binding is cleared.
     */
    @Nullable
    private UserSettingViewModel mViewModel;
    /**
     * Created lazily, one per action, and reused across passes; each pass only retargets them with
     * setViewModel, so swapping view models allocates no new listeners.
     */
    private ActionAListener mActionAListener;
    private ActionBListener mActionBListener;
    private ActionCListener mActionCListener;
    private ActionDListener mActionDListener;
    private ActionEListener mActionEListener;
    private ActionFListener mActionFListener;
    private ActionGListener mActionGListener;
    private ActionHListener mActionHListener;
    private ActionIListener mActionIListener;
    private ActionJListener mActionJListener;
    private ActionKListener mActionKListener;

    /**
     * The 9 passed to super is the number of local observable ids, 0 to 8, that onFieldChange
     * dispatches; 63 is the size of the view array mapBindings fills, with slot 0 holding the
     * root.
     */
    public ProfileSettingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 9);
        // mapBindings walks the tree once, placing tagged views by the index carried in their tag
        // and id-only views by their sViewsWithIds slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 63, sIncludes, sViewsWithIds);
        this.ivAvatar = (ImageView) bindings[2];
        // Views placed through a binding tag have that tag cleared once they are stored; the
        // id-only views from slots 47 to 62 are stored without this step.
        this.ivAvatar.setTag(null);
        this.ivCheckVersion = (ImageView) bindings[58];
        this.ivClearCache = (ImageView) bindings[52];
        this.ivCommunityUpdate = (ImageView) bindings[51];
        this.ivContractUs = (ImageView) bindings[61];
        this.ivDisclaimer = (ImageView) bindings[62];
        this.ivDownloadLocation = (ImageView) bindings[57];
        this.ivFeedback = (ImageView) bindings[59];
        this.ivFlowDownload = (ImageView) bindings[56];
        this.ivFlowRead = (ImageView) bindings[54];
        this.ivShareApp = (ImageView) bindings[60];
        this.ivUpdateTips = (ImageView) bindings[49];
        this.tvAccountLabel = (TextView) bindings[12];
        this.tvAccountLabel.setTag(null);
        this.tvCacheSize = (TextView) bindings[15];
        this.tvCacheSize.setTag(null);
        this.tvLogout = (TextView) bindings[46];
        this.tvLogout.setTag(null);
        this.tvNickname = (TextView) bindings[16];
        this.tvNickname.setTag(null);
        this.tvPhoneLabel = (TextView) bindings[20];
        this.tvPhoneLabel.setTag(null);
        this.dividerAccount = (View) bindings[21];
        this.dividerAccount.setTag(null);
        this.tvEmailLabel = (TextView) bindings[24];
        this.tvEmailLabel.setTag(null);
        this.dividerEmail = (View) bindings[25];
        this.dividerEmail.setTag(null);
        this.tvSignature = (TextView) bindings[28];
        this.tvSignature.setTag(null);
        this.tvSizeValue = (TextView) bindings[31];
        this.tvSizeValue.setTag(null);
        this.tvVersionValue = (TextView) bindings[32];
        this.tvVersionValue.setTag(null);
        this.dividerPhone = (View) bindings[33];
        this.dividerPhone.setTag(null);
        this.tvBookLabel = (TextView) bindings[35];
        this.tvBookLabel.setTag(null);
        this.dividerBook = (View) bindings[36];
        this.dividerBook.setTag(null);
        this.tvSecondLabel = (TextView) bindings[38];
        this.tvSecondLabel.setTag(null);
        this.dividerSecond = (View) bindings[39];
        this.dividerSecond.setTag(null);
        this.tvThirdLabel = (TextView) bindings[41];
        this.tvThirdLabel.setTag(null);
        this.dividerThird = (View) bindings[42];
        this.dividerThird.setTag(null);
        this.tvFourthLabel = (TextView) bindings[44];
        this.tvFourthLabel.setTag(null);
        this.dividerFourth = (View) bindings[45];
        this.dividerFourth.setTag(null);
        this.dividerFifth = (View) bindings[5];
        this.dividerFifth.setTag(null);
        this.tvFifthLabel = (TextView) bindings[8];
        this.tvFifthLabel.setTag(null);
        this.dividerSixth = (View) bindings[9];
        this.dividerSixth.setTag(null);
        this.rlBookUpdate = (RelativeLayout) bindings[48];
        this.rlProfileInfo = (RelativeLayout) bindings[30];
        this.rlProfileInfo.setTag(null);
        this.rlAccountSecurity = (RelativeLayout) bindings[14];
        this.rlAccountSecurity.setTag(null);
        this.rlCommunityUpdate = (RelativeLayout) bindings[50];
        this.rlAddress = (RelativeLayout) bindings[40];
        this.rlAddress.setTag(null);
        this.rlPassword = (RelativeLayout) bindings[43];
        this.rlPassword.setTag(null);
        this.rlCache = (RelativeLayout) bindings[26];
        this.rlCache.setTag(null);
        this.rlAboutUs = (RelativeLayout) bindings[34];
        this.rlAboutUs.setTag(null);
        this.rlFlowDownload = (RelativeLayout) bindings[55];
        this.rlFlowRead = (RelativeLayout) bindings[53];
        this.rlPushNotification = (RelativeLayout) bindings[47];
        this.rlQuit = (RelativeLayout) bindings[37];
        this.rlQuit.setTag(null);
        this.swNotification = (SmoothSwitch) bindings[6];
        this.swNotification.setTag(null);
        this.swAutoUpdate = (SmoothSwitch) bindings[10];
        this.swAutoUpdate.setTag(null);
        this.swWifiOnly = (SmoothSwitch) bindings[22];
        this.swWifiOnly.setTag(null);
        this.swNightMode = (SmoothSwitch) bindings[18];
        this.swNightMode.setTag(null);
        this.swSyncBook = (SmoothSwitch) bindings[4];
        this.swSyncBook.setTag(null);
        this.tvBookUpdateTitle = (TextView) bindings[1];
        this.tvBookUpdateTitle.setTag(null);
        this.tvPushLabel = (TextView) bindings[3];
        this.tvPushLabel.setTag(null);
        this.tvCommunityLabel = (TextView) bindings[7];
        this.tvCommunityLabel.setTag(null);
        this.tvFlowLabel = (TextView) bindings[11];
        this.tvFlowLabel.setTag(null);
        this.tvDownloadLabel = (TextView) bindings[27];
        this.tvDownloadLabel.setTag(null);
        this.tvUpdateLabel = (TextView) bindings[23];
        this.tvUpdateLabel.setTag(null);
        this.tvFeedbackLabel = (TextView) bindings[19];
        this.tvFeedbackLabel.setTag(null);
        this.dividerMain1 = (View) bindings[13];
        this.dividerMain1.setTag(null);
        this.dividerMain2 = (View) bindings[17];
        this.dividerMain2.setTag(null);
        this.dividerMain3 = (View) bindings[29];
        this.dividerMain3.setTag(null);
        // Slot 0 is the root RelativeLayout, which gets the fixed background in a full pass.
        this.rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);
        // setRootTag stores this binding on the root view; invalidateAll must come last because it
        // schedules the first executeBindings, which reads every field assigned above.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only the full-pass bit 0x200, which every mask in executeBindings includes (0x3ff,
     * 0x300 and each 0x3xx test), so one pass refreshes everything, including the fixed colors and
     * the storage check that run on 0x200 alone.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 512L;
        }
        requestRebind();
    }

    /**
     * True from any setter or field callback until executeBindings takes and zeroes the mask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only the view model id; any other id leaves state untouched and returns false,
     * telling the caller the variable does not belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.viewModel is the BR id of the bound view model
        if (BR.viewModel == variableId) {
            setViewModel((UserSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Moves the local id 8 registration to the new view model, stores it and sets bit 0x100. Every
     * 0x3xx mask contains that bit, so the next pass rereads every field and rebuilds every click
     * listener from the new model.
     */
    public void setViewModel(@Nullable UserSettingViewModel ViewModel) {
        updateRegistration(8, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        // BR.viewModel is the same view model id that setVariable checks. Observers of this binding are
        // told the variable changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Routes a change callback by the local id given to updateRegistration: ids 0 to 7 are the
     * fields registered in executeBindings, id 8 the view model. Returning true means a bit was
     * set and a rebind is wanted; an unknown id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSignatureText((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeCacheSize((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeFlowReadEnabled((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeCommunityUpdateEnabled((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangePushEnabled((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeNotificationEnabled((ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeBookUpdateEnabled((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeDownloadPathText((ObservableField<String>) object, fieldId);
            case 8 :
                return onChangeViewModel((UserSettingViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to fieldId 0, the whole-object change that an ObservableField or
     * ObservableBoolean reports on set. Any other property id returns false and schedules nothing.
     * Local id 0 is registered on viewModel.serverUrl, so changing that field sets 0x1 and updates
     * tvNickname.
     */
    private boolean onChangeSignatureText(ObservableField<String> SignatureText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        return false;
    }
    /**
     * Local id 1 is viewModel.cacheSize; its bit 0x2 drives only tvVersionValue's text.
     */
    private boolean onChangeCacheSize(ObservableField<String> CacheSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
            return true;
        }
        return false;
    }
    /**
     * Local id 2 is viewModel.flowReadEnabled; its bit 0x4 drives swNightMode's checked state.
     */
    private boolean onChangeFlowReadEnabled(ObservableBoolean FlowReadEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
            return true;
        }
        return false;
    }
    /**
     * Local id 3 is viewModel.communityUpdateEnabled; its bit 0x8 drives swAutoUpdate.
     */
    private boolean onChangeCommunityUpdateEnabled(ObservableBoolean CommunityUpdateEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
            return true;
        }
        return false;
    }
    /**
     * Local id 4 is viewModel.pushEnabled; its bit 0x10 drives swSyncBook.
     */
    private boolean onChangePushEnabled(ObservableBoolean PushEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
            return true;
        }
        return false;
    }
    /**
     * Local id 5 is registered on viewModel.flowDownloadEnabled, so that field's change sets 0x20
     * and updates swNotification.
     */
    private boolean onChangeNotificationEnabled(ObservableBoolean NotificationEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
            return true;
        }
        return false;
    }
    /**
     * Local id 6 is viewModel.bookUpdateEnabled; its bit 0x40 drives swWifiOnly.
     */
    private boolean onChangeBookUpdateEnabled(ObservableBoolean BookUpdateEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
            return true;
        }
        return false;
    }
    /**
     * Local id 7 is viewModel.downloadPathText; its bit 0x80 drives tvSignature's text.
     */
    private boolean onChangeDownloadPathText(ObservableField<String> DownloadPathText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
            return true;
        }
        return false;
    }
    /**
     * A whole-object change on the view model marks 0x100, which rereads every field and rebuilds
     * every listener just as setting a new view model does.
     */
    private boolean onChangeViewModel(UserSettingViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
            return true;
        }
        return false;
    }

    /**
     * Example: after the cache size field changes, the mask is 0x2. 0x3ff & 0x2 is nonzero, so the
     * read section runs, but only its 0x302 block matches. Only cacheSize is re-registered and
     * read, and only tvVersionValue's text is set; listeners, colors and switches keep their
     * state.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the mask in one locked step means a callback arriving during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
                dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0L;
        }
        // Defaults apply when the view model or a field is null: false for the switches, null for
        // texts, and 0, which is View.VISIBLE, for both visibilities.
        boolean flowReadEnabledGet = false;
        String signatureTextGet = null;
        String cacheSizeGet = null;
        UserSettingViewModel viewModel = mViewModel;
        int downloadLocationVisibility = 0;
        ActionAListener viewModelActionA = null;
        ActionBListener viewModelActionB = null;
        ActionCListener viewModelActionC = null;
        ActionDListener viewModelActionD = null;
        ActionEListener viewModelActionE = null;
        ActionFListener viewModelActionF = null;
        ActionGListener viewModelActionG = null;
        ActionHListener viewModelActionH = null;
        ActionIListener viewModelActionI = null;
        ActionJListener viewModelActionJ = null;
        ActionKListener viewModelActionK = null;
        int logoutVisibility = 0;
        boolean communityUpdateEnabledGet = false;
        boolean pushEnabledGet = false;
        boolean notificationEnabledGet = false;
        boolean bookUpdateEnabledGet = false;
        String downloadPathTextGet = null;

        // The storage check runs only on a full pass, not when the view model changes, so
        // availability is read once per invalidateAll; a null SDCardUtils instance counts as
        // unavailable.
        if ((dirtyFlags & 0x200L) != 0L) {
            SDCardUtils sdCardUtils = SDCardUtils.getInstance();
            boolean sdCardAvailable;
            if (sdCardUtils != null) {
                sdCardAvailable = sdCardUtils.isSdCardAvailable();
            }
            else {
                sdCardAvailable = false;
            }
            if ((dirtyFlags & 0x200L) != 0L) {
                if (sdCardAvailable) {
                    dirtyFlags |= 0x800L;
                }
                else {
                    dirtyFlags |= 0x400L;
                }
            }
            // the download location row is only shown when the storage is available
            downloadLocationVisibility = sdCardAvailable ? View.VISIBLE : View.GONE;
        }

        // 0x3ff covers the eight field bits, the view model bit and the full-pass bit. Each inner
        // block rereads its field only when its own bit, 0x100 or 0x200 is set.
        if ((dirtyFlags & 0x3ffL) != 0L) {
            if ((dirtyFlags & 0x301L) != 0L) {
                // Each field block re-registers its local id on the field instance the current
                // view model holds, or on null when there is none, so the listener follows a
                // replaced field. The value is then read once for the view writes below.
                ObservableField<String> signatureText = null;
                if (viewModel != null) {
                    signatureText = viewModel.serverUrl;
                }
                updateRegistration(0, signatureText);
                if (signatureText != null) {
                    signatureTextGet = signatureText.get();
                }
            }
            // Reads cacheSize, whose text lands in tvVersionValue.
            if ((dirtyFlags & 0x302L) != 0L) {
                ObservableField<String> cacheSize = null;
                if (viewModel != null) {
                    cacheSize = viewModel.cacheSize;
                }
                updateRegistration(1, cacheSize);
                if (cacheSize != null) {
                    cacheSizeGet = cacheSize.get();
                }
            }
            if ((dirtyFlags & 0x304L) != 0L) {
                ObservableBoolean flowReadEnabled = null;
                if (viewModel != null) {
                    flowReadEnabled = viewModel.flowReadEnabled;
                }
                updateRegistration(2, flowReadEnabled);
                if (flowReadEnabled != null) {
                    flowReadEnabledGet = flowReadEnabled.get();
                }
            }
            // Each listener is retargeted with setViewModel, which returns the listener itself for
            // a non-null model. With no view model, all eleven locals stay null and the setters
            // below clear the click listeners. isLogined is a plain call, not an observable, so
            // the login state refreshes only on bit 0x100 or 0x200.
            if ((dirtyFlags & 0x300L) != 0L) {
                boolean logined = false;
                if (viewModel != null) {
                    viewModelActionA = (mActionAListener == null ? (mActionAListener = new ActionAListener()) : mActionAListener).setViewModel(viewModel);
                    viewModelActionB = (mActionBListener == null ? (mActionBListener = new ActionBListener()) : mActionBListener).setViewModel(viewModel);
                    viewModelActionD = (mActionDListener == null ? (mActionDListener = new ActionDListener()) : mActionDListener).setViewModel(viewModel);
                    viewModelActionE = (mActionEListener == null ? (mActionEListener = new ActionEListener()) : mActionEListener).setViewModel(viewModel);
                    viewModelActionF = (mActionFListener == null ? (mActionFListener = new ActionFListener()) : mActionFListener).setViewModel(viewModel);
                    viewModelActionG = (mActionGListener == null ? (mActionGListener = new ActionGListener()) : mActionGListener).setViewModel(viewModel);
                    viewModelActionH = (mActionHListener == null ? (mActionHListener = new ActionHListener()) : mActionHListener).setViewModel(viewModel);
                    viewModelActionI = (mActionIListener == null ? (mActionIListener = new ActionIListener()) : mActionIListener).setViewModel(viewModel);
                    viewModelActionJ = (mActionJListener == null ? (mActionJListener = new ActionJListener()) : mActionJListener).setViewModel(viewModel);
                    viewModelActionK = (mActionKListener == null ? (mActionKListener = new ActionKListener()) : mActionKListener).setViewModel(viewModel);
                    viewModelActionC = (mActionCListener == null ? (mActionCListener = new ActionCListener()) : mActionCListener).setViewModel(viewModel);
                    logined = viewModel.isLogined();
                }
                if ((dirtyFlags & 0x300L) != 0L) {
                    if (logined) {
                        dirtyFlags |= 0x2000L;
                    }
                    else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                // the logout button is only shown to a logged-in user
                logoutVisibility = logined ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x308L) != 0L) {
                ObservableBoolean communityUpdateEnabled = null;
                if (viewModel != null) {
                    communityUpdateEnabled = viewModel.communityUpdateEnabled;
                }
                updateRegistration(3, communityUpdateEnabled);
                if (communityUpdateEnabled != null) {
                    communityUpdateEnabledGet = communityUpdateEnabled.get();
                }
            }
            // pushEnabled is registered under local id 4 and sets swSyncBook below.
            if ((dirtyFlags & 0x310L) != 0L) {
                ObservableBoolean pushEnabled = null;
                if (viewModel != null) {
                    pushEnabled = viewModel.pushEnabled;
                }
                updateRegistration(4, pushEnabled);
                if (pushEnabled != null) {
                    pushEnabledGet = pushEnabled.get();
                }
            }
            // flowDownloadEnabled is registered under local id 5 and its value sets swNotification
            // below.
            if ((dirtyFlags & 0x320L) != 0L) {
                ObservableBoolean notificationEnabled = null;
                if (viewModel != null) {
                    notificationEnabled = viewModel.flowDownloadEnabled;
                }
                updateRegistration(5, notificationEnabled);
                if (notificationEnabled != null) {
                    notificationEnabledGet = notificationEnabled.get();
                }
            }
            if ((dirtyFlags & 0x340L) != 0L) {
                ObservableBoolean bookUpdateEnabled = null;
                if (viewModel != null) {
                    bookUpdateEnabled = viewModel.bookUpdateEnabled;
                }
                updateRegistration(6, bookUpdateEnabled);
                if (bookUpdateEnabled != null) {
                    bookUpdateEnabledGet = bookUpdateEnabled.get();
                }
            }
            // downloadPathText's value is written into tvSignature below.
            if ((dirtyFlags & 0x380L) != 0L) {
                ObservableField<String> downloadPathText = null;
                if (viewModel != null) {
                    downloadPathText = viewModel.downloadPathText;
                }
                updateRegistration(7, downloadPathText);
                if (downloadPathText != null) {
                    downloadPathTextGet = downloadPathText.get();
                }
            }
        }

        // Listeners and logout visibility change only with the view model or full-pass bits. The
        // five switches share ActionB, so onSwitchChanged receives the clicked view to tell them
        // apart.
        if ((dirtyFlags & 0x300L) != 0L) {
            this.ivAvatar.setOnClickListener(viewModelActionD);
            this.tvLogout.setOnClickListener(viewModelActionI);
            this.tvLogout.setVisibility(logoutVisibility);
            this.rlProfileInfo.setOnClickListener(viewModelActionA);
            this.rlAccountSecurity.setOnClickListener(viewModelActionH);
            this.rlAddress.setOnClickListener(viewModelActionE);
            this.rlPassword.setOnClickListener(viewModelActionF);
            this.rlCache.setOnClickListener(viewModelActionJ);
            this.rlAboutUs.setOnClickListener(viewModelActionC);
            this.rlQuit.setOnClickListener(viewModelActionK);
            this.swNotification.setOnClickListener(viewModelActionB);
            this.swAutoUpdate.setOnClickListener(viewModelActionB);
            this.swWifiOnly.setOnClickListener(viewModelActionB);
            this.swNightMode.setOnClickListener(viewModelActionB);
            this.swSyncBook.setOnClickListener(viewModelActionB);
            this.tvBookUpdateTitle.setOnClickListener(viewModelActionG);
        }
        // Fixed color values and backgrounds are applied only on a full pass, since none of them
        // depends on the view model. rlCache's visibility here comes from the storage check at the
        // top of the method.
        if ((dirtyFlags & 0x200L) != 0L) {
            this.tvLogout.setTextColor(-174745);
            // Converters.convertColorToDrawable wraps the color int in a drawable so it can be set
            // as a background.
            ViewBindingAdapter.setBackground(this.rlRoot, Converters.convertColorToDrawable(-1));
            this.tvAccountLabel.setTextColor(-6710887);
            this.tvCacheSize.setTextColor(-13421773);
            this.tvNickname.setTextColor(-6710887);
            this.tvPhoneLabel.setTextColor(-6710887);
            ViewBindingAdapter.setBackground(this.dividerAccount, Converters.convertColorToDrawable(-1644826));
            this.tvEmailLabel.setTextColor(-6710887);
            ViewBindingAdapter.setBackground(this.dividerEmail, Converters.convertColorToDrawable(-1644826));
            this.tvSignature.setTextColor(-6710887);
            this.tvSizeValue.setTextColor(-13421773);
            this.tvVersionValue.setTextColor(-6710887);
            ViewBindingAdapter.setBackground(this.dividerPhone, Converters.convertColorToDrawable(-1644826));
            this.tvBookLabel.setTextColor(-13421773);
            ViewBindingAdapter.setBackground(this.dividerBook, Converters.convertColorToDrawable(-1644826));
            this.tvSecondLabel.setTextColor(-13421773);
            ViewBindingAdapter.setBackground(this.dividerSecond, Converters.convertColorToDrawable(-1644826));
            this.tvThirdLabel.setTextColor(-13421773);
            ViewBindingAdapter.setBackground(this.dividerThird, Converters.convertColorToDrawable(-1644826));
            this.tvFourthLabel.setTextColor(-13421773);
            ViewBindingAdapter.setBackground(this.dividerFourth, Converters.convertColorToDrawable(-1644826));
            ViewBindingAdapter.setBackground(this.dividerFifth, Converters.convertColorToDrawable(-1644826));
            this.tvFifthLabel.setTextColor(-6710887);
            ViewBindingAdapter.setBackground(this.dividerSixth, Converters.convertColorToDrawable(-1644826));
            this.rlCache.setVisibility(downloadLocationVisibility);
            ViewBindingAdapter.setBackground(this.tvBookUpdateTitle, Converters.convertColorToDrawable(-174745));
            this.tvBookUpdateTitle.setTextColor(-1);
            this.tvPushLabel.setTextColor(-13421773);
            this.tvCommunityLabel.setTextColor(-13421773);
            this.tvFlowLabel.setTextColor(-13421773);
            this.tvDownloadLabel.setTextColor(-13421773);
            this.tvUpdateLabel.setTextColor(-13421773);
            this.tvFeedbackLabel.setTextColor(-13421773);
            ViewBindingAdapter.setBackground(this.dividerMain1, Converters.convertColorToDrawable(-855310));
            ViewBindingAdapter.setBackground(this.dividerMain2, Converters.convertColorToDrawable(-855310));
            ViewBindingAdapter.setBackground(this.dividerMain3, Converters.convertColorToDrawable(-855310));
        }
        // Each write uses the same mask as the read that produced its value, so a view is only
        // written when its value was reread in this pass. Example: a mask of only 0x80 sets
        // tvSignature from downloadPathText and leaves every other view alone.
        if ((dirtyFlags & 0x301L) != 0L) {
            TextViewBindingAdapter.setText(this.tvNickname, signatureTextGet);
        }
        if ((dirtyFlags & 0x380L) != 0L) {
            TextViewBindingAdapter.setText(this.tvSignature, downloadPathTextGet);
        }
        if ((dirtyFlags & 0x302L) != 0L) {
            TextViewBindingAdapter.setText(this.tvVersionValue, cacheSizeGet);
        }
        // Switch sources: swNotification from flowDownloadEnabled, swAutoUpdate from
        // communityUpdateEnabled, swWifiOnly from bookUpdateEnabled, swNightMode from
        // flowReadEnabled and swSyncBook from pushEnabled.
        if ((dirtyFlags & 0x320L) != 0L) {
            this.swNotification.setChecked(notificationEnabledGet);
        }
        if ((dirtyFlags & 0x308L) != 0L) {
            this.swAutoUpdate.setChecked(communityUpdateEnabledGet);
        }
        if ((dirtyFlags & 0x340L) != 0L) {
            this.swWifiOnly.setChecked(bookUpdateEnabledGet);
        }
        if ((dirtyFlags & 0x304L) != 0L) {
            this.swNightMode.setChecked(flowReadEnabledGet);
        }
        if ((dirtyFlags & 0x310L) != 0L) {
            this.swSyncBook.setChecked(pushEnabledGet);
        }
    }

        /**
         * Binds an already inflated view whose root must carry the layout tag string; any other
         * tag throws a RuntimeException naming the tag found. A match builds a new binding, which
         * schedules its first full pass.
         */
        @NonNull
    public static ProfileSettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/profile_setting_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileSettingBinding(bindingComponent, view);
    }
    /**
     * All eleven listener classes share one pattern: setViewModel stores the target and returns
     * this, or null for a null target, so the result can go straight to setOnClickListener.
     * onClick passes the clicked view to one view model method. This one calls onBackClick and is
     * set on rlProfileInfo.
     */
    public static class ActionAListener implements android.view.View.OnClickListener{
        private UserSettingViewModel mViewModel;
        public ActionAListener setViewModel(UserSettingViewModel viewModel) {
            this.mViewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Dereferences the stored model directly; the binding installs a listener only after a
            // non-null setViewModel.
            this.mViewModel.onBackClick(arg0);
        }
    }
    /**
     * Calls onSwitchChanged and is the one listener shared by all five switches.
     */
    public static class ActionBListener implements android.view.View.OnClickListener{
        private UserSettingViewModel mViewModel;
        public ActionBListener setViewModel(UserSettingViewModel viewModel) {
            this.mViewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.mViewModel.onSwitchChanged(arg0);
        }
    }
    /**
     * Calls onUpdateClick; set on rlAboutUs.
     */
    public static class ActionCListener implements android.view.View.OnClickListener{
        private UserSettingViewModel mViewModel;
        public ActionCListener setViewModel(UserSettingViewModel viewModel) {
            this.mViewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.mViewModel.onUpdateClick(arg0);
        }
    }
    /**
     * Calls onAboutClick; set on ivAvatar.
     */
    public static class ActionDListener implements android.view.View.OnClickListener{
        private UserSettingViewModel mViewModel;
        public ActionDListener setViewModel(UserSettingViewModel viewModel) {
            this.mViewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.mViewModel.onAboutClick(arg0);
        }
    }
    /**
     * Calls onAgreementClick; set on rlAddress.
     */
    public static class ActionEListener implements android.view.View.OnClickListener{
        private UserSettingViewModel mViewModel;
        public ActionEListener setViewModel(UserSettingViewModel viewModel) {
            this.mViewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.mViewModel.onAgreementClick(arg0);
        }
    }
    /**
     * Calls onClearCacheClick; set on rlPassword.
     */
    public static class ActionFListener implements android.view.View.OnClickListener{
        private UserSettingViewModel mViewModel;
        public ActionFListener setViewModel(UserSettingViewModel viewModel) {
            this.mViewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.mViewModel.onClearCacheClick(arg0);
        }
    }
    /**
     * Calls onFeedbackClick; set on tvBookUpdateTitle.
     */
    public static class ActionGListener implements android.view.View.OnClickListener{
        private UserSettingViewModel mViewModel;
        public ActionGListener setViewModel(UserSettingViewModel viewModel) {
            this.mViewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.mViewModel.onFeedbackClick(arg0);
        }
    }
    /**
     * Calls onShareClick; set on rlAccountSecurity.
     */
    public static class ActionHListener implements android.view.View.OnClickListener{
        private UserSettingViewModel mViewModel;
        public ActionHListener setViewModel(UserSettingViewModel viewModel) {
            this.mViewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.mViewModel.onShareClick(arg0);
        }
    }
    /**
     * Calls onDownloadPathClick; set on tvLogout, whose visibility follows the login state.
     */
    public static class ActionIListener implements android.view.View.OnClickListener{
        private UserSettingViewModel mViewModel;
        public ActionIListener setViewModel(UserSettingViewModel viewModel) {
            this.mViewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.mViewModel.onDownloadPathClick(arg0);
        }
    }
    /**
     * Calls onEnvSwitchClick; set on rlCache, which is hidden when storage is unavailable.
     */
    public static class ActionJListener implements android.view.View.OnClickListener{
        private UserSettingViewModel mViewModel;
        public ActionJListener setViewModel(UserSettingViewModel viewModel) {
            this.mViewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.mViewModel.onEnvSwitchClick(arg0);
        }
    }
    /**
     * Calls onLogoutClick; set on rlQuit.
     */
    public static class ActionKListener implements android.view.View.OnClickListener{
        private UserSettingViewModel mViewModel;
        public ActionKListener setViewModel(UserSettingViewModel viewModel) {
            this.mViewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.mViewModel.onLogoutClick(arg0);
        }
    }
}
