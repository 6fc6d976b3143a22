/*
 * Orders a task list in place for display and holds the numeric codes for task kinds and ids;
 * ShareUtils reports weekly shares with WEEK (2) and WEEK_SHARE (3).
 */
package utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import model.TaskModelItem;

public class TasksUtils {


    /**
     * Ranks each item 2 for hasGain 0 with the target reached, 1 for hasGain 0 not reached and 0
     * for hasGain 1, then sorts highest rank first. For example, 5 of 5 with hasGain 0 comes
     * before 3 of 5. Other hasGain values keep their old rank.
     */
    public static List<TaskModelItem> sortTasks(List<TaskModelItem> items) {
        for(TaskModelItem item : items) {
            if(item.getHasGain() == 0) {
                if(item.getUserReachNum() >=  item.getReachNum()) {
                    item.setSortType(2);
                } else {
                    item.setSortType(1);
                }
            } else if(item.getHasGain() == 1){
                item.setSortType(0);
            }
        }

        Collections.sort(items,new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareBySortType((TaskModelItem) o1,(TaskModelItem) o2);
            }

            public int compareBySortType(TaskModelItem o1,TaskModelItem o2) {
                return o1.getSortType() < o2.getSortType()? 1: o1.getSortType() == o2.getSortType() ? 0 : -1;
            }
        });
        return items;
    }

    public static enum UserTaskType {
        DAY(1), WEEK(2);
        private int type;

        UserTaskType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public static enum UserTaskIdType {
        DAY_SIGN(1), WEEK_READ_COMIC(2), WEEK_SHARE(3), WEEK_LIKE(4), WEEK_SEND_POST(5),WEEK_ALL(6)
        ;
        private int type;

        UserTaskIdType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
