/*
 * Declares the app's HTTP calls as a Retrofit interface. A Retrofit instance turns each annotated
 * method into a request, parses the response into a model and emits it through an RxJava
 * Observable. Most backend calls return Result-wrapped payloads, while the Weibo, WeChat and
 * network-monitor calls return their bodies directly. GET methods put their arguments in the query
 * string through @Query, @FormUrlEncoded POST methods put them in a form body through @Field, and
 * one @Multipart method uploads a file part. The interface holds no state: nothing is sent until a
 * returned Observable is subscribed, and a non-2xx status reaches the subscriber as an error
 * rather than as a Result.
 */
package source.api2;

import io.reactivex.Observable;

import java.util.List;

import model.Advertisement;
import model.AppVersion;
import model.AuthorDetail;
import model.Banner;
import model.Bill;
import model.Book;
import model.BookHistoryCollectBean;
import model.CategoryChannel;
import model.Chapter;
import model.Comment;
import model.CommentPraise;
import model.Feedback;
import model.Group;
import model.GroupHomeItem;
import model.Image;
import model.NotificationCount;
import model.Notifycation;
import model.Order;
import model.Post;
import model.Qiniu;
import model.Rank;
import model.RankUser;
import model.RechargeProducts;
import model.Recommend;
import model.Result;
import model.SignDetail;
import model.TaskModel;
import model.Tips;
import model.Topic;
import model.User;
import model.UserScore;
import model.UserSetting;
import model.UserSign;
import model.Vote;
import model.WeChatAuth;
import model.WeiboUserInfo;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit + RxJava service definitions for the backend and the third-party login endpoints.
 */
public interface ComicApi {

    // ==================== Home ====================

    @GET("/comic/home")
    Observable<Result<List<Recommend>>> getHomeRecommends();

    /**
     * A leading slash makes Retrofit resolve the path against the host of the base URL, replacing
     * any path the base URL carries. Every path here starts this way except the club book list.
     */
    @GET("/userRanks")
    Observable<Result<List<Rank>>> getRanks(
            @Query("page") int page,
            @Query("size") int size);

    // ==================== User Auth ====================

    @FormUrlEncoded
    @POST("/unionLogin")
    Observable<Result<User>> unionLogin(
            @Field("sourceKey") String sourceKey,
            @Field("sourceType") String sourceType,
            @Field("nickname") String nickname,
            @Field("avatar") String avatar,
            @Field("sex") int sex);

    /**
     * Declared with the raw Result type, so no payload model is named for the response; the same
     * holds for every Observable<Result> below.
     */
    @FormUrlEncoded
    @POST("/user/unBind")
    Observable<Result> unbindAccount(
            @Field("accountType") String accountType);

    /**
     * Takes the same five fields as unionLogin but posts them to the bind path and answers with a
     * bare Result instead of a User.
     */
    @FormUrlEncoded
    @POST("/user/thirdBind")
    Observable<Result> bindThirdParty(
            @Field("sourceKey") String sourceKey,
            @Field("sourceType") String sourceType,
            @Field("nickname") String nickname,
            @Field("avatar") String avatar,
            @Field("sex") int sex);

    @GET("/user/accounts")
    Observable<Result<List<String>>> getAccounts();

    /**
     * Sends only sourceKey: unlike login it takes no password, yet it still answers with a User.
     */
    @FormUrlEncoded
    @POST("/visitorLogin")
    Observable<Result<User>> visitorLogin(@Field("sourceKey") String sourceKey);

    /**
     * Credentials travel as form fields in the POST body, not in the query string, so they stay
     * out of the request URL.
     */
    @FormUrlEncoded
    @POST("/login")
    Observable<Result<User>> login(
            @Field("username") String username,
            @Field("password") String password);

    @FormUrlEncoded
    @POST("/register")
    Observable<Result<User>> registerUser(
            @Field("username") String userName,
            @Field("password") String password,
            @Field("verifyCode") String verifyCode);

    /**
     * Sends the same sourceKey field that visitorLogin takes and parses the reply as a User.
     */
    @FormUrlEncoded
    @POST("/visitor/merge")
    Observable<Result<User>> mergeVisitor(
            @Field("sourceKey") String sourceKey);

