/*
 * Runs comic image downloads as an Android service, driven by start, stop, resume, append and
 * delete intents or by a bound binder. Appending chapters goes through AppendTask, which stores
 * the set and its chapters and then sends ACTION_START back to the service. doStart picks one
 * eligible chapter and doRequest fetches that chapter's album list. Each eligible album becomes a
 * DownloadTask on a shared three-thread pool, and its Future is registered with the task manager
 * so it can be paused. When a chapter finishes or fails, the task sends ACTION_START again to move
 * on. All progress goes through mHandler into a single notification, guarded by the shared lock.
 */
package com.cn.zenvenia.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.DownloadChapterListActivity;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.AlbumRoot;
import com.cn.zenvenia.bean.CartoonAlbumBean;
import com.cn.zenvenia.bean.CartoonChapterBean;
import com.cn.zenvenia.bean.CartoonChapterListBean;
import com.cn.zenvenia.bean.CartoonSetBean;
import com.cn.zenvenia.bean.DownloadHistoryBean;
import com.cn.zenvenia.bean.FileInfo;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.db.CartoonAlbumBeanController;
import com.cn.zenvenia.db.CartoonChapterBeanController;
import com.cn.zenvenia.db.CartoonSetBeanController;
import com.cn.zenvenia.db.DownloadHistoryBeanController;
import utils.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The notification fields, the thread pool, the task manager and isFirstStart are static, so every
 * service instance in the process shares them.
 */
public final class DownloadService extends Service {
	/**
	 * The handler's "progress" code; later codes remove any still-queued messages with this code
	 * so an older progress update cannot overwrite a newer state.
	 */
	public final static int MSG_INIT = 0;
	// 广播消息
	public final static String ACTION_START = "ACTION_START";
	/**
	 * These strings name incoming service actions in onStartCommand and also the broadcasts sent
	 * out after stop, resume, delete, finish and failure, so receivers can match on the same
	 * constants.
	 */
	public final static String ACTION_STOP = "ACTION_STOP";
	public final static String ACTION_RESUME = "ACTION_RESUME";
	public final static String ACTION_APPEND = "ACTION_APPEND";
	public final static String ACTION_DELETE = "ACTION_DELETE";
	public final static String ACTION_UPDATE = "ACTION_UPDATE";
	public final static String ACTION_FAILURE = "ACTION_FAILURE";
	public final static String ACTION_FINISHED = "ACTION_FINISHED";

	// 通知栏id
	private final static int NOTIF_ID = 1234;

	// 上下文
	private Context mContext = this;
	/**
	 * Handed to clients by onBind so they can append or delete without going through an intent.
	 */
	private MyBinder mBinder = new MyBinder();

	// 线程池
	private static final ExecutorService executorService = Executors
			.newFixedThreadPool(3);
	// 下载任务管理
	private final static DownloadTaskManager mTaskManager = new DownloadTaskManager();

	// 设定的文件保存的路径
	public static final String DOWNLOAD_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/zenvenia/comic";
	// 通知栏相关变量
	private static NotificationManager mNotificationManager;
	/**
	 * Only built and used below API 11; on newer versions mBuilder plays the same role, and the
	 * handler picks between them with the same SDK check.
	 */
	private static Notification mNotification;
	private static PendingIntent mPendIntent;
	// 对于android 3.0 以上版本的
	private static NotificationCompat.Builder mBuilder;
	private static RemoteViews mRemoteViews;
	/**
	 * Lets only the first eligible start create the notification; the handler sets it back to true
	 * on code 4, so the next download builds a fresh one.
	 */
	private static boolean isFirstStart = true;
	/**
	 * Shared monitor for isFirstStart, the notification objects and each DownloadTask's completion
	 * bookkeeping.
	 */
	private final static byte[] lock = new byte[0];
	
