/*
 * Binds one post row layout to a PostViewModel, pushing values into its views only when they
 * change. The constructor collects the 18 views and six click callbacks. setViewModel and the
 * change handlers record what changed as bits in mDirtyFlags. executeBindings later snapshots and
 * clears those bits and writes only the affected views. Each observed object is registered under a
 * local field id from 0 to 11, which onFieldChange routes to a handler that turns the changed
 * property into one dirty bit; clicks come back through _internalCallbackOnClick and are forwarded
 * to whichever view model is current.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import binding.BindingAdapters;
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
 * Acts as the target of the six generated OnClickListener instances, each of which reports its own
 * source id back to _internalCallbackOnClick.
 */
public class PostItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Always null: the layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding indexes for views that are found by id instead of by binding tag;
     * only top_layout is in it.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // Bit set of the bindings that have to be evaluated again
    private long mDirtyFlags;
    @NonNull
    public final SimpleDraweeView ivAvatar;
    @NonNull
    public final FrameLayout flContainer;
    @NonNull
    public final RecyclerView rvImages;
    /**
     * The current model, read by executeBindings and by every click callback; it may be null, in
     * which case bound values fall back to null, 0 or false and clicks do nothing.
     */
    @Nullable
    private PostViewModel viewModel;
    @Nullable
    private final View.OnClickListener mCallback6;
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback2;
    /**
     * Click listeners numbered 1 to 6; each number is the sourceId that _internalCallbackOnClick
     * switches on, so the number passed at construction decides which view model method a view
     * triggers.
     */
    @Nullable
    private final View.OnClickListener mCallback1;
    @NonNull
    private final CardView cardView;
    @NonNull
    private final ImageView ivBadge;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final View viewClubDivider;
    @NonNull
    private final TextView tvClubName;
    @NonNull
    private final TextView tvItemTitle;
    @NonNull
    private final View viewDivider;
    @NonNull
    private final TextView tvVoteTag;
    @NonNull
    private final TextView tvFollow;
    @NonNull
    public final TextView tvNickname;
    @NonNull
    public final TextView tvPraise;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvSummary;
    @NonNull
    public final RelativeLayout topLayout;
    @NonNull
    public final TextView tvTop;

    static {
        sIncludes = null;
        // Index 17 here must match the cast of bindings[17] to RelativeLayout in the constructor,
        // and it is also why mapBindings is asked for 18 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_layout, 17);
    }

    /**
     * The 12 passed to the base class is the number of local observable slots, ids 0 to 11, used
     * by updateRegistration and onFieldChange.
     */
    public PostItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 12);
        // Setting every bit is only an interim state; invalidateAll at the end of the constructor
        // overwrites it with the single full-refresh bit.
        this.mDirtyFlags = -1L;
        // Fills an 18-element array indexed by each view's binding index; the casts below depend
        // on the layout placing each view type at that index.
        Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.tvContent = (TextView) bindings[9];
        // Clears the binding tag so the tag does not stay on the view after binding; the same
        // pattern follows for each view located by tag.
        this.tvContent.setTag(null);
        this.ivAvatar = (SimpleDraweeView) bindings[2];
        this.ivAvatar.setTag(null);
        this.viewClubDivider = (View) bindings[12];
        this.viewClubDivider.setTag(null);
        this.flContainer = (FrameLayout) bindings[1];
        this.flContainer.setTag(null);
        this.rvImages = (RecyclerView) bindings[10];
        this.rvImages.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.tvClubName = (TextView) bindings[13];
        this.tvClubName.setTag(null);
        this.tvItemTitle = (TextView) bindings[15];
        this.tvItemTitle.setTag(null);
        this.viewDivider = (View) bindings[16];
        this.viewDivider.setTag(null);
        this.ivBadge = (ImageView) bindings[3];
        this.ivBadge.setTag(null);
        this.tvVoteTag = (TextView) bindings[6];
        this.tvVoteTag.setTag(null);
        this.tvFollow = (TextView) bindings[7];
        this.tvFollow.setTag(null);
        this.tvNickname = (TextView) bindings[4];
        this.tvNickname.setTag(null);
        this.tvPraise = (TextView) bindings[14];
        this.tvPraise.setTag(null);
        this.tvTime = (TextView) bindings[11];
        this.tvTime.setTag(null);
        this.tvSummary = (TextView) bindings[8];
        this.tvSummary.setTag(null);
        // Unlike the other views, topLayout's tag is left untouched, because it is the one view
        // located through sViewsWithIds and no value is bound to it.
        this.topLayout = (RelativeLayout) bindings[17];
        this.tvTop = (TextView) bindings[5];
        this.tvTop.setTag(null);
        // Links the root view to this binding so the framework can find the binding again from the
        // view.
        setRootTag(root);
        this.mCallback6 = new OnClickListener(this, 6);
        this.mCallback5 = new OnClickListener(this, 5);
        this.mCallback4 = new OnClickListener(this, 4);
        this.mCallback3 = new OnClickListener(this, 3);
        this.mCallback2 = new OnClickListener(this, 2);
        this.mCallback1 = new OnClickListener(this, 1);
        // Schedules the first full binding pass; without it no text, visibility or click listener
        // would be set until some observed value changed.
        invalidateAll();
    }

    /**
     * 8388608 is bit 23 (0x800000), which is part of every mask tested in executeBindings. Setting
     * it therefore refreshes every view, including the fixed colors and click listeners that are
     * applied only under that bit. It is assigned rather than OR-ed, because bit 23 already covers
     * any pending narrower bits.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8388608;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including one set by a field change that arrived after the last pass, means
        // a binding pass is still owed.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.viewModel is the only variable this layout accepts. Any other id returns false and changes
        // nothing.
        if (BR.viewModel == variableId) {
            // The cast throws ClassCastException if a caller passes something other than a
            // PostViewModel under BR.viewModel; null passes through.
            setViewModel((PostViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Replaces the observed model. Slot 8 is re-registered so changes on the old model stop
     * arriving and changes on the new one start. The value 256 (bit 8) is included in every mask
     * that reads from the model, so all model-driven views are re-evaluated on the next pass.
     */
    public void setViewModel(@Nullable PostViewModel viewModel) {
        updateRegistration(8, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 256;
        }
        // Lets observers of this binding itself learn that its viewModel variable changed.
        notifyPropertyChanged(BR.viewModel);
        // Only schedules the pass; the views are updated later in executeBindings, not during this
        // call.
        super.requestRebind();
    }

    /**
     * localFieldId is the slot under which the changed object was registered by
     * updateRegistration. The order is: 0 Vote, 1 Post, 2 Group, 3 image list, 4 isMine, 5 praise
     * text, 6 user info, 7 expanded, 8 view model, 9 post field, 10 comment text, 11 loading. A
     * true result reports that a dirty bit was set, so a rebind is needed; an unknown slot returns
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean onChangeVote;
        switch (localFieldId) {
            case 0:
                onChangeVote = onChangeVote((Vote) object, fieldId);
                break;
            case 1:
                onChangeVote = onChangePost((Post) object, fieldId);
                break;
            case 2:
                onChangeVote = onChangeGroup((Group) object, fieldId);
                break;
            case 3:
                onChangeVote = onChangeElements((ObservableList) object, fieldId);
                break;
            case 4:
                onChangeVote = onChangeShowFlag((ObservableBoolean) object, fieldId);
                break;
            case 5:
                onChangeVote = onChangeCount((ObservableField) object, fieldId);
                break;
            case 6:
                onChangeVote = onChangeUserIdInfo((PostUserIdInfo) object, fieldId);
                break;
            case 7:
                onChangeVote = onChangeExpandFlag((ObservableBoolean) object, fieldId);
                break;
            case 8:
                onChangeVote = onChangeViewModel((PostViewModel) object, fieldId);
                break;
            case 9:
                onChangeVote = onChangePostField((ObservableField) object, fieldId);
                break;
            case 10:
                onChangeVote = onChangeTitle((ObservableField) object, fieldId);
                break;
            case 11:
                onChangeVote = onChangeLoadingFlag((ObservableBoolean) object, fieldId);
                break;
            default:
                onChangeVote = false;
                break;
        }
        return onChangeVote;
    }

    /**
     * Field id 0 signals that the whole object changed, so it sets bit 0, the same bit Post uses
     * for a new voteIdInfo; both trigger only the vote tag visibility.
     */
    private boolean onChangeVote(Vote Vote, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Each Post property maps to its own bit so that only views depending on it are redone; for
     * example a changed content sets 16384 (bit 14), which only the content mask 0x804302 reads.
     * References to child objects reuse the child's own bit: voteIdInfo uses 1, userIdInfo uses 64
     * and clubIdInfo uses 4. That way swapping the child both re-registers it and refreshes its
     * views.
     */
    private boolean onChangePost(Post Post, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == BR.userIdInfo) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == BR.isTop) {
            synchronized (this) {
                this.mDirtyFlags |= 4096;
            }
            return true;
        } else if (fieldId == BR.voteIdInfo) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == BR.title) {
            synchronized (this) {
                this.mDirtyFlags |= 8192;
            }
            return true;
        } else if (fieldId == BR.content) {
            synchronized (this) {
                this.mDirtyFlags |= 16384;
            }
            return true;
        } else if (fieldId == BR.showTime) {
            synchronized (this) {
                this.mDirtyFlags |= 32768;
            }
            return true;
        } else if (fieldId == BR.postTime) {
            synchronized (this) {
                this.mDirtyFlags |= 65536;
            }
            return true;
        } else if (fieldId == BR.clubIdInfo) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId != 184) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 131072;
            }
            return true;
        }
    }

    /**
     * A whole-object change sets 4, the club bit; field id 223 sets 262144 (bit 18), read only by
     * the club name mask 0x840306.
     */
    private boolean onChangeGroup(Group Group, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId != 223) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 262144;
            }
            return true;
        }
    }

    /**
     * Any list change sets bit 3 (value 8), which refreshes only the RecyclerView items through
     * the mask 0x800108.
     */
    private boolean onChangeElements(ObservableList<ImageItemViewModel> ObservableList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    /**
     * Tracks viewModel.isMine. Its bit value 16 is in the follow visibility mask 0x800110 and the
     * time mask 0x818312, so it changes both whether the follow button shows and which timestamp
     * is displayed.
     */
    private boolean onChangeShowFlag(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    /**
     * Tracks viewModel.praiseText; value 32 (bit 5) refreshes only the praise count text.
     */
    private boolean onChangeCount(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    /**
     * Splits user info changes across four bits so each user view is redone alone: avatar 524288
     * for the avatar image, userType 1048576 for the badge, nickname 2097152 for the name, and
     * field id 86 4194304 for the follow button style in mask 0xc00342. A whole-object change sets
     * 64, which is in all of these masks.
     */
    private boolean onChangeUserIdInfo(PostUserIdInfo PostUserIdInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == BR.avatar) {
            synchronized (this) {
                this.mDirtyFlags |= 524288;
            }
            return true;
        } else if (fieldId == BR.userType) {
            synchronized (this) {
                this.mDirtyFlags |= 1048576;
            }
            return true;
        } else if (fieldId == BR.nickname) {
            synchronized (this) {
                this.mDirtyFlags |= 2097152;
            }
            return true;
        } else if (fieldId != 86) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 4194304;
            }
            return true;
        }
    }

    /**
     * Tracks viewModel.expanded; value 128 is in the divider mask 0x800980, the only place
     * expanded is read.
     */
    private boolean onChangeExpandFlag(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        }
        return false;
    }

    /**
     * Properties of the model are observed through their own slots, so a whole-model notification
     * sets the same bit 256 that setViewModel sets.
     */
    private boolean onChangeViewModel(PostViewModel PostViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        }
        return false;
    }

    /**
     * Tracks the ObservableField holding the Post. Its own value sets 512, which is part of every
     * post-derived mask. Field ids for userIdInfo and content reuse the Post handler's bits, and
     * field id 61 sets 4, the club bit.
     */
    private boolean onChangePostField(ObservableField<Post> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
            return true;
        } else if (fieldId == BR.userIdInfo) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == BR.content) {
            synchronized (this) {
                this.mDirtyFlags |= 16384;
            }
            return true;
        } else if (fieldId != 61) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
    }

    /**
     * Registered in slot 10 against viewModel.commentText, not the post title; value 1024
     * refreshes only tvItemTitle's text.
     */
    private boolean onChangeTitle(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1024;
            }
            return true;
        }
        return false;
    }

    /**
     * Tracks viewModel.loading; value 2048 is in both the card spacing mask 0x800900 and the
     * divider mask 0x800980.
     */
    private boolean onChangeLoadingFlag(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2048;
            }
            return true;
        }
        return false;
    }

    /**
     * Computes every bound value from the dirty bits and then applies it. Bits 0 to 23 come from
     * mDirtyFlags. Higher bits are set only in the local copy, to record which side of a condition
     * was taken; later steps test them, so a value is fetched only when the chosen branch needs
     * it.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and clearing under the same lock the change handlers use means a change arriving
        // during this pass sets a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        int userType = 0;
        boolean showFlag = false;
        ObservableList<ImageItemViewModel> imageItems = null;
        int followColor = 0;
        String praiseCount = null;
        int followVisibility = 0;
        int topVisibility = 0;
        String clubName = null;
        PostViewModel viewModel = this.viewModel;
        Drawable followBackground = null;
        int voteVisibility = 0;
        SpannableStringBuilder title = null;
        Drawable praiseDrawable = null;
        int contentVisibility = 0;
        int clubVisibility;
        float cardSpacing;
        String commentText;
        int titleVisibility;
        boolean loading;
        String avatarUrl;
        LayoutManagers.LayoutManagerFactory layoutManagerFactory;
        String content;
        float cardElevation;
        boolean isWriter;
        String followText;
        String nickname;
        ObservableField<Post> postField;
        Post post;
        // 0xffffff covers all 24 stored bits. When none are set, the else branch at the end resets
        // every computed value to its default.
        if ((0xffffffL & dirtyFlags) != 0L) {
            // title is read only when the model is non-null, so a null model leaves tvSummary's
            // text null.
            if ((0x800100L & dirtyFlags) != 0L && viewModel != null) {
                layoutManagerFactory = viewModel.createLayoutManager();
                title = viewModel.title;
            } else {
                layoutManagerFactory = null;
            }
            if ((0x800108L & dirtyFlags) != 0L) {
                if (viewModel != null) {
                    imageItems = viewModel.imageItems;
                }
                // Registering even a null list drops observation of the previous model's list, so
                // a stale list cannot mark this binding dirty.
                updateRegistration(3, imageItems);
            } else {
                imageItems = null;
            }
            // Reads viewModel.isMine, which drives the timestamp choice and follow visibility.
            // Bits 0x20000000 and 0x10000000 record whether it was true or false, so the step at
            // 856 fetches only the matching time.
            if ((0x818312L & dirtyFlags) != 0L) {
                ObservableBoolean showFlagField;
                if (viewModel != null) {
                    showFlagField = viewModel.isMine;
                } else {
                    showFlagField = null;
                }
                updateRegistration(4, showFlagField);
                if (showFlagField != null) {
                    showFlag = showFlagField.get();
                }
                if ((0x818312L & dirtyFlags) != 0L) {
                    if (showFlag) {
                        dirtyFlags |= 0x20000000L;
                    } else {
                        dirtyFlags |= 0x10000000L;
                    }
                }
                if ((0x800110L & dirtyFlags) != 0L) {
                    if (showFlag) {
                        dirtyFlags |= 0x200000000000L;
                    } else {
                        dirtyFlags |= 0x100000000000L;
                    }
                }
                if ((0x800110L & dirtyFlags) != 0L) {
                    // Visibility 8 is View.GONE and 0 is View.VISIBLE: on the user's own post the
                    // follow button is hidden.
                    followVisibility = showFlag ? 8 : 0;
                }
            }
            if ((0x800120L & dirtyFlags) != 0L) {
                ObservableField<String> praiseCountField;
                if (viewModel != null) {
                    praiseCountField = viewModel.praiseText;
                } else {
                    praiseCountField = null;
                }
                updateRegistration(5, praiseCountField);
                if (praiseCountField != null) {
                    praiseCount = praiseCountField.get();
                }
            }
            // Covers every bit that depends on the Post except isMine, showTime and postTime. When
            // only those changed, postField and post stay null here and are fetched again at 856.
            if ((0xfe7347L & dirtyFlags) != 0L) {
                if (viewModel != null) {
                    postField = viewModel.post;
                } else {
                    postField = null;
                }
                // Registering the field in slot 9 and the Post itself in slot 1 means both
                // replacing the Post and changing one of its properties reach a dirty bit.
                updateRegistration(9, postField);
                if (postField != null) {
                    post = postField.get();
                } else {
                    post = null;
                }
                updateRegistration(1, post);
                if ((0x800303L & dirtyFlags) != 0L) {
                    Vote voteIdInfo;
                    if (post != null) {
                        voteIdInfo = post.getVoteIdInfo();
                    } else {
                        voteIdInfo = null;
                    }
                    // Registers the vote in slot 0, or clears the slot when the post has no vote.
                    updateRegistration(0, voteIdInfo);
                    boolean noVote = voteIdInfo == null;
                    if ((0x800303L & dirtyFlags) != 0L) {
                        if (noVote) {
                            dirtyFlags |= 0x20000000000000L;
                        } else {
                            dirtyFlags |= 0x10000000000000L;
                        }
                    }
                    // Example: a post whose getVoteIdInfo() returns null gives noVote true and so
                    // visibility 8, hiding the vote tag; any non-null vote shows it.
                    voteVisibility = noVote ? 8 : 0;
                }
                if ((0x804302L & dirtyFlags) != 0L) {
                    if (post != null) {
                        content = post.getContent();
                    } else {
                        content = null;
                    }
                    // Null and empty content are treated the same: both hide tvContent.
                    boolean isEmpty = TextUtils.isEmpty(content);
                    if ((0x804302L & dirtyFlags) != 0L) {
                        if (isEmpty) {
                            dirtyFlags |= 0x2000000000000000L;
                        } else {
                            dirtyFlags |= 0x1000000000000000L;
                        }
                    }
                    contentVisibility = isEmpty ? 8 : 0;
                } else {
                    content = null;
                }
                if ((0x820302L & dirtyFlags) != 0L) {
                    // A null post counts as an isPraise of 0. A value of 0 selects the plain
                    // praise icon; any other value, for example 1, selects the red one.
                    boolean notPraised = (post != null ? post.getIsPraise() : 0) == 0;
                    if ((0x820302L & dirtyFlags) != 0L) {
                        if (notPraised) {
                            dirtyFlags |= 0x800000000000000L;
                        } else {
                            dirtyFlags |= 0x400000000000000L;
                        }
                    }
                    praiseDrawable = notPraised ? getDrawableFromResource(this.tvPraise, R.drawable.btn_praise)
                            : getDrawableFromResource(this.tvPraise, R.drawable.btn_praise_red);
                }
                // Example: a post without a club gives a null group, then a null clubName, so
                // isEmpty2 is true and both the club divider and the club name get visibility 8.
                if ((0x840306L & dirtyFlags) != 0L) {
                    Group group;
                    if (post != null) {
                        group = post.getClubIdInfo();
                    } else {
                        group = null;
                    }
                    updateRegistration(2, group);
                    if (group != null) {
                        clubName = group.getName();
                    } else {
                        clubName = null;
                    }
                    boolean isEmpty2 = TextUtils.isEmpty(clubName);
                    if ((0x840306L & dirtyFlags) != 0L) {
                        if (isEmpty2) {
                            dirtyFlags |= 0x80000000000000L;
                        } else {
                            dirtyFlags |= 0x40000000000000L;
                        }
                    }
                    clubVisibility = isEmpty2 ? 8 : 0;
                } else {
                    clubVisibility = 0;
                }
                // Covers every user info bit. Each nested mask below narrows it to one view, so,
                // for example, an avatar-only change refetches the avatar but not the follow
                // style.
                if ((0xf80342L & dirtyFlags) != 0L) {
                    PostUserIdInfo userIdInfo;
                    if (post != null) {
                        userIdInfo = post.getUserIdInfo();
                    } else {
                        userIdInfo = null;
                    }
                    updateRegistration(6, userIdInfo);
                    if ((0x900342L & dirtyFlags) != 0L) {
                        if (userIdInfo != null) {
                            userType = userIdInfo.getUserType();
                        }
                        // Only userType 1 counts as a writer. Other types are handled after this
                        // block, where type 2 selects the official icon.
                        isWriter = userType == 1;
                        if ((0x900342L & dirtyFlags) != 0L) {
                            if (isWriter) {
                                dirtyFlags = dirtyFlags | 0x80000000L | 0x8000000000000L;
                            } else {
                                dirtyFlags = dirtyFlags | 0x40000000L | 0x4000000000000L;
                            }
                        }
                    } else {
                        isWriter = false;
                    }
                    if ((0xa00342L & dirtyFlags) != 0L && userIdInfo != null) {
                        nickname = userIdInfo.getNickname();
                    } else {
                        nickname = null;
                    }
                    // Followed state selects a light text color, the followed background and the
                    // unfollow string. Not followed selects red text, the unfollow background and
                    // the follow string, so the button label names the action a click will take.
                    if ((0xc00342L & dirtyFlags) != 0L) {
                        boolean isConcern;
                        if (userIdInfo != null) {
                            isConcern = userIdInfo.isConcern();
                        } else {
                            isConcern = false;
                        }
                        if ((0xc00342L & dirtyFlags) != 0L) {
                            if (isConcern) {
                                dirtyFlags = dirtyFlags | 0x20000000000L | 0x2000000000000L | 0x200000000000000L;
                            } else {
                                dirtyFlags = dirtyFlags | 0x10000000000L | 0x1000000000000L | 0x100000000000000L;
                            }
                        }
                        if (isConcern) {
                            followColor = getColorFromResource(this.tvFollow, R.color.color_text_light_cc);
                        } else {
                            followColor = getColorFromResource(this.tvFollow, R.color.colorRed);
                        }
                        if (isConcern) {
                            followBackground = getDrawableFromResource(this.tvFollow, R.drawable.group_list_followed);
                        } else {
                            followBackground = getDrawableFromResource(this.tvFollow, R.drawable.group_list_unfollow);
                        }
                        followText = isConcern ? this.tvFollow.getResources().getString(R.string.group_list_unfollow)
                                : this.tvFollow.getResources().getString(R.string.group_list_follow);
                    } else {
                        followText = null;
                    }
                    if ((0x880342L & dirtyFlags) != 0L && userIdInfo != null) {
                        avatarUrl = userIdInfo.getAvatar();
                    } else {
                        avatarUrl = null;
                    }
                } else {
                    // No user bit is dirty, so every user value falls back to its default; the
                    // matching apply blocks are skipped because they test the same masks.
                    isWriter = false;
                    avatarUrl = null;
                    followText = null;
                    nickname = null;
                    followColor = 0;
                }
                if ((0x801302L & dirtyFlags) != 0L) {
                    // Only getIsTop() equal to 1 shows the top label. A null post is treated as 0,
                    // so it is hidden.
                    boolean isTop = (post != null ? post.getIsTop() : 0) == 1;
                    if ((0x801302L & dirtyFlags) != 0L) {
                        if (isTop) {
                            dirtyFlags |= 0x800000000000L;
                        } else {
                            dirtyFlags |= 0x400000000000L;
                        }
                    }
                    topVisibility = isTop ? 0 : 8;
                }
                if ((0x802302L & dirtyFlags) != 0L) {
                    // tvSummary's visibility follows the post's own title being empty, while its
                    // text comes from viewModel.title at 946.
                    boolean isEmpty3 = TextUtils.isEmpty(post != null ? post.getTitle() : null);
                    if ((0x802302L & dirtyFlags) != 0L) {
                        if (isEmpty3) {
                            dirtyFlags |= 0x800000000L;
                        } else {
                            dirtyFlags |= 0x400000000L;
                        }
                    }
                    titleVisibility = isEmpty3 ? 8 : 0;
                } else {
                    titleVisibility = 0;
                }
            } else {
                contentVisibility = 0;
                praiseDrawable = null;
                avatarUrl = null;
                clubVisibility = 0;
                postField = null;
                followBackground = null;
                clubName = null;
                topVisibility = 0;
                followColor = 0;
                titleVisibility = 0;
                userType = 0;
                voteVisibility = 0;
                content = null;
                followText = null;
                post = null;
                isWriter = false;
                nickname = null;
            }
            // commentText is read only when bit 10 or the model bit is dirty. Otherwise it is null
            // and tvItemTitle is left unchanged, because its apply block uses the same mask.
            if ((0x800500L & dirtyFlags) != 0L) {
                ObservableField<String> commentTextField;
                if (viewModel != null) {
                    commentTextField = viewModel.commentText;
                } else {
                    commentTextField = null;
                }
                updateRegistration(10, commentTextField);
                if (commentTextField != null) {
                    commentText = commentTextField.get();
                } else {
                    commentText = null;
                }
            } else {
                commentText = null;
            }
            if ((0x800980L & dirtyFlags) != 0L) {
                ObservableBoolean loadingField;
                if (viewModel != null) {
                    loadingField = viewModel.loading;
                } else {
                    loadingField = null;
                }
                updateRegistration(11, loadingField);
                if (loadingField != null) {
                    loading = loadingField.get();
                } else {
                    loading = false;
                }
                // Bit 0x1000000 marks that loading was false. Only then is viewModel.expanded
                // looked up at 829, since while loading the divider is hidden regardless.
                if ((0x800980L & dirtyFlags) != 0L) {
                    if (loading) {
                        dirtyFlags = 0x2000000L | dirtyFlags;
                    } else {
                        dirtyFlags = 0x1000000L | dirtyFlags;
                    }
                }
                if ((0x800900L & dirtyFlags) != 0L) {
                    if (loading) {
                        dirtyFlags = dirtyFlags | 0x8000000L | 0x80000000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x4000000L | 0x40000000000L;
                    }
                }
                // Loading selects the raised elevation and the larger spacing. Example: loading
                // true gives elevation_1 and divider_8, and false gives elevation_0 and divider_0.
                if ((0x800900L & dirtyFlags) != 0L) {
                    cardElevation = loading ? this.cardView.getResources().getDimension(R.dimen.elevation_1)
                            : this.cardView.getResources().getDimension(R.dimen.elevation_0);
                    cardSpacing = loading ? this.cardView.getResources().getDimension(R.dimen.divider_8)
                            : this.cardView.getResources().getDimension(R.dimen.divider_0);
                } else {
                    cardSpacing = 0.0f;
                    cardElevation = 0.0f;
                }
            } else {
                cardSpacing = 0.0f;
                cardElevation = 0.0f;
                loading = false;
            }
        } else {
            // Nothing stored was dirty, so every value takes its default; the apply blocks below
            // then all test false and no view is touched.
            contentVisibility = 0;
            praiseDrawable = null;
            isWriter = false;
            postField = null;
            post = null;
            content = null;
            title = null;
            avatarUrl = null;
            followText = null;
            userType = 0;
            topVisibility = 0;
            voteVisibility = 0;
            followBackground = null;
            nickname = null;
            cardSpacing = 0.0f;
            followVisibility = 0;
            followColor = 0;
            imageItems = null;
            praiseCount = null;
            commentText = null;
            layoutManagerFactory = null;
            titleVisibility = 0;
            showFlag = false;
            cardElevation = 0.0f;
            clubVisibility = 0;
            clubName = null;
            loading = false;
        }
        int expandedVisibility;
        // Runs only when loading was seen false in this pass; expanded true gives 8, hiding the
        // divider.
        if ((0x1000000L & dirtyFlags) != 0L) {
            ObservableBoolean expandedField;
            if (viewModel != null) {
                expandedField = viewModel.expanded;
            } else {
                expandedField = null;
            }
            updateRegistration(7, expandedField);
            boolean expanded;
            if (expandedField != null) {
                expanded = expandedField.get();
            } else {
                expanded = false;
            }
            if ((0x1000000L & dirtyFlags) != 0L) {
                if (expanded) {
                    dirtyFlags |= 0x2000000000L;
                } else {
                    dirtyFlags |= 0x1000000000L;
                }
            }
            expandedVisibility = expanded ? 8 : 0;
        } else {
            expandedVisibility = 0;
        }
        String postTime;
        String showTime;
        // Bits 0x30000000 exist only if the isMine branch ran, so the post is read again here.
        // Without that, the time would be formatted from null whenever only showTime, postTime or
        // isMine changed.
        if ((0x30000000L & dirtyFlags) != 0L) {
            if (viewModel != null) {
                postField = viewModel.post;
            }
            updateRegistration(9, postField);
            if (postField != null) {
                post = postField.get();
            }
            updateRegistration(1, post);
            // Exactly one of the two times is fetched: postTime when isMine is false, showTime
            // when it is true.
            postTime = (0x10000000L & dirtyFlags) != 0L && post != null ? post.getPostTime() : null;
            showTime = (0x20000000L & dirtyFlags) != 0L && post != null ? post.getShowTime() : null;
        } else {
            showTime = null;
            postTime = null;
        }
        Drawable officialDrawable;
        boolean showBadge;
        // Both bits are set only when the user is not a writer, so this step runs only in that
        // case. A writer never needs the official icon.
        if ((0x4000040000000L & dirtyFlags) != 0L) {
            showBadge = userType == 2;
            if ((0x40000000L & dirtyFlags) != 0L) {
                if (showBadge) {
                    dirtyFlags |= 0x8000000000L;
                } else {
                    dirtyFlags |= 0x4000000000L;
                }
            }
            officialDrawable = (0x40000000L & dirtyFlags) != 0L
                    ? showBadge ? getDrawableFromResource(this.ivBadge, R.drawable.icon_official)
                            : getDrawableFromResource(this.ivBadge, R.drawable.icon_official)
                    : null;
        } else {
            showBadge = false;
            officialDrawable = null;
        }
        // Example: loading true gives 8. Loading false with expanded true gives 8, and with
        // expanded false gives 0, so the divider shows only when neither flag is set.
        int dividerVisibility = (0x800980L & dirtyFlags) != 0L ? loading ? 8 : expandedVisibility : 0;
        // Formats whichever time the isMine flag selected; the formatting itself is left to
        // DateUtils.formatFriendlyTime.
        String timeText = (0x818312L & dirtyFlags) != 0L ? DateUtils.formatFriendlyTime(showFlag ? showTime : postTime) : null;
        Drawable badgeDrawable;
        int badgeVisibility;
        // Example: userType 1 shows the writer icon, userType 2 shows the official icon, and any
        // other type such as 0 leaves showBadge false and gives visibility 8.
        if ((0x900342L & dirtyFlags) != 0L) {
            badgeDrawable = isWriter ? getDrawableFromResource(this.ivBadge, R.drawable.icon_writer_corn) : officialDrawable;
            if (isWriter) {
                showBadge = true;
            }
            if ((0x900342L & dirtyFlags) != 0L) {
                if (showBadge) {
                    dirtyFlags = 0x200000000L | dirtyFlags;
                } else {
                    dirtyFlags = 0x100000000L | dirtyFlags;
                }
            }
            badgeVisibility = showBadge ? 0 : 8;
        } else {
            badgeVisibility = 0;
            badgeDrawable = null;
        }
        // Bit 23 is set only by invalidateAll, so the fixed colors, divider backgrounds and all
        // six click listeners are applied on the first pass and on each full refresh, never on
        // narrower updates.
        if ((0x800000L & dirtyFlags) != 0L) {
            this.tvContent.setTextColor(-6710887);
            ViewBindingAdapter.setBackground(this.viewClubDivider, Converters.convertColorToDrawable(-1644826));
            this.flContainer.setOnClickListener(this.mCallback2);
            this.cardView.setOnClickListener(this.mCallback1);
            this.cardView.setCardBackgroundColor(-1);
            this.tvClubName.setOnClickListener(this.mCallback4);
            this.tvClubName.setTextColor(-174745);
            this.tvItemTitle.setOnClickListener(this.mCallback6);
            this.tvItemTitle.setTextColor(-3355444);
            ViewBindingAdapter.setBackground(this.viewDivider, Converters.convertColorToDrawable(-1644826));
            this.tvVoteTag.setTextColor(-174745);
            this.tvFollow.setOnClickListener(this.mCallback3);
            this.tvNickname.setTextColor(-10066330);
            this.tvPraise.setOnClickListener(this.mCallback5);
            this.tvPraise.setTextColor(-3355444);
            this.tvTime.setTextColor(-3355444);
            this.tvSummary.setTextColor(-13421773);
            this.tvTop.setTextColor(-1);
        }
        // Each apply block tests the same mask that guarded the computation of its values. If the
        // two were changed out of step, a view would receive a default null or 0 instead of a
        // computed value.
        if ((0x804302L & dirtyFlags) != 0L) {
            this.tvContent.setVisibility(contentVisibility);
            BindingAdapters.setContentText(this.tvContent, content);
        }
        if ((0x880342L & dirtyFlags) != 0L) {
            // The two 90 arguments are passed unchanged to ImageBindingAdapters.setAvatarImage.
            ImageBindingAdapters.setAvatarImage(this.ivAvatar, avatarUrl, 90, 90);
        }
        if ((0x840306L & dirtyFlags) != 0L) {
            this.viewClubDivider.setVisibility(clubVisibility);
            TextViewBindingAdapter.setText(this.tvClubName, clubName);
            this.tvClubName.setVisibility(clubVisibility);
        }
        if ((0x800108L & dirtyFlags) != 0L) {
            BindingAdapters.setItems(this.rvImages, imageItems);
        }
        // Runs on any model bit, so replacing the model rebinds the layout manager and the summary
        // text together.
        if ((0x800100L & dirtyFlags) != 0L) {
            BindingAdapters.bindLayoutManager(this.rvImages, layoutManagerFactory);
            BindingAdapters.setContentText(this.tvSummary, title);
        }
        // Spacing and elevation are applied as a pair, both computed from the same loading value.
        if ((0x800900L & dirtyFlags) != 0L) {
            BindingAdapters.setCardSpacing(this.cardView, cardSpacing);
            this.cardView.setCardElevation(cardElevation);
        }
        if ((0x800500L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.tvItemTitle, commentText);
        }
        if ((0x800980L & dirtyFlags) != 0L) {
            this.viewDivider.setVisibility(dividerVisibility);
        }
        if ((0x900342L & dirtyFlags) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.ivBadge, badgeDrawable);
            this.ivBadge.setVisibility(badgeVisibility);
        }
        if ((0x800303L & dirtyFlags) != 0L) {
            this.tvVoteTag.setVisibility(voteVisibility);
        }
        // Style and label are applied under the follow-state mask, while visibility is applied
        // separately at 972 from isMine, so each refreshes without the other.
        if ((0xc00342L & dirtyFlags) != 0L) {
            ViewBindingAdapter.setBackground(this.tvFollow, followBackground);
            TextViewBindingAdapter.setText(this.tvFollow, followText);
            this.tvFollow.setTextColor(followColor);
        }
        if ((0x800110L & dirtyFlags) != 0L) {
            this.tvFollow.setVisibility(followVisibility);
        }
        if ((0xa00342L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.tvNickname, nickname);
        }
        if ((0x820302L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setDrawableLeft(this.tvPraise, praiseDrawable);
        }
        if ((0x800120L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.tvPraise, praiseCount);
        }
        // The mask includes the model, post field, post, isMine and both time bits, so a change to
        // any of them reformats the time.
        if ((0x818312L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.tvTime, timeText);
        }
        if ((0x802302L & dirtyFlags) != 0L) {
            this.tvSummary.setVisibility(titleVisibility);
        }
        if ((0x801302L & dirtyFlags) != 0L) {
            this.tvTop.setVisibility(topVisibility);
        }
    }

    /**
     * Routes a click by the source id given at construction: 1 is the card, opening the post; 2 is
     * the container, opening the user page; 3 is the follow button, toggling follow; 4 is the club
     * name, opening the group; 5 is the praise view, toggling like; 6 is tvItemTitle, opening the
     * post with the keyboard. The model is read at click time, so a click after setViewModel(null)
     * does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        boolean z = true;
        PostViewModel viewModel;
        switch (sourceId) {
            case 1:
                viewModel = this.viewModel;
                if (viewModel == null) {
                    z = false;
                }
                if (z) {
                    viewModel.openPost();
                    return;
                }
                return;
            case 2:
                viewModel = this.viewModel;
                if (viewModel == null) {
                    z = false;
                }
                if (z) {
                    viewModel.openUserPage();
                    return;
                }
                return;
            case 3:
                viewModel = this.viewModel;
                if (viewModel == null) {
                    z = false;
                }
                if (z) {
                    viewModel.toggleFollow();
                    return;
                }
                return;
            case 4:
                viewModel = this.viewModel;
                if (viewModel == null) {
                    z = false;
                }
                if (z) {
                    viewModel.openGroup();
                    return;
                }
                return;
            case 5:
                viewModel = this.viewModel;
                if (viewModel == null) {
                    z = false;
                }
                if (z) {
                    viewModel.toggleLike();
                    return;
                }
                return;
            case 6:
                viewModel = this.viewModel;
                if (viewModel == null) {
                    z = false;
                }
                if (z) {
                    viewModel.openPostWithKeyboard();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Only a view tagged for this layout is accepted; any other tag, including none, raises a
     * RuntimeException that reports the tag found.
     */
    @NonNull
    public static PostItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/post_item_0".equals(view.getTag())) {
            return new PostItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