    /**
     * Same three fields as registerUser and resetPassword; only the path differs.
     */
    @FormUrlEncoded
    @POST("/user/bindPhone")
    Observable<Result> bindPhone(
            @Field("username") String userName,
            @Field("password") String password,
            @Field("verifyCode") String verifyCode);

    /**
     * The key verifycode is all lower case here, while other calls send verifyCode. Form keys are
     * case-sensitive text, so each one must match what its own endpoint reads.
     */
    @FormUrlEncoded
    @POST("/checkNote")
    Observable<Result> verifyNote(
            @Field("telephone") String telephone,
            @Field("verifycode") String verifycode,
            @Field("sendType") int sendType);

    @FormUrlEncoded
    @POST("/user/resetPassword")
    Observable<Result<User>> resetPassword(
            @Field("username") String userName,
            @Field("password") String password,
            @Field("verifyCode") String verifyCode);

    /**
     * sendType is an int sent as decimal text; verifyNote takes the same field, so the value used
     * to send a code can be passed again when checking it.
     */
    @FormUrlEncoded
    @POST("/sendNote")
    Observable<Result> sendVerifyCode(
            @Field("telephone") String telephone,
            @Field("sendType") int sendType);

    /**
     * Carries two codes, one for the current number and one for the new number. The new one is
     * sent under the key verifyCode even though the parameter is newVerifyCode.
     */
    @FormUrlEncoded
    @POST("/user/replacePhone")
    Observable<Result> replacePhone(
            @Field("originUsername") String originUsername,
            @Field("originVerifyCode") String originVerifyCode,
            @Field("username") String username,
            @Field("verifyCode") String newVerifyCode);

    @FormUrlEncoded
    @POST("/user/updatePassword")
    Observable<Result<User>> updatePassword(
            @Field("initPassword") String initPassword,
            @Field("newPassword") String newPassword);

    // ==================== User Profile ====================

    @GET("/user/center")
    Observable<Result<User>> getUserProfile(@Query("userId") Long userId);

    @GET("/user/center")
    Observable<Result<User>> getCurrentUserProfile();

    /**
     * A null String field is left out of the form, while sex, an int, is always sent, 0 included.
     */
    @FormUrlEncoded
    @POST("/user/update")
    Observable<Result<User>> updateUser(
            @Field("nickname") String nickName,
            @Field("signature") String signature,
            @Field("avatar") String avatar,
            @Field("sex") int sex,
            @Field("birthday") String birthday);

    @FormUrlEncoded
    @POST("/user/changeViewType")
    Observable<Result> changeViewType(@Field("type") int type);

    /**
     * yearMonth is a preformatted string: the interface does no date formatting, so the caller
     * decides its layout, and a null yearMonth drops the key.
     */
    @GET("/user/transactionList")
    Observable<Result<List<Bill>>> getTransactions(
            @Query("yearMonth") String yearMonth,
            @Query("page") int page,
            @Query("size") int size);

    /**
     * Same three query keys as getTransactions, sent to a different path.
     */
    @GET("/user/rechargeList")
    Observable<Result<List<Bill>>> getRechargeRecords(
            @Query("yearMonth") String yearMonth,
            @Query("page") int page,
            @Query("size") int size);

    /**
     * Both ints are always present in the form, so neither setting can be left out of the request.
     */
    @FormUrlEncoded
    @POST("/userSetting/update")
    Observable<Result<UserSetting>> updateUserSetting(
            @Field("pushUpdate") int pushUpdate,
            @Field("pushCommunity") int pushCommunity);

    @GET("/userSetting/list")
    Observable<Result<UserSetting>> getUserSettings();

    @GET("/user/noticeList")
    Observable<Result<List<Notifycation>>> getNotices(
            @Query("page") int page,
            @Query("size") int size);

    /**
     * Notices, received comments and received praises all parse into the same Notifycation model,
     * so one list type can hold any of the three.
     */
    @GET("/comment/getUserReceiveCommentList")
    Observable<Result<List<Notifycation>>> getReceivedComments(
            @Query("page") int page,
            @Query("size") int size);

