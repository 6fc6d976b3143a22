/*
 * Drives a feedback chat screen. It loads pages of the user's messages and support replies, wraps
 * each one in a FeedbackItemViewModel with an own or other layout, and sends new messages typed on
 * the emoticon keyboard. The initial load reverses its page, appends it and scrolls to the end.
 * Pull-to-refresh raises page and inserts each item at the top. A canned support reply is added
 * when the server reports no more pages, or when the first message is sent into an empty list; its
 * avatar and text come from the latest response meta. setBinding must run before a message is
 * sent, and the inherited mXRecyclerView must be set before any load callback fires.
 */
package com.cn.ralmetro;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import base.BaseViewModel;
import base.DataException;

import binding.BindableListAdapter;

import com.cn.daltelor.core.AppManager;
import com.cn.ralmetro.databinding.ProfileFeedbackActivityBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sackcentury.shinebuttonlib.ShineButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.Feedback;
import model.Result;

import source.DataRepository;
import source.datasource.DataCallback;

import widget.emoticon.EmoticonKeyboard;

/**
 * 意见反馈
 */

public class FeedbackViewModel extends BaseViewModel {
    public ObservableArrayList<FeedbackItemViewModel> items;
    private int page = 1;
    /**
     * Default support avatar. It is replaced by the meta value after every successful load.
     */
    private String systemAvatar = "http://api.example/resource/img/avator.png";
    /**
     * Starts from a string resource and is overwritten by the response meta on each successful
     * load.
     */
    private String systemReplyContent;
    private ProfileFeedbackActivityBinding binding;
    private final DataRepository repository;


    public FeedbackViewModel(DataRepository dataRepository, Context mContext) {
        this.repository = dataRepository;
        this.mContext = mContext;
        items = new ObservableArrayList<>();
        systemReplyContent = mContext.getString(R.string.system_replay_content);
    }

    @Override
    public void start() {
        loadFeedback(false);

    }

    /**
     * isRefresh is true for a pull-to-refresh, which asks for the page already raised in
     * onRefresh. It is false for the first load.
     */
    private void loadFeedback(boolean isRefresh) {
        repository.getFeedbackList(page, new DataCallback<List<Feedback>>() {
            @Override
            public void onDataLoaded(Result<List<Feedback>> result) {
                // The meta is stored before showFeedbacks runs, so support items on this page
                // already get the new avatar.
                systemAvatar = result.getMeta().getSystemAvatar();
                systemReplyContent = result.getMeta().getSystemReplyContent();
                // Both paths end in the same on-screen order. For data [a,b,c], the initial load
                // appends the reversed list c,b,a. A refresh inserts a, then b, then c at index 0,
                // which also gives c,b,a at the top.
                if (!isRefresh)
                    Collections.reverse(result.getData()); // 翻转列表
                showFeedbacks(isRefresh, result.getData());
                // The canned reply goes in at index 1, right after the first row. A non-empty page
                // has just been added, so index 1 is always valid.
                if (!result.getMeta().isHasMorePage() && result.getData().size() > 0) { //客服回复
                    Feedback feedback = new Feedback();
                    feedback.setType(1);
                    feedback.setAvatar(systemAvatar);
                    feedback.setContent(systemReplyContent);
                    FeedbackItemViewModel itemViewModel = new FeedbackItemViewModel(mContext, feedback,
                            R.layout.profile_feedback_other_item, BR.item);
                    items.add(1, itemViewModel);
                }
                // The refresh indicator is stopped on both success and failure.
                mXRecyclerView.refreshComplete();
            }

            @Override
            public void onDataNotAvailable(DataException throwable) {
                // Undoes the page++ from onRefresh, so the next pull asks for the same page again.
                // The initial load never raises page, so nothing is rolled back for it.
                if (isRefresh)
                    page--;
                mXRecyclerView.refreshComplete();
            }
        });
    }

