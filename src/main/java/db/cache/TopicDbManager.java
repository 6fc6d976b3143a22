/*
 * Keeps the TOPIC table in step with topic lists through one lazily created instance that holds
 * the session's TopicDao. Writes go through RxDao with the RxSchedulers transformer, ignore
 * success and only log errors, while getTopics returns an unsubscribed RxQuery Observable for
 * paged reads.
 */
package db.cache;

import android.util.Log;

import db.dao.TopicDao;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

import model.Topic;

import org.greenrobot.greendao.rx.RxDao;
import org.greenrobot.greendao.rx.RxQuery;

import rx.RxSchedulers;

/**
 * 专题表 TOPIC 相关操作
 */
public class TopicDbManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed manager
     * to other threads.
     */
    private volatile static TopicDbManager instance;
    private TopicDao topicDao;

    private TopicDbManager() {
        topicDao = DatabaseManager.getDaoSession().getTopicDao();
    }

    public static TopicDbManager getInstance() {
        if (instance == null) {
            synchronized (TopicDbManager.class) {
                if (instance == null) {
                    instance = new TopicDbManager();
                }
            }
        }
        return instance;
    }

    public void saveTopics(List<Topic> topics) {
        // Rows whose key already exists are replaced instead of failing; the caller gets no
        // success or error signal, and a failure only leaves an info log entry.
        new RxDao<>(topicDao).insertOrReplaceInTx(topics)
                .compose(RxSchedulers.<Iterable<Topic>>applySchedulers())
                .subscribe(new Consumer<Iterable<Topic>>() {
                    @Override
                    public void accept(Iterable<Topic> iterable) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.i("throwable", throwable.toString());
                    }
                });
    }

    public void deleteTopics(List<Topic> topics) {
        new RxDao<>(topicDao).deleteInTx(topics)
                .compose(RxSchedulers.<Void>applySchedulers())
                .subscribe(new Consumer<Void>() {
                    @Override
                    public void accept(Void aVoid) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.i("throwable", throwable.toString());
                    }
                });
    }

    /**
     * Page {@code page} (0-based) of {@code pageSize} topics by priority, at most {@code limit}.
     */
    public Observable<List<Topic>> getTopics(int page, int pageSize, int limit) {
        // Offset skips earlier pages, and the row count is what remains of limit after those
        // pages, at most pageSize and never below 0. With pageSize 10 and limit 25, page 2 starts
        // at 20 and takes min(10, 5) = 5 rows, and page 3 takes max(0, -5) = 0. No scheduler is
        // applied here, so the subscriber decides where the query runs.
        return new RxQuery<>(topicDao.queryBuilder().orderAsc(TopicDao.Properties.Priority)
                .offset(page * pageSize).limit(Math.max(0, Math.min(pageSize, limit - page * pageSize))).build()).list();
    }
}
