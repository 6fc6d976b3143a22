/*
 * Drives app screens in Robolectric tests against a local test server. startServer must come
 * first: it clears static singletons left by earlier tests, starts the server, points preferences
 * and RetrofitManager at its base URL, opens the database and reports Wi-Fi as connected. Screens
 * are then opened by route, as activities or as fragments in a host. The until family polls a
 * condition while advancing the main looper in 100 ms steps, with 8 seconds as the usual limit.
 * The profile helpers call the repository and block until Callback fills a one-slot array.
 */
package testing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.daltelor.FloorViewModel;
import com.cn.daltelor.core.AppManager;
import com.github.mzule.activityrouter.router.Routers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import base.DataException;
import db.cache.AdvertisementCache;
import db.cache.AlbumCache;
import db.cache.BookCache;
import db.cache.ChapterCache;
import db.cache.DaoManager;
import db.cache.DatabaseManager;
import db.cache.DbOpenHelper;
import model.Book;
import model.Injection;
import model.Result;
import model.User;
import source.api2.RetrofitManager;
import source.datasource.DataCallback;
import utils.Md5Utils;
import utils.PrefsUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens screens by their routes against the server stand-in, as a freshly installed app that is
 * logged out, and runs the main looper in real time while the app's own threads work.
 */
public class Screens {

    /**
     * Empty FragmentActivity that host uses only as a container, adding the routed fragment to
     * android.R.id.content.
     */
    public static class Host extends FragmentActivity {
    }