    @GET("/praise/getUserReceivePraiseList")
    Observable<Result<List<Notifycation>>> getReceivedPraises(
            @Query("page") int page,
            @Query("size") int size);

    @GET("/user/noticeMessageCount")
    Observable<Result<NotificationCount>> getNoticeMessageCount();

    /**
     * A null userId drops the key from the query; page and size are always sent.
     */
    @GET("/userConcern/fansList")
    Observable<Result<List<User>>> getFans(
            @Query("userId") Long userId,
            @Query("page") int page,
            @Query("size") int size);

    /**
     * Same keys and paging as getFans on the following path.
     */
    @GET("/userConcern/concernList")
    Observable<Result<List<User>>> getFollowingUsers(
            @Query("userId") Long userId,
            @Query("page") int page,
            @Query("size") int size);

    @GET("/specialUser/detail")
    Observable<Result<AuthorDetail>> getAuthorDetail(@Query("userId") Long userId);

    // ==================== Social ====================

    @FormUrlEncoded
    @POST("/withClub")
    Observable<Result> joinClub(@Field("clubId") Long clubId);

    /**
     * status is a boxed Integer, so passing null omits the field rather than sending 0.
     */
    @FormUrlEncoded
    @POST("/userConcern/withConcern/v1")
    Observable<Result> setUserFollow(
            @Field("userId") Long userId,
            @Field("status") Integer status);

    @GET("/praise/getUserPraiseList/v1")
    Observable<Result<List<CommentPraise>>> getUserPraiseList(
            @Query("userId") Long userId,
            @Query("page") int page,
            @Query("size") int size);

    /**
     * Parses into the same CommentPraise model as getUserPraiseList.
     */
    @GET("/comment/getUserCommentList/v1")
    Observable<Result<List<CommentPraise>>> getUserComments(
            @Query("userId") Long userId,
            @Query("page") int page,
            @Query("size") int size);

    /**
     * valueId and valueType are sent as a pair, and submitReport uses the same two keys. Here both
     * valueType and status are boxed, so null leaves either field out.
     */
    @FormUrlEncoded
    @POST("/praise/userPraise")
    Observable<Result> setPraise(
            @Field("valueId") Long valueId,
            @Field("valueType") Integer valueType,
            @Field("status") Integer status);

    // ==================== Book Detail ====================

    @GET("/comic/detail")
    Observable<Result<Book>> getBookDetail(@Query("id") Long bookId);

    /**
     * Uses the same id key as getBookDetail; only the path separates comic and novel detail, and
     * both parse into Book.
     */
    @GET("/novel/detail")
    Observable<Result<Book>> getNovelDetail(@Query("id") Long bookId);

    @GET("/book/relatives/v1")
    Observable<Result<List<Book>>> getRelatedBooks(@Query("id") Long bookId);

    @GET("/guessYouLike/search")
    Observable<Result<List<Book>>> searchGuessYouLike(
            @Query("keyword") String keyword,
            @Query("model") int model);

    /**
     * Hits the same path with the same keys as searchGuessYouLike. Retrofit parses the body into
     * the declared type, so this variant is for model values whose results are posts rather than
     * books.
     */
    @GET("/guessYouLike/search")
    Observable<Result<List<Post>>> searchGuessYouLikePosts(
            @Query("keyword") String keyword,
            @Query("model") int model);

    @GET("/comic/everyLikeToSee")
    Observable<Result<List<Book>>> getComicSuggestedBooks();

    @GET("/novel/everyLikeToSee")
    Observable<Result<List<Book>>> getNovelSuggestedBooks();

    @GET("/book/posts")
    Observable<Result<List<Post>>> getBookPostList(
            @Query("id") Long bookId,
            @Query("page") int page,
            @Query("size") int size);

    /**
     * Sends the identical request to getBookPostList, so either method yields the same result.
     */
    @GET("/book/posts")
    Observable<Result<List<Post>>> getBookPostPage(
            @Query("id") Long bookId,
            @Query("page") int page,
            @Query("size") int size);

    // ==================== Chapter ====================

