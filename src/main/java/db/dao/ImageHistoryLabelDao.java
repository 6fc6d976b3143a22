/*
 * Maps ImageHistoryLabel objects to IMAGE_HISTORY_LABEL, a one-column table whose only column,
 * LABEL, is the String primary key. The key is text, so unlike the Long-keyed DAOs the database
 * row id never becomes the key. The label must therefore be set on the entity before insert.
 */
package db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import model.ImageHistoryLabel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "IMAGE_HISTORY_LABEL".
*/
public class ImageHistoryLabelDao extends AbstractDao<ImageHistoryLabel, String> {

    public static final String TABLENAME = "IMAGE_HISTORY_LABEL";

    /**
     * Properties of entity ImageHistoryLabel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make the label both the only column and the key.
         */
        public final static Property Label = new Property(0, String.class, "label", true, "LABEL");
    }


    public ImageHistoryLabelDao(DaoConfig config) {
        super(config);
    }
    
    public ImageHistoryLabelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A TEXT primary key is not assigned by SQLite. Inserting a null label fails the NOT NULL
        // constraint, and a duplicate label violates the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE_HISTORY_LABEL\" (" + //
                "\"LABEL\" TEXT PRIMARY KEY NOT NULL );"); // 0: label
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE_HISTORY_LABEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImageHistoryLabel entity) {
        stmt.clearBindings();
 
        // A null label leaves parameter 1 NULL after clearBindings, which the NOT NULL column
        // rejects.
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(1, label);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImageHistoryLabel entity) {
        stmt.clearBindings();
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(1, label);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ImageHistoryLabel readEntity(Cursor cursor, int offset) {
        ImageHistoryLabel entity = new ImageHistoryLabel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ImageHistoryLabel entity, int offset) {
        // offset is where this entity's single column sits in the cursor; with offset 3 the label
        // is read from column 3.
        entity.setLabel(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }

    @Override
    protected final String updateKeyAfterInsert(ImageHistoryLabel entity, long rowId) {
        // rowId is ignored because the key is the label already held by the entity.
        return entity.getLabel();
    }
    
    @Override
    public String getKey(ImageHistoryLabel entity) {
        if(entity != null) {
            return entity.getLabel();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ImageHistoryLabel entity) {
        // Needs a non-null entity, since there is no null check here unlike in getKey.
        return entity.getLabel() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
