/*
 * Drives the floor screen. The constructor reads ids and flags from the launching intent, wires
 * the emoticon keyboard's like, send and hide callbacks, subscribes to bus events 17 and 20, then
 * fetches the floor comment. Once the floor arrives, its replies are paged in 20 at a time into
 * items; after every refresh the first entry is a FloorViewModel header, followed by CommentItem
 * rows. replyTo holds the comment being answered and is replaced with an empty Comment after each
 * successful send, or when the keyboard hides with empty input.
 */
package com.cn.zenvenia.community.group.post.floor;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import base.BaseViewModel;
import base.DataException;

import com.cn.zenvenia.R;
import com.cn.daltelor.BR;
import com.cn.daltelor.CommentItem;
import com.cn.daltelor.FloorViewModel;
import com.cn.daltelor.core.AppManager;
import com.cn.dorvaria.databinding.ActivityPostFloorBinding;
import com.cn.zenvenia.log.PageCode;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sackcentury.shinebuttonlib.ShineButton;

import rx.RxEvent;
import rx.RxSchedulers;

import source.CommunitiesRepository;
import source.datasource.DataCallback;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.Comment;
import model.Injection;
import model.Result;
import model.User;

import utils.EventReporter;
import utils.TasksUtils;

import widget.emoticon.EmoticonKeyboard;

public class PostFloorViewModel extends BaseViewModel {
    private ActivityPostFloorBinding binding;
    private Long postId;
    private Long imageId;
    public Long floorId;
    public ObservableField<Comment> floor;
    public ObservableList<BaseViewModel> items;
    public ObservableField<String> floorTitle;
    public ObservableBoolean isFromDetail;
    private CommunitiesRepository repository;
    /**
     * One-based page of replies: onRefresh resets it to 1 and onLoadMore increments it before
     * loading.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Copied from floorId in the constructor and used as the floor that every sent reply is posted
     * to.
     */
    private Long commentFloorId;
    /**
     * Current reply target; addReply treats a target whose id is null as a reply to the floor
     * itself rather than to a user.
     */
    private Comment replyTo;
    EmoticonKeyboard.KeyboardStateListener inputListener = new EmoticonKeyboard
            .KeyboardStateListener() {
        @Override
        public void onKeyboardShown(int height) {
            EventReporter.reportReplyReady();
        }

        @Override
        public void onKeyboardHidden() {
            // Resetting only when the input is empty keeps a half-typed reply aimed at the user
            // chosen before the keyboard closed.
            if (TextUtils.isEmpty(binding.emoticonKeyboard.getContent())) {
                replyTo = new Comment();
                binding.emoticonKeyboard.setInputHint(mContext.getString(R.string.let_me_say_something));
            }
        }
    };
    EmoticonKeyboard.EmoticonActionListener actionListener = new EmoticonKeyboard.EmoticonActionListener() {
        @Override
        public void onLikeClick(ShineButton likeButton) {
            togglePraise();
        }

        @Override
        public void onCommentClick(ImageView sendComment, String content, ArrayList<String> photoList) {
            sendComment(content);
        }
    };

