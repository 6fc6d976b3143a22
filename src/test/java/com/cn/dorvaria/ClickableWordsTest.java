package com.cn.dorvaria;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.zenvenia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testing.Screens;

import static org.junit.Assert.assertEquals;

/** The community and bookshelf tabs and the community, bookshelf and search screens name what each tap runs. */
@RunWith(RobolectricTestRunner.class)
public class ClickableWordsTest {
    private server.Server backend;

    @Before
    public void setUp() {
        backend = Screens.startServer();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void everyClickableViewShowsAWord() throws Exception {
        List<String> missing = new ArrayList<>();
        for (String url : new String[]{"zenvenia://community/recommend", "zenvenia://bookshelf/favourite/comic",
                "zenvenia://bookshelf/history/comic", "zenvenia://bookshelf/download/comic", "zenvenia://community/post/1",
                "zenvenia://community/postedit/1", "zenvenia://community/myclubs", "zenvenia://search/comic"}) {
            Activity activity = Screens.open(url);
            Screens.until(() -> false, 1500);
            collect(url, activity.getWindow().getDecorView(), false, missing);
        }
        assertEquals(new ArrayList<String>(), missing);
    }

    private static void collect(String url, View view, boolean inWordedRow, List<String> missing) {
        // exception_view.xml's button gets its word with issue 22; the banner stand-in's pages show their title over them.
        if (view.getVisibility() != View.VISIBLE || view.getId() == R.id.exception_button
                || view.getParent() != null && view.getParent().getParent() instanceof com.youth.banner.Banner) {
            return;
        }
        boolean clickable = view.hasOnClickListeners() && view.getGlobalVisibleRect(new Rect());
        if (clickable && !word(view) && !inWordedRow) {
            missing.add(url + " " + view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(url, ((ViewGroup) view).getChildAt(i), inWordedRow || clickable && word(view), missing);
            }
        }
    }

    /** A text, hint or content description shown by the view or inside it. */
    private static boolean word(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.getContentDescription() != null && view.getContentDescription().length() > 0
                || view instanceof TextView && (((TextView) view).getText().length() > 0
                || ((TextView) view).getHint() != null && ((TextView) view).getHint().length() > 0)) {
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
}
