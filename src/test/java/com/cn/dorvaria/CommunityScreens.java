package com.cn.dorvaria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.daltelor.core.AppManager;
import com.github.mzule.activityrouter.router.Routers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.Callable;

import base.DataException;
import model.Injection;
import model.Result;
import model.User;
import source.api2.RetrofitManager;
import source.datasource.DataCallback;
import utils.Md5Utils;
import utils.PrefsUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens community screens by their routes against the server stand-in and waits for what they show.
 */
public class CommunityScreens {

    public static server.Server startServer() {
        server.Server backend = server.Server.start();
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "sharefs_http_base_url", backend.baseUrl());
        RetrofitManager.getInstance().setBaseUrl(backend.baseUrl());
        RetrofitManager.getInstance().clearServices();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return backend;
    }

    public static Activity open(String url) {
        return open(Routers.resolve(RuntimeEnvironment.getApplication(), url));
    }

    public static Activity open(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Shows the fragment a route resolves to inside a plain host activity. */
    public static AppCompatActivity host(String url) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment fragment = Routers.resolveFragment(url);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** Logs a seeded user in through the app's repository, as the login screen does. */
    public static void login(String telephone, String password) throws Exception {
        Result[] done = new Result[1];
        Injection.provideProfileRepository().loadByTwoKeys(telephone, Md5Utils.md5Hex(password), new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
                AppManager.getInstance().setAccessToken(result.getMeta().getToken());
                AppManager.getInstance().setUser((User) result.getData());
                done[0] = result;
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                done[0] = new Result();
            }
        });
        waitFor(() -> done[0] != null);
    }

    public static boolean waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return done.call();
    }

    public static boolean waitForText(Activity activity, String text) throws Exception {
        return waitFor(() -> shows(activity.getWindow().getDecorView(), text));
    }

    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The comment texts of the floors in a screen's list (rows below the fold are not laid out). */
    public static String floors(java.util.List<?> items) {
        StringBuilder text = new StringBuilder();
        for (Object item : items) {
            if (item instanceof com.cn.daltelor.FloorViewModel) {
                text.append(((com.cn.daltelor.FloorViewModel) item).comment.get().getContent()).append('\n');
            }
        }
        return text.toString();
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }
}
