/*
 * Shows the user's bookshelf as a vertical list. BookshelfAdapter is wrapped in
 * ScaleInAnimatorAdapter so that items animate in. On r the fragment reloads the books and builds
 * a new ShakeListener with a LogBean, so each shake calls doShake. On s it stops that listener.
 */
package com.cn.zenvenia.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.BookshelfAdapter;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.utils.ShakeListener;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

/**
 * 我的书架
 */
public class BookshelfListFragment extends BaseImageloaderSupportFragment {

	private RecyclerView recyclerView;
	private BookshelfAdapter adapter;

	private ShakeListener statTracker = null;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_bookshelf_list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflates the same layout that getLayoutId returns and calls initViews, so adapter exists
		// before r calls loadBooks.
		View view = inflater.inflate(R.layout.fragment_bookshelf_list, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void initViews(View rootView) {
		recyclerView = (RecyclerView) rootView.findViewById(R.id.bookshelf_recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(j()));
		adapter = new BookshelfAdapter(j());
		ScaleInAnimatorAdapter scaleInAnimatorAdapter = new ScaleInAnimatorAdapter<>(adapter, recyclerView);
		recyclerView.setAdapter(scaleInAnimatorAdapter);
	}

	@Override
	public void r() {
		super.r();
		// A new listener is created on every r call and replaces the previous one; s stops only
		// the current instance.
		initTracker();
		adapter.loadBooks();
	}

	private void initTracker() {
		LogBean bean = new LogBean(j(), "cfh", "c",
				"h", "sf", "p", "l",
				"", 0);
		statTracker = new ShakeListener(j(), bean);
		statTracker.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				statTracker.doShake(j());
			}
		});
	}

	@Override
	public void s() {
		super.s();
		statTracker.stop();
	}


}
