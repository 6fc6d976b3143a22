/*
 * Backs one floor of a post. It formats the title and counters, creates child view models for the
 * floor's images and replies, and runs like, report and delete through the communities repository.
 * isMainFloor marks a row in a post's floor list: only such rows build replies and forward primary
 * and secondary actions to the listener. A floor that is not a main floor finishes its activity
 * after deletion. The adapter calls onBindingPosition for each bound row to wire the more button
 * to a FloorMenuPopup, which submitReport and deleteFloor dismiss. setPostId and setFloorId must
 * come before start, because start copies them into the reply items.
 */
package com.cn.daltelor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.daltelor.binding.FloorBinding;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.github.mzule.activityrouter.router.Routers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.Comment;
import model.Image;
import model.Injection;
import model.Result;

import rx.RxEvent;

import source.CommunitiesRepository;
import source.datasource.DataCallback;

import type.ComicGateType;

import utils.DateUtils;
import utils.EventReporter;
import utils.TasksUtils;
import utils.log.Logger;
import utils.LogHelper;

public class FloorViewModel extends BaseViewModel implements BaseViewModel.OnBindingPositionListener {
    /**
     * Observable so onPrimaryAction can swap in a whole new comment. Every formatter and action
     * reads the current value through get().
     */
    public ObservableField<Comment> comment;
    public ObservableList<BaseViewModel> replies;
    public ObservableList<ImageViewModel> images;
    /**
     * Set only by start; hasMoreReplies stays false whenever hasReplies is false.
     */
    public ObservableBoolean hasMoreReplies, hasReplies;
    public ObservableField<String> moreRepliesText, replyCountText, praiseCountText, floorTitle;
    public boolean isMainFloor;
    /**
     * Scratch holders used inside start's loops and reset to null after each add.
     */
    private CommentItem replyItem;
    private ImageViewModel imageItem;
    private OnFloorActionListener listener;
    private FloorMenuPopup menu;
    private CommunitiesRepository repository;
    /**
     * A non-zero postId or floorId picks the page code for logged image URLs and is copied into
     * reply items; zero counts as unset.
     */
    private Long postId, floorId;

    public FloorViewModel(Context context, Comment comment, int layoutId, int variableId) {
        this(context, comment, true, layoutId, variableId);
    }

    /**
     * Stores the comment but derives nothing; start fills the observables.
     * setOnAdapterListener(this) routes onBindingPosition calls to this instance.
     */
    public FloorViewModel(Context context, Comment comment, boolean isMainFloor, int layoutId, int variableId) {
        super(context, layoutId, variableId);
        this.isMainFloor = isMainFloor;
        this.comment = new ObservableField<>();
        this.replies = new ObservableArrayList<>();
        this.images = new ObservableArrayList<>();
        this.hasMoreReplies = new ObservableBoolean();
        this.hasReplies = new ObservableBoolean();
        this.moreRepliesText = new ObservableField<>();
        this.replyCountText = new ObservableField<>();
        this.praiseCountText = new ObservableField<>();
        floorTitle = new ObservableField<>();
        this.comment.set(comment);
        repository = Injection.provideCommunitiesRepository();
        setOnAdapterListener(this);
    }

