/*
 * Maps Thanos entities to rows of the THANOS table through greenDAO's AbstractDao, keyed by a Long
 * held in _id. createTable and dropTable manage the schema, bindValues fills a write statement
 * from an entity, and readKey and readEntity rebuild an entity from a cursor row. Each column's
 * position is shared by its Properties ordinal, its place in CREATE TABLE, its bind index
 * (position plus one) and its cursor offset, so these must change together.
 */
package db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import model.Thanos;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "THANOS".
*/
public class ThanosDao extends AbstractDao<Thanos, Long> {

    /**
     * Repeated as a quoted literal in createTable and dropTable, so a rename must touch all three.
     */
    public static final String TABLENAME = "THANOS";

    /**
     * Properties of entity Thanos.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; ordinal
         * 1 for Time means bind index 2 and cursor column offset + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, Long.class, "time", false, "TIME");
        public final static Property Score = new Property(2, Integer.class, "score", false, "SCORE");
    }


    public ThanosDao(DaoConfig config) {
        super(config);
    }
    
    public ThanosDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "THANOS" (...),
        // which does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"THANOS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIME\" INTEGER ," + // 1: time
                "\"SCORE\" INTEGER );"); // 2: score
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THANOS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Thanos entity) {
        // Clearing resets every parameter to NULL, so a null field is stored as NULL instead of a
        // value left bound from an earlier entity on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Left NULL when id is null; since _id is INTEGER PRIMARY KEY, SQLite then assigns the
            // row id on insert.
            stmt.bindLong(1, id);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(2, time);
        }
 
        Integer score = entity.getScore();
        if (score != null) {
            stmt.bindLong(3, score);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Thanos entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(2, time);
        }
 
        Integer score = entity.getScore();
        if (score != null) {
            stmt.bindLong(3, score);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Thanos readEntity(Cursor cursor, int offset) {
        Thanos entity = new Thanos();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Thanos entity, int offset) {
        // Each column is checked with isNull because getLong and getInt return primitives; with
        // offset 3, id, time and score come from columns 3, 4 and 5.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setScore(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(Thanos entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so it carries its key after
        // insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Thanos entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Thanos entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
