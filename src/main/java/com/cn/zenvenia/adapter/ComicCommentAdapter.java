/*
 * Shows a comic's comments in an XRecyclerView, one row per CommentBean, with long text folded
 * behind an expand toggle and taps that open the author's home page or the comment's reply list. A
 * single delete-confirmation dialog is built in the constructor and shared by all rows. A delete
 * tap on the logged-in user's own comment stores that row's position and comment id in adapter
 * fields and shows the dialog. Its confirm button passes the id to deleteComment, whose success
 * callback removes the stored position from the list and redraws. Most taps also send a LogBean to
 * LogManager.
 */
package com.cn.zenvenia.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import com.cn.zenvenia.activity.CommentDetailListActivity;
import com.cn.zenvenia.activity.PersonalHomepageActivity;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CommentBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.CustomFaceUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

public class ComicCommentAdapter extends BaseRecycleAdapter<BaseViewHolder> {

    /**
     * The constructor keeps the caller's list reference itself, so the removal in deleteComment
     * changes the caller's list too.
     */
    private ArrayList<CommentBean> mList;
    private Context context;
    private AlertDialog dialog_delete_comment;
    private XRecyclerView xRecyclerView;
    /**
     * deteleIndex and commentId are shared by every row: the last delete tap sets both, the
     * confirm button reads commentId, and the success callback reads deteleIndex.
     */
    private int deteleIndex;
    private String commentId;

    public ComicCommentAdapter(Context context, ArrayList<CommentBean> mList, XRecyclerView xRecyclerView) {
        this.context = context;
        this.mList = mList;
        this.xRecyclerView = xRecyclerView;
        initDialog();
    }


