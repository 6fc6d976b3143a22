/*
 * Wraps one Post for a data-bound list row. The constructor derives the display title, the counter
 * strings, child view models for vote options and images, and whether the current user wrote the
 * post. Click handlers then act on that same post: the like and follow toggles send requests and
 * flip the post's flags, and the open methods build page URLs from the post id. Every method reads
 * the post through post.get(), so it must hold a non-null Post from construction on. Changing
 * fields on the Post object does not notify bindings through the post field; only praiseText is
 * reset after a like.
 */
package com.cn.daltelor;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;

import base.BaseViewModel;
import base.DataException;

import binding.LayoutManagers;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import model.Image;
import model.Injection;
import model.Post;
import model.Result;
import model.VoteOption;

import source.CommunitiesRepository;
import source.datasource.DataCallback;
import source.api2.ResultObserver;
import source.api2.RetrofitManager;

import type.ComicGateType;

import utils.EventReporter;
import utils.NetworkUtils;
import utils.SpannableUtils;
import utils.TasksUtils;
import rx.RxSchedulers;

public class PostViewModel extends BaseViewModel {

    /**
     * When true, openPost and openPostWithKeyboard add isShowGroup=false to the post URL, joined
     * with "?" or "&" depending on whether the URL already has a query.
     */
    public boolean hideGroup = false;
    /**
     * Assign through setInputText so that BR.inputText is notified; writing the field directly
     * updates no bound view.
     */
    public String inputText = "";
    public ObservableField<Post> post = new ObservableField<>();
    /**
     * Starts as the isParent argument; the four-argument constructor passes false.
     */
    public ObservableBoolean expanded = new ObservableBoolean();
    public ObservableBoolean loading = new ObservableBoolean();
    public ObservableBoolean isMine = new ObservableBoolean();
    /**
     * Counts kept as strings, empty when the count is zero; praiseText is refreshed after each
     * successful like toggle, commentText only at construction.
     */
    public ObservableField<String> praiseText = new ObservableField<>();
    public ObservableField<String> commentText = new ObservableField<>();
    private CommunitiesRepository repository = Injection.provideCommunitiesRepository();
    public ObservableBoolean isTop = new ObservableBoolean();

    public SpannableStringBuilder title;

    //VoteOption使用ObservableArrayList，
    public ObservableArrayList<VoteOptionVM> voteOptions;
    /**
     * Loop temporaries for the constructor only; each loop resets it to null, so it holds nothing
     * once construction ends.
     */
    private VoteOptionVM lastVoteItem;

    public ObservableList<ImageItemViewModel> imageItems;
    private ImageItemViewModel lastImageItem;

    public PostViewModel(Context context, Post post, int contentPaddingLeft, int contentPaddingRight) {
        this(context, post, contentPaddingLeft, contentPaddingRight, false);
    }

    public PostViewModel(Context context, Post post, int contentPaddingLeft, int contentPaddingRight, boolean isParent) {
        super(context,contentPaddingLeft,contentPaddingRight);
        isTop.set(false);
        this.post.set(post);
        this.expanded.set(isParent);

        praiseText.set(getPraiseText());
        commentText.set(getCommentText());


        // Levels 2 and 3 get the R.string.post_essence prefix in colour 0xFFFD5567 before the
        // title; any other level shows the plain title.
        if(post.getLevel() == 2 || post.getLevel() == 3){
            this.title = SpannableUtils.newBuilder(context.getString(R.string.post_essence)).setForegroundColor(0xFFFD5567).append(post.getTitle()).build();
        }else {
            this.title = SpannableUtils.newBuilder(post.getTitle()).build();
        }
        // voteOptions stays null when the post has no vote info, so the binding must allow a null
        // list; each option is given the post id as its vote id.
        if(post.getVoteIdInfo() != null){
            voteOptions = new ObservableArrayList<>();
            Iterator<VoteOption> voteOptionIterator = post.getVoteIdInfo().getItemList().iterator();
            VoteOption voteOption;
            while (voteOptionIterator.hasNext()){
                voteOption = voteOptionIterator.next();

                lastVoteItem = new VoteOptionVM(context, voteOption, R.layout.vote_option_text_item, BR.voteItem);
                lastVoteItem.setVoteId(post.getId());
                voteOptions.add(lastVoteItem);

            }
            lastVoteItem = null;
        }

        List<Image> images = post.getImageUrls();
        if(images != null && !images.isEmpty()){
            imageItems = new ObservableArrayList<>();

            //最多三个图片item
            if(images.size() > 3){
                images = images.subList(0,3);
            }
            Iterator<Image> imageIterator = images.iterator();
            Image image;
            while (imageIterator.hasNext()){
                image = imageIterator.next();
                lastImageItem = new ImageItemViewModel(context, R.layout.post_image_item, BR.viewModel, image);
                lastImageItem.setSpanCount(images.size());

                //设置postId
                lastImageItem.setPostId(post.getId());
                imageItems.add(lastImageItem);
            }
            lastImageItem = null;

        }

        // True only when a user is logged in, the post has user info, and the two ids are equal by
        // equals; every other case sets false.
        if(AppManager.getInstance().getUser() != null && post.getUserIdInfo() != null &&
                AppManager.getInstance().getUser().getId().equals(post.getUserIdInfo().getId())){
            isMine.set(true);
        }else {
            isMine.set(false);
        }
    }

