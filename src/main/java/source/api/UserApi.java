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
 * Singleton wrapper over the default, monitor and log services. Each query method fires one
 * request and reports back only through the given callback; nothing is returned to the caller and
 * no subscription is kept, so a request cannot be cancelled from here.
 */
public class UserApi {

    /**
     * Stays null until the first getInstance call and is never reset after that.
     */
    private static UserApi instance;

    /**
     * Creates the instance on first use and returns the same object afterwards. The private
     * constructor makes this the only way to obtain one.
     */
    public static UserApi getInstance() {
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }

    private UserApi() {}

    /**
     * Every query below follows the same pattern: build the call on the default service, apply the
     * shared RxSchedulers transformer, then hand the result to ResultObserver, which feeds the
     * callback. Keep that order when adding methods so results reach the callback the same way as
     * elsewhere.
     */
    public void queryByPair(@NonNull String first, @NonNull String second, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().login(first, second)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void queryByFieldsPaged(@NonNull String first, @NonNull String second, String third, String fourth, int page, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().unionLogin(first, second, third, fourth, page)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void queryAll(@NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().getAccounts()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void queryByTriple(@NonNull String first, @NonNull String second, @NonNull String third, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().bindPhone(first, second, third)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }


    // ========== Quad-string query ==========
    public void queryByQuad(String first, String second, String third, String fourth, DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().replacePhone(first, second, third, fourth)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    // ========== Single-string query ==========
    public void queryByName(@NonNull String name, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().unbindAccount(name)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    // ========== Five-param paged query ==========
    public void queryPagedByFields(@NonNull String first, @NonNull String second, String third, String fourth, int page, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().bindThirdParty(first, second, third, fourth, page)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void queryByStrInt(@NonNull String text, @NonNull int number, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().sendVerifyCode(text, number)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void queryByStrPairInt(String first, String second, int number, DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().verifyNote(first, second, number)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void queryByThreeFields(@NonNull String first, @NonNull String second, @NonNull String third, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().registerUser(first, second, third)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void queryByThreeValues(@NonNull String first, @NonNull String second, @NonNull String third, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().resetPassword(first, second, third)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void queryByTwoFields(@NonNull String first, @NonNull String second, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().updatePassword(first, second)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * An id equal to 0 is not sent as an id. It is routed to fetchDefault, so this returns the
     * same data as queryDefault. A null id throws NullPointerException at equals before any
     * request is made.
     */
    public void queryArticleById(Long id, @NonNull DataCallback callback) {
        if (id.equals(0L)) {
            RetrofitManager.getInstance().getDefaultService().getCurrentUserProfile()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ResultObserver(callback));
        } else {
            RetrofitManager.getInstance().getDefaultService().getUserProfile(id)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ResultObserver(callback));
        }
    }

    public void queryDefault(@NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().getCurrentUserProfile()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void queryCurrent(@NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().signIn()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryStatus(@NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().getSignDetails()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryByPage(int page, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().claimSignReward(page)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryByLongAndCount(Long id, Integer count, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().setUserFollow(id, count)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    /**
     * The trailing 20 is fixed here and in the other paged methods. Callers choose only the page.
     */
    public void queryFirstPage(Long id, int page, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().getFollowingUsers(id, page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryPagedByLong(Long id, int page, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().getFans(id, page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryByFiveFields(String first, String second, String third, int number, String fourth, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().updateUser(first, second, third, number, fourth)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryPagedListByLong(Long id, int page, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().getUserPraiseList(id, page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryPagedItemsByLong(Long id, int page, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().getUserComments(id, page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryPagedEntriesByLong(Long id, int page, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().getUserPosts(id, page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryPagedRecordsByLong(Long id, int page, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().getUserUploadedImages(id, page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    /**
     * The caller's number goes before page, and the fixed 20 comes last.
     */
    public void queryByLongRange(Long id, int number, int page, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().getRankUsers(id, number, page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryPagedByInt(int page, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().getRanks(page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryByIntPage(int page, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().getFeedbackList(page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryByStr(String text, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().submitFeedback(text)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryByStrPair(String first, String second, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().getUploadToken(first, second)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryByStrAlt(String text, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().uploadCollections(text)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryByStrStatus(String text, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().uploadReadHistory(text)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryUserByName(String name, DataCallback<User> callback1) {
        RetrofitManager.getInstance().getDefaultService().mergeVisitor(name)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryUserByToken(String token, DataCallback<User> callback1) {
        RetrofitManager.getInstance().getDefaultService().visitorLogin(token)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryNotificationCount(DataCallback<NotificationCount> callback1) {
        RetrofitManager.getInstance().getDefaultService().getNoticeMessageCount()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryUserSetting(int first, int second, DataCallback<UserSetting> callback1) {
        RetrofitManager.getInstance().getDefaultService().updateUserSetting(first, second)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryDefaultSetting(DataCallback<UserSetting> callback1) {
        RetrofitManager.getInstance().getDefaultService().getUserSettings()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    /**
     * This goes through the monitor service rather than the default one, and it takes no callback.
     * The outcome never reaches the caller.
     */
    public void reportMonitor(String url) {
        RetrofitManager.getInstance().getMonitorService().reportNetworkStatus(url)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer() {
                    // The emitted item is cast to String. An item of any other type throws
                    // ClassCastException inside the subscriber.
                    @Override
                    public void accept(Object o) {
                        onMonitorSuccess((String) o);
                    }

                    // The success value is deliberately dropped; this method has no body.
                    public void onMonitorSuccess(String monitor) {}
                }, new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onMonitorError((Throwable) o);
                    }

                    // Adding "" in front makes a null message log as the text "null" instead of
                    // failing.
                    public void onMonitorError(Throwable throwable) {
                        Log.e("Monitor", "" + throwable.getMessage());
                    }
                });
    }

    /**
     * The values 1 and 10 are fixed here, so callers cannot request anything else.
     */
    public void queryTips(DataCallback<List<Tips>> callback) {
        RetrofitManager.getInstance().getDefaultService().getTips(1, 10)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void queryAuthorDetail(Long id, DataCallback<AuthorDetail> callback1) {
        RetrofitManager.getInstance().getDefaultService().getAuthorDetail(id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryTasks(DataCallback<List<TaskModel>> taskModel) {
        RetrofitManager.getInstance().getDefaultService().getTaskList()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(taskModel));
    }

    public void queryTaskList(DataCallback<List<TaskModel>> taskModel) {
        RetrofitManager.getInstance().getDefaultService().getAchieveList()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(taskModel));
    }

    /**
     * This method and queryPagedByIntAlt pass 30 instead of the 20 used by the other paged
     * queries.
     */
    public void queryPagedByIntThirty(int page, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().getCollections(page, 30)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryPagedByIntAlt(int page, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().getReadHistory(page, 30)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryPagedByIntTwenty(int page, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().getReceivedComments(page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryPagedByIntFlag(int page, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().getReceivedPraises(page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryPagedByIntMode(int page, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().getNotices(page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryByStrDetail(String text, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().checkAppUpdate(text)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryRechargeProducts(DataCallback<RechargeProducts> callback1) {
        RetrofitManager.getInstance().getDefaultService().getRechargeProducts()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    // ========== Long queries ==========
    public void queryByLongAlpha(Long id, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().placeQpayOrder(id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryByLongBeta(Long id, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().placeAlipayOrder(id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryByLongGamma(Long id, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().placeWxpayOrder(id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    // ========== String+Int paged queries ==========
    public void queryByStrPage(String text, int page, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().getTransactions(text, page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryByStrPageAlt(String text, int page, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().getRechargeRecords(text, page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    public void queryByIntCount(int count, @NonNull DataCallback callback1) {
        RetrofitManager.getInstance().getDefaultService().changeViewType(count)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback1));
    }

    /**
     * Uploads the log file as a multipart part and deletes it only after a successful response.
     * After a failure the file is left in place, so a later call sends it again.
     */
    public void uploadLogFile() {
        // Declared final because the anonymous callback below reads it when the response arrives.
        final File logFile = FileUtils2.getLogFile();
        // A missing file or an empty file (length 0) is skipped without any request.
        if (logFile != null && logFile.exists() && logFile.length() > 0) {
            RequestBody cBody = RequestBody.create(MediaType.parse("multipart/form-data"), logFile);
            // The part is named "logFile" and carries the file's own name. Changing either string
            // changes what the server receives.
            MultipartBody.Part file = MultipartBody.Part.createFormData("logFile", logFile.getName(), cBody);
            // This call uses the log service and sets its threads explicitly, new thread then main
            // thread, instead of using the shared transformer.
            RetrofitManager.getInstance().getLogService().uploadLogFile(file)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver(new DataCallback<Result>() {
                        @Override
                        public void onDataLoaded(Result response) {
                            // Deletion is handed to FileDeleteTask rather than done inline in this
                            // callback.
                            new FileDeleteTask().execute(logFile);
                            Log.i("uploadLogFile", "onDataLoaded = " + response.getMessage());
                        }

                        @Override
                        public void onDataNotAvailable(DataException e) {
                            Log.i("uploadLogFile", "onDataNotAvailable = " + e.getMessage());
                        }
                    }));
        } else {
            // Reached both when the file is missing and when it exists but is empty.
            Log.i("uploadLogFile", "onDataLoaded = file is no exists");
        }
    }
}
