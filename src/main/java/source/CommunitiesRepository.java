/*
 * Singleton repository for community content; most calls pass straight to the remote
 * CommunityDataSource. Home items, the default image listing, image labels and the first page of
 * high-quality and author posts write a successful remote result as JSON to a named cache file.
 * When those remote calls fail, the same request is sent to the local source, but only if there is
 * no network connection. Banners work the other way round: the local source is asked first, then
 * the remote result replaces the cached banners. submitReport calls the Retrofit service directly,
 * without going through a data source.
 */
package source;

import base.DataException;

import java.io.File;
import java.util.List;

import model.Banner;
import model.Book;
import model.Comment;
import model.Group;
import model.GroupHomeItem;
import model.Image;
import model.Post;
import model.Result;
import model.User;
import model.Vote;

import db.cache.BannerCache;

import rx.RxSchedulers;

import source.api2.ResultObserver;
import source.api2.RetrofitManager;
import source.datasource.CommunityDataSource;
import source.datasource.DataCallback;

import utils.FileUtils2;
import utils.FileWriteTask;
import utils.JsonUtils;
import utils.NetworkUtils;

public class CommunitiesRepository {

    public enum PraiseType {

        /**
         * These codes are passed to setPraise to say whether a post, an image or a comment is being
         * praised.
         */
        POST(1), IMAGE(2), COMMENT(3);

        /**
         * The code is passed as the type argument of setPraise: 1 for posts, 2 for images, 3 for
         * comments.
         */
        private int code;

        PraiseType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

    }

    private static CommunitiesRepository instance = null;

    private CommunityDataSource localSource;

    private CommunityDataSource remoteSource;

    private CommunitiesRepository(CommunityDataSource localSource, CommunityDataSource remoteSource) {
        this.localSource = localSource;
        this.remoteSource = remoteSource;
    }

    /**
     * Only the sources from the first call are kept; the arguments of any later call are ignored.
     */
    public static CommunitiesRepository getInstance(CommunityDataSource localSource, CommunityDataSource remoteSource) {
        if (instance == null) {
            instance = new CommunitiesRepository(localSource, remoteSource);
        }
        return instance;
    }

    public void loadGroupHomeItems(final DataCallback<List<GroupHomeItem>> callback) {
        remoteSource.loadHomeItems(new DataCallback<List<GroupHomeItem>>() {

            @Override
            public void onDataLoaded(Result<List<GroupHomeItem>> response) {
                // The caller gets the data before the cache write starts; FileWriteTask writes the
                // whole serialized Result to the "community_group" file.
                callback.onDataLoaded(response);
                //异步保存到本地
                File file = FileUtils2.getCacheFile("community_group");
                new FileWriteTask(file).execute(JsonUtils.toJson(response));
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // With a network connection the remote error is passed on unchanged; only without
                // one is the local source asked.
                if (NetworkUtils.isConnected()) {
                    callback.onDataNotAvailable(e);
                } else {
                    localSource.loadHomeItems(callback);
                }
            }
        });
    }

    /**
     * Despite the method's name, this calls loadPostDetail on the remote source.
     */
    public void loadGroupMeta(Long id, DataCallback callback) {
        remoteSource.loadPostDetail(id, callback);
    }

    public void loadGroup(Long id, DataCallback<Group> callback) {
        remoteSource.loadGroupDetail(id, callback);
    }

    public void loadGroups(int page, int size, DataCallback<List<Group>> callback) {
        remoteSource.loadGroups(page, size, callback);
    }

