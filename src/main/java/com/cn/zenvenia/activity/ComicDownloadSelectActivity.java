/*
 * Lets the user pick chapters of one comic in a grid and hands the selection to DownloadService.
 * onCreate reads free external storage, binds the views, loads the chapters from the launching
 * Intent and wires the click handlers. The adapter and the click handlers share the chapter list
 * and isCheckMap, which holds the selected chapters keyed by chapter id. Every checkbox toggle
 * rebuilds the summary line from isCheckMap and sdSize. Downloads start through doDownload: at
 * once on Wi-Fi or when the saved preference allows mobile data, and otherwise only after a
 * confirming dialog.
 */
package com.cn.zenvenia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.utilities.PrefsAccessor;
import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CartoonChapterListBean;
import com.cn.zenvenia.bean.CartoonSetBean;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.download.DownloadService;
import com.cn.zenvenia.download.SerializableMap;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.utils.WifiUtil;
import com.cn.zenvenia.widget.DownloadDialog;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The lint suppression covers the Integer-keyed map below.
 */
@SuppressLint("UseSparseArrays")
public class ComicDownloadSelectActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView back;
    private TextView commic_name;
    private TextView select_all;
    private Button download_bt;
    private GridView grid_hua;
    private ComicSelectAdapter adapter;
    private ImageView paixu_img;
    private LinearLayout paixu_lay;
    private TextView paixu_text;
    public InfoDetailBean cartoonBean;
    public CartoonSetBean cartoonSetBean;
    /**
     * Nothing in this class assigns this field, so the first summary line built in initdata shows
     * 0.0M; the checkbox listener sums into a local variable instead.
     */
    public long selectSize;
    /**
     * Free external storage in gigabytes, rounded to three decimals. It stays 0.0 when storage is
     * not mounted, which puts the summary in its megabyte branch with 0.0M remaining.
     */
    public double sdSize;
    private TextView tv_download;
    boolean flag = false;
    private ShakeListener mShakeListener = null;
    /**
     * Chapters in display order. The adapter reads positions from this list directly, and the sort
     * toggle works by reversing it in place.
     */
    private List<CartoonChapterListBean> list = new LinkedList<CartoonChapterListBean>();

    /**
     * Selected chapters are keyed by chapter id, not by grid position, so a selection still
     * belongs to the same chapter after the list is reversed. The map keeps insertion order and
     * goes to the download service as a whole.
     */
    private Map<Integer, CartoonChapterListBean> isCheckMap = new LinkedHashMap<Integer, CartoonChapterListBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogManager.registerActivity(this);
        setContentView(R.layout.comic_download_select);
        // The order matters: sdSize must be read before initdata formats it, and views must be
        // bound before initdata and initevent use them.
        readSDCard();
        initview();
        initdata();
        initevent();
    }

    private void initShakeUtils() {
        LogBean logBean = new LogBean(this, "cdd", "c", "l", "sf", "p", "l", "", 0);
        mShakeListener = new ShakeListener(this, logBean);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                mShakeListener.doShake(ComicDownloadSelectActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new listener is built on every resume and stopped in onPause. Because onResume always
        // runs before onPause, mShakeListener is set when stop is called.
        initShakeUtils();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mShakeListener.stop();
    }


    private void initdata() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            cartoonBean = (InfoDetailBean) bundle.getSerializable("cartoonBean");
            // The chapters are added to this activity's own LinkedList, so reversing it does not
            // reorder the bean's list.
            list.addAll(cartoonBean.getCartoonChapterList());
        }
        // Numbers start at 1 and are stored on each bean before any reversal, so a chapter keeps
        // its "第N话" label when the order is flipped.
        int index = 1;
        for (CartoonChapterListBean bean : list) {
            bean.setIndex(index);
            index++;
        }
        adapter = new ComicSelectAdapter();
        grid_hua.setAdapter(adapter);
        commic_name.setText(cartoonBean.getName() + "");
        // Above 1 GB the free space is shown in G; otherwise it is converted to M, so an sdSize of
        // 0.5 shows as 512.0M.
        if (sdSize > 1) {
            tv_download.setText("已选" + isCheckMap.size() + "项,共"
                    + changeSize(selectSize) + "M,剩余" + sdSize + "G");
        } else {
            tv_download.setText("已选" + isCheckMap.size() + "项,共"
                    + changeSize(selectSize) + "M,剩余" + sdSize * 1024 + "M");
        }

    }

    private void initview() {
        back = (ImageView) findViewById(R.id.back);
        commic_name = (TextView) findViewById(R.id.commic_name);
        select_all = (TextView) findViewById(R.id.select_all);
        download_bt = (Button) findViewById(R.id.download_bt);
        commic_name.setTypeface(Typeface.DEFAULT_BOLD);
        grid_hua = (GridView) findViewById(R.id.grid_hua);
        paixu_img = (ImageView) findViewById(R.id.paixu_img);
        paixu_lay = (LinearLayout) findViewById(R.id.paixu_lay);
        paixu_text = (TextView) findViewById(R.id.paixu_text);
        tv_download = (TextView) findViewById(R.id.tv_download);
    }

    private void initevent() {
        back.setOnClickListener(this);
        paixu_lay.setOnClickListener(this);
        download_bt.setOnClickListener(this);
        select_all.setOnClickListener(this);
    }

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.select_all:
                // The label's own text holds the state. Selecting all clears the map and then adds
                // every chapter that MyApplication.contains does not report, so greyed-out rows
                // are never selected in bulk. The second press empties the map.
                if (select_all.getText().equals("全选")) {
                    select_all.setText("取消");
                    isCheckMap.clear();
                    for (CartoonChapterListBean bean : list) {
                        if (!MyApplication.contains(bean.getCartoonId(), bean.getId())) {
                            isCheckMap.put(bean.getId(), bean);
                            adapter.notifyDataSetChanged();
                        }
                    }

                } else {
                    select_all.setText("全选");
                    isCheckMap.clear();
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.paixu_lay:
                // The label text is the sort state. Both branches reverse the list in place, and
                // because isCheckMap stores ids, selections stay with their chapters when the rows
                // move.
                if (paixu_text.getText().toString().equals("正序")) {
                    paixu_text.setText("反序");
                    paixu_img.setBackgroundResource(R.drawable.fan);
                    Collections.reverse(list);
                    adapter.notifyDataSetChanged();
                    LogBean logBean = new LogBean(this, "cdd", "c", "l", "cdd", "c", "l", "ascending", cartoonBean.getId());
                    LogManager.log(logBean);
                } else {
                    paixu_text.setText("正序");
                    paixu_img.setBackgroundResource(R.drawable.zheng);
                    Collections.reverse(list);
                    adapter.notifyDataSetChanged();
                    LogBean logBean = new LogBean(this, "cdd", "c", "l", "cdd", "c", "l", "descending", cartoonBean.getId());
                    LogManager.log(logBean);
                }

                break;
            case R.id.download_bt:
                // Nothing happens when no chapter is selected.
                if (isCheckMap == null || isCheckMap.isEmpty()) {
                    return;
                }
                // 判断是否有wifi连接
                boolean isConnected = WifiUtil.isWifiAvailable(this);
                // On a connection other than Wi-Fi, the saved "key_netdownload" flag (false when
                // unset) decides whether to download at once or ask first. The early return stops
                // doDownload from also running before the user confirms.
                if (!isConnected) {
                    // 如果当前不是wifi网络
                    boolean netDownload = PrefsAccessor.getInstance(this)
                            .getBoolean("key_netdownload", false);
                    // 如果当前没有开启了流量下载，先弹框确认
                    if (!netDownload) {
                        DownloadDialog mydialog = new DownloadDialog(this, new DownloadDialog.OnCustomDialogListener() {
                            @Override
                            public void back() {
                                // 用户确认后再下载
                                doDownload();
                            }
                        }, R.style.TOLoginDialogStyle, 0);
                        mydialog.getWindow()
                                .setBackgroundDrawableResource(R.color.transparent);
                        mydialog.setCanceledOnTouchOutside(false);
                        mydialog.show();
                        return;
                    }
                }
                doDownload();
                break;
            default:
                break;
        }
    }


    public void doDownload() {
        LogBean logBean = new LogBean(this, "cdd", "c", "r", "cdd", "c", "a", "", cartoonBean.getId());
        LogManager.log(logBean);

        Intent service = new Intent(this, DownloadService.class);
        service.setAction("ACTION_APPEND");
        SerializableMap serializableMap = new SerializableMap();
        serializableMap.setMap(isCheckMap);
        Bundle bundle = new Bundle();
        bundle.putSerializable("isCheckMap", serializableMap);
        bundle.putSerializable("cartoonBean", cartoonBean);
        service.putExtras(bundle);
        startService(service);
        // 加入下载队列的提示
        DownloadDialog mydialog = new DownloadDialog(this, new DownloadDialog.OnCustomDialogListener() {
            @Override
            public void back() {
                adapter.notifyDataSetChanged();
            }
        }, R.style.TOLoginDialogStyle, 2);
        mydialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        mydialog.setCanceledOnTouchOutside(false);
        mydialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held back key calls finish, but super.onKeyDown still runs for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Converts bytes to megabytes with two decimals. For example, 3,000,000 / 1,048,576 =
     * 2.861..., which times 100 rounds to 286 and gives 2.86.
     */
    public double changeSize(long size) {
        // m是单位，bitStr是B到M的转化
        double m, kb;
        String bitStr = "1048576";
        kb = Double.parseDouble(bitStr);
        m = Double.valueOf(size) / kb;
        double s = Math.round(m * 100) / 100.0;
        return s;
    }

    public void readSDCard() {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir =Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long bSize = sf.getBlockSize();
            long bCount = sf.getAvailableBlocks();

            // Free blocks are multiplied by block size as longs, divided by 2^30 and kept to three
            // decimals. For example, 2,684,354,560 bytes gives 2.5.
            sdSize = Math.round((bCount * bSize) / 1073741824.0 * 1000) / 1000.0;
        }
    }

    /**
     * Returns true only when the Wi-Fi network's state is CONNECTED.
     */
    public boolean isWifiAvailable(Context ctx) {
        ConnectivityManager conMan = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                .getState(); // wifi
        if (NetworkInfo.State.CONNECTED == wifi) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adapter over the shared list. getItemId returns the position, so item ids change when the
     * list is reversed.
     */
    public class ComicSelectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {

            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            // Tags are set before setChecked, and the new checked-change listener is attached
            // last. On a recycled row, setChecked can therefore fire the listener from the row's
            // previous binding, which then reads this row's fresh position tag.
            final CartoonChapterListBean chapterBean = list.get(position);

            ViewHoder viewHode;
            if (convertView == null) {
                viewHode = new ViewHoder();
                convertView = getLayoutInflater().inflate(R.layout.comic_select_item, null);
                viewHode.lay_kuang = (RelativeLayout) convertView.findViewById(R.id.lay_kuang);
                viewHode.sign = (ImageView) convertView.findViewById(R.id.sign);
                viewHode.chapter_select = (CheckBox) convertView.findViewById(R.id.chapter_select);
                viewHode.chapter_name = (TextView) convertView.findViewById(R.id.chapter_name);
                convertView.setTag(viewHode);
            } else {
                viewHode = (ViewHoder) convertView.getTag();
            }

            // The name view's tag holds the chapter size. The checkbox tag holds the position that
            // the listener parses back into an index into list.
            viewHode.chapter_name.setTag(list.get(position).getTotalChapterSize());
            viewHode.chapter_select.setTag(position);
            if (isCheckMap != null
                    && isCheckMap.containsKey(list.get(position).getId())) {
                // 设置CheckBox选中状态
                viewHode.chapter_select.setChecked(true);
            } else {
                viewHode.chapter_select.setChecked(false);
            }
            // Visibility and enabled state are reset first because a recycled row may still carry
            // them from a chapter that was greyed out.
            viewHode.sign.setVisibility(View.INVISIBLE);
            viewHode.chapter_select.setEnabled(true);
            // 如果之前已经加入了下载队列或者已经下载了，就把这项设为灰色且不可选
            if (MyApplication.contains(chapterBean.getCartoonId(), chapterBean.getId())) {
                viewHode.chapter_select.setEnabled(false);
                viewHode.chapter_select.setBackgroundResource(R.drawable.comic_checkbox_enable);
                viewHode.chapter_name.setTextColor(0xffa1a1a1);
                viewHode.sign.setVisibility(View.VISIBLE);
            } else {
                if (isCheckMap != null
                        && isCheckMap.containsKey(list.get(position).getId())) {
                    // 设置CheckBox选中状态
                    viewHode.chapter_select.setChecked(true);
                    viewHode.chapter_select.setBackgroundResource(R.drawable.comic_checkbox_checked);
                } else {
                    viewHode.chapter_select.setChecked(false);
                    viewHode.chapter_select.setBackgroundResource(R.drawable.comic_checkbox_default);
                    viewHode.chapter_name.setTextColor(0xff808080);
                }
            }
            viewHode.chapter_name.setText("第" + chapterBean.getIndex() + "话");
            viewHode.lay_kuang.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

            viewHode.chapter_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // The position comes from the view's tag, not the captured position, so it
                    // matches whichever row the box currently shows.
                    int radiaoId = Integer.parseInt(buttonView.getTag()
                            .toString());
                    CheckBox chapter_select = (CheckBox) buttonView;
                    // Assumes the checkbox's grandparent in comic_select_item is a RelativeLayout
                    // that contains chapter_name; any other layout fails this cast.
                    TextView chapter_name = (TextView) ((RelativeLayout) chapter_select
                            .getParent().getParent())
                            .findViewById(R.id.chapter_name);
                    if (isChecked) {
                        isCheckMap
                                .put(list.get(radiaoId).getId(),
                                        list.get(radiaoId));
                        chapter_name.setTextColor(getResources().getColor(R.color.frame_color));
                        chapter_select.setBackgroundResource(R.drawable.comic_checkbox_checked);
                    } else {
                        isCheckMap.remove(list.get(radiaoId).getId());
                        chapter_name.setTextColor(0xff808080);
                        chapter_select.setBackgroundResource(R.drawable.comic_checkbox_default);
                    }

                    // The total is rebuilt from the whole map on every toggle, so it stays correct
                    // whatever order the boxes are checked in. It is a local long that shadows the
                    // selectSize field.
                    Iterator<Map.Entry<Integer, CartoonChapterListBean>> entries = isCheckMap
                            .entrySet().iterator();
                    long selectSize = 0;
                    while (entries.hasNext()) {
                        Map.Entry<Integer, CartoonChapterListBean> entry = entries
                                .next();
                        selectSize += entry.getValue().getTotalChapterSize();
                    }

                    // Same G or M switch as in initdata, using the freshly summed total.
                    if (sdSize > 1) {
                        tv_download.setText("已选" + isCheckMap.size() + "项,共"
                                + changeSize(selectSize) + "M,剩余" + sdSize + "G");
                    } else {
                        tv_download.setText("已选" + isCheckMap.size() + "项,共"
                                + changeSize(selectSize) + "M,剩余" + sdSize * 1024 + "M");
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches a row's child views on convertView's tag so recycled rows skip findViewById.
         */
        public class ViewHoder {

            private RelativeLayout lay_kuang;
            private ImageView sign;
            CheckBox chapter_select;
            TextView chapter_name;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerActivity call in onCreate.
        LogManager.unregisterActivity(this);
    }

}
