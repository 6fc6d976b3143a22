/*
 * Renders one reply under a floor as tappable rich text and handles taps on it and its deletion.
 * buildFloorTitle and buildContentText assemble the text with a span builder. They attach
 * user-name spans that open profile pages, and content spans that either open the floor screen or
 * post event 17 with the reply. When the reply may be deleted, they also add a delete span. The
 * owner sets floorId, and optionally postId or imageFloorId, through the setters; the spans and
 * deleteComment read those fields only when tapped. Deletion asks for confirmation in a dialog,
 * calls the repository, and posts event 20 with the reply id on success.
 */
package com.cn.daltelor;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.github.mzule.activityrouter.router.Routers;

import java.util.HashMap;

import model.Comment;
import model.Injection;
import model.Result;

import rx.RxEvent;

import source.CommunitiesRepository;
import source.datasource.DataCallback;

import type.ComicGateType;

import utils.LogHelper;
import utils.SpannableUtils;

public class CommentItem extends BaseViewModel {
    /**
     * Source of every name, id and content shown here. UserNameClickSpan reads it through the
     * enclosing instance, while FloorClickSpan and DeleteClickSpan keep their own reference to the
     * comment they were built with.
     */
    public Comment comment;
    private Long postId;
    private CommunitiesRepository repository;
    /**
     * floorId is the id of the floor comment this reply belongs to; deleteComment needs it and the
     * floor screen receives it. imageFloorId, when set and non-zero, switches the floor screen's
     * logged URL to the image-floor page code.
     */
    private Long floorId, imageFloorId;

    public CommentItem(Context context, Comment comment, int layoutId, int variableId) {
        super(context, layoutId, variableId);
        this.comment = comment;
        repository = Injection.provideCommunitiesRepository();
    }

    /**
     * Builds the full row: the sender first, then optional parts, then the content. Type 1 adds
     * the reply label and the target user's name, and identity 1 adds the floorer label with its
     * tag image. Example: type 0 and identity 0 give the sender, a colored "：", then the content.
     * Content spans built here open the floor screen (openFloor true) instead of posting the
     * reply-target event.
     */
    public SpannableStringBuilder buildFloorTitle() {
        SpannableUtils.SpannableBuilder b = SpannableUtils.newBuilder("")
                .append(comment.getFromUserName())
                .setClickableSpan(new UserNameClickSpan(comment.getFromUserId(), true));
        if (comment.getType() == 1) {
            // The identity 1 branch differs from the other branch only by the floorer label and
            // its tag image.
            if (comment.getIdentity() == 1) {
                b.append(mContext.getString(R.string.floorer))
                        .setImageResource(R.drawable.icon_landlord_tag)
                        .append(mContext.getString(R.string.reply))
                        .append(comment.getToUserName() + "：")
                        .setClickableSpan(new UserNameClickSpan(comment.getToUserId(), false))
                        .append(AppManager.getInstance().getDownloadManager().buildEmoticonSpannable(comment.getContent()))
                        .setClickableSpan(new FloorClickSpan(comment, true));
            } else {
                b.append(mContext.getString(R.string.reply))
                        .append(comment.getToUserName() + "：")
                        .setClickableSpan(new UserNameClickSpan(comment.getToUserId(), false))
                        .append(AppManager.getInstance().getDownloadManager().buildEmoticonSpannable(comment.getContent()))
                        .setClickableSpan(new FloorClickSpan(comment, true));
            }
        } else {
            // Comments that are not type 1 have no target user, so a colored colon takes the place
            // of the reply label and target name.
            if (comment.getIdentity() == 1) {
                b.append(mContext.getString(R.string.floorer))
                        .setImageResource(R.drawable.icon_landlord_tag)
                        .append("：")
                        .setForegroundColor(0xFF75B8FF)
                        .append(AppManager.getInstance().getDownloadManager().buildEmoticonSpannable(comment.getContent()))
                        .setClickableSpan(new FloorClickSpan(comment, true));
            } else {
                b.append("：")
                        .setForegroundColor(0xFF75B8FF)
                        .append(AppManager.getInstance().getDownloadManager().buildEmoticonSpannable(comment.getContent()))
                        .setClickableSpan(new FloorClickSpan(comment, true));
            }

        }
        return b.build();
    }

    /**
     * Same content as the title minus the sender and floorer parts. Content spans here use
     * openFloor false, so a tap posts event 17 instead of opening the floor screen.
     */
    public SpannableStringBuilder buildContentText() {
        SpannableUtils.SpannableBuilder b = SpannableUtils.newBuilder("");
        if (comment.getType() == 1) {
            b.append(mContext.getString(R.string.reply))
                    .append(comment.getToUserName() + "：")
                    .setClickableSpan(new UserNameClickSpan(comment.getToUserId(), false))
                    .append(AppManager.getInstance().getDownloadManager().buildEmoticonSpannable(comment.getContent()))
                    .setClickableSpan(new FloorClickSpan(comment));
        } else {
            b.append(AppManager.getInstance().getDownloadManager().buildEmoticonSpannable(comment.getContent()))
                    .setClickableSpan(new FloorClickSpan(comment));
        }
        // The delete label with its small button image is appended only when getCanDel is exactly
        // 1.
        if (comment.getCanDel() == 1) {
            b.append(mContext.getString(R.string.text_delete))
                    .setImageResource(R.drawable.btn_delete_small)
                    .setClickableSpan(new DeleteClickSpan(comment));
        }
        return b.build();
    }

