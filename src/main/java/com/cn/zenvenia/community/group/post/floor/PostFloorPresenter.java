/*
 * Drives a floor-detail screen: it reads ids and an optional target comment from the launching
 * Intent, loads the floor comment, then pages its replies into the bound items list, with the
 * floor header placed at index 0 on every refresh. The emoticon keyboard feeds two paths: its send
 * button toggles praise on the floor, and an emoticon click posts a reply to replyFloorId
 * addressed to whatever replyComment holds. replyComment is shared state, set from the Intent or
 * from bus events carrying a Comment, and reset to an empty Comment after a successful reply or
 * when the input is cleared. Bus events carrying a Long id remove matching replies, and loading
 * begins inside the constructor through start().
 */
package com.cn.zenvenia.community.group.post.floor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import base.BaseViewModel;

import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.community.group.post.FloorItem;
import com.cn.zenvenia.community.group.post.PostActivity;
import com.cn.zenvenia.community.group.post.ReplyItem;
import com.cn.zenvenia.community.image.detail.ImageActivity;
import com.cn.zenvenia.databinding.ActivityPostFloorBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sackcentury.shinebuttonlib.ShineButton;

import rx.RxEvent;
import rx.RxSchedulers;

import source.local.CommunityRepository;

import source.datasource.LoadCallback;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import log.LogBean;
import log.LogDetail;
import log.LogManager;
import log.StringRes;

import model.Comment;
import model.Injection;
import model.Result;
import model.User;

import widget.emoticon.EmoticonKeyboard;

/**
 * 楼层详情
 */
public class PostFloorPresenter extends BaseViewModel {
    /**
     * Only used to build the log message after a successful reply; it is 0 when the Intent lacks
     * the extra.
     */
    private Long logPostId;
    /**
     * postId and imageId are 0 when absent, and openSource and canOpenSource treat 0 as no source.
     */
    private Long postId;
    private Long imageId;
    public Long floorId;
    /**
     * Fixed to floorId in the constructor, so every reply goes to this floor while replyComment
     * picks whose comment is answered.
     */
    private Long replyFloorId;// floorId
    /**
     * An empty Comment has a null id, which appendComment reads as a reply to the floor rather
     * than to a person.
     */
    private Comment replyComment;// 被回复的评论
    public ObservableField<Comment> floor;// Comment
    /**
     * 1-based page number: set to 1 on refresh and incremented before each load-more request.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * After a refresh, index 0 holds the FloorItem header, and praise() relies on that position.
     */
    public ObservableList<BaseViewModel> items;
    public ObservableField<String> floorTitle;// 第几楼
    public ObservableBoolean canOpenSource;// 是否可跳转到来源
    private ActivityPostFloorBinding binding;
    private CommunityRepository repository;

