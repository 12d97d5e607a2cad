/*
 * Stores t_workspace objects in the seven-column T_WORKSPACE table through greenDAO's AbstractDao,
 * keyed by the text identifier. Every column is TEXT and only IDENTIFIER is NOT NULL, so each
 * field is bound only when non-null. The columns match the first seven of WORK_SPACE_DB in
 * WorkSpaceDBDao, in the same order. Bind indexes are Property ordinal plus one, and cursor reads
 * use offset plus ordinal.
 */
package com.ixlarel.mindmapping.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "T_WORKSPACE".
*/
public class t_workspaceDao extends AbstractDao<t_workspace, String> {

    /**
     * Matches the quoted literal that createTable and dropTable use.
     */
    public static final String TABLENAME = "T_WORKSPACE";

    /**
     * Properties of entity t_workspace.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. Only
         * Identifier is the key, and the ordinals 0 to 6 fix the column positions every method
         * below relies on.
         */
        public final static Property Identifier = new Property(0, String.class, "identifier", true, "IDENTIFIER");
        public final static Property RootFileIdentifier = new Property(1, String.class, "rootFileIdentifier", false, "rootFileIdentifier");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property LastOpenFileID = new Property(3, String.class, "lastOpenFileID", false, "lastOpenFileID");
        public final static Property FileUrl = new Property(4, String.class, "FileUrl", false, "FileUrl");
        public final static Property Stydle = new Property(5, String.class, "stydle", false, "stydle");
        public final static Property Time = new Property(6, String.class, "time", false, "time");
    }


    public t_workspaceDao(DaoConfig config) {
        super(config);
    }
    
    public t_workspaceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true produces CREATE TABLE IF NOT EXISTS "T_WORKSPACE" (..., which does
        // nothing on an existing table; false makes that an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With no primitive fields, no column besides IDENTIFIER carries NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"T_WORKSPACE\" (" +
                "\"IDENTIFIER\" TEXT PRIMARY KEY NOT NULL ," + // 0: identifier
                "\"rootFileIdentifier\" TEXT," + // 1: rootFileIdentifier
                "\"name\" TEXT," + // 2: name
                "\"lastOpenFileID\" TEXT," + // 3: lastOpenFileID
                "\"FileUrl\" TEXT," + // 4: FileUrl
                "\"stydle\" TEXT," + // 5: stydle
                "\"time\" TEXT);"); // 6: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true gives DROP TABLE IF EXISTS "T_WORKSPACE", which is harmless when the table
        // is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"T_WORKSPACE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, t_workspace entity) {
        // Any of the seven strings may be skipped. Clearing first means an entity with only
        // identifier set writes NULL into the other six parameters, not values left from an
        // earlier bind.
        stmt.clearBindings();
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            // When identifier is null, parameter 1 stays NULL and an insert breaks the NOT NULL
            // key.
            stmt.bindString(1, identifier);
        }
 
        String rootFileIdentifier = entity.getRootFileIdentifier();
        if (rootFileIdentifier != null) {
            stmt.bindString(2, rootFileIdentifier);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String lastOpenFileID = entity.getLastOpenFileID();
        if (lastOpenFileID != null) {
            stmt.bindString(4, lastOpenFileID);
        }
 
        String FileUrl = entity.getFileUrl();
        if (FileUrl != null) {
            stmt.bindString(5, FileUrl);
        }
 
        String stydle = entity.getStydle();
        if (stydle != null) {
            stmt.bindString(6, stydle);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, t_workspace entity) {
        // Same bindings for Android's SQLiteStatement; keep it identical to the DatabaseStatement
        // overload.
        stmt.clearBindings();
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(1, identifier);
        }
 
        String rootFileIdentifier = entity.getRootFileIdentifier();
        if (rootFileIdentifier != null) {
            stmt.bindString(2, rootFileIdentifier);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String lastOpenFileID = entity.getLastOpenFileID();
        if (lastOpenFileID != null) {
            stmt.bindString(4, lastOpenFileID);
        }
 
        String FileUrl = entity.getFileUrl();
        if (FileUrl != null) {
            stmt.bindString(5, FileUrl);
        }
 
        String stydle = entity.getStydle();
        if (stydle != null) {
            stmt.bindString(6, stydle);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads just the key column at offset, mapping NULL to null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public t_workspace readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset + 6; with offset 2, identifier
        // comes from column 2 and time from column 8. Each NULL column becomes a null field.
        t_workspace entity = new t_workspace( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // identifier
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // rootFileIdentifier
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lastOpenFileID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // FileUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // stydle
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, t_workspace entity, int offset) {
        // Refreshes an existing instance from the same columns in the same order as the
        // two-argument readEntity.
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRootFileIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastOpenFileID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStydle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final String updateKeyAfterInsert(t_workspace entity, long rowId) {
        // The entity keeps its own identifier as key; the insert's rowId is ignored.
        return entity.getIdentifier();
    }
    
    @Override
    public String getKey(t_workspace entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getIdentifier();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(t_workspace entity) {
        // Needs a non-null entity; returns false when the identifier is null.
        return entity.getIdentifier() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets AbstractDao refresh loaded instances in place.
        return true;
    }
    
}