    public void setTop(boolean isTop){
        this.isTop.set(isTop);

        if(isTop){
            this.post.get().setIsTop(0);
        }
    }

    /**
     * Sends 1 (like) when isPraise is 0, otherwise 0. The local flag and count change only in
     * onDataLoaded, so a failed request leaves the row unchanged. Example: count 4 and not liked,
     * so 1 is sent; on success isPraise becomes 1, the count 5, and praiseText "5".
     */
    public void toggleLike(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("div","like");
        // The map tags the action as "like" for checkIsLogined; the request goes out only when
        // that returns true.
        if(checkIsLogined(map)){
            repository.praisePost(post.get().getId(), post.get().getIsPraise() == 0 ? 1 : 0, new DataCallback() {
                @Override
                public void onDataLoaded(Result result) {
                    showToast(result.getMessage());
                    if(post.get().getIsPraise() == 0){
                        post.get().setIsPraise(1);
                        post.get().setPraiseCount(post.get().getPraiseCount() + 1);

                        //广播点赞次数
                        recordLikeTask();
                    }else {
                        post.get().setIsPraise(0);
                        post.get().setPraiseCount(post.get().getPraiseCount() - 1);
                    }
                    praiseText.set(getPraiseText());
                    EventReporter.reportLike(post.get().getIsPraise(), post.get().getId());
                }

                @Override
                public void onDataNotAvailable(DataException e) {
                }
            });
        }
    }

    /**
     * Reports the weekly like task; both callbacks are empty, so success and failure are ignored.
     */
    private void recordLikeTask(){
        /*点赞任务接口*/

        Injection.provideUserTasksRepository().reportTaskReached(String.valueOf(TasksUtils.UserTaskType.WEEK.getType()), TasksUtils.UserTaskIdType.WEEK_LIKE.getType(), new DataCallback<Result>() {
            @Override
            public void onDataLoaded(Result<Result> result) {
            }

            @Override
            public void onDataNotAvailable(DataException e) {
            }
        });
    }

