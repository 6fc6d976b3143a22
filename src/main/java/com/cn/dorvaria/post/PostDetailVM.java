/*
 * Drives the header of a post detail screen: it turns one Post into a bindable title, praise text,
 * plain or HTML content and a list of image view models, and handles follow, like, sort and
 * navigation taps. The constructor fills these fields and calls loadContent to build the image
 * list. When the adapter binds the head row, onBindingPosition attaches a WebView once and keeps
 * the sort button as the popup anchor. The WebView renders the admin HTML, and JavaScript injected
 * after load sends image and link taps back through ImageBridge and UrlBridge. Follow and sort
 * changes are posted as RxEvents with codes 75 and 76. The host must call setSortPopup before any
 * sort action and forward resume, pause and release.
 */
package com.cn.dorvaria.post;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import base.BaseViewModel;
import base.DataException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.daltelor.BR;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.cn.dorvaria.ImageItemViewModel;
import com.cn.dorvaria.R;
import com.cn.dorvaria.databinding.PostHeadBinding;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import model.Image;
import model.Injection;
import model.Post;
import model.Result;

import rx.RxEvent;
import rx.RxSchedulers;

import source.CommunitiesRepository;
import source.api2.ResultObserver;
import source.api2.RetrofitManager;
import source.datasource.DataCallback;

import type.ComicGateType;

import utils.EventReporter;
import utils.JsonUtils;
import utils.LogHelper;
import utils.NetworkUtils;
import utils.SpannableUtils;
import utils.TasksUtils;
import utils.log.Logger;

public class PostDetailVM extends BaseViewModel implements BaseViewModel.OnBindingPositionListener {

    /**
     * The Post the view binds to; the follow, like and image handlers read it and change it in
     * place.
     */
    public ObservableField<Post> post = new ObservableField<>();

    /**
     * Praise count as text, empty when the count is zero so the view shows no number.
     */
    public ObservableField<String> praiseText = new ObservableField<>();

    public ObservableField<String> floorText = new ObservableField<>();

    /**
     * Set only for posts whose isAdmin is not 1; adminContent is set otherwise, and only
     * adminContent is rendered in the WebView.
     */
    public ObservableField<String> content = new ObservableField<>();

    public ObservableField<String> adminContent = new ObservableField<>();

    public ObservableList<ImageItemViewModel> images = new ObservableArrayList<>();

    public ObservableBoolean praiseEnabled = new ObservableBoolean(true);

    /**
     * Makes attachWebView set up a WebView only once, until release sets it back to false.
     */
    public boolean loaded;

    public ObservableBoolean loading = new ObservableBoolean();

    /**
     * Current floor sort code from PostVM.SortType; sortAuto and sortNew change it.
     */
    public ObservableInt sortType = new ObservableInt();

    private SortPopupWindow sortPopup;

    private CommunitiesRepository repository = Injection.provideCommunitiesRepository();

    /**
     * True when the logged-in user wrote this post; set once in the constructor.
     */
    public ObservableBoolean isOwner = new ObservableBoolean();

    /**
     * Told the new praise count after each successful like or unlike.
     */
    private PostVM.LikeCountListener listener;

    public SpannableStringBuilder title;

    public PostDetailVM(Context context, int layoutId, int bindingId, Post post, int sortType, PostVM.LikeCountListener listener) {
        super(context, layoutId, bindingId);
        this.listener = listener;
        // The user owns the post when their id equals the author's id; with no logged-in user,
        // isOwner is false.
        if (AppManager.getInstance().getUser() != null && AppManager.getInstance().getUser().getId().equals(post.getUserIdInfo().getId())) {
            isOwner.set(true);
        } else {
            isOwner.set(false);
        }
        setOnAdapterListener(this);
        this.post.set(post);
        // Levels 2 and 3 get the post_essence label in a colored span before the title; every
        // other level shows the plain title.
        if (post.getLevel() != 2 && post.getLevel() != 3) {
            title = SpannableUtils.newBuilder(post.getTitle()).build();
        } else {
            title = SpannableUtils.newBuilder(context.getString(R.string.post_essence)).setForegroundColor(0xfffd5567).append(post.getTitle()).build();
        }
        // The floor count always starts at 0 here, formatted through the floor_count string.
        floorText.set(context.getString(R.string.floor_count, 0));
        this.sortType.set(sortType);
        loadContent();
    }

