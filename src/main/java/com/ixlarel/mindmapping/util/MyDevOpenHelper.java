/*
 * Upgrades the greenDAO database schema version by version in place of the generated helper's
 * default upgrade. It creates the tables each version introduced and, for databases already at
 * version 2 or later, migrates the data of all seven tables through MigrationHelper.
 */
package com.ixlarel.mindmapping.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixlarel.mindmapping.DB.DaoMaster;
import com.ixlarel.mindmapping.DB.MapDBDao;
import com.ixlarel.mindmapping.DB.NodeDBDao;
import com.ixlarel.mindmapping.DB.RecycleListDao;
import com.ixlarel.mindmapping.DB.RecycleMapDao;
import com.ixlarel.mindmapping.DB.RecycleNodeDao;
import com.ixlarel.mindmapping.DB.RecycleWorkSpaceDao;
import com.ixlarel.mindmapping.DB.WorkSpaceDBDao;

import org.greenrobot.greendao.database.Database;

public class MyDevOpenHelper extends DaoMaster.DevOpenHelper {
    public MyDevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Logs both versions so the upgrade path taken can be traced.
        Log.i("zzz","oldVersion="+oldVersion+"  newVersion="+newVersion);
        // A database at version 1 gets the node, map and workspace tables. Upgrading 1→3 runs both
        // this block and the next one.
        if (oldVersion==1&&newVersion>1){
            NodeDBDao.createTable(db,false);
            MapDBDao.createTable(db,false);
            WorkSpaceDBDao.createTable(db,false);
        }

        // The recycle-bin tables are created for any upgrade that crosses into version 3, whether
        // it starts from version 1 or 2.
        if (oldVersion<=2&&newVersion>=3){
            RecycleNodeDao.createTable(db,false);
            RecycleMapDao.createTable(db,false);
            RecycleWorkSpaceDao.createTable(db,false);
            RecycleListDao.createTable(db,false);
        }

        // Only databases starting at version 2 or later are migrated. For example, 2→3 first
        // creates the recycle tables and then migrates all seven, while 1→3 creates tables and
        // skips migration.
        if (oldVersion>=2){
            MigrationHelper.getInstance().migrate(db,
                    WorkSpaceDBDao.class
                    ,MapDBDao.class
                    ,NodeDBDao.class
                    ,RecycleWorkSpaceDao.class
                    ,RecycleMapDao.class
                    ,RecycleNodeDao.class
                    ,RecycleListDao.class);
        }
    }
}
