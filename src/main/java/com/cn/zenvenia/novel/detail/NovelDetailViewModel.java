/*
 * Loads and holds what the novel detail screen binds to: the book, two update labels, up to eight
 * recommended novels and up to three club posts. Each is fetched through a repository with a
 * callback. The constructor reads bookId from the hosting activity's intent, subscribes to two bus
 * event codes that keep the post list in step with removals and new posts, and then calls reload.
 * Reading, the catalogue download and sharing do nothing until book is loaded, and the first two
 * also do nothing while the book is offline. Subscriptions go through addSubscribe and are
 * released when the activity calls unSubscribe.
 */
package com.cn.zenvenia.novel.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.cn.zenvenia.R;
import com.cn.zenvenia.ShareAdapter;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.community.group.PostViewModel;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.novel.NovelBookViewModel;
import com.cn.zenvenia.novel.detail.catalogue.NovelCatalogueDialog;

import rx.BusEvent;
import rx.RxSchedulers;

import repository.BookRepository;
import source.local.NovelRepository;

import source.datasource.LoadCallback;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import model.Book;
import model.Injection;
import model.Post;
import model.Result;
import model.Share;

import utils.EventLogHelper;

public class NovelDetailViewModel extends BaseViewModel{
    /**
     * Zero when the intent has no bookId extra. It is passed unchanged to every repository call
     * and page link.
     */
    private Long bookId ;
    public ObservableField<Book> book;
    public ObservableField<String> recentUpdateText;
    public ObservableField<String> updateTimeText;
    public ObservableList<NovelBookViewModel> recommendedNovels;
    public ObservableList<PostViewModel> posts;
    /**
     * Starts true so the recommendation area is shown while loading. It becomes false only on an
     * empty result or a data_list_empty error.
     */
    public ObservableBoolean hasNovels;
    /**
     * Set true only when the book detail request fails with code 300002. Nothing in this class
     * resets it.
     */
    public ObservableBoolean isOffline;
    public ObservableBoolean hasPosts;