    private void showFeedbacks(boolean isRefresh, @NonNull List<Feedback> data) {
        ((BindableListAdapter) mXRecyclerView.getAdapter()).setAllowPartialInsert(isRefresh);
        FeedbackItemViewModel itemViewModel;
        for (int i = 0; i < data.size(); i++) {
            Feedback feedback = data.get(i);
            // Type 0 is the user's own message. If someone is logged in, its avatar is replaced
            // with the current user's avatar. Every other type is shown as a support reply with
            // systemAvatar.
            if (feedback.getType() == 0) { //用户反馈
                if (AppManager.getInstance().getUser() != null)
                    feedback.setAvatar(AppManager.getInstance().getUser().getAvatar());
                itemViewModel = new FeedbackItemViewModel(mContext, feedback,
                        R.layout.profile_feedback_own_item, BR.item);
            } else { //客服回复
                feedback.setAvatar(systemAvatar);
                itemViewModel = new FeedbackItemViewModel(mContext, feedback,
                        R.layout.profile_feedback_other_item, BR.item);
            }
            if (isRefresh) {
                items.add(0, itemViewModel);
            } else {
                items.add(itemViewModel);
            }
        }
        if (!isRefresh) {
            // Only the initial load scrolls to the end. After a refresh the view stays near the
            // newly inserted older rows.
            mXRecyclerView.scrollToPosition(items.size());
        }
    }

    private void submitFeedback(final String content) {
        // Input that is empty or only whitespace gets a toast and no request is sent.
        if (TextUtils.isEmpty(content.trim())) {
            showToast(mContext.getString(R.string.feedback_must_has_content));
        } else {
            // The send button stays disabled until either callback turns it back on, which blocks
            // a second submit while the request is in flight.
            binding.keyboard.setCommentBtnEnabled(false);
            repository.submitFeedback(content, new DataCallback() {
                @Override
                public void onDataLoaded(Result result) {
                    binding.keyboard.setCommentBtnEnabled(true);
                    binding.keyboard.inputEdit.setText("");
                    // The local copy is built from the sent text and drawn with the own-item
                    // layout. No type is set on it.
                    Feedback feedback = new Feedback();
                    if (AppManager.getInstance().getUser() != null)
                        feedback.setAvatar(AppManager.getInstance().getUser().getAvatar());
                    feedback.setContent(content);
                    FeedbackItemViewModel itemViewModel = new FeedbackItemViewModel(mContext, feedback,
                            R.layout.profile_feedback_own_item, BR.item);
                    items.add(itemViewModel);
                    // If the list held nothing before this message, the canned support reply is
                    // appended after it, matching what the load path adds.
                    if (items.size() == 1) { //客服回复语
                        Feedback otherFeedback = new Feedback();
                        otherFeedback.setAvatar(systemAvatar);
                        otherFeedback.setType(1);
                        otherFeedback.setContent(systemReplyContent);
                        FeedbackItemViewModel otherItemViewModel = new FeedbackItemViewModel(mContext, otherFeedback,
                                R.layout.profile_feedback_other_item, BR.item);
                        items.add(otherItemViewModel);
                    }
                    mXRecyclerView.scrollToPosition(items.size());
                    refreshXRecyclerView();

                }

                @Override
                public void onDataNotAvailable(DataException throwable) {
                    showToast(mContext.getString(R.string.feedback_failure));
                    binding.keyboard.setCommentBtnEnabled(true);
                }
            });
        }
    }

    /**
     * onRefresh raises page before loading, so each pull fetches the next, older page. Load-more
     * does nothing on this screen.
     */
    public XRecyclerView.LoadingListener createRefreshListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page++;
                loadFeedback(true);
            }

            @Override
            public void onLoadMore() {

            }
        };
    }

    /**
     * Sending from the keyboard calls submitFeedback with the typed text. Like clicks are ignored.
     */
    public void setBinding(ProfileFeedbackActivityBinding binding) {
        this.binding = binding;
        binding.keyboard.setOnBtnClickListener(new EmoticonKeyboard.EmoticonActionListener() {
            @Override
            public void onLikeClick(ShineButton shineButton) {

            }

            @Override
            public void onCommentClick(ImageView sendBtn, String content, ArrayList<String> stringList) {
                submitFeedback(content);

            }
        });
    }


    /**
     * mContext must be an AppCompatActivity, or the cast throws.
     */
    public void onBackClick(View view) {
        ((AppCompatActivity) mContext).finish();
    }
}
