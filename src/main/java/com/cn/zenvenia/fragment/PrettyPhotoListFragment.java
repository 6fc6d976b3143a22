/*
 * Runs the photo home tab: a two-column staggered feed of pictures paged from the server, plus a
 * collapsible label panel that filters the feed by one label at a time. At startup it shows the
 * feed and labels cached in the local database, then refreshes from the network. Refreshes without
 * a label rewrite the cached feed, and label lists older than seven days are fetched again.
 * search_label, pageNum and flag_crouton are shared by the click and loading listeners, and each
 * label choice or refresh sets pageNum to 1 before loadDataFromServer(false) so the response
 * replaces the list. Scrolling hides or reveals the host activity's bottom TabIndicator, and
 * results from the full-screen viewer and the picker come back through onActivityResult.
 */
package com.cn.zenvenia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.fragment.BaseTitleFragment;
import com.cn.zenvenia.utils.TabIndicator;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.LookBigImageByViewPagerActivity;
import com.cn.zenvenia.activity.PhotoPickerActivity;
import com.cn.zenvenia.activity.PhotoUploadHistoryActivity;
import com.cn.zenvenia.adapter.BaseRecycleAdapter;
import com.cn.zenvenia.adapter.PhotoLablelAdapter;
import com.cn.zenvenia.adapter.PrettyPhotoAdapter;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.BeautifulPicBean;
import com.cn.zenvenia.bean.BeautifulPicLabelsBean;
import com.cn.zenvenia.bean.BeautifulPicLabelsHistoryBean;
import com.cn.zenvenia.bean.BeautifulPicRoot;
import com.cn.zenvenia.db.BeautifulPicBeanController;
import com.cn.zenvenia.db.BeautifulPicLabelsBeanController;
import com.cn.zenvenia.db.BeautifulPicLabelsHistoryBeanController;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ShakeListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tendcloud.tenddata.TCAgent;
import com.weiwei.widget.crouton.Configuration;
import com.weiwei.widget.crouton.Crouton;
import com.weiwei.widget.crouton.Style;
import com.zhy.changeskin.SkinManager;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;

/**
 * 首页-美图
 * 
 */
public class PrettyPhotoListFragment extends BaseTitleFragment implements View.OnClickListener
{
    /**
     * Backing list shared by reference with PrettyPhotoAdapter, so the feed changes by adding to
     * or clearing this list and then calling notify. It is typed Object, but every element read
     * back is cast to BeautifulPicBean. The whole list is also put into the viewer Intent.
     */
    private ArrayList<Object> prettyPhotoList = new ArrayList<>();
    private XRecyclerView pretty_photo_recyclerView;
    private BaseRecycleAdapter<?> prettyPhotoAdapter;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private ImageView add_image;
    private ImageView upload_history;
    private LinearLayout llayout_label_history, llayout_nodata;

    private SharedPreferences sharefs;
    private ImageView deleteImage;
    private EditText mImageLabelSearch;
    private TabIndicator mHomeIndicator;
    private ScrollView sv_gridview;
    private TextView allLabel, firstLabel, secondLabel;
    private RecyclerView label_all_recyclerView, label_history_recyclerView;
    private PhotoLablelAdapter labelAllAdapter, labelHistoryAdapter;
    private ScaleInAnimatorAdapter<?> labelAllAnimatorAdapter;
    private ScaleInAnimatorAdapter<?> labelHistoryAnimatorAdapter;

    private ImageView expand;
    @Override
    public int getFragmentLayoutId()
    {
        return R.layout.fragment_pretty_photo_list;
    }

    /**
     * 1-based page of the feed last requested. It is reset to 1 for each replacement load and
     * incremented for load-more. It is rolled back when that page fails or comes back empty.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * labels is the live data of labelAllAdapter: it holds up to 100 stored labels, or the
     * filtered subset while search text is entered. searchLabels is scratch space for that filter,
     * and labels_history backs the history grid.
     */
    private ArrayList<String> labels = new ArrayList<>();
    private ArrayList<String> searchLabels = new ArrayList<>();
    private ArrayList<String> labels_history = new ArrayList<>();

    /**
     * Cleared on the first feed tap so a second tap can't open another viewer; onResume sets it
     * back once the user returns.
     */
    private boolean canIntentToDetail = true;// 防止重复点击

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Paired with the unregister call in onDestroy.
        SkinManager.getInstance().register(getActivity());

