/*
 * Maps RecycleWorkSpace objects to and from the RECYCLE_WORK_SPACE SQLite table through greenDAO's
 * AbstractDao, keyed by the String identifier. It uses the same scheme as RecycleNodeDao with 11
 * columns: property ordinal n, CREATE TABLE column n, statement parameter n + 1 and cursor column
 * offset + n all name one value. Nine of the columns are TEXT and nullable. addTime and isDelete
 * are NOT NULL, so they are always bound and read without a null check.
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
 * DAO for table "RECYCLE_WORK_SPACE".
*/
public class RecycleWorkSpaceDao extends AbstractDao<RecycleWorkSpace, String> {

    /**
     * createTable and dropTable repeat this table name literally instead of using the constant.
     */
    public static final String TABLENAME = "RECYCLE_WORK_SPACE";

    /**
     * Properties of entity RecycleWorkSpace.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property is the primary key, and only its column name is upper-cased. The
         * other ten columns reuse their field names exactly.
         */
        public final static Property Identifier = new Property(0, String.class, "identifier", true, "IDENTIFIER");
        public final static Property RootFileIdentifier = new Property(1, String.class, "rootFileIdentifier", false, "rootFileIdentifier");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property LastOpenFileID = new Property(3, String.class, "lastOpenFileID", false, "lastOpenFileID");
        /**
         * Both the property name and the column keep the capitalised FileUrl, unlike the other
         * camelCase columns, and the entity is accessed through getFileUrl and setFileUrl.
         */
        public final static Property FileUrl = new Property(4, String.class, "FileUrl", false, "FileUrl");
        /**
         * The property, column and accessors (getStydle, setStydle) all share this spelling, so it
         * must be kept consistent across them.
         */
        public final static Property Stydle = new Property(5, String.class, "stydle", false, "stydle");
        /**
         * time, createTime and modifyTime are stored as TEXT, not as numbers. Only addTime uses a
         * numeric REAL column.
         */
        public final static Property Time = new Property(6, String.class, "time", false, "time");
        public final static Property CreateTime = new Property(7, String.class, "createTime", false, "createTime");
        public final static Property ModifyTime = new Property(8, String.class, "modifyTime", false, "modifyTime");
        public final static Property AddTime = new Property(9, double.class, "addTime", false, "addTime");
        public final static Property IsDelete = new Property(10, boolean.class, "isDelete", false, "isDelete");
    }


    /**
     * Passes the configuration to AbstractDao without a DaoSession.
     */
    public RecycleWorkSpaceDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the DaoSession to AbstractDao.
     */
    public RecycleWorkSpaceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true. Without it, creating an existing
        // table raises an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECYCLE_WORK_SPACE\" (" +
                "\"IDENTIFIER\" TEXT PRIMARY KEY NOT NULL ," + // 0: identifier
                "\"rootFileIdentifier\" TEXT," + // 1: rootFileIdentifier
                "\"name\" TEXT," + // 2: name
                "\"lastOpenFileID\" TEXT," + // 3: lastOpenFileID
                "\"FileUrl\" TEXT," + // 4: FileUrl
                "\"stydle\" TEXT," + // 5: stydle
                "\"time\" TEXT," + // 6: time
                "\"createTime\" TEXT," + // 7: createTime
                "\"modifyTime\" TEXT," + // 8: modifyTime
                "\"addTime\" REAL NOT NULL ," + // 9: addTime
                "\"isDelete\" INTEGER NOT NULL );"); // 10: isDelete
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS makes dropping an absent table a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECYCLE_WORK_SPACE\"";
        db.execSQL(sql);
    }

    /**
     * Binds parameters 1 to 11 as ordinal plus one. For example, FileUrl has ordinal 4 and goes to
     * parameter 5, and isDelete has ordinal 10 and goes to parameter 11.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RecycleWorkSpace entity) {
        // Clearing first matters because the statement is reused: a null String that is skipped
        // below must bind as NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        String identifier = entity.getIdentifier();
        // A null identifier stays NULL, and the NOT NULL primary key then refuses the insert.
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
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(8, createTime);
        }
 
        String modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindString(9, modifyTime);
        }
        // addTime and isDelete are bound unconditionally to satisfy their NOT NULL columns.
        // isDelete becomes 1 or 0.
        stmt.bindDouble(10, entity.getAddTime());
        stmt.bindLong(11, entity.getIsDelete() ? 1L: 0L);
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement. Both must bind the
     * same values to the same parameter numbers.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecycleWorkSpace entity) {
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
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(8, createTime);
        }
 
        String modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindString(9, modifyTime);
        }
        stmt.bindDouble(10, entity.getAddTime());
        stmt.bindLong(11, entity.getIsDelete() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the identifier from the entity's first column. SQL NULL becomes a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * offset is where this entity's columns begin in the cursor row. With offset 2, for example,
     * addTime (ordinal 9) comes from column 11.
     */
    @Override
    public RecycleWorkSpace readEntity(Cursor cursor, int offset) {
        // Passes values by position in RecycleWorkSpace constructor order. Text columns go through
        // isNull, so NULL becomes null, and isDelete is true for any nonzero stored value.
        RecycleWorkSpace entity = new RecycleWorkSpace( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // identifier
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // rootFileIdentifier
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lastOpenFileID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // FileUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // stydle
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // time
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // createTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // modifyTime
            cursor.getDouble(offset + 9), // addTime
            cursor.getShort(offset + 10) != 0 // isDelete
        );
        return entity;
    }
     
    /**
     * Refills an instance that already exists, using the same column mapping as the constructor
     * form.
     */
    @Override
    public void readEntity(Cursor cursor, RecycleWorkSpace entity, int offset) {
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRootFileIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastOpenFileID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStydle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setModifyTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAddTime(cursor.getDouble(offset + 9));
        entity.setIsDelete(cursor.getShort(offset + 10) != 0);
     }
    
    /**
     * The key is the String identifier the entity already carries, so the SQLite rowId is ignored.
     */
    @Override
    protected final String updateKeyAfterInsert(RecycleWorkSpace entity, long rowId) {
        return entity.getIdentifier();
    }
    
    @Override
    public String getKey(RecycleWorkSpace entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getIdentifier();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecycleWorkSpace entity) {
        // Reports a key only when identifier is non-null. The entity itself is read without a null
        // check.
        return entity.getIdentifier() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows AbstractDao to update stored workspaces in place by identifier.
        return true;
    }
    
}
