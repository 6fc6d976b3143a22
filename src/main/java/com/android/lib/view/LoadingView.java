/*
 * Overlay that switches among a loading panel, an error panel with a retry button, and a
 * caller-supplied content view, according to a stored LoadingStatus. initializeData must run
 * before notifyDataChanged or a retry click, because every display method changes the content view
 * it supplies. changedLoadingStatus only records a status; notifyDataChanged reads it and shows
 * one of the three views. A retry click resets the status to loading and redraws, then tells the
 * RetryListener so the caller can reload.
 */
package com.android.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.utils.LoadingStatus;

/**
 * 加载时的覆盖视图
 */
public class LoadingView extends LinearLayout implements
		View.OnClickListener {
	
	/**
	 * 覆盖视图的状态
	 */
	private LoadingStatus status = LoadingStatus.loading;

	private TextView mLoadingViewLoadingLabel;
	private View contentContainer;
	private View mLoadingViewLoadingContainer;
	private View mLoadingViewErrorContainer;
	private Button mLoadingViewRetryBtn;
	private Context context;
	/**
	 * Optional: when it is null, a retry click only redraws the loading panel.
	 */
	private RetryListener listener;

	public LoadingView(Context context) {
		super(context);
		initializeView(context);

	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeView(context);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeView(context);
	}

	private void initializeView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.widget_loading_view,
				this);

		this.mLoadingViewLoadingLabel = (TextView) findViewById(R.id.mLoadingViewLoadingLabel);
		this.mLoadingViewLoadingContainer = findViewById(R.id.mLoadingViewLoadingContainer);
		this.mLoadingViewErrorContainer = findViewById(R.id.mLoadingViewErrorContainer);
		this.mLoadingViewRetryBtn = (Button) findViewById(R.id.mLoadingViewRetryBtn);
		// Only the retry button is wired to onClick; the rest of the overlay does not react to
		// taps.
		this.mLoadingViewRetryBtn.setOnClickListener(this);
	}

	/**
	 * @Title: initializeData
	 * @Description: 初始化加载视图并 传入contentContainer
	 * @param contentContainer 数据为空和有数据视图包含的同一个视图
	 */
	public void initializeData(View contentContainer ,RetryListener listener) {
		
		// A null content view is rejected up front because loading, loadSuccess and loadError all
		// change its visibility.
		if (contentContainer == null)
			throw new IllegalArgumentException(
					"you  must initialize contentContainer");

		this.contentContainer = contentContainer;
		
		this.listener = listener;

		// The content is hidden before the first redraw; with the default loading status,
		// notifyDataChanged then shows the loading panel.
		this.contentContainer.setVisibility(View.GONE);

		notifyDataChanged();
	}

	/**
	 * @Title: notifyDataChanged
	 * @Description: 通知刷新数据
	 */
	public void notifyDataChanged() {

		// A status not matched by these cases leaves all three views as they are.
		switch (status) {
		case loading:
			loading();
			break;
		case error:
			loadError();
			break;
		case success:
			loadSuccess();
			break;
		}
	}
	/**
	 * @Title: changedLoadingStatus
	 * @Description: 改变状态
	 */
	public void changedLoadingStatus(LoadingStatus status){
		this.status = status;
	}

	/**
	 * @Title: loading
	 * @Description: 显示正在加载
	 */
	private void loading() {

		this.mLoadingViewLoadingContainer.setVisibility(View.VISIBLE);
		this.contentContainer.setVisibility(View.GONE);
		this.mLoadingViewErrorContainer.setVisibility(View.GONE);
	}

	/**
	 * @Title: loadSuccess
	 * @Description: 加载成功
	 */
	private void loadSuccess() {

		this.mLoadingViewLoadingContainer.setVisibility(View.GONE);
		this.contentContainer.setVisibility(View.VISIBLE);
		this.mLoadingViewErrorContainer.setVisibility(View.GONE);
	}

	/**
	 * @Title: loadError
	 * @Description: 加载失败
	 */
	private void loadError() {

		this.mLoadingViewLoadingContainer.setVisibility(View.GONE);
		this.contentContainer.setVisibility(View.GONE);
		this.mLoadingViewErrorContainer.setVisibility(View.VISIBLE);
	}
	
	/**
	 * @Title: setLoadingText
	 * @Description: 设置正在刷新的文字
	 */
	public void setLoadingText(String label){
		// A null label is ignored, leaving the current text in place.
		if(mLoadingViewLoadingLabel != null && label != null){
			mLoadingViewLoadingLabel.setText(label);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mLoadingViewRetryBtn://重试
			// The status is set and drawn before onRetry, so the loading panel is already showing
			// when the caller starts its reload and may change the status again.
			status = LoadingStatus.loading;
			notifyDataChanged();
			if(listener != null){
				listener.onRetry();
			}
			break;

		default:
			break;
		}

	}
	
	/**
	 * 重试的事件监听器
	 */
	public static interface RetryListener {
		public void onRetry();
	}

}
