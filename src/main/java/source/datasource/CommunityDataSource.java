/*
 * Declares the community operations behind groups, posts, comments, votes, praise and image
 * uploads. Reads take page start and size values and return typed lists. Writes such as
 * publishing, commenting and replying hand back the created Comment. Deletes and praise use
 * untyped callbacks, so their result data is unchecked.
 */
package source.datasource;

import java.util.List;

import model.Banner;
import model.Book;
import model.Comment;
import model.Group;
import model.GroupHomeItem;
import model.Image;
import model.Post;
import model.User;
import model.Vote;

/**
 * 社区模块数据源
 */
public interface CommunityDataSource {
    /**
     * Takes a uId even though it deletes a post, and answers through a raw callback.
     */
    void deletePost(Long uId, DataCallback dataCallback);
    void getHighQualityPosts(int pageStart, int pageSize, DataCallback<List<Post>> dataCallback);
    void getUploadedImages(int pageStart, int pageSize, DataCallback<List<Image>> dataCallback);
    void getCommentReplies(Long pId, int pageStart, int pageSize, DataCallback<List<Comment>> dataCallback);
    /**
     * Here image is an int, while getPrettyImages takes image as a String.
     */
    void getAuthorPosts(int type, int image, DataCallback<List<Post>> dataCallback);
    void loadGroups(int type, int image, DataCallback<List<Group>> dataCallback);
    /**
     * The callback parameter is named pIdDataCallback but receives the loaded Image.
     */
    void loadImageDetail(Long iId, DataCallback<Image> pIdDataCallback);
    void loadHomeItems(DataCallback<List<GroupHomeItem>> dataCallback);
    void getComment(Long cId, DataCallback<Comment> dataCallback);
    void getRelatedImages(Long cId, int page, DataCallback<List<Image>> dataCallback);
    void loadGroupDetail(Long gId, DataCallback<Group> dataCallback);
    void getPrettyImages(Long pId, int type, String image, DataCallback<List<Image>> dataCallback);
    void loadGroupPosts(Long gId, int pageNum, int pageSize, DataCallback<List<Post>> dataCallback);
    void loadGroupBooks(Long gId, int pageNum, DataCallback<List<Book>> dataCallback);
    void getPostComments(Long gId, int pageNum, int pageSize, int type, DataCallback<List<Comment>> dataCallback);
    void getPrettyImageComments(Long cId, int pageNum, int pageSize, DataCallback<List<Comment>> dataCallback);
    /**
     * Replying yields the created Comment, keyed by cId and toMId with a String type.
     */
    void replyToComment(Long cId, Long toMId, String type,  DataCallback<Comment> dataCallback);
    /**
     * Unlike loadPost, the callback is raw, so the shape of the detail data is unchecked.
     */
    void loadPostDetail(Long pId, DataCallback dataCallback);
    void loadPost(Long pId, DataCallback<Post> dataCallback);
    void getImageLabels(String type, DataCallback<List<String>> dataCallback);
    void getPrettyImagePraisers(Long gId, int pagenum, int pagesize, DataCallback<List<User>> dataCallback);
    void loadBanners(int type, int pagesize, DataCallback<List<Banner>> dataCallback);

    /**
     * Publishing a post also delivers a Comment rather than a Post.
     */
    void publishPost(Long pId, String object, String image, String type, DataCallback<Comment> dataCallback);
    void postComment(Long cId, String object, String image, DataCallback<Comment> dataCallback);
    /**
     * Needs both the post id and the comment id; the result data is untyped.
     */
    void deleteComment(Long pId, Long cId, DataCallback dataCallback);
    void postPrettyImageComment(Long cId, String object, String image, DataCallback<Comment> dataCallback);
    /**
     * setPraise takes numeric ids and an untyped callback. voteOnPost takes a String tId and
     * returns a Vote.
     */
    void setPraise(Long valueId, Integer valueType, Integer status, DataCallback dataCallback);
    void voteOnPost(Long pId, String tId, DataCallback<Vote> dataCallback);
    void deletePrettyImage(Long pId, DataCallback dataCallback);
    /**
     * Both the file name and the file to upload are passed as Strings; the stored Image comes back
     * on success.
     */
    void storePrettyImage(String fileName, String fileToUpload, DataCallback<Image> dataCallback);



}
