/*
 * Holds one DAO for each of twelve entity types for the life of a session. The constructor copies
 * each DaoConfig from the master's map and gives the copy its own identity scope of the requested
 * type. It then builds the DAO on that copy and registers the DAO under its entity class, so
 * AbstractDaoSession's generic methods can find it. Because the configs are copies, the caches of
 * separate sessions stay independent, and clear empties only this session's caches.
 */
package db.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Kept as fields so that clear can reach each DAO's identity scope after construction.
     */
    private final DaoConfig advertisementDaoConfig;
    private final DaoConfig albumDaoConfig;
    private final DaoConfig bannerDaoConfig;
    private final DaoConfig bookDaoConfig;
    private final DaoConfig categoryDaoConfig;
    private final DaoConfig chapterDaoConfig;
    private final DaoConfig imageHistoryLabelDaoConfig;
    private final DaoConfig recommendDaoConfig;
    private final DaoConfig thanosDaoConfig;
    private final DaoConfig tipsDaoConfig;
    private final DaoConfig topicDaoConfig;
    private final DaoConfig userDaoConfig;

    private final AdvertisementDao advertisementDao;
    private final AlbumDao albumDao;
    private final BannerDao bannerDao;
    private final BookDao bookDao;
    private final CategoryDao categoryDao;
    private final ChapterDao chapterDao;
    private final ImageHistoryLabelDao imageHistoryLabelDao;
    private final RecommendDao recommendDao;
    private final ThanosDao thanosDao;
    private final TipsDao tipsDao;
    private final TopicDao topicDao;
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone lets initIdentityScope change only this session's copy, not the master's
        // shared config. If the DAO class was not registered in DaoMaster, get returns null and
        // the clone call throws a NullPointerException.
        advertisementDaoConfig = daoConfigMap.get(AdvertisementDao.class).clone();
        advertisementDaoConfig.initIdentityScope(type);

        albumDaoConfig = daoConfigMap.get(AlbumDao.class).clone();
        albumDaoConfig.initIdentityScope(type);

        bannerDaoConfig = daoConfigMap.get(BannerDao.class).clone();
        bannerDaoConfig.initIdentityScope(type);

        bookDaoConfig = daoConfigMap.get(BookDao.class).clone();
        bookDaoConfig.initIdentityScope(type);

        categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryDaoConfig.initIdentityScope(type);

        chapterDaoConfig = daoConfigMap.get(ChapterDao.class).clone();
        chapterDaoConfig.initIdentityScope(type);

        imageHistoryLabelDaoConfig = daoConfigMap.get(ImageHistoryLabelDao.class).clone();
        imageHistoryLabelDaoConfig.initIdentityScope(type);

        recommendDaoConfig = daoConfigMap.get(RecommendDao.class).clone();
        recommendDaoConfig.initIdentityScope(type);

        thanosDaoConfig = daoConfigMap.get(ThanosDao.class).clone();
        thanosDaoConfig.initIdentityScope(type);

        tipsDaoConfig = daoConfigMap.get(TipsDao.class).clone();
        tipsDaoConfig.initIdentityScope(type);

        topicDaoConfig = daoConfigMap.get(TopicDao.class).clone();
        topicDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, since each DAO receives its
        // config at construction.
        advertisementDao = new AdvertisementDao(advertisementDaoConfig, this);
        albumDao = new AlbumDao(albumDaoConfig, this);
        bannerDao = new BannerDao(bannerDaoConfig, this);
        bookDao = new BookDao(bookDaoConfig, this);
        categoryDao = new CategoryDao(categoryDaoConfig, this);
        chapterDao = new ChapterDao(chapterDaoConfig, this);
        imageHistoryLabelDao = new ImageHistoryLabelDao(imageHistoryLabelDaoConfig, this);
        recommendDao = new RecommendDao(recommendDaoConfig, this);
        thanosDao = new ThanosDao(thanosDaoConfig, this);
        tipsDao = new TipsDao(tipsDaoConfig, this);
        topicDao = new TopicDao(topicDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        // The keys are entity classes, which AbstractDaoSession uses to pick a DAO for calls given
        // only an entity or its class.
        registerDao(model.Advertisement.class, advertisementDao);
        registerDao(model.Album.class, albumDao);
        registerDao(model.Banner.class, bannerDao);
        registerDao(model.Book.class, bookDao);
        registerDao(model.Category.class, categoryDao);
        registerDao(model.Chapter.class, chapterDao);
        registerDao(model.ImageHistoryLabel.class, imageHistoryLabelDao);
        registerDao(model.Recommend.class, recommendDao);
        registerDao(model.Thanos.class, thanosDao);
        registerDao(model.Tips.class, tipsDao);
        registerDao(model.Topic.class, topicDao);
        registerDao(model.User.class, userDao);
    }
    
    /**
     * Empties this session's identity-scope caches. Objects already handed out keep their state,
     * but later loads build fresh objects from the database.
     */
    public void clear() {
        advertisementDaoConfig.clearIdentityScope();
        albumDaoConfig.clearIdentityScope();
        bannerDaoConfig.clearIdentityScope();
        bookDaoConfig.clearIdentityScope();
        categoryDaoConfig.clearIdentityScope();
        chapterDaoConfig.clearIdentityScope();
        imageHistoryLabelDaoConfig.clearIdentityScope();
        recommendDaoConfig.clearIdentityScope();
        thanosDaoConfig.clearIdentityScope();
        tipsDaoConfig.clearIdentityScope();
        topicDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same final instance for as long as the session exists.
     */
    public AdvertisementDao getAdvertisementDao() {
        return advertisementDao;
    }

    public AlbumDao getAlbumDao() {
        return albumDao;
    }

    public BannerDao getBannerDao() {
        return bannerDao;
    }

    public BookDao getBookDao() {
        return bookDao;
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public ChapterDao getChapterDao() {
        return chapterDao;
    }

    public ImageHistoryLabelDao getImageHistoryLabelDao() {
        return imageHistoryLabelDao;
    }

    public RecommendDao getRecommendDao() {
        return recommendDao;
    }

    public ThanosDao getThanosDao() {
        return thanosDao;
    }

    public TipsDao getTipsDao() {
        return tipsDao;
    }

    public TopicDao getTopicDao() {
        return topicDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
