package com.ixlarel.mindmapping.util;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Re-creates the tables of the given DAOs in their current form and keeps their rows: each table
 * is copied to a temporary table, dropped, created again by its DAO and filled back with the
 * columns both forms have. A column the old table lacks gets 0 when it is NOT NULL (a primitive
 * property) and stays null otherwise; a column the DAO no longer has is dropped.
 */
public class MigrationHelper {

    private static MigrationHelper instance;

    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            // Quoted so that a table name that is an SQL keyword still works.
            String table = "\"" + daoConfig.tablename + "\"";
            String tempTable = "\"" + daoConfig.tablename + "_TEMP\"";
            // A table that was not there before is just created, with nothing to copy back.
            boolean exists = tableExists(db, daoConfig.tablename);
            List<String> oldColumns = new ArrayList<>();
            if (exists) {
                // The old column names are read before the drop; they decide which columns are
                // copied back.
                oldColumns = getColumns(db, table);
                // A TEMPORARY table lives only on this connection, outside the main schema.
                db.execSQL("CREATE TEMPORARY TABLE " + tempTable + " AS SELECT * FROM " + table);
            }
            // true: drop only if the table exists. false below: create without IF NOT EXISTS,
            // which relies on the drop having happened.
            callDao(daoClass, "dropTable", db, true);
            callDao(daoClass, "createTable", db, false);
            if (exists) {
                StringBuilder columns = new StringBuilder();
                StringBuilder values = new StringBuilder();
                List<Object> defaults = new ArrayList<>();
                for (Property property : daoConfig.properties) {
                    String column = "\"" + property.columnName + "\"";
                    if (oldColumns.contains(property.columnName)) {
                        values.append(values.length() > 0 ? "," : "").append(column);
                    } else if (property.type.isPrimitive()) {
                        values.append(values.length() > 0 ? "," : "").append("?");
                        defaults.add(0);
                    } else {
                        // A nullable new column is left out of the insert and so holds null.
                        continue;
                    }
                    columns.append(columns.length() > 0 ? "," : "").append(column);
                }
                // columns and values line up one to one, in property order: a copied name or a ?
                // for each.
                db.execSQL("INSERT INTO " + table + " (" + columns + ") SELECT " + values + " FROM " + tempTable,
                        defaults.toArray());
                // The copy is dropped once its rows are back.
                db.execSQL("DROP TABLE " + tempTable);
            }
        }
    }

    private static boolean tableExists(Database db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                new String[]{"table", tableName});
        try {
            // sqlite_master lists each table once, so a count above 0 means it exists.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> getColumns(Database db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
            return columns;
        } finally {
            cursor.close();
        }
    }

    // createTable and dropTable are static methods of each generated DAO
    private static void callDao(Class<?> daoClass, String method, Database db, boolean flag) {
        try {
            // Static methods take a null target; a missing method ends the migration with a
            // RuntimeException.
            daoClass.getMethod(method, Database.class, boolean.class).invoke(null, db, flag);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
