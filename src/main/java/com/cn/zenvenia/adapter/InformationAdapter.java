/*
 * Binds a list of information items to rows of one shared item layout, using one of two holder
 * classes picked by the type string given at construction: a search variant or a plain variant.
 * Each bind reads the item at the row position, fills the image, title, author, date and praise
 * count, and greys the title when the item's id is already in MyApplication.newsHistoryMap. A tap
 * adds the id to that map, opens InformationDetailActivity with the id and title, and sends a
 * LogBean to LogManager whose labels differ between the two variants.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.InformationDetailActivity;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.InformationBean;
import com.cn.zenvenia.fragment.InformationListFragment;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 资讯列表
 * 
 */
public class InformationAdapter extends BaseRecycleAdapter<BaseViewHolder> {

	/**
	 * Used both to inflate rows and to start the detail activity, so row taps start activities
	 * from this context.
	 */
	private Context context;
	/**
	 * Every element is cast to InformationBean when bound, so each entry must be that type or
	 * binding throws ClassCastException.
	 */
	private ArrayList<Object> mList;
	/**
	 * Decides which holder class onCreateViewHolder builds; it is fixed for the adapter's
	 * lifetime.
	 */
	private String type;

	public InformationAdapter(Context context, ArrayList<Object> mList, String type) {
		this.context = context;
		this.mList = mList;
		this.type = type;
		// The options field is declared outside this class; a missing, empty or failed image URL
		// all show the same placeholder drawable, and loaded images are cached in memory and on
		// disk.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.jiazaitu)
				.showImageForEmptyUri(R.drawable.jiazaitu)
				.showImageOnFail(R.drawable.jiazaitu).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();

	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so it changes whenever items are inserted or removed ahead
		// of a row.
		return position;
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		BaseViewHolder baseViewHolder = null;

		// The holder depends only on the type string; viewType is ignored, so all rows in one
		// adapter use the same holder class.
		switch (type) {
		case "informationSearch":
			baseViewHolder = new InformationSearchViewHolder(LayoutInflater
					.from(context).inflate(R.layout.layout_news_list_item,
							parent, false));
			break;
		case "information":
			baseViewHolder = new InformationViewHolder(LayoutInflater.from(
					context).inflate(R.layout.layout_news_list_item, parent,
					false));
			break;
		}
		return baseViewHolder;
	};

	/**
	 * 搜索资讯列表
	 * 
	 */
	class InformationSearchViewHolder extends BaseViewHolder {

		private LinearLayout layout_root;
		private ImageView mNewsItemIconImg;
		private TextView mNewsItemTitleLabel;
		private TextView mNewsItemAuthorLabel;
		private TextView mNewsItemCreateDateLabel;
		private TextView mNewsItemZanLabel;

		public InformationSearchViewHolder(View itemView) {
			super(itemView);

			layout_root = (LinearLayout) itemView
					.findViewById(R.id.layout_root);
			mNewsItemIconImg = (ImageView) itemView
					.findViewById(R.id.mNewsItemIconImg);
			mNewsItemTitleLabel = (TextView) itemView
					.findViewById(R.id.mNewsItemTitleLabel);
			mNewsItemZanLabel = (TextView) itemView
					.findViewById(R.id.mNewsItemZanLabel);
			mNewsItemCreateDateLabel = (TextView) itemView
					.findViewById(R.id.mNewsItemCreateDateLabel);
			mNewsItemAuthorLabel = (TextView) itemView
					.findViewById(R.id.mNewsItemAuthorLabel);

		}

