/*
 * Keeps a 0..100 score per book in ThanosCache and ranks books with it. getTopBooks sets each
 * book's sort value to its thanosScore minus the stored score, sorts descending and copies the
 * first number books into one reused list. addScore raises a score by a step per ThanosType, and
 * decayScores lowers all scores by 10 after more than 7 days. Both clamp the score and stamp the
 * current time before saving. addReachedBook separately tracks which book ids were seen since a
 * weekly Monday reset, stored in StringCache under "canReach".
 */
package utils;

import android.content.Context;

import db.cache.ThanosCache;
import source.local.cache.StringCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import model.Book;
import model.ReadComicEntity;

public class Thanos {

    private static volatile Thanos instance;
    /**
     * Cleared and refilled by each getTopBooks call, so a list returned earlier changes on the
     * next call.
     */
    private List<Book> cachedBooks = new ArrayList<>();

    public static Thanos getInstance() {
        if(instance == null) {
            synchronized (Thanos.class) {
                if(instance == null) {
                    instance = new Thanos();
                }
            }
        }
        return instance;
    }

    /**
     * Books with no stored record keep their previous thanosSort. For example, thanosScore 80 with
     * a stored 30 sorts as 50, ahead of 60 with 40 (20). books is reordered in place, and a number
     * at or above its size returns all of them.
     */
    public List<Book> getTopBooks(List<Book> books,int number) {
        //先把缓存里面有的选出排序
        for(Book book : books) {
            model.Thanos thanos = ThanosCache.getInstance().getThanos(book.getId());
            if(thanos != null) {
                book.setThanosSort(book.getThanosScore() - thanos.getScore());
            }
        }

        //排序
        Collections.sort(books, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByThanosSort((Book) o1,(Book) o2);
            }

            public int compareByThanosSort(Book book1,Book book2) {
                return book1.getThanosSort() < book2.getThanosSort()? 1: book1.getThanosSort() == book2.getThanosSort() ? 0 : -1;
            }
        });

        //获取前多少本书
        cachedBooks.clear();
        if(number < books.size()) {
            cachedBooks.addAll(books.subList(0,number));
        } else {
            cachedBooks.addAll(books);
        }
        return cachedBooks;
    }

    /**
     * Only the first record's time decides for every record. A missing or 0 time re-saves the
     * scores unchanged with the current time, which starts the clock. Otherwise, once more than 7
     * days have passed, every score drops by 10 and every time resets, so decay happens at most
     * once per period.
     */
    public void decayScores() {
        List<model.Thanos> thanoses = ThanosCache.getInstance().getThanosDao().loadAll();
        if(thanoses != null && thanoses.size() > 0) {
            if(thanoses.get(0).getTime() != null && thanoses.get(0).getTime() > 0L) {
                Long time = thanoses.get(0).getTime();
                //是否过了7天？
                if(DateUtils.daysBetween(System.currentTimeMillis(), time) > 7) {
                    adjustScores(-10,thanoses);
                }
            } else {
                adjustScores(0,thanoses);
            }
        }
    }

    /**
     * Clamps to 0..100 (e.g. 5 − 10 gives 0), stamps each record with now and saves the whole list
     * in one call.
     */
    private void adjustScores(int step,List<model.Thanos> items) {
        for(model.Thanos thanos : items) {
            int newScores = thanos.getScore() + step;
            if(newScores > 100) {
                thanos.setScore(100);
            } else if(newScores <= 0) {
                thanos.setScore(0);
            } else {
                thanos.setScore(newScores);
            }
            thanos.setTime(System.currentTimeMillis());
        }
        ThanosCache.getInstance().saveThanos(items);
    }

    /**
     * Steps are 40, 20, 15 and 10 in ThanosType order; for example, a stored 70 after
     * FIND_BOOK_READ becomes 100, not 110. A book without a record gets a new one first, and
     * unknown types do nothing.
     */
    public void addScore(ThanosType type,Long bookId) {
        switch (type.getType()) {
            case 0: {
                model.Thanos thanos = ThanosCache.getInstance().getThanos(bookId);
                adjustScore(40, thanos == null ? new model.Thanos(bookId, System.currentTimeMillis(), 0) : thanos);
                break;
            }
            case 1: {
                model.Thanos thanos = ThanosCache.getInstance().getThanos(bookId);
                adjustScore(20, thanos == null ? new model.Thanos(bookId, System.currentTimeMillis(), 0) : thanos);
                break;
            }
            case 2: {
                model.Thanos thanos = ThanosCache.getInstance().getThanos(bookId);
                adjustScore(15, thanos == null ? new model.Thanos(bookId, System.currentTimeMillis(), 0) : thanos);
                break;
            }
            case 3: {
                model.Thanos thanos = ThanosCache.getInstance().getThanos(bookId);
                adjustScore(10, thanos == null ? new model.Thanos(bookId, System.currentTimeMillis(), 0) : thanos);
                break;
            }
            default:
                break;
        }
    }

    public enum ThanosType {
        FIND_BOOK_READ(0),
        FIND_BOOK_DETAIL(1),
        EXTEND_SHOW(2),
        BOOK_DETAIL_SHOW(3)
        ;

        private int type;

        ThanosType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    private void adjustScore(int step,model.Thanos thanos) {
        int newScores = thanos.getScore() + step;
        if(newScores > 100) {
            thanos.setScore(100);
        } else if(newScores <= 0) {
            thanos.setScore(0);
        } else {
            thanos.setScore(newScores);
        }
        thanos.setTime(System.currentTimeMillis());
        ThanosCache.getInstance().saveThanos(thanos);
    }

    /**
     * Returns true only if bookId was already recorded in the current weekly window. Every path
     * ends with bookId in the list and the entity saved back, and the first call starts a window
     * ending at the next Monday midnight.
     */
    public boolean addReachedBook(Long bookId, Context mContext) {
        boolean isExist = false;
        ReadComicEntity readComicEntity = new ReadComicEntity();
        StringCache stringCache = StringCache.getInstance(mContext);
        if (stringCache.get("canReach") == null) {
            readComicEntity.getIdList().add(bookId);
            readComicEntity.setTime(getNextResetTime());
        } else {
            readComicEntity = (ReadComicEntity) stringCache.get("canReach");
            // An empty stored list starts a fresh window, as on first use.
            if (readComicEntity == null || readComicEntity.getIdList() == null || readComicEntity.getIdList().size() <= 0) {
                readComicEntity.getIdList().add(bookId);
                readComicEntity.setTime(getNextResetTime());
            } else {
                if (readComicEntity.getIdList().contains(bookId)) {
                    isExist = true;
                } else {
                    readComicEntity.getIdList().add(bookId);
                }

                // Once the stored reset time has passed, it moves forward in 7-day steps until it
                // lies after now; for example, 10 days overdue moves 14 days, to 4 days ahead. The
                // list then restarts with only this book and the result is false.
                long curTime = System.currentTimeMillis();
                //过了下周一,清理下
                if (readComicEntity.getTime() > 0 && curTime > readComicEntity.getTime()) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(readComicEntity.getTime());
                    while (cal.getTimeInMillis() <= curTime) {
                        cal.add(Calendar.DAY_OF_MONTH, 7);
                    }
                    readComicEntity.setTime(cal.getTimeInMillis());
                    readComicEntity.getIdList().clear();
                    readComicEntity.getIdList().add(bookId);
                    isExist = false;
                }
            }
        }

        StringCache.getInstance(mContext).put("canReach", readComicEntity);
        return isExist;
    }


    /**
     * Sets Monday 00:00:00 of the current calendar week, as the default locale defines weeks, and
     * adds 7 days if that moment has already passed.
     */
    private long getNextResetTime() {

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        if (cal.getTimeInMillis() < System.currentTimeMillis()) {
            cal.add(Calendar.DAY_OF_MONTH, 7);
        }

        return cal.getTimeInMillis();
    }

}