    public PostFloorPresenter(Context context, ActivityPostFloorBinding binding) {
        super(context);
        this.binding = binding;
        floor = new ObservableField<>();
        items = new ObservableArrayList<>();
        floorTitle = new ObservableField<>();
        canOpenSource = new ObservableBoolean();
        // The listener fields are initialised before this constructor body runs, so they are
        // non-null here.
        binding.emoticonKeyboard.setOnBtnClickListener(emoticonClickListener);
        binding.emoticonKeyboard.setInputListener(inputListener);
        logPostId = ((Activity) context).getIntent().getLongExtra("logPostId", 0L); //楼层来源帖子id
        postId = ((Activity) context).getIntent().getLongExtra("postId", 0L); //来源帖子id
        imageId = ((Activity) context).getIntent().getLongExtra("imageId", 0L); //来源图片Id
        floorId = ((Activity) context).getIntent().getLongExtra("floorId", 0L); //楼层id
        Comment floorItem = (Comment) ((Activity) context).getIntent().getSerializableExtra("floorItem"); // 当前楼层的相关信息
        boolean showKeyboard = ((Activity) context).getIntent().getBooleanExtra("showKeyboard", false); // 是否弹出键盘
        // Either id being non-zero enables the jump; for example postId 0 and imageId 42 gives
        // true.
        if ((postId != null && !postId.equals(0L)) || (imageId != null && !imageId.equals(0L))) {
            canOpenSource.set(true);
        }
        replyFloorId = floorId;
        replyComment = new Comment();
        // Without a floorItem the reply targets the floor with a generic hint; with one, the hint
        // names its author and the keyboard opens even if showKeyboard was false.
        if (floorItem == null) {
            binding.emoticonKeyboard.setInputHint(context.getString(R.string.let_me_say_something));
        } else {
            replyComment = floorItem;
            binding.emoticonKeyboard.setInputHint("回复:" + floorItem.getFromUserName());
            showKeyboard = true;
        }
        if (showKeyboard) {
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            binding.emoticonKeyboard.showKeyboard();
        }
        //消息——回复评论
        addSubscribe(MyApplication.getInstance().getEventBus().toFlowable(17) // 评论 -> 回复人
                .compose(RxSchedulers.<RxEvent>applyFlowableSchedulers()).subscribe(new Consumer<RxEvent>() { // Consumer接收者
            @Override
            public void accept(RxEvent rxEvent) {
                replyComment = (Comment) rxEvent.getData();
                PostFloorPresenter.this.binding.emoticonKeyboard.setInputHint("回复:" + replyComment.getFromUserName());
                PostFloorPresenter.this.binding.emoticonKeyboard.showKeyboard();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        }));

        //消息——删除评论
        addSubscribe(MyApplication.getInstance().getEventBus().toFlowable(20)
                .compose(RxSchedulers.<RxEvent>applyFlowableSchedulers()).subscribe(new Consumer<RxEvent>() { // Consumer接收者
            @Override
            public void accept(RxEvent rxEvent) {
                // Events on stream 20 carry a Long id, which is passed to removeComment.
                Long commentId = (Long) rxEvent.getData(); // 评论id
                removeComment(commentId);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        }));
        // The repository must be assigned before start(), because loadFloor uses it at once.
        repository = Injection.provideCommunitiesRepository();
        start();
    }

    /**
     * 查看源
     */
    public void openSource() {
        // The two checks are independent, so when both ids are non-zero the post screen and then
        // the image screen are both started.
        if (postId != null && !postId.equals(0L)) {
            Intent intent = new Intent(mContext, PostActivity.class);
            intent.putExtra("postId", postId);
            mContext.startActivity(intent);
        }
        if (imageId != null && !imageId.equals(0L)) {
            Intent intent = new Intent(mContext, ImageActivity.class);
            intent.putExtra("imageId", imageId);
            mContext.startActivity(intent);
        }
    }

    public void start() {
        loadFloor();
    }

    /**
     * 读取楼层
     */
    private void loadFloor() {
        // Replies are requested only after the floor arrives, so the header item built in
        // updateItems has floor data.
        repository.loadComment(floorId, new LoadCallback<Comment>() {
            @Override
            public void onDataLoaded(Result<Comment> result) {
                floor.set(result.getData()); // result.getData(); 等价 Comment(楼层)  -- 返回名为data的数据
                // A floor number of 3, for example, gives the title "3楼".
                floorTitle.set(floor.get().getFloor() + "楼");
                //加载评论集合
                loadComments(true);
            }

            @Override
            public void onDataNotAvailable(Throwable throwable) {
                dealThrowable(throwable);
            }
        });
    }

    public XRecyclerView.LoadingListener createRefreshListener() {
        return new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // A refresh returns to page 1 and replaces the list instead of appending.
                pageIndex = 1;
                loadComments(true);
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                loadComments(false);
            }
        };
    }