    public PostFloorViewModel(final Context context, ActivityPostFloorBinding binding) {
        super(context);
        this.binding = binding;
        this.floor = new ObservableField<>();
        this.items = new ObservableArrayList<>();
        this.floorTitle = new ObservableField<>();
        this.isFromDetail = new ObservableBoolean();

        binding.emoticonKeyboard.setOnBtnClickListener(actionListener);
        binding.emoticonKeyboard.addKeyboardListener(inputListener);

        // A null or 0 postId or imageId is treated as absent by every check in this class.
        postId = getLongExtra("postId");
        imageId = getLongExtra("imageId");
        floorId = getLongExtra("floorId");
        final Comment replyToComment = (Comment) ((Activity) context).getIntent().getSerializableExtra("floorItem");
        // The flags arrive as string extras, so anything other than "true" (ignoring case),
        // including a missing extra, parses to false.
        boolean showKeyboard = Boolean.parseBoolean(getStringExtra("showKeyboard"));
        boolean isFromDetail = Boolean.parseBoolean(getStringExtra("isFromDetail"));
        this.isFromDetail.set(isFromDetail);
        commentFloorId = floorId;
        replyTo = new Comment();
        // A floorItem extra makes that comment the reply target at once, sets the hint to the
        // reply prefix plus its author's name, and forces the keyboard handling on.
        if (replyToComment == null) {
            binding.emoticonKeyboard.setInputHint(context.getString(R.string.let_me_say_something));
        } else {
            replyTo = replyToComment;
            binding.emoticonKeyboard.setInputHint(context.getString(R.string.replay_someone) + replyToComment.getFromUserName());
            showKeyboard = true;
        }
        // Resizing the window keeps the input area visible above the soft keyboard.
        if (showKeyboard) {
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // event 17: reply to a comment of this floor
        addSubscribe(AppManager.getInstance()
                .getDisposables()
                .toObservable(17)
                .compose(RxSchedulers.<RxEvent>applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent busEvent) {
                        // The event's first argument becomes the reply target; hiding the emoticon
                        // panel leaves the text input showing for the new reply.
                        replyTo = (Comment) busEvent.getFirstArg();
                        binding.emoticonKeyboard.setInputHint(context.getString(R.string.replay_someone) + replyTo
                                .getFromUserName());
                        binding.emoticonKeyboard.hideEmoticonPanel();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                }));
        // event 20: a comment was deleted
        addSubscribe(AppManager.getInstance()
                .getDisposables()
                .toObservable(20)
                .compose(RxSchedulers.<RxEvent>applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent busEvent) {
                        // The first argument is the deleted comment's id; every CommentItem with
                        // that id is dropped, while the floor header stays.
                        Long commentLongid = (Long) busEvent.getFirstArg();
                        removeReply(commentLongid);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                }));
        // The repository has to be set before loadFloor, which uses it straight away.
        repository = Injection.provideCommunitiesRepository();
        loadFloor();
    }

    /**
     * The two checks are independent, so a floor with both a post id and an image id opens two
     * pages, the post first.
     */
    public void openSource() {
        if (postId != null && !postId.equals(0L)) {
            openUrl(PageCode.POST, "" + postId);
        }
        if (imageId != null && !imageId.equals(0L)) {
            openUrl(PageCode.IMAGE, "" + imageId);
        }
    }

    public void loadFloor() {
        fetchFloor();
    }

    /**
     * On success the floor is stored and the title is formatted from its floor number. The first
     * reply page is then loaded as a refresh, so the header is rebuilt with the new floor.
     */
    private void fetchFloor() {
        repository.getComment(floorId, new DataCallback<Comment>() {
            @Override
            public void onDataLoaded(Result<Comment> t) {
                floor.set(t.getData());
                floorTitle.set(mContext.getString(R.string.foor, floor.get().getFloor()));
                loadComments(true);
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                dealThrowable(exception);
            }
        });
    }

    public XRecyclerView.LoadingListener getRefreshListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts from page 1 and rebuilds the list; load-more requests
                // the next page and appends to it.
                page = 1;
                loadComments(true);
            }

            @Override
            public void onLoadMore() {
                page++;
                loadComments(false);
            }
        };
    }

    /**
     * refresh selects which XRecyclerView completion is signalled and whether refreshItems clears
     * the list. setPageCount receives items.size() before the new page is added, e.g. 21 after a
     * header plus one full page of 20 replies.
     */
    private void loadComments(final boolean refresh) {
        repository.getCommentReplies(floorId, page, pageSize, new DataCallback<List<Comment>>() {
            @Override
            public void onDataLoaded(Result<List<Comment>> t) {
                if (refresh) {
                    mXRecyclerView.refreshComplete();
                } else {
                    mXRecyclerView.loadMoreComplete();
                }
                mXRecyclerView.setPageCount(items.size());
                refreshItems(refresh, t.getData());
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                // A "data_list_empty" failure still goes through refreshItems with no data, so a
                // refresh shows the header alone and load-more adds nothing. Any other failure
                // leaves items as they were; dealThrowable gets the exception in both cases.
                if (exception.getMessage().equals("data_list_empty")) {
                    refreshItems(refresh, null);
                }
                dealThrowable(exception);
            }
        });
    }

    /**
     * On refresh the list is rebuilt with a started FloorViewModel header for the current floor;
     * the header's setFloorId receives the image id. Each reply becomes a CommentItem tagged with
     * floorId and with whichever of postId or imageId is non-zero.
     */
    private void refreshItems(boolean refresh, List<Comment> data) {
        if (refresh) {
            //refresh floor
            items.clear();
            FloorViewModel floorItem = new FloorViewModel(this.mContext, floor.get(), false, R.layout.floor, BR.viewModel);
            if (postId != null && !postId.equals(0L)) {
                floorItem.setPostId(postId);
            }
            if (imageId != null && !imageId.equals(0L)) {
                floorItem.setFloorId(imageId);
            }
            floorItem.start();
            items.add(floorItem);
        }
        if (data == null || data.isEmpty()) {
            return;
        }
        for (Comment item : data) {
            CommentItem commentItemViewModel = new CommentItem(mContext, item, R.layout.floor_detail_item, BR.item);
            commentItemViewModel.setFloorId(floorId);
            if (postId != null && !postId.equals(0L)) {
                commentItemViewModel.setPostId(postId);
            }
            if (imageId != null && !imageId.equals(0L)) {
                commentItemViewModel.setImageFloorId(imageId);
            }
            items.add(commentItemViewModel);
        }
    }

    /**
     * Sends the opposite of the current isPraise (0 becomes 1, anything else becomes 0). The local
     * flag and count change only after the server answers: isPraise 0 with 5 praises becomes 1
     * with 6, and a weekly-like task is reported. The header row is then given the updated floor.
     */
    private void togglePraise() {
        if (this.floor.get() == null) {
            return;
        }
        HashMap<String, Object> loginParams = new HashMap<>();
        loginParams.put("div", "like");
        if (this.checkIsLogined(loginParams)) {
            repository.praiseComment(this.floor.get().getId(), this.floor.get().getIsPraise() == 0 ? 1 : 0, new DataCallback() {
                @Override
                public void onDataLoaded(Result t) {
                    showToast(t.getMessage());
                    if (floor.get().getIsPraise() == 0) {
                        floor.get().setIsPraise(1);
                        floor.get().setPraiseCount(floor.get().getPraiseCount() + 1);
                        Injection.provideUserTasksRepository().reportTaskReached(String.valueOf(TasksUtils.UserTaskType.WEEK.getType()), TasksUtils.UserTaskIdType.WEEK_LIKE.getType(), new DataCallback<Result>() {
                            @Override
                            public void onDataLoaded(Result<Result> data) {
                            }

                            @Override
                            public void onDataNotAvailable(DataException e) {
                            }
                        });
                    } else {
                        floor.get().setIsPraise(0);
                        floor.get().setPraiseCount(floor.get().getPraiseCount() - 1);
                    }
                    if (items.size() > 0) {
                        BaseViewModel firstItem = items.get(0);
                        if (firstItem instanceof FloorViewModel) {
                            ((FloorViewModel) firstItem).comment.set(floor.get());
                        }
                    }
                    EventReporter.reportLikeFloor(floor.get().getIsPraise(), floor.get().getFloor());
                }

                @Override
                public void onDataNotAvailable(DataException exception) {

                }
            });
        } else {
            // When checkIsLogined returns false, the local praise flag is set to 0 and nothing is
            // sent.
            this.floor.get().setIsPraise(0);
        }
    }

    /**
     * Input that is blank after trimming is refused with a toast. The send button stays disabled
     * while the request runs and is re-enabled on either outcome. On success the reply is appended
     * locally, the input is cleared and the target is reset.
     */
    private void sendComment(String content) {
        if (TextUtils.isEmpty(content.trim())) {
            showToast(this.mContext.getString(R.string.comment_must_has_content));
            return;
        }
        HashMap<String, Object> loginParams = new HashMap<>();
        loginParams.put("div", "comment");
        if (this.checkIsLogined(loginParams)) {
            binding.emoticonKeyboard.setCommentBtnEnabled(false);
            // The reply is always posted to commentFloorId; replyTo's id names the comment being
            // answered.
            repository.replyToComment(commentFloorId, replyTo.getId(), content, new DataCallback<Comment>() {
                @Override
                public void onDataLoaded(Result<Comment> t) {
                    addReply(t.getData());
                    EventReporter.reportReplyAction();
                    showToast(t.getMessage());
                    binding.emoticonKeyboard.setCommentBtnEnabled(true);
                    binding.emoticonKeyboard.clearContent();
                    replyTo = new Comment();
                }

                @Override
                public void onDataNotAvailable(DataException exception) {
                    binding.emoticonKeyboard.setCommentBtnEnabled(true);
                    showToast(mContext.getString(R.string.reply_failure));
                }
            });
        }
    }

    /**
     * Rebuilds the list without the CommentItems whose comment id equals commentId and keeps every
     * other row in order; clear plus addAll makes the observable list report the change. A null id
     * or an empty list returns before the delete is reported.
     */
    private void removeReply(Long commentId) {
        if (commentId == null || items.isEmpty()) {
            return;
        }
        List<BaseViewModel> filterItems = new ArrayList<>();
        for (BaseViewModel item : items) {
            if (item instanceof CommentItem) {
                if (!((CommentItem) item).comment.getId().equals(commentId)) {
                    filterItems.add(item);
                }
            } else {
                filterItems.add(item);
            }
        }
        items.clear();
        items.addAll(filterItems);
        EventReporter.reportCommentDelete();
    }

    /**
     * Builds the displayed row locally: only the id and content come from the server comment, and
     * the author fields come from the logged-in user. canDel is 1 so the row can be deleted, and
     * the reply time is the current time in whole seconds, e.g. 123456789 ms gives "123456". The
     * row is appended after any loaded pages.
     */
    private void addReply(Comment comment) {
        User currentUser = AppManager.getInstance().getUser();
        if (comment == null || currentUser == null) {
            return;
        }
        Comment commentData = new Comment();
        commentData.setId(comment.getId());
        // A target with an id marks the row as type 1 and names that target's author as the
        // recipient; otherwise the row is a plain reply to the floor.
        if (this.replyTo.getId() != null) {
            commentData.setType(1);
            commentData.setToUserId(this.replyTo.getFromUserId());
            commentData.setToUserName(this.replyTo.getFromUserName());
        }
        commentData.setContent(comment.getContent());
        commentData.setFromUserId(currentUser.getId());
        commentData.setFromUserName(currentUser.getNickname());
        commentData.setFromUserAvatar(currentUser.getAvatar());
        commentData.setCanDel(1);
        commentData.setReplyTime("" + System.currentTimeMillis() / 1000);
        CommentItem commentItemViewModel = new CommentItem(mContext, commentData, R.layout.floor_detail_item, BR.item);
        commentItemViewModel.setFloorId(floorId);
        if (postId != null && !postId.equals(0L)) {
            commentItemViewModel.setPostId(postId);
        }
        if (imageId != null && !imageId.equals(0L)) {
            commentItemViewModel.setImageFloorId(imageId);
        }
        items.add(commentItemViewModel);
    }
}
