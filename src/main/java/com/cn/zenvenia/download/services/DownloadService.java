/*
 * Runs an Android background service that downloads comic images, one file per album id, into
 * external storage, steered by intent actions. onStartCommand hands the action and extras to
 * doService, whose "type" extra picks the scope (a whole set, one chapter, one image, or all
 * history). It then calls the start, pause, resume or delete method and usually broadcasts the
 * same action back. A new image goes through InitThread, which saves its records, probes the URL
 * for a length, preallocates the file and posts to the static main-thread mHandler; that handler
 * builds a DownloadTask and stores it in mTasks by album id. AppendTask builds chapter and history
 * records from a network album list, and DeleteTask removes rows and folders off the main thread.
 */
package com.cn.zenvenia.download.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.android.lib.http.AppException;
import com.android.lib.http.JsonCallback;
import com.android.lib.http.Request;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CartoonChapterListBean;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.db.CartoonAlbumBeanController;
import com.cn.zenvenia.db.CartoonChapterBeanController;
import com.cn.zenvenia.db.CartoonSetBeanController;
import com.cn.zenvenia.db.DownloadHistoryBeanController;
import com.cn.zenvenia.download.FileInfo;
import com.cn.zenvenia.bean.CartoonAlbumBean;
import com.cn.zenvenia.bean.CartoonChapterBean;
import com.cn.zenvenia.bean.CartoonSetBean;
import com.cn.zenvenia.bean.DownloadHistoryBean;
import com.cn.zenvenia.bean.YueDuBean;
import com.cn.zenvenia.yuedu.YueDuRoot;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>多线程下载后台服务</p>
 */
public class DownloadService extends Service {

    public static final String ACTION_START = "ACTION_START";//开始下载
    public static final String ACTION_STOP = "ACTION_STOP";//暂停下载
    public static final String ACTION_RESUME = "ACTION_RESUME";//继续下载
    public static final String ACTION_UPDATE = "ACTION_UPDATE";//更新下载UI
    public static final String ACTION_FAILURE = "ACTION_FAILURE";//下载失败
    public static final String ACTION_DELETE = "ACTION_DELETE";//删除下载
    public static final String ACTION_APPEND = "ACTION_APPEND";//完善下载
    public static final String ACTION_FINISHED = "ACTION_FINISHED";//完成下载
    /**
     * Computed once when the class loads; images end up under
     * DOWNLOAD_PATH/comicdownload/<cartoonId>/<chapterId>/<albumId><suffix>.
     */
    public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zenvenia/";
    /**
     * Message code that mHandler treats as "file prepared, create and start its DownloadTask".
     */
    public static final int MSG_INIT = 0;
    /**
     * Zero-length array used only as a monitor guarding fistStart across worker and callback
     * threads.
     */
    private static final byte[] lock = new byte[0];
    private InitThread mInitThread = null;
    /**
     * Set to true by each AppendTask and cleared by the first album-list callback that sees it
     * true, so only one ACTION_START intent is sent after each reset.
     */
    private static boolean fistStart = true;//线程起始锁

    /**
     * Static and insertion-ordered, keyed by album id; it is written only in mHandler on the main
     * thread. An album found here is resumed instead of being initialised again.
     */
    private static Map<Long, DownloadTask> mTasks = new LinkedHashMap<Long, DownloadTask>();

    /**
     * 下载任务
     */
    public synchronized void doDownloadTask(List<DownloadHistoryBean> downloadList) {
        if (downloadList == null || downloadList.isEmpty()) return;
        for (DownloadHistoryBean downloadBean : downloadList) {
            if (downloadBean.getDownloadStatus() == 1 || downloadBean.oprationStatus == 0 || downloadBean.oprationStatus == 3) {
                Log.i("【下载取消】", String.format("原因：downloadStatus:%s, operationStatus:%s", downloadBean.getDownloadStatus(), downloadBean.getOprationStatus()));
                continue;
            }
            DownloadTask task = mTasks.get(downloadBean.getAlbumId());
            if (task == null) {
                // The file name starts as the album id as text; InitThread appends the URL suffix
                // and fills in the real length.
                FileInfo fileInfo = new FileInfo(downloadBean.getAlbumId(), downloadBean.getCartoonSet().getId(), downloadBean.getCartoonChapter().getId(), downloadBean.getInitUrl(), downloadBean.getAlbumId() + "", 0, 0);
                mInitThread = new InitThread(fileInfo);
                mInitThread.start();
                break;
            }
            task.download(true);
            break;
        }
    }

