/*
 * Maps Recommend objects to rows of the RECOMMEND SQLite table for AbstractDao, keyed by a Long in
 * the _id column. Properties, createTable, both bindValues overloads and readEntity share one
 * column order. Column k is bound as parameter k+1 and read at cursor offset+k. After an insert,
 * updateKeyAfterInsert copies the row id SQLite assigned into the entity. Only type, showMode and
 * showValue are primitives with NOT NULL columns; every other column may hold NULL.
 */
package db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import model.Recommend;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "RECOMMEND".
*/
public class RecommendDao extends AbstractDao<Recommend, Long> {

    /**
     * Must stay equal to the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "RECOMMEND";

    /**
     * Properties of entity Recommend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column position in the table and the cursor offset used in
         * readEntity; Id is the only primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Type, ShowMode and ShowValue are int, matching their NOT NULL columns, while the String
         * properties map to nullable TEXT columns.
         */
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Introduction = new Property(3, String.class, "introduction", false, "INTRODUCTION");
        public final static Property ClickUrl = new Property(4, String.class, "clickUrl", false, "CLICK_URL");
        public final static Property ShowMode = new Property(5, int.class, "showMode", false, "SHOW_MODE");
        public final static Property ShowValue = new Property(6, int.class, "showValue", false, "SHOW_VALUE");
        /**
         * BookIds is held as a single String in one TEXT column, so the database does not split it
         * into separate values.
         */
        public final static Property BookIds = new Property(7, String.class, "bookIds", false, "BOOK_IDS");
        public final static Property OnlyImage1 = new Property(8, String.class, "onlyImage1", false, "ONLY_IMAGE1");
        public final static Property OnlyImage2 = new Property(9, String.class, "onlyImage2", false, "ONLY_IMAGE2");
        public final static Property OnlyImageClickUrl1 = new Property(10, String.class, "onlyImageClickUrl1", false, "ONLY_IMAGE_CLICK_URL1");
        public final static Property OnlyImageClickUrl2 = new Property(11, String.class, "onlyImageClickUrl2", false, "ONLY_IMAGE_CLICK_URL2");
    }


    public RecommendDao(DaoConfig config) {
        super(config);
    }
    
    public RecommendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY aliases the SQLite rowid, so a NULL id on insert gets the next
        // row id.
        db.execSQL("CREATE TABLE " + constraint + "\"RECOMMEND\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"TITLE\" TEXT ," + // 2: title
                "\"INTRODUCTION\" TEXT ," + // 3: introduction
                "\"CLICK_URL\" TEXT ," + // 4: clickUrl
                "\"SHOW_MODE\" INTEGER NOT NULL ," + // 5: showMode
                "\"SHOW_VALUE\" INTEGER NOT NULL ," + // 6: showValue
                "\"BOOK_IDS\" TEXT ," + // 7: bookIds
                "\"ONLY_IMAGE1\" TEXT ," + // 8: onlyImage1
                "\"ONLY_IMAGE2\" TEXT ," + // 9: onlyImage2
                "\"ONLY_IMAGE_CLICK_URL1\" TEXT ," + // 10: onlyImageClickUrl1
                "\"ONLY_IMAGE_CLICK_URL2\" TEXT );"); // 11: onlyImageClickUrl2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table raises an error; with true the call does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECOMMEND\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Recommend entity) {
        // Resets every parameter to NULL, so each skipped null field below is stored as NULL and
        // not left over from a previous entity.
        stmt.clearBindings();
 
        // Parameters run one above the ordinals: id is parameter 1, type is 2, and
        // onlyImageClickUrl2 is 12.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // type is an int and is always bound, as its NOT NULL column requires.
        stmt.bindLong(2, entity.getType());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(4, introduction);
        }
 
        String clickUrl = entity.getClickUrl();
        if (clickUrl != null) {
            stmt.bindString(5, clickUrl);
        }
        // showMode and showValue are both primitives bound unconditionally, since their columns
        // are NOT NULL.
        stmt.bindLong(6, entity.getShowMode());
        stmt.bindLong(7, entity.getShowValue());
 
        String bookIds = entity.getBookIds();
        if (bookIds != null) {
            stmt.bindString(8, bookIds);
        }
 
        String onlyImage1 = entity.getOnlyImage1();
        if (onlyImage1 != null) {
            stmt.bindString(9, onlyImage1);
        }
 
        String onlyImage2 = entity.getOnlyImage2();
        if (onlyImage2 != null) {
            stmt.bindString(10, onlyImage2);
        }
 
        String onlyImageClickUrl1 = entity.getOnlyImageClickUrl1();
        if (onlyImageClickUrl1 != null) {
            stmt.bindString(11, onlyImageClickUrl1);
        }
 
        String onlyImageClickUrl2 = entity.getOnlyImageClickUrl2();
        if (onlyImageClickUrl2 != null) {
            // Parameter 12 is the last one and matches ordinal 11. A new column goes after it
            // here, in the other overload, in createTable, in Properties and in readEntity.
            stmt.bindString(12, onlyImageClickUrl2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Recommend entity) {
        // Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; the two
        // overloads must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(4, introduction);
        }
 
        String clickUrl = entity.getClickUrl();
        if (clickUrl != null) {
            stmt.bindString(5, clickUrl);
        }
        stmt.bindLong(6, entity.getShowMode());
        stmt.bindLong(7, entity.getShowValue());
 
        String bookIds = entity.getBookIds();
        if (bookIds != null) {
            stmt.bindString(8, bookIds);
        }
 
        String onlyImage1 = entity.getOnlyImage1();
        if (onlyImage1 != null) {
            stmt.bindString(9, onlyImage1);
        }
 
        String onlyImage2 = entity.getOnlyImage2();
        if (onlyImage2 != null) {
            stmt.bindString(10, onlyImage2);
        }
 
        String onlyImageClickUrl1 = entity.getOnlyImageClickUrl1();
        if (onlyImageClickUrl1 != null) {
            stmt.bindString(11, onlyImageClickUrl1);
        }
 
        String onlyImageClickUrl2 = entity.getOnlyImageClickUrl2();
        if (onlyImageClickUrl2 != null) {
            stmt.bindString(12, onlyImageClickUrl2);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the Recommend block; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Recommend readEntity(Cursor cursor, int offset) {
        // Creates an empty Recommend and fills it through the three-argument overload, so the
        // column mapping exists only once.
        Recommend entity = new Recommend();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Recommend entity, int offset) {
        // offset is where Recommend's columns begin in the cursor. With offset 0, id is column 0
        // and onlyImageClickUrl2 column 11; with offset 4 they are 4 and 15.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The NOT NULL int columns are read without an isNull check, matching their primitive
        // fields.
        entity.setType(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIntroduction(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClickUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShowMode(cursor.getInt(offset + 5));
        entity.setShowValue(cursor.getInt(offset + 6));
        entity.setBookIds(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOnlyImage1(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOnlyImage2(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOnlyImageClickUrl1(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOnlyImageClickUrl2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }

    @Override
    protected final Long updateKeyAfterInsert(Recommend entity, long rowId) {
        // Writes the row id SQLite assigned back as the entity's id and returns it. For example,
        // row id 7 makes getId return 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Recommend entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Recommend entity) {
        // No null check here, so the entity must be non-null. The result is true once an id is
        // set, for example after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Matches the DAO writing into existing instances through setId and the three-argument
        // readEntity.
        return true;
    }
    
}