    @GET("/comicChapter/read")
    Observable<Result<Chapter>> readChapter(
            @Query("id") Long id,
            @Query("bookId") Long bookId,
            @Query("chapterNo") int chapterNo,
            @Query("autoBuy") int autoBuy);

    /**
     * Mirrors readChapter on the novel path. id and bookId are boxed Longs and dropped when null,
     * while chapterNo and autoBuy are ints and always sent, 0 included.
     */
    @GET("/novelChapter/read")
    Observable<Result<Chapter>> readNovelChapter(
            @Query("id") Long id,
            @Query("bookId") Long bookId,
            @Query("chapterNo") int chapterNo,
            @Query("autoBuy") int autoBuy);

    @FormUrlEncoded
    @POST("/chapter/praise")
    Observable<Result> praiseChapter(@Field("id") Long id);

    /**
     * dataType and isSize are extra ints that the comic chapter list does not take; every int here
     * is always sent.
     */
    @GET("/novel/chapterList")
    Observable<Result<List<Chapter>>> getNovelChapterList(
            @Query("id") Long bookId,
            @Query("dataType") int dataType,
            @Query("page") int page,
            @Query("size") int size,
            @Query("isSize") int isSize);

    @GET("/comic/chapterList")
    Observable<Result<List<Chapter>>> getChapterList(
            @Query("id") Long bookId,
            @Query("page") int page,
            @Query("size") int size);

    @GET("/novelChapter/download")
    Observable<Result<Chapter>> downloadNovelChapter(@Query("id") Long chapterId);

    /**
     * The Java parameter buyWay is sent under the form key buyway and is always present as an int.
     */
    @FormUrlEncoded
    @POST("/chapter/purchase")
    Observable<Result> purchaseChapter(
            @Field("id") Long id,
            @Field("buyway") int buyWay);

    /**
     * ids is one prebuilt string. The interface does no joining, so the caller decides how several
     * chapter ids are separated.
     */
    @FormUrlEncoded
    @POST("/chapter/batchPurchase")
    Observable<Result> batchPurchaseChapters(
            @Field("ids") String chapterIds,
            @Field("useDiscount") int useDiscount);

    // ==================== Pretty Images ====================

    @GET("/prettyImages")
    Observable<Result<List<Image>>> getPrettyImages(
            @Query("lastId") Long lastId,
            @Query("size") int size,
            @Query("search_label") String label);

    /**
     * The label filter goes under search_name, in the same underscore style as search_label in
     * getPrettyImages.
     */
    @GET("/prettyImage/labelList")
    Observable<Result<List<String>>> getImageLabels(
            @Query("search_name") String name);

    /**
     * Sends only text, a link under the key images plus a label, so the picture itself has to
     * reach its host through some other upload.
     */
    @FormUrlEncoded
    @POST("/prettyImage/store")
    Observable<Result<Image>> storePrettyImage(
            @Field("images") String link,
            @Field("label") String label);

    /**
     * Sends only page and size; getUserUploadedImages adds a userId on the same path.
     */
    @GET("/prettyImage/uploadList")
    Observable<Result<List<Image>>> getUploadedImages(
            @Query("page") int page,
            @Query("size") int size);

    @FormUrlEncoded
    @POST("/prettyImage/delete")
    Observable<Result> deletePrettyImage(@Field("id") Long id);

    /**
     * hash and fileType go as query text, and the reply is parsed into a Qiniu model.
     */
    @GET("/getUpToken")
    Observable<Result<Qiniu>> getUploadToken(
            @Query("hash") String hash,
            @Query("fileType") String fileType);

    @GET("/prettyImage/detail")
    Observable<Result<Image>> getPrettyImageDetail(@Query("id") Long id);

    /**
     * Takes a size but no page, so it returns a single batch of related images.
     */
    @GET("/prettyImage/relativeList")
    Observable<Result<List<Image>>> getRelatedImages(
            @Query("id") Long id,
            @Query("size") int size);

    @GET("/prettyImage/praiseList")
    Observable<Result<List<User>>> getPrettyImagePraisers(
            @Query("id") Long id,
            @Query("page") int page,
            @Query("size") int size);

