/*
 * Binds notification rows whose entries are all CommentPictrueBean. The time is always shown, and
 * listType, fixed at construction, then picks which parts of the bean fill the name, text and
 * cover. Each branch picks a cover image address, and one displayImage call after the branch loads
 * it; a null address goes in when the source is missing. Taps reach the optional listener with the
 * row's layout position.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.listener.ItemClickListener;
import com.cn.zenvenia.bean.BeautifulPicBean;
import com.cn.zenvenia.bean.CommentPictrueBean;
import com.cn.zenvenia.bean.UserBean;

import java.util.ArrayList;

/**
 * 通知列表: rows of CommentPictrueBean for one list type. "RecievePraise" shows who praised which
 * of my things; "CommentPictrue" / "PraisePictrue" the pictures I commented on or praised;
 * "CommentComic" the comics I commented on.
 */
public class ProfileNotifyAdapter extends BaseRecycleAdapter<ProfileNotifyAdapter.NotifyViewHolder> {
    private final Context context;
    private final ArrayList<Object> items;
    /**
     * Compared case-sensitively with literal names. Any value not matched by the first two
     * branches, including null, is handled like the picture lists.
     */
    private final String listType;
    private final LayoutInflater inflater;
    private ItemClickListener itemClickListener;

    public ProfileNotifyAdapter(Context context, ArrayList<Object> items, String listType) {
        this.context = context;
        this.items = items;
        this.listType = listType;
        // Made once from the context and reused for every row.
        this.inflater = LayoutInflater.from(context);
    }

    /** Clicks report the row's layout position, so a list header counts as row 0. */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public NotifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotifyViewHolder(inflater.inflate(R.layout.layout_profile_notify_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final NotifyViewHolder holder, int position) {
        CommentPictrueBean bean = (CommentPictrueBean) items.get(position);
        holder.text_time.setText(bean.getCreateTime());
        String cover = null;
        if ("RecievePraise".equals(listType)) {
            UserBean user = bean.getUserIDInfo();
            // Header visibility is set in every branch because a recycled holder keeps its last
            // setting.
            holder.image_header.setVisibility(View.VISIBLE);
            holder.text_name.setText(user != null ? user.getName() : "");
            imageLoader.displayImage(user != null ? user.getImages() : null, holder.image_header, options);
            // Null becomes an empty string and spaces are trimmed, so " 2 " matches "2", while
            // null or any unknown type falls to the post text.
            String valueType = bean.getValueType() == null ? "" : bean.getValueType().trim();
            // 点赞的类型 1-赞资讯 2-赞照片 4-赞帖子
            if (valueType.equals("1")) {
                holder.text_content.setText(R.string.old_chat_praised_news);
            } else if (valueType.equals("2")) {
                holder.text_content.setText(R.string.old_chat_praised_picture);
            } else {
                holder.text_content.setText(R.string.old_chat_praised_post);
            }
            // For received praises content holds the image of the praised item.
            cover = bean.getContent();
        } else if ("CommentComic".equals(listType)) {
            holder.image_header.setVisibility(View.GONE);
            holder.text_name.setText(bean.getCartoonInfo() != null ? bean.getCartoonInfo().getName() : "");
            holder.text_content.setText(bean.getContent());
            cover = bean.getCartoonInfo() != null ? bean.getCartoonInfo().getImages() : null;
        } else {
            holder.image_header.setVisibility(View.GONE);
            BeautifulPicBean picture = bean.getPrettyImagesInfo();
            UserBean owner = picture != null ? picture.getUserIDInfo() : null;
            // For praised pictures the name line carries the whole formatted sentence with the
            // owner's name, and the content line is cleared. Commented pictures show the owner's
            // name and the bean's content.
            if ("PraisePictrue".equals(listType)) {
                holder.text_name.setText(context.getString(R.string.old_chat_i_praised, owner != null ? owner.getName() : ""));
                holder.text_content.setText("");
            } else {
                holder.text_name.setText(owner != null ? owner.getName() : "");
                holder.text_content.setText(bean.getContent());
            }
            // Both picture lists use the picture's own image as the cover, or null when the bean
            // has no picture info.
            cover = picture != null ? picture.getImages() : null;
        }
        // Runs after every branch, so each row gets exactly one cover load.
        imageLoader.displayImage(cover, holder.image_cover, options);
        // The listener is read at tap time, so one set after binding still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
    }

    public static class NotifyViewHolder extends RecyclerView.ViewHolder {
        ImageView image_header;
        ImageView image_cover;
        TextView text_name;
        TextView text_content;
        TextView text_time;

        public NotifyViewHolder(View view) {
            super(view);
            image_header = (ImageView) view.findViewById(R.id.image_header);
            image_cover = (ImageView) view.findViewById(R.id.image_cover);
            text_name = (TextView) view.findViewById(R.id.text_name);
            text_content = (TextView) view.findViewById(R.id.text_content);
            text_time = (TextView) view.findViewById(R.id.text_time);
        }
    }
}
