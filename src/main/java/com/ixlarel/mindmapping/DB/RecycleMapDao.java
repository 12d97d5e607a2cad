/*
 * Persists RecycleMap objects in the RECYCLE_MAP table with greenDAO, keyed by the text
 * identifier. createTable lays out eighteen columns, bindValues copies an entity's fields into a
 * statement, and readKey and readEntity rebuild entities from a cursor row. All of them agree on
 * one column order, from identifier at 0 to isNoParent at 17. For every column, the Properties
 * ordinal, the cursor offset step and the bind index minus one must match. String columns other
 * than the key may be NULL and come back as null; the ints, the double and the booleans are NOT
 * NULL and come back as primitives.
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
 * DAO for table "RECYCLE_MAP".
 */
public class RecycleMapDao extends AbstractDao<RecycleMap, String> {

    /**
     * The SQL strings below repeat this name as quoted literals instead of using the constant, so
     * a rename must touch both.
     */
    public static final String TABLENAME = "RECYCLE_MAP";

    /**
     * Properties of entity RecycleMap.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true argument marks the primary key. Only Identifier uses an upper-case column name;
         * every other column reuses its field name.
         */
        public final static Property Identifier = new Property(0, String.class, "identifier", true, "IDENTIFIER");
        public final static Property ParentIdentifier = new Property(1, String.class, "parentIdentifier", false, "parentIdentifier");
        public final static Property ChildsIdentifiers = new Property(2, String.class, "childsIdentifiers", false, "childsIdentifiers");
        public final static Property RootNodeIdentifier = new Property(3, String.class, "rootNodeIdentifier", false, "rootNodeIdentifier");
        public final static Property WorkSpaceIdentifier = new Property(4, String.class, "workSpaceIdentifier", false, "workSpaceIdentifier");
        public final static Property Name = new Property(5, String.class, "name", false, "name");
        public final static Property Type = new Property(6, int.class, "type", false, "type");
        /**
         * Declared as boolean.class but stored in an INTEGER column as 1 or 0.
         */
        public final static Property IsSourceMap = new Property(7, boolean.class, "isSourceMap", false, "isSourceMap");
        public final static Property LineType = new Property(8, int.class, "lineType", false, "lineType");
        public final static Property ThemeType = new Property(9, int.class, "themeType", false, "themeType");
        public final static Property LayoutType = new Property(10, int.class, "layoutType", false, "layoutType");
        public final static Property Expanded = new Property(11, boolean.class, "expanded", false, "expanded");
        public final static Property SkinIndex = new Property(12, int.class, "skinIndex", false, "skinIndex");
        public final static Property CreateTime = new Property(13, String.class, "createTime", false, "createTime");
        public final static Property ModifyTime = new Property(14, String.class, "modifyTime", false, "modifyTime");
        /**
         * The only floating-point column: stored as REAL, bound with bindDouble and read with
         * getDouble.
         */
        public final static Property AddTime = new Property(15, double.class, "addTime", false, "addTime");
        public final static Property IsDelete = new Property(16, boolean.class, "isDelete", false, "isDelete");
        public final static Property IsNoParent = new Property(17, boolean.class, "isNoParent", false, "isNoParent");
    }


    public RecycleMapDao(DaoConfig config) {
        super(config);
    }

    public RecycleMapDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left untouched; with false, creating it a
        // second time raises an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // String columns other than IDENTIFIER allow NULL, matching bindValues, which leaves a
        // null string unbound. Every numeric and boolean column is NOT NULL and is always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"RECYCLE_MAP\" (" +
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
                "\"isDelete\" INTEGER NOT NULL ," + // 16: isDelete
                "\"isNoParent\" INTEGER NOT NULL );"); // 17: isNoParent
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing; with false, it is an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECYCLE_MAP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecycleMap entity) {
        // The statement is reused, and null string fields are skipped. This reset is what turns a
        // skipped slot into NULL instead of the previous entity's value.
        stmt.clearBindings();

        String identifier = entity.getIdentifier();
        if (identifier != null) {
            // The bind index is the ordinal plus one: identifier, ordinal 0, goes to slot 1, and
            // isNoParent, ordinal 17, goes to slot 18.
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
        // Primitive fields are bound unconditionally; type, ordinal 6, lands in slot 7.
        stmt.bindLong(7, entity.getType());
        // true is written as 1 and false as 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(8, entity.getIsSourceMap() ? 1L : 0L);
        stmt.bindLong(9, entity.getLineType());
        stmt.bindLong(10, entity.getThemeType());
        stmt.bindLong(11, entity.getLayoutType());
        stmt.bindLong(12, entity.getExpanded() ? 1L : 0L);
        stmt.bindLong(13, entity.getSkinIndex());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(14, createTime);
        }

        String modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindString(15, modifyTime);
        }
        // addTime, ordinal 15, is bound as a double in slot 16.
        stmt.bindDouble(16, entity.getAddTime());
        stmt.bindLong(17, entity.getIsDelete() ? 1L : 0L);
        stmt.bindLong(18, entity.getIsNoParent() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecycleMap entity) {
        // Mirrors the DatabaseStatement overload on the platform SQLiteStatement. Edit both
        // together, or the two paths would write different slots.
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
        stmt.bindLong(8, entity.getIsSourceMap() ? 1L : 0L);
        stmt.bindLong(9, entity.getLineType());
        stmt.bindLong(10, entity.getThemeType());
        stmt.bindLong(11, entity.getLayoutType());
        stmt.bindLong(12, entity.getExpanded() ? 1L : 0L);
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
        stmt.bindLong(17, entity.getIsDelete() ? 1L : 0L);
        stmt.bindLong(18, entity.getIsNoParent() ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the row's start offset and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public RecycleMap readEntity(Cursor cursor, int offset) {
        // Each read uses offset plus the column ordinal. If the RecycleMap columns start at
        // position 5, identifier is read at 5 and isNoParent at 22. Arguments follow the
        // constructor's parameter order exactly.
        RecycleMap entity = new RecycleMap(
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
                cursor.getShort(offset + 16) != 0, // isDelete
                cursor.getShort(offset + 17) != 0 // isNoParent
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, RecycleMap entity, int offset) {
        // Overwrites every field of the given instance, using the same offsets as the constructing
        // overload, so the two must change together.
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
        entity.setIsNoParent(cursor.getShort(offset + 17) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(RecycleMap entity, long rowId) {
        // The text identifier is already the key, so the SQLite rowId from the insert is not used.
        return entity.getIdentifier();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(RecycleMap entity) {
        // Returns null for a null entity, while hasKey calls getIdentifier on its argument
        // directly and so needs a non-null entity.
        if (entity != null) {
            return entity.getIdentifier();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(RecycleMap entity) {
        // An entity whose identifier is null counts as having no key.
        return entity.getIdentifier() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows for this entity type.
        return true;
    }

}