    private NovelRepository novelRepository;
    private BookRepository bookRepository;
    public NovelDetailViewModel(final Context context) {
        super(context);

        // The context must be an Activity, or the cast throws.
        Activity weiBoShareActivity = (Activity) context;
        Intent intent = weiBoShareActivity.getIntent();
        bookId = intent.getLongExtra("bookId", 0);

        book = new ObservableField<>();
        recentUpdateText = new ObservableField<>();
        updateTimeText = new ObservableField<>();
        recommendedNovels = new ObservableArrayList<>();
        posts = new ObservableArrayList<>();
        hasNovels = new ObservableBoolean();
        isOffline = new ObservableBoolean();
        hasPosts = new ObservableBoolean();
        hasNovels.set(true);

        // Code 18 events carry a post id as a Long, and the matching post is removed from posts.
        // Errors on this stream are ignored.
        addSubscribe(MyApplication.getInstance().getApiComponent().toObservable(18).compose(RxSchedulers.applySchedulers()).subscribe(
                // 成功回调
                new Consumer<BusEvent>() {
                    @Override
                    public void accept(BusEvent o) {
                        handleEvent(o);
                    }

                    public void handleEvent(BusEvent event) {
                        Long postId = (Long) event.getData();
                        removePost(postId);
                    }
                },
                // 失败回调
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                    }
                }));

        // Code 21 events carry a full Post. Its view model is built with the constructor's context
        // rather than mContext.
        addSubscribe(MyApplication.getInstance().getApiComponent().toObservable(21).compose(RxSchedulers.applySchedulers()).subscribe(
                // 成功回调
                new Consumer<BusEvent>() {
                    @Override
                    public void accept(BusEvent o) {
                        handleEvent(o);
                    }

                    public void handleEvent(BusEvent event) {
                        Post post = (Post) event.getData();
                        // A post with a vote id gets the vote layout, as in loadPosts.
                        posts.add(0, post.getVoteId() != null
                                ? new PostViewModel(context, post, R.layout.post_vote_item, 258)
                                : new PostViewModel(context, post, R.layout.post_item, 255));
                        hasPosts.set(true);
                        // Trims back to three by dropping index 3. For example, three posts plus
                        // one inserted at the front gives four, and the oldest shown one is
                        // removed.
                        if (posts.size() > 3) {
                            posts.remove(3);
                        }
                    }
                },
                // 失败回调
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                    }
                }));
        novelRepository = Injection.provideNovelRepository();
        bookRepository = Injection.provideBooksRepository();

        // The repositories must be assigned before reload, because every loader uses them.
        reload();
    }

    public void refresh() {
        // Recommendations and posts are not reloaded here, because their loaders append to the
        // lists without clearing them.
        loadBookInfo();
    }

    public void reload() {
        loadBookInfo();
        loadRecommendedNovels();
        loadPosts();
    }

    private void loadPosts() {
        // Requests page 1 with three posts per page. A null or empty list returns without touching
        // hasPosts, so it stays false unless a code 21 event set it.
        bookRepository.getClubPosts(bookId, 1, 3, new LoadCallback<List<Post>>() {
            @Override
            public void onDataLoaded(Result<List<Post>> result) {
                if (result.getData() == null || result.getData().isEmpty()) {
                    return ;
                }
                hasPosts.set(true);
                for (int i = 0; i < result.getData().size(); i++) {
                    Post post = result.getData().get(i);
                    PostViewModel postViewModel = new PostViewModel(mContext, post, R.layout.post_item, 255);
                    // A post with a vote id switches to the vote layout, and the plain model built
                    // just above is dropped.
                    if (post.getVoteId() != null) {
                        postViewModel = new PostViewModel(mContext, post, R.layout.post_vote_item, 258);
                    }
                    // Only the last post of the page gets isFavorite set to true.
                    if (i == (result.getData().size() - 1)) {
                        postViewModel.isFavorite.set(true);
                    }
                    posts.add(postViewModel);
                }
            }

            @Override
            public void onDataNotAvailable(DataException error) {
                // Only the data_list_empty message clears the flag, and other errors leave it
                // unchanged. Calling equals on the message requires it to be non-null.
                if (error.getMessage().equals("data_list_empty")) {
                    hasPosts.set(false);
                }
            }
        });
    }

    private void loadRecommendedNovels() {
        // Requests page 1 with eight books related to bookId. Each book is shown with the
        // four-column grid item layout.
        bookRepository.getRecommendBooks(bookId, 1, 8, new LoadCallback<List<Book>>() {
            @Override
            public void onDataLoaded(Result<List<Book>> result) {
                if (result.getData() == null || result.getData().isEmpty()) {
                    hasNovels.set(false);
                } else {
                    hasNovels.set(true);
                    for (Book book : result.getData()) {
                        recommendedNovels.add(new NovelBookViewModel(mContext, book, R.layout.novel_grid4_item, 226));
                    }
                }
            }

            @Override
            public void onDataNotAvailable(DataException error) {
                if (error.getMessage().equals("data_list_empty")) {
                    hasNovels.set(false);
                }
            }
        });
    }

    private void loadBookInfo() {
        novelRepository.getBookDetail(bookId, new LoadCallback<Book>() {
            @Override
            public void onDataLoaded(Result<Book> result) {
                // The data must be non-null, because both labels read from it. Each label is a
                // localized prefix string followed by the raw value.
                book.set(result.getData());

                recentUpdateText.set(mContext.getString(R.string.recent_update_time) + result.getData().getRecentUpdateTime());
                updateTimeText.set(mContext.getString(R.string.update_time) + result.getData().getUpdateValueLabel());
            }

            @Override
            public void onDataNotAvailable(DataException error) {
                // Other error codes leave isOffline unchanged.
                if (error.getCode() == 300002) {
                    isOffline.set(true);
                }
            }
        });
    }

    public void openClubPostEdit() {
        if (book.get() != null) {
            // The club id goes to the page as a string argument.
            openUrl(PageCode.POST_EDIT, book.get().getClubId() + "");
        }
    }


    public void openCatalogue() {
        openUrl(PageCode.NOVEL_CATALOGUE, bookId);
    }

    public void readNovel() {
        if (book.get() == null) {
            return;
        }

        // An isOnline value of 0 blocks reading, and a null value is treated as online.
        if (book.get().getIsOnline() != null && book.get().getIsOnline() == 0) {
            return;
        }

        if (isOffline.get()) {
            return;
        }

        // The chapter is chosen in this order: the last read index if positive, else
        // firstChapterNo if positive, else 1. For example, firstChapterNo 4 with a last read index
        // of 0 opens chapter 4, and a last read index of 9 opens chapter 9.
        int firstChapterNo = 1;
        if (book.get().getFirstChapterNo() != null && book.get().getFirstChapterNo() > 0) {
            firstChapterNo = book.get().getFirstChapterNo();
        }

        int chapterNo = firstChapterNo;
        if (book.get().getLastReadChapterIndex() > 0) {
            chapterNo = book.get().getLastReadChapterIndex();
        }

        openUrl(PageCode.NOVEL_READ, bookId + "", chapterNo + "");
    }

    public void showCatalogueDialog() {
        if (book.get() == null) {
            return;
        }

        if (book.get().getIsOnline() != null && book.get().getIsOnline() == 0) {
            return;
        }

        if (isOffline.get()) {
            return;
        }

        // After the same three checks as readNovel, this logs the event and shows the catalogue
        // dialog for this book. mContext must be a FragmentActivity for the cast.
        EventLogHelper.sendDownloadReady();
        NovelCatalogueDialog fragment = NovelCatalogueDialog.newInstance(bookId);
        fragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), NovelCatalogueDialog.class.getSimpleName());
    }

    public void onShareClick() {
        if (book.get() == null) {
            return;
        }
        showShareDialog();
    }

    public void onCollectClick() {
        toggleCollect();
    }

    private void toggleCollect() {
        if (book.get() != null) {
            // A value of 1 flips to 0, and any other value becomes 1. The collect time is stored
            // in seconds, and collectChanged marks the book before the repository saves it.
            if (book.get().getIsCollected() == 1) { //已收藏
                book.get().setIsCollected(0);
            } else { //未收藏
                book.get().setIsCollected(1);
            }
            book.get().setCollectTime(System.currentTimeMillis() / 1000);
            book.get().setCollectChanged(true); //收藏状态或时间是否更改
            bookRepository.collectBook(book.get(), new LoadCallback() {
                @Override
                public void onDataLoaded(Result result) {
                    // A successful save shows the result message as a toast. Failures are ignored.
                    showToast(result.getMessage());
                }

                @Override
                public void onDataNotAvailable(DataException error) {
                }
            });

            // Reports the new collected value right after the request is sent, whatever its
            // outcome.
            EventLogHelper.sendFavorAction(book.get().getIsCollected());
        }
    }

    public void openGroup() {
        if (book.get() != null && book.get().getClubId() != null) {
            openUrl(PageCode.GROUP, book.get().getClubId() + "");
        }
    }


    /**
     * Removes only the first post whose id equals postId, and no match leaves the list unchanged.
     * postId must be non-null because equals is called on it.
     */
    private void removePost(Long postId) {
        if (posts == null || posts.isEmpty()) {
            return;
        }
        int removeIndex = -1;
        for (int i = 0; i < posts.size(); i++) {
            if (postId.equals(posts.get(i).post.get().getId())) {
                removeIndex = i;
                break;
            }
        }

        if (removeIndex >= 0) {
            posts.remove(removeIndex);
        }
    }

    private void showShareDialog() {
        // Builds a three-column grid of share targets inside a bottom sheet dialog. The options
        // come from buildShareOptions, which reads book, so book must already be loaded, as
        // onShareClick checks.
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_dialog, null);
        RecyclerView shareRecyclerView = (RecyclerView) view.findViewById(R.id.share_recyclerview);
        shareRecyclerView.setHasFixedSize(true);
        shareRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));

        ShareAdapter shareAdapter = new ShareAdapter(mContext, buildShareOptions());
        shareRecyclerView.setAdapter(shareAdapter);

        final BottomSheetDialog shareDialog = new BottomSheetDialog(mContext);
        shareDialog.setContentView(view);
        shareDialog.show();
        EventLogHelper.sendShareReady();
    }

    public List<Share> buildShareOptions() {
        String title = mContext.getString(R.string.share_title_novel, book.get().getName());
        String shareDescription = book.get().getIntroduction();
        String shareImages = book.get().getBannerImages();

        // Falls back to the vertical images when the banner images are null or empty.
        if (TextUtils.isEmpty(shareImages) == true) {
            shareImages = book.get().getVerticalImages();
        }

        String shareUrl = book.get().getShareUrl();
        List<Share> resultList = new ArrayList<>();
        resultList.add(new Share(R.drawable.icon_share_qq, mContext.getString(R.string.QQ)));
        resultList.add(new Share(R.drawable.icon_share_qzone, mContext.getString(R.string.Qzone)));
        resultList.add(new Share(R.drawable.icon_share_wechat, mContext.getString(R.string.WeChat)));
        resultList.add(new Share(R.drawable.icon_share_moments, mContext.getString(R.string.moments)));
        resultList.add(new Share(R.drawable.icon_share_weibo, mContext.getString(R.string.weibo)));

        // Every option first gets the same title, description, images and url.
        for (Share share : resultList) {
            share.setShareTitle(title);
            share.setShareDescription(shareDescription);
            share.setShareImages(shareImages);
            share.setShareUrl(shareUrl);
        }

        // Index 4 is the fifth option added above. It gets its own title, built from the book
        // name, the share url and a download link.
        resultList.get(4).setShareTitle(mContext.getString(R.string.share_title_novel_weibo, book.get().getName(), book.get().getShareUrl(), "http://www.app.example/downapp"));
        return resultList;
    }
}
