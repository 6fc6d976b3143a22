/*
 * Base for data-binding view models. It holds a context, which most helpers cast to the hosting
 * activity, plus an optional list, an exception view, and the layout id and binding variable that
 * adapters read. Navigation goes through PageRouter, login checks read the app-wide user, and
 * errors go to ExceptionHelper with the tag from providerSimpleName(). When the exception view is
 * tapped, exceptionClick uses that tag to retry through start() or initData(), post a bus event or
 * ask for login, and it sends the user to feedback after repeated taps.
 */
package base;

import android.app.Activity;
import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.ViewDataBinding;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.daltelor.R;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.exception.ExceptionHelper;
import com.cn.zenvenia.exception.ExceptionViewModel;
import com.cn.zenvenia.log.PageCode;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

import model.Image;

import rx.RxEvent;

import utils.PageRouter;

/**
 * 基类
 */
public abstract class BaseViewModel extends BaseObservable implements ExceptionViewModel{

    /**
     * 上下文
     */
    public Context mContext;

    /**
     * RecyclerView
     */
    public XRecyclerView mXRecyclerView;

    /**
     * 布局Id
     */
    public int layoutId;

    /**
     * BR
     */
    public int bindingVariable;

    /**
     * 监听
     */
    public OnBindingPositionListener onAdapterListener;

    /**
     * Rx生命周期管理
     */
    protected CompositeDisposable mCompositeDisposable;

    /**
     * Counts taps handled by exceptionClick and grows by one after each tap. Counts 0 to 3 retry,
     * so the fifth tap, seen at 4, opens feedback. This class only increments it.
     */
    public int exceptionShowTimes;

    public BaseViewModel() {}

    public BaseViewModel(Context context) {
        this.mContext = context;
    }

    /**
     * This form leaves mContext null, so the intent, dialog, navigation and toast helpers need a
     * context set before they are used.
     */
    public BaseViewModel(int layoutId, int bindingVariable) {
        this.layoutId = layoutId;
        this.bindingVariable = bindingVariable;
    }

    public BaseViewModel(Context context, int layoutId, int bindingVariable) {
        mContext = context;
        this.layoutId = layoutId;
        this.bindingVariable = bindingVariable;
    }

    public void initData() {
    }

    /**
     * Casts mContext to AppCompatActivity, so any other kind of context throws ClassCastException.
     * A missing extra yields 0.
     */
    public Long getLongExtra(String name) {
        return ((AppCompatActivity) mContext).getIntent().getLongExtra(name, 0);
    }

    /**
     * Returns null when the extra is absent; the same cast rule applies as in getLongExtra.
     */
    public String getStringExtra(String name) {
        return ((AppCompatActivity) mContext).getIntent().getStringExtra(name);
    }

    public int getIntExtra(String name) {
        return ((AppCompatActivity) mContext).getIntent().getIntExtra(name, 0);
    }

    public void setXRecyclerView(XRecyclerView xRecyclerView) {
        mXRecyclerView = xRecyclerView;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getBindingVariable() {
        return bindingVariable;
    }

    public void setBindingVariable(int bindingVariable) {
        this.bindingVariable = bindingVariable;
    }

    public void showToast(String content){
        Toast.makeText(mContext,content,Toast.LENGTH_SHORT).show();
    }

    /**
     * Lets an adapter pass each bound row, with its item and position, back to the view model; the
     * field stores it as a raw type.
     */
    public interface OnBindingPositionListener<T> {
        void onBindingPosition(ViewDataBinding holder, T item, int position);
    }

    public void setOnAdapterListener(OnBindingPositionListener onAdapterListener) {
        this.onAdapterListener = onAdapterListener;
    }

    public void start() {}

    /**
     * Disposes all added subscriptions but keeps the composite, so anything added afterwards is
     * disposed immediately.
     */
    public void unSubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }

