/*
 * Loads one tab of the notification screen, chosen by type: 0 is received comments, 1 received
 * likes, 2 notices, each paged from the repository using the page field. Loaded entries become
 * NotifyItemVM rows in the observable items list. A refresh replaces the list and load-more
 * appends to it, and the recycler view is refreshed afterwards. Tapping a row opens the emoticon
 * keyboard held by NotifycationActivity.instance and remembers the row in currentNotification, and
 * sending from the keyboard replies to that notification. The static activity instance is UI state
 * shared by the keyboard, row and reply handlers.
 */
package com.cn.ralmetro;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import base.BaseViewModel;
import base.DataException;

import com.cn.ralmetro.databinding.NotifycationFragmentBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sackcentury.shinebuttonlib.ShineButton;

import java.util.ArrayList;
import java.util.List;

import model.Comment;
import model.Notifycation;
import model.Result;

import source.DataRepository;
import source.datasource.DataCallback;
import source.api2.ResultObserver;
import source.api2.RetrofitManager;

import rx.RxSchedulers;

import utils.EventReporter;

import widget.emoticon.EmoticonKeyboard;

public class NotificationViewModel extends BaseViewModel {

    private NotifycationFragmentBinding binding;

    /**
     * Selects the tab: 0 comments, 1 likes, 2 notices; any other value loads nothing.
     */
    public int type;
    /**
     * One-based page requested next; reset to 1 on start and on refresh, and incremented on
     * load-more.
     */
    private int page = 1;

    public ObservableArrayList<NotifyItemVM> items;

    private DataRepository repository;

    /**
     * The notification picked by the last row tap; sendComment replies using its id and reply id.
     */
    public Notifycation currentNotification;

    public boolean isLoggedIn;//标记是否登陆成功或者让用户登录

    public NotificationViewModel(DataRepository repository,
                                 Context context, int type) {
        this.repository = repository;
        mContext = context;
        items = new ObservableArrayList<>();
        this.type = type;
    }

    @Override
    public String providerSimpleName() {
        return "NotifycationFragVM";
    }

    @Override
    public int pNotifycationType() {
        return type;
    }

    @Override
    public void setNotificationFragVMIsLogin(boolean isLogin) {
        isLoggedIn = isLogin;
    }



    @Override
    public void start() {
        page = 1;
        // Keyboard listeners are attached only for the comment tab, and only while the activity
        // instance exists.
        if (type == 0 && NotifycationActivity.instance != null) {//type 为0，表示评论消息
            NotifycationActivity.instance.binding.emoticonKeyboard.addKeyboardListener(keyboardListener);
            NotifycationActivity.instance.binding.emoticonKeyboard.setOnBtnClickListener(emoticonListener);
        }
        loadByType(false);
    }

    private void loadByType(boolean isLoadmore) {
        switch (type) {
            case 0:
                loadCommentList(isLoadmore);
                break;
            case 1:
                loadLikeList(isLoadmore);
                break;
            case 2:
                loadSystemList(isLoadmore);
                break;
        }
    }

    private void loadCommentList(boolean isLoadMore) {
        repository.getReceivedComments( page, new DataCallback<List<Notifycation>>() {

            @Override
            public void onDataLoaded(Result<List<Notifycation>> result) {
                showNotifications(isLoadMore, result.getData());
            }

            @Override
            public void onDataNotAvailable(DataException error) {
                dealThrowable(error);
            }
        });
    }

    private void loadLikeList(boolean isLoadMore) {
        repository.getReceivedPraises( page, new DataCallback<List<Notifycation>>() {

            @Override
            public void onDataLoaded(Result<List<Notifycation>> result) {
                showNotifications(isLoadMore, result.getData());
            }

            @Override
            public void onDataNotAvailable(DataException error) {
                dealThrowable(error);
            }
        });
    }

    private void loadSystemList(boolean isLoadMore) {
        repository.getNotices( page, new DataCallback<List<Notifycation>>() {

            @Override
            public void onDataLoaded(Result<List<Notifycation>> result) {
                showNotifications(isLoadMore, result.getData());
            }

            @Override
            public void onDataNotAvailable(DataException error) {
                dealThrowable(error);
            }
        });
    }

