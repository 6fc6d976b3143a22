/*
 * Builds a small dialog whose message and buttons depend on the style value given to the
 * constructor. onCreate shows either a cancel/continue pair or a single confirm button, and
 * attaches one of two click listeners. The caller's OnCustomDialogListener.back() runs on the
 * confirming choice. Styles 0, 1, 2 and 4 are handled; any other style sets no message and no
 * listeners.
 */
package com.cn.zenvenia.comic.download;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.zenvenia.R;

public class DownloadDialog extends Dialog {
		Button cacelBtn, commitBtn,sure;
		int style;
		TextView messageLabel;
		/**
		 * Cancel only closes the dialog, while continue and confirm call back() first and then
		 * close it.
		 */
		private View.OnClickListener clickListener = new View.OnClickListener() {
			public void onClick(View v) {              
				switch (v.getId()) {
					
				case R.id.cacelBtn:
					
					dismiss();
					break;
				case R.id.commitBtn:
					
					
					customDialogListener.back();
					dismiss();
					break;
				case R.id.sure:
					customDialogListener.back();
					dismiss();
					break;
				
				default:
					break;
				}
			}
		};


		private OnCustomDialogListener customDialogListener;

		/**
		 * theme goes to Dialog; style is stored and read in onCreate to pick the layout variant.
		 */
		public DownloadDialog(Context context,	OnCustomDialogListener customDialogListener,int theme,int style) {
			super(context,theme);
			this.customDialogListener = customDialogListener;
			this.style=style;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_to_download);
			messageLabel = (TextView) findViewById(R.id.messageLabel);
			cacelBtn = (Button) findViewById(R.id.cacelBtn);
		    commitBtn=(Button) findViewById(R.id.commitBtn);
			sure = (Button) findViewById(R.id.sure);
			cacelBtn.setText("取消");
		    commitBtn.setText("继续");
		    sure.setText("确定");
		    
			//非WIFI下载提示
			if(style==0){
				messageLabel.setText("当前非WIFI网络，继续下载将\n将消耗流量。\n是否继续下载？");
				sure.setVisibility(View.GONE);
				cacelBtn.setVisibility(View.VISIBLE);
				commitBtn.setVisibility(View.VISIBLE);
				commitBtn.setOnClickListener(clickListener);
				cacelBtn.setOnClickListener(clickListener);
			//选择阅读
			}else if(style==1){
				sure.setVisibility(View.GONE);
				cacelBtn.setVisibility(View.VISIBLE);
				commitBtn.setVisibility(View.VISIBLE);
				messageLabel.setText("当前非WIFI网络，\n阅读将消耗流量。\n是否继续阅读？");
				commitBtn.setOnClickListener(clickListener);
				cacelBtn.setOnClickListener(clickListener);
			}else if(style==2){
				sure.setVisibility(View.VISIBLE);
				cacelBtn.setVisibility(View.GONE);
				commitBtn.setVisibility(View.GONE);
				messageLabel.setText("已开始下载，\n可在“书架-下载”\n查看下载进度");
				sure.setOnClickListener(clickListener);
			}else if(style==4){
				sure.setVisibility(View.GONE);
				cacelBtn.setVisibility(View.VISIBLE);
				commitBtn.setVisibility(View.VISIBLE);
				messageLabel.setText("当前非WIFI网络，\n阅读将消耗流量。\n是否继续阅读？");
				commitBtn.setOnClickListener(clickListener1);
				cacelBtn.setOnClickListener(clickListener1);
			}
		
			
		}
		
		/**
		 * Here cancel calls back() and then falls through to dismiss, while continue only
		 * dismisses; this is the reverse of clickListener.
		 */
		private View.OnClickListener clickListener1 = new View.OnClickListener() {
			public void onClick(View v) {
				
				switch (v.getId()) {

				case R.id.cacelBtn:
					customDialogListener.back();
					// 继续执行下面的 dismiss()
					
				case R.id.commitBtn:
					dismiss();
					
					
					break;
					
				default:
					break;
				}
			}
		};

		public interface OnCustomDialogListener {
			void back();
		}

	}