    /**
     * Single-image path used for type 2. It does no status checks, so it always either initialises
     * a new album or resumes its existing task.
     */
    public synchronized void doDownloadTask(Integer cartoonSetId, Integer chapterId, Long albumId, String url) {
        DownloadTask task = mTasks.get(albumId);
        if (task == null) {
            FileInfo fileInfo = new FileInfo(albumId, cartoonSetId, chapterId, url, albumId + "", 0, 0);
            mInitThread = new InitThread(fileInfo);
            mInitThread.start();
        } else {
            task.download(true);
        }
    }

    /**
     * 暂停下载
     */
    public synchronized void pauseDownloadTask(List<DownloadHistoryBean> downloadList) {
        if (downloadList == null || downloadList.isEmpty()) return;
        for (DownloadHistoryBean downloadBean : downloadList) {
            // Beans already marked failed are left untouched.
            if (downloadBean.downloadStatus == 1) continue;
            DownloadTask task = mTasks.get(downloadBean.getAlbumId());
            if (task != null) {
                task.doPause();
            }
            // Marked paused even when no live task exists, so a later doDownloadTask skips this
            // bean.
            downloadBean.oprationStatus = 0;
            MyApplication.updateDownLoadStatus(downloadBean);
        }
    }

    /**
     * 恢复下载
     */
    public synchronized void continueDownloadTask(List<DownloadHistoryBean> downloadList) {
        if (downloadList == null || downloadList.isEmpty()) return;
        for (DownloadHistoryBean downloadBean : downloadList) {
            if (downloadBean.downloadStatus == 1) continue;
            DownloadTask task = mTasks.get(downloadBean.getAlbumId());
            if (task != null) {
                task.doContinue();
            }
            // Marks the bean active again before the rescan below, so doDownloadTask no longer
            // skips it.
            downloadBean.oprationStatus = 1;
            MyApplication.updateDownLoadStatus(downloadBean);
        }
        // Reuses the start logic on the same list, so the first eligible bean is initialised or
        // resumed.
        doDownloadTask(downloadList);
    }

