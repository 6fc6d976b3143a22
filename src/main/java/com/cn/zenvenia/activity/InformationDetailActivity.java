/*
 * Shows a news item and its comments, and lets the user comment on it, reply to a comment or
 * praise it from the comment bar. readExtras fills informationId, and the code expects it to be
 * set before initializeData sends two GET requests. getDetail fills the header labels, praiseCount
 * and the web body. getComments refills commentList, which is shared with the adapter. The adapter
 * switches the bar to reply mode through replayType and commentIdCache, and a successful post
 * resets both and reloads the comments. Commenting and praising both need a signed-in user;
 * otherwise a login dialog opens and nothing is sent.
 */
package com.cn.zenvenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.activity.BaseTitleActivity;
import com.android.volley.VolleyError;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.InformationDetailAdapter;
import com.cn.zenvenia.bean.CommentBean;
import com.cn.zenvenia.bean.InformationBean;
import com.cn.zenvenia.fragment.GoLoginDialogFragment;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.widget.CustomFaceEditText;
import com.cn.zenvenia.widget.KeyboardLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯详情: the news item (title, author, time, praise count, html body) from r=message/detail,
 * its comments and replies from r=message/contentList, and the comment bar that comments on it
 * (r=content/commentMessage), replies to a comment (r=content/replyMessage) or praises it
 * (r=message/praise).
 *
 * Extras: "key_information_id" (the news id, String or number), "key_title" (title bar text),
 * "key_cooment_id" (a comment to scroll to), "isFromSplashActivity" (back opens the home screen).
 */
public class InformationDetailActivity extends BaseTitleActivity {

    /** The news item shown. */
    public String informationId;
    /** 1 comments on the news item; 2 replies to the comment in commentIdCache. Set by the adapter. */
    public int replayType = 1;
    /**
     * The comment a reply targets while replayType is 2. Cleared together with replayType after a
     * successful post.
     */
    public String commentIdCache;

    /**
     * Taken from key_cooment_id. getComments nulls it after its first answer, so the reloads that
     * follow a post do not scroll again.
     */
    private String scrollToCommentId;
    private boolean isFromSplashActivity;

    private KeyboardLayout input_listener;
    private CustomFaceEditText mCommentEditText;
    private TextView mInformationTitleLabel;
    private TextView mInformationAuthorLabel;
    private TextView mInformationTimeLabel;
    private TextView mInformationPraiseLabel;
    private TextView mInformationCommentLabel;
    private WebView mInformationWebView;
    private RecyclerView mCommentRecyclerView;

    /**
     * The same list object the adapter holds. It is refilled in place, never replaced, so the
     * adapter keeps seeing it.
     */
    private ArrayList<Object> commentList = new ArrayList<Object>();
    private InformationDetailAdapter adapter;
    /**
     * The count shown in the praise label. A successful praise raises it locally instead of
     * reloading the detail.
     */
    private int praiseCount;

    /** The detail answer: a news item with its html body and the viewer's praise. */
    public static class InformationDetailBean extends InformationBean {
        private String content;
        /**
         * "1" when the viewer has already praised the item; getDetail compares against exactly
         * that string.
         */
        private String isPraise;
        private String contentCount;

        public String getContent() {
            return content;
        }

        public String getIsPraise() {
            return isPraise;
        }

        public String getContentCount() {
            return contentCount;
        }
    }

    /**
     * Registration with LogManager here is paired with the unregister call in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogManager.registerActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogManager.unregisterActivity(this);
    }

    /**
     * The extras are read here, right after the layout is set, so informationId is ready before
     * any request uses it.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_information_detail);
        readExtras(getIntent());
    }

    /**
     * get() returns an Object, so String.valueOf accepts either form: an Integer 42 and a String
     * "42" both become "42". A missing id stays null rather than becoming "null".
     */
    private void readExtras(Intent intent) {
        // Callers pass the id as a String or as a number.
        Object id = intent.getExtras() == null ? null : intent.getExtras().get("key_information_id");
        informationId = id == null ? null : String.valueOf(id);
        scrollToCommentId = intent.getStringExtra("key_cooment_id");
        isFromSplashActivity = intent.getBooleanExtra("isFromSplashActivity", false);
    }

