/*
 * Binds a user-profile layout to a UserFollowPresenter. It finds the layout's views once, watches
 * the presenter's observable fields and its User, and writes their values into texts, drawables,
 * visibility and click handlers. Changes come in through setViewModel and onFieldChange, which set
 * bits in the shared dirtyFlags mask under the object's lock. executeBindings later takes and
 * clears that mask, then rewrites only the views whose bits are set. Click handlers are small
 * cached listener objects, each forwarding a click to one presenter method.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.ralmetro.UserFollowPresenter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;

import image2.ImageBindingAdapters;
import model.User;

/**
 * DataBinder| 作者信息页
 */

public class ProfileAuthorInfoBinding extends ViewDataBinding  {
    /**
     * No included sub-layouts, so mapBindings gets null for the include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that carry an id but no binding
     * expression; filled once in the static block.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Listener objects are created lazily on the first bind with a non-null presenter and reused
     * on later passes; only their presenter reference changes.
     */
    private AuthorClickListenerA listenerA;
    private AuthorClickListenerB listenerB;
    private AuthorClickListenerC listenerC;
    private AuthorClickListenerD listenerD;
    private AuthorClickListenerE listenerE;
    private AuthorClickListenerF listenerF;

    /**
     * Pending-change bitmask: 0x1 presenter, 0x2 isFollowing, 0x4 the user field, 0x8 isSelf, 0x10
     * the User object, 0x20 fansCount, 0x40 userType, 0x80 nickname, 0x100 avatar, 0x200 sex,
     * 0x400 signature, 0x800 concernCount, 0x1000 full refresh. It starts at -1 (every bit) until
     * the constructor's invalidateAll narrows it to 0x1000.
     */
    private long dirtyFlags = -1L;
    /**
     * Public views are exposed for callers; the private ones below are only driven by
     * executeBindings.
     */
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final SimpleDraweeView avatar;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final ImageView chatIcon;
    @NonNull
    public final FrameLayout avatarLayout;
    @NonNull
    public final TextView followButton;
    @NonNull
    private final CoordinatorLayout root;
    @NonNull
    private final ImageView badgeIcon;
    @NonNull
    private final TextView nicknameView;
    @NonNull
    private final ImageView genderIcon;
    @NonNull
    private final TextView followBottomButton;
    @NonNull
    private final TextView subtitleView;
    @NonNull
    public final ImageView moreIcon;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final LinearLayout nameLayout;
    @NonNull
    public final TextView signatureView;
    @NonNull
    public final SlidingTabLayout tabLayout;
    @NonNull
    public final TextView toolbarNickname;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView fansView;
    @NonNull
    public final TextView followingView;
    @NonNull
    public final ViewPager viewPager;
    /**
     * Null until setViewModel is called; every read in executeBindings guards against null, so
     * binding with no presenter yields empty texts and null listeners.
     */
    @Nullable
    private UserFollowPresenter viewModel;

    static {
        // Slots 18 to 23 hold views looked up by id; slots 0 to 17 are the views found through
        // binding tags, which the constructor clears.
        sViewsWithIds.put(R.id.toolbar, 18);
        sViewsWithIds.put(R.id.tablayout, 19);
        sViewsWithIds.put(R.id.content_layout, 20);
        sViewsWithIds.put(R.id.fl_avatar, 21);
        sViewsWithIds.put(R.id.name_layout, 22);
        sViewsWithIds.put(R.id.viewpager, 23);
    }