    @Override
    public void start() {
        // Returns before touching any observable when there is no comment. Main floors format
        // getCommentTime directly, while others first convert getCreateTime with
        // toTimestampSeconds.
        if (this.comment.get() == null) return;
        if (isMainFloor) {
            floorTitle.set(mContext.getString(R.string.foor, comment.get().getFloor()) + " " + DateUtils.formatFriendlyTime(comment.get().getCommentTime()));
        } else {
            floorTitle.set(mContext.getString(R.string.foor, comment.get().getFloor()) + " " + DateUtils.formatFriendlyTime(DateUtils.toTimestampSeconds(comment.get().getCreateTime())));
        }
        replyCountText.set(formatReplyCount());
        praiseCountText.set(formatPraiseCount());
        List<Image> imageUrls = comment.get().getImageUrls();
        if (imageUrls != null && !imageUrls.isEmpty()) {
            for (Image image : imageUrls) {
                imageItem = new ImageViewModel(mContext, R.layout.floor_image_item, BR.model, image);
                // The click handler reads postId and floorId at click time, so, unlike replies,
                // images see ids set after start.
                imageItem.setOnImageClickListener(new ImageViewModel.OnImageClickListener() {
                    @Override
                    public void onImageClick(View v, int position) {
                        Intent getPhotos = Routers.resolve(mContext, "zenvenia://community/imagedetail");
                        // Sends the whole image list, cast to ArrayList, along with the tapped
                        // index.
                        getPhotos.putExtra("images", (ArrayList) imageUrls);
                        getPhotos.putExtra("clickPosition", position);
                        String url = null;
                        if (postId != null && !postId.equals(0l)) {
                            // The logged position is 1-based: tapping the first image (position 0)
                            // puts "1" in the URL. floorId is checked last, so it wins when both
                            // ids are set.
                            url = PageUtils.getInstance().getFormatUrl(PageCode.IMAGE_DETAIL_POST_FLOOR, postId + "", comment.get().getId() + "", (position + 1) + "");
                        }
                        if (floorId != null && !floorId.equals(0l)) {
                            url = PageUtils.getInstance().getFormatUrl(PageCode.IMAGE_DETAIL_FLOOR, floorId + "", comment.get().getId() + "", (position + 1) + "");
                        }
                        getPhotos.putExtra(Routers.KEY_RAW_URL, url);
                        mContext.startActivity(getPhotos);

                        HashMap<String, Object> map = new HashMap<>();
                        map.put("turl", url);
                        LogHelper.logEvent(map);
                    }
                });
                images.add(imageItem);
                imageItem = null;
            }
        }
        // Example: a reply count of 5 shows the "look more" text with 3, that is, the count minus
        // 2. A count of 2 or less clears the text and hides the link.
        if (isMainFloor && comment.get().getReplyList() != null && !comment.get().getReplyList().isEmpty()) {
            hasReplies.set(true);
            if (comment.get().getReplyCount() > 2) {
                hasMoreReplies.set(true);
                moreRepliesText.set(mContext.getString(R.string.floor_look_more, comment.get().getReplyCount() - 2));
            } else {
                hasMoreReplies.set(false);
                moreRepliesText.set("");
            }
            // The loop variable shadows the field, so this.comment is used to reach the floor.
            // Each reply gets the floor comment's id, which CommentItem.deleteComment requires.
            for (Comment comment : comment.get().getReplyList()) {
                replyItem = new CommentItem(mContext, comment, R.layout.floor_item, BR.floor);
                replyItem.setFloorId(this.comment.get().getId());
                if (postId != null && !postId.equals(0l)) {
                    replyItem.setPostId(postId);
                }
                if (floorId != null && !floorId.equals(0l)) {
                    replyItem.setImageFloorId(floorId);
                }
                replies.add(replyItem);
                replyItem = null;
            }
        } else {
            hasReplies.set(false);
            hasMoreReplies.set(false);
        }
    }

    public void release() {
        menu = null;
        comment = null;
        listener = null;
    }

    /**
     * Refreshes only the two counters; the title, images and replies built by start are left as
     * they were.
     */
    public void onPrimaryAction(Comment comment) {
        this.comment.set(comment);
        replyCountText.set(formatReplyCount());
        praiseCountText.set(formatPraiseCount());
    }

    @Override
    public void onBindingPosition(ViewDataBinding binding, Object item, int position) {
        // The cast assumes every bound item in this adapter is a FloorViewModel.
        bindMenuClick(binding, (FloorViewModel) item, position);
    }

