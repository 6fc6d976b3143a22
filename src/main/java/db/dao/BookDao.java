/*
 * Maps Book objects to rows of the SQLite table BOOK and back, as greenDAO's AbstractDao requires,
 * keyed by a nullable Long id. The static methods create and drop the table. The Properties
 * ordinals, the CREATE TABLE column order, the 1-based bind indexes and the cursor offsets all
 * follow one column order, so the field with ordinal n is bound at index n + 1 and read at offset
 * + n. When writing, the base class has bindValues fill a statement and then updateKeyAfterInsert
 * store the new row id. When reading, readKey and readEntity turn cursor rows into keys and
 * objects, and attachEntity hands each attached entity the session kept since construction.
 */
package db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import model.Book;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BOOK".
*/
public class BookDao extends AbstractDao<Book, Long> {

    /**
     * The createTable and dropTable SQL spells this table name out on its own, so renaming the
     * table means changing those strings as well as this constant.
     */
    public static final String TABLENAME = "BOOK";

    /**
     * Properties of entity Book.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal is this field's position in the table and in readEntity's
         * offsets. Id is the only primary key, and its column is lowercase "id" while every other
         * column is uppercase, matching createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * A primitive type such as int.class pairs with a NOT NULL column, and a wrapper type such
         * as Long.class with a nullable one; readEntity and bindValues follow that split.
         */
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property BannerImages = new Property(3, String.class, "bannerImages", false, "BANNER_IMAGES");
        public final static Property VerticalImages = new Property(4, String.class, "verticalImages", false, "VERTICAL_IMAGES");
        public final static Property Introduction = new Property(5, String.class, "introduction", false, "INTRODUCTION");
        public final static Property AuthorName = new Property(6, String.class, "authorName", false, "AUTHOR_NAME");
        public final static Property ReadMode = new Property(7, int.class, "readMode", false, "READ_MODE");
        public final static Property ShowMode = new Property(8, int.class, "showMode", false, "SHOW_MODE");
        /**
         * Wrapper-typed properties like this one may be null in the entity, and the column then
         * stays SQL NULL because bindValues skips it.
         */
        public final static Property ClubId = new Property(9, Long.class, "clubId", false, "CLUB_ID");
        public final static Property UpdateValueLabel = new Property(10, String.class, "updateValueLabel", false, "UPDATE_VALUE_LABEL");
        public final static Property RecentUpdateTime = new Property(11, String.class, "recentUpdateTime", false, "RECENT_UPDATE_TIME");
        public final static Property ChapterCount = new Property(12, int.class, "chapterCount", false, "CHAPTER_COUNT");
        public final static Property IsOver = new Property(13, int.class, "isOver", false, "IS_OVER");
        /**
         * A Float property lives in a REAL column; it is written with bindDouble and read back
         * with getFloat, so the float widens to double on the way in and narrows again on the way
         * out.
         */
        public final static Property TotalStar = new Property(14, Float.class, "totalStar", false, "TOTAL_STAR");
        public final static Property Star = new Property(15, Integer.class, "star", false, "STAR");
        public final static Property ChapterUpdateInfo = new Property(16, String.class, "chapterUpdateInfo", false, "CHAPTER_UPDATE_INFO");
        public final static Property CategoryLabel = new Property(17, String.class, "categoryLabel", false, "CATEGORY_LABEL");
        public final static Property Category = new Property(18, String.class, "category", false, "CATEGORY");
        public final static Property ShareUrl = new Property(19, String.class, "shareUrl", false, "SHARE_URL");
        public final static Property ClickUrl = new Property(20, String.class, "clickUrl", false, "CLICK_URL");
        public final static Property UpdateChapterName = new Property(21, String.class, "updateChapterName", false, "UPDATE_CHAPTER_NAME");
        public final static Property FirstChapterId = new Property(22, Long.class, "firstChapterId", false, "FIRST_CHAPTER_ID");
        public final static Property FirstChapterNo = new Property(23, Integer.class, "firstChapterNo", false, "FIRST_CHAPTER_NO");
        public final static Property LastReadChapterId = new Property(24, Long.class, "lastReadChapterId", false, "LAST_READ_CHAPTER_ID");
        public final static Property LastReadChapterIndex = new Property(25, int.class, "lastReadChapterIndex", false, "LAST_READ_CHAPTER_INDEX");
        public final static Property LastReadIndex = new Property(26, int.class, "lastReadIndex", false, "LAST_READ_INDEX");
        /**
         * Boolean properties are stored as INTEGER NOT NULL holding 1 for true and 0 for false,
         * and any nonzero stored value reads back as true.
         */
        public final static Property HistoryChanged = new Property(27, boolean.class, "historyChanged", false, "HISTORY_CHANGED");
        public final static Property HistoryTime = new Property(28, Long.class, "historyTime", false, "HISTORY_TIME");
        public final static Property IsCollected = new Property(29, int.class, "isCollected", false, "IS_COLLECTED");
        public final static Property CollectChanged = new Property(30, boolean.class, "collectChanged", false, "COLLECT_CHANGED");
        public final static Property CollectTime = new Property(31, Long.class, "collectTime", false, "COLLECT_TIME");
        public final static Property DownloadStatus = new Property(32, int.class, "downloadStatus", false, "DOWNLOAD_STATUS");
        public final static Property DownloadProgress = new Property(33, int.class, "downloadProgress", false, "DOWNLOAD_PROGRESS");
        public final static Property DownloadSize = new Property(34, int.class, "downloadSize", false, "DOWNLOAD_SIZE");
        public final static Property AutomaticBuy = new Property(35, boolean.class, "automaticBuy", false, "AUTOMATIC_BUY");
        public final static Property ReadQuantity = new Property(36, Long.class, "readQuantity", false, "READ_QUANTITY");
        public final static Property LastChapterShowTime = new Property(37, Long.class, "lastChapterShowTime", false, "LAST_CHAPTER_SHOW_TIME");
        public final static Property ReadModifyTime = new Property(38, Long.class, "readModifyTime", false, "READ_MODIFY_TIME");
        public final static Property IsOnline = new Property(39, Integer.class, "isOnline", false, "IS_ONLINE");
        public final static Property ThanosSort = new Property(40, Integer.class, "thanosSort", false, "THANOS_SORT");
        public final static Property Grade = new Property(41, Integer.class, "grade", false, "GRADE");
        public final static Property StarNum = new Property(42, Integer.class, "starNum", false, "STAR_NUM");
        public final static Property UserStar = new Property(43, Integer.class, "userStar", false, "USER_STAR");
        public final static Property UserRated = new Property(44, Integer.class, "userRated", false, "USER_RATED");
        /**
         * The last ordinal, 45, gives 46 columns in all, so the highest bind index in bindValues
         * is 46 and the highest cursor offset in readEntity is offset + 45.
         */
        public final static Property StarAuthority = new Property(45, Integer.class, "starAuthority", false, "STAR_AUTHORITY");
    }

    /**
     * Kept with its concrete DaoSession type, separate from the base class's copy, so attachEntity
     * can pass it straight to the entity.
     */
    private DaoSession daoSession;

    /**
     * The config carries the table metadata that AbstractDao works from, and the session is both
     * handed to the base class and stored here for attachEntity.
     */
    public BookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "BOOK" (...),
        // which does nothing when the table is already there. With false, creating an existing
        // table makes the SQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns must stay in the same order as the Properties ordinals. Moving or adding one
        // means changing this list, both bindValues methods, both readEntity methods and the
        // ordinals together, or values land in the wrong columns.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK\" (" +
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"NAME\" TEXT," + // 2: name
                "\"BANNER_IMAGES\" TEXT," + // 3: bannerImages
                "\"VERTICAL_IMAGES\" TEXT," + // 4: verticalImages
                "\"INTRODUCTION\" TEXT," + // 5: introduction
                "\"AUTHOR_NAME\" TEXT," + // 6: authorName
                "\"READ_MODE\" INTEGER NOT NULL ," + // 7: readMode
                "\"SHOW_MODE\" INTEGER NOT NULL ," + // 8: showMode
                "\"CLUB_ID\" INTEGER," + // 9: clubId
                "\"UPDATE_VALUE_LABEL\" TEXT," + // 10: updateValueLabel
                "\"RECENT_UPDATE_TIME\" TEXT," + // 11: recentUpdateTime
                "\"CHAPTER_COUNT\" INTEGER NOT NULL ," + // 12: chapterCount
                "\"IS_OVER\" INTEGER NOT NULL ," + // 13: isOver
                "\"TOTAL_STAR\" REAL," + // 14: totalStar
                "\"STAR\" INTEGER," + // 15: star
                "\"CHAPTER_UPDATE_INFO\" TEXT," + // 16: chapterUpdateInfo
                "\"CATEGORY_LABEL\" TEXT," + // 17: categoryLabel
                "\"CATEGORY\" TEXT," + // 18: category
                "\"SHARE_URL\" TEXT," + // 19: shareUrl
                "\"CLICK_URL\" TEXT," + // 20: clickUrl
                "\"UPDATE_CHAPTER_NAME\" TEXT," + // 21: updateChapterName
                "\"FIRST_CHAPTER_ID\" INTEGER," + // 22: firstChapterId
                "\"FIRST_CHAPTER_NO\" INTEGER," + // 23: firstChapterNo
                "\"LAST_READ_CHAPTER_ID\" INTEGER," + // 24: lastReadChapterId
                "\"LAST_READ_CHAPTER_INDEX\" INTEGER NOT NULL ," + // 25: lastReadChapterIndex
                "\"LAST_READ_INDEX\" INTEGER NOT NULL ," + // 26: lastReadIndex
                "\"HISTORY_CHANGED\" INTEGER NOT NULL ," + // 27: historyChanged
                "\"HISTORY_TIME\" INTEGER," + // 28: historyTime
                "\"IS_COLLECTED\" INTEGER NOT NULL ," + // 29: isCollected
                "\"COLLECT_CHANGED\" INTEGER NOT NULL ," + // 30: collectChanged
                "\"COLLECT_TIME\" INTEGER," + // 31: collectTime
                "\"DOWNLOAD_STATUS\" INTEGER NOT NULL ," + // 32: downloadStatus
                "\"DOWNLOAD_PROGRESS\" INTEGER NOT NULL ," + // 33: downloadProgress
                "\"DOWNLOAD_SIZE\" INTEGER NOT NULL ," + // 34: downloadSize
                "\"AUTOMATIC_BUY\" INTEGER NOT NULL ," + // 35: automaticBuy
                "\"READ_QUANTITY\" INTEGER," + // 36: readQuantity
                "\"LAST_CHAPTER_SHOW_TIME\" INTEGER," + // 37: lastChapterShowTime
                "\"READ_MODIFY_TIME\" INTEGER," + // 38: readModifyTime
                "\"IS_ONLINE\" INTEGER," + // 39: isOnline
                "\"THANOS_SORT\" INTEGER," + // 40: thanosSort
                "\"GRADE\" INTEGER," + // 41: grade
                "\"STAR_NUM\" INTEGER," + // 42: starNum
                "\"USER_STAR\" INTEGER," + // 43: userStar
                "\"USER_RATED\" INTEGER," + // 44: userRated
                "\"STAR_AUTHORITY\" INTEGER);"); // 45: starAuthority
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "BOOK", which is quietly skipped
        // when the table is absent. With false, dropping a missing table makes the SQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement whose parameters follow the table's column order, one
     * parameter per column starting at index 1. For each nullable field, a null value is simply
     * not bound.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Book entity) {
        // Statements are reused across entities, so without clearing, a field that is null on this
        // entity would keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        // When the id is null, parameter 1 stays NULL, and on insert SQLite then picks the key
        // itself because the id column is INTEGER PRIMARY KEY.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive getters can't return null, so NOT NULL columns like TYPE are always bound,
        // with no null check.
        stmt.bindLong(2, entity.getType());
 
        // Nullable text fields all follow this pattern: bind only when present, otherwise leave
        // the cleared parameter as NULL.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String bannerImages = entity.getBannerImages();
        if (bannerImages != null) {
            stmt.bindString(4, bannerImages);
        }
 
        String verticalImages = entity.getVerticalImages();
        if (verticalImages != null) {
            stmt.bindString(5, verticalImages);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(6, introduction);
        }
 
        String authorName = entity.getAuthorName();
        if (authorName != null) {
            stmt.bindString(7, authorName);
        }
        // ints are bound through bindLong because the statement has no int binder; widening an int
        // to a long loses nothing.
        stmt.bindLong(8, entity.getReadMode());
        stmt.bindLong(9, entity.getShowMode());
 
        Long clubId = entity.getClubId();
        if (clubId != null) {
            stmt.bindLong(10, clubId);
        }
 
        String updateValueLabel = entity.getUpdateValueLabel();
        if (updateValueLabel != null) {
            stmt.bindString(11, updateValueLabel);
        }
 
        String recentUpdateTime = entity.getRecentUpdateTime();
        if (recentUpdateTime != null) {
            stmt.bindString(12, recentUpdateTime);
        }
        stmt.bindLong(13, entity.getChapterCount());
        stmt.bindLong(14, entity.getIsOver());
 
        // The Float unboxes and widens to double for the REAL column, so a stored value such as
        // 4.5f comes back exactly, though most decimal fractions only round-trip at float
        // precision.
        Float totalStar = entity.getTotalStar();
        if (totalStar != null) {
            stmt.bindDouble(15, totalStar);
        }
 
        // Integer wrappers unbox into bindLong only after the null check; unboxing a null would
        // throw.
        Integer star = entity.getStar();
        if (star != null) {
            stmt.bindLong(16, star);
        }
 
        String chapterUpdateInfo = entity.getChapterUpdateInfo();
        if (chapterUpdateInfo != null) {
            stmt.bindString(17, chapterUpdateInfo);
        }
 
        String categoryLabel = entity.getCategoryLabel();
        if (categoryLabel != null) {
            stmt.bindString(18, categoryLabel);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(19, category);
        }
 
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(20, shareUrl);
        }
 
        String clickUrl = entity.getClickUrl();
        if (clickUrl != null) {
            stmt.bindString(21, clickUrl);
        }
 
        String updateChapterName = entity.getUpdateChapterName();
        if (updateChapterName != null) {
            stmt.bindString(22, updateChapterName);
        }
 
        Long firstChapterId = entity.getFirstChapterId();
        if (firstChapterId != null) {
            stmt.bindLong(23, firstChapterId);
        }
 
        Integer firstChapterNo = entity.getFirstChapterNo();
        if (firstChapterNo != null) {
            stmt.bindLong(24, firstChapterNo);
        }
 
        Long lastReadChapterId = entity.getLastReadChapterId();
        if (lastReadChapterId != null) {
            stmt.bindLong(25, lastReadChapterId);
        }
        // The two reading-position ints are primitives and go to NOT NULL columns 26 and 27
        // unconditionally.
        stmt.bindLong(26, entity.getLastReadChapterIndex());
        stmt.bindLong(27, entity.getLastReadIndex());
        // Booleans become 1L or 0L here, and readEntity turns any nonzero value back into true.
        stmt.bindLong(28, entity.getHistoryChanged() ? 1L: 0L);
 
        Long historyTime = entity.getHistoryTime();
        if (historyTime != null) {
            stmt.bindLong(29, historyTime);
        }
        // Collection state and the download fields below are primitive ints bound directly, unlike
        // the Long time values around them, which may stay NULL.
        stmt.bindLong(30, entity.getIsCollected());
        stmt.bindLong(31, entity.getCollectChanged() ? 1L: 0L);
 
        Long collectTime = entity.getCollectTime();
        if (collectTime != null) {
            stmt.bindLong(32, collectTime);
        }
        stmt.bindLong(33, entity.getDownloadStatus());
        stmt.bindLong(34, entity.getDownloadProgress());
        stmt.bindLong(35, entity.getDownloadSize());
        // AUTOMATIC_BUY is the third boolean column, stored the same 1/0 way as HISTORY_CHANGED
        // and COLLECT_CHANGED.
        stmt.bindLong(36, entity.getAutomaticBuy() ? 1L: 0L);
 
        Long readQuantity = entity.getReadQuantity();
        if (readQuantity != null) {
            stmt.bindLong(37, readQuantity);
        }
 
        Long lastChapterShowTime = entity.getLastChapterShowTime();
        if (lastChapterShowTime != null) {
            stmt.bindLong(38, lastChapterShowTime);
        }
 
        Long readModifyTime = entity.getReadModifyTime();
        if (readModifyTime != null) {
            stmt.bindLong(39, readModifyTime);
        }
 
        Integer isOnline = entity.getIsOnline();
        if (isOnline != null) {
            stmt.bindLong(40, isOnline);
        }
 
        Integer thanosSort = entity.getThanosSort();
        if (thanosSort != null) {
            stmt.bindLong(41, thanosSort);
        }
 
        Integer grade = entity.getGrade();
        if (grade != null) {
            stmt.bindLong(42, grade);
        }
 
        Integer starNum = entity.getStarNum();
        if (starNum != null) {
            stmt.bindLong(43, starNum);
        }
 
        Integer userStar = entity.getUserStar();
        if (userStar != null) {
            stmt.bindLong(44, userStar);
        }
 
        Integer userRated = entity.getUserRated();
        if (userRated != null) {
            stmt.bindLong(45, userRated);
        }
 
        // Index 46 is the last parameter, the column for ordinal 45.
        Integer starAuthority = entity.getStarAuthority();
        if (starAuthority != null) {
            stmt.bindLong(46, starAuthority);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, for the base class's paths that
     * work on Android's own SQLiteStatement. Every index and null rule must be kept the same in
     * both methods, or the two paths store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Book entity) {
        // Clearing here too keeps NULLs correct when the same statement is reused for another
        // entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String bannerImages = entity.getBannerImages();
        if (bannerImages != null) {
            stmt.bindString(4, bannerImages);
        }
 
        String verticalImages = entity.getVerticalImages();
        if (verticalImages != null) {
            stmt.bindString(5, verticalImages);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(6, introduction);
        }
 
        String authorName = entity.getAuthorName();
        if (authorName != null) {
            stmt.bindString(7, authorName);
        }
        stmt.bindLong(8, entity.getReadMode());
        stmt.bindLong(9, entity.getShowMode());
 
        Long clubId = entity.getClubId();
        if (clubId != null) {
            stmt.bindLong(10, clubId);
        }
 
        String updateValueLabel = entity.getUpdateValueLabel();
        if (updateValueLabel != null) {
            stmt.bindString(11, updateValueLabel);
        }
 
        String recentUpdateTime = entity.getRecentUpdateTime();
        if (recentUpdateTime != null) {
            stmt.bindString(12, recentUpdateTime);
        }
        stmt.bindLong(13, entity.getChapterCount());
        stmt.bindLong(14, entity.getIsOver());
 
        Float totalStar = entity.getTotalStar();
        if (totalStar != null) {
            stmt.bindDouble(15, totalStar);
        }
 
        Integer star = entity.getStar();
        if (star != null) {
            stmt.bindLong(16, star);
        }
 
        String chapterUpdateInfo = entity.getChapterUpdateInfo();
        if (chapterUpdateInfo != null) {
            stmt.bindString(17, chapterUpdateInfo);
        }
 
        String categoryLabel = entity.getCategoryLabel();
        if (categoryLabel != null) {
            stmt.bindString(18, categoryLabel);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(19, category);
        }
 
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(20, shareUrl);
        }
 
        String clickUrl = entity.getClickUrl();
        if (clickUrl != null) {
            stmt.bindString(21, clickUrl);
        }
 
        String updateChapterName = entity.getUpdateChapterName();
        if (updateChapterName != null) {
            stmt.bindString(22, updateChapterName);
        }
 
        Long firstChapterId = entity.getFirstChapterId();
        if (firstChapterId != null) {
            stmt.bindLong(23, firstChapterId);
        }
 
        Integer firstChapterNo = entity.getFirstChapterNo();
        if (firstChapterNo != null) {
            stmt.bindLong(24, firstChapterNo);
        }
 
        Long lastReadChapterId = entity.getLastReadChapterId();
        if (lastReadChapterId != null) {
            stmt.bindLong(25, lastReadChapterId);
        }
        stmt.bindLong(26, entity.getLastReadChapterIndex());
        stmt.bindLong(27, entity.getLastReadIndex());
        // The stored flag is 1 or 0, the same as in the other overload.
        stmt.bindLong(28, entity.getHistoryChanged() ? 1L: 0L);
 
        Long historyTime = entity.getHistoryTime();
        if (historyTime != null) {
            stmt.bindLong(29, historyTime);
        }
        stmt.bindLong(30, entity.getIsCollected());
        stmt.bindLong(31, entity.getCollectChanged() ? 1L: 0L);
 
        Long collectTime = entity.getCollectTime();
        if (collectTime != null) {
            stmt.bindLong(32, collectTime);
        }
        stmt.bindLong(33, entity.getDownloadStatus());
        stmt.bindLong(34, entity.getDownloadProgress());
        stmt.bindLong(35, entity.getDownloadSize());
        stmt.bindLong(36, entity.getAutomaticBuy() ? 1L: 0L);
 
        Long readQuantity = entity.getReadQuantity();
        if (readQuantity != null) {
            stmt.bindLong(37, readQuantity);
        }
 
        Long lastChapterShowTime = entity.getLastChapterShowTime();
        if (lastChapterShowTime != null) {
            stmt.bindLong(38, lastChapterShowTime);
        }
 
        Long readModifyTime = entity.getReadModifyTime();
        if (readModifyTime != null) {
            stmt.bindLong(39, readModifyTime);
        }
 
        Integer isOnline = entity.getIsOnline();
        if (isOnline != null) {
            stmt.bindLong(40, isOnline);
        }
 
        Integer thanosSort = entity.getThanosSort();
        if (thanosSort != null) {
            stmt.bindLong(41, thanosSort);
        }
 
        Integer grade = entity.getGrade();
        if (grade != null) {
            stmt.bindLong(42, grade);
        }
 
        Integer starNum = entity.getStarNum();
        if (starNum != null) {
            stmt.bindLong(43, starNum);
        }
 
        Integer userStar = entity.getUserStar();
        if (userStar != null) {
            stmt.bindLong(44, userStar);
        }
 
        Integer userRated = entity.getUserRated();
        if (userRated != null) {
            stmt.bindLong(45, userRated);
        }
 
        Integer starAuthority = entity.getStarAuthority();
        if (starAuthority != null) {
            // Index 46, as in the other overload; both methods end on the same last column.
            stmt.bindLong(46, starAuthority);
        }
    }

    /**
     * Runs when the base class attaches an entity it has loaded or stored, after the base step, so
     * the entity also gets this DAO's session.
     */
    @Override
    protected final void attachEntity(Book entity) {
        super.attachEntity(entity);
        // Uses the session saved in the constructor; for this to hold, the constructor must have
        // been given the session this DAO belongs to.
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the primary key, which sits at the first column of this table's block in the
     * cursor. A NULL there gives null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check matters because getLong would turn NULL into 0, which could be taken
        // for a real key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new Book from the cursor row, with this table's 46 columns starting at offset.
     * Nullable columns give null through isNull checks, while NOT NULL columns are read directly
     * as primitives. For example, with offset 10 the name is read from cursor column 12 and
     * starAuthority from column 55.
     */
    @Override
    public Book readEntity(Cursor cursor, int offset) {
        // The arguments go in column order, from id to starAuthority, and the three booleans are
        // read as getShort(...) != 0, so a stored 1 becomes true.
        Book entity = new Book(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bannerImages
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // verticalImages
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // introduction
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // authorName
            cursor.getInt(offset + 7), // readMode
            cursor.getInt(offset + 8), // showMode
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // clubId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // updateValueLabel
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // recentUpdateTime
            cursor.getInt(offset + 12), // chapterCount
            cursor.getInt(offset + 13), // isOver
            cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14), // totalStar
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // star
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // chapterUpdateInfo
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // categoryLabel
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // category
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // shareUrl
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // clickUrl
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // updateChapterName
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // firstChapterId
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // firstChapterNo
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // lastReadChapterId
            cursor.getInt(offset + 25), // lastReadChapterIndex
            cursor.getInt(offset + 26), // lastReadIndex
            cursor.getShort(offset + 27) != 0, // historyChanged
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // historyTime
            cursor.getInt(offset + 29), // isCollected
            cursor.getShort(offset + 30) != 0, // collectChanged
            cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31), // collectTime
            cursor.getInt(offset + 32), // downloadStatus
            cursor.getInt(offset + 33), // downloadProgress
            cursor.getInt(offset + 34), // downloadSize
            cursor.getShort(offset + 35) != 0, // automaticBuy
            cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36), // readQuantity
            cursor.isNull(offset + 37) ? null : cursor.getLong(offset + 37), // lastChapterShowTime
            cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38), // readModifyTime
            cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39), // isOnline
            cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40), // thanosSort
            cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41), // grade
            cursor.isNull(offset + 42) ? null : cursor.getInt(offset + 42), // starNum
            cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43), // userStar
            cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44), // userRated
            cursor.isNull(offset + 45) ? null : cursor.getInt(offset + 45) // starAuthority
        );
        // The new object is returned without the session; the base class attaches it separately
        // through attachEntity.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing Book, id included, from the row at the given offset.
     * Null and boolean handling is the same as in the constructing readEntity, so both give equal
     * objects for the same row.
     */
    @Override
    public void readEntity(Cursor cursor, Book entity, int offset) {
        // The id is replaced too, so after this call the object carries whatever key the row has,
        // even if it held a different one before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBannerImages(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVerticalImages(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIntroduction(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAuthorName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setReadMode(cursor.getInt(offset + 7));
        entity.setShowMode(cursor.getInt(offset + 8));
        entity.setClubId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setUpdateValueLabel(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRecentUpdateTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setChapterCount(cursor.getInt(offset + 12));
        entity.setIsOver(cursor.getInt(offset + 13));
        entity.setTotalStar(cursor.isNull(offset + 14) ? null : cursor.getFloat(offset + 14));
        entity.setStar(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setChapterUpdateInfo(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCategoryLabel(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCategory(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setShareUrl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setClickUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUpdateChapterName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setFirstChapterId(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setFirstChapterNo(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setLastReadChapterId(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setLastReadChapterIndex(cursor.getInt(offset + 25));
        entity.setLastReadIndex(cursor.getInt(offset + 26));
        // Any nonzero short reads as true; only a stored 0 gives false.
        entity.setHistoryChanged(cursor.getShort(offset + 27) != 0);
        entity.setHistoryTime(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        entity.setIsCollected(cursor.getInt(offset + 29));
        entity.setCollectChanged(cursor.getShort(offset + 30) != 0);
        entity.setCollectTime(cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31));
        entity.setDownloadStatus(cursor.getInt(offset + 32));
        entity.setDownloadProgress(cursor.getInt(offset + 33));
        entity.setDownloadSize(cursor.getInt(offset + 34));
        entity.setAutomaticBuy(cursor.getShort(offset + 35) != 0);
        entity.setReadQuantity(cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36));
        entity.setLastChapterShowTime(cursor.isNull(offset + 37) ? null : cursor.getLong(offset + 37));
        entity.setReadModifyTime(cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38));
        entity.setIsOnline(cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39));
        entity.setThanosSort(cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40));
        entity.setGrade(cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41));
        entity.setStarNum(cursor.isNull(offset + 42) ? null : cursor.getInt(offset + 42));
        entity.setUserStar(cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43));
        entity.setUserRated(cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44));
        // Offset + 45 is the last column read, which fits the 46-column layout in createTable.
        entity.setStarAuthority(cursor.isNull(offset + 45) ? null : cursor.getInt(offset + 45));
     }
    
    /**
     * After an insert the base class passes SQLite's row id, which for an INTEGER PRIMARY KEY
     * column is the id value itself. For example, inserting a Book with a null id that SQLite
     * stores as row 7 leaves the entity with id 7, and 7 is returned.
     */
    @Override
    protected final Long updateKeyAfterInsert(Book entity, long rowId) {
        // Writing the id back means a later update or delete on the same object finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one that has not been inserted yet.
     */
    @Override
    public Long getKey(Book entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True only once the Book has an id; unlike getKey, this calls getId directly and needs a
     * non-null entity.
     */
    @Override
    public boolean hasKey(Book entity) {
        return entity.getId() != null;
    }

    /**
     * Tells the AbstractDao base class that Book entities are updateable.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
