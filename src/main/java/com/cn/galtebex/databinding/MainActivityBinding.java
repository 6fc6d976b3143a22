/*
 * Binds the main activity layout to a MainPageViewModel and a User, redrawing only the views whose
 * inputs changed. setViewModel, setUser and the onFieldChange handlers record changes as bits in
 * dirtyFlags under this object's lock, and the two setters also request a rebind. executeBindings
 * later takes and clears those bits and reads the observable fields it needs. It registers each of
 * those fields in a numbered slot, so their later changes come back through onFieldChange, and it
 * writes text, images, colors, visibility and click handlers to the views. The included guide
 * binding receives the same view model and user and is rebound at the end of each pass.
 * Construction maps the views first and then calls invalidateAll, so the first pass redraws
 * everything.
 */
package com.cn.galtebex.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bottomtab.PageBottomTabLayout;

import com.cn.zenvenia.R;
import com.cn.galtebex.MainPageViewModel;

import com.facebook.drawee.view.SimpleDraweeView;

import image2.ImageBindingAdapters;

import model.User;

/**
 * Holds one final reference per bound view, taken out of the mapped array by index, plus the two
 * bound variables, the dirty bits and one lazily built click listener per view-model action. Code
 * that owns the binding can reach the public view fields, such as the drawer, toolbar and bottom
 * tab. Within this class the private views are changed only by executeBindings.
 */
public class MainActivityBinding extends ViewDataBinding {
    /**
     * Tells mapBindings that the view at index 0 contains the included layout_main_guide, whose
     * binding lands at index 35 of the mapped array. The static block fills in the layout list
     * before any instance exists.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(45);
    /**
     * Lets mapBindings find views that carry an id but no binding expression. Each key is a
     * resource id and each value is the array index the constructor later casts from. The static
     * block fills it once, and after that it is only read.
     */
    @Nullable
    private static final SparseIntArray viewIdMap;
    /**
     * Binding of the included guide layout. It receives this binding's view model and user, and
     * its own pending work counts in hasPendingBindings. invalidateAll resets it too, and
     * executeBindings rebinds it as the last step of every pass.
     */
    @Nullable
    public final LayoutMainGuideBinding guideLayout;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ImageView infoIcon;
    @NonNull
    private final View selectAllBackground;
    @NonNull
    private final RelativeLayout selectAllContainer;
    @NonNull
    private final TextView selectAllText;
    @NonNull
    private final RelativeLayout downloadContainer;
    @NonNull
    private final TextView subtitleText;
    @NonNull
    private final LinearLayout batchLayout;
    @NonNull
    private final ImageView shareIcon;
    @NonNull
    private final ImageView settingsIcon;
    @NonNull
    private final FrameLayout loginFrame;
    @NonNull
    private final ImageView backgroundImage;
    @NonNull
    public final SimpleDraweeView avatarImage;
    @NonNull
    private final RelativeLayout userInfoContainer;
    @NonNull
    public final SimpleDraweeView avatarBackground;
    @NonNull
    private final ImageView officialBadge;
    @NonNull
    private final FrameLayout signButtonFrame;
    @NonNull
    private final TextView signText;
    @NonNull
    private final TextView signatureText;
    @NonNull
    private final TextView editProfileText;
    @NonNull
    private final LinearLayout profileLayout;
    @NonNull
    private final TextView taskRewardText;
    @NonNull
    private final TextView messageText;
    @NonNull
    private final TextView followText;
    @NonNull
    private final TextView fansText;
    @NonNull
    private final TextView nicknameText;
    @NonNull
    public final TextView headerText;
    @NonNull
    private final ImageView badgeIcon;
    @NonNull
    public final ImageView actionIcon;
    @NonNull
    public final TextView levelText;
    @NonNull
    public final RelativeLayout badgeContainer;
    @NonNull
    private final TextView badgeWord;
    @NonNull
    private final TextView historyWord;
    @NonNull
    public final LinearLayout statusLayout;
    @NonNull
    public final TextView lastDataText;
    @NonNull
    public final ImageView searchButton;
    @NonNull
    private final TextView searchWord;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final FrameLayout avatarFrame;
    @NonNull
    public final PageBottomTabLayout bottomTab;
    @NonNull
    public final LinearLayout leftLayout;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView nameText;
    /**
     * The seventeen listener fields start null. Each is created on the first pass that binds a
     * non-null view model. After that the same instance is kept and only re-pointed, so a view
     * keeps one handler object across model changes.
     */
    private ToggleMenuClickListener toggleMenuListener;
    private GameClickListener gameListener;
    private PostEditClickListener postEditListener;
    private RuleClickListener ruleListener;
    private SecurityClickListener securityListener;
    private HistoryClickListener historyListener;
    private SettingClickListener settingListener;
    private RankClickListener rankListener;
    private SearchClickListener searchListener;
    private UserCenterClickListener userCenterListener;
    private TaskClickListener taskListener;
    private UploadClickListener uploadListener;
    private DrawerClickListener drawerListener;
    private AccountClickListener accountListener;
    private MenuCloseClickListener menuCloseListener;
    private SignClickListener signListener;
    private DownloadClickListener downloadListener;
    /**
     * Current view model. It is also registered in observable slot 1, so a whole-object change
     * notified on it sets the same bit as replacing it.
     */
    @Nullable
    private MainPageViewModel viewModel;
    /**
     * Current user, registered in observable slot 5. onChangeUser sorts property changes on it
     * into separate bits.
     */
    @Nullable
    private User user;
    /**
     * Both start with every bit set. The constructor's final invalidateAll() call replaces that with the
     * single full-rebind bit.
     */
    private long dirtyFlags = -1L;
    /**
     * After its initial value, only invalidateAll, which writes zero, and executeBindings, which
     * clears it, write this field. No setter or change handler adds bits to it.
     */
    private long dirtyFlagsHigh = -1L;

    static {
        includedLayouts.setIncludes(0, new String[]{"layout_main_guide"}, new int[]{35}, new int[]{R.layout.layout_main_guide});
        // Holds nine entries, one per untagged view that the constructor later reads from the
        // mapped array.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.drawer_layout, 36);
        viewIdMap.put(R.id.coordinatorLayout, 37);
        viewIdMap.put(R.id.appbar, 38);
        viewIdMap.put(R.id.toolbar, 39);
        viewIdMap.put(R.id.contentFrame, 40);
        viewIdMap.put(R.id.lastData, 41);
        viewIdMap.put(R.id.tab, 42);
        viewIdMap.put(R.id.left_layout, 43);
        viewIdMap.put(R.id.fl_avatar, 44);
    }

