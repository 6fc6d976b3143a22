/*
 * Backs one profile list tab chosen by type: 0 posts, 1 uploaded images, 2 comments, 3 likes.
 * start resets to page 1 and fetches the profile, and only that callback loads the first page, so
 * the totals can include the nickname. The listener from createListListener reloads page 1 on
 * refresh or moves to the next page on load-more. Each loader sets totalText from the result meta,
 * turns the data into row view models in items via addItems, and reports the end of the list to
 * dealThrowable with "data_list_empty". A failed load-more steps page back so the next try asks
 * for the same page again.
 */
package com.cn.ralmetro;

import android.content.Context;
import android.databinding.Bindable;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import base.BaseViewModel;
import base.DataException;

import com.cn.daltelor.BR;
import com.cn.daltelor.ImageDetailPresenter;
import com.cn.daltelor.PostViewModel;
import com.cn.ralmetro.databinding.ProfileUserInfoFragmentBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import model.CommentPraise;
import model.Image;
import model.Post;
import model.Result;
import model.User;

import source.DataRepository;
import source.datasource.DataCallback;

import utils.DateUtils;
import utils.log.Logger;

public class UserInfoViewModel extends BaseViewModel {

    private DataRepository repository;

    /**
     * One-based number of the page last requested; refresh sets it to 1 and load-more adds 1
     * before the request.
     */
    private int page = 1;

    public ObservableArrayList<BaseViewModel> items;
    public ObservableField<User> user;

    /**
     * Selects the loader, the row wrapper and the author type string; any value outside 0 to 3
     * loads nothing and gives a null author type.
     */
    public int type;
    public Long userId;

    /**
     * Filled only by setUser, apart from user, which the profile fetch fills. Any change to it
     * notifies every binding through BR._all.
     */
    public ObservableField<User> userInfo = new ObservableField<>();

    public ObservableField<String> totalText= new ObservableField<>();

    public ObservableBoolean authorEnable;

    private ProfileUserInfoFragmentBinding binding;