    /**
     * Same path as getUploadedImages plus a userId key. With userId null, Retrofit omits it and
     * the two requests become identical.
     */
    @GET("/prettyImage/uploadList")
    Observable<Result<List<Image>>> getUserUploadedImages(
            @Query("userId") Long userId,
            @Query("page") int page,
            @Query("size") int size);

    @GET("/prettyImage/commentList")
    Observable<Result<List<Comment>>> getPrettyImageComments(
            @Query("id") Long id,
            @Query("page") int page,
            @Query("size") int size);

    /**
     * imageUrls is a single string, as in the post and comment calls; the caller joins several
     * URLs itself and picks the separator.
     */
    @FormUrlEncoded
    @POST("/comment/commentMito")
    Observable<Result<Comment>> postPrettyImageComment(
            @Field("prettyImageId") Long prettyImageId,
            @Field("content") String content,
            @Field("imageUrls") String imageUrls);

    // ==================== Posts ====================

    @GET("/posts/highQualityList")
    Observable<Result<List<Post>>> getHighQualityPosts(
            @Query("page") int page,
            @Query("size") int size);

    /**
     * Takes no club or user id, unlike getClubPosts and getUserPosts.
     */
    @GET("/club/authorPostList")
    Observable<Result<List<Post>>> getAuthorPosts(
            @Query("page") int page,
            @Query("size") int size);

    @GET("/club/postList")
    Observable<Result<List<Post>>> getClubPosts(
            @Query("id") Long id,
            @Query("page") int page,
            @Query("size") int size);

    @GET("/posts/getUserPostsList")
    Observable<Result<List<Post>>> getUserPosts(
            @Query("userId") Long userId,
            @Query("page") int page,
            @Query("size") int size);

    /**
     * orderValue is an int, so it is always present in the query, 0 included.
     */
    @GET("/posts/commentList")
    Observable<Result<List<Comment>>> getPostComments(
            @Query("id") Long postId,
            @Query("page") int page,
            @Query("size") int size,
            @Query("orderValue") int orderValue);

    @GET("/comment/replyList")
    Observable<Result<List<Comment>>> getCommentReplies(
            @Query("id") Long commentId,
            @Query("page") int page,
            @Query("size") int size);

    @GET("/comment/detail")
    Observable<Result<Comment>> getComment(@Query("id") Long id);

    /**
     * A null clubId is left out of the form. The reply body is parsed into the Comment model.
     */
    @FormUrlEncoded
    @POST("/posts/publish")
    Observable<Result<Comment>> publishPost(
            @Field("clubId") Long clubId,
            @Field("title") String title,
            @Field("content") String content,
            @Field("imageUrls") String imageUrls);

    @GET("/posts/detail")
    Observable<Result<Post>> getPostDetail(@Query("id") Long id);

    @FormUrlEncoded
    @POST("/posts/delete")
    Observable<Result> deletePost(@Field("id") Long id);

    @FormUrlEncoded
    @POST("/comment/commentPost")
    Observable<Result<Comment>> postComment(
            @Field("postsId") Long postsId,
            @Field("content") String content,
            @Field("imageUrls") String imageUrls);

    /**
     * replyId is a boxed Long, so a null leaves only commentId and content in the form.
     */
    @FormUrlEncoded
    @POST("/comment/reply")
    Observable<Result<Comment>> replyToComment(
            @Field("commentId") Long commentId,
            @Field("replyId") Long replyId,
            @Field("content") String content);

    /**
     * Uses the same commentId and replyId keys as replyToComment; a null replyId is omitted here
     * too.
     */
    @FormUrlEncoded
    @POST("/comment/delete")
    Observable<Result> deleteComment(
            @Field("commentId") Long commentId,
            @Field("replyId") Long replyId);

    // ==================== Novel ====================

    @GET("/novel/categories")
    Observable<Result<List<CategoryChannel>>> getNovelCategories();

    /**
     * The channelId parameter goes under the key id and episode goes under ename.
     */
    @GET("/category/bookList")
    Observable<Result<List<Book>>> getCategoryBookPage(
            @Query("id") Long channelId,
            @Query("ename") String episode,
            @Query("page") int page,
            @Query("size") int size);

