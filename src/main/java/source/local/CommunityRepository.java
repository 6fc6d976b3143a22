/*
 * Serves community screens from local data. Most loaders read a JSON cache file through
 * FileReadTask and parse it with Gson into a Result, while loadBanners queries BannerCache through
 * RxJava. File-based loaders call onDataLoaded only when the file text is non-empty and never call
 * onDataNotAvailable, so an empty cache leaves the caller without a reply. One lazily created
 * instance is shared through getInstance.
 */
package source.local;

import android.text.TextUtils;

import base.DataException;

import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import db.cache.BannerCache;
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

import rx.RxSchedulers;
import source.datasource.CommunityDataSource;
import source.datasource.DataCallback;

import utils.FileReadTask;
import utils.FileUtils2;
import utils.JsonUtils;

/**
 * 社区数据存储库
 */
public class CommunityRepository implements CommunityDataSource {

    /**
     * Holds the shared instance; it stays null until getInstance is first called.
     */
    private static CommunityRepository instance = null;

    private CommunityRepository() {

    }

    /**
     * Creates the single instance on the first call and returns it afterwards; the private
     * constructor keeps other code from making more.
     */
    public static CommunityRepository getInstance() {
        if (instance == null) {
            instance = new CommunityRepository();
        }
        return instance;
    }

    @Override
    public void loadHomeItems(final DataCallback<List<GroupHomeItem>> callback) {
        // The cache file name selects which stored payload is read, and each loader here uses its
        // own name, e.g. "community_group" for home items.
        File cacheFile = FileUtils2.getCacheFile("community_group");
        // FileReadTask hands the file text to onRead, and the callback is invoked from there, not
        // from the body of loadHomeItems.
        FileReadTask task = new FileReadTask(new FileReadTask.ReadListener() {
            @Override
            public void onRead(String json) {
                // Empty text is skipped silently: neither onDataLoaded nor onDataNotAvailable is
                // called in that case.
                if (!TextUtils.isEmpty(json)) {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // Result<List<GroupHomeItem>> so Gson can build the nested list items; the
                    // whole Result, not only its data, comes from the JSON.
                    Result<List<GroupHomeItem>> result = JsonUtils.fromJson(json, new TypeToken<Result<List<GroupHomeItem>>>(){}.getType());
                    callback.onDataLoaded(result);
                }
            }
        });
        task.execute(new File[]{cacheFile});
    }

    @Override
    public void loadGroups(int groupCategory, int sort, DataCallback<List<Group>> callback) {

    }

    @Override
    public void loadPostDetail(Long postId, DataCallback callback) {

    }

    @Override
    public void voteOnPost(Long postId, String voteType, DataCallback<Vote> callback) {

    }

    @Override
    public void setPraise(Long valueId, Integer valueType, Integer status, DataCallback callback) {

    }

    @Override
    public void loadPost(Long postId, DataCallback<Post> callback) {

    }

    @Override
    public void loadGroupDetail(Long groupId, DataCallback<Group> callback) {

    }

