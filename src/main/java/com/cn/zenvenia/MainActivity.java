/*
 * Hosts four tabs (comic, novel, community, bookshelf) under a bottom tab bar, with a
 * HomeViewModel and data binding behind the toolbar and drawer. Tab changes go from the bar to
 * onTabSelected, which sets the title, shows or lazily creates the tab's fragment in
 * showFragmentAt, and logs that fragment's URL. RouterActivity reaches the running activity
 * through the static instance field to switch tabs or bookshelf pages. The activity also handles
 * double-press back to exit, the attendance dialog, and a floating ball that opens or closes the
 * log screen.
 */
package com.cn.zenvenia;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.binding.MainActivityBinding;
import com.cn.zenvenia.bookshelf.BookShelfFragment;
import com.cn.zenvenia.comic.ComicFragment;
import com.cn.zenvenia.community.CommunityFragment;
import com.cn.zenvenia.novel.NovelFragment;
import com.cn.zenvenia.profile.AttenDanceDialogFragment;
import com.cn.zenvenia.profile.PrintLogActivity;
import com.cn.zenvenia.push.GeTuiIntentService;
import com.cn.zenvenia.push.GetuiPushService;
import com.github.mzule.activityrouter.router.Routers;
import com.igexin.sdk.PushManager;
import com.zenvenia.bottomtab.BottomTabBar;
import com.zenvenia.bottomtab.listener.BottomTabListener;

import rx.BusEvent;

import java.util.HashMap;
import java.util.Map;

import model.Injection;

import base.BaseActivity;

import theme.ThemeColors;

import utils.DensityUtils;
import utils.DrawerUtils;
import utils.LogUtils;

import widget.floatview.FloatBallView;
import widget.floatview.FloatUtil;

public class MainActivity extends BaseActivity implements BottomTabListener {

	/**
	 * Set in onCreate and cleared in onDestroy; it is null while no main screen exists, which
	 * RouterActivity checks before using it.
	 */
	public static MainActivity instance = null;

	private FragmentManager fragmentManager = getSupportFragmentManager();
	/**
	 * Fragments created so far, keyed by tab index 0 to 3; showFragmentAt fills it lazily, so
	 * switching back to a tab reuses the same fragment.
	 */
	private HashMap<Integer, Fragment> fragments = new HashMap<>();
	public MainActivityBinding binding;
	public HomeViewModel viewModel;
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long lastBackPressTime;
	private AttenDanceDialogFragment attenDialog;
	private BottomTabBar tabBar;
    private boolean floatLogShown;
	/**
	 * Set from the silent argument of selectTabSilently and consumed once by updateShareUrl, which
	 * then adds div=button to the logged map.
	 */
	private boolean tabSwitchedByButton;
	private boolean floatBallShown;


