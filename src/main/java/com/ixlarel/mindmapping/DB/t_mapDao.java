/*
 * Maps t_map objects to and from the T_MAP SQLite table for greenDAO, keyed by the String
 * identifier. createTable and dropTable issue the table definition statements. On write,
 * bindValues copies an entity's eleven fields into statement slots 1 to 11. On read, readEntity
 * and readKey pull values from a cursor starting at a given offset, with the key in the first
 * column. The Properties ordinals, the column order in createTable, the bind slots and the cursor
 * offsets all follow one order, so a column added or moved must change in all four. The key comes
 * from the entity rather than being generated, so inserts never assign one.
 */
package com.ixlarel.mindmapping.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class t_mapDao extends AbstractDao<t_map, String> {

    public static final String TABLENAME = "T_MAP";

    /**
     * Properties of entity t_map.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property is flagged as the primary key. Its ordinal 0 matches cursor offset 0
         * and bind slot 1.
         */
        public final static Property Identifier = new Property(0, String.class, "identifier", true, "IDENTIFIER");
        public final static Property ParentIdentifier = new Property(1, String.class, "parentIdentifier", false, "parentIdentifier");
        public final static Property ChildsIdentifiers = new Property(2, String.class, "childsIdentifiers", false, "childsIdentifiers ");
        public final static Property RootNodeIdentifier = new Property(3, String.class, "rootNodeIdentifier", false, "rootNodeIdentifier");
        public final static Property WorkSpaceIdentifier = new Property(4, String.class, "workSpaceIdentifier", false, "workSpaceIdentifier");
        public final static Property Name = new Property(5, String.class, "name", false, "name");
        public final static Property Type = new Property(6, int.class, "type", false, "type");
        public final static Property LineType = new Property(7, int.class, "lineType", false, "lineType");
        public final static Property LayoutType = new Property(8, int.class, "layoutType", false, "layoutType");
        public final static Property Expanded = new Property(9, boolean.class, "expanded", false, "expanded");
        public final static Property SkinIndex = new Property(10, int.class, "skinIndex", false, "skinIndex");
    }


    public t_mapDao(DaoConfig config) {
        super(config);
    }
    
    public t_mapDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table is a no-op. With false,
        // SQLite rejects the statement because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The identifier column is the TEXT primary key and cannot be NULL. The other five text
        // columns accept NULL. The five integer columns are NOT NULL, matching the primitive
        // fields, and expanded is stored as an INTEGER 0 or 1 because SQLite has no boolean column
        // type.
        db.execSQL("CREATE TABLE " + constraint + "\"T_MAP\" (" +
                "\"IDENTIFIER\" TEXT PRIMARY KEY NOT NULL ," + // 0: identifier
                "\"parentIdentifier\" TEXT," + // 1: parentIdentifier
                "\"childsIdentifiers \" TEXT," + // 2: childsIdentifiers
                "\"rootNodeIdentifier\" TEXT," + // 3: rootNodeIdentifier
                "\"workSpaceIdentifier\" TEXT," + // 4: workSpaceIdentifier
                "\"name\" TEXT," + // 5: name
                "\"type\" INTEGER NOT NULL ," + // 6: type
                "\"lineType\" INTEGER NOT NULL ," + // 7: lineType
                "\"layoutType\" INTEGER NOT NULL ," + // 8: layoutType
                "\"expanded\" INTEGER NOT NULL ," + // 9: expanded
                "\"skinIndex\" INTEGER NOT NULL );"); // 10: skinIndex
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is already gone does not raise an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"T_MAP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, t_map entity) {
        // Statements are reused across entities, and null String fields below are skipped rather
        // than bound. Clearing first therefore makes a skipped slot bind NULL. Without it, saving
        // an entity with name "a" and then one with a null name would write "a" again in slot 6.
        stmt.clearBindings();
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            // Bind slots are 1-based while Property ordinals and cursor offsets are 0-based, so
            // slot 1 holds property 0 and slot 11 holds property 10.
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
        // The int fields widen to long for bindLong without any loss of value.
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getLineType());
        stmt.bindLong(9, entity.getLayoutType());
        // Encodes the boolean as 1 or 0. readEntity reverses this by testing for a nonzero value.
        stmt.bindLong(10, entity.getExpanded() ? 1L: 0L);
        stmt.bindLong(11, entity.getSkinIndex());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, t_map entity) {
        // Performs the same bindings as the DatabaseStatement overload, slot for slot, so the two
        // methods must be edited together.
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
        stmt.bindLong(8, entity.getLineType());
        stmt.bindLong(9, entity.getLayoutType());
        stmt.bindLong(10, entity.getExpanded() ? 1L: 0L);
        stmt.bindLong(11, entity.getSkinIndex());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column. A NULL column gives null rather than a String.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public t_map readEntity(Cursor cursor, int offset) {
        // offset shifts every read, so the entity's columns can start anywhere in the cursor. With
        // offset 3, identifier comes from column 3 and skinIndex from column 13.
        t_map entity = new t_map(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // identifier
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parentIdentifier
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // childsIdentifiers
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // rootNodeIdentifier
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // workSpaceIdentifier
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.getInt(offset + 6), // type
            cursor.getInt(offset + 7), // lineType
            cursor.getInt(offset + 8), // layoutType
            cursor.getShort(offset + 9) != 0, // expanded
            cursor.getInt(offset + 10) // skinIndex
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, t_map entity, int offset) {
        // Refills an existing entity in place, using the same column-to-field mapping as the
        // constructor-based readEntity.
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParentIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChildsIdentifiers(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRootNodeIdentifier(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWorkSpaceIdentifier(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setLineType(cursor.getInt(offset + 7));
        entity.setLayoutType(cursor.getInt(offset + 8));
        entity.setExpanded(cursor.getShort(offset + 9) != 0);
        entity.setSkinIndex(cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(t_map entity, long rowId) {
        // The SQLite rowId is ignored. The key was already set on the entity before insert, so it
        // is returned unchanged.
        return entity.getIdentifier();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(t_map entity) {
        // Returns null for a null entity instead of dereferencing it.
        if(entity != null) {
            return entity.getIdentifier();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(t_map entity) {
        // An entity whose identifier is still null, such as one made with the no-argument
        // constructor, counts as having no key.
        return entity.getIdentifier() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO issue updates by key for existing t_map rows.
        return true;
    }
    
}