    /**
     * Builds the confirmation dialog once; each delete tap only shows it again, so its buttons act
     * on whatever id and index were stored last.
     */
    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_deletecomment2, null);
        builder.setView(view);

        // Cancel only dismisses; the stored id and index stay until the next delete tap overwrites
        // them.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog_delete_comment.dismiss();
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // commentId stays null until some row's delete tap has set it, so confirming
                // before that does nothing.
                if (commentId != null) {
                    // The request is asynchronous. The dismiss that follows runs without waiting
                    // for the reply; the post count drops only when the delete succeeds.
                    deleteComment(commentId);
                    dialog_delete_comment.dismiss();
                }
            }
        });


        // Both button listeners read dialog_delete_comment, which is assigned here before the
        // dialog can ever be shown and clicked.
        dialog_delete_comment = builder.create();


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

    /**
     * Binds one comment row; the fields below hold the bound bean and position so the click
     * listeners created in initializeData can read them later.
     */
    class ViewHolder extends BaseViewHolder {

        private LinearLayout layout_root;
        private TextView mPraiseCount;
        private ImageView mCommentUserIconImg;
        private ImageView mDeleteComment;
        private TextView mCommentContentLabel;
        private TextView mCommentTimeLabel;
        private TextView mCommentUnameLabel;
        private TextView mCommentCount;
        private TextView mCommentFloor;
        private LinearLayout mShowMore;
        private ImageView mShowMoreImage;
        private TextView mShowMoreText;
        private LinearLayout llayout_delete_comic;
        /**
         * True while the full text of a long comment is shown; the toggle flips it.
         */
        private boolean isMaxLine = false;
        private String content;
        private CommentBean comicCommentBean;
        /**
         * Position of the bean last bound, read by the collapse scroll and the delete tap.
         */
        private int _position;

        public ViewHolder(View itemView) {
            super(itemView);
            layout_root = (LinearLayout) itemView.findViewById(R.id.layout_root);
            mPraiseCount = (TextView) itemView.findViewById(R.id.mPraiseCount);
            mCommentUserIconImg = (ImageView) itemView.findViewById(R.id.mCommentUserIconImg);
            mDeleteComment = (ImageView) itemView.findViewById(R.id.mDeleteComment);
            mCommentContentLabel = (TextView) itemView.findViewById(R.id.mCommentContentLabel);
            mCommentTimeLabel = (TextView) itemView.findViewById(R.id.mCommentTimeLabel);
            mCommentUnameLabel = (TextView) itemView.findViewById(R.id.mCommentUnameLabel);
            mCommentCount = (TextView) itemView.findViewById(R.id.mCommentCount);
            mCommentFloor = (TextView) itemView.findViewById(R.id.mCommentFloor);
            // The floor label is hidden here, though initializeData still fills in its text.
            mCommentFloor.setVisibility(View.GONE);
            mShowMore = (LinearLayout) itemView.findViewById(R.id.mShowMore);
            mShowMoreImage = (ImageView) itemView.findViewById(R.id.mShowMoreImage);
            mShowMoreText = (TextView) itemView.findViewById(R.id.mShowMoreText);
            llayout_delete_comic = (LinearLayout) itemView.findViewById(R.id.llayout_delete_comic);
        }

        @Override
        public void initializeData(final int position) {
            // Reset on every bind so a recycled row that was expanded starts collapsed again.
            isMaxLine = false;
            _position = position;
            comicCommentBean = mList.get(position);
            layout_root.setTag(comicCommentBean);
            mCommentTimeLabel.setText(comicCommentBean.getCreateTimeValue());
            mCommentUnameLabel.setText(comicCommentBean.getUserIDInfo().getName());
            imageLoader.displayImage(comicCommentBean.getUserIDInfo().getImages(), mCommentUserIconImg);
            // An empty or null count is shown as "0" rather than left blank.
            if (TextUtils.isEmpty(comicCommentBean.getPraiseCount())) {
                mPraiseCount.setText("0");
            } else {
                mPraiseCount.setText(comicCommentBean.getPraiseCount());
            }
            // Only the string "1" picks the highlighted icon; setCompoundDrawables draws with the
            // drawable's current bounds, so setBounds must come first.
            if ("1".equals(comicCommentBean.getIsPraise())) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_praise_image_selected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mPraiseCount.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_praise_image);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mPraiseCount.setCompoundDrawables(drawable, null, null, null);
            }
            if (TextUtils.isEmpty(comicCommentBean.getCommentCount())) {
                mCommentCount.setText("0");
            } else {
                mCommentCount.setText(comicCommentBean.getCommentCount());
            }
            // The floor number is one-based, so position 0 shows "1楼".
            mCommentFloor.setText((position + 1) + "楼");
            //内容过长
            if (comicCommentBean.getContent().length() > 100) {
                // A 250-character comment shows its first 100 characters plus a newline and
                // "......"; a comment of exactly 100 characters is shown whole with no toggle.
                content = comicCommentBean.getContent().substring(0, 100) + "\n......";
                mShowMore.setVisibility(View.VISIBLE);
                mShowMoreText.setText("展开全部");
                mShowMoreImage.setImageResource(R.drawable.down_comment);
            } else {
                content = comicCommentBean.getContent();
                mShowMore.setVisibility(View.GONE);
            }
            CustomFaceUtils.getInstance(context).setFaceText(mCommentContentLabel, content);
            // The toggle reads isMaxLine to choose a side: collapsing rebuilds the same
            // 100-character text as the bind, and expanding shows the full content.
            mShowMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isMaxLine) {
                        isMaxLine = false;
                        mShowMoreText.setText("展开全部");
                        mShowMoreImage.setImageResource(R.drawable.down_comment);
                        CustomFaceUtils.getInstance(context).setFaceText(mCommentContentLabel, comicCommentBean.getContent().subSequence(0, 100) + "\n......");
                        // After collapsing, the list scrolls back to this row, except for the
                        // first row.
                        if (_position > 0) {
                            xRecyclerView.smoothScrollToPosition(_position);
                        }
                    } else {
                        isMaxLine = true;
                        mShowMoreText.setText("收起全部");
                        mShowMoreImage.setImageResource(R.drawable.up_comment);
                        CustomFaceUtils.getInstance(context).setFaceText(mCommentContentLabel, comicCommentBean.getContent());

                        //-- 统计《详情：展开评论》
                        LogBean logBean = new LogBean(context, "cd", "c", "d", "ca", "c", "a", "showcontent", 0);
                        LogManager.log(logBean);
                    }
                }
            });

            // The delete icon shows only when a user is logged in and that user's id equals the
            // comment's author id.
            if ((MyApplication.getLoginUserId() != null) && (MyApplication.getLoginUserId().equals(comicCommentBean.getUserID()))) {
                mDeleteComment.setVisibility(View.VISIBLE);
            } else {
                mDeleteComment.setVisibility(View.GONE);
            }


            // The delete click is attached to the surrounding layout, not the icon, and only when
            // the icon is visible; otherwise a recycled row's earlier delete click is removed.
            if (mDeleteComment.getVisibility() == View.VISIBLE) {
                llayout_delete_comic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores this row's position and id in the adapter for the dialog and the
                        // delete callback.
                        deteleIndex = _position;
                        commentId = comicCommentBean.getId();
                        dialog_delete_comment.show();

                        //-- 统计《详情：删除评论》
                        LogBean logBean = new LogBean(context, "cd", "c", "d", "cc", "c", "r", "delete", 0);
                        LogManager.log(logBean);
                    }
                });
            } else {
                // setOnClickListener makes a view clickable even when given null, so
                // setClickable(false) must follow to stop the layout taking taps.
                llayout_delete_comic.setOnClickListener(null);
                llayout_delete_comic.setClickable(false);
            }
            // The avatar handler reads the bean from the view's tag, which each bind resets to the
            // current bean.
            mCommentUserIconImg.setTag(comicCommentBean);
            mCommentUserIconImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentBean commentBean = (CommentBean) v.getTag();
                    skipToPersonalHome(commentBean.getUserID());

                    //-- 统计《详情：用户头像》
                    String userID = commentBean.getUserID();
                    // The author id is parsed to an int for the log, and 0 is logged when it is
                    // empty.
                    LogBean logBean = new LogBean(context, "cd", "c", "d", "uh", "u", "h", "", TextUtils.isEmpty(userID) ? 0 : Integer.parseInt(userID));
                    LogManager.log(logBean);
                }
            });
            // Reads the bean from the root's tag set earlier in this bind and opens the reply list
            // for that comment id.
            layout_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentBean tagBean = (CommentBean) v.getTag();

                    LogBean logBean = new LogBean(context, "cc", "c", "l", "cpl", "c", "d", "", 0);
                    LogManager.log(logBean);

                    Intent intent = new Intent(context, CommentDetailListActivity.class);
                    intent.putExtra("commentID", tagBean.getId());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Opens the user's home page; an empty or null id does nothing.
     */
    private void skipToPersonalHome(String userID) {
        if (!TextUtils.isEmpty(userID)) {
            Intent intent = new Intent(context, PersonalHomepageActivity.class);
            intent.putExtra("userID", userID);
            context.startActivity(intent);
        }
    }

    /**
     * Sends route "content/delete" with the comment id. On success it drops the entry at
     * deteleIndex, redraws the whole list and takes 1 from the host's post count. On failure the list is left unchanged and only a
     * toast shows.
     */
    private void deleteComment(String id) {

        //-- 统计《详情：删除评论》
        LogBean logBean = new LogBean(context, "cc", "c", "r", "cc", "c", "a", "delete", 0);
        LogManager.log(logBean);

        VolleyRequest<RootBean<CommentBean>> volleyRequest = new VolleyRequest<RootBean<CommentBean>>();
        volleyRequest.put("r", "content/delete");
        volleyRequest.put("id", id);

        volleyRequest.requestPost(context, CommentBean.class, new VolleyCallback<RootBean<CommentBean>>(context) {
            @Override
            public void onSuccess(RootBean<CommentBean> response) {
                // Removes the entry at the index stored when the dialog opened, then redraws every
                // row so positions and floor numbers close the gap.
                mList.remove(mList.get(deteleIndex));
                notifyDataSetChanged();
                // The cast needs context to be a ComicDetailActivity.
                ((ComicDetailActivity) context).refreshPostNum(-1);
                // Shown only after the list and the post count have been updated.
                Toast.makeText(context, "成功删除评论！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(VolleyError error) {

                Toast.makeText(context, "删除评论失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
