package com.cn.zenvenia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;

import com.cn.zenvenia.R;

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
 * The old news tab lists the news of index.php?r=message/list and searches them by title.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationListFragmentTest {
    private Server server;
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
    public void listsTheNews() throws Exception {
        List<?> news = Screens.field(fragment, "informationList");
        assertTrue(Screens.waitFor(() -> news.size() == 3));
    }

    @Test
    public void searchShowsTheMatchingNews() throws Exception {
        EditText input = (EditText) fragment.getView().findViewById(R.id.search_et_input);
        input.setText("fair");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        List<?> found = Screens.field(fragment, "searchList");
        assertTrue(Screens.waitFor(() -> found.size() == 1));
        assertEquals(View.VISIBLE, InformationListFragment.search_information_recycleView.getVisibility());
        assertEquals(View.GONE, InformationListFragment.networkLayout.getVisibility());
        assertEquals("fair", InformationListFragment.search_title);
    }
}
