/*
 * Declares the home-screen data operations: reading history, book detail, chapters, banners,
 * recommendations, topics, categories, search and topic books. Most answer through a raw
 * DataCallback, so callers cast the data themselves.
 */
package source.datasource;

import android.support.annotation.NonNull;

import model.Book;

public interface HomeDataSource {

    /** 保存阅读记录 */
    void saveReadHistory(Book book, Long chapterId, int chapterIndex, int breakpoint, DataCallback dataCallback);

    /**
     * Saves a book; the local implementation writes it and never invokes the callback.
     */
    void saveBook(Book book, DataCallback dataCallback);

    /** 通过数据库加载图书明细 */
    void loadBookDetail(Long bookId, @NonNull DataCallback dataCallback);

    /**
     * Same name as BookDataSource.getRelatedBooks, but here the callback is untyped.
     */
    void getRelatedBooks(Long bookId, @NonNull DataCallback dataCallback);

    /** 按照上次阅读的进度加载 */
    void readChapter(Long chapterId, Long bookId, int number, int type,
                     @NonNull DataCallback dataCallback);

    /** 通过数据库加载轮播图 */
    void loadBanners(@NonNull DataCallback dataCallback);

    /** 通过数据库加载推荐 */
    void loadRecommends(@NonNull DataCallback dataCallback);

    /** 通过数据库加载板块 */
    void loadTopics(int pageStart, int pageSize, @NonNull DataCallback dataCallback);

    /** 通过数据库加载类目 */
    void loadCategories(@NonNull DataCallback dataCallback);

    /** 根据关键词搜索 */
    void loadSearchResults(String keyword, int page, DataCallback dataCallback);

    /**
     * The update query is passed as a single String.
     */
    void getUpdatedBooks(String data, DataCallback dataCallback);

    /** 提交图书评分 */
    void submitBookScore(int bookId, int score, DataCallback dataCallback);

    /** 图书帖子列表 */
    void getBookPostList(Long bookId, int page, int count, @NonNull DataCallback dataCallback);

    /** 加载最近更新的书籍 */
    void getRecentUpdateBooks(int timeType, Long lastId, @NonNull DataCallback dataCallback);

    /**
     * Pages through a book's chapters by page number and count.
     */
    void loadChapterList(Long bookId, int page, int count, @NonNull DataCallback dataCallback);

    /**
     * Takes a topic id, a code and a page, the same inputs as getTopicBooks.
     */
    void getTopicBookPage(Long topicId, String code, int page, @NonNull DataCallback dataCallback);

    void getTopicBooks(Long topicId, String code, int page, @NonNull DataCallback dataCallback);

    /**
     * Takes no callback, so callers get no report of success or failure.
     */
    void praiseChapter(Long chapterId);
}
