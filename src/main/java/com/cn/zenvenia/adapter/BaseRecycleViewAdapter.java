/*
 * Binds the rows of a list whose contents are set by a type string given at construction: uploaded
 * pictures, follow or fan users, or posts, comments and praises. onCreateViewHolder picks the
 * holder class and layout from that string. onBindViewHolder then hands each position to the
 * holder's initializeData, which casts the matching element of the shared mList to the bean class
 * that type implies. A row click starts an activity chosen from the bean and then writes a LogBean
 * through LogManager, using the adapter-wide from_/to_ fields that every click handler overwrites.
 * The follow button on user rows calls followAndCancelFollow, which posts to the server and
 * relabels the button from the reply.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.utilities.DensityUtil;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import com.cn.zenvenia.activity.CommentDetailListActivity;
import com.cn.zenvenia.activity.InformationDetailActivity;
import com.cn.zenvenia.activity.LookBigImageByViewPagerActivity;
import com.cn.zenvenia.activity.PersonalHomepageActivity;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.BeautifulPicBean;
import com.cn.zenvenia.bean.NodeDetailBean;
import com.cn.zenvenia.bean.UserCommentBean;
import com.cn.zenvenia.bean.UserConcernBean;
import com.cn.zenvenia.bean.UserPraiseBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.CustomFaceUtils;
import com.cn.zenvenia.widget.RoundImageView;

import java.util.ArrayList;

/**
 * mList must hold only the bean class that type implies (BeautifulPicBean, UserConcernBean,
 * NodeDetailBean, UserCommentBean or UserPraiseBean); every initializeData casts without checking,
 * so a mixed list throws ClassCastException on bind.
 */
public class BaseRecycleViewAdapter extends BaseRecycleAdapter<BaseViewHolder> {
    private Context context;
    /**
     * Stored by reference in the constructor, read directly by every holder and sent whole as the
     * photoList extra of the picture viewer.
     */
    private ArrayList<Object> mList;
    /**
     * Must be non-null, because onCreateViewHolder switches on it and a Java string switch on null
     * throws NullPointerException; it also picks the log page in the follow and fan paths.
     */
    private String type;

    /**
     * Logging fields shared by all holders and click handlers. from_section and from_step are
     * never reassigned here, so every entry carries "u" and "l" for them, while to_section and
     * to_step keep whatever the last click set until another click overwrites them.
     */
    String from_page = "";
    String from_section = "u";
    String from_step = "l";
    String to_page = "";
    String to_section = "u";
    String to_step = "l";

