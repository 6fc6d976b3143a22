/*
 * Builds the header view for a home list and wires its clicks: a ConvenientBanner carousel, plus a
 * label grid and a two-image subject row when type is "m", or a search entry when type is "c". The
 * constructor does all setup. Callers then take the view from getView and pass banner items to
 * setImageData, which swaps the banner from local pages to network pages. Labels come from the
 * messageTags/list request or from the InformationLabelBeanController cache, chosen by a fetch
 * time in the "labelTime" preferences, and a successful fetch rewrites both. Both label paths show
 * up to four labels and install an expand/collapse listener for the rest.
 */
package com.cn.zenvenia.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbannerdemo.LocalImageHolderView;
import com.bigkoo.convenientbannerdemo.NetworkImageHolderView;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.ComicSearchActivity;
import com.cn.zenvenia.activity.InformationLabelDetailListActivity;
import com.cn.zenvenia.activity.InformationLabelListActivity;
import com.cn.zenvenia.activity.InformationSpecialListActivity;
import com.cn.zenvenia.activity.InformationSubjectActivity;
import com.cn.zenvenia.adapter.BaseRecycleAdapter;
import com.cn.zenvenia.adapter.InformationLabelWithImageAdapter;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.InformationLabelBean;
import com.cn.zenvenia.bean.LbtBean;
import com.cn.zenvenia.bean.SubjectBean;
import com.cn.zenvenia.db.InformationLabelBeanController;
import com.cn.zenvenia.fragment.Home_1;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.information.entity.ActivityGoto;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.PageIndicator;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页我想listview ConvenientBanner
 */
public class HomeWantHeader {

    /**
     * Public so the owner can reach the carousel directly; its pages are replaced as a whole by
     * initConvenientBanner.
     */
    public ConvenientBanner convenientBanner;

    /**
     * 填充视图
     */
    public View headView;

    /**
     * 漫画搜索
     */
    private TextView text_comic_search;

    /**
     * 信息标签
     */
    private RecyclerView label_recycleView;
    private InformationLabelWithImageAdapter informationLabelAdapter;
    private ScaleInAnimatorAdapter<InformationLabelWithImageAdapter.MyViewHolder> alphaAnimatorAdapter;

    private LinearLayout information_label_layout;
    private LinearLayout show_all_layout;
    private PageIndicator mIndicator;
    private ImageView show_more;
    private ImageView show_more_click; //展开/收起更多
    private TextView more_special;

    private ImageLoader mImageLoader;
    private DisplayImageOptions options;

    private RoundImageView image_double_left;
    private RoundImageView image_double_right;
    private LinearLayout llayout_subject;  //专题

    public Context context;
    /**
     * Chooses the header variant in initView; only "m" and "c" configure extra views, and any
     * other value configures just the banner.
     */
    private String type = "m";
    /**
     * Page and size for the subject request; the size of 2 matches the two image slots that
     * initSujectData fills.
     */
    private int pageNum = 1;
    private int pageSize = 2;

    /**
     * Backs the banner pages set in initView until setImageData installs network pages.
     */
    private ArrayList<Integer> localImages = new ArrayList<>();   //无网络图片
    private LbtBean bean = new LbtBean();
    /**
     * Banner items; the banner click listener reads this same list object by position, so
     * setImageData refills it in place rather than replacing it.
     */
    private List<LbtBean> list = new ArrayList<>();
    /**
     * Accumulates every subject result received, while initSujectData only reads its first two
     * entries.
     */
    private List<SubjectBean> subjectBeans = new ArrayList<>();

    /**
     * Label items backing the grid adapter; it stays null unless type is "m", so loadLabelFromDB
     * and initLabel can only run for that type.
     */
    private List<InformationLabelBean> labelList = null;
    /**
     * Opened only in the "m" branch, and initLabel writes the fetch time through it, so initLabel
     * needs that branch to have run first.
     */
    private SharedPreferences sharefs;

