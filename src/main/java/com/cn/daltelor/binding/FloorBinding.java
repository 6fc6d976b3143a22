/*
 * Keeps a comment row's views in step with a FloorViewModel and the Comment and User it reaches.
 * Each observed object sits in one of twelve numbered registration slots. When one changes,
 * onFieldChange sets a bit in dirtyFlags and a rebind is requested; executeBindings later takes
 * and clears those bits, reads only the values whose masks they touch and pushes them into the
 * matching views. Clicks on four views come back through _internalCallbackOnClick under a numeric
 * id and go to the current view model, and the constructor marks everything dirty so the first
 * pass also installs listeners, colors and layout managers.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import binding.BindingAdapters;
import binding.LayoutManagers;

import base.BaseViewModel;
import com.cn.daltelor.FloorViewModel;
import com.cn.daltelor.ImageViewModel;
import com.cn.zenvenia.R;
import com.facebook.drawee.view.SimpleDraweeView;

import image2.ImageBindingAdapters;
import model.Comment;
import model.User;

/**
 * Implements the callback listener so the four OnClickListener objects built in the constructor
 * can call back into this binding with their numeric id.
 */
public class FloorBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Only btn_small_more is located by its id; it lands at index 17 of the mapped views and,
     * unlike the other views, has no binding tag to clear.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.btn_small_more, 17);
    }

    // views
    @NonNull
    public final SimpleDraweeView avatarView;
    @NonNull
    public final ImageView btnSmallMore;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final LinearLayout replyContainer;
    @NonNull
    private final LinearLayout actionBar;
    @NonNull
    private final View divider1;
    @NonNull
    private final RecyclerView imageList;
    @NonNull
    private final View divider2;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final View divider3;
    @NonNull
    private final ImageView officialIcon;
    @NonNull
    private final TextView nicknameText;
    @NonNull
    private final TextView dateText;
    @NonNull
    private final TextView contentText;
    @NonNull
    private final RecyclerView replyList;
    @NonNull
    private final TextView moreText;
    @NonNull
    private final TextView actionText;
    @NonNull
    public final LinearLayout footerLayout;
    // variables
    @Nullable
    private FloorViewModel viewModel;
    // listeners
    @Nullable
    private final View.OnClickListener onCommentClick;
    @Nullable
    private final View.OnClickListener onReplyClick;
    @Nullable
    private final View.OnClickListener onFollowClick;
    @Nullable
    private final View.OnClickListener onPraiseClick;

    /**
     * Bits 0x1 to 0x800 follow registration slots 0 to 11 in order, 0x1000 to 0x10000 are single
     * properties of the comment and user, and 0x20000 is a full rebind; higher bits are only ever
     * set on the local copy inside executeBindings. Starting at -1 counts as all dirty until the
     * constructor's invalidateAll replaces it, and every access goes through synchronized(this).
     */
    private long dirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting only 0x20000 is enough: every mask that guards a view update includes this
            // bit, so one bit reruns every step, including the one-time setup.
            dirtyFlags = 131072;
        }
        // The base class runs executeBindings later instead of at once, so further changes made
        // before that pass are handled together.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the initial -1.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public FloorBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve is the number of observable slots, matching the ids 0 to 11 handled by
        // onFieldChange.
        super(bindingComponent, root, 12);
        // mapBindings walks the layout and returns 18 views by index; tagged views take the
        // indexes their tags name, and btn_small_more arrives at 17 through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, includes, sViewsWithIds);
        this.avatarView = (SimpleDraweeView) bindings[2];
        // Clearing the tag removes the marker the layout used to locate this view.
        this.avatarView.setTag(null);
        this.btnSmallMore = (ImageView) bindings[17];
        this.contentFrame = (FrameLayout) bindings[1];
        this.contentFrame.setTag(null);
        this.replyContainer = (LinearLayout) bindings[13];
        this.replyContainer.setTag(null);
        this.actionBar = (LinearLayout) bindings[10];
        this.actionBar.setTag(null);
        this.divider1 = (View) bindings[11];
        this.divider1.setTag(null);
        this.imageList = (RecyclerView) bindings[12];
        this.imageList.setTag(null);
        this.divider2 = (View) bindings[14];
        this.divider2.setTag(null);
        this.titleText = (TextView) bindings[15];
        this.titleText.setTag(null);
        this.divider3 = (View) bindings[16];
        this.divider3.setTag(null);
        this.officialIcon = (ImageView) bindings[3];
        this.officialIcon.setTag(null);
        this.nicknameText = (TextView) bindings[4];
        this.nicknameText.setTag(null);
        this.dateText = (TextView) bindings[5];
        this.dateText.setTag(null);
        this.contentText = (TextView) bindings[6];
        this.contentText.setTag(null);
        this.replyList = (RecyclerView) bindings[7];
        this.replyList.setTag(null);
        this.moreText = (TextView) bindings[8];
        this.moreText.setTag(null);
        this.actionText = (TextView) bindings[9];
        this.actionText.setTag(null);
        this.footerLayout = (LinearLayout) bindings[0];
        this.footerLayout.setTag(null);
        // Links the root view to this binding.
        setRootTag(root);
        // listeners
        onCommentClick = new android.databinding.generated.callback.OnClickListener(this, 2);
        onReplyClick = new android.databinding.generated.callback.OnClickListener(this, 3);
        onFollowClick = new android.databinding.generated.callback.OnClickListener(this, 1);
        onPraiseClick = new android.databinding.generated.callback.OnClickListener(this, 4);
        // Schedules the first full pass, which applies the fixed styling and listeners even before
        // any view model is set.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.viewModel is the only variable id this layout accepts. Any other id leaves state unchanged and
        // returns false.
        if (BR.viewModel == variableId) {
            setViewModel((FloorViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Moves observation from the old view model to the new one in slot 1, so its changes arrive as
     * onFieldChange id 1. Bit 0x2 lies in every mask that reads from the view model, so a new
     * instance re-reads all of its fields but does not rerun the one-time setup. A null view model
     * clears the texts, hides the action bar, reply container and badge, and leaves the plain
     * btn_praise icon.
     */
    public void setViewModel(@Nullable com.cn.daltelor.FloorViewModel viewModel) {
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // As registered in executeBindings, slot 2 holds praiseCountText, 4 moreRepliesText, 5
        // replyCountText, 6 floorTitle, 8 hasReplies, 10 hasMoreReplies and 11 replies.
        switch (localFieldId) {
            case 0 :
                return onChangeItems((ObservableList<com.cn.daltelor.ImageViewModel>) object, fieldId);
            case 1 :
                return onChangeViewModel((com.cn.daltelor.FloorViewModel) object, fieldId);
            case 2 :
                return onChangeTitle((ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeComment((ObservableField<model.Comment>) object, fieldId);
            case 4 :
                return onChangeNickname((ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeDate((ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeContent((ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeCommentData((model.Comment) object, fieldId);
            case 8 :
                return onChangePraised((ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeUser((model.User) object, fieldId);
            case 10 :
                return onChangeReplyVisible((ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeReplies((ObservableList<BaseViewModel>) object, fieldId);
        }
        return false;
    }
    /**
     * Like the other single-bit handlers, reacts only to fieldId 0, the id an ObservableField,
     * ObservableBoolean or ObservableList reports for any change, and sets the bit of its slot;
     * any other id returns false and causes no rebind.
     */
    private boolean onChangeItems(ObservableList<com.cn.daltelor.ImageViewModel> itemsMine, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    /**
     * Only a whole-object notification counts here; it sets 0x2 and so re-reads every field of the
     * view model, while specific property ids are ignored.
     */
    private boolean onChangeViewModel(com.cn.daltelor.FloorViewModel viewModelMine, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTitle(ObservableField<java.lang.String> titleMine, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    /**
     * A new Comment (id 0) sets 0x8, which lies in every comment-derived mask; id BR.userIdInfo
     * sets 0x200 so that only the user-derived views are re-read.
     */
    private boolean onChangeComment(ObservableField<model.Comment> commentMine, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
                return true;
            }
        }
        else if (fieldId == BR.userIdInfo) {
            synchronized(this) {
                dirtyFlags |= 0x200L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeNickname(ObservableField<java.lang.String> nicknameMine, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeDate(ObservableField<java.lang.String> dateMine, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeContent(ObservableField<java.lang.String> contentMine, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }
    /**
     * Each property id maps to its own bit, so only the views that read it are updated: BR.content updates
     * the content and BR.isPraise the praise icon. Id BR.userIdInfo shares bit 0x200 with a whole-user change.
     */
    private boolean onChangeCommentData(model.Comment sCommentData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
                return true;
            }
        }
        else if (fieldId == BR.userIdInfo) {
            synchronized(this) {
                dirtyFlags |= 0x200L;
                return true;
            }
        }
        else if (fieldId == BR.content) {
            synchronized(this) {
                dirtyFlags |= 0x1000L;
                return true;
            }
        }
        else if (fieldId == BR.isPraise) {
            synchronized(this) {
                dirtyFlags |= 0x2000L;
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 8 holds hasReplies, so bit 0x100 drives only the action bar's visibility.
     */
    private boolean onChangePraised(ObservableBoolean praisedMine, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x100L;
                return true;
            }
        }
        return false;
    }
    /**
     * A whole-user change sets 0x200, which lies in every user-related mask. Ids BR.avatar, 423 and BR.nickname
     * each drive only the avatar, the type badge or the nickname respectively.
     */
    private boolean onChangeUser(model.User userIdInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x200L;
                return true;
            }
        }
        else if (fieldId == BR.avatar) {
            synchronized(this) {
                dirtyFlags |= 0x4000L;
                return true;
            }
        }
        else if (fieldId == BR.userType) {
            synchronized(this) {
                dirtyFlags |= 0x8000L;
                return true;
            }
        }
        else if (fieldId == BR.nickname) {
            synchronized(this) {
                dirtyFlags |= 0x10000L;
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 10 holds hasMoreReplies; bit 0x400 is read only for the reply container's visibility.
     */
    private boolean onChangeReplyVisible(ObservableBoolean hasMoreReplies, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x400L;
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x800 re-reads viewModel.replies and re-registers it in slot 11.
     */
    private boolean onChangeReplies(ObservableList<BaseViewModel> replies, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x800L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits and is picked up by the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableList<ImageViewModel> itemsMine = null;
        // Read once, so every step of this pass works from one view model instance.
        com.cn.daltelor.FloorViewModel viewModel = this.viewModel;
        java.lang.String sCommentDataContent = null;
        java.lang.String userAvatar = null;
        int userType = 0;
        boolean isWriter = false;
        Drawable praiseDrawable = null;
        java.lang.String praiseCountText = null;
        ObservableList<BaseViewModel> viewModelReplies = null;
        java.lang.String replyCountText;
        int replyContainerVisibility;
        int actionBarVisibility;
        java.lang.String userNickname;
        java.lang.String floorTitle;
        java.lang.String moreRepliesText;

        // With no low bit set, no value is read, and since every view mask shares bits with
        // 0x3ffff, no view setter below fires either.
        if ((dirtyFlags & 0x3ffffL) != 0) {
            if ((dirtyFlags & 0x20003L) != 0) {
                if (viewModel != null) {
                    // read viewModel.images
                    itemsMine = viewModel.images;
                }
                // Registering in slot 0 sends list changes to onChangeItems; with a null view
                // model, null is registered, which drops the observation of the old list.
                updateRegistration(0, itemsMine);
            }
            if ((dirtyFlags & 0x20006L) != 0) {
                ObservableField<java.lang.String> viewModelPraiseCountText;
                if (viewModel != null) {
                    // read viewModel.praiseCountText
                    viewModelPraiseCountText = viewModel.praiseCountText;
                }
                else {
                    viewModelPraiseCountText = null;
                }
                // Registering before get() keeps the field observed for later changes; a null
                // field leaves the praise count text null.
                updateRegistration(2, viewModelPraiseCountText);
                if (viewModelPraiseCountText != null) {
                    praiseCountText = viewModelPraiseCountText.get();
                }
            }
            if ((dirtyFlags & 0x3f28aL) != 0) {
                ObservableField<model.Comment> viewModelComment;
                if (viewModel != null) {
                    // read viewModel.comment
                    viewModelComment = viewModel.comment;
                }
                else {
                    viewModelComment = null;
                }
                updateRegistration(3, viewModelComment);
                model.Comment viewModelCommentGet;
                if (viewModelComment != null) {
                    viewModelCommentGet = viewModelComment.get();
                }
                else {
                    viewModelCommentGet = null;
                }
                // The Comment itself goes in slot 7, so its content, praise and user changes
                // arrive at onChangeCommentData with their own ids.
                updateRegistration(7, viewModelCommentGet);

                if ((dirtyFlags & 0x2208aL) != 0) {
                    // A missing comment counts as not praised: with a null comment the value 0 is
                    // compared with 1, so btn_praise is chosen, and only an isPraise of exactly 1
                    // picks btn_praise_red.
                    boolean isPraised = (viewModelCommentGet != null ? viewModelCommentGet.getIsPraise() : 0) == 1;
                    if ((dirtyFlags & 0x2208aL) != 0) {
                        if (isPraised) {
                            dirtyFlags |= 0x80000000L;
                        }
                        else {
                            dirtyFlags |= 0x40000000L;
                        }
                    }
                    praiseDrawable = isPraised ? getDrawableFromResource(actionText, R.drawable.btn_praise_red) : getDrawableFromResource(actionText, R.drawable.btn_praise);
                }
                if ((dirtyFlags & 0x2108aL) != 0 && viewModelCommentGet != null) {
                    sCommentDataContent = viewModelCommentGet.getContent();
                }
                // The user is re-read whenever anything user-related, or the comment holding it,
                // changed; registering it in slot 9 sends avatar, type and nickname changes to
                // onChangeUser.
                if ((dirtyFlags & 0x3c28aL) != 0) {
                    model.User sCommentDataUserIdInfo;
                    if (viewModelCommentGet != null) {
                        sCommentDataUserIdInfo = viewModelCommentGet.getUserIdInfo();
                    }
                    else {
                        sCommentDataUserIdInfo = null;
                    }
                    updateRegistration(9, sCommentDataUserIdInfo);

                    if ((dirtyFlags & 0x2828aL) != 0) {
                        // safeUnbox turns a missing user or type into 0. Type 1 marks a writer;
                        // for any other type, bits 0x100000 and 0x400000 are set, and the badge
                        // step below tests them before checking for type 2.
                        userType = android.databinding.DynamicUtil.safeUnbox(sCommentDataUserIdInfo != null ? sCommentDataUserIdInfo.getUserType() : null);
                        isWriter = userType == 1;
                        if ((dirtyFlags & 0x2828aL) != 0) {
                            if (isWriter) {
                                dirtyFlags |= 0x200000L;
                                dirtyFlags |= 0x800000L;
                            }
                            else {
                                dirtyFlags |= 0x100000L;
                                dirtyFlags |= 0x400000L;
                            }
                        }
                    }
                    if ((dirtyFlags & 0x2428aL) != 0 && sCommentDataUserIdInfo != null) {
                        userAvatar = sCommentDataUserIdInfo.getAvatar();
                    }
                    // The nickname is read only for a nickname, user or comment change; otherwise
                    // it stays null and the nickname setter does not run.
                    if ((dirtyFlags & 0x3028aL) != 0 && sCommentDataUserIdInfo != null) {
                        userNickname = sCommentDataUserIdInfo.getNickname();
                    }
                    else {
                        userNickname = null;
                    }
                }
                else {
                    isWriter = false;
                    userType = 0;
                    userNickname = null;
                    userAvatar = null;
                }
            }
            else {
                praiseDrawable = null;
                isWriter = false;
                userType = 0;
                userNickname = null;
                userAvatar = null;
                sCommentDataContent = null;
            }
            if ((dirtyFlags & 0x20012L) != 0) {
                ObservableField<java.lang.String> viewModelMoreRepliesText;
                if (viewModel != null) {
                    // read viewModel.moreRepliesText
                    viewModelMoreRepliesText = viewModel.moreRepliesText;
                }
                else {
                    viewModelMoreRepliesText = null;
                }
                updateRegistration(4, viewModelMoreRepliesText);
                if (viewModelMoreRepliesText != null) {
                    moreRepliesText = viewModelMoreRepliesText.get();
                }
                else {
                    moreRepliesText = null;
                }
            }
            else {
                moreRepliesText = null;
            }
            if ((dirtyFlags & 0x20022L) != 0) {
                ObservableField<java.lang.String> viewModelReplyCountText;
                if (viewModel != null) {
                    // read viewModel.replyCountText
                    viewModelReplyCountText = viewModel.replyCountText;
                }
                else {
                    viewModelReplyCountText = null;
                }
                updateRegistration(5, viewModelReplyCountText);
                if (viewModelReplyCountText != null) {
                    replyCountText = viewModelReplyCountText.get();
                }
                else {
                    replyCountText = null;
                }
            }
            else {
                replyCountText = null;
            }
            if ((dirtyFlags & 0x20042L) != 0) {
                ObservableField<java.lang.String> viewModelFloorTitle;
                if (viewModel != null) {
                    // read viewModel.floorTitle
                    viewModelFloorTitle = viewModel.floorTitle;
                }
                else {
                    viewModelFloorTitle = null;
                }
                updateRegistration(6, viewModelFloorTitle);
                if (viewModelFloorTitle != null) {
                    floorTitle = viewModelFloorTitle.get();
                }
                else {
                    floorTitle = null;
                }
            }
            else {
                floorTitle = null;
            }
            // A null view model or null field counts as false, so the action bar gets GONE.
            if ((dirtyFlags & 0x20102L) != 0) {
                ObservableBoolean viewModelHasReplies;
                if (viewModel != null) {
                    // read viewModel.hasReplies
                    viewModelHasReplies = viewModel.hasReplies;
                }
                else {
                    viewModelHasReplies = null;
                }
                updateRegistration(8, viewModelHasReplies);
                boolean hasReplies;
                if (viewModelHasReplies != null) {
                    hasReplies = viewModelHasReplies.get();
                }
                else {
                    hasReplies = false;
                }
                if ((dirtyFlags & 0x20102L) != 0) {
                    if (hasReplies) {
                        dirtyFlags |= 0x20000000L;
                    }
                    else {
                        dirtyFlags |= 0x10000000L;
                    }
                }
                actionBarVisibility = hasReplies ? View.VISIBLE : View.GONE;
            }
            else {
                // 0 equals View.VISIBLE, but it is never applied, because the action bar's
                // setVisibility runs only under the same mask, 0x20102.
                actionBarVisibility = 0;
            }
            // The same rule applies to hasMoreReplies: absent means false, and the reply container
            // gets GONE.
            if ((dirtyFlags & 0x20402L) != 0) {
                ObservableBoolean viewModelHasMoreReplies;
                if (viewModel != null) {
                    // read viewModel.hasMoreReplies
                    viewModelHasMoreReplies = viewModel.hasMoreReplies;
                }
                else {
                    viewModelHasMoreReplies = null;
                }
                updateRegistration(10, viewModelHasMoreReplies);
                boolean hasMoreReplies;
                if (viewModelHasMoreReplies != null) {
                    hasMoreReplies = viewModelHasMoreReplies.get();
                }
                else {
                    hasMoreReplies = false;
                }
                if ((dirtyFlags & 0x20402L) != 0) {
                    if (hasMoreReplies) {
                        dirtyFlags |= 0x80000L;
                    }
                    else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                replyContainerVisibility = hasMoreReplies ? View.VISIBLE : View.GONE;
            }
            else {
                replyContainerVisibility = 0;
            }
            if ((dirtyFlags & 0x20802L) != 0) {
                if (viewModel != null) {
                    // read viewModel.replies
                    viewModelReplies = viewModel.replies;
                }
                else {
                    viewModelReplies = null;
                }
                updateRegistration(11, viewModelReplies);
            }
        }
        else {
            praiseCountText = null;
            praiseDrawable = null;
            isWriter = false;
            actionBarVisibility = 0;
            floorTitle = null;
            userNickname = null;
            replyCountText = null;
            moreRepliesText = null;
            replyContainerVisibility = 0;
            userAvatar = null;
            sCommentDataContent = null;
            itemsMine = null;
            userType = 0;
        }

        // user type 2 shows the official badge, user type 1 the writer badge
        boolean hasBadge;
        Drawable badgeDrawable;
        // Only non-writers reach this check, through the bits set above, and among them only type
        // 2 gets hasBadge set to true.
        if ((dirtyFlags & 0x500000L) != 0) {
            hasBadge = userType == 2;
            if ((dirtyFlags & 0x400000L) != 0) {
                if (hasBadge) {
                    dirtyFlags |= 0x8000000L;
                }
                else {
                    dirtyFlags |= 0x4000000L;
                }
            }
            if ((dirtyFlags & 0x400000L) != 0) {
                badgeDrawable = hasBadge ? getDrawableFromResource(officialIcon, R.drawable.icon_official) : getDrawableFromResource(officialIcon, R.drawable.icon_official);
            }
            else {
                badgeDrawable = null;
            }
        }
        else {
            badgeDrawable = null;
            hasBadge = false;
        }
        int badgeVisibility;
        // Writers skipped the type-2 check, so here they are forced visible with the writer icon.
        // Worked out: type 2 gives VISIBLE with icon_official, type 1 gives VISIBLE with
        // icon_writer_corn, and type 0 or a missing user gives GONE.
        if ((dirtyFlags & 0x2828aL) != 0) {
            if (isWriter) {
                hasBadge = true;
            }
            if (isWriter) {
                badgeDrawable = getDrawableFromResource(officialIcon, R.drawable.icon_writer_corn);
            }
            if ((dirtyFlags & 0x2828aL) != 0) {
                if (hasBadge) {
                    dirtyFlags |= 0x2000000L;
                }
                else {
                    dirtyFlags |= 0x1000000L;
                }
            }
            badgeVisibility = hasBadge ? View.VISIBLE : View.GONE;
        }
        else {
            // Without a user or comment change these values never reach officialIcon, since its
            // setters use the same mask.
            badgeVisibility = 0;
            badgeDrawable = null;
        }

        if ((dirtyFlags & 0x2428aL) != 0) {
            // Runs on an avatar, user or comment change; with no user, null is passed as the URI.
            ImageBindingAdapters.setAvatarImageUri(this.avatarView, userAvatar);
        }
        // Fixed styling and click listeners are guarded by the full-rebind bit alone, so they run
        // after construction or invalidateAll but not on a view model or field change.
        if ((dirtyFlags & 0x20000L) != 0) {
            this.contentFrame.setOnClickListener(onCommentClick);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.divider1, android.databinding.adapters.Converters.convertColorToDrawable(0xffe6e6e6));
            BindingAdapters.bindLayoutManager(this.imageList, LayoutManagers.linearVertical());
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.divider2, android.databinding.adapters.Converters.convertColorToDrawable(0xffe6e6e6));
            this.titleText.setTextColor(0xff75b8ff);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.divider3, android.databinding.adapters.Converters.convertColorToDrawable(0xffe6e6e6));
            this.nicknameText.setTextColor(0xff666666);
            this.dateText.setTextColor(0xffcccccc);
            this.contentText.setTextColor(0xff666666);
            BindingAdapters.bindLayoutManager(this.replyList, LayoutManagers.linearVertical());
            this.moreText.setOnClickListener(onReplyClick);
            this.moreText.setTextColor(0xffcccccc);
            this.actionText.setOnClickListener(onPraiseClick);
            this.actionText.setTextColor(0xffcccccc);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.footerLayout, android.databinding.adapters.Converters.convertColorToDrawable(0xffffffff));
            this.footerLayout.setOnClickListener(onFollowClick);
        }
        // Each view setter uses the mask that produced its value, so defaults from skipped
        // branches are never written to a view.
        if ((dirtyFlags & 0x20402L) != 0) {
            this.replyContainer.setVisibility(replyContainerVisibility);
        }
        if ((dirtyFlags & 0x20102L) != 0) {
            this.actionBar.setVisibility(actionBarVisibility);
        }
        if ((dirtyFlags & 0x20802L) != 0) {
            BindingAdapters.setItems(this.imageList, viewModelReplies);
        }
        if ((dirtyFlags & 0x20012L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, moreRepliesText);
        }
        if ((dirtyFlags & 0x2828aL) != 0) {
            // Drawable and visibility are applied under one mask, so a change of user type updates
            // both in the same pass.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.officialIcon, badgeDrawable);
            this.officialIcon.setVisibility(badgeVisibility);
        }
        if ((dirtyFlags & 0x3028aL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nicknameText, userNickname);
        }
        if ((dirtyFlags & 0x20042L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, floorTitle);
        }
        if ((dirtyFlags & 0x2108aL) != 0) {
            // Receives null when there is no comment.
            BindingAdapters.setContent(this.contentText, sCommentDataContent);
        }
        if ((dirtyFlags & 0x20003L) != 0) {
            BindingAdapters.setItems(this.replyList, itemsMine);
        }
        if ((dirtyFlags & 0x20022L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.moreText, replyCountText);
        }
        if ((dirtyFlags & 0x2208aL) != 0) {
            // Only the left drawable is swapped here; the count text is set separately under
            // 0x20006, so a praise toggle alone leaves the count text untouched.
            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.actionText, praiseDrawable);
        }
        if ((dirtyFlags & 0x20006L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.actionText, praiseCountText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        com.cn.daltelor.FloorViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.firePrimaryAction();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.openUserPage();
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.fireSecondaryAction();
                }
                break;
            }
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.like();
                }
                break;
            }
        }
    }
    @NonNull
    public static FloorBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/floor_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FloorBinding(bindingComponent, view);
    }
}
