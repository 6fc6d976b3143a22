/*
 * Shows a paged list of notifications about replies and comments on the user's content, loaded
 * from the server ten at a time, and lets the user open the related item or answer it from an
 * inline input box. loadDataFromServer fills the inherited modules list that the adapter methods
 * and CommentViewHolder read, and pageNum tracks which page comes next across refresh and
 * load-more. Tapping a row stores it in bean, and both the action sheet and commentClick read that
 * field, so a row must be tapped before a reply is sent. A shake listener lives from onResume to
 * onPause, and onStop cancels pending requests by tag.
 */
package com.cn.zenvenia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.adapter.QBaseViewHolder;
import com.android.lib.fragment.BaseListFragment;
import com.android.lib.view.FooterLoadStatus;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import com.cn.zenvenia.activity.InformationDetailActivity;
import com.cn.zenvenia.activity.LookBigImageByViewPagerActivity;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CommentBean;
import com.cn.zenvenia.bean.NotifyCommentBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ActionSheet;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.widget.CustomFaceEditText;
import com.cn.zenvenia.widget.KeyboardLayout;
import com.cn.zenvenia.widget.NoContentLayout;
import com.cn.zenvenia.widget.NoNetworkLayout;
import com.handmark.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields such as modules, mAdapter, mPullToRefresh, imageLoader and options are not declared here
 * and come from BaseListFragment, which drives the list through the adapter and load-more
 * overrides below.
 */
public class ProfileNotifyCommentFragment extends BaseListFragment implements View.OnClickListener {

    /**
     * Next page to request, counted from 1. A refresh fetches page 1 and leaves this at 2; each
     * successful load-more then raises it by one.
     */
    private int pageNum = 1;

    private NoContentLayout noContentLayout;

    private NoNetworkLayout noNetworkLayout;

    private Button btn_retryRefresh;

    private LinearLayout networkLayout;

    /**
     * Set true by any successful request and false by any failed one; the retry handler in onClick
     * reads it.
     */
    private boolean hasNetwork = true;

    private KeyboardLayout input_listener;

    private CustomFaceEditText mProfileNotifyEdittext;

    private InputMethodManager inputMethodManager;

    /**
     * Row most recently tapped in onItemClick; commentClick and the action sheet use its id, type
     * and valueID, so a reply always targets the last tapped row.
     */
    private NotifyCommentBean bean;

