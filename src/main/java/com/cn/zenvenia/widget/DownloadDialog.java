/*
 * A themed confirmation dialog whose message and visible buttons are chosen by the style code in
 * onCreate. Styles 0, 1, 2 and 6 route clicks to clickListener, style 4 to clickListener1, and
 * styles 5 and 7 to clickListener2; each listener runs a callback, where its branch has one, and
 * then dismisses. The first constructor sets only OnCustomDialogListener and the second only the
 * line and test listeners, so a style must be paired with the constructor that supplies the
 * callbacks its listener calls.
 */
package com.cn.zenvenia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.config.ServerAction;

public class DownloadDialog extends Dialog {
	Button cacelBtn;
	Button commitBtn;
	Button sure;
	TextView messageLabel;
	private OnCustomDialogListener customDialogListener;
	private OnCustomDialogLineListener customDialogLineListener;
	private OnCustomDialogTestListener customDialogTestListener;
	/**
	 * Read once in onCreate. Any value other than 0, 1, 2, 4, 5, 6 or 7 keeps the layout's
	 * visibilities and message, sets only the default button labels and wires no click listeners.
	 */
	int style;

	public DownloadDialog(Context context,
			OnCustomDialogListener customDialogListener, int theme, int style) {
		super(context, theme);
		this.customDialogListener = customDialogListener;
		this.style = style;
	}

	public DownloadDialog(Context context,
			OnCustomDialogLineListener customDialogLineListener,
			OnCustomDialogTestListener customDialogTestListener, int theme,
			int style) {
		super(context, theme);
		this.customDialogLineListener = customDialogLineListener;
		this.customDialogTestListener = customDialogTestListener;
		this.style = style;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_to_download);
		messageLabel = (TextView) findViewById(R.id.messageLabel);
		cacelBtn = (Button) findViewById(R.id.cacelBtn);
		commitBtn = (Button) findViewById(R.id.commitBtn);
		sure = (Button) findViewById(R.id.sure);

		// Default labels set before the branches; styles 5 and 6 overwrite them.
		cacelBtn.setText("取消");
		commitBtn.setText("继续");
		sure.setText("确定");

		if (style == 0) {
			messageLabel.setText("当前非WIFI网络,\n下载将消耗流量. \n是否继续下载?    ");
			sure.setVisibility(View.GONE);
			cacelBtn.setVisibility(View.VISIBLE);
			commitBtn.setVisibility(View.VISIBLE);
			commitBtn.setOnClickListener(clickListener);
			cacelBtn.setOnClickListener(clickListener);
		} else if (style == 1) {
			sure.setVisibility(View.GONE);
			cacelBtn.setVisibility(View.VISIBLE);
			commitBtn.setVisibility(View.VISIBLE);
			messageLabel.setText("当前非WIFI网络,\n阅读将消耗流量. \n是否继续阅读?    ");
			commitBtn.setOnClickListener(clickListener);
			cacelBtn.setOnClickListener(clickListener);
		} else if (style == 2) {
			sure.setVisibility(View.VISIBLE);
			cacelBtn.setVisibility(View.GONE);
			commitBtn.setVisibility(View.GONE);
			messageLabel.setText("已开始下载,       \n可在\"书架-下载\"\n查看下载进度!   ");
			sure.setOnClickListener(clickListener);
		} else if (style == 4) {
			sure.setVisibility(View.GONE);
			cacelBtn.setVisibility(View.VISIBLE);
			commitBtn.setVisibility(View.VISIBLE);
			messageLabel.setText("当前非WIFI网络,\n阅读将消耗流量. \n是否继续阅读?   ");
			// clickListener1 reverses the roles, so cancel calls back() and continue only
			// dismisses.
			commitBtn.setOnClickListener(clickListener1);
			cacelBtn.setOnClickListener(clickListener1);
		} else if (style == 5) {
			cacelBtn.setText("正式环境");
			commitBtn.setText("测试环境");
			sure.setVisibility(View.GONE);
			cacelBtn.setVisibility(View.VISIBLE);
			commitBtn.setVisibility(View.VISIBLE);
			// The message names the environment by comparing ServerAction.root with a fixed
			// string; any other root is reported as 正式环境.
			if(ServerAction.root.equals("http://apitest.example/index.php")){
				messageLabel.setText("恭喜你          \n获得隐藏级技能：\n终极奥义·却换环境！ \n  当前：测试环境");
			}else {
				messageLabel.setText("恭喜你            \n获得隐藏级技能：\n终极奥义·却换环境！ \n  当前：正式环境");
			}
			cacelBtn.setOnClickListener(clickListener2);
			commitBtn.setOnClickListener(clickListener2);
		}else if (style == 6){
			messageLabel.setText("登陆后才能保存收藏记录哦");
			sure.setVisibility(View.GONE);
			cacelBtn.setText("任性不用");
			commitBtn.setText("前往登陆");
			cacelBtn.setVisibility(View.VISIBLE);
			commitBtn.setVisibility(View.VISIBLE);
			commitBtn.setOnClickListener(clickListener);
			cacelBtn.setOnClickListener(clickListener);
			
		}else if (style == 7){
			sure.setVisibility(View.GONE);
			cacelBtn.setVisibility(View.VISIBLE);
			commitBtn.setVisibility(View.VISIBLE);
			messageLabel.setText("当前非WIFI网络,\n阅读将消耗流量. \n是否继续阅读?   ");
			// Same message as style 1, but wired to clickListener2, so cancel calls lineBack and
			// continue calls TestBack.
			cacelBtn.setOnClickListener(clickListener2);
			commitBtn.setOnClickListener(clickListener2);
		}
	}

	// 返回确定按钮事件
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cacelBtn:// 取消按钮
				dismiss();
				break;
			case R.id.commitBtn:// 继续下载
				// customDialogListener is set only by the first constructor; back() runs before
				// dismiss().
				customDialogListener.back();
				dismiss();
				break;
			case R.id.sure:// 确定;
				customDialogListener.back();
				dismiss();
				break;
			default:
				break;
			}
		}
	};
	// 返回确定按钮事件
	private View.OnClickListener clickListener1 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cacelBtn:// 取消按钮
				customDialogListener.back();
				dismiss();
				break;
			case R.id.commitBtn:// 继续下载
				dismiss();
				break;
			default:
				break;
			}
		}
	};
	// 返回确定按钮事件
	private View.OnClickListener clickListener2 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cacelBtn:// 正式环境
				// Both callbacks in this listener come from the second constructor.
				customDialogLineListener.lineBack();
				dismiss();
				break;
			case R.id.commitBtn:// 测试环境
				customDialogTestListener.TestBack();
				dismiss();
				break;
			case R.id.sure:// 确定;
				dismiss();
				break;
			default:
				break;
			}
		}
	};

	public interface OnCustomDialogListener {
		public void back();
	}

	public interface OnCustomDialogLineListener {
		public void lineBack();
	}

	public interface OnCustomDialogTestListener {
		public void TestBack();
	}

}
