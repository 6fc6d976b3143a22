/*
 * Opens in-app pages and URLs. The PageCode variants build a URL with PageUtils from the code and
 * its params, and every path ends in route. route logs the navigation, then sends non-web URLs to
 * the Routers library and web URLs to an ACTION_VIEW intent. Plain variants pass request code -1,
 * while the result variants need an Activity and pass the caller's code. The router callback comes
 * from the application context when it implements RouterCallbackProvider.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.github.mzule.activityrouter.router.RouterCallback;
import com.github.mzule.activityrouter.router.RouterCallbackProvider;
import com.github.mzule.activityrouter.router.Routers;

import java.util.HashMap;
import java.util.Map;

public class PageRouter {

    public static boolean openPage(Context context, PageCode pageCode) {
        return openPage(context, null, pageCode);
    }

    /**
     * map only adds fields to the logged event; route never passes it to the opened page.
     */
    public static boolean openPage(Context context, HashMap<String, Object> map, PageCode pageCode) {
        return openPage(context, map, pageCode, new Object[0]);
    }

    public static boolean openPage(Context context, PageCode pageCode, Object... params) {
        return openPage(context, null, pageCode, params);
    }

    public static boolean openPage(Context context, HashMap<String, Object> map, PageCode pageCode, Object... params) {
        String url = PageUtils.getInstance().getFormatUrl(pageCode, params);
        return openUrl(context, map, url);
    }

    public static boolean openUrl(Context context, String url) {
        return openUrl(context, null, url);
    }

    public static boolean openUrl(Context context, HashMap<String, Object> map, String url) {
        return route(context, -1, map, findRouterCallback(context), Uri.parse(url));
    }

    public static boolean openPageForResult(Activity activity, int requestCode, PageCode pageCode) {
        return openPageForResult(activity, requestCode, pageCode, new Object[0]);
    }

    public static boolean openPageForResult(Activity activity, int requestCode, HashMap<String, Object> map, PageCode pageCode) {
        return openPageForResult(activity, requestCode, map, pageCode, new Object[0]);
    }

    /**
     * This variant loses any map: it reaches route with a null map, so only furl and turl are
     * logged.
     */
    public static boolean openPageForResult(Activity activity, int requestCode, PageCode pageCode, Object... params) {
        String url = PageUtils.getInstance().getFormatUrl(pageCode, params);
        return openPageForResult(activity, requestCode, url);
    }

    public static boolean openPageForResult(Activity activity, int requestCode, HashMap<String, Object> map, PageCode pageCode, Object... params) {
        String url = PageUtils.getInstance().getFormatUrl(pageCode, params);
        return openUrlForResult(activity, requestCode, map, url);
    }

    public static boolean openPageForResult(Activity activity, int requestCode, String url) {
        return openUrlForResult(activity, requestCode, null, url);
    }

    public static boolean openUrlForResult(Activity activity, int requestCode, HashMap<String, Object> map, String url) {
        return route(activity, requestCode, map, findRouterCallback(activity), Uri.parse(url));
    }

    /**
     * Returns false without logging for an empty URL. Otherwise it returns true for web URLs, or
     * whatever Routers returns for app links.
     */
    private static boolean route(Context context, int requestCode, HashMap<String, Object> map, RouterCallback routerCallback, Uri uri) {
        String mUrl = uri.toString();
        if (TextUtils.isEmpty(mUrl)) {
            return false;
        }
        Log.i("RoutersUtils", "url = " + uri.toString());
        // furl and turl are put first, so a caller map entry with either key overwrites them in
        // the logged event.
        HashMap<String, Object> h_map = new HashMap<>();
        h_map.put("furl",  AppManager.getInstance().getDownloadPath());
        h_map.put("turl", mUrl);
        if(map != null && !map.isEmpty()){
            for(Map.Entry<String, Object> entry : map.entrySet()){
                h_map.put(entry.getKey(), entry.getValue());
            }
        }
        LogHelper.logEvent(h_map);
        if (!mUrl.toLowerCase().startsWith("http://") && !mUrl.toLowerCase().startsWith("https://")) {
            // For app links carrying form=rank, each "topic" anywhere in the URL becomes
            // "topicrank", so /topic?form=rank turns into /topicrank?form=rank.
            if (mUrl.contains("form=rank")) {
                mUrl = mUrl.replace("topic", "topicrank");
            }
            // A non-Activity context, as the openPage and openUrl variants may pass, is opened
            // without a result. Routers offers no callback for this, and the application here
            // provides none.
            if (!(context instanceof Activity)) {
                return Routers.open(context, mUrl);
            }
            // Uses the rewritten mUrl, not the original uri. When the context is an Activity, the
            // plain openPage variants also come here, with request code -1.
            return Routers.openForResult((Activity) context, Uri.parse(mUrl), requestCode, routerCallback);
        } else {
            // Web URLs go to whichever app handles ACTION_VIEW, with the raw URL also under
            // Routers.KEY_RAW_URL. True is returned as soon as startActivity returns.
            Intent it = new Intent();
            it.setAction(Intent.ACTION_VIEW);
            it.putExtra(Routers.KEY_RAW_URL, mUrl);
            it.setData(uri);
            context.startActivity(it);
            return true;
        }
    }

    /**
     * Returns null when the application object does not implement RouterCallbackProvider, in which
     * case Routers gets a null callback.
     */
    private static RouterCallback findRouterCallback(Context context) {
        RouterCallback callback = null;
        Context appContext = context.getApplicationContext();
        if (appContext instanceof RouterCallbackProvider) {
            RouterCallbackProvider provider = (RouterCallbackProvider) appContext;
            callback = provider.provideRouterCallback();
        }
        return callback;
    }
}