    @GET("/novel/home")
    Observable<Result<List<Recommend>>> getNovelHome();

    /**
     * Unlike getComicBanners, this banner feed takes paging arguments.
     */
    @GET("/novel/adImages")
    Observable<Result<List<Banner>>> getNovelBanners(
            @Query("page") int page,
            @Query("size") int size);

    // ==================== Comic ====================

    @GET("/comic/categories")
    Observable<Result<List<CategoryChannel>>> getComicCategories();

    /**
     * Same path and keys as getCategoryBookPage plus isOver, a boxed Long. Passing null for isOver
     * drops it and makes the two requests identical.
     */
    @GET("/category/bookList")
    Observable<Result<List<Book>>> getCategoryBooks(
            @Query("id") Long channelId,
            @Query("ename") String episode,
            @Query("page") int page,
            @Query("size") int size,
            @Query("isOver") Long isOver);

    @GET("/comic/adImages")
    Observable<Result<List<Banner>>> getComicBanners();

    /**
     * Same path and field as logAdClick, so the two send the same request for the same id.
     */
    @FormUrlEncoded
    @POST("/adImage/log")
    Observable<Result> reportBannerClick(@Field("id") Long id);

    /**
     * Pages by a lastId cursor rather than by page and size; passing null leaves lastId out of the
     * query.
     */
    @GET("/comic/recentUpdate")
    Observable<Result<List<Book>>> getRecentUpdateBooks(
            @Query("timeType") int timeType,
            @Query("lastId") Long lastId);

    // ==================== Recharge ====================

    @GET("/recharge/products")
    Observable<Result<RechargeProducts>> getRechargeProducts();

    /**
     * The three order calls differ only in path: each posts the product id and parses the reply
     * into an Order.
     */
    @FormUrlEncoded
    @POST("/alipay/placeOrder")
    Observable<Result<Order>> placeAlipayOrder(@Field("id") Long id);

    @FormUrlEncoded
    @POST("/wxpay/placeOrder")
    Observable<Result<Order>> placeWxpayOrder(@Field("id") Long id);

    @FormUrlEncoded
    @POST("/qpay/placeOrder")
    Observable<Result<Order>> placeQpayOrder(@Field("id") Long id);

    // ==================== Other ====================

    @FormUrlEncoded
    @POST("/device/uploadData")
    Observable<Result> uploadDeviceData(
            @Field("os") String deviceTokenString);

    /**
     * page and size are boxed here, unlike the other list calls, so null leaves either out of the
     * query.
     */
    @GET("/tips")
    Observable<Result<List<Tips>>> getTips(
            @Query("page") Integer page,
            @Query("size") Integer size);

    /**
     * A POST with no body parameter, so Retrofit sends an empty request body.
     */
    @POST("/userSign")
    Observable<Result<UserSign>> signIn();

    @GET("/userSign/detail")
    Observable<Result<List<SignDetail>>> getSignDetails();

    @FormUrlEncoded
    @POST("/userSign/getReward")
    Observable<Result> claimSignReward(@Field("week") int week);

    @GET("/userTask/taskList")
    Observable<Result<List<TaskModel>>> getTaskList();

    @GET("/userTask/achieveList")
    Observable<Result<List<TaskModel>>> getAchieveList();

    /**
     * type goes as text and id as a boxed Integer, dropped when null. gainAchieveReward and
     * reportTaskReached send the same two keys to their own paths.
     */
    @FormUrlEncoded
    @POST("/userTask/gainTask")
    Observable<Result> gainTaskReward(
            @Field("type") String type,
            @Field("id") Integer id);

    @FormUrlEncoded
    @POST("/userTask/gainAchieve")
    Observable<Result> gainAchieveReward(
            @Field("type") String type,
            @Field("id") Integer id);

    @FormUrlEncoded
    @POST("/userTask/reachTask")
    Observable<Result> reportTaskReached(
            @Field("type") String type,
            @Field("id") Integer id);

    /**
     * The whole batch goes as one prebuilt string in the postData field; the interface does no
     * serialization, so the caller builds that text.
     */
    @FormUrlEncoded
    @POST("/readHistory/upload")
    Observable<Result> uploadReadHistory(
            @Field("postData") String jsonData);