	/**
	 * Bound to the main looper, so the toast and notification updates run on the UI thread even
	 * though DownloadTask posts from pool threads. Message what is the status code, arg1 the total
	 * image count, arg2 the downloaded count, and obj the FileInfo.
	 */
	public Handler mHandler = new Handler(MyApplication.getContext().getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			synchronized (lock) {
				// No notification has been built in this process yet.
				if (mRemoteViews == null) {
					return;
				}
				// Read on each message to choose between the pre-11 Notification object and the
				// compat builder when re-posting.
				int versionCode = android.os.Build.VERSION.SDK_INT;
				FileInfo mFileInfo = (FileInfo) msg.obj;
				// 点击跳转
				Intent intent = new Intent(mContext,
						DownloadChapterListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Rebuilt on each message so tapping the notification opens the chapter list of
				// whichever set sent the latest update; FLAG_UPDATE_CURRENT replaces the extras of
				// the existing PendingIntent.
				intent.putExtra("cartoonBean", MyApplication
						.getCartoonSetBeanBy(mFileInfo.getCartoonId()));
				mPendIntent = PendingIntent.getActivity(mContext, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				// Codes handled: 0 progress, 1 one image done, 3 chapter done, 5 paused, -1
				// failed, 4 every chapter done. Any other code skips the switch but still re-posts
				// the current views.
				switch (msg.what) {
				case 0:
					mRemoteViews.setTextViewText(
							R.id.notificationTitle,
							String.format("%s 第%s话",
									mFileInfo.getCartoonName(),
									mFileInfo.getChapterIndex()));
					// Max is the total and progress the downloaded count, so a message (1, 40, 12)
					// draws the bar at 12 of 40 and the text "12/40".
					mRemoteViews.setProgressBar(R.id.notificationProgress,
							msg.arg1, msg.arg2, false);
					mRemoteViews.setTextViewText(
							R.id.notificationPercent,
							String.format("下载 %s/%s", msg.arg2, msg.arg1));
					// 显示进度
					break;
				case 1:
					// Drops queued code-0 messages so a stale progress text cannot overwrite this
					// newer count.
					removeMessages(MSG_INIT);
					mRemoteViews.setTextViewText(
							R.id.notificationTitle,
							String.format("%s 第%s话",
									mFileInfo.getCartoonName(),
									mFileInfo.getChapterIndex()));
					mRemoteViews.setProgressBar(R.id.notificationProgress,
							msg.arg1, msg.arg2, false);
					mRemoteViews.setTextViewText(R.id.notificationPercent,
							String.format("%s/%s", msg.arg2, msg.arg1));
					break;
				case 3:
					removeMessages(MSG_INIT);
					mRemoteViews.setTextViewText(
							R.id.notificationTitle,
							String.format("%s 第%s话",
									mFileInfo.getCartoonName(),
									mFileInfo.getChapterIndex()));
					mRemoteViews.setProgressBar(R.id.notificationProgress,
							msg.arg1, msg.arg2, false);
					mRemoteViews.setTextViewText(R.id.notificationPercent,
							"下载完成");
					break;
				case 5:
					removeMessages(MSG_INIT);
					mRemoteViews.setTextViewText(
							R.id.notificationTitle,
							String.format("%s 第%s话",
									mFileInfo.getCartoonName(),
									mFileInfo.getChapterIndex()));
					mRemoteViews.setProgressBar(R.id.notificationProgress,
							msg.arg1, msg.arg2, false);
					mRemoteViews.setTextViewText(R.id.notificationPercent,
							"下载已暂停");
					break;
				// Besides updating the views, a failure shows a toast telling the user the chapter
				// was paused and can be restarted from the download list.
				case -1:
					// 发生异常 暂停
					removeMessages(MSG_INIT);
					Toast.makeText(
							mContext,
							String.format(
									"下载出现问题：漫画 [%s]中第 %s话已暂停下载，请前往书架-下载列表中重新启动",
									mFileInfo.getCartoonName(),
									mFileInfo.getChapterIndex()),
							Toast.LENGTH_SHORT).show();
					mRemoteViews.setTextViewText(
							R.id.notificationTitle,
							String.format("%s 第%s话",
									mFileInfo.getCartoonName(),
									mFileInfo.getChapterIndex()));
					mRemoteViews.setProgressBar(R.id.notificationProgress,
							msg.arg1, msg.arg2, false);
					mRemoteViews.setTextViewText(R.id.notificationPercent,
							"下载失败");
					break;
				case 4:
					// 全部完成时重置start状态
					removeMessages(3);
					// Next doStart will build a new notification; clearing any queued code-3
					// messages first keeps a late "chapter done" from replacing the all-done text.
					isFirstStart = true;
					// Below API 11 the flags are replaced outright, so FLAG_NO_CLEAR from
					// createNotification is cleared and the user can dismiss it; newer versions do
					// the same by switching off ongoing.
					if (versionCode < 11) {
						if (mNotification != null) {
							mNotification.flags = Notification.FLAG_AUTO_CANCEL;
						}
					} else if (versionCode >= 11) {
						if (mBuilder != null) {
							mBuilder.setAutoCancel(true).setOngoing(false);
						}
					}
					mRemoteViews.setTextViewText(
							R.id.notificationTitle,
							String.format("漫画 %s 下载成功",
									mFileInfo.getCartoonName()));
					mRemoteViews.setProgressBar(R.id.notificationProgress,
							msg.arg1, msg.arg2, false);
					mRemoteViews.setTextViewText(R.id.notificationPercent,
							String.format("%s/%s", msg.arg2, msg.arg1));
					break;
				}
				// 更新通知栏
				if (versionCode < 11) {
					// Every update uses the same NOTIF_ID, so it replaces the one existing
					// notification instead of stacking new ones.
					mNotification.contentIntent = mPendIntent;
					mNotificationManager.notify(NOTIF_ID, mNotification);
				} else if (versionCode >= 11) {
					mBuilder.setContentIntent(mPendIntent);
					mNotificationManager.notify(NOTIF_ID, mBuilder.build());
				}
			}
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent can be null when the system restarts the service after its process was
		// killed; then nothing is dispatched.
		if (intent != null) {
			String action = intent.getAction();
			if (ACTION_START.equals(action)) {
				startAction(intent);
			} else if (ACTION_STOP.equals(action)) {
				stopAction(intent);
			} else if (ACTION_RESUME.equals(action)) {
				resumeAction(intent);
			} else if (ACTION_APPEND.equals(action)) {
				appendAction(intent);
			} else if (ACTION_DELETE.equals(action)) {
				deleteAction(intent);
			}
		}
		// Returns the default Service result, so the system may restart the service after it is
		// killed, delivering a null intent.
		return super.onStartCommand(intent, flags, startId);
	}

	private void startAction(Intent intent) {
		Bundle myBundle = intent.getExtras();
		// type selects the scope: 0 a whole set by cartoonId, 1 a single chapter, 2 a single album
		// image, 100 every set. Only some scopes are handled for each action.
		int noticeType = myBundle.getInt("type");
		switch (noticeType) {
		case 0:
			Log.i("【DownloadService】", "[startAction->CARTOON]");
			int cartoonId = myBundle.getInt("cartoonId");
			// Passes the set's download chapter list; doStart then begins only the first eligible
			// chapter of it.
			doStart(MyApplication.getDownloadCartoonChapterListBy(cartoonId));
			break;
		case 1:
			Log.i("【DownloadService】", "[startAction->CHAPTER]");
			cartoonId = myBundle.getInt("cartoonId");
			int chapterId = myBundle.getInt("chapterId");
			doStart(MyApplication.getCartoonChapterBeanBy(cartoonId, chapterId,
					false));
			break;
		case 2:
			Log.i("【DownloadService】", "[startAction->ALBUM]：doNothing!!");
			break;
		case 100:
			Log.i("【DownloadService】", "[startAction->ALL]");
			doStart(MyApplication.getDownloadCartoonChapterList());
			break;
		default:
			Log.i("【DownloadService】", "[startAction->DEFAULT]：doNothing!!");
			break;
		}
	}

	private void stopAction(Intent intent) {
		Log.i("【DownloadService】", "stop!!!");
		Bundle myBundle = intent.getExtras();
		int noticeType = myBundle.getInt("type");
		switch (noticeType) {
		case 0:
			Log.i("【DownloadService】", "漫画集下载暂停");
			int cartoonId = myBundle.getInt("cartoonId");
			doStop(cartoonId);
			break;
		case 1:
			Log.i("【DownloadService】", "漫画话下载暂停");
			cartoonId = myBundle.getInt("cartoonId");
			int chapterId = myBundle.getInt("chapterId");
			doStop(cartoonId, chapterId);
			break;
		case 2:
			Log.i("【DownloadService】", "漫画图下载暂停");
			cartoonId = myBundle.getInt("cartoonId");
			chapterId = myBundle.getInt("chapterId");
			// Read as a primitive long and boxed; a missing key gives 0.
			Long albumId = myBundle.getLong("albumId");
			doStop(cartoonId, chapterId, albumId);
			break;
		default:
			Log.i("【DownloadService】", "stopAction：doNothing!!");
			break;
		}
	}

	private void resumeAction(Intent intent) {
		Log.i("【DownloadService】", "resume!!!");
		Bundle myBundle = intent.getExtras();
		int noticeType = myBundle.getInt("type");
		switch (noticeType) {
		case 0:
			int cartoonId = myBundle.getInt("cartoonId");
			doResume(cartoonId);
			break;
		case 1:
			cartoonId = myBundle.getInt("cartoonId");
			int chapterId = myBundle.getInt("chapterId");
			doResume(cartoonId, chapterId);
			break;
		case 2:
			Log.i("【DownloadService】", "[resumeAction->ALBUM]doNothing!");
			break;
		default:
			Log.i("【DownloadService】", "[resumeAction->default]doNothing!");
			break;
		}
	}

	private void appendAction(Intent intent) {
		Bundle myBundle = intent.getExtras();
		// Both extras must be present and the map non-empty before the AppendTask thread is
		// started; otherwise the intent is ignored.
		SerializableMap map = (SerializableMap) myBundle
				.getSerializable("isCheckMap");
		InfoDetailBean cartoonBean = (InfoDetailBean) myBundle
				.getSerializable("cartoonBean");
		if (cartoonBean != null && map != null && map.getMap() != null
				&& !map.getMap().isEmpty()) {
			new Thread(new AppendTask(cartoonBean, map.getMap())).start();
		}
	}

	private void deleteAction(Intent intent) {
		Log.i("【DownloadService】", "delete!!!");
		Bundle myBundle = intent.getExtras();
		int noticeType = myBundle.getInt("type");
		switch (noticeType) {
		case 0:
			int cartoonId = myBundle.getInt("cartoonId");
			SerializableMap map = (SerializableMap) myBundle
					.getSerializable("selectedMap");
			// Only the map's keys, the chapter ids, are used for deletion.
			Map<Integer,CartoonChapterBean> downChapterBeanMap = map.getDownloadChapterMap();
			doDelete(cartoonId, downChapterBeanMap);
			break;
		case 1:
			cartoonId = myBundle.getInt("cartoonId");
			int chapterId = myBundle.getInt("chapterId");
			doDelete(cartoonId, chapterId);
			break;
		case 2:
			Log.i("【DownloadService】", "[deleteAction->ALBUM] doNothing!");
			break;
		default:
			Log.i("【DownloadService】", "[deleteAction->default] doNothing!");
			break;
		}
	}

	private void doStart(List<CartoonChapterBean> cartoonChapterBeanList) {
		doStart(cartoonChapterBeanList, false);
	}

	private void doStart(List<CartoonChapterBean> cartoonChapterBeanList,
			boolean isForce) {
		// Returns before touching the notification, so an empty list never sends the code-4 "all
		// done" message.
		if (cartoonChapterBeanList == null || cartoonChapterBeanList.isEmpty()) {
			return;
		}
		boolean hasNext = false;
		CartoonChapterBean cartoonChapterBean = null;
		// Scans in list order and stops at the first eligible chapter, so one chapter's albums are
		// queued at a time; the next is started from DownloadTask.doNextChapter.
		for (int i = 0; i < cartoonChapterBeanList.size(); i++) {
			cartoonChapterBean = cartoonChapterBeanList.get(i);
			if (cartoonChapterBean != null) {
				// A chapter qualifies when its download status is not 1, its operation status is
				// not 3 or 4, and, unless forced, not 0. For example, a chapter with download
				// status 0 and operation status 0 is skipped by a normal start but taken when
				// resume passes isForce true.
				if (cartoonChapterBean.getDownloadStatus() != 1
						&& (isForce == true || cartoonChapterBean
								.getOperationStatus() != 0)
						&& cartoonChapterBean.getOperationStatus() != 3
						&& cartoonChapterBean.getOperationStatus() != 4) {
					Log.i("【DownloadService】", String.format("[doStart->开始下载]： %s 第%s话",
							cartoonChapterBean.getCartoonName(), cartoonChapterBean.getPriority()));
					// Checking and clearing isFirstStart under the lock keeps two concurrent
					// starts from both building the notification.
					synchronized (lock) {
						if(isFirstStart == true) {
							createNotification(cartoonChapterBean.getCartoonSetBean(),
									String.format("%s 第%s话", cartoonChapterBean.getCartoonName(), cartoonChapterBean.getPriority()),
									cartoonChapterBean.getTotalToDownNums(),
									cartoonChapterBean.getHavingDownedNums());
							isFirstStart = false;
						}
					}
					// 开始下载
					doRequest(cartoonChapterBean);
					hasNext = true;
					// Stops after one chapter; hasNext marks that work was queued.
					break;
				} else {
					Log.i("【DownloadService】", String.format("[doStart->跳过下载]： %s 第%s话", cartoonChapterBean.getCartoonName(), cartoonChapterBean.getPriority()));
				}
			}
		}
		if (hasNext == false) {
			// 将最后一项更新
			FileInfo fileInfo = new FileInfo(cartoonChapterBean);
			// cartoonChapterBean still holds the last list element here. Code 4 is sent with the
			// whole set's totals, so the final notification reports the set's count, not the
			// chapter's.
			int totals = MyApplication.getCartoonSetBeanBy(fileInfo.getCartoonId()).getTotalToDownNums();
			int downed = MyApplication.getCartoonSetBeanBy(fileInfo.getCartoonId()).getHavingDownedNums();
			mHandler.obtainMessage(4, totals, downed, fileInfo).sendToTarget();
		}
	}

	private void doStart(CartoonChapterBean cartoonChapterBean) {
		doStart(cartoonChapterBean, false);
	}
	
	private void doStart(CartoonChapterBean cartoonChapterBean, boolean isForce) {
		if (cartoonChapterBean != null) {
			// Same eligibility test as the list version of doStart, applied to one chapter without
			// any end-of-list handling.
			if (cartoonChapterBean.getDownloadStatus() != 1
					&& (isForce == true || (cartoonChapterBean.getOperationStatus() != 0))
					&& cartoonChapterBean.getOperationStatus() != 3
					&& cartoonChapterBean.getOperationStatus() != 4) {
				Log.i("【DownloadService】", String.format("[doStart->开始下载]： %s 第%s话", cartoonChapterBean.getCartoonName(), cartoonChapterBean.getPriority()));
				synchronized (lock) {
					if (isFirstStart == true) {
						createNotification(
								cartoonChapterBean.getCartoonSetBean(),
								String.format(
										"%s 第%s话",
										cartoonChapterBean.getCartoonName(),
										cartoonChapterBean.getPriority()),
								cartoonChapterBean.getTotalToDownNums(),
								cartoonChapterBean.getHavingDownedNums());
						isFirstStart = false;
					}
				}
				// 开始下载
				doRequest(cartoonChapterBean);
			} else {
				Log.i("【DownloadService】", String.format("[doStart->跳过下载]： %s 第%s话", cartoonChapterBean.getCartoonName(), cartoonChapterBean.getPriority()));
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void doRequest(final CartoonChapterBean cartoonChapterBean) {
		VolleyStringRequest<AlbumRoot> volleyStringRequest = new VolleyStringRequest<AlbumRoot>();
		// Asks the server for the album list of this chapter by its id, with the isSize flag set.
		volleyStringRequest.put("r", "cartoonChapter/albumList");
		volleyStringRequest.put("chapterId", cartoonChapterBean.getId().intValue());
		volleyStringRequest.put("isSize", 1);
		// Sets this request's retry policy to 20000, 1 and 1.0f.
		volleyStringRequest.setRetry(20000, 1, 1.0f);
		volleyStringRequest.requestGet(getApplicationContext(), AlbumRoot.class, new VolleyCallback<AlbumRoot>(getApplicationContext()) {
					
			@Override
			public void onSuccess(AlbumRoot result) {
				// An empty or missing result queues nothing and posts nothing, so the notification
				// stays at its last state for this chapter.
				if (result.getResults() != null && !result.getResults().isEmpty()) {
					for (CartoonAlbumBean albumBean : result.getResults()) {
						// Every album of the response gets the same extra info, parsed from the
						// response's shared block; a non-numeric count total makes parseInt throw.
						albumBean.setCountTotal(Integer.parseInt(result.getExtraInfo().getCountTotal()));
						albumBean.setLastChapterId(result.getExtraInfo()
								.getLastChapterId() + "");
						albumBean.setNextChapterId(result.getExtraInfo()
								.getNextChapterId() + "");
						albumBean.setCurrentAlbumId(result.getExtraInfo()
								.getCurrentAlbumId() + "");
						DownloadHistoryBean downloadHistoryBean = cartoonChapterBean
								.getDownloadHistoryBeanBy(albumBean.getId());
						// An album is queued only if its download status is not 1, 3 or 4 and its
						// operation status is not 0, 2, 3 or 4. A record already set to 3 by an
						// earlier request is skipped, so a repeated start does not submit it
						// twice.
						if (downloadHistoryBean.getDownloadStatus() != 1
								&& downloadHistoryBean.getDownloadStatus() != 3
								&& downloadHistoryBean.getDownloadStatus() != 4
								&& downloadHistoryBean.getOprationStatus() != 2
								&& downloadHistoryBean.getOprationStatus() != 0
								&& downloadHistoryBean.getOprationStatus() != 3
								&& downloadHistoryBean.getOprationStatus() != 4) {
							downloadHistoryBean.initDownloadHistory(
									cartoonChapterBean.getCartoonSetBean(),
									cartoonChapterBean, albumBean);
							// Marks the record as queued before submission; this is the value the
							// check above rejects on later requests.
							downloadHistoryBean
									.setOprationStatus(3);
							cartoonChapterBean
									.addDownLoadHistory(downloadHistoryBean);

							// 下载启动
							// 批量管理下载任务
							DownloadTask downloadTask = new DownloadTask(
									downloadHistoryBean);
							// The pool runs at most three images at once; further tasks wait in
							// its queue.
							Future<Integer> future = executorService
									.submit(downloadTask);
							// Keyed by cartoon, chapter and album, so stop and delete can cancel
							// at any of the three levels.
							mTaskManager.doAdd(albumBean.getCartoonId(),
									albumBean.getChapterId(), albumBean.getId(),
									future);
						} else {
							Log.i("【DownloadService】", String.format("[doRequest->跳过下载]：{chapterId=%s, albumId=%s}。", albumBean.getChapterId(), albumBean.getId()));
						}
					}
				} else {
					Log.i("【DownloadService】", "[doRequest->empty]：doNothing!!!");
				}
			}
			
			@Override
			public void onFailure(VolleyError error) {
				// The failure only shows a toast; no status is changed and no next chapter is
				// started.
				Toast.makeText(mContext, "网络连接异常！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void doResume(final Integer cartoonId) {
		List<CartoonChapterBean> cartoonChapterList = MyApplication
				.getDownloadCartoonChapterListBy(cartoonId);
		if (cartoonChapterList != null && !cartoonChapterList.isEmpty()) {
			for (CartoonChapterBean cartoonChapterBean : cartoonChapterList) {
				if (cartoonChapterBean != null) {
					if (cartoonChapterBean.getDownloadStatus() != 1) {
						List<DownloadHistoryBean> downloadList = cartoonChapterBean
								.getDownloadHistoryList();
						if (downloadList != null && !downloadList.isEmpty()) {
							for (DownloadHistoryBean downloadBean : downloadList) {
								if (downloadBean.downloadStatus != 1) {
									// 恢复状态
									downloadBean.oprationStatus = 1;
									// Each record not yet downloaded is set to operation status 1
									// and written back before the chapter itself is switched to 1.
									MyApplication.updateDownLoadStatus(downloadBean);
								}
							}
						}
						// 数据恢复
						cartoonChapterBean
								.setOperationStatus(1);
					}
				}
			}
			// Forced start, so chapters whose status is still 0 are not skipped. The set list is
			// fetched again rather than reusing cartoonChapterList.
			doStart(MyApplication.getDownloadCartoonChapterListBy(cartoonId.intValue()), true);
		
			// 启动后发送广播
			Intent intent = new Intent(ACTION_RESUME);
			// Broadcast only when the set had chapters; receivers get the scope type and ids to
			// refresh their views.
			intent.putExtra("type", 0);
			intent.putExtra("cartoonId", cartoonId);
			sendBroadcast(intent);
			Log.i("【DownloadService】", String.format("[doResume->集重启下载成功]：{cartoonId=%s}.", cartoonId));
		}
	}

	private void doResume(final Integer cartoonId, final Integer chapterId) {
		CartoonChapterBean cartoonChapterBean = MyApplication
				.getCartoonChapterBeanBy(cartoonId, chapterId, false);
		if (cartoonChapterBean != null) {
			if (cartoonChapterBean.getDownloadStatus() != 1) {
				List<DownloadHistoryBean> downloadList = cartoonChapterBean
						.getDownloadHistoryList();
				if (downloadList != null && !downloadList.isEmpty()) {
					for (DownloadHistoryBean downloadBean : downloadList) {
						if (downloadBean.downloadStatus != 1) {
							// 恢复状态
							downloadBean.oprationStatus = 1;
							MyApplication.updateDownLoadStatus(downloadBean);
						}
					}
				}
				// 数据恢复
				cartoonChapterBean
						.setOperationStatus(1);

				// The chapter is looked up again and started with force; a chapter already fully
				// downloaded skips both the restart and the broadcast.
				doStart(MyApplication.getCartoonChapterBeanBy(cartoonId,
						chapterId, false), true);

				// 启动后发送广播
				Intent intent = new Intent(ACTION_RESUME);
				intent.putExtra("type", 1);
				intent.putExtra("cartoonId", cartoonId);
				intent.putExtra("chapterId", chapterId);
				sendBroadcast(intent);
				Log.i("【DownloadService】", String.format("[doResume->话重启下载成功]：{cartoonId=%s, chapterId=%s}.", cartoonId, chapterId));
			}
		}
	}

	private void doStop(final Integer cartoonId) {
		// 暂停任务
		mTaskManager.doPause(cartoonId);
		// Futures are paused before statuses change, so a running task is not left working on a
		// record just marked paused.
		List<CartoonChapterBean> cartoonChapterList = MyApplication
				.getDownloadCartoonChapterListBy(cartoonId);
		if (cartoonChapterList != null && !cartoonChapterList.isEmpty()) {
			for (CartoonChapterBean cartoonChapterBean : cartoonChapterList) {
				if (cartoonChapterBean != null) {
					if (cartoonChapterBean.getDownloadStatus() != 1) {
						List<DownloadHistoryBean> downloadList = cartoonChapterBean
								.getDownloadHistoryList();
						if (downloadList != null && !downloadList.isEmpty()) {
							for (DownloadHistoryBean downloadBean : downloadList) {
								if (downloadBean.downloadStatus != 1) {
									// 暂停状态
									downloadBean.oprationStatus = 0;
									MyApplication.updateDownLoadStatus(downloadBean);
								}
							}
						}
						// 暂停状态
						cartoonChapterBean
								.setOperationStatus(0);
					}
				}
			}
			// 暂停后发送广播
			Intent intent = new Intent(ACTION_STOP);
			intent.putExtra("type", 0);
			intent.putExtra("cartoonId", cartoonId);
			sendBroadcast(intent);
			Log.i("【DownloadService】",
					String.format("[doStop->集暂停成功]：{cartoonId=%s}.", cartoonId));
		}
	}

	private void doStop(final Integer cartoonId, final Integer chapterId) {
		// 暂停任务
		mTaskManager.doPause(cartoonId, chapterId);
		// Unlike the set version, this only broadcasts when the chapter exists and is not fully
		// downloaded.
		CartoonChapterBean cartoonChapterBean = MyApplication
				.getCartoonChapterBeanBy(cartoonId, chapterId, false);
		if (cartoonChapterBean != null) {
			if (cartoonChapterBean.getDownloadStatus() != 1) {
				List<DownloadHistoryBean> downloadList = cartoonChapterBean
						.getDownloadHistoryList();
				if (downloadList != null && !downloadList.isEmpty()) {
					for (DownloadHistoryBean downloadBean : downloadList) {
						if (downloadBean.downloadStatus != 1) {
							// 暂停状态
							downloadBean.oprationStatus = 0;
							MyApplication.updateDownLoadStatus(downloadBean);
						}
					}
				}
				// 暂停状态
				cartoonChapterBean
						.setOperationStatus(0);
				// 暂停后发送广播
				Intent intent = new Intent(ACTION_STOP);
				intent.putExtra("type", 1);
				intent.putExtra("cartoonId", cartoonId);
				intent.putExtra("chapterId", chapterId);
				sendBroadcast(intent);
				Log.i("【DownloadService】", String.format("[doStop->话暂停成功]：{cartoonId=%s, chapterId=%s}.", cartoonId, chapterId));
			}
		}
	}

	private void doStop(final Integer cartoonId, final Integer chapterId,
			final Long albumId) {
		// 暂停任务
		mTaskManager.doPause(cartoonId, chapterId, albumId);
		// The task manager is asked to pause even if no record is found; a missing record or a
		// finished image sends no broadcast.
		DownloadHistoryBean downloadHistoryBean = MyApplication
				.getDownloadBeanHistoryBy(cartoonId, chapterId, albumId);
		if (downloadHistoryBean != null) {
			// 已下载完成的不做处理
			if (downloadHistoryBean.downloadStatus != 1) {
				// 改变操作状态
				downloadHistoryBean.oprationStatus = 0;

				// Writes operation status 0 so a later doRequest rejects this album until a resume
				// sets it back to 1.
				MyApplication.updateDownLoadStatus(downloadHistoryBean);
				// 暂停后发送广播
				Intent intent = new Intent(ACTION_STOP);
				intent.putExtra("type", 2);
				intent.putExtra("cartoonId", cartoonId);
				intent.putExtra("chapterId", chapterId);
				intent.putExtra("albumId", albumId);
				sendBroadcast(intent);
				Log.i("【DownloadService】", String.format("[doStop->画暂停成功]：{cartoonId=%s, chapterId=%s, albumId=%s}.", cartoonId, chapterId, albumId));
			}
		}
	}
	
	private void doDelete(final Integer cartoonId, final Integer chapterId) {
		// Wraps the single id in a list so both delete paths share DeleteTask.
		ArrayList<Integer> chapterIds = new ArrayList<Integer>();
		chapterIds.add(chapterId);
		new Thread(new DeleteTask(cartoonId, chapterIds)).start();
	}
	
	private void doDelete(final Integer cartoonId, final Map<Integer, CartoonChapterBean> downChapterBeanMap) {
		if (cartoonId != null && downChapterBeanMap != null && !downChapterBeanMap.isEmpty()) {
			ArrayList<Integer> chapterIds = new ArrayList<Integer>();
			// Copies the keys into an ArrayList, the type DeleteTask stores and puts into the
			// broadcast as "selectedIds".
			for(Integer chapterId : downChapterBeanMap.keySet()) {
				chapterIds.add(chapterId);
			}
			new Thread(new DeleteTask(cartoonId, chapterIds)).start();
		}
	}

	/**
	 * Runs each operation on a new thread, so the caller is not blocked by database or disk work.
	 */
	public class MyBinder extends Binder {
		// 加入下载
		public void appendTask(InfoDetailBean cartoonBean,
				Map<Integer, CartoonChapterListBean> isCheckMap) {
			Log.i("【DownloadService】", "[MyBinder->appendTask] executed!");
			new Thread(new AppendTask(cartoonBean, isCheckMap)).start();
		}

		public void deleteTask(final Integer cartoonId,
				final ArrayList<Integer> chapterIds) {
			new Thread(new DeleteTask(cartoonId, chapterIds)).start();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("【DownloadService】", "[onBind]executed!");
		return mBinder;
	}

	/**
	 * Creates the views and the notification object and stores them in the static fields, but does
	 * not post anything; the first handler message posts it.
	 */
	private void createNotification(CartoonSetBean cartoonSetBean, String name,
			int max, int progress) {
		// Notification管理
		mNotificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
		// 点击跳转
		Intent intent = new Intent(this, DownloadChapterListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("cartoonBean", cartoonSetBean);
		mPendIntent = PendingIntent.getActivity(mContext, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// RemoteViews自定义实现 对话条
		mRemoteViews = new RemoteViews(getPackageName(),
				R.layout.notification_item);
		// 指定个性化视图中的显示文字
		mRemoteViews.setTextViewText(R.id.notificationTitle, name);
		mRemoteViews.setTextViewText(R.id.notificationPercent,
				String.format("%s/%s", progress, max));
		mRemoteViews.setProgressBar(R.id.notificationProgress, max, progress,
				false);
		// The ticker is the chapter name followed by the is_downing string resource.
		CharSequence is_downing = getText(R.string.is_downing);
		CharSequence tickerText = name + is_downing;
		int versionCode = android.os.Build.VERSION.SDK_INT;
		// Pre-11 builds a Notification with contentView; newer versions build a compat builder,
		// and the handler calls build() on every update.
		if (versionCode < 11) {
			mNotification = new Notification(R.drawable.ic_launcher, tickerText,
					System.currentTimeMillis());
			mNotification.contentView = mRemoteViews;
			mNotification.contentIntent = mPendIntent;
			// FLAG_NO_CLEAR is OR-ed in, and the handler's code 4 later replaces the flags with
			// FLAG_AUTO_CANCEL.
			mNotification.flags |= Notification.FLAG_NO_CLEAR; /*
															 * 在点击后不清除此通知栏
															 */
			mNotification.defaults |= Notification.DEFAULT_LIGHTS;  //闪灯
		} else if (versionCode >= 11) {
			// NotificationCompat.Builder
			mBuilder = new NotificationCompat.Builder(mContext);
			// Ongoing and not auto-cancel until code 4 flips both, so it stays in the shade while
			// downloads run.
			mBuilder.setSmallIcon(R.drawable.ic_launcher)
					.setAutoCancel(false).setOngoing(true)   /* setOngoing(true) 不能手动删除 */
					.setContentIntent(mPendIntent)
					.setContent(mRemoteViews) /* 设置通知栏的布局 */
					.setTicker(tickerText);
		}
	}

	/**
	 * 添加内容
	 */
	private class AppendTask implements Runnable {
		/**
		 * Written in the constructor and read on the worker thread after start().
		 */
		private InfoDetailBean cartoonBean;
		private Map<Integer, CartoonChapterListBean> chapterBeanMap;

		public AppendTask(InfoDetailBean cartoonBean,
				Map<Integer, CartoonChapterListBean> chapterBeanMap) {
			this.cartoonBean = cartoonBean;
			// Sorted on the caller's thread, so the chapters are later stored in ascending key
			// order.
			this.chapterBeanMap = sortMapByKey(chapterBeanMap);
		}

		/**
		 * Builds a LinkedHashMap in sorted key order. For keys {9, 2, 5} the result iterates 2, 5,
		 * 9; a null or empty input gives an empty map.
		 */
		private Map<Integer, CartoonChapterListBean> sortMapByKey(Map<Integer, CartoonChapterListBean> chapterBeanMap) {
			Map<Integer, CartoonChapterListBean> treeMap  = new LinkedHashMap<Integer, CartoonChapterListBean>();
			if(chapterBeanMap == null || chapterBeanMap.isEmpty()) {
				return treeMap;
			}
			Integer[] keyArrs =  chapterBeanMap.keySet().
					toArray(new Integer[chapterBeanMap.keySet().size()]);   
			 Arrays.sort(keyArrs);
			 for (Integer key : keyArrs) {
				 treeMap.put(key, chapterBeanMap.get(key));
			}
			return treeMap;
		}
		
		@Override
		public void run() {
			// The set bean comes from MyApplication and is filled from the detail bean, then saved
			// before its chapters are added.
			CartoonSetBean cartoonSetBean = MyApplication
					.getCartoonSetBeanBy(cartoonBean.getId());
			cartoonSetBean.initCartoonSet(cartoonBean);
			CartoonSetBeanController.addOrUpdate(cartoonSetBean);
			for (Integer key : chapterBeanMap.keySet()) {
				CartoonChapterListBean chapterListBean = chapterBeanMap.get(key);
				CartoonChapterBean cartoonChapterBean = cartoonSetBean
						.getCartoonChapterBeanBy(chapterListBean.getId());
				// Each chapter is filled, flagged as in download with the current time, saved, and
				// attached to the set bean in memory.
				cartoonChapterBean.init(cartoonSetBean, chapterListBean);
				// 置为下载中
				cartoonChapterBean.setIsInDownload(1);
				cartoonChapterBean.setInDownloadTime(System.currentTimeMillis());
				CartoonChapterBeanController.addOrUpdate(cartoonChapterBean);
				cartoonSetBean.addCartoonChapterBean(cartoonChapterBean);
			}
			// Sends ACTION_START type 0 for the whole set through the service itself, so queuing
			// goes through the same startAction path as a user start.
			Intent intent = new Intent(MyApplication.getContext(), DownloadService.class);
			intent.setAction(DownloadService.ACTION_START);
			intent.putExtra("type", 0);
			intent.putExtra("cartoonId", cartoonSetBean.getId());
			startService(intent);
		}
	}

	/**
	 * 删除内容
	 */
	private class DeleteTask implements Runnable {
		private Integer cartoonId;
		private ArrayList<Integer> chapterIds;

		/**
		 * The list is stored as given and used for pausing, database deletion, the broadcast and
		 * the disk paths.
		 */
		public DeleteTask(Integer cartoonId, ArrayList<Integer> chapterIds) {
			this.cartoonId = cartoonId;
			this.chapterIds = chapterIds;
		}
		
		@Override
		public void run() {
			// 删除前暂停任务
			doBefore();
			// Order: pause running futures, remove chapter and history rows, clear memory,
			// broadcast, and only then delete files, so no paused task is still writing into a
			// directory being removed.
			CartoonChapterBeanController.deleteDownloadBy(chapterIds);
			DownloadHistoryBeanController.deleteByChapterId(chapterIds);
			MyApplication.deleteDownloadHistoryBy(this.cartoonId, this.chapterIds);
			
			// 广播删除数据
			Intent intent = new Intent(ACTION_DELETE);
			intent.putExtra("type", 0);
			intent.putExtra("cartoonId", cartoonId);
			intent.putExtra("selectedIds", chapterIds);
			sendBroadcast(intent);
			Log.i("【ACTION_DELETE】",
					String.format("[doDelete->删除成功]：{cartoonId:%s, chapterMap:%s}.",
							cartoonId,chapterIds));
			// 删除后删除磁盘中的数据
			doAfter();
		}

		private void doBefore() {
			// With a null id or an empty list nothing is paused, but run() still goes on to the
			// deletes and the broadcast.
			if(this.cartoonId == null || this.chapterIds == null || this.chapterIds.isEmpty()) {
				return;
			}
			// 暂停任务
			mTaskManager.doPause(this.cartoonId, this.chapterIds);
		}

		private void doAfter() {
			// 删除磁盘上的内容
			for(Integer chapterId : this.chapterIds) {
				// Each chapter's images live under DOWNLOAD_PATH/cartoonId/chapterId; for set 7
				// and chapter 12 that is .../zenvenia/comic/7/12, removed with everything inside
				// it.
				File file = new File(DownloadService.DOWNLOAD_PATH
						+ File.separator + this.cartoonId
						+ File.separator + chapterId);
				FileUtils2.deleteRecursively(file);
			}
		}
	}

	/**
	 * One image download on a pool thread; its Integer result is the final status, also sent to
	 * the handler as the message code.
	 */
	private class DownloadTask implements Callable<Integer> {
		private FileInfo mFileInfo;
		private DownloadUtil mDownloadUtils;

		public DownloadTask(DownloadHistoryBean downloadHistoryBean) {
			mFileInfo = new FileInfo(downloadHistoryBean);
		}

		@Override
		public Integer call() throws Exception {
			// Created inside call(), so the download work runs on the pool thread, not at
			// submission.
			mDownloadUtils = new DownloadUtil(mFileInfo);
			int downloadStatus = mDownloadUtils.doDownload();
			// Holding the lock serializes the bookkeeping of up to three parallel tasks, so the
			// totals and downed reads and the next-chapter decision see each other's updates.
			synchronized (lock) {
				if(downloadStatus == 1) {
					mFileInfo.setOprationStatus(2);
					// 更新数据
					doDowned();
				}else if(downloadStatus == -1) {
					// 更新数据
					doFailure();
					// 失败后下一章
					doNextChapter();
				}
				// 针对话下载
				int totals = MyApplication
						.getCartoonChapterBeanBy(mFileInfo.getCartoonId(), mFileInfo.getChapterId(), false).getTotalToDownNums();
				// Counts are re-read from the chapter bean after doDowned or doFailure. For
				// example, 40 total with 40 downed turns the status into 3.
				int downed = MyApplication
						.getCartoonChapterBeanBy(mFileInfo.getCartoonId(), mFileInfo.getChapterId(), false).getHavingDownedNums();
				// 该话已全部下载
				if(totals == downed) {
					// Status 3 replaces 1 so the handler shows "chapter done", and ACTION_START
					// then picks the next eligible chapter or sends code 4.
					downloadStatus = 3;
					// 完成后下一章
					doNextChapter();
				}
				// The same status is stored on the FileInfo and used as the message code, so a
				// status of 1 updates the count and -1 shows the failure toast.
				mFileInfo.setDownloadStatus(downloadStatus);
				mHandler.obtainMessage(downloadStatus, totals, downed,
						mFileInfo).sendToTarget();
			}
			return downloadStatus;
		}

		/**
		 * Stores the saved file name as the album image and as the record's new URL, marks the
		 * record downloaded (1) with operation 2, updates the set bean, and broadcasts
		 * ACTION_FINISHED at album scope.
		 */
		public void doDowned() {
			Log.i("【DownloadTask】", String.format("图片下载完成，album{id:%s, initUrl:%s}.", mFileInfo.getId(), mFileInfo.getUrl()));
			// 画修改并刷新
			CartoonAlbumBean cartoonAlbumBean = mFileInfo.getAlbumBean();
			cartoonAlbumBean.setImages(mFileInfo.getFullName());
			CartoonAlbumBeanController.addOrUpdate(cartoonAlbumBean);
			// 更新下载记录
			DownloadHistoryBean downloadHistoryBean = MyApplication.getDownloadBeanHistoryBy(mFileInfo.getCartoonId(), mFileInfo.getChapterId(), mFileInfo.getId());
			// These values make doRequest, doStop and doResume skip this album from now on.
			downloadHistoryBean.setDownloadStatus(1);
			downloadHistoryBean.setOprationStatus(2);
			downloadHistoryBean.setNewUrl(mFileInfo.getFullName());
			DownloadHistoryBeanController.addOrUpdate(downloadHistoryBean);
			// Updating the set bean changes the counts that call() reads right afterwards.
			MyApplication.getCartoonSetBeanBy(mFileInfo.getCartoonId()).updateDownLoadStatus(downloadHistoryBean);
			// 广播完成信息
			Intent intent = new Intent(ACTION_FINISHED);
			intent.putExtra("type", 2);
			intent.putExtra("cartoonId", mFileInfo.getCartoonId());
			intent.putExtra("chapterId", mFileInfo.getChapterId());
			intent.putExtra("albumId", mFileInfo.getId());
			mContext.sendBroadcast(intent);
			Log.i("【DownloadTask】", "通知图片下载完成");
		}

		/**
		 * Marks the record failed (-1) with operation 0, pauses the rest of the chapter through
		 * doStop, then broadcasts ACTION_FAILURE at album scope; call() then starts the next
		 * chapter.
		 */
		public void doFailure() {
			Log.e("【DownloadTask】", String.format("图片下载异常，album{id:%s, initUrl:%s}.", mFileInfo.getId(), mFileInfo.getUrl()));
			// 修改数据，更新数据
			DownloadHistoryBean downloadHistoryBean = MyApplication
					.getDownloadBeanHistoryBy(mFileInfo.getCartoonId(),
							mFileInfo.getChapterId(), mFileInfo.getId());
			downloadHistoryBean.setDownloadStatus(-1);
			downloadHistoryBean.setOprationStatus(0);
			// 更新
			MyApplication.updateDownLoadStatus(downloadHistoryBean);

			// 出错后将该话任务暂停
			doStop(mFileInfo.getCartoonId(), mFileInfo.getChapterId());

			// 广播失败信息
			Intent intent = new Intent(ACTION_FAILURE);
			intent.putExtra("type", 2);
			intent.putExtra("cartoonId", mFileInfo.getCartoonId());
			intent.putExtra("chapterId", mFileInfo.getChapterId());
			intent.putExtra("albumId", mFileInfo.getId());
			mContext.sendBroadcast(intent);
			Log.e("【DownloadTask】", "通知图片下载失败");
		}
		
		// 下一章
		public void doNextChapter() {
			// Goes through startService so the next chapter is picked by startAction's type-0 path
			// on the main thread, not on this pool thread.
			Intent intent = new Intent(mContext, DownloadService.class);
			intent.setAction(DownloadService.ACTION_START);
			intent.putExtra("type", 0);
			intent.putExtra("cartoonId", mFileInfo.getCartoonId());
			startService(intent);
		}
	}
}
