/*
 * Attaches InformationListFragment to a Screens.Host activity after starting the test server, then
 * checks three paths. The first is the news list and a tap on its first row, the second a search
 * typed into the search field, and the third that pressing and releasing Enter once triggers one
 * search. Private lists are read through Screens.field. The search view, result list, network
 * layout and search title are read directly as static fields of the fragment class.
 */
package com.cn.zenvenia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;

import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.InformationDetailActivity;
import com.cn.zenvenia.bean.InformationBean;
import com.cn.zenvenia.widget.CustomSearchView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Server;
import testing.OldScreens;
import testing.Screens;

/**
 * The old news tab lists the news of index.php?r=message/list, opens one on a tap and searches
 * them by title.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationListFragmentTest {
    private Server server;
    /**
     * setUp attaches a fresh fragment before every test.
     */
    private InformationListFragment fragment;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
        Screens.Host host = Robolectric.buildActivity(Screens.Host.class).setup().get();
        fragment = new InformationListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheNewsAndATapOpensOne() throws Exception {
        // The list object is read once, and the wait polls its size as the fragment fills it.
        List<?> news = Screens.field(fragment, "informationList");
        assertTrue(Screens.waitFor(() -> news.size() == 3));

        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.information_recycleView);
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView create row views, which
        // findViewByPosition needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The list's adapter counts its refresh header before the news.
        View row = list.getLayoutManager().findViewByPosition(1);
        assertTrue(Screens.shows(row, ((InformationBean) news.get(0)).getTitle()));
        row.findViewById(R.id.layout_root).performClick();
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(InformationDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the news id as the string extra key_information_id.
        assertEquals(((InformationBean) news.get(0)).getId(), next.getStringExtra("key_information_id"));
    }

    @Test
    public void searchShowsTheMatchingNews() throws Exception {
        EditText input = (EditText) fragment.getView().findViewById(R.id.search_et_input);
        input.setText("fair");
        // Calling onEditorAction with IME_ACTION_SEARCH acts like the keyboard's search key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        List<?> found = Screens.field(fragment, "searchList");
        // Of the three news items, "fair" is expected to match exactly one title.
        assertTrue(Screens.waitFor(() -> found.size() == 1));
        assertEquals(View.VISIBLE, InformationListFragment.search_information_recycleView.getVisibility());
        assertEquals(View.GONE, InformationListFragment.networkLayout.getVisibility());
        // The typed query is kept in the static search_title.
        assertEquals("fair", InformationListFragment.search_title);
    }

    @Test
    public void enterOnAKeyboardSearchesOnce() throws Exception {
        // A one-element array lets the anonymous listener increment a counter from inside its
        // method.
        final int[] searches = {0};
        // Replacing the listener on the static search view counts onSearch calls and ignores
        // autocompletion.
        InformationListFragment.mSearchView.setSearchViewListener(new CustomSearchView.SearchViewListener() {
            @Override
            public void onRefreshAutoComplete(String text) {
            }

            @Override
            public void onSearch(String text, String type) {
                searches[0]++;
            }
        });
        EditText input = (EditText) fragment.getView().findViewById(R.id.search_et_input);
        input.setText("fair");
        // A key down followed by a key up for Enter must give one search, not one for each event.
        input.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, searches[0]);
    }
}