    /**
     * chapterNo and position are ints and always sent; bookId and chapterId are dropped when null.
     */
    @FormUrlEncoded
    @POST("/readHistory/add")
    Observable<Result> addReadHistory(
            @Field("bookId") Long bookId,
            @Field("chapterId") Long chapterId,
            @Field("chapterNo") int chapterNo,
            @Field("position") int position);

    @GET("/readHistory/getUserReadHistoryList")
    Observable<Result<List<BookHistoryCollectBean>>> getReadHistory(
            @Query("page") int page,
            @Query("size") int size);

    /**
     * bookIds is one prebuilt string of ids joined by the caller.
     */
    @FormUrlEncoded
    @POST("/readHistory/batchDelete")
    Observable<Result> deleteReadHistory(
            @Field("bookIds") String ids);

    /**
     * This path lacks the leading slash, so Retrofit resolves it against the full base URL, path
     * included. With a base URL ending in /api/, for example, the request goes to
     * /api/club/bookList rather than /club/bookList.
     */
    @GET("club/bookList")
    Observable<Result<List<Book>>> getClubBooks(
            @Query("id") Long bookId,
            @Query("type") int type);

    /**
     * bookId and score are boxed Integers; each is sent as decimal text, or omitted when null.
     */
    @FormUrlEncoded
    @POST("/userComicScore")
    Observable<Result<UserScore>> submitBookScore(
            @Field("bookId") Integer bookId,
            @Field("score") Integer score);

    @GET("/comic/everyLikeToSearch")
    Observable<Result<List<String>>> getComicSearchHints();

    @GET("/novel/everyLikeToSearch")
    Observable<Result<List<String>>> getNovelSearchHints();

    /**
     * The three search-hint calls differ only in path and all parse into a list of strings.
     */
    @GET("/club/everyLikeToSearch")
    Observable<Result<List<String>>> getClubSearchHints();

    @GET("/club/home")
    Observable<Result<List<GroupHomeItem>>> getClubHome();

    /**
     * Paged like getNovelBanners, unlike the unpaged comic banner call.
     */
    @GET("/club/adImages")
    Observable<Result<List<Banner>>> getClubBanners(
            @Query("page") int page,
            @Query("size") int size);

    @GET("/myClubs")
    Observable<Result<List<Group>>> getMyClubs(
            @Query("page") int page,
            @Query("size") int size);

    @GET("/club/detail")
    Observable<Result<Group>> getClubDetail(@Query("id") Long id);

    @GET("/onboots")
    Observable<Result<List<Advertisement>>> getBootAds();

    /**
     * Not wrapped in Result: the body is delivered as a String, which needs a converter on the
     * Retrofit instance that can produce String.
     */
    @GET("/monitor.php")
    Observable<String> reportNetworkStatus(
            @Query("network") String connectivityType);

    /**
     * Returns WeiboUserInfo directly, with no Result wrapper. Its path reaches Weibo only when the
     * Retrofit instance serving it is built with that host as its base URL.
     */
    @GET("/2/users/show.json")
    Observable<WeiboUserInfo> getWeiboUserInfo(
            @Query("access_token") String token,
            @Query("uid") Long uid);

    /**
     * The OAuth 2.0 authorization-code exchange: the code from the WeChat login step, the appid
     * and the secret go as query parameters, and grantType is sent exactly as given.
     */
    @GET("/sns/oauth2/access_token")
    Observable<WeChatAuth> getWeChatAccessToken(
            @Query("appid") String appid,
            @Query("secret") String secret,
            @Query("code") String code,
            @Query("grant_type") String grantType);

    /**
     * Takes the access token and openid that an access-token exchange yields, and parses the reply
     * into the same WeChatAuth model.
     */
    @GET("/sns/userinfo")
    Observable<WeChatAuth> getWeChatUserInfo(
            @Query("access_token") String accessToken,
            @Query("openid") String openid);

    /**
     * data is one prebuilt string, and the reply is parsed as a list of Book records.
     */
    @FormUrlEncoded
    @POST("/book/getUpdatedBookInfo")
    Observable<Result<List<Book>>> getUpdatedBooks(
            @Field("data") String data);