    public BaseRecycleViewAdapter(Context context, ArrayList<Object> mList, String type) {
        this.context = context;
        this.mList = mList;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // A type matching none of the six cases leaves this null and returns it. The int argument
        // is not read; the holder depends only on the adapter's type.
        BaseViewHolder baseViewHolder = null;
        switch (type) {
            case "userUploadPhoto":
                baseViewHolder = new UploadPhotoViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.layout_personal_uploadphoto_list_item, parent, false)
                );
                break;
            // Fans and follow lists share one layout and holder; they differ only in the log page
            // that followAndCancelFollow and the row click record.
            case "userPersonalFans":
                baseViewHolder = new FollowAndFansViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.layout_personal_followandfans_list_item, parent, false)
                );
                break;
            case "userPersonalFollow":
                baseViewHolder = new FollowAndFansViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.layout_personal_followandfans_list_item, parent, false)
                );
                break;
            // The three activity lists share one layout; the string passed to the holder fixes
            // which of its views are shown and how initializeData reads the bean.
            case "userSendPost":
                baseViewHolder = new CommmentAndPostAndPraiseViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.other_info_behavior, parent, false), "userSendPost");
                break;
            case "userComment":
                baseViewHolder = new CommmentAndPostAndPraiseViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.other_info_behavior, parent, false), "userComment");
                break;
            case "userPraise":
                baseViewHolder = new CommmentAndPostAndPraiseViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.other_info_behavior, parent, false), "userPraise");
                break;
        }
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The base class call runs first, then the holder fills its own views for this position.
        super.onBindViewHolder(holder, position);
        holder.initializeData(position);
    }


    /**
     * Posts r=userConcern/concern with the other user's id; the same request both follows and
     * unfollows, and the server's reply text tells which happened. Only a code of 0 changes
     * anything: the reply is shown as a toast, the passed button gets the matching label and a
     * notice or unnotice log entry is written. A non-zero code, or a call to the empty onFailure,
     * leaves the button as it was. The bound UserConcernBean is not changed, so a later rebind
     * labels the button again from its stored getConcernExists value.
     */
    private void followAndCancelFollow(final TextView mItemButton, int concernUserID) {
        VolleyRequest<RootBean<String>> volleyRequest = new VolleyRequest<>();
        volleyRequest.put("r", "userConcern/concern");
        volleyRequest.put("concernUserID", concernUserID);
        volleyRequest.requestPost(context, String.class, new VolleyCallback<RootBean<String>>(context) {

            @Override
            public void onSuccess(RootBean<String> response) {
                int code = response.getCode();
                if (code == 0) {
                    Toast.makeText(context, "" + response.getResults(), Toast.LENGTH_SHORT).show();
                    // the server answers with the new follow state
                    if ("\u5df2\u5173\u6ce8".equals(response.getResults())) {
                        // This label is the same one FollowAndFansViewHolder shows when
                        // getConcernExists is 1.
                        mItemButton.setText("\u53d6\u6d88\u5173\u6ce8");
                        // The log page follows the adapter type: "unl" for the follow list, "ufl"
                        // otherwise; from_page and to_page get the same value because no activity
                        // is started here.
                        if (type.equals("userPersonalFollow")) {
                            from_page = "unl";
                            to_page = "unl";
                            to_section = "u";
                            to_step = "l";
                            LogBean logBean = new LogBean(context, from_page, from_section, from_step, to_page, to_section, to_step, "notice", 0);
                            LogManager.log(logBean);
                        } else {
                            from_page = "ufl";
                            to_page = "ufl";
                            to_section = "u";
                            to_step = "l";
                            LogBean logBean = new LogBean(context, from_page, from_section, from_step, to_page, to_section, to_step, "notice", 0);
                            LogManager.log(logBean);
                        }
                    } else {
                        // Any reply other than the one string above counts as not following; this
                        // label is the same one FollowAndFansViewHolder shows when
                        // getConcernExists is 0.
                        mItemButton.setText("\u52a0\u5173\u6ce8");
                        if (type.equals("userPersonalFollow")) {
                            from_page = "unl";
                            to_page = "unl";
                            to_section = "u";
                            to_step = "l";
                            // Same page choice as above, with action "unnotice" instead of
                            // "notice".
                            LogBean logBean = new LogBean(context, from_page, from_section, from_step, to_page, to_section, to_step, "unnotice", 0);
                            LogManager.log(logBean);
                        } else {
                            from_page = "ufl";
                            to_page = "ufl";
                            to_section = "u";
                            to_step = "l";
                            LogBean logBean = new LogBean(context, from_page, from_section, from_step, to_page, to_section, to_step, "unnotice", 0);
                            LogManager.log(logBean);
                        }
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {

            }
        });
    }

    /**
     * Row for one BeautifulPicBean; tapping it opens the picture viewer on the whole list.
     */
    public class UploadPhotoViewHolder extends BaseViewHolder {
        private RoundImageView head;
        private TextView tv_title;
        private RoundImageView cover;
        private TextView tv_date;
        private TextView text_praise_counnt;
        private TextView text_comment_counnt;
        private LinearLayout layout_root;

        public UploadPhotoViewHolder(View itemView) {
            super(itemView);
            head = (RoundImageView) itemView.findViewById(R.id.head);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            cover = (RoundImageView) itemView.findViewById(R.id.cover);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            text_praise_counnt = (TextView) itemView.findViewById(R.id.text_praise_counnt);
            text_comment_counnt = (TextView) itemView.findViewById(R.id.text_comment_counnt);
            layout_root = (LinearLayout) itemView.findViewById(R.id.layout_root);
        }

        @Override
        public void initializeData(final int position) {
            final BeautifulPicBean beautifulPicBean = (BeautifulPicBean) mList.get(position);
            tv_title.setText("\u4e0a\u4f20\u4e86\u7f8e\u56fe");
            // Shows only the first ten characters of getCreateTime; a string shorter than ten
            // characters throws StringIndexOutOfBoundsException here.
            tv_date.setText(beautifulPicBean.getCreateTime().substring(0, 10));
            text_praise_counnt.setText(beautifulPicBean.getPraiseCount());
            text_comment_counnt.setText(beautifulPicBean.getContentCount());
            imageLoader.displayImage(beautifulPicBean.getUserIDInfo().getImages(), head);
            imageLoader.displayImage(beautifulPicBean.getImages(), cover);
            // The viewer receives the whole list plus this index as key_selected_position, so it
            // can open at the tapped picture.
            final int _position = position;
            layout_root.setTag(beautifulPicBean);
            layout_root.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    BeautifulPicBean tag = (BeautifulPicBean) view.getTag();
                    Intent intent = new Intent(context, LookBigImageByViewPagerActivity.class);
                    intent.putExtra("key_selected_position", _position);
                    // Adding 0f turns the int sizes into floats, so these extras are stored as
                    // floats.
                    intent.putExtra("photoWidth", view.getWidth() + 0f);
                    intent.putExtra("photoHeight", view.getHeight() + 0f);
                    // The row's horizontal centre: for getRight 300 and getWidth 200, clickX = 300
                    // - 100 = 200. The division is integer division before the float conversion,
                    // so a width of 201 also subtracts 100. clickY finds the vertical centre the
                    // same way and adds MyApplication.fitY(240).
                    intent.putExtra("clickX", view.getRight() - view.getWidth() / 2 + 0f);
                    intent.putExtra("clickY", view.getBottom() - view.getHeight() / 2 + MyApplication.fitY(240) + 0f);
                    // An ArrayList goes in through the Serializable overload of putExtra, so each
                    // element must be Serializable or the intent fails when it is marshalled.
                    intent.putExtra("photoList", mList);
                    intent.putExtra("isFromProfile", true);
                    intent.putExtra("isNeedLoadMore", false);
                    context.startActivity(intent);
                    // Logged after the activity is started, with from_page "uil" and target "id".
                    from_page = "uil";
                    to_page = "id";
                    to_section = "i";
                    to_step = "d";
                    LogBean logBean = new LogBean(context, from_page, from_section, from_step, to_page, to_section, to_step, "", 0);
                    LogManager.log(logBean);
                }
            });
        }
    }

    /**
     * Row for a post, comment or praise. Its own type field hides the adapter's, and it is set
     * once in the constructor, so which views are visible is decided once per holder rather than
     * on each bind.
     */
    public class CommmentAndPostAndPraiseViewHolder extends BaseViewHolder {
        private RoundImageView head;
        private TextView tv_behavior;
        private TextView tv_title;
        private RoundImageView cover;
        private TextView tv_date;
        private ImageView image_praise;
        private String type;
        private LinearLayout layout_root;

        public CommmentAndPostAndPraiseViewHolder(View itemView, String type) {
            super(itemView);
            this.type = type;
            head = (RoundImageView) itemView.findViewById(R.id.head);
            tv_behavior = (TextView) itemView.findViewById(R.id.tv_behavior);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            cover = (RoundImageView) itemView.findViewById(R.id.cover);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            image_praise = (ImageView) itemView.findViewById(R.id.image_praise);
            layout_root = (LinearLayout) itemView.findViewById(R.id.layout_root);
            // Post hides both tv_behavior and image_praise, comment shows only tv_behavior, praise
            // shows both; any other string leaves the layout's default visibility.
            switch (type) {
                case "userSendPost":
                    tv_behavior.setVisibility(View.GONE);
                    image_praise.setVisibility(View.GONE);
                    break;
                case "userComment":
                    tv_behavior.setVisibility(View.VISIBLE);
                    image_praise.setVisibility(View.GONE);
                    break;
                case "userPraise":
                    tv_behavior.setVisibility(View.VISIBLE);
                    image_praise.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void initializeData(final int position) {
            switch (type) {
                case "userSendPost":
                    final NodeDetailBean nodeDetailBean = (NodeDetailBean) mList.get(position);
                    // The cover width is set on every bind; all holders of this adapter share one
                    // type, so no holder has to undo a change made for another type.
                    LinearLayout.LayoutParams postCoverParams = (LinearLayout.LayoutParams)cover.getLayoutParams();
                    postCoverParams. width= DensityUtil.dip2px(context, 52);
                    cover.setLayoutParams(postCoverParams);
                    // The cartoon name is placed between fixed text, so getCartoonInfo must be
                    // non-null here and for the cover image below.
                    tv_title.setText("\u5728\u300a" + nodeDetailBean.getCartoonInfo().getName() + "\u300b\u6f2b\u753b\u53d1\u4e86\u5e16\u5b50");
                    tv_date.setText(nodeDetailBean.getCreateTimeValue());
                    imageLoader.displayImage(nodeDetailBean.getUserIDInfo().getImages(), head, options);
                    imageLoader.displayImage(nodeDetailBean.getCartoonInfo().getImages(), cover, options);
                    layout_root.setTag(nodeDetailBean);
                    layout_root.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            from_page = "ubl";
                            to_page = "cpl";
                            to_section = "c";
                            to_step = "d";
                            NodeDetailBean bean = (NodeDetailBean) view.getTag();
                            Intent intent = new Intent(context, CommentDetailListActivity.class);
                            // The post's own id is sent as commentID, where the comment row below
                            // sends getFloorID.
                            intent.putExtra("commentID", bean.getId());
                            context.startActivity(intent);
                            LogBean logBean = new LogBean(context,from_page,from_section,from_step,to_page, to_section, to_step,"", 0);
                            LogManager.log(logBean);
                        }
                    });
                    break;
                case "userComment":
                    final UserCommentBean userCommentBean = (UserCommentBean) mList.get(position);
                    tv_behavior.setText("\u5410\u69fd\u4e86:");
                    // The title goes through CustomFaceUtils.setFaceText rather than plain
                    // setText.
                    CustomFaceUtils.getInstance(context).setFaceText(tv_title, userCommentBean.getCommentInfo().getTitle());
                    tv_date.setText(userCommentBean.getCreateTimeValue());
                    imageLoader.displayImage(userCommentBean.getUserIDInfo().getImages(), head, options);
                    imageLoader.displayImage(userCommentBean.getCommentInfo().getImages(), cover, options);
                    layout_root.setTag(userCommentBean);
                    layout_root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = null;
                            UserCommentBean bean = (UserCommentBean) view.getTag();
                            from_page = "ucl";
                            // String.valueOf lets this switch work on getType's value as text.
                            // Type 1 opens an information page with the value id and this
                            // comment's id, 3 opens the picture viewer that loads details by
                            // imageId, and 4 opens the comment list at getFloorID. Type 2 and
                            // unknown types open nothing and set no to_ fields, so the log below
                            // repeats the target left by the previous click.
                            switch (String.valueOf(bean.getType())) {
                                case "1":
                                    to_page = "md";
                                    to_section = "m";
                                    to_step = "d";
                                    intent = new Intent(context, InformationDetailActivity.class);
                                    intent.putExtra("key_information_id", bean.getValueID());
                                    intent.putExtra("key_cooment_id", bean.getId());
                                    break;
                                case "2":
                                    break;
                                case "3":
                                    to_page = "id";
                                    to_section = "i";
                                    to_step = "d";
                                    intent = new Intent(context, LookBigImageByViewPagerActivity.class);
                                    intent.putExtra("isNeedRequestDetail", true);
                                    intent.putExtra("imageId", bean.getValueID());
                                    intent.putExtra("isFromProfile", true);
                                    intent.putExtra("isNeedLoadMore", false);
                                    break;
                                case "4":
                                    to_page = "cpl";
                                    to_section = "c";
                                    to_step = "d";
                                    intent = new Intent(context, CommentDetailListActivity.class);
                                    intent.putExtra("commentID", bean.getFloorID());
                                    break;
                            }
                            // The log is written whether or not an activity was started.
                            if (intent != null) {
                                context.startActivity(intent);
                            }
                            LogBean logBean = new LogBean(context, from_page, from_section, from_step, to_page, to_section, to_step, "", 0);
                            LogManager.log(logBean);
                        }
                    });
                    break;
                case "userPraise":
                    final UserPraiseBean userPraiseBean = (UserPraiseBean) mList.get(position);
                    LinearLayout.LayoutParams praiseCoverParams = (LinearLayout.LayoutParams)cover.getLayoutParams();
                    // valueType "1" gets a cover height of dip2px(context, 40), every other value
                    // dip2px(context, 72); both branches set it, so a recycled row never keeps the
                    // previous bean's height.
                    if ("1".equals(userPraiseBean.getValueType())) {
                        praiseCoverParams.height = DensityUtil.dip2px(context, 40);
                    } else {
                        praiseCoverParams.height = DensityUtil.dip2px(context, 72);
                    }
                    cover.setLayoutParams(praiseCoverParams);
                    tv_behavior.setText("\u8d5e\u4e86:");
                    CustomFaceUtils.getInstance(context).setFaceText(tv_title, userPraiseBean.getPraiseInfo().getTitle());
                    tv_date.setText(userPraiseBean.getCreateTimeValue());
                    imageLoader.displayImage(userPraiseBean.getUserIDInfo().getImages(), head, options);
                    imageLoader.displayImage(userPraiseBean.getPraiseInfo().getImages(), cover, options);
                    layout_root.setTag(userPraiseBean);
                    layout_root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = null;
                            UserPraiseBean bean = (UserPraiseBean) view.getTag();
                            from_page = "upl";
                            // A string switch, so a null getValueType throws NullPointerException.
                            // The codes differ from the comment row: here 2 is the picture viewer
                            // and 3 a comic page, while the comment row uses 3 for the picture
                            // viewer.
                            switch (bean.getValueType()) {
                                case "1":
                                    to_page = "md";
                                    to_section = "m";
                                    to_step = "d";
                                    intent = new Intent(context, InformationDetailActivity.class);
                                    intent.putExtra("key_information_id", bean.getValueID());
                                    break;
                                case "2":
                                    to_page = "id";
                                    to_section = "i";
                                    to_step = "d";
                                    intent = new Intent(context, LookBigImageByViewPagerActivity.class);
                                    intent.putExtra("isNeedRequestDetail", true);
                                    intent.putExtra("imageId", bean.getValueID());
                                    intent.putExtra("isFromProfile", true);
                                    intent.putExtra("isNeedLoadMore", false);
                                    break;
                                case "3":
                                    to_page = "cd";
                                    to_section = "c";
                                    to_step = "d";
                                    intent = new Intent(context, ComicDetailActivity.class);
                                    // getValueID must be a decimal integer string, or
                                    // Integer.parseInt throws NumberFormatException inside the
                                    // click handler.
                                    intent.putExtra("cartoonId", Integer.parseInt(bean.getValueID()));
                                    intent.putExtra("isFromProfileCommentFragment", true);
                                    break;
                                case "4":
                                    to_page = "cpl";
                                    to_section = "c";
                                    to_step = "d";
                                    intent = new Intent(context, CommentDetailListActivity.class);
                                    // Unlike the comment row, the praised item's value id is used
                                    // as commentID.
                                    intent.putExtra("commentID", bean.getValueID());
                                    break;
                            }
                            if (intent != null) {
                                context.startActivity(intent);
                            }
                            LogBean logBean = new LogBean(context, from_page, from_section, from_step, to_page, to_section, to_step, "", 0);
                            LogManager.log(logBean);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Row for one UserConcernBean, used by both the fans and the follow lists, with a follow
     * button and a tap target for the user's page.
     */
    public class FollowAndFansViewHolder extends BaseViewHolder {
        private RoundImageView mItemIcon;
        private TextView mItemTitle;
        private TextView mItemContent;
        private TextView mItemButton;
        private ImageView mItemSex;
        private LinearLayout layout_root;

        public FollowAndFansViewHolder(View itemView) {
            super(itemView);
            mItemIcon = (RoundImageView) itemView.findViewById(R.id.mItemIcon);
            mItemTitle = (TextView) itemView.findViewById(R.id.mItemTitle);
            mItemContent = (TextView) itemView.findViewById(R.id.mItemContent);
            mItemButton = (TextView) itemView.findViewById(R.id.mItemButton);
            mItemSex = (ImageView) itemView.findViewById(R.id.mItemSex);
            layout_root = (LinearLayout) itemView.findViewById(R.id.layout_root);
        }

        @Override
        public void initializeData(int position) {
            UserConcernBean userConcernBean = (UserConcernBean) mList.get(position);
            // The bean is set as the tag of both the button and the row, and each listener reads
            // it back from the clicked view.
            mItemButton.setTag(userConcernBean);
            layout_root.setTag(userConcernBean);
            mItemTitle.setText(userConcernBean.getUserIDInfo().getName());
            mItemContent.setText(userConcernBean.getUserIDInfo().getSignature());
            imageLoader.displayImage(userConcernBean.getUserIDInfo().getImages(), mItemIcon);
            // 0 shows the button with the follow label, 1 shows it with the other label and 2
            // hides it. Other values set nothing, so a recycled row keeps the previous bean's
            // button state.
            switch (userConcernBean.getConcernExists()) {
                case 0:
                    mItemButton.setVisibility(View.VISIBLE);
                    mItemButton.setText("\u52a0\u5173\u6ce8");
                    break;
                case 1:
                    mItemButton.setVisibility(View.VISIBLE);
                    mItemButton.setText("\u53d6\u6d88\u5173\u6ce8");
                    break;
                case 2:
                    mItemButton.setVisibility(View.GONE);
                    mItemButton.setText("\u81ea\u5df1");
                    break;
            }
            mItemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserConcernBean bean = (UserConcernBean) view.getTag();
                    // The clicked view is the button itself, so the server reply relabels exactly
                    // this button.
                    followAndCancelFollow((TextView) view, bean.getUserID());
                }
            });

            layout_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserConcernBean bean = (UserConcernBean) view.getTag();
                    Intent intent = new Intent(context, PersonalHomepageActivity.class);
                    // The user id is turned into a string with "" + before it goes into the
                    // intent.
                    intent.putExtra("userID", "" + bean.getUserID());
                    context.startActivity(intent);
                    // The source page depends on the adapter type, while to_page is always "uh"
                    // and to_step "h".
                    if (type.equals("userPersonalFollow")) {
                        from_page = "unl";
                    } else {
                        from_page = "ufl";
                    }
                    to_page = "uh";
                    to_section = "u";
                    to_step = "h";
                    LogBean logBean = new LogBean(context, from_page, from_section, from_step, to_page, to_section, to_step, "", 0);
                    LogManager.log(logBean);
                }
            });
        }
    }

}