    /**
     * The callback can fire twice: first with the cached banners, then with the remote result or
     * an error.
     */
    public void loadBanners(final int page, final int size, final DataCallback<List<Banner>> callback) {
        localSource.loadBanners(page, size, new DataCallback<List<Banner>>() {
            @Override
            public void onDataLoaded(final Result<List<Banner>> result) {
                final List<Banner> collections = result.getData();
                callback.onDataLoaded(result);
                remoteSource.loadBanners(page, size, new DataCallback<List<Banner>>() {
                    @Override
                    public void onDataLoaded(Result<List<Banner>> result) {
                        // An empty remote list is reported as a "data_list_empty" error after the
                        // cached banners have already been delivered; the cache is left unchanged.
                        if (result.getData() == null || result.getData().isEmpty()) {
                            callback.onDataNotAvailable(DataException.getRemoteDataException("data_list_empty"));
                            return;
                        }
                        // Only the banners just loaded from the cache are deleted, then the remote
                        // ones are saved in their place.
                        BannerCache.getInstance().deleteBanners(collections);
                        BannerCache.getInstance().saveBanners(result.getData());
                        callback.onDataLoaded(result);
                    }

                    @Override
                    public void onDataNotAvailable(DataException e) {
                        callback.onDataNotAvailable(e);
                    }
                });
            }

            @Override
            public void onDataNotAvailable(final DataException e) {
                // When the local load fails, the remote result goes straight to the caller and is
                // not cached.
                remoteSource.loadBanners(page, size, callback);

            }
        });
    }

    public void loadImages(final Long groupId, final int category, final String sort, final DataCallback<List<Image>> callback) {
        remoteSource.getPrettyImages(groupId, category, sort, new DataCallback<List<Image>>() {

            @Override
            public void onDataLoaded(Result<List<Image>> response) {
                callback.onDataLoaded(response);
                // Only the listing with no group and no sort is cached; category is not checked,
                // so every category writes to the same "community_image" file.
                if (groupId == null && sort == null) {
                    //异步保存到本地
                    File file = FileUtils2.getCacheFile("community_image");
                    new FileWriteTask(file).execute(JsonUtils.toJson(response));
                }
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                if (NetworkUtils.isConnected()) {
                    callback.onDataNotAvailable(e);
                } else {
                    localSource.getPrettyImages(groupId, category, sort, callback);
                }
            }
        });
    }

    public void praiseImage(Long id, int action, DataCallback callback) {
        // Images are praised with type code 2.
        remoteSource.setPraise(id, PraiseType.IMAGE.getCode(), action, callback);
    }

    public void loadImageLabels(final String code, final DataCallback<List<String>> callback) {
        remoteSource.getImageLabels(code, new DataCallback<List<String>>() {

            @Override
            public void onDataLoaded(Result<List<String>> response) {
                callback.onDataLoaded(response);
                // Only the label list requested without a code is cached.
                if (code == null) {
                    //异步保存到本地
                    File file = FileUtils2.getCacheFile("community_image_labels");
                    new FileWriteTask(file).execute(JsonUtils.toJson(response));
                }
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                if (NetworkUtils.isConnected()) {
                    callback.onDataNotAvailable(e);
                } else {
                    localSource.getImageLabels(code, callback);
                }
            }
        });
    }

    public void storePrettyImage(String imageUrl, String label, DataCallback<Image> callback) {
        remoteSource.storePrettyImage(imageUrl, label, callback);
    }

    public void deletePrettyImage(Long id, DataCallback callback) {
        remoteSource.deletePrettyImage(id, callback);
    }

    public void getUploadedImages(int page, int size, DataCallback<List<Image>> callback) {
        remoteSource.getUploadedImages(page, size, callback);
    }

    public void getRelatedImages(Long imageId, int size, DataCallback<List<Image>> callback) {
        remoteSource.getRelatedImages(imageId, size, callback);
    }

