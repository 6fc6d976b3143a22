/*
 * Maps Category entities to the CATEGORY table for greenDAO's AbstractDao, keyed by a Long id in
 * _id. The id and the four text fields may be null, while ruleType, showMode, bookCount and
 * priority are ints in NOT NULL columns. One column order ties Properties ordinals, the schema
 * SQL, statement parameters (ordinal + 1) and cursor columns (offset + ordinal), so any column
 * change must be applied to all of them.
 */
package db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import model.Category;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CATEGORY".
*/
public class CategoryDao extends AbstractDao<Category, Long> {

    /**
     * Matches the name hard-coded in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "CATEGORY";

    /**
     * Properties of entity Category.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 8 fix column positions; Id is the only primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cname = new Property(1, String.class, "cname", false, "CNAME");
        public final static Property Ename = new Property(2, String.class, "ename", false, "ENAME");
        public final static Property Images = new Property(3, String.class, "images", false, "IMAGES");
        public final static Property ClickUrl = new Property(4, String.class, "clickUrl", false, "CLICK_URL");
        public final static Property RuleType = new Property(5, int.class, "ruleType", false, "RULE_TYPE");
        public final static Property ShowMode = new Property(6, int.class, "showMode", false, "SHOW_MODE");
        public final static Property BookCount = new Property(7, int.class, "bookCount", false, "BOOK_COUNT");
        /**
         * Priority, like the other ints here, maps to a NOT NULL column and is never stored as
         * NULL.
         */
        public final static Property Priority = new Property(8, int.class, "priority", false, "PRIORITY");
    }


    public CategoryDao(DaoConfig config) {
        super(config);
    }
    
    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true leaves an existing table untouched instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY makes it SQLite's rowid, which updateKeyAfterInsert copies
        // back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CNAME\" TEXT ," + // 1: cname
                "\"ENAME\" TEXT ," + // 2: ename
                "\"IMAGES\" TEXT ," + // 3: images
                "\"CLICK_URL\" TEXT ," + // 4: clickUrl
                "\"RULE_TYPE\" INTEGER NOT NULL ," + // 5: ruleType
                "\"SHOW_MODE\" INTEGER NOT NULL ," + // 6: showMode
                "\"BOOK_COUNT\" INTEGER NOT NULL ," + // 7: bookCount
                "\"PRIORITY\" INTEGER NOT NULL );"); // 8: priority
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true turns dropping a missing table into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Category entity) {
        // Clearing first makes every null field skipped below land as NULL instead of a value left
        // from another entity.
        stmt.clearBindings();
 
        // An unbound null id lets SQLite choose the rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Text fields go to parameters 2 to 5, one above their ordinals.
        String cname = entity.getCname();
        if (cname != null) {
            stmt.bindString(2, cname);
        }
 
        String ename = entity.getEname();
        if (ename != null) {
            stmt.bindString(3, ename);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(4, images);
        }
 
        String clickUrl = entity.getClickUrl();
        if (clickUrl != null) {
            stmt.bindString(5, clickUrl);
        }
        // The four int fields fill parameters 6 to 9 unconditionally.
        stmt.bindLong(6, entity.getRuleType());
        stmt.bindLong(7, entity.getShowMode());
        stmt.bindLong(8, entity.getBookCount());
        stmt.bindLong(9, entity.getPriority());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Category entity) {
        // Repeats the DatabaseStatement binding for Android's SQLiteStatement; the two overloads
        // must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cname = entity.getCname();
        if (cname != null) {
            stmt.bindString(2, cname);
        }
 
        String ename = entity.getEname();
        if (ename != null) {
            stmt.bindString(3, ename);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(4, images);
        }
 
        String clickUrl = entity.getClickUrl();
        if (clickUrl != null) {
            stmt.bindString(5, clickUrl);
        }
        stmt.bindLong(6, entity.getRuleType());
        stmt.bindLong(7, entity.getShowMode());
        stmt.bindLong(8, entity.getBookCount());
        stmt.bindLong(9, entity.getPriority());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column reads as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Category readEntity(Cursor cursor, int offset) {
        // Builds an empty Category and delegates to the filling readEntity, keeping the mapping in
        // one method.
        Category entity = new Category();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Category entity, int offset) {
        // Fields are read at offset + ordinal, offset being where this entity's columns begin in
        // the row; nullable columns are checked with isNull first.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImages(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClickUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Primitive ints are read directly, relying on their NOT NULL columns.
        entity.setRuleType(cursor.getInt(offset + 5));
        entity.setShowMode(cursor.getInt(offset + 6));
        entity.setBookCount(cursor.getInt(offset + 7));
        entity.setPriority(cursor.getInt(offset + 8));
     }

    @Override
    protected final Long updateKeyAfterInsert(Category entity, long rowId) {
        // Stores the insert's row id as the entity id and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Category entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Category entity) {
        // Needs a non-null entity, unlike getKey; true once an id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class update existing Category rows.
        return true;
    }
    
}