    /**
     * Fills every view field from the bindings array and clears the binding tags of
     * expression-bound views. It then schedules the first full pass. It must run on a view whose
     * tag has already been checked, as bind does.
     */
    public ProfileAuthorInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // 6 is the number of observable slots: local field ids 0 to 5, as dispatched in
        // onFieldChange.
        super(bindingComponent, view, 6);
        // 24 is the size of the bindings array, one slot per bound or id-carrying view, indexes 0
        // to 23.
        final Object[] bindings = mapBindings(bindingComponent, view, 24, sIncludes, sViewsWithIds);
        this.appBar = (AppBarLayout) bindings[1];
        this.appBar.setTag(null);
        this.avatar = (SimpleDraweeView) bindings[10];
        this.avatar.setTag(null);
        this.titleView = (TextView) bindings[5];
        this.titleView.setTag(null);
        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[2];
        this.collapsingToolbar.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[20];
        this.chatIcon = (ImageView) bindings[7];
        this.chatIcon.setTag(null);
        this.avatarLayout = (FrameLayout) bindings[21];
        this.followButton = (TextView) bindings[4];
        this.followButton.setTag(null);
        this.root = (CoordinatorLayout) bindings[0];
        this.root.setTag(null);
        this.badgeIcon = (ImageView) bindings[11];
        this.badgeIcon.setTag(null);
        this.nicknameView = (TextView) bindings[12];
        this.nicknameView.setTag(null);
        this.genderIcon = (ImageView) bindings[13];
        this.genderIcon.setTag(null);
        this.followBottomButton = (TextView) bindings[17];
        this.followBottomButton.setTag(null);
        this.subtitleView = (TextView) bindings[9];
        this.subtitleView.setTag(null);
        this.moreIcon = (ImageView) bindings[6];
        this.moreIcon.setTag(null);
        this.cardView = (CardView) bindings[8];
        this.cardView.setTag(null);
        this.nameLayout = (LinearLayout) bindings[22];
        this.signatureView = (TextView) bindings[14];
        this.signatureView.setTag(null);
        this.tabLayout = (SlidingTabLayout) bindings[19];
        this.toolbarNickname = (TextView) bindings[3];
        this.toolbarNickname.setTag(null);
        this.toolbar = (Toolbar) bindings[18];
        this.fansView = (TextView) bindings[16];
        this.fansView.setTag(null);
        this.followingView = (TextView) bindings[15];
        this.followingView.setTag(null);
        this.viewPager = (ViewPager) bindings[23];
        // The root is tagged with this binding so it can be found again from the view.
        setRootTag(view);
        // Marks everything dirty so the first executeBindings writes static colours, listeners and
        // all data.
        invalidateAll();
    }

    /**
     * Replaces, rather than ORs into, the mask with 0x1000. Every mask tested in executeBindings
     * contains that bit, so each block runs on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    /**
     * Reports a rebind is pending whenever any bit is left in the mask; reading under the lock
     * keeps it consistent with writers.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only BR.viewModel. Any other id returns false so the caller knows this layout has no
     * such variable. A value of the wrong type fails with ClassCastException in the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((UserFollowPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Swaps the presenter and queues a rebind that rereads everything keyed on bit 0x1, including
     * listeners and all observable children.
     */
    public void setViewModel(@Nullable UserFollowPresenter viewModel) {
        // Registers the new presenter in slot 0 before storing it, so its property changes reach
        // onChangeViewModel; passing null leaves nothing watched in that slot.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Lets observers of this binding know its viewModel variable changed before the rebind is
        // requested.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Routes a change notification by the slot it was registered in: 0 presenter, 1 isFollowing, 2
     * user field, 3 isSelf, 4 User, 5 fansCount. A true return tells the base class a rebind is
     * needed; unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((UserFollowPresenter) object, fieldId);
            case 1 :
                return onChangeViewModelFollowState((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelUser((ObservableField<User>) object, fieldId);
            case 3 :
                return onChangeViewModelFlag((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeUser((User) object, fieldId);
            case 5 :
                return onChangeViewModelFansCount((ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the whole-object notification; any single presenter property change is ignored
     * here because its observable children have their own slots.
     */
    private boolean onChangeViewModel(UserFollowPresenter ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFollowState(ObservableBoolean ViewModelFollowState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * The user field's own change sets 0x4. userType and nickname changes reported through it set
     * the same bits the User object uses, so both paths refresh the same views.
     */
    private boolean onChangeViewModelUser(ObservableField<User> ViewModelUser, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.userType) { // userType
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.nickname) { // nickname
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Tracks viewModel.isSelf, which drives the chat icon and bottom follow button visibility.
     */
    private boolean onChangeViewModelFlag(ObservableBoolean ViewModelFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Maps each User property id to its own bit, so, for example, a signature change sets only
     * 0x400 and rewrites only the signature text. Unlisted properties return false and cause no
     * rebind.
     */
    private boolean onChangeUser(User User, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.nickname) { // nickname
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.avatar) { // avatar
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.userType) { // userType
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.sex) { // sex
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.signature) { // signature
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.concernCount) { // concernCount
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Any change of the fans counter sets 0x20, which rebuilds only the fans text.
     */
    private boolean onChangeViewModelFansCount(ObservableInt ViewModelFans, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads the presenter once, derives every value whose bits are dirty, then writes views in
     * blocks guarded by the same masks. Bits above 0x1000 are set only in the local copy to record
     * which branch a condition took. They steer later checks in this pass and are then discarded.
     */
    @Override
    protected void executeBindings() {
        // Taking and clearing the field under the lock means a change arriving mid-pass sets fresh
        // bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String userSignature = null;
        com.cn.ralmetro.UserFollowPresenter viewModel = this.viewModel;
        android.graphics.drawable.Drawable followButtonBackground = null;
        java.lang.String followButtonText = null;
        android.graphics.drawable.Drawable followBottomButtonBackground = null;
        java.lang.String followBottomButtonText = null;
        android.graphics.drawable.Drawable genderDrawable = null;
        java.lang.String userAvatar = null;
        AuthorClickListenerC authorClickListenerC;
        int followButtonVisibility;
        AuthorClickListenerA authorClickListenerA;
        boolean userIsWriter;
        java.lang.String followingText;
        int followBottomButtonVisibility;
        AuthorClickListenerB authorClickListenerB;
        java.lang.String fansText;
        AuthorClickListenerD authorClickListenerD;
        int userType;
        AuthorClickListenerE authorClickListenerE;
        java.lang.String userNickname;
        AuthorClickListenerF authorClickListenerF;
        int chatIconVisibility;

        // 0x1fff covers every tracked bit. If none is set, the outer else gives all values
        // defaults, and none of the view-writing blocks below runs.
        if ((dirtyFlags & 0x1fffL) != 0) {

                // Listeners depend only on the presenter (0x1) or a full refresh. With a null
                // presenter all six are null, so the views get no click handlers.
                if ((dirtyFlags & 0x1001L) != 0 && viewModel != null) {
                    if(listenerA == null) {
                        listenerA = new AuthorClickListenerA();
                    }
                    authorClickListenerA = listenerA.setValue(viewModel);
                    if(listenerB == null) {
                        listenerB = new AuthorClickListenerB();
                    }
                    authorClickListenerB = listenerB.setValue(viewModel);
                    if(listenerC == null) {
                        listenerC = new AuthorClickListenerC();
                    }
                    authorClickListenerC = listenerC.setValue(viewModel);
                    if(listenerD == null) {
                        listenerD = new AuthorClickListenerD();
                    }
                    authorClickListenerD = listenerD.setValue(viewModel);
                    if(listenerE == null) {
                        listenerE = new AuthorClickListenerE();
                    }
                    authorClickListenerE = listenerE.setValue(viewModel);
                    if(listenerF == null) {
                        listenerF = new AuthorClickListenerF();
                    }
                    authorClickListenerF = listenerF.setValue(viewModel);
                }
                else {
                    authorClickListenerA = null;
                    authorClickListenerB = null;
                    authorClickListenerC = null;
                    authorClickListenerD = null;
                    authorClickListenerE = null;
                    authorClickListenerF = null;
                }

            // Follow state drives the background and text of both follow buttons. A missing
            // presenter or field reads as not followed, which gives the red background and the
            // follow_ta text.
            if ((dirtyFlags & 0x1003L) != 0) {
                    // read viewModel.followState
                    android.databinding.ObservableBoolean viewModelFollowState = viewModel != null ? viewModel.isFollowing : null;
                    // Re-registering slot 1 on each pass moves the observer to whichever
                    // isFollowing object the current presenter holds.
                    updateRegistration(1, viewModelFollowState);
                    boolean followed = viewModelFollowState != null ? viewModelFollowState.get() : false;

                // The local branch bits record followed or not followed; the checks later in this
                // pass do not test them.
                if((dirtyFlags & 0x1003L) != 0) {
                        if(followed) {
                                dirtyFlags |= 0x100000L;
                                dirtyFlags |= 0x4000000L;
                                dirtyFlags |= 0x10000000L;
                                dirtyFlags |= 0x40000000L;
                        }
                        else {
                                dirtyFlags |= 0x80000L;
                                dirtyFlags |= 0x2000000L;
                                dirtyFlags |= 0x8000000L;
                                dirtyFlags |= 0x20000000L;
                        }
                }

                    // The same state picks the same grey or red drawable and string for the top
                    // and bottom buttons, so they always agree.
                    followButtonBackground = followed ? getDrawableFromResource(this.followButton, R.drawable.button_soild_grey_bg_15) : getDrawableFromResource(this.followButton, R.drawable.button_soild_red_bg_15);
                    followButtonText = followed ? this.followButton.getResources().getString(R.string.followed) : this.followButton.getResources().getString(R.string.follow_ta);
                    followBottomButtonBackground = followed ? getDrawableFromResource(this.followBottomButton, R.drawable.button_soild_grey_bg_15) : getDrawableFromResource(this.followBottomButton, R.drawable.button_soild_red_bg_15);
                    followBottomButtonText = followed ? this.followBottomButton.getResources().getString(R.string.followed) : this.followBottomButton.getResources().getString(R.string.follow_ta);
            }
            // 0x1fd5 is every bit that can change the user or its properties. Registering slot 2
            // and then slot 4 keeps the observer on the current User when the field is given a new
            // object.
            if ((dirtyFlags & 0x1fd5L) != 0) {
                    // read viewModel.user
                    android.databinding.ObservableField<model.User> viewModelUser = viewModel != null ? viewModel.user : null;
                    // The ObservableField itself is watched so replacing the User sets 0x4 and
                    // rereads all user-derived views.
                    updateRegistration(2, viewModelUser);
                    // read viewModel.user.get()
                    model.User user = viewModelUser != null ? viewModelUser.get() : null;
                    updateRegistration(4, user);

                // Each user property is read only when its own bit, the user bits or a refresh is
                // dirty. For example, 0x1415 equals signature 0x400 plus 0x1015.
                if ((dirtyFlags & 0x1415L) != 0 && user != null) {
                        userSignature = user.getSignature();
                }
                // A null user reads as sex 0 and so gets the boy icon.
                if ((dirtyFlags & 0x1215L) != 0) {
                        // sex 2 shows the girl icon, anything else the boy icon
                        boolean userIsGirl = (user != null ? user.getSex() : 0) == 2;
                    if((dirtyFlags & 0x1215L) != 0) {
                        if(userIsGirl) {
                                dirtyFlags |= 0x100000000L;
                        }
                        else {
                                dirtyFlags |= 0x80000000L;
                        }
                    }
                        genderDrawable = userIsGirl ? getDrawableFromResource(this.genderIcon, R.drawable.icon_girl) : getDrawableFromResource(this.genderIcon, R.drawable.icon_boy);
                }
                // 0x1055 combines userType 0x40 with presenter, user field, User and refresh. Only
                // userType 1 counts as writer.
                if ((dirtyFlags & 0x1055L) != 0) {
                        // safeUnbox turns a missing or null userType into 0, which is neither
                        // writer nor official.
                        userType = DynamicUtil.safeUnbox(user != null ? user.getUserType() : null);
                        userIsWriter = userType == 1;
                    if((dirtyFlags & 0x1055L) != 0) {
                        if(userIsWriter) {
                                dirtyFlags |= 0x4000L;
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                                dirtyFlags |= 0x20000L;
                        }
                    }
                }
                else {
                        userType = 0;
                        userIsWriter = false;
                }
                // Left null when the user is null or the bit is clean; the avatar adapter then
                // gets a null uri.
                if ((dirtyFlags & 0x1115L) != 0 && user != null) {
                        userAvatar = user.getAvatar();
                }
                // Nickname feeds both the profile name and the toolbar title.
                if ((dirtyFlags & 0x1095L) != 0 && user != null) {
                        userNickname = user.getNickname();
                }
                else {
                        userNickname = null;
                }
                // Builds the count followed by the wrap and follow strings; with concernCount 5
                // the text starts with "5", and with no user it starts with "0".
                if ((dirtyFlags & 0x1815L) != 0) {
                        followingText = (user != null ? user.getConcernCount() : 0) + this.followingView.getResources().getString(R.string.wrap) + this.followingView.getResources().getString(R.string.follow);
                }
                else {
                        followingText = null;
                }
            }
            else {
                    // These defaults only satisfy definite assignment; each view block that would
                    // write them checks a mask inside 0x1fd5, so none runs on this path.
                    userType = 0;
                    userNickname = null;
                    userAvatar = null;
                    userIsWriter = false;
                    genderDrawable = null;
                    followingText = null;
                    userSignature = null;
            }
            // isSelf true shows the chat icon and hides the bottom follow button; false does the
            // reverse. A missing presenter reads as false.
            if ((dirtyFlags & 0x1009L) != 0) {
                    // read viewModel.flag
                    android.databinding.ObservableBoolean viewModelFlag = viewModel != null ? viewModel.isSelf : null;
                    updateRegistration(3, viewModelFlag);
                    boolean flag = viewModelFlag != null ? viewModelFlag.get() : false;

                if((dirtyFlags & 0x1009L) != 0) {
                        if(flag) {
                                dirtyFlags |= 0x400000L;
                                dirtyFlags |= 0x400000000L;
                                dirtyFlags |= 0x1000000000L;
                        }
                        else {
                                dirtyFlags |= 0x200000L;
                                dirtyFlags |= 0x200000000L;
                                dirtyFlags |= 0x800000000L;
                        }
                }

                    // View.GONE and View.VISIBLE are the platform visibility constants; VISIBLE is
                    // 0.
                    followBottomButtonVisibility = flag ? View.GONE : View.VISIBLE;
                    chatIconVisibility = flag ? View.VISIBLE : View.GONE;
                    // the top follow button stays hidden either way
                    followButtonVisibility = View.GONE;
            }
            else {
                    // Not written to any view, since the visibility block checks the same 0x1009
                    // mask.
                    followButtonVisibility = 0;
                    chatIconVisibility = 0;
                    followBottomButtonVisibility = 0;
            }
            // Fans text follows the same pattern as following text. For example, fansCount 12
            // gives "12" plus the wrap and fans strings, and a missing counter gives "0".
            if ((dirtyFlags & 0x1021L) != 0) {
                    // read viewModel.fans
                    android.databinding.ObservableInt viewModelFans = viewModel != null ? viewModel.fansCount : null;
                    updateRegistration(5, viewModelFans);
                    // Re-registering slot 5 each pass follows whichever counter object the
                    // presenter currently exposes.
                    fansText = (viewModelFans != null ? viewModelFans.get() : 0) + this.fansView.getResources().getString(R.string.wrap) + this.fansView.getResources().getString(R.string.fans);
            }
            else {
                    fansText = null;
            }
        }
        else {
            // With no dirty bits every value is a default; the later badge and view blocks are
            // skipped because their masks are also clear.
            authorClickListenerF = null;
            authorClickListenerE = null;
            authorClickListenerD = null;
            authorClickListenerC = null;
            followButtonVisibility = 0;
            userType = 0;
            userNickname = null;
            userAvatar = null;
            genderDrawable = null;
            chatIconVisibility = 0;
            followBottomButtonText = null;
            authorClickListenerB = null;
            followingText = null;
            fansText = null;
            followButtonText = null;
            followBottomButtonVisibility = 0;
            authorClickListenerA = null;
            userSignature = null;
            userIsWriter = false;
            followButtonBackground = null;
            followBottomButtonBackground = null;
        }

        android.graphics.drawable.Drawable badgeDrawable;
        boolean showBadge;
        // 0x2000 and 0x20000 are set only on the non-writer branch above, so this block runs only
        // for non-writers. For userType 2, showBadge becomes true and the drawable is
        // icon_official.
        if ((dirtyFlags & 0x22000L) != 0) {
                // user type 2 is an official account
                showBadge = userType == 2;
            if((dirtyFlags & 0x20000L) != 0) {
                if(showBadge) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x20000L) != 0) {
                // Any non-writer gets icon_official here; whether it shows depends on the
                // visibility derived below.
                badgeDrawable = showBadge ? getDrawableFromResource(this.badgeIcon, R.drawable.icon_official) : getDrawableFromResource(this.badgeIcon, R.drawable.icon_official);
            }
            else {
                badgeDrawable = null;
            }
        }
        else {
                showBadge = false;
                badgeDrawable = null;
        }

        int badgeVisibility;
        // A writer overrides both values: showBadge true and icon_writer_corn. Traced: userType 1
        // shows the writer icon, 2 shows the official icon, and 0 hides the badge.
        if ((dirtyFlags & 0x1055L) != 0) {
                if (userIsWriter) {
                    showBadge = true;
                }
                if (userIsWriter) {
                    badgeDrawable = getDrawableFromResource(this.badgeIcon, R.drawable.icon_writer_corn);
                }
            if((dirtyFlags & 0x1055L) != 0) {
                if(showBadge) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
                // The badge view is hidden unless the user is a writer or has userType 2.
                badgeVisibility = showBadge ? View.VISIBLE : View.GONE;
        }
        else {
                badgeVisibility = 0;
                badgeDrawable = null;
        }

        // Static styling runs only on a full refresh. -1 is opaque white in ARGB, colour 0 becomes
        // a transparent drawable for both scrims, and -13421773 is opaque 0xFF333333 for the
        // subtitle.
        if ((dirtyFlags & 0x1000L) != 0) {

                ViewBindingAdapter.setBackground(this.appBar, Converters.convertColorToDrawable(-1));
                this.titleView.setTextColor(-1);
                this.collapsingToolbar.setContentScrim(Converters.convertColorToDrawable(0));
                this.collapsingToolbar.setStatusBarScrim(Converters.convertColorToDrawable(0));
                this.followButton.setTextColor(-1);
                ViewBindingAdapter.setBackground(this.root, Converters.convertColorToDrawable(-1));
                this.nicknameView.setTextColor(-1);
                this.followBottomButton.setTextColor(-1);
                this.subtitleView.setTextColor(-13421773);
                this.toolbarNickname.setTextColor(-1);
        }
        // The avatar is loaded through the project's image adapter with the uri derived above,
        // possibly null.
        if ((dirtyFlags & 0x1115L) != 0) {

                ImageBindingAdapters.setAvatarImageUri(this.avatar, userAvatar);
        }
        // Click routing: chat icon to onEditClick, both follow buttons to onFollowClick, more icon
        // to onTogglePanelClick, card to onHideClick, fans text to onFollowersClick, following
        // text to onFollowingClick.
        if ((dirtyFlags & 0x1001L) != 0) {

                this.chatIcon.setOnClickListener(authorClickListenerB);
                this.followButton.setOnClickListener(authorClickListenerF);
                this.followBottomButton.setOnClickListener(authorClickListenerF);
                this.moreIcon.setOnClickListener(authorClickListenerD);
                this.cardView.setOnClickListener(authorClickListenerA);
                this.fansView.setOnClickListener(authorClickListenerC);
                this.followingView.setOnClickListener(authorClickListenerE);
        }
        // The top follow button is set to GONE whenever this block runs, whatever isSelf holds.
        if ((dirtyFlags & 0x1009L) != 0) {

                this.chatIcon.setVisibility(chatIconVisibility);
                this.followButton.setVisibility(followButtonVisibility);
                this.followBottomButton.setVisibility(followBottomButtonVisibility);
        }
        // Background and text are written together so a button never shows the followed text on
        // the not-followed colour.
        if ((dirtyFlags & 0x1003L) != 0) {

                ViewBindingAdapter.setBackground(this.followButton, followButtonBackground);
                TextViewBindingAdapter.setText(this.followButton, followButtonText);
                ViewBindingAdapter.setBackground(this.followBottomButton, followBottomButtonBackground);
                TextViewBindingAdapter.setText(this.followBottomButton, followBottomButtonText);
        }
        // The drawable and visibility go to the badge together, from the values worked out in the
        // two badge steps above.
        if ((dirtyFlags & 0x1055L) != 0) {

                ImageViewBindingAdapter.setImageDrawable(this.badgeIcon, badgeDrawable);
                this.badgeIcon.setVisibility(badgeVisibility);
        }
        // The same nickname string goes to both the profile name and the toolbar title, so they
        // match; null clears both.
        if ((dirtyFlags & 0x1095L) != 0) {

                TextViewBindingAdapter.setText(this.nicknameView, userNickname);
                TextViewBindingAdapter.setText(this.toolbarNickname, userNickname);
        }
        // Gender icon drawable from the sex check; null only on paths where this block does not
        // run.
        if ((dirtyFlags & 0x1215L) != 0) {

                ImageViewBindingAdapter.setImageDrawable(this.genderIcon, genderDrawable);
        }
        if ((dirtyFlags & 0x1415L) != 0) {

                TextViewBindingAdapter.setText(this.signatureView, userSignature);
        }
        // Fans text updates on a presenter change, a counter change or a full refresh.
        if ((dirtyFlags & 0x1021L) != 0) {

                TextViewBindingAdapter.setText(this.fansView, fansText);
        }
        // 0x1815 is concernCount 0x800 plus the user-related and refresh bits.
        if ((dirtyFlags & 0x1815L) != 0) {

                TextViewBindingAdapter.setText(this.followingView, followingText);
        }
    }

    /**
     * Checks the root tag matches this layout before building the binding, and throws
     * RuntimeException naming the actual tag when it does not.
     */
    @NonNull
    public static ProfileAuthorInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        if (!"layout/profile_author_info_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
            return new ProfileAuthorInfoBinding(component, view);
    }
    /**
     * Forwards a click on either follow button to the presenter's onFollowClick with the clicked
     * view.
     */
    public static class AuthorClickListenerF implements android.view.View.OnClickListener{
        private com.cn.ralmetro.UserFollowPresenter viewModel;
        /**
         * Shared setValue pattern: it stores the presenter and returns null for a null one, so a
         * view is never given a listener without a presenter.
         */
        public AuthorClickListenerF setValue(com.cn.ralmetro.UserFollowPresenter viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            viewModel.onFollowClick(arg0);
        }
    }
    /**
     * Forwards a click on the following count to onFollowingClick.
     */
    public static class AuthorClickListenerE implements android.view.View.OnClickListener{
        private com.cn.ralmetro.UserFollowPresenter viewModel;
        public AuthorClickListenerE setValue(com.cn.ralmetro.UserFollowPresenter viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            viewModel.onFollowingClick(arg0);
        }
    }
    /**
     * Forwards a click on the more icon to onTogglePanelClick.
     */
    public static class AuthorClickListenerD implements android.view.View.OnClickListener{
        private com.cn.ralmetro.UserFollowPresenter viewModel;
        public AuthorClickListenerD setValue(com.cn.ralmetro.UserFollowPresenter viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            viewModel.onTogglePanelClick(arg0);
        }
    }
    /**
     * Forwards a click on the fans count to onFollowersClick.
     */
    public static class AuthorClickListenerC implements android.view.View.OnClickListener{
        private com.cn.ralmetro.UserFollowPresenter viewModel;
        public AuthorClickListenerC setValue(com.cn.ralmetro.UserFollowPresenter viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            viewModel.onFollowersClick(arg0);
        }
    }
    /**
     * Forwards a click on the chat icon to onEditClick.
     */
    public static class AuthorClickListenerB implements android.view.View.OnClickListener{
        private com.cn.ralmetro.UserFollowPresenter viewModel;
        public AuthorClickListenerB setValue(com.cn.ralmetro.UserFollowPresenter viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            viewModel.onEditClick(arg0);
        }
    }
    /**
     * Forwards a click on the card view to onHideClick.
     */
    public static class AuthorClickListenerA implements android.view.View.OnClickListener{
        private com.cn.ralmetro.UserFollowPresenter viewModel;
        public AuthorClickListenerA setValue(com.cn.ralmetro.UserFollowPresenter viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            viewModel.onHideClick(arg0);
        }
    }
}
