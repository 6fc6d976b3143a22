/*
 * Switches among a loading panel, an error panel and a caller-supplied content view according to a
 * LoadingStatus, inflating the first two from widget_loading_view. setContainer must be called
 * before refresh, since every show method touches the content view. setStatus only records the
 * state, so callers follow it with refresh. The retry button moves back to loading, redraws, then
 * notifies the RetryListener so the caller can reload.
 */
package com.cn.zenvenia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;

public class LoadingView extends LinearLayout implements View.OnClickListener{

	private TextView loadingLabel;

	private View loadingContainer;

	private View errorContainer;

	/**
	 * Starts as loading, so the first refresh after setContainer shows the loading panel.
	 */
	private LoadingStatus status = LoadingStatus.loading;

	private View contentContainer;

	private RetryListener listener;

	private Context context;

	private Button retryButton;

	/** 重试回调 */
	public interface RetryListener {

		/** 重试 */
		public void onRetry();
	}

	public LoadingView(Context context) {
		super(context);
		this.init(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.widget_loading_view, this);
		loadingLabel = (TextView) findViewById(R.id.mLoadingViewLoadingLabel);
		loadingContainer = findViewById(R.id.mLoadingViewLoadingContainer);
		errorContainer = findViewById(R.id.mLoadingViewErrorContainer);
		retryButton = (Button) findViewById(R.id.mLoadingViewRetryBtn);
		// This view is the click handler; onClick filters on the retry button's id.
		retryButton.setOnClickListener(this);
	}

	/**
	 * 设置对应的视图容器
	 * @param contentContainer
	 */
	public void setContainer(View contentContainer,RetryListener listener){
		if(contentContainer==null){
			throw new IllegalArgumentException("you  must initialize contentContainer");
		}
		this.contentContainer = contentContainer;
		this.listener = listener;
		// Hidden at once so the content never flashes before refresh picks a panel; the listener
		// may be null, in which case retry only redraws.
		contentContainer.setVisibility(View.GONE);
		refresh();
	}

	public void refresh(){
		switch(status){
		case loading:
			showLoading();
			break;
		case error:
			showError();
			break;
		case success:
			showSuccess();
			break;
		default:
		}
	}

	public void setStatus(LoadingStatus status){
		this.status = status;
	}


	private void showLoading(){
		loadingContainer.setVisibility(View.VISIBLE);
		contentContainer.setVisibility(View.GONE);
		errorContainer.setVisibility(View.GONE);
	}

	private void showSuccess(){
		loadingContainer.setVisibility(View.GONE);
		contentContainer.setVisibility(View.VISIBLE);
		errorContainer.setVisibility(View.GONE);
	}

	private void showError(){
		loadingContainer.setVisibility(View.GONE);
		contentContainer.setVisibility(View.GONE);
		errorContainer.setVisibility(View.VISIBLE);
	}

	public void setLoadingText(String loadingText){
		if(loadingLabel!=null&&loadingText!=null){
			loadingLabel.setText(loadingText);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//重试按钮
		case R.id.mLoadingViewRetryBtn:
			// State is reset before refresh so the loading panel shows while the listener starts
			// the reload.
			status = LoadingStatus.loading;
			refresh();
			if (listener!=null) {
				listener.onRetry();
			}
			break;
		default:
		}
	}
}
