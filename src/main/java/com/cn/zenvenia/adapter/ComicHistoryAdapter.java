/*
 * Backs the reading-history list: each row shows an InforstripsBean's cover, name, update text,
 * reading progress and a finished marker. The row's read button opens ComicScaleActivity at the
 * saved chapter and album. When Wi-Fi is unavailable and the "key_netread" preference is off, the
 * tap first shows a DownloadDialog, and only that dialog's back callback opens the reader, with
 * isReadByNet set to true. Otherwise the reader opens at once, without that extra.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.lib.utilities.PrefsAccessor;
import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.ComicScaleActivity;
import com.cn.zenvenia.bean.InforstripsBean;
import com.cn.zenvenia.utils.WifiUtil;
import com.cn.zenvenia.widget.DownloadDialog;
import com.cn.zenvenia.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ComicHistoryAdapter extends BaseAdapter {

	private Context context;
	
	private List<InforstripsBean> list = null;

	private LayoutInflater inflater;

	private ImageLoader imageLoader;

	public ComicHistoryAdapter(Context context, List<InforstripsBean> list) {

		this.context = context;
		this.list = list;

		imageLoader = ImageLoader.getInstance();
		
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int index) {
		return list.get(index);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		final InforstripsBean historyBean = list.get(position);
		
		 // Row views are found once at inflation and stored in the row's tag; reused rows take
		 // them back from the tag.
		 if (convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.history_item, null);
			holder.comic_cover = (RoundImageView) convertView.findViewById(R.id.comic_cover);
			holder.comic_name = (TextView) convertView.findViewById(R.id.comic_name);
			holder.comic_update = (TextView) convertView.findViewById(R.id.comic_update);
			holder.comic_history = (TextView) convertView.findViewById(R.id.comic_history);
			holder.comic_read = (TextView) convertView.findViewById(R.id.comic_read);
			holder.is_over= (TextView) convertView.findViewById(R.id.is_over);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// The bean goes in the button's tag, and both click paths read it from there, so a reused
		// row opens the comic it currently shows.
		holder.comic_read.setTag(historyBean);
		holder.comic_read.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The reader opens directly when Wi-Fi is available or the preference is true; the
				// preference defaults to false when unset.
				if(!(WifiUtil.isWifiAvailable(context)||PrefsAccessor.getInstance(context).getBoolean("key_netread", false))){
					DownloadDialog dialog = new DownloadDialog(context, new DownloadDialog.OnCustomDialogListener() {
						@Override
						public void back() {
							InforstripsBean inforstripsBean = (InforstripsBean) v.getTag();
							Bundle bundle = new Bundle();
							// ID, CID and AID carry the saved chapter id, the comic id and the
							// saved album id, and State is always 0 from this screen.
							bundle.putInt("ID",inforstripsBean.getCurrentReadChapterId());
							bundle.putInt("CID",inforstripsBean.getId());
							bundle.putInt("AID",inforstripsBean.getCurrentReadAlbumId());
							bundle.putInt("State", 0);
							Intent intent = new Intent(context, ComicScaleActivity.class);
							intent.putExtra("isReadByNet", true);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					}, R.style.TOLoginDialogStyle,1);
					dialog.setCancelable(true);
					// The dialog closes with Back but not with a tap outside it.
					dialog.setCanceledOnTouchOutside(false);
					dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
					dialog.show();
				}else {
					// The direct path builds the same bundle as the dialog path but leaves out the
					// isReadByNet extra.
					InforstripsBean inforstripsBean = (InforstripsBean) v.getTag();
					Bundle bundle = new Bundle();
					bundle.putInt("ID",inforstripsBean.getCurrentReadChapterId());
					bundle.putInt("CID",inforstripsBean.getId());
					bundle.putInt("AID",inforstripsBean.getCurrentReadAlbumId());
					bundle.putInt("State", 0);
					Intent intent = new Intent(context, ComicScaleActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		});
		imageLoader.displayImage(historyBean.getImages(), holder.comic_cover);
		holder.comic_name.setText(historyBean.getName()+"");
		holder.comic_update.setText(historyBean.getUpdateInfo());
		holder.comic_history.setText(historyBean.getReadInfo());
		// An is-over value of 0 hides the marker as INVISIBLE, so it keeps its space; any other
		// value shows it.
		if(historyBean.getIsOver()==0){
			holder.is_over.setVisibility(View.INVISIBLE);
		}else {
			holder.is_over.setVisibility(View.VISIBLE);
		}
		return convertView;
		
	}

	/**
	 * Holds one row's views so a reused row skips the findViewById lookups.
	 */
	static class ViewHolder {
		public RoundImageView comic_cover;
		public TextView is_over;
		public TextView comic_name;
		public TextView comic_update;
		public TextView comic_history;
		public TextView comic_read;
	}
	
}
