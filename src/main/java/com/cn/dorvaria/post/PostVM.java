/*
 * Drives a post detail screen: it loads the post, puts a header view model at list index 0, then
 * adds one floor view model per comment, and pages more comments in as the recycler view asks.
 * Comments are sent from the emoticon keyboard. Picked images are first uploaded to Qiniu one
 * token per image, and the comment is posted only once every image slot has a url. Event-bus
 * subscriptions remove a deleted floor or reload comments under a new sort order. The page
 * counter, sort type, items list and postHead are shared by all these paths, and release() drops
 * the references when the screen is torn down.
 */
package com.cn.dorvaria.post;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import base.BaseViewModel;
import base.DataException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.daltelor.FloorViewModel;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.cn.dorvaria.BR;
import com.cn.dorvaria.R;
import com.cn.dorvaria.databinding.ActivityPostBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.cn.zenvenia.pic.QiNiuManager;
import com.sackcentury.shinebuttonlib.ShineButton;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.Comment;
import model.Injection;
import model.Post;
import model.Qiniu;
import model.Result;
import model.User;

import org.json.JSONObject;

import rx.RxEvent;
import rx.RxSchedulers;

import source.CommunitiesRepository;
import source.DataRepository;
import source.datasource.DataCallback;

import utils.EventReporter;
import utils.Md5Utils;

import widget.emoticon.EmoticonKeyboard;

public class PostVM extends BaseViewModel {

    /**
     * Backing list shared with the adapter; once the post loads, index 0 holds the header and the
     * rest are floors, so every change must be followed by an adapter notify.
     */
    public ObservableArrayList<BaseViewModel> items;
    public ObservableField<Post> post;
    private CommunitiesRepository communitiesRepository;
    private PostMenuWindow dialog;
    /**
     * Null until the first successful loadPost and again after release, which is why each use
     * checks it.
     */
    private PostDetailVM postHead;
    private SortPopupWindow headerDecoration;
    /**
     * Holds only the most recently built floor view model, because each build overwrites it;
     * release() therefore reaches just that one.
     */
    private FloorViewModel floorItem;
    private UploadHandler uploadHandler;
    private DataRepository profileRepository;
    /**
     * submitComment reads the text and image urls from these fields rather than from parameters.
     * imageUrls is null for a text-only comment and a joined string of uploaded preview urls
     * otherwise.
     */
    private String commentText;
    private String imageUrls;
    private Long postId;
    private boolean isShowGroup;
    private PostAdapter adapter;
    private ActivityPostBinding binding;
    private LikeCountListener likeListener;
    /**
     * Page of comments to request, counted from 1; refresh and sort changes reset it to 1 and
     * load-more advances it.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Sort code sent with every comment request, one of the SortType codes; it starts at AUTO,
     * whose code is 1.
     */
    private int sortType = SortType.AUTO.getCode();

    //评论、赞监听
    EmoticonKeyboard.EmoticonActionListener keyboardListener = new EmoticonKeyboard.EmoticonActionListener() {
        @Override
        public void onLikeClick(ShineButton view) {
            // The like goes to the header with argument 0 and is ignored while the post has not
            // loaded yet.
            if (postHead != null) postHead.like(0);
        }

        @Override
        public void onCommentClick(ImageView imageView, String content, ArrayList<String> selectImageList) {
            sendComment(content, selectImageList);
        }
    };

