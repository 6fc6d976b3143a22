/*
 * Information tab showing a message icon and a sliding tab view with two pages, news and pictures,
 * each backed by its own child fragment. A push watcher is added to the PushManager in onCreate
 * and removed in onDestroy, pairing each registration with a removal.
 */
package com.cn.zenvenia.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.lib.fragment.BaseTitleFragment;
import com.cn.zenvenia.utils.SlideTabView;
import com.cn.zenvenia.R;
import com.cn.zenvenia.information.InformationFragment;
import com.cn.zenvenia.pic.BeautifulPictureListFragment;
import com.cn.zenvenia.push.PushManager;
import com.cn.zenvenia.push.PushWatcher;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 资讯
 * 
 */
public class HomeFragment extends BaseTitleFragment implements View.OnClickListener {

	private SlideTabView mSlideTabView;
	private static  HomeFragment  instance;
	private  ImageView Message_Img,mInformationNoticeImg;

	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_home;
	}

	/**
	 * Lazily creates one shared instance. It checks again inside the lock, which is taken on
	 * ImageLoader.class, so two callers cannot both create it.
	 */
	public  static HomeFragment getInstance(){
		if(instance==null){
			synchronized (ImageLoader.class) {
				if(instance==null){
					 instance=new HomeFragment();
				}
			}
		}
		return instance;
	}

	@Override
	public void initializeView(View view) {
		super.initializeView(view);
		mSlideTabView = (SlideTabView) view.findViewById(R.id.mSlideTabView);
		Message_Img = (ImageView) view.findViewById(R.id.Message_Img);
		Message_Img.setVisibility(View.VISIBLE);
		Message_Img.setOnClickListener(this);
		ArrayList<String> labels = new ArrayList<String>();
		labels.add("资讯");
		labels.add("美图");
		ArrayList<Class<? extends Fragment>> clazz = new ArrayList<Class<? extends Fragment>>();
		clazz.add(InformationFragment.class);
		clazz.add(BeautifulPictureListFragment.class);

		// Labels and fragment classes pair up by index, so both lists must keep the same length
		// and order.
		SlideTabView.TabConfig config = new SlideTabView.TabConfig(labels, clazz);
		config.textSize = 24;
		// These are color resource ids, not color values.
		config.normalItemColor = R.color.talkEdt;
		config.selectedItemColor = R.color.title_color;
		config.itemBackground = R.color.white;
		// Uses the child fragment manager, so the page fragments are nested inside this fragment.
		mSlideTabView.initializeData(getActivity(), getChildFragmentManager(), config);
		mSlideTabView.notifyDataChanged();
	}

	@Override
	public void onClick(View v) {
		Log.e("Message_Img", "消息中心！！！");
	}

	//监听更新
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushManager.getInstance(this.getActivity()).addObserver(watcher);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PushManager.getInstance(this.getActivity()).removeObserver(watcher);
	}
	
	/**
	 * Created as a field initializer, so it already exists when onCreate adds it and when
	 * onDestroy removes it.
	 */
	private PushWatcher watcher = new PushWatcher() {

		@Override
		protected void handlerMessage(String msg) {
			if (mInformationNoticeImg != null) mInformationNoticeImg.setVisibility(View.GONE);
		}
		
	};
}