    /**
     * The screen is singleTask: registering from its login prompt starts it again without extras,
     * which brings the open item back; an intent with an id shows that item instead.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without an id is ignored, so the item already open stays on screen.
        if (intent.getExtras() != null && intent.getExtras().get("key_information_id") != null) {
            setIntent(intent);
            readExtras(intent);
            initializeData();
        }
    }

    @Override
    public void initializeView() {
        super.initializeView();
        input_listener = (KeyboardLayout) findViewById(R.id.input_listener);
        mCommentEditText = (CustomFaceEditText) findViewById(R.id.mCommentEditText);
        mInformationTitleLabel = (TextView) findViewById(R.id.mInformationTitleLabel);
        mInformationAuthorLabel = (TextView) findViewById(R.id.mInformationAuthorLabel);
        mInformationTimeLabel = (TextView) findViewById(R.id.mInformationTimeLabel);
        mInformationPraiseLabel = (TextView) findViewById(R.id.mInformationPraiseLabel);
        mInformationCommentLabel = (TextView) findViewById(R.id.mInformationCommentLabel);
        mInformationWebView = (WebView) findViewById(R.id.mInformationWebView);
        mCommentRecyclerView = (RecyclerView) findViewById(R.id.mCommentRecyclerView);

        mCommentEditText.setKeyboardLayout(input_listener);
        mCommentEditText.setOnCustomFaceEditTextLitener(onCustomFaceEditTextLitener);
        // The adapter gets this activity and the comment box, which lets it put the bar into reply
        // mode.
        adapter = new InformationDetailAdapter(this, commentList, mCommentEditText);
        mCommentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCommentRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initializeData() {
        super.initializeData();
        getDetail();
        getComments();
    }

    private void getDetail() {
        VolleyRequest<RootBean<InformationDetailBean>> volleyRequest = new VolleyRequest<RootBean<InformationDetailBean>>();
        volleyRequest.put("r", "message/detail");
        volleyRequest.put("id", informationId);
        volleyRequest.requestGet(this, InformationDetailBean.class, new VolleyCallback<RootBean<InformationDetailBean>>(this) {
            @Override
            public void onSuccess(RootBean<InformationDetailBean> response) {
                InformationDetailBean bean = response.getResults();
                mInformationTitleLabel.setText(bean.getTitle());
                mInformationAuthorLabel.setText(bean.getAuthor());
                mInformationTimeLabel.setText(bean.getCreateTimeValue());
                // An empty or null count shows 0; a count of "12" gives 12.
                praiseCount = TextUtils.isEmpty(bean.getPraiseCount()) ? 0 : Integer.parseInt(bean.getPraiseCount());
                mInformationPraiseLabel.setText(String.valueOf(praiseCount));
                // The praise button is drawn selected only when isPraise is exactly "1".
                mCommentEditText.setPraiseBtnSelected("1".equals(bean.getIsPraise()));
                // A null html body loads an empty page instead of passing null to the WebView.
                mInformationWebView.loadDataWithBaseURL(null, bean.getContent() == null ? "" : bean.getContent(),
                        "text/html", "utf-8", null);
            }

            @Override
            public void onFailure(VolleyError error) {
                // On failure only a toast appears; the labels keep whatever they showed before.
                Toast.makeText(InformationDetailActivity.this, "资讯加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Loads the comments and replies, oldest first, and scrolls to key_cooment_id once. */
    private void getComments() {
        VolleyRequest<RootListBean<CommentBean>> volleyRequest = new VolleyRequest<RootListBean<CommentBean>>();
        volleyRequest.put("r", "message/contentList");
        volleyRequest.put("valueID", informationId);
        volleyRequest.put("page", 1);
        volleyRequest.put("size", 0);
        volleyRequest.requestGet(this, CommentBean.class, new VolleyCallback<RootListBean<CommentBean>>(this) {
            @Override
            public void onSuccess(RootListBean<CommentBean> response) {
                List<CommentBean> list = response.getResults();
                // Clearing before adding makes a reload replace the rows instead of appending. A
                // null result leaves the list empty, and the label reads "0条评论".
                commentList.clear();
                if (list != null) {
                    commentList.addAll(list);
                }
                adapter.notifyDataSetChanged();
                // The count is the number of entries returned in this answer.
                mInformationCommentLabel.setText(commentList.size() + "条评论");
                if (scrollToCommentId != null) {
                    // The cast holds because the list only ever receives CommentBeans from this
                    // response.
                    for (int i = 0; i < commentList.size(); i++) {
                        if (scrollToCommentId.equals(((CommentBean) commentList.get(i)).getId())) {
                            mCommentRecyclerView.scrollToPosition(i);
                        }
                    }
                    // Nulled whether or not a match was found, so the scroll is tried on the first
                    // load only.
                    scrollToCommentId = null;
                }
            }

            @Override
            public void onFailure(VolleyError error) {
            }
        }, true);
    }