    /**
     * Must be called before sortAuto or sortNew, because they dismiss this popup without a null
     * check.
     */
    public void setSortPopup(SortPopupWindow sortPopup) {
        this.sortPopup = sortPopup;
    }

    /**
     * Registered as its own adapter listener in the constructor, so the adapter calls this for
     * each binding of this view model.
     */
    @Override
    public void onBindingPosition(ViewDataBinding holder, Object object, int position) {
        PostDetailVM item = (PostDetailVM) object;
        bindItem(holder, item, position);
    }

    /**
     * Sort button of the bound head row, used as the popup anchor; null until that row has been
     * bound.
     */
    private TextView titleView;

    public void bindItem(ViewDataBinding holder, PostDetailVM item, int position) {
        // Only the head binding has a WebView and sort button; other binding types are ignored.
        if (holder instanceof PostHeadBinding) {
            PostHeadBinding binding = (PostHeadBinding) holder;
            item.attachWebView(binding.webView);
            titleView = binding.floorSortButton;
        }
    }

    /**
     * Runs only from the constructor, so the image list is built once per view model.
     */
    private void loadContent() {
        if (this.post.get().getPraiseCount() == 0) {
            praiseText.set("");
        } else {
            praiseText.set(this.post.get().getPraiseCount() + "");
        }

        if (this.post.get().getIsAdmin() == 1) {

            adminContent.set(this.post.get().getContent());
        } else {
            content.set(this.post.get().getContent());
        }
        final List<Image> imageList = this.post.get().getImageUrls();
        if (imageList != null && !imageList.isEmpty()) {

            // Each image opens the image detail route with the whole list and the tapped position;
            // the raw URL uses a 1-based page, so position 0 becomes 1.
            for (final Image image : imageList) {
                final ImageItemViewModel viewModel = new ImageItemViewModel(mContext, R.layout.post_detail_image_item, BR.viewModel, image);
                viewModel.setOnImageClickListener(new ImageItemViewModel.ImageClickListener() {
                    @Override
                    public void onImageClick(View view, int position) {
                        Intent intent = Routers.resolve(mContext, "zenvenia://community/imagedetail");
                        intent.putExtra("images", (ArrayList) imageList);
                        intent.putExtra("clickPosition", position);
                        String imageDetailRawUrl = PageUtils.getInstance().getFormatUrl(PageCode.IMAGE_DETAIL_POST, post.get().getId() + "", (position+1) + "");
                        intent.putExtra(Routers.KEY_RAW_URL, imageDetailRawUrl);
                        mContext.startActivity(intent);
                        HashMap<String, Object> log = new HashMap<>();
                        log.put("turl", imageDetailRawUrl);
                        LogHelper.logEvent(log);
                    }
                });
                images.add(viewModel);
            }
        }
    }

