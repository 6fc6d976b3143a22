/*
 * Maps Advertisement entities to the ADVERTISEMENT table for greenDAO's AbstractDao, keyed by a
 * Long id stored in the _id column. createTable and dropTable issue the schema SQL, the two
 * bindValues overloads copy an entity into insert or update statements, and readKey and readEntity
 * turn cursor rows back into entities. All of them rely on one column order: Properties ordinal n
 * is cursor column offset + n and statement parameter n + 1, so a column added or moved must
 * change every method in step.
 */
package db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import model.Advertisement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ADVERTISEMENT".
*/
public class AdvertisementDao extends AbstractDao<Advertisement, Long> {

    /**
     * The table name is also hard-coded in the createTable and dropTable SQL; renaming one without
     * the others points them at different tables.
     */
    public static final String TABLENAME = "ADVERTISEMENT";

    /**
     * Properties of entity Advertisement.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * ordinals 0 to 18 fix the column positions used by the bind and read methods, and Id is
         * the only key property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Images = new Property(2, String.class, "images", false, "IMAGES");
        public final static Property ClickUrl = new Property(3, String.class, "clickUrl", false, "CLICK_URL");
        public final static Property Introduction = new Property(4, String.class, "introduction", false, "INTRODUCTION");
        public final static Property CustomPosition = new Property(5, String.class, "customPosition", false, "CUSTOM_POSITION");
        /**
         * Primitive int properties such as Duration, ShowNum and Downloaded match the NOT NULL
         * columns and are always bound and read directly, while the boxed ones may be null.
         */
        public final static Property Duration = new Property(6, int.class, "duration", false, "DURATION");
        public final static Property ShowNum = new Property(7, int.class, "showNum", false, "SHOW_NUM");
        /**
         * Priority is a nullable Long here, unlike the int priority of the Banner and Category
         * entities.
         */
        public final static Property Priority = new Property(8, Long.class, "priority", false, "PRIORITY");
        public final static Property BeginTime = new Property(9, Long.class, "beginTime", false, "BEGIN_TIME");
        public final static Property EndTime = new Property(10, Long.class, "endTime", false, "END_TIME");
        public final static Property OffStatus = new Property(11, Integer.class, "offStatus", false, "OFF_STATUS");
        public final static Property AdPlatform = new Property(12, Integer.class, "adPlatform", false, "AD_PLATFORM");
        public final static Property ShowNumDaily = new Property(13, Integer.class, "showNumDaily", false, "SHOW_NUM_DAILY");
        public final static Property ShowCount = new Property(14, Integer.class, "showCount", false, "SHOW_COUNT");
        public final static Property ShowCountToday = new Property(15, Integer.class, "showCountToday", false, "SHOW_COUNT_TODAY");
        public final static Property LastShowDate = new Property(16, Long.class, "lastShowDate", false, "LAST_SHOW_DATE");
        public final static Property Downloaded = new Property(17, int.class, "downloaded", false, "DOWNLOADED");
        /**
         * LocalStatus has the last ordinal, 18, so one entity spans 19 cursor columns starting at
         * offset.
         */
        public final static Property LocalStatus = new Property(18, Integer.class, "localStatus", false, "LOCAL_STATUS");
    }


    public AdvertisementDao(DaoConfig config) {
        super(config);
    }
    
    public AdvertisementDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as is instead of making execSQL fail;
        // false makes a second create an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id declared INTEGER PRIMARY KEY becomes SQLite's rowid, which is why
        // updateKeyAfterInsert can use the insert's row id as the entity id.
        db.execSQL("CREATE TABLE " + constraint + "\"ADVERTISEMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT ," + // 1: title
                "\"IMAGES\" TEXT ," + // 2: images
                "\"CLICK_URL\" TEXT ," + // 3: clickUrl
                "\"INTRODUCTION\" TEXT ," + // 4: introduction
                "\"CUSTOM_POSITION\" TEXT ," + // 5: customPosition
                "\"DURATION\" INTEGER NOT NULL ," + // 6: duration
                "\"SHOW_NUM\" INTEGER NOT NULL ," + // 7: showNum
                "\"PRIORITY\" INTEGER ," + // 8: priority
                "\"BEGIN_TIME\" INTEGER ," + // 9: beginTime
                "\"END_TIME\" INTEGER ," + // 10: endTime
                "\"OFF_STATUS\" INTEGER ," + // 11: offStatus
                "\"AD_PLATFORM\" INTEGER ," + // 12: adPlatform
                "\"SHOW_NUM_DAILY\" INTEGER ," + // 13: showNumDaily
                "\"SHOW_COUNT\" INTEGER ," + // 14: showCount
                "\"SHOW_COUNT_TODAY\" INTEGER ," + // 15: showCountToday
                "\"LAST_SHOW_DATE\" INTEGER ," + // 16: lastShowDate
                "\"DOWNLOADED\" INTEGER NOT NULL ," + // 17: downloaded
                "\"LOCAL_STATUS\" INTEGER );"); // 18: localStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true turns dropping a missing table into a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADVERTISEMENT\"";
        db.execSQL(sql);
    }

    /**
     * Parameters are 1-based, one above the Property ordinal, so id goes to 1, title to 2 and
     * localStatus to 19.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Advertisement entity) {
        // Bindings from an earlier entity are dropped first, so a null field that is skipped below
        // ends up NULL rather than keeping an old value.
        stmt.clearBindings();
 
        // A null id is left unbound, so on insert SQLite assigns a new rowid, which
        // updateKeyAfterInsert then stores in the entity.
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
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(5, introduction);
        }
 
        String customPosition = entity.getCustomPosition();
        if (customPosition != null) {
            stmt.bindString(6, customPosition);
        }
        // Duration and ShowNum are primitives, so they are bound with no null check and can never
        // write NULL into their NOT NULL columns.
        stmt.bindLong(7, entity.getDuration());
        stmt.bindLong(8, entity.getShowNum());
 
        Long priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(9, priority);
        }
 
        Long beginTime = entity.getBeginTime();
        if (beginTime != null) {
            stmt.bindLong(10, beginTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(11, endTime);
        }
 
        // Integer values widen to long for bindLong; readEntity narrows them back with getInt.
        Integer offStatus = entity.getOffStatus();
        if (offStatus != null) {
            stmt.bindLong(12, offStatus);
        }
 
        Integer adPlatform = entity.getAdPlatform();
        if (adPlatform != null) {
            stmt.bindLong(13, adPlatform);
        }
 
        Integer showNumDaily = entity.getShowNumDaily();
        if (showNumDaily != null) {
            stmt.bindLong(14, showNumDaily);
        }
 
        Integer showCount = entity.getShowCount();
        if (showCount != null) {
            stmt.bindLong(15, showCount);
        }
 
        Integer showCountToday = entity.getShowCountToday();
        if (showCountToday != null) {
            stmt.bindLong(16, showCountToday);
        }
 
        Long lastShowDate = entity.getLastShowDate();
        if (lastShowDate != null) {
            stmt.bindLong(17, lastShowDate);
        }
        // Downloaded sits between two nullable fields but is primitive, so parameter 18 is always
        // bound.
        stmt.bindLong(18, entity.getDownloaded());
 
        Integer localStatus = entity.getLocalStatus();
        if (localStatus != null) {
            stmt.bindLong(19, localStatus);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; the two
     * must change together or the two paths would write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Advertisement entity) {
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
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(5, introduction);
        }
 
        String customPosition = entity.getCustomPosition();
        if (customPosition != null) {
            stmt.bindString(6, customPosition);
        }
        stmt.bindLong(7, entity.getDuration());
        stmt.bindLong(8, entity.getShowNum());
 
        Long priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(9, priority);
        }
 
        Long beginTime = entity.getBeginTime();
        if (beginTime != null) {
            stmt.bindLong(10, beginTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(11, endTime);
        }
 
        Integer offStatus = entity.getOffStatus();
        if (offStatus != null) {
            stmt.bindLong(12, offStatus);
        }
 
        Integer adPlatform = entity.getAdPlatform();
        if (adPlatform != null) {
            stmt.bindLong(13, adPlatform);
        }
 
        Integer showNumDaily = entity.getShowNumDaily();
        if (showNumDaily != null) {
            stmt.bindLong(14, showNumDaily);
        }
 
        Integer showCount = entity.getShowCount();
        if (showCount != null) {
            stmt.bindLong(15, showCount);
        }
 
        Integer showCountToday = entity.getShowCountToday();
        if (showCountToday != null) {
            stmt.bindLong(16, showCountToday);
        }
 
        Long lastShowDate = entity.getLastShowDate();
        if (lastShowDate != null) {
            stmt.bindLong(17, lastShowDate);
        }
        stmt.bindLong(18, entity.getDownloaded());
 
        Integer localStatus = entity.getLocalStatus();
        if (localStatus != null) {
            stmt.bindLong(19, localStatus);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0; a NULL there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Advertisement readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it with the three-argument readEntity, so the column
        // mapping lives in one place.
        Advertisement entity = new Advertisement();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Advertisement entity, int offset) {
        // offset is where this entity's first column sits in the row, so the same reader works
        // when its columns do not start at 0. Each nullable column is checked with isNull first,
        // since getLong and getInt return primitives that cannot carry null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImages(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClickUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIntroduction(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCustomPosition(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Primitive fields are read without an isNull check, matching their NOT NULL columns.
        entity.setDuration(cursor.getInt(offset + 6));
        entity.setShowNum(cursor.getInt(offset + 7));
        entity.setPriority(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setBeginTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setEndTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        // Integer fields are read with getInt and boxed, while Long fields such as priority and
        // the times use getLong.
        entity.setOffStatus(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setAdPlatform(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setShowNumDaily(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setShowCount(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setShowCountToday(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setLastShowDate(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setDownloaded(cursor.getInt(offset + 17));
        entity.setLocalStatus(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
     }

    @Override
    protected final Long updateKeyAfterInsert(Advertisement entity, long rowId) {
        // Copies the new row id into the entity so it holds its key after insert; the same value
        // is returned to the base class as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Advertisement entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Advertisement entity) {
        // Unlike getKey, this dereferences the entity, so it must not be given null; it is true
        // once an id is set, whether by the caller or after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks Advertisement rows as updatable for the base class's update calls.
        return true;
    }
    
}
