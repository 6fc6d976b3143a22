/*
 * Lists the chapters of one comic whose CartoonSetBean arrives in the "cartoonBean" intent extra.
 * From here the user can open a chapter in ComicScaleActivity, start or pause all downloads, and
 * delete one chapter by swipe or several through edit mode, each by sending an intent to
 * DownloadService. A BroadcastReceiver listens for download actions and routes them to the
 * updateProgress overloads, which refresh rows from the beans cached in MyApplication. These paths
 * share list, chapterAdapter.isCheckMap and operationStatus. initializeData uses views found in
 * initializeView and registers the receiver that onDestroy unregisters.
 */
package com.cn.zenvenia.activity;

import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.activity.BaseImageLoaderSupportActivity;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.ComicChapterAdapter;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CartoonChapterBean;
import com.cn.zenvenia.bean.CartoonSetBean;
import com.cn.zenvenia.bean.DownloadHistoryBean;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.download.DownloadService;
import com.cn.zenvenia.download.SerializableMap;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogDetail;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 漫画章节下载列表页面
 */
public class DownloadChapterListActivity extends BaseImageLoaderSupportActivity implements View.OnClickListener {

    private TextView commic_name;
    private SwipeListView chapter_list;
    /**
     * Chapter rows shown by chapterAdapter; replaced in initializeData by the bean's chapter list,
     * then edited in place by the updateProgress overloads before each notifyDataSetChanged.
     */
    public List<CartoonChapterBean> list = new ArrayList<CartoonChapterBean>();
    public ComicChapterAdapter chapterAdapter;

    private ImageView back;
    TextView back1;
    TextView edit;
    private LinearLayout delete_layout;//删除布局
    TextView select_all;//全选
    TextView delete;//删除
    TextView operation;//开始  暂停

    private LinearLayout download_opreation_layout;
    /**
     * Comic whose chapters are listed; its id filters incoming broadcasts and goes into every
     * service intent and log entry.
     */
    CartoonSetBean cartoonSetBean;
    /**
     * Local copy of the start/pause state, seeded from cartoonSetBean in initializeData and then
     * flipped only by the operation button: 0 shows "全部开始", 1 shows "全部暂停", and 2 shows a greyed
     * "全部开始" that does nothing when tapped.
     */
    private int operationStatus = 1;

    /**
     * Held so the anonymous swipe-delete callback can build its service intent without qualifying
     * this.
     */
    private Context mContext = this;