    /**
     * Unfollowing asks for confirmation first; following happens at once. In both paths
     * sendFollowRequest runs before the flag flips, so it still reads the old state. The local
     * flag changes before the server answers, and event 75 carries the post to other listeners.
     */
    public void toggleFollow() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("div", "follow");
        if (!checkIsLogined(map)) return;
        if (post.get().getUserIdInfo().isConcern()) {
            new MaterialDialog.Builder(mContext).title(mContext.getString(R.string.cancle) + mContext.getString(R.string.follow) + "?").positiveText(mContext.getString(R.string.cancle) + mContext.getString(R.string.follow)).negativeText(mContext.getString(R.string.cancle)).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    sendFollowRequest();
                    post.get().getUserIdInfo().setConcern(false);
                    AppManager.getInstance().getDisposables().post(new RxEvent(75, post.get()));
                }
            }).show();
        } else {
            sendFollowRequest();
            post.get().getUserIdInfo().setConcern(true);
            AppManager.getInstance().getDisposables().post(new RxEvent(75, post.get()));
        }
    }

    private void sendFollowRequest() {
        // Sends 0 when the author is currently followed and 1 otherwise; the value is read at call
        // time, before toggleFollow flips the flag.
        RetrofitManager.getInstance()
                .getDefaultService()
                .setUserFollow(post.get().getUserId(), post.get().getUserIdInfo().isConcern() ? 0 : 1)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(new DataCallback() {
                    @Override
                    public void onDataLoaded(Result result) {
                        showToast(result.getMessage());
                        // Reports 1 when the author is now followed and 0 when not, using the flag
                        // toggleFollow has already flipped.
                        EventReporter.reportFollow(post.get().getUserIdInfo().isConcern()?1:0);
                    }

                    @Override
                    public void onDataNotAvailable(DataException e) {
                        // On failure the early flip is undone and event 75 is posted again, so
                        // listeners go back to the old state.
                        post.get().getUserIdInfo().setConcern(!post.get().getUserIdInfo().isConcern());
                        AppManager.getInstance().getDisposables().post(new RxEvent(75, post.get()));
                        if (!NetworkUtils.isConnected()) {
                            showToast(mContext.getString(R.string.exception_reload_net));
                        } else {
                            showToast(e.getMessage());
                        }
                    }
                }));
    }

    public void openAuthorPage() {
        if (post.get() != null) {
            // Author and ZENVENIA user types open the author account page on its detail tab; other
            // users open the user page on its post tab.
            if (post.get() != null && post
                    .get().getUserIdInfo() != null && post.get().getUserIdInfo().getUserType() == ComicGateType.UserType.AUTHOR.getCode() || post.get().getUserIdInfo().getUserType()== ComicGateType.UserType.ZENVENIA.getCode()) {
                openUrl(PageCode.AUTHOR_ACCOUNT, "" + post.get().getUserIdInfo().getId(), "detail");
            } else {
                openUrl(PageCode.USER, "" + post.get().getUserIdInfo().getId(), "post");
            }
        }
    }

    public void openGroupPage() {
        openUrl(PageCode.GROUP, post.get().getClubIdInfo().getId() + "");
    }

    /**
     * Does nothing until the head row has been bound and titleView set.
     */
    public void showSortPopup() {
        if (titleView != null) {
            sortPopup.toggle(titleView);
        }
    }

    /**
     * Sets the local sort, closes the popup and posts event 76 with the new sort code.
     */
    public void sortAuto() {
        sortType.set(PostVM.SortType.AUTO.getCode());
        sortPopup.dismiss();
        AppManager.getInstance().getDisposables().post(new RxEvent(76, PostVM.SortType.AUTO.getCode()));
    }

    public void sortNew() {
        sortType.set(PostVM.SortType.NEW.getCode());
        sortPopup.dismiss();
        AppManager.getInstance().getDisposables().post(new RxEvent(76, PostVM.SortType.NEW.getCode()));
    }

    /**
     * Likes or unlikes with source 1; the source is only passed on to the like report.
     */
    public void praise() {
        like(1);
    }

    /**
     * Unlike follow, local state changes only after the server confirms. It requests 1 to like
     * when isPraise is 0 and 0 to unlike. On success the count moves by one the same way, so 5
     * unliked becomes 6 liked. Without a login it resets isPraise to 0 and sends nothing.
     */
    public void like(final int praiseSource) {
        if (post.get() == null) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("div", "like");
        if (!checkIsLogined(map)) {
            post.get().setIsPraise(0);
            return;
        }

        repository.praisePost(post.get().getId(), post.get().getIsPraise() == 0 ? 1 : 0, new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
                showToast(result.getMessage());
                if (post.get().getIsPraise() == 0) {
                    post.get().setIsPraise(1);
                    post.get().setPraiseCount(post.get().getPraiseCount() + 1);
                    // Only a new like reports the weekly like task; an unlike does not.
                    reportLikeTask();
                } else {
                    post.get().setIsPraise(0);
                    post.get().setPraiseCount(post.get().getPraiseCount() - 1);
                }
                if (listener != null) {
                    listener.onLikeCountChanged(post.get().getPraiseCount());
                }
                praiseText.set(PostDetailVM.this.getPraiseText());
                EventReporter.reportLikeFloor(post.get().getIsPraise(), praiseSource);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                if (!NetworkUtils.isConnected()) {
                    showToast(mContext.getString(R.string.exception_reload_net));
                } else {
                    showToast(e.getMessage());
                }
            }
        });
    }

    /**
     * Both callbacks ignore the result, so a failed report changes nothing on screen.
     */
    private void reportLikeTask() {
        Injection.provideUserTasksRepository().reportTaskReached(
                String.valueOf(TasksUtils.UserTaskType.WEEK.getType()),
                TasksUtils.UserTaskIdType.WEEK_LIKE.getType(),
                new DataCallback<Result>() {
                    @Override
                    public void onDataLoaded(Result<Result> results) {

                    }

                    @Override
                    public void onDataNotAvailable(DataException e) {

                    }
                }
        );
    }

    public String getPraiseText() {
        return post.get().getPraiseCount() == 0 ? "" : post.get().getPraiseCount() + "";
    }

    private WebView webView;

    /**
     * Binding the head row again calls this again; the loaded flag keeps the first WebView and
     * skips setup.
     */
    public void attachWebView(WebView webView) {
        if (!loaded) {
            loaded = true;
            this.webView = webView;
            setupWebView();
        }
    }

    private void setupWebView() {
        CookieSyncManager.createInstance(mContext);
        CookieSyncManager.getInstance().sync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Cookies are accepted, but session cookies left from earlier pages are removed before the
        // content loads.
        cookieManager.removeSessionCookie();

        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setDefaultTextEncodingName("UTF-8");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setSupportMultipleWindows(true);
        // Below KitKat, image loading starts off and onPageFinished turns it on, so text renders
        // before images load.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearHistory();
        webView.clearFormData();
        // The names imageListener and urlListener must match the window properties that the
        // injected scripts call.
        webView.addJavascriptInterface(new ImageBridge(), "imageListener");
        webView.addJavascriptInterface(new UrlBridge(), "urlListener");
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setWebChromeClient(new DetailChromeClient());

        // Renders adminContent as HTML with an empty base URL.
        webView.loadDataWithBaseURL("", adminContent.get(), "text/html", "UTF-8", "");
    }

    class DetailWebViewClient extends WebViewClient {

        /**
         * Returning true keeps the WebView on the post content; the URL goes to the app's openUrl
         * instead.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            PostDetailVM.this.openUrl(url);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.debug("webView", "onPageFinished = " + url);
            if (!webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }

            // Handlers are injected again once loading ends, so images and links present only at
            // the end get them too.
            injectImageHandler();
            injectLinkHandler();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.debug("webView", "onPageStarted = " + url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // A page with an SSL error is cancelled and not loaded.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Logger.debug("webView", "onReceivedError = " + error.toString());
        }
    }

    class DetailChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            Logger.debug("webView", "newProgress = " + newProgress);

            // Every progress callback from 80 percent on injects both handlers again; each run
            // sets onclick again, so handlers are replaced rather than added up.
            if (newProgress >= 80) {
                injectImageHandler();
                injectLinkHandler();
            }
        }
    }

    public class UrlBridge {
        @JavascriptInterface
        public void openUrl(String url) {
            PostDetailVM.this.openUrl(url);
        }
    }

    public class ImageBridge {
        @JavascriptInterface
        public void openImage(String img, String data){
            if (TextUtils.isEmpty(data)) return;
            Result<List<Image>> result = JsonUtils.fromJson(data, new TypeToken<Result<List<Image>>>() {}.getType());
            ArrayList<Image> imgs = (ArrayList<Image>) result.getData();
            // The script fills images by DOM index, and slots for images not yet loaded serialize
            // as null. Removing them shifts indices, so the tapped image is found by its src, not
            // its DOM index.
            if (imgs != null) imgs.removeAll(Collections.singleton(null));
            if (imgs == null || imgs.isEmpty()) return;
            int p = 0;
            // Keeps the last index whose src matches and falls back to 0: for [a, b, c] with c
            // tapped, p is 2 and the raw URL gets page 3.
            for (int i = 0; i < imgs.size(); i++) {
                if (imgs.get(i).getImages().equals(img)) {
                    p = i;
                }
            }

            Intent intent = Routers.resolve(mContext, "zenvenia://community/imagedetail");
            intent.putExtra("images", imgs);
            intent.putExtra("clickPosition", p);
            String imageDetailRawUrl = PageUtils.getInstance().getFormatUrl(PageCode.IMAGE_DETAIL_POST, post.get().getId() + "", (p+1) + "");
            intent.putExtra(Routers.KEY_RAW_URL, imageDetailRawUrl);
            mContext.startActivity(intent);
            HashMap<String, Object> log = new HashMap<>();
            log.put("turl", imageDetailRawUrl);
            LogHelper.logEvent(log);
        }
    }

    /**
     * Records src and natural size for each img, filling in images still loading when they finish.
     * Each img not directly inside a link then calls imageListener.openImage with its src and the
     * collected list on tap; images inside links are left to the link handler.
     */
    private void injectImageHandler() {
        String js = "javascript:(function(){var objs = document.getElementsByTagName(\"img\");        " +
                "var images = new Array();        for (var i = 0; i < objs.length; i++) {" +
                "            var img = objs[i];            if (img.complete) {" +
                "                var image = new Object();                " +
                "image.images = img.src;                " +
                "image.width = img.naturalWidth;                " +
                "image.height = img.naturalHeight;                " +
                "images[i] = image;            } else {                " +
                "(function (img, i) { img.onload = function () {                    " +
                "var image = new Object();                    " +
                "image.images = img.src;                    " +
                "image.width = img.naturalWidth;                    " +
                "image.height = img.naturalHeight;                    " +
                "images[i] = image;                }; })(img, i);            }        }" +
                "        for (var i = 0; i < objs.length; i++) {            " +
                "if (objs[i].parentNode.tagName != \"A\") {                " +
                "objs[i].onclick = function () {                    " +
                "var result = new Object();                    " +
                "result.data = images;                    window.imageListener.openImage(this.src, JSON.stringify(result));                }            }        }})()";
        webView.loadUrl(js);
    }

    /**
     * Sends every anchor tap through urlListener.openUrl with the anchor's href.
     */
    private void injectLinkHandler() {
        String js = "javascript:(function(){var objs = document.getElementsByTagName(\"a\");" +
                "        for (var i = 0; i < objs.length; i++) {" +
                "            objs[i].onclick = function () {" +
                "                window.urlListener.openUrl(this.href);" +
                "            }" +
                "        }})()";
        webView.loadUrl(js);
    }

    /**
     * Passes the host's lifecycle on to the WebView; does nothing before one is attached or after
     * release.
     */
    public void resume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void pause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * Resets loaded so a later bind sets up a new WebView; the clients are cleared before destroy
     * and the reference is dropped.
     */
    public void release() {
        loaded = false;
        if (webView != null) {
            webView.removeAllViews();
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
            webView = null;
        }
    }

}