    public void submitReport(int action, Long param, DataCallback<Result> callback) {
        // The last two report arguments are always null here; ResultObserver passes the outcome on
        // to the DataCallback.
        RetrofitManager.getInstance().getDefaultService().submitReport(action, param, null, null)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<Result>(callback));
    }

    public void publishPost(Long clubId, String title, String content, String imageUrls, DataCallback<Comment> callback) {
        remoteSource.publishPost(clubId, title, content, imageUrls, callback);
    }

    public void loadPosts(Long label, int sort, int order, DataCallback<List<Post>> callback) {
        remoteSource.loadGroupPosts(label, sort, order, callback);
    }

    public void loadPost(Long postId, DataCallback<Post> callback) {
        remoteSource.loadPost(postId, callback);
    }

    public void praisePost(Long postId, int action, DataCallback callback) {
        // Posts are praised with type code 1.
        remoteSource.setPraise(postId, PraiseType.POST.getCode(), action, callback);
    }

    public void postPrettyImageComment(Long imageId, String content, String imageUrls, DataCallback<Comment> callback) {
        remoteSource.postPrettyImageComment(imageId, content, imageUrls, callback);
    }

    public void postComment(Long postId, String content, String imageUrls, DataCallback<Comment> callback) {
        remoteSource.postComment(postId, content, imageUrls, callback);
    }

    public void getPostComments(Long postId, int page, int size, int orderValue, DataCallback<List<Comment>> callback) {
        remoteSource.getPostComments(postId, page, size, orderValue, callback);
    }

    public void getCommentReplies(Long commentId, int page, int size, DataCallback<List<Comment>> callback) {
        remoteSource.getCommentReplies(commentId, page, size, callback);
    }

    public void getPrettyImageComments(Long imageId, int page, int size, DataCallback<List<Comment>> callback) {
        remoteSource.getPrettyImageComments(imageId, page, size, callback);
    }

    public void replyToComment(Long commentId, Long replyId, String content, DataCallback<Comment> callback) {
        remoteSource.replyToComment(commentId, replyId, content, callback);
    }

    public void deletePost(Long postId, DataCallback callback) {
        remoteSource.deletePost(postId, callback);
    }

    public void deleteComment(Long uid, Long commentId, DataCallback callback) {
        remoteSource.deleteComment(uid, commentId, callback);
    }

    public void loadImageInfo(Long imageId, DataCallback<Image> callback) {
        remoteSource.loadImageDetail(imageId, callback);
    }

    public void praiseComment(Long commentId, int action, DataCallback callback) {
        // Comments are praised with type code 3.
        remoteSource.setPraise(commentId, PraiseType.COMMENT.getCode(), action, callback);
    }

    public void getPrettyImagePraisers(Long imageId, int page, int size, DataCallback<List<User>> callback) {
        remoteSource.getPrettyImagePraisers(imageId, page, size, callback);
    }

    public void getComment(Long commentId, DataCallback<Comment> callback) {
        remoteSource.getComment(commentId, callback);
    }

    public void submitVote(Long postId, String itemIds, DataCallback<Vote> callback) {
        // The selected item ids are sent to voteOnPost as a single string.
        remoteSource.voteOnPost(postId, itemIds, callback);
    }

    public void loadGroupPosts(final int page, final int size, final DataCallback<List<Post>> callback) {
        remoteSource.getHighQualityPosts(page, size, new DataCallback<List<Post>>() {
            @Override
            public void onDataLoaded(Result<List<Post>> response) {
                callback.onDataLoaded(response);
                // Only page 1 is written, so later pages never overwrite the
                // "community_group_posts" file.
                if (page == 1) {
                    //异步保存到本地
                    File file = FileUtils2.getCacheFile("community_group_posts");
                    new FileWriteTask(file).execute(JsonUtils.toJson(response));
                }
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                if (NetworkUtils.isConnected()) {
                    callback.onDataNotAvailable(e);
                } else {
                    // Offline, the local source is asked for the same page and size.
                    localSource.getHighQualityPosts(page, size, callback);
                }
            }
        });
    }

    public void loadGroupWriters(final int page, final int size, final DataCallback<List<Post>> callback) {
        // Same pattern as loadGroupPosts, using author posts and the "community_group_writers"
        // file.
        remoteSource.getAuthorPosts(page, size, new DataCallback<List<Post>>() {
            @Override
            public void onDataLoaded(Result<List<Post>> response) {
                callback.onDataLoaded(response);
                if (page == 1) {
                    //异步保存到本地
                    File file = FileUtils2.getCacheFile("community_group_writers");
                    new FileWriteTask(file).execute(JsonUtils.toJson(response));
                }
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                if (NetworkUtils.isConnected()) {
                    callback.onDataNotAvailable(e);
                } else {
                    localSource.getAuthorPosts(page, size, callback);
                }
            }
        });
    }

    public void getClubBooks(Long id, int page, final DataCallback<List<Book>> callback) {
        // Club books are paged by page number alone; no page size is passed.
        remoteSource.loadGroupBooks(id, page, callback);
    }

}
