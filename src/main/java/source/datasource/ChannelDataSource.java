/*
 * Declares the channel-side queries for categories, channel books, chapters, banners,
 * recommendations and reading progress. Every call answers through a DataCallback rather than a
 * return value.
 */
package source.datasource;

import java.util.List;

import model.Banner;
import model.Book;
import model.CategoryChannel;
import model.Chapter;
import model.Recommend;

public interface ChannelDataSource {
    void loadCategoryChannels(DataCallback<List<CategoryChannel>> dataCallback);
    /**
     * The callback is raw here, so the result type is unchecked and the caller must cast the data
     * it receives.
     */
    void loadChannelBooks(String taxonomyName, int position, DataCallback dataCallback);
    void loadChapterDetail(Long taxonomyId, Long bookId, int number, int type,
                           DataCallback<Chapter> dataCallback);
    void loadBook(Long bookId, DataCallback<Book> dataCallback);
    void loadChapter(Long chapterId, DataCallback<Chapter> dataCallback);
    /**
     * Also uses a raw callback, so the count's type is not fixed by this contract.
     */
    void loadChapterCount(Long taxonomyId, int page, DataCallback dataCallback);
    /**
     * Carries both a page/limit pair and a pageSize/pageNumber pair; which ones matter is left to
     * the implementation.
     */
    void loadChapterPage(Long taxonomyId, int page, int limit, int pageSize, int pageNumber,
                         DataCallback<List<Chapter>> dataCallback);
    void loadBanners(int limit, int type, DataCallback<List<Banner>> dataCallback);
    void loadRecommendList(DataCallback<List<Recommend>> dataCallback);
    void loadBooksByChannel(Long userId, String taxonomy, int page, int number, Long bookId,
                            DataCallback<List<Book>> dataCallback);
    /**
     * Records progress for one book at a chapter id, alongside the number and type values given.
     */
    void saveReadProgress(Book book, Long chapterID, int number, int type, DataCallback dataCallback);
    void loadBookList(Long bookId, String number, int index, int type,
                      DataCallback<List<Book>> dataCallback);
}
