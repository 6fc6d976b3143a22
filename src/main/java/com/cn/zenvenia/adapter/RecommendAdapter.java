/*
 * Binds a home-page list of recommendation sections, each a RecommendItemBean, into one
 * RecyclerView whose rows use several different layouts. getItemViewType turns each bean's title,
 * type and show mode into a view-type number. onCreateViewHolder inflates the matching layout into
 * one of the inner holder classes, and onBindViewHolder picks its branch by the holder's class.
 * List-style sections convert the bean's cartoon set list into InfoDetailBean objects and hand
 * them to a nested RecyclerView with its own item adapter. Clicks start detail, list or reader
 * activities through the shared context and then record a LogBean with LogManager. Unknown view
 * types fall back to a header row that reuses the HomeWantHeader view only while the outer list is
 * scrolled near its top.
 */
package com.cn.zenvenia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.utilities.PrefsAccessor;
import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.BillBoardDetailListActivity;
import com.cn.zenvenia.activity.CategoryDetailListActivity;
import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import com.cn.zenvenia.activity.ComicScaleActivity;
import com.cn.zenvenia.activity.ComicSpecialActivity;
import com.cn.zenvenia.activity.DownloadCatoonSetListActivity;
import com.cn.zenvenia.activity.InformationDetailActivity;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CartoonSetBean;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.bean.InfoRecommendBean;
import com.cn.zenvenia.bean.RecommendItemBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogDetail;
import com.cn.zenvenia.log.LogManager;
import utils.BrightnessUtils;
import com.cn.zenvenia.utils.WifiUtil;
import com.cn.zenvenia.widget.DownloadDialog;
import com.cn.zenvenia.widget.HomeWantHeader;
import com.cn.zenvenia.widget.RoundImageView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.socialize.utils.Log;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;
import it.gmariotti.recyclerview.adapter.SlideInLeftAnimatorAdapter;
import it.gmariotti.recyclerview.adapter.SlideInRightAnimatorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * View-type numbers shared by getItemViewType and onCreateViewHolder: 0 and 10 are the grid
 * section, 1 the single-cartoon introduction, 2 the single banner, 3 the double banner, 11 the
 * horizontal history strip, 12 the vertical list with a featured first entry, and 13 the top-three
 * list. Any other number becomes a header row.
 */
