/*
 * Backs a download-manager list: each row shows a CartoonSetBean's cover, name and progress, plus
 * a button that pauses or resumes that comic's download through DownloadService. The button's tag
 * holds the operation status, reseeded from the bean on every getView and flipped by each tap. The
 * icon is chosen first from the bean's download status and only then from that tag. Pausing sends
 * ACTION_STOP and resuming sends ACTION_RESUME, each with type 0 and the comic id.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.CartoonSetBean;
import com.cn.zenvenia.download.DownloadService;
import com.cn.zenvenia.widget.RoundImageView;
import com.cn.zenvenia.widget.RoundProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ComicDownloadAdapter extends BaseAdapter {

	private Context context;
	
	private List<CartoonSetBean> list = null;

	private LayoutInflater inflater;

	private ImageLoader imageLoader;
	
	public ComicDownloadAdapter(Context context, List<CartoonSetBean> list) {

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
		// The row position doubles as the item id.
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Row views are found once at inflation and kept in a ViewHolder stored as the row's tag;
		// reused rows take it back from getTag.
		ViewHolder holder = null;
		
		final CartoonSetBean cartoonSetBean = list.get(position);
		
		 if (convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.comic_download_item, null);
			holder.image_shade_cover = (RoundImageView) convertView.findViewById(R.id.image_shade_cover);
			holder.comic_cover = (RoundImageView) convertView.findViewById(R.id.comic_cover);
			holder.tv_comic_name = (TextView) convertView.findViewById(R.id.tv_comic_name);
			holder.tv_dowmload = (TextView) convertView.findViewById(R.id.tv_dowmload);
			holder.tv_isDownloaded = (TextView) convertView.findViewById(R.id.tv_isDownloaded);
			holder.tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);
			holder.download_progress = (RoundProgressBar) convertView.findViewById(R.id.download_progress);
			holder.download_option = (ImageView) convertView.findViewById(R.id.download_option);
			// The button tag carries the operation status read below. Going by the click handler,
			// 1 means downloading and 0 means paused. It is written here when the row view is
			// first inflated and again each time the row view is reused.
			holder.download_option.setTag(cartoonSetBean.getOperationStatus());
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
			holder.download_option.setTag(cartoonSetBean.getOperationStatus());
		}
		
		// Read back from the tag just written, so this equals the bean's operation status for this
		// bind.
		final int operationStatus =  (Integer) holder.download_option.getTag();
		
		// A finished download always shows the check icon and the "downloaded" label, whatever the
		// operation status is.
		if(cartoonSetBean.getDownloadStatus()==1){//已下载
			holder.download_option.setImageResource(R.drawable.gouxuan);
			holder.tv_isDownloaded.setVisibility(View.VISIBLE);
			holder.tv_dowmload.setVisibility(View.GONE);
		}else if(operationStatus==1){//暂停
			holder.download_option.setImageResource(R.drawable.zanting);
			holder.tv_isDownloaded.setVisibility(View.GONE);
			holder.tv_dowmload.setVisibility(View.VISIBLE);
		}else if (operationStatus==0) {//翻阅状态
			holder.tv_isDownloaded.setVisibility(View.GONE);
			holder.tv_dowmload.setVisibility(View.VISIBLE);
			holder.download_option.setImageResource(R.drawable.fanyue);
		}
		
		imageLoader.displayImage(cartoonSetBean.getImages(), holder.comic_cover);
		
		// Equal counts hide the progress ring, the count text and the shade; this also covers 0 of
		// 0, so the division below never runs with a zero total.
		if(cartoonSetBean.getHavingDownedNums()==cartoonSetBean.getTotalToDownNums()){
			holder.download_progress.setVisibility(View.INVISIBLE);
			holder.tv_progress.setVisibility(View.INVISIBLE);
			holder.image_shade_cover.setVisibility(View.GONE);
		}else {
			holder.download_progress.setVisibility(View.VISIBLE);
			holder.tv_progress.setVisibility(View.VISIBLE);
			// Integer percent: 3 of 12 gives 300/12 = 25, and 1 of 3 gives 33 because the division
			// rounds down.
			holder.download_progress.setProgress(cartoonSetBean.getHavingDownedNums()*100/cartoonSetBean.getTotalToDownNums());
			holder.download_progress.setTextColor(Color.WHITE);
			holder.tv_progress.setText(cartoonSetBean.getHavingDownedNums()+"/"+cartoonSetBean.getTotalToDownNums());
			holder.image_shade_cover.setVisibility(View.VISIBLE);
		}
		holder.tv_comic_name.setText(cartoonSetBean.getName()+"");
		
		// Taps are ignored once the comic has finished downloading.
		holder.download_option.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//若已下载过完毕则不进行操作
				if(cartoonSetBean.getDownloadStatus()!=1){
					// Finds the button again through its parent; the cast needs that parent to be
					// a RelativeLayout.
					final ImageView imgvDownloadOption = (ImageView) ((RelativeLayout)v.getParent()).findViewById(R.id.download_option);
					if((Integer) v.getTag()==1){ //1:下载中，0:已暂停
						// The status is read from the button tag on each tap, so the flipped
						// tag takes effect on the next tap.
						v.setTag(0);
						imgvDownloadOption.setImageResource(R.drawable.fanyue);
						Intent intent = new Intent(context,DownloadService.class);
						intent.setAction("ACTION_STOP");
						intent.putExtra("type", 0);
						// The comic id tells the service which download to stop.
						intent.putExtra("cartoonId", cartoonSetBean.getId());
						context.startService(intent);
					}else {
						// Any tag other than 1 resumes: the icon and tag switch to the downloading
						// state before the service is asked to resume.
						imgvDownloadOption.setImageResource(R.drawable.zanting);
						v.setTag(1);
						Intent intent = new Intent(context,DownloadService.class);
						intent.setAction("ACTION_RESUME");
						intent.putExtra("type", 0);
						intent.putExtra("cartoonId", cartoonSetBean.getId());
						context.startService(intent);
					}
				}
			}
		});
		return convertView;
		
	}

	/**
	 * Holds one row's views so a reused row skips the findViewById lookups.
	 */
	static class ViewHolder {
		public RoundImageView comic_cover;
		public RoundImageView image_shade_cover;		
		public TextView tv_comic_name;
		public TextView tv_dowmload;
		public TextView tv_isDownloaded;
		public TextView tv_progress;
		public RoundProgressBar download_progress;
		public ImageView download_option;
	}
	
}