    /**
     * Author and ZENVENIA accounts open the author account page. Any other or null user type opens
     * the user page.
     */
    public void openUserPage() {
        // getFromUserType is boxed, so the null check must come first; unboxing null for the ==
        // comparison would throw.
        if (comment != null && comment.getFromUserType() != null && (comment.getFromUserType() == ComicGateType.UserType.AUTHOR.getCode() || comment.getFromUserType() == ComicGateType.UserType.ZENVENIA.getCode())) {
            openUrl(PageCode.AUTHOR_ACCOUNT, comment.getFromUserId() + "", "detail");
        } else {
            openUrl(PageCode.USER, comment.getFromUserId() + "", "post");
        }
    }

    /**
     * userId is the profile to open. isFromUser picks whether the sender's or the target's user
     * type decides the page. Example: on a reply to an author, the target span (isFromUser false)
     * checks getToUserType and opens the author account page with the target's id.
     */
    class UserNameClickSpan extends ClickableSpan {
        Long userId;
        boolean isFromUser;

        public UserNameClickSpan(Long userId, boolean isFromUser) {
            this.userId = userId;
            this.isFromUser = isFromUser;
        }

        @Override
        public void onClick(View widget) {
            if (isFromUser) {
                if (comment != null && comment.getFromUserType() != null && (comment.getFromUserType() == ComicGateType.UserType.AUTHOR.getCode() || comment.getFromUserType() == ComicGateType.UserType.ZENVENIA.getCode())) {
                    openUrl(PageCode.AUTHOR_ACCOUNT, userId + "", "detail");
                } else {
                    openUrl(PageCode.USER, userId + "", "post");
                }
            } else {
                if (comment != null && comment.getToUserType() != null && (comment.getToUserType() == ComicGateType.UserType.AUTHOR.getCode() || comment.getToUserType() == ComicGateType.UserType.ZENVENIA.getCode())) {
                    openUrl(PageCode.AUTHOR_ACCOUNT, userId + "", "detail");
                } else {
                    openUrl(PageCode.USER, userId + "", "post");
                }
            }
        }

        /**
         * Draws the link color with no underline; DeleteClickSpan draws the same way.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xFF75B8FF);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Both builders pass the same reply; openFloor decides whether a tap navigates or only posts
     * an event.
     */
    class FloorClickSpan extends ClickableSpan {
        Comment comment;
        boolean openFloor;

        public FloorClickSpan(Comment comment) {
            this(comment, false);
        }

        public FloorClickSpan(Comment comment, boolean openFloor) {
            this.comment = comment;
            this.openFloor = openFloor;
        }

        @Override
        public void onClick(View widget) {
            if (openFloor) {
                // The floor screen receives the parent floor id and this reply object, both read
                // at tap time.
                Intent postFloor = Routers.resolve(mContext, "zenvenia://community/postfloor");
                postFloor.putExtra("floorId", floorId);
                postFloor.putExtra("floorItem", this.comment);
                String url = null;
                // imageFloorId is checked last, so when both ids are set the image-floor URL wins.
                // When neither is set, url stays null and null is both sent and logged.
                if (postId != null && !postId.equals(0l)) {
                    url = PageUtils.getInstance().getFormatUrl(PageCode.POST_FLOOR, postId + "", floorId + "");
                }
                if (imageFloorId != null && !imageFloorId.equals(0l)) {
                    url = PageUtils.getInstance().getFormatUrl(PageCode.POST_FLOOR_IMAGE, imageFloorId + "", floorId + "");
                }
                postFloor.putExtra(Routers.KEY_RAW_URL, url);
                mContext.startActivity(postFloor);

                HashMap<String, Object> map = new HashMap<>();
                map.put("turl", url);
                LogHelper.logEvent(map);
            } else {
                // Event 17 carries the reply; onItemClick posts the same event.
                AppManager.getInstance().getDisposables().post(new RxEvent(17, comment));
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xFF666666);
            ds.setUnderlineText(false);
        }
    }

    class DeleteClickSpan extends ClickableSpan {
        Comment comment;

        public DeleteClickSpan(Comment comment) {
            this.comment = comment;
        }

        @Override
        public void onClick(View widget) {
            deleteComment(comment);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xFF75B8FF);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Returns without any dialog when checkIsLogined fails or when setFloorId was never called.
     * The repository gets the floor id plus this reply's id, whereas FloorViewModel.deleteFloor
     * passes the floor id with null to delete a whole floor.
     */
    public void deleteComment(final Comment comment) {
        if (!checkIsLogined()) return;
        if (floorId == null) return;
        new MaterialDialog.Builder(mContext)
                .title(R.string.text_delete)
                .content(R.string.dialog_is_confirm_delete)
                .positiveText(R.string.text_confirm)
                .negativeText(R.string.cancle)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        repository.deleteComment(floorId, comment.getId(), new DataCallback() {
                            @Override
                            public void onDataLoaded(Result result) {
                                showToast(result.getMessage());
                                // After the toast, event 20 carries the deleted reply's id;
                                // nothing else in this class changes on success.
                                AppManager.getInstance().getDisposables().post(new RxEvent(20, comment.getId()));
                            }

                            @Override
                            public void onDataNotAvailable(DataException e) {
                                // On failure only the error message is shown; no event is posted.
                                showToast(e.getMessage());
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * FloorViewModel.start sets this to the floor comment's id before adding the item to its
     * replies.
     */
    public void setFloorId(Long floorId) {
        this.floorId = floorId;
    }

    /**
     * FloorViewModel calls this and setImageFloorId only with non-null, non-zero ids.
     */
    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public void setImageFloorId(Long imageFloorId) {
        this.imageFloorId = imageFloorId;
    }

    /**
     * A tap on a reply row makes it the reply target of the floor screen (event 17 carries the
     * comment).
     */
    public void onItemClick() {
        AppManager.getInstance().getDisposables().post(new RxEvent(17, comment));
    }
}
