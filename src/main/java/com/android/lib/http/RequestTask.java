/*
 * Runs one Request on a background thread and delivers its outcome on the main thread. execute
 * checks the request, keeps the callback as a download or upload callback when it is one, and
 * starts a TaskRunnable. The runnable either returns a result from preRequest or makes the call
 * through HttpClient or HttpURLConnection, passes the response to the callback, and posts a
 * SUCCESS or FAILURE message. Progress listeners post to the same main-looper Handler, which drops
 * every message while the cancel flag is set.
 */
package com.android.lib.http;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.lib.utilities.Trace;
import com.cn.zenvenia.MyApplication;

import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;

public class RequestTask {

	/**
	 * Values for Message.what; the handler switches on them to choose which callback method runs.
	 */
	public static final int FAILURE = 0;
	public static final int SUCCESS = 1;
	public static final int DOWNLOAD_PROGRESS_UPDATE = 2;
	public static final int UPLOAD_PROGRESS_UPDATE = 3;

	private Request request;

	private FileCallBack fileCallBack;

	private FileUploadCallback fileUploadCallback;

	private ICallback callback;

	/**
	 * Written by cancel and read in handleMessage, so a cancelled task still finishes its network
	 * work but delivers nothing.
	 */
	private boolean isCancel;

	public RequestTask(Request request) {
		super();
		this.request = request;
		this.callback = this.request.callback;
	}

	public void execute() {
		AppException e = checkRequest();
		if (e == null) {
			// At most one of the two typed fields is filled, and the runnable picks the download
			// or upload path by whichever is non-null.
			if (callback instanceof FileCallBack) {
				fileCallBack = (FileCallBack) callback;
			} else if (callback instanceof FileUploadCallback) {
				fileUploadCallback = (FileUploadCallback) callback;
			}
			// A callback that is already force-cancelled starts no thread, so no message is ever
			// posted for it.
			if (!request.callback.isForceCancelled()) {
				new Thread(new TaskRunnable()).start();
			}
		} else {
			// A failed check is only printed; the callback is not told.
			e.printStackTrace();
		}

	}

	/**
	 * Returns the first missing field in the order url, callback, method, or null when all three
	 * are set; the throw and catch only turn the exception into the return value.
	 */
	private AppException checkRequest() {
		try {
			AppException e = null;
			if (request.url == null) {
				e = new AppException(AppException.ExceptionStatu.NullPointerException,
						"请求url不能为空");
			} else if (callback == null) {
				e = new AppException(AppException.ExceptionStatu.NullPointerException,
						"请添加请求回调函数ICallback");
			} else if (request.method == null) {
				e = new AppException(AppException.ExceptionStatu.NullPointerException,
						"请指定请求方式");
			}

			if (e != null) {
				throw e;
			}
			return e;
		} catch (AppException e) {
			return e;
		}
	}

	public void cancel(boolean isCancel) {
		this.isCancel = isCancel;
		// The cancellation is passed on to the callback as well as recorded in the flag.
		if (callback != null) {
			callback.cancel(true);
		}
	}

	/**
	 * Bound to the application's main looper, so every callback method runs on the UI thread
	 * whichever thread sent the message.
	 */
	private Handler mHandler = new Handler(MyApplication.getContext()
			.getMainLooper()) {
		@Override
		public synchronized void handleMessage(android.os.Message msg) {
			if (isCancel) {
				Trace.d("task is canceled success");
			} else {
				switch (msg.what) {
				case FAILURE:
					callback.onFailure((AppException) msg.obj);
					break;
				case SUCCESS:
					callback.onSuccess(msg.obj);
					break;
				case DOWNLOAD_PROGRESS_UPDATE:
					// obj is {current position, total length}, as built in
					// DownloadRequestListener.
					int[] download_progress = (int[]) msg.obj;
					if (fileCallBack != null) {
						fileCallBack.onProgressUpdate(download_progress[0],
								download_progress[1]);
					}
					break;

				case UPLOAD_PROGRESS_UPDATE:
					int[] upload_progress = (int[]) msg.obj;
					if (fileUploadCallback != null) {
						fileUploadCallback.onProgressUpdate(
								upload_progress[0], upload_progress[1]);
					}
					break;
				}
			}
		}

	};

