/*
 * Binds a PostViewModel to one search-result card of a post: title with a highlighted keyword,
 * content, images, author, club, vote, pin, praise and follow state. The constructor takes the
 * views from the array built by mapBindings, makes six click callbacks and forces a full first
 * bind. Observable sources are registered into slots 0 to 9 while binding, and onFieldChange turns
 * a slot plus a field id into bits of mDirtyFlags. executeBindings swaps those bits for zero under
 * the lock, computes only the values whose sections are dirty, then writes only those views.
 * Clicks go through _internalCallbackOnClick, which calls the view model that is current at click
 * time.
 */
package com.cn.calleren.databinding;

import binding.BindingAdapters;
import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.ObservableList;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import binding.LayoutManagers;

import com.cn.daltelor.ImageItemViewModel;
import com.cn.daltelor.PostViewModel;
import com.cn.zenvenia.R;
import com.facebook.drawee.view.SimpleDraweeView;

import image2.ImageBindingAdapters;

import model.Group;
import model.Post;
import model.PostUserIdInfo;
import model.Vote;

import utils.DateUtils;

/**
 * Implements the click Listener so each of the six OnClickListener objects below calls back into
 * _internalCallbackOnClick with its own id.
 */
public class PostSearchItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    /**
     * Null because the layout includes no other layouts, so mapBindings has no included bindings
     * to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps R.id.top_layout to index 17 of the bindings array; that view is found by id rather than
     * by a binding tag, which is why the constructor does not clear its tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final TextView contentText;
    @NonNull
    public final SimpleDraweeView avatarView;
    @NonNull
    public final View dividerView;
    @NonNull
    public final FrameLayout contentLayout;
    @NonNull
    public final RecyclerView imageList;
    /**
     * Bit set of view sections waiting to be rebound; read and written only inside
     * synchronized(this). The starting -1L is replaced by invalidateAll() before the constructor
     * returns.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final CardView cardView;
    @NonNull
    private final TextView clubNameText;
    @NonNull
    private final TextView userNameText;
    @NonNull
    private final View footerDivider;
    @NonNull
    private final ImageView userTypeIcon;
    @NonNull
    private final TextView voteText;
    @NonNull
    private final TextView followText;
    @NonNull
    public final TextView nicknameText;
    @NonNull
    public final TextView praiseText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RelativeLayout topLayout;
    @NonNull
    public final TextView topText;
    /**
     * Each listener wraps this binding with an id from 1 to 6, and that id picks the case in
     * _internalCallbackOnClick.
     */
    @Nullable
    private final View.OnClickListener onPraiseClick;
    @Nullable
    private final View.OnClickListener onFollowClick;
    @Nullable
    private final View.OnClickListener onClubClick;
    @Nullable
    private final View.OnClickListener onCardClick;
    @Nullable
    private final View.OnClickListener onContentClick;
    @Nullable
    private final View.OnClickListener onUserClick;
    /**
     * Held in observable slot 8, so its own change notifications arrive through onChangeViewModel.
     */
    @Nullable
    private PostViewModel viewModel;

    static {
        // Index 17 is the last slot of the 18-entry array that mapBindings fills.
        sViewsWithIds.put(R.id.top_layout, 17);
    }

    public PostSearchItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 is the number of observable slots; it must match the cases 0 to 9 in
        // onFieldChange and the slot numbers passed to updateRegistration.
        super(bindingComponent, root, 10);
        // Fills an 18-entry array, indices 0 to 17, with the views of the layout; the casts below
        // depend on each index holding the expected view type.
        Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.contentText = (TextView) bindings[9];
        // Clearing each binding tag after mapping frees the view tag; topLayout is skipped because
        // it was found by id.
        this.contentText.setTag(null);
        this.avatarView = (SimpleDraweeView) bindings[2];
        this.avatarView.setTag(null);
        this.dividerView = (View) bindings[12];
        this.dividerView.setTag(null);
        this.contentLayout = (FrameLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.imageList = (RecyclerView) bindings[10];
        this.imageList.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.clubNameText = (TextView) bindings[13];
        this.clubNameText.setTag(null);
        this.userNameText = (TextView) bindings[15];
        this.userNameText.setTag(null);
        this.footerDivider = (View) bindings[16];
        this.footerDivider.setTag(null);
        this.userTypeIcon = (ImageView) bindings[3];
        this.userTypeIcon.setTag(null);
        this.voteText = (TextView) bindings[6];
        this.voteText.setTag(null);
        this.followText = (TextView) bindings[7];
        this.followText.setTag(null);
        this.nicknameText = (TextView) bindings[4];
        this.nicknameText.setTag(null);
        this.praiseText = (TextView) bindings[14];
        this.praiseText.setTag(null);
        this.timeText = (TextView) bindings[11];
        this.timeText.setTag(null);
        this.titleText = (TextView) bindings[8];
        this.titleText.setTag(null);
        this.topLayout = (RelativeLayout) bindings[17];
        this.topText = (TextView) bindings[5];
        this.topText.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // listeners
        this.onPraiseClick = new android.databinding.generated.callback.OnClickListener(this, 5);
        this.onFollowClick = new android.databinding.generated.callback.OnClickListener(this, 3);
        this.onClubClick = new android.databinding.generated.callback.OnClickListener(this, 4);
        this.onCardClick = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.onContentClick = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.onUserClick = new android.databinding.generated.callback.OnClickListener(this, 6);
        // Without this first full rebind, no view would get its static colors, listeners or values
        // until some observable changed.
        invalidateAll();
    }

    @NonNull
    public static PostSearchItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag is exactly "layout/post_search_item_0"; any other tag,
        // null included, throws with that tag in the message.
        if ("layout/post_search_item_0".equals(view.getTag())) return new PostSearchItemBinding(bindingComponent, view);
        else {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
    }

    /**
     * Forces a full rebind. 1048576 is 0x100000 (bit 20), and every section mask in executeBindings() includes
     * that bit, so every view is refreshed on the next pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: any pending bits are dropped, which is harmless because bit
            // 20 already lies in every section mask.
            this.mDirtyFlags = 1048576;
        }
        // Schedules executeBindings instead of running it now, so several invalidations in a row
        // cost one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including one left by a change during a pass, means executeBindings
            // still has work.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel is known; any other id returns false so the caller learns the variable
        // is not part of this layout, and the value is ignored.
        switch (variableId) {
            case BR.viewModel:
                setViewModel((PostViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Slot 8 matches case 8 of the change dispatcher. Bit 256 (0x100) is part of nearly every mask
     * in executeBindings(), so a new view model refreshes almost every view.
     */
    public void setViewModel(@Nullable PostViewModel viewModel) {
        // Moving slot 8 to the new view model drops the listener on the old one, so later changes
        // to a replaced view model no longer mark bits.
        updateRegistration(8, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 256;
        }
        // Tells observers of this binding itself that its viewModel property changed; the views
        // are refreshed by the requestRebind after it.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings and setViewModel; a
        // true result tells the base class to schedule a rebind, false means the change is
        // ignored.
        switch (localFieldId) {
            case 0:
                return onChangeItems((ObservableList<ImageItemViewModel>) object, fieldId);
            case 1:
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 2:
                return onChangePost((Post) object, fieldId);
            case 3:
                return onChangePostField((ObservableField<Post>) object, fieldId);
            case 4:
                return onChangeVote((Vote) object, fieldId);
            case 5:
                return onChangeFollowed((ObservableBoolean) object, fieldId);
            case 6:
                return onChangeClub((Group) object, fieldId);
            case 7:
                return onChangePraiseText((ObservableField<String>) object, fieldId);
            case 8:
                return onChangeViewModel((PostViewModel) object, fieldId);
            case 9:
                return onChangeUser((PostUserIdInfo) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItems(ObservableList<ImageItemViewModel> Items, int fieldId) {
        // Field id 0 is the whole-object notification; bit 1 lies only in mask 0x100101, so only
        // the image list is rebound.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 is registered in executeBindings() with viewModel.userName, so this marks bit 2 for the user name
     * text.
     */
    private boolean onChangeTitle(ObservableField<String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Each field id of a Post marks the bit of the view section that reads it. Field id 0 marks
     * bit 4, which means the whole post changed. Ids 415 and BR.clubIdInfo share bits with the user (512) and
     * the club (64), because those sections re-read the post's user and club.
     */
    private boolean onChangePost(Post Post, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == BR.userIdInfo) {
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
            return true;
        } else if (fieldId == BR.isTop) {
            synchronized (this) {
                this.mDirtyFlags |= 1024;
            }
            return true;
        } else if (fieldId == BR.voteIdInfo) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == BR.title) {
            synchronized (this) {
                this.mDirtyFlags |= 2048;
            }
            return true;
        } else if (fieldId == BR.content) {
            synchronized (this) {
                this.mDirtyFlags |= 4096;
            }
            return true;
        } else if (fieldId == BR.postTime) {
            synchronized (this) {
                this.mDirtyFlags |= 8192;
            }
            return true;
        } else if (fieldId == BR.clubIdInfo) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == BR.isPraise) {
            synchronized (this) {
                this.mDirtyFlags |= 16384;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePostField(ObservableField<Post> PostField, int fieldId) {
        // A new Post in the field sets bit 8, which every post-derived mask contains, so all post
        // sections re-read the new post and slot 2 moves to it.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == BR.userIdInfo) {
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
            return true;
        } else if (fieldId == BR.clubIdInfo) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVote(Vote Vote, int fieldId) {
        // Bit 16 lies in mask 0x10011c, the vote section, which re-reads post.getVoteIdInfo() and
        // its visibility.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5 is registered in executeBindings() with viewModel.cardStyle, so bit 32 drives the card margin,
     * elevation and footer divider.
     */
    private boolean onChangeFollowed(ObservableBoolean Followed, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeClub(Group Club, int fieldId) {
        // Both cases reach mask 0x10814c: 64 (0x40) for a new club object and 32768 (0x8000) for a
        // name change, so the divider and club name text update together.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == BR.name) {
            synchronized (this) {
                this.mDirtyFlags |= 32768;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePraiseText(ObservableField<String> PraiseText, int fieldId) {
        // Bit 128 lies only in mask 0x100180, so only the praise count text is set again.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(PostViewModel ViewModel, int fieldId) {
        // Sets the same bit as setViewModel, which sits in almost every section mask, so a
        // whole-object change on the view model refreshes nearly every view.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeUser(PostUserIdInfo User, int fieldId) {
        // Whole-user changes set 512 (0x200), present in every user mask; the others narrow it:
        // avatar 0x10000 to mask 0x11030c, userType 0x20000 to 0x12030c, nickname 0x40000 to
        // 0x14030c and concern 0x80000 to 0x18030c.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
            return true;
        } else if (fieldId == BR.avatar) {
            synchronized (this) {
                this.mDirtyFlags |= 65536;
            }
            return true;
        } else if (fieldId == BR.userType) {
            synchronized (this) {
                this.mDirtyFlags |= 131072;
            }
            return true;
        } else if (fieldId == BR.nickname) {
            synchronized (this) {
                this.mDirtyFlags |= 262144;
            }
            return true;
        } else if (fieldId == BR.concern) {
            synchronized (this) {
                this.mDirtyFlags |= 524288;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing under the lock means a change that arrives during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // These defaults are only placeholders; each view is written only under the same mask that
        // computed its value, so a default is not applied to a view in a pass that skipped its
        // section.
        int topVisibility = 0;
        boolean isWriter = false;
        ObservableList<ImageItemViewModel> items = null;
        String content = null;
        String postTime = null;
        int userType = 0;
        Drawable praiseDrawable = null;
        String userName = null;
        PostViewModel viewModel = this.viewModel;
        String followLabel = null;
        float cardMargin = 0.0F;
        String keyword = null;
        float cardElevation = 0.0F;
        String praiseCount = null;
        int footerDividerVisibility = 0;
        Drawable followDrawable = null;
        LayoutManagers.LayoutManagerFactory layoutManager = null;
        String clubName = null;
        String avatar = null;
        int voteVisibility = 0;
        int clubVisibility = 0;
        String title = null;
        int followTextColor = 0;
        String nickname = null;
        // 0x1fffff covers bits 0 to 20, which hold every bit the change handlers and invalidateAll() can set.
        if ((dirtyFlags & 0x1fffffL) != 0L) {
            // Mask 0x100101 is a full rebind, a new view model or a list change; registering slot
            // 0 even with null drops the listener on a previous list.
            if ((dirtyFlags & 0x100101L) != 0L) {
                if (viewModel != null) {
                    items = viewModel.imageItems;
                }
                updateRegistration(0, items);
            }
            // The value shown in userNameText comes from viewModel.commentText, held in slot 1; a
            // null field leaves userName null.
            if ((dirtyFlags & 0x100102L) != 0L) {
                ObservableField<String> userNameField;
                if (viewModel != null) {
                    userNameField = viewModel.commentText;
                } else {
                    userNameField = null;
                }
                updateRegistration(1, userNameField);
                if (userNameField != null) {
                    userName = userNameField.get();
                }
            }
            // Mask 0x1fff5c holds every post-derived bit and leaves out 1, 2, 32 and 128, which
            // belong to the items, user name text, card style and praise count.
            if ((dirtyFlags & 0x1fff5cL) != 0L) {
                ObservableField<Post> postField;
                if (viewModel != null) {
                    postField = viewModel.post;
                } else {
                    postField = null;
                }
                // Slot 3 watches the field for a new Post, slot 2 watches the Post it holds; a
                // null field or null post clears slot 2.
                updateRegistration(3, postField);
                Post post;
                if (postField != null) {
                    post = postField.get();
                } else {
                    post = null;
                }
                updateRegistration(2, post);
                if ((dirtyFlags & 0x10210cL) != 0L) {
                    // A missing post passes null to formatFriendlyTime rather than skipping the
                    // call.
                    postTime = DateUtils.formatFriendlyTime(post != null ? post.getPostTime() : null);
                }
                if ((dirtyFlags & 0x10410cL) != 0L) {
                    // Any isPraise value other than 0 counts as praised and gets btn_praise_red; a
                    // missing post counts as not praised and gets btn_praise.
                    boolean notPraised = (post != null ? post.getIsPraise() : 0) == 0;
                    if ((dirtyFlags & 0x10410cL) != 0L) {
                        if (notPraised) {
                            dirtyFlags |= 0x1000000000L;
                        } else {
                            dirtyFlags |= 0x800000000L;
                        }
                    }
                    praiseDrawable = notPraised ? getDrawableFromResource(this.praiseText, R.drawable.btn_praise) : getDrawableFromResource(this.praiseText, R.drawable.btn_praise_red);
                }
                // With no post, content stays null and setContentText still receives it.
                if ((dirtyFlags & 0x10110cL) != 0L && post != null) {
                    content = post.getContent();
                }
                if ((dirtyFlags & 0x10011cL) != 0L) {
                    Vote vote;
                    if (post != null) {
                        vote = post.getVoteIdInfo();
                    } else {
                        vote = null;
                    }
                    updateRegistration(4, vote);
                    // A post without a vote hides voteText with GONE; any vote object shows it.
                    boolean noVote = vote == null;
                    if ((dirtyFlags & 0x10011cL) != 0L) {
                        if (noVote) {
                            dirtyFlags |= 0x10000000000L;
                        } else {
                            dirtyFlags |= 0x8000000000L;
                        }
                    }
                    voteVisibility = noVote ? View.GONE : View.VISIBLE;
                }
                if ((dirtyFlags & 0x10050cL) != 0L) {
                    // Only isTop equal to 1 shows topText; 0, 2 or a missing post hide it with
                    // GONE.
                    boolean isTop = (post != null ? post.getIsTop() : 0) == 1;
                    if ((dirtyFlags & 0x10050cL) != 0L) {
                        if (isTop) {
                            dirtyFlags |= 0x400000L;
                        } else {
                            dirtyFlags |= 0x200000L;
                        }
                    }
                    topVisibility = isTop ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x10814cL) != 0L) {
                    Group club;
                    if (post != null) {
                        club = post.getClubIdInfo();
                    } else {
                        club = null;
                    }
                    // Slot 6 follows the club so a later name change arrives through onChangeClub;
                    // a null club clears the slot.
                    updateRegistration(6, club);
                    if (club != null) {
                        clubName = club.getName();
                    }
                    // An empty or null club name hides both dividerView and clubNameText with the
                    // same visibility.
                    boolean noClubName = TextUtils.isEmpty(clubName);
                    if ((dirtyFlags & 0x10814cL) != 0L) {
                        if (noClubName) {
                            dirtyFlags |= 0x4000000000L;
                        } else {
                            dirtyFlags |= 0x2000000000L;
                        }
                    }
                    clubVisibility = noClubName ? View.GONE : View.VISIBLE;
                }
                // Mask 0x1f030c covers the whole user plus each user property; slot 9 is moved to
                // the post's current user, or cleared when there is none.
                if ((dirtyFlags & 0x1f030cL) != 0L) {
                    PostUserIdInfo user;
                    if (post != null) {
                        user = post.getUserIdInfo();
                    } else {
                        user = null;
                    }
                    updateRegistration(9, user);
                    if ((dirtyFlags & 0x12030cL) != 0L) {
                        if (user != null) {
                            userType = user.getUserType();
                        }
                        // userType stays 0 when the user is null, so a missing user is not a
                        // writer.
                        isWriter = userType == 1;
                        if ((dirtyFlags & 0x12030cL) != 0L) {
                            if (isWriter) {
                                // The writer and non-writer bits set here steer the user-type
                                // badge blocks after this section; only the non-writer bit
                                // 0x800000000000 is read there.
                                dirtyFlags = 0x1000000000000L | (0x4000000L | dirtyFlags);
                            } else {
                                dirtyFlags = 0x800000000000L | (0x2000000L | dirtyFlags);
                            }
                        }
                    }
                    if ((dirtyFlags & 0x11030cL) != 0L && user != null) {
                        avatar = user.getAvatar();
                    }
                    if ((dirtyFlags & 0x18030cL) != 0L) {
                        boolean concern;
                        if (user != null) {
                            concern = user.isConcern();
                        } else {
                            concern = false;
                        }
                        // A missing user counts as not followed.
                        if ((dirtyFlags & 0x18030cL) != 0L) {
                            if (concern) {
                                dirtyFlags = 0x40000000L | dirtyFlags | 0x40000000000L | 0x400000000000L;
                            } else {
                                dirtyFlags = 0x20000000L | dirtyFlags | 0x20000000000L | 0x200000000000L;
                            }
                        }
                        // Followed users get the group_list_unfollow label, light text color and
                        // followed background; others get group_list_follow, red text and the
                        // unfollow background.
                        followLabel = concern ? this.followText.getResources().getString(R.string.group_list_unfollow)
                                : this.followText.getResources().getString(R.string.group_list_follow);
                        followTextColor = concern ? getColorFromResource(this.followText, R.color.color_text_light_cc) : getColorFromResource(this.followText, R.color.colorRed);
                        followDrawable = concern ? getDrawableFromResource(this.followText, R.drawable.group_list_followed)
                                : getDrawableFromResource(this.followText, R.drawable.group_list_unfollow);
                    }
                    if ((dirtyFlags & 0x14030cL) != 0L && user != null) {
                        nickname = user.getNickname();
                    }
                }
                if ((dirtyFlags & 0x10090cL) != 0L && post != null) {
                    title = post.getTitle();
                }
            }
            // The layout manager is created only on a full rebind or a new view model, so other
            // changes reuse the one already bound.
            if ((dirtyFlags & 0x100100L) != 0L && viewModel != null) {
                layoutManager = viewModel.createLayoutManager();
            }
            // The card style comes from viewModel.loading in slot 5: true gives divider_8 margin,
            // elevation_1 and a hidden footer divider; false gives divider_0, elevation_0 and a
            // visible divider.
            if ((dirtyFlags & 0x100120L) != 0L) {
                ObservableBoolean cardStyleField;
                if (viewModel != null) {
                    cardStyleField = viewModel.loading;
                } else {
                    cardStyleField = null;
                }
                updateRegistration(5, cardStyleField);
                boolean cardStyle;
                if (cardStyleField != null) {
                    cardStyle = cardStyleField.get();
                } else {
                    cardStyle = false;
                }
                if ((dirtyFlags & 0x100120L) != 0L) {
                    if (cardStyle) {
                        dirtyFlags = dirtyFlags | 0x10000000L | 0x100000000L | 0x400000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x8000000L | 0x80000000L | 0x200000000L;
                    }
                }
                cardMargin = cardStyle ? this.cardView.getResources().getDimension(R.dimen.divider_8)
                        : this.cardView.getResources().getDimension(R.dimen.divider_0);
                cardElevation = cardStyle ? this.cardView.getResources().getDimension(R.dimen.elevation_1)
                        : this.cardView.getResources().getDimension(R.dimen.elevation_0);
                footerDividerVisibility = cardStyle ? View.GONE : View.VISIBLE;
            }
            // inputText is a plain field with no slot, so a new keyword shows only when a title,
            // post, view model or full rebind bit marks the title section.
            if ((dirtyFlags & 0x10090cL) != 0L && viewModel != null) {
                keyword = viewModel.inputText;
            }
            // Slot 7 holds the praise count field; a null field leaves the text null.
            if ((dirtyFlags & 0x100180L) != 0L) {
                ObservableField<String> praiseCountField;
                if (viewModel != null) {
                    praiseCountField = viewModel.praiseText;
                } else {
                    praiseCountField = null;
                }
                updateRegistration(7, praiseCountField);
                if (praiseCountField != null) {
                    praiseCount = praiseCountField.get();
                }
            }
        }
        boolean showUserTypeIcon;
        Drawable userTypeDrawable;
        // Reached only for non-writers, which carry bit 0x800000000000; there type 2 shows the
        // icon_official badge and other types leave it hidden.
        if ((dirtyFlags & 0x800002000000L) != 0L) {
            showUserTypeIcon = userType == 2;
            if ((dirtyFlags & 0x800000000000L) != 0L) {
                if (showUserTypeIcon) {
                    dirtyFlags |= 0x1000000L;
                } else {
                    dirtyFlags |= 0x800000L;
                }
            }
            if ((dirtyFlags & 0x800000000000L) != 0L) {
                userTypeDrawable = showUserTypeIcon ? getDrawableFromResource(this.userTypeIcon, R.drawable.icon_official) : getDrawableFromResource(this.userTypeIcon, R.drawable.icon_official);
            } else {
                userTypeDrawable = null;
            }
        } else {
            showUserTypeIcon = false;
            userTypeDrawable = null;
        }
        int userTypeIconVisibility;
        // Example: userType 1 shows icon_writer_corn, userType 2 shows icon_official, and type 0
        // from a missing user leaves the icon GONE.
        if ((dirtyFlags & 0x12030cL) != 0L) {
            // writers (type 1) get the writer badge, officials (type 2) the official one
            if (isWriter) {
                showUserTypeIcon = true;
            }
            if (isWriter) {
                userTypeDrawable = getDrawableFromResource(this.userTypeIcon, R.drawable.icon_writer_corn);
            }
            if ((dirtyFlags & 0x12030cL) != 0L) {
                if (showUserTypeIcon) {
                    dirtyFlags |= 0x100000000000L;
                } else {
                    dirtyFlags |= 0x80000000000L;
                }
            }
            userTypeIconVisibility = showUserTypeIcon ? View.VISIBLE : View.GONE;
        } else {
            userTypeDrawable = null;
            userTypeIconVisibility = 0;
        }
        // 0x100000L is set only by a full rebind: static colors and click listeners
        if ((dirtyFlags & 0x100000L) != 0L) {
            // Static colors and listeners are set only here, once per full rebind, because they
            // depend on no observable.
            this.contentText.setTextColor(-6710887);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.dividerView, android.databinding.adapters.Converters.convertColorToDrawable(-1644826));
            this.contentLayout.setOnClickListener(this.onContentClick);
            this.cardView.setOnClickListener(this.onCardClick);
            this.cardView.setCardBackgroundColor(-1);
            this.clubNameText.setOnClickListener(this.onClubClick);
            this.clubNameText.setTextColor(-174745);
            this.userNameText.setOnClickListener(this.onUserClick);
            this.userNameText.setTextColor(-3355444);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.footerDivider, android.databinding.adapters.Converters.convertColorToDrawable(-1644826));
            this.voteText.setTextColor(-174745);
            this.followText.setOnClickListener(this.onFollowClick);
            this.nicknameText.setTextColor(-10066330);
            this.praiseText.setOnClickListener(this.onPraiseClick);
            this.praiseText.setTextColor(-3355444);
            this.timeText.setTextColor(-3355444);
            this.titleText.setTextColor(-13421773);
            this.topText.setTextColor(-1);
        }
        // Each write below uses the same mask as the computation of its value, so a view changes
        // only when its value was computed in this pass.
        if ((dirtyFlags & 0x10110cL) != 0L) {
            BindingAdapters.setContentText(this.contentText, content);
        }
        if ((dirtyFlags & 0x11030cL) != 0L) {
            ImageBindingAdapters.setAvatarImageUri(this.avatarView, avatar);
        }
        if ((dirtyFlags & 0x10814cL) != 0L) {
            this.dividerView.setVisibility(clubVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.clubNameText, clubName);
            this.clubNameText.setVisibility(clubVisibility);
        }
        // Both image list adapters run on a new view model or full rebind; only setItems also runs
        // when the list itself reports a change.
        if ((dirtyFlags & 0x100101L) != 0L) {
            BindingAdapters.setItems(this.imageList, items);
        }
        if ((dirtyFlags & 0x100100L) != 0L) {
            BindingAdapters.bindLayoutManager(this.imageList, layoutManager);
        }
        if ((dirtyFlags & 0x100120L) != 0L) {
            BindingAdapters.setCardSpacing(this.cardView, cardMargin);
            this.cardView.setCardElevation(cardElevation);
            this.footerDivider.setVisibility(footerDividerVisibility);
        }
        if ((dirtyFlags & 0x100102L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.userNameText, userName);
        }
        if ((dirtyFlags & 0x12030cL) != 0L) {
            // Drawable and visibility are set together so the badge image and its visibility stay
            // consistent for the same user type.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.userTypeIcon, userTypeDrawable);
            this.userTypeIcon.setVisibility(userTypeIconVisibility);
        }
        if ((dirtyFlags & 0x10011cL) != 0L) {
            this.voteText.setVisibility(voteVisibility);
        }
        // Background, label and color all come from the same concern value, so the three always
        // switch together.
        if ((dirtyFlags & 0x18030cL) != 0L) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.followText, followDrawable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.followText, followLabel);
            this.followText.setTextColor(followTextColor);
        }
        if ((dirtyFlags & 0x14030cL) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nicknameText, nickname);
        }
        if ((dirtyFlags & 0x10410cL) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.praiseText, praiseDrawable);
        }
        if ((dirtyFlags & 0x100180L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.praiseText, praiseCount);
        }
        if ((dirtyFlags & 0x10210cL) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, postTime);
        }
        if ((dirtyFlags & 0x10090cL) != 0L) {
            // The title and the keyword are passed together so the adapter can highlight the
            // keyword inside the title.
            BindingAdapters.setTextWithKeyword(this.titleText, title, keyword);
        }
        if ((dirtyFlags & 0x10050cL) != 0L) {
            this.topText.setVisibility(topVisibility);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(int localFieldId, View viewModelIsClosedView0) {
        boolean viewModelIsClosed0 = false;
        // Each case reads the view model current at click time; when it is null the click does
        // nothing and nothing throws.
        switch (localFieldId) {
            case 1: {
                PostViewModel vm = this.viewModel;
                viewModelIsClosed0 = vm != null;
                if (viewModelIsClosed0) {

                    vm.openPost();
                }
                break;
            }
            // The content area calls openUserPage, not a post method.
            case 2: {
                PostViewModel vm = this.viewModel;
                viewModelIsClosed0 = vm != null;
                if (viewModelIsClosed0) {

                    vm.openUserPage();
                }
                break;
            }
            case 3: {
                PostViewModel vm = this.viewModel;
                viewModelIsClosed0 = vm != null;
                if (viewModelIsClosed0) {

                    vm.toggleFollow();
                }
                break;
            }
            case 4: {
                PostViewModel vm = this.viewModel;
                viewModelIsClosed0 = vm != null;
                if (viewModelIsClosed0) {

                    vm.openGroup();
                }
                break;
            }
            case 5: {
                PostViewModel vm = this.viewModel;
                viewModelIsClosed0 = vm != null;
                if (viewModelIsClosed0) {

                    vm.toggleLike();
                }
                break;
            }
            // The user name text calls openPostWithKeyboard, not a user method.
            case 6: {
                PostViewModel vm = this.viewModel;
                viewModelIsClosed0 = vm != null;
                if (viewModelIsClosed0) {

                    vm.openPostWithKeyboard();
                }
                break;
            }
        }
    }
}