    private void showNotifications(boolean isLoadMore, @NonNull List<Notifycation> notifycations) {
        // A refresh passes false, so the old rows are cleared and replaced.
        if (!isLoadMore) {
            items.clear();
        }
        // The page count is set to the row count before this page's rows are appended.
        mXRecyclerView.setPageCount(items.size());
        for (int i = 0; i < notifycations.size(); i++) {
            NotifyItemVM itemVM = null;
            // Comment rows bind to BR.item and like and notice rows to BR.viewModel, each with its
            // own layout.
            switch (type) {
                case 0:
                     itemVM = new NotifyItemVM(mContext, notifycations.get(i), R.layout.profile_notifycation_comment_item, BR.item);
                    break;
                case 1:
                     itemVM = new NotifyItemVM(mContext, notifycations.get(i), R.layout.profile_notifycation_like_item, BR.viewModel);
                    break;
                case 2:
                     itemVM = new NotifyItemVM(mContext, notifycations.get(i), R.layout.profile_notifycation_system_item, BR.viewModel);
                    break;
            }

            // Every row, whatever its type, gets the listener that opens the keyboard and records
            // the tapped notification as the reply target.
            itemVM.setListener(new NotifyItemVM.ClickListener() {
                @Override
                public void onClick(View view, Notifycation notifycation) {
                    NotifycationActivity.instance.binding.emoticonKeyboard.setKeybordVisiible(true);
                    currentNotification = notifycation;
                    NotifycationActivity.instance.binding.emoticonKeyboard.hideEmoticonPanel();
                }
            });

            items.add(itemVM);
        }
        refreshXRecyclerView();
    }

    public XRecyclerView.LoadingListener createLoadMoreListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and replaces the list; load-more requests the next
                // page and appends to it.
                page = 1;
                loadByType(false);
            }

            @Override
            public void onLoadMore() {
                page++;
                loadByType(true);
            }
        };
    }

    EmoticonKeyboard.KeyboardStateListener keyboardListener = new EmoticonKeyboard.KeyboardStateListener() {
        @Override
        public void onKeyboardShown(int height) {
            EventReporter.reportCommentReplyReady();
        }

        @Override
        public void onKeyboardHidden() {
            // Hides the keyboard bar only when nothing is typed, so a reply draft stays visible.
            if (TextUtils.isEmpty(NotifycationActivity.instance.binding.emoticonKeyboard.getContent())) {
                NotifycationActivity.instance.binding.emoticonKeyboard.setKeybordVisiible(false);
            }
        }
    };


    EmoticonKeyboard.EmoticonActionListener emoticonListener = new EmoticonKeyboard.EmoticonActionListener() {
        @Override
        public void onLikeClick(ShineButton shineButton) {

        }

        @Override
        public void onCommentClick(ImageView sendBtn, String content, ArrayList<String> imageList) {
            NotificationViewModel.this.sendComment(content);
        }
    };
    /**
     * 回复当前选中的通知
     */
    private void sendComment(String content) {
        // Whitespace-only text counts as empty and is rejected before any request is made.
        if (TextUtils.isEmpty(content.trim())) {
            showToast(mContext.getString(R.string.comment_must_has_content));
        } else {
            if (NotifycationActivity.instance != null) {
                // Disables the send button while the request runs, to prevent duplicate replies;
                // both outcomes enable it again.
                NotifycationActivity.instance.binding.emoticonKeyboard.setCommentBtnEnabled(false);
            }
            // currentNotification must have been set by a row tap before sending.
            RetrofitManager.getInstance().getDefaultService().replyToComment(currentNotification.getId(), currentNotification.getReplyId(), content)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ResultObserver(new DataCallback<Comment>() {
                        @Override
                        public void onDataLoaded(Result<Comment> result) {
                            if (NotifycationActivity.instance != null) {
                                NotifycationActivity.instance.binding.emoticonKeyboard.setCommentBtnEnabled(true);
                                // Success clears the input and hides the keyboard; these steps and
                                // the toast run only if the activity instance still exists.
                                NotifycationActivity.instance.binding.emoticonKeyboard.inputEdit.setText("");
                                NotifycationActivity.instance.binding.emoticonKeyboard.setKeybordVisiible(false);
                                showToast(mContext.getString(R.string.reply_success));
                                EventReporter.reportCommentReplyAction();
                            }
                        }

                        @Override
                        public void onDataNotAvailable(DataException error) {
                            showToast(mContext.getString(R.string.reply_failure));
                            if (NotifycationActivity.instance != null) {
                                NotifycationActivity.instance.binding.emoticonKeyboard.setCommentBtnEnabled(true);
                            }
                        }
                    }));
        }
    }

    public void setBinding(NotifycationFragmentBinding binding) {
        this.binding = binding;
    }
}