	class DownloadRequestListener implements IRequestListener {
		/**
		 * Either DOWNLOAD_PROGRESS_UPDATE or UPLOAD_PROGRESS_UPDATE, as passed in by TaskRunnable.
		 */
		private int progress_type;

		public DownloadRequestListener(int progress_type) {
			super();
			this.progress_type = progress_type;
		}

		@Override
		public synchronized void onProgressUpdate(int curPos, int contentLength) {
			// Each update takes a fresh Message, since a sent Message belongs to the queue until
			// it is handled.
			Message msg = Message.obtain();
			switch (progress_type) {
			case DOWNLOAD_PROGRESS_UPDATE:
				msg.what = DOWNLOAD_PROGRESS_UPDATE;
				msg.obj = new int[] { curPos, contentLength };
				break;
			case UPLOAD_PROGRESS_UPDATE:
				msg.what = UPLOAD_PROGRESS_UPDATE;
				msg.obj = new int[] { curPos, contentLength };
				break;
			}
			mHandler.sendMessage(msg);
		}
	}

	class TaskRunnable implements Runnable {
		@Override
		public void run() {
			// retry counts the attempts already repeated; retrycount is the callback's limit, left
			// at 0 when there is no callback.
			int retry = 0;
			int retrycount = 0;
			if (request.callback != null) {
				retrycount = request.callback.retryCount();
			}
			request(retry, retrycount);
		}

		public void request(int retry, int retrycount) {
			HttpURLConnection conn = null;
			HttpResponse response = null;
			Message msg = Message.obtain();
			try {
				// A non-null value from preRequest skips the network call and is delivered
				// straight away as SUCCESS.
				Object preCacheResult = callback.preRequest();
				if(preCacheResult != null){
					Log.i("result", "缓存："+preCacheResult.toString());
					msg.obj = preCacheResult;
					msg.what = SUCCESS;
					mHandler.sendMessage(msg);
				}else{
					Object json = null;
					if (request.tool == Request.RequestTool.HTTPCLIENT) {
						response = HttpClientUtil.execute(request);
						Trace.d("HttpClient" + ":请求网络");
						// Download callbacks get a listener that posts DOWNLOAD_PROGRESS_UPDATE
						// messages while the response is handled.
						if (fileCallBack != null) {
							json = callback.handle(response,
									new DownloadRequestListener(
											DOWNLOAD_PROGRESS_UPDATE));
						} else {
							json = callback.handle(response);
						}
					} else {
						Trace.d("HttpURLConnection" + ":请求网络");
						// The upload listener is registered before the connection is executed, so
						// the callback already holds it when the request runs.
						if (fileUploadCallback != null) {
							fileUploadCallback
									.setProgressUpdateListener(new DownloadRequestListener(
											UPLOAD_PROGRESS_UPDATE));
						}
						conn = HttpUrlConnectionUtil.execute(request);
						if (fileCallBack != null) {
							json = callback.handle(conn,
									new DownloadRequestListener(
											DOWNLOAD_PROGRESS_UPDATE));
						} else {
							json = callback.handle(conn);
						}
					}
					// postRequest receives the handled result, and its return value is what
					// onSuccess gets.
					json = callback.postRequest(json);
					msg.what = SUCCESS;
					msg.obj = json;
					mHandler.sendMessage(msg);
				}
			} catch (AppException e) {
				// Only connect timeouts are retried, by calling request again; with retrycount 2,
				// attempts run at retry 0, 1 and 2, three in all, before FAILURE is sent.
				if (e.getStatu() == AppException.ExceptionStatu.ConnectTimeoutException) {
					if (retry < retrycount) {
						Trace.d("time out retry connect " + "retrycount="
								+ (retry + 1));
						request(retry + 1, retrycount);
					} else {
						msg.obj = e;
						msg.what = FAILURE;
						mHandler.sendMessage(msg);
					}
				} else {
					// Every other AppException fails at once without a retry.
					msg.obj = e;
					msg.what = FAILURE;
					mHandler.sendMessage(msg);
				}
			}
		}
	}
}
