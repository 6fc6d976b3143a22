/*
 * List footer that reflects a FooterLoadStatus. Callers store a status with changedFootLoadStatus
 * or setStatus, then call notifyDataChanged to apply it to the progress bar, the label and the
 * footer's own visibility. Storing a status never redraws anything by itself. isCanBeLoadMore and
 * onClick read the same stored status.
 */
package com.android.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.zenvenia.R;

public class FooterView  extends LinearLayout implements View.OnClickListener{
	private ProgressBar  mProgressBar;
	private TextView mFooterLabel;
	/**
	 * Kept so onClick has a context for its Toast.
	 */
	private Context context;
	
	
	
	//默认是可以加载
	private FooterLoadStatus status = FooterLoadStatus.canLoadding;
	
	public FooterView(Context context) {
		super(context);
		initializeView(context);

	}
	
	public FooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeView(context);
	}

	public FooterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeView(context);
	}
	
	/**
	 * All three constructors funnel here: the footer layout is inflated into this view, and the
	 * whole footer becomes its own click target.
	 */
	private void initializeView(Context context){
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer, this);
		mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
		mFooterLabel = (TextView) findViewById(R.id.mFooterLabel);
		setOnClickListener(this);
	}
	

	/**
	 * @Title: changedFootLoadStatus
	 * @Description: 改变数据加载状态
	 */
	public void changedFootLoadStatus(FooterLoadStatus status){
		this.status = status;
	}
	
	/**
	 * @return the isCanBeLoadMore
	 */
	public boolean isCanBeLoadMore() {
		// Starts at true, so a status not matched below still allows loading; among the listed
		// cases only canLoadding returns true.
		boolean ret = true;

		switch (status) {
		case noMoreData:
			// 没有更多数据
			ret = false;
			return ret;
		case loadding:
			// 正在加载
			ret = false;

			break;
		case loadERROR:
			// 数据加载错误
			ret = false;

			break;
		case canLoadding:
			// 可以加载
			ret = true;

			break;
		}

		return ret;
	}
	
	public void notifyDataChanged() {
		// The footer is shown first so each case only has to hide it where needed; noMoreData and
		// loadERROR end with it GONE.
		setVisibility(View.VISIBLE);
		switch (status) {
		case noMoreData:
			// 没有更多数据
			mProgressBar.setVisibility(View.GONE);
			mFooterLabel.setText("暂时没有更多了呢!");
			setVisibility(View.GONE);
			break;
		case loadding:
			// 正在加载
			mFooterLabel.setText("正在加载");
			mProgressBar.setVisibility(View.VISIBLE);
			// The label is made visible again because the canLoadding case hides it.
			mFooterLabel.setVisibility(View.VISIBLE);
			setVisibility(View.VISIBLE);
			break;
		case loadERROR:
			// 加载错误
			mFooterLabel.setText("点击重试");
			mProgressBar.setVisibility(View.GONE);
			setVisibility(View.GONE);
			break;
		case canLoadding:
			// 可以加载
			mProgressBar.setVisibility(View.GONE);
			mFooterLabel.setVisibility(View.GONE);
			setVisibility(View.VISIBLE);
			
			break;
		}
	}


	/**
	 * @return the status
	 */
	public FooterLoadStatus getStatus() {
		return status;
	}


	/**
	 * @param status the status to set
	 */
	public void setStatus(FooterLoadStatus status) {
		this.status = status;
	}

	@Override
	public void onClick(View v) {
		// Only loadERROR reacts to a click, with a short toast; any other status ignores it.
		switch (status) {
		case loadERROR:
			Toast.makeText(context, "网络异常！", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
	
	

}