    /** Starts the server stand-in and points the app at it, on a fresh store and logged out. */
    public static server.Server startServer() {
        // Singletons of an earlier test hold its database and server address.
        try {
            // Each listed class has its static, non-primitive, non-final fields nulled, so its
            // next init or getInstance builds a new object for this test's database file and
            // server URL. Final fields cannot be set this way and primitives cannot hold null, so
            // both are skipped.
            for (Class<?> c : Arrays.asList(DatabaseManager.class, DbOpenHelper.class, DaoManager.class, BookCache.class,
                    ChapterCache.class, AlbumCache.class, AdvertisementCache.class, RetrofitManager.class)) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive() && !Modifier.isFinal(f.getModifiers())) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
            // FileProvider keeps the path roots of the first test's data dir; every test has its own dir.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // Any reflection failure fails the test at once instead of letting it run with stale
            // state.
            throw new AssertionError(e);
        }
        server.Server backend = server.Server.start();
        Context app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().application = RuntimeEnvironment.getApplication();
        // The user agent is set only when it is absent, so a value that is already present is
        // kept.
        if (AppManager.getInstance().getUserAgent() == null) {
            AppManager.getInstance().setUserAgent("test");
        }
        // The base URL is written both into preferences and directly into RetrofitManager, whose
        // fields were just cleared above.
        PrefsUtils.putValue(app, "sharefs_http_base_url", backend.baseUrl());
        RetrofitManager.getInstance().setContext(app);
        RetrofitManager.getInstance().setBaseUrl(backend.baseUrl());
        DatabaseManager.init(app);
        // A null user leaves the app logged out, as on a fresh install.
        AppManager.getInstance().setUser(null);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network, so connectivity checks in the app see a network.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return backend;
    }

    public static Activity open(String url) {
        // Routers turns the route into an Intent naming its activity class, and the overload below
        // builds that activity.
        return open(Routers.resolve(RuntimeEnvironment.getApplication(), url));
    }

    public static Activity open(Intent intent) {
        try {
            // The intent must name a component. The class is loaded by name and must be an
            // Activity, or asSubclass throws ClassCastException. setup then drives the activity
            // through create, start, resume and visible.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Shows the fragment a route resolves to inside a plain host activity. */
    public static FragmentActivity host(String url) {
        Fragment fragment = Routers.resolveFragment(url);
        FragmentActivity host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists by the time host
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /**
     * Real time bounds the loop, while the looper clock advances 100 ms per round, so delayed
     * posts still run although each real wait is only 50 ms. For 8000 ms this gives at most about
     * 160 rounds. After the deadline the condition gets one final check.
     */
    public static boolean until(Callable<Boolean> done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return done.call();
    }

    public static boolean waitFor(Callable<Boolean> done) throws Exception {
        return until(done, 8000);
    }

    public static boolean waitForText(Activity activity, String text) throws Exception {
        return waitFor(() -> shows(activity, text));
    }

    public static boolean waitForToast(String text) throws Exception {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static Intent nextStarted(Activity activity) throws Exception {
        return nextStarted(activity, 8000);
    }

    public static Intent nextStarted(Activity activity, long millis) throws Exception {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in a
        // one-slot array for the caller; the result is null if nothing started within millis.
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Whether a shown text view under view contains text. */
    public static boolean shows(View view, String text) {
        // A view that is not visible hides its whole subtree, so the search stops there. Matching
        // is by substring, so "Log" also matches "Login".
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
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

    /** A private field of a screen, such as its view model. */
    @SuppressWarnings("unchecked")
    /**
     * Adds, by screen, each clickable view on screen under view that shows no word: no text or hint of its own, inside
     * it or in a plain text view beside it (a content description is not seen). A list is no control: its rows are.
     */
    public static void wordless(View view, String screen, List<String> missing) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view counts as a control if it is clickable and not an AdapterView, or if it has a
        // click listener; it must also have some area on screen. For example, a clickable
        // ImageView whose neighbouring plain TextView reads "Share" passes besideWord and is not
        // reported.
        if ((view.isClickable() && !(view instanceof AdapterView) || view.hasOnClickListeners()) && view.getGlobalVisibleRect(new Rect()) && !word(view)
                && !besideWord(view)) {
            missing.add(screen + ": " + view);
        }
        // Children are checked even when the parent was reported, so nested controls each appear
        // in missing.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wordless(((ViewGroup) view).getChildAt(i), screen, missing);
            }
        }
    }

    private static boolean besideWord(View view) {
        if (!(view.getParent() instanceof ViewGroup)) {
            return false;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);
        // Only the immediate neighbours in the parent's child order are examined, with the range
        // clamped to valid indexes. For example, at index 0 of 3 children, i runs from 0 to 1 and
        // skips 0. A neighbour that is clickable cannot lend its label.
        for (int i = Math.max(0, index - 1); i <= Math.min(parent.getChildCount() - 1, index + 1); i++) {
            View next = parent.getChildAt(i);
            if (i != index && next instanceof TextView && !next.isClickable() && !next.hasOnClickListeners() && word(next)) {
                return true;
            }
        }
        return false;
    }

    private static boolean word(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Either text or a hint is enough, and a group counts if any visible descendant has one.
        if (view instanceof TextView
                && (!TextUtils.isEmpty(((TextView) view).getText()) || !TextUtils.isEmpty(((TextView) view).getHint()))) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (word(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static <T> T field(Object owner, String name) throws Exception {
        Class<?> type = owner.getClass();
        // Walks up the superclass chain, so fields declared in a base screen class are found too.
        // The cast to T is unchecked, so a wrong type only fails where the caller assigns the
        // result.
        while (type != null) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The comment texts of the floors in a screen's list (rows below the fold are not laid out). */
    public static String floors(List<?> items) {
        // Works from the list's items rather than its views; items that are not FloorViewModel are
        // skipped, and each floor adds its comment content followed by a newline.
        StringBuilder text = new StringBuilder();
        for (Object item : items) {
            if (item instanceof FloorViewModel) {
                text.append(((FloorViewModel) item).comment.get().getContent()).append('\n');
            }
        }
        return text.toString();
    }

    public static Book book(long id, int type, String name) {
        Book book = new Book();
        book.setId(id);
        book.setType(type);
        book.setName(name);
        // isOnline is always set to 1; pass the result to save to put the book in the local store.
        book.setIsOnline(1);
        return book;
    }

    /** Puts books on the local shelf store. */
    public static void save(Book... books) {
        // insertOrReplace lets a test save the same id again without a key clash.
        DatabaseManager.getDaoSession().getBookDao().insertOrReplaceInTx(books);
    }

    /** Registers a telephone with a password through the app's repository and the code the server sent. */
    public static void register(server.Server backend, String telephone, String password) throws Exception {
        // Registration needs the code the server recorded for this telephone, so the code is
        // requested first and then read back with lastVerifyCode. The password is sent as its MD5
        // hex.
        Result[] sent = new Result[1];
        Injection.provideProfileRepository().sendVerifyCode(telephone, 1, new Callback(sent));
        waitFor(() -> sent[0] != null);
        Result[] registered = new Result[1];
        Injection.provideProfileRepository().registerUser(telephone, Md5Utils.md5Hex(password), backend.lastVerifyCode(telephone), new Callback(registered));
        waitFor(() -> registered[0] != null);
    }

    /** Logs a registered telephone in through the app's repository, as the login screen does. */
    public static void login(String telephone, String password) throws Exception {
        Result[] done = new Result[1];
        // Unlike the plain Callback, this one stores the token from meta and the returned user in
        // AppManager before recording the result, so the session is held by the time login
        // returns. On failure, neither is set.
        Injection.provideProfileRepository().login(telephone, Md5Utils.md5Hex(password), new Callback(done) {
            @Override
            public void onDataLoaded(Result result) {
                AppManager.getInstance().setAccessToken(result.getMeta().getToken());
                AppManager.getInstance().setUser((User) result.getData());
                super.onDataLoaded(result);
            }
        });
        waitFor(() -> done[0] != null);
    }

    /** The current user as the server now holds it. */
    public static User serverUser() throws Exception {
        Result[] done = new Result[1];
        // User id 0 is passed as is. On failure the stored Result has only its message set, so the
        // User read from it comes from a Result whose data was never filled.
        Injection.provideProfileRepository().getUserProfile(0L, new Callback(done));
        waitFor(() -> done[0] != null);
        return (User) done[0].getData();
    }

    /**
     * Raw DataCallback, so one class serves every repository call. Success or failure both end up
     * in slot 0, with a DataException turned into a Result carrying only its message, so waiters
     * see a non-null value either way.
     */
    static class Callback implements DataCallback {
        private final Result[] into;

        Callback(Result[] into) {
            this.into = into;
        }

        @Override
        public void onDataLoaded(Result result) {
            into[0] = result;
        }

        @Override
        public void onDataNotAvailable(DataException e) {
            Result failed = new Result();
            failed.setMessage(e.getMessage());
            into[0] = failed;
        }
    }
}
