package com.ixlarel.mindmapping.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlarel.mindmapping.App;
import com.ixlarel.mindmapping.DB.NodeDB;
import com.ixlarel.mindmapping.DB.NodeDBDao;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.view.NodeActionView;
import com.ixlarel.mindmapping.view.NodeView;
import com.ixlarel.mindmapping.view.TreeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * E1-E12: node edits in the map editor, opened as the gallery opens a saved map, checked in the
 * node table.
 */
@RunWith(RobolectricTestRunner.class)
public class EditMapNodeTest {

    private String mapId;
    private String rootId;
    private String childId;
    private String grandChildId;
    private EditMapActivity activity;
    private TreeView tree;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setSingleSchedulerHandler(s -> Schedulers.trampoline());

        // a project with one map: Root -> A -> A1
        WorkspaceModel work = new WorkspaceModel();
        work.setName("Work");
        work.setIdentifier(UUID.randomUUID().toString());
        MapModel folder = map(work, null, "folder", 0);
        work.setRootFileIdentifier(folder.getIdentifier());
        Converter.getSingleton().saveWorkSpace(work);
        MapModel map = map(work, folder.getIdentifier(), "Plan", 1);
        mapId = map.getIdentifier();
        rootId = node(null, "Plan", 0, 1);
        map.setRootNodeIdentifier(rootId);
        Converter.getSingleton().upMap(map);
        childId = node(rootId, "A", 2, 2);
        grandChildId = node(childId, "A1", 2, 3);

        Intent intent = new Intent();
        intent.putExtra("iscreate", "1");
        intent.putExtra("workspaceId", work.getIdentifier());
        intent.putExtra("mapId", mapId);
        activity = Robolectric.buildActivity(EditMapActivity.class, intent).setup().get();
        idle();
        tree = activity.findViewById(R.id.tv_edit_map_tree);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private MapModel map(WorkspaceModel work, String parent, String name, int type) {
        MapModel m = new MapModel();
        m.setIdentifier(UUID.randomUUID().toString());
        m.setWorkSpaceIdentifier(work.getIdentifier());
        m.setParentIdentifier(parent);
        m.setName(name);
        m.setType(type);
        m.setAddTime(System.currentTimeMillis());
        Converter.getSingleton().saveMap(m);
        return m;
    }

    private String node(String parent, String text, int type, long addTime) {
        NodeDModel n = new NodeDModel(text, UUID.randomUUID().toString(), addTime);
        n.setParentIdentifier(parent);
        n.setMapIdentifier(mapId);
        n.setNodeType(type);
        Converter.getSingleton().saveNode(n);
        return n.getIdentifier();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NodeDB row(String id) {
        return App.getSharedApplication().getDaoSession().getNodeDBDao().queryBuilder().where(NodeDBDao.Properties.Identifier.eq(id)).unique();
    }

    private List<NodeDB> children(String parentId) {
        return App.getSharedApplication().getDaoSession().getNodeDBDao().queryBuilder().where(NodeDBDao.Properties.ParentIdentifier.eq(parentId))
                .orderAsc(NodeDBDao.Properties.AddTime).list();
    }

    private NodeView view(String id) {
        for (int i = 0; i < tree.getChildCount(); i++) {
            View v = tree.getChildAt(i);
            if (v instanceof NodeView && ((NodeView) v).getNode() != null
                    && id.equals(((NodeView) v).getNode().getIdentifier())) {
                return (NodeView) v;
            }
        }
        return null;
    }

    /** One tap selects a node. */
    private NodeView select(String id) {
        NodeView v = view(id);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        v.findViewById(R.id.ll_nodeview_content).performClick();
        idle();
        return v;
    }

    /** A second tap within 500 ms opens the node's editor; typing and leaving it commits. */
    private void type(NodeView v, String text) {
        EditText edit = v.findViewById(R.id.et_nodeview_content);
        edit.setText(text);
        edit.clearFocus();
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void editingTextSavesItAndTheRootTextRenamesTheMap() {
        NodeView child = select(childId);
        child.findViewById(R.id.ll_nodeview_content).performClick();
        type(child, "Alpha");
        assertEquals("Alpha", row(childId).getNodeString());

        NodeView root = select(rootId);
        root.findViewById(R.id.ll_nodeview_content).performClick();
        type(root, "Budget");
        assertEquals("Budget", row(rootId).getNodeString());
        assertEquals("Budget", ((TextView) activity.findViewById(R.id.tv_edit_map_title)).getText().toString());
    }

    @Test
    public void plusAddsAChildUnderTheSelectedNode() {
        select(childId);
        NodeActionView plus = null;
        for (int i = 0; i < tree.getChildCount(); i++) {
            if (tree.getChildAt(i) instanceof NodeActionView && tree.getChildAt(i).getVisibility() == View.VISIBLE) {
                plus = (NodeActionView) tree.getChildAt(i);
            }
        }
        plus.performClick();
        idle();
        NodeView added = tree.getCurrentView();
        assertEquals(childId, added.getNode().getParentIdentifier());
        type(added, "B");
        List<NodeDB> rows = children(childId);
        assertEquals(2, rows.size());
        assertEquals("B", rows.get(1).getNodeString());
        assertEquals(mapId, rows.get(1).getMapldentifier());
    }

    @Test
    public void deletingANodeRemovesItsBranchButTheRootStays() {
        select(childId);
        click(R.id.ll_edit_map_bottom_delete_node);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(row(childId));
        assertNull(row(grandChildId));
        assertNull(view(childId));

        select(rootId);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_edit_map_bottom_delete_node).getVisibility());
        tree.removeCurrentNode();
        idle();
        assertNotNull(row(rootId));
        assertNotNull(view(rootId));
    }
}
