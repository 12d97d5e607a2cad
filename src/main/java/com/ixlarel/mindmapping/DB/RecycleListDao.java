/*
 * Maps RecycleList objects to rows of the RECYCLE_LIST table for greenDAO, keyed by the text
 * identifier column. createTable and dropTable run the SQL that creates and removes the table.
 * bindValues writes an entity's fields into a prepared statement, and readKey and the two
 * readEntity methods read them back from a cursor. Every method here shares one column order: the
 * property ordinal, the 1-based bind index minus one, and the cursor offset step. Adding or
 * reordering a column means changing all of them together.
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
 * The key type is String, so key lookups go through the identifier rather than SQLite's row id.
 */
public class RecycleListDao extends AbstractDao<RecycleList, String> {

    public static final String TABLENAME = "RECYCLE_LIST";

    /**
     * Properties of entity RecycleList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true argument marks ordinal 0 as the primary key. Only this column's database name
         * is upper-case; the other two reuse the field name, so queries should use these Property
         * objects rather than typed-out names.
         */
        public final static Property Identifier = new Property(0, String.class, "identifier", true, "IDENTIFIER");
        public final static Property DeleteType = new Property(1, int.class, "deleteType", false, "deleteType");
        public final static Property DeleteTime = new Property(2, long.class, "deleteTime", false, "deleteTime");
    }


    public RecycleListDao(DaoConfig config) {
        super(config);
    }
    
    public RecycleListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECYCLE_LIST\" (" +
                "\"IDENTIFIER\" TEXT PRIMARY KEY NOT NULL ," + // 0: identifier
                "\"deleteType\" INTEGER NOT NULL ," + // 1: deleteType
                "\"deleteTime\" INTEGER NOT NULL );"); // 2: deleteTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECYCLE_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecycleList entity) {
        // The statement is reused, and a null identifier is simply not bound. This reset makes
        // slot 1 NULL, which the NOT NULL primary key rejects, instead of leaving the previous
        // entity's identifier there.
        stmt.clearBindings();
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(1, identifier);
        }
        // The bind index is the ordinal plus one: DeleteTime, ordinal 2, goes to slot 3 and is
        // read back from offset + 2.
        stmt.bindLong(2, entity.getDeleteType());
        stmt.bindLong(3, entity.getDeleteTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecycleList entity) {
        // Binds the same slots as the DatabaseStatement overload, but on the platform
        // SQLiteStatement; the two must change together.
        stmt.clearBindings();
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(1, identifier);
        }
        stmt.bindLong(2, entity.getDeleteType());
        stmt.bindLong(3, entity.getDeleteTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; the key sits at offset +
        // 0 and comes back as null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RecycleList readEntity(Cursor cursor, int offset) {
        // Arguments follow RecycleList's (identifier, deleteType, deleteTime) constructor order.
        RecycleList entity = new RecycleList(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // identifier
            cursor.getInt(offset + 1), // deleteType
            cursor.getLong(offset + 2) // deleteTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecycleList entity, int offset) {
        // Fills an existing instance in place, using the same offsets as the constructing
        // overload.
        entity.setIdentifier(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDeleteType(cursor.getInt(offset + 1));
        entity.setDeleteTime(cursor.getLong(offset + 2));
     }

    @Override
    protected final String updateKeyAfterInsert(RecycleList entity, long rowId) {
        // rowId is ignored because the key is the text identifier that is already set before
        // insert, not SQLite's row id.
        return entity.getIdentifier();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(RecycleList entity) {
        // Returns null for a null entity, whereas hasKey calls getIdentifier directly and so needs
        // a non-null argument.
        if(entity != null) {
            return entity.getIdentifier();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RecycleList entity) {
        return entity.getIdentifier() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows for these entities by key.
        return true;
    }
    
}