    /**
     * Same postData key and single-string payload as uploadReadHistory, sent to the collection
     * path.
     */
    @FormUrlEncoded
    @POST("/collection/upload")
    Observable<Result> uploadCollections(
            @Field("postData") String jsonData);

    @FormUrlEncoded
    @POST("/collection/withBook")
    Observable<Result> collectBook(
            @Field("bookId") Long bookId,
            @Field("type") int type);

    @GET("/collection/getUserCollectionList")
    Observable<Result<List<BookHistoryCollectBean>>> getCollections(
            @Query("page") int page,
            @Query("size") int size);

    /**
     * Same single bookIds string as deleteReadHistory, sent to the collection path.
     */
    @FormUrlEncoded
    @POST("/collection/batchDelete")
    Observable<Result> deleteCollections(
            @Field("bookIds") String ids);

    @GET("/search")
    Observable<Result<List<Book>>> searchBooks(
            @Query("keyword") String keyword,
            @Query("model") int model,
            @Query("page") int page,
            @Query("size") int size);

    /**
     * Same path and keys as searchBooks. The declared Post list type decides how the body is
     * parsed, so it suits model values whose results are posts.
     */
    @GET("/search")
    Observable<Result<List<Post>>> searchPosts(
            @Query("keyword") String keyword,
            @Query("model") int model,
            @Query("page") int page,
            @Query("size") int size);

    @GET("/topic/bookList")
    Observable<Result<List<Book>>> getTopicBooks(
            @Query("id") Long id,
            @Query("code") String code,
            @Query("page") int page,
            @Query("size") int size);

    /**
     * Shares the valueType and valueId keys with setPraise, but valueType is an int here and
     * always sent; a null contact is left out of the form.
     */
    @FormUrlEncoded
    @POST("/informAgainst/store")
    Observable<Result> submitReport(
            @Field("valueType") int valueType,
            @Field("valueId") Long valueId,
            @Field("content") String content,
            @Field("contact") String contact);

    @Multipart
    @POST("/uploadLogFile")
    Observable<Result> uploadLogFile(
            @Part MultipartBody.Part part);

    @FormUrlEncoded
    @POST("/feedback/store")
    Observable<Result> submitFeedback(
            @Field("content") String content);

    @GET("/feedback/getUserFeedbackList")
    Observable<Result<List<Feedback>>> getFeedbackList(
            @Query("page") int page,
            @Query("size") int size);

    /**
     * versionCode is sent as a string form field, so any numeric code has to be converted to text
     * first.
     */
    @FormUrlEncoded
    @POST("/appVersion/checkUpdate")
    Observable<Result<AppVersion>> checkAppUpdate(
            @Field("versionCode") String versionCode);

    /**
     * Sends the identical request to getTopicBooks.
     */
    @GET("/topic/bookList")
    Observable<Result<List<Book>>> getTopicBookPage(
            @Query("id") Long id,
            @Query("code") String code,
            @Query("page") int page,
            @Query("size") int size);

    /**
     * voteItemIds is one prebuilt string of item ids; the caller chooses how they are joined.
     */
    @FormUrlEncoded
    @POST("/vote/vote")
    Observable<Result<Vote>> submitVote(
            @Field("id") Long id,
            @Field("voteItemIds") String voteItemIds);

    /**
     * type is an int, always sent alongside the paging pair.
     */
    @GET("/comic/topics")
    Observable<Result<List<Topic>>> getTopics(
            @Query("page") int page,
            @Query("size") int size,
            @Query("type") int type);

    /**
     * The rankId parameter goes under the key id; type, page and size are ints and always sent.
     */
    @GET("/userRank/detail")
    Observable<Result<List<RankUser>>> getRankUsers(
            @Query("id") Long rankId,
            @Query("type") int type,
            @Query("page") int page,
            @Query("size") int size);

    /**
     * Same path and field as reportBannerClick, so both send the same request.
     */
    @FormUrlEncoded
    @POST("/adImage/log")
    Observable<Result> logAdClick(@Field("id") Long adId);
}
