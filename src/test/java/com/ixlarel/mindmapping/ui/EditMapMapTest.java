/*
 * Runs the editor's map jobs end to end under Robolectric: skin, rename, export, share, upload,
 * delete, child maps, save, import, formulas and help. For each test, setUp grants storage access,
 * resets FileProvider's cache, stores a project "Work" with a map "Plan" whose root has one child
 * "Step", and opens that map. Helpers reach popups through the activity's private fields, and idle
 * runs posted work after each click. Checks read back through Converter, the started intents,
 * dialogs, toasts and files under external storage.
 */
package com.ixlarel.mindmapping.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.Manifest;
import android.app.Dialog;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlarel.mindmapping.CleanStatics;
import com.ixlarel.mindmapping.CloudFixture;
import com.ixlarel.mindmapping.LocalData;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.dialog.HelpDialog;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.model.NewModel.RecycleConverter;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.net.Api;
import com.ixlarel.mindmapping.net.RetrofitUtils;
import com.ixlarel.mindmapping.util.OutInUtil;
import com.ixlarel.mindmapping.view.NodeView;
import com.ixlarel.mindmapping.view.TreeView;
import com.ixlarel.mindmapping.web.request.DataInfoListRequest;
import com.ixlarel.mindmapping.web.response.DataInfoListResponse;

import io.github.fensalio.knife.FormulaGlobal;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import android.support.v4.content.FileProvider;

import static com.ixlarel.mindmapping.CloudFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map jobs of the editor, each through EditMapActivity opened as the app opens a
 * stored map (iscreate "1" with workspaceId and mapId).
 */
@RunWith(RobolectricTestRunner.class)
public class EditMapMapTest {

    /**
     * JUnit applies this rule around each test, setUp included.
     */
    @Rule
    public final CleanStatics statics = new CleanStatics();

    /**
     * setUp sets these fields; newMap overwrites root and child on every call, so tests that store
     * a second map save and restore root.
     */
    private WorkspaceModel workspace;
    private MapModel map;
    private NodeDModel root;
    private NodeDModel child;
    private EditMapActivity activity;

    @Before
    public void setUp() {
        // The exports, the share and the thumbnail write under external storage, so the write
        // permission is granted before the editor opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider keeps the storage root of the first test
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        workspace = LocalData.project("Work");
        // Planned at the project's root folder, so "Plan" and any later map made the same way are
        // siblings in one folder.
        map = newMap("Plan", workspace.getRootFileIdentifier());
        // Tests that store more data reopen the editor and replace this field.
        activity = open(map);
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
        // Map type and node types are stored as plain ints; the values used here are 1 for the
        // map, 0 for the root and 2 for the child.
        m.setType(1);
        m.setExpanded(true);
        m.setAddTime(System.currentTimeMillis());
        // The root node's text is the map name, so the editor's root reads "Plan".
        root = new NodeDModel(name);
        root.setNodeType(0);
        root.setIdentifier(UUID.randomUUID().toString());
        root.setMapIdentifier(m.getIdentifier());
        m.setRootNodeIdentifier(root.getIdentifier());
        // The map is saved before its nodes, whose map identifier points at it.
        Converter.getSingleton().saveMap(m);
        Converter.getSingleton().saveNode(root);
        child = new NodeDModel("Step");
        child.setNodeType(2);
        child.setIdentifier(UUID.randomUUID().toString());
        child.setMapIdentifier(m.getIdentifier());
        child.setParentIdentifier(root.getIdentifier());
        Converter.getSingleton().saveNode(child);
        // Links the child to the root, so findRootNode returns "Step" as getChildNodes().get(0),
        // as several tests read it.
        Converter.getSingleton().upChildNodeID(root.getIdentifier(), child.getIdentifier());
        return m;
    }