    public UserInfoViewModel(DataRepository repository, Context context, int type, Long userId) {
        this.repository = repository;
        this.mContext = context;
        this.items = new ObservableArrayList<>();
        user = new ObservableField<>();

        this.type = type;
        this.userId = userId;

        authorEnable = new ObservableBoolean();

        userInfo.addOnPropertyChangedCallback(new android.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(android.databinding.Observable sender, int propertyId) {
                notifyPropertyChanged(BR._all);
            }
        });
    }

    @Override
    public String providerSimpleName() {
        return "UserInfoFragVM";
    }

    @Override
    public void start() {
        page = 1;
        loadUser(userId);
    }

    /**
     * The list loads only after the profile arrives; if the fetch fails, no list request is made.
     */
    private void loadUser(Long id){
        repository.getUserProfile(id, new DataCallback<User>() {
            @Override public void onDataLoaded(Result<User> users) {
                user.set(users.getData());
                loadData(false);
            }

            @Override public void onDataNotAvailable(DataException throwable) {
                Logger.log("error", "" + throwable.getLocalizedMessage());
                dealThrowable(throwable);
            }
        });
    }

    public void setAuthorEnable(boolean enable){
        authorEnable.set(enable);
    }

    @Override
    public boolean pAuthorEnable() {
        return authorEnable.get();
    }

    @Override
    public String pAuthorType() {
        String type = null;
        switch (this.type) {
            case 0:
                type = "post";
                break;
            case 1:
                type = "image";
                break;
            case 2:
                type = "comment";
                break;
            case 3:
                type = "like";
                break;
        }
        return type;
    }

    private void loadData(boolean more){
        switch (this.type){
            case 0:
                loadPosts(more);
                break;
            case 1:
                loadImages(more);
                break;
            case 2:
                loadComments(more);
                break;
            case 3:
                loadLikes(more);
                break;
        }
    }

    private void loadPosts(final boolean more){
        repository.getUserPosts(userId, page, new DataCallback() {
            @Override
            public void onDataLoaded(Result postResult) {
                // The post total is set only when meta is present and the nickname is not empty.
                if (postResult.getMeta() != null && user.get() != null && !TextUtils.isEmpty(user.get().getNickname())) {
                    totalText.set(mContext.getString(R.string.post_total, user.get().getNickname(), postResult.getMeta().getTotalCount()));
                }
                addItems(more, (List<Object>) (List<?>) postResult.getData());
                // Posts and images use the server's more-page flag to detect the end of the list.
                if (postResult.getMeta() != null && !postResult.getMeta().isHasMorePage()) {
                    dealThrowable(new Throwable("data_list_empty"));
                }
            }

            @Override
            public void onDataNotAvailable(DataException throwable) {
                if (more) {
                    page -= 1;
                }
                dealThrowable(throwable);
            }
        });
    }

    private void loadImages(final boolean more){
        repository.getUserUploadedImages(userId, page, new DataCallback() {
            @Override
            public void onDataLoaded(Result imageResult) {
                // Unlike posts, this does not check that the nickname is non-empty.
                if (imageResult.getMeta() != null && user.get() != null) {
                    totalText.set(mContext.getString(R.string.upload_image_total, user.get().getNickname(), imageResult.getMeta().getTotalCount()));
                }
                addItems(more, (List<Object>) (List<?>) imageResult.getData());
                if (imageResult.getMeta() != null && !imageResult.getMeta().isHasMorePage()) {
                    dealThrowable(new Throwable("data_list_empty"));
                }
            }

            @Override
            public void onDataNotAvailable(DataException throwable) {
                if (more) {
                    page -= 1;
                }
                dealThrowable(throwable);
            }
        });
    }

    private void loadComments(final boolean more){
        repository.getUserComments(userId, page, new DataCallback() {
            @Override
            public void onDataLoaded(Result commentResult) {
                if (commentResult.getMeta() != null) {
                    totalText.set(mContext.getString(R.string.comment_total, commentResult.getMeta().getTotalCount()));
                }
                addItems(more, (List<Object>) (List<?>) commentResult.getData());
                // Comments and likes detect the end by count instead: fewer than 20 rows, such as
                // 15, ends the list, while exactly 20 still allows another load-more.
                if (((List) commentResult.getData()).size() < 20) {
                    dealThrowable(new Throwable("data_list_empty"));
                }
            }

            @Override
            public void onDataNotAvailable(DataException throwable) {
                if (more) {
                    page -= 1;
                }
                dealThrowable(throwable);
            }
        });
    }

    private void loadLikes(final boolean more){
        repository.getUserPraiseList(userId, page, new DataCallback() {
            @Override
            public void onDataLoaded(Result commentResult) {
                if (commentResult.getMeta() != null) {
                    totalText.set(mContext.getString(R.string.like_total, commentResult.getMeta().getTotalCount()));
                }
                addItems(more, (List<Object>) (List<?>) commentResult.getData());
                if (((List) commentResult.getData()).size() < 20) {
                    dealThrowable(new Throwable("data_list_empty"));
                }
            }

            @Override
            public void onDataNotAvailable(DataException throwable) {
                if (more) {
                    page -= 1;
                }
                dealThrowable(throwable);
            }
        });
    }

    /**
     * A first page or refresh clears items and replaces them, while load-more appends. Post rows
     * are marked isMine, and image rows are set to open by URL.
     */
    private void addItems(boolean more, @NonNull List<Object> data){
        if(!more){
            items.clear();
        }
        switch (type){
            case 0:
                for (int i = 0; i < data.size(); i++) {
                    PostViewModel postViewModel = new PostViewModel(mContext, (Post) data.get(i), R.layout.post_item, BR.viewModel);
                    postViewModel.isMine.set(true);
                    items.add(postViewModel);
                }
                break;
            case 1:
                for (int i = 0; i < data.size(); i++) {
                    ImageDetailPresenter presenter = new ImageDetailPresenter(mContext, R.layout.image_list_item, BR.item, (Image) data.get(i));
                    presenter.openByUrl = true;
                    items.add(presenter);
                }
                break;
            case 2:
                addComments(false, data);
                break;
            case 3:
                addComments(true, data);
                break;
        }
        refreshXRecyclerView();
    }

    /**
     * Each row's time must be a numeric epoch string for Long.valueOf. The year comes from
     * characters 0 to 4 of the formatted text and the month from characters 5 to 7, so
     * formatYearMonth must begin with a four-digit year, one separator and a two-digit month. The
     * month goes into praiseCountText and the year into praiseText. Only rows inside this batch
     * are compared, so the first row of an appended page always starts a group.
     */
    private void addComments(boolean isLike, @NonNull List<Object> data){
        for(int i = 0; i < data.size(); i++){
            CommentPraise commentPraise = (CommentPraise) data.get(i);
            CommentPraiseViewModel commentPraiseViewModel = new CommentPraiseViewModel(mContext, commentPraise, R.layout.profile_user_info_comment_or_praise_item, BR.viewModel);
            if (!TextUtils.isEmpty(commentPraise.getTime())) {
                String date =  DateUtils.formatYearMonth(Long.valueOf(commentPraise.getTime()));
                String month = date.substring(5 , 7);
                String year = date.substring(0 , 4);

                commentPraiseViewModel.praiseCountText.set(month);
                commentPraiseViewModel.praiseText.set(year);

                // the first item, and any item whose month or year differs from the previous one, starts a new group
                if (i == 0 || TextUtils.isEmpty(((CommentPraise) data.get(i-1)).getTime())) {
                    commentPraiseViewModel.isPraised.set(true);
                } else {
                    String preMonth = DateUtils.formatYearMonth(Long.valueOf(((CommentPraise) data.get(i-1)).getTime())).substring(5, 7);
                    String preYear = DateUtils.formatYearMonth(Long.valueOf(((CommentPraise) data.get(i-1)).getTime())).substring(0 , 4);

                    if (!month.equals(preMonth) || !year.equals(preYear)) {
                        commentPraiseViewModel.isPraised.set(true);
                    }
                }
            }
            // The praise marker is shown only on the likes tab.
            commentPraiseViewModel.isPraiseVisible.set(isLike);
            items.add(commentPraiseViewModel);
        }
        refreshXRecyclerView();
    }

    /**
     * Refresh goes back to page 1 and replaces the list; load-more advances page first and
     * appends.
     */
    public XRecyclerView.LoadingListener createListListener(){
        XRecyclerView.LoadingListener listener = new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData(false);
            }

            @Override
            public void onLoadMore() {
                page++;
                loadData(true);
            }
        };
        return listener;
    }

    /**
     * Besides BR.user, the callback on userInfo also fires BR._all, so every binding is refreshed.
     */
    public void setUser(User user){
        this.userInfo.set(user);
        notifyPropertyChanged(BR.user);
    }

    @Bindable
    public int getType(){
        return this.type;
    }

    public void setBinding(ProfileUserInfoFragmentBinding binding) {
        this.binding = binding;
    }
}
