package com.ixlarel.mindmapping.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map jobs of the editor (E13-E24), each through EditMapActivity opened as the app opens a
 * stored map (iscreate "1" with workspaceId and mapId).
 */
@RunWith(RobolectricTestRunner.class)
public class EditMapMapTest {

    private WorkspaceModel workspace;
    private MapModel map;
    private NodeDModel root;
    private NodeDModel child;
    private EditMapActivity activity;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        workspace = new WorkspaceModel();
        workspace.setName("Work");
        workspace.setIdentifier(UUID.randomUUID().toString());
        MapModel folder = new MapModel();
        folder.setIdentifier(UUID.randomUUID().toString());
        folder.setWorkSpaceIdentifier(workspace.getIdentifier());
        folder.setName("Work");
        folder.setType(0);
        folder.setAddTime(System.currentTimeMillis());
        Converter.getSingleton().saveMap(folder);
        workspace.setRootFileIdentifier(folder.getIdentifier());
        Converter.getSingleton().saveWorkSpace(workspace);
        map = newMap("Plan", folder.getIdentifier());
        activity = open(map);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * Saves a map (type 1) with a root node "Plan" and one child "Step" through Converter.
     */
    private MapModel newMap(String name, String parentId) {
        MapModel m = new MapModel();
        m.setIdentifier(UUID.randomUUID().toString());
        m.setWorkSpaceIdentifier(workspace.getIdentifier());
        m.setParentIdentifier(parentId);
        m.setName(name);
        m.setType(1);
        m.setExpanded(true);
        m.setAddTime(System.currentTimeMillis());
        root = new NodeDModel(name);
        root.setNodeType(0);
        root.setIdentifier(UUID.randomUUID().toString());
        root.setMapIdentifier(m.getIdentifier());
        m.setRootNodeIdentifier(root.getIdentifier());
        Converter.getSingleton().saveMap(m);
        Converter.getSingleton().saveNode(root);
        child = new NodeDModel("Step");
        child.setNodeType(2);
        child.setIdentifier(UUID.randomUUID().toString());
        child.setMapIdentifier(m.getIdentifier());
        child.setParentIdentifier(root.getIdentifier());
        Converter.getSingleton().saveNode(child);
        Converter.getSingleton().upChildNodeID(root.getIdentifier(), child.getIdentifier());
        return m;
    }

    private EditMapActivity open(MapModel m) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditMapActivity.class);
        intent.putExtra("iscreate", "1");
        intent.putExtra("workspaceId", workspace.getIdentifier());
        intent.putExtra("mapId", m.getIdentifier());
        EditMapActivity a = Robolectric.buildActivity(EditMapActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opens() {
        assertEquals("Plan", ((TextView) activity.findViewById(R.id.tv_edit_map_title)).getText().toString());
        System.out.println("tree " + activity.findViewById(R.id.tv_edit_map_tree).getMeasuredWidth());
    }

    /**
     * E14: More, Rename, a new name: stored and shown as the title.
     */
    @Test
    public void renameMap() {
        activity.findViewById(R.id.iv_edit_map_more).performClick();
        idle();
        android.widget.PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.ll_pop_more_rename).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.met_dialog_input_content)).setText("Roadmap");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Roadmap", Converter.getSingleton().getMapByMapId(map.getIdentifier()).getName());
        assertEquals("Roadmap", ((TextView) activity.findViewById(R.id.tv_edit_map_title)).getText().toString());
    }
}
