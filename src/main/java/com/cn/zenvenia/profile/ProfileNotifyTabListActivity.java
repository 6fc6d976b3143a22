/*
 * Hosts the notification screen as two swipeable tabs, comments and notices, which SlideTabView
 * builds from paired label and fragment-class lists. initializeView wires the back button,
 * configures the tabs and selects the notices page. initializeData sets the screen title.
 */
package com.cn.zenvenia.profile;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.android.lib.activity.BaseTitleActivity;
import com.cn.zenvenia.utils.SlideTabView;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.UserBean;

import java.util.ArrayList;

public class ProfileNotifyTabListActivity extends BaseTitleActivity {
	private SlideTabView mSlideTabView;
	ViewPager mHomeViewPager;
	private ImageButton profile_backbtn;
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_profile_notify_tab_list);
	}

	@Override
	public void initializeView() {
		super.initializeView();
		mSlideTabView = (SlideTabView) findViewById(R.id.mSlideTabView);
		mHomeViewPager = (ViewPager) findViewById(R.id.mHomeViewPager);
		profile_backbtn = (ImageButton) findViewById(R.id.profile_backbtn);
		// BackClick is a field initializer, so it already exists when initializeView runs.
		profile_backbtn.setOnClickListener(BackClick);
		ArrayList<String> labels = new ArrayList<String>();
		labels.add("评论");
		labels.add("通知");
		
		ArrayList<Class<? extends Fragment>> clazz = new ArrayList<Class<? extends Fragment>>();
		clazz.add(ProfileNotifyCommentFragment.class);
		clazz.add(ProfileNotifySystemFragment.class);
		
		// Labels and fragment classes are paired by index, so "评论" (comments) shows
		// ProfileNotifyCommentFragment and "通知" (notices) shows ProfileNotifySystemFragment.
		SlideTabView.TabConfig config  = new SlideTabView.TabConfig(labels, clazz);
		config.textSize = 20;
		// The tab colors and background are given as resource ids, not as color values.
		config.normalItemColor = R.color.talkEdt;
		config.selectedItemColor = R.color.title_color;
		
		config.itemBackground = R.color.white;
		mSlideTabView.initializeData(this,getSupportFragmentManager(), config);
		mSlideTabView.notifyDataChanged();
		// Index 1 is the second tab, so the screen opens on the notices list rather than the
		// comments list.
		mHomeViewPager.setCurrentItem(1);
		
	}

	private void judge(UserBean userBean) {
		if (userBean == null) {
			
			mSlideTabView.TongzhinotifyDataChanged(1);
		} else {
			
			mSlideTabView.TongzhinotifyDataChanged(0);
			}
	}

	@Override
	public void initializeData() {
		super.initializeData();
		setTitle("通知");
	}
	View.OnClickListener BackClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The back button closes this activity.
			finish();
		}
	};
}