    public void openPost(){
        String url = PageUtils.getInstance().getFormatUrl(PageCode.POST, post.get().getId()+"");
        if(hideGroup){
            url += "?isShowGroup=false";
        }
        openUrl(url);
    }
    public void toggleFollow(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("div","follow");
        if(checkIsLogined(map)){
            // When the author is already followed, a dialog asks first: the negative button,
            // labelled cancel plus follow, unfollows, and the positive button only closes it.
            // Otherwise the follow request goes out at once.
            if(post.get().getUserIdInfo().isConcern()){
                new MaterialDialog.Builder(mContext)
                        .title(mContext.getString(R.string.cancle)+mContext.getString(R.string.follow) +"?")
                        .negativeText(mContext.getString(R.string.cancle)+mContext.getString(R.string.follow))
                        .positiveText(mContext.getString(R.string.cancle))
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // requestFollow must run before setConcern, because it reads
                                // isConcern while building the request to choose 0 (unfollow) or 1
                                // (follow). The local flag is flipped right away, whatever the
                                // server later answers.
                                requestFollow();
                                post.get().getUserIdInfo().setConcern(false);
                            }
                        }).show();
            }else {
                requestFollow();
                post.get().getUserIdInfo().setConcern(true);
            }

        }
    }

    private void requestFollow(){
        RetrofitManager.getInstance().getDefaultService()
                .setUserFollow(post.get().getUserId(),post.get().getUserIdInfo().isConcern() ? 0:1)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(new DataCallback() {
                    @Override
                    public void onDataLoaded(Result result) {
                        showToast(result.getMessage());
                        // By now isConcern already holds the new state, so this reports 1 after a
                        // follow and 0 after an unfollow.
                        EventReporter.reportFollow(post.get().getUserIdInfo().isConcern() ? 1:0);
                    }

                    @Override
                    public void onDataNotAvailable(DataException e) {
                        // With no network a fixed reload message is shown in place of the
                        // exception's own message.
                        if(!NetworkUtils.isNetworkAvailable()){
                            showToast(mContext.getString(R.string.exception_reload_net));
                        }else {
                            showToast(e.getMessage());
                        }
                    }
                }));
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
        notifyPropertyChanged(BR.inputText);
    }

    public void openUserPage(){
        if(post.get() != null && post.get().getUserIdInfo() != null && (post.get().getUserIdInfo().getUserType() == ComicGateType.UserType.AUTHOR.getCode()
                || (post.get().getUserIdInfo().getUserType() == ComicGateType.UserType.ZENVENIA.getCode()))){
            // AUTHOR and ZENVENIA users open the author account page with "detail". Everyone else,
            // including posts without user info, opens the user page with "post".
            openUrl(PageCode.AUTHOR_ACCOUNT, post.get().getUserId() + "","detail");
        }else {
            openUrl(PageCode.USER, post.get().getUserId() + "","post");
        }
    }

    public void openPostWithKeyboard(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("div","button");
        // The URL already carries ?showKeyboard=true, so the group flag is joined with "&".
        String url = PageUtils.getInstance().getFormatUrl(PageCode.POST, post.get().getId()+"") + "?showKeyboard=true";
        if(hideGroup){
            url += "&isShowGroup=false";
        }
        openUrl(map, url);
    }

    public void openGroup(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("div","post");
        // Reads getClubIdInfo().getId() directly, so the post must carry club info.
        openUrl(map, PageCode.GROUP, post.get().getClubIdInfo().getId() + "");
    }

    public String getPraiseText() {
        return post.get().getPraiseCount() == 0 ? "" : post.get().getPraiseCount() + "";
    }

    public String getCommentText() {
        return post.get().getCommentCount() == 0 ? "" : post.get().getCommentCount() + "";
    }

    //（单个图片时，跨度为1；多个图片，但小于等于3，跨度为图片数；多个图片，但大于3，跨度为3。）
    public LayoutManagers.LayoutManagerFactory createLayoutManager() {
        return new LayoutManagers.LayoutManagerFactory() {
            @Override
            public RecyclerView.LayoutManager create(RecyclerView recyclerView) {
                // Counts the post's full image list, capped at 3, and uses 1 column when there are
                // no images: 2 images give 2 columns, 7 give 3.
                int spanCount = 1;
                if(post.get().getImageUrls() != null && !post.get().getImageUrls().isEmpty()){
                    spanCount = post.get().getImageUrls().size();
                    if(spanCount > 3){
                        spanCount = 3;
                    }
                }
                GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);

                layoutManager.setSmoothScrollbarEnabled(true);
                layoutManager.setAutoMeasureEnabled(true);

                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                // Nested scrolling is turned off so that scrolling passes to the outer list rather
                // than to this grid.
                recyclerView.setNestedScrollingEnabled(false);
                return layoutManager;
            }
        };
    }

    public void setHideGroup(boolean hideGroup) {
        this.hideGroup = hideGroup;
    }

}
