/*
 * Binds one vote-post card layout to a PostViewModel and keeps its views in step with it. The
 * constructor takes the views out of the inflated tree, builds six click listeners and marks
 * everything stale. Changes arrive through setViewModel or through onFieldChange from a registered
 * observable; both OR bits into mDirtyFlags, and the base class later runs executeBindings, which
 * recomputes only the values those bits reach and writes them to the views. Clicks return through
 * _internalCallbackOnClick, which forwards them to the current view model, and bind checks the
 * root tag before construction.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import binding.BindingAdapters;
import binding.LayoutManagers;

import com.cn.daltelor.PostViewModel;
import com.cn.daltelor.VoteOptionVM;
import com.cn.zenvenia.R;

import image2.ImageBindingAdapters;
import model.Group;
import model.Post;
import model.PostUserIdInfo;
import model.Vote;
import utils.DateUtils;

/**
 * Implements the click-callback listener interface so all six listener objects made in the
 * constructor call back into one method, told apart by the integer id each was built with.
 */
public class PostVoteItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    
    /**
     * No included sub-layouts, so mapBindings resolves only this layout's own views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    /**
     * Views that have an id but no binding expression; mapBindings finds them by id and stores
     * each at the index given here in its result array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Indexes 18 to 20 follow the expression-bound views at 0 to 17, filling the 21 slots
        // passed to mapBindings.
        sViewsWithIds.put(R.id.top_layout, 18);
        sViewsWithIds.put(R.id.vote_layout, 19);
        sViewsWithIds.put(R.id.postInfo, 20);
    }
    
    // views
    @NonNull
    public final android.widget.TextView voteTypeText;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarView;
    @NonNull
    public final android.view.View clubDivider;
    @NonNull
    public final android.widget.FrameLayout moreLayout;
    @NonNull
    private final android.support.v7.widget.CardView cardView;
    @NonNull
    private final android.support.v7.widget.RecyclerView optionList;
    @NonNull
    private final android.widget.TextView clubNameText;
    @NonNull
    private final android.widget.TextView followText;
    @NonNull
    private final android.view.View bottomDivider;
    @NonNull
    private final android.widget.ImageView badgeIcon;
    @NonNull
    private final android.widget.TextView voteEmptyText;
    @NonNull
    private final android.widget.TextView followButton;
    @NonNull
    public final android.widget.TextView nicknameText;
    @NonNull
    public final android.widget.RelativeLayout postInfoLayout;
    @NonNull
    public final android.widget.TextView praiseText;
    @NonNull
    public final android.widget.TextView timeText;
    @NonNull
    public final android.widget.TextView topicText;
    @NonNull
    public final android.widget.RelativeLayout topLayout;
    @NonNull
    public final android.widget.TextView introText;
    @NonNull
    public final android.widget.TextView topText;
    @NonNull
    public final android.widget.LinearLayout voteLayout;
    // variables
    @Nullable
    private com.cn.daltelor.PostViewModel mViewModel;
    
    // listeners
    @Nullable
    private final android.view.View.OnClickListener followListener;
    @Nullable
    private final android.view.View.OnClickListener shareListener;
    @Nullable
    private final android.view.View.OnClickListener cardClickListener;
    @Nullable
    private final android.view.View.OnClickListener moreClickListener;
    @Nullable
    private final android.view.View.OnClickListener praiseListener;
    @Nullable
    private final android.view.View.OnClickListener voteClickListener;
    // Dirty flags
    private long mDirtyFlags = -1;


    /**
     * The casts below assume the view tree matches this layout exactly; bind checks the root tag
     * before calling this, so a mismatched tree is normally stopped there rather than here.
     */
    public PostVoteItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // 12 is the number of local observable slots, ids 0 to 11, shared by updateRegistration
        // and onFieldChange.
        super(bindingComponent, root, 12);
        // Walks the tree once and returns 21 views, indexed by their tag or by the id table above.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, includes, sViewsWithIds);
        this.voteTypeText = (android.widget.TextView) bindings[11];
        // Each tag-located view has its tag set to null once captured; the three id-located views,
        // postInfoLayout, topLayout and voteLayout, skip this step.
        this.voteTypeText.setTag(null);
        this.avatarView = (com.facebook.drawee.view.SimpleDraweeView) bindings[2];
        this.avatarView.setTag(null);
        this.clubDivider = (android.view.View) bindings[13];
        this.clubDivider.setTag(null);
        this.moreLayout = (android.widget.FrameLayout) bindings[1];
        this.moreLayout.setTag(null);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.optionList = (android.support.v7.widget.RecyclerView) bindings[10];
        this.optionList.setTag(null);
        this.clubNameText = (android.widget.TextView) bindings[14];
        this.clubNameText.setTag(null);
        this.followText = (android.widget.TextView) bindings[16];
        this.followText.setTag(null);
        this.bottomDivider = (android.view.View) bindings[17];
        this.bottomDivider.setTag(null);
        this.badgeIcon = (android.widget.ImageView) bindings[3];
        this.badgeIcon.setTag(null);
        this.voteEmptyText = (android.widget.TextView) bindings[6];
        this.voteEmptyText.setTag(null);
        this.followButton = (android.widget.TextView) bindings[7];
        this.followButton.setTag(null);
        this.nicknameText = (android.widget.TextView) bindings[4];
        this.nicknameText.setTag(null);
        this.postInfoLayout = (android.widget.RelativeLayout) bindings[20];
        this.praiseText = (android.widget.TextView) bindings[15];
        this.praiseText.setTag(null);
        this.timeText = (android.widget.TextView) bindings[12];
        this.timeText.setTag(null);
        this.topicText = (android.widget.TextView) bindings[8];
        this.topicText.setTag(null);
        this.topLayout = (android.widget.RelativeLayout) bindings[18];
        this.introText = (android.widget.TextView) bindings[9];
        this.introText.setTag(null);
        this.topText = (android.widget.TextView) bindings[5];
        this.topText.setTag(null);
        this.voteLayout = (android.widget.LinearLayout) bindings[19];
        // Associates this binding with the root so the root view can be mapped back to it.
        setRootTag(root);
        // listeners
        this.followListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        // Each listener carries a fixed source id, and only that id picks the action in
        // _internalCallbackOnClick: 1 openPost, 2 openUserPage, 3 toggleFollow, 4 openGroup, 5
        // toggleLike, 6 openPostWithKeyboard. Check the id, not the field name, when wiring a
        // listener to a view.
        this.shareListener = new android.databinding.generated.callback.OnClickListener(this, 4);
        this.cardClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.moreClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.praiseListener = new android.databinding.generated.callback.OnClickListener(this, 5);
        this.voteClickListener = new android.databinding.generated.callback.OnClickListener(this, 6);
        // Must come after the views and listeners are assigned, because it replaces the starting
        // all-ones flag value with the full-refresh bit and requests the first executeBindings
        // pass.
        invalidateAll();
    }
    
    /**
     * Bit 0x1000000 is the full-refresh bit; every mask tested in executeBindings contains it, so
     * one pass with only this bit recomputes every value and also applies the fixed colors and
     * listeners. Plain assignment rather than OR discards any partial bits already pending.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000000L;
        }
        requestRebind();
    }
    
    /**
     * True while any bit remains in mDirtyFlags; executeBindings zeroes the field as it starts, so
     * this turns false once a pass has taken the bits.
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
     * Only BR.viewModel is accepted; any other id returns false and changes nothing. A value of
     * the wrong type for BR.viewModel fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // BR.viewModel is the id of the viewModel variable
            if (BR.viewModel == variableId) {
                setViewModel((com.cn.daltelor.PostViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Null is accepted: every view-model read in executeBindings then falls back to null, false or
     * zero, and clicks do nothing.
     */
    public void setViewModel(@Nullable com.cn.daltelor.PostViewModel ViewModel) {
        // Slot 2 watches the view model object itself, so a whole-object notification reaches
        // onChangeViewModel; a new object replaces the previous registration in that slot.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is part of every view-model-dependent mask in executeBindings, so swapping
            // the view model recomputes every observed value on the next pass.
            mDirtyFlags |= 0x4L;
        }
        // BR.viewModel is the same id that setVariable accepts, so outer observers of this binding see the
        // change.
        notifyPropertyChanged(BR.viewModel);
        // Schedules a pass; several changes before it runs merge into one, since they all OR into
        // the same field.
        super.requestRebind();
    }

    /**
     * Slots follow the registrations in executeBindings: 0 expanded, 1 post, 2 the view model, 3
     * userIdInfo, 4 isMine, 5 loading, 6 the Post value, 7 commentText, 8 praiseText, 9
     * clubIdInfo, 10 voteIdInfo, 11 voteOptions. Trace by slot number rather than handler name.
     * Returning true tells the base class to schedule a rebind; false leaves the views alone.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHighlight((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangePost((android.databinding.ObservableField<model.Post>) object, fieldId);
            case 2 :
                return onChangeViewModel((com.cn.daltelor.PostViewModel) object, fieldId);
            case 3 :
                return onChangeUserIdInfo((PostUserIdInfo) object, fieldId);
            case 4 :
                return onChangeViewModelExpanded((android.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewModelOfficial((android.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangePostData((model.Post) object, fieldId);
            case 7 :
                return onChangeFollowText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangePraiseText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeClubInfo((model.Group) object, fieldId);
            case 10 :
                return onChangeVoteInfo((model.Vote) object, fieldId);
            case 11 :
                return onChangeOptions((android.databinding.ObservableArrayList<VoteOptionVM>) object, fieldId);
        }
        return false;
    }
    // field id 0 means that the whole observable changed
    private boolean onChangeViewModelHighlight(android.databinding.ObservableBoolean ViewModelHighlight, int fieldId) {
        // Slot 0 holds viewModel.expanded; bit 0x1 feeds the card margin, card elevation and the
        // bottom divider.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 holds viewModel.post. A whole-field change sets 0x2, while property ids for
     * userIdInfo, voteIdInfo and clubIdInfo set the same bits those children's own slots use (0x8,
     * 0x400, 0x200), so both routes recompute the same views. Other property ids return false.
     */
    private boolean onChangePost(android.databinding.ObservableField<model.Post> Post, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.userIdInfo) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.voteIdInfo) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.clubIdInfo) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only a whole-object notification counts here; the view model's observable members each have
     * their own slot instead.
     */
    private boolean onChangeViewModel(com.cn.daltelor.PostViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Splits a user change into per-property bits so, for example, a nickname notification sets
     * 0x4000, which only mask 0x100404e contains, rewriting nicknameText alone. Field id 0 sets
     * 0x8, which every user-derived mask contains.
     */
    private boolean onChangeUserIdInfo(PostUserIdInfo UserIdInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.avatar) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.userType) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.nickname) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.concern) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 holds viewModel.isMine; bit 0x10 feeds follow-button visibility and the choice
     * between showTime and postTime.
     */
    private boolean onChangeViewModelExpanded(android.databinding.ObservableBoolean ViewModelExpanded, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 holds viewModel.loading, registered only while expanded is false; bit 0x20 is in mask
     * 0x1000025, so the expanded step reruns and reads loading again through its branch bit.
     */
    private boolean onChangeViewModelOfficial(android.databinding.ObservableBoolean ViewModelOfficial, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 is the Post returned by post.get(). Each listed property gets its own bit, while
     * userIdInfo, voteIdInfo and clubIdInfo reuse their slot bits so a replaced child object is
     * read and registered afresh.
     */
    private boolean onChangePostData(model.Post PostData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.userIdInfo) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.isTop) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == BR.voteIdInfo) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.showTime) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == BR.postTime) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == BR.clubIdInfo) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.isPraise) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 holds viewModel.commentText; bit 0x80 rewrites only followText's text.
     */
    private boolean onChangeFollowText(android.databinding.ObservableField<java.lang.String> FollowText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 holds viewModel.praiseText; bit 0x100 rewrites only praiseText's text.
     */
    private boolean onChangePraiseText(android.databinding.ObservableField<java.lang.String> PraiseText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * A name change sets 0x100000, inside mask 0x1100246, which recomputes the club name and the
     * visibility of both the name and its divider.
     */
    private boolean onChangeClubInfo(model.Group ClubInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * topic, introduction and choiceType each map to one bit, so only topicText, introText or
     * voteTypeText is rewritten; field id 0 sets 0x400, shared by all three masks and by
     * voteEmptyText's visibility.
     */
    private boolean onChangeVoteInfo(model.Vote VoteInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.topic) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == BR.introduction) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == BR.choiceType) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11 holds viewModel.voteOptions; bit 0x800 hands the list to optionList again.
     */
    private boolean onChangeOptions(android.databinding.ObservableArrayList<VoteOptionVM> Options, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * The snapshot's bits 0 to 24 come from mDirtyFlags: one per slot (0x1 to 0x800), one per
     * observed property (0x1000 avatar up to 0x800000 choiceType) and 0x1000000 for a full
     * refresh. Higher bits are added only to the local copy, recording which side of a condition
     * was taken so later steps know whether a value on that side must be read. Each step tests a
     * mask naming every bit its value depends on.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and zeroing under the lock means a change that lands while views are
            // being written sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what a view receives when its source is missing: null text, false, or
        // 0 for ints, and 0 equals View.VISIBLE.
        String voteTopic = null;
        ObservableBoolean expanded = null;
        int voteEmptyVisibility = 0;
        String followButtonString = null;
        int topVisibility = 0;
        int cardMargin = 0;
        ObservableField<Post> post = null;
        PostViewModel viewModel = mViewModel;
        String clubName = null;
        int clubVisibility = 0;
        Drawable followBackground = null;
        String nickname = null;
        String avatar = null;
        String voteIntroduction = null;
        boolean expandedValue = false;
        int followTextColor = 0;
        int userType = 0;
        float cardElevation = 0.0F;
        boolean isWriter = false;
        Drawable praiseDrawable = null;
        ObservableArrayList<VoteOptionVM> voteOptions = null;
        String voteTypeString = null;
        String praiseString = null;
        int followButtonVisibility = 0;
        String commentString = null;
        boolean isMineValue = false;
        Post postValue = null;

        if ((dirtyFlags & 0x1ffffffL) != 0) {
            if ((dirtyFlags & 0x1000025L) != 0) {
                // read ViewModel.expanded
                if (viewModel != null) {
                    expanded = viewModel.expanded;
                }
                // Registering on every pass keeps slot 0 on the current view model's field; with
                // no view model it registers null, dropping the old listener.
                updateRegistration(0, expanded);
                if (expanded != null) {
                    expandedValue = expanded.get();
                }
                if ((dirtyFlags & 0x1000005L) != 0) {
                    if (expandedValue) {
                        dirtyFlags |= 0x1000000000L;
                        dirtyFlags |= 0x4000000000000L;
                    } else {
                        dirtyFlags |= 0x800000000L;
                        dirtyFlags |= 0x2000000000000L;
                    }
                }
                // Of the branch bits set here, 0x200000000000000 (expanded false) is read later:
                // it lets the loading step run, since the bottom divider depends on loading only
                // when the card is collapsed.
                if ((dirtyFlags & 0x1000025L) != 0) {
                    if (expandedValue) {
                        dirtyFlags |= 0x400000000000000L;
                    } else {
                        dirtyFlags |= 0x200000000000000L;
                    }
                }
                // Example: expanded true gives margin divider_8 and elevation_1; false gives
                // divider_0 and elevation_0. Resources are reached through cardView.
                if ((dirtyFlags & 0x1000005L) != 0) {
                    // read ViewModel.expanded ? @dimen/divider_8 : @dimen/divider_0
                    cardMargin = expandedValue ? (int) cardView.getResources().getDimension(R.dimen.divider_8) : (int) cardView.getResources().getDimension(R.dimen.divider_0);
                    // read ViewModel.expanded ? @dimen/elevation_1 : @dimen/elevation_0
                    cardElevation = expandedValue ? cardView.getResources().getDimension(R.dimen.elevation_1) : cardView.getResources().getDimension(R.dimen.elevation_0);
                }
            }
            // 0x1f9f64e contains every post-derived bit but not 0x10 or 0x20, so when only isMine
            // or loading change this step is skipped and postValue stays null here; the time step
            // below fetches the Post again for that reason.
            if ((dirtyFlags & 0x1f9f64eL) != 0) {
                // read ViewModel.post.get()
                if (viewModel != null) {
                    post = viewModel.post;
                }
                updateRegistration(1, post);
                postValue = (post != null) ? post.get() : null;
                // Registering the Post object itself lets property notifications such as isPraise
                // or postTime reach onChangePostData.
                updateRegistration(6, postValue);

                // userIdInfo is read and registered in slot 3 whenever a user property, the Post
                // or the view model changes; a null Post or user leaves every user-derived value
                // at its default.
                if ((dirtyFlags & 0x100f04eL) != 0) {
                    // read ViewModel.post.get().userIdInfo
                    PostUserIdInfo userIdInfo = (postValue != null) ? postValue.getUserIdInfo() : null;
                    updateRegistration(3, userIdInfo);

                    if ((dirtyFlags & 0x100804eL) != 0) {
                        // A null user counts as not followed. Followed gives the unfollow label,
                        // the group_list_followed background and color_text_light_cc; not followed
                        // gives the follow label, the group_list_unfollow background and colorRed.
                        boolean concern = (userIdInfo != null) ? userIdInfo.isConcern() : false;
                        if ((dirtyFlags & 0x100804eL) != 0) {
                            if (concern) {
                                dirtyFlags |= 0x10000000L;
                                dirtyFlags |= 0x400000000000L;
                                dirtyFlags |= 0x1000000000000L;
                            } else {
                                dirtyFlags |= 0x8000000L;
                                dirtyFlags |= 0x200000000000L;
                                dirtyFlags |= 0x800000000000L;
                            }
                        }
                        // read ViewModel.post.get().userIdInfo.concern ? @string/group_list_unfollow : @string/group_list_follow
                        followButtonString = concern ? followButton.getResources().getString(R.string.group_list_unfollow) : followButton.getResources().getString(R.string.group_list_follow);
                        // read ViewModel.post.get().userIdInfo.concern ? @drawable/group_list_followed : @drawable/group_list_unfollow
                        followBackground = concern ? getDrawableFromResource(followButton, R.drawable.group_list_followed) : getDrawableFromResource(followButton, R.drawable.group_list_unfollow);
                        // read ViewModel.post.get().userIdInfo.concern ? @color/color_text_light_cc : @color/colorRed
                        followTextColor = concern ? getColorFromResource(followButton, R.color.color_text_light_cc) : getColorFromResource(followButton, R.color.colorRed);
                    }
                    // nickname and avatar stay null without a user, and the setters at the end
                    // receive that null.
                    if ((dirtyFlags & 0x100404eL) != 0 && userIdInfo != null) {
                        nickname = userIdInfo.getNickname();
                    }
                    if ((dirtyFlags & 0x100104eL) != 0 && userIdInfo != null) {
                        avatar = userIdInfo.getAvatar();
                    }
                    // userType stays 0 without a user, so isWriter is false and the badge steps
                    // treat it as userType 0.
                    if ((dirtyFlags & 0x100204eL) != 0) {
                        if (userIdInfo != null) {
                            userType = userIdInfo.getUserType();
                        }
                        // read ViewModel.post.get().userIdInfo.userType == 1
                        isWriter = userType == 1;
                        if ((dirtyFlags & 0x100204eL) != 0) {
                            // A non-writer sets 0x800000000000000 and 0x20000000000, which
                            // together form the mask of the official-badge step below; a writer
                            // never enters that step.
                            if (isWriter) {
                                dirtyFlags |= 0x1000000000000000L;
                                dirtyFlags |= 0x40000000000L;
                            } else {
                                dirtyFlags |= 0x800000000000000L;
                                dirtyFlags |= 0x20000000000L;
                            }
                        }
                    }
                }
                // A missing Post counts as isPraise 0, giving the plain btn_praise icon; any
                // non-zero value gives btn_praise_red.
                if ((dirtyFlags & 0x1080046L) != 0) {
                    // read ViewModel.post.get().isPraise == 0
                    boolean notPraised = (postValue != null ? postValue.getIsPraise() : 0) == 0;
                    if ((dirtyFlags & 0x1080046L) != 0) {
                        if (notPraised) {
                            dirtyFlags |= 0x10000000000000L;
                        } else {
                            dirtyFlags |= 0x8000000000000L;
                        }
                    }
                    praiseDrawable = notPraised ? getDrawableFromResource(praiseText, R.drawable.btn_praise) : getDrawableFromResource(praiseText, R.drawable.btn_praise_red);
                }
                // clubIdInfo goes into slot 9. A null group or a name that is null or empty hides
                // both the club name and its divider; for example a name of "" gives View.GONE for
                // both.
                if ((dirtyFlags & 0x1100246L) != 0) {
                    // read ViewModel.post.get().clubIdInfo
                    Group clubIdInfo = (postValue != null) ? postValue.getClubIdInfo() : null;
                    updateRegistration(9, clubIdInfo);
                    clubName = (clubIdInfo != null) ? clubIdInfo.getName() : null;
                    boolean clubNameEmpty = TextUtils.isEmpty(clubName);
                    if ((dirtyFlags & 0x1100246L) != 0) {
                        if (clubNameEmpty) {
                            dirtyFlags |= 0x100000000000L;
                        } else {
                            dirtyFlags |= 0x80000000000L;
                        }
                    }
                    clubVisibility = clubNameEmpty ? View.GONE : View.VISIBLE;
                }
                // isTop must equal exactly 1 for topText to show; 0, 2 or a missing Post give
                // GONE.
                if ((dirtyFlags & 0x1010046L) != 0) {
                    // read ViewModel.post.get().isTop == 1
                    boolean isTop = (postValue != null ? postValue.getIsTop() : 0) == 1;
                    if ((dirtyFlags & 0x1010046L) != 0) {
                        if (isTop) {
                            dirtyFlags |= 0x400000000L;
                        } else {
                            dirtyFlags |= 0x200000000L;
                        }
                    }
                    topVisibility = isTop ? View.VISIBLE : View.GONE;
                }
                // voteIdInfo goes into slot 10, and its presence alone decides voteEmptyText's
                // visibility: null gives GONE, any Vote gives VISIBLE.
                if ((dirtyFlags & 0x1e00446L) != 0) {
                    // read ViewModel.post.get().voteIdInfo
                    Vote voteIdInfo = (postValue != null) ? postValue.getVoteIdInfo() : null;
                    updateRegistration(10, voteIdInfo);
                    // topic and introduction stay null when there is no Vote.
                    if ((dirtyFlags & 0x1200446L) != 0 && voteIdInfo != null) {
                        voteTopic = voteIdInfo.getTopic();
                    }
                    if ((dirtyFlags & 0x1000446L) != 0) {
                        boolean noVote = voteIdInfo == null;
                        if ((dirtyFlags & 0x1000446L) != 0) {
                            if (noVote) {
                                dirtyFlags |= 0x4000000L;
                            } else {
                                dirtyFlags |= 0x2000000L;
                            }
                        }
                        voteEmptyVisibility = noVote ? View.GONE : View.VISIBLE;
                    }
                    if ((dirtyFlags & 0x1400446L) != 0 && voteIdInfo != null) {
                        voteIntroduction = voteIdInfo.getIntroduction();
                    }
                    // choiceType 0, or no Vote at all, selects the single_vote string; any other
                    // value selects multi_vote.
                    if ((dirtyFlags & 0x1800446L) != 0) {
                        // read ViewModel.post.get().voteIdInfo.choiceType == 0
                        boolean singleChoice = (voteIdInfo != null ? voteIdInfo.getChoiceType() : 0) == 0;
                        if ((dirtyFlags & 0x1800446L) != 0) {
                            if (singleChoice) {
                                dirtyFlags |= 0x40000000L;
                            } else {
                                dirtyFlags |= 0x20000000L;
                            }
                        }
                        voteTypeString = singleChoice ? voteTypeText.getResources().getString(R.string.single_vote) : voteTypeText.getResources().getString(R.string.multi_vote);
                    }
                }
            }
            // Mask 0x1060056 joins isMine with showTime and postTime, since timeText depends on
            // all three.
            if ((dirtyFlags & 0x1060056L) != 0) {
                // read ViewModel.isMine
                ObservableBoolean isMine = (viewModel != null) ? viewModel.isMine : null;
                updateRegistration(4, isMine);
                isMineValue = (isMine != null) ? isMine.get() : false;
                // isMine true sets 0x10000000000 (showTime needed), false sets 0x8000000000
                // (postTime needed); the time step below reads only the side recorded here.
                if ((dirtyFlags & 0x1060056L) != 0) {
                    if (isMineValue) {
                        dirtyFlags |= 0x10000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000L;
                    }
                }
                if ((dirtyFlags & 0x1000014L) != 0) {
                    if (isMineValue) {
                        dirtyFlags |= 0x40000000000000L;
                    } else {
                        dirtyFlags |= 0x20000000000000L;
                    }
                }
                if ((dirtyFlags & 0x1000014L) != 0) {
                    // The viewer's own post hides the follow button.
                    followButtonVisibility = isMineValue ? View.GONE : View.VISIBLE;
                }
            }
            // commentText, praiseText and voteOptions are each read and registered only when their
            // own slot bit, the view-model bit or the full-refresh bit is set.
            if ((dirtyFlags & 0x1000084L) != 0) {
                // read ViewModel.commentText
                ObservableField<String> commentText = (viewModel != null) ? viewModel.commentText : null;
                updateRegistration(7, commentText);
                commentString = (commentText != null) ? commentText.get() : null;
            }
            if ((dirtyFlags & 0x1000104L) != 0) {
                // read ViewModel.praiseText
                ObservableField<String> praiseTextField = (viewModel != null) ? viewModel.praiseText : null;
                updateRegistration(8, praiseTextField);
                praiseString = (praiseTextField != null) ? praiseTextField.get() : null;
            }
            if ((dirtyFlags & 0x1000804L) != 0) {
                // read ViewModel.voteOptions
                voteOptions = (viewModel != null) ? viewModel.voteOptions : null;
                updateRegistration(11, voteOptions);
            }
        }

        // timeText shows DateUtils.formatFriendlyTime of showTime when isMine is true and of
        // postTime otherwise. The Post is fetched again here because the post step above may have
        // been skipped, and slots 1 and 6 are registered again with those objects.
        String postTime = null;
        String showTime = null;
        // Example: isMine false sets 0x8000000000, so postTime is read, showTime stays null, and
        // the formatted postTime reaches timeText.
        if ((dirtyFlags & 0x18000000000L) != 0) {
            if (viewModel != null) {
                post = viewModel.post;
            }
            updateRegistration(1, post);
            if (post != null) {
                postValue = post.get();
            }
            updateRegistration(6, postValue);
            // read ViewModel.post.get().postTime
            postTime = (dirtyFlags & 0x8000000000L) != 0 && postValue != null ? postValue.getPostTime() : null;
            // read ViewModel.post.get().showTime
            showTime = (dirtyFlags & 0x10000000000L) != 0 && postValue != null ? postValue.getShowTime() : null;
        }

        int loadingVisibility = 0;
        // Runs only when the expanded step recorded expanded as false; otherwise loading is
        // neither read nor registered in slot 5.
        if ((dirtyFlags & 0x200000000000000L) != 0) {
            // read ViewModel.loading
            ObservableBoolean loading = (viewModel != null) ? viewModel.loading : null;
            updateRegistration(5, loading);
            boolean loadingValue = (loading != null) ? loading.get() : false;
            if ((dirtyFlags & 0x200000000000000L) != 0) {
                if (loadingValue) {
                    dirtyFlags |= 0x100000000000000L;
                } else {
                    dirtyFlags |= 0x80000000000000L;
                }
            }
            // loading true gives GONE, false VISIBLE; this value reaches only the bottom divider.
            loadingVisibility = loadingValue ? View.GONE : View.VISIBLE;
        }

        boolean showBadge = false;
        Drawable officialBadge = null;
        // Runs only for a non-writer, whose userType was already read because the user-type step
        // shares these bits' triggering masks.
        if ((dirtyFlags & 0x800020000000000L) != 0) {
            // read ViewModel.post.get().userIdInfo.userType == 2
            showBadge = userType == 2;
            // Either outcome of the comparison loads icon_official; the comparison's effect is on
            // showBadge.
            if ((dirtyFlags & 0x20000000000L) != 0) {
                if (showBadge) {
                    dirtyFlags |= 0x4000000000L;
                } else {
                    dirtyFlags |= 0x2000000000L;
                }
            }
            // read ViewModel.post.get().userIdInfo.userType == 2 ? @drawable/icon_official : @drawable/icon_official
            officialBadge = (dirtyFlags & 0x20000000000L) != 0
                    ? showBadge ? getDrawableFromResource(badgeIcon, R.drawable.icon_official) : getDrawableFromResource(badgeIcon, R.drawable.icon_official) : null;
        }

        // read ViewModel.isMine.get() ? ViewModel.post.get().showTime : ViewModel.post.get().postTime
        String timeString = (dirtyFlags & 0x1060056L) != 0 ? DateUtils.formatFriendlyTime(isMineValue ? showTime : postTime) : null;

        Drawable badgeDrawable = null;
        int badgeVisibility = 0;
        // Example: userType 1 gives icon_writer_corn and VISIBLE; userType 2 gives icon_official
        // and VISIBLE; userType 0 or no user gives the icon_official drawable but GONE.
        if ((dirtyFlags & 0x100204eL) != 0) {
            // read ViewModel.post.get().userIdInfo.userType == 1 ? @drawable/icon_writer_corn : official badge
            badgeDrawable = isWriter ? getDrawableFromResource(badgeIcon, R.drawable.icon_writer_corn) : officialBadge;
            // A writer never passed through the step that sets showBadge, so it is forced true
            // here.
            if (isWriter) {
                showBadge = true;
            }
            if ((dirtyFlags & 0x100204eL) != 0) {
                if (showBadge) {
                    dirtyFlags |= 0x100000000L;
                } else {
                    dirtyFlags |= 0x80000000L;
                }
            }
            badgeVisibility = showBadge ? View.VISIBLE : View.GONE;
        }
        // An expanded card always hides the bottom divider; a collapsed one shows it only while
        // not loading. Outside this mask the value is not applied, because the setter below tests
        // the same mask.
        int bottomDividerVisibility = (dirtyFlags & 0x1000025L) != 0 ? expandedValue ? View.GONE : loadingVisibility : 0;

        // From here each view is written only when its mask matches, using the same mask as the
        // step that computed its value, so an unchanged view is not touched.
        if ((dirtyFlags & 0x1800446L) != 0) {
            TextViewBindingAdapter.setText(this.voteTypeText, voteTypeString);
        }
        // Only a full refresh applies these: fixed text and divider colors, the click listeners,
        // the card background and the option list's vertical linear layout manager. Nothing here
        // depends on the view model, so setViewModel does not reapply them.
        if ((dirtyFlags & 0x1000000L) != 0) {
            this.voteTypeText.setTextColor(-6710887);
            ViewBindingAdapter.setBackground(this.clubDivider, Converters.convertColorToDrawable(-1644826));
            this.moreLayout.setOnClickListener(moreClickListener);
            this.cardView.setOnClickListener(cardClickListener);
            this.cardView.setCardBackgroundColor(-1);
            BindingAdapters.bindLayoutManager(this.optionList, LayoutManagers.linearVertical());
            // By source id, clubNameText opens the group (4), followText opens the post with the
            // keyboard (6), followButton toggles follow (3) and praiseText toggles the like (5).
            this.clubNameText.setOnClickListener(shareListener);
            this.clubNameText.setTextColor(-174745);
            this.followText.setOnClickListener(voteClickListener);
            this.followText.setTextColor(-3355444);
            ViewBindingAdapter.setBackground(this.bottomDivider, Converters.convertColorToDrawable(-1644826));
            this.voteEmptyText.setTextColor(-174745);
            this.followButton.setOnClickListener(followListener);
            this.nicknameText.setTextColor(-10066330);
            this.praiseText.setOnClickListener(praiseListener);
            this.praiseText.setTextColor(-3355444);
            this.timeText.setTextColor(-3355444);
            this.topicText.setTextColor(-13421773);
            this.introText.setTextColor(-6710887);
            this.topText.setTextColor(-1);
        }
        if ((dirtyFlags & 0x100104eL) != 0) {
            // The avatar is requested at 90 by 90; a null address passes straight to the adapter.
            ImageBindingAdapters.setAvatarImage(this.avatarView, avatar, 90, 90);
        }
        if ((dirtyFlags & 0x1100246L) != 0) {
            this.clubDivider.setVisibility(clubVisibility);
            TextViewBindingAdapter.setText(this.clubNameText, clubName);
            this.clubNameText.setVisibility(clubVisibility);
        }
        if ((dirtyFlags & 0x1000005L) != 0) {
            BindingAdapters.setCardSpacing(this.cardView, cardMargin);
            this.cardView.setCardElevation(cardElevation);
        }
        // setItems receives whichever list the view model holds, or null when there is no view
        // model.
        if ((dirtyFlags & 0x1000804L) != 0) {
            BindingAdapters.setItems(this.optionList, voteOptions);
        }
        if ((dirtyFlags & 0x1000084L) != 0) {
            TextViewBindingAdapter.setText(this.followText, commentString);
        }
        if ((dirtyFlags & 0x1000025L) != 0) {
            this.bottomDivider.setVisibility(bottomDividerVisibility);
        }
        if ((dirtyFlags & 0x100204eL) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.badgeIcon, badgeDrawable);
            this.badgeIcon.setVisibility(badgeVisibility);
        }
        if ((dirtyFlags & 0x1000446L) != 0) {
            this.voteEmptyText.setVisibility(voteEmptyVisibility);
        }
        if ((dirtyFlags & 0x100804eL) != 0) {
            ViewBindingAdapter.setBackground(this.followButton, followBackground);
            TextViewBindingAdapter.setText(this.followButton, followButtonString);
            this.followButton.setTextColor(followTextColor);
        }
        if ((dirtyFlags & 0x1000014L) != 0) {
            this.followButton.setVisibility(followButtonVisibility);
        }
        if ((dirtyFlags & 0x100404eL) != 0) {
            TextViewBindingAdapter.setText(this.nicknameText, nickname);
        }
        if ((dirtyFlags & 0x1080046L) != 0) {
            TextViewBindingAdapter.setDrawableLeft(this.praiseText, praiseDrawable);
        }
        if ((dirtyFlags & 0x1000104L) != 0) {
            TextViewBindingAdapter.setText(this.praiseText, praiseString);
        }
        if ((dirtyFlags & 0x1060056L) != 0) {
            TextViewBindingAdapter.setText(this.timeText, timeString);
        }
        if ((dirtyFlags & 0x1200446L) != 0) {
            TextViewBindingAdapter.setText(this.topicText, voteTopic);
        }
        if ((dirtyFlags & 0x1400446L) != 0) {
            TextViewBindingAdapter.setText(this.introText, voteIntroduction);
        }
        if ((dirtyFlags & 0x1010046L) != 0) {
            this.topText.setVisibility(topVisibility);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
    // mViewModel is read at click time, so a click acts on the view model set most recently and
    // does nothing when none is set; unknown ids reach the default case and are ignored.
    switch(sourceId) {
        case 1: {
            PostViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.openPost();
            }
            break;
        }
        case 2: {
            PostViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.openUserPage();
            }
            break;
        }
        case 3: {
            PostViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.toggleFollow();
            }
            break;
        }
        case 4: {
            PostViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.openGroup();
            }
            break;
        }
        case 5: {
            PostViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.toggleLike();
            }
            break;
        }
        case 6: {
            PostViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.openPostWithKeyboard();
            }
            break;
        }
        default:
            break;
    }
    }

    /**
     * Only a root whose tag equals the layout marker string is accepted; any other tag, null
     * included, throws a RuntimeException that names the tag. bindingComponent may be null and is
     * passed on unchanged.
     */
    @NonNull
    public static PostVoteItemBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/post_vote_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PostVoteItemBinding(bindingComponent, view);
    }
    /* flag mapping
        [0] - ViewModel.expanded
        [1] - ViewModel.post
        [2] - ViewModel
        [3] - ViewModel.post.get().userIdInfo
        [4] - ViewModel.isMine
        [5] - ViewModel.loading
        [6] - ViewModel.post.get()
        [7] - ViewModel.commentText
        [8] - ViewModel.praiseText
        [9] - ViewModel.post.get().clubIdInfo
        [10] - ViewModel.post.get().voteIdInfo
        [11] - ViewModel.voteOptions
        flag mapping end*/
}
