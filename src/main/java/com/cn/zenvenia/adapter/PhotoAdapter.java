/*
 * Binds picture rows for a RecyclerView. onBindViewHolder runs the base binding first and then the
 * holder's initializeData, which casts the entry at that position to BeautifulPicBean and fills
 * the image, author, counts and praise icon. Images go through the inherited imageLoader and
 * options. Every view is set on each bind, including cleared values, because holders are reused
 * across rows.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.view.CircleImageView;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.listener.ItemClickListener;
import com.cn.zenvenia.bean.BeautifulPicBean;
import com.cn.zenvenia.widget.ScaleImageView;

import java.util.ArrayList;

/**
 * 美图列表 of one label: each picture with its author and its praise and comment counts. Taps
 * report the row's position in the RecyclerView, so behind a refresh header the first picture is
 * position 1.
 */
public class PhotoAdapter extends BaseRecycleAdapter<BaseViewHolder> {
    private Context context;
    /**
     * Entries must be BeautifulPicBean; any other type fails the cast in initializeData.
     */
    private ArrayList<Object> photos;
    private ItemClickListener itemClickListener;

    public PhotoAdapter(Context context, ArrayList<Object> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_image_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.initializeData(position);
        // The listener is read at tap time, so setting it late still works; while it is null, taps
        // do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
    }

    class ViewHolder extends BaseViewHolder {
        private ScaleImageView mItemImg;
        private ImageView image_praise;
        private ImageView image_comment;
        private CircleImageView mAuthorHeader;
        private TextView mAuthorName;
        private TextView tv_praise_num;
        private TextView tv_comment_num;

        ViewHolder(View view) {
            super(view);
            mItemImg = (ScaleImageView) view.findViewById(R.id.mItemImg);
            tv_praise_num = (TextView) view.findViewById(R.id.tv_praise_num);
            mAuthorHeader = (CircleImageView) view.findViewById(R.id.mAuthorHeader);
            mAuthorName = (TextView) view.findViewById(R.id.mAuthorName);
            tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
            image_praise = (ImageView) view.findViewById(R.id.image_praise);
            image_comment = (ImageView) view.findViewById(R.id.image_comment);
        }

        @Override
        public void initializeData(int position) {
            BeautifulPicBean bean = (BeautifulPicBean) photos.get(position);
            // The picture's stored width and height go to ScaleImageView before loading of the
            // image starts.
            mItemImg.setImageWidth(bean.getWidth());
            mItemImg.setImageHeight(bean.getHeight());
            imageLoader.displayImage(bean.getImages(), mItemImg, options);
            // praiseCount and contentCount are Strings, so setText shows them as text; an int here
            // would be looked up as a string resource id.
            tv_praise_num.setText(bean.getPraiseCount());
            // userIDInfo is not a stored column, so pictures read back from the local table arrive
            // without it. The else branch clears the header and name so a reused row does not keep
            // the previous author.
            if (bean.getUserIDInfo() != null) {
                imageLoader.displayImage(bean.getUserIDInfo().getImages(), mAuthorHeader, options);
                mAuthorName.setText(bean.getUserIDInfo().getName());
            } else {
                imageLoader.displayImage(null, mAuthorHeader, options);
                mAuthorName.setText("");
            }
            tv_comment_num.setText(bean.getContentCount());
            // Calling equals on the literal means a null isPraise gives false rather than an
            // exception. Only "1" shows the praised icon; any other value shows the not-praised
            // one.
            image_praise.setImageResource("1".equals(bean.getIsPraise()) ? R.drawable.image_praise : R.drawable.imagelist_nopraise);
        }
    }
}
