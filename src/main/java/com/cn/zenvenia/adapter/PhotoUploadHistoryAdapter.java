/*
 * Feeds a ListView with picture cards, one per BeautifulPicBean, showing the picture, praise and
 * comment counts, the author and a praised icon. getView reuses recycled rows through a holder
 * stored in the row's tag. It then overwrites every field from the bean at that position. One
 * shared option set is used for all image loads, both pictures and author avatars.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.view.CircleImageView;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.BeautifulPicBean;
import com.cn.zenvenia.widget.ScaleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 上传历史记录
 */
public class PhotoUploadHistoryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BeautifulPicBean> mList;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public PhotoUploadHistoryAdapter(Context context, ArrayList<BeautifulPicBean> list) {
        this.context = context;
        this.mList = list;
        imageLoader = ImageLoader.getInstance();
        // The same placeholder covers loading, an empty URI and a failed load. Results are cached
        // in memory and on disk, and EXIF orientation is honoured.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_load_bg)
                .showImageForEmptyUri(R.drawable.image_load_bg).showImageOnFail(R.drawable.image_load_bg).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Child views are looked up only when a row is first inflated. A recycled row gets its
        // holder back from the tag, so each bind skips findViewById.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_image_list_item, viewGroup, false);
            holder = new ViewHolder();
            holder.mItemImg = (ScaleImageView) view.findViewById(R.id.mItemImg);
            holder.tv_praise_num = (TextView) view.findViewById(R.id.tv_praise_num);
            holder.mAuthorHeader = (CircleImageView) view.findViewById(R.id.mAuthorHeader);
            holder.mAuthorName = (TextView) view.findViewById(R.id.mAuthorName);
            holder.tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
            holder.image_praise = (ImageView) view.findViewById(R.id.image_praise);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        BeautifulPicBean bean = mList.get(i);
        // The bean's stored width and height are handed to the picture view before its image is
        // requested.
        holder.mItemImg.setImageWidth(bean.getWidth());
        holder.mItemImg.setImageHeight(bean.getHeight());
        imageLoader.displayImage(bean.getImages(), holder.mItemImg, options);
        holder.tv_praise_num.setText(bean.getPraiseCount());
        // Without user info, a null URI makes the loader show the empty-URI placeholder and the
        // name is cleared. This keeps a recycled row from showing the previous author.
        if (bean.getUserIDInfo() != null) {
            imageLoader.displayImage(bean.getUserIDInfo().getImages(), holder.mAuthorHeader, options);
            holder.mAuthorName.setText(bean.getUserIDInfo().getName());
        } else {
            imageLoader.displayImage(null, holder.mAuthorHeader, options);
            holder.mAuthorName.setText("");
        }
        holder.tv_comment_num.setText(bean.getContentCount());
        // Comparing on the literal means a null flag counts as not praised. Only the exact string
        // "1" shows the praised icon.
        if ("1".equals(bean.getIsPraise())) {
            holder.image_praise.setImageResource(R.drawable.image_praise);
        } else {
            holder.image_praise.setImageResource(R.drawable.imagelist_nopraise);
        }
        return view;
    }

    /**
     * Holds the child views of one inflated row so they are found only once.
     */
    class ViewHolder {
              public ScaleImageView mItemImg;
              public ImageView image_praise;
              public CircleImageView mAuthorHeader;
              public TextView mAuthorName;
              public TextView tv_praise_num;
              public TextView mItemLabel;
              public TextView tv_comment_num;
    }
}
