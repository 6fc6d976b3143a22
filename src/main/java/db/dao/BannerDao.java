/*
 * Maps Banner entities to the BANNER table for greenDAO's AbstractDao, keyed by a Long id in _id.
 * Only the id and the three text fields can be null; duration, showNum, downloaded, bannerType and
 * priority are ints in NOT NULL columns. Properties ordinal n is cursor column offset + n and
 * statement parameter n + 1 throughout the schema, bind and read code, so column changes must be
 * made in all of them.
 */
package db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import model.Banner;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BANNER".
*/
public class BannerDao extends AbstractDao<Banner, Long> {

    /**
     * Same name as the literal in the createTable and dropTable SQL; they must stay equal.
     */
    public static final String TABLENAME = "BANNER";

    /**
     * Properties of entity Banner.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 8 set each column's position; Id alone is the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Images = new Property(2, String.class, "images", false, "IMAGES");
        public final static Property ClickUrl = new Property(3, String.class, "clickUrl", false, "CLICK_URL");
        public final static Property Duration = new Property(4, int.class, "duration", false, "DURATION");
        public final static Property ShowNum = new Property(5, int.class, "showNum", false, "SHOW_NUM");
        public final static Property Downloaded = new Property(6, int.class, "downloaded", false, "DOWNLOADED");
        public final static Property BannerType = new Property(7, int.class, "bannerType", false, "BANNER_TYPE");
        /**
         * Priority here is a primitive int, so it is always bound and never stored as NULL.
         */
        public final static Property Priority = new Property(8, int.class, "priority", false, "PRIORITY");
    }


    public BannerDao(DaoConfig config) {
        super(config);
    }
    
    public BannerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true keeps an existing table instead of failing the create.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id declared INTEGER PRIMARY KEY is SQLite's rowid, the value updateKeyAfterInsert
        // copies into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"BANNER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT ," + // 1: title
                "\"IMAGES\" TEXT ," + // 2: images
                "\"CLICK_URL\" TEXT ," + // 3: clickUrl
                "\"DURATION\" INTEGER NOT NULL ," + // 4: duration
                "\"SHOW_NUM\" INTEGER NOT NULL ," + // 5: showNum
                "\"DOWNLOADED\" INTEGER NOT NULL ," + // 6: downloaded
                "\"BANNER_TYPE\" INTEGER NOT NULL ," + // 7: bannerType
                "\"PRIORITY\" INTEGER NOT NULL );"); // 8: priority
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true makes dropping an absent table succeed as a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BANNER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Banner entity) {
        // Old bindings are cleared so a null field skipped below goes in as NULL rather than a
        // stale value.
        stmt.clearBindings();
 
        // An unbound null id lets SQLite assign the rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(3, images);
        }
 
        String clickUrl = entity.getClickUrl();
        if (clickUrl != null) {
            stmt.bindString(4, clickUrl);
        }
        // Parameters 5 to 9 come from primitives and are always bound, matching their NOT NULL
        // columns.
        stmt.bindLong(5, entity.getDuration());
        stmt.bindLong(6, entity.getShowNum());
        stmt.bindLong(7, entity.getDownloaded());
        stmt.bindLong(8, entity.getBannerType());
        stmt.bindLong(9, entity.getPriority());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Banner entity) {
        // Same bindings as the DatabaseStatement overload for Android's SQLiteStatement; keep the
        // two identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(3, images);
        }
 
        String clickUrl = entity.getClickUrl();
        if (clickUrl != null) {
            stmt.bindString(4, clickUrl);
        }
        stmt.bindLong(5, entity.getDuration());
        stmt.bindLong(6, entity.getShowNum());
        stmt.bindLong(7, entity.getDownloaded());
        stmt.bindLong(8, entity.getBannerType());
        stmt.bindLong(9, entity.getPriority());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // NULL in the key column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Banner readEntity(Cursor cursor, int offset) {
        // Creates a blank Banner and delegates to the filling readEntity so the mapping exists
        // once.
        Banner entity = new Banner();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Banner entity, int offset) {
        // offset marks this entity's first column in the row; each field is read at offset +
        // ordinal, with isNull guarding only the nullable ones.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImages(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClickUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // The int fields are read without a null check, which relies on their NOT NULL columns.
        entity.setDuration(cursor.getInt(offset + 4));
        entity.setShowNum(cursor.getInt(offset + 5));
        entity.setDownloaded(cursor.getInt(offset + 6));
        entity.setBannerType(cursor.getInt(offset + 7));
        entity.setPriority(cursor.getInt(offset + 8));
     }

    @Override
    protected final Long updateKeyAfterInsert(Banner entity, long rowId) {
        // The row id from the insert becomes the id, so the entity knows its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Banner entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Banner entity) {
        // Requires a non-null entity, unlike getKey; true once an id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class update existing Banner rows.
        return true;
    }
    
}