    /**
     * Recreated on every onResume and stopped in onPause.
     */
    private ShakeListener mShakeListener = null;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_profile_notify_comment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void initializeView(View view) {
        super.initializeView(view);
        noContentLayout = (NoContentLayout) view.findViewById(R.id.noContentLayout);
        noContentLayout.setTipContent("还没有人回复过你哦~快去找个人版聊吧！");
        noNetworkLayout = (NoNetworkLayout) view.findViewById(R.id.noNetworkLayout);
        networkLayout = (LinearLayout) view.findViewById(R.id.networkLayout);
        btn_retryRefresh = noNetworkLayout.getBtn_retryRefresh();
        btn_retryRefresh.setOnClickListener(this);
        input_listener = (KeyboardLayout) view.findViewById(R.id.input_listener);
        mProfileNotifyEdittext = (CustomFaceEditText) view
                .findViewById(R.id.mProfileNotifyEdittext);
        // The praise button is hidden, which is why onPraise in the listener below does nothing.
        mProfileNotifyEdittext.hiddenPraiseBtn();
        mProfileNotifyEdittext.setKeyboardLayout(input_listener);
        mProfileNotifyEdittext.setOnCustomFaceEditTextLitener(onCustomFaceEditTextLitener);
        // The theme is set on the host activity before onItemClick can build an ActionSheet from
        // that activity.
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        // PULL_FROM_START allows only the pull-down refresh gesture; further pages come through
        // the footer and loadMoreData.
        mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 根据软键盘状态切换输入框和表情面板
        input_listener.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {

            @Override
            public void onKeyBoardStateChange(int state) {
                // In state -2, the input box hides itself only while the face panel is GONE. In
                // state -1, a closed keyboard together with an INVISIBLE face panel makes the
                // window resize and hide the keyboard, and the panel becomes GONE. Any other state
                // is ignored.
                switch (state) {
                    case -2:
                        if (mProfileNotifyEdittext.faceLayout.getVisibility() == View.GONE) {
                            mProfileNotifyEdittext.hideSoftInputAndGone();
                        }
                        break;
                    case -1:
                        // With no input method manager, isOpen stays false, so that case is
                        // handled as a closed keyboard.
                        boolean isOpen = false;
                        if (inputMethodManager != null) {
                            isOpen = inputMethodManager.isActive();
                        }
                        if (!isOpen
                                && mProfileNotifyEdittext.faceLayout.getVisibility() == View.INVISIBLE) {
                            getActivity().getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            mProfileNotifyEdittext.faceLayout.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
        loadDataFromServer(true);
    }

    /**
     * 初始化摇一摇工具类
     */
    private void initShakeUtils() {
        LogBean logBean = new LogBean(getActivity(), "pncc", "c", "l", "sf", "p", "l", "", 0);
        // 初始化摇一摇工具类
        mShakeListener = new ShakeListener(getActivity(), logBean);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                mShakeListener.doShake(getActivity());
            }
        });
    }

    @Override
    public void onResume() {
        // A new listener is built on each resume; onPause stops it, and it relies on onResume
        // having run first so the field is not null.
        super.onResume();
        initShakeUtils();
    }

    @Override
    public void onPause() {
        super.onPause();
        mShakeListener.stop();
    }

    /**
     * 加载数据
     */
    private void loadDataFromServer(final boolean isRefresh) {
        VolleyRequest<RootListBean<NotifyCommentBean>> volleyRequest = new VolleyRequest<RootListBean<NotifyCommentBean>>();
        volleyRequest.put("r", "v3/content/withUserReply");
        volleyRequest.put("page", pageNum);
        volleyRequest.put("size", 10);
        volleyRequest.requestGet(getActivity(), NotifyCommentBean.class,
                new VolleyCallback<RootListBean<NotifyCommentBean>>(getActivity()) {

                    @Override
                    public void onSuccess(RootListBean<NotifyCommentBean> response) {
                        // A null result list becomes an empty list, so the size check and addAll
                        // below still work. An empty page counts as the last one, and on refresh
                        // it shows the empty tip.
                        List<NotifyCommentBean> result = response.getResults() != null ? response.getResults() : new ArrayList<NotifyCommentBean>();
                        if (result.size() < 10) {
                            notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);
                        } else {
                            notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
                        }
                        if (isRefresh) {
                            // Reset here so that the increment below leaves pageNum at 2 after a
                            // refresh, whatever it held before.
                            pageNum = 1;
                            modules.clear();
                            mPullToRefresh.onRefreshComplete();
                            if (result != null && result.size() > 0) {
                                noContentLayout.setVisibility(View.GONE);
                            } else {
                                noContentLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        // The increment runs on every success, even for an empty page.
                        pageNum++;
                        modules.addAll(result);
                        mAdapter.notifyDataSetChanged();
                        hasNetwork = true;
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        // On failure, the refresh animation ends. During load-more the footer goes
                        // back to loadable, and because pageNum was not advanced, the next attempt
                        // asks for the same page again.
                        mPullToRefresh.onRefreshComplete();
                        if (!isRefresh) {
                            notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
                        }
                        hasNetwork = false;
                        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    }

                }, true);
    }

    // 评论
    CustomFaceEditText.OnCustomFaceEditTextLitener onCustomFaceEditTextLitener = new CustomFaceEditText.OnCustomFaceEditTextLitener() {

        @Override
        public void onPraise(ImageView mPraiseBtn) {

        }

        @Override
        public void onComment(TextView mCommentBtn, String content) {
            commentClick(content);
        }
    };

    /**
     * 评论接口
     */
    private void commentClick(final String text) {
        if (MyApplication.getLoginUser() == null) {
            GoLoginDialogFragment fragment = GoLoginDialogFragment.getInstance("登录后才能评论哦",
                    "取消", "立刻去登录", 4);
            fragment.show(getActivity().getSupportFragmentManager(), "");
        } else {
            VolleyRequest<RootBean<CommentBean>> volleyRequest = new VolleyRequest<RootBean<CommentBean>>();
            volleyRequest.put("r", "content/replyMessage");
            volleyRequest.put("contentID", bean.getId());
            volleyRequest.put("content", text);
            volleyRequest.put("type",bean.getType());
            volleyRequest.requestPost(getActivity(), CommentBean.class,
                    new VolleyCallback<RootBean<CommentBean>>(getActivity()) {

                        @Override
                        public void onSuccess(RootBean<CommentBean> response) {
                            mProfileNotifyEdittext.setText("");
                            mProfileNotifyEdittext.hideSoftInputAndGone();
                            showToast("回复成功!");
                            closeProgress();
                            hasNetwork = true;
                            String eventLabel = "";
                            int typeReply = Integer.parseInt(bean.getType());
                            if (typeReply == 1) {
                                eventLabel = "reply_message";
                            } else if (typeReply == 3) {
                                eventLabel = "reply_image";
                            }
                            // This check stands apart from the if-else above, but the three type
                            // values are distinct, so at most one label is chosen.
                            if(typeReply == 4){
                                eventLabel = "reply_comic";
                            }
                            LogBean logBean = new LogBean(getActivity(), "pncc",
                                    "p", "l",
                                    "pncc",
                                    "p", "a",
                                    eventLabel, Integer.parseInt(bean.getValueID()));
                            LogManager.log(logBean);
                        }

                        @Override
                        public void onFailure(VolleyError error) {
                            closeProgress();
                            hasNetwork = false;
                            Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                        }

                    });
            // The progress indicator is shown only after the request has been queued; both
            // callbacks close it.
            showProgress("");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MyApplication.getHttpQueues().cancelAll("v3/content/withUserReply");
        MyApplication.getHttpQueues().cancelAll("content/replyMessage");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        bean = (NotifyCommentBean) parent.getAdapter().getItem(position);
        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("查看评论", "回复")
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        switch (index) {
                            // Type 1 opens the information detail screen with valueID and the row
                            // id, type 3 opens the image viewer and asks it to fetch details, and
                            // type 4 opens the comic detail screen with valueID parsed to an int.
                            // Any other type opens nothing. Each branch also logs a view event
                            // keyed by valueID.
                            case 0:
                                int type = Integer.parseInt(bean.getType());
                                if (type == 1) {
                                    Intent intent = new Intent(getActivity(),
                                            InformationDetailActivity.class);
                                    intent.putExtra("key_information_id", bean.getValueID());
                                    Log.i("onOtherButtonClick","comment_id"+bean.getCommentInfo().getId());
                                    intent.putExtra("key_cooment_id", bean.getId());
                                    startActivity(intent);
                                    LogBean logBean = new LogBean(getActivity(), "pncc",
                                            "p", "l",
                                            "md", "m",
                                            "d", "",
                                            Integer.parseInt(bean.getValueID()));
                                    LogManager.log(logBean);
                                } else if (type == 3) {
                                    Intent intent = new Intent(getActivity(),
                                            LookBigImageByViewPagerActivity.class);
                                    intent.putExtra("isNeedRequestDetail", true);
                                    intent.putExtra("imageId", bean.getValueID());
                                    intent.putExtra("isFromProfile", true);
                                    intent.putExtra("isNeedLoadMore", false);
                                    startActivity(intent);
                                    LogBean logBean = new LogBean(getActivity(), "pncc",
                                            "p", "l",
                                            "id", "i", "d",
                                            "", Integer.parseInt(bean.getValueID()));
                                    LogManager.log(logBean);
                                }
                                if(type == 4){
                                    Intent intent = new Intent(getActivity(),
                                            ComicDetailActivity.class);
                                    intent.putExtra("cartoonId", Integer.parseInt(bean.getValueID()));
                                    intent.putExtra("isFromProfileCommentFragment", true);
                                    startActivity(intent);
                                    LogBean logBean = new LogBean(getActivity(), "pncc",
                                            "p", "l",
                                            "cd", "c", "d", "",
                                            Integer.parseInt(bean.getValueID()));
                                    LogManager.log(logBean);
                                }
                                break;
                            // Logs the reply event with the same type-to-label mapping that
                            // commentClick uses, then shows the input with a hint naming the
                            // replier. The text sent later reaches commentClick, which posts it
                            // against this same bean.
                            case 1:
                                String eventLabel = "";
                                int typeReply = Integer.parseInt(bean.getType());
                                if (typeReply == 1) {
                                    eventLabel = "reply_message";
                                } else if (typeReply == 3) {
                                    eventLabel = "reply_image";
                                }
                                if(typeReply == 4){
                                    eventLabel = "reply_comic";
                                }
                                LogBean logBean = new LogBean(getActivity(), "pncc",
                                        "p", "l",
                                        "pncc",
                                        "p", "r",
                                        eventLabel, Integer.parseInt(bean.getValueID()));
                                LogManager.log(logBean);
                                mProfileNotifyEdittext.setHintText("回复"
                                        + bean.getReplyUserIDInfo().getName());
                                mProfileNotifyEdittext.showSoftInputAndVisible();
                                break;
                        }
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                }).show();
    }

    @Override
    public int getAdapterViewTypeCount() {
        return 4;
    }

    @Override
    public int getAdapterViewType(int position) {
        NotifyCommentBean bean = (NotifyCommentBean) modules.get(position);
        // The row's valueType must be a numeric string between 0 and 3, or Integer.valueOf throws
        // or the adapter rejects the type.
        return Integer.valueOf(bean.getValueType());
    }

    @Override
    public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
        QBaseViewHolder holder = null;
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.layout_profile_notify_comment_list_item, null);
            holder.initializeView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (QBaseViewHolder) convertView.getTag();
        }
        holder.initializeData(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retryRefresh:
                loadDataFromServer(false);
                if (hasNetwork) {
                    noNetworkLayout.setVisibility(View.GONE);
                    networkLayout.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }

    }

    /**
     * 如果没有网络显示无网络状态界面
     */
    private void showNoNetWorkLayout(boolean hasNetwork, NoNetworkLayout noNetworkLayout,
            LinearLayout networkLayout) {
        if (!hasNetwork) {
            noNetworkLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isShouldLoadMore() {
        return true;
    }

    @Override
    public void loadMoreData() {
        notifyLoadMoreDataChanged(FooterLoadStatus.loadding);
        loadDataFromServer(false);
        LogBean logBean = new LogBean(getActivity(), "pncc",
                "p", "l",
                "pncc",
                "p", "l",
                "more", 0);
        LogManager.log(logBean);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNum = 1;
        loadDataFromServer(true);
        LogBean logBean = new LogBean(getActivity(), "pncc",
                "p", "l",
                "pncc",
                "p", "l",
                "refresh", 0);
        LogManager.log(logBean);
    }
    /**
     * Holds the views of one notification row, reused across recycled rows through the view tag.
     */
    public class CommentViewHolder extends QBaseViewHolder {

        private TextView mCommentDoLabel, mCommentContentLabel, mCommentTimeLabel,
                mCommentUnameLabel, my_comment;

        private ImageView mCommentUserIconImg;

        @Override
        public void initializeView(View view) {
            mCommentDoLabel = (TextView) view.findViewById(R.id.mCommentDoLabel);
            mCommentUserIconImg = (ImageView) view.findViewById(R.id.mCommentUserIconImg);
            mCommentContentLabel = (TextView) view.findViewById(R.id.mCommentContentLabel);
            mCommentTimeLabel = (TextView) view.findViewById(R.id.mCommentTimeLabel);
            mCommentUnameLabel = (TextView) view.findViewById(R.id.mCommentUnameLabel);
            my_comment = (TextView) view.findViewById(R.id.my_comment);
        }

        @Override
        public void initializeData(int position) {
            final NotifyCommentBean bean = (NotifyCommentBean) modules.get(position);
            mProfileNotifyEdittext.setFaceText(mCommentContentLabel, bean.getContent());
            mCommentTimeLabel.setText(bean.getCreateTimeValue());
            mCommentUnameLabel.setText(bean.getReplyUserIDInfo().getName());

            imageLoader.displayImage(bean.getReplyUserIDInfo().getImages(), mCommentUserIconImg,
                    options);
            if (bean.getValueType().trim().equals("1")) {
                if (bean.getType().trim().equals("1")) {
                    mProfileNotifyEdittext.setFaceText(my_comment,  "评论我的资讯");
                } else if (bean.getType().trim().equals("2")) {
                    mProfileNotifyEdittext.setFaceText(my_comment, "评论我的活动");
                } else if (bean.getType().trim().equals("3")) {
                    mProfileNotifyEdittext.setFaceText(my_comment, "评论我的美图");
                } else if (bean.getType().trim().equals("4")) {
                    mProfileNotifyEdittext.setFaceText(my_comment, "评论我的漫画");
                }
            } else {
                mProfileNotifyEdittext.setFaceText(my_comment,  "回复我的评论：" + bean.getCommentInfo().getContent());
            }

        }

    }

    /**
     * Binds a reply row that shows both the replier and the original author. Its action label
     * installs a ReplayListener that puts the author's name into the input hint.
     */
    public class ReplayViewHolder extends QBaseViewHolder {

        /**
         * Overwritten each time the holder is bound to a position.
         */
        private NotifyCommentBean bean;

        private TextView mCommentDoLabel, mCommentContentLabel, mCommentReplayUnameLabel,
                mCommentTimeLabel, mCommentUnameLabel;

        private ImageView mCommentUserIconImg;

        @Override
        public void initializeView(View view) {
            mCommentDoLabel = (TextView) view.findViewById(R.id.mCommentDoLabel);
            mCommentUserIconImg = (ImageView) view.findViewById(R.id.mCommentUserIconImg);
            mCommentContentLabel = (TextView) view.findViewById(R.id.mCommentContentLabel);
            mCommentReplayUnameLabel = (TextView) view.findViewById(R.id.mCommentReplayUnameLabel);
            mCommentTimeLabel = (TextView) view.findViewById(R.id.mCommentTimeLabel);
            mCommentUnameLabel = (TextView) view.findViewById(R.id.mCommentUnameLabel);
        }

        @Override
        public void initializeData(int position) {
            bean = (NotifyCommentBean) modules.get(position);
            mCommentDoLabel.setOnClickListener(new ReplayListener(2, bean.getUserIDInfo()
                    .getName(), bean.getId()));
            mCommentContentLabel.setText(bean.getContent());
            mCommentTimeLabel.setText(bean.getCreateTimeValue());
            mCommentUnameLabel.setText(bean.getReplyUserIDInfo().getName());
            mCommentReplayUnameLabel.setText(bean.getUserIDInfo().getName());
            imageLoader.displayImage(bean.getUserIDInfo().getImages(), mCommentUserIconImg, options);
        }
    }
    /**
     * Changes only the input hint when clicked: type 1 sets a generic prompt, type 2 sets "回复"
     * followed by the given name, and any other type leaves the hint unchanged.
     */
    public class ReplayListener implements View.OnClickListener {

        private int replayType;

        private String name, commentId;

        public ReplayListener(int replayType, String name, String commentId) {
            this.name = name;
            this.replayType = replayType;
            this.commentId = commentId;
        }

        @Override
        public void onClick(View v) {
            switch (replayType) {
                case 1:
                    mProfileNotifyEdittext.setHintText("说点什么吧...");
                    break;
                case 2:
                    mProfileNotifyEdittext.setHintText(new StringBuilder().append("回复").append(name)
                            .toString());
                    break;

                default:
                    break;
            }

        }

    }
}
