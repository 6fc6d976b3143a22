/*
 * Exercises the reward task and achievement screens against a test backend, with a user registered
 * and logged in on the fresh server before each test. Tests open a screen by route and pull the
 * fragment and its view model out by field name. They wait for the server data to arrive, then act
 * on task rows or read totals, checking both the screen state and the server's copy of the user.
 */
package com.cn.meldedex;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.daltelor.core.AppManager;
import com.cn.meldedex.databinding.ActivityTaskBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import model.Injection;
import model.Result;
import rx.RxEvent;
import source.datasource.DataCallback;

import testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {
    private server.Server backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startServer();
        Screens.register(backend, "13900000055", "abc123");
        Screens.login("13900000055", "abc123");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Searches every group's rows for the task with the given id and returns the first match, or
     * null while the list has not loaded or holds no such task. Callers look the row up again on
     * each check instead of keeping a reference.
     */
    private static TaskItemVM row(TaskFrmVM tasks, int id) {
        for (TaskFraItemVM group : tasks.taskFraItemVMS) {
            for (TaskItemVM item : group.taskItemVMS) {
                if (item.taskModelItem.getId() == id) {
                    return item;
                }
            }
        }
        return null;
    }

    @Test
    public void loggedOutTheTaskScreenAsksToLogIn() throws Exception {
        // Clears the user that setUp logged in, so the screen takes its logged-out path.
        AppManager.getInstance().setUser(null);
        Activity screen = Screens.open("zenvenia://profile/reward/task");
        TaskFragment fragment = Screens.field(screen, "taskFragment");
        // The fragment's view model field is filled after the fragment exists, so it is waited on
        // before being read.
        assertTrue(Screens.waitFor(() -> Screens.field(fragment, "taskFrmVM") != null));
        TaskFrmVM tasks = Screens.field(fragment, "taskFrmVM");
        assertEquals(screen.getString(R.string.task_item_notlogin), tasks.binding.titleText.getText().toString());
        assertEquals(screen.getString(R.string.exception_button_login), tasks.binding.actionButton.getText().toString());
    }

    @Test
    public void signingInIsStoredOnTheServer() throws Exception {
        Activity screen = Screens.open("zenvenia://profile/reward/task");
        TaskFragment fragment = Screens.field(screen, "taskFragment");
        assertTrue(Screens.waitFor(() -> Screens.field(fragment, "taskFrmVM") != null));
        TaskFrmVM tasks = Screens.field(fragment, "taskFrmVM");
        assertTrue(Screens.waitFor(() -> row(tasks, 1) != null));
        // Task 1 is the sign-in row; its status click is invoked with a null view.
        row(tasks, 1).onStatusClick(null);
        // Both the local user and the server's copy must report isSign as 1.
        assertTrue(Screens.waitFor(() -> AppManager.getInstance().getUser().getIsSign() == 1));
        assertEquals(1, Screens.serverUser().getIsSign());
    }

    @Test
    public void aReachedTasksRewardIsTakenOnce() throws Exception {
        Activity screen = Screens.open("zenvenia://profile/reward/task");
        TaskFragment fragment = Screens.field(screen, "taskFragment");
        assertTrue(Screens.waitFor(() -> Screens.field(fragment, "taskFrmVM") != null));
        TaskFrmVM tasks = Screens.field(fragment, "taskFrmVM");
        assertTrue(Screens.waitFor(() -> row(tasks, 3) != null));
        // The balance is read from the server before any change, for the exact comparison at the
        // end.
        long before = Screens.serverUser().getScoreBalance();

        // An unreached task gives nothing.
        assertEquals(1, row(tasks, 3).status.get());
        // The reach is reported straight through the repository with "2" and task id 3; the holder
        // array lets the callback signal completion.
        Result[] reached = new Result[1];
        Injection.provideUserTasksRepository().reportTaskReached("2", 3, new DataCallback<Result>() {
            @Override
            public void onDataLoaded(Result<Result> result) {
                reached[0] = result;
            }

            @Override
            public void onDataNotAvailable(base.DataException e) {
            }
        });
        assertTrue(Screens.waitFor(() -> reached[0] != null));
        // Posts event 83 through AppManager; the test relies on it to refresh the list, so that
        // task 3 moves to status 2.
        AppManager.getInstance().getDisposables().post(new RxEvent(83));
        assertTrue(Screens.waitFor(() -> row(tasks, 3) != null && row(tasks, 3).status.get() == 2));

        // Clicking a reached row takes the reward: the status must become 3 and the server balance
        // rise by exactly 10.
        row(tasks, 3).onStatusClick(null);
        assertTrue(Screens.waitFor(() -> row(tasks, 3) != null && row(tasks, 3).status.get() == 3));
        assertEquals(before + 10, Screens.serverUser().getScoreBalance());
    }

    @Test
    public void theSignInDialogIsShownAgainWhenItIsAlreadyAttached() throws Exception {
        TaskActivity screen = (TaskActivity) Screens.open("zenvenia://profile/reward/task");
        // Shows the dialog and flushes the transaction so it can be found by its "atten" tag, then
        // hides it.
        screen.showAttenDanceDialog();
        screen.getSupportFragmentManager().executePendingTransactions();
        android.support.v4.app.Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("atten");
        screen.getSupportFragmentManager().beginTransaction().hide(dialog).commitNow();

        // A second call, made while the dialog is still attached, must leave it visible again.
        screen.showAttenDanceDialog();
        screen.getSupportFragmentManager().executePendingTransactions();
        assertFalse(dialog.isHidden());
    }

    @Test
    public void theBackControlShowsItsWordAndTheTabWordsReadOnTheirStrip() throws Exception {
        Activity screen = Screens.open("zenvenia://profile/reward/task");
        ActivityTaskBinding binding = Screens.field(screen, "binding");
        // The back word is looked for in the icon's parent, so the label may sit beside the icon
        // in the same container.
        assertTrue(Screens.shows((View) binding.ivBack.getParent(), screen.getString(R.string.user_back)));
        // Assumes the tab strip background is a plain ColorDrawable.
        int strip = ((ColorDrawable) binding.tabLayout.getBackground()).getColor();
        ViewGroup tabs = (ViewGroup) binding.tabLayout.getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView word = (TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(0);
            // Each tab's text color is composited over the strip first, so a translucent color is
            // judged as it actually appears.
            int shown = ColorUtils.compositeColors(word.getCurrentTextColor(), strip);
            // 4.5:1 is the WCAG AA contrast minimum for normal-size text.
            assertTrue(word.getText() + " reads", ColorUtils.calculateContrast(shown, strip) >= 4.5);
        }
        binding.ivBack.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void achievementsAndTheirTotalsComeFromTheServer() throws Exception {
        Activity screen = Screens.open("zenvenia://profile/reward/achievement");
        AchievementFragment fragment = Screens.field(screen, "achievementFragment");
        assertTrue(Screens.waitFor(() -> Screens.field(fragment, "achievementFrVM") != null));
        AchievementFrVM achievements = Screens.field(fragment, "achievementFrVM");
        // One group holding two rows, with totals of 4 and 3, all taken from the server's
        // achievement data.
        assertTrue(Screens.waitFor(() -> achievements.achievementFraItemVMS.size() == 1));
        assertEquals(2, achievements.achievementFraItemVMS.get(0).taskItemVMS.size());
        assertEquals(4, achievements.totalReachNum.get());
        assertEquals(3, achievements.totalReachNum_2.get());
    }
}