    @Override
    public void loadBanners(int type, int position, final DataCallback<List<Banner>> callback) {
        // The fixed argument 4 is passed whatever type and position are, so neither parameter
        // affects which banners come back.
        BannerCache.getInstance().getBanners(4)
                .compose(RxSchedulers.<List<Banner>>ioToMain())
                .subscribe(new Consumer<List<Banner>>() {
                    // accept runs once for each list getBanners emits, so a stream that emits
                    // again calls onDataLoaded again.
                    @Override
                    public void accept(List<Banner> banners) {
                        // Unlike the file-based loaders, this Result is built here and only its
                        // data field is set.
                        Result<List<Banner>> result = new Result<>();
                        result.setData(banners);
                        callback.onDataLoaded(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // Errors from the BannerCache stream pass through
                        // DataException.getLocalDataException before reaching the callback.
                        callback.onDataNotAvailable(DataException.getLocalDataException(e));
                    }
                });
    }

    @Override
    public void publishPost(Long entityId, String type, String content, String imageIds, final DataCallback<Comment> callback) {
    }

    @Override
    public void storePrettyImage(String absolutePath, String description, final DataCallback<Image> callback) {
    }

    @Override
    public void getImageLabels(String content, final DataCallback<List<String>> callback) {
        // Reads the "community_image_labels" cache; the content argument is not used, so every
        // call gets the same stored labels.
        File cacheFile = FileUtils2.getCacheFile("community_image_labels");
        FileReadTask task = new FileReadTask(new FileReadTask.ReadListener() {
            @Override
            public void onRead(String json) {
                if (!TextUtils.isEmpty(json)) {
                    // Parsed into Result<List<String>>, so the file must hold a Result whose data
                    // is a list of label strings.
                    Result<List<String>> result = JsonUtils.fromJson(json, new TypeToken<Result<List<String>>>(){}.getType());
                    callback.onDataLoaded(result);
                }
            }
        });
        task.execute(new File[]{cacheFile});
    }

    @Override
    public void getRelatedImages(Long commentId, int type, DataCallback<List<Image>> callback) {

    }

    @Override
    public void loadGroupBooks(Long groupId, int type, final DataCallback<List<Book>> callback) {
    }

    @Override
    public void getPostComments(Long bookId, int type, int startIndex, int pageIndex, final DataCallback<List<Comment>> callback) {
    }

    @Override
    public void getCommentReplies(Long groupId, int type, int pageIndex, final DataCallback<List<Comment>> callback) {
    }

    @Override
    public void getPrettyImageComments(Long parentCommentId, int startChunk, int endChunk, DataCallback<List<Comment>> callback) {

    }

    @Override
    public void replyToComment(Long commentId, Long minIndex, String type, final DataCallback<Comment> callback) {
    }

    @Override
    public void deleteComment(Long commentId, Long bookId, DataCallback callback) {

    }

    @Override
    public void loadImageDetail(Long rawMsgId, DataCallback<Image> callback) {

    }

    @Override
    public void getPrettyImagePraisers(final Long groupId, int memberCount, int channelid, DataCallback<List<User>> callback) {
    }

    @Override
    public void deletePost(Long groupId, DataCallback callback) {

    }

    @Override
    public void deletePrettyImage(Long bookId, DataCallback callback) {

    }

    @Override
    public void getComment(Long commentId, DataCallback<Comment> callback) {

    }

    @Override
    public void getHighQualityPosts(int pageIndex, int pageSize, final DataCallback<List<Post>> callback) {
        // community_group_posts
        if (pageIndex == 1){
            // Only page 1 is served, from the "community_group_posts" cache; for any other
            // pageIndex the method returns without touching the callback, and pageSize is never
            // read.
            File cacheFile = FileUtils2.getCacheFile("community_group_posts");
            FileReadTask task = new FileReadTask(new FileReadTask.ReadListener() {
                @Override
                public void onRead(String json) {
                    if (!TextUtils.isEmpty(json)) {
                        Result<List<Post>> result = JsonUtils.fromJson(json, new TypeToken<Result<List<Post>>>(){}.getType());
                        callback.onDataLoaded(result);
                    }
                }
            });
            task.execute(new File[]{cacheFile});
        }
    }

    @Override
    public void getUploadedImages(int status, int pageIndex, final DataCallback<List<Image>> callback) {
    }

    @Override
    public void loadGroupPosts(Long groupId, int pageIndex, int pageSize, DataCallback<List<Post>> callback) {

    }

    @Override
    public void postPrettyImageComment(Long parentId, String type, String content, DataCallback<Comment> callback) {

    }

    @Override
    public void postComment(Long commentId, String type, String content, DataCallback<Comment> callback) {

    }

    @Override
    public void getPrettyImages(Long bookId, int index, String content, final DataCallback<List<Image>> callback) {
        // Only the unfiltered request is answered: if either bookId or content is non-null, e.g.
        // bookId 7 with content null, the method returns and the callback is never called. The
        // index argument is not read.
        if(bookId != null || content != null){
            return;
        }
        // With both filters null, the stored "community_image" list is returned as a whole.
        File cacheFile = FileUtils2.getCacheFile("community_image");
        FileReadTask task = new FileReadTask(new FileReadTask.ReadListener() {
            @Override
            public void onRead(String json) {
                if (!TextUtils.isEmpty(json)) {
                    Result<List<Image>> result = JsonUtils.fromJson(json, new TypeToken<Result<List<Image>>>(){}.getType());
                    callback.onDataLoaded(result);
                }
            }
        });
        task.execute(new File[]{cacheFile});

    }

    /**
     * This follows the same rule as getHighQualityPosts, but reads the "community_group_writers"
     * cache file. Only page 1 is answered, and pageSize is ignored.
     */
    @Override
    public void getAuthorPosts(int pageIndex, int pageSize, final DataCallback<List<Post>> callback) {
        // community_group_writers
        if (pageIndex == 1){
            File cacheFile = FileUtils2.getCacheFile("community_group_writers");
            FileReadTask task = new FileReadTask(new FileReadTask.ReadListener() {
                @Override
                public void onRead(String json) {
                    if (!TextUtils.isEmpty(json)) {
                        Result<List<Post>> result = JsonUtils.fromJson(json, new TypeToken<Result<List<Post>>>(){}.getType());
                        callback.onDataLoaded(result);
                    }
                }
            });
            task.execute(new File[]{cacheFile});
        }
    }
}
