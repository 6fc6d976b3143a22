/*
 * Lists topic banners, one rounded image per SubjectBean, and opens the topic screen when an image
 * is tapped. The constructor builds one set of image loader options that all rows share. getView
 * reuses the holder through the view tag, sizes and places the image, loads it, and stores the
 * bean on the image view. The click listener reads that bean back from the tag and starts
 * InformationSubjectActivity with the topic's id, thumbnail and name. It then records a log entry
 * through LogManager.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.InformationSubjectActivity;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.SubjectBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 专题adapter
 *
 */
public class SubjectAdapter extends BaseAdapter {

    private Context context;
    private List<SubjectBean> mList;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;

    public SubjectAdapter(Context context, List<SubjectBean> mList) {
        this.context = context;
        this.mList = mList;
        mImageLoader = ImageLoader.getInstance();
        // The same placeholder drawable is shown while an image loads, for an empty URI and on
        // failure; images are decoded as RGB_565, scaled exactly, and cached both in memory and on
        // disk.
        options = new DisplayImageOptions.Builder()

                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.jiazaitu)
                .showImageForEmptyUri(R.drawable.jiazaitu)
                .showImageOnFail(R.drawable.jiazaitu)
                .cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.layout_information_suject_item, parent, false);

            viewHolder.mSujectImage = (RoundImageView) convertView.findViewById(R.id.mSujectImage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SubjectBean subjectBean = mList.get(position);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.mSujectImage.getLayoutParams();
        params.width = MyApplication.fitX(510);
        // The height keeps a width-to-height ratio of 2.223. If fitX(510) returned 510, the height
        // would be 510 / 2.223 = 229.4, truncated by the int cast to 229.
        params.height = (int) (MyApplication.fitX(510) / 2.223F);
        // The margins are left 11, top 28, right 17 and bottom 30 units, each passed through fitX
        // like the size.
        params.setMargins(MyApplication.fitX(11), MyApplication.fitX(28), MyApplication.fitX(17), MyApplication.fitX(30));
        viewHolder.mSujectImage.setLayoutParams(params);
        // Tagging the view with the current bean lets the click listener find the right topic even
        // after the view has been reused for another position.
        viewHolder.mSujectImage.setTag(subjectBean);
        mImageLoader.displayImage(subjectBean.getImages(), viewHolder.mSujectImage, options);
        viewHolder.mSujectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubjectBean tappedSubject = (SubjectBean) v.getTag();
                Intent it_subject = new Intent(context, InformationSubjectActivity.class);
                Bundle bundle = new Bundle();
                // The extras use the keys id, thumbnail and title, and the title comes from the
                // bean's name.
                bundle.putString("id", tappedSubject.getId());
                bundle.putString("thumbnail", tappedSubject.getThumbnail());
                bundle.putString("title", tappedSubject.getName());
                it_subject.putExtras(bundle);
                context.startActivity(it_subject);

                // The log entry is built with fixed arguments, so every tapped topic records the
                // same entry, whichever topic was opened.
                LogBean lb_subject = new LogBean(context, "ml", "m", "l", "mtd", "m", "l", "topic", 0);
                LogManager.log(lb_subject);
            }
        });

        return convertView;
    }

    class ViewHolder {
        private RoundImageView mSujectImage;
    }
}