public class RecommendAdapter extends BaseRecycleAdapter<RecyclerView.ViewHolder> {
	/**
	 * Used to start every activity, to build the nested adapters and the dialog, and to read Wi-Fi
	 * and preference state. The history branch also casts it to Activity, so it must be an
	 * Activity whenever a history entry is clicked.
	 */
	Context context;
	/**
	 * Assigned by reference, not copied, so getItemCount and the bind code see whatever changes
	 * the caller makes to the list. Every element that reaches the bind or type code is cast to
	 * RecommendItemBean.
	 */
	private List<Object> mDatas;
	/**
	 * Header whose view onCreateViewHolder may return as the header row; it may be null, which
	 * that method handles.
	 */
	private HomeWantHeader header;
	/**
	 * The outer list hosting this adapter; onCreateViewHolder reads its layout manager to choose
	 * the header row's view.
	 */
	private XRecyclerView xRecyclerView;
	public RecommendAdapter(Context context, ArrayList<Object> mDatas, HomeWantHeader header, XRecyclerView xRecyclerView) {
		this.context = context;
		this.mDatas = mDatas;
		this.header = header;
        this.xRecyclerView = xRecyclerView;
	}
	@Override
	public int getItemCount() {
		// Counts every entry, including entries that map to header rows.
		return mDatas.size();
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder,final int position) {
		// The base adapter's bind runs before any branch below.
		super.onBindViewHolder(holder,position);
		if(holder instanceof ComicListHolder){
			// Grid section, reached for view types 0 and 10 only.
			final RecommendItemBean recommendItemBean = (RecommendItemBean) mDatas.get(position);
			// Only types that parse to 0 or 10 reach this holder, so this test separates them: 10
			// hides the more arrow and leaves the more area unwired, while 0 shows the arrow and
			// sets the click.
			if(Integer.parseInt(recommendItemBean.getType()) == 10){
				((ComicListHolder)holder).more.setVisibility(View.GONE);
			}else{
				((ComicListHolder)holder).more.setVisibility(View.VISIBLE);
				((ComicListHolder)holder).more_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The url prefix picks the target: a billboard list or a category list,
						// each given the section title and the numeric value id. A url with
						// neither prefix opens nothing and logs nothing.
						String url = recommendItemBean.getUrl();
						if (url.startsWith("cartoonBillBoard")) {
							Intent intent = new Intent(context, BillBoardDetailListActivity.class);
							intent.putExtra("_title", recommendItemBean.getTitle());
							// The value id is a string and is parsed here; a non-numeric value
							// throws NumberFormatException inside the click.
							intent.putExtra("_id", Integer.parseInt(recommendItemBean.getValueID()));
							context.startActivity(intent);
							// This grid variant logs an empty label and id 0.
							LogBean logBean = new LogBean(context, "crh", "c", "h", "cbl",
									"c", "l", "", 0);
							LogManager.log(logBean);
						} else if (url.startsWith("cartoonCategory")) {
							Intent intent = new Intent(context, CategoryDetailListActivity.class);
							intent.putExtra("_title", recommendItemBean.getTitle());
							intent.putExtra("_id", Integer.parseInt(recommendItemBean.getValueID()));
							// Set to false on every category launch from this adapter.
							intent.putExtra("isFromCategoryList", false);
							context.startActivity(intent);
							LogBean logBean = new LogBean(context, "crh", "c", "h", "ccl",
									"c", "l", "", 0);
							LogManager.log(logBean);
						}
					}
				});

			}

			((ComicListHolder)holder).tv_recommend_describe.setText(recommendItemBean.getDesc());
            // Logs the icon url on each bind of a grid section.
            Log.i("recommendItemBean",""+recommendItemBean.getIcon());
			imageLoader.displayImage(recommendItemBean.getIcon(),((ComicListHolder)holder).recommend_icon);
			((ComicListHolder)holder).tv_recommend_name.setText(recommendItemBean.getTitle());
			// Converts each InfoRecommendBean into an InfoDetailBean, in order, so the nested
			// adapter and ComicDetailActivity receive the detail type. The vertical, history and
			// top-three branches repeat the same conversion.
			ArrayList<InfoDetailBean> inforstripsList = new ArrayList<InfoDetailBean>();
			ArrayList<InfoRecommendBean> arrayList = recommendItemBean.getCartoonSetList();
			for(InfoRecommendBean bean : arrayList){
				InfoDetailBean infoDetailBean = new InfoDetailBean();
				infoDetailBean.initInfoRecommendBean(bean);
				inforstripsList.add(infoDetailBean);
			}
            // Typed as Object to match the nested adapter's constructor; it is final so the click
            // callback can index it.
            final ArrayList<Object> recommendItemNormalList = new ArrayList<>();
			recommendItemNormalList.addAll(inforstripsList);
			((ComicListHolder)holder).recommend_item_recyclerview.setLayoutManager(new GridLayoutManager(context, 3));
			RecommendItemNormalAdapter recommendItemNormalAdapter=new RecommendItemNormalAdapter(context,recommendItemNormalList);
            // The animator wraps the item adapter and is what the nested RecyclerView holds.
            // Clicks are still registered on the inner item adapter.
            ScaleInAnimatorAdapter<RecommendItemNormalAdapter.MyViewHolder> mScaleAdapter = new ScaleInAnimatorAdapter<>(recommendItemNormalAdapter, ((ComicListHolder)holder).recommend_item_recyclerview);
            ((ComicListHolder)holder).recommend_item_recyclerview.setAdapter(mScaleAdapter);
			recommendItemNormalAdapter.setOnItemClickLitener(new OnItemClickLitener()
			{
				@Override
				public void onItemClick(View view, int position)
				{
					// This position belongs to the nested adapter and shadows the outer row
					// position. It indexes the same list that was handed to that adapter.
					InfoDetailBean inforstripsBean = (InfoDetailBean) recommendItemNormalList.get(position);
					Intent intent = new Intent(context, ComicDetailActivity.class);
					// The whole bean goes as one extra, so InfoDetailBean must be one of the
					// Serializable or Parcelable types that putExtra accepts.
					intent.putExtra("cartoonBean", inforstripsBean);
					context.startActivity(intent);
					LogBean logBean = new LogBean(context, "crh", "c", "h", "cd",
							"c", "d", recommendItemBean.getTitle(), inforstripsBean.getId());
					LogManager.log(logBean);
				}
			});

		}else if (holder instanceof ComicVerticalListHolder){
            // Vertical section, view type 12 (type "0" with show mode 3). The first entry is shown
            // as a featured card with stars, and the following entries go to a vertical nested
            // list.
            final RecommendItemBean recommendItemBean = (RecommendItemBean) mDatas.get(position);
			((ComicVerticalListHolder)holder).more_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Routes the same way as the grid section's more area, but the log carries the
					// section title.
					String url = recommendItemBean.getUrl();
					if (url.startsWith("cartoonBillBoard")) {
						Intent intent = new Intent(context, BillBoardDetailListActivity.class);
						intent.putExtra("_title", recommendItemBean.getTitle());
						intent.putExtra("_id", Integer.parseInt(recommendItemBean.getValueID()));
						context.startActivity(intent);
						LogBean logBean = new LogBean(context, "crh", "c", "h", "cbl",
								"c", "l", recommendItemBean.getTitle(), 0);
						LogManager.log(logBean);
					} else if (url.startsWith("cartoonCategory")) {
						Intent intent = new Intent(context, CategoryDetailListActivity.class);
						intent.putExtra("_title", recommendItemBean.getTitle());
						intent.putExtra("_id", Integer.parseInt(recommendItemBean.getValueID()));
						intent.putExtra("isFromCategoryList", false);
						context.startActivity(intent);
						LogBean logBean = new LogBean(context, "crh", "c", "h", "ccl",
								"c", "l", recommendItemBean.getTitle(), 0);
						LogManager.log(logBean);
					}
				}
			});

			((ComicVerticalListHolder)holder).tv_recommend_describe.setText(recommendItemBean.getDesc());
			imageLoader.displayImage(recommendItemBean.getIcon(),((ComicVerticalListHolder)holder).recommend_icon);
			((ComicVerticalListHolder)holder).tv_recommend_name.setText(recommendItemBean.getTitle());
			ArrayList<InfoDetailBean> inforstripsList = new ArrayList<InfoDetailBean>();
			ArrayList<InfoRecommendBean> arrayList = recommendItemBean.getCartoonSetList();
			for(InfoRecommendBean bean : arrayList){
				InfoDetailBean infoDetailBean = new InfoDetailBean();
				infoDetailBean.initInfoRecommendBean(bean);
				inforstripsList.add(infoDetailBean);
			}
			// With an empty cartoon set list the featured card is not bound, so its views keep
			// whatever a previous bind of this recycled holder set.
			if(inforstripsList != null && inforstripsList.size() > 0){
				// Captured as final so the featured card's click opens this same first entry.
				final InfoDetailBean detailBean = inforstripsList.get(0);
				imageLoader.displayImage(detailBean.getImages(),((ComicVerticalListHolder)holder).cover);

               ((ComicVerticalListHolder)holder).first_item.setOnClickListener(new View.OnClickListener()
                {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ComicDetailActivity.class);
						intent.putExtra("cartoonBean", detailBean);
						context.startActivity(intent);
						LogBean logBean=new LogBean(context, "crh", "c", "h", "cd",
								"c", "d", recommendItemBean.getTitle(), detailBean.getId());
						LogManager.log(logBean);
					}
				});
				((ComicVerticalListHolder)holder).tv_name.setText(detailBean.getName());
				((ComicVerticalListHolder)holder).tv_update.setText(" (" + detailBean.getUpdateInfo() + ")");
				((ComicVerticalListHolder)holder).tv_introduce_comic.setText("作者：" + detailBean.getAuthor() + "\n" + "类型：" + detailBean.getCategoryLabel());
				((ComicVerticalListHolder)holder).tv_introduce_info.setText(detailBean.getIntroduction());
				((ComicVerticalListHolder)holder).score1.setImageResource(R.drawable.star_all);
				((ComicVerticalListHolder)holder).score2.setImageResource(R.drawable.star_all);
				((ComicVerticalListHolder)holder).score3.setImageResource(R.drawable.star_all);
				((ComicVerticalListHolder)holder).score4.setImageResource(R.drawable.star_all);
				((ComicVerticalListHolder)holder).score5.setImageResource(R.drawable.star_all);
				// The star value counts half stars: value/2 full stars, then a half star if the
				// value is odd, then empty stars. For example, 7 gives full score1 to score3, a
				// half score4 and an empty score5; 4 gives two full and three empty.
				switch (detailBean.getStar()) {
				case 0:
					((ComicVerticalListHolder)holder).score1.setImageResource(R.drawable.star_empty);
					((ComicVerticalListHolder)holder).score2.setImageResource(R.drawable.star_empty);
					((ComicVerticalListHolder)holder).score3.setImageResource(R.drawable.star_empty);
					((ComicVerticalListHolder)holder).score4.setImageResource(R.drawable.star_empty);
					((ComicVerticalListHolder)holder).score5.setImageResource(R.drawable.star_empty);
					break;
				case 1:
					((ComicVerticalListHolder)holder).score1.setImageResource(R.drawable.star_half);
					((ComicVerticalListHolder)holder).score2.setImageResource(R.drawable.star_empty);
					((ComicVerticalListHolder)holder).score3.setImageResource(R.drawable.star_empty);
					((ComicVerticalListHolder)holder).score4.setImageResource(R.drawable.star_empty);
					((ComicVerticalListHolder)holder).score5.setImageResource(R.drawable.star_empty);
					break;
				case 2:
					((ComicVerticalListHolder)holder).score2.setImageResource(R.drawable.star_empty);
					((ComicVerticalListHolder)holder).score3.setImageResource(R.drawable.star_empty);
					((ComicVerticalListHolder)holder).score4.setImageResource(R.drawable.star_empty);
					((ComicVerticalListHolder)holder).score5.setImageResource(R.drawable.star_empty);
					break;
				case 3:
					((ComicVerticalListHolder)holder).score2.setImageResource(R.drawable.star_half);
					((ComicVerticalListHolder)holder).score3.setImageResource(R.drawable.star_empty);
					((ComicVerticalListHolder)holder).score4.setImageResource(R.drawable.star_empty);
					((ComicVerticalListHolder)holder).score5.setImageResource(R.drawable.star_empty);
					break;
				case 4:
					((ComicVerticalListHolder)holder).score3.setImageResource(R.drawable.star_empty);
					((ComicVerticalListHolder)holder).score4.setImageResource(R.drawable.star_empty);
					((ComicVerticalListHolder)holder).score5.setImageResource(R.drawable.star_empty);
					break;
				case 5:
					((ComicVerticalListHolder)holder).score3.setImageResource(R.drawable.star_half);
					((ComicVerticalListHolder)holder).score4.setImageResource(R.drawable.star_empty);
					((ComicVerticalListHolder)holder).score5.setImageResource(R.drawable.star_empty);
					break;
				case 6:
					((ComicVerticalListHolder)holder).score4.setImageResource(R.drawable.star_empty);
					((ComicVerticalListHolder)holder).score5.setImageResource(R.drawable.star_empty);
					break;
				case 7:
					((ComicVerticalListHolder)holder).score4.setImageResource(R.drawable.star_half);
					((ComicVerticalListHolder)holder).score5.setImageResource(R.drawable.star_empty);
					break;
				case 8:
					((ComicVerticalListHolder)holder).score5.setImageResource(R.drawable.star_empty);
					break;
				case 9:
					((ComicVerticalListHolder)holder).score5.setImageResource(R.drawable.star_half);
					break;
				}
			}
			// Entries after the featured one, up to getShowNums entries in total counting the
			// featured one.
			final ArrayList<Object> recommendItemNormalList = new ArrayList<>();
			// Copies indexes 1 to showNums-1 only when the list has at least showNums entries. For
			// example, showNums 4 with 6 entries gives indexes 1, 2 and 3, while 3 entries with
			// showNums 4 leave the nested list empty.
			if(inforstripsList != null && inforstripsList.size() > recommendItemBean.getShowNums() - 1)
			    recommendItemNormalList.addAll(inforstripsList.subList(1, recommendItemBean.getShowNums()));
			((ComicVerticalListHolder)holder).recommend_item_recyclerview.setLayoutManager(new LinearLayoutManager(context));
            // A one-column vertical list with a slide-in-from-right animation. As in the grid
            // branch, the listener goes on the inner adapter.
            RecommendItemVerticalAdapter recommendItemNormalAdapter=new RecommendItemVerticalAdapter(context,recommendItemNormalList);
            SlideInRightAnimatorAdapter<RecommendItemVerticalAdapter.MyViewHolder> mScaleAdapter = new SlideInRightAnimatorAdapter<>(recommendItemNormalAdapter,((ComicVerticalListHolder)holder).recommend_item_recyclerview);
            ((ComicVerticalListHolder)holder).recommend_item_recyclerview.setAdapter(mScaleAdapter);
			recommendItemNormalAdapter.setOnItemClickLitener(new OnItemClickLitener()
			{
				@Override
				public void onItemClick(View view, int position)
				{
					// The nested list starts at the set's second converted entry, so nested
					// position 0 is index 1 of the cartoon set.
					InfoDetailBean inforstripsBean = (InfoDetailBean) recommendItemNormalList.get(position);
					Intent intent = new Intent(context, ComicDetailActivity.class);
					intent.putExtra("cartoonBean", inforstripsBean);
					context.startActivity(intent);
					LogBean logBean=new LogBean(context, "crh", "c", "h", "cd",
							"c", "d", recommendItemBean.getTitle(), inforstripsBean.getId());
					LogManager.log(logBean);
				}
			});

		}else if (holder instanceof ComicHistoryListHolder){
            // History strip, view type 11, selected only by the section title in getItemViewType.
            // Its more area opens the download list at index 0 whatever the url is, and it logs
            // with an empty label.
            RecommendItemBean recommendItemBean = (RecommendItemBean) mDatas.get(position);
				((ComicHistoryListHolder)holder).tv_recommend_describe.setText(recommendItemBean.getDesc());
				((ComicHistoryListHolder)holder).more_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, DownloadCatoonSetListActivity.class);
						intent.putExtra("index", 0);
						context.startActivity(intent);
						LogBean logBean = new LogBean(context, "crh", "c", "h", "crl",
								"c", "l", "", 0);
						LogManager.log(logBean);
					}
				});
				imageLoader.displayImage(recommendItemBean.getIcon(),((ComicHistoryListHolder)holder).recommend_icon);
				((ComicHistoryListHolder)holder).tv_recommend_name.setText(recommendItemBean.getTitle());
				ArrayList<InfoDetailBean> inforstripsList = new ArrayList<InfoDetailBean>();
				ArrayList<InfoRecommendBean> arrayList = recommendItemBean.getCartoonSetList();
				for(InfoRecommendBean bean : arrayList){
					InfoDetailBean infoDetailBean = new InfoDetailBean();
					infoDetailBean.initInfoRecommendBean(bean);
					inforstripsList.add(infoDetailBean);
				}

                final ArrayList<Object> recommendItemHistoryList = new ArrayList<>();
				recommendItemHistoryList.addAll(inforstripsList);
				((ComicHistoryListHolder)holder).recommend_item_recyclerview.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
				RecommendItemHistoryAdapter recommendItemComicAdapter=new RecommendItemHistoryAdapter(context,recommendItemHistoryList);
				((ComicHistoryListHolder)holder).recommend_item_recyclerview.setAdapter(recommendItemComicAdapter);
				recommendItemComicAdapter.setOnItemClickLitener(new OnItemClickLitener() {
					@Override
					public void onItemClick(View view, int position) {
						// The reader launch needs the cartoon, chapter and album ids and the read
						// mode. They are final so the dialog callback below can use them.
						InfoDetailBean inforstripsBean = (InfoDetailBean) recommendItemHistoryList.get(position);
						final int cartoonId = inforstripsBean.getId();
						final int chapterId = inforstripsBean.getChapterId();
						final int albumId = inforstripsBean.getAlbumId();
						final int readMode = inforstripsBean.getReadMode();

						// A chapter counts as downloaded only when the cached cartoon set exists,
						// contains the chapter, and that chapter's download status equals 1.
						boolean isChapterDownload = false;
						CartoonSetBean cartoonSetBean = MyApplication.getCartoonSetBeanBy(cartoonId, false);
						if (cartoonSetBean != null) {
							if (cartoonSetBean.contains(chapterId)) {
								if (cartoonSetBean.getCartoonChapterBeanBy(chapterId, false).getDownloadStatus() == 1) {
									isChapterDownload = true;
								}
							}
						}

						// The reader opens at once on Wi-Fi, when the stored "key_netread"
						// preference is true (it defaults to false), or for a downloaded chapter.
						// Otherwise a DownloadDialog is shown first.
						if (WifiUtil.isWifiAvailable(context) || PrefsAccessor.getInstance(context).getBoolean("key_netread", false) || isChapterDownload) {
							Bundle bundle = new Bundle();
							bundle.putInt("ID", chapterId);
							bundle.putInt("CID", cartoonId);
							bundle.putInt("AID", albumId);
							bundle.putInt("readMode", readMode);
							// "State" is 1 for every reader launch from this adapter.
							bundle.putInt("State", 1);
							Intent intent = new Intent(context, ComicScaleActivity.class);
							intent.putExtras(bundle);
							context.startActivity(intent);
							// The reader log carries the cartoon id. Its detail holds the chapter
							// id as a string and whether automatic brightness is on, and that
							// check casts context to Activity.
							LogBean logBean = new LogBean(context, "crh", "c", "h", "cr",
									"c", "a", "", cartoonId);
							LogDetail detail = new LogDetail();
							detail.setChapterId(new StringBuilder().append("" + chapterId).toString());
							if (BrightnessUtils.isAutoBrightness((Activity) context)) {
								detail.setBrightness("auto");
							} else {
								detail.setBrightness("no_auto");
							}
							logBean.setDetail(detail);
							LogManager.log(logBean);
						} else {
							// The dialog's back callback repeats the launch and log above and adds
							// "isReadByNet" set to true. Nothing starts unless the dialog calls
							// back.
							DownloadDialog dialog = new DownloadDialog(context, new DownloadDialog.OnCustomDialogListener() {
								@Override
								public void back() {
									Bundle bundle = new Bundle();
									bundle.putInt("ID", chapterId);
									bundle.putInt("CID", cartoonId);
									bundle.putInt("AID", albumId);
									bundle.putInt("readMode", readMode);
									bundle.putInt("State", 1);
									Intent intent = new Intent(context, ComicScaleActivity.class);
									intent.putExtra("isReadByNet", true);
									intent.putExtras(bundle);
									context.startActivity(intent);
									LogBean logBean = new LogBean(context, "crh", "c", "h", "cr",
											"c", "a", "", cartoonId);
									LogDetail detail = new LogDetail();
									detail.setChapterId(new StringBuilder().append("" + chapterId).toString());
									if (BrightnessUtils.isAutoBrightness((Activity) context)) {
										detail.setBrightness("auto");
									} else {
										detail.setBrightness("no_auto");
									}
									logBean.setDetail(detail);
									LogManager.log(logBean);
								}
							}, R.style.TOLoginDialogStyle, 1);
							// Gives the dialog a transparent window background. Touches outside do
							// not dismiss it, so the user has to act on the dialog itself.
							dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
							dialog.setCanceledOnTouchOutside(false);
							dialog.show();

						}
					}
				});
		}else if (holder instanceof ColumnSingleHolder){
            // Single banner, view type 2. The bean is stored as the image's tag and read back when
            // the image is clicked.
            final RecommendItemBean recommendItemBean = (RecommendItemBean) mDatas.get(position);
			((ColumnSingleHolder)holder).tv_recommend_describe.setText(recommendItemBean.getDesc());
			imageLoader.displayImage(recommendItemBean.getImages(),((ColumnSingleHolder)holder).image_single_column);
			((ColumnSingleHolder)holder).image_single_column.setTag(recommendItemBean);
			((ColumnSingleHolder)holder).image_single_column.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					RecommendItemBean bean = (RecommendItemBean) v.getTag();
					// The checks use contains and run in order, so a url containing "message"
					// opens the information detail even if it also holds a later keyword. A url
					// that matches none of them does nothing.
					if(bean.getUrl().contains("message")){
						Intent intent = new Intent(context, InformationDetailActivity.class);
						// The information id is passed as the raw string but parsed to an int for
						// the log.
						intent.putExtra("key_information_id", bean.getValueID());
						context.startActivity(intent);
						LogBean logBean=new LogBean(context, "crh", "c", "l", "md",
								"m", "d", bean.getTitle(), Integer.parseInt(bean.getValueID()));
						LogManager.log(logBean);
					} else if (bean.getUrl().contains("cartoonBillBoard")) {
						Intent intent = new Intent(context, BillBoardDetailListActivity.class);
						// The billboard and category targets take the second title and value id,
						// while the log's label argument is the first title.
						intent.putExtra("_title", recommendItemBean.getTitle2());
						intent.putExtra("_id", Integer.parseInt(recommendItemBean.getValueID2()));
						context.startActivity(intent);

						LogBean logBean = new LogBean(context, "crh", "c", "h", "cbl",
								"c", bean.getTitle(), "", 0);
						LogManager.log(logBean);
					} else if (bean.getUrl().contains("cartoonCategory")) {
						Intent intent = new Intent(context, CategoryDetailListActivity.class);
						intent.putExtra("_title", recommendItemBean.getTitle2());
						intent.putExtra("_id", Integer.parseInt(recommendItemBean.getValueID2()));
						intent.putExtra("isFromCategoryList", false);
						context.startActivity(intent);
						LogBean logBean = new LogBean(context, "crh", "c", "h", "ccl",
								"c", bean.getTitle(), "", 0);
						LogManager.log(logBean);
					} else if (bean.getUrl().contains("cartoonSet/detail")) {
						Intent intent = new Intent(context, ComicDetailActivity.class);
						// The cartoon id goes as the value id string here. In the introduction
						// branch it comes from bean.getId().
						intent.putExtra("cartoonId", recommendItemBean.getValueID());
						context.startActivity(intent);
						LogBean logBean = new LogBean(context, "crh", "c",
								"h", "cd", "c", "d", bean.getTitle(),
								Integer.parseInt(recommendItemBean.getValueID()));
						LogManager.log(logBean);
					}

				}
			});
		}else if(holder instanceof ColumnDoubleHolder) {
            // Double banner, view type 3: two images sized through MyApplication.fitX.
            final RecommendItemBean recommendItemBean = (RecommendItemBean) mDatas.get(position);
			LinearLayout.LayoutParams leftLayoutParams = (LinearLayout.LayoutParams) ((ColumnDoubleHolder) holder).image_double_left.getLayoutParams();
			// Both images get the same scaled width and a height of that width divided by 2.223.
			// For a fitX result of 489, the height is (int) 219.97, which is 219.
			leftLayoutParams.width = MyApplication.fitX(489);
			leftLayoutParams.height = (int) (MyApplication.fitX(489) / 2.223f);
			// The margins mirror each other: 30 on the outer side, 21 on the inner side and 34
			// above and below. The cast above requires the images' parent to be a LinearLayout.
			leftLayoutParams.setMargins(MyApplication.fitX(30), MyApplication.fitX(34), MyApplication.fitX(21), MyApplication.fitX(34));
			((ColumnDoubleHolder) holder).image_double_left.setLayoutParams(leftLayoutParams);
			LinearLayout.LayoutParams rightLayoutParams = (LinearLayout.LayoutParams) ((ColumnDoubleHolder) holder).image_double_right.getLayoutParams();
			rightLayoutParams.width = MyApplication.fitX(489);
			rightLayoutParams.height = (int) (MyApplication.fitX(489) / 2.223f);
			rightLayoutParams.setMargins(MyApplication.fitX(21), MyApplication.fitX(34), MyApplication.fitX(30), MyApplication.fitX(34));
			((ColumnDoubleHolder) holder).image_double_right.setLayoutParams(rightLayoutParams);
			imageLoader.displayImage(recommendItemBean.getImages(), ((ColumnDoubleHolder) holder).image_double_left);
			imageLoader.displayImage(recommendItemBean.getImages2(), ((ColumnDoubleHolder) holder).image_double_right);
			((ColumnDoubleHolder) holder).image_double_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each image always opens the special screen with its own id, title and url.
					// The url only decides which log entry, if any, is written.
					Intent intent = new Intent(context, ComicSpecialActivity.class);
					intent.putExtra("id", Integer.parseInt(recommendItemBean.getValueID()));
					intent.putExtra("title", recommendItemBean.getTitle());
					intent.putExtra("url", recommendItemBean.getUrl());
					context.startActivity(intent);
					String url = recommendItemBean.getUrl();
					if (url.contains("cartoonBillBoard")) {
						LogBean logBean = new LogBean(context, "crh", "c", "h", "cbl",
								"c", "h", recommendItemBean.getTitle(), 0);
						LogManager.log(logBean);
					} else if (url.contains("cartoonCategory")) {
						LogBean logBean = new LogBean(context, "crh", "c", "h", "ccl",
								"c", "h", recommendItemBean.getTitle(), 0);
						LogManager.log(logBean);
					}
				}
			});
			((ColumnDoubleHolder) holder).image_double_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ComicSpecialActivity.class);
					// The right image uses the fields ending in 2, and the left image uses the
					// first set of fields.
					intent.putExtra("id", Integer.parseInt(recommendItemBean.getValueID2()));
					intent.putExtra("title", recommendItemBean.getTitle2());
					intent.putExtra("url", recommendItemBean.getUrl2());
					context.startActivity(intent);
					String url = recommendItemBean.getUrl2();
					if (url.contains("cartoonBillBoard")) {
						LogBean logBean = new LogBean(context, "crh", "c", "h", "cbl",
								"c", "l", recommendItemBean.getTitle2(), 0);
						LogManager.log(logBean);
					} else if (url.contains("cartoonCategory")) {
						LogBean logBean = new LogBean(context, "crh", "c", "h", "ccl",
								"c", "l", recommendItemBean.getTitle2(), 0);
						LogManager.log(logBean);
					}
				}
			});
		}else if(holder instanceof ColumnIntrodueHolder){
            // Introduction, view type 1: one cartoon, taken from getCartoonIDInfo, is shown next
            // to the section title.
            final RecommendItemBean recommendItemBean = (RecommendItemBean) mDatas.get(position);
			InfoRecommendBean infoRecommendBean = recommendItemBean.getCartoonIDInfo();
			((ColumnIntrodueHolder)holder).tv_introduce_title.setText(recommendItemBean.getTitle());
			// With no cartoon info, the texts are left as they were from the previous bind of this
			// recycled holder, and the tags are cleared.
			if(infoRecommendBean != null){
				((ColumnIntrodueHolder)holder).tv_introduce_comic.setText(infoRecommendBean.getName() + "\n" + "作者：" + infoRecommendBean.getAuthor() + "\n" + infoRecommendBean.getCategoryLabel());
				((ColumnIntrodueHolder)holder).tv_introduce_info.setText(infoRecommendBean.getIntroduction());
				((ColumnIntrodueHolder)holder).tv_introduce_update_info.setText(infoRecommendBean.getUpdateInfo());
				// The bound cartoon is also set as the tag of both the cover and the layout,
				// because the click listeners read it from there.
				imageLoader.displayImage(infoRecommendBean.getImages(),((ColumnIntrodueHolder)holder).introduce_cover);
				((ColumnIntrodueHolder)holder).introduce_cover.setTag(infoRecommendBean);
				((ColumnIntrodueHolder)holder).introduce_layout.setTag(infoRecommendBean);
			}else{
				((ColumnIntrodueHolder)holder).introduce_cover.setTag(null);
				((ColumnIntrodueHolder)holder).introduce_layout.setTag(null);
			}
			((ColumnIntrodueHolder)holder).introduce_cover.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Reads the cartoon that this bind stored in the tag. A null tag, set when
					// there is no cartoon info, makes the click do nothing.
					InfoRecommendBean bean = (InfoRecommendBean) view.getTag();
					if (bean == null) {
						return;
					}
					Intent intent = new Intent(context, ComicDetailActivity.class);
					// The cartoonId extra is the cartoon's own id from the tagged bean.
					intent.putExtra("cartoonId", bean.getId());
					context.startActivity(intent);
					LogBean logBean = new LogBean(context, "crh", "c",
							"h", "cd", "c", "d", recommendItemBean.getTitle(),
							bean.getId());
					LogManager.log(logBean);
				}
			});
			((ColumnIntrodueHolder)holder).introduce_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Same lookup and null guard as the cover click, so both areas open the same
					// cartoon.
					InfoRecommendBean bean = (InfoRecommendBean) view.getTag();
					if (bean == null) {
						return;
					}
					Intent intent = new Intent(context, ComicDetailActivity.class);
					intent.putExtra("cartoonId", bean.getId());
					context.startActivity(intent);
					LogBean logBean = new LogBean(context, "crh", "c",
							"h", "cd", "c", "d", recommendItemBean.getTitle(),
							bean.getId());
					LogManager.log(logBean);
				}
			});
		}else if(holder instanceof ComicMostCollectViewHolder){
			// Top-three section, view type 13 (type "0" with show mode 2).
			final RecommendItemBean recommendItemBean = (RecommendItemBean) mDatas.get(position);
			((ComicMostCollectViewHolder)holder).tv_recommend_describe.setText(recommendItemBean.getDesc());
			((ComicMostCollectViewHolder)holder).more_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Routes the same way as the vertical section's more area and logs the section
					// title.
					String url = recommendItemBean.getUrl();
					if (url.startsWith("cartoonBillBoard")) {
						Intent intent = new Intent(context, BillBoardDetailListActivity.class);
						intent.putExtra("_title", recommendItemBean.getTitle());
						intent.putExtra("_id", Integer.parseInt(recommendItemBean.getValueID()));
						context.startActivity(intent);
						LogBean logBean = new LogBean(context, "crh", "c", "h", "cbl",
								"c", "l", recommendItemBean.getTitle(), 0);
						LogManager.log(logBean);
					} else if (url.startsWith("cartoonCategory")) {
						Intent intent = new Intent(context, CategoryDetailListActivity.class);
						intent.putExtra("_title", recommendItemBean.getTitle());
						intent.putExtra("_id", Integer.parseInt(recommendItemBean.getValueID()));
						intent.putExtra("isFromCategoryList", false);
						context.startActivity(intent);
						LogBean logBean = new LogBean(context, "crh", "c", "h", "ccl",
								"c", "l", recommendItemBean.getTitle(), 0);
						LogManager.log(logBean);
					}
				}
			});
			imageLoader.displayImage(recommendItemBean.getIcon(),((ComicMostCollectViewHolder)holder).recommend_icon);
			((ComicMostCollectViewHolder)holder).tv_recommend_name.setText(recommendItemBean.getTitle());
			ArrayList<InfoDetailBean> inforstripsList = new ArrayList<InfoDetailBean>();
			ArrayList<InfoRecommendBean> arrayList = recommendItemBean.getCartoonSetList();
			for(InfoRecommendBean bean : arrayList){
				InfoDetailBean infoDetailBean = new InfoDetailBean();
				infoDetailBean.initInfoRecommendBean(bean);
				inforstripsList.add(infoDetailBean);
			}

            final ArrayList<Object> recommendMostCollectList = new ArrayList<>();
			// Keeps at most the first three entries. For example, 5 entries give indexes 0, 1 and
			// 2, and 2 entries are both kept.
			if(inforstripsList.size() > 3){
				for(int i =0; i<3; i++){
                    recommendMostCollectList.add(inforstripsList.get(i));
				}
			}else{
                recommendMostCollectList.addAll(inforstripsList);
			}

			((ComicMostCollectViewHolder)holder).recommend_collect_recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // A vertical nested list with a slide-in-from-left animation; the click listener goes
            // on the inner adapter.
            RecommendItemMostCollectAdapter recommendItemMostCollectAdapter=new RecommendItemMostCollectAdapter(context,recommendMostCollectList);
            SlideInLeftAnimatorAdapter<RecommendItemMostCollectAdapter.MyViewHolder> mScaleAdapter = new SlideInLeftAnimatorAdapter<>(recommendItemMostCollectAdapter,((ComicMostCollectViewHolder)holder).recommend_collect_recyclerView);
            ((ComicMostCollectViewHolder)holder).recommend_collect_recyclerView.setAdapter(mScaleAdapter);
			recommendItemMostCollectAdapter.setOnItemClickLitener(new OnItemClickLitener()
			{
				@Override
				public void onItemClick(View view, int position)
				{
					// The position indexes the trimmed list, so it is always 0, 1 or 2.
					InfoDetailBean inforstripsBean = (InfoDetailBean) recommendMostCollectList.get(position);
					Intent intent = new Intent(context, ComicDetailActivity.class);
					intent.putExtra("cartoonBean", inforstripsBean);
					context.startActivity(intent);
					LogBean logBean=new LogBean(context, "crh", "c", "h", "cd",
							"c", "d", recommendItemBean.getTitle(), inforstripsBean.getId());
					LogManager.log(logBean);
				}
			});
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = null;
		RecyclerView.ViewHolder holder = null;
		// Types 0 and 10 share the grid layout; onBindViewHolder tells them apart.
		if(viewType == 0 || viewType == 10){
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comic_recommend_column_normal, parent, false);
			holder = new ComicListHolder(view);
		}
		else if(viewType == 11){
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comic_recommend_column_history, parent, false);
			holder = new ComicHistoryListHolder(view);
		}else if(viewType == 2){
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comic_recommend_column_single, parent, false);
			holder = new ColumnSingleHolder(view);
		}else if(viewType == 3){
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comic_recommend_column_double, parent, false);
			holder = new ColumnDoubleHolder(view);
		}else if(viewType == 1){
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comic_recommend_column_introduce, parent, false);
			holder = new ColumnIntrodueHolder(view);
		}else if(viewType == 12){
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comic_recommend_column_vertical, parent, false);
			holder = new ComicVerticalListHolder(view);
		}else if(viewType == 13){
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comic_recommend_most_collect, parent, false);
			holder = new ComicMostCollectViewHolder(view);
		}else{
			// Any view type not listed above gets a header row.
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_view_null, parent,false);
			// Detaches the inflated view if it somehow has a parent.
			ViewGroup p = (ViewGroup) view.getParent();  
            if (p != null) {  
                p.removeView(view);  
            }
            // The cast requires the outer list's layout manager to be a LinearLayoutManager or a
            // subclass of it.
            RecyclerView.LayoutManager layoutManager = xRecyclerView.getLayoutManager();
            int findFirstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            // The choice uses the scroll position at creation time. If more than three rows are
            // scrolled past, the empty inflated view is used; nearer the top, the shared header's
            // view is reused when one was given. For example, a first visible position of 5 gives
            // the empty view, and 2 with a header gives the header view.
            if(findFirstVisibleItemPosition > 3){
            	holder = new ComicHeaderViewHolder(view);
            }else if(header != null){
				holder = new ComicHeaderViewHolder(header.getView());
			}else{
				holder = new ComicHeaderViewHolder(view);
			}


		}
		return holder;
	}

	/**
	 * Holder for grid sections (types 0 and 10): section icon, title and description, the more
	 * arrow with its clickable area, and the nested grid.
	 */
	public class ComicListHolder extends RecyclerView.ViewHolder{
		ImageView recommend_icon;
		ImageView more;
		TextView tv_recommend_describe;
		TextView tv_recommend_name;
		RelativeLayout more_layout;
		RecyclerView recommend_item_recyclerview;
		public ComicListHolder(View view) {
			super(view);
			recommend_icon = (ImageView) view.findViewById(R.id.recommend_icon);
			more = (ImageView) view.findViewById(R.id.more);
			tv_recommend_describe = (TextView) view.findViewById(R.id.tv_recommend_describe);
			tv_recommend_name = (TextView) view.findViewById(R.id.tv_recommend_name);
			more_layout = (RelativeLayout) view.findViewById(R.id.more_layout);
			recommend_item_recyclerview = (RecyclerView) view.findViewById(R.id.recommend_item_recyclerview);
		}
	}


	/**
	 * Holder for the vertical section: section header, the featured card's cover, texts and five
	 * star images, and the nested list for the remaining entries.
	 */
	public class ComicVerticalListHolder extends RecyclerView.ViewHolder{
		ImageView recommend_icon;
		ImageView cover;
		ImageView score1;
		ImageView score2;
		ImageView score3;
		ImageView score4;
		ImageView score5;
		TextView tv_recommend_describe;
		TextView tv_recommend_name;
		TextView tv_name;
		TextView tv_update;
		TextView tv_introduce_comic;
		TextView tv_introduce_info;
		RelativeLayout more_layout;
		RelativeLayout first_item;
		RecyclerView recommend_item_recyclerview;
		public ComicVerticalListHolder(View view) {
			super(view);
			recommend_icon = (ImageView) view.findViewById(R.id.recommend_icon);
			cover = (ImageView) view.findViewById(R.id.cover);
			score1 = (ImageView) view.findViewById(R.id.score1);
			score2 = (ImageView) view.findViewById(R.id.score2);
			score3 = (ImageView) view.findViewById(R.id.score3);
			score4 = (ImageView) view.findViewById(R.id.score4);
			score5 = (ImageView) view.findViewById(R.id.score5);
			tv_recommend_describe = (TextView) view.findViewById(R.id.tv_recommend_describe);
			tv_recommend_name = (TextView) view.findViewById(R.id.tv_recommend_name);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_update = (TextView) view.findViewById(R.id.tv_update);
			tv_introduce_comic = (TextView) view.findViewById(R.id.tv_introduce_comic);
			tv_introduce_info = (TextView) view.findViewById(R.id.tv_introduce_info);
			more_layout = (RelativeLayout) view.findViewById(R.id.more_layout);
			first_item = (RelativeLayout) view.findViewById(R.id.first_item);
			recommend_item_recyclerview = (RecyclerView) view.findViewById(R.id.recommend_item_recyclerview);
		}
	}

	/**
	 * Holder for the history strip: section header, more area and the horizontal nested list.
	 */
	public class ComicHistoryListHolder extends RecyclerView.ViewHolder{
		ImageView recommend_icon;
		TextView tv_recommend_describe;
		TextView tv_recommend_name;
		RelativeLayout more_layout;
		RecyclerView recommend_item_recyclerview;
		public ComicHistoryListHolder(View view) {
			super(view);
			recommend_icon = (ImageView) view.findViewById(R.id.recommend_icon);
			tv_recommend_describe = (TextView) view.findViewById(R.id.tv_recommend_describe);
			tv_recommend_name = (TextView) view.findViewById(R.id.tv_recommend_name);
			more_layout = (RelativeLayout) view.findViewById(R.id.more_layout);
			recommend_item_recyclerview = (RecyclerView) view.findViewById(R.id.recommend_item_recyclerview);
		}
	}

	/**
	 * Holder for the single banner: one rounded image and a description.
	 */
	public class ColumnSingleHolder extends RecyclerView.ViewHolder{
		RoundImageView image_single_column;
		TextView tv_recommend_describe;
		public ColumnSingleHolder(View view) {
			super(view);
			image_single_column = (RoundImageView) view.findViewById(R.id.image_single_column);
			tv_recommend_describe = (TextView) view.findViewById(R.id.tv_recommend_describe);
		}
	}
	/**
	 * Holder for the double banner: left and right rounded images, resized in every bind.
	 */
	public class ColumnDoubleHolder extends RecyclerView.ViewHolder{
		RoundImageView image_double_left;
		RoundImageView image_double_right;
		public ColumnDoubleHolder(View view) {
			super(view);
			image_double_left = (RoundImageView) view.findViewById(R.id.image_double_left);
			image_double_right = (RoundImageView) view.findViewById(R.id.image_double_right);
		}
	}

	/**
	 * Holder for the introduction row: title, cover, the cartoon's text fields and the clickable
	 * layout around them.
	 */
	public class ColumnIntrodueHolder extends RecyclerView.ViewHolder{
		TextView tv_introduce_title;
		RoundImageView introduce_cover;
		TextView tv_introduce_comic;
		TextView tv_introduce_info;
		TextView tv_introduce_update_info;
		RelativeLayout introduce_layout;
		public ColumnIntrodueHolder(View view) {
			super(view);
			tv_introduce_title = (TextView) view.findViewById(R.id.tv_introduce_title);
			introduce_cover = (RoundImageView) view.findViewById(R.id.introduce_cover);
			tv_introduce_comic = (TextView) view.findViewById(R.id.tv_introduce_comic);
			tv_introduce_info = (TextView) view.findViewById(R.id.tv_introduce_info);
			tv_introduce_update_info = (TextView) view.findViewById(R.id.tv_introduce_update_info);
			introduce_layout = (RelativeLayout) view.findViewById(R.id.introduce_layout);
		}
	}

	/**
	 * Holder for the top-three section: section header, more area and the nested list.
	 */
	public class ComicMostCollectViewHolder extends RecyclerView.ViewHolder{
		ImageView recommend_icon;
		TextView tv_recommend_name;
		TextView tv_recommend_describe;
		RelativeLayout more_layout;
		RecyclerView recommend_collect_recyclerView;
		public ComicMostCollectViewHolder(View view){
			super(view);
			recommend_icon = (ImageView) view.findViewById(R.id.recommend_icon);
			tv_recommend_name = (TextView) view.findViewById(R.id.tv_recommend_name);
			tv_recommend_describe = (TextView) view.findViewById(R.id.tv_recommend_describe);
			more_layout = (RelativeLayout) view.findViewById(R.id.more_layout);
			recommend_collect_recyclerView = (RecyclerView) view.findViewById(R.id.recommend_collect_recyclerView);
		}
	}
	
	/**
	 * Holds no views of its own; whichever view onCreateViewHolder passes in is shown as it is.
	 */
	public class ComicHeaderViewHolder extends RecyclerView.ViewHolder{
		public ComicHeaderViewHolder(View view) {
			super(view);
		}
	}

	@Override
	public int getItemViewType(int position) {
		RecommendItemBean recommendItemBean = (RecommendItemBean) mDatas.get(position);
		return recommendItemBean!=null?
				recommendItemBean.getTitle().equals("继续撸") ? 11
						: recommendItemBean.getType().equals("0") && recommendItemBean.getShowMode() == 3 ? 12
						: recommendItemBean.getType().equals("0") && recommendItemBean.getShowMode() == 2 ? 13
						: Integer.parseInt(recommendItemBean.getType())
							:super.getItemViewType(position);
	}
}
