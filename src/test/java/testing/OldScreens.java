package testing;

import android.os.Looper;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.UserBean;
import com.cn.zenvenia.config.ApiConfig;
import com.cn.zenvenia.config.ServerAction;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import server.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * The oldest generation's screens against the server stand-in: its index.php address and its
 * application state, a logged-in user, and the main looper run while the app's own threads work.
 */
public class OldScreens {

    /** Starts the server stand-in, points index.php requests at it and sets up the application. */
    public static Server startServer() {
        Server server = Server.start();
        ServerAction.root = server.baseUrl() + "/index.php";
        ApiConfig.baseUrl = ServerAction.root;
        MyApplication.init(RuntimeEnvironment.getApplication());
        return server;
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