    /**
     * Only FloorBinding layouts get a listener. Each tap creates a fresh popup, which is not
     * showing, so toggle always opens it. The popup is stored on the row's own view model so that
     * row's submitReport or deleteFloor can dismiss it.
     */
    public void bindMenuClick(ViewDataBinding binding, final FloorViewModel viewModel, final int position) {
        if (binding instanceof FloorBinding) {
            ((FloorBinding) binding).btnSmallMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FloorMenuPopup popup = FloorMenuPopup.create(mContext, viewModel);
                    popup.toggle(v);
                    viewModel.setMenu(popup);
                }
            });
        }
    }

    /**
     * Zero praises give an empty string, so no number is shown; 3 gives "3". formatReplyCount
     * follows the same rule.
     */
    public String formatPraiseCount() {
        return comment.get().getPraiseCount() == 0 ? "" : comment.get().getPraiseCount() + "";
    }

    public String formatReplyCount() {
        return comment.get().getReplyCount() == 0 ? "" : comment.get().getReplyCount() + "";
    }

    /**
     * Sends the opposite of the current isPraise (0 sends 1, anything else sends 0), and local
     * state changes only after success. Example: isPraise 0 with a count of 4 sends 1; on success
     * isPraise becomes 1, the count becomes 5, and the weekly like task is reported.
     */
    public void like() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("div", "like");
        if (!checkIsLogined(map)) return;
        repository.praiseComment(comment.get().getId(), comment.get().getIsPraise() == 0 ? 1 : 0, new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
                showToast(result.getMessage());
                if (comment.get().getIsPraise() == 0) {
                    comment.get().setIsPraise(1);
                    comment.get().setPraiseCount(comment.get().getPraiseCount() + 1);
                    awardLikeTask();
                } else {
                    comment.get().setIsPraise(0);
                    comment.get().setPraiseCount(comment.get().getPraiseCount() - 1);
                }
                praiseCountText.set(formatPraiseCount());
                // Reports the new praise state with the floor number plus one.
                EventReporter.reportLikeFloor(comment.get().getIsPraise(), comment.get().getFloor() + 1);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Reports the weekly like task as reached; both callbacks are empty, so the outcome is
     * ignored.
     */
    private void awardLikeTask() {
        Injection.provideUserTasksRepository().reportTaskReached(String.valueOf(TasksUtils.UserTaskType.WEEK.getType()), TasksUtils.UserTaskIdType.WEEK_LIKE.getType(), new DataCallback<Result>() {
            @Override
            public void onDataLoaded(Result<Result> data) {
            }

            @Override
            public void onDataNotAvailable(DataException e) {

            }
        });
    }

    /**
     * Dismisses any open menu before showing the confirmation dialog. Unlike deleteFloor, it does
     * not check login. Type code 3 is sent with the floor comment's id, and success and failure
     * messages are both toasted.
     */
    public void submitReport() {
        if (menu != null) {
            menu.dismiss();
        }
        new MaterialDialog.Builder(mContext)
                .title(R.string.title_inform_against)
                .content(R.string.dialog_is_confirm_inform_against)
                .positiveText(R.string.text_confirm)
                .negativeText(R.string.cancle)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        repository.submitReport(3, comment.get().getId(), new DataCallback<Result>() {
                            @Override
                            public void onDataLoaded(Result<Result> data) {
                                showToast(data.getMessage());
                            }

                            @Override
                            public void onDataNotAvailable(DataException e) {
                                showToast(e.getMessage());
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * The repository gets the floor id with null for the reply id; CommentItem passes both ids to
     * delete one reply.
     */
    public void deleteFloor() {
        if (!checkIsLogined()) return;
        if (menu != null) {
            menu.dismiss();
        }
        new MaterialDialog.Builder(mContext)
                .title(R.string.text_delete)
                .content(R.string.dialog_is_confirm_delete)
                .positiveText(R.string.text_confirm)
                .negativeText(R.string.cancle)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        repository.deleteComment(comment.get().getId(), null, new DataCallback() {
                            @Override
                            public void onDataLoaded(Result result) {
                                // A floor that is not a main floor casts mContext to Activity and
                                // finishes it before the toast, so the context must be an Activity
                                // there.
                                if (!isMainFloor) {
                                    ((Activity) mContext).finish();
                                }
                                showToast(result.getMessage());
                                // Event 19 carries the deleted floor's id. Failures below are only
                                // logged, with no toast.
                                AppManager.getInstance().getDisposables().post(new RxEvent(19, comment.get().getId()));
                            }

                            @Override
                            public void onDataNotAvailable(DataException e) {
                                Logger.error("floor", "e = " + e.getMessage());
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Does nothing for floors that are not main floors or when no listener is set;
     * fireSecondaryAction follows the same rule.
     */
    public void firePrimaryAction() {
        if (!isMainFloor) return;
        if (listener != null) {
            listener.onPrimaryAction(comment.get());
        }
    }

    public void fireSecondaryAction() {
        if (!isMainFloor) return;
        if (listener != null) {
            listener.onSecondaryAction(comment.get());
        }
    }

    public void setListener(OnFloorActionListener listener) {
        this.listener = listener;
    }

    public interface OnFloorActionListener {
        void onPrimaryAction(Comment comment);

        void onSecondaryAction(Comment comment);
    }

    /**
     * Author and ZENVENIA accounts open the author account page. Others, including those with no
     * user info, open the user page.
     */
    public void openUserPage() {
        // A comment without user id info falls through to the ordinary user page.
        if (comment.get() != null && comment.get().getUserIdInfo() != null && (comment.get().getUserIdInfo().getUserType() == ComicGateType.UserType.AUTHOR.getCode() || comment.get().getUserIdInfo().getUserType() == ComicGateType.UserType.ZENVENIA.getCode())) {
            openUrl(PageCode.AUTHOR_ACCOUNT, comment.get().getUserId() + "", "detail");
        } else {
            openUrl(PageCode.USER, comment.get().getUserId() + "", "post");
        }
    }

    /**
     * Called by bindMenuClick with the popup it just opened.
     */
    public void setMenu(FloorMenuPopup menu) {
        this.menu = menu;
    }

    /**
     * Must be set before start for reply items to receive it; image taps read it later.
     */
    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public void setFloorId(Long floorId) {
        this.floorId = floorId;
    }
}
