/*
 * Declares the book operations a book source must provide, from loading history and collected
 * lists to saving, scoring and collecting. Each reports its outcome asynchronously through a
 * DataCallback and returns nothing.
 */
package source.datasource;

import android.support.annotation.NonNull;

import java.util.List;

import model.Book;
import model.Post;

/**
 * 图书数据接口
 */
public interface BookDataSource {

    /** 查询相关图书 */
    void getRelatedBooks(Long bookId, DataCallback<List<Book>> dataCallback);

    /**
     * Loads reading-history books for a discover type; the local implementation reports an empty
     * list as not available.
     */
    void loadHistoryBooks(int discoverTypeId, @NonNull DataCallback dataCallback);

    void loadCollectedBooks(int discoverTypeId, @NonNull DataCallback dataCallback);

    /** 更新本地数据库图书下载状态 */
    void refreshDownloadState(int discoverTypeId, @NonNull DataCallback dataCallback);

    /** 保存新的数据到本地数据库 */
    void replaceBooks(List<Book> books, @NonNull DataCallback dataCallback);

    /** 提交图书评分 */
    void submitBookScore(int bookId, int score, DataCallback dataCallback);

    /** 保存图书到本地数据库 */
    void saveBooks(List<Book> books, @NonNull DataCallback dataCallback);

    /** 查询图书更新 */
    void getUpdatedBooks(String data, @NonNull DataCallback dataCallback);

    /** 通过bId查询帖子 */
    void loadPosts(Long bId, int pageNum, int pageSize, DataCallback<List<Post>> dataCallback);

    /**
     * Takes a whole list rather than one book, unlike toggleCollect.
     */
    void addToFavorites(List<Book> books, DataCallback dataCallback);

    /** 收藏 */
    void toggleCollect(Book book, DataCallback dataCallback);

}
