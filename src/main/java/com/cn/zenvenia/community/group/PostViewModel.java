/*
 * Holds the observable state for one post card. This covers the post, count texts that stay blank
 * at zero, a title marked for essence posts, vote option view models, and up to three image item
 * view models. Their column count matches the grid built by getLayoutManagerFactory. Likes go
 * through the community repository and update the local post on success. The card also opens
 * detail, author, comment and group pages, adding a flag to post URLs when shown inside a group.
 */
package com.cn.zenvenia.community.group;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;

import base.BaseViewModel;
import base.DataException;

import com.cn.zenvenia.R;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageRegistry;

import source.local.CommunityRepository;
import source.datasource.LoadCallback;

import databinding.LayoutManagers;

import java.util.HashMap;
import java.util.List;

import model.Image;
import model.Injection;
import model.Post;
import model.Result;
import model.VoteOption;

import utils.EventLogHelper;
import utils.SpanBuilder;

public class PostViewModel extends BaseViewModel {

    public ObservableField<Post> post;
    public ObservableBoolean expanded;
    public ObservableBoolean isFavorite;
    public ObservableBoolean loading;
    public ObservableField<String> praiseCountText;
    public ObservableField<String> commentCountText;
    public String text = "";
    public ObservableArrayList<VoteOptionViewModel> voteOptions;
    public ObservableList<PostImageItemViewModel> images;
    private CommunityRepository repository;
    public SpannableStringBuilder titleText;
    public boolean fromGroup = false;

    public PostViewModel(Context context, final Post post, int layoutId, int variableId) {
        // Without showContent, the card starts collapsed.
        this(context, post, layoutId, variableId, false);
    }

    public PostViewModel(Context context, final Post post, int layoutId, int variableId, boolean showContent) {
        super(context, layoutId, variableId);
        repository = Injection.provideCommunitiesRepository();
        this.post = new ObservableField<>();
        this.post.set(post);
        expanded = new ObservableBoolean();
        expanded.set(showContent);
        isFavorite = new ObservableBoolean();
        loading = new ObservableBoolean();
        praiseCountText = new ObservableField<>();
        praiseCountText.set(getPraiseCountText());
        commentCountText = new ObservableField<>();
        commentCountText.set(getCommentCountText());

        //精华帖子，显示“精华”标识
        if (post.getLevel() == 2 || post.getLevel() == 3) {
            titleText = SpanBuilder.create(context.getString(R.string.post_essence))
                    .foregroundColor(-174745)
                    .append(post.getTitle())
                    .build();
        } else {
            titleText = SpanBuilder.create(post.getTitle())
                    .build();
        }

        //解析投票
        if (post.getVoteIdInfo() != null) {
            voteOptions = new ObservableArrayList<>();
            for (VoteOption voteOption : post.getVoteIdInfo().getItemList()) {
                VoteOptionViewModel vm = new VoteOptionViewModel(context, voteOption, R.layout.vote_option_text_item, 393);
                vm.setPostId(post.getId());
                voteOptions.add(vm);
            }
        }

        List<Image> pics = post.getImageUrls();
        if (pics != null && !pics.isEmpty()) {
            images = new ObservableArrayList<>();
            // Only the first three images are shown, and every item gets the capped count as its
            // column count. For example, 5 images give 3 items with 3 columns, and 2 images give 2
            // items with 2 columns. images stays null when the post has none.
            if (pics.size() > 3) { //simple list支持最多3列
                pics = pics.subList(0, 3);
            }
            PostImageItemViewModel postImageItemViewModel;
            for (Image pic : pics) {
                postImageItemViewModel = new PostImageItemViewModel(context, R.layout.post_image_item, 148, pic);
                postImageItemViewModel.setColumnCount(pics.size());
                postImageItemViewModel.setPostId(post.getId());
                images.add(postImageItemViewModel);
            }
        }
    }

    /**
     * like or unlike a post
     */
    public void toggleLike() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("div", "like");
        if (checkIsLogined(data)) {
            repository.praisePost(post.get().getId(), new LoadCallback() {
                @Override
                public void onDataLoaded(Result result) {
                    showToast(result.getMessage());
                    // On success the local post toggles: a like adds one to the count and an
                    // unlike removes one, while the request is the same either way.
                    // praiseCountText must then be set again because it is a separate field that
                    // does not follow the post. Failures leave everything unchanged.
                    if (post.get().getIsPraise() == 0) {
                        post.get().setIsPraise(1);
                        post.get().setPraiseCount(post.get().getPraiseCount() + 1);
                        addPoint(null, 3);
                    } else {
                        post.get().setIsPraise(0);
                        post.get().setPraiseCount(post.get().getPraiseCount() - 1);
                    }
                    praiseCountText.set(getPraiseCountText());
                    // The event is logged with the new like state, after the toggle.
                    EventLogHelper.sendLikePost(post.get().getIsPraise(), post.get().getId());
                }

                @Override
                public void onDataNotAvailable(DataException e) {
                }
            });
        }
    }


    public void openDetail() {
        String url = PageRegistry.getInstance().format(PageCode.POST, post.get().getId() + "");
        if (fromGroup) {
            // The detail URL has no query yet, so the flag starts with "?".
            url += "?isShowGroup=false";
        }
        openUrl(url);
    }

    public void openAuthor() {
        openUrl(PageCode.USER, post.get().getUserId() + "", "post");
    }

    public void openComments() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("div", "button");
        String url = PageRegistry.getInstance().format(PageCode.POST, post.get().getId() + "") + "?showKeyboard=true";
        if (fromGroup) {
            // The URL already carries showKeyboard after "?", so the group flag is appended with
            // "&".
            url += "&isShowGroup=false";
        }
        openUrl(hashMap, url);
    }

    public void openGroup() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("div", "post");
        // Needs the post's club info to be present.
        openUrl(hashMap, PageCode.GROUP, post.get().getClubIdInfo().getId() + "");
    }


    public String getPraiseCountText() {
        // A zero count shows as an empty string rather than "0"; the comment count below works the
        // same way.
        return post.get().getPraiseCount() == 0 ? "" : post.get().getPraiseCount() + "";
    }

    public String getCommentCountText() {
        return post.get().getCommentCount() == 0 ? "" : post.get().getCommentCount() + "";
    }

    public LayoutManagers.LayoutManagerFactory getLayoutManagerFactory() {
        return new LayoutManagers.LayoutManagerFactory() {
            @Override
            public RecyclerView.LayoutManager create(RecyclerView recyclerView) {
                // One column when there are no images; otherwise the image count capped at three,
                // matching the column count given to each image item in the constructor.
                int spanCount = 1;
                if (post.get().getImageUrls() != null && !post.get().getImageUrls().isEmpty()) {
                    spanCount = post.get().getImageUrls().size();
                    if (spanCount > 3) {
                        spanCount = 3;
                    }
                }
                GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);
                layoutManager.c(true);
                layoutManager.d(true);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                // The inner grid does not take part in nested scrolling, leaving scrolling to the
                // outer list.
                recyclerView.setNestedScrollingEnabled(false);
                return layoutManager;
            }
        };
    }


    public void setText(String text) {
        this.text = text;
        notifyPropertyChanged(309);
    }

    public void setFromGroup(boolean fromGroup) {
        this.fromGroup = fromGroup;
    }

}