    //加载评论
    private void loadComments(final boolean refresh) {
        // 数据懒加载 -- 按页加载。
        repository.loadReplies(floorId, pageIndex, pageSize, new LoadCallback<List<Comment>>() {
            @Override
            public void onDataLoaded(Result<List<Comment>> result) {
                // The loading indicator that matches the request is finished before the rows are
                // rebuilt.
                if (refresh) {
                    mXRecyclerView.refreshComplete();
                } else {
                    mXRecyclerView.loadMoreComplete();
                }
                // The count passed here is the number of items before this page's rows are added.
                mXRecyclerView.setPageCount(items.size());
                updateItems(refresh, result.getData());
            }

            @Override
            public void onDataNotAvailable(Throwable throwable) {
                // A failure whose message is "size0" still runs updateItems with null, so a
                // refresh leaves only the floor header; other failures leave items unchanged.
                if ("size0".equals(throwable.getMessage())) {
                    updateItems(refresh, null);
                }
                dealThrowable(throwable);
            }
        });
    }

    // 回复数据,是否刷新，重新渲染页面
    private void updateItems(boolean refresh, List<Comment> comments) {
        // A refresh drops the old rows and puts the header back at index 0; load-more only
        // appends.
        if (refresh) {
            items.clear();
            // 118、120 为对应布局的数据绑定变量id
            items.add(0, new FloorItem(mContext, floor.get(), false, R.layout.floor, 118));// 每一个布局对应找到它所具体的类型和ModelView
        }
        // A null or empty page adds no rows.
        if (comments != null && !comments.isEmpty()) {
            for (Comment item : comments) {
                ReplyItem replyItem = new ReplyItem(mContext, item, R.layout.floor_detail_item, 120);
                // Each reply row is given floorId through setUserId, the same as rows built in
                // appendComment.
                replyItem.setUserId(floorId);
                items.add(replyItem);
            }
        }
    }

    private void praise() {
        if (floor.get() != null) {
            if (checkIsLogined()) {
                // The request sends the opposite of the current state: isPraise 0 sends 1, and
                // anything else sends 0.
                repository.praiseComment(floor.get().getId(), floor.get().getIsPraise() == 0 ? 1 : 0, new LoadCallback() {
                    @Override
                    public void onDataLoaded(Result result) {
                        showToast(result.getMessage());
                        // 点赞加分布点
                        if (floor.get().getIsPraise() == 0) {
                            floor.get().setIsPraise(1);
                            floor.get().setPraiseCount(floor.get().getPraiseCount() + 1);
                            addPoint(binding.rootView, 3);
                        } else {
                            floor.get().setIsPraise(0);
                            floor.get().setPraiseCount(floor.get().getPraiseCount() - 1);
                        }
                        // The header row gets the updated floor when position 0 holds a FloorItem.
                        if (items.size() > 0) {
                            BaseViewModel viewModel = items.get(0);
                            if (viewModel instanceof FloorItem) {
                                ((FloorItem) viewModel).setComment(floor.get());
                            }
                        }
                    }

                    @Override
                    public void onDataNotAvailable(Throwable throwable) {
                    }
                });
            } else {
                // When not logged in, no request is made and isPraise is forced to 0 locally.
                floor.get().setIsPraise(0);
            }
        }
    }

// 文字内容发送按钮
    private void sendReply(String content) {
        if (!checkIsLogined()) { // 是否已登录
            return;
        }
        // Because of trim, content made only of whitespace shows the toast; content must be
        // non-null, since trim is called on it.
        if (TextUtils.isEmpty(content.trim())) { // 文字为空
            showToast(mContext.getString(R.string.comment_must_has_content));
        } else {
            // The button is disabled during the request and re-enabled on both the success and the
            // failure path, which blocks double sends.
            binding.emoticonKeyboard.setCommentBtnEnabled(false);
            repository.replyToComment(replyFloorId, replyComment.getId(), content, new LoadCallback<Comment>() {
                @Override
                public void onDataLoaded(Result<Comment> result) {
                    // appendComment must run before replyComment is reset, because it reads
                    // replyComment to fill the reply fields.
                    appendComment(result.getData());
                    showToast(result.getMessage());
                    binding.emoticonKeyboard.setCommentBtnEnabled(true);
                    binding.emoticonKeyboard.clearInput();
                    // Resets the reply target so the next message goes to the floor itself.
                    replyComment = new Comment();
                    //加分布点
                    addPoint(binding.rootView, 2);
                    // 日志 - 帖子Id，回复楼层
                    LogBean log = new LogBean(3313, StringRes.format(R.string.POST_FLOOR_POST, "" + logPostId, "" + floorId),
                            3, "community", null,null , "comment");
                    // The detail records the reply action together with postId.
                    log.setDetail(new LogDetail("action","replay",0,
                            postId));
                    LogManager.log(log);
                }

                @Override
                public void onDataNotAvailable(Throwable throwable) {
                    binding.emoticonKeyboard.setCommentBtnEnabled(true);
                    showToast(mContext.getString(R.string.reply_failure));
                }
            });
        }
    }

