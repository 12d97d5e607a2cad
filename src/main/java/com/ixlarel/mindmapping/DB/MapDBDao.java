/*
 * Maps MapDB objects to rows of the MAP_DB table for greenDAO: it creates and drops the table,
 * copies an entity's fields into insert or update statements, builds or refreshes entities from
 * cursor rows, and reports the text primary key. Column positions are fixed and shared by every
 * method, so Properties ordinal n is cursor column offset+n and statement parameter n+1. The
 * library calls bindValues on writes and readEntity on reads, and the key methods let its identity
 * scope and update or delete calls find a row by identifier.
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
 * DAO for table "MAP_DB".
*/
public class MapDBDao extends AbstractDao<MapDB, String> {

    /**
     * Table name as it appears in the SQL below; the two have to change together.
     */
    public static final String TABLENAME = "MAP_DB";

    /**
     * Properties of entity MapDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property records ordinal, Java type, field name, whether it is the primary key, and
         * column name; only Identifier is the key, and its column is upper case while the rest
         * keep the field's camel-case name.
         */
        public final static Property Identifier = new Property(0, String.class, "identifier", true, "IDENTIFIER");
        public final static Property ParentIdentifier = new Property(1, String.class, "parentIdentifier", false, "parentIdentifier");
        public final static Property ChildsIdentifiers = new Property(2, String.class, "childsIdentifiers", false, "childsIdentifiers");
        public final static Property RootNodeIdentifier = new Property(3, String.class, "rootNodeIdentifier", false, "rootNodeIdentifier");
        public final static Property WorkSpaceIdentifier = new Property(4, String.class, "workSpaceIdentifier", false, "workSpaceIdentifier");
        public final static Property Name = new Property(5, String.class, "name", false, "name");
        public final static Property Type = new Property(6, int.class, "type", false, "type");
        public final static Property IsSourceMap = new Property(7, boolean.class, "isSourceMap", false, "isSourceMap");
        public final static Property LineType = new Property(8, int.class, "lineType", false, "lineType");
        public final static Property ThemeType = new Property(9, int.class, "themeType", false, "themeType");
        public final static Property LayoutType = new Property(10, int.class, "layoutType", false, "layoutType");
        public final static Property Expanded = new Property(11, boolean.class, "expanded", false, "expanded");
        public final static Property SkinIndex = new Property(12, int.class, "skinIndex", false, "skinIndex");
        public final static Property CreateTime = new Property(13, String.class, "createTime", false, "createTime");
        public final static Property ModifyTime = new Property(14, String.class, "modifyTime", false, "modifyTime");
        public final static Property AddTime = new Property(15, double.class, "addTime", false, "addTime");
        /**
         * The ordinals 0 to 16 must stay in step with createTable, both bindValues and both
         * readEntity; adding a field means a new ordinal in all of these places.
         */
        public final static Property IsDelete = new Property(16, boolean.class, "isDelete", false, "isDelete");
    }


    /**
     * Used when no DaoSession is involved; DaoSession calls the two-argument constructor below.
     */
    public MapDBDao(DaoConfig config) {
        super(config);
    }
    
    public MapDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a call on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column names are double-quoted, which keeps their camel case and lets words like type
        // and name serve as identifiers; every primitive field is NOT NULL, while string columns
        // accept NULL except the TEXT primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"MAP_DB\" (" +
                "\"IDENTIFIER\" TEXT PRIMARY KEY NOT NULL ," + // 0: identifier
                "\"parentIdentifier\" TEXT," + // 1: parentIdentifier
                "\"childsIdentifiers\" TEXT," + // 2: childsIdentifiers
                "\"rootNodeIdentifier\" TEXT," + // 3: rootNodeIdentifier
                "\"workSpaceIdentifier\" TEXT," + // 4: workSpaceIdentifier
                "\"name\" TEXT," + // 5: name
                "\"type\" INTEGER NOT NULL ," + // 6: type
                "\"isSourceMap\" INTEGER NOT NULL ," + // 7: isSourceMap
                "\"lineType\" INTEGER NOT NULL ," + // 8: lineType
                "\"themeType\" INTEGER NOT NULL ," + // 9: themeType
                "\"layoutType\" INTEGER NOT NULL ," + // 10: layoutType
                "\"expanded\" INTEGER NOT NULL ," + // 11: expanded
                "\"skinIndex\" INTEGER NOT NULL ," + // 12: skinIndex
                "\"createTime\" TEXT," + // 13: createTime
                "\"modifyTime\" TEXT," + // 14: modifyTime
                "\"addTime\" REAL NOT NULL ," + // 15: addTime
                "\"isDelete\" INTEGER NOT NULL );"); // 16: isDelete
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that isn't there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAP_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MapDB entity) {
        // Statements are reused across entities, so old bindings are cleared first; a parameter
        // left unbound then goes in as NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            // Parameter index is the ordinal plus one because SQL parameters count from 1; a null
            // string is simply not bound, which stores NULL.
            stmt.bindString(1, identifier);
        }
 
        String parentIdentifier = entity.getParentIdentifier();
        if (parentIdentifier != null) {
            stmt.bindString(2, parentIdentifier);
        }
 
        String childsIdentifiers = entity.getChildsIdentifiers();
        if (childsIdentifiers != null) {
            stmt.bindString(3, childsIdentifiers);
        }
 
        String rootNodeIdentifier = entity.getRootNodeIdentifier();
        if (rootNodeIdentifier != null) {
            stmt.bindString(4, rootNodeIdentifier);
        }
 
        String workSpaceIdentifier = entity.getWorkSpaceIdentifier();
        if (workSpaceIdentifier != null) {
            stmt.bindString(5, workSpaceIdentifier);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        // Ints are bound as longs and booleans as 1 or 0, e.g. isSourceMap true binds 1 at
        // parameter 8.
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getIsSourceMap() ? 1L: 0L);
        stmt.bindLong(9, entity.getLineType());
        stmt.bindLong(10, entity.getThemeType());
        stmt.bindLong(11, entity.getLayoutType());
        stmt.bindLong(12, entity.getExpanded() ? 1L: 0L);
        stmt.bindLong(13, entity.getSkinIndex());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(14, createTime);
        }
 
        String modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindString(15, modifyTime);
        }
        // addTime goes to the REAL column through bindDouble, keeping its fractional part.
        stmt.bindDouble(16, entity.getAddTime());
        stmt.bindLong(17, entity.getIsDelete() ? 1L: 0L);
    }

    /**
     * Same binding as the DatabaseStatement version but on Android's SQLiteStatement; both must
     * bind the same values at the same indices, or writes would differ by path.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MapDB entity) {
        stmt.clearBindings();
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(1, identifier);
        }
 
        String parentIdentifier = entity.getParentIdentifier();
        if (parentIdentifier != null) {
            stmt.bindString(2, parentIdentifier);
        }
 
        String childsIdentifiers = entity.getChildsIdentifiers();
        if (childsIdentifiers != null) {
            stmt.bindString(3, childsIdentifiers);
        }
 
        String rootNodeIdentifier = entity.getRootNodeIdentifier();
        if (rootNodeIdentifier != null) {
            stmt.bindString(4, rootNodeIdentifier);
        }
 
        String workSpaceIdentifier = entity.getWorkSpaceIdentifier();
        if (workSpaceIdentifier != null) {
            stmt.bindString(5, workSpaceIdentifier);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getIsSourceMap() ? 1L: 0L);
        stmt.bindLong(9, entity.getLineType());
        stmt.bindLong(10, entity.getThemeType());
        stmt.bindLong(11, entity.getLayoutType());
        stmt.bindLong(12, entity.getExpanded() ? 1L: 0L);
        stmt.bindLong(13, entity.getSkinIndex());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(14, createTime);
        }
 
        String modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindString(15, modifyTime);
        }
        stmt.bindDouble(16, entity.getAddTime());
        stmt.bindLong(17, entity.getIsDelete() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first entity column; offset lets the entity's columns start after others
        // in a wider row, e.g. offset 3 reads the key from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public MapDB readEntity(Cursor cursor, int offset) {
        // Reads the 17 columns in ordinal order; string columns check isNull first so a NULL gives
        // null, and boolean columns count any nonzero value as true, so 1 gives true and 0 false.
        MapDB entity = new MapDB( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // identifier
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parentIdentifier
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // childsIdentifiers
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // rootNodeIdentifier
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // workSpaceIdentifier
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.getInt(offset + 6), // type
            cursor.getShort(offset + 7) != 0, // isSourceMap
            cursor.getInt(offset + 8), // lineType
            cursor.getInt(offset + 9), // themeType
            cursor.getInt(offset + 10), // layoutType
            cursor.getShort(offset + 11) != 0, // expanded
            cursor.getInt(offset + 12), // skinIndex
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // createTime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // modifyTime
            cursor.getDouble(offset + 15), // addTime
            cursor.getShort(offset + 16) != 0 // isDelete
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the row, so an object already held can
     * be refreshed in place without creating a new one.
     */
    @Override
    public void readEntity(Cursor cursor, MapDB entity, int offset) {
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParentIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChildsIdentifiers(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRootNodeIdentifier(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWorkSpaceIdentifier(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setIsSourceMap(cursor.getShort(offset + 7) != 0);
        entity.setLineType(cursor.getInt(offset + 8));
        entity.setThemeType(cursor.getInt(offset + 9));
        entity.setLayoutType(cursor.getInt(offset + 10));
        entity.setExpanded(cursor.getShort(offset + 11) != 0);
        entity.setSkinIndex(cursor.getInt(offset + 12));
        entity.setCreateTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setModifyTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAddTime(cursor.getDouble(offset + 15));
        entity.setIsDelete(cursor.getShort(offset + 16) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(MapDB entity, long rowId) {
        // The row id from SQLite is ignored: the key is the text identifier the entity already
        // holds, so an insert leaves it unchanged.
        return entity.getIdentifier();
    }
    
    /**
     * Null-safe, returning null for a null entity, unlike hasKey, which reads the identifier
     * directly and so needs a non-null entity.
     */
    @Override
    public String getKey(MapDB entity) {
        if(entity != null) {
            return entity.getIdentifier();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MapDB entity) {
        // True only when identifier is set; an entity with a null identifier has no key to update
        // or delete by.
        return entity.getIdentifier() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that MapDB objects can be changed in place, which
        // the three-argument readEntity above relies on.
        return true;
    }
    

}
