/*
 * Provides a process-wide singleton that builds ComicApi services with Retrofit over OkHttp, using
 * Gson conversion and RxJava2 call adapters. The default, log and monitor services are each built
 * lazily once with double-checked locking. getService keeps a single service for the last
 * requested base URL and rebuilds it whenever a different URL is asked for. Clients made by
 * createHttpClient stamp common and AppManager-derived headers on every request. The custom-URL
 * path instead uses a shared disk cache and body logging. setContext is needed before getService,
 * and clearServices drops the built services so the next getters rebuild them.
 */
package source.api2;

import android.content.Context;

import com.cn.daltelor.core.AppManager;

import config.ApiConfig;

import utils.PrefsUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit封装
 */
public class RetrofitManager{
    /**
     * Base URL of the Retrofit held in retrofit; it stays empty until the first getService call.
     */
    private String currentUrl = "";
    private static volatile RetrofitManager instance = null;
    /**
     * Volatile so the unsynchronized null check in the getters sees a fully published service.
     */
    private static volatile ComicApi defaultService;
    private static volatile ComicApi logService;
    private static volatile ComicApi customService;
    private static volatile ComicApi monitorService;
    private Context context;
    private Retrofit retrofit;
    private Cache httpCache;
    /**
     * Starting base URL for the default service; getDefaultService may replace it with the stored
     * preference.
     */
    private String baseUrl = ApiConfig.image;

    public void setContext(Context context) {
        this.context = context;
    }

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized(RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    public ComicApi getDefaultService() {
        if (defaultService == null) {
            synchronized(RetrofitManager.class) {
                if (defaultService == null) {
                    // The stored base-URL setting, when there is one, is the backend the service is built for.
                    if (context != null) {
                        // The current baseUrl is the fallback, so a value from setBaseUrl is used
                        // only when no preference is stored.
                        baseUrl = (String) PrefsUtils.getValue(context, "sharefs_http_base_url", baseUrl);
                    }
                    defaultService = createService(baseUrl);
                }
            }
        }
        return defaultService;
    }

    public ComicApi getLogService() {
        if (logService == null) {
            synchronized(RetrofitManager.class) {
                if (logService == null) {
                    logService = createService(ApiConfig.logUrl);
                }
            }
        }
        return logService;
    }

    public ComicApi getMonitorService() {
        if (monitorService == null) {
            synchronized(RetrofitManager.class) {
                if (monitorService == null) {
                    monitorService = createService(ApiConfig.monitorUrl);
                }
            }
        }
        return monitorService;
    }

    public ComicApi getService(String url) {
        synchronized(RetrofitManager.class) {
            // Switching URLs rebuilds each time: getService("a"), then "b", then "a" creates three
            // services. A second call with "a" reuses the first.
            if (customService == null || !currentUrl.equals(url)) {//其他baseurl
                Retrofit temp = getCachedRetrofit(url);
                customService = temp.create(ComicApi.class);

            }
            return customService;
        }
    }

    /**
     * Each call builds a new OkHttpClient through createHttpClient, so these services share no
     * connection pool or cache.
     */
    private ComicApi createService(String baseUrl) {
        return this.createRetrofit(baseUrl).create(ComicApi.class);
    }

    private Retrofit createRetrofit(String baseUrl) {
        OkHttpClient client = this.createHttpClient();
        return new retrofit2.Retrofit.Builder().client(client).baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
    }

    public OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        // addHeader appends rather than replaces, so a header already set on the request is sent
        // twice.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder requestBuilder = chain.request().newBuilder();
                //添加通用头
                requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                requestBuilder.addHeader("Connection", "keep-alive");
                requestBuilder.addHeader("Accept", "*/*");
                requestBuilder.addHeader("Content-Encoding", "gzip");
                //添加自定义头
                requestBuilder.addHeader("clientversion", AppManager.getInstance().getDeviceToken());//版本号
                requestBuilder.addHeader("clientid", AppManager.getInstance().getUserAgent());
                requestBuilder.addHeader("devicetype", "3");
                requestBuilder.addHeader("devicetoken", AppManager.getInstance().getDeviceToken());
                requestBuilder.addHeader("accesstoken", AppManager.getInstance().getAccessToken());//用户token
                requestBuilder.addHeader("qudao", AppManager.getInstance().getChannel());//渠道号
                // context is read at request time, so it must be set before requests go out.
                requestBuilder.addHeader("Accept-Language", AppManager.getInstance().getLanguage(context));//语言
                requestBuilder.addHeader("deviceinfo", "android");
                return chain.proceed(requestBuilder.build());
            }
        });
        return builder.build();
    }

    private Retrofit getCachedRetrofit(String baseUrl) {
        // The customService null check in getService can reach here with an unchanged URL, for
        // example after clearServices. In that case the existing Retrofit is returned as is.
        if (retrofit == null || !currentUrl.equals(baseUrl)) {
            if (httpCache == null) {
                // context.getApplicationContext() is called here, so setContext must have been
                // called or this throws NullPointerException.
                File httpCacheDirectory = new File(context.getApplicationContext().getCacheDir().getAbsolutePath(), "HttpCache");
                // 10485760 bytes is 10 × 1024 × 1024, a 10 MiB limit. The cache is created once
                // and reused by every rebuilt client.
                httpCache = new Cache(httpCacheDirectory, 10485760);
            }
            Cache cached = httpCache;
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.cache(cached);
            builder.readTimeout(20, TimeUnit.SECONDS);
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.writeTimeout(20, TimeUnit.SECONDS);

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BODY level logs complete request and response bodies for every call on this client.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);

            OkHttpClient httpClient = builder.build();
            // currentUrl is updated together with retrofit, so the check in getService and the
            // check above agree on the cached URL.
            currentUrl = baseUrl;
            retrofit = new retrofit2.Retrofit.Builder().client(httpClient).baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        }
        return retrofit;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        // Takes effect only when the default service is next built, that is, before its first
        // creation or after clearServices.
        this.baseUrl = baseUrl;
    }

    /**
     * 恢复初始化状态
     */
    public void clearServices() {
        // The cached retrofit and currentUrl are kept. getService for the same URL then reuses the
        // same Retrofit and its client.
        defaultService = null;
        logService = null;
        customService = null;
        monitorService = null;
    }
}