    /**
     * 13 is the number of observable slots and matches cases 0–12 in the change switch. The
     * 48-entry bindings array holds tagged views at 0–34, the included guide binding at 35, the
     * views found by id at 36–44 from viewIdMap and the words under the top-right controls at 45–47.
     */
    public MainActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // The superclass keeps one listener holder per slot. Slot numbers passed to
        // updateRegistration, and the cases of onFieldChange, have to stay below this count.
        super(bindingComponent, view, 13);
        // mapBindings walks the view tree once and places each tagged view, the included binding
        // and each id-mapped view at its index in a 48-element array. The casts below go purely by
        // position. If the layout's tags or viewIdMap change without these indices changing, the
        // result is a ClassCastException or the wrong view in a field.
        Object[] bindings = mapBindings(bindingComponent, view, 48, includedLayouts, viewIdMap);
        this.appBar = (AppBarLayout) bindings[38];
        this.avatarImage = (SimpleDraweeView) bindings[21];
        // Clearing the tag removes the marker that mapBindings matched this view by. Views taken
        // through viewIdMap, such as appBar and contentFrame, keep their tags because they were
        // found by id.
        this.avatarImage.setTag(null);
        this.avatarBackground = (SimpleDraweeView) bindings[2];
        this.avatarBackground.setTag(null);
        this.headerText = (TextView) bindings[34];
        this.headerText.setTag(null);
        this.contentFrame = (FrameLayout) bindings[40];
        this.coordinatorLayout = (CoordinatorLayout) bindings[37];
        this.drawerLayout = (DrawerLayout) bindings[36];
        this.avatarFrame = (FrameLayout) bindings[44];
        this.lastDataText = (TextView) bindings[41];
        this.leftLayout = (LinearLayout) bindings[43];
        this.guideLayout = (LayoutMainGuideBinding) bindings[35];
        // Makes this binding the container of the guide binding, so the guide's rebind requests go
        // through this binding instead of being scheduled on their own.
        setContainedBinding(this.guideLayout);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.infoIcon = (ImageView) bindings[1];
        this.infoIcon.setTag(null);
        this.selectAllBackground = (View) bindings[10];
        this.selectAllBackground.setTag(null);
        this.selectAllContainer = (RelativeLayout) bindings[11];
        this.selectAllContainer.setTag(null);
        this.selectAllText = (TextView) bindings[12];
        this.selectAllText.setTag(null);
        this.downloadContainer = (RelativeLayout) bindings[13];
        this.downloadContainer.setTag(null);
        this.subtitleText = (TextView) bindings[14];
        this.subtitleText.setTag(null);
        this.batchLayout = (LinearLayout) bindings[15];
        this.batchLayout.setTag(null);
        this.shareIcon = (ImageView) bindings[16];
        this.shareIcon.setTag(null);
        this.settingsIcon = (ImageView) bindings[17];
        this.settingsIcon.setTag(null);
        this.loginFrame = (FrameLayout) bindings[18];
        this.loginFrame.setTag(null);
        this.backgroundImage = (ImageView) bindings[19];
        this.backgroundImage.setTag(null);
        this.userInfoContainer = (RelativeLayout) bindings[20];
        this.userInfoContainer.setTag(null);
        this.officialBadge = (ImageView) bindings[22];
        this.officialBadge.setTag(null);
        this.signButtonFrame = (FrameLayout) bindings[23];
        this.signButtonFrame.setTag(null);
        this.signText = (TextView) bindings[24];
        this.signText.setTag(null);
        this.signatureText = (TextView) bindings[26];
        this.signatureText.setTag(null);
        this.editProfileText = (TextView) bindings[27];
        this.editProfileText.setTag(null);
        this.profileLayout = (LinearLayout) bindings[28];
        this.profileLayout.setTag(null);
        this.taskRewardText = (TextView) bindings[29];
        this.taskRewardText.setTag(null);
        this.messageText = (TextView) bindings[30];
        this.messageText.setTag(null);
        this.followText = (TextView) bindings[31];
        this.followText.setTag(null);
        this.fansText = (TextView) bindings[32];
        this.fansText.setTag(null);
        this.nicknameText = (TextView) bindings[33];
        this.nicknameText.setTag(null);
        this.badgeIcon = (ImageView) bindings[4];
        this.badgeIcon.setTag(null);
        this.actionIcon = (ImageView) bindings[6];
        this.actionIcon.setTag(null);
        this.levelText = (TextView) bindings[7];
        this.levelText.setTag(null);
        this.badgeContainer = (RelativeLayout) bindings[5];
        this.badgeContainer.setTag(null);
        this.badgeWord = (TextView) bindings[45];
        this.badgeWord.setTag(null);
        this.historyWord = (TextView) bindings[47];
        this.historyWord.setTag(null);
        this.statusLayout = (LinearLayout) bindings[9];
        this.statusLayout.setTag(null);
        this.searchButton = (ImageView) bindings[8];
        this.searchButton.setTag(null);
        this.searchWord = (TextView) bindings[46];
        this.searchWord.setTag(null);
        this.bottomTab = (PageBottomTabLayout) bindings[42];
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        this.toolbar = (Toolbar) bindings[39];
        this.nameText = (TextView) bindings[25];
        this.nameText.setTag(null);
        // Attaches this binding to the root view, so the data binding library can find it from
        // that view later.
        setRootTag(view);
        // Must come after every field is assigned. It calls guideLayout.invalidateAll and
        // schedules the first pass, which reads almost every view field.
        invalidateAll();
    }

    @NonNull
    public static MainActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged with the layout marker for activity_main is accepted. Any other tag,
        // including a null tag, ends in a RuntimeException that carries the tag in its message.
        if ("layout/activity_main_0".equals(view.getTag())) {
            return new MainActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Requests a full rebind. 262144 is 0x40000 (bit 18), which every mask in executeBindings() includes, so
     * every view is redrawn. The guide layout is invalidated in the same call so both redraw
     * together.
     */
    public void invalidateAll() {
        // Both words are reset in one locked step. executeBindings takes and clears them under the
        // same lock, so it never sees a reset that is only half done.
        synchronized (this) {
            this.dirtyFlags = 262144L;
            this.dirtyFlagsHigh = 0L;
        }
        this.guideLayout.invalidateAll();
        // Only schedules a pass. Calling invalidateAll again before that pass runs rewrites the
        // same single bit, so several calls still lead to one full redraw.
        requestRebind();
    }

    /**
     * Returns true when either word still holds a bit or when the guide binding reports pending
     * work of its own. The words are read under the lock. The guide is asked after the lock is
     * released, so its answer can only add to the result.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0 || this.dirtyFlagsHigh != 0) {
                return true;
            }
        }
        if (this.guideLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches on the BR id. The viewModel and user ids go to their typed setters and return
     * true. Any other id returns false and changes nothing. An object of the wrong type for a
     * known id fails the cast with a ClassCastException, while null is accepted for both ids.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((MainPageViewModel) variable);
        } else if (BR.user == variableId) {
            setUser((User) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Moves observable slot 1 to the new model before storing it, then marks bit 2. Every
     * view-model mask in executeBindings contains bit 2, so the next pass re-reads all of the
     * model's fields, registers them again and re-points the listeners. Passing null drops the
     * slot's registration. The next pass then removes every click handler and falls back to each
     * value's default, for example batchLayout shown and statusLayout gone.
     */
    public void setViewModel(@Nullable MainPageViewModel viewModel) {
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        // Informs callbacks registered on this binding that its viewModel property changed. The
        // views themselves are updated by the pass requested on the next line.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Follows the same order as setViewModel, using slot 5 and bit 32. Bit 32 appears in every
     * user mask of executeBindings, so all user-derived views and the guide's user are refreshed.
     * Example: a user whose register type is 50 makes the next pass hide the sign button frame and
     * show the un_login strings in place of the nickname and signature.
     */
    public void setUser(@Nullable User user) {
        updateRegistration(5, user);
        this.user = user;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    /**
     * Routes a change by the slot number the object was registered under. The case decides the
     * cast, so whatever executeBindings registers in a slot must match that slot's case; slot 0,
     * for instance, holds viewModel.userRole as an ObservableInt. A true return makes the library
     * schedule a pass, and an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelCount((ObservableInt) object, fieldId);
            case 1:
                return onChangeViewModel((MainPageViewModel) object, fieldId);
            case 2:
                return onChangeViewModelEnabled((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeViewModelVisible((ObservableBoolean) object, fieldId);
            case 4:
                return onChangeGuideLayout((LayoutMainGuideBinding) object, fieldId);
            case 5:
                return onChangeUser((User) object, fieldId);
            case 6:
                return onChangeViewModelTitle((ObservableField) object, fieldId);
            case 7:
                return onChangeViewModelStatus((ObservableInt) object, fieldId);
            case 8:
                return onChangeViewModelChecked((ObservableBoolean) object, fieldId);
            case 9:
                return onChangeViewModelLevel((ObservableInt) object, fieldId);
            case 10:
                return onChangeViewModelSelectAll((ObservableBoolean) object, fieldId);
            case 11:
                return onChangeViewModelEditing((ObservableBoolean) object, fieldId);
            case 12:
                return onChangeViewModelLoading((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Slot 0 holds viewModel.userRole. Only fieldId 0 is accepted, which is how an ObservableInt
     * reports a change of its whole value. The bit set here is tested by the 0x40003 mask, so a
     * role change redraws the drawer background image.
     */
    private boolean onChangeViewModelCount(ObservableInt ViewModelCount, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Slot 1 holds the model itself. A notification for the whole object (field 0) sets the same
     * bit as setViewModel, so every view-model value is recomputed. A notification that names a
     * single property id returns false and triggers nothing.
     */
    private boolean onChangeViewModel(MainPageViewModel ViewModel, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Slot 2 holds viewModel.showTabOne. Its bit is tested by the 0x40006 mask, which recolors
     * levelText.
     */
    private boolean onChangeViewModelEnabled(ObservableBoolean ViewModelEnabled, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    /**
     * Slot 3 holds viewModel.isLoading. Its bit is tested by the 0x4000a mask, which shows or
     * hides shareIcon.
     */
    private boolean onChangeViewModelVisible(ObservableBoolean ViewModelVisible, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeGuideLayout(LayoutMainGuideBinding GuideLayout, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        return true;
    }

    /**
     * fieldId 0 marks the whole user (bit 32). Each listed property id sets its own bit so that
     * executeBindings() redraws only the views reading it. 20 → 8192 feeds the avatars (0x42020), 423 → 16384
     * the user type (0x44020), 350 → 32768 the sex icon (0x48020), 228 → 65536 the nickname
     * (0x50020) and 360 → 131072 the signature (0x60020). Any other id returns false.
     */
    private boolean onChangeUser(User User, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        }
        if (fieldId == BR.avatar) {
            synchronized (this) {
                this.dirtyFlags |= 8192;
            }
            return true;
        }
        if (fieldId == BR.userType) {
            synchronized (this) {
                this.dirtyFlags |= 16384;
            }
            return true;
        }
        if (fieldId == BR.sex) {
            synchronized (this) {
                this.dirtyFlags |= 32768;
            }
            return true;
        }
        if (fieldId == BR.nickname) {
            synchronized (this) {
                this.dirtyFlags |= 65536;
            }
            return true;
        }
        if (fieldId != 360) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 131072;
        }
        return true;
    }

    /**
     * Slot 6 holds viewModel.signText. Its bit is tested by the 0x40042 mask, which sets the text
     * of signText.
     */
    private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        return true;
    }

    /**
     * Slot 7 holds viewModel.tabIndex. Its bit is in the 0x40282 mask, which sets the badge views'
     * visibility, and in the 0x40082 mask, which sets the actionIcon image and the badgeWord text.
     */
    private boolean onChangeViewModelStatus(ObservableInt ViewModelStatus, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 128;
        }
        return true;
    }

    /**
     * Slot 8 holds viewModel.hasTaskReward. Its bit is tested by the 0x40102 mask, which shows or
     * hides taskRewardText.
     */
    private boolean onChangeViewModelChecked(ObservableBoolean ViewModelChecked, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 256;
        }
        return true;
    }

    /**
     * Slot 9 holds viewModel.editState. Its bit is in the 0x40202 mask for the search button and
     * also in 0x40282, because on tab 3 the badge views take their visibility from the edit state.
     */
    private boolean onChangeViewModelLevel(ObservableInt ViewModelLevel, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 512;
        }
        return true;
    }

    /**
     * Slot 10 holds viewModel.menuOpen. Its bit is tested by the 0x40402 mask, which sets the
     * string and left drawable of selectAllText.
     */
    private boolean onChangeViewModelSelectAll(ObservableBoolean ViewModelSelectAll, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1024;
        }
        return true;
    }

    /**
     * Slot 11 holds viewModel.editMode. Its bit is tested by the 0x40802 mask, which swaps
     * batchLayout and statusLayout.
     */
    private boolean onChangeViewModelEditing(ObservableBoolean ViewModelEditing, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2048;
        }
        return true;
    }

    /**
     * Slot 12 holds viewModel.hasUnread. Its bit is tested by the 0x41002 mask, which shows or
     * hides settingsIcon.
     */
    private boolean onChangeViewModelLoading(ObservableBoolean ViewModelLoading, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4096;
        }
        return true;
    }

    /**
     * Redraws only what the snapshot of dirty bits says changed. Observable slot n sets bit 1 << n
     * (bits 0–12). Bit 5 is the whole user, bits 13–17 are single user properties, and bit 18
     * (0x40000) is the full rebind set by invalidateAll(). Every mask below includes 0x40000, so a full rebind
     * runs every branch. Bits above 18 in the local copies, and all of dirtyFlagsHigh, only record
     * which arm of a condition was taken during this pass and are never written back.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        long dirtyFlagsHigh;
        // Takes and clears both words in one locked step. A change that arrives during the pass
        // sets fresh bits on the field and schedules another pass, so this pass neither loses nor
        // clears it.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
            dirtyFlagsHigh = this.dirtyFlagsHigh;
            this.dirtyFlagsHigh = 0L;
        }
        // Values start at null or 0. Each value is written to its view under the same mask that
        // computes it, so a default left in place for an unchanged input is not applied to that
        // view.
        Drawable backgroundDrawable = null;
        GameClickListener gameClickListener = null;
        MainPageViewModel viewModel = this.viewModel;
        int badgeIconVisibility = 0;
        PostEditClickListener postEditClickListener = null;
        int badgeContainerVisibility = 0;
        User user = this.user;
        String signTextValue = null;
        SettingClickListener settingClickListener = null;
        int userRoleIsZero = 0;
        int shareIconVisibility = 0;
        ObservableInt editState = null;
        int levelTextColor = 0;
        int userRoleValue = 0;
        TaskClickListener taskClickListener = null;
        UploadClickListener uploadClickListener = null;
        int settingsIconVisibility = 0;
        SignClickListener signClickListener;
        DownloadClickListener downloadClickListener;
        int editStateValue;
        AccountClickListener accountClickListener;
        DrawerClickListener drawerClickListener;
        RankClickListener rankClickListener;
        SecurityClickListener securityClickListener;
        RuleClickListener ruleClickListener;
        ToggleMenuClickListener toggleMenuClickListener;
        Drawable selectAllDrawable;
        int batchLayoutVisibility;
        HistoryClickListener historyClickListener;
        int editStateIsZero;
        MenuCloseClickListener menuCloseClickListener;
        String selectAllTextValue;
        UserCenterClickListener userCenterClickListener;
        int tabIndexIsThree;
        Drawable actionIconDrawable;
        int statusLayoutVisibility;
        SearchClickListener searchClickListener;
        int taskRewardVisibility;
        // 0x41fcf is bit 18 together with the bits of slots 0–3 and 6–12, which covers everything
        // that comes from the view model. If none of these bits is set, the block is skipped and
        // the else branch below resets all of its values.
        if ((0x41fcfL & dirtyFlags) != 0L) {
            // Listener handles are refreshed only when the model was replaced or during a full
            // rebind. A change to a single field leaves them alone.
            if ((0x40002L & dirtyFlags) != 0L && viewModel != null) {
                // listeners are created once and then re-pointed at the current view model
                if (this.toggleMenuListener == null) {
                    this.toggleMenuListener = new ToggleMenuClickListener();
                }
                toggleMenuClickListener = this.toggleMenuListener.setViewModel(viewModel);
                if (this.gameListener == null) {
                    this.gameListener = new GameClickListener();
                }
                gameClickListener = this.gameListener.setViewModel(viewModel);
                if (this.postEditListener == null) {
                    this.postEditListener = new PostEditClickListener();
                }
                postEditClickListener = this.postEditListener.setViewModel(viewModel);
                if (this.ruleListener == null) {
                    this.ruleListener = new RuleClickListener();
                }
                ruleClickListener = this.ruleListener.setViewModel(viewModel);
                if (this.securityListener == null) {
                    this.securityListener = new SecurityClickListener();
                }
                securityClickListener = this.securityListener.setViewModel(viewModel);
                if (this.historyListener == null) {
                    this.historyListener = new HistoryClickListener();
                }
                historyClickListener = this.historyListener.setViewModel(viewModel);
                if (this.settingListener == null) {
                    this.settingListener = new SettingClickListener();
                }
                settingClickListener = this.settingListener.setViewModel(viewModel);
                if (this.rankListener == null) {
                    this.rankListener = new RankClickListener();
                }
                rankClickListener = this.rankListener.setViewModel(viewModel);
                if (this.searchListener == null) {
                    this.searchListener = new SearchClickListener();
                }
                searchClickListener = this.searchListener.setViewModel(viewModel);
                if (this.userCenterListener == null) {
                    this.userCenterListener = new UserCenterClickListener();
                }
                userCenterClickListener = this.userCenterListener.setViewModel(viewModel);
                if (this.taskListener == null) {
                    this.taskListener = new TaskClickListener();
                }
                taskClickListener = this.taskListener.setViewModel(viewModel);
                if (this.uploadListener == null) {
                    this.uploadListener = new UploadClickListener();
                }
                uploadClickListener = this.uploadListener.setViewModel(viewModel);
                if (this.drawerListener == null) {
                    this.drawerListener = new DrawerClickListener();
                }
                drawerClickListener = this.drawerListener.setViewModel(viewModel);
                if (this.accountListener == null) {
                    this.accountListener = new AccountClickListener();
                }
                accountClickListener = this.accountListener.setViewModel(viewModel);
                if (this.menuCloseListener == null) {
                    this.menuCloseListener = new MenuCloseClickListener();
                }
                menuCloseClickListener = this.menuCloseListener.setViewModel(viewModel);
                if (this.signListener == null) {
                    this.signListener = new SignClickListener();
                }
                signClickListener = this.signListener.setViewModel(viewModel);
                if (this.downloadListener == null) {
                    this.downloadListener = new DownloadClickListener();
                }
                downloadClickListener = this.downloadListener.setViewModel(viewModel);
            } else {
                // Reached when the model is null and also when only a field bit changed. In the
                // second case the nulls are never applied, because click handlers are written only
                // under the 0x40002 mask.
                toggleMenuClickListener = null;
                gameClickListener = null;
                postEditClickListener = null;
                ruleClickListener = null;
                securityClickListener = null;
                historyClickListener = null;
                settingClickListener = null;
                rankClickListener = null;
                searchClickListener = null;
                userCenterClickListener = null;
                taskClickListener = null;
                uploadClickListener = null;
                drawerClickListener = null;
                accountClickListener = null;
                menuCloseClickListener = null;
                signClickListener = null;
                downloadClickListener = null;
            }
            // With no model, or no userRole field, the role counts as 0, which later selects the
            // image_drawerlayout_bg_user background.
            if ((0x40003L & dirtyFlags) != 0L) {
                ObservableInt userRole;
                if (viewModel != null) {
                    userRole = viewModel.userRole;
                } else {
                    userRole = null;
                }
                // Registering again on every such pass keeps slot 0 on the field the current model
                // holds. Passing null drops any earlier registration.
                updateRegistration(0, userRole);
                if (userRole != null) {
                    userRoleValue = userRole.get();
                }
                if (userRoleValue == 0) {
                    userRoleIsZero = 1;
                } else {
                    userRoleIsZero = 0;
                }
                // Bit 19 (0x80000) marks a non-zero role, and it is what lets the role-1 step
                // further down choose its background. Bit 20 marks role 0.
                if ((0x40003L & dirtyFlags) != 0L) {
                    if (userRoleIsZero != 0) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
            }
            if ((0x40006L & dirtyFlags) != 0L) {
                ObservableBoolean showTabOne;
                if (viewModel != null) {
                    showTabOne = viewModel.showTabOne;
                } else {
                    showTabOne = null;
                }
                updateRegistration(2, showTabOne);
                boolean showTabOneValue;
                if (showTabOne != null) {
                    showTabOneValue = showTabOne.get();
                } else {
                    showTabOneValue = false;
                }
                if ((0x40006L & dirtyFlags) != 0L) {
                    if (showTabOneValue) {
                        dirtyFlags |= 0x100000000000000L;
                    } else {
                        dirtyFlags |= 0x80000000000000L;
                    }
                }
                // levelText gets the first color while showTabOne is true and the second when it
                // is false or there is no model. Both are ARGB ints passed straight to
                // setTextColor.
                levelTextColor = showTabOneValue ? -6696082 : -174745;
            }
            if ((0x4000aL & dirtyFlags) != 0L) {
                ObservableBoolean isLoading;
                if (viewModel != null) {
                    isLoading = viewModel.isLoading;
                } else {
                    isLoading = null;
                }
                updateRegistration(3, isLoading);
                boolean isLoadingValue;
                if (isLoading != null) {
                    isLoadingValue = isLoading.get();
                } else {
                    isLoadingValue = false;
                }
                if ((0x4000aL & dirtyFlags) != 0L) {
                    if (isLoadingValue) {
                        dirtyFlags |= 0x400000000000L;
                    } else {
                        dirtyFlags |= 0x200000000000L;
                    }
                }
                // 0 and 8 are View.VISIBLE and View.GONE. shareIcon is visible only while
                // isLoading is true, so it is gone when there is no model.
                shareIconVisibility = isLoadingValue ? 0 : 8;
            }
            if ((0x40042L & dirtyFlags) != 0L) {
                ObservableField<String> signText;
                if (viewModel != null) {
                    signText = viewModel.signText;
                } else {
                    signText = null;
                }
                // signText is an ObservableField<String>. A missing field leaves the text value
                // null for the write-back under the same mask.
                updateRegistration(6, signText);
                if (signText != null) {
                    signTextValue = signText.get();
                }
            }
            if ((0x40282L & dirtyFlags) != 0L) {
                ObservableInt tabIndex;
                if (viewModel != null) {
                    tabIndex = viewModel.tabIndex;
                } else {
                    tabIndex = null;
                }
                updateRegistration(7, tabIndex);
                // A missing tabIndex counts as 0, so only an explicit value of 3 selects the
                // download variant of the top-right controls.
                if ((tabIndex != null ? tabIndex.get() : 0) == 3) {
                    tabIndexIsThree = 1;
                } else {
                    tabIndexIsThree = 0;
                }
                // On tab 3 this sets bits 22 and 34, which let the later edit-state step compute
                // editControlsVisibility. On other tabs it sets bits 21 and 33 instead, and that
                // step leaves the visibility at 0.
                if ((0x40282L & dirtyFlags) != 0L) {
                    if (tabIndexIsThree != 0) {
                        dirtyFlags = 0x400000L | dirtyFlags | 0x400000000L;
                    } else {
                        dirtyFlags = 0x200000L | dirtyFlags | 0x200000000L;
                    }
                }
                if ((0x40082L & dirtyFlags) != 0L) {
                    if (tabIndexIsThree != 0) {
                        dirtyFlags |= 0x10000000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000000L;
                    }
                }
                // Tab 3 puts btn_download on actionIcon, and any other tab puts btn_message there.
                // The same test later picks the badgeWord text and the badgeContainer content
                // description.
                if ((0x40082L & dirtyFlags) != 0L) {
                    actionIconDrawable = tabIndexIsThree != 0 ? getDrawableFromResource(this.actionIcon, R.drawable.btn_download)
                            : getDrawableFromResource(this.actionIcon, R.drawable.btn_message);
                } else {
                    actionIconDrawable = null;
                }
            } else {
                tabIndexIsThree = 0;
                actionIconDrawable = null;
            }
            if ((0x40102L & dirtyFlags) != 0L) {
                ObservableBoolean hasTaskReward;
                if (viewModel != null) {
                    hasTaskReward = viewModel.hasTaskReward;
                } else {
                    hasTaskReward = null;
                }
                updateRegistration(8, hasTaskReward);
                boolean hasTaskRewardValue;
                if (hasTaskReward != null) {
                    hasTaskRewardValue = hasTaskReward.get();
                } else {
                    hasTaskRewardValue = false;
                }
                if ((0x40102L & dirtyFlags) != 0L) {
                    if (hasTaskRewardValue) {
                        dirtyFlags |= 0x100000000000L;
                    } else {
                        dirtyFlags |= 0x80000000000L;
                    }
                }
                // taskRewardText is visible only while hasTaskReward is true, so it is gone when
                // there is no model.
                taskRewardVisibility = hasTaskRewardValue ? 0 : 8;
            } else {
                taskRewardVisibility = 0;
            }
            if ((0x40202L & dirtyFlags) != 0L) {
                if (viewModel != null) {
                    editState = viewModel.editState;
                } else {
                    editState = null;
                }
                updateRegistration(9, editState);
                if (editState != null) {
                    editStateValue = editState.get();
                } else {
                    editStateValue = 0;
                }
                // editState 0 is the search state, and bit 32 marks it. Any other value sets bit
                // 31, which lets the edit-drawable step choose between btn_edit and
                // btn_cancel_edit.
                if (editStateValue == 0) {
                    editStateIsZero = 1;
                } else {
                    editStateIsZero = 0;
                }
                if ((0x40202L & dirtyFlags) != 0L) {
                    if (editStateIsZero != 0) {
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x80000000L;
                    }
                }
            } else {
                editStateValue = 0;
                editStateIsZero = 0;
            }
            if ((0x40402L & dirtyFlags) != 0L) {
                ObservableBoolean selectAll;
                if (viewModel != null) {
                    selectAll = viewModel.menuOpen;
                } else {
                    selectAll = null;
                }
                updateRegistration(10, selectAll);
                boolean selectAllValue;
                if (selectAll != null) {
                    selectAllValue = selectAll.get();
                } else {
                    selectAllValue = false;
                }
                if ((0x40402L & dirtyFlags) != 0L) {
                    if (selectAllValue) {
                        dirtyFlags |= 0x40000000000L;
                        dirtyFlagsHigh |= 1L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x20000000000L | 0x8000000000000000L;
                    }
                }
                // While menuOpen is true, selectAllText shows download_cancel_select_all with
                // icon_content_small on its left. While it is false, or when there is no model, it
                // shows download_select_all with icon_all_selected.
                if (selectAllValue) {
                    selectAllTextValue = this.selectAllText.getResources().getString(R.string.download_cancel_select_all);
                } else {
                    selectAllTextValue = this.selectAllText.getResources().getString(R.string.download_select_all);
                }
                selectAllDrawable = selectAllValue ? getDrawableFromResource(this.selectAllText, R.drawable.icon_content_small)
                        : getDrawableFromResource(this.selectAllText, R.drawable.icon_all_selected);
            } else {
                selectAllDrawable = null;
                selectAllTextValue = null;
            }
            if ((0x40802L & dirtyFlags) != 0L) {
                ObservableBoolean editing;
                if (viewModel != null) {
                    editing = viewModel.editMode;
                } else {
                    editing = null;
                }
                updateRegistration(11, editing);
                boolean editingValue;
                if (editing != null) {
                    editingValue = editing.get();
                } else {
                    editingValue = false;
                }
                if ((0x40802L & dirtyFlags) != 0L) {
                    if (editingValue) {
                        dirtyFlags = 0x40000000000000L | (0x4000000000L | dirtyFlags);
                    } else {
                        dirtyFlags = 0x20000000000000L | (0x2000000000L | dirtyFlags);
                    }
                }
                // While editMode is true, batchLayout is gone and statusLayout is visible. When it
                // is false, or there is no model, the two are reversed, so batchLayout shows by
                // default.
                if (editingValue) {
                    batchLayoutVisibility = 8;
                } else {
                    batchLayoutVisibility = 0;
                }
                statusLayoutVisibility = editingValue ? 0 : 8;
            } else {
                statusLayoutVisibility = 0;
                batchLayoutVisibility = 0;
            }
            if ((0x41002L & dirtyFlags) != 0L) {
                ObservableBoolean loading;
                if (viewModel != null) {
                    loading = viewModel.hasUnread;
                } else {
                    loading = null;
                }
                updateRegistration(12, loading);
                boolean loadingValue;
                if (loading != null) {
                    loadingValue = loading.get();
                } else {
                    loadingValue = false;
                }
                // Only records which arm was taken. settingsIcon follows viewModel.hasUnread on
                // the next line: visible while it is true, gone otherwise.
                dirtyFlagsHigh = (0x41002L & dirtyFlags) != 0L
                        ? loadingValue ? 0x400L | dirtyFlagsHigh : 0x200L | dirtyFlagsHigh : dirtyFlagsHigh;
                settingsIconVisibility = loadingValue ? 0 : 8;
            }
        } else {
            // No view-model bit is set here, and every write-back of these values sits under a
            // mask that contains one, so these resets never reach a view.
            editStateValue = 0;
            editState = null;
            menuCloseClickListener = null;
            signClickListener = null;
            downloadClickListener = null;
            selectAllDrawable = null;
            drawerClickListener = null;
            userRoleValue = 0;
            userCenterClickListener = null;
            actionIconDrawable = null;
            shareIconVisibility = 0;
            searchClickListener = null;
            levelTextColor = 0;
            statusLayoutVisibility = 0;
            taskRewardVisibility = 0;
            rankClickListener = null;
            userRoleIsZero = 0;
            historyClickListener = null;
            signTextValue = null;
            securityClickListener = null;
            selectAllTextValue = null;
            ruleClickListener = null;
            batchLayoutVisibility = 0;
            toggleMenuClickListener = null;
            editStateIsZero = 0;
            tabIndexIsThree = 0;
            accountClickListener = null;
        }
        int userIsNull;
        int signTextColor;
        Drawable signTextBackground;
        int userTypeIsOne;
        int userType;
        // User-derived values are computed only when the user was replaced, one of its tracked
        // properties changed, or a full rebind is running. Otherwise the else branch resets them.
        if ((0x7e020L & dirtyFlags) != 0L) {
            if ((0x40020L & dirtyFlags) != 0L) {
                int isSigned;
                // getIsSign() of 1 gives button_hollow_bg_10 with the first text color. Any other
                // value, or a null user, gives button_soild_bg_10 with the second.
                if ((user != null ? user.getIsSign() : 0) == 1) {
                    isSigned = 1;
                } else {
                    isSigned = 0;
                }
                if ((0x40020L & dirtyFlags) != 0L) {
                    if (isSigned != 0) {
                        dirtyFlags = dirtyFlags | 0x4000000L | 0x1000000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x2000000L | 0x800000000L;
                    }
                }
                if (isSigned != 0) {
                    signTextBackground = getDrawableFromResource(this.signText, R.drawable.button_hollow_bg_10);
                } else {
                    signTextBackground = getDrawableFromResource(this.signText, R.drawable.button_soild_bg_10);
                }
                signTextColor = isSigned != 0 ? -1 : -10066330;
            } else {
                signTextBackground = null;
                signTextColor = 0;
            }
            if ((0x44020L & dirtyFlags) != 0L) {
                // safeUnbox turns a null type, including the one produced for a null user, into 0,
                // so a missing user type leaves the badge hidden.
                userType = android.databinding.DynamicUtil.safeUnbox(user != null ? user.getUserType() : null);
                if (userType == 1) {
                    userTypeIsOne = 1;
                } else {
                    userTypeIsOne = 0;
                }
                if ((0x44020L & dirtyFlags) != 0L) {
                    if (userTypeIsOne != 0) {
                        // Type 1 marks bit 62 and high bit 0x1000. Any other type marks bit 61 and
                        // high bit 0x800, and 0x800 is what lets the next step test for type 2.
                        dirtyFlags = 0x4000000000000000L | dirtyFlags;
                        dirtyFlagsHigh |= 0x1000L;
                    } else {
                        dirtyFlags = 0x2000000000000000L | dirtyFlags;
                        dirtyFlagsHigh |= 0x800L;
                    }
                }
            } else {
                userTypeIsOne = 0;
                userType = 0;
            }
            if ((0x7a020L & dirtyFlags) != 0L) {
                // Bit 30 marks a null user and bit 29 a present one. Only bit 29 lets the
                // register-type check below run.
                if (user == null) {
                    userIsNull = 1;
                } else {
                    userIsNull = 0;
                }
                if ((0x7a020L & dirtyFlags) != 0L) {
                    if (userIsNull != 0) {
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x20000000L;
                    }
                }
            } else {
                userIsNull = 0;
            }
        } else {
            userType = 0;
            userTypeIsOne = 0;
            userIsNull = 0;
            signTextColor = 0;
            signTextBackground = null;
        }
        Drawable officialDrawable;
        int officialBadgeShown;
        // Skipped when the type is 1. Otherwise officialBadgeShown becomes 1 only for type 2, and
        // that flag later decides whether the badge is visible.
        if ((0x2000000000000000L & dirtyFlags) == 0L && (0x800L & dirtyFlagsHigh) == 0L) {
            officialDrawable = null;
            officialBadgeShown = 0;
        } else {
            if (userType == 2) {
                officialBadgeShown = 1;
            } else {
                officialBadgeShown = 0;
            }
            if ((0x800L & dirtyFlagsHigh) != 0L) {
                if (officialBadgeShown != 0) {
                    dirtyFlagsHigh |= 0x10L;
                } else {
                    dirtyFlagsHigh |= 8L;
                }
            }
            officialDrawable = (0x800L & dirtyFlagsHigh) != 0L
                    ? officialBadgeShown != 0 ? getDrawableFromResource(this.officialBadge, R.drawable.icon_official)
                    : getDrawableFromResource(this.officialBadge, R.drawable.icon_official) : null;
        }
        Drawable userRoleDrawable;
        // Entered only for a non-zero role. Role 1 yields image_drawerlayout_bg, and any other
        // non-zero role yields image_drawerlayout_bg_user. Role 0 is handled by the background
        // step further down.
        if ((0x80000L & dirtyFlags) != 0L) {
            int userRoleIsOne;
            if (userRoleValue == 1) {
                userRoleIsOne = 1;
            } else {
                userRoleIsOne = 0;
            }
            if ((0x80000L & dirtyFlags) != 0L) {
                if (userRoleIsOne != 0) {
                    dirtyFlagsHigh |= 4L;
                } else {
                    dirtyFlagsHigh |= 2L;
                }
            }
            userRoleDrawable = userRoleIsOne != 0 ? getDrawableFromResource(this.backgroundImage, R.drawable.image_drawerlayout_bg)
                    : getDrawableFromResource(this.backgroundImage, R.drawable.image_drawerlayout_bg_user);
        } else {
            userRoleDrawable = null;
        }
        // register type 50 is shown like a logged-out user
        int showLoggedOut = (0x20000000L & dirtyFlags) != 0L
                ? (user != null ? user.getRegisterType() : 0) == 50 ? 1 : 0 : 0;
        int editControlsVisibility;
        Drawable editDrawable;
        // editState is read again whenever the tab-3 path (bits 22 and 34) or the non-search path
        // (bit 31) needs it. Registering the same field again keeps slot 9 on it.
        if ((0x480400000L & dirtyFlags) != 0L) {
            if (viewModel != null) {
                editState = viewModel.editState;
            }
            updateRegistration(9, editState);
            if (editState != null) {
                editStateValue = editState.get();
            }
            if ((0x400400000L & dirtyFlags) != 0L) {
                int editStateNotTwo;
                // editState 2 makes editControlsVisibility GONE, and any other value makes it
                // VISIBLE. Worked case: tab 3 with editState 2 makes badgeIcon, historyWord and
                // badgeContainer all GONE, while tab 3 with editState 1 shows all three.
                if (editStateValue != 2) {
                    editStateNotTwo = 1;
                } else {
                    editStateNotTwo = 0;
                }
                if ((0x400400000L & dirtyFlags) != 0L) {
                    if (editStateNotTwo != 0) {
                        dirtyFlags |= 0x4000000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000000L;
                    }
                }
                editControlsVisibility = editStateNotTwo != 0 ? 0 : 8;
            } else {
                editControlsVisibility = 0;
            }
            if ((0x80000000L & dirtyFlags) != 0L) {
                int editStateIsOne;
                // Reached only for a non-zero editState. Value 1 gives btn_edit and any other
                // value gives btn_cancel_edit; the search-button step uses this whenever editState
                // is not 0.
                if (editStateValue == 1) {
                    editStateIsOne = 1;
                } else {
                    editStateIsOne = 0;
                }
                if ((0x80000000L & dirtyFlags) != 0L) {
                    if (editStateIsOne != 0) {
                        dirtyFlagsHigh |= 0x40L;
                    } else {
                        dirtyFlagsHigh |= 0x20L;
                    }
                }
                editDrawable = editStateIsOne != 0 ? getDrawableFromResource(this.searchButton, R.drawable.btn_edit)
                        : getDrawableFromResource(this.searchButton, R.drawable.btn_cancel_edit);
            } else {
                editDrawable = null;
            }
        } else {
            editDrawable = null;
            editControlsVisibility = 0;
        }
        if ((0x40003L & dirtyFlags) != 0L) {
            // Role 0 always gets image_drawerlayout_bg_user, and other roles take
            // userRoleDrawable. Example: role 1 yields image_drawerlayout_bg, while role 5 fails
            // the role-1 test and also gets the _user image.
            backgroundDrawable = userRoleIsZero != 0 ? getDrawableFromResource(this.backgroundImage, R.drawable.image_drawerlayout_bg_user)
                    : userRoleDrawable;
        }
        if ((0x40282L & dirtyFlags) != 0L) {
            // Off tab 3, badgeContainer is visible and badgeIcon is gone. On tab 3 both follow
            // editControlsVisibility.
            badgeContainerVisibility = tabIndexIsThree != 0 ? editControlsVisibility : 0;
            badgeIconVisibility = tabIndexIsThree != 0 ? editControlsVisibility : 8;
        }
        int signButtonVisibility;
        if ((0x7a020L & dirtyFlags) != 0L) {
            // A null user turns on the logged-out display directly. Each pair of bits marked next
            // records that choice for one user-derived view, and only the normal-display bits
            // allow the user's getters to run later.
            if (userIsNull != 0) {
                showLoggedOut = 1;
            }
            if ((0x60020L & dirtyFlags) != 0L) {
                if (showLoggedOut != 0) {
                    dirtyFlags |= 0x1000000L;
                } else {
                    dirtyFlags |= 0x800000L;
                }
            }
            if ((0x50020L & dirtyFlags) != 0L) {
                if (showLoggedOut != 0) {
                    dirtyFlags |= 0x10000000L;
                } else {
                    dirtyFlags |= 0x8000000L;
                }
            }
            if ((0x42020L & dirtyFlags) != 0L) {
                if (showLoggedOut != 0) {
                    dirtyFlags |= 0x10000000000L;
                } else {
                    dirtyFlags |= 0x8000000000L;
                }
            }
            if ((0x48020L & dirtyFlags) != 0L) {
                if (showLoggedOut != 0) {
                    dirtyFlags |= 0x1000000000000L;
                } else {
                    dirtyFlags |= 0x800000000000L;
                }
            }
            if ((0x40020L & dirtyFlags) != 0L) {
                if (showLoggedOut != 0) {
                    dirtyFlags |= 0x400000000000000L;
                } else {
                    dirtyFlags |= 0x200000000000000L;
                }
            }
            if ((0x40020L & dirtyFlags) != 0L) {
                // The sign button frame is GONE for a logged-out display and VISIBLE for a normal
                // one.
                signButtonVisibility = showLoggedOut != 0 ? 8 : 0;
            } else {
                signButtonVisibility = 0;
            }
        } else {
            signButtonVisibility = 0;
            showLoggedOut = 0;
        }
        // editState 0 gives btn_search, and any other value uses the image chosen by the
        // edit-drawable step. Example: editState 1 gives btn_edit and editState 2 gives
        // btn_cancel_edit.
        Drawable searchButtonDrawable = (0x40202L & dirtyFlags) != 0L
                ? editStateIsZero != 0 ? getDrawableFromResource(this.searchButton, R.drawable.btn_search) : editDrawable
                : null;
        Drawable officialBadgeDrawable;
        int officialBadgeVisibility;
        // Type 1 also counts as a shown badge and uses icon_writer_corn. Other types keep the
        // drawable decided on the non-type-1 path. The badge is visible for types 1 and 2 and gone
        // for any other type, including the 0 produced for a null user.
        if ((0x44020L & dirtyFlags) != 0L) {
            if (userTypeIsOne != 0) {
                officialBadgeShown = 1;
            }
            officialBadgeDrawable = userTypeIsOne != 0 ? getDrawableFromResource(this.officialBadge, R.drawable.icon_writer_corn) : officialDrawable;
            if ((0x44020L & dirtyFlags) != 0L) {
                if (officialBadgeShown != 0) {
                    dirtyFlagsHigh |= 0x100L;
                } else {
                    dirtyFlagsHigh |= 0x80L;
                }
            }
            officialBadgeVisibility = officialBadgeShown != 0 ? 0 : 8;
        } else {
            officialBadgeDrawable = null;
            officialBadgeVisibility = 0;
        }
        // Each getter runs only when its normal-display bit is set and the user is non-null, so a
        // logged-out display never reads the avatar, nickname or signature.
        String avatar = (0x8000000000L & dirtyFlags) != 0L && user != null ? user.getAvatar() : null;
        String nickname = (0x8000000L & dirtyFlags) != 0L && user != null ? user.getNickname() : null;
        String signature = (0x800000L & dirtyFlags) != 0L && user != null ? user.getSignature() : null;
        Drawable sexDrawable;
        if ((0x800000000000L & dirtyFlags) != 0L) {
            int isMale;
            // sex 1 gives icon_boy and any other value gives icon_girl, drawn to the right of
            // nameText. For a logged-out display no drawable is set there.
            if ((user != null ? user.getSex() : 0) == 1) {
                isMale = 1;
            } else {
                isMale = 0;
            }
            if ((0x800000000000L & dirtyFlags) != 0L) {
                if (isMale != 0) {
                    dirtyFlags |= 0x1000000000000000L;
                } else {
                    dirtyFlags |= 0x800000000000000L;
                }
            }
            sexDrawable = isMale != 0 ? getDrawableFromResource(this.nameText, R.drawable.icon_boy) : getDrawableFromResource(this.nameText, R.drawable.icon_girl);
        } else {
            sexDrawable = null;
        }
        // A logged-out display shows un_login_label in signatureText and un_login in nameText.
        // Otherwise the user's own signature and nickname are shown.
        String signatureTextValue = (0x60020L & dirtyFlags) != 0L
                ? showLoggedOut != 0 ? this.signatureText.getResources().getString(R.string.un_login_label) : signature
                : null;
        String nameTextValue = (0x50020L & dirtyFlags) != 0L
                ? showLoggedOut != 0 ? this.nameText.getResources().getString(R.string.un_login) : nickname
                : null;
        String avatarUrl;
        if ((0x42020L & dirtyFlags) != 0L) {
            // Both avatar views receive this same value through
            // ImageBindingAdapters.setAvatarImageUri below.
            avatarUrl = showLoggedOut != 0 ? "" : avatar;
        } else {
            avatarUrl = null;
        }
        Drawable nameTextDrawable = (0x48020L & dirtyFlags) != 0L ? showLoggedOut != 0 ? null : sexDrawable : null;
        if ((0x42020L & dirtyFlags) != 0L) {
            ImageBindingAdapters.setAvatarImageUri(this.avatarImage, avatarUrl);
            ImageBindingAdapters.setAvatarImageUri(this.avatarBackground, avatarUrl);
        }
        // Click handlers and the guide's view model are written only when the model was replaced
        // or during a full rebind. Several views share one listener: userCenterClickListener
        // serves loginFrame, userInfoContainer, signatureText and nameText, and
        // drawerClickListener serves avatarBackground and infoIcon.
        if ((0x40002L & dirtyFlags) != 0L) {
            this.avatarBackground.setOnClickListener(drawerClickListener);
            this.headerText.setOnClickListener(settingClickListener);
            this.guideLayout.setViewModel(viewModel);
            this.infoIcon.setOnClickListener(drawerClickListener);
            this.selectAllContainer.setOnClickListener(toggleMenuClickListener);
            this.downloadContainer.setOnClickListener(menuCloseClickListener);
            this.shareIcon.setOnClickListener(uploadClickListener);
            this.settingsIcon.setOnClickListener(postEditClickListener);
            this.loginFrame.setOnClickListener(userCenterClickListener);
            this.userInfoContainer.setOnClickListener(userCenterClickListener);
            this.signButtonFrame.setOnClickListener(signClickListener);
            this.signatureText.setOnClickListener(userCenterClickListener);
            this.editProfileText.setOnClickListener(accountClickListener);
            this.profileLayout.setOnClickListener(taskClickListener);
            this.messageText.setOnClickListener(ruleClickListener);
            this.followText.setOnClickListener(gameClickListener);
            this.fansText.setOnClickListener(securityClickListener);
            this.nicknameText.setOnClickListener(rankClickListener);
            this.badgeIcon.setOnClickListener(historyClickListener);
            this.badgeContainer.setOnClickListener(downloadClickListener);
            this.searchButton.setOnClickListener(searchClickListener);
            this.nameText.setOnClickListener(userCenterClickListener);
        }
        // A whole-user change also hands the user to the guide binding and restyles the sign
        // button. The sign text itself comes from the view model, under the 0x40042 mask.
        if ((0x40020L & dirtyFlags) != 0L) {
            this.guideLayout.setUser(user);
            this.signButtonFrame.setVisibility(signButtonVisibility);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.signText, signTextBackground);
            this.signText.setTextColor(signTextColor);
        }
        // Fixed colors and background, applied only on a full rebind, because only invalidateAll
        // sets bit 18.
        if ((0x40000L & dirtyFlags) != 0L) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.selectAllBackground, android.databinding.adapters.Converters.convertColorToDrawable(-1644826));
            this.selectAllText.setTextColor(-6710887);
            this.subtitleText.setTextColor(-6710887);
            this.signatureText.setTextColor(-328966);
            this.titleText.setTextColor(-1);
            this.nameText.setTextColor(-1);
        }
        if ((0x40402L & dirtyFlags) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.selectAllText, selectAllDrawable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.selectAllText, selectAllTextValue);
        }
        if ((0x40802L & dirtyFlags) != 0L) {
            this.batchLayout.setVisibility(batchLayoutVisibility);
            this.statusLayout.setVisibility(statusLayoutVisibility);
        }
        if ((0x4000aL & dirtyFlags) != 0L) {
            this.shareIcon.setVisibility(shareIconVisibility);
        }
        if ((0x41002L & dirtyFlags) != 0L) {
            this.settingsIcon.setVisibility(settingsIconVisibility);
        }
        if ((0x40003L & dirtyFlags) != 0L) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.backgroundImage, backgroundDrawable);
        }
        if ((0x44020L & dirtyFlags) != 0L) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.officialBadge, officialBadgeDrawable);
            this.officialBadge.setVisibility(officialBadgeVisibility);
        }
        if ((0x40042L & dirtyFlags) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.signText, signTextValue);
        }
        if ((0x60020L & dirtyFlags) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.signatureText, signatureTextValue);
        }
        if ((0x40102L & dirtyFlags) != 0L) {
            this.taskRewardText.setVisibility(taskRewardVisibility);
        }
        if ((0x40282L & dirtyFlags) != 0L) {
            this.badgeIcon.setVisibility(badgeIconVisibility);
            // historyWord shares badgeIcon's visibility value, so the icon and its word appear and
            // disappear together.
            this.historyWord.setVisibility(badgeIconVisibility);
            this.badgeContainer.setVisibility(badgeContainerVisibility);
        }
        if ((0x40082L & dirtyFlags) != 0L) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.actionIcon, actionIconDrawable);
            // The content description and the visible word use the same resource for each tab
            // state, so accessibility services announce the same label that is shown.
            this.badgeContainer.setContentDescription(this.badgeContainer.getResources().getString(tabIndexIsThree != 0 ? R.string.text_shelf_download : R.string.community_menu_message));
            this.badgeWord.setText(tabIndexIsThree != 0 ? R.string.text_shelf_download : R.string.community_menu_message);
        }
        if ((0x40006L & dirtyFlags) != 0L) {
            this.levelText.setTextColor(levelTextColor);
        }
        if ((0x40202L & dirtyFlags) != 0L) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.searchButton, searchButtonDrawable);
            // The search button uses the same pairing: editState 0 uses search_keyword_hint for
            // both, and any other value uses shelf_edit.
            this.searchButton.setContentDescription(this.searchButton.getResources().getString(editStateIsZero != 0 ? R.string.search_keyword_hint : R.string.shelf_edit));
            this.searchWord.setText(editStateIsZero != 0 ? R.string.search_keyword_hint : R.string.shelf_edit);
        }
        if ((0x48020L & dirtyFlags) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.nameText, nameTextDrawable);
        }
        if ((0x50020L & dirtyFlags) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, nameTextValue);
        }
        // Runs last, after the guide has been given the current view model and user above, so the
        // guide's pass sees the values from this same pass.
        executeBindingsOn(this.guideLayout);
    }

    /**
     * Click target of badgeContainer. setViewModel returns null for a null model, so executeBindings() leaves
     * the view without a handler and onClick never runs with a null value.
     */
    public static class DownloadClickListener implements View.OnClickListener {
        private MainPageViewModel value;

        public DownloadClickListener setViewModel(MainPageViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onDownloadClick(arg0);
        }
    }

    /**
     * Click target of signButtonFrame. Each click calls onSignClick on the model last passed to
     * setViewModel. The model is read at click time, so re-pointing the cached instance redirects
     * clicks without attaching the listener again.
     */
    public static class SignClickListener implements View.OnClickListener {
        private MainPageViewModel value;

        public SignClickListener setViewModel(MainPageViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onSignClick(arg0);
        }
    }

    /**
     * Click target of downloadContainer; each click is forwarded to onMenuCloseClick with the
     * clicked view.
     */
    public static class MenuCloseClickListener implements View.OnClickListener {
        private MainPageViewModel value;

        public MenuCloseClickListener setViewModel(MainPageViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onMenuCloseClick(arg0);
        }
    }

    /**
     * Click target of editProfileText; each click is forwarded to onAccountClick.
     */
    public static class AccountClickListener implements View.OnClickListener {
        private MainPageViewModel value;

        public AccountClickListener setViewModel(MainPageViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onAccountClick(arg0);
        }
    }

    /**
     * Shared click target of avatarBackground and infoIcon; each click is forwarded to
     * onDrawerClick.
     */
    public static class DrawerClickListener implements View.OnClickListener {
        private MainPageViewModel value;

        public DrawerClickListener setViewModel(MainPageViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onDrawerClick(arg0);
        }
    }

    /**
     * Click target of shareIcon; each click is forwarded to onUploadClick.
     */
    public static class UploadClickListener implements View.OnClickListener {
        private MainPageViewModel value;

        public UploadClickListener setViewModel(MainPageViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onUploadClick(arg0);
        }
    }

    /**
     * Click target of profileLayout; each click is forwarded to onTaskClick.
     */
    public static class TaskClickListener implements View.OnClickListener {
        private MainPageViewModel value;

        public TaskClickListener setViewModel(MainPageViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onTaskClick(arg0);
        }
    }

    /**
     * Shared click target of loginFrame, userInfoContainer, signatureText and nameText; each click
     * is forwarded to onUserCenterClick.
     */
    public static class UserCenterClickListener implements View.OnClickListener {
        private MainPageViewModel value;

        public UserCenterClickListener setViewModel(MainPageViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onUserCenterClick(arg0);
        }
    }

    /**
     * Click target of searchButton. Its image switches between the search and edit states, but
     * each click goes to onSearchClick whatever the state.
     */
    public static class SearchClickListener implements View.OnClickListener {
        private MainPageViewModel value;

        public SearchClickListener setViewModel(MainPageViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onSearchClick(arg0);
        }
    }

    /**
     * Click target of nicknameText; each click is forwarded to onRankClick.
     */
    public static class RankClickListener implements View.OnClickListener {
        private MainPageViewModel value;

        public RankClickListener setViewModel(MainPageViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onRankClick(arg0);
        }
    }

    /**
     * Click target of headerText; each click is forwarded to onSettingClick.
     */
    public static class SettingClickListener implements View.OnClickListener {
        private MainPageViewModel value;

        public SettingClickListener setViewModel(MainPageViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onSettingClick(arg0);
        }
    }

    /**
     * Click target of badgeIcon; each click is forwarded to onHistoryClick.
     */
    public static class HistoryClickListener implements View.OnClickListener {
        private MainPageViewModel value;

        public HistoryClickListener setViewModel(MainPageViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onHistoryClick(arg0);
        }
    }

    /**
     * Click target of fansText; each click is forwarded to onSecurityClick.
     */
    public static class SecurityClickListener implements View.OnClickListener {
        private MainPageViewModel value;

        public SecurityClickListener setViewModel(MainPageViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onSecurityClick(arg0);
        }
    }

    /**
     * Click target of messageText; each click is forwarded to onRuleClick.
     */
    public static class RuleClickListener implements View.OnClickListener {
        private MainPageViewModel value;

        public RuleClickListener setViewModel(MainPageViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onRuleClick(arg0);
        }
    }

    /**
     * Click target of settingsIcon, which is visible only while hasUnread is true; each click is
     * forwarded to onPostEditClick.
     */
    public static class PostEditClickListener implements View.OnClickListener {
        private MainPageViewModel value;

        public PostEditClickListener setViewModel(MainPageViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onPostEditClick(arg0);
        }
    }

    /**
     * Click target of followText; each click is forwarded to onGameClick.
     */
    public static class GameClickListener implements View.OnClickListener {
        private MainPageViewModel value;

        public GameClickListener setViewModel(MainPageViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onGameClick(arg0);
        }
    }

    /**
     * Click target of selectAllContainer; each click is forwarded to onToggleMenu.
     */
    public static class ToggleMenuClickListener implements View.OnClickListener {
        private MainPageViewModel value;

        public ToggleMenuClickListener setViewModel(MainPageViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onToggleMenu(arg0);
        }
    }
}
