/*
 * Wraps the server's account, profile, social, ranking, messaging, payment and logging requests
 * behind one lazily created singleton, with one method per request. Most methods follow one path:
 * ask RetrofitManager for the default service, build the matching request from the caller's
 * arguments, apply the shared RxSchedulers transformer, and subscribe a ResultObserver wrapped
 * around the caller's DataCallback. Every method returns void, so results reach the caller only
 * through that callback. Paged list methods add a fixed count after the page the caller chooses.
 * Two methods differ: reportNetworkStatus uses the monitor service with no callback, and
 * uploadLogFile uses the log service, its own schedulers and an internal callback.
 */
package source.api;

import android.support.annotation.NonNull;
import android.util.Log;

import base.DataException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import model.AuthorDetail;
import model.NotificationCount;
import model.RechargeProducts;
import model.Result;
import model.TaskModel;
import model.Tips;
import model.User;
import model.UserSetting;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.RxSchedulers;

import source.api2.ResultObserver;
import source.api2.RetrofitManager;
import source.datasource.DataCallback;

import utils.FileDeleteTask;
import utils.FileUtils2;

/**
 * Nothing is cached between calls, so calling a method twice sends two requests, and no method
 * depends on another having run first.
 */
public class UserApi {

    /**
     * Set on the first getInstance call and then reused; nothing in this class ever clears it.
     */
    private static UserApi instance;

