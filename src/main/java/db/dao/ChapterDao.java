/*
 * Maps Chapter objects to rows of the CHAPTER SQLite table for greenDAO's AbstractDao, keyed by a
 * Long stored in the _id column. The Properties list, the CREATE TABLE statement, both bindValues
 * methods and readEntity all follow one column order. Column k is bound as statement parameter k+1
 * and read from cursor position offset+k. On insert, bindValues fills the statement and
 * updateKeyAfterInsert then copies the database row id back into the entity; loads go through
 * readKey and readEntity. The static createTable and dropTable are called from DaoMaster for the
 * whole schema.
 */
package db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import model.Chapter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CHAPTER".
*/
public class ChapterDao extends AbstractDao<Chapter, Long> {

    /**
     * Must stay equal to the quoted table name written in createTable and dropTable.
     */
    public static final String TABLENAME = "CHAPTER";

    /**
     * Properties of entity Chapter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds an ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column's position in the CREATE TABLE statement and the offset added
         * in readEntity. Id is the only property flagged as primary key, and it maps to the _id
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BookId = new Property(1, Long.class, "bookId", false, "BOOK_ID");
        /**
         * Primitive types here line up with NOT NULL columns and wrapper types with nullable ones.
         * For example, ChapterNo is int and CHAPTER_NO is NOT NULL, while LastChapterNo is Integer
         * and LAST_CHAPTER_NO allows NULL.
         */
        public final static Property ChapterNo = new Property(2, int.class, "chapterNo", false, "CHAPTER_NO");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property VolumeName = new Property(4, String.class, "volumeName", false, "VOLUME_NAME");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property AlbumCount = new Property(6, int.class, "albumCount", false, "ALBUM_COUNT");
        public final static Property DownloadProgress = new Property(7, int.class, "downloadProgress", false, "DOWNLOAD_PROGRESS");
        public final static Property DownloadStatus = new Property(8, int.class, "downloadStatus", false, "DOWNLOAD_STATUS");
        public final static Property DownloadTime = new Property(9, long.class, "downloadTime", false, "DOWNLOAD_TIME");
        public final static Property InDownloadTime = new Property(10, long.class, "inDownloadTime", false, "IN_DOWNLOAD_TIME");
        public final static Property FullName = new Property(11, String.class, "fullName", false, "FULL_NAME");
        public final static Property LastChapterId = new Property(12, Long.class, "lastChapterId", false, "LAST_CHAPTER_ID");
        public final static Property LastChapterNo = new Property(13, Integer.class, "lastChapterNo", false, "LAST_CHAPTER_NO");
        public final static Property NextChapterId = new Property(14, Long.class, "nextChapterId", false, "NEXT_CHAPTER_ID");
        public final static Property NextChapterNo = new Property(15, Integer.class, "nextChapterNo", false, "NEXT_CHAPTER_NO");
        /**
         * IsOnline is Integer rather than int, so its column can hold NULL, unlike Liked just
         * below.
         */
        public final static Property IsOnline = new Property(16, Integer.class, "isOnline", false, "IS_ONLINE");
        public final static Property Liked = new Property(17, int.class, "liked", false, "LIKED");
        public final static Property PageCount = new Property(18, int.class, "pageCount", false, "PAGE_COUNT");
        public final static Property Paid = new Property(19, int.class, "paid", false, "PAID");
        public final static Property Point = new Property(20, int.class, "point", false, "POINT");
        public final static Property Size = new Property(21, long.class, "size", false, "SIZE");
        public final static Property SupportScorePay = new Property(22, int.class, "supportScorePay", false, "SUPPORT_SCORE_PAY");
    }


    /**
     * Builds the DAO from its config alone; DaoSession uses the two-argument constructor below
     * instead.
     */
    public ChapterDao(DaoConfig config) {
        super(config);
    }
    
    public ChapterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing CHAPTER table is left as it is. With false, SQLite
        // raises an error if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An "_id" INTEGER PRIMARY KEY column is an alias for the SQLite rowid, so a row inserted
        // with a NULL id gets the next row id from SQLite. Columns without NOT NULL are the ones
        // whose entity fields are wrapper or String types.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BOOK_ID\" INTEGER ," + // 1: bookId
                "\"CHAPTER_NO\" INTEGER NOT NULL ," + // 2: chapterNo
                "\"NAME\" TEXT ," + // 3: name
                "\"VOLUME_NAME\" TEXT ," + // 4: volumeName
                "\"CONTENT\" TEXT ," + // 5: content
                "\"ALBUM_COUNT\" INTEGER NOT NULL ," + // 6: albumCount
                "\"DOWNLOAD_PROGRESS\" INTEGER NOT NULL ," + // 7: downloadProgress
                "\"DOWNLOAD_STATUS\" INTEGER NOT NULL ," + // 8: downloadStatus
                "\"DOWNLOAD_TIME\" INTEGER NOT NULL ," + // 9: downloadTime
                "\"IN_DOWNLOAD_TIME\" INTEGER NOT NULL ," + // 10: inDownloadTime
                "\"FULL_NAME\" TEXT ," + // 11: fullName
                "\"LAST_CHAPTER_ID\" INTEGER ," + // 12: lastChapterId
                "\"LAST_CHAPTER_NO\" INTEGER ," + // 13: lastChapterNo
                "\"NEXT_CHAPTER_ID\" INTEGER ," + // 14: nextChapterId
                "\"NEXT_CHAPTER_NO\" INTEGER ," + // 15: nextChapterNo
                "\"IS_ONLINE\" INTEGER ," + // 16: isOnline
                "\"LIKED\" INTEGER NOT NULL ," + // 17: liked
                "\"PAGE_COUNT\" INTEGER NOT NULL ," + // 18: pageCount
                "\"PAID\" INTEGER NOT NULL ," + // 19: paid
                "\"POINT\" INTEGER NOT NULL ," + // 20: point
                "\"SIZE\" INTEGER NOT NULL ," + // 21: size
                "\"SUPPORT_SCORE_PAY\" INTEGER NOT NULL );"); // 22: supportScorePay
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error; with true it does
        // nothing. Either way every stored chapter row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Chapter entity) {
        // clearBindings resets every parameter to NULL. Any nullable field skipped below is then
        // stored as NULL instead of keeping a value bound for an earlier entity on a reused
        // statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL so SQLite assigns the key; a non-null id is written as
        // given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindLong(2, bookId);
        }
        // chapterNo is a primitive int, so it is always bound, which suits its NOT NULL column.
        // Parameter numbers run one above the Property ordinals: ChapterNo has ordinal 2 and is
        // bound as parameter 3.
        stmt.bindLong(3, entity.getChapterNo());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String volumeName = entity.getVolumeName();
        if (volumeName != null) {
            stmt.bindString(5, volumeName);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        // These five primitive fields are bound unconditionally because their columns are NOT
        // NULL.
        stmt.bindLong(7, entity.getAlbumCount());
        stmt.bindLong(8, entity.getDownloadProgress());
        stmt.bindLong(9, entity.getDownloadStatus());
        stmt.bindLong(10, entity.getDownloadTime());
        stmt.bindLong(11, entity.getInDownloadTime());
 
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(12, fullName);
        }
 
        Long lastChapterId = entity.getLastChapterId();
        if (lastChapterId != null) {
            stmt.bindLong(13, lastChapterId);
        }
 
        // The Integer value widens to long for bindLong; reading it back uses getInt in
        // readEntity.
        Integer lastChapterNo = entity.getLastChapterNo();
        if (lastChapterNo != null) {
            stmt.bindLong(14, lastChapterNo);
        }
 
        Long nextChapterId = entity.getNextChapterId();
        if (nextChapterId != null) {
            stmt.bindLong(15, nextChapterId);
        }
 
        Integer nextChapterNo = entity.getNextChapterNo();
        if (nextChapterNo != null) {
            stmt.bindLong(16, nextChapterNo);
        }
 
        Integer isOnline = entity.getIsOnline();
        if (isOnline != null) {
            stmt.bindLong(17, isOnline);
        }
        // The last six fields are primitives with NOT NULL columns, so no null checks are needed.
        stmt.bindLong(18, entity.getLiked());
        stmt.bindLong(19, entity.getPageCount());
        stmt.bindLong(20, entity.getPaid());
        stmt.bindLong(21, entity.getPoint());
        stmt.bindLong(22, entity.getSize());
        // Parameter 23 is ordinal 22, SupportScorePay. A new column has to be appended at the same
        // position in Properties, createTable, both bindValues overloads and readEntity.
        stmt.bindLong(23, entity.getSupportScorePay());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Chapter entity) {
        // Binds exactly as the DatabaseStatement overload above, but on Android's SQLiteStatement.
        // Both overloads must change together, or rows written through one path would differ from
        // the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindLong(2, bookId);
        }
        stmt.bindLong(3, entity.getChapterNo());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String volumeName = entity.getVolumeName();
        if (volumeName != null) {
            stmt.bindString(5, volumeName);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        stmt.bindLong(7, entity.getAlbumCount());
        stmt.bindLong(8, entity.getDownloadProgress());
        stmt.bindLong(9, entity.getDownloadStatus());
        stmt.bindLong(10, entity.getDownloadTime());
        stmt.bindLong(11, entity.getInDownloadTime());
 
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(12, fullName);
        }
 
        Long lastChapterId = entity.getLastChapterId();
        if (lastChapterId != null) {
            stmt.bindLong(13, lastChapterId);
        }
 
        Integer lastChapterNo = entity.getLastChapterNo();
        if (lastChapterNo != null) {
            stmt.bindLong(14, lastChapterNo);
        }
 
        Long nextChapterId = entity.getNextChapterId();
        if (nextChapterId != null) {
            stmt.bindLong(15, nextChapterId);
        }
 
        Integer nextChapterNo = entity.getNextChapterNo();
        if (nextChapterNo != null) {
            stmt.bindLong(16, nextChapterNo);
        }
 
        Integer isOnline = entity.getIsOnline();
        if (isOnline != null) {
            stmt.bindLong(17, isOnline);
        }
        stmt.bindLong(18, entity.getLiked());
        stmt.bindLong(19, entity.getPageCount());
        stmt.bindLong(20, entity.getPaid());
        stmt.bindLong(21, entity.getPoint());
        stmt.bindLong(22, entity.getSize());
        stmt.bindLong(23, entity.getSupportScorePay());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the Chapter block in the cursor; a NULL there yields a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Chapter readEntity(Cursor cursor, int offset) {
        // Creates an empty Chapter and fills it through the three-argument overload, so the column
        // mapping exists only once.
        Chapter entity = new Chapter();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Chapter entity, int offset) {
        // offset is where the Chapter columns start in the cursor. With offset 0, id is column 0
        // and supportScorePay column 22; with offset 5 they are columns 5 and 27.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // NOT NULL columns are read directly without an isNull check, matching their primitive
        // fields.
        entity.setChapterNo(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVolumeName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAlbumCount(cursor.getInt(offset + 6));
        entity.setDownloadProgress(cursor.getInt(offset + 7));
        entity.setDownloadStatus(cursor.getInt(offset + 8));
        // DOWNLOAD_TIME, IN_DOWNLOAD_TIME and SIZE are read with getLong to match their long
        // fields.
        entity.setDownloadTime(cursor.getLong(offset + 9));
        entity.setInDownloadTime(cursor.getLong(offset + 10));
        entity.setFullName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLastChapterId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setLastChapterNo(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setNextChapterId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setNextChapterNo(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setIsOnline(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setLiked(cursor.getInt(offset + 17));
        entity.setPageCount(cursor.getInt(offset + 18));
        entity.setPaid(cursor.getInt(offset + 19));
        entity.setPoint(cursor.getInt(offset + 20));
        entity.setSize(cursor.getLong(offset + 21));
        entity.setSupportScorePay(cursor.getInt(offset + 22));
     }

    @Override
    protected final Long updateKeyAfterInsert(Chapter entity, long rowId) {
        // Stores the row id SQLite assigned as the entity's id and returns it as the key. For
        // example, row id 42 makes getId return 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Chapter entity) {
        // Returns null for a null entity instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Chapter entity) {
        // Unlike getKey, this has no null check, so the entity must be non-null. The result
        // becomes true once an id is set, for example by updateKeyAfterInsert after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Matches the DAO writing into existing Chapter instances, through setId after insert and
        // the three-argument readEntity.
        return true;
    }
    
}
