/*
 * Adapter for a group's posts, bound through the base class's optional item listener and the
 * holder's initializeData. Each row shows the author, time, text, praise count and icon, and reply
 * count, and its floor when showFloor is true. Delete and show-more controls are hidden in every
 * row. A tap logs a move from the page named by logTag, with cartoonId, then opens
 * CommentDetailListActivity with the post's id.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.CommentDetailListActivity;
import com.cn.zenvenia.bean.CommentBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

/**
 * The posts (评论/帖子) of a comic's group, one row each: author, time, text, praise and reply
 * counts; a tap opens the post with its replies. logTag is the page tag of the screen showing the
 * list; with showFloor each row also shows its floor ("1楼" for the first).
 */
public class CommentAdapter extends BaseRecycleAdapter<BaseViewHolder> {

    private Context context;
    private ArrayList<CommentBean> mList;
    private XRecyclerView xRecyclerView;
    /**
     * Used only as the number in the click log entry.
     */
    private int cartoonId;
    private boolean showFloor;
    /**
     * Sent as the origin page tag in the click log entry.
     */
    private String logTag;

    public CommentAdapter(Context context, ArrayList<CommentBean> mList, XRecyclerView xRecyclerView, int cartoonId,
                          boolean showFloor, String logTag) {
        this.context = context;
        this.mList = mList;
        this.xRecyclerView = xRecyclerView;
        this.cartoonId = cartoonId;
        this.showFloor = showFloor;
        this.logTag = logTag;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_comment_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.initializeData(position);
    }

    class ViewHolder extends BaseViewHolder {
        private LinearLayout layout_root;
        private TextView mPraiseCount;
        private ImageView mCommentUserIconImg;
        private TextView mCommentContentLabel;
        private TextView mCommentTimeLabel;
        private TextView mCommentUnameLabel;
        private TextView mCommentCount;
        private TextView mCommentFloor;

        public ViewHolder(View itemView) {
            super(itemView);
            layout_root = (LinearLayout) itemView.findViewById(R.id.layout_root);
            mPraiseCount = (TextView) itemView.findViewById(R.id.mPraiseCount);
            mCommentUserIconImg = (ImageView) itemView.findViewById(R.id.mCommentUserIconImg);
            mCommentContentLabel = (TextView) itemView.findViewById(R.id.mCommentContentLabel);
            mCommentTimeLabel = (TextView) itemView.findViewById(R.id.mCommentTimeLabel);
            mCommentUnameLabel = (TextView) itemView.findViewById(R.id.mCommentUnameLabel);
            mCommentCount = (TextView) itemView.findViewById(R.id.mCommentCount);
            mCommentFloor = (TextView) itemView.findViewById(R.id.mCommentFloor);
            // The delete and show-more controls of the shared row layout are hidden once, when the
            // holder is created.
            itemView.findViewById(R.id.mDeleteComment).setVisibility(View.GONE);
            itemView.findViewById(R.id.mShowMore).setVisibility(View.GONE);
        }

        @Override
        public void initializeData(int position) {
            CommentBean commentBean = mList.get(position);
            layout_root.setTag(commentBean);
            mCommentTimeLabel.setText(commentBean.getCreateTimeValue());
            // Without author info, the name is cleared and a null URI is passed, so a recycled row
            // does not keep the previous author's name or avatar.
            if (commentBean.getUserIDInfo() != null) {
                mCommentUnameLabel.setText(commentBean.getUserIDInfo().getName());
                imageLoader.displayImage(commentBean.getUserIDInfo().getImages(), mCommentUserIconImg, options);
            } else {
                mCommentUnameLabel.setText("");
                imageLoader.displayImage(null, mCommentUserIconImg, options);
            }
            mCommentContentLabel.setText(commentBean.getContent());
            // An empty or null count shows "0"; the reply count below follows the same rule.
            mPraiseCount.setText(TextUtils.isEmpty(commentBean.getPraiseCount()) ? "0" : commentBean.getPraiseCount());
            // The selected icon is used only when isPraise is exactly "1".
            Drawable drawable = context.getResources().getDrawable("1".equals(commentBean.getIsPraise())
                    ? R.drawable.icon_praise_image_selected : R.drawable.icon_praise_image);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its
            // intrinsic minimum size here; without this the icon would have no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mPraiseCount.setCompoundDrawables(drawable, null, null, null);
            mCommentCount.setText(TextUtils.isEmpty(commentBean.getCommentCount()) ? "0" : commentBean.getCommentCount());
            // Floors count from one: position 0 shows "1楼". The text is always set, and showFloor
            // decides only its visibility.
            mCommentFloor.setText((position + 1) + "楼");
            mCommentFloor.setVisibility(showFloor ? View.VISIBLE : View.GONE);
            layout_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentBean tagBean = (CommentBean) v.getTag();
                    // Logs the move from logTag's page to the post list, with cartoonId as its
                    // number.
                    LogManager.log(new LogBean(context, logTag, "group", "l", "cpl", "c", "d", "", cartoonId));
                    Intent intent = new Intent(context, CommentDetailListActivity.class);
                    // The post opened is read from the tag, which holds the bean bound last to
                    // this row.
                    intent.putExtra("commentID", tagBean.getId());
                    context.startActivity(intent);
                }
            });
        }
    }
}
