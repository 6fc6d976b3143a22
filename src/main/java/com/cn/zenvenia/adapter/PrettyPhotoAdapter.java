/*
 * Binds a RecyclerView of picture cards whose items are stored as Object and cast to
 * BeautifulPicBean at bind time. The picture load depends on the static
 * PrettyPhotoListFragment.canDisPlay flag read on each bind. When it is false the image is
 * requested at once. When it is true a placeholder is shown and the image URL is kept in the
 * view's tag. imageLoader, options and mOnItemClickLitener are inherited fields used here without
 * being declared.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.view.CircleImageView;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.BeautifulPicBean;
import com.cn.zenvenia.fragment.PrettyPhotoListFragment;
import com.cn.zenvenia.widget.ScaleImageView;

import java.util.ArrayList;

/**
 * 精美图片列表
 */
public class PrettyPhotoAdapter extends BaseRecycleAdapter<BaseViewHolder> {
    private Context context;
    /**
     * Every entry must be a BeautifulPicBean, or the cast at bind time throws ClassCastException.
     */
    private ArrayList<Object> mList;

    public PrettyPhotoAdapter(Context context, ArrayList<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_image_list_item, viewGroup, false));
    }

    /**
     * Taps report the row's position in the RecyclerView, which counts the list's refresh header,
     * so the first picture is position 1 as the list fragment expects.
     */
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // The click listener is attached only if one is registered when the row is bound. A
        // listener registered later reaches only rows bound after that.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it matches the row's current place in the layout.
                    mOnItemClickLitener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }
        holder.initializeData(position);
    }

    class ViewHolder extends BaseViewHolder {
        private ScaleImageView mItemImg;
        private ImageView image_praise;
        private CircleImageView mAuthorHeader;
        private TextView mAuthorName;
        private TextView tv_praise_num;
        private TextView tv_comment_num;

        public ViewHolder(View view) {
            super(view);
            mItemImg = (ScaleImageView) view.findViewById(R.id.mItemImg);
            tv_praise_num = (TextView) view.findViewById(R.id.tv_praise_num);
            mAuthorHeader = (CircleImageView) view.findViewById(R.id.mAuthorHeader);
            mAuthorName = (TextView) view.findViewById(R.id.mAuthorName);
            tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
            image_praise = (ImageView) view.findViewById(R.id.image_praise);
        }

        @Override
        public void initializeData(int position) {
            // The position passed in indexes mList directly, with no header offset.
            BeautifulPicBean beautifulPicBean = (BeautifulPicBean) mList.get(position);
            mItemImg.setImageWidth(beautifulPicBean.getWidth());
            mItemImg.setImageHeight(beautifulPicBean.getHeight());
            /**用于ViewHolder复用*/
            mItemImg.setTag(position);
             // Both branches overwrite the position tag just set, so the tag records state. The
             // string "inited" means the load was started, and any other value is the URL still to
             // load.
             if (!PrettyPhotoListFragment.canDisPlay) {//没滑动,加载图片。
                imageLoader.displayImage(beautifulPicBean.getImages(), mItemImg, options);
                mItemImg.setTag("inited");
                 Log.i("displayImage","能滑动加载"+"canDisPlay"+ PrettyPhotoListFragment.canDisPlay);
            } else {
                mItemImg.setTag(beautifulPicBean.getImages());//当停止滑动的时候加载图片
                // The placeholder replaces whatever the recycled view last showed, so a stale
                // picture never appears in this slot.
                mItemImg.setImageResource(R.drawable.image_load_bg);
                 Log.i("displayImage","滑动不加载"+"canotDisPlay"+PrettyPhotoListFragment.canDisPlay);
            }


            tv_praise_num.setText(beautifulPicBean.getPraiseCount());
            // The author header and name are set when user info is present and cleared otherwise.
            if (beautifulPicBean.getUserIDInfo() != null) {
                imageLoader.displayImage(beautifulPicBean.getUserIDInfo().getImages(), mAuthorHeader, options);
                mAuthorName.setText(beautifulPicBean.getUserIDInfo().getName());
            } else {
                imageLoader.displayImage(null, mAuthorHeader, options);
                mAuthorName.setText("");
            }
            tv_comment_num.setText(beautifulPicBean.getContentCount());
            // Comparing on the literal treats a null flag as not praised.
            if ("1".equals(beautifulPicBean.getIsPraise())) {
                image_praise.setImageResource(R.drawable.image_praise);
            } else {
                image_praise.setImageResource(R.drawable.imagelist_nopraise);
            }
        }
    }
}
