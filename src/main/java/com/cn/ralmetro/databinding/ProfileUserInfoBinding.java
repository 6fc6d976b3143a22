/*
 * Binds a user-profile header layout to a UserHeaderViewModel using Android data binding. The
 * constructor pulls 24 views out of the inflated tree. After that, setViewModel or any observed
 * change sets bits in dirtyFlags and requests a rebind. Six observables are tracked in numbered
 * slots (0 view model, 1 concerned, 2 user field, 3 self, 4 the User object, 5 fansCount), and
 * onFieldChange turns their notifications into dirty bits. executeBindings later takes and clears
 * those bits, recomputes only the values whose bits are set, and pushes them to the views,
 * including click listeners that forward to view-model methods.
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
import com.cn.ralmetro.UserHeaderViewModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;

import image2.ImageBindingAdapters;
import model.User;

public class ProfileUserInfoBinding extends ViewDataBinding {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps views that have an id but no binding expression from resource id to their slot in the
     * bindings array. Slots 18 to 23 follow the 18 expression-bound views, which gives the count
     * of 24 passed to mapBindings.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.toolbar, 18);
        viewsWithIds.put(R.id.tablayout, 19);
        viewsWithIds.put(R.id.content_layout, 20);
        viewsWithIds.put(R.id.fl_avatar, 21);
        viewsWithIds.put(R.id.name_layout, 22);
        viewsWithIds.put(R.id.viewpager, 23);
    }

    /**
     * Each view is assigned once in the constructor from the bindings array. The private ones are
     * touched afterwards only by executeBindings.
     */
    @NonNull
    public final AppBarLayout appBar;

    /**
     * Holds the current view model, which stays null until setViewModel is called.
     */
    @Nullable
    private com.cn.ralmetro.UserHeaderViewModel viewModel;
    /**
     * Each listener instance is created lazily on the first pass with a non-null view model. It is
     * then reused and rebound to the current view model on every pass that re-evaluates listeners.
     */
    private FollowClickListener followClickListener;
    private ShareClickListener shareClickListener;
    private MessageClickListener messageClickListener;
    private ChatClickListener chatClickListener;
    private EditClickListener editClickListener;
    private UserClickListener userClickListener;
    /**
     * Holds pending-change bits, guarded by synchronized(this). The low 13 bits are the sources
     * set in the onChange handlers, plus 0x1000 for a full pass. The constructor replaces the
     * initial -1 with 0x1000 through invalidateAll.
     */
    private long dirtyFlags = -1;
    @NonNull
    public final FrameLayout avatarFrame;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final SimpleDraweeView avatar;
    @NonNull
    private final CoordinatorLayout coordinator;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final TextView fansCountText;
    @NonNull
    public final TextView followButton;
    @NonNull
    private final TextView followTextButton;
    @NonNull
    public final TextView followCountText;
    @NonNull
    private final TextView levelText;
    @NonNull
    public final LinearLayout nameLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final ImageView messageButton;
    @NonNull
    private final ImageView officialIcon;
    @NonNull
    private final TextView nicknameText;
    @NonNull
    private final ImageView genderIcon;
    @NonNull
    public final TextView signatureText;
    @NonNull
    public final SlidingTabLayout tabLayout;
    @NonNull
    public final TextView nicknameSmallText;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ViewPager viewPager;

    /**
     * Passes 6 to the superclass as the number of observable slots used with updateRegistration.
     * mapBindings walks the root and returns the 24 views, indexed by binding tag or by
     * viewsWithIds.
     */
    public ProfileUserInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 6);
        final Object[] bindings = mapBindings(bindingComponent, root, 24, includes, viewsWithIds);
        this.appBar = (android.support.design.widget.AppBarLayout) bindings[1];
        // setTag(null) clears the binding tag on each expression-bound view. The id-only views
        // from slots 18 to 23 (contentLayout, avatarFrame, nameLayout, tabLayout, toolbar,
        // viewPager) are not cleared.
        this.appBar.setTag(null);
        this.avatar = (com.facebook.drawee.view.SimpleDraweeView) bindings[10];
        this.avatar.setTag(null);
        this.collapsingToolbar = (android.support.design.widget.CollapsingToolbarLayout) bindings[2];
        this.collapsingToolbar.setTag(null);
        this.contentLayout = (android.widget.RelativeLayout) bindings[20];
        this.followButton = (android.widget.TextView) bindings[4];
        this.followButton.setTag(null);
        this.genderIcon = (android.widget.ImageView) bindings[13];
        this.genderIcon.setTag(null);
        this.levelText = (android.widget.TextView) bindings[9];
        this.levelText.setTag(null);
        this.messageButton = (android.widget.ImageView) bindings[7];
        this.messageButton.setTag(null);
        this.nicknameSmallText = (android.widget.TextView) bindings[3];
        this.nicknameSmallText.setTag(null);
        this.nicknameText = (android.widget.TextView) bindings[12];
        this.nicknameText.setTag(null);
        this.officialIcon = (android.widget.ImageView) bindings[11];
        this.officialIcon.setTag(null);
        this.signatureText = (android.widget.TextView) bindings[14];
        this.signatureText.setTag(null);
        this.titleText = (android.widget.TextView) bindings[5];
        this.titleText.setTag(null);
        this.avatarFrame = (android.widget.FrameLayout) bindings[21];
        this.backButton = (android.widget.ImageView) bindings[6];
        this.backButton.setTag(null);
        this.cardView = (android.support.v7.widget.CardView) bindings[8];
        this.cardView.setTag(null);
        this.coordinator = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        this.fansCountText = (android.widget.TextView) bindings[16];
        this.fansCountText.setTag(null);
        this.followCountText = (android.widget.TextView) bindings[15];
        this.followCountText.setTag(null);
        this.followTextButton = (android.widget.TextView) bindings[17];
        this.followTextButton.setTag(null);
        this.nameLayout = (android.widget.LinearLayout) bindings[22];
        this.tabLayout = (com.flyco.tablayout.SlidingTabLayout) bindings[19];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[18];
        this.viewPager = (android.support.v4.view.ViewPager) bindings[23];
        // Tags the root with this binding, then invalidateAll schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns instead of ORing, because every mask in executeBindings includes 0x1000, so that
        // bit alone makes each group recompute and apply.
        synchronized (this) {
            // bit 0x1000 forces the one-time static bindings as well
            dirtyFlags = 0x1000L;
        }
        // Schedules a pass instead of binding immediately, so several invalidations made before it
        // runs are handled together.
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is set, that is, until executeBindings has taken and
     * cleared them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only BR.viewModel. Any other id returns false, so the caller knows this binding has
     * no such variable. A value of another type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel(((com.cn.ralmetro.UserHeaderViewModel) variable));
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * updateRegistration(0, ...) moves slot 0's listener to the new object, so its change events
     * reach onChangeViewModel; null just unregisters. Bit 0x1 lies in the listener, follow, user,
     * self and fans-count masks, so all of those are re-read.
     */
    public void setViewModel(@Nullable com.cn.ralmetro.UserHeaderViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies callbacks on this binding's viewModel property before the rebind is requested.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Routes a change notification by slot id to the handler for that observable. A handler
     * returns true only for field ids it maps to a dirty bit. A false result means no rebind is
     * requested.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((com.cn.ralmetro.UserHeaderViewModel) object, fieldId);
            case 1:
                return onChangeFollowed((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeUser((ObservableField<User>) object, fieldId);
            case 3:
                return onChangeVisibility((ObservableBoolean) object, fieldId);
            case 4:
                return onChangeUserFields((User) object, fieldId);
            case 5:
                return onChangeFansCount((ObservableInt) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0, meaning the whole object changed, counts here. Named properties of the view
     * model reach the bindings through their own slots instead.
     */
    private boolean onChangeViewModel(com.cn.ralmetro.UserHeaderViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 holds viewModel.concerned. Its bit 0x2 is matched only by 0x1003, so a change
     * refreshes just the follow-button texts and backgrounds.
     */
    private boolean onChangeFollowed(ObservableBoolean Followed, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 holds viewModel.user. A new User (id 0) sets 0x4, which every user-derived mask
     * contains. The userType and nickname ids set the same bits that onChangeUserFields uses, so
     * either source triggers the same updates.
     */
    private boolean onChangeUser(ObservableField<User> User, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.userType) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == BR.nickname) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 holds viewModel.self. Its bit 0x8 drives only the three button visibilities under
     * mask 0x1009.
     */
    private boolean onChangeVisibility(ObservableBoolean Visibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 holds the User object itself, and each property sets its own bit so only the matching
     * view is refreshed. For example, a signature change sets 0x400: the user block (0x1fd5) runs,
     * but among the apply masks only 0x1415 matches, so just signatureText is rewritten.
     */
    private boolean onChangeUserFields(User userFields, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == BR.nickname) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == BR.avatar) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == BR.userType) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == BR.sex) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == BR.signature) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == BR.concernCount) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5 holds viewModel.fansCount. Its bit 0x20 refreshes only fansCountText, under mask
     * 0x1021.
     */
    private boolean onChangeFansCount(ObservableInt FansCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases: first it computes new values for each dirty group, then it applies them
     * to views under the same masks. A default left by an unselected branch is therefore never
     * written to a view.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock. A change that arrives while binding sets a
        // fresh bit in the field and is handled by the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String signature = null;
        // Reads the field once, so the whole pass uses one view model even if setViewModel runs
        // meanwhile.
        com.cn.ralmetro.UserHeaderViewModel viewModel = this.viewModel;
        Drawable followButtonBackground = null;
        String followButtonText = null;
        Drawable followTextButtonBackground = null;
        String followTextButtonText = null;
        Drawable genderDrawable = null;
        String avatarUrl = null;
        MessageClickListener messageListener;
        int followButtonVisibility;
        FollowClickListener followListener;
        boolean isWriter;
        String followCountValue;
        int followTextButtonVisibility;
        ShareClickListener shareListener;
        String fansCountValue;
        ChatClickListener chatListener;
        int userType;
        EditClickListener editListener;
        String nickname;
        UserClickListener userListener;
        int messageButtonVisibility;

        // 0x1fff covers every source bit. When none is set, the else branch leaves every value at
        // its default and no apply block below matches.
        if ((dirtyFlags & 0x1fffL) != 0) {
            // Listeners depend only on the view model (0x1) or a full pass. With no view model,
            // every click listener is set to null.
            if ((dirtyFlags & 0x1001L) != 0 && viewModel != null) {
                if (followClickListener == null) {
                    followClickListener = new FollowClickListener();
                }
                followListener = followClickListener.bindViewModel(viewModel);
                if (shareClickListener == null) {
                    shareClickListener = new ShareClickListener();
                }
                shareListener = shareClickListener.bindViewModel(viewModel);
                if (messageClickListener == null) {
                    messageClickListener = new MessageClickListener();
                }
                messageListener = messageClickListener.bindViewModel(viewModel);
                if (chatClickListener == null) {
                    chatClickListener = new ChatClickListener();
                }
                chatListener = chatClickListener.bindViewModel(viewModel);
                if (editClickListener == null) {
                    editClickListener = new EditClickListener();
                }
                editListener = editClickListener.bindViewModel(viewModel);
                if (userClickListener == null) {
                    userClickListener = new UserClickListener();
                }
                userListener = userClickListener.bindViewModel(viewModel);
            } else {
                followListener = null;
                shareListener = null;
                messageListener = null;
                chatListener = null;
                editListener = null;
                userListener = null;
            }
            // The local dirtyFlags also gains bits above 0x1fff that record which branch was
            // chosen. They exist only in this pass and are never written back to the field.
            if ((dirtyFlags & 0x1003L) != 0) {
                ObservableBoolean concerned;
                if (viewModel != null) {
                    concerned = viewModel.concerned;
                } else {
                    concerned = null;
                }
                // Re-registering on each evaluation keeps slot 1 on the current concerned object,
                // so replacing the view model moves the listener as well.
                updateRegistration(1, concerned);
                boolean viewModelConcerned;
                if (concerned != null) {
                    viewModelConcerned = concerned.get();
                } else {
                    // With no view model, concerned reads as false and both buttons show the
                    // not-followed state.
                    viewModelConcerned = false;
                }
                if ((dirtyFlags & 0x1003L) != 0) {
                    if (viewModelConcerned) {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x4000000L;
                        dirtyFlags |= 0x10000000L;
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x2000000L;
                        dirtyFlags |= 0x8000000L;
                        dirtyFlags |= 0x20000000L;
                    }
                }
                // For example, concerned true gives both follow buttons the grey background and
                // the followed string, while false gives the red background and the follow_ta
                // string.
                followButtonBackground = viewModelConcerned ? getDrawableFromResource(followButton, R.drawable.button_soild_grey_bg_15) : getDrawableFromResource(followButton, R.drawable.button_soild_red_bg_15);
                followButtonText = viewModelConcerned ? followButton.getResources().getString(R.string.followed) : followButton.getResources().getString(R.string.follow_ta);
                followTextButtonBackground = viewModelConcerned ? getDrawableFromResource(followTextButton, R.drawable.button_soild_grey_bg_15) : getDrawableFromResource(followTextButton, R.drawable.button_soild_red_bg_15);
                followTextButtonText = viewModelConcerned ? followTextButton.getResources().getString(R.string.followed) : followTextButton.getResources().getString(R.string.follow_ta);
            }
            // 0x1fd5 is every bit that feeds a user-derived value. It leaves out 0x2, 0x8 and
            // 0x20, so follow, self and fans-count changes skip this block.
            if ((dirtyFlags & 0x1fd5L) != 0) {
                ObservableField<User> userField;
                if (viewModel != null) {
                    userField = viewModel.user;
                } else {
                    userField = null;
                }
                updateRegistration(2, userField);
                User user;
                if (userField != null) {
                    user = userField.get();
                } else {
                    user = null;
                }
                // Slot 4 follows whichever User is current, so edits to its properties arrive
                // through onChangeUserFields. A null user unregisters the slot.
                updateRegistration(4, user);
                // Each sub-mask is 0x1015 (full pass, user object, user field, view model) plus
                // one property bit; for example, 0x1415 adds the signature bit 0x400. With no
                // user, signature stays null and the text is cleared.
                if ((dirtyFlags & 0x1415L) != 0 && user != null) {
                    signature = user.getSignature();
                }
                if ((dirtyFlags & 0x1215L) != 0) {
                    // sex 2 shows the girl icon, anything else the boy icon
                    boolean isGirl = (user != null ? user.getSex() : 0) == 2;
                    if ((dirtyFlags & 0x1215L) != 0) {
                        if (isGirl) {
                            dirtyFlags |= 0x100000000L;
                        } else {
                            dirtyFlags |= 0x80000000L;
                        }
                    }
                    // With no user the sex reads as 0, so the boy icon is shown.
                    genderDrawable = isGirl ? getDrawableFromResource(genderIcon, R.drawable.icon_girl) : getDrawableFromResource(genderIcon, R.drawable.icon_boy);
                }
                if ((dirtyFlags & 0x1055L) != 0) {
                    // safeUnbox turns a null type, or a missing user, into 0. Type 1 counts as a
                    // writer, and type 2 is checked further down for the official icon.
                    userType = DynamicUtil.safeUnbox(user != null ? user.getUserType() : null);
                    isWriter = userType == 1;
                    if ((dirtyFlags & 0x1055L) != 0) {
                        if (isWriter) {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x40000L;
                        } else {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x20000L;
                        }
                    }
                } else {
                    // When 0x1055 is clear the official icon is not re-applied, so these defaults
                    // never reach a view. For example, a nickname-only change sets 0x80, which
                    // 0x1fd5 and 0x1095 match but 0x1055 does not.
                    userType = 0;
                    isWriter = false;
                }
                if ((dirtyFlags & 0x1115L) != 0 && user != null) {
                    avatarUrl = user.getAvatar();
                }
                // Both nickname views share this value. With no user it is null, which empties
                // them.
                if ((dirtyFlags & 0x1095L) != 0 && user != null) {
                    nickname = user.getNickname();
                } else {
                    nickname = null;
                }
                if ((dirtyFlags & 0x1815L) != 0) {
                    // Uses numeric-to-string concatenation: a concern count of 12 gives 12, then
                    // the wrap string, then the follow string. With no user the count is 0.
                    String concernCountWithWrap = (user != null ? user.getConcernCount() : 0) + followCountText.getResources().getString(R.string.wrap);
                    followCountValue = concernCountWithWrap + followCountText.getResources().getString(R.string.follow);
                } else {
                    followCountValue = null;
                }
            } else {
                userType = 0;
                nickname = null;
                avatarUrl = null;
                isWriter = false;
                genderDrawable = null;
                followCountValue = null;
                signature = null;
            }
            // For example, self true shows messageButton and hides followTextButton, and self
            // false does the reverse.
            if ((dirtyFlags & 0x1009L) != 0) {
                ObservableBoolean self;
                if (viewModel != null) {
                    self = viewModel.self;
                } else {
                    self = null;
                }
                updateRegistration(3, self);
                boolean viewModelSelf;
                if (self != null) {
                    viewModelSelf = self.get();
                } else {
                    viewModelSelf = false;
                }
                if ((dirtyFlags & 0x1009L) != 0) {
                    if (viewModelSelf) {
                        dirtyFlags |= 0x400000L;
                        dirtyFlags |= 0x400000000L;
                        dirtyFlags |= 0x1000000000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x200000000L;
                        dirtyFlags |= 0x800000000L;
                    }
                }
                followTextButtonVisibility = viewModelSelf ? View.GONE : View.VISIBLE;
                messageButtonVisibility = viewModelSelf ? View.VISIBLE : View.GONE;
                // the follow button stays hidden whatever the self state is
                followButtonVisibility = View.GONE;
            } else {
                // 0 is View.VISIBLE, but these defaults are never applied, because the visibility
                // block uses the same 0x1009 mask.
                followButtonVisibility = 0;
                messageButtonVisibility = 0;
                followTextButtonVisibility = 0;
            }
            if ((dirtyFlags & 0x1021L) != 0) {
                ObservableInt fansCount;
                if (viewModel != null) {
                    fansCount = viewModel.fansCount;
                } else {
                    fansCount = null;
                }
                updateRegistration(5, fansCount);
                // Follows the same pattern as the follow count: fans 5 becomes 5, then the wrap
                // string, then the fans string. With no view model the count is 0.
                String fansCountWithWrap = (fansCount != null ? fansCount.get() : 0) + fansCountText.getResources().getString(R.string.wrap);
                fansCountValue = fansCountWithWrap + fansCountText.getResources().getString(R.string.fans);
            } else {
                fansCountValue = null;
            }
        } else {
            userListener = null;
            editListener = null;
            chatListener = null;
            messageListener = null;
            followButtonVisibility = 0;
            userType = 0;
            nickname = null;
            avatarUrl = null;
            genderDrawable = null;
            messageButtonVisibility = 0;
            followTextButtonText = null;
            shareListener = null;
            followCountValue = null;
            fansCountValue = null;
            followButtonText = null;
            followTextButtonVisibility = 0;
            followListener = null;
            signature = null;
            isWriter = false;
            followButtonBackground = null;
            followTextButtonBackground = null;
        }
        Drawable officialDrawable;
        boolean showTypeIcon;
        // Bits 0x2000 and 0x20000 were set above only when the user type was re-read and is not a
        // writer. In that case, type 2 selects the official icon.
        if ((dirtyFlags & 0x22000L) != 0) {
            showTypeIcon = userType == 2;
            if ((dirtyFlags & 0x20000L) != 0) {
                if (showTypeIcon) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            if ((dirtyFlags & 0x20000L) != 0) {
                officialDrawable = showTypeIcon ? getDrawableFromResource(officialIcon, R.drawable.icon_official) : getDrawableFromResource(officialIcon, R.drawable.icon_official);
            } else {
                officialDrawable = null;
            }
        } else {
            showTypeIcon = false;
            officialDrawable = null;
        }
        int officialIconVisibility;
        // A writer overrides the earlier choice: type 1 forces the icon visible with the writer
        // drawable. For example, type 1 shows the writer icon, type 2 the official icon, and any
        // other type hides it.
        if ((dirtyFlags & 0x1055L) != 0) {
            if (isWriter) {
                showTypeIcon = true;
            }
            if (isWriter) {
                officialDrawable = getDrawableFromResource(officialIcon, R.drawable.icon_writer_corn);
            }
            if ((dirtyFlags & 0x1055L) != 0) {
                if (showTypeIcon) {
                    dirtyFlags |= 0x1000000L;
                } else {
                    dirtyFlags |= 0x800000L;
                }
            }
            officialIconVisibility = showTypeIcon ? View.VISIBLE : View.GONE;
        } else {
            officialIconVisibility = 0;
            officialDrawable = null;
        }
        // Runs on a full pass only. As ARGB ints, -1 is opaque white and 0 is fully transparent.
        // So the app bar and coordinator get white backgrounds, the toolbar scrims become
        // transparent, and the button, title and nickname texts turn white, while levelText is
        // dark grey.
        if ((dirtyFlags & 0x1000L) != 0) {
            ViewBindingAdapter.setBackground(this.appBar, Converters.convertColorToDrawable(-1));
            this.titleText.setTextColor(-1);
            this.collapsingToolbar.setContentScrim(Converters.convertColorToDrawable(0));
            this.collapsingToolbar.setStatusBarScrim(Converters.convertColorToDrawable(0));
            this.followButton.setTextColor(-1);
            ViewBindingAdapter.setBackground(this.coordinator, Converters.convertColorToDrawable(-1));
            this.nicknameText.setTextColor(-1);
            this.followTextButton.setTextColor(-1);
            this.levelText.setTextColor(0xff333333);
            this.nicknameSmallText.setTextColor(-1);
        }
        // avatarUrl is null when there is no user, and the adapter receives that null.
        if ((dirtyFlags & 0x1115L) != 0) {
            ImageBindingAdapters.setAvatarImageUri(this.avatar, avatarUrl);
        }
        // Wires each view to a view-model method: messageButton calls onEditClick, both follow
        // buttons onConcernClick, backButton onToggleMenuClick, cardView onHideClick,
        // fansCountText onFollowersClick and followCountText onFollowingClick. All of them get
        // null when there is no view model.
        if ((dirtyFlags & 0x1001L) != 0) {
            this.messageButton.setOnClickListener(shareListener);
            this.followButton.setOnClickListener(userListener);
            this.followTextButton.setOnClickListener(userListener);
            this.backButton.setOnClickListener(chatListener);
            this.cardView.setOnClickListener(followListener);
            this.fansCountText.setOnClickListener(messageListener);
            this.followCountText.setOnClickListener(editListener);
        }
        if ((dirtyFlags & 0x1009L) != 0) {
            this.messageButton.setVisibility(messageButtonVisibility);
            this.followButton.setVisibility(followButtonVisibility);
            this.followTextButton.setVisibility(followTextButtonVisibility);
        }
        if ((dirtyFlags & 0x1003L) != 0) {
            ViewBindingAdapter.setBackground(this.followButton, followButtonBackground);
            TextViewBindingAdapter.setText(this.followButton, followButtonText);
            ViewBindingAdapter.setBackground(this.followTextButton, followTextButtonBackground);
            TextViewBindingAdapter.setText(this.followTextButton, followTextButtonText);
        }
        // Drawable and visibility are computed and applied under the same 0x1055 mask, so they
        // change together.
        if ((dirtyFlags & 0x1055L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.officialIcon, officialDrawable);
            this.officialIcon.setVisibility(officialIconVisibility);
        }
        if ((dirtyFlags & 0x1095L) != 0) {
            TextViewBindingAdapter.setText(this.nicknameText, nickname);
            TextViewBindingAdapter.setText(this.nicknameSmallText, nickname);
        }
        if ((dirtyFlags & 0x1215L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.genderIcon, genderDrawable);
        }
        if ((dirtyFlags & 0x1415L) != 0) {
            TextViewBindingAdapter.setText(this.signatureText, signature);
        }
        if ((dirtyFlags & 0x1021L) != 0) {
            TextViewBindingAdapter.setText(this.fansCountText, fansCountValue);
        }
        if ((dirtyFlags & 0x1815L) != 0) {
            TextViewBindingAdapter.setText(this.followCountText, followCountValue);
        }
    }

    /**
     * Accepts only a root tagged with this layout's tag string. Any other tag, or none, throws
     * RuntimeException before the constructor casts its children. A null bindingComponent is
     * allowed.
     */
    @NonNull
    public static ProfileUserInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/profile_user_info_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileUserInfoBinding(bindingComponent, view);
    }
    // Listener Stub Implementations

    public static class FollowClickListener implements android.view.View.OnClickListener {
        /**
         * Holds the view model that clicks are forwarded to, set on each listener pass by
         * bindViewModel.
         */
        private com.cn.ralmetro.UserHeaderViewModel value;

        /**
         * Returns null for a null view model, so the view is given no click listener instead of
         * one holding null.
         */
        public FollowClickListener bindViewModel(com.cn.ralmetro.UserHeaderViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        /**
         * Forwards the click to onHideClick. This listener is attached to cardView.
         */
        @Override
        public void onClick(android.view.View view) {
            this.value.onHideClick(view);
        }
    }
    /**
     * Forwards clicks to onFollowersClick and is attached to fansCountText. bindViewModel works as
     * in FollowClickListener.
     */
    public static class MessageClickListener implements android.view.View.OnClickListener {
        private com.cn.ralmetro.UserHeaderViewModel value;

        public MessageClickListener bindViewModel(com.cn.ralmetro.UserHeaderViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onFollowersClick(view);
        }
    }
    /**
     * Forwards clicks to onConcernClick. One instance serves both followButton and
     * followTextButton.
     */
    public static class UserClickListener implements android.view.View.OnClickListener {
        private com.cn.ralmetro.UserHeaderViewModel value;

        public UserClickListener bindViewModel(com.cn.ralmetro.UserHeaderViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onConcernClick(view);
        }
    }
    /**
     * Forwards clicks to onToggleMenuClick and is attached to backButton.
     */
    public static class ChatClickListener implements android.view.View.OnClickListener {
        private com.cn.ralmetro.UserHeaderViewModel value;

        public ChatClickListener bindViewModel(com.cn.ralmetro.UserHeaderViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onToggleMenuClick(view);
        }
    }
    /**
     * Forwards clicks to onFollowingClick and is attached to followCountText.
     */
    public static class EditClickListener implements android.view.View.OnClickListener {
        private com.cn.ralmetro.UserHeaderViewModel value;

        public EditClickListener bindViewModel(com.cn.ralmetro.UserHeaderViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onFollowingClick(view);
        }
    }
    /**
     * Forwards clicks to onEditClick and is attached to messageButton.
     */
    public static class ShareClickListener implements android.view.View.OnClickListener {
        private com.cn.ralmetro.UserHeaderViewModel value;

        public ShareClickListener bindViewModel(com.cn.ralmetro.UserHeaderViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onEditClick(view);
        }
    }
}
