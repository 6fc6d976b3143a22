/*
 * Runs the repositories from Injection against a local HttpServer that records each request's path
 * and query and answers every request with the same JSON: code 0, a data list holding "hint", and
 * hasMorePage false. setUp makes RxJava's io and Android main schedulers run on the calling
 * thread, so the callback fields are set before each repository call returns. It then points the
 * saved base url and RetrofitManager at the server and clears cached services. Each test checks
 * the recorded request list, and one also checks the parsed data.
 */
package source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import base.DataException;

import com.cn.daltelor.core.AppManager;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import model.Injection;
import model.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import source.api2.RetrofitManager;
import source.datasource.DataCallback;

/**
 * Repository calls reach the server path and paging values their callers mean.
 */
@RunWith(RobolectricTestRunner.class)
public class RepositoryRoutesTest {

    private HttpServer server;
    /**
     * Filled on the server's handler thread and read by the test after the call; tests compare the
     * whole list through toString, so any extra request fails them.
     */
    private final List<String> requests = new ArrayList<>();
    private Result<?> loaded;
    private DataException failed;

    /**
     * Records the outcome in loaded or failed so tests can assert right after the synchronous
     * call.
     */
    private final DataCallback<Object> callback = new DataCallback<Object>() {
        @Override
        public void onDataLoaded(Result<Object> result) {
            loaded = result;
        }

        @Override
        public void onDataNotAvailable(DataException e) {
            failed = e;
        }
    };

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // Port 0 lets the system pick a free port, read back below with getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            // One body serves every path, since the tests check the request line rather than the
            // response.
            byte[] body = "{\"code\":0,\"data\":[\"hint\"],\"meta\":{\"hasMorePage\":false}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        AppManager.getInstance().application = RuntimeEnvironment.getApplication();
        RetrofitManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The base url goes both into the sharefs_http_base_url preference and straight into
        // RetrofitManager.
        utils.PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "sharefs_http_base_url", url);
        RetrofitManager.getInstance().setBaseUrl(url);
        // Services made for an earlier test would still point at that test's port; clearing them
        // makes the next call build against this url.
        RetrofitManager.getInstance().clearServices();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Resetting the plugins puts back the normal schedulers for other test classes.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void novelSearchHintsComeFromTheNovelPath() {
        // With argument 2 the single request must go to /novel/everyLikeToSearch.
        Injection.provideSearchRepository().getSearchHints(2, callback);

        assertNull(failed);
        assertEquals("[/novel/everyLikeToSearch]", requests.toString());
        assertEquals("hint", ((List<?>) loaded.getData()).get(0));
    }

    @Test
    public void searchAsksForTheGivenPageOfTwenty() {
        Injection.provideSearchRepository().searchBooks("sea", 1, 3, callback);

        // The arguments sea, 1 and 3 map to keyword, model and page in the query, with size fixed
        // at 20.
        assertEquals("[/search?keyword=sea&model=1&page=3&size=20]", requests.toString());
    }

    @Test
    public void receivedCommentsArePagedByTwenty() {
        Injection.provideProfileRepository().getReceivedComments(2, callback);

        // The page argument 2 is sent as page=2, again with size 20.
        assertEquals("[/comment/getUserReceiveCommentList?page=2&size=20]", requests.toString());
    }
}
