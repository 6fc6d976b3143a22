/*
 * Runs SearchActivity under Robolectric against a test server started for each test. The server's
 * base URL goes into the preferences and the Retrofit manager, and a connected Wi-Fi network is
 * reported. Each test opens the screen through a router URL, types a keyword and sends the search
 * action as the keyboard would, then polls the view tree until the expected text shows. Polling is
 * needed because answers arrive from the server while the main looper is idle.
 */
package com.cn.calleren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cn.calleren.databinding.SearchActivityBinding;
import com.github.mzule.activityrouter.router.Routers;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import source.api2.RetrofitManager;
import utils.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private server.Server backend;

    @Before
    public void setUp() {
        // The server runs for a single test and is stopped in tearDown, so each test starts from
        // fresh server state.
        backend = server.Server.start();
        // The base URL is set both in preferences and on the Retrofit manager, and the cached
        // services are cleared after the new URL is in place.
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "sharefs_http_base_url", backend.baseUrl());
        RetrofitManager.getInstance().setBaseUrl(backend.baseUrl());
        RetrofitManager.getInstance().clearServices();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow connectivity manager reports a connected Wi-Fi network to anything that asks
        // it for the active network.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void opensByRouteWithoutKeywordShowingTheTypesTrendWords() throws Exception {
        // Without a keyword the screen shows trend words, so the results pager stays GONE.
        SearchActivity activity = open("zenvenia://search/comic");
        assertTrue(waitForText(activity, "Paper Hearts"));
        assertEquals(View.GONE, binding(activity).tabPagerLayout.getVisibility());
    }

    @Test
    public void opensByRouteWithKeywordOnTheNovelTab() throws Exception {
        SearchActivity activity = open("zenvenia://search/novel/Harbor");
        assertTrue(waitForText(activity, "The Glass Forest"));
        // A novel route with a keyword lands on the second tab, index 1.
        assertEquals(1, binding(activity).viewPager.getCurrentItem());
    }

    @Test
    public void searchListsWhatTheServerFindsForTheKeyword() throws Exception {
        SearchActivity activity = open("zenvenia://search/comic");
        search(activity, "Harbor");
        // The tab label carries the hit count in brackets, so one comic hit reads as the label
        // followed by (1).
        assertTrue(waitFor(() -> (activity.getString(R.string.search_comics) + "(1)").contentEquals(binding(activity).tabLayout.getTabAt(0).getText())));
        assertTrue(waitForText(activity, "Star Harbor"));
        assertEquals(View.VISIBLE, binding(activity).tabPagerLayout.getVisibility());
    }

    @Test
    public void thePostTabListsThePostsFoundForTheKeyword() throws Exception {
        SearchActivity activity = open("zenvenia://search/community");
        search(activity, "keeper");
        // The post results are on the third tab, index 2.
        binding(activity).viewPager.setCurrentItem(2);
        assertTrue(waitFor(() -> (activity.getString(R.string.search_posts) + "(1)").contentEquals(binding(activity).tabLayout.getTabAt(2).getText())));
        assertTrue(waitForText(activity, "The keeper is Nell's grandfather"));
    }

    @Test
    public void aKeywordWithNoHitsShowsTheEmptyText() throws Exception {
        SearchActivity activity = open("zenvenia://search/comic");
        search(activity, "Zeppelin");
        assertTrue(waitForText(activity, activity.getString(R.string.search_comic_empty, "Zeppelin")));
    }

    @Test
    public void aKeywordWithHitsAfterOneWithoutShowsItsResults() throws Exception {
        SearchActivity activity = open("zenvenia://search/comic");
        search(activity, "Zeppelin");
        assertTrue(waitForText(activity, activity.getString(R.string.search_comic_empty, "Zeppelin")));
        search(activity, "Harbor");
        // resultsShow only looks inside result lists, so the title showing elsewhere, such as in a
        // trend list, doesn't satisfy this wait.
        assertTrue(waitFor(() -> resultsShow(activity.getWindow().getDecorView(), "Star Harbor")));
    }

    @Test
    public void aKeywordWithoutHitsAfterOneWithHitsDropsTheCountFromTheTab() throws Exception {
        SearchActivity activity = open("zenvenia://search/comic");
        search(activity, "Harbor");
        assertTrue(waitFor(() -> (activity.getString(R.string.search_comics) + "(1)").contentEquals(binding(activity).tabLayout.getTabAt(0).getText())));
        search(activity, "Zeppelin");
        assertTrue(waitForText(activity, activity.getString(R.string.search_comic_empty, "Zeppelin")));
        // After a search with no hits, the tab label goes back to the bare label without a count.
        assertEquals(activity.getString(R.string.search_comics), binding(activity).tabLayout.getTabAt(0).getText().toString());
    }

    @Test
    public void anEmptyKeywordOnlyToasts() throws Exception {
        SearchActivity activity = open("zenvenia://search/comic");
        search(activity, "");
        // An empty keyword shows a toast and never opens the results pager.
        assertEquals(activity.getString(R.string.search_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, binding(activity).tabPagerLayout.getVisibility());
    }

    @Test
    public void tappingATrendWordSearchesIt() throws Exception {
        SearchActivity activity = open("zenvenia://search/comic");
        // The book list below also shows the title, and its request may answer first.
        assertTrue(waitFor(() -> shows(binding(activity).historyList, "Laugh Track")));
        // Focus is set before the click, as when the user is in the keyword input.
        focusKeywordInput(activity);
        RecyclerView words = binding(activity).historyList;
        View word = null;
        // The loop keeps the last child that shows the word. If none does, word stays null and
        // assertNotNull fails.
        for (int i = 0; i < words.getChildCount(); i++) {
            if (shows(words.getChildAt(i), "Laugh Track")) {
                word = words.getChildAt(i);
            }
        }
        assertNotNull(word);
        word.performClick();
        assertEquals("Laugh Track", binding(activity).keywordInput.getText().toString());
        assertTrue(waitFor(() -> (activity.getString(R.string.search_comics) + "(1)").contentEquals(binding(activity).tabLayout.getTabAt(0).getText())));
    }

    @Test
    public void clearingTheKeywordReturnsToTheKeptTrendWords() throws Exception {
        SearchActivity activity = open("zenvenia://search/comic");
        // The book list below also shows the title, and its request may answer first.
        assertTrue(waitFor(() -> shows(binding(activity).historyList, "Paper Hearts")));
        search(activity, "Harbor");
        assertTrue(waitForText(activity, "Star Harbor"));
        // The clear button empties the input and brings back the trend words from before the
        // search without a new request: the test waits for nothing after the click.
        binding(activity).clearButton.performClick();
        assertEquals("", binding(activity).keywordInput.getText().toString());
        assertEquals(View.VISIBLE, binding(activity).trendLayout.getVisibility());
        assertEquals(View.GONE, binding(activity).tabPagerLayout.getVisibility());
        assertTrue(shows(binding(activity).historyList, "Paper Hearts"));
    }

    @Test
    public void clickingAResultOpensItsScreen() throws Exception {
        SearchActivity activity = open("zenvenia://search/comic");
        search(activity, "Harbor");
        assertTrue(waitForText(activity, "Star Harbor"));
        View hit = find(activity.getWindow().getDecorView(), "Star Harbor");
        // Climbs from the matching TextView up to the first ancestor that has a click listener,
        // which is the row that opens the result.
        while (!hit.hasOnClickListeners()) {
            hit = (View) hit.getParent();
        }
        hit.performClick();
        // A one-slot array holds the started intent, because the lambda cannot assign a local
        // variable.
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        // The started intent's URI, in lower case, must mention comic.
        assertTrue(next[0].toUri(0).toLowerCase().contains("comic"));
    }

    private static SearchActivity open(String url) {
        // The router resolves the URL into the Intent it maps to, and setup() takes the activity
        // through create, start and resume.
        Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), url);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static SearchActivityBinding binding(Activity activity) {
        // The first child of the content frame is the root of the data-binding layout, and
        // getBinding returns the binding attached to it.
        return DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    // The user types into the keyword input, so it holds the window's focus.
    private static void focusKeywordInput(SearchActivity activity) {
        binding(activity).keywordInput.requestFocus();
        // The shadow also records the input as the window's current focus, so code that asks the
        // activity for its focused view gets the input.
        shadowOf(activity).setCurrentFocus(binding(activity).keywordInput);
    }

    private static void search(SearchActivity activity, String keyword) {
        focusKeywordInput(activity);
        binding(activity).keywordInput.setText(keyword);
        // Sends the keyboard's search action to the input, as the search key on the soft keyboard
        // would.
        binding(activity).keywordInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static boolean waitFor(Callable<Boolean> done) throws Exception {
        // Waits at most 8 s of real time. Each round runs 100 ms of looper time so that posted
        // callbacks and delays run, checks the condition, then sleeps 50 ms so the server and
        // network threads can answer. When time runs out, one last check decides.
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

    private static boolean waitForText(Activity activity, String text) throws Exception {
        return waitFor(() -> shows(activity.getWindow().getDecorView(), text));
    }

    // True when a visible result list (an XRecyclerView) shows the text.
    private static boolean resultsShow(View view, String text) {
        // Only text inside an XRecyclerView counts, and the search continues through child views
        // until one is found.
        if (view instanceof XRecyclerView) {
            return shows(view, text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (resultsShow(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    private static View find(View view, String text) {
        // A view that is INVISIBLE or GONE hides its whole subtree, so text on hidden tabs or
        // layouts doesn't match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches a substring, so a longer text that contains the wanted words also counts.
        // Children are searched depth first in order, and the first match is returned.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