    private EditMapActivity open(MapModel m) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditMapActivity.class);
        // "1" opens a stored map; the child-map tests expect "2" and "3" on the editors those jobs
        // start.
        intent.putExtra("iscreate", "1");
        intent.putExtra("workspaceId", workspace.getIdentifier());
        intent.putExtra("mapId", m.getIdentifier());
        return start(intent);
    }

    private TreeView tree(EditMapActivity a) {
        return a.findViewById(R.id.tv_edit_map_tree);
    }

    private NodeView nodeView(EditMapActivity a, String nodeId) {
        TreeView tree = tree(a);
        // Looks only at the direct children of the TreeView, and fails the test with the node id
        // when none matches.
        for (int i = 0; i < tree.getChildCount(); i++) {
            View v = tree.getChildAt(i);
            if (v instanceof NodeView && nodeId.equals(((NodeView) v).getNode().getIdentifier())) {
                return (NodeView) v;
            }
        }
        throw new AssertionError("no node view " + nodeId);
    }

    /** The editor's popup window held in the given field, checked to be showing. */
    private static PopupWindow shown(Object owner, String field) {
        // The field name must match a private field of owner; the assertion message is the field
        // name, so a popup that is not showing is named in the failure.
        PopupWindow popup = ReflectionHelpers.getField(owner, field);
        assertTrue(field, popup.isShowing());
        return popup;
    }

    /** Taps "More" at the top and then one of its items. */
    private void more(int item) {
        activity.findViewById(R.id.iv_edit_map_more).performClick();
        // Idle after each click, so the popup is shown before its items are looked up.
        idle();
        shown(activity, "morePopupWindow").getContentView().findViewById(item).performClick();
        idle();
    }

    /** More, Export: the export popup. */
    private PopupWindow export() {
        more(R.id.ll_pop_more_outfile);
        // The export popup belongs to the more popup's editMapMoreAction, so it takes two
        // reflective reads.
        return shown(ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "morePopupWindow"), "editMapMoreAction"), "outFilePopupWindow");
    }

    /** Selects the root node, opens its "more" panel and taps "child map". */
    private PopupWindow childMapPopup() {
        // The node is selected first; the navMore button then acts on the selected node.
        nodeView(activity, root.getIdentifier()).findViewById(R.id.ll_nodeview_content).performClick();
        idle();
        ((View) ReflectionHelpers.getField(tree(activity), "navMore")).performClick();
        activity.findViewById(R.id.tv_edit_map_node_childmap).performClick();
        idle();
        return shown(activity, "childMapPopupWindow");
    }

    private Intent nextEditor(String iscreate) {
        // getNextStartedActivity takes the intent off the queue, so a second call sees the next
        // editor started (navigateToChildAndBack calls this twice).
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditMapActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(iscreate, next.getStringExtra("iscreate"));
        assertEquals(workspace.getIdentifier(), next.getStringExtra("workspaceId"));
        return next;
    }

    private EditMapActivity start(Intent intent) {
        // setup runs create, start and resume; idle then runs the loading the activity posted.
        EditMapActivity a = Robolectric.buildActivity(EditMapActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private static Intent sharedIntent(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static File storage(String path) {
        // Paths are relative to the external storage root that Robolectric gives the app.
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /**
     * The skin button opens SkinActivity for a result; its answer (78 with layout, line and
     * skin) is stored on the map and clears the nodes' own colours.
     */
    @Test
    public void skinResultChangesLayoutAndClearsNodeColours() {
        NodeDModel stored = Converter.getSingleton().findRootNode(map.getIdentifier(), root.getIdentifier(), null);
        activity.findViewById(R.id.iv_edit_map_skin).performClick();
        ShadowActivity.IntentForResult skin = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SkinActivity.class.getName(), skin.intent.getComponent().getClassName());
        // The skin screen must answer to this request code for the result below to reach the
        // editor.
        assertEquals(EditMapActivity.REQUEST, skin.requestCode);

        // The child gets its own colour before the result arrives, so its clearing can be seen.
        nodeView(activity, child.getIdentifier()).setTextColor("#FF0000");
        Intent answer = new Intent().putExtra("layoutType", 2).putExtra("lineType", 1).putExtra("skinIndex", 3);
        // Delivers result code 78 with the answer, as the skin screen would.
        shadowOf(activity).receiveResult(skin.intent, 78, answer);
        idle();

        MapModel saved = Converter.getSingleton().getMapByMapId(map.getIdentifier());
        assertEquals(2, saved.getLayoutType());
        assertEquals(1, saved.getLineType());
        assertEquals(3, saved.getSkinIndex());
        // Read back from storage, so the cleared colour (an empty string) must have been saved and
        // not only shown.
        NodeDModel step = Converter.getSingleton().findRootNode(map.getIdentifier(), root.getIdentifier(), null).getChildNodes().get(0);
        assertEquals("", step.getTextColor());
    }

    /**
     * More, Rename, a new name: stored and shown as the title.
     */
    @Test
    public void renameMap() {
        more(R.id.ll_pop_more_rename);
        // The rename input dialog is the latest one shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.met_dialog_input_content)).setText("Roadmap");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Roadmap", Converter.getSingleton().getMapByMapId(map.getIdentifier()).getName());
        assertEquals("Roadmap", ((TextView) activity.findViewById(R.id.tv_edit_map_title)).getText().toString());
    }

    /**
     * More, Export: JPEG writes DCIM/Camera/[name].jpg; .mindnet hands the archive to the
     * share sheet. (PDF goes to the system print service, which does not run here.)
     */
    @Test
    public void exportAsJpegAndMindnet() {
        // A device has DCIM; the export makes only Camera in it
        assertTrue(storage("DCIM").mkdirs());
        // The item with id tv_pop_out_file_png writes the JPEG.
        export().getContentView().findViewById(R.id.tv_pop_out_file_png).performClick();
        idle();
        // length() is 0 for a missing file, so this checks the file exists and is not empty.
        assertTrue(storage("DCIM/Camera/Plan.jpg").length() > 0);

        // Export is opened again for the second format.
        export().getContentView().findViewById(R.id.tv_pop_out_file_mindnet).performClick();
        idle();
        Intent send = sharedIntent(shadowOf(activity).getNextStartedActivity());
        Uri archive = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The archive sits under ManagerMaps/MindNet and is named after the map.
        assertTrue(archive.getPath().endsWith("/ManagerMaps/MindNet/Plan.mindnet"));
        assertTrue(storage("ManagerMaps/MindNet/Plan.mindnet").length() > 0);
    }

    @Test
    public void aJpegThatCannotBeWrittenIsNotReportedSaved() {
        assertTrue(storage("DCIM").mkdirs());
        // With the name "Q1/Q2", the JPEG path would need a folder DCIM/Camera/Q1, which the
        // export does not make, so the write fails.
        activity = open(newMap("Q1/Q2", workspace.getRootFileIdentifier()));
        export().getContentView().findViewById(R.id.tv_pop_out_file_png).performClick();
        idle();

        // After the failure the loading dialog must be dismissed and the unknow_err toast shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.unknow_err), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMapThatIsGoneLeavesNoLoadingDialog() {
        MapModel gone = new MapModel();
        // This identifier is never saved, so opening it finds no map.
        gone.setIdentifier(UUID.randomUUID().toString());
        activity = open(gone);

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The bottom Share button writes /ManagerMaps/[name][time].png and shares it as a PNG.
     */
    @Test
    public void shareAsImage() {
        activity.findViewById(R.id.ll_edit_map_bottom_share).performClick();
        idle();
        Intent send = sharedIntent(shadowOf(activity).getNextStartedActivity());
        assertEquals("image/png", send.getType());
        // The last segment is the map name followed by digits, such as Plan1712.png, and the same
        // name must exist under ManagerMaps.
        String name = ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
        assertTrue(name, name.matches("Plan\\d+\\.png"));
        assertTrue(storage("ManagerMaps/" + name).length() > 0);
    }

    /**
     * More, Upload, with the token the app keeps after logging in: the map is in the
     * project's cloud tree afterwards. Without a token the login screen opens instead.
     */
    @Test
    public void uploadOneMap() throws Exception {
        more(R.id.ll_pop_more_upload);
        // The first upload happens before the fixture exists, with no token stored, so it starts
        // the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        CloudFixture cloud = new CloudFixture();
        // The fixture serves the cloud API for this test; stop runs in finally so a failed check
        // does not leave it running.
        cloud.start(null, null, null);
        try {
            // Signing up leaves a token in the app's "user" preferences, which is read back below.
            cloud.signUp("ann@mail.example");
            Api api = RetrofitUtils.getSingleton().create(Api.class);

            more(R.id.ll_pop_more_upload);
            // The upload runs off the main thread; this polls up to 100 times at 20 ms, about 2
            // seconds, until the fixture has logged an imageUp request, and idles each turn so
            // callbacks run.
            for (int i = 0; i < 100 && !cloud.log.toString().contains("imageUp"); i++) {
                idle();
                Thread.sleep(20);
            }
            idle();

            DataInfoListRequest request = new DataInfoListRequest();
            request.setToken(activity.getSharedPreferences("user", 0).getString("token", ""));
            List<String> tworkspaces = new ArrayList<>();
            tworkspaces.add(workspace.getIdentifier());
            request.setTworkspaces(tworkspaces);
            // blockingFirst waits for the listing of this project's files.
            DataInfoListResponse listed = api.dataInfoList(RetrofitUtils.getRequestBody(request)).blockingFirst();
            List<String> ids = new ArrayList<>();
            for (MapModel m : listed.getTfiles()) {
                ids.add(m.getIdentifier());
            }
            // On failure the message shows the fixture log and the ids listed.
            assertTrue(cloud.log + " " + ids, ids.contains(map.getIdentifier()));
        } finally {
            cloud.stop();
        }
    }

    /**
     * More, Delete, OK: the map leaves the project for the local recycle bin and the editor
     * closes.
     */
    @Test
    public void deleteToRecycleBin() {
        more(R.id.ll_pop_more_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(Converter.getSingleton().getMapByMapId(map.getIdentifier()));
        // Expects exactly one recycle bin entry, the deleted map.
        assertEquals(1, RecycleConverter.getRecycleListDao().loadAll().size());
        assertTrue(activity.isFinishing());
    }

    /**
     * A new child map is linked to the node and opened (iscreate "2"), and is saved under
     * the map it came from.
     */
    @Test
    public void newChildMap() {
        childMapPopup().getContentView().findViewById(R.id.ll_edit_map_child_map_new_child_map).performClick();
        idle();
        // The new editor's intent carries the new child map id.
        Intent next = nextEditor("2");
        String childMapId = next.getStringExtra("mapId");
        // The link is already saved on the root before the new editor runs.
        assertTrue(Converter.getSingleton().findRootNode(map.getIdentifier(), root.getIdentifier(), null)
                .getContentMapIdentifiers().contains(childMapId));
        assertTrue(activity.isFinishing());

        // Only after that editor starts is the child map stored; its parent is the old map's id,
        // not a folder.
        start(next);
        MapModel childMap = Converter.getSingleton().getMapByMapId(childMapId);
        assertEquals(map.getIdentifier(), childMap.getParentIdentifier());
    }

    /**
     * Moving a node's children to a child map (iscreate "3") re-parents them under the new
     * map's root.
     */
    @Test
    public void moveChildrenToChildMap() {
        childMapPopup().getContentView().findViewById(R.id.ll_edit_map_child_map_moveto_child_map).performClick();
        idle();
        // The moved nodes reach the new map once its editor (iscreate "3") starts.
        Intent next = nextEditor("3");
        start(next);
        MapModel childMap = Converter.getSingleton().getMapByMapId(next.getStringExtra("mapId"));
        NodeDModel newRoot = Converter.getSingleton().findRootNode(childMap.getIdentifier(), childMap.getRootNodeIdentifier(), null);
        assertEquals(1, newRoot.getChildNodes().size());
        assertEquals("Step", newRoot.getChildNodes().get(0).getNodeString());
        // The old root has no children left.
        assertEquals(0, Converter.getSingleton().findRootNode(map.getIdentifier(), root.getIdentifier(), null).getChildNodes().size());
    }

    /**
     * Linking an existing map of the project puts it under this map and on the node.
     */
    @Test
    public void linkExistingMap() {
        // newMap replaces root with the new map's root, so Plan's root is saved and put back.
        NodeDModel planRoot = root;
        MapModel other = newMap("Other", workspace.getRootFileIdentifier());
        root = planRoot;
        // Reopened so the editor sees the second map.
        activity = open(map);
        PopupWindow popup = childMapPopup();
        popup.getContentView().findViewById(R.id.ll_edit_map_child_map_add_child_map).performClick();
        android.support.v7.widget.RecyclerView list = popup.getContentView().findViewById(R.id.rv_edit_map_child_map_child_maps);
        // Measure and layout make the RecyclerView create item views; without them getChildAt(0)
        // returns null.
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        // The project holds Plan and Other, and only Other is offered, so the open map is left out
        // of its own list.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        idle();
        assertEquals(map.getIdentifier(), Converter.getSingleton().getMapByMapId(other.getIdentifier()).getParentIdentifier());
        assertTrue(Converter.getSingleton().findRootNode(map.getIdentifier(), root.getIdentifier(), null)
                .getContentMapIdentifiers().contains(other.getIdentifier()));
    }

    /**
     * The node's child-map icon opens its only child map; there, the parent link opens the
     * map above.
     */
    @Test
    public void navigateToChildAndBack() {
        NodeDModel planRoot = root;
        MapModel sub = newMap("Sub", map.getIdentifier());
        root = planRoot;
        // The link is added and saved before the editor opens, so the node shows its child-map
        // icon.
        root.addContentMapIdentifier(sub.getIdentifier());
        Converter.getSingleton().upNode(root);
        activity = open(map);

        nodeView(activity, root.getIdentifier()).findViewById(R.id.iv_nodeview_child_map).performClick();
        idle();
        Intent next = nextEditor("1");
        assertEquals(sub.getIdentifier(), next.getStringExtra("mapId"));

        activity = start(next);
        assertEquals("Sub", ((TextView) activity.findViewById(R.id.tv_edit_map_title)).getText().toString());
        // navToParentMap is a private view of the tree; it shows on Sub because Sub's parent is a
        // map.
        View toParent = ReflectionHelpers.getField(tree(activity), "navToParentMap");
        assertEquals(View.VISIBLE, toParent.getVisibility());
        toParent.performClick();
        idle();
        assertEquals(map.getIdentifier(), nextEditor("1").getStringExtra("mapId"));
    }

    /**
     * Back after an edit writes the thumbnail /ManagerMaps/[mapId].png, stamps the map's
     * and the project's modify time, and closes the editor.
     */
    @Test
    public void saveAndClose() {
        // The text is changed so that Back has an edit to save.
        nodeView(activity, child.getIdentifier()).setText("Step one", "");
        activity.findViewById(R.id.ll_edit_map_back).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // The thumbnail is named by map id, unlike the shared PNG, which is named by map name and
        // time.
        assertTrue(storage("ManagerMaps/" + map.getIdentifier() + ".png").length() > 0);
        assertNotNull(Converter.getSingleton().getMapByMapId(map.getIdentifier()).getModifyTime());
        assertNotNull(Converter.getSingleton().findWorkSpace(workspace.getIdentifier()).getTime());
    }

    /**
     * A .mindnet file (as the export writes it) opened from another app becomes a new project
     * with the map, shown in the editor.
     */
    @Test
    public void importMindnet() throws Exception {
        // Builds the export JSON and saves it; renaming it into the cache folder gives a file: URI
        // for another app's intent.
        String path = OutInUtil.saveFile(OutInUtil.getJson(activity, map.getIdentifier()));
        File file = new File(activity.getCacheDir(), "shared.mindnet");
        assertTrue(new File(path).renameTo(file));
        // Counted before the import, which must add exactly one project.
        int projects = Converter.getSingleton().findAllWorkSpace().size();

        // Opened with ACTION_VIEW and the file URI only, without the extras used elsewhere.
        EditMapActivity imported = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        assertEquals(projects + 1, Converter.getSingleton().findAllWorkSpace().size());
        assertEquals("Plan", ((TextView) imported.findViewById(R.id.tv_edit_map_title)).getText().toString());
        MapModel shown = tree(imported).getMapModel();
        // The imported map gets a new identifier, so it does not overwrite the original.
        assertFalse(map.getIdentifier().equals(shown.getIdentifier()));
        NodeDModel importedRoot = Converter.getSingleton().findRootNode(shown.getIdentifier(), shown.getRootNodeIdentifier(), null);
        assertEquals("Step", importedRoot.getChildNodes().get(0).getNodeString());
    }

    /**
     * No screen in the tree inserts a formula; a node stored with one (LaTeX only) is
     * rendered through FormulaGlobal when the map opens, and kept as it was.
     */
    @Test
    public void storedFormulaIsRendered() {
        String latex = "\\frac{a}{b}";
        // The backslash is doubled so the JSON reads back as \frac{a}{b}; formulaBase64 is empty,
        // so the image has to come from the LaTeX.
        child.setFormulaString("[{\"formulaId\":\"f1\",\"formulaLatex\":\"" + latex.replace("\\", "\\\\") + "\",\"formulaLocation\":2,\"formulaBase64\":\"\"}]");
        Converter.getSingleton().upNode(child);
        activity = open(map);
        // The rendered image is kept under its LaTeX text.
        assertTrue(FormulaGlobal.getSingleton().haveImage(latex));
        // The formula is kept under its id "f1".
        assertTrue(nodeView(activity, child.getIdentifier()).getEtText().getFormulas().contains("f1"));
    }

    /**
     * The bottom Help button shows the help dialog.
     */
    @Test
    public void showHelp() {
        // No idle is needed; the dialog is already showing when the click returns.
        activity.findViewById(R.id.ll_edit_map_bottom_help).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof HelpDialog);
        assertTrue(help.isShowing());
    }
}