        // 输入法弹出时平移窗口，且默认隐藏输入法键盘
        getActivity().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void initializeView(View view)
    {
        super.initializeView(view);
        setTitle("美图");
        pretty_photo_recyclerView = (XRecyclerView) view.findViewById(R.id.pretty_photo_recyclerView);

        // 在这里对stagger_recyclerView进行配置，如：subView的宽高计算等
        pretty_photo_recyclerView.setRefreshProgressStyle(22);
        pretty_photo_recyclerView.setPullRefreshEnabled(true);
        pretty_photo_recyclerView.setLoadingMoreProgressStyle(7);

        // 设置布局管理器
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        pretty_photo_recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // The adapter is given the same prettyPhotoList instance, so later list edits only need a
        // notify call.
        prettyPhotoAdapter = new PrettyPhotoAdapter(getActivity(), prettyPhotoList);
        pretty_photo_recyclerView.setAdapter(prettyPhotoAdapter);
        pretty_photo_recyclerView.setLoadingListener(loadingListener);
        pretty_photo_recyclerView.addOnScrollListener(onScrollListener);
        prettyPhotoAdapter.setOnItemClickLitener(prettyPhotoOnItemClickLitener);
        label_all_recyclerView = (RecyclerView) view.findViewById(R.id.label_all_recyclerView);
        label_all_recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        labelAllAdapter = new PhotoLablelAdapter(getActivity(), labels);
        // Each label grid is wrapped in a scale-in animator. Changes to labels or labels_history
        // are announced through the animator adapter's notifyDataSetChanged, while click listeners
        // and setLabel go to the inner PhotoLablelAdapter.
        labelAllAnimatorAdapter = new ScaleInAnimatorAdapter<>(labelAllAdapter, label_all_recyclerView);
        labelAllAnimatorAdapter.getViewAnimator().setAnimationDelayMillis(0);
        labelAllAnimatorAdapter.getViewAnimator().setAnimationDurationMillis(500);
        label_all_recyclerView.setAdapter(labelAllAnimatorAdapter);
        labelAllAdapter.setOnItemClickLitener(labelAllOnItemClickLitener);

        label_history_recyclerView = (RecyclerView) view.findViewById(R.id.label_history_recyclerView);
        label_history_recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        labelHistoryAdapter = new PhotoLablelAdapter(getActivity(), labels_history);
        labelHistoryAnimatorAdapter = new ScaleInAnimatorAdapter<>(labelHistoryAdapter, label_history_recyclerView);
        labelHistoryAnimatorAdapter.getViewAnimator().setAnimationDelayMillis(0);
        labelHistoryAnimatorAdapter.getViewAnimator().setAnimationDurationMillis(500);
        label_history_recyclerView.setAdapter(labelHistoryAnimatorAdapter);
        labelHistoryAdapter.setOnItemClickLitener(labelHistoryOnItemClickLitener);
        allLabel = (TextView) view.findViewById(R.id.allLabel);
        firstLabel = (TextView) view.findViewById(R.id.firstLabel);
        secondLabel = (TextView) view.findViewById(R.id.secondLabel);
        expand = (ImageView) view.findViewById(R.id.expand);
        llayout_label_history = (LinearLayout) view.findViewById(R.id.llayout_label_history);
        sv_gridview = (ScrollView) view.findViewById(R.id.sv_gridview);
        mImageLabelSearch = (EditText) view.findViewById(R.id.mImageLabelSearch);
        deleteImage = (ImageView) view.findViewById(R.id.deleteImage);
        mLayout = (LinearLayout) view.findViewById(R.id.mLayout);
        mHomeIndicator = (TabIndicator) getActivity().findViewById(R.id.mHomeIndicator);
        add_image = (ImageView) view.findViewById(R.id.add_image);
        upload_history = (ImageView) view.findViewById(R.id.upload_history);
        llayout_nodata = (LinearLayout) view.findViewById(R.id.llayout_nodata);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) firstLabel.getLayoutParams();
        // Each of the three label chips gets 17/64 of the screen width through integer math: a
        // 1080-pixel screen gives 1080*17/64 = 18360/64 = 286 pixels. All three chips share this
        // one params object.
        params.width = MyApplication.screenWidth * 17 / 64;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        allLabel.setLayoutParams(params);
        firstLabel.setLayoutParams(params);
        secondLabel.setLayoutParams(params);

