/*
 * Holds process-wide state as static fields, set up by init when the Application starts or when
 * another Application class calls it. At its centre is an in-memory, insertion-ordered index of
 * downloaded cartoon sets keyed by set id. Synchronized static methods read, fill and prune that
 * index, and pass chapter and download-history lookups to each CartoonSetBean. Around it sit the
 * shared context, one Volley queue, the image loader setup, screen-size scaling, the logged-in
 * user bridged from AppManager, and package info. A startup request stores a Status value from the
 * server. init must run before anything that calls getContext, because the context is stored
 * there.
 */
package com.cn.zenvenia;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.android.lib.http.AppException;
import com.android.lib.http.JsonCallback;
import com.android.lib.http.Request;
import com.android.lib.utilities.FileUtil;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.bean.CartoonChapterBean;
import com.cn.zenvenia.bean.CartoonSetBean;
import com.cn.zenvenia.bean.DownloadHistoryBean;
import com.cn.zenvenia.bean.GiftsBean;
import com.cn.zenvenia.bean.ThreadInfoBean;
import com.cn.zenvenia.bean.UserBean;
import com.cn.zenvenia.config.ServerAction;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import model.User;
import utils.PrefsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {
    private static String clientId;
    private static Context gContext;
    public static UserBean userBean;
    private static String xingeToken = null;

    public static int screenWidth;
    public static int screenHeight;

    private static RequestQueue requestQueue;

    /**
     * Ids of the news items already opened, so lists can grey them out.
     */
    public static Map<String, String> newsHistoryMap = new HashMap<>();

    /**
     * Drafts of the comment being written, kept while its screen is closed.
     */
    public static String tmpTitle;
    public static String tmpContent;

    public static boolean isOpenShake = true;
    public static boolean isLoginTipEnabled = true;
    public static boolean isAppRunningOnChat;
    public static String currentChatId;

    /**
     * Whether external storage was mounted at start, and whether saved pictures go there.
     */
    public static boolean hasSdCard;
    public static boolean isSaveToSd;

    public static void setSaveToSd(boolean saveToSd) {
        isSaveToSd = saveToSd;
    }

    public static List<ThreadInfoBean> errorThreadList = new ArrayList<ThreadInfoBean>();

    /**
     * Index of sets keyed by set id. Its insertion order is what getDownloadCartoonSetList and
     * getIndexOfDownloadCartoonSetList report. The methods below are static synchronized, so they
     * share the lock on MyApplication.class.
     */
    public static Map<Integer, CartoonSetBean> cartoonSetMap = new LinkedHashMap<>();

    /**
     * Replaces the whole index with the given list; a null or empty list leaves it empty. For a
     * duplicate id the later bean wins but keeps the first one's position, e.g. ids 3, 5, 3 give
     * order 3, 5, with key 3 holding the second bean.
     */
    public static synchronized void setCartoonSetList(List<CartoonSetBean> cartoonSetList) {
        if (cartoonSetMap == null) {
            cartoonSetMap = new LinkedHashMap<>();
        }
        cartoonSetMap.clear();

        if (cartoonSetList == null || cartoonSetList.isEmpty()) {
            return;
        }

        for (CartoonSetBean cartoonSetBean : cartoonSetList) {
            cartoonSetMap.put(cartoonSetBean.getId(), cartoonSetBean);
        }
    }

    /**
     * Copies the beans into a new list in index order, skipping null values, so callers can change
     * the list without touching the index.
     */
    public static synchronized List<CartoonSetBean> getDownloadCartoonSetList() {
        List<CartoonSetBean> results = new LinkedList<>();
        if (cartoonSetMap == null || cartoonSetMap.isEmpty()) {
            return results;
        }

        for (Map.Entry<Integer, CartoonSetBean> entry : cartoonSetMap.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            results.add(entry.getValue());
        }

        return results;
    }

    /**
     * Position of the id in index order, or -1 when the id is null or absent, or the index is
     * empty. Entries with null values are counted too, e.g. keys 4, 7, 9 give 9 the index 2.
     */
    public static synchronized int getIndexOfDownloadCartoonSetList(Integer cartoonSetId) {
        int result = -1;
        if (cartoonSetId == null || cartoonSetMap == null || cartoonSetMap.isEmpty()) {
            return result;
        }
        int index = 0;
        for (Map.Entry<Integer, CartoonSetBean> entry : cartoonSetMap.entrySet()) {
            if (entry.getKey().equals(cartoonSetId)) {
                result = index;
                return result;
            }
            index++;
        }

        return result;
    }

    /**
     * Passes the history to the bean of its own set, so the history and its cartoon set must be
     * non-null. Nothing happens when that set is not indexed.
     */
    public static synchronized void updateDownLoadStatus(DownloadHistoryBean downloadHistoryBean) {
        if (cartoonSetMap == null || cartoonSetMap.isEmpty()) {
            return;
        }
        CartoonSetBean cartoonSetBean = cartoonSetMap.get(downloadHistoryBean.getCartoonSet().getId());
        if (cartoonSetBean == null) {
            return;
        }
        cartoonSetBean.updateDownLoadStatus(downloadHistoryBean);
    }


    /**
     * Adds only new ids. Unlike setCartoonSetList, an existing bean with the same id is kept and
     * the argument is dropped.
     */
    public static synchronized void addCartoonSetBean(CartoonSetBean cartoonSetBean) {
        if (cartoonSetMap == null) {
            cartoonSetMap = new LinkedHashMap<>();
        }
        if (cartoonSetBean == null || cartoonSetMap.containsKey(cartoonSetBean.getId())) {
            return;
        }


        cartoonSetMap.put(cartoonSetBean.getId(), cartoonSetBean);
    }

    /**
     * Creates the set when it is missing.
     */
    public static synchronized CartoonSetBean getCartoonSetBeanBy(Integer cartoonSetId) {
        return getCartoonSetBeanBy(cartoonSetId, true);
    }

    /**
     * Returns the indexed bean. With isCreate, a missing id gets a new empty CartoonSetBean stored
     * under cartoonSetId at the end of the index; none of its fields are filled here. Without
     * isCreate, a missing id gives null.
     */
    public static synchronized CartoonSetBean getCartoonSetBeanBy(Integer cartoonSetId, boolean isCreate) {
        if (cartoonSetMap == null) {
            cartoonSetMap = new LinkedHashMap<>();
        }

        CartoonSetBean result = null;
        if (cartoonSetMap.isEmpty() || !cartoonSetMap.containsKey(cartoonSetId)) {
            if (!isCreate) {
                return result;
            }
            result = new CartoonSetBean();
            cartoonSetMap.put(cartoonSetId, result);
        } else {
            result = cartoonSetMap.get(cartoonSetId);
        }

        return result;
    }

    /**
     * Looks up the set without creating it and returns null for an unknown set. isCreate applies
     * only inside the set, through its getCartoonChapterBeanBy.
     */
    public static synchronized CartoonChapterBean getCartoonChapterBeanBy(Integer cartoonSetId, Integer cartoonChapterId, boolean isCreate) {
        if (cartoonSetMap == null) {
            cartoonSetMap = new LinkedHashMap<>();
        }

        CartoonChapterBean result = null;
        if (cartoonSetMap.isEmpty() || !cartoonSetMap.containsKey(cartoonSetId)) {
            return result;
        }

        CartoonSetBean cartoonSetBean = cartoonSetMap.get(cartoonSetId);
        if (cartoonSetBean == null) {
            return result;
        }

        return cartoonSetBean.getCartoonChapterBeanBy(cartoonChapterId, isCreate);
    }

    /**
     * Null when the set is not indexed; otherwise the set's own lookup by chapter and album
     * decides the result.
     */
    public static synchronized DownloadHistoryBean getDownloadBeanHistoryBy(Integer cartoonSetId, Integer chapterId, Long albumId) {
        if (cartoonSetMap == null) {
            cartoonSetMap = new LinkedHashMap<>();
        }

        DownloadHistoryBean result = null;
        if (cartoonSetMap.isEmpty() || !cartoonSetMap.containsKey(cartoonSetId)) {
            return result;
        }

        result = cartoonSetMap.get(cartoonSetId).getDownloadHistoryBeanBy(chapterId, albumId);
        return result;
    }

    /**
     * False for a null id. Also creates an empty index if none exists.
     */
    public static synchronized boolean contains(Integer cartoonSetId) {
        if (cartoonSetMap == null) {
            cartoonSetMap = new LinkedHashMap<>();
        }

        return cartoonSetId != null && cartoonSetMap.containsKey(cartoonSetId);
    }

    /**
     * The short-circuit keeps the chapter lookup from running on an absent set.
     */
    public static synchronized boolean contains(Integer cartoonSetId, Integer cartoonChapterId) {
        return contains(cartoonSetId) && cartoonSetMap.get(cartoonSetId).contains(cartoonChapterId);
    }

    /**
     * Concatenates each set's history through getDownloadHistoryListBy, set by set in index order.
     */
    public static synchronized List<DownloadHistoryBean> getDownloadHistoryList() {
        List<DownloadHistoryBean> results = new LinkedList<>();
        if (cartoonSetMap == null || cartoonSetMap.isEmpty()) {
            return results;
        }

        for (Map.Entry<Integer, CartoonSetBean> entry : cartoonSetMap.entrySet()) {
            if (entry == null) {
                continue;
            }

            List<DownloadHistoryBean> downloadHistoryBeans = getDownloadHistoryListBy(entry.getKey());
            results.addAll(downloadHistoryBeans);
        }
        return results;
    }

    /**
     * Returns a fresh list, empty for an unknown set.
     */
    public static synchronized List<DownloadHistoryBean> getDownloadHistoryListBy(Integer cartoonSetId) {
        List<DownloadHistoryBean> results = new LinkedList<>();
        if (cartoonSetMap == null || cartoonSetMap.isEmpty()) {
            return results;
        }

        CartoonSetBean cartoonSetBean = cartoonSetMap.get(cartoonSetId);
        if (cartoonSetBean == null) {
            return results;
        }

        results.addAll(cartoonSetBean.getDownloadHistoryList());
        return results;
    }

    /**
     * Same as the one-argument form, narrowed to one chapter by the set's bean.
     */
    public static synchronized List<DownloadHistoryBean> getDownloadHistoryListBy(Integer cartoonSetId, Integer chapterId) {
        List<DownloadHistoryBean> results = new LinkedList<>();
        if (cartoonSetMap == null || cartoonSetMap.isEmpty()) {
            return results;
        }

        CartoonSetBean cartoonSetBean = cartoonSetMap.get(cartoonSetId);
        if (cartoonSetBean == null) {
            return results;
        }

        results.addAll(cartoonSetBean.getDownloadHistoryListBy(chapterId));
        return results;
    }

    /**
     * Deletes the history of each listed chapter, then drops the whole set once it has no chapters
     * left. A null set id, a null or empty list, or an unindexed set changes nothing.
     */
    public static synchronized void deleteDownloadHistoryBy(Integer cartoonSetId, List<Integer> chapterIdList) {
        if (cartoonSetId == null || chapterIdList == null || chapterIdList.isEmpty() ||
                cartoonSetMap == null || cartoonSetMap.isEmpty() || !cartoonSetMap.containsKey(cartoonSetId)) {
            return;
        }

        CartoonSetBean cartoonSetBean = cartoonSetMap.get(cartoonSetId);
        if (cartoonSetBean == null) {
            return;
        }

        for (Integer chapterId : chapterIdList) {
            cartoonSetBean.deleteDownloadHistoryByChapterId(chapterId);
        }

        if (cartoonSetBean.getChapterList() == null || cartoonSetBean.getChapterList().isEmpty()) {
            removeCartoonSetBy(cartoonSetId);
        }
    }

    /**
     * Chapters of one set in the index, in insertion order; empty for an unknown set.
     */
    public static synchronized List<CartoonChapterBean> getDownloadCartoonChapterListBy(Integer cartoonSetId) {
        CartoonSetBean cartoonSetBean = getCartoonSetBeanBy(cartoonSetId, false);
        return cartoonSetBean == null ? new LinkedList<CartoonChapterBean>() : cartoonSetBean.getChapterList();
    }

    /**
     * Chapters of every set in the index, set by set.
     */
    public static synchronized List<CartoonChapterBean> getDownloadCartoonChapterList() {
        List<CartoonChapterBean> results = new LinkedList<>();
        for (CartoonSetBean cartoonSetBean : getDownloadCartoonSetList()) {
            results.addAll(cartoonSetBean.getChapterList());
        }
        return results;
    }

    /**
     * True when the chapter is in the index and all its albums are downloaded.
     */
    public static synchronized boolean isChapterDownloaded(Integer cartoonSetId, Integer chapterId) {
        CartoonChapterBean chapter = getCartoonChapterBeanBy(cartoonSetId, chapterId, false);
        return chapter != null && chapter.getDownloadStatus() == 1;
    }

    /**
     * Ignores null or unknown ids without error.
     */
    public static synchronized void removeCartoonSetBy(Integer cartoonSetId) {
        if (cartoonSetId == null || cartoonSetMap == null || cartoonSetMap.isEmpty() || !cartoonSetMap.containsKey(cartoonSetId)) {
            return;
        }

        cartoonSetMap.remove(cartoonSetId);
    }

    public static String getQudao() {
        return qudao;
    }

    public static void setQudao(String qudao) {
        MyApplication.qudao = qudao;
    }

    private static String qudao;

    public static String getClientId() {
        return clientId;
    }

    public static void setClientId(String clientId) {
        MyApplication.clientId = clientId;
    }


    public static int getStatus() {
        return Status;
    }

    public static void setStatus(int status) {
        Status = status;
    }

    /**
     * Written by GiftsServer on success. As an int field it starts at 0.
     */
    private static int Status;

    private static String openId;

    /** Kept here, as preferences hold their listeners weakly. */
    private static final SharedPreferences.OnSharedPreferenceChangeListener baseUrlListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                    // Other keys in the same preferences file are ignored, and a removed key reads
                    // as empty.
                    if ("sharefs_http_base_url".equals(key)) {
                        ServerAction.follow(prefs.getString(key, ""));
                    }
                }
            };

    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
    }

    /**
     * Sets up the old generation's state on the running Application (whichever class the manifest
     * names): context, image loader, channel and screen size.
     */
    public static void init(Application app) {
        // Stored first because the image loader, GiftsServer's version lookup and the request
        // queue all read it through getContext.
        gContext = app;
        // The index.php API follows the app's base-URL setting: as stored now, and as it changes.
        ServerAction.follow((String) PrefsUtils.getValue(app, "sharefs_http_base_url", ""));
        app.getSharedPreferences("zenvenia_sharefs", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(baseUrlListener);

        initializeImageloader();

        // The channel is set before GiftsServer, which reads it.
        setQudao("yingyongbao");
        GiftsServer(true);
        // Checked once here; later mounts or removals do not update hasSdCard.
        hasSdCard = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Default display size in pixels at start, used by fitX and fitY.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    /**
     * One Volley queue for the whole process, started on first use.
     */
    public static synchronized RequestQueue getRequestQueue() {
        // Created lazily under the class lock, so concurrent first calls share one queue. It needs
        // init to have set the context.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }
        return requestQueue;
    }

    /**
     * Returns the same queue as getRequestQueue.
     */
    public static RequestQueue getHttpQueues() {
        return getRequestQueue();
    }

    /**
     * Scales a width from the 1080 x 1920 design to the screen, e.g. 540 on a 720-px screen is 360.
     */
    public static int fitX(int x) {
        return (int) (((double) x / 1080) * screenWidth);
    }

    /**
     * Scales a height from the 1920-px design and truncates: 960 on a 1280-px screen gives 640,
     * and 100 gives 66.
     */
    public static int fitY(int y) {
        return (int) (((double) y / 1920) * screenHeight);
    }

    /**
     * Aliases of fitX and fitY.
     */
    public static int scaleWidth(int width) {
        return fitX(width);
    }

    public static int scaleHeight(int height) {
        return fitY(height);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation: 3 dp at density 2.625 is 7.875,
     * plus 0.5 gives 8.375, which truncates to 8.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Configures the shared ImageLoader for the process. Images are cached in memory and on disk
     * and decoded as RGB_565 (2 bytes per pixel). Disk files live in FileUtil's temp directory
     * under MD5 names.
     */
    public static void initializeImageloader() {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        String cacheDir = FileUtil.getTmpDir();
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getContext());
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        // Keeps only one size per image in the memory cache.
        config.denyCacheImageMultipleSizesInMemory();

        config.diskCache(new UnlimitedDiskCache(new File(cacheDir)));
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        // LIFO: the most recently queued image loads first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs(); // Remove for release app
        config.defaultDisplayImageOptions(options);

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());

    }

    /**
     * Returns the cached userBean, rebuilt from AppManager's user whenever that user's id differs
     * from the cached one. With no AppManager user, the cached bean is returned as is, including
     * one set by saveLoginUser.
     */
    public static UserBean getLoginUser() {
        // A login through the app (AppManager's user) is this generation's login too.
        User user = AppManager.getInstance().getUser();
        // Comparing ids as strings keeps a switched account from reusing the previous user's bean.
        if (user != null && (userBean == null || !String.valueOf(user.getId()).equals(userBean.getId()))) {
            userBean = new UserBean();
            userBean.setId(String.valueOf(user.getId()));
            userBean.setName(user.getNickname());
            userBean.setImages(user.getAvatar());
            userBean.setUsername(user.getTelephone());
        }
        return userBean;
    }

    public static void saveLoginUser(UserBean cache) {
        MyApplication.userBean = cache;
    }

    public static void clearLoginUser() {
        // Logs the app out too, which clears userBean.
        AppManager.getInstance().setUser(null);
    }

    /**
     * Null when no user is logged in either way.
     */
    public static String getLoginUserId() {
        return getLoginUser() != null ? getLoginUser().getId() : null;
    }

    public static Context getContext() {
        return gContext;
    }

    /**
     * Null when the package manager cannot find this package; the exception is only printed.
     */
    public static PackageInfo getLoactionApkInfo() {
        PackageManager packageManager = getContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public static int getLoactionAPkVersionCode() {
        return getLoactionApkInfo().versionCode;
    }

    public static String getLoactionAPkVersionName() {
        return getLoactionApkInfo().versionName;
    }

    /**
     * Needs the phone-state permission; without it the platform throws SecurityException.
     */
    public static String getTelephonyDeviceId() {
        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public static String getXingeToken() {
        return xingeToken;
    }

    public static void setXingeToken(String xingeToken) {
        MyApplication.xingeToken = xingeToken;
    }

    public static String getOpenId() {
        return openId;
    }

    public static void setOpenId(String openId) {
        MyApplication.openId = openId;
    }

    /**
     * Sends device type 3, the qudao value and this build's version name, and stores the returned
     * status through setStatus. On failure the exception is printed and Status keeps its value.
     */
    public static void GiftsServer(boolean isRefresh) {
        Request request = new Request("quDaoConfig/checkIsEnableGift", Request.RequestMethod.GET);
        request.put("deviceType", 3);
        request.put("name", getQudao());//渠道
        request.put("clientVersion", getLoactionAPkVersionName());
        request.setCallback(new JsonCallback<GiftsBean>() {

            @Override
            public void onSuccess(GiftsBean obj) {
                MyApplication.setStatus(obj.getStatus());

            }

            @Override
            public void onFailure(AppException exception) {
                System.out.println(exception);
            }
        });
        request.execute();
    }
}