    /**
     * Stores the context and type, prepares the shared image loader with memory, disk and
     * EXIF-aware display options, then builds the views; type must be set before initView because
     * initView branches on it.
     */
    public HomeWantHeader(Context context, String type) {
        this.context = context;
        this.type = type;
        mImageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

        initView();
    }

    private void initView() {
        // Inflated with no parent, so the layout_* attributes of the layout's root are not applied
        // here; the owner's list decides the header's layout params.
        headView = LayoutInflater.from(context).inflate(R.layout.home_want_head, null);
        llayout_subject = (LinearLayout) headView.findViewById(R.id.llayout_subject);
        convenientBanner = (ConvenientBanner) headView.findViewById(R.id.convenientBanner);
        text_comic_search = (TextView) headView.findViewById(R.id.text_comic_search);
        // Starts the carousel with LocalImageHolderView pages over localImages, a right-aligned
        // two-state page indicator and a click handler.
        convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, localImages)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Opens the target for the banner item at the clicked position. The item's
                        // custom type is then parsed as an int, so it must be numeric, and for 21
                        // an "adClick" analytics event is sent with adId built as
                        // "<id>-<clientId>".
                        ActivityGoto.activitygoto(context, list.get(position));
                        if (Integer.parseInt(list.get(position).getCustomType()) == 21) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("adId", list.get(position).getId() + "-" + MyApplication.getClientId());
                            MobclickAgent.onEvent(context, "adClick", map);
                        }
                    }
                });

        // The label grid, the subject row and the label cache exist only in this branch.
        if ("m".equals(type)) {
            text_comic_search.setVisibility(View.GONE);
            image_double_left = (RoundImageView) headView.findViewById(R.id.image_double_left);
            image_double_right = (RoundImageView) headView.findViewById(R.id.image_double_right);

            information_label_layout = (LinearLayout) headView.findViewById(R.id.information_label_layout);
            show_all_layout = (LinearLayout) headView.findViewById(R.id.show_all_layout);
            information_label_layout.setVisibility(View.VISIBLE);

            labelList = new ArrayList<>();
            show_more = (ImageView) headView.findViewById(R.id.show_more);
            show_more_click = (ImageView) headView.findViewById(R.id.show_more_click);
            label_recycleView = (RecyclerView) headView.findViewById(R.id.label_recycleView);
            more_special = (TextView) headView.findViewById(R.id.more_special);

            // Four columns, so the collapsed state of four labels fills exactly one row.
            label_recycleView.setLayoutManager(new GridLayoutManager(context, 4));
            informationLabelAdapter = new InformationLabelWithImageAdapter(context, labelList);
            // The adapter is wrapped in a scale-in animation adapter, and every later change
            // notification goes to the wrapper, not to informationLabelAdapter.
            alphaAnimatorAdapter = new ScaleInAnimatorAdapter<InformationLabelWithImageAdapter.MyViewHolder>(informationLabelAdapter, label_recycleView);
            label_recycleView.setAdapter(alphaAnimatorAdapter);

            // A label click logs the event and opens the detail list with the clicked label's name
            // as "searchLabel"; position indexes labelList, so it follows whatever is currently
            // shown, collapsed or expanded.
            informationLabelAdapter.setOnItemClickLitener(new BaseRecycleAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    LogBean logBean = new LogBean(context, "ml", "m", "l", "mldl", "m", "l", "", 0);   //首页->信息页->标签->标签点击
                    LogManager.log(logBean);
                    Intent intent = new Intent(context, InformationLabelDetailListActivity.class);
                    intent.putExtra("searchLabel", labelList.get(position).getName());
                    context.startActivity(intent);
                }
            });

            //显示全部(链接)
            show_all_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogBean logBean = new LogBean(context, "ml", "m", "l", "mll", "m", "l", "", 0);   //首页->信息页->标签->链接跳转
                    LogManager.log(logBean);

                    Intent intent = new Intent(context, InformationLabelListActivity.class);
                    context.startActivity(intent);
                }
            });
            // Private preferences file holding the time in milliseconds of the last successful
            // label fetch.
            sharefs = context.getSharedPreferences("labelTime", Context.MODE_PRIVATE);
            long lastGetLabelTime = sharefs.getLong("lastGetLabelTime", 0);
            // A stored 0 means no fetch has succeeded yet, so the network is used. Otherwise the
            // cache is used until 43,200,000 ms (12 × 60 × 60 × 1000) have passed: saved at T, a
            // header built at T + 43,200,001 refetches, while one built at T + 43,199,999 reads
            // the DB.
            if (lastGetLabelTime == 0) {
                initLabel();
            } else {
                //超过12小时重新获取标签
                if ((lastGetLabelTime + 43200000L) < System.currentTimeMillis())
                    initLabel();
                else loadLabelFromDB();
            }
            // The subject request runs on every construction, independent of the label cache.
            initSubject();
        } else if ("c".equals(type)) {
            /* 点击漫画搜索跳转漫画搜索页 */
            text_comic_search.setVisibility(View.VISIBLE);
            llayout_subject.setVisibility(View.GONE);
            text_comic_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Home_1.isCanSkip is a shared static gate; clearing it here stops repeated
                    // taps from starting the search screen twice, and nothing in this class sets
                    // it back to true.
                    if (Home_1.isCanSkip) { //为true时，跳转动画可以执行，否则不然执行
                        Home_1.isCanSkip = false;
                        Intent intent = new Intent(context, ComicSearchActivity.class);
                        // Vertical midpoint of the tapped view in its parent's coordinates: top
                        // 100 and bottom 180 give 140, passed on as "clickY".
                        int clickY = (v.getTop() + v.getBottom()) / 2;  //点击的位置
                        intent.putExtra("clickY", clickY);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * 初始化轮播图
     */
    public void initConvenientBanner() {
        // Replaces the banner pages with NetworkImageHolderView pages over list; setImageData
        // calls it after refilling the list.
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, list);
    }

    /**
     * 从数据库加载出标签
     */
    public void loadLabelFromDB() {
        // Shows at most four cached labels collapsed. An empty or null result falls back to the
        // network.
        final ArrayList<InformationLabelBean> lists = InformationLabelBeanController.queryAll();
        if (lists != null && lists.size() > 0) {
            labelList.clear();
            // Collapsed view: with 10 cached labels, indices 0–3 are shown and the listener below
            // holds the remaining 6.
            labelList.addAll(lists.subList(0, Math.min(4, lists.size())));
            alphaAnimatorAdapter.notifyDataSetChanged();
            // The listener closes over this call's lists, so each reload replaces it and expanding
            // always uses the newest cache contents.
            show_more_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag on show_more holds the state: "展开" means the grid is collapsed and
                    // this click expands it, while any other tag collapses. show_more must carry a
                    // tag before the first click, since getTag().toString() is called on it.
                    if (show_more.getTag().toString().equals("展开")) {
                        show_more.setTag("收起");
                        // Inserts the tail after the first four and notifies from position 4; with
                        // 10 labels that inserts 6 items at positions 4–9, and the "show all" link
                        // appears with them.
                        labelList.addAll(Math.min(4, lists.size()), lists.subList(Math.min(4, lists.size()), lists.size()));
                        alphaAnimatorAdapter.notifyItemRangeInserted(4, lists.size() - 4);
                        show_all_layout.setVisibility(View.VISIBLE);
                        show_more.setImageResource(R.drawable.shangla);

                        LogBean logBean = new LogBean(context, "ml", "m", "l", "ml", "m", "l", "open", 0);   //首页->信息页->标签->展开
                        LogManager.log(logBean);
                    } else {
                        show_more.setTag("展开");
                        // Collapsing removes every label equal to one in the tail and reports
                        // positions from 4 to the end as removed, matching the earlier insert.
                        labelList.removeAll(lists.subList(Math.min(4, lists.size()), lists.size()));
                        alphaAnimatorAdapter.notifyItemRangeRemoved(4, lists.size() - 4);
                        show_all_layout.setVisibility(View.GONE);
                        show_more.setImageResource(R.drawable.xiangxiala);

                        LogBean logBean = new LogBean(context, "ml", "m", "l", "ml", "m", "l", "close", 0);   //首页->信息页->标签->收起
                        LogManager.log(logBean);
                    }
                }
            });
        } else {
            initLabel();
        }
    }

    //专题
    public void initSubject() {
        // Requests the subject list (special/list) with page and size from the fields, ordered by
        // "priority". A non-empty result shows the row, an empty or null result hides it, and a
        // failure leaves it unchanged.
        VolleyRequest<RootListBean<SubjectBean>> volleyRequest = new VolleyRequest<>();
        volleyRequest.put("r", "special/list");
        volleyRequest.put("page", pageNum);
        volleyRequest.put("size", pageSize);
        volleyRequest.put("order", "priority");
        volleyRequest.requestGet(context, SubjectBean.class, new VolleyCallback<RootListBean<SubjectBean>>(context) {

            @Override
            public void onSuccess(RootListBean<SubjectBean> response) {
                List<SubjectBean> lists = response.getResults();
                if (lists != null && lists.size() > 0) {
                    llayout_subject.setVisibility(View.VISIBLE);
                    // Appends rather than replaces, so a second call adds to earlier results while
                    // the row keeps showing the first two.
                    subjectBeans.addAll(response.getResults());
                    initSujectData(subjectBeans);
                } else {
                    llayout_subject.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(VolleyError error) {

            }
        }, true);
    }

    private void initSujectData(List<SubjectBean> subjectBeans) {
        // Two entries are needed for the two image slots; with only one, the row is hidden even
        // though the request returned data.
        if (subjectBeans.size() < 2) {
            llayout_subject.setVisibility(View.GONE);
        } else {
            llayout_subject.setVisibility(View.VISIBLE);
            mImageLoader.displayImage(subjectBeans.get(0).getImages(), image_double_left, options);
            // Each view's tag holds its bean, so the shared onClickListener can tell which subject
            // was tapped.
            image_double_left.setTag(subjectBeans.get(0));
            mImageLoader.displayImage(subjectBeans.get(1).getImages(), image_double_right, options);
            image_double_right.setTag(subjectBeans.get(1));

            image_double_left.setOnClickListener(onClickListener);
            image_double_right.setOnClickListener(onClickListener);
            more_special.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {    //更多专题
                    Intent intent = new Intent(context, InformationSpecialListActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * 专题点击事件
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The subject comes from the tapped view's tag set in initSujectData; this listener is
            // a field initializer, so it already exists when the constructor calls initView.
            SubjectBean subjectBean = (SubjectBean) v.getTag();
            // A missing tag, or an empty id, thumbnail or name, makes the tap do nothing, and no
            // log entry is written either.
            if (subjectBean == null || TextUtils.isEmpty(subjectBean.getId()) || TextUtils.isEmpty(subjectBean.getThumbnail()) ||
                    TextUtils.isEmpty(subjectBean.getName())) return;
            Intent intent = new Intent(context, InformationSubjectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", subjectBean.getId());
            bundle.putString("thumbnail", subjectBean.getThumbnail());
            bundle.putString("title", subjectBean.getName());
            intent.putExtras(bundle);
            context.startActivity(intent);

            //点击统计 -- 本地
            LogBean logBean = new LogBean(context, "ml", "m", "l", "mtd", "m", "l", "topic", 0);   //首页->信息页->专题点击
            LogManager.log(logBean);
        }
    };

    /**
     * 标签
     */
    public void initLabel() {
        // Fetches the first 12 labels (messageTags/list). A non-empty result replaces the DB
        // cache, stamps the fetch time and shows up to four labels, while an empty result changes
        // nothing.
        VolleyRequest<RootListBean<InformationLabelBean>> volleyRequest = new VolleyRequest<>();
        volleyRequest.put("r", "messageTags/list");
        volleyRequest.put("page", 1);
        volleyRequest.put("size", 12);
        volleyRequest.requestGet(context, InformationLabelBean.class, new VolleyCallback<RootListBean<InformationLabelBean>>(context) {

            @Override
            public void onSuccess(RootListBean<InformationLabelBean> response) {
                // The results are cast to ArrayList, so the response must hold an ArrayList or a
                // ClassCastException is thrown.
                final ArrayList<InformationLabelBean> lists = (ArrayList<InformationLabelBean>) response.getResults();
                if (lists != null && lists.size() > 0) {
                    // Deleting first makes the cache hold exactly this fetch, so labels absent
                    // from this response do not appear in later cache loads.
                    InformationLabelBeanController.deleteAll();
                    InformationLabelBeanController.addOrUpdate(lists);
                    // Stamped only after the cache write, and commit writes synchronously, so a
                    // header built within the next 12 hours finds a complete cache.
                    sharefs.edit().putLong("lastGetLabelTime", System.currentTimeMillis()).commit();

                    labelList.clear();
                    labelList.addAll(lists.subList(0, Math.min(4, lists.size())));
                    alphaAnimatorAdapter.notifyDataSetChanged();
                    // Same expand/collapse behaviour as in loadLabelFromDB, over the freshly
                    // fetched list; at the full 12 labels, expanding inserts 8 items at positions
                    // 4–11.
                    show_more_click.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (show_more.getTag().toString().equals("展开")) {
                                show_more.setTag("收起");
                                labelList.addAll(Math.min(4, lists.size()), lists.subList(Math.min(4, lists.size()), lists.size()));
                                alphaAnimatorAdapter.notifyItemRangeInserted(4, lists.size() - 4);
                                show_all_layout.setVisibility(View.VISIBLE);
                                show_more.setImageResource(R.drawable.shangla);
                                //首页->信息页->标签->展开
                                LogBean logBean = new LogBean(context, "ml", "m", "l", "ml", "m", "l", "open", 0);
                                LogManager.log(logBean);
                            } else {
                                show_more.setTag("展开");
                                labelList.removeAll(lists.subList(Math.min(4, lists.size()), lists.size()));
                                alphaAnimatorAdapter.notifyItemRangeRemoved(4, lists.size() - 4);
                                show_all_layout.setVisibility(View.GONE);
                                show_more.setImageResource(R.drawable.xiangxiala);
                                //首页->信息页->标签->收起
                                LogBean logBean = new LogBean(context, "ml", "m", "l", "ml", "m", "l", "close", 0);
                                LogManager.log(logBean);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // A failed refetch shows the cached labels, if there are any.
                ArrayList<InformationLabelBean> cached = InformationLabelBeanController.queryAll();
                // The non-empty check matters: loadLabelFromDB calls initLabel when the cache is
                // empty, so without it a repeated failure would keep sending new requests.
                if (cached != null && cached.size() > 0) loadLabelFromDB();
            }
        }, true);
    }

    /**
     * 获取轮播图
     *
     * @param adlist
     */
    public void setImageData(ArrayList<LbtBean> adlist) {
        // A null list leaves the current banner untouched, while an empty list clears the items
        // and leaves the banner with no pages.
        if (adlist == null) {
            return;
        }
        // Refilled in place because the banner click listener captured this list object.
        list.clear();
        for (int i = 0; i < adlist.size(); i++) {
            list.add(adlist.get(i));
        }
        initConvenientBanner();
    }

    public View getView() {
        return headView;
    }

    //设置专题布局是否显示
    public void setSubjectVisibility(int visibility) {
        // Does nothing if the subject view was not found in the inflated layout.
        if (llayout_subject != null) {
            llayout_subject.setVisibility(visibility);
        }
    }

}