    /**
     * 删除评论
     */
    private void removeComment(Long commentId) {
        // A null id or an empty list changes nothing; otherwise every ReplyItem with that id is
        // dropped, and the header and other rows keep their order.
        if (commentId != null && !items.isEmpty()) {
            List<BaseViewModel> viewModels = new ArrayList<>();
            for (BaseViewModel viewModel : items) {
                if (viewModel instanceof ReplyItem) { // 评论
                    if (!((ReplyItem) viewModel).comment.getId().equals(commentId)) {
                        viewModels.add(viewModel);
                    }
                } else {
                    viewModels.add(viewModel);// 其它
                }
            }
            // The list is cleared and then refilled, so bound views see the filtered rows.
            items.clear();
            items.addAll(viewModels);
        }
    }

    /**
     * 本地添加评论
     */
    private void appendComment(Comment comment) {
        // If the current user or the returned comment is null, no local row is added, although the
        // reply was already sent and logged.
        User currentUser = MyApplication.getInstance().getCurrentUser();
        if (comment != null && currentUser != null) {
            Comment localComment = new Comment();
            localComment.setId(comment.getId());// 评论ID
            // The reply type and the to-user fields are set only when replyComment has an id; a
            // floor-level reply keeps the defaults.
            if (replyComment.getId() != null) {
                localComment.setType(1);// type回复
                localComment.setToUserId(replyComment.getFromUserId());// 被回复人ID
                localComment.setToUserName(replyComment.getFromUserName());
            }
            localComment.setContent(comment.getContent());// 内容
            localComment.setFromUserId(currentUser.getId()); // 当前用户ID
            localComment.setFromUserName(currentUser.getNickname()); //名称
            localComment.setFromUserAvatar(currentUser.getAvatar());//头像
            localComment.setCanDel(1); // 可删除
            // The time is stored in whole seconds as a string; for example 1234567 ms gives
            // "1234".
            localComment.setReplyTime((System.currentTimeMillis() / 1000) + ""); // 评论时间
            ReplyItem replyItem = new ReplyItem(mContext, localComment, R.layout.floor_detail_item, 120);
            replyItem.setUserId(floorId);
            // The new row is appended at the end, after any rows already loaded.
            items.add(replyItem); // 添加评论
        }
    }

    /**
     * Keyboard height changes are ignored; only clearing the input is handled.
     */
    EmoticonKeyboard.InputListener inputListener = new EmoticonKeyboard.InputListener() {
        @Override
        public void onKeyboardHeightChanged(int height) {

        }

        @Override
        public void onInputCleared() {
            // The reply target is reset only when the box is actually empty, so the hint goes back
            // to the generic prompt.
            if (TextUtils.isEmpty(binding.emoticonKeyboard.getContent())) {
                replyComment = new Comment();
                binding.emoticonKeyboard.setInputHint(mContext.getString(R.string.let_me_say_something));
            }
        }
    };

    EmoticonKeyboard.EmoticonClickListener emoticonClickListener = new EmoticonKeyboard.EmoticonClickListener() {
        @Override
        public void onSendClick(ShineButton shineButton) {
            praise();
        }

        @Override
        public void onEmoticonClick(ImageView eventView, String pic, ArrayList<String> picList) {
            // The clicked emoticon's pic string is sent as the reply content, through the same
            // login and empty-content checks.
            sendReply(pic);
        }
    };
}
