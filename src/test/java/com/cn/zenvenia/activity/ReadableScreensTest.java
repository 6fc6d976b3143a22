/*
 * Opens each screen in a fixed list as a signed-in user and checks that every control shows a word
 * or carries a description. Each intent is built by home or screen with the extras its screen
 * needs. The activity class is taken back out of the intent, and the screen is started, waited on,
 * checked and torn down in turn. Every failure is added to one shared list, so a single run
 * reports all unlabelled controls on all screens at once.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import server.Server;
import testing.OldScreens;
import testing.Screens;

/**
 * The old home's four tabs and the screens they open (profile, gifts, news, comic and picture pages,
 * the reader): every control a signed-in user can see shows a word (its text, its hint or a text
 * inside it) or carries a description.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadableScreensTest {

    @Test
    public void everyControlShowsAWord() throws Exception {
        Server server = OldScreens.startServer();
        UserBean user = new UserBean();
        user.setId("1");
        user.setSex("2");
        // The user is saved directly rather than through OldScreens.loginAs. The sex is set as
        // well, and user 2 is used as the other party on the homepage and chat screens.
        MyApplication.saveLoginUser(user);
        List<String> missing = new ArrayList<>();
        // Each home intent picks a tab through initPosition, from 0 to 3. The other intents carry
        // the extras their screens read when they are created.
        Intent[] screens = {home(0), home(1), home(2), home(3), screen(MyScoreActivity.class),
                screen(ProfileNotifyCenterActivity.class), screen(ProfilePrizeCenterListActivity.class),
                screen(RankingActivity.class), screen(PersonalHomepageActivity.class).putExtra("userID", "2"),
                screen(ChatListActivity.class).putExtra("userId", "2"), screen(UserConversationListActivity.class),
                screen(PhotoUploadHistoryActivity.class), screen(DownloadCatoonSetListActivity.class).putExtra("index", 0),
                screen(AboutUsActivity.class), screen(ComicSearchActivity.class),
                screen(InformationDetailActivity.class).putExtra("key_information_id", "1").putExtra("key_title", "News"),
                screen(BillBoardDetailListActivity.class).putExtra("_id", 1).putExtra("_title", "Summer picks"),
                screen(ComicSpecialActivity.class).putExtra("id", 1).putExtra("title", "Summer picks")
                        .putExtra("url", "cartoonBillBoard/getCartoonSetListByBillBoard"),
                screen(PrettyPhotoLabelActivity.class).putExtra("search_label", "harbor"),
                screen(ComicScaleActivity.class).putExtra("ID", 101).putExtra("CID", 1).putExtra("State", 1).putExtra("isReadByNet", true),
                screen(PrizeDetailActivity.class).putExtra("key_prize_id", "1"), screen(ProfilePrizeListActivity.class),
                screen(RecommendFriendActivity.class)};
        for (Intent intent : screens) {
            // The class comes back from the intent's component name, so one loop can build screens
            // of any type.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            // The condition never holds, so the call runs to its limit of 1000. This gives each
            // screen's loads time to fill its views before they are checked.
            Screens.until(() -> false, 1000);
            // Adds every control that has no word, together with the screen's simple name, to
            // missing.
            Screens.wordless(controller.get().getWindow().getDecorView(), type.getSimpleName(), missing);
            // Each screen is paused, stopped and destroyed before the next one is built, so
            // finished screens do not stay alive in the running loop.
            controller.pause().stop().destroy();
        }
        OldScreens.logOutAndStop(server);
        // Comparing the list's text with "[]" puts every offending control into the failure
        // message.
        assertEquals("[]", missing.toString());
    }

    private static Intent home(int tab) {
        // The tab index arrives in the initPosition extra.
        return screen(HomeActivity.class).putExtra("initPosition", tab);
    }

    private static Intent screen(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }
}
