/*
 * Maps User entities to the USER table through greenDAO's AbstractDao, keyed by a Long in _id. Its
 * 34 columns fall in two groups: positions 0 to 12 are nullable (the id, eleven strings and the
 * Integer userType) and are bound or read only after a null check. Positions 13 to 33 are
 * primitives declared NOT NULL and are always bound and read directly. bindValues writes fields at
 * column position plus one and readEntity reads them at offset plus position, so a column that is
 * added or moved must change in Properties, createTable, both bindValues overloads and readEntity
 * together.
 */
package db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import model.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal here equals the column's cursor offset and is one less than its bind index, so
         * Id at ordinal 0 binds at 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Telephone = new Property(1, String.class, "telephone", false, "TELEPHONE");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property Signature = new Property(3, String.class, "signature", false, "SIGNATURE");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property Birthday = new Property(5, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Qudao = new Property(6, String.class, "qudao", false, "QUDAO");
        public final static Property CreateTime = new Property(7, String.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(8, String.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property Age = new Property(9, String.class, "age", false, "AGE");
        public final static Property Token = new Property(10, String.class, "token", false, "TOKEN");
        public final static Property AuthorIntro = new Property(11, String.class, "authorIntro", false, "AUTHOR_INTRO");
        /**
         * Integer rather than int, so USER_TYPE is the only nullable numeric column besides the id
         * and gets a null check on write and read.
         */
        public final static Property UserType = new Property(12, Integer.class, "userType", false, "USER_TYPE");
        /**
         * The float field maps to a REAL column; it is bound through bindDouble and read back with
         * getFloat.
         */
        public final static Property RegisterDuration = new Property(13, float.class, "registerDuration", false, "REGISTER_DURATION");
        public final static Property Sex = new Property(14, int.class, "sex", false, "SEX");
        public final static Property RegisterType = new Property(15, int.class, "registerType", false, "REGISTER_TYPE");
        public final static Property Level = new Property(16, int.class, "level", false, "LEVEL");
        public final static Property Status = new Property(17, int.class, "status", false, "STATUS");
        public final static Property ConcernCount = new Property(18, int.class, "concernCount", false, "CONCERN_COUNT");
        public final static Property FansCount = new Property(19, int.class, "fansCount", false, "FANS_COUNT");
        /**
         * Boolean field kept in an INTEGER column as 1 or 0.
         */
        public final static Property IsConcern = new Property(20, boolean.class, "isConcern", false, "IS_CONCERN");
        public final static Property ContentCount = new Property(21, int.class, "contentCount", false, "CONTENT_COUNT");
        public final static Property NodeCount = new Property(22, int.class, "nodeCount", false, "NODE_COUNT");
        public final static Property UploadImagesCount = new Property(23, int.class, "uploadImagesCount", false, "UPLOAD_IMAGES_COUNT");
        public final static Property PraiseCount = new Property(24, int.class, "praiseCount", false, "PRAISE_COUNT");
        public final static Property RankCount = new Property(25, int.class, "rankCount", false, "RANK_COUNT");
        public final static Property NotificationTotalCount = new Property(26, int.class, "notificationTotalCount", false, "NOTIFICATION_TOTAL_COUNT");
        public final static Property NotificationCommentCount = new Property(27, int.class, "notificationCommentCount", false, "NOTIFICATION_COMMENT_COUNT");
        public final static Property NotificationPraiseCount = new Property(28, int.class, "notificationPraiseCount", false, "NOTIFICATION_PRAISE_COUNT");
        public final static Property NotificationNoticeCount = new Property(29, int.class, "notificationNoticeCount", false, "NOTIFICATION_NOTICE_COUNT");
        /**
         * Unlike isConcern, this is an int field, so it is stored and read as-is with no boolean
         * conversion.
         */
        public final static Property IsSign = new Property(30, int.class, "isSign", false, "IS_SIGN");
        public final static Property SignDays = new Property(31, int.class, "signDays", false, "SIGN_DAYS");
        /**
         * Long fields: SCORE_BALANCE and POINT_BALANCE are bound with bindLong and read with
         * getLong, so values beyond the int range survive the round trip.
         */
        public final static Property ScoreBalance = new Property(32, long.class, "scoreBalance", false, "SCORE_BALANCE");
        public final static Property PointBalance = new Property(33, long.class, "pointBalance", false, "POINT_BALANCE");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order follows Properties ordinals 0 to 33. The NOT NULL constraints match exactly
        // the primitive fields, so an insert depends on bindValues binding every one of them after
        // clearBindings has reset all to NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TELEPHONE\" TEXT ," + // 1: telephone
                "\"NICKNAME\" TEXT ," + // 2: nickname
                "\"SIGNATURE\" TEXT ," + // 3: signature
                "\"AVATAR\" TEXT ," + // 4: avatar
                "\"BIRTHDAY\" TEXT ," + // 5: birthday
                "\"QUDAO\" TEXT ," + // 6: qudao
                "\"CREATE_TIME\" TEXT ," + // 7: createTime
                "\"MODIFY_TIME\" TEXT ," + // 8: modifyTime
                "\"AGE\" TEXT ," + // 9: age
                "\"TOKEN\" TEXT ," + // 10: token
                "\"AUTHOR_INTRO\" TEXT ," + // 11: authorIntro
                "\"USER_TYPE\" INTEGER ," + // 12: userType
                "\"REGISTER_DURATION\" REAL NOT NULL ," + // 13: registerDuration
                "\"SEX\" INTEGER NOT NULL ," + // 14: sex
                "\"REGISTER_TYPE\" INTEGER NOT NULL ," + // 15: registerType
                "\"LEVEL\" INTEGER NOT NULL ," + // 16: level
                "\"STATUS\" INTEGER NOT NULL ," + // 17: status
                "\"CONCERN_COUNT\" INTEGER NOT NULL ," + // 18: concernCount
                "\"FANS_COUNT\" INTEGER NOT NULL ," + // 19: fansCount
                "\"IS_CONCERN\" INTEGER NOT NULL ," + // 20: isConcern
                "\"CONTENT_COUNT\" INTEGER NOT NULL ," + // 21: contentCount
                "\"NODE_COUNT\" INTEGER NOT NULL ," + // 22: nodeCount
                "\"UPLOAD_IMAGES_COUNT\" INTEGER NOT NULL ," + // 23: uploadImagesCount
                "\"PRAISE_COUNT\" INTEGER NOT NULL ," + // 24: praiseCount
                "\"RANK_COUNT\" INTEGER NOT NULL ," + // 25: rankCount
                "\"NOTIFICATION_TOTAL_COUNT\" INTEGER NOT NULL ," + // 26: notificationTotalCount
                "\"NOTIFICATION_COMMENT_COUNT\" INTEGER NOT NULL ," + // 27: notificationCommentCount
                "\"NOTIFICATION_PRAISE_COUNT\" INTEGER NOT NULL ," + // 28: notificationPraiseCount
                "\"NOTIFICATION_NOTICE_COUNT\" INTEGER NOT NULL ," + // 29: notificationNoticeCount
                "\"IS_SIGN\" INTEGER NOT NULL ," + // 30: isSign
                "\"SIGN_DAYS\" INTEGER NOT NULL ," + // 31: signDays
                "\"SCORE_BALANCE\" INTEGER NOT NULL ," + // 32: scoreBalance
                "\"POINT_BALANCE\" INTEGER NOT NULL );"); // 33: pointBalance
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing matters on a reused statement: without it a null telephone, say, would keep the
        // previous user's value at index 2.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unbound id stays NULL, letting SQLite assign the INTEGER PRIMARY KEY on insert.
            stmt.bindLong(1, id);
        }
 
        String telephone = entity.getTelephone();
        if (telephone != null) {
            // Each nullable string is bound only when present, and absent ones remain NULL from
            // clearBindings. Each getter is read once into a local, so the null test and the bind
            // see the same value.
            stmt.bindString(2, telephone);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(4, signature);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }
 
        String qudao = entity.getQudao();
        if (qudao != null) {
            stmt.bindString(7, qudao);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(8, createTime);
        }
 
        String modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindString(9, modifyTime);
        }
 
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(10, age);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(11, token);
        }
 
        String authorIntro = entity.getAuthorIntro();
        if (authorIntro != null) {
            stmt.bindString(12, authorIntro);
        }
 
        Integer userType = entity.getUserType();
        if (userType != null) {
            // userType is widened from Integer to long; a null userType leaves index 13 NULL,
            // which the nullable USER_TYPE column accepts.
            stmt.bindLong(13, userType);
        }
        // From here on every field is primitive and its column NOT NULL, so each is bound
        // unconditionally; registerDuration is widened from float to double for bindDouble.
        stmt.bindDouble(14, entity.getRegisterDuration());
        stmt.bindLong(15, entity.getSex());
        stmt.bindLong(16, entity.getRegisterType());
        stmt.bindLong(17, entity.getLevel());
        stmt.bindLong(18, entity.getStatus());
        stmt.bindLong(19, entity.getConcernCount());
        stmt.bindLong(20, entity.getFansCount());
        // The boolean is stored as 1 for true and 0 for false, matching the != 0 test in
        // readEntity.
        stmt.bindLong(21, entity.getIsConcern() ? 1L: 0L);
        stmt.bindLong(22, entity.getContentCount());
        stmt.bindLong(23, entity.getNodeCount());
        stmt.bindLong(24, entity.getUploadImagesCount());
        stmt.bindLong(25, entity.getPraiseCount());
        stmt.bindLong(26, entity.getRankCount());
        stmt.bindLong(27, entity.getNotificationTotalCount());
        stmt.bindLong(28, entity.getNotificationCommentCount());
        stmt.bindLong(29, entity.getNotificationPraiseCount());
        stmt.bindLong(30, entity.getNotificationNoticeCount());
        // isSign is an int and is written unchanged, unlike the boolean conversion at index 21.
        stmt.bindLong(31, entity.getIsSign());
        stmt.bindLong(32, entity.getSignDays());
        stmt.bindLong(33, entity.getScoreBalance());
        // Index 34 is the last parameter and matches ordinal 33, the final column in createTable.
        stmt.bindLong(34, entity.getPointBalance());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Same order and null rules as the DatabaseStatement overload; both must stay identical,
        // or rows would differ by which statement type is used.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(2, telephone);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(4, signature);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }
 
        String qudao = entity.getQudao();
        if (qudao != null) {
            stmt.bindString(7, qudao);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(8, createTime);
        }
 
        String modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindString(9, modifyTime);
        }
 
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(10, age);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(11, token);
        }
 
        String authorIntro = entity.getAuthorIntro();
        if (authorIntro != null) {
            stmt.bindString(12, authorIntro);
        }
 
        Integer userType = entity.getUserType();
        if (userType != null) {
            stmt.bindLong(13, userType);
        }
        stmt.bindDouble(14, entity.getRegisterDuration());
        stmt.bindLong(15, entity.getSex());
        stmt.bindLong(16, entity.getRegisterType());
        stmt.bindLong(17, entity.getLevel());
        stmt.bindLong(18, entity.getStatus());
        stmt.bindLong(19, entity.getConcernCount());
        stmt.bindLong(20, entity.getFansCount());
        // Same 1/0 encoding as the other overload, so either path produces rows that readEntity
        // decodes alike.
        stmt.bindLong(21, entity.getIsConcern() ? 1L: 0L);
        stmt.bindLong(22, entity.getContentCount());
        stmt.bindLong(23, entity.getNodeCount());
        stmt.bindLong(24, entity.getUploadImagesCount());
        stmt.bindLong(25, entity.getPraiseCount());
        stmt.bindLong(26, entity.getRankCount());
        stmt.bindLong(27, entity.getNotificationTotalCount());
        stmt.bindLong(28, entity.getNotificationCommentCount());
        stmt.bindLong(29, entity.getNotificationPraiseCount());
        stmt.bindLong(30, entity.getNotificationNoticeCount());
        stmt.bindLong(31, entity.getIsSign());
        stmt.bindLong(32, entity.getSignDays());
        stmt.bindLong(33, entity.getScoreBalance());
        stmt.bindLong(34, entity.getPointBalance());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at offset + 0; NULL yields a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Builds an empty User and fills it through the other overload, so the column mapping
        // lives in one place.
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Columns offset + 0 to offset + 12 match the nullable fields and are tested with isNull
        // first; with offset 5, the id comes from column 5 and authorIntro from column 16.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTelephone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSignature(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBirthday(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setQudao(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setModifyTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAge(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setToken(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAuthorIntro(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // userType is the last nullable column; a NULL here becomes null rather than 0, since
        // getInt returns a primitive.
        entity.setUserType(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        // From offset + 13 on, the columns are NOT NULL and read straight into primitives; the
        // REAL value is read back as float.
        entity.setRegisterDuration(cursor.getFloat(offset + 13));
        entity.setSex(cursor.getInt(offset + 14));
        entity.setRegisterType(cursor.getInt(offset + 15));
        entity.setLevel(cursor.getInt(offset + 16));
        entity.setStatus(cursor.getInt(offset + 17));
        entity.setConcernCount(cursor.getInt(offset + 18));
        entity.setFansCount(cursor.getInt(offset + 19));
        // Any nonzero stored value reads as true: 1 gives true, 0 gives false, and 2 would also
        // give true.
        entity.setIsConcern(cursor.getShort(offset + 20) != 0);
        entity.setContentCount(cursor.getInt(offset + 21));
        entity.setNodeCount(cursor.getInt(offset + 22));
        entity.setUploadImagesCount(cursor.getInt(offset + 23));
        entity.setPraiseCount(cursor.getInt(offset + 24));
        entity.setRankCount(cursor.getInt(offset + 25));
        entity.setNotificationTotalCount(cursor.getInt(offset + 26));
        entity.setNotificationCommentCount(cursor.getInt(offset + 27));
        entity.setNotificationPraiseCount(cursor.getInt(offset + 28));
        entity.setNotificationNoticeCount(cursor.getInt(offset + 29));
        // Read as a plain int, not converted to boolean like isConcern.
        entity.setIsSign(cursor.getInt(offset + 30));
        entity.setSignDays(cursor.getInt(offset + 31));
        // Balances use getLong to keep the full 64-bit range, matching bindLong on write.
        entity.setScoreBalance(cursor.getLong(offset + 32));
        entity.setPointBalance(cursor.getLong(offset + 33));
     }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Copies the row id assigned by SQLite into the entity so it now has a key, then returns
        // it as the boxed key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        if(entity != null) {
            // Returns null both for a null entity and for one not yet given an id.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // Dereferences entity, so it must not be null; true whenever the id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