    /**
     * Created anew in every onResume and stopped in onPause, so it is null until the first
     * onResume.
     */
    private ShakeListener mShakeListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogManager.registerActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogManager.unregisterActivity(this);
        // Registered in initializeData.
        unregisterReceiver(mReceiver);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.comic_download_chapterlist);
    }

    @Override
    public void initializeView() {
        super.initializeView();
        commic_name = (TextView) findViewById(R.id.commic_name);
        select_all = (TextView) findViewById(R.id.select_all);
        delete = (TextView) findViewById(R.id.delete);
        download_opreation_layout = (LinearLayout) findViewById(R.id.download_opreation_layout);
        delete_layout = (LinearLayout) findViewById(R.id.delete_layout);
        // 全部章节
        chapter_list = (SwipeListView) findViewById(R.id.chapter_list);
        back = (ImageView) findViewById(R.id.back);
        edit = (TextView) findViewById(R.id.edit);
        back1 = (TextView) findViewById(R.id.back1);
        operation = (TextView) findViewById(R.id.operation);
        edit.setOnClickListener(this);
        operation.setOnClickListener(this);
        back.setOnClickListener(this);
        back1.setOnClickListener(this);
        select_all.setOnClickListener(this);
        delete.setOnClickListener(this);

    }

    /**
     * Builds a shake listener tagged with this page's log record; a detected shake hands the
     * activity back to the same listener through doShake.
     */
    private void initShakeUtils() {
        // 页面key->主类型->辅类型->动作->来源type->页面二级key->页面ids->其他
        LogBean shakeLog = new LogBean(this, "cddl", "c", "d", "sf", "p", "l", "", 0);
        mShakeListener = new ShakeListener(this, shakeLog);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                mShakeListener.doShake(DownloadChapterListActivity.this);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh listener is built on each resume because onPause stops the previous one.
        initShakeUtils();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Depends on onResume having set mShakeListener; Android always calls onResume before
        // onPause, so the field is set here.
        mShakeListener.stop();
    }

    @Override
    public void initializeData() {
        // 获得当前漫画漫画信息列表
        cartoonSetBean = (CartoonSetBean) getIntent().getSerializableExtra("cartoonBean");
        // Requires the "cartoonBean" extra; without it cartoonSetBean is null and this line
        // throws.
        list = cartoonSetBean.getChapterList();
        commic_name.setText(cartoonSetBean.getName());
        // The right-side width comes from the SwipeListView so the adapter can size the
        // swipe-revealed delete area to match.
        chapterAdapter = new ComicChapterAdapter(this, list, chapter_list.getRightViewWidth());
        /** 设置单击监听 */
        chapter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CartoonChapterBean chapterInfo = list.get(position);

                // 只有已下载完毕的章节才能打开阅读
                if (chapterInfo.getDownloadStatus() == 1) {
                    // The reader receives the chapter id, comic id and name, plus the fixed values
                    // State=2 and readMode=0 and the isFromChapterList flag.
                    Intent intent = new Intent(DownloadChapterListActivity.this, ComicScaleActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("ID", chapterInfo.getId());
                    data.putInt("CID", chapterInfo.getCartoonId());
                    data.putString("ComicName", chapterInfo.getCartoonName());
                    data.putInt("State", 2);
                    data.putInt("readMode", 0);
                    intent.putExtras(data);
                    intent.putExtra("isFromChapterList", true);
                    startActivity(intent);
                    // Logged after startActivity so each opened chapter records its chapter id
                    // against the comic id.
                    LogBean commonLog = new LogBean(DownloadChapterListActivity.this, "cddl", "c", "d", "cr", "c", "a",
                            "", chapterInfo.getCartoonId().intValue());
                    LogDetail detail = new LogDetail();
                    detail.setChapterId(chapterInfo.getId() + "");
                    commonLog.setDetail(detail);
                    LogManager.log(commonLog);
                }
            }
        });
        // remove去除漫画章节
        chapterAdapter.setOnRightItemClickListener(new ComicChapterAdapter.onRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, int position, int id, CartoonChapterBean chapterBean) {
                // 启动DownloadService的删除方法，type=1(单章节删除)
                Intent intent = new Intent(mContext, DownloadService.class);
                intent.setAction("ACTION_DELETE");// 删除
                intent.putExtra("type", 1);
                // The comic id comes from cartoonSetBean and the chapter id from the swiped row;
                // the log entry records a size of 1 to match the single-chapter type.
                intent.putExtra("cartoonId", cartoonSetBean.getId());
                intent.putExtra("chapterId", chapterBean.getId());
                // 传递参数
                startService(intent);
                LogBean log = new LogBean(DownloadChapterListActivity.this, "cddl", "c", "d", "cdde", "c", "a", "",
                        cartoonSetBean.getId().intValue());
                LogDetail logDetail = new LogDetail();
                logDetail.setChapterId(chapterBean.getId() + "");
                logDetail.setSize(1 + "");
                log.setDetail(logDetail);
                LogManager.log(log);
            }
        });
        // adapter加载
        chapter_list.setAdapter(chapterAdapter);
        // Copied into the field so later taps on the operation button can toggle it without
        // writing back to cartoonSetBean.
        operationStatus = cartoonSetBean.getOperationStatus();
        if (cartoonSetBean.getOperationStatus() == 0) {
            operation.setText("全部开始");
        } else if (cartoonSetBean.getOperationStatus() == 2) {
            operation.setText("全部开始");
            operation.setTextColor(0xFF828080);
        } else {
            operation.setText("全部暂停");
        }

        // ACTION_NOTIFY and ACTION_UPDATE are registered too, but onReceive has no branch for
        // them, so they only reach the final grey-colour check.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_NOTIFY");
        filter.addAction("ACTION_UPDATE");
        filter.addAction("ACTION_FINISHED");
        filter.addAction("ACTION_STOP");// 停止全部
        filter.addAction("ACTION_RESUME");// 开始全部
        filter.addAction("ACTION_FAILURE");
        filter.addAction("ACTION_DELETE");
        registerReceiver(mReceiver, filter);
    }

    /**
     * 接收下载服务的通知并刷新章节列表
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("【DownloadChapterListActivity】",
                    String.format("[BroadcastReceiver->收到更新通知]：{action=%s}", intent.getAction()));
            // Every branch reads its ids from these extras; an int or long missing from the Bundle
            // reads as 0.
            Bundle myBundle = intent.getExtras();
            if("ACTION_FINISHED".equals(intent.getAction())){
                final int cartoonId = myBundle.getInt("cartoonId");
                final int chapterId = myBundle.getInt("chapterId");
                // Used with the chapter id to find the one download-history entry that just
                // finished.
                Long albumId = myBundle.getLong("albumId");
                updateProgress(cartoonId, chapterId,albumId);
            } else if("ACTION_STOP".equals(intent.getAction()) || "ACTION_RESUME".equals(intent.getAction())){
                // type 0 refreshes every chapter of the comic and type 1 a single chapter; any
                // other value updates nothing.
                int type = myBundle.getInt("type");
                if (type == 0) {// 全部
                    final int cartoonId = myBundle.getInt("cartoonId");
                    updateProgress(cartoonId);
                } else if (type == 1) {// 单个
                    final int cartoonId = myBundle.getInt("cartoonId");
                    final int chapterId = myBundle.getInt("chapterId");
                    updateProgress(cartoonId, chapterId);
                }
            } else if("ACTION_FAILURE".equals(intent.getAction())){
                int type = myBundle.getInt("type");
                // Only failures with type 2 are shown, and only for the one chapter named in the
                // extras.
                if (type == 2) {
                    final int cartoonId = myBundle.getInt("cartoonId");
                    final int chapterId = myBundle.getInt("chapterId");
                    updateProgress(cartoonId, chapterId);
                }
            } else if("ACTION_DELETE".equals(intent.getAction())){
                final int cartoonId = myBundle.getInt("cartoonId");
                // Ids of the chapters the service deleted; they are removed from both the list and
                // the selection map.
                List<Integer> deleteElements = (List<Integer>) myBundle.getSerializable("selectedIds");
                // 更新界面
                updateProgress(cartoonId, deleteElements);
            }
            // Runs after every action and reads the bean's status rather than the operationStatus
            // field, so a bean status of 2 keeps the button greyed.
            if (cartoonSetBean.getOperationStatus() == 2) {
                operation.setTextColor(0xFF828080);
            }
        }
    };

    /**
     * 刷新当前漫画全部章节的下载状态
     * 
     * @param cartoonId
     *            漫画Id
     */
    public synchronized void updateProgress(Integer cartoonId) {
        // 如果不是当前漫画返回
        if (!cartoonSetBean.getId().equals(cartoonId)) {
            return;
        }
        // 当前章节存在并且不为NULL
        if (list != null && !list.isEmpty()) {
            // Reloads the comic from MyApplication's cache (passing false) and copies only
            // download history and operation status onto the existing rows, so selection and list
            // order stay the same.
            CartoonSetBean newCartoonSetBean = MyApplication.getCartoonSetBeanBy(cartoonId, false);
            if (null != newCartoonSetBean) {
                for (int i = 0; i < list.size(); i++) {
                    // Chapters are matched by id; a row with no match in the fresh bean keeps its
                    // old state, and a single notifyDataSetChanged follows the loop.
                    CartoonChapterBean newChapter = newCartoonSetBean.getCartoonChapterBeanBy(list.get(i).getId());
                    if (newChapter != null) {
                        list.get(i).setDownLoadHistoryList(newChapter.getDownloadHistoryList());
                        list.get(i).setOperationStatus(newChapter.getOperationStatus());
                    }
                }
                chapterAdapter.notifyDataSetChanged();
            }
        }
    }

    public synchronized void updateProgress(Integer cartoonId, Integer chapterId) {
        // 如果不是当前漫画返回
        if (!cartoonSetBean.getId().equals(cartoonId)) {
            return;
        }
        // 当前章节存在并且不为NULL
        if (list != null && !list.isEmpty()) {
            // Unlike the whole-comic overload, this one fetches only the one chapter and notifies
            // the adapter only if that chapter is in the list.
            CartoonChapterBean newChapter = MyApplication.getCartoonChapterBeanBy(cartoonId, chapterId, false);
            if (null != newChapter) {
                for (int i = 0; i < list.size(); i++) {
                    // For example, chapterId 7 updates the first row whose id is 7, then the loop
                    // stops.
                    if (list.get(i).getId().equals(chapterId)) {
                        list.get(i).setDownLoadHistoryList(newChapter.getDownloadHistoryList());
                        list.get(i).setOperationStatus(newChapter.getOperationStatus());
                        chapterAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    public synchronized void updateProgress(Integer cartoonId, Integer chapterId, Long albumId) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Does not compare cartoonId with the current comic; a broadcast for another comic leaves
        // the rows alone only because none of them matches its chapter id.
        CartoonChapterBean newChapter = MyApplication.getCartoonChapterBeanBy(cartoonId, chapterId, false);
        if (null == newChapter)
            return;
        // Finds the download-history entry for albumId; if the chapter or entry is missing from
        // the cache, the method returns without touching the list.
        DownloadHistoryBean newDo = newChapter.getDownloadHistoryBeanBy(albumId, false);
        if (null == newDo)
            return;
        for (int i = 0; i < list.size(); i++) {
            // The row is chosen by the chapter the history entry points to, not by the chapterId
            // argument.
            if (list.get(i).getId().equals(newDo.getCartoonChapter().getId())) {
                // Merges this one history entry into the row instead of replacing the whole
                // history list as the other overloads do.
                list.get(i).updateDownLoadStatus(newDo);
                list.get(i).setOperationStatus(newChapter.getOperationStatus());
                chapterAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public synchronized void updateProgress(Integer cartoonId, List<Integer> chapterIds) {
        if (cartoonId == null || chapterIds == null || chapterIds.isEmpty()) {
            return;
        }
        // For each deleted id, the selection entry is dropped first so the checked count shown by
        // changeDeleteColor matches what is left.
        for (Integer deleteId : chapterIds) {
            if (deleteId != null) {
                chapterAdapter.isCheckMap.remove(deleteId);
                for (int i = 0; i < list.size(); i++) {
                    CartoonChapterBean cartoonChapterBean = list.get(i);
                    if (cartoonChapterBean != null && deleteId.equals(cartoonChapterBean.getId())) {
                        // Removes the matching row by index; the chapter id is the only key used
                        // to match rows.
                        list.remove(i);
                    }
                }
            }
        }
        // 如果章节为空，删除缓存
        if (list == null || list.isEmpty()) {
            // When no chapters remain, the comic is also removed from MyApplication's cache so
            // other screens stop showing it.
            if (MyApplication.cartoonSetMap.containsKey(cartoonId)) {
                MyApplication.removeCartoonSetBy(cartoonId);
            }
        }
        // Recolours the delete button from the selection count that remains after the removals.
        changeDeleteColor();
        // 刷新列表
        chapterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:// 后退
                Intent intent = new Intent(this, DownloadCatoonSetListActivity.class);
                intent.putExtra("index", 2);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                finish();
                break;
            case R.id.operation:// 开始或暂停全部
                // State 2 sends nothing to the service and only restores the greyed label.
                if (operationStatus == 2) {
                    operation.setText("全部开始");
                    operation.setTextColor(0xFF828080);
                } else {
                    // Going from 0 to 1 sends ACTION_RESUME with type 0 (all chapters); the
                    // service's broadcast then refreshes the rows through onReceive.
                    if (operationStatus == 0) {// 全部开始
                        operationStatus = 1;
                        operation.setText("全部暂停");
                        // 启动Download发送任务处理广播
                        Intent intentStart = new Intent(this, DownloadService.class);
                        intentStart.setAction("ACTION_RESUME");// 开始
                        intentStart.putExtra("type", 0);// 全部章节
                        intentStart.putExtra("cartoonId", cartoonSetBean.getId());
                        // 传递参数
                        startService(intentStart);
                    } else {// 全部暂停
                        // Any state other than 0 or 2 counts as running: it is set to 0 and
                        // ACTION_STOP with type 0 is sent for the whole comic.
                        operationStatus = 0;
                        operation.setText("全部开始");
                        Intent intentStop = new Intent(this, DownloadService.class);
                        intentStop.setAction("ACTION_STOP");// 暂停
                        intentStop.putExtra("type", 0);// 传值暂停全部章节
                        intentStop.putExtra("cartoonId", cartoonSetBean.getId());
                        // 传递参数
                        startService(intentStop);
                    }
                }
                break;
            case R.id.back1:// 打开漫画详情
                // Converts the download bean into the InfoDetailBean form that the detail page
                // reads from its "cartoonBean" extra.
                InfoDetailBean cartoonBean = new InfoDetailBean();
                cartoonBean.initCartoonSetBean(cartoonSetBean);
                // 跳转到ComicDetailActivity页面 传值cartoonId
                Intent detailIntent = new Intent();
                detailIntent.setClass(this, ComicDetailActivity.class);
                detailIntent.putExtra("cartoonBean", cartoonBean);
                detailIntent.putExtra("cartoonId", cartoonBean.getId());
                startActivity(detailIntent);
                LogBean log = new LogBean(DownloadChapterListActivity.this, "cddl", "c", "d", "cd", "c", "d", "",
                        cartoonSetBean.getId().intValue());
                LogManager.log(log);
                break;
            case R.id.edit:// 编辑
                // The button label tracks the mode: "取消" means edit mode is on, so this branch
                // leaves it.
                if (edit.getText().toString().equals("取消")) {
                    edit.setText("编辑");
                    chapterAdapter.isEdit = false;

                    // Slides the delete bar down by its own height over 500 ms; setFillAfter keeps
                    // it there until the end callback hides it and disables delete.
                    Animation slideDown = new TranslateAnimation(0, 0, 0, delete_layout.getHeight());
                    slideDown.setFillAfter(true);
                    slideDown.setDuration(500);
                    delete_layout.startAnimation(slideDown);
                    slideDown.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            delete_layout.setVisibility(View.GONE);
                            delete.setEnabled(false);
                        }
                    });

                } else {
                    edit.setText("取消");
                    // Sets the delete button colour from the current selection before the bar
                    // appears, as changeDeleteColor does.
                    if (chapterAdapter.isCheckMap.size() > 0) {
                        delete.setTextColor(getResources().getColor(R.color.frame_color));
                    } else {
                        delete.setTextColor(0xFF828080);
                    }

                    chapterAdapter.isEdit = true;
                    // Slides the bar up from 200 px below into place; only when the animation ends
                    // does the bar become visible and delete become enabled.
                    Animation animation = new TranslateAnimation(0, 0, 200, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(500);
                    delete_layout.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            delete_layout.setVisibility(View.VISIBLE);
                            delete.setEnabled(true);
                        }
                    });

                }
                // Redraws rows so the adapter applies the new isEdit flag to each one.
                chapterAdapter.notifyDataSetChanged();
                break;
            // 全选 及 全部取消
            case R.id.select_all:
                // The label decides the direction: "全选" selects every chapter, any other label
                // clears the selection.
                if (select_all.getText().equals("全选")) {
                    select_all.setText("取消全选");
                    chapterAdapter.isCheckMap.clear();
                    for (CartoonChapterBean bean : list) {
                        // Each chapter is keyed by its id, the same key the delete broadcast later
                        // uses to remove it from isCheckMap.
                        chapterAdapter.isCheckMap.put(bean.getId(), bean);
                        chapterAdapter.notifyDataSetChanged();
                    }
                } else {
                    select_all.setText("全选");
                    chapterAdapter.isCheckMap.clear();
                    chapterAdapter.notifyDataSetChanged();
                }
                break;
            // 删除
            case R.id.delete:
                // With nothing selected the tap does nothing; otherwise the map is wrapped in
                // SerializableMap so it can travel in the Bundle as "selectedMap".
                if (chapterAdapter.isCheckMap != null && !chapterAdapter.isCheckMap.isEmpty()) {
                    SerializableMap myMap=new SerializableMap();
                    myMap.setDownloadChapterMap(chapterAdapter.isCheckMap);
                    Bundle bundle= new Bundle();
                    bundle.putInt("cartoonId", cartoonSetBean.getId());
                    bundle.putSerializable("selectedMap", myMap);
                    // 启动DownloadService的删除方法，type=0(多章节删除)
                    Intent intentDelete = new Intent(this, DownloadService.class);
                    intentDelete.setAction("ACTION_DELETE");// 删除
                    intentDelete.putExtra("type", 0);
                    intentDelete.putExtras(bundle);
                    startService(intentDelete);
                    LogBean deleteLog = new LogBean(DownloadChapterListActivity.this, "cddl", "c", "d", "cdde", "c", "a",
                            "", cartoonSetBean.getId().intValue());
                    LogDetail detail = new LogDetail();
                    // The log size is the number of selected chapters at the time of the request,
                    // before the service deletes anything.
                    detail.setSize(chapterAdapter.isCheckMap.size()+"");
                    deleteLog.setDetail(detail);
                    LogManager.log(deleteLog);
                }
                break;
        }
    }

    /** 返回键回到下载列表 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled, giving it the same return-to-download-list
        // navigation and close animation as the back icon.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Intent intent = new Intent(this, DownloadCatoonSetListActivity.class);
            intent.putExtra("index", 2);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses frame_color when at least one chapter is selected and grey 0xFF828080 when none is.
     */
    public void changeDeleteColor () {
        if(chapterAdapter.isCheckMap.size()>0){
            delete.setTextColor(getResources().getColor(R.color.frame_color));
        }else{
            delete.setTextColor(0xFF828080);
        }
    }
}
