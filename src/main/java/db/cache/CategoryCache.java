package db.cache;

import org.greenrobot.greendao.rx.RxQuery;

import android.support.annotation.NonNull;
import android.util.Log;

import db.dao.CategoryDao;

import org.greenrobot.greendao.rx.RxDao;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

import model.Category;

import rx.RxSchedulers;

/**
 * 首页分类数据表 CATEGORY 相关操作
 */
public class CategoryCache {
    public CategoryDao categoryDao;
    private volatile static CategoryCache instance;

    private CategoryCache() {
        categoryDao = DatabaseManager.getDaoSession().getCategoryDao();
    }

    /**
     * Double-checked locking on a volatile field.
     */
    public static CategoryCache getInstance() {
        if (instance == null) {
            synchronized (CategoryCache.class) {
                if (instance == null) {
                    instance = new CategoryCache();
                }
            }
        }
        return instance;
    }

    /**
     * 批量保存属性
     *
     * @param categories 要保存的属性的列表
     */
    public void saveCategories(List<Category> categories) {
        // Success is ignored and an error is only logged, so the caller is not told of a failed
        // batch save.
        new RxDao<>(categoryDao).insertOrReplaceInTx(categories)
                .compose(RxSchedulers.<Iterable<Category>>applySchedulers())
                .subscribe(new Consumer<Iterable<Category>>() {
                    @Override
                    public void accept(Iterable<Category> iterable) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.i("throwable", throwable.toString());
                    }
                });
    }

    //删除列表中指定属性
    public void deleteCategories(@NonNull List<Category> categories) {
        // The list must be non-null. Failures are only logged.
        new RxDao<>(categoryDao).deleteInTx(categories)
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

    //读取分类的列表
    public Observable<List<Category>> getCategories() {
        // Each subscription runs the query once, sorted ascending by Priority. No scheduler is
        // applied, so the subscriber decides the thread.
        return new RxQuery<>(categoryDao.queryBuilder().orderAsc(CategoryDao.Properties.Priority).build()).list();
    }

}