    public void addSubscribe(Disposable subscription) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(subscription);
    }

    /**
     * Requires mContext to be a BaseActivity. The string overload it reaches makes the dialog
     * cancelable.
     */
    public void showProgress(String title, String content) {
        ((BaseActivity)mContext).showProgress(title,content);
    }

    public void closeProgress() {
        ((BaseActivity)mContext).closeProgress();
    }

    public boolean checkIsLogined() {
        // Same check, passing no extra params to the login page.
        return checkIsLogined(null);
    }

    /**
     * When the check fails it opens the login page with params and returns false, so callers can
     * stop their action.
     */
    public boolean checkIsLogined(HashMap<String,Object> params) {
        // register type 50 counts as not logged in
        if (AppManager.getInstance().getUser() == null || AppManager.getInstance().getUser().getRegisterType() == 50) {
            openUrl(params, PageCode.LOGIN);
            return false;
        }
        return true;
    }

    /**
     * Same test as checkIsLogined, but it opens no page.
     */
    public boolean isLogined() {
        if (AppManager.getInstance().getUser() == null || AppManager.getInstance().getUser().getRegisterType() == 50) {
            return false;
        }
        return true;
    }

    /**
     * Ends both the pull-to-refresh and the load-more states. The list is shown and the exception
     * view hidden only when the adapter has at least one item; with no adapter or zero items,
     * visibility stays as it was.
     */
    public void refreshXRecyclerView(){

        if(mXRecyclerView != null) {
            mXRecyclerView.refreshComplete();
            mXRecyclerView.loadMoreComplete();

            if(mXRecyclerView.getAdapter()!=null && mXRecyclerView.getAdapter().getItemCount() > 0) {
                mXRecyclerView.setVisibility(View.VISIBLE);

                if(exceptionView != null) {
                    exceptionView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * With a list attached, both loading states are ended first and the error goes to handleError;
     * without a list, showExceptionView is used instead. This view model and its tag go along in
     * both cases.
     */
    public void dealThrowable(Throwable throwable){
        // A null throwable is dropped silently and no error view appears.
        if (throwable == null) {
            return;
        }

        if (mXRecyclerView != null){
            mXRecyclerView.refreshComplete();
            mXRecyclerView.loadMoreComplete();
            ExceptionHelper.getInstance().handleError(throwable,this,providerSimpleName(),this);
        }else {
            ExceptionHelper.getInstance().showExceptionView(throwable,this,providerSimpleName(),this);
        }
    }

    public void openUrl(PageCode pageCode) {
        PageRouter.openPage(mContext, pageCode);
    }

    public void openUrl(HashMap<String,Object> params, PageCode pageCode) {
        PageRouter.openPage(mContext, params, pageCode);
    }

    public void openUrl(PageCode pageCode, Object... args) {
        PageRouter.openPage(mContext, pageCode, args);
    }

    public void openUrl(HashMap<String,Object> params, PageCode pageCode, Object... args) {
        PageRouter.openPage(mContext,params, pageCode, args);
    }

    public void openUrl(String url) {
        PageRouter.openUrl(mContext,url);
    }

    public void openUrl(HashMap<String,Object> params, String url) {
        PageRouter.openUrl(mContext,params, url);
    }

    public void openUrl(String url , String title) {
        openUrl(null,url,title);
    }

    /**
     * Titles are added only to links that do not start with "http", which also covers https. With
     * title "A", "page?id=3" becomes "page?id=3&title=A" and "page" becomes "page?title=A". The
     * title is appended as given, without URL encoding, and a null url throws.
     */
    public void openUrl(HashMap<String,Object> params, String url, String title) {

        if(!url.startsWith("http")){

            if(url.contains("?")){
                url = url +"&title="+title;
            }else {
                url = url +"?title="+title;
            }
        }

        openUrl(params,url);
    }

    /**
     * The for-result forms cast mContext to Activity so that the opened page can report back
     * through onActivityResult.
     */
    public void openUrlForResult(int requestCode, PageCode pageCode) {
        PageRouter.openPageForResult((Activity) mContext, requestCode, pageCode);
    }

    public void openUrlForResult(int requestCode, HashMap<String,Object> params, PageCode pageCode) {
        PageRouter.openPageForResult((Activity) mContext, requestCode,params ,pageCode);
    }

    public void openUrlForResult(int requestCode, PageCode pageCode, Object... args) {
        PageRouter.openPageForResult((Activity) mContext, requestCode, pageCode, args);
    }

    public void openUrlForResult(int requestCode, HashMap<String,Object> params, PageCode pageCode, Object... args) {
        PageRouter.openPageForResult((Activity) mContext, requestCode, params,pageCode, args);
    }

    public void openUrlForResult(int requestCode, String url) {
        PageRouter.openPageForResult((Activity) mContext, requestCode, url);
    }

    public void openUrlForResult(int requestCode, HashMap<String,Object> params, String url) {
        PageRouter.openUrlForResult((Activity) mContext, requestCode,params, url);
    }

    /**
     * Finishes the hosting activity; mContext must be an AppCompatActivity.
     */
    public void finish() {
        ((AppCompatActivity) mContext).finish();
    }

    /**
     * The returned tag picks the branch in exceptionClick and is passed to ExceptionHelper.
     */
    public String providerSimpleName() {
        return "";
    }

    /**
     * The view is disabled first so that repeated taps do not start overlapping retries. Only the
     * feedback, download, bookshelf and logged-out notification branches re-enable it here. The
     * start() and initData() branches, and the task and achievement branches, leave it disabled.
     */
    public void exceptionClick(View view){
        String tag = providerSimpleName();
        view.setEnabled(false);

        // Checked before the counter is bumped: counts 0 to 3 retry, and the fifth tap, at count
        // 4, goes to feedback.
        if(exceptionShowTimes>3){

            view.setEnabled(true);

            // 错误次数超过三次
            openUrl(PageCode.FEEDBACK);
        }else {
            if("RecommendFragVM".equals(tag)){

                start();
            }else if("TopicFragVM".equals(tag)){

                start();
            }else if("CategoryFragVM".equals(tag)){

                start();
            }else if("ComicCategoryVM".equals(tag)){

                start();
            }else if("ComicRankVM".equals(tag)){

                start();
            }else if("ComicTopicVM".equals(tag)){

                start();
            }else if("ComicExtensionVM".equals(tag)){

                start();
            }else if("ComicUpdateFragVM".equals(tag)){

                // Download screens close their activity first and then post an RxEvent with code
                // 63 on the app-wide bus, with 0 here and 1 in the novel branch.
                start();
            }else if("ComicDownloadFragVM".equals(tag)){

                ((Activity)mContext).finish();
                AppManager.getInstance().getDisposables().post(new RxEvent(63, 0, true));
                view.setEnabled(true);
            }else if("NovelDownloadFragVM".equals(tag)){

                ((Activity)mContext).finish();
                AppManager.getInstance().getDisposables().post(new RxEvent(63, 1, true));
                view.setEnabled(true);
            }else if("NotifycationFragVM".equals(tag)){

                // Type 2 retries without a login. Any other type, including the default 0, needs a
                // logged-in user; when logged out, the view model is flagged first and then the
                // login page opens.
                if(pNotifycationType() == 2){

                    start();
                }else {
                    if(isLogined()){
                        start();
                    }else {
                        view.setEnabled(true);
                        setNotificationFragVMIsLogin(true);
                        checkIsLogined();
                    }
                }
            }else if("RankVM".equals(tag)){

                start();
            }else if("RankListVM".equals(tag)){

                start();
            }else if("UserInfoFragVM".equals(tag)){

                start();
            }else if("ImageFragVM".equals(tag)){

                initData();
            }else if("GroupFragVM".equals(tag)){

                initData();
            }else if("WriterFragVM".equals(tag)){

                initData();
            }else if("NovelRecommendFragVM".equals(tag)){

                initData();
            }else if("NovelCategoryFragVM".equals(tag)){

                initData();
            }else if("ComicBookShelfFragVM".equals(tag)){

                // Bookshelf screens post the same events as the download screens but keep their
                // activity open.
                AppManager.getInstance().getDisposables().post(new RxEvent(63, 0, true));
                view.setEnabled(true);
            }else if("NovelBookShelfFragVM".equals(tag)){

                AppManager.getInstance().getDisposables().post(new RxEvent(63, 1, true));
                view.setEnabled(true);
            }else if("TaskFrmVM".equals(tag)){

                // These two open login only when logged out; a tap while logged in does nothing
                // beyond counting.
                if(!isLogined()){
                    checkIsLogined();
                }
            }else if("AchievementFrVM".equals(tag)){

                if(!isLogined()){
                    checkIsLogined();
                }
            }
        }

        // Runs for every tap, including the feedback branch and tags that match no branch.
        exceptionShowTimes++;
    }

    /**
     * No-op hook; the notification branch of exceptionClick calls it before sending the user to
     * login.
     */
    public void setNotificationFragVMIsLogin(boolean isLogin) {
    }

    public boolean pIsComic(){
        return false;
    }

    /**
     * Defaults for the ExceptionViewModel queries. Because pNotifycationType returns 0 here, the
     * notification retry path requires login unless a subclass returns 2.
     */
    @Override
    public boolean pFollowObservableBoolean(){
        return false;
    }

    @Override
    public int pNotifycationType(){
        return 0;
    }

    @Override
    public boolean pIsRecharge(){
        return false;
    }

    /**
     * The default returns null, so callers must handle a missing list.
     */
    public ArrayList<Image> pFixedImages(int type){
        return null;
    }

    public String pAuthorType(){
        return null;
    }

    public boolean pAuthorEnable(){
        return false;
    }

    /**
     * Hidden by refreshXRecyclerView once the list has items.
     */
    public View exceptionView;

    public void setExceptionView(View exceptionView) {
        this.exceptionView = exceptionView;
    }

    /**
     * Plays a three-stage points popup on the layout inside popWindowView: a 200 ms grow from
     * nothing, a pulse to 1.2 times size and back, then a rise with a fade-out, after which the
     * layout is hidden. Each stage starts from the end callback of the stage before it.
     */
    private void addIntegralAnim(final View popWindowView, int type, int value) {
        final TextView tvIntegralNnum = (TextView) popWindowView.findViewById(R.id.tv_integral_num);
        final RelativeLayout integralLayout = (RelativeLayout) popWindowView.findViewById(R.id.integral_layout);

        // The value is shown with a plus sign, so 5 becomes "+5".
        tvIntegralNnum.setText("+" + value);

        integralLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) integralLayout.getLayoutParams();
        // A subject of 0 turns the centre-in-parent rule off, so the layout is placed by its other
        // rules.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        integralLayout.setLayoutParams(params);

        // Grows both axes from 0 to 1, pivoting at 80% of the layout's width and at its bottom
        // edge.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 1f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(false);
        integralLayout.startAnimation(scaleAnimation);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ScaleAnimation scaleAnimation1 = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation1.setDuration(100);
                scaleAnimation1.setFillAfter(false);
                // Reverse mode with one repeat grows and then shrinks, 100 ms each, ending at
                // normal size.
                scaleAnimation1.setRepeatMode(Animation.REVERSE);
                scaleAnimation1.setRepeatCount(1);

                integralLayout.startAnimation(scaleAnimation1);

                scaleAnimation1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Moves the label 20 px up while the fade starts 500 ms in, so the label
                        // stays fully visible at first.
                        Animation translateAnimation = new TranslateAnimation(0, 0, 0, -20);
                        translateAnimation.setDuration(1000);
                        translateAnimation.setFillAfter(false);

                        Animation alphaAnimation = new AlphaAnimation(1, 0);
                        alphaAnimation.setDuration(500);
                        alphaAnimation.setFillAfter(false);
                        alphaAnimation.setStartOffset(500);

                        // Passing true makes both children share the set's interpolator.
                        AnimationSet animationSet = new AnimationSet(true);
                        animationSet.addAnimation(translateAnimation);
                        animationSet.addAnimation(alphaAnimation);
                        animationSet.setDuration(1000);

                        integralLayout.startAnimation(animationSet);
                        animationSet.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Hidden only after the last stage, so the next call starts from a
                                // hidden layout.
                                integralLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                });
            }
        });
    }
}
