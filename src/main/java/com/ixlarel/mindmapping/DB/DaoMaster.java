/*
 * Gathers the ten greenDAO DAOs into one schema at version 3. createAllTables and dropAllTables
 * run each DAO's own CREATE or DROP. The constructor registers each DAO class so newSession can
 * give a DaoSession their configs, and OpenHelper creates the tables on a new database. App opens
 * its database through MyDevOpenHelper and keeps the one session made here. A new entity has to be
 * added to all three lists, with SCHEMA_VERSION raised so that existing databases are upgraded.
 */
package com.ixlarel.mindmapping.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3): knows all DAOs.
 * Version 1 had the t_* tables, version 2 added NODE_DB, MAP_DB and WORK_SPACE_DB, version 3 the
 * recycle-bin tables (see util.MyDevOpenHelper).
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; a stored database with a lower number triggers onUpgrade with
     * both numbers, for example from 2 to 3.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, only the missing tables are created; with false, the first table
        // that already exists makes SQLite throw.
        RecycleMapDao.createTable(db, ifNotExists);
        t_nodeDao.createTable(db, ifNotExists);
        NodeDBDao.createTable(db, ifNotExists);
        t_workspaceDao.createTable(db, ifNotExists);
        RecycleListDao.createTable(db, ifNotExists);
        RecycleWorkSpaceDao.createTable(db, ifNotExists);
        WorkSpaceDBDao.createTable(db, ifNotExists);
        RecycleNodeDao.createTable(db, ifNotExists);
        t_mapDao.createTable(db, ifNotExists);
        MapDBDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        RecycleMapDao.dropTable(db, ifExists);
        t_nodeDao.dropTable(db, ifExists);
        NodeDBDao.dropTable(db, ifExists);
        t_workspaceDao.dropTable(db, ifExists);
        RecycleListDao.dropTable(db, ifExists);
        RecycleWorkSpaceDao.dropTable(db, ifExists);
        WorkSpaceDBDao.dropTable(db, ifExists);
        RecycleNodeDao.dropTable(db, ifExists);
        t_mapDao.dropTable(db, ifExists);
        MapDBDao.dropTable(db, ifExists);
    }

    /**
     * Each registered class gets a DaoConfig in daoConfigMap, which both newSession forms pass on.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(RecycleMapDao.class);
        registerDaoClass(t_nodeDao.class);
        registerDaoClass(NodeDBDao.class);
        registerDaoClass(t_workspaceDao.class);
        registerDaoClass(RecycleListDao.class);
        registerDaoClass(RecycleWorkSpaceDao.class);
        registerDaoClass(WorkSpaceDBDao.class);
        registerDaoClass(RecycleNodeDao.class);
        registerDaoClass(t_mapDao.class);
        registerDaoClass(MapDBDao.class);
    }

    /**
     * Session scope caches loaded entities by key, so two loads of one row through this session
     * return the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough here because onCreate runs only for a database that is being
            // created.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The rows are lost too; onCreate then leaves empty tables at the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