    /**
     * Both buttons of the comment bar end here and pass through checkLogin before any request is
     * sent.
     */
    CustomFaceEditText.OnCustomFaceEditTextLitener onCustomFaceEditTextLitener = new CustomFaceEditText.OnCustomFaceEditTextLitener() {
        @Override
        public void onComment(TextView mCommentBtn, String content) {
            commentClick(content);
        }

        @Override
        public void onPraise(ImageView mPraiseBtn) {
            praiseClick();
        }
    };

    /**
     * With no logged-in user, shows the login prompt with the given message and returns false, so
     * the caller stops. Otherwise returns true.
     */
    private boolean checkLogin(String message) {
        if (MyApplication.getLoginUser() == null) {
            GoLoginDialogFragment fragment = GoLoginDialogFragment.getInstance(message, "残忍拒绝", "马上去登录", 1);
            fragment.show(getSupportFragmentManager(), "");
            return false;
        }
        return true;
    }

    private void commentClick(String content) {
        if (!checkLogin("才能评论哦~")) {
            return;
        }
        VolleyRequest<RootBean<CommentBean>> volleyRequest = new VolleyRequest<RootBean<CommentBean>>();
        // replayType 2 posts a reply using contentID = commentIdCache. Any other value comments on
        // the item itself using valueID.
        if (replayType == 2) {
            volleyRequest.put("r", "content/replyMessage");
            volleyRequest.put("contentID", commentIdCache);
        } else {
            volleyRequest.put("r", "content/commentMessage");
            volleyRequest.put("valueID", informationId);
        }
        // type 1: the comment belongs to a news item.
        volleyRequest.put("type", 1);
        volleyRequest.put("content", content);
        volleyRequest.requestPost(this, CommentBean.class, new VolleyCallback<RootBean<CommentBean>>(this) {
            @Override
            public void onSuccess(RootBean<CommentBean> response) {
                closeProgress();
                // Back to comment mode, so the next send comments on the item. On failure these
                // stay set, and a retry replies to the same comment.
                replayType = 1;
                commentIdCache = null;
                mCommentEditText.setText("");
                mCommentEditText.setHintText("说点什么吧...");
                mCommentEditText.hideSoftInput();
                Toast.makeText(InformationDetailActivity.this, "评论成功!", Toast.LENGTH_SHORT).show();
                // Reloads the list so the new comment or reply appears.
                getComments();
            }

            @Override
            public void onFailure(VolleyError error) {
                closeProgress();
                Toast.makeText(InformationDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
            }
        });
        // The progress is shown after the request is queued. Both callbacks close it.
        showProgress("");
    }

    private void praiseClick() {
        if (!checkLogin("才能点赞哦~")) {
            return;
        }
        VolleyRequest<RootBean<InformationBean>> volleyRequest = new VolleyRequest<RootBean<InformationBean>>();
        volleyRequest.put("r", "message/praise");
        volleyRequest.put("id", informationId);
        volleyRequest.requestPost(this, InformationBean.class, new VolleyCallback<RootBean<InformationBean>>(this) {
            @Override
            public void onSuccess(RootBean<InformationBean> response) {
                // Local increment only: a label reading 12 becomes 13 without asking the server
                // again.
                praiseCount++;
                mInformationPraiseLabel.setText(String.valueOf(praiseCount));
                mCommentEditText.setPraiseBtnSelected(true);
            }

            @Override
            public void onFailure(VolleyError error) {
                // Errors that carry no message fail silently.
                if (error.getMessage() != null) {
                    Toast.makeText(InformationDetailActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void finish() {
        // Opened from the splash or an advert, nothing lies behind this screen: home opens instead.
        if (isFromSplashActivity) {
            Intent intent = new Intent();
            // The home screen is named by its class name string, not by a class reference.
            intent.setClassName(this, "com.cn.zenvenia.activity.HomeActivity");
            startActivity(intent);
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open face panel.
        if (keyCode == KeyEvent.KEYCODE_BACK && mCommentEditText.faceLayout.getVisibility() == View.VISIBLE) {
            mCommentEditText.faceLayout.setVisibility(View.GONE);
            return true;
        }
        // Any other key takes the default handling; for back, that ends in finish, which may open
        // the home screen.
        return super.onKeyDown(keyCode, event);
    }
}
