package com.cn.dorvaria;

import android.app.Activity;
import android.widget.EditText;

import com.cn.zenvenia.R;
import com.cn.dorvaria.post.PostActivity;
import com.cn.dorvaria.post.PostEditActivity;
import com.cn.dorvaria.post.PostVM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PostScreensTest {
    private server.Server backend;

    @Before
    public void setUp() {
        backend = CommunityScreens.startServer();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void postShowsItsTitleAndCommentsInTheChosenOrder() throws Exception {
        Activity post = CommunityScreens.open("zenvenia://community/post/1");
        assertTrue(post instanceof PostActivity);
        assertTrue(CommunityScreens.waitForText(post, "Chapter 3 sketches"));
        PostVM viewModel = CommunityScreens.field(post, "viewModel");
        assertTrue(CommunityScreens.waitFor(() -> CommunityScreens.floors(viewModel.items).contains("These look great!")));
        assertTrue(CommunityScreens.floors(viewModel.items).contains("Can't wait for the launch."));
        String before = CommunityScreens.floors(viewModel.items);

        viewModel.getPostHead().sortNew();
        assertTrue(CommunityScreens.waitFor(() -> !before.equals(CommunityScreens.floors(viewModel.items))
                && CommunityScreens.floors(viewModel.items).contains("These look great!")));
    }

    @Test
    public void aCommentIsStoredAndShownBack() throws Exception {
        CommunityScreens.login("13800000001", "secret1");
        Activity post = CommunityScreens.open("zenvenia://community/post/2");
        PostVM viewModel = CommunityScreens.field(post, "viewModel");
        assertTrue(CommunityScreens.waitFor(() -> CommunityScreens.floors(viewModel.items).contains("No spoilers from me.")));
        ((EditText) post.findViewById(R.id.mInputEdit)).setText("The captain drew it");
        post.findViewById(R.id.mCommentBtn).performClick();
        CommunityScreens.waitFor(() -> false);

        PostVM again = CommunityScreens.field(CommunityScreens.open("zenvenia://community/post/2"), "viewModel");
        assertTrue(CommunityScreens.waitFor(() -> CommunityScreens.floors(again.items).contains("The captain drew it")));
    }

    @Test
    public void aPostWithoutContentIsRefused() throws Exception {
        CommunityScreens.login("13800000001", "secret1");
        Activity edit = CommunityScreens.open("zenvenia://community/postedit/1");
        assertTrue(edit instanceof PostEditActivity);
        edit.findViewById(R.id.mPublishPost).performClick();
        CommunityScreens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(edit.getString(R.string.content_must_not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }
}