    public PostVM(Context context, ActivityPostBinding binding) {
        super(context);
        this.binding = binding;

        post = new ObservableField<>();
        items = new ObservableArrayList<>();

        communitiesRepository = Injection.provideCommunitiesRepository();
        profileRepository = Injection.provideProfileRepository();
        uploadHandler = new UploadHandler();

        // Every repository call below uses this id from the launching intent.
        postId = getLongExtra("postId");

        // The extras arrive as strings, so only the text "true" in any case turns a flag on, and a
        // missing extra yields false. When the flag is set, context must be an Activity for this
        // cast.
        if (Boolean.parseBoolean(getStringExtra("showKeyboard"))) {
            ((Activity) context).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        isShowGroup = Boolean.parseBoolean(getStringExtra("isShowGroup"));

        //接受指定楼层楼层删除事件
        addSubscribe(
                AppManager.getInstance().getDisposables().toObservable(19)
                        .compose(RxSchedulers.<RxEvent>applySchedulers()).subscribe(
                                new Consumer<RxEvent>() {
                                    @Override
                                    public void accept(@io.reactivex.annotations.NonNull RxEvent rxEvent) {
                                        // The first argument of this event must be a Long comment
                                        // id.
                                        Long commentId = (Long) rxEvent.getFirstArg();

                                        removeComment(commentId);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) {

                                    }
                                }
                        )
        );

        addSubscribe(
                AppManager.getInstance().getDisposables().toObservable(76)
                        .compose(RxSchedulers.<RxEvent>applySchedulers()).subscribe(
                        new Consumer<RxEvent>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull RxEvent rxEvent) {
                                // A sort change restarts at page 1 and goes through loadComments,
                                // which rebuilds the floors around the existing header instead of
                                // appending after the current ones.
                                int sortType = (Integer) rxEvent.getFirstArg();
                                PostVM.this.sortType = sortType;
                                page = 1;

                                loadComments(true, PostVM.this.sortType);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {

                            }
                        }
                )
        );

        // The adapter reads the same items list that the load methods change.
        adapter = new PostAdapter(items);
        binding.recyclerView.setAdapter(adapter);

        binding.emoticonKeyboard.setPostDetail(true);
        binding.emoticonKeyboard.setInputHint(mContext.getString(R.string.let_me_say_something));
        binding.emoticonKeyboard.setOnBtnClickListener(keyboardListener);
        binding.emoticonKeyboard.addKeyboardListener(new EmoticonKeyboard.KeyboardStateListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                EventReporter.reportCommentReady();
            }

            @Override
            public void onKeyboardHidden() {

            }
        });

        // Passed to the header in loadPost, so like-count changes there update the keyboard's
        // counter.
        likeListener = new LikeCountListener() {
            @Override
            public void onLikeCountChanged(int count) {
                binding.emoticonKeyboard.setLikeCount(count);
            }
        };

        // The first load starts here; its callback uses adapter and binding, which are set up
        // above.
        loadPost();
    }

    @Override
    public String providerSimpleName() {
        return "PostVM";
    }

    /**
     * Codes sent as the sort parameter of comment requests: AUTO is 1 and NEW is 2.
     */
    public enum SortType {
        AUTO(1),
        NEW(2);

        private int code;

        SortType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * The menu window is closed before the confirmation dialog opens. Only the positive button
     * submits the report, with 1 as the first argument and this post's id, and the server's
     * message is shown as a toast.
     */
    public void reportPost() {
        if (dialog != null) dialog.dismiss();

        new MaterialDialog.Builder(mContext)
                .title(R.string.title_inform_against)
                .content(R.string.dialog_is_confirm_inform_against)
                .positiveText(R.string.text_confirm)
                .negativeText(R.string.cancle)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        communitiesRepository.submitReport(1, postId, new DataCallback<Result>() {
                            @Override
                            public void onDataLoaded(Result<Result> object) {
                                showToast(object.getMessage());
                            }

                            @Override
                            public void onDataNotAvailable(DataException throwable) {

                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Requires login. After the server confirms, the server message is shown, an event with code
     * 18 carrying the post id is posted on the app event bus, and the hosting activity is
     * finished, so mContext must be an Activity.
     */
    public void deletePost() {
        if (!checkIsLogined()) return;

        if (dialog != null) dialog.dismiss();

        new MaterialDialog.Builder(mContext)
                .title(R.string.text_delete)
                .content(R.string.dialog_is_confirm_delete)
                .positiveText(R.string.text_confirm)
                .negativeText(R.string.cancle)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        communitiesRepository.deletePost(postId, new DataCallback() {
                            @Override
                            public void onDataLoaded(Result object) {
                                showToast(object.getMessage());

                                //发送事件
                                AppManager.getInstance().getDisposables().post(new RxEvent(18, postId));

                                ((Activity) mContext).finish();
                            }

                            @Override
                            public void onDataNotAvailable(DataException throwable) {

                            }
                        });
                    }
                })
                .show();


    }

    /**
     * Scans every item, skips anything that isn't a floor (such as the header), and removes the
     * floor whose comment id matches. The loop doesn't stop at a hit, so with duplicate ids the
     * last match is removed.
     */
    private void removeComment(Long commentId) {
        if (items == null || items.isEmpty()) return;

        int removePosition = -1;
        for (int i = 0; i < items.size(); i++) {
            BaseViewModel viewModel = items.get(i);
            if (viewModel instanceof FloorViewModel) {
                if (commentId.equals(((FloorViewModel) viewModel).comment.get().getId()))
                    removePosition = i;
            }
        }

        // If nothing matched, the list, the header and the report event are left untouched.
        if (removePosition >= 0) {
            items.remove(removePosition);
            adapter.notifyDataSetChanged();

            // The header's loading flag reflects whether anything is left in the list.
            if (postHead != null) {
                if (items.isEmpty()) {
                    postHead.loading.set(true);
                } else {
                    postHead.loading.set(false);
                }
            }

            EventReporter.reportCommentDelete();
        }
    }

    /**
     * Fetches the post and rebuilds the list from scratch: the new header is created with the
     * current sortType, gets a sort popup, and becomes index 0. Comments for the current page are
     * then requested as a refresh, so floors append after it. Pull-to-refresh calls this after
     * resetting page to 1.
     */
    private void loadPost() {
        communitiesRepository.loadPost(postId, new DataCallback<Post>() {
            @Override
            public void onDataLoaded(Result<Post> object) {
                post.set(object.getData());

                // Clearing first means a refresh replaces the old header and floors instead of
                // duplicating them.
                items.clear();

                postHead = new PostDetailVM(mContext, R.layout.post_head, BR.viewModel,
                        post.get(), sortType, likeListener);

                // The praise control on the header is enabled only when the isShowGroup extra was
                // "true".
                postHead.praiseEnabled.set(isShowGroup);

                headerDecoration = SortPopupWindow.create(mContext, postHead);

                postHead.setSortPopup(headerDecoration);

                items.add(postHead);

                // The header is shown before the comment request returns.
                adapter.notifyDataSetChanged();

                loadMoreComments(true, sortType);

                // The keyboard's like counter starts from the post's praise count.
                binding.emoticonKeyboard.setLikeCount(object.getData().getPraiseCount());
            }

            @Override
            public void onDataNotAvailable(DataException throwable) {
                dealThrowable(throwable);
            }
        });
    }

    /**
     * Replaces the floors instead of appending them. It keeps whatever sits at index 0, clears the
     * list, puts that item back, then adds one floor per comment on the page. Only the sort-change
     * event calls it, with page already reset to 1.
     */
    private void loadComments(final boolean refresh, int sortType) {
        communitiesRepository.getPostComments(postId, page, pageSize, sortType, new DataCallback<List<Comment>>() {
            @Override
            public void onDataLoaded(Result<List<Comment>> object) {
                // On refresh, the header's floor-count text is set from the total in the response
                // meta and the pull-to-refresh indicator stops. Otherwise only the load-more
                // indicator stops.
                if (refresh) {
                    if (postHead != null) {
                        postHead.floorText.set(
                                mContext.getString(R.string.floor_count, object.getMeta().getTotalCount()));
                    }
                    mXRecyclerView.refreshComplete();
                } else {
                    mXRecyclerView.loadMoreComplete();
                }

                // Saved before clearing, so the header survives the rebuild.
                BaseViewModel headerVM = items.get(0);

                items.clear();

                items.add(headerVM);

                // Floors are added only for a non-empty page; the adapter is notified either way.
                if (object.getData() != null && !object.getData().isEmpty()) {
                    for (Comment comment : object.getData()) {
                        floorItem = new FloorViewModel(mContext, comment, R.layout.floor, com.cn.daltelor.BR.viewModel);
                        floorItem.setPostId(postId);
                        // Both actions open the floor detail page for this comment. The secondary
                        // action also adds showKeyboard=true to the url.
                        floorItem.setListener(new FloorViewModel.OnFloorActionListener() {
                            @Override
                            public void onPrimaryAction(Comment comment) {
                                //回帖详情
                                String url = PageUtils.getInstance().getFormatUrl(PageCode.POST_FLOOR, postId + "", comment.getId() + "");
                                url += "?isFromDetail=true";
                                openUrl(url);
                            }

                            @Override
                            public void onSecondaryAction(Comment comment) {
                                String url = PageUtils.getInstance().getFormatUrl(PageCode.POST_FLOOR, postId + "", comment.getId() + "");
                                url += "?showKeyboard=true&isFromDetail=true";
                                openUrl(url);
                            }
                        });
                        floorItem.start();

                        items.add(floorItem);
                    }

                    // The count passed includes the header, e.g. 20 comments give 21. It is set
                    // only when the page had comments.
                    mXRecyclerView.setPageCount(items.size());
                }

                // The adapter is notified even for an empty page, because the list was still
                // rebuilt.
                adapter.notifyDataSetChanged();

                if (postHead != null) {
                    if (refresh) {
                        if (items.isEmpty()) {
                            postHead.loading.set(true);
                        } else {
                            postHead.loading.set(false);
                        }
                    }
                }

                // When the meta says no page follows, a Throwable with the message
                // "data_list_empty" goes to dealThrowable.
                if (!object.getMeta().isHasMorePage())
                    dealThrowable(new Throwable("data_list_empty"));
            }

            @Override
            public void onDataNotAvailable(DataException throwable) {
                if (refresh) {
                    mXRecyclerView.refreshComplete();
                } else {
                    mXRecyclerView.loadMoreComplete();
                }

                // When that same marker arrives as an error, appendComments runs with null, which
                // adds nothing and only updates the header's loading flag on refresh.
                if (throwable.getMessage().equals("data_list_empty"))
                    appendComments(refresh, null);

                dealThrowable(throwable);
            }
        });
    }

    /**
     * Appends the requested page's floors after the items already in the list. It is used for the
     * first page right after loadPost builds the header, and for each load-more.
     */
    private void loadMoreComments(final boolean refresh, int sortType) {
        communitiesRepository.getPostComments(postId, page, pageSize, sortType, new DataCallback<List<Comment>>() {
            @Override
            public void onDataLoaded(Result<List<Comment>> object) {
                if (refresh) {
                    if (postHead != null) {
                        postHead.floorText.set(
                                mContext.getString(R.string.floor_count, object.getMeta().getTotalCount()));
                    }

                    mXRecyclerView.refreshComplete();
                } else {
                    mXRecyclerView.loadMoreComplete();
                }

                // Called before the new floors are added, so it gets the count from before this
                // page, e.g. 21 (header plus 20 floors) when page 2 arrives.
                mXRecyclerView.setPageCount(items.size());

                appendComments(refresh, object.getData());

                if (!object.getMeta().isHasMorePage())
                    dealThrowable(new Throwable("data_list_empty"));
            }

            @Override
            public void onDataNotAvailable(DataException throwable) {
                if (refresh) {
                    mXRecyclerView.refreshComplete();
                } else {
                    mXRecyclerView.loadMoreComplete();
                    // Only a failed load-more steps page back, so the next scroll asks for the
                    // same page again. A failed refresh keeps the page the caller set.
                    page--;
                }

                if (throwable.getMessage().equals("data_list_empty"))
                    appendComments(refresh, null);

                dealThrowable(throwable);
            }
        });
    }

    /**
     * Adds one floor view model per comment, each wired to open its floor detail page with
     * isFromDetail=true; the secondary action also asks for the keyboard. Null or empty input adds
     * nothing and skips the notify. The header's loading flag is updated only when refresh is
     * true.
     */
    private void appendComments(boolean refresh, List<Comment> comments) {
        if (comments != null && !comments.isEmpty()) {
            for (Comment comment : comments) {
                floorItem = new FloorViewModel(mContext, comment, R.layout.floor, com.cn.daltelor.BR.viewModel);
                floorItem.setPostId(postId);
                floorItem.setListener(new FloorViewModel.OnFloorActionListener() {
                    @Override
                    public void onPrimaryAction(Comment comment) {
                        //回帖详情
                        String url = PageUtils.getInstance().getFormatUrl(PageCode.POST_FLOOR, postId + "", comment.getId() + "");
                        url += "?isFromDetail=true";
                        openUrl(url);
                    }

                    @Override
                    public void onSecondaryAction(Comment comment) {
                        String url = PageUtils.getInstance().getFormatUrl(PageCode.POST_FLOOR, postId + "", comment.getId() + "");
                        url += "?showKeyboard=true&isFromDetail=true";
                        openUrl(url);
                    }
                });
                floorItem.start();

                items.add(floorItem);
            }

            adapter.notifyDataSetChanged();
        }

        if (postHead != null) {
            if (refresh) {
                if (items.isEmpty()) {
                    postHead.loading.set(true);
                } else {
                    postHead.loading.set(false);
                }
            }
        }
    }

    /**
     * Pull-to-refresh resets paging and reloads the whole post, header included. Load-more asks
     * for the next page with the current sort type.
     */
    public XRecyclerView.LoadingListener createLoadListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPost();
            }

            @Override
            public void onLoadMore() {
                // The page number advances before the request and is rolled back if that
                // request fails.
                page++;
                loadMoreComments(false, sortType);
            }
        };
    }

    /**
     * Login is checked with a params map tagged div=comment. A comment without images needs
     * non-blank text. A comment with images is uploaded first and may have blank text.
     */
    private void sendComment(String commentText, ArrayList<String> selectImageList) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("div", "comment");

        if (checkIsLogined(params)) {

            this.commentText = commentText;

            if (selectImageList == null || selectImageList.isEmpty()) {
                if (TextUtils.isEmpty(commentText.trim())) {
                    showToast(mContext.getString(R.string.comment_must_has_content));
                } else {
                    // Clearing imageUrls keeps a previous image comment's urls from being sent
                    // with this text-only one.
                    imageUrls = null;
                    submitComment();
                }
            } else {
                // The progress dialog stays open through the uploads; submitComment or a failure
                // closes it.
                showProgress("上传中", "上传中...");

                // One slot per picked image. A slot stays null until its upload succeeds, which is
                // how completion is detected below.
                final String[] urls = new String[selectImageList.size()];
                for (int i = 0; i < selectImageList.size(); i++) {
                    String imageUrl = selectImageList.get(i);

                    final File file = new File(imageUrl);

                    try {
                        String md5File = Md5Utils.md5File(file);
                        String fileName = file.getName();
                        // The extension keeps its dot, e.g. photo.jpg gives ".jpg", and is sent
                        // with the file's md5 when asking for a token.
                        String extensionFormatName = fileName.substring(fileName.lastIndexOf("."));
                        // The loop index goes with the token request and comes back on the token,
                        // so each preview url lands in its own image's slot.
                        final int index = i;
                        profileRepository.loadQiniuToken(index, md5File, extensionFormatName, new DataCallback<Qiniu>() {
                            @Override
                            public void onDataLoaded(Result<Qiniu> object) {
                                //上传七牛
                                Qiniu token = object.getData();
                                UploadManager uploadManager = QiNiuManager.uploadManager(token.getUploadServer());
                                uploadManager.put(file, token.getSaveKey(), token.getUpToken(),
                                        new UpCompletionHandler() {
                                            @Override
                                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                                if (info.isOK()) {
                                                    // Slots fill in the order uploads finish, but each
                                                    // url keeps its image's position.
                                                    urls[token.getIndex()] = token.getUrlPreview();

                                                    // The comment is submitted only when no slot is
                                                    // null, which happens on whichever upload finishes
                                                    // last. Example: with 3 images finishing in the
                                                    // order 2, 0, 1, the slots fill as urls[2], urls[0],
                                                    // urls[1], and only the third completion submits.
                                                    if (!EmoticonKeyboard.hasNullElement(urls)) {
                                                        imageUrls = EmoticonKeyboard.joinStrings(urls);
                                                        submitComment();
                                                    }

                                                } else {
                                                    // A failed upload closes the progress dialog and
                                                    // sends message 1 to UploadHandler, which shows the
                                                    // upload-failure toast.
                                                    closeProgress();
                                                    uploadHandler.sendEmptyMessage(1);
                                                }
                                            }
                                        }, null);
                            }

                            @Override
                            public void onDataNotAvailable(DataException throwable) {
                                // If no token is returned, the progress dialog closes without a
                                // toast.
                                closeProgress();
                            }
                        });
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // An unreadable file reports an upload failure the same way, and the loop
                        // goes on with the next image.
                        closeProgress();
                        uploadHandler.sendEmptyMessage(1);
                    }
                }
            }
        }
    }

    /**
     * The send button is disabled while the request runs and re-enabled on either outcome. On
     * success the keyboard is cleared, and the returned comment is added locally instead of
     * reloading the page.
     */
    private void submitComment() {
        binding.emoticonKeyboard.setCommentBtnEnabled(false);

        communitiesRepository.postComment(postId, commentText, imageUrls, new DataCallback<Comment>() {
            @Override
            public void onDataLoaded(Result<Comment> object) {
                closeProgress();

                showToast(object.getMessage());

                binding.emoticonKeyboard.setCommentBtnEnabled(true);
                binding.emoticonKeyboard.clearAll();

                appendLocalComment(object.getData());

                // Reports how many image urls the returned comment carries; nothing is reported
                // when the server returns no comment.
                if (object.getData() != null)
                    EventReporter.reportCommentImage(object.getData().getImageUrls().size());
            }

            @Override
            public void onDataNotAvailable(DataException throwable) {
                closeProgress();

                binding.emoticonKeyboard.setCommentBtnEnabled(true);
                showToast(mContext.getString(R.string.reply_failure));
            }
        });
    }

    /**
     * Only message 1 is handled, showing the upload-failure toast; other codes are ignored. The
     * Handler binds to the looper of the thread that constructed this view model.
     */
    private class UploadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showToast(mContext.getString(R.string.upload_failure));
                    break;
            }
        }
    }

    /**
     * Menu window that reportPost and deletePost dismiss before they open their confirmation
     * dialogs.
     */
    public void setDialog(PostMenuWindow dialog) {
        this.dialog = dialog;
    }

    /**
     * Builds a floor from the comment the server returned plus the logged-in user's id, avatar,
     * nickname and signature, without fetching it again. Nothing happens if either the comment or
     * the user is null.
     */
    private void appendLocalComment(Comment comment) {
        User user = AppManager.getInstance().getUser();
        if (comment == null || user == null) return;

        Comment floor = new Comment();
        floor.setId(comment.getId());
        floor.setContent(comment.getContent());
        floor.setImageUrls(comment.getImageUrls());

        User floorUser = new User();
        floorUser.setId(user.getId());
        floorUser.setAvatar(user.getAvatar());
        floorUser.setNickname(user.getNickname());
        floorUser.setSignature(user.getSignature());

        floor.setUserIdInfo(floorUser);

        floor.setUserId(user.getId());
        // The floor is marked deletable with canDel 1.
        floor.setCanDel(1);

        // Current time in whole seconds as a string, e.g. 12345678 ms gives "12345".
        floor.setCommentTime(System.currentTimeMillis() / 1000 + "");

        // The floor number is the list size before adding, with the header counted, e.g. header
        // plus 5 floors gives floor 6.
        floor.setFloor(items.size());

        floorItem = new FloorViewModel(mContext, floor, R.layout.floor, com.cn.daltelor.BR.viewModel);
        floorItem.setPostId(postId);
        // These actions leave out isFromDetail, and the primary one uses the openUrl overload that
        // takes the page code and ids.
        floorItem.setListener(new FloorViewModel.OnFloorActionListener() {
            @Override
            public void onPrimaryAction(Comment comment) {
                openUrl(PageCode.POST_FLOOR, postId + "", comment.getId() + "");
            }

            @Override
            public void onSecondaryAction(Comment comment) {
                String url = PageUtils.getInstance().getFormatUrl(PageCode.POST_FLOOR, postId + "", comment.getId() + "");
                url += "?showKeyboard=true";
                openUrl(url);
            }
        });
        floorItem.start();

        items.add(floorItem);

        adapter.notifyDataSetChanged();

        if (postHead != null) {
            if (items.isEmpty()) {
                postHead.loading.set(true);
            } else {
                postHead.loading.set(false);
            }
        }
    }

    public PostDetailVM getPostHead() {
        return postHead;
    }

    /**
     * Called from the header view model with the new like total.
     */
    public interface LikeCountListener {
        void onLikeCountChanged(int count);
    }

    /**
     * Drops the view model's references, releases the sort popup and the one floor view model
     * still held in floorItem, and detaches the keyboard's button and state listeners so the
     * keyboard no longer calls into this object.
     */
    public void release() {
        uploadHandler = null;

        mXRecyclerView = null;

        adapter = null;

        if (headerDecoration != null) {
            headerDecoration.release();
            headerDecoration = null;
        }

        dialog = null;

        postHead = null;

        if (floorItem != null) {
            floorItem.release();
            floorItem = null;
        }

        // The keyboard listener field is cleared only when the binding and its keyboard exist.
        if (binding != null && binding.emoticonKeyboard != null) {
            binding.emoticonKeyboard.setOnBtnClickListener(null);
            keyboardListener = null;
            binding.emoticonKeyboard.clearKeyboardListeners();
        }
    }

}
