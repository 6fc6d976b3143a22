/*
 * Runs the app's main screen: a data-bound layout with a left drawer, a bottom tab bar and a
 * content frame where one fragment per tab is created lazily and then only shown or hidden. The
 * tab set depends on the current language: zh gets four tabs (comic 0, novel 1, community 2,
 * bookshelf 3), others get two (comic 0, bookshelf 1), and every index check in the class follows
 * that mapping. Tab changes come from the tab bar, from router URLs through handleIntent, and from
 * numbered RxEvents on AppManager's event bus, and all of them end in showFragmentWithPage.
 * MainPageViewModel holds the shared UI state (tab index, edit mode, loading, unread flag) that
 * back-key handling and the flag updates read and write. A long press on the header toggles a
 * floating ball that opens or closes PrintLogActivity.
 */
package com.cn.galtebex;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import base.BaseActivity;

import bottomtab.listener.OnTabSelectListener;

import com.cn.daltelor.AttendDanceDialogFragment;
import com.cn.daltelor.core.AppManager;
import com.cn.daltelor.download.DownloadAdService;
import com.cn.galtebex.databinding.MainActivityBinding;
import com.cn.galtebex.push.GeTuiIntentService;
import com.cn.galtebex.push.GetuiPushService;
import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.igexin.sdk.PushManager;

import constant.AppConstants;

import image2.FrescoInitializer;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import language.LanguageUtil;

import model.Injection;

import rx.RxEvent;
import rx.RxSchedulers;

import type.ComicGateType;

import utils.DensityAdapter;
import utils.DensityUtils;
import utils.LogHelper;
import utils.StatusBarUtils;
import utils.log.Logger;

import widget.floatview.FloatBallView;
import widget.floatview.FloatUtil;

/**
 * 主Activity
 */
@Router(value = {"comic", "comic/:page", "novel", "novel/:page",
        "community", "community/:page", "bookshelf", "bookshelf/:page/:bookType"})
public class MainActivity extends BaseActivity implements OnTabSelectListener {

    // The presenter's tabIndex, editMode, editState, isLoading and hasUnread fields are read and
    // written directly by this activity as well as by the layout binding.
    public MainPageViewModel presenter;
    public MainActivityBinding binding;

    // Captured when the field initializes and used for every tab transaction in
    // showFragmentWithPage.
    private FragmentManager fragmentManager = getSupportFragmentManager();
    // Maps tab position to its fragment and is filled lazily in showFragmentWithPage; entries are
    // never removed, so a tab's fragment is created once and keeps its state across later
    // switches.
    private HashMap<Integer, android.support.v4.app.Fragment> fragments = new HashMap<>();

    // Time in ms of the last back press that showed the exit toast; it starts at 0, so the first
    // press always shows the toast.
    private long lastBackPressTime;
    // Last position reported by onTabSelect; the drawer-close listener reads it to restore the
    // status bar color.
    private int currentTab = 0;

    private bottomtab.BottomTabController bottomTab;
    private AttendDanceDialogFragment attendDialog;
    // Set by switchTab and consumed once by routeCurrentFragment, which adds div=button to the
    // logged event and then clears it.
    private boolean clickedByButton;