		@Override
		public void initializeData(int position) {
			final InformationBean information = (InformationBean) mList
					.get(position);

			// The bean is stored as the row's tag so the click listener reads the item from the
			// clicked view rather than from the bound position.
			layout_root.setTag(information);
			imageLoader.displayImage(information.getImages(), mNewsItemIconImg,
					options);
			String title = information.getTitle();

			if (TextUtils.isEmpty(InformationListFragment.search_title)) {
				mNewsItemTitleLabel.setText(title);
			} else {
				// 高亮标题中的搜索关键字
				int start = title.indexOf(InformationListFragment.search_title);
				int end = start + InformationListFragment.search_title.length();
				SpannableStringBuilder style = new SpannableStringBuilder(
						title);
				ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);

				// indexOf returns -1 when the search text is absent, so the plain title is shown
				// and no span with a negative start is set.
				if (start >= 0) {
					style.setSpan(span, start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mNewsItemTitleLabel.setText(style);
				} else {
					mNewsItemTitleLabel.setText(title);
				}

			}

			mNewsItemAuthorLabel.setText(information.getAuthor());
			// The search rows hide the author, unlike the plain rows.
			mNewsItemAuthorLabel.setVisibility(View.GONE);

			mNewsItemCreateDateLabel.setText(information.getCreateTimeValue());
			mNewsItemZanLabel.setText(information.getPraiseCount());
			// The map is keyed by item id, so an item opened from either list shows as visited in
			// both.
			if (MyApplication.newsHistoryMap.containsKey(information.getId())) {
				mNewsItemTitleLabel.setTextColor(0xff909090);
			} else {
				mNewsItemTitleLabel.setTextColor(0xff141414);
			}
			layout_root.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InformationBean tagBean = (InformationBean) v.getTag();
					// 设置点击过的消息的字体颜色
					TextView title = (TextView) v
							.findViewById(R.id.mNewsItemTitleLabel);
					// A tapped title turns a slightly darker grey than the visited colour set
					// during binding; the next bind resets it to the binding colour.
					title.setTextColor(0xff808080);

					// 把已经点过的消息放入map中
					MyApplication.newsHistoryMap.put(tagBean.getId(),
							tagBean.getId());
					// 跳转到新闻详情页面
					Intent intent = new Intent(context,
							InformationDetailActivity.class);
					intent.putExtra("key_information_id", tagBean.getId());
					intent.putExtra("key_title", tagBean.getTitle());
					context.startActivity(intent);

					// 加入日志统计
					LogBean logBean = new LogBean(context, "msl", "m", "l",
							"md", "m", "d", "searh", Integer.parseInt(tagBean
									.getId()));
					// The id must be a decimal integer string; otherwise parseInt throws
					// NumberFormatException after the detail activity has already been started and
					// the id stored in the map.
					LogManager.log(logBean);
				}
			});
		}
	}

	/**
	 * 资讯列表
	 *
	 */
	class InformationViewHolder extends BaseViewHolder {

		private LinearLayout layout_root;
		private ImageView mNewsItemIconImg;
		private TextView mNewsItemTitleLabel;
		private TextView mNewsItemAuthorLabel;
		private TextView mNewsItemCreateDateLabel;
		private TextView mNewsItemZanLabel;

		public InformationViewHolder(View itemView) {
			super(itemView);

			layout_root = (LinearLayout) itemView
					.findViewById(R.id.layout_root);
			mNewsItemIconImg = (ImageView) itemView
					.findViewById(R.id.mNewsItemIconImg);
			mNewsItemTitleLabel = (TextView) itemView
					.findViewById(R.id.mNewsItemTitleLabel);
			mNewsItemZanLabel = (TextView) itemView
					.findViewById(R.id.mNewsItemZanLabel);
			mNewsItemCreateDateLabel = (TextView) itemView
					.findViewById(R.id.mNewsItemCreateDateLabel);
			mNewsItemAuthorLabel = (TextView) itemView
					.findViewById(R.id.mNewsItemAuthorLabel);

		}

		@Override
		public void initializeData(int position) {
			final InformationBean information = (InformationBean) mList
					.get(position);

			layout_root.setTag(information);
			imageLoader.displayImage(information.getImages(), mNewsItemIconImg,
					options);
			// Unlike the search variant, the title is never highlighted, and the author stays
			// visible.
			mNewsItemTitleLabel.setText(information.getTitle());

			mNewsItemAuthorLabel.setText(information.getAuthor());

			mNewsItemCreateDateLabel.setText(information.getCreateTimeValue());
			mNewsItemZanLabel.setText(information.getPraiseCount());
			if (MyApplication.newsHistoryMap.containsKey(information.getId())) {
				mNewsItemTitleLabel.setTextColor(0xff909090);
			} else {
				mNewsItemTitleLabel.setTextColor(0xff141414);
			}
			layout_root.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InformationBean tagBean = (InformationBean) v.getTag();
					// 设置点击过的消息的字体颜色
					TextView title = (TextView) v
							.findViewById(R.id.mNewsItemTitleLabel);
					title.setTextColor(0xff808080);

					// 把已经点过的消息放入map中
					MyApplication.newsHistoryMap.put(tagBean.getId(),
							tagBean.getId());
					// 跳转到新闻详情页面
					Intent intent = new Intent(context,
							InformationDetailActivity.class);
					intent.putExtra("key_information_id", tagBean.getId());
					intent.putExtra("key_title", tagBean.getTitle());
					context.startActivity(intent);

					// 加入日志统计
					LogBean logBean = new LogBean(context, "ml", "m", "l",
							"md", "m", "d", "normal", Integer.parseInt(tagBean
									.getId()));
					// Same flow as the search row, but logged with the "ml" and "normal" labels
					// instead of "msl" and "searh".
					LogManager.log(logBean);
				}
			});
		}
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		// The base class's binding runs first, and then the holder fills itself from the list
		// entry at this position.
		super.onBindViewHolder(holder, position);
		holder.initializeData(position);
	}
}
