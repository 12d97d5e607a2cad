/*
 * A Robolectric test builds an old database by hand and reopens it through MyDevOpenHelper. It
 * creates the workspace and map tables with greenDAO, writes an older NODE_DB by raw SQL, inserts
 * rows, and marks the file as user_version 2. Opening it through MyDevOpenHelper runs the upgrade.
 * The test then checks that the rows survived, that the added isDelete column reads false, and
 * that the recycle list table can take inserts.
 */
package com.ixlarel.mindmapping.util;

import android.database.sqlite.SQLiteDatabase;

import com.ixlarel.mindmapping.App;
import com.ixlarel.mindmapping.DB.DaoMaster;
import com.ixlarel.mindmapping.DB.DaoSession;
import com.ixlarel.mindmapping.DB.MapDBDao;
import com.ixlarel.mindmapping.DB.NodeDB;
import com.ixlarel.mindmapping.DB.RecycleList;
import com.ixlarel.mindmapping.DB.WorkSpaceDBDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A database of the previous schema version is upgraded in place when the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyDevOpenHelperTest {

    @Test
    public void versionTwoDatabaseKeepsItsRows() {
        App app = App.getSharedApplication();
        File file = app.getDatabasePath("old-db");
        // The database directory may not exist yet in the test sandbox, and opening the file would
        // fail without it.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        Database db = new StandardDatabase(old);
        // version 2: the node, map and workspace tables, the node table still without the later
        // columns, and no recycle tables yet
        WorkSpaceDBDao.createTable(db, false);
        MapDBDao.createTable(db, false);
        // NODE_DB is written by hand with only four columns, so the upgrade has to add the node
        // table's later columns.
        db.execSQL("CREATE TABLE \"NODE_DB\" (\"IDENTIFIER\" TEXT PRIMARY KEY NOT NULL ,"
                + "\"mapldentifier\" TEXT,\"nodeString\" TEXT,\"addTime\" REAL NOT NULL );");
        db.execSQL("INSERT INTO \"NODE_DB\" VALUES (?,?,?,?)", new Object[]{"n1", "m1", "root", 5.0});
        db.execSQL("INSERT INTO \"WORK_SPACE_DB\" (\"IDENTIFIER\",\"name\",\"addTime\",\"isDelete\") VALUES (?,?,?,?)",
                new Object[]{"w1", "project", 1.0, 0});
        // This sets SQLite's user_version, which the open helper compares with its own schema
        // version to decide to upgrade.
        old.setVersion(2);
        // The file is closed so that the helper opens it fresh and runs its upgrade path.
        old.close();

        // Asking for a writable database is what triggers the upgrade before the session is built.
        DaoSession session = new DaoMaster(new MyDevOpenHelper(app, "old-db", null).getWritableDb()).newSession();

        NodeDB node = session.getNodeDBDao().load("n1");
        assertEquals("root", node.getNodeString());
        assertEquals("m1", node.getMapldentifier());
        assertEquals(5.0, node.getAddTime(), 0);
        // The version 2 row had no isDelete value, and it is expected to read false after the
        // upgrade.
        assertFalse(node.getIsDelete());
        assertEquals("project", session.getWorkSpaceDBDao().load("w1").getName());
        // This insert only works if the upgrade created the recycle list table.
        session.getRecycleListDao().insert(new RecycleList("w1", 0, 1L));
        assertEquals(1, session.getRecycleListDao().count());
    }
}
