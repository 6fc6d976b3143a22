package testing;

import android.os.Looper;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.UserBean;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import server.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * The oldest generation's screens against the server stand-in: the app's base-URL setting, a
 * logged-in user, and the main looper run while the app's own threads work.
 */
public class OldScreens {

    /** Starts the server stand-in and points the app's base-URL setting at it, on a fresh store and logged out. */
    public static Server startServer() {
        return Screens.startServer();
    }

    /** Logs in the user of that id; the saved user is returned for further fields. */
    public static UserBean loginAs(String id) {
        UserBean user = new UserBean();
        user.setId(id);
        MyApplication.saveLoginUser(user);
        return user;
    }

    /** Logs the user out and stops the server stand-in. */
    public static void logOutAndStop(Server server) {
        MyApplication.clearLoginUser();
        server.stop();
    }

    /** What the server stand-in answers at path, as text. */
    public static String get(Server server, String path) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return s.hasNext() ? s.next() : "";
        }
    }

    /** Runs the main looper every 50 ms until done, at most 100 times; whether it is done. */
    public static boolean waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.call();
    }
}
