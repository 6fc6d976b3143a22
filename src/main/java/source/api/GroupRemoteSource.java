/*
 * Maps each CommunityDataSource call for clubs, posts, comments, votes and images onto exactly one
 * request of the default service from RetrofitManager. Arguments go to the request in the order
 * received, and the observable passes through the shared RxSchedulers.applySchedulers transformer.
 * A ResultObserver wrapping the caller's DataCallback is then subscribed, so the callback is the
 * only way a result comes back. No data is kept between calls; the one field is the instance
 * getInstance creates on first use. The request sent is the one named in each chain, which for
 * some methods differs from the method's own name.
 */
package source.api;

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
import rx.RxSchedulers;
import source.api2.ResultObserver;
import source.api2.RetrofitManager;
import source.datasource.CommunityDataSource;
import source.datasource.DataCallback;

public class GroupRemoteSource implements CommunityDataSource{

    private static GroupRemoteSource instance;

    /**
     * Builds the instance on the first call and hands back the same one afterwards.
     */
    public static GroupRemoteSource getInstance() {
        if(instance==null)  instance=new GroupRemoteSource();
        return instance;
    }

    private GroupRemoteSource() {
    }

    @Override
    public void loadHomeItems(DataCallback<List<GroupHomeItem>> callback) {

        // The club home request takes no arguments.
        RetrofitManager.getInstance().getDefaultService().getClubHome()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void loadPostDetail(Long groupId, DataCallback callback) {
        // groupId is sent to the joinClub request; the raw callback receives the outcome without a
        // declared type.
        RetrofitManager.getInstance().getDefaultService().joinClub(groupId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    @Override
    public void loadGroupDetail(Long id, DataCallback<Group> callback) {
        // id is sent as the club id of the detail request.
        RetrofitManager.getInstance().getDefaultService()
                .getClubDetail(id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void loadGroups(int itemType, int startPage, DataCallback<List<Group>> callback) {
        // Item type comes before the page here and in loadBanners, while getUploadedImages takes
        // the page first. Both are ints, so a swapped order still compiles.
        RetrofitManager.getInstance().getDefaultService()
                .getMyClubs(itemType,startPage)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void loadBanners(int itemType, int startPage, DataCallback<List<Banner>> callback) {

        // Same argument layout as loadGroups, sent to the club banners request.
        RetrofitManager.getInstance().getDefaultService()
                .getClubBanners(itemType,startPage)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void getPrettyImages(Long groupId, int startPage, String token, DataCallback<List<Image>> callback) {
        // groupId, startPage and token go in that order; the token string is not inspected here.
        RetrofitManager.getInstance().getDefaultService().getPrettyImages(groupId,startPage,token)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }
    @Override
    public void getImageLabels(String token, DataCallback<List<String>> callback) {
        // Only the token is sent; the labels come back as a list of strings.
        RetrofitManager.getInstance().getDefaultService().getImageLabels(token)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void storePrettyImage(String ak, String token, DataCallback<Image> callback) {
        // ak and token are both Strings, so swapping them still compiles; ak must stay first to
        // match the request.
        RetrofitManager.getInstance().getDefaultService().storePrettyImage(ak,token)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void deletePrettyImage(Long pid, DataCallback callback) {
        // pid identifies the image to delete; the untyped callback gets the result.
        RetrofitManager.getInstance().getDefaultService()
                .deletePrettyImage(pid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }



    @Override
    public void getUploadedImages(int startPage, int itemType, DataCallback<List<Image>> callback) {

        RetrofitManager.getInstance().getDefaultService()
                .getUploadedImages(startPage,itemType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));



    }

    @Override
    public void getRelatedImages(Long groupId, int itemType, DataCallback<List<Image>> callback) {
        // groupId comes before itemType; unlike getUploadedImages there is no page argument.
        RetrofitManager.getInstance().getDefaultService()
                .getRelatedImages(groupId,itemType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void publishPost(Long pid, String content, String token, String commentImages, DataCallback<Comment> callback) {
        // After pid come three Strings, content, token and commentImages, whose order only their
        // position enforces.
        RetrofitManager.getInstance().getDefaultService()
                .publishPost(pid,content,token,commentImages)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void loadGroupPosts(Long groupId, int startPage, int previewImagesType, DataCallback<List<Post>> callback) {
        // startPage comes before previewImagesType; both are ints.
        RetrofitManager.getInstance().getDefaultService()
                .getClubPosts(groupId,startPage,previewImagesType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void loadPost(Long pid, DataCallback<Post> callback) {
        // pid is the only argument to the post detail request.
        RetrofitManager.getInstance().getDefaultService()
                .getPostDetail(pid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    /**
     * A null valueType or status is passed on as it is, since nothing here unboxes or checks them.
     */
    @Override
    public void setPraise(Long valueId, Integer valueType, Integer status, DataCallback callback) {
        // valueType and status are boxed Integers passed straight to the service call.
        RetrofitManager.getInstance().getDefaultService()
                .setPraise(valueId,valueType,status)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    /**
     * Unlike publishPost there is no token; pid, content and images are sent in that order.
     */
    @Override
    public void postPrettyImageComment(Long pid, String content, String images, DataCallback<Comment> callback) {
        // images is a single String forwarded unchanged, as in publishPost.
        RetrofitManager.getInstance().getDefaultService()
                .postPrettyImageComment(pid,content,images)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    @Override
    public void postComment(Long cid, String content, String commentImages, DataCallback<Comment> callback) {
        // Unlike publishPost, this takes a comment id cid and no token.
        RetrofitManager.getInstance().getDefaultService()
                .postComment(cid,content,commentImages)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void getPostComments(Long groupId, int imageDisplayType, int orderStyle, int pageIndex, DataCallback<List<Comment>> callback) {

        // After the id come three ints, imageDisplayType, orderStyle and pageIndex; only their
        // position tells the request which is which.
        RetrofitManager.getInstance().getDefaultService()
                .getPostComments(groupId,imageDisplayType,orderStyle,pageIndex)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void getCommentReplies(Long pid, int imageDisplayType, int pageIndex, DataCallback<List<Comment>> callback) {
        // Takes a post id, while getPrettyImageComments takes a comment id. The parameters are
        // otherwise the same.
        RetrofitManager.getInstance().getDefaultService()
                .getCommentReplies(pid,imageDisplayType,pageIndex)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void getPrettyImageComments(Long cid, int imageDisplayType, int pageIndex, DataCallback<List<Comment>> callback) {
        // Sent to a separate request from getCommentReplies, with the same trailing display type
        // and page index.
        RetrofitManager.getInstance().getDefaultService()
                .getPrettyImageComments(cid,imageDisplayType,pageIndex)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    @Override
    public void replyToComment(Long floor, Long cid,String ak ,DataCallback<Comment> callback) {

        // floor and cid are both Longs and go before ak, so swapping floor and cid would still
        // compile.
        RetrofitManager.getInstance().getDefaultService().replyToComment(floor,cid,ak)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void deletePost(Long groupId, DataCallback callback) {
        // The argument named groupId is the only value sent to the deletePost request.
        RetrofitManager.getInstance().getDefaultService()
                .deletePost(groupId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void deleteComment(Long pid, Long cid, DataCallback callback) {
        // pid comes before cid; both are Longs.
        RetrofitManager.getInstance().getDefaultService()
                .deleteComment(pid,cid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    @Override
    public void loadImageDetail(Long imgId, DataCallback<Image> callback) {

        // imgId is sent to the pretty image detail request.
        RetrofitManager.getInstance().getDefaultService()
                .getPrettyImageDetail(imgId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));


    }

    @Override
    public void getPrettyImagePraisers(Long groupId, int groupTypeId, int pageIndex, DataCallback<List<User>> callback) {
        // groupTypeId then pageIndex follow the id; the praisers come back as a list of User.
        RetrofitManager.getInstance().getDefaultService()
                .getPrettyImagePraisers(groupId,groupTypeId,pageIndex)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    @Override
    public void getComment(Long cid, DataCallback<Comment> callback) {
        // cid is the only argument of the single-comment request.
        RetrofitManager.getInstance().getDefaultService()
                .getComment(cid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    /**
     * pid and content are sent to the vote request, and the callback receives a Vote.
     */
    @Override
    public void voteOnPost(Long pid, String content, DataCallback<Vote> callback) {

        // This is a different request from setPraise, which takes a value type and status instead
        // of content.
        RetrofitManager.getInstance().getDefaultService()
                .submitVote(pid,content)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));


    }

    @Override
    public void getHighQualityPosts(int tid, int groupId, DataCallback<List<Post>> callback) {

        // Here both ids are ints, tid first, while groupId is a Long in the other methods of this
        // class.
        RetrofitManager.getInstance().getDefaultService()
                .getHighQualityPosts(tid,groupId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void loadGroupBooks(Long groupId, int pageIndex, DataCallback<List<Book>> callback) {
        // groupId and pageIndex go to the club books request.
        RetrofitManager.getInstance().getDefaultService()
                .getClubBooks(groupId,pageIndex)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    @Override
    public void getAuthorPosts(int tag, int startPage, DataCallback<List<Post>> callback) {
        // tag then startPage, both ints, go to the author posts request.
        RetrofitManager.getInstance().getDefaultService()
                .getAuthorPosts(tag,startPage)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }
}
