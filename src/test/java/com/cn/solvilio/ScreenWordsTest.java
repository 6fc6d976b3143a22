package com.cn.solvilio;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import com.cn.daltelor.binding.PostItemBinding;
import com.cn.daltelor.binding.PostVoteItemBinding;
import com.cn.talvatro.AdActivity;

import testing.Screens;

import static org.junit.Assert.assertEquals;

/** Each clickable view a user can see on the launch, comic and novel screens shows a word or carries one. */
@RunWith(RobolectricTestRunner.class)
public class ScreenWordsTest {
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
    public void everyClickableViewSaysWhatItDoes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> bare = new ArrayList<>();
        unworded(Robolectric.buildActivity(AdActivity.class, context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName())).setup().get(), "launch", bare);
        for (String route : new String[]{"comic", "novel", "comic/book/1", "comic/book/1/catalogue", "comic/book/1/1",
                "novel/book/11", "novel/book/11/catalogue", "novel/book/11/download", "comic/topic/summer",
                "comic/topicrank/night", "comic/update/0", "comic/category/romance", "novel/category/fantasy",
                "novel/topic/night"}) {
            Activity screen = Screens.open("zenvenia://" + route);
            Screens.until(() -> false, 2000);
            unworded(screen, route, bare);
        }
        assertEquals(new ArrayList<String>(), bare);
    }

    private static void unworded(Activity screen, String route, List<String> bare) {
        unworded(screen.getWindow().getDecorView(), route, bare);
    }

    private static void unworded(View view, String route, List<String> bare) {
        // The shared exception view (reload button) and the club posts under a book are other parts' views.
        if (view.getVisibility() != View.VISIBLE || view.getId() == com.cn.zenvenia.R.id.exception_button
                || DataBindingUtil.getBinding(view) instanceof PostItemBinding || DataBindingUtil.getBinding(view) instanceof PostVoteItemBinding) {
            return;
        }
        if ((view.isClickable() || view.hasOnClickListeners()) && !word(view)) {
            bare.add(route + ": " + view.getClass().getSimpleName() + " in " + ((View) view.getParent()).getClass().getSimpleName());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unworded(((ViewGroup) view).getChildAt(i), route, bare);
            }
        }
    }

    private static boolean word(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.getContentDescription() != null && view.getContentDescription().length() > 0
                || view instanceof TextView && ((TextView) view).getText().length() > 0) {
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