    /**
     * Returns the cached object, creating it only when the field is still null.
     */
    public static UserApi getInstance() {
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get an object of this class.
     */
    private UserApi() {}

    /**
     * The credentials are forwarded exactly as given; this class neither checks nor stores them,
     * and the login result reaches the caller only through callback.
     */
    public void login(@NonNull String username, @NonNull String password, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().login(username, password)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void unionLogin(@NonNull String sourceKey, @NonNull String sourceType, String nickname, String avatar, int sex, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().unionLogin(sourceKey, sourceType, nickname, avatar, sex)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void getAccounts(@NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().getAccounts()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * Forwards username, password and verifyCode in that order; registerUser and resetPassword
     * take the same three strings in the same order.
     */
    public void bindPhone(@NonNull String username, @NonNull String password, @NonNull String verifyCode, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().bindPhone(username, password, verifyCode)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }


    /**
     * The old number and its code come first, then the new number and its code, and they are sent
     * in that order, so a caller that swaps the pairs sends them to the wrong parameters.
     */
    public void replacePhone(String originUsername, String originVerifyCode, String username, String verifyCode, DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().replacePhone(originUsername, originVerifyCode, username, verifyCode)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * Only the account type is sent; this class keeps no account list to check it against.
     */
    public void unbindAccount(@NonNull String accountType, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().unbindAccount(accountType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * Takes the same arguments as unionLogin but calls the binding request instead of the login
     * request.
     */
    public void bindThirdParty(@NonNull String sourceKey, @NonNull String sourceType, String nickname, String avatar, int sex, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().bindThirdParty(sourceKey, sourceType, nickname, avatar, sex)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * The int sendType is forwarded unchanged; verifyNote takes the same telephone and sendType
     * along with the code the user received.
     */
    public void sendVerifyCode(@NonNull String telephone, @NonNull int sendType, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().sendVerifyCode(telephone, sendType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void verifyNote(String telephone, String verifyCode, int sendType, DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().verifyNote(telephone, verifyCode, sendType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void registerUser(@NonNull String username, @NonNull String password, @NonNull String verifyCode, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().registerUser(username, password, verifyCode)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void resetPassword(@NonNull String username, @NonNull String password, @NonNull String verifyCode, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().resetPassword(username, password, verifyCode)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * The current password is sent first and the new one second.
     */
    public void updatePassword(@NonNull String initPassword, @NonNull String newPassword, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().updatePassword(initPassword, newPassword)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * An id equal to 0 is not sent as an id. It is routed to getCurrentUserProfile, so this returns the
     * same data as getCurrentUserProfile below. A null id throws NullPointerException at equals before any
     * request is made.
     */
    public void getUserProfile(Long userId, @NonNull DataCallback callback) {
        // 0L boxes to a Long, so equals matches a Long zero; a bare 0 would box to Integer, equals
        // would never be true, and an id of zero would go to getUserProfile instead.
        if (userId.equals(0L)) {
            RetrofitManager.getInstance().getDefaultService().getCurrentUserProfile()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ResultObserver(callback));
        } else {
            // Any nonzero id, including a negative one, is forwarded as given.
            RetrofitManager.getInstance().getDefaultService().getUserProfile(userId)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ResultObserver(callback));
        }
    }

    public void getCurrentUserProfile(@NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().getCurrentUserProfile()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void signIn(@NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().signIn()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void getSignDetails(@NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().getSignDetails()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * week is forwarded as given; this method does not check its range.
     */
    public void claimSignReward(int week, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().claimSignReward(week)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * The follow status is passed as an Integer next to the target user id, and neither value is
     * checked here.
     */
    public void setUserFollow(Long userId, Integer status, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().setUserFollow(userId, status)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void getFollowingUsers(Long userId, int page, @NonNull DataCallback callback) {
        // As in every paged list method below, the caller chooses only page; the 20 after it is
        // fixed here and cannot be changed through this API.
        RetrofitManager.getInstance().getDefaultService().getFollowingUsers(userId, page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void getFans(Long userId, int page, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().getFans(userId, page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * All five profile fields go out in one request; sex is a primitive int, so a value is always
     * supplied for it.
     */
    public void updateUser(String nickname, String signature, String avatar, int sex, String birthday, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().updateUser(nickname, signature, avatar, sex, birthday)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void getUserPraiseList(Long userId, int page, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().getUserPraiseList(userId, page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void getUserComments(Long userId, int page, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().getUserComments(userId, page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void getUserPosts(Long userId, int page, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().getUserPosts(userId, page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void getUserUploadedImages(Long userId, int page, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().getUserUploadedImages(userId, page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * The caller's rankType goes before page, and the fixed 20 comes last.
     */
    public void getRankUsers(Long rankId, int rankType, int page, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().getRankUsers(rankId, rankType, page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void getRanks(int page, @NonNull DataCallback callback) {
        // Apart from getRankUsers, the ranking calls take no user id, only the page and the fixed
        // 20.
        RetrofitManager.getInstance().getDefaultService().getRanks(page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void getFeedbackList(int page, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().getFeedbackList(page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void submitFeedback(String content, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().submitFeedback(content)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * hash and fileType are forwarded as given; the token comes back through callback.
     */
    public void getUploadToken(String hash, String fileType, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().getUploadToken(hash, fileType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * jsonData must already be a serialized JSON string, because this class sends it without
     * building, checking or parsing it; uploadReadHistory below works the same way.
     */
    public void uploadCollections(String jsonData, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().uploadCollections(jsonData)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void uploadReadHistory(String jsonData, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().uploadReadHistory(jsonData)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * This method and visitorLogin type their callback as DataCallback<User>, unlike the raw
     * DataCallback used by most methods here.
     */
    public void mergeVisitor(String sourceKey, DataCallback<User> callback) {
        RetrofitManager.getInstance().getDefaultService().mergeVisitor(sourceKey)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void visitorLogin(String sourceKey, DataCallback<User> callback) {
        RetrofitManager.getInstance().getDefaultService().visitorLogin(sourceKey)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void queryNotificationCount(DataCallback<NotificationCount> callback) {
        // The public method name differs from the service method it calls, getNoticeMessageCount.
        RetrofitManager.getInstance().getDefaultService().getNoticeMessageCount()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * The two push flags are forwarded as ints in the order pushUpdate, then pushCommunity;
     * getUserSettings below delivers the same UserSetting type.
     */
    public void updateUserSetting(int pushUpdate, int pushCommunity, DataCallback<UserSetting> callback) {
        RetrofitManager.getInstance().getDefaultService().updateUserSetting(pushUpdate, pushCommunity)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void getUserSettings(DataCallback<UserSetting> callback) {
        RetrofitManager.getInstance().getDefaultService().getUserSettings()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * Sends to the monitor service instead of the default one and takes no callback: a success
     * value is dropped and a failure is only logged, so the caller never learns the outcome.
     */
    public void reportNetworkStatus(String connectivityType) {
        RetrofitManager.getInstance().getMonitorService().reportNetworkStatus(connectivityType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        // The raw Consumer receives Object, so the value is cast to String before
                        // it reaches the handler below.
                        onMonitorSuccess((String) o);
                    }

                    // Has an empty body, so a successful report leaves no trace in the app.
                    public void onMonitorSuccess(String monitor) {}
                }, new Consumer() {
                    @Override
                    public void accept(Object o) {
                        // The error Consumer also receives Object and casts it back to Throwable
                        // before logging.
                        onMonitorError((Throwable) o);
                    }

                    public void onMonitorError(Throwable throwable) {
                        // Concatenating with "" turns a null message into the text "null", so a
                        // throwable with no message still produces a log line.
                        Log.e("Monitor", "" + throwable.getMessage());
                    }
                });
    }

    public void queryTips(DataCallback<List<Tips>> callback) {
        // Both arguments are fixed at 1 and 10, so callers cannot request any other slice of the
        // tips.
        RetrofitManager.getInstance().getDefaultService().getTips(1, 10)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * The user id is forwarded as given, and the result is delivered as an AuthorDetail.
     */
    public void queryAuthorDetail(Long userId, DataCallback<AuthorDetail> callback) {
        RetrofitManager.getInstance().getDefaultService().getAuthorDetail(userId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void queryTasks(DataCallback<List<TaskModel>> callback) {
        RetrofitManager.getInstance().getDefaultService().getTaskList()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * Delivers the same List<TaskModel> type as queryTasks but from a separate request.
     */
    public void getAchieveList(DataCallback<List<TaskModel>> callback) {
        RetrofitManager.getInstance().getDefaultService().getAchieveList()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * This method and getReadHistory pass 30 instead of the 20 used by the other paged
     * queries.
     */
    public void getCollections(int page, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().getCollections(page, 30)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void getReadHistory(int page, @NonNull DataCallback callback) {
        // Uses the same fixed 30 as getCollections.
        RetrofitManager.getInstance().getDefaultService().getReadHistory(page, 30)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * The received-comments, received-praises and notices lists take only a page and the fixed 20,
     * with no user id.
     */
    public void getReceivedComments(int page, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().getReceivedComments(page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void getReceivedPraises(int page, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().getReceivedPraises(page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void getNotices(int page, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().getNotices(page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * versionCode is a String here and is forwarded without being parsed.
     */
    public void checkAppUpdate(String versionCode, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().checkAppUpdate(versionCode)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * callback1 is wrapped in the same ResultObserver as every other callback.
     */
    public void queryRechargeProducts(DataCallback<RechargeProducts> callback1) {
        RetrofitManager.getInstance().getDefaultService().getRechargeProducts()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    /**
     * The three order methods take the same productId and differ only in which service method they
     * call, so the payment provider is chosen by the method the caller picks.
     */
    public void placeQpayOrder(Long productId, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().placeQpayOrder(productId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void placeAlipayOrder(Long productId, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().placeAlipayOrder(productId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void placeWxpayOrder(Long productId, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().placeWxpayOrder(productId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * yearMonth is forwarded as given, with no format check here; getRechargeRecords below takes
     * the same three arguments.
     */
    public void getTransactions(String yearMonth, int page, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().getTransactions(yearMonth, page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void getRechargeRecords(String yearMonth, int page, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().getRechargeRecords(yearMonth, page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * The int type is forwarded unchanged to the server.
     */
    public void changeViewType(int type, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().changeViewType(type)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * Takes no callback. On a successful reply the log file is deleted; on failure it stays on
     * disk, so a later call sends it again.
     */
    public void uploadLogFile() {
        // final so the anonymous callback below can reach the file when it deletes it.
        final File logFile = FileUtils2.getLogFile();
        // Skips the upload when FileUtils2 returns no file, when the file does not exist, or when
        // its length is 0, so an empty multipart request is never built.
        if (logFile != null && logFile.exists() && logFile.length() > 0) {
            // The whole file becomes the request body under the multipart/form-data media type.
            RequestBody cBody = RequestBody.create(MediaType.parse("multipart/form-data"), logFile);
            // Wraps the body as the form field named logFile, using the file's own name as the
            // filename.
            MultipartBody.Part file = MultipartBody.Part.createFormData("logFile", logFile.getName(), cBody);
            // Unlike the other methods, this one sets its schedulers directly instead of composing
            // RxSchedulers: the request is subscribed on a new thread and results are observed on
            // the Android main thread.
            RetrofitManager.getInstance().getLogService().uploadLogFile(file)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver(new DataCallback<Result>() {
                        @Override
                        public void onDataLoaded(Result response) {
                            // Deletion is handed to FileDeleteTask only in the success path, so
                            // the file is removed only after the server has replied.
                            new FileDeleteTask().execute(logFile);
                            Log.i("uploadLogFile", "onDataLoaded = " + response.getMessage());
                        }

                        @Override
                        public void onDataNotAvailable(DataException e) {
                            // On failure the error is only logged and the file is kept for the
                            // next call.
                            Log.i("uploadLogFile", "onDataNotAvailable = " + e.getMessage());
                        }
                    }));
        } else {
            // Reached when there is no file, the file is missing, or it is empty; nothing is sent.
            Log.i("uploadLogFile", "onDataLoaded = file is no exists");
        }
    }
}
