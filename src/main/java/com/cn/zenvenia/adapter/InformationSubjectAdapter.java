/*
 * Shows SubjectDetailBean entries as clickable rows of layout_suject_list_item, using the
 * BaseViewHolder pattern. onBindViewHolder delegates to the holder's initializeData, which reads
 * the entry from the adapter's list. A tap opens InformationDetailActivity for that entry and then
 * sends a LogBean through LogManager. Images are loaded through the inherited imageLoader with the
 * options assigned in the constructor.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.InformationDetailActivity;
import com.cn.zenvenia.bean.SubjectDetailBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class InformationSubjectAdapter extends BaseRecycleAdapter<BaseViewHolder> {

    private Context context;
    /**
     * Kept by reference from the caller; each element must be a SubjectDetailBean.
     */
    private ArrayList<Object> mList;

    public InformationSubjectAdapter(Context context, ArrayList<Object> list) {

        this.context = context;
        this.mList = list;
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.jiazaitu) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.jiazaitu) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.jiazaitu) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build(); // 创建配置过得DisplayImageOption对象
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change when items are inserted or removed and do not
        // identify an entry.
        return position;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Looks up a LayoutInflater on each call rather than caching one. The view type i is
        // ignored because there is only one row type.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_suject_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.initializeData(position);
    }

    /**
     * 单条专题
     */
    class ViewHolder extends BaseViewHolder {
        private LinearLayout layout_root;
        private RoundImageView ri_subject_image;
        private TextView tv_subject_text;

        public ViewHolder(View itemView) {
            super(itemView);
            layout_root = (LinearLayout) itemView.findViewById(R.id.layout_root);
            ri_subject_image = (RoundImageView) itemView.findViewById(R.id.ri_subject_image);
            tv_subject_text = (TextView) itemView.findViewById(R.id.tv_subject_text);
        }

        @Override
        public void initializeData(int position) {
            final SubjectDetailBean subjectDetailBean = (SubjectDetailBean) mList.get(position);
            // Stores the bean as the row's tag, so the click handler reads, from the clicked view,
            // whatever entry the row holds at click time.
            layout_root.setTag(subjectDetailBean);
            imageLoader.displayImage(subjectDetailBean.getImages(), ri_subject_image, options);
            tv_subject_text.setText(subjectDetailBean.getTitle());

            // A new listener replaces the previous one on every bind.
            layout_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubjectDetailBean bean = (SubjectDetailBean) view.getTag();
                    Intent intent = new Intent(context, InformationDetailActivity.class);
                    intent.putExtra("key_information_id", bean.getId());
                    intent.putExtra("key_title", bean.getTitle());
                    context.startActivity(intent);
                    //log
                    LogBean logBean = new LogBean(context,"mtd","m","l","md","m","d","",Integer.parseInt(bean.getId()));
                    // The LogBean built just above parses getId with Integer.parseInt, so the id
                    // must be a decimal integer string. Otherwise NumberFormatException is thrown
                    // after the activity has already been started.
                    LogManager.log(logBean);

                }
            });
        }
    }
}
