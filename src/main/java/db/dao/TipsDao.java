/*
 * Maps Tips entities to the TIPS table via greenDAO's AbstractDao, keyed by a Long in _id, with
 * nullable CONTENT text and a required UPDATE_TIME_LOCAL integer. Writes go through bindValues,
 * which copies fields into statement parameters, and reads go through readEntity, which copies
 * cursor columns into setters; createTable and dropTable handle the schema. Properties ordinals,
 * CREATE TABLE order, bind indexes and cursor offsets all describe the same column positions.
 */
package db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import model.Tips;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TIPS".
*/
public class TipsDao extends AbstractDao<Tips, Long> {

    public static final String TABLENAME = "TIPS";

    /**
     * Properties of entity Tips.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        /**
         * Declared with primitive long, which is why the column is NOT NULL and is bound and read
         * without null checks.
         */
        public final static Property UpdateTimeLocal = new Property(2, long.class, "updateTimeLocal", false, "UPDATE_TIME_LOCAL");
    }


    public TipsDao(DaoConfig config) {
        super(config);
    }
    
    public TipsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the positions used by bindValues and readEntity: _id first,
        // CONTENT second, UPDATE_TIME_LOCAL third.
        db.execSQL("CREATE TABLE " + constraint + "\"TIPS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONTENT\" TEXT ," + // 1: content
                "\"UPDATE_TIME_LOCAL\" INTEGER NOT NULL );"); // 2: updateTimeLocal
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIPS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Tips entity) {
        // Resets parameters so a null content is stored as NULL rather than the previous entity's
        // text.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        // Always bound because the primitive cannot be null, which keeps the NOT NULL constraint
        // satisfied.
        stmt.bindLong(3, entity.getUpdateTimeLocal());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Tips entity) {
        // Same mapping as the DatabaseStatement overload; both must bind identical indexes when
        // columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        stmt.bindLong(3, entity.getUpdateTimeLocal());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Tips readEntity(Cursor cursor, int offset) {
        Tips entity = new Tips();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Tips entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Only nullable columns get the isNull test; UPDATE_TIME_LOCAL at offset + 2 is read
        // straight into the primitive.
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpdateTimeLocal(cursor.getLong(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(Tips entity, long rowId) {
        // Stores the SQLite row id in the entity after insert so later updates and deletes can
        // find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Tips entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Tips entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
