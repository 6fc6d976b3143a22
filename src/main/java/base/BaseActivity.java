/*
 * Base activity for the app's screens. On create it sets the app theme and reapplies the saved
 * language. On resume and pause it reports to the analytics agent, and on resume it also works out
 * the page URL and stores it in the app-wide manager as the download path. It builds a progress
 * dialog and a set of Rx disposables only when first needed, and passes activity results on to the
 * share helper. Finishing can reopen the recommend page, and destruction records a time in
 * seconds.
 */
package base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.daltelor.core.AppManager;
import com.cn.daltelor.R;
import com.cn.zenvenia.log.PageCode;
import com.github.mzule.activityrouter.router.Routers;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import language.I18nUtils;

import utils.ShareUtils;
import utils.PageRouter;

public class BaseActivity extends AppCompatActivity {
    /**
     * Set on each onResume from getActivityUrl(), so it holds the value from the last resume and
     * may be null.
     */
    public String currentUrl;

    /**
     * Rx生命周期管理
     */
    protected CompositeDisposable mCompositeDisposable;

    /**
     * Built by the first showProgress call and reused after that; onDestroy dismisses it.
     */
    private MaterialDialog progressDialog;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before the locale check.
        setTheme(R.style.AppTheme);

        setLocale();
    }

    /**
     * 設置語言
     */
    private void setLocale() {
        // Applies the saved locale only when it is not already active, so a matching locale is not
        // applied again on every create.
        if(!I18nUtils.isSavedLocaleActive(this)){
            I18nUtils.applySavedLocale(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Recomputed on each resume, so a screen that comes back overwrites the path left by the
        // screen before it.
        currentUrl = getActivityUrl();
        AppManager.getInstance().setDownloadPath(currentUrl);
        Log.i("RoutersUtils","onResume openUrl = "+currentUrl);
    }

    /**
     * Starts from the raw URL that the router put in the intent extra. For the listed screens,
     * matched by exact simple class name, that value is replaced by getCurrentUrl(), even when it
     * returns null. A subclass with any other simple name keeps the intent value.
     */
    public String getActivityUrl(){
        String url=getIntent().getStringExtra(Routers.KEY_RAW_URL);
        if("MainActivity".equals(getClass().getSimpleName())){
            //主页
            url = getCurrentUrl();
            Log.i("RoutersUtils","onResume mainUrl = "+url);
        }else if("ComicUpdateActivity".equals(getClass().getSimpleName())){
            //漫画更新
            url = getCurrentUrl();
            Log.i("RoutersUtils","onResume comicUpdate = "+url);
        }else if("ComicReadActivity".equals(getClass().getSimpleName())){
            //漫画脸阅读
            url = getCurrentUrl();
            Log.i("RoutersUtils","onResume comicRead = "+url);
        }else if("NovelReadActivity".equals(getClass().getSimpleName())){
            //小说阅读
            url = getCurrentUrl();
            Log.i("RoutersUtils","onResume novelRead = "+url);
        }else if("ImageActivity".equals(getClass().getSimpleName())){
            //图片
            url = getCurrentUrl();
            Log.i("RoutersUtils","onResume image = "+url);
        }else if("UserInfoActivity".equals(getClass().getSimpleName())){
            //个人信息
            url = getCurrentUrl();
            Log.i("RoutersUtils","onResume userInfo = "+url);
        }else if("SearchActivity".equals(getClass().getSimpleName())){
            //搜索
            url = getCurrentUrl();
            Log.i("RoutersUtils","onResume search = "+url);
        }else if("NotifycationActivity".equals(getClass().getSimpleName())){
            //通知
            url = getCurrentUrl();
            Log.i("RoutersUtils","onResume notification = "+url);
        }else if("ComicRankActivity".equals(getClass().getSimpleName())){
            //漫画页
            url = getCurrentUrl();
            Log.i("RoutersUtils","onResume notification = "+url);
        }

        return url;
    }

    /**
     * The base returns null, so a listed screen that does not override this reports a null URL.
     */
    public String getCurrentUrl(){
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    public void finish() {
        super.finish();

        // Checked after super.finish(). The string compare is null-safe, so a missing extra just
        // skips reopening the recommend page.
        if ("yes".equals(getIntent().getStringExtra("needBackToMain"))) {
            PageRouter.openPage(this, PageCode.COMIC_RECOMMEND);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stores whole seconds as a string: for example, 1234567 ms becomes "1234".
        AppManager.getInstance().setLaunchTime(System.currentTimeMillis()/1000+"");
        // Dismissed here so the dialog window does not outlive the activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * isIndeterminate only controls whether the dialog can be cancelled; the progress style is
     * always indeterminate. Once the dialog is built it is reused, so titles and content from
     * later calls are not applied. Nothing is shown while the activity is finishing.
     */
    public void showProgress(String title, String content, boolean isIndeterminate) {
        if (progressDialog == null)
            progressDialog = new MaterialDialog.Builder(this)
                    .title(title)
                    .cancelable(isIndeterminate)
                    .content(content)
                    .progress(true, 0)
                    .build();
        if (!isFinishing())
            progressDialog.show();
    }

    public void showProgress(String title, String content) {
        showProgress(title, content, true);
    }

    /**
     * The resource-id form looks up both strings only when the dialog is first built. It leaves
     * cancelability at the builder default.
     */
    public void showProgress(int title, int content) {
        if (progressDialog == null)
            progressDialog = new MaterialDialog.Builder(this)
                    .title(getResources().getString(title))
                    .content(getResources().getString(content))
                    .progress(true, 0)
                    .build();
        if (!isFinishing())
            progressDialog.show();
    }

    public void closeProgress() {
        // Skipped while finishing; onDestroy dismisses the dialog in that case.
        if (progressDialog != null && !isFinishing())
            progressDialog.dismiss();
    }

    /**
     * Disposes every added subscription but keeps the composite, so CompositeDisposable disposes
     * anything added later at once.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs after the default handling and passes every result to the share singleton, whatever
        // the request code.
        ShareUtils.getInstance().onActivityResult(requestCode,resultCode,data);
    }

}