        expand.setOnClickListener(this);
        allLabel.setOnClickListener(onLabelClickLitener);
        firstLabel.setOnClickListener(onLabelClickLitener);
        secondLabel.setOnClickListener(onLabelClickLitener);
        add_image.setOnClickListener(onUploadImageClickLitener);
        upload_history.setOnClickListener(onUploadImageClickLitener);
        // saveTime is when the label table was last filled from the server. It is 0 when the key
        // is absent, so a fresh install always counts as stale.
        sharefs = getActivity().getSharedPreferences("sharefs_beautifulpic_time", Context.MODE_PRIVATE);
        saveTime = sharefs.getLong("saveTime", 0l);
        initImageLabelSearch();
        // Cached rows are shown first, and the server call that follows replaces them if it
        // succeeds. If that call fails, the cache stays on screen and the failure branch sizes
        // pageNum to it.
        loadDataFromDB();
        loadDataFromServer(false);
        loadLabelDataFromDB();// 先从数据库拿数据,如果数据库没有去网络上获取
        // 7*1000*60*60*24 is seven days in milliseconds, 604,800,000, which still fits in an int
        // before it is added to the long saveTime. With saveTime 0 the sum lies far in the past,
        // so labels are fetched.
        if (saveTime + 7 * 1000 * 60 * 60 * 24 < System.currentTimeMillis())
        {
            loadLabelData();
        }
    }

    /**
     * 初始化标签搜索模块
     */
    private void initImageLabelSearch()
    {
        mImageLabelSearch.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Slides the bottom indicator down 180 pixels over 300 ms and then hides it, the
                // same animation onScrolled uses for an upward scroll. Setting canShow to true
                // lets the next downward scroll bring it back.
                Animation anim = new TranslateAnimation(0, 0, 0, 180);
                anim.setDuration(300);
                // 动画结束后不保留在动画结束的位置
                anim.setFillAfter(false);
                mHomeIndicator.startAnimation(anim);
                mHomeIndicator.setVisibility(View.GONE);
                canShow = true;
                // Returning false leaves the touch to the EditText itself, so it still takes focus
                // and opens the keyboard.
                return false;
            }
        });
        // 实时搜索
        mImageLabelSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Every edit reruns the label filter, including the setText("") done by the delete
                // icon and by hideLabels.
                updateSearchLabels(s.toString());
            }
        });

        // 键盘监听搜索
        mImageLabelSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                hideKeyboard(v);
                LogBean logBean = new LogBean(getActivity(), "ila", "i", "l", "ils", "i", "l", "searh", 0);
                LogManager.log(logBean);
                // After the keyboard is hidden, the submitted text is filtered once more.
                // Returning false leaves the IME action to its default handling.
                updateSearchLabels(mImageLabelSearch.getText().toString());
                return false;
            }
        });
        deleteImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mImageLabelSearch.setText("");
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Re-enables the feed tap that opened the viewer.
        canIntentToDetail = true;
        TCAgent.onPageStart(getActivity(), "美图首页");
        // A new ShakeListener is built on each resume and stopped in onPause, so each resume/pause
        // cycle uses its own listener.
        initShakeUtils();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        TCAgent.onPageEnd(getActivity(), "美图首页");
        mShakeListener.stop();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Cancels pending requests queued under tags spelled like the r values of loadLabelData
        // and loadDataFromServer, whose callbacks touch this fragment's views and adapters.
        MyApplication.getHttpQueues().cancelAll("prettyImages/getLabelList");
        MyApplication.getHttpQueues().cancelAll("prettyImages/list");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        SkinManager.getInstance().unregister(getActivity());
    }

    private ShakeListener mShakeListener = null;
    private boolean scroll_flag = false;
    /**
     * Written only by the scroll listener: true while the feed scrolls or jumps more than a couple
     * of positions, false once it is idle.
     */
    public static boolean canDisPlay = false;
    /**
     * 第一次是否真的要显示出来底部菜单
     */
    boolean canShow = false;
    /**
     * Top-most visible position recorded by the last onScrolled call that saw the feed move;
     * comparing against it tells upward from downward scrolling.
     */
    private int lastVisibleItemPosition = 0;
    /**
     * True while the label panel covers the feed; the expand button toggles on it, and showLabels
     * and hideLabels keep it in step.
     */
    private boolean isShowAll = false;

    private void initShakeUtils()
    {
        LogBean logBean = new LogBean(getActivity(), "il", "i", "l", "sf", "p", "l", "", 0);
        mShakeListener = new ShakeListener(getActivity(), logBean);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener()
        {
            @Override
            public void onShake()
            {
                // Each detected shake is handed back to the listener's own doShake together with
                // the host activity.
                mShakeListener.doShake(getActivity());
            }
        });
    }

    /**
     * Empty means the unfiltered feed, which is the only case that writes the feed cache.
     */
    private String search_label = "";// 当前搜索的标签
    /**
     * Server's total image count from the last successful replacement load, kept as a string. It
     * is sent back as lastCount and compared with the next total to count new images.
     */
    private String countTotal;
    /**
     * False until a replacement load succeeds; while it is false, no lastCount is sent and no
     * new-image banner appears. labelItemClick clears it, so switching labels never reports the
     * other label's count as new images.
     */
    private boolean flag_crouton = false;// 判断是否进行Crouton
    BaseRecycleAdapter.OnItemClickLitener labelHistoryOnItemClickLitener = new BaseRecycleAdapter.OnItemClickLitener()
    {

        @Override
        public void onItemClick(View view, int position)
        {
            // The picked history label goes into the secondLabel chip, which is highlighted after
            // labelItemClick has reset the other two chips.
            search_label = labels_history.get(position);
            pageNum = 1;
            loadDataFromServer(false);
            hideLabels();
            // labelItemClick runs after loadDataFromServer has built its request, but the response
            // arrives later and finds flag_crouton false, so a label switch shows no banner.
            labelItemClick(search_label);
            secondLabel.setText(search_label);
            secondLabel.setBackgroundResource(R.drawable.shape_image_label_selected);
            secondLabel.setTextColor(getResources().getColor(R.color.frame_color));
        }
    };

    BaseRecycleAdapter.OnItemClickLitener labelAllOnItemClickLitener = new BaseRecycleAdapter.OnItemClickLitener()
    {
        @Override
        public void onItemClick(View view, int position)
        {
            // Read before hideLabels, which clears the search box; the text watcher then rebuilds
            // labels from the database, so position would no longer point into the filtered list
            // the user tapped.
            search_label = labels.get(position);
            pageNum = 1;
            loadDataFromServer(false);
            hideLabels();
            labelItemClick(search_label);
            secondLabel.setText(search_label);
            secondLabel.setBackgroundResource(R.drawable.shape_image_label_selected);
            secondLabel.setTextColor(getResources().getColor(R.color.frame_color));
        }
    };

    BaseRecycleAdapter.OnItemClickLitener prettyPhotoOnItemClickLitener = new BaseRecycleAdapter.OnItemClickLitener()
    {
        @Override
        public void onItemClick(View view, int position)
        {
            if (canIntentToDetail)
            {
                canIntentToDetail = false;
                Intent intent = new Intent(getActivity(), LookBigImageByViewPagerActivity.class);
                // Feed positions are one past the list index, so position - 1 indexes
                // prettyPhotoList: a tap at position 3 opens list element 2, and that same
                // element's id is logged below.
                intent.putExtra("key_selected_position", position - 1);
                // The tapped cell's size and centre go to the viewer as floats, with + 0f widening
                // the ints; clickY adds MyApplication.fitY(240) to the cell's vertical centre.
                intent.putExtra("photoWidth", view.getWidth() + 0f);
                intent.putExtra("photoHeight", view.getHeight() + 0f);
                intent.putExtra("clickX", view.getRight() - view.getWidth() / 2 + 0f);
                intent.putExtra("clickY", view.getBottom() - view.getHeight() / 2 + MyApplication.fitY(240) + 0f);
                intent.putExtra("photoList", prettyPhotoList);
                // The page reached so far and the active label travel with the list.
                intent.putExtra("serverPage", pageNum);
                intent.putExtra("search_label", search_label);
                // Request code 2 selects the onActivityResult branch that takes back the updated
                // list.
                startActivityForResult(intent, 2);
                BeautifulPicBean bean = (BeautifulPicBean) prettyPhotoList.get(position - 1);
                LogBean logBean = new LogBean(getActivity(), "il", "i", "l", "id", "i", "d", "",
                        Integer.parseInt(bean.getId()));
                LogManager.log(logBean);
            }
        }
    };

    /**
     * Pull-to-refresh restarts at page 1 and replaces the list. Load-more advances pageNum before
     * the call, and the callback undoes that when the page is empty or fails.
     */
    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener()
    {
        @Override
        public void onRefresh()
        {
            pageNum = 1;
            loadDataFromServer(false);
            LogBean logBean = new LogBean(getActivity(), "il", "i", "l", "il", "i", "l", "refresh", 0);
            LogManager.log(logBean);
        }

        @Override
        public void onLoadMore()
        {
            pageNum++;
            loadDataFromServer(true);
            LogBean logBean = new LogBean(getActivity(), "il", "i", "l", "il", "i", "l", "more", 0);
            LogManager.log(logBean);
        }
    };

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener()
    {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            super.onScrollStateChanged(recyclerView, newState);
            // Once scrolling stops, each attached cell whose image view tag still holds a URL has
            // that image loaded and is then tagged "inited", so a later idle pass skips it.
            if (newState == RecyclerView.SCROLL_STATE_IDLE)
            {
                // 设置标志位来优化滑动时画面卡顿的问题
                canDisPlay = false;
                scroll_flag = false;

                // 当不滚动的时候动态显示图片
                int count = recyclerView.getChildCount();
                for (int i = 0; i < count; i++)
                {
                    ImageView iv_show = (ImageView) recyclerView.getChildAt(i).findViewById(R.id.mItemImg);
                    if (iv_show != null)
                    {
                        // Every cell image is expected to carry a tag; a tag of "inited" means its
                        // image is already displayed.
                        if (!iv_show.getTag().equals("inited"))
                        {
                            String image_url = iv_show.getTag().toString();
                            imageLoader.displayImage(image_url, iv_show, options);
                            iv_show.setTag("inited");
                            Log.i("displayImage", "滑动停止canotDisPlay" + canDisPlay);
                        }
                    }
                }
            }
            else
            {
                canDisPlay = true;
                scroll_flag = true;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);

            // One entry per span, two here; the smallest value is the top-most visible item.
            int[] positions = new int[staggeredGridLayoutManager.getSpanCount()];

            staggeredGridLayoutManager.findFirstVisibleItemPositions(positions);

            int firstVisibleItem = getMinPositions(positions);

            // scroll_flag is true only while a scroll is in progress, so onScrolled calls made
            // while the list is idle leave the indicator and lastVisibleItemPosition alone.
            if (scroll_flag)
            {
                // 判断是否上拉和下拉
                if (firstVisibleItem > lastVisibleItemPosition + 2)
                {
                    // A jump of more than two rows down or more than one row up sets canDisPlay:
                    // with lastVisibleItemPosition 5, a first visible item of 8 or 3 sets it,
                    // while 7 or 4 does not.
                    canDisPlay = true;
                }
                else if (firstVisibleItem < lastVisibleItemPosition - 1)
                {
                    canDisPlay = true;
                }

                // Moving toward higher positions hides the indicator only if canShow is false and
                // the indicator is showing. canShow then becomes true either way, so only the
                // first move in a direction animates.
                if (firstVisibleItem > lastVisibleItemPosition)
                {
                    // 上滑
                    if (!canShow && mHomeIndicator.isShown())
                    {
                        Animation anim = new TranslateAnimation(0, 0, 0, 180);

                        anim.setDuration(300);
                        // 动画结束后不保留在动画结束的位置
                        anim.setFillAfter(false);

                        mHomeIndicator.startAnimation(anim);
                        mHomeIndicator.setVisibility(View.GONE);
                        canShow = true;
                    }
                    else
                    {
                        canShow = true;
                    }

                }
                else if (firstVisibleItem < lastVisibleItemPosition)
                {
                    // 下滑
                    if (canShow && !mHomeIndicator.isShown())
                    {
                        // Moving toward lower positions slides the indicator back up from 180
                        // pixels, and it is made visible only when the animation ends; canShow
                        // false records that it is out again.
                        Animation anim = new TranslateAnimation(0, 0, 180, 0);

                        anim.setDuration(300);
                        // 动画结束后不保留在动画结束的位置
                        anim.setFillAfter(false);

                        mHomeIndicator.startAnimation(anim);
                        canShow = false;
                        anim.setAnimationListener(new Animation.AnimationListener()
                        {

                            @Override
                            public void onAnimationStart(Animation animation)
                            {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation)
                            {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation)
                            {
                                mHomeIndicator.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    else
                    {
                        canShow = false;
                    }
                }
                else
                {
                    // The first visible position is unchanged, so lastVisibleItemPosition is kept.
                    return;
                }
                lastVisibleItemPosition = firstVisibleItem;
            }
        }
    };

    /**
     * 最小可见项位置
     * 
     * @param lastPositions
     */
    private int getMinPositions(int[] lastPositions)
    {
        // Returns Integer.MAX_VALUE for an empty array; for [4, 3] it returns 3.
        int size = lastPositions.length;
        int minPosition = Integer.MAX_VALUE;
        for (int i = 0; i < size; i++)
        {
            minPosition = Math.min(minPosition, lastPositions[i]);
        }
        return minPosition;
    }

    View.OnClickListener onLabelClickLitener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // All three chips are reset to the unselected look first. The tapped one is
            // re-highlighted at the end, after labelItemClick, because that method itself resets
            // allLabel and firstLabel.
            allLabel.setBackgroundResource(R.drawable.shape_image_label);
            firstLabel.setBackgroundResource(R.drawable.shape_image_label);
            secondLabel.setBackgroundResource(R.drawable.shape_image_label);
            allLabel.setTextColor(getResources().getColor(R.color.text_color_medium));
            firstLabel.setTextColor(getResources().getColor(R.color.text_color_medium));
            secondLabel.setTextColor(getResources().getColor(R.color.text_color_medium));
            switch (v.getId())
            {
                case R.id.allLabel:
                    // The all chip clears the filter and also collapses the label panel; the other
                    // two chips reuse whatever label text they show.
                    search_label = "";
                    hideLabels();
                    break;
                case R.id.firstLabel:
                    search_label = firstLabel.getText().toString();
                    break;
                case R.id.secondLabel:
                    search_label = secondLabel.getText().toString();
                    break;
                default:
                    break;
            }
            pageNum = 1;
            loadDataFromServer(false);
            labelItemClick(search_label);
            v.setBackgroundResource(R.drawable.shape_image_label_selected);
            ((TextView) v).setTextColor(getResources().getColor(R.color.frame_color));
        }
    };

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.expand:
                // Each toggle is logged as show_label or hide_label.
                if (isShowAll)
                {
                    hideLabels();
                    LogBean logBean = new LogBean(getActivity(), "ila", "i", "l", "ila", "i", "l", "hide_label", 0);
                    LogManager.log(logBean);
                }
                else
                {
                    showLabels();
                    LogBean logBean = new LogBean(getActivity(), "ila", "i", "l", "ila", "i", "l", "show_label", 0);
                    LogManager.log(logBean);
                }
                break;
        }
    }

    View.OnClickListener onUploadImageClickLitener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.add_image:
                    // Upload checks getLoginUser first; with no user, a login dialog is shown
                    // instead and the attempt is logged. skipUploadHistory applies the same check.
                    if (MyApplication.getLoginUser() == null)
                    {
                        // 如果没有登录就调登录
                        GoLoginDialogFragment fragment = GoLoginDialogFragment.getInstance("才能上传图片哦~", "残忍拒绝", "马上去登录",
                                10);
                        fragment.show(getActivity().getSupportFragmentManager(), "");
                        LogBean logBean = new LogBean(getActivity(), "il", "i", "l", "nl", "i", "r", "upload", 0);
                        LogManager.log(logBean);
                    }
                    else
                    {
                        // Opens the picker without a camera option, in mode 0, limited to
                        // MAX_IMAGE_SIZE images (one); the result comes back under REQUES_CODE.
                        Intent intent = new Intent(getActivity(), PhotoPickerActivity.class);
                        intent.putExtra("is_show_camera", false);
                        // 默认选择
                        intent.putExtra("select_mode", 0);
                        intent.putExtra("max_num", MAX_IMAGE_SIZE);
                        startActivityForResult(intent, REQUES_CODE);
                        LogBean logBean = new LogBean(getActivity(), "il", "i", "l", "iuc", "i", "r",
                                "upload_from_outside", 0);
                        LogManager.log(logBean);
                        getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.stay);
                    }
                    break;
                case R.id.upload_history:
                    skipUploadHistory();
                    break;
            }
        }
    };

    /**
     * 跳到上传历史
     */
    private void skipUploadHistory()
    {
        if (MyApplication.getLoginUser() == null)
        {
            // 如果没有登录就调登录
            GoLoginDialogFragment fragment = GoLoginDialogFragment.getInstance("才能查看图片哦~", "残忍拒绝", "马上去登录",
                    10);
            fragment.show(getActivity().getSupportFragmentManager(), "");
            LogBean logBean = new LogBean(getActivity(), "il", "i", "l", "nl", "i", "l", "history", 0);
            LogManager.log(logBean);
        }
        else
        {
            Intent intent = new Intent(getActivity(), PhotoUploadHistoryActivity.class);
            startActivityForResult(intent, 1);
            LogBean logBean = new LogBean(getActivity(), "il", "i", "l", "ipl", "i", "l", "", 0);
            LogManager.log(logBean);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUES_CODE with RESULT_OK reports through isUpload whether the upload succeeded. On
        // success the feed restarts at page 1 so the new picture shows up.
        if (requestCode == REQUES_CODE && resultCode == Activity.RESULT_OK)
        {
            boolean isUpload = data.getBooleanExtra("isUpload", false);
            if (isUpload)
            {
                Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();
                pageNum = 1;
                loadDataFromServer(false);
            }
            else
            {
                Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
            }
        }
        else if (requestCode == 2 && resultCode == Activity.RESULT_OK)
        {
            // Code 2 is the viewer returning; when it sets isNotifyData, its list replaces the
            // contents of prettyPhotoList in place.
            boolean isNotifyData = data.getBooleanExtra("isNotifyData", false);
            if (isNotifyData)
            {
                ArrayList<BeautifulPicBean> beautifulPicBeans = (ArrayList<BeautifulPicBean>) data.getSerializableExtra("photoList");
                if (beautifulPicBeans != null && beautifulPicBeans.size() > 0)
                {
                    prettyPhotoList.clear();
                    prettyPhotoList.addAll(beautifulPicBeans);
                    // Instead of notifying the adapter, only attached cells get their praise and
                    // comment views rewritten through updateView. Child i is treated as the first
                    // visible position plus i, and the -1 turns that into a list index, as in the
                    // feed click listener: with first visible 4, child 0 maps to index 3.
                    int[] positions = new int[staggeredGridLayoutManager.getSpanCount()];
                    staggeredGridLayoutManager.findFirstVisibleItemPositions(positions);
                    int visiblePosition = getMinPositions(positions);
                    int count = staggeredGridLayoutManager.getChildCount();
                    for (int i = 0; i < count; i++)
                    {
                        View view = staggeredGridLayoutManager.getChildAt(i);
                        updateView(view, i + visiblePosition - 1);
                    }
                }
            }
        }

    }

    /**
     * Requests page pageNum of size pageSize for search_label: true appends the page and false
     * replaces the list. lastCount is sent only once a replacement load has succeeded since the
     * last label change.
     */
    public void loadDataFromServer(final boolean isLoadMore)
    {
        VolleyStringRequest<BeautifulPicRoot> stringRequest = new VolleyStringRequest<>();
        stringRequest.put("r", "prettyImages/list");
        stringRequest.put("searchLabel", search_label);
        stringRequest.put("page", pageNum);
        stringRequest.put("size", pageSize);
        if (flag_crouton)
        {
            stringRequest.put("lastCount", countTotal);
        }
        stringRequest.requestGet(getActivity(), BeautifulPicRoot.class, new VolleyCallback<BeautifulPicRoot>(getActivity())
        {
            @Override
            public void onSuccess(BeautifulPicRoot response)
            {
                ArrayList<BeautifulPicBean> result = response.getResults();
                if (isLoadMore)
                {
                    // A missing or empty page undoes the pageNum++ from onLoadMore, so the next
                    // load-more asks for the same page again.
                    if (result != null && result.size() > 0)
                    {
                        prettyPhotoList.addAll(result);
                        prettyPhotoAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        pageNum--;
                        Toast.makeText(getActivity(), "亲，没有更多数据了哦", Toast.LENGTH_SHORT).show();
                    }
                    pretty_photo_recyclerView.loadMoreComplete();
                }
                else
                {
                    // An empty result on a replacement load keeps the current rows and only ends
                    // the refresh spinner.
                    if (result != null && result.size() > 0)
                    {
                        prettyPhotoList.clear();
                        prettyPhotoList.addAll(result);
                        prettyPhotoAdapter.notifyDataSetChanged();
                        // A new first page scrolls the feed back to the top.
                        pretty_photo_recyclerView.smoothScrollToPosition(0);
                        if (flag_crouton)
                        {
                            // The banner appears only when both totals are non-empty and the new
                            // one is larger: 120 then 125 shows "新图5张参上~". Both strings go through
                            // Integer.parseInt, so they must hold plain integers.
                            if (!TextUtils.isEmpty(countTotal) && !TextUtils.isEmpty(response.getExtraInfo().getCountTotal())
                                    && Integer.parseInt(countTotal) < Integer.parseInt(response.getExtraInfo().getCountTotal()))
                            {
                                final int images = Integer.parseInt(response.getExtraInfo().getCountTotal()) - Integer.parseInt(countTotal);
                                showBuiltInCrouton("新图" + images + "张参上~");
                            }
                        }
                        else
                        {
                            // The first success only arms the flag, so the very first load never
                            // shows a banner.
                            flag_crouton = true;
                        }
                        countTotal = response.getExtraInfo().getCountTotal();
                        // Only the unfiltered feed is cached: the table is emptied and refilled
                        // with this page, which loadDataFromDB shows on the next start.
                        if (TextUtils.isEmpty(search_label))
                        {
                            BeautifulPicBeanController.deleteAll();
                            BeautifulPicBeanController.addOrUpdate(response.getResults());
                        }
                    }
                    pretty_photo_recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailure(VolleyError error)
            {
                // A failed load-more undoes the increment from onLoadMore. A failed replacement
                // sizes pageNum to the rows on screen: with 23 rows and pageSize 10, (23 + 9) / 10
                // = 3, and with no rows the max keeps it at 1.
                if (isLoadMore)
                {
                    pageNum--;
                    pretty_photo_recyclerView.loadMoreComplete();
                }
                else
                {
                    // The rows already shown are kept, so the page counter follows them.
                    pageNum = Math.max(1, (prettyPhotoList.size() + pageSize - 1) / pageSize);
                    pretty_photo_recyclerView.refreshComplete();
                }
            }
        });

    }

    /**
     * Epoch milliseconds of the last label fetch, read from and written to the "saveTime" key.
     */
    private long saveTime;// 上次保存时间

    private void loadLabelData()
    {
        // On a non-empty list, the label table is wiped and refilled, the in-memory lists are
        // reloaded through loadLabelDataFromDB, the panel is collapsed and saveTime is stamped. An
        // empty list or a failure leaves the stored labels and the timestamp alone, so the age
        // check fetches again on the next start.
        VolleyRequest<RootListBean<String>> volleyRequest = new VolleyRequest<>();
        volleyRequest.put("r", "prettyImages/getLabelList");
        volleyRequest.requestGet(getActivity(), String.class,new VolleyCallback<RootListBean<String>>(getActivity())
        {
            @Override
            public void onSuccess(RootListBean<String> response)
            {
                Log.i("loadLabelData", response.getResults().size() + "");
                ArrayList<String> result = (ArrayList<String>) response.getResults();
                if (result != null && result.size() > 0)
                {
                    BeautifulPicLabelsBeanController.deleteAll();
                    for (int i = 0; i < result.size(); i++)
                    {
                        BeautifulPicLabelsBean bean = new BeautifulPicLabelsBean();
                        bean.setLabel(result.get(i));
                        BeautifulPicLabelsBeanController.addOrUpdate(bean);
                    }
                    loadLabelDataFromDB();
                    hideLabels();
                    sharefs.edit().putLong("saveTime", System.currentTimeMillis()).commit();
                    if (labels != null && labels.size() > 0)
                    {
                        firstLabel.setText(labels.get(0));
                        if (labels.size() > 1)
                        {
                            secondLabel.setText(labels.get(1));
                        }
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error)
            {
                Log.i("loadLabelData", error.toString());
            }
        }, true);
    }

    /**
     * 从DB获取首页数据
     */
    private void loadDataFromDB()
    {
        // Adds to whatever prettyPhotoList already holds; it is called once from initializeView
        // while the list is still empty.
        ArrayList<BeautifulPicBean> list = BeautifulPicBeanController.queryAll();
        if (list != null && list.size() > 0)
        {
            prettyPhotoList.addAll(list);
            prettyPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 从数据库获取标签数据
     */
    private void loadLabelDataFromDB()
    {
        ArrayList<BeautifulPicLabelsBean> beans = BeautifulPicLabelsBeanController.queryAll();
        if (beans != null && beans.size() > 0)
        {
            int size = beans.size();
            // Only the first 100 stored labels enter the grid, while searches in
            // updateSearchLabels scan all of them.
            if (size > 100)
            {
                size = 100;
            }
            labels.clear();
            for (int i = 0; i < size; i++)
            {
                labels.add(beans.get(i).getLabel());
            }
            labelAllAnimatorAdapter.notifyDataSetChanged();
            if (labels != null && labels.size() > 0)
            {
                firstLabel.setText(labels.get(0));
                if (labels.size() > 1)
                {
                    secondLabel.setText(labels.get(1));
                }
            }
        }
        else
        {
            // Nothing is stored yet, so the server is asked. A non-empty reply calls back into
            // this method, which then finds rows and does not fetch again.
            loadLabelData();
        }

        // History is loaded without a cap; labelItemClick keeps it at six entries or fewer.
        ArrayList<BeautifulPicLabelsHistoryBean> beansList = BeautifulPicLabelsHistoryBeanController.queryAll();
        if (beansList != null && beansList.size() > 0)
        {
            labels_history.clear();
            for (int i = 0; i < beansList.size(); i++)
            {
                labels_history.add(beansList.get(i).getHistoryLabel());
            }
            labelHistoryAnimatorAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Rewrites the praise count, praise icon and comment count of one cell from prettyPhotoList. A
     * null view or an index outside the list is ignored, and each of the three child views is
     * optional.
     */
    public void updateView(View view, int itemIndex)
    {
        if (view != null)
        {
            TextView tv_praise_num = (TextView) view.findViewById(R.id.tv_praise_num);
            TextView tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
            ImageView image_praise = (ImageView) view.findViewById(R.id.image_praise);
            if (itemIndex >= 0 && itemIndex < prettyPhotoList.size())
            {
                BeautifulPicBean bean = (BeautifulPicBean) prettyPhotoList.get(itemIndex);
                if (tv_praise_num != null)
                {
                    tv_praise_num.setText(bean.getPraiseCount());
                }
                if (image_praise != null)
                {
                    // isPraise "1" means liked; any other value, null included, shows the unliked
                    // icon.
                    if ("1".equals(bean.getIsPraise()))
                    {
                        image_praise.setImageResource(R.drawable.image_praise);
                    }
                    else
                    {
                        image_praise.setImageResource(R.drawable.imagelist_nopraise);
                    }
                }
                if (tv_comment_num != null)
                {
                    tv_comment_num.setText(bean.getContentCount());
                }

            }
        }
    }

    /**
     * 标签点击进入搜索后，将点击的标签记入搜索历史，最多保留6条
     * 
     * @param search_label
     */
    private void labelItemClick(String search_label)
    {
        // An empty label, as sent by the all chip, records no history but still passes "" to both
        // adapters and resets the chip styling.
        if (!TextUtils.isEmpty(search_label))
        {
            // Any existing row with this text is deleted before the label is added again, so it is
            // stored only once.
            ArrayList<BeautifulPicLabelsHistoryBean> historyBeforeAdd = BeautifulPicLabelsHistoryBeanController.queryAll();
            if (historyBeforeAdd != null && historyBeforeAdd.size() > 0)
            {
                for (int i = 0; i < historyBeforeAdd.size(); i++)
                {
                    if (search_label.equals(historyBeforeAdd.get(i).getHistoryLabel()))
                    {
                        BeautifulPicLabelsHistoryBeanController.delete(search_label);
                    }
                }
            }
            BeautifulPicLabelsHistoryBean bean = new BeautifulPicLabelsHistoryBean();
            bean.setHistoryLabel(search_label);
            BeautifulPicLabelsHistoryBeanController.addOrUpdate(bean);
            ArrayList<BeautifulPicLabelsHistoryBean> historyAfterAdd = BeautifulPicLabelsHistoryBeanController.queryAll();
            // Keeps six entries by deleting rows from index 6 on, in queryAll order: with eight
            // rows, indexes 6 and 7 are removed.
            if (historyAfterAdd != null && historyAfterAdd.size() > 6)
            {
                for (int i = 6; i < historyAfterAdd.size(); i++)
                {
                    BeautifulPicLabelsHistoryBeanController.delete(historyAfterAdd.get(i).getHistoryLabel());
                }
            }
            // labels_history is refilled from the trimmed table so the history grid matches the
            // database.
            ArrayList<BeautifulPicLabelsHistoryBean> historyAfterTrim = BeautifulPicLabelsHistoryBeanController.queryAll();
            labels_history.clear();
            if (historyAfterAdd != null && historyAfterTrim.size() > 0)
            {
                for (int i = 0; i < historyAfterTrim.size(); i++)
                {
                    labels_history.add(historyAfterTrim.get(i).getHistoryLabel());
                }
            }

        }
        // Both label adapters are given the active label, which is an empty string for the all
        // chip.
        labelHistoryAdapter.setLabel(search_label);
        labelAllAdapter.setLabel(search_label);

        allLabel.setBackgroundResource(R.drawable.shape_image_label);
        firstLabel.setBackgroundResource(R.drawable.shape_image_label);
        allLabel.setTextColor(getResources().getColor(R.color.text_color_medium));
        firstLabel.setTextColor(getResources().getColor(R.color.text_color_medium));
        // Cleared so the response to this label switch only arms the banner instead of comparing
        // counts across labels.
        flag_crouton = false;
        LogBean logBean = new LogBean(getActivity(), "il", "i", "l", "il", "i", "l", "topic", 0);
        LogManager.log(logBean);
    }

    /**
     * REQUES_CODE is the picker's request code; MAX_IMAGE_SIZE limits the picker to one image.
     */
    private static final int REQUES_CODE = 1;
    private static final int MAX_IMAGE_SIZE = 1;
    private LinearLayout mLayout;

    /**
     * 根据搜索文字更新标签列表
     * 
     * @param searchtext
     */
    private void updateSearchLabels(String searchtext)
    {
        // Empty text restores the normal panel: up to 100 stored labels, the history section shown
        // and the clear icon hidden. Non-empty text hides the history, shows the clear icon and
        // keeps every stored label that contains the text, matched case-sensitively.
        ArrayList<BeautifulPicLabelsBean> beans = BeautifulPicLabelsBeanController.queryAll();
        if (TextUtils.isEmpty(searchtext))
        {
            label_all_recyclerView.setVisibility(View.VISIBLE);
            llayout_nodata.setVisibility(View.GONE);
            llayout_label_history.setVisibility(View.VISIBLE);
            deleteImage.setVisibility(View.GONE);
            if (beans != null && beans.size() > 0)
            {
                int size = beans.size();
                if (size > 100)
                {// 防止本地数据过多
                    size = 100;
                }
                labels.clear();
                for (int i = 0; i < size; i++)
                {
                    labels.add(beans.get(i).getLabel());
                }
                labelAllAnimatorAdapter.notifyDataSetChanged();
            }
            else
            {
                // With no stored labels, the server is asked.
                loadLabelData();
            }
        }
        else
        {
            llayout_label_history.setVisibility(View.GONE);
            deleteImage.setVisibility(View.VISIBLE);
            searchLabels.clear();
            if (beans != null && beans.size() > 0)
            {
                for (int i = 0; i < beans.size(); i++)
                {
                    if (beans.get(i).getLabel().contains(searchtext))
                    {
                        searchLabels.add(beans.get(i).getLabel());
                    }
                }
            }
            // labels is replaced only when something matches, so the hidden grid behind the
            // no-data view still holds the previous list.
            if (searchLabels.size() > 0)
            {
                label_all_recyclerView.setVisibility(View.VISIBLE);
                llayout_nodata.setVisibility(View.GONE);
                labels.clear();
                labels.addAll(searchLabels);
                labelAllAnimatorAdapter.notifyDataSetChanged();
            }
            else
            {
                label_all_recyclerView.setVisibility(View.GONE);
                llayout_nodata.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 展开标签列表
     */
    private void showLabels()
    {
        // Swaps the feed for the label grid and hides the two quick chips while the full grid is
        // open; the history section shows only if it has entries.
        expand.setImageResource(R.drawable.shangla);
        pretty_photo_recyclerView.setVisibility(View.GONE);
        sv_gridview.setVisibility(View.VISIBLE);
        isShowAll = true;
        if (labels_history != null && labels_history.size() > 0)
        {
            llayout_label_history.setVisibility(View.VISIBLE);
        }
        else
        {
            llayout_label_history.setVisibility(View.GONE);
        }
        firstLabel.setVisibility(View.GONE);
        secondLabel.setVisibility(View.GONE);
    }

    /**
     * 隐藏标签列表
     */
    private void hideLabels()
    {
        expand.setImageResource(R.drawable.xiangxiala);
        pretty_photo_recyclerView.setVisibility(View.VISIBLE);
        sv_gridview.setVisibility(View.GONE);
        isShowAll = false;
        // Clearing the text triggers the watcher, which rebuilds labels from the database and
        // hides the clear icon.
        mImageLabelSearch.setText("");
        hideKeyboard(mImageLabelSearch);
        firstLabel.setVisibility(View.VISIBLE);
        secondLabel.setVisibility(View.VISIBLE);
    }

    /**
     * 强制隐藏输入法键盘
     *
     */
    public static void hideKeyboard(View v)
    {
        // Hides the soft keyboard for the window holding v, and only when the input method is
        // active.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive())
        {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    private void showBuiltInCrouton(String text)
    {

        // A null text shows nothing; otherwise an INFO-style banner is shown inside mLayout.
        if (text != null)
        {
            showCrouton(text, Style.INFO, Configuration.DEFAULT);
        }
    }

    private void showCrouton(String croutonText, Style croutonStyle, Configuration configuration)
    {
        Crouton crouton = Crouton.makeText(getActivity(), croutonText, croutonStyle, mLayout);
        crouton.show();
    }
}
