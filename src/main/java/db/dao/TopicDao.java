/*
 * Maps Topic entities to the TOPIC table through greenDAO's AbstractDao, keyed by a Long in _id.
 * Three nullable text columns (CODE, NAME, IMAGES) map to String fields, while TYPE and PRIORITY
 * map to primitive ints and are NOT NULL. bindValues writes fields into statement parameters at
 * column position plus one, and readEntity reads them back at offset plus position. createTable
 * fixes that column order, and Properties records the same ordinals for queries.
 */
package db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import model.Topic;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TOPIC".
*/
public class TopicDao extends AbstractDao<Topic, Long> {

    public static final String TABLENAME = "TOPIC";

    /**
     * Properties of entity Topic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Images = new Property(3, String.class, "images", false, "IMAGES");
        /**
         * Declared as int.class, so createTable makes TYPE NOT NULL and neither bindValues nor
         * readEntity checks it for null.
         */
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property Priority = new Property(5, int.class, "priority", false, "PRIORITY");
    }


    public TopicDao(DaoConfig config) {
        super(config);
    }
    
    public TopicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are created in Properties ordinal order, 0 to 5, which the bind and read methods
        // depend on.
        db.execSQL("CREATE TABLE " + constraint + "\"TOPIC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CODE\" TEXT ," + // 1: code
                "\"NAME\" TEXT ," + // 2: name
                "\"IMAGES\" TEXT ," + // 3: images
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"PRIORITY\" INTEGER NOT NULL );"); // 5: priority
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOPIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Topic entity) {
        // Clears old bindings so any of the three null strings is written as NULL instead of a
        // leftover value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unbound id stays NULL, so SQLite chooses the INTEGER PRIMARY KEY value on insert
            // and updateKeyAfterInsert copies it back.
            stmt.bindLong(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(4, images);
        }
        // Type and priority are primitives, so they are always bound; ordinals 4 and 5 become
        // indexes 5 and 6.
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getPriority());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Topic entity) {
        // Keeps the same index order as the DatabaseStatement overload; changing one without the
        // other would write different rows depending on the statement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(4, images);
        }
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getPriority());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Topic readEntity(Cursor cursor, int offset) {
        Topic entity = new Topic();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Topic entity, int offset) {
        // For offset 0, columns 0 to 3 are nullable and tested with isNull, and columns 4 and 5
        // are read as ints directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImages(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setPriority(cursor.getInt(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(Topic entity, long rowId) {
        // Returns the row id and also sets it on the entity, keeping the object and its row
        // linked.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Topic entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Topic entity) {
        // Expects a non-null entity, unlike getKey; true once the entity has an id, whether set by
        // hand or after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
