/*
 * Hosts one profile list fragment chosen by the "type" intent extra, sets the matching title, and
 * closes on the back icon or the back key. setContentView obtains the fragment manager, and
 * initializeView then reads the type and adds the fragment to fragment_layout in a single
 * transaction.
 */
package com.cn.zenvenia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.lib.activity.BaseTitleActivity;
import com.cn.zenvenia.R;
import com.cn.zenvenia.fragment.ProfileModelFragment;
import com.cn.zenvenia.fragment.ProfileNotifyCommentFragment;
import com.cn.zenvenia.fragment.ProfileNotifySystemFragment;
import com.cn.zenvenia.log.LogManager;

public class ProfileNotifyActivity extends BaseTitleActivity{
	
	ImageView back;
	RelativeLayout fragment_layout;
	private FragmentManager supportFragmentManager;
	
	private String type="";
	
	private String fromPage = "";
	private String toPage = "";
	private String fromSection = "";
	private String toSection = "";
	private String fromStep = "";
	private String toStep = "";
	
	@Override
	public void setContentView() {
		// Obtained here because initializeView uses it to begin the transaction.
		supportFragmentManager = getSupportFragmentManager();
		setContentView(R.layout.activity_profile_notify);
	}

	@Override
	public void initializeView() {
		super.initializeView();
		type=getIntent().getStringExtra("type");
		back=(ImageView)findViewById(R.id.back);
		fragment_layout=(RelativeLayout)findViewById(R.id.fragment_layout);
		FragmentTransaction fragmentTransaction=supportFragmentManager.beginTransaction();
		// The "type" extra must be present, since equals is called on it. Four types share
		// ProfileModelFragment and differ only in title. An unrecognised type commits an empty
		// transaction, so the container stays blank and the default title remains.
		if(type.equals("ProfileNotifyCommentFragment"))
		{
			setTitle("收到的评论");
			ProfileNotifyCommentFragment commentFragment=new ProfileNotifyCommentFragment();
			fragmentTransaction.add(R.id.fragment_layout, commentFragment);
		}else if(type.equals("ProfileNotifySystemFragment"))
		{
			setTitle("系统通知");
			ProfileNotifySystemFragment systemFragment=new ProfileNotifySystemFragment();
			fragmentTransaction.add(R.id.fragment_layout, systemFragment);
		}else if(type.equals("CommentPictrue"))
		{
			setTitle("评论过的美图");
			ProfileModelFragment systemFragment=new ProfileModelFragment();
			fragmentTransaction.add(R.id.fragment_layout, systemFragment);
		}else if(type.equals("PraisePictrue"))
		{
			setTitle("点赞过的美图");
			ProfileModelFragment systemFragment=new ProfileModelFragment();
			fragmentTransaction.add(R.id.fragment_layout, systemFragment);
		}else if(type.equals("RecievePraise"))
		{
			setTitle("收到的点赞");
			ProfileModelFragment systemFragment=new ProfileModelFragment();
			fragmentTransaction.add(R.id.fragment_layout, systemFragment);
		}else if(type.equals("CommentComic"))
		{
			setTitle("评论过的漫画");
			ProfileModelFragment systemFragment=new ProfileModelFragment();
			fragmentTransaction.add(R.id.fragment_layout, systemFragment);
		}
		// The commit covers whichever single fragment was added.
		fragmentTransaction.commit();
		
		back.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				ProfileNotifyActivity.this.finish();
			}
			
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogManager.registerActivity(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Only the first press of the back key finishes the activity, while repeat events from
		// holding the key are ignored. The method returns false in every case, so the key event is
		// reported as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			
			
			this.finish();
		}
		return false;
	}

	@Override
	public void initializeData() {
		super.initializeData();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogManager.unregisterActivity(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
}
