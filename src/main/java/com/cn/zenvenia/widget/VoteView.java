/*
 * Displays one vote: its topic, introduction, single- or multi-choice note, deadline, a status
 * image, and a RecyclerView of options backed by VoteItemAdapter. bindVote fills all of this from
 * a VoteBean and must run before submitVote, which reads the adapter and the vote that bindVote
 * stores. While a vote is open, tapping the status image calls submitVote, which posts the
 * selected option ids and reports a log event. On a zero response status it reloads the vote
 * through loadVote, which calls bindVote again with the server's copy and the same mode.
 */
package com.cn.zenvenia.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.android.lib.activity.BaseActivity;
import com.cn.zenvenia.adapter.VoteItemAdapter;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.ResponseBean;
import com.cn.zenvenia.bean.VoteBean;
import com.cn.zenvenia.fragment.GoLoginDialogFragment;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogDetail;
import com.cn.zenvenia.log.LogReporter;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class VoteView extends LinearLayout {

    private TextView topicText;
    private TextView introText;
    private TextView choiceText;
    private TextView deadlineText;
    private ImageView statusImage;
    private RecyclerView recyclerView;
    /**
     * Recreated on each bindVote call, so submitVote always reads the selections held by the
     * latest adapter.
     */
    private VoteItemAdapter adapter;
    private VoteBean vote;
    private Context context;
    /**
     * A single list object handed to every adapter instance. bindVote refills it in place rather
     * than replacing it.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Chooses the log event after a successful vote: 0 and 1 each report their own LogBean, and
     * any other value reports none.
     */
    private int mode;
    /**
     * Comma-joined ids of the selected options, reset to empty at the start of each submit.
     */
    private String selectedIds = "";


    public VoteView(Context context) {
        super(context);
        initView(context);
    }

    public VoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates layout_voteview into this view and caches the children. The adapter and the layout
     * manager are attached later, in bindVote.
     */
    private void initView(Context context){
        this.context = context;
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_voteview, this);
        topicText = (TextView) findViewById(R.id.tv_title);
        introText = (TextView) findViewById(R.id.tv_introduce);
        choiceText = (TextView) findViewById(R.id.tv_vote_style);
        deadlineText = (TextView) findViewById(R.id.tv_deadline);
        statusImage = (ImageView) findViewById(R.id.vote_status);
        recyclerView = (RecyclerView) findViewById(R.id.vote_recyclerview);
    }

    /**
     * Can run more than once on the same view, as loadVote does after a vote. Each call builds a
     * fresh adapter and a fresh layout manager over the shared items list.
     */
    public void bindVote(Context context, VoteBean vote, int mode){
        this.vote = vote;
        this.mode = mode;
        adapter = new VoteItemAdapter(context, items, vote);
        // showType 0 lists the options in one column over a selector background. Any other value
        // uses a two-column grid on a plain colour.
        if(vote.getShowType() == 0){
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setBackgroundResource(R.drawable.vote_selector_bg);
        }else{
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            recyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_search_color));
        }
        recyclerView.setAdapter(adapter);

        topicText.setText(vote.getTopic());
        introText.setText(vote.getIntroduction());
        if(vote.getChoiceType() == 0){
            choiceText.setText("本次投票为单选");
        }else {
            choiceText.setText("本次投票为多选");
        }
        deadlineText.setText(vote.getDeadline());
        // Status 1 makes the image submit the vote, 2 swaps in a listener that does nothing, and 3
        // disables clicks and hides the deadline. Status 0 only shows a not-started toast and
        // leaves the image and its listener as they were. Any other value changes nothing.
        switch (vote.getVoteStatus()) {
            case 0:
                Toast.makeText(context, "投票尚未开始，请耐心等待。", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                statusImage.setImageResource(R.drawable.vote_pre);
                statusImage.setOnClickListener(voteClickListener);
                break;
            case 2:
                statusImage.setOnClickListener(emptyClickListener);
                statusImage.setImageResource(R.drawable.vote_complete);
                break;
            case 3:
                statusImage.setClickable(false);
                statusImage.setImageResource(R.drawable.vote_finished);
                deadlineText.setVisibility(INVISIBLE);
                break;

        }

        // Items are replaced only when the new vote has options. A null or empty list keeps the
        // previous contents of the shared list, which the new adapter then shows.
        if(vote.getVoteItemList() != null && vote.getVoteItemList().size() > 0){
            items.clear();
            items.addAll(vote.getVoteItemList());
            adapter.notifyDataSetChanged();
        }
    }

    OnClickListener voteClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            submitVote();
        }
    };

    /**
     * Installed for status 2 so that a tap on the image is consumed without submitting.
     */
    OnClickListener emptyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Without a logged-in user it shows a login dialog over the host FragmentActivity and sends
     * nothing. With no option selected it shows a toast instead of sending.
     */
    public void submitVote(){
        if(MyApplication.getLoginUser() == null){
            GoLoginDialogFragment.newInstance("才能投票哦~", "残忍拒绝", "马上登录", 0)
                    .show(((FragmentActivity)context).getSupportFragmentManager(), "");
        }else {
            selectedIds = "";
            if(adapter.selectedItems != null && adapter.selectedItems.size() > 0){
                // Joins the keys of the adapter's selection map in its iteration order, each
                // followed by a comma. For example, keys 3 and 7 give "3,7,".
                Iterator it = adapter.selectedItems.keySet().iterator();
                while (it.hasNext()) {
                    selectedIds += it.next() + ",";
                }
                ((BaseActivity)context).showLoadingDialog("");
                // Posts the route vote/vote, the vote id as text and the joined ids. The host must
                // be a BaseActivity for the loading dialog shown just before the request.
                VolleyStringRequest volleyRequest = new VolleyStringRequest();
                volleyRequest.put("r",
                        "vote/vote");
                volleyRequest.put("voteID", "" + vote.getId());
                volleyRequest.put("voteItemIDs", selectedIds);
                volleyRequest.requestPost(context, ResponseBean.class,
                        new VolleyCallback(context) {
                            @Override
                            public void onSuccess(Object s) {
                                handleResponse((ResponseBean) s);
                            }

                            // Reports the mode-specific log, using the number of selected options
                            // as its size. It toasts the server message whatever the status and
                            // reloads the vote only when the status is 0. The loading dialog is
                            // dismissed here and also in onFailure.
                            public void handleResponse(ResponseBean s) {
                                if (mode == 0) {
                                    LogBean voteBean = new LogBean(context, "md", "m", "d",
                                            "mv",
                                            "m", "a", "",vote.getId());
                                    LogDetail logDetail = new LogDetail();
                                    logDetail.setSize(adapter.selectedItems.size() + "");
                                    voteBean.setDetail(logDetail);
                                    LogReporter.report(voteBean);
                                } else if (mode == 1) {
                                    LogBean voteBean = new LogBean(context, "cpl", "c", "d",
                                            "cv",
                                            "c", "a", "",vote.getId());
                                    LogDetail logDetail = new LogDetail();
                                    logDetail.setSize(adapter.selectedItems.size() + "");
                                    voteBean.setDetail(logDetail);
                                    LogReporter.report(voteBean);
                                }
                                if (s.getStatus() != 0) {
                                    Toast.makeText(context, s.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, s.getMessage(), Toast.LENGTH_SHORT).show();
                                    loadVote(vote.getId());
                                }
                                ((BaseActivity)context).dismissLoadingDialog();

                            }

                            @Override
                            public void onFailure(VolleyError volleyError) {
                                ((BaseActivity)context).dismissLoadingDialog();
                            }
                        });

            }else {
                Toast.makeText(context, "请先选择投票选项。", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Requests the route vote/getUserVoteInfo with the bound vote's id and rebinds the result with
     * the current mode. A failure is only logged and leaves the view unchanged.
     */
    private void loadVote(int voteId){
        VolleyRequest volleyRequest = new VolleyRequest();
        volleyRequest.put("r", "vote/getUserVoteInfo");
        volleyRequest.put("id", vote.getId());

        volleyRequest.requestGetNoCancel(context, VoteBean.class,
                new VolleyCallback(context) {
                    @Override
                    public void onSuccess(Object s) {
                        handleVoteInfo((RootBean<VoteBean>) s);
                    }

                    // The callback result is cast to a RootBean wrapping a VoteBean, and
                    // getResults supplies the vote passed back into bindVote.
                    public void handleVoteInfo(RootBean<VoteBean> s){
                        bindVote(context, s.getResults(), mode);
                    }
                    @Override
                    public void onFailure(VolleyError volleyError) {
                        Log.i("intializeVoteView", volleyError.toString());
                    }
                });
    }


}