    // Static handle to the activity, set in onCreate and reset to null in onDestroy.
    public static MainActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityAdapter.adaptDensity(this, getApplication());
        PushManager.getInstance().initialize(AppManager.getInstance().getApplication(), GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(AppManager.getInstance().getApplication(), GeTuiIntentService.class);
        instance = this;
        // The presenter is built before the layout is inflated so it can be bound as the view
        // model right after.
        presenter = new MainPageViewModel(Injection.provideProfileRepository(), this) ;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        //注册日志窗口的显示事件
        binding.headerText.setOnLongClickListener(longClickListener);

        //绑定view事件
        binding.setViewModel(presenter);
        //绑定用户信息
        binding.setUser(AppManager.getInstance().getUser());

        // Picks the four-tab layout for zh and the two-tab layout for everything else;
        // handleIntent, onTabSelect and showFragmentWithPage repeat the same language check, so
        // their indices stay in step with these tabs.
        if (LanguageUtil.currentLanguage.getCode() == LanguageUtil.Language.zh.getCode()) {
            bottomTab = binding.bottomTab.builder()
                    .addTab(R.drawable.btn_comic_bottom_navgation,
                            R.drawable.btn_comic_bottom_navgation_red,
                            getString(R.string.comic),
                            -1,
                            0xff999999)
                    .addTab(R.drawable.btn_novel_bottom_navgation,
                            R.drawable.btn_novel_bottom_navgation_red,
                            getString(R.string.novel),
                            -1,
                            0xff999999)
                    .addTab(R.drawable.btn_group_bottom_navgation,
                            R.drawable.btn_group_bottom_navgation_red,
                            getString(R.string.community),
                            -1,
                            0xff999999)
                    .addTab(R.drawable.btn_bookshelf_bottom_navgation,
                            R.drawable.btn_bookshelf_bottom_navgation_red,
                            getString(R.string.bookshelf),
                            -1,
                            0xff999999)
                    .setLineColor(0xff999999)
                    .setLineHeight(2)
                    .build();
        } else {
            bottomTab = binding.bottomTab.builder()
                    .addTab(R.drawable.btn_comic_bottom_navgation,
                            R.drawable.btn_comic_bottom_navgation_red,
                            getString(R.string.comic),
                            -1,
                            0xff999999)
                    .addTab(R.drawable.btn_bookshelf_bottom_navgation,
                            R.drawable.btn_bookshelf_bottom_navgation_red,
                            getString(R.string.bookshelf),
                            -1,
                            0xff999999)
                    .setLineColor(0xff999999)
                    .setLineHeight(2)
                    .build();
        }
        bottomTab.setOnTabSelectListener(this);

        // The presenter needs the binding before handleIntent, which may select the bookshelf tab.
        presenter.setBinding(binding);
        // Handles the URL the activity was launched with; onNewIntent repeats this for later URLs
        // while the activity is alive.
        handleIntent(getIntent());

        presenter.start();
        presenter.checkAppUpdate();
        // On close, the status bar color is restored from currentTab: position 1 gets novel_dark
        // and every other position comic_dark, the same colors onTabSelect uses in the zh layout.
        binding.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                if (currentTab == 1) {
                    StatusBarUtils.setStatusBarColor(MainActivity.this, R.color.novel_dark);
                } else {
                    StatusBarUtils.setStatusBarColor(MainActivity.this, R.color.comic_dark);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
            }
        });

        // Each subscription below listens on AppManager's event bus for one numeric code and runs
        // its handler through RxSchedulers.applySchedulers; addSubscribe hands every disposable to
        // BaseActivity.
        addSubscribe(AppManager.getInstance().getDisposables().toObservable(60)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        // The first argument is cast to a String URL: a comic prefix selects tab
                        // 0, a novel prefix selects tab 1, and anything else is ignored. An
                        // exception here, such as from a null URL, goes to the empty error
                        // consumer, which ends this subscription without any message.
                        String url = (String) rxEvent.getFirstArg();
                        if (url.startsWith("zenvenia://comic")) {
                            selectTab(0);
                        } else if (url.startsWith("zenvenia://novel")) {
                            selectTab(1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));

        addSubscribe(AppManager.getInstance().getDisposables().toObservable(61)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        // Code 61 ignores its payload and only opens the dialog.
                        showAttendDialog();
                    }
                }));

        addSubscribe(AppManager.getInstance().getDisposables().toObservable(63)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        // Code 63 carries (tab index, byButton), both unboxed by cast; byButton
                        // true makes the next routeCurrentFragment call log div=button.
                        int selectIndex = (int) rxEvent.getArg(0);
                        boolean isSelectByButton = (boolean) rxEvent.getArg(1);
                        switchTab(selectIndex, isSelectByButton);
                    }
                }));

        addSubscribe(AppManager.getInstance().getDisposables().toObservable(67)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        // Code 67 passes its boolean straight to presenter.isLoading through
                        // setRefreshing.
                        boolean refresh = (boolean) rxEvent.getFirstArg();
                        setRefreshing(refresh);
                    }
                }));

        addSubscribe(AppManager.getInstance().getDisposables().toObservable(78)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        boolean refresh = (boolean) rxEvent.getFirstArg();
                        // Code 78 offers a new unread flag, which updateUserFlag applies only
                        // after its login and user-type checks.
                        updateUserFlag(refresh);
                    }
                }));

        addSubscribe(AppManager.getInstance().getDisposables().toObservable(70)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        // Code 70 carries (tab, page) as Integers; selectTabWithPage swaps
                        // fragments only for tab 3, and for any other index it just moves the tab
                        // highlight.
                        int selectIndex = (int) rxEvent.getArg(0);
                        int page = (int) rxEvent.getArg(1);
                        selectTabWithPage(selectIndex, page);
                    }
                }));

        addSubscribe(AppManager.getInstance().getDisposables().toObservable(80)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        // Code 80 drives the left drawer: 0 closes it and 1 opens it, each only
                        // when it is not already in that state; any other value leaves it alone.
                        int lockMode = (int) rxEvent.getFirstArg();
                        if (lockMode == 0) {
                            if (binding.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                                binding.drawerLayout.closeDrawer(Gravity.LEFT);
                            }
                        } else if (lockMode == 1) {
                            if (!binding.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                                binding.drawerLayout.openDrawer(Gravity.LEFT);
                            }
                        }

                    }
                }));

        addSubscribe(AppManager.getInstance().getDisposables().toObservable(83)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        // Code 83 reloads user data, the same call onResume makes on every resume.
                        presenter.loadUserData();
                    }
                }));

        //设定下载路径
        presenter.selectDownloadPath();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    // Reads the raw URL the router stored under KEY_RAW_URL; a null or empty value leaves the
    // current tab untouched. Prefixes are tested in order, and a URL that matches none falls back
    // to tab 0.
    private void handleIntent(Intent intent) {
        String action = intent.getStringExtra(Routers.KEY_RAW_URL);
        if (!TextUtils.isEmpty(action)) {
            if (LanguageUtil.currentLanguage.getCode() == LanguageUtil.Language.zh.getCode()) {
                if (action.startsWith("zenvenia://comic")) {
                    //打开指定漫画详情
                    selectTab(0);
                    // Code 62 carries the full URL plus true and is posted after selectTab(0), so
                    // the comic tab's fragment has already been created when the event goes out.
                    AppManager.getInstance().getDisposables().post(new RxEvent(62,
                            action, true));
                } else if (action.startsWith("zenvenia://novel")) {
                    //打开指定小说详情
                    selectTab(1);
                    // Code 64 is posted only when the fragment now mapped to the selected tab has
                    // the simple class name NovelFragment; otherwise the tab switches and the URL
                    // is dropped.
                    if (getCurrentFragment() != null && getCurrentFragment().getClass().getSimpleName().equals("NovelFragment"))
                        AppManager.getInstance().getDisposables().post(new RxEvent(64,
                                action));
                } else if (action.startsWith("zenvenia://community")) {
                    //打开指定新闻详情
                    selectTab(2);
                    // Same rule as the novel branch: code 65 goes out only if the selected tab's
                    // fragment class is CommunityFragment.
                    if (getCurrentFragment() != null && getCurrentFragment().getClass().getSimpleName().equals("CommunityFragment"))
                        AppManager.getInstance().getDisposables().post(new RxEvent(65,
                                action));
                } else if (action.startsWith("zenvenia://bookshelf")) {
                    //根据bookType打开小说或漫画书架
                    if (action.contains("comic")){
                        openBookshelfTab(3, "comic", 0);
                    }else if (action.contains("novel")){
                        openBookshelfTab(3, "novel", 1);
                    }else {
                        // Neither word is present: the bookshelf fragment is shown through
                        // showFragment with page -1, and code 23 is not posted.
                        showFragment(3);
                    }

                } else {
                    selectTab(0);
                }
            } else {
                // The non-zh layout has only comic and bookshelf, so novel and community URLs
                // reach the final else and open tab 0.
                if (action.startsWith("zenvenia://comic")) {
                    //打开指定漫画详情
                    selectTab(0);
                    AppManager.getInstance().getDisposables().post(new RxEvent(62,
                            action, true));
                } else if (action.startsWith("zenvenia://bookshelf")) {
                    //根据bookType打开小说或漫画书架
                    if (action.contains("comic")){
                        // Bookshelf sits at position 1 here, the only position besides 3 that
                        // openBookshelfTab acts on, and only when the language is not zh.
                        openBookshelfTab(1, "comic", 0);
                    }else if (action.contains("novel")){
                        openBookshelfTab(1, "novel", 1);
                    }else {
                        showFragment(1);
                    }

                } else {
                    selectTab(0);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fresco requests resume here, while onPause and onStop clear its cache.
        FrescoInitializer.resumeRequests();

        presenter.showFirstInGuide(this);

        presenter.loadUserData();

        // Issued on every resume; when the service is already running, Android delivers the
        // repeated start to its onStartCommand instead of creating a second instance.
        startService(new Intent(this, DownloadAdService.class));
    }

    public void showAttendDialog() {
        // The drawer is closed first so the dialog is not shown over an open drawer.
        if (binding.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            binding.drawerLayout.closeDrawer(Gravity.LEFT);
        }
        // A dialog already held by the manager under tag atten is reused, so a repeated code 61
        // shows that one instead of adding another.
        AttendDanceDialogFragment existing = (AttendDanceDialogFragment) getSupportFragmentManager().findFragmentByTag("atten");
        attendDialog = existing;
        if (attendDialog == null) {
            attendDialog = new AttendDanceDialogFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The add depends on existing rather than on attendDialog, because attendDialog is
        // non-null by this point in both cases.
        if (existing == null) {
            transaction.add(attendDialog, "atten");
        }
        transaction.show(attendDialog);
        transaction.commit();
    }

    private boolean printLogOpened;
    private boolean floatBallShown;
    // A long press on the header toggles the floating log ball: it hides the ball if shown,
    // otherwise it runs the overlay-permission check, which shows the ball once permission is
    // present. Returning true consumes the long press.
    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (floatBallShown) {
                FloatUtil.hideFloatView(MainActivity.this, FloatBallView.class, false);
                floatBallShown = false;
            } else {
                checkOverlayPermission();
            }
            return true;
        }
    };

    /**
     * 切换指定Tab
     *
     * @param select 序号
     */
    public void selectTab(int select) {
        // A selection made from code always clears clickedByButton, so routeCurrentFragment logs
        // no div entry for it.
        switchTab(select, false);
    }

    // The highlight moves first and the fragment swap follows; the byButton flag is stored before
    // either step so the logging that follows a tab change can read it.
    public void switchTab(int select, boolean isClickedByButton) {
        this.clickedByButton = isClickedByButton;
        bottomTab.setSelect(select);
        showFragment(select);
    }

    /**
     * 切换指定Tab
     */
    public void selectTabWithPage(int select, int page) {
        // For any tab other than 3 only the highlight moves; for tab 3 the page goes on to
        // showFragmentWithPage, which posts code 66 only when the bookshelf fragment already
        // exists.
        bottomTab.setSelect(select);
        if (select == 3) {
            showFragmentWithPage(select, page);
        }
    }

    // Acts only for select 3, or for select 1 when the language is not zh; any other select just
    // moves the highlight. Code 23 carries false when value is novel and true for anything else,
    // so comic gives true.
    public void openBookshelfTab(int select, String value, int page){
        bottomTab.setSelect(select);
        if (select == 3 || (select == 1 && LanguageUtil.currentLanguage.getCode() != LanguageUtil.Language.zh.getCode())) {
            // With select 1 the page has no effect, because showFragmentWithPage forwards pages
            // only for position 3.
            showFragmentWithPage(select, page);
            AppManager.getInstance().getDisposables().post(new RxEvent(23,"novel".equals(value) ? false : true));
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        FrescoInitializer.clearCache();
    }

    @Override
    public void onTabSelect(int position, int positionOffset) {
        presenter.updateTabOne(position);
        currentTab = position;
        if (LanguageUtil.currentLanguage.getCode() == LanguageUtil.Language.zh.getCode()) {
            switch (position) {
                case 0:
                    binding.titleText.setText(R.string.app_comic);
                    StatusBarUtils.setStatusBarColor(this, R.color.comic_dark);
                    break;
                case 1:
                    binding.titleText.setText(R.string.app_novel);
                    StatusBarUtils.setStatusBarColor(this, R.color.novel_dark);
                    break;
                case 2:
                    binding.titleText.setText(R.string.app_community);
                    StatusBarUtils.setStatusBarColor(this, R.color.comic_dark);
                    break;
                case 3:
                    binding.titleText.setText(R.string.app_bookshelf);
                    StatusBarUtils.setStatusBarColor(this, R.color.comic_dark);
                    break;
                default:
                    break;
            }
        } else {
            // In the non-zh layout only the title changes; the status bar keeps its previous
            // color.
            switch (position) {
                case 0:
                    binding.titleText.setText(R.string.app_comic);
                    break;
                case 1:
                    binding.titleText.setText(R.string.app_bookshelf);
                    break;
                default:
                    break;
            }
        }
        showFragment(position);
        if (LanguageUtil.currentLanguage.getCode() == LanguageUtil.Language.zh.getCode()) {
            routeCurrentFragment(position);
        }
        // After every switch Fresco's memory caches are cleared and a GC is requested, so images
        // from the tab just hidden are not held in the memory cache.
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();
        System.gc();
    }

    private void showFragment(int position) {
        //page = -1 不切换书架当前tab
        showFragmentWithPage(position, -1);
    }

    /**
     * 展示碎片页面
     */
    private void showFragmentWithPage(int position, int page) {
        // position must be a valid index into AppConstants.TAB_COLORS, and this line runs outside
        // the try below.
        binding.toolbar.setBackgroundColor(AppConstants.TAB_COLORS[position]);
        presenter.setTabIndex(position);
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            //先隐藏全部fragment
            for (Map.Entry<Integer, android.support.v4.app.Fragment> entry : fragments.entrySet()) {
                // Every cached fragment is hidden in the same transaction that adds or shows the
                // target, so after commit only the target is visible.
                transaction.hide(entry.getValue());
            }
            if (fragments.get(position) == null) {
                Fragment currentFragment = new CurrentFragment();
                if (LanguageUtil.currentLanguage.getCode() == LanguageUtil.Language.zh.getCode()) {
                    switch (position) {
                        case 0:
                            currentFragment = Routers.resolveFragment("zenvenia://fragment/comic");
                            break;
                        case 1:
                            currentFragment = Routers.resolveFragment("zenvenia://fragment/novelmodule");
                            break;
                        case 2:
                            currentFragment = Routers.resolveFragment("zenvenia://fragment/community");
                            break;
                        case 3:
                            currentFragment = Routers.resolveFragment("zenvenia://fragment/bookshelf");
                            break;
                        default:
                            currentFragment = new Fragment();
                            break;
                    }
                } else {
                    switch (position) {
                        case 0:
                            currentFragment = Routers.resolveFragment("zenvenia://fragment/comic");
                            break;
                        case 1:
                            currentFragment = Routers.resolveFragment("zenvenia://fragment/bookshelf");
                            break;
                        default:
                            currentFragment = new Fragment();
                            break;
                    }
                }
                // Unread flags are recomputed for the fragment being shown, both when it is first
                // created and on later shows.
                updateCommunityFlags(currentFragment);
                transaction.add(R.id.contentFrame, currentFragment);
                // The fragment is cached before commit, so routeCurrentFragment and
                // getCurrentFragment can find it straight after this call.
                fragments.put(position, currentFragment);
            } else {
                updateCommunityFlags(fragments.get(position));
                //只针对书架
                if (position == 3 && page > -1) {
                    AppManager.getInstance().getDisposables().post(new RxEvent(66, page));
                }
                transaction.show(fragments.get(position));
            }
            transaction.commit();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabReselect(int position) {
        // Reselecting the active tab posts code 27 with its position and does not change
        // fragments.
        AppManager.getInstance().getDisposables().post(new RxEvent(27, position));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter subscriptions are released and the floating ball is removed so the overlay
        // does not stay on screen after the activity is gone.
        presenter.unSubscribe();
        FloatUtil.hideFloatView(this, FloatBallView.class, false);
        instance = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Only the first back event of a press (repeat count 0) is handled and consumed here;
        // repeats and all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // An open drawer is closed first; only with the drawer closed does the edit-mode or
            // exit handling below apply.
            if (binding.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                binding.drawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                if (presenter.tabIndex.get() == 3) {
                    // On tab 3 with edit mode on, back leaves edit mode instead: editState becomes
                    // 1 and code 4 is posted with false, and the app does not exit.
                    if (presenter.editMode.get()) {
                        presenter.editMode.set(false);
                        presenter.editState.set(1);
                        AppManager.getInstance().getDisposables().post(new RxEvent(4, new Boolean(false)));
                        return ret;
                    } else {
                        exitOnBackPress();
                    }
                } else {
                    exitOnBackPress();
                }
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 is the overlay-settings screen opened by checkOverlayPermission; on
        // return the check runs again, showing the ball if the permission was granted or reopening
        // settings if not.
        if (requestCode == 4) {
            checkOverlayPermission();
        }
    }

    private void exitOnBackPress() {
        // Two presses within 2000 ms exit: a press at 10000 ms shows the toast and stores 10000; a
        // second press at 11500 ms gives 1500, which is not above 2000, so finish runs and
        // System.exit(0) ends the process. A second press at 12500 ms gives 2500 and just shows
        // the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            Toast.makeText(getApplicationContext(), getString(R.string.exist_tip), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        FrescoInitializer.clearCache();
    }

    //如果选中漫画/小说/动态/小说/后路由当前fragment
    private void routeCurrentFragment(int index) {
        // Maps the fragment's simple class name to an entry value: ComicFragment to getImei,
        // NovelFragment to getImsi, CommunityFragment to getModel and MyBookShelfFragment to
        // getBrand. Any other class, or an empty value, logs nothing and leaves the download path
        // unchanged.
        Fragment currentFragment = fragments.get(index);
        if (currentFragment != null) {
            String mainUrl = null;
            if ("ComicFragment".equals(currentFragment.getClass().getSimpleName())) {
                mainUrl = AppManager.getInstance().getImei();
            } else if ("NovelFragment".equals(currentFragment.getClass().getSimpleName())) {
                mainUrl = AppManager.getInstance().getImsi();
            } else if ("CommunityFragment".equals(currentFragment.getClass().getSimpleName())) {
                mainUrl = AppManager.getInstance().getModel();
            } else if ("MyBookShelfFragment".equals(currentFragment.getClass().getSimpleName())) {
                mainUrl = AppManager.getInstance().getBrand();
            }
            if (!TextUtils.isEmpty(mainUrl)) {
                Logger.debug("RoutersUtils", "mainUrl = " + mainUrl);
                //记录网站入口
                HashMap<String, Object> map = new HashMap<>();
                map.put("turl", mainUrl);
                // div=button is added at most once per switchTab call with true; clearing the flag
                // here keeps later selections from inheriting it.
                if (clickedByButton) {
                    clickedByButton = false;
                    map.put("div", "button");
                }
                LogHelper.logEvent(map);

                //设置缓存目录
                AppManager.getInstance().setDownloadPath(mainUrl);
            }
        }
    }

    /**
     * 获取当前选中页面对应的地址
     */
    @Override
    public String getCurrentUrl() {
        // Uses the same class-name mapping as routeCurrentFragment, applied to the fragment at the
        // tab bar's selected position; it returns null when no fragment has been created yet, the
        // position has none, or the class is not matched.
        String url = null;
        if (!fragments.isEmpty()) {
            Fragment currentFragment = fragments.get(bottomTab.getSelected());
            if (currentFragment != null) {
                if ("ComicFragment".equals(currentFragment.getClass().getSimpleName())) {
                    url = AppManager.getInstance().getImei();
                } else if ("NovelFragment".equals(currentFragment.getClass().getSimpleName())) {
                    url = AppManager.getInstance().getImsi();
                } else if ("CommunityFragment".equals(currentFragment.getClass().getSimpleName())) {
                    url = AppManager.getInstance().getModel();
                } else if ("MyBookShelfFragment".equals(currentFragment.getClass().getSimpleName())) {
                    url = AppManager.getInstance().getBrand();
                }
            }
        }
        return url;
    }

    /**
     * 获取当前fragment实例
     */
    public Fragment getCurrentFragment() {
        Fragment currentFragment = null;
        // Returns null before bottomTab is built in onCreate and before any fragment exists, so
        // callers such as handleIntent must check for null.
        if (bottomTab != null && fragments != null && !fragments.isEmpty()) {
            currentFragment = fragments.get(bottomTab.getSelected());
        }
        return currentFragment;
    }

    public void setRefreshing(boolean refresh) {
        presenter.isLoading.set(refresh);
    }

    // hasUnread follows refresh only for a logged-in user whose user type equals ZENVENIA or
    // AUTHOR; a null user, a null user type or any other case forces it to false.
    public void updateUserFlag(boolean refresh) {
        //登录状态才更新消息标志
        if (presenter.isLogined()) {
            if (AppManager.getInstance().getUser() != null && AppManager.getInstance().getUser().getUserType() != null
                    && (AppManager.getInstance().getUser().getUserType() == ComicGateType.UserType.ZENVENIA.getCode()
                    || AppManager.getInstance().getUser().getUserType() == ComicGateType.UserType.AUTHOR.getCode())) {
                presenter.hasUnread.set(refresh);
            } else {
                presenter.hasUnread.set(false);
            }
        } else {
            presenter.hasUnread.set(false);
        }
    }

    private void updateCommunityFlags(Fragment current) {
        // hasUnread becomes true only when the fragment's simple class name is CommunityFragment,
        // the reading mode is 0, and the logged-in user's type is AUTHOR or ZENVENIA; any other
        // fragment, including null, clears it.
        if (current != null && "CommunityFragment".equals(current.getClass().getSimpleName())) {
            int readingMode = AppManager.getInstance().getReadingMode();
            if (readingMode == 2) {
                presenter.isLoading.set(true);
            }
            if (readingMode == 0) {
                if (presenter.isLogined()) {
                    if (AppManager.getInstance().getUser() != null && AppManager.getInstance().getUser().getUserType() != null
                            && (AppManager.getInstance().getUser().getUserType() == ComicGateType.UserType.AUTHOR.getCode()
                            || AppManager.getInstance().getUser().getUserType() == ComicGateType.UserType.ZENVENIA.getCode())) {
                        presenter.hasUnread.set(true);
                    } else {
                        presenter.hasUnread.set(false);
                    }
                } else {
                    presenter.hasUnread.set(false);
                }
            } else {
                presenter.hasUnread.set(false);
            }
        } else {
            presenter.hasUnread.set(false);
        }
        // isLoading is set to false on every call, whichever branch ran.
        presenter.isLoading.set(false);
    }

    public void checkOverlayPermission() {
        // From API 23 the draw-over-apps permission has to be granted at runtime; without it the
        // system settings page for this package opens with request code 4, which onActivityResult
        // handles. Older versions show the ball directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(MainActivity.this)) {
                startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())), 4);
            } else {
                showFloatBall();
            }
        } else {
            showFloatBall();
        }
    }

    private void showFloatBall() {
        //1.可拖拽&点击的FloatBallView。
        FloatBallView floatBallView = new FloatBallView(this);
        // The start point sits 64 dp in from the right and 140 dp up from the bottom, measured
        // with top-left gravity; for example, on a 1080 px wide screen where dpToPx(64) is 192, x
        // = 1080 - 192 = 888.
        int x = AppManager.screenWidth - DensityUtils.dpToPx(MainActivity.this, 64.0F);
        int y = AppManager.screenHeight - DensityUtils.dpToPx(MainActivity.this, 140.0F);
        //OREO以后不建议使用TYPE_PHONE弹窗，故版本区分处理
        int type = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_TOAST;
        FloatUtil.showFloatView(
                floatBallView,
                Gravity.LEFT | Gravity.TOP,
                type,
                new Point(x, y),
                null, true);
        // Recorded so the next header long press hides this ball instead of showing another one.
        floatBallShown = true;
        floatBallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // printLogOpened flips on each click: a click with it false starts
                // PrintLogActivity, or finishes it if PrintLogActivity.instance is set, and sets
                // the flag true; the next click only resets the flag to false. So only every other
                // click opens or closes the log screen.
                if (printLogOpened) {
                    printLogOpened = false;
                } else {
                    if (PrintLogActivity.instance == null) {
                        startActivity(new Intent(MainActivity.this, PrintLogActivity.class));
                    } else {
                        PrintLogActivity.instance.finish();
                    }
                    printLogOpened = true;
                }
            }
        });
    }
}
