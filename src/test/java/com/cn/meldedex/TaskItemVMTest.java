/*
 * Builds a TaskItemVM from a hand-made counted task (id 2, type 2, target 5, reward 20 points) and
 * checks the title, reward text and status it derives from progress and from whether the reward
 * was taken.
 */
package com.cn.meldedex;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.TaskModelItem;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TaskItemVMTest {

    /**
     * Only the progress and the taken flag vary between rows; every other field is fixed.
     */
    private static TaskItemVM counted(int userReachNum, int hasGain) {
        TaskModelItem item = new TaskModelItem();
        item.setVersionUpdate(0);
        item.setType(2);
        item.setId(2);
        item.setTitle("Read # chapters");
        item.setRewardType(1);
        item.setRewardNum(20);
        item.setReachNum(5);
        item.setUserReachNum(userReachNum);
        item.setHasGain(hasGain);
        return new TaskItemVM(RuntimeEnvironment.getApplication(), item, R.layout.task_item, BR.viewModel);
    }

    @Test
    public void aCountedTaskShowsItsTargetAndReward() {
        Context context = RuntimeEnvironment.getApplication();
        TaskItemVM row = counted(2, 0);
        // The # in the title is replaced by the target count, 5.
        assertEquals("Read 5 chapters", row.title.get());
        assertEquals("+20 " + context.getString(R.string.point), row.intro.get());
    }

    @Test
    public void progressDecidesTheStatus() {
        Context context = RuntimeEnvironment.getApplication();
        TaskItemVM running = counted(2, 0);
        assertEquals(1, running.status.get());
        // Progress 2 of 5 gives status 1 and a status text made of the prefix string followed by
        // "2/5"; progress 5 of 5 gives status 2.
        assertEquals(context.getString(R.string.task_item_status) + "2/5", running.statusStr.get());
        assertEquals(2, counted(5, 0).status.get());
        // A taken reward shows as done whatever the progress.
        assertEquals(3, counted(1, 1).status.get());
    }
}
