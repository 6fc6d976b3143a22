/*
 * Wires data sources into repositories by hand for the screens that need them. Each provider calls
 * getInstance on one or two sources and passes them to the getInstance factory of its repository.
 * Whether callers share one object depends entirely on those factories.
 */
package model;

import source.BooksRepository;
import source.CommunitiesRepository;
import source.ContentRepository;
import source.ContentRepository2;
import source.DataRepository;
import source.UserTaskRepository;
import source.SearchRepository;
import source.api.BookRemoteSource;
import source.api.ChapterRemoteSource;
import source.api.UserTaskApi;
import source.api.GroupRemoteSource;
import source.api.SearchApi;
import source.api.ReadingRemoteSource;
import source.api.UserApi;
import source.local.BookShelfRepository;
import source.local.CommunityRepository;
import source.local.LocalBookDataSource;
import source.local.LocalHomeDataSource;
import source.local.NovelRepository;

public class Injection {
    // 为首页socialcircles 提供数据
    public static ContentRepository provideTasksRepository() {
        // Argument order differs per repository. This one and DataRepository and SearchRepository
        // take the remote source first, while ContentRepository2, CommunitiesRepository and
        // BooksRepository take the local one first. Match each getInstance signature.
        return ContentRepository.getInstance(
                ReadingRemoteSource.getInstance()
                , LocalHomeDataSource.getInstance()
        );
    }

    // 为阅读页面提供数据
    public static ContentRepository2 provideNovelRepository() {
        // The local novel store comes first and the remote chapter source second, matching the
        // local-first order noted above.
        return ContentRepository2.getInstance(
                NovelRepository.getInstance(),
                ChapterRemoteSource.getInstance()
        );
    }

    // 为社团主页提供数据
    public static CommunitiesRepository provideCommunitiesRepository() {
        // The local community store comes first and the remote group source second.
        return CommunitiesRepository.getInstance(
                CommunityRepository.getInstance(),
                GroupRemoteSource.getInstance()
        );
    }

    // 为最近阅读和书架提供数据
    public static DataRepository provideProfileRepository() {
        // The remote user API comes first and the local bookshelf store second.
        return DataRepository.getInstance(UserApi.getInstance(), BookShelfRepository.getInstance());
    }

    // 为盘点获得搜索提供数据
    public static SearchRepository provideSearchRepository() {
        // LocalBookDataSource is also passed to BooksRepository below, so both repositories read
        // the same local book source as that getInstance supplies it.
        return SearchRepository.getInstance(SearchApi.getInstance(), LocalBookDataSource.getInstance());
    }

    public static BooksRepository provideBooksRepository() {
        // Local-first order: the local book source comes before the remote book source.
        return BooksRepository.getInstance(LocalBookDataSource.getInstance(),
                BookRemoteSource.getInstance());
    }

    public static UserTaskRepository provideUserTasksRepository() {
        // The user task repository takes a remote API and no local source.
        return UserTaskRepository.getInstance(UserTaskApi.getInstance());
    }
}
