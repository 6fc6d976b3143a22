/*
 * Shows the disclaimer page from ServerAction.DISCLAIMER_US in a WebView with a bold title and a
 * back button that finishes the activity. Tapping the root image counts taps, and once the count
 * passes five each tap opens a dialog whose two choices rewrite ServerAction.root and
 * ServerAction.ABOUT_US. Either choice then signs out any stored user through goLogin and deletes
 * all rows from a fixed set of local cache tables. The WebView is destroyed in onDestroy.
 */
package com.cn.zenvenia.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.config.ServerAction;
import com.cn.zenvenia.db.BeautifulPicBeanController;
import com.cn.zenvenia.db.CartoonChapterListBeanController;
import com.cn.zenvenia.db.CategoryBeanController;
import com.cn.zenvenia.db.HitBillBoardBeanController;
import com.cn.zenvenia.db.InfoDetailBeanController;
import com.cn.zenvenia.db.InfoReSouBeanController;
import com.cn.zenvenia.db.InfoRecommendBeanController;
import com.cn.zenvenia.db.InforankingBeanController;
import com.cn.zenvenia.db.InformationBeanController;
import com.cn.zenvenia.db.LbtBeanController;
import com.cn.zenvenia.db.PrizeBeanController;
import com.cn.zenvenia.db.RecommendItemBeanController;
import com.cn.zenvenia.db.UserBeanController;
import com.cn.zenvenia.widget.DownloadDialog;

/**
 * 功能：免责声明 
 */
public class LiabilityExemptionActivity extends Activity {
	private ImageView disclaimerBack;
	private ImageView root;
	private WebView  disclaimerWebview;
	private TextView disclaimeTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liabilityexemption);
		initview();
		initdata();
	}
	private void initview() {
		disclaimerBack = (ImageView) findViewById(R.id.disclaimerBack);
		root = (ImageView) findViewById(R.id.root);
		disclaimerWebview = (WebView) findViewById(R.id.disclaimerWebview);
		disclaimeTitle = (TextView) findViewById(R.id.disclaimeTitle);
		// more than five taps open a dialog for switching between the live and test servers
		root.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// clickTimes is never reset, so every tap from the sixth one on opens a new
				// dialog.
				clickTimes++;
				if(clickTimes > 5)
				{
					DownloadDialog.OnCustomDialogLineListener lineListener = new DownloadDialog.OnCustomDialogLineListener()
					{
						@Override
						public void lineBack()
						{
							// Only root and ABOUT_US are reassigned in memory; DISCLAIMER_US and
							// the page already loaded in the WebView are left as they are.
							ServerAction.root = "http://api.maker.example/index.php";
							ServerAction.ABOUT_US = "http://api.maker.example/app/about.php";
							Toast.makeText(LiabilityExemptionActivity.this,"成功切换成正式环境：" + ServerAction.root,Toast.LENGTH_SHORT).show();
							// goLogin only clears the stored user and does not open any screen.
							goLogin();
							// Cached rows are deleted so that data fetched from the previous
							// server is not shown after the switch.
							BeautifulPicBeanController.deleteAll();
							CartoonChapterListBeanController.deleteAll();
							CategoryBeanController.deleteAll();
							HitBillBoardBeanController.deleteAll();
							InfoDetailBeanController.deleteAll();
							InforankingBeanController.deleteAll();
							InfoRecommendBeanController.deleteAll();
							InfoReSouBeanController.deleteAll();
							InformationBeanController.deleteAll();
							LbtBeanController.deleteAll();
							PrizeBeanController.deleteAll();
							RecommendItemBeanController.deleteAll();
						}
					};
					DownloadDialog.OnCustomDialogTestListener testListener = new DownloadDialog.OnCustomDialogTestListener()
					{
						@Override
						public void TestBack()
						{
							// This branch does the same as lineBack, with the test addresses in
							// place of the live ones.
							ServerAction.root = "http://apitest.maker.example/index.php";
							ServerAction.ABOUT_US = "http://apitest.maker.example/app/about.php";
							Toast.makeText(LiabilityExemptionActivity.this,"成功切换成测试环境：" + ServerAction.root,Toast.LENGTH_SHORT).show();
							goLogin();
							BeautifulPicBeanController.deleteAll();
							CartoonChapterListBeanController.deleteAll();
							CategoryBeanController.deleteAll();
							HitBillBoardBeanController.deleteAll();
							InfoDetailBeanController.deleteAll();
							InforankingBeanController.deleteAll();
							InfoRecommendBeanController.deleteAll();
							InfoReSouBeanController.deleteAll();
							InformationBeanController.deleteAll();
							LbtBeanController.deleteAll();
							PrizeBeanController.deleteAll();
							RecommendItemBeanController.deleteAll();
						}
					};
					DownloadDialog switchDialog = new DownloadDialog(LiabilityExemptionActivity.this,lineListener,testListener,R.style.TOLoginDialogStyle,5);

					switchDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

					// Touching outside does not close the dialog, so it ends through one of its
					// listeners or a back press.
					switchDialog.setCanceledOnTouchOutside(false);
					switchDialog.show();
				}
			}
		});
	}
	private void initdata() {
		disclaimerWebview.loadUrl(ServerAction.DISCLAIMER_US);
		disclaimerBack.setOnClickListener(BackClick);
		disclaimeTitle.setTypeface(Typeface.DEFAULT_BOLD);
	}

	int clickTimes = 0;
	View.OnClickListener  BackClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The id check keeps finish tied to the back image even if this listener is attached
			// to other views.
			if(view.getId() == disclaimerBack.getId()){
				finish();
			}
			
		}
	};
	 private void   goLogin(){
		
		// When no user is logged in, nothing is deleted; otherwise both the stored user rows and
		// the in-memory login user are cleared.
		if(MyApplication.getLoginUser() != null){
			UserBeanController.deleteAll();
			MyApplication.clearLoginUser();
			
		}
	}
	 @Override
	protected void onDestroy() {
		 super.onDestroy();
      	// The WebView is destroyed once the activity is finishing, and the field is set to null so
      	// the destroyed view is not used again.
      	disclaimerWebview.destroy();
      	disclaimerWebview = null;
	}
}
