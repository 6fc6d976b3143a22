/*
 * Upgrades greenDAO tables without losing rows. Each listed DAO's existing table is first copied
 * into a temporary "_TEMP" table. The listener then drops and recreates the tables, and rows are
 * copied back for the columns the old and new schemas share. Columns that were removed are lost;
 * new columns take their defaults, except NOT NULL ones, which get 0.
 */
package db.cache;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据库升级：先把各表数据存入临时表，重建所有表，再把新旧表都有的列拷回
 */
public class SchemaMigrator {

    public interface MigrationListener {
        void createTables(Database db, boolean ifNotExist);

        void dropTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, MigrationListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> configs = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            configs.add(new DaoConfig(db, daoClass));
        }
        for (DaoConfig config : configs) {
            // A table that does not exist yet gets no copy, and the restore loop later skips it
            // because its temp table is missing.
            if (tableExists(db, config.tablename)) {
                String temp = config.tablename + "_TEMP";
                // Clears a leftover temp table first, since CREATE TABLE without IF NOT EXISTS
                // would fail on an existing one.
                db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
                // A TEMPORARY table lasts only for this connection, and CREATE ... AS SELECT
                // copies the data but not the constraints.
                db.execSQL("CREATE TEMPORARY TABLE \"" + temp + "\" AS SELECT * FROM \"" + config.tablename + "\"");
            }
        }
        // The drop and create must come after the copies exist and before the NOT NULL columns are
        // read from the new schema.
        listener.dropTables(db, true);
        listener.createTables(db, false);
        for (DaoConfig config : configs) {
            String temp = config.tablename + "_TEMP";
            if (!tableExists(db, temp)) {
                continue;
            }
            List<String> oldColumns = getColumns(db, temp);
            // Read from the recreated table, so it reflects the new schema's constraints.
            List<String> notNull = getNotNullColumns(db, config.tablename);
            List<String> kept = new ArrayList<>();
            List<String> values = new ArrayList<>();
            // Walks the new columns: with old columns (A,B) and new ones (A, C NOT NULL, D) this
            // builds INSERT (A,C) SELECT A,0, so D takes its default and B is dropped.
            for (String column : config.allColumns) {
                if (oldColumns.contains(column)) {
                    kept.add("\"" + column + "\"");
                    values.add("\"" + column + "\"");
                } else if (notNull.contains(column)) {
                    // A new NOT NULL column has no value in the old rows: they get 0.
                    kept.add("\"" + column + "\"");
                    values.add("0");
                }
            }
            // With no column to keep, the table stays empty, but the temp copy is still dropped.
            if (!kept.isEmpty()) {
                db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + TextUtils.join(",", kept) + ") SELECT "
                        + TextUtils.join(",", values) + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    /**
     * Checks both sqlite_master and sqlite_temp_master, because the _TEMP copies are temporary
     * tables listed only in the latter.
     */
    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE name = ?", new String[]{table});
        try {
            cursor.moveToFirst();
            if (cursor.getInt(0) > 0) {
                return true;
            }
        } finally {
            cursor.close();
        }
        cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_temp_master WHERE name = ?", new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> getColumns(Database db, String table) {
        // LIMIT 0 fetches no rows but still yields the column names.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            cursor.close();
        }
    }

    private static List<String> getNotNullColumns(Database db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                if (cursor.getInt(cursor.getColumnIndex("notnull")) == 1) {
                    columns.add(cursor.getString(cursor.getColumnIndex("name")));
                }
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
