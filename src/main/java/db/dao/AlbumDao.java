/*
 * Maps Album entities to the ALBUM table for greenDAO's AbstractDao, keyed by a Long id in _id.
 * The schema SQL, both bindValues overloads, the readers and Properties share one column order in
 * which ordinal n is cursor column offset + n and statement parameter n + 1, so a column change
 * must touch them all. The needPay flag is kept as 1 or 0.
 */
package db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import model.Album;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ALBUM".
*/
public class AlbumDao extends AbstractDao<Album, Long> {

    /**
     * Must match the table name written into the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "ALBUM";

    /**
     * Properties of entity Album.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 9 fix each column's place for binding and reading; only Id is the primary
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BookId = new Property(1, Long.class, "bookId", false, "BOOK_ID");
        public final static Property ChapterId = new Property(2, Long.class, "chapterId", false, "CHAPTER_ID");
        public final static Property Images = new Property(3, String.class, "images", false, "IMAGES");
        public final static Property Width = new Property(4, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(5, int.class, "height", false, "HEIGHT");
        /**
         * The Order property maps to a column named ORDER, an SQL keyword, which works in the
         * schema only because the SQL quotes it.
         */
        public final static Property Order = new Property(6, int.class, "order", false, "ORDER");
        public final static Property FullName = new Property(7, String.class, "fullName", false, "FULL_NAME");
        public final static Property FullPath = new Property(8, String.class, "fullPath", false, "FULL_PATH");
        /**
         * NeedPay is a boolean property stored in an INTEGER column.
         */
        public final static Property NeedPay = new Property(9, boolean.class, "needPay", false, "NEED_PAY");
    }


    public AlbumDao(DaoConfig config) {
        super(config);
    }
    
    public AlbumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every name is double-quoted, which is what lets ORDER be a column name; _id as INTEGER
        // PRIMARY KEY makes it SQLite's rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"ALBUM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BOOK_ID\" INTEGER ," + // 1: bookId
                "\"CHAPTER_ID\" INTEGER ," + // 2: chapterId
                "\"IMAGES\" TEXT ," + // 3: images
                "\"WIDTH\" INTEGER NOT NULL ," + // 4: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 5: height
                "\"ORDER\" INTEGER NOT NULL ," + // 6: order
                "\"FULL_NAME\" TEXT ," + // 7: fullName
                "\"FULL_PATH\" TEXT ," + // 8: fullPath
                "\"NEED_PAY\" INTEGER NOT NULL );"); // 9: needPay
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true makes dropping an absent table a no-op rather than an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALBUM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Album entity) {
        // Earlier bindings are cleared so skipped null fields become NULL instead of keeping
        // values from a previous entity.
        stmt.clearBindings();
 
        // A null id stays unbound, letting SQLite pick a rowid on insert; updateKeyAfterInsert
        // then stores it in the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindLong(2, bookId);
        }
 
        Long chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindLong(3, chapterId);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(4, images);
        }
        // Width, height and order are primitives, always bound to their NOT NULL columns.
        stmt.bindLong(5, entity.getWidth());
        stmt.bindLong(6, entity.getHeight());
        stmt.bindLong(7, entity.getOrder());
 
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(8, fullName);
        }
 
        String fullPath = entity.getFullPath();
        if (fullPath != null) {
            stmt.bindString(9, fullPath);
        }
        // The boolean is stored as 1 or 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(10, entity.isNeedPay() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Album entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must bind the
        // same parameters.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindLong(2, bookId);
        }
 
        Long chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindLong(3, chapterId);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(4, images);
        }
        stmt.bindLong(5, entity.getWidth());
        stmt.bindLong(6, entity.getHeight());
        stmt.bindLong(7, entity.getOrder());
 
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(8, fullName);
        }
 
        String fullPath = entity.getFullPath();
        if (fullPath != null) {
            stmt.bindString(9, fullPath);
        }
        stmt.bindLong(10, entity.isNeedPay() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Album readEntity(Cursor cursor, int offset) {
        Album entity = new Album();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Album entity, int offset) {
        // Columns are read at offset + ordinal; nullable Long columns are checked with isNull
        // because getLong returns a primitive that cannot be null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setChapterId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setImages(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWidth(cursor.getInt(offset + 4));
        entity.setHeight(cursor.getInt(offset + 5));
        entity.setOrder(cursor.getInt(offset + 6));
        entity.setFullName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFullPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Nonzero means true, so a stored 1 reads back as true and 0 as false.
        entity.setNeedPay(cursor.getShort(offset + 9) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(Album entity, long rowId) {
        // The insert's row id becomes the entity id, matching _id being the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Album entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Album entity) {
        // Needs a non-null entity, unlike getKey; true once an id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