	public static MainActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Push services are initialised only when the user has notifications enabled.
		if(MyApplication.getInstance().isReceiveNotify()){
			PushManager.getInstance().initialize(this.getApplicationContext(), GetuiPushService.class);
			PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeTuiIntentService.class);
    	}
		// Published before the rest of setup so other screens can reach this activity through
		// getInstance.
		instance = this;
		viewModel = new HomeViewModel(Injection.provideProfileRepository(), this);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
		binding.setPresenter(viewModel);
		binding.setUser(MyApplication.getInstance().getCurrentUser());


		// Items are added in the order comic, novel, community, bookshelf; those positions are the
		// indexes used by onTabSelected, showFragmentAt and RouterActivity.
		tabBar = binding.bottomTab.init()
				.addItem(R.drawable.btn_comic_bottom_navgation, R.drawable.btn_comic_bottom_navgation_red,
						getString(R.string.comic), Color.WHITE, Color.parseColor("#999999"))
				.addItem(R.drawable.btn_novel_bottom_navgation, R.drawable.btn_novel_bottom_navgation_red,
						getString(R.string.novel), Color.WHITE, Color.parseColor("#999999"))
				.addItem(R.drawable.btn_group_bottom_navgation, R.drawable.btn_group_bottom_navgation_red,
						getString(R.string.community), Color.WHITE, Color.parseColor("#999999"))
				.addItem(R.drawable.btn_bookshelf_bottom_navgation, R.drawable.btn_bookshelf_bottom_navgation_red,
						getString(R.string.bookshelf), Color.WHITE, Color.parseColor("#999999"))
				.setDividerColor(Color.parseColor("#999999")).setDividerHeight(2).build();
		tabBar.setListener(this);

		// 根据路由地址选择初始tab
		String url = getIntent().getStringExtra(Routers.KEY_RAW_URL);
		if (url != null) {
			if (url.startsWith("zenvenia://comic")) {
				showFragment(0);
			} else if (url.startsWith("zenvenia://novel")) {
				showFragment(1);
			} else if (url.startsWith("zenvenia://community")) {
				showFragment(2);
			} else if (url.startsWith("zenvenia://bookshelf")) {
				showFragment(3);
			} else {
				showFragment(0);
			}
		} else {
			showFragment(0);
		}
		viewModel.checkUpdate();
		//绑定ViewModel
		viewModel.bind(binding);


	    Long bannerId = getIntent().getLongExtra("bannerId",0L);
	    viewModel.loadBanner(bannerId);
		DrawerUtils.setupDrawer(this, binding.drawerLayout, 0);

		viewModel.refresh();


    }


	@Override
	protected void onResume() {
		super.onResume();
		viewModel.showFirstRunGuide();
		viewModel.refreshUser();
    }

	public void showAttenDialog(){
		if (binding.drawerLayout.g(Gravity.LEFT)) {
			binding.drawerLayout.f(Gravity.LEFT);
		}

		// Reuses a dialog already registered under the tag atten, otherwise creates one; the field
		// keeps it for dismissAttenDialog.
		AttenDanceDialogFragment fragment = (AttenDanceDialogFragment) getSupportFragmentManager().findFragmentByTag("atten");
		attenDialog = fragment;

		if(attenDialog==null){
			attenDialog = new AttenDanceDialogFragment();
		}

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Adding only when no tagged fragment was found keeps a repeated call from registering a
		// second dialog under the same tag.
		if(fragment==null) {

			ft.add(attenDialog,"atten");
		}
		// 显示
		ft.c(attenDialog);
		// 提交
		ft.d();
	}


	/**
	 * 跳转到指定tab
	 */
	public void selectTab(int tabIndex) {

		selectTabSilently(tabIndex, false);
	}

	/**
	 * selectTab passes false; true marks the switch so the next page log from updateShareUrl
	 * carries div=button.
	 */
	public void selectTabSilently(int tabIndex, boolean silent) {
		tabSwitchedByButton = silent;
		tabBar.setSelect(tabIndex);
	}

	public void selectBookshelfPage(int tabIndex, int page) {
		tabBar.setSelect(tabIndex);
		// The page is applied only for the bookshelf tab, and only if its fragment already exists;
		// when the fragment is first created, showFragmentAt ignores the page.
		if (tabIndex == 3) {
			showFragmentAt(tabIndex, page);
		}

	}

	public void dismissAttenDialog() {
		if(attenDialog!=null){
			attenDialog.close();
		}
	}

	public void selectBookshelfFilter(int tabIndex, String type, int page) {
		tabBar.setSelect(tabIndex);
		if (tabIndex == 3) {
			showFragmentAt(tabIndex, page);
			// Posts bus event 23 with true for any type other than novel; for example, comic gives
			// true and novel gives false.
			MyApplication.getInstance().getApiComponent().post(new BusEvent(23, Boolean.valueOf(!"novel"
				.equals(type))));
		}
	}

	@Override
	public void onTabSelected(int position, int prePosition) {
		viewModel.setTab(position);
		switch (position) {
			case 0:
				binding.titleText.setText(R.string.app_comic);
				break;
			case 1:
				binding.titleText.setText(R.string.app_novel);
				break;
			case 2:
				binding.titleText.setText(R.string.app_community);
				break;
			case 3:
				binding.titleText.setText(R.string.app_bookshelf);
				break;
		}
		showFragment(position);
		updateShareUrl(position);
	}

	private void showFragment(int newPos) {
		showFragmentAt(newPos, -1);
	}

	private void showFragmentAt(int newPos, int page) {
		// newPos indexes ThemeColors.colors directly, so it must lie within that array.
		binding.toolbar.setBackgroundColor(ThemeColors.colors[newPos]);
		viewModel.switchTab(newPos);
		try {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			// 隐藏所有已添加的fragment
			for (Map.Entry<Integer, Fragment> entry : fragments.entrySet()) {
				ft.b(entry.getValue());
			}

			if (fragments.get(newPos) == null) {
				Fragment fragment = null;
				// Any other index creates a comic fragment, but stores it under newPos.
				switch (newPos) {
					case 0:
						fragment = ComicFragment.newInstance();
						break;
					case 1:
						fragment = NovelFragment.newInstance();
						break;
					case 2:
						fragment = CommunityFragment.newInstance();
						break;
					case 3:
						fragment = BookShelfFragment.newInstance();
						break;
					default:
						fragment = ComicFragment.newInstance();
						break;
				}
				updateRefreshFlag(fragment);
				ft.a(R.id.contentFrame, fragment);
				fragments.put(newPos, fragment);
			} else {
				updateRefreshFlag(fragments.get(newPos));
				// page is -1 when called from showFragment, which keeps the bookshelf's current
				// page.
				if (newPos == 3 && page > -1) {
					((BookShelfFragment) fragments.get(newPos)).selectPage(page);
				}
				// 显示已存在的fragment
				ft.c(fragments.get(newPos));
			}
			// 提交
			ft.d();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onTabClicked(int position) {
		MyApplication.getInstance().getApiComponent().post(new BusEvent(27, position));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        viewModel.unSubscribe();
		FloatUtil.hideFloatView(this, FloatBallView.class, false);
        instance = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press is handled, and this branch always returns true,
		// so the system never finishes the activity on its own here.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (binding.drawerLayout.g(Gravity.LEFT)) {
				binding.drawerLayout.f(Gravity.LEFT);
			} else {
				//编辑模式，点击返回键时，退出编辑模式
				if (viewModel.tabIndex.get() == 3) {
					if (viewModel.switchOn.get()) {
						viewModel.switchOn.set(false);
						viewModel.tabState.set(1);
						MyApplication.getInstance().getApiComponent().post(new BusEvent(4, new Boolean(false)));
					} else {
						handleBackPress();
					}

				} else {
					handleBackPress();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 4 is the overlay settings screen opened by checkOverlayPermission; the
		// check runs again, so a still-missing permission opens the settings screen again.
		if (requestCode == 4) {
			checkOverlayPermission();
		}
	}

	/**
	 * Example: a press at 10,000 ms shows the toast and records that time; a second press at
	 * 11,500 ms is within 2,000 ms and exits, while one at 12,500 ms shows the toast again.
	 */
	private void handleBackPress() {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastBackPressTime > 2000) {
			Toast.makeText(getApplicationContext(), getString(R.string.exist_tip), Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			finish();
			System.exit(0);
		}
	}

	/**
	 * Logs the tab's URL as turl and stores it as the session id; nothing is sent when the
	 * fragment is missing or its URL is empty.
	 */
	private void updateShareUrl(int position) {
		Fragment fragment = fragments.get(position);
		String mainUrl = null;
		if (fragment != null) {
			if (fragment instanceof ComicFragment) {
				mainUrl = ((ComicFragment) fragment).getComicUrl();
			} else if (fragment instanceof NovelFragment) {
				mainUrl = ((NovelFragment) fragment).getNovelUrl();
			} else if (fragment instanceof CommunityFragment) {
				mainUrl = ((CommunityFragment) fragment).getCommunityUrl();
			} else if (fragment instanceof BookShelfFragment) {
				mainUrl = ((BookShelfFragment) fragment).getBookShelfUrl();
			}
			if (!TextUtils.isEmpty(mainUrl)) {
				Log.i("RoutersUtils", "mainUrl = " + mainUrl);
				HashMap<String, Object> map = new HashMap<>();
				map.put("turl", mainUrl);

				if (tabSwitchedByButton) {
					tabSwitchedByButton = false;
					map.put("div", "button");
				}

				LogUtils.send(map);
				MyApplication.getInstance().setSessionId(mainUrl);
			}
		}
	}

	/**
	 * Returns null when no fragment has been created yet, when the selected tab has no fragment,
	 * or when the fragment's getter returns null.
	 */
	public String currentUrl() {

		if (!fragments.isEmpty()) {
			int position = tabBar.getSelected();

			Fragment fragment = fragments.get(position);
			String mainUrl = null;
			if (fragment != null) {
				if (fragment instanceof ComicFragment) {
					mainUrl = ((ComicFragment) fragment).getComicUrl();
				} else if (fragment instanceof NovelFragment) {
					mainUrl = ((NovelFragment) fragment).getNovelUrl();
				} else if (fragment instanceof CommunityFragment) {
					mainUrl = ((CommunityFragment) fragment).getCommunityUrl();
				} else if (fragment instanceof BookShelfFragment) {
					mainUrl = ((BookShelfFragment) fragment).getBookShelfUrl();
				}


			}
			return mainUrl;
		}
		return null;
	}

	public void setAllowRefresh(boolean allow) {
		viewModel.loading.set(allow);

	}

	/**
	 * loading becomes true only for a community fragment whose current tab is 1; every other
	 * fragment sets it to false.
	 */
	private void updateRefreshFlag(Fragment fragment) {

		if (fragment != null && fragment instanceof CommunityFragment) {
			CommunityFragment communityFragment = (CommunityFragment) fragment;
			if (communityFragment.getCurrentTab() == 1) {
				viewModel.loading.set(true);
				return;
			}
		}
		viewModel.loading.set(false);
	}


	public void checkOverlayPermission(){
		// Overlay permission is checked only on API 23 and above; older versions show the ball
		// directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(this)) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
					Uri.parse("package:" + getPackageName()));
				startActivityForResult(intent, 4);
			} else {
				showFloatBall();
			}
		} else {
			showFloatBall();
		}
	}

	private void showFloatBall() {
		FloatBallView floatBallView = new FloatBallView(this);
		int x;
		int y;
		// The start point is the MyApplication screen size minus 64 dp horizontally and 140 dp
		// vertically, converted to pixels by DensityUtils.
		x = MyApplication.screenWidth - DensityUtils.dp2px(this, 64);
		y = MyApplication.screenHeight - DensityUtils.dp2px(this, 140);
		// API 26 and above use TYPE_APPLICATION_OVERLAY, since apps targeting those versions
		// cannot add TYPE_PHONE windows.
		int type = Build.VERSION.SDK_INT>=26? LayoutParams.TYPE_APPLICATION_OVERLAY: LayoutParams.TYPE_PHONE;
		FloatUtil.showFloatView(floatBallView, Gravity.LEFT | Gravity.TOP, type, new Point(x,y), null,true);
		floatBallShown = true;
		floatBallView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks cycle through states. With the flag clear, a click opens the log screen
				// or finishes the open one, then sets the flag. The next click only clears the
				// flag.
				if (floatLogShown) {
					floatLogShown = false;
				} else {
					if (PrintLogActivity.instance == null) {
						startActivity(new Intent(MainActivity.this, PrintLogActivity.class));
					} else {
						PrintLogActivity.instance.finish();
					}
					floatLogShown = true;
				}

			}
		});
	}

	/**
	 * A long press toggles the float ball: it hides the ball when shown, otherwise goes through
	 * the overlay permission check to show it.
	 */
	View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override public boolean onLongClick(View v) {
			if (floatBallShown) {
				FloatUtil.hideFloatView(MainActivity.this, FloatBallView.class, false);
				floatBallShown = false;
			} else {
				checkOverlayPermission();
			}
			return true;
		}
	};

}