    /**
     * 删除下载
     */
    public synchronized void deleteDownloadTask(Integer cartoonId, Map<Integer, CartoonChapterBean> downChapterBeanMap) {
        // Pauses every selected chapter's history first so running tasks stop before their rows
        // and files vanish. Calling the synchronized pauseDownloadTask from here works because the
        // monitor is reentrant. It then drops the in-memory history and leaves database rows and
        // folders to DeleteTask on its own thread.
        if (cartoonId == null || downChapterBeanMap == null || downChapterBeanMap.isEmpty()) return;
        List<Integer> chapterIdList = new ArrayList<>();
        for (Integer chapterId : downChapterBeanMap.keySet()) {
            List<DownloadHistoryBean> downloadList = MyApplication.getDownloadHistoryListBy(cartoonId, chapterId);
            pauseDownloadTask(downloadList);
            chapterIdList.add(chapterId);
        }
        MyApplication.deleteDownloadHistoryBy(cartoonId, chapterIdList);
        Thread thread = new Thread(new DeleteTask(cartoonId, downChapterBeanMap));
        thread.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent reaches here when the system restarts the service. There is nothing to
        // dispatch, so only the default result is returned.
        if (intent == null) return super.onStartCommand(intent, flags, startId);
        String action = intent.getAction();
        Bundle myBundle = intent.getExtras();
        doService(action, myBundle);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Every branch except ACTION_FINISHED reads the extras, so callers must supply a bundle.
     * Bundle.getInt returns 0 for a missing key, so an intent without "type" is handled as a
     * whole-set request (case 0).
     */
    private void doService(String action, Bundle myBundle) {
        if (ACTION_START.equals(action)) {
            Log.i("DownloadService：", "start!!!");
            int noticeType = myBundle.getInt("type");
            List<DownloadHistoryBean> downloadList;
            switch (noticeType) {
                case 0://漫画集下载
                    Log.i("DownloadService：", "漫画集下载开始");
                    int cartoonId = myBundle.getInt("cartoonId");
                    downloadList = MyApplication.getDownloadHistoryListBy(cartoonId);
                    doDownloadTask(downloadList);
                    break;
                case 1://漫画话下载
                    Log.i("DownloadService：", "漫画话下载开始");
                    cartoonId = myBundle.getInt("cartoonId");
                    int chapterId = myBundle.getInt("chapterId");
                    downloadList = MyApplication.getDownloadHistoryListBy(cartoonId, chapterId);
                    doDownloadTask(downloadList);
                    break;
                case 2://漫画图下载
                    Log.i("DownloadService：", "漫画图下载开始");
                    cartoonId = myBundle.getInt("cartoonId");
                    chapterId = myBundle.getInt("chapterId");
                    // getLong also defaults to 0, which would then be looked up as album id 0.
                    Long albumId = myBundle.getLong("albumId");
                    String url = myBundle.getString("albumUrl");
                    doDownloadTask(cartoonId, chapterId, albumId, url);
                    break;
                default://全部下载
                    Log.i("DownloadService：", "全部下载开始");
                    downloadList = MyApplication.getDownloadHistoryList();
                    doDownloadTask(downloadList);
                    break;
            }
        } else if (ACTION_STOP.equals(action)) {
            Log.i("DownloadService：", "stop!!!");
            int noticeType = myBundle.getInt("type");
            List<DownloadHistoryBean> downloadList;
            switch (noticeType) {
                case 0://漫画集下载
                    Log.i("DownloadService：", "漫画集下载暂停");
                    int cartoonId = myBundle.getInt("cartoonId");
                    downloadList = MyApplication.getDownloadHistoryListBy(cartoonId);
                    pauseDownloadTask(downloadList);
                    // Broadcast after pausing, with the same action string and ids, so listeners
                    // can refresh the matching set; the all-downloads case sends no broadcast.
                    Intent intent = new Intent(ACTION_STOP);
                    intent.putExtra("type", 0);
                    intent.putExtra("cartoonId", cartoonId);
                    sendBroadcast(intent);
                    Log.i("【漫画集暂停全部】：", String.format("漫画集停止通知，cartoonSet{id:%s}.", cartoonId));
                    break;
                case 1://漫画话下载
                    Log.i("DownloadService：", "漫画话下载暂停");
                    cartoonId = myBundle.getInt("cartoonId");
                    int chapterId = myBundle.getInt("chapterId");
                    downloadList = MyApplication.getDownloadHistoryListBy(cartoonId, chapterId);
                    pauseDownloadTask(downloadList);
                    intent = new Intent(ACTION_STOP);
                    intent.putExtra("type", 1);
                    intent.putExtra("cartoonId", cartoonId);
                    intent.putExtra("chapterId", chapterId);
                    sendBroadcast(intent);
                    Log.i("【漫画话暂停全部】：", String.format("漫画话停止通知，{cartoonId:%s, chapterId:%s}.", cartoonId, chapterId));
                    break;
                case 2://漫画图下载
                    Log.i("DownloadService：", "漫画图下载暂停");
                    break;
                default://全部下载
                    Log.i("DownloadService：", "全部下载暂停");
                    downloadList = MyApplication.getDownloadHistoryList();
                    pauseDownloadTask(downloadList);
                    break;
            }

        } else if (ACTION_RESUME.equals(action)) {
            Log.i("DownloadService：", "resume!!!");

            int noticeType = myBundle.getInt("type");
            List<DownloadHistoryBean> downloadList;
            switch (noticeType) {
                case 0://漫画集下载
                    Log.i("DownloadService：", "漫画集下载暂停");
                    int cartoonId = myBundle.getInt("cartoonId");
                    downloadList = MyApplication.getDownloadHistoryListBy(cartoonId);
                    // Resumes via continueDownloadTask, which also kicks off the first eligible
                    // bean of this set.
                    continueDownloadTask(downloadList);
                    Intent intent = new Intent(ACTION_RESUME);
                    intent.putExtra("type", 0);
                    intent.putExtra("cartoonId", cartoonId);
                    sendBroadcast(intent);
                    Log.i("【漫画集暂停全部】：", String.format("漫画集停止通知，cartoonSet{id:%s}.", cartoonId));
                    break;
                case 1://漫画话下载
                    Log.i("DownloadService：", "漫画话下载暂停");
                    cartoonId = myBundle.getInt("cartoonId");
                    int chapterId = myBundle.getInt("chapterId");
                    downloadList = MyApplication.getDownloadHistoryListBy(cartoonId, chapterId);
                    continueDownloadTask(downloadList);
                    intent = new Intent(ACTION_RESUME);
                    intent.putExtra("type", 1);
                    intent.putExtra("cartoonId", cartoonId);
                    intent.putExtra("chapterId", chapterId);
                    sendBroadcast(intent);
                    Log.i("【漫画话暂停全部】：", String.format("漫画话停止通知，{cartoonId:%s, chapterId:%s}.", cartoonId, chapterId));
                    break;
                case 2://漫画图下载
                    Log.i("DownloadService：", "漫画图下载暂停");
                    break;
                default://全部下载
                    Log.i("DownloadService：", "全部下载暂停");
                    downloadList = MyApplication.getDownloadHistoryList();
                    continueDownloadTask(downloadList);
                    break;
            }
        } else if (ACTION_FINISHED.equals(action)) {//继续下载
            Log.i("下一个下载开启：", "finish!!!");
            List<DownloadHistoryBean> downloadList = MyApplication.getDownloadHistoryList();
            doDownloadTask(downloadList);
        } else if (ACTION_APPEND.equals(action)) {
            // The chosen chapters arrive wrapped in a SerializableMap. The record building goes to
            // a worker thread because it writes to the database.
            SerializableMap map = (SerializableMap) myBundle.getSerializable("isCheckMap");
            InfoDetailBean cartoonBean = (InfoDetailBean) myBundle.getSerializable("cartoonBean");
            Thread thread = new Thread(new AppendTask(cartoonBean, map.getMap()));
            thread.start();
        } else if (ACTION_DELETE.equals(action)) {
            int cartoonId = myBundle.getInt("cartoonId");
            // The same map is sent back in the broadcast below so listeners know which chapters
            // were removed.
            SerializableMap map = (SerializableMap) myBundle.getSerializable("selectedMap");
            Map<Integer, CartoonChapterBean> downChapterBeanMap = map.getDownloadChapterMap();
            deleteDownloadTask(cartoonId, downChapterBeanMap);
            Intent intent = new Intent(ACTION_DELETE);
            intent.putExtra("type", 0);
            intent.putExtra("cartoonId", cartoonId);
            intent.putExtra("selectedMap", map);
            sendBroadcast(intent);
            Log.i("【ACTION_DELETE】：", String.format("通知漫画话删除，{cartoonId:%s, chapterMap:%s}.", cartoonId, map));
        }
    }

    /**
     * Background half of deletion. For each chapter entry it deletes history rows by chapter id
     * and then the chapter folder, with the path built from the bean's own cartoon id and id.
     */
    class DeleteTask implements Runnable {
        private Map<Integer, CartoonChapterBean> chapterBeanMap;
        private int cartoonId;

        public DeleteTask(int cartoonId, Map<Integer, CartoonChapterBean> chapterBeanMap) {
            this.cartoonId = cartoonId;
            this.chapterBeanMap = chapterBeanMap;
        }

        @Override
        public void run() {
            if (chapterBeanMap == null || chapterBeanMap.isEmpty()) return;
            for (Map.Entry<Integer, CartoonChapterBean> entry : chapterBeanMap.entrySet()) {
                // Both key and value are needed (the key for the row, the value for the path), so
                // incomplete entries are skipped.
                if (entry.getKey() == null || entry.getValue() == null) continue;
                DownloadHistoryBeanController.deleteByChapterId(entry.getKey());
                File file = new File(DOWNLOAD_PATH + "/comicdownload/" + entry.getValue().getCartoonId()
                        + "/" + entry.getValue().getId());
                delete(file);
            }
        }
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory; the directory
     * itself is removed after its children. A path that is neither file nor directory, such as one
     * that does not exist, is left alone. Results of delete are ignored and any exception is only
     * logged with the file name. Being synchronized, calls from DeleteTask's thread are serialised
     * with the other synchronized service methods.
     */
    public synchronized void delete(File file) {
        try {
            if (file.isFile()) {
                file.delete();
                return;
            }
            if (file.isDirectory()) {
                File[] childFiles = file.listFiles();
                if (childFiles == null || childFiles.length == 0) {
                    file.delete();
                    return;
                }
                for (int i = 0; i < childFiles.length; i++) {
                    delete(childFiles[i]);
                }
                file.delete();
            }
        } catch (Exception e) {
            Log.e("【DeleteTask】", String.format("删除异常,{fileName:%s}", file.getName()));
        }
    }

    /**
     * Turns a cartoon's detail bean and the chapters picked by the user into stored set and
     * chapter records. It then asks the server for each chapter's images so history entries can be
     * made.
     */
    class AppendTask implements Runnable {
        private InfoDetailBean cartoonBean;
        private Map<Integer, CartoonChapterListBean> chapterBeanMap;

        public AppendTask(InfoDetailBean cartoonBean, Map<Integer, CartoonChapterListBean> chapterBeanMap) {
            this.cartoonBean = cartoonBean;
            this.chapterBeanMap = chapterBeanMap;
        }

        @Override
        public void run() {
            // Reset under the lock before any request is issued, so the first album list returned
            // for this append may start the service.
            synchronized (lock) {
                fistStart = true;
            }
            CartoonSetBean cartoonSetBean = MyApplication.getCartoonSetBeanBy(cartoonBean.getId());
            cartoonSetBean.initCartoonSet(cartoonBean);
            CartoonSetBeanController.addOrUpdate(cartoonSetBean);
            // For each chapter: fill it from the list bean, save it, attach it to the set, then
            // request its album list asynchronously.
            for (Integer key : chapterBeanMap.keySet()) {
                CartoonChapterListBean bean = chapterBeanMap.get(key);
                CartoonChapterBean cartoonChapterBean = cartoonSetBean.getCartoonChapterBeanBy(bean.getId());
                cartoonChapterBean.initChapter(bean);
                CartoonChapterBeanController.addOrUpdate(cartoonChapterBean);
                cartoonSetBean.addCartoonChapterBean(cartoonChapterBean);
                initDownloadData(cartoonSetBean, cartoonChapterBean);
            }
        }
    }

    /**
     * Fetches the chapter's album list (with isSize 1) and creates one CartoonAlbumBean plus
     * DownloadHistoryBean per image, attaching them to the chapter. The first callback that finds
     * fistStart true clears it and sends ACTION_START type 1 for its own chapter. Example: if
     * chapters 5 and 6 are appended and 6 replies first, the start targets chapter 6, and
     * ACTION_FINISHED rescans pick up the rest. An empty result returns before the flag is
     * touched, so such a chapter never triggers the start.
     */
    private void initDownloadData(final CartoonSetBean cartoonSetBean, final CartoonChapterBean cartoonChapterBean) {
        Request request = new Request("cartoonChapter/albumList", Request.RequestMethod.GET);
        request.put("chapterId", cartoonChapterBean.getId().intValue());
        request.put("isSize", 1);
        request.setCallback(new JsonCallback<YueDuRoot>() {
            @Override
            public void onSuccess(YueDuRoot result) {
                if (result.getResults() == null || result.getResults().isEmpty()) {
                    Log.i("【AppendTask】：", "doNothing!!!");
                    return;
                }
                for (YueDuBean album : result.getResults()) {
                    CartoonAlbumBean cartoonAlbumBean = new CartoonAlbumBean();
                    cartoonAlbumBean.initAlbum(album);
                    DownloadHistoryBean downloadHistoryBean = new DownloadHistoryBean();
                    downloadHistoryBean.initDownloadHistory(cartoonSetBean, cartoonChapterBean, cartoonAlbumBean);
                    cartoonChapterBean.addDownLoadHistory(downloadHistoryBean);
                }
                synchronized (lock) {
                    if (!fistStart) return;
                    fistStart = false;
                    Intent intent_start = new Intent(MyApplication.getContext(), DownloadService.class);
                    intent_start.setAction(DownloadService.ACTION_START);
                    intent_start.putExtra("type", 1);
                    intent_start.putExtra("cartoonId", cartoonSetBean.getId());
                    intent_start.putExtra("chapterId", cartoonChapterBean.getId());
                    MyApplication.getContext().startService(intent_start);
                    Log.i("【AppendTask】：", "漫画集下载服务开启。。。");
                }

            }

            @Override
            public void onFailure(AppException exception) {
                // Failures are only logged; no history entries are created for that chapter.
                Log.i("【AppendTask】：", String.format("Exception{%s}", exception.getMessage()));
            }
        });
        request.execute();
    }



    /**
     * Static handler on the main looper, created when the class loads, so MyApplication's context
     * must already be available. Because MSG_INIT is handled here, every DownloadTask is created
     * and mTasks is written on the main thread.
     */
    public static Handler mHandler = new Handler(MyApplication.getContext().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT:
                    FileInfo fileInfo = (FileInfo) msg.obj;
                    // 启动下载任务
                    DownloadTask task = new DownloadTask(MyApplication.getContext(), fileInfo, 3);
                    task.download();
                    // Registered by album id so later start or resume calls reuse this task
                    // instead of initialising again.
                    mTasks.put(fileInfo.getId(), task);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 下载初始化
     */
    class InitThread extends Thread {

        private FileInfo mFileInfo = null;

        public InitThread(FileInfo mFileInfo) {
            this.mFileInfo = mFileInfo;

        }

        @Override
        public void run() {
            init(mFileInfo);
            HttpURLConnection conn = null;
            RandomAccessFile raf = null;
            try {
                // 连接网络文件
                URL url = new URL(mFileInfo.getUrl());
                conn = (HttpURLConnection) url.openConnection();
                // Three-second connect and read timeouts; a timeout raises an exception and takes
                // the failure path.
                conn.setConnectTimeout(3000);
                conn.setReadTimeout(3000);
                conn.setRequestMethod("GET");
                int length = -1;
                // length stays -1 unless the reply is 200. getContentLength also returns -1 when
                // the size is unknown, so a 404, a missing length or a zero length all throw into
                // the failure path.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    length = conn.getContentLength();
                }
                if (length <= 0) {
                    throw new Exception("length:" + length);
                }
                // 创建本地文件
                File file1 = new File(DOWNLOAD_PATH);
                if (!file1.exists()) {
                    file1.mkdir();
                }
                file1 = new File(DOWNLOAD_PATH + "/comicdownload/");
                if (!file1.exists()) {
                    file1.mkdir();
                }
                file1 = new File(DOWNLOAD_PATH + "/comicdownload/" + mFileInfo.getCartoonId() + "/");
                if (!file1.exists()) {
                    file1.mkdir();
                }
                file1 = new File(DOWNLOAD_PATH + "/comicdownload/" + mFileInfo.getCartoonId() + "/" + mFileInfo.getChapterId() + "/");
                if (!file1.exists()) {
                    file1.mkdir();
                }
                // Takes everything from the last "." of the URL. Example: album id 345 and a URL
                // ending "/p/12.jpg" give the file name "345.jpg".
                String suffixString = mFileInfo.getUrl().substring(mFileInfo.getUrl().lastIndexOf("."));
                mFileInfo.setFilename(mFileInfo.getFilename() + suffixString);
                File file = new File(file1, mFileInfo.getFilename());
                // "rwd" mode writes file content to storage synchronously, and setLength reserves
                // the full reported size up front.
                raf = new RandomAccessFile(file, "rwd");
                raf.setLength(length);
                mFileInfo.setLenght(length);
                // Posting moves task creation to the main thread, where mHandler builds and
                // registers the DownloadTask.
                mHandler.obtainMessage(MSG_INIT, mFileInfo)
                        .sendToTarget();//通知Handler去启动下载任务
                Log.i("【InitThread】：", String.format("添加下载队列成功，album{id:%s, initUrl:%s}.", mFileInfo.getId(), mFileInfo.getUrl()));
            } catch (Exception e) {
                //通知服务资源异常
                DownloadHistoryBean bean = DownloadHistoryBeanController.queryById(mFileInfo.getId());
                bean.setDownloadStatus(1);
                MyApplication.updateDownLoadStatus(bean);
                Intent intent = new Intent(DownloadService.ACTION_FAILURE);
                intent.putExtra("type", 2);
                intent.putExtra("cartoonId", mFileInfo.getCartoonId());
                intent.putExtra("chapterId", mFileInfo.getChapterId());
                intent.putExtra("albumId", mFileInfo.getId());
                sendBroadcast(intent);
                Log.i("【InitThread】：", String.format("添加下载队列图失败，album{id:%s, initUrl:%s}.", mFileInfo.getId(), mFileInfo.getUrl()));
            } finally {
                // Errors while closing are only logged and never reach the caller.
                try {
                    conn.disconnect();
                    raf.close();
                } catch (Exception e) {
                    Log.i("【InitThread】：", "关闭连接异常！！！");
                }
            }
        }

        /**
         * 图片添加到下载队列
         */
        private void init(FileInfo fileInfo) {
            DownloadHistoryBean downloadBean = MyApplication.getDownloadBeanHistoryBy(fileInfo.getCartoonId(), fileInfo.getChapterId(), fileInfo.getId());
            CartoonAlbumBean cartoonAlbumBean = downloadBean.getCartoonAlbum();
            CartoonAlbumBeanController.addOrUpdate(cartoonAlbumBean);
            DownloadHistoryBeanController.addOrUpdate(downloadBean);
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

}
