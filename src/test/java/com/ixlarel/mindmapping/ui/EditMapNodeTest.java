/*
 * Robolectric tests open EditMapActivity on a saved map (root Plan, child A, grandchild A1 and a
 * picture node under the root), drive node edits through taps, popups, dialogs and raw touch
 * events on the TreeView, and read each outcome back from the node table through row() and
 * children(). Node taps go through firstTap, which clears NodeView's private oldTime by
 * reflection, so that a tap is never taken as the second of a double tap; doubleTap then clicks
 * once more at once. Picture flows use JPEG files written by jpeg(), and the picker's answer is
 * fed back through the activity shadow. Some checks also look at the views the tree holds, found
 * by view().
 */
package com.ixlarel.mindmapping.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlarel.mindmapping.App;
import com.ixlarel.mindmapping.CleanStatics;
import com.ixlarel.mindmapping.LocalData;
import com.ixlarel.mindmapping.DB.NodeDB;
import com.ixlarel.mindmapping.DB.NodeDBDao;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.view.ChangeWidthView;
import com.ixlarel.mindmapping.view.NodeActionView;
import com.ixlarel.mindmapping.view.NodeView;
import com.ixlarel.mindmapping.view.TreeView;
import com.luck.picture.lib.config.PictureConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import static com.ixlarel.mindmapping.CloudFixture.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Node edits in the map editor, opened as the gallery opens a saved map, checked in the
 * node table.
 */
@RunWith(RobolectricTestRunner.class)
public class EditMapNodeTest {

    @Rule
    public final CleanStatics statics = new CleanStatics();

    /**
     * Identifiers of the seeded nodes, kept so that tests can look up their rows and views after
     * each edit.
     */
    private String mapId;
    private String rootId;
    private String childId;
    private String grandChildId;
    private String imageId;
    /**
     * The seeded picture's file, used both as the picture node's image and as the file picked in
     * the picker test.
     */
    private File photo;
    private EditMapActivity activity;
    private TreeView tree;

    @Before
    public void setUp() {
        // a project with one map: Plan -> A -> A1, and Plan -> a picture
        WorkspaceModel work = LocalData.project("Work");
        MapModel map = LocalData.map(work, work.getRootFileIdentifier(), "Plan", "Plan");
        mapId = map.getIdentifier();
        rootId = map.getRootNodeIdentifier();
        // Small add times keep the seeded nodes first when children() sorts by AddTime, and the
        // tests take the entry after them as the node the editor added.
        childId = node(rootId, "A", 2, 2);
        grandChildId = node(childId, "A1", 2, 3);
        photo = jpeg("photo.jpg");
        imageId = node(rootId, photo.getPath(), 4, 4);

        // The extras open the editor on the saved map in the way the gallery opens it.
        Intent intent = new Intent();
        intent.putExtra("iscreate", "1");
        intent.putExtra("workspaceId", work.getIdentifier());
        intent.putExtra("mapId", mapId);
        activity = Robolectric.buildActivity(EditMapActivity.class, intent).setup().get();
        idle();
        tree = activity.findViewById(R.id.tv_edit_map_tree);
    }

    /** A node of the map; a picture node (type 4) takes the picture's path in place of text. */
    private String node(String parent, String text, int type, long addTime) {
        // A picture node is saved with empty text and the file path in its content image.
        NodeDModel n = new NodeDModel(type == 4 ? "" : text, UUID.randomUUID().toString(), addTime);
        if (type == 4) {
            n.setContentImage(text);
        }
        n.setParentIdentifier(parent);
        n.setMapIdentifier(mapId);
        n.setNodeType(type);
        Converter.getSingleton().saveNode(n);
        return n.getIdentifier();
    }

    /** A 40x20 picture, as the gallery or camera would hand it over. */
    private static File jpeg(String name) {
        // Written into the external storage directory; a failed write ends the test as an
        // AssertionError.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The 40x20 size is what lets the rotation test see 20x40 afterwards.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /**
     * unique() gives null when no row has the identifier, and the delete and cut asserts rely on
     * that.
     */
    private NodeDB row(String id) {
        return App.getSharedApplication().getDaoSession().getNodeDBDao().queryBuilder().where(NodeDBDao.Properties.Identifier.eq(id)).unique();
    }

    /**
     * Rows under one parent in ascending AddTime, so positions in the result follow the add times.
     */
    private List<NodeDB> children(String parentId) {
        return App.getSharedApplication().getDaoSession().getNodeDBDao().queryBuilder().where(NodeDBDao.Properties.ParentIdentifier.eq(parentId))
                .orderAsc(NodeDBDao.Properties.AddTime).list();
    }

    /**
     * A linear scan over the tree's direct children that skips action views, width handles and any
     * NodeView without a node; it gives null once a node's view is gone, for example after a
     * delete.
     */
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
        NodeView v = firstTap(id);
        idle();
        return v;
    }

    /** Two taps within 500 ms: a text node opens its editor, an image node its viewer. */
    private NodeView doubleTap(String id) {
        NodeView v = firstTap(id);
        v.findViewById(R.id.ll_nodeview_content).performClick();
        idle();
        return v;
    }

    /** A tap the node cannot take for the second of two (its last tap is forgotten). */
    private NodeView firstTap(String id) {
        NodeView v = view(id);
        try {
            Field lastTap = NodeView.class.getDeclaredField("oldTime");
            lastTap.setAccessible(true);
            lastTap.setLong(v, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.findViewById(R.id.ll_nodeview_content).performClick();
        return v;
    }

    /** Typing into an open editor and leaving it commits the text. */
    private void type(NodeView v, String text) {
        EditText edit = v.findViewById(R.id.et_nodeview_content);
        edit.setText(text);
        edit.clearFocus();
        idle();
    }

    /** A view of the last shown popup window. */
    private static View popupView(int id) {
        // The assert makes a step fail here if the expected popup has already closed or was never
        // shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    /** Picks a file in the picker the editor opened and hands it back as the picker does. */
    private void pick(File file) {
        // Takes the activity the editor started for a result, checks that it is the picture
        // chooser's request, and answers RESULT_OK with the file's Uri as the data.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PictureConfig.CHOOSE_REQUEST, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void editingTextSavesItAndTheRootTextRenamesTheMap() {
        NodeView child = doubleTap(childId);
        type(child, "Alpha");
        assertEquals("Alpha", row(childId).getNodeString());

        NodeView root = doubleTap(rootId);
        type(root, "Budget");
        assertEquals("Budget", row(rootId).getNodeString());
        // Editing the root's text also changes the editor's title.
        assertEquals("Budget", ((TextView) activity.findViewById(R.id.tv_edit_map_title)).getText().toString());
    }

    @Test
    public void plusAddsAChildUnderTheSelectedNode() {
        select(childId);
        NodeActionView plus = null;
        // The visible NodeActionView is the plus of the selected node; if more than one were
        // visible, the loop would keep the last one.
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
        // Two children: the seeded A1 and the added B, which sorts after it by add time.
        assertEquals(2, rows.size());
        assertEquals("B", rows.get(1).getNodeString());
        assertEquals(mapId, rows.get(1).getMapldentifier());
    }

    @Test
    public void deletingANodeRemovesItsBranchButTheRootStays() {
        select(imageId);
        click(R.id.ll_edit_map_bottom_delete_node);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button deletes the picture node and also turns the question off for the
        // deletes that follow.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertNull(row(imageId));

        // "no longer remind": the next delete asks nothing
        select(childId);
        click(R.id.ll_edit_map_bottom_delete_node);
        // The latest dialog is still the first one, which shows that this delete opened no new
        // dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertNull(row(childId));
        // The grandchild goes together with its parent's branch.
        assertNull(row(grandChildId));
        assertNull(view(childId));

        select(rootId);
        // The delete button is hidden for the root; calling removeCurrentNode directly still
        // leaves the root's row and view in place.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_edit_map_bottom_delete_node).getVisibility());
        tree.removeCurrentNode();
        idle();
        assertNotNull(row(rootId));
        assertNotNull(view(rootId));
    }

    @Test
    public void noteButtonAddsAnAnnotationNode() {
        select(childId);
        click(R.id.tv_edit_map_node_notenode);
        type(tree.getCurrentView(), "remember");
        // Index 1, after A1, is the note just added.
        NodeDB note = children(childId).get(1);
        assertEquals(3, note.getNodeType());
        assertEquals("remember", note.getNodeString());
    }

    @Test
    public void pickedPictureBecomesAnImageNodeAndReplacesItsImage() {
        select(childId);
        // The image button opens a popup whose album row starts the picture chooser.
        click(R.id.tv_edit_map_node_imagenode);
        popupView(R.id.ll_edit_map_picture_album).performClick();
        pick(photo);
        NodeDB image = children(childId).get(1);
        assertEquals(4, image.getNodeType());
        String first = image.getContentImage();
        // The picked file is copied into a NodeImage folder under ManagerMaps rather than kept at
        // its picked path.
        assertTrue(first.contains("/ManagerMaps/NodeImage/"));
        assertTrue(new File(first).length() > 0);

        select(image.getIdentifier());
        click(R.id.ll_edit_map_bottom_album);
        pick(jpeg("other.jpg"));
        String second = row(image.getIdentifier()).getContentImage();
        assertNotEquals(first, second);
        assertTrue(new File(second).length() > 0);
        // Still two children, so replacing the picture changed the existing node instead of adding
        // another one.
        assertEquals(2, children(childId).size());
    }

    @Test
    public void rotatedPictureReplacesTheNodeImage() {
        doubleTap(imageId);
        // Double-tapping a picture node starts SinglePictureActivity with the image path in the
        // "path" extra.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(SinglePictureActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(photo.getPath(), viewer.getStringExtra("path"));

        ActivityController<SinglePictureActivity> picture = Robolectric.buildActivity(SinglePictureActivity.class, viewer).setup();
        picture.get().findViewById(R.id.bt_rotat).performClick();
        // The viewer is destroyed and the looper run before the row is read, so that the rotated
        // file has been saved to the node.
        picture.pause().stop().destroy();
        idle();

        String rotated = row(imageId).getContentImage();
        assertNotEquals(photo.getPath(), rotated);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the size, and 40x20 turning into 20 wide by 40 high shows
        // a quarter turn.
        BitmapFactory.decodeFile(rotated, size);
        assertEquals(20, size.outWidth);
        assertEquals(40, size.outHeight);
    }

    @Test
    public void copyCutAndPasteCopyBranchesUnderTheTarget() {
        select(childId);
        click(R.id.ll_edit_map_bottom_copy);
        select(rootId);
        click(R.id.ll_edit_map_bottom_paste);
        List<NodeDB> top = children(rootId);
        // Three children of the root: A, the picture node and the pasted copy, which sorts last.
        assertEquals(3, top.size());
        NodeDB copy = top.get(2);
        assertEquals("A", copy.getNodeString());
        assertNotEquals(childId, copy.getIdentifier());
        // The copy gets a new identifier and brings A's child A1 along with it.
        assertEquals("A1", children(copy.getIdentifier()).get(0).getNodeString());

        select(grandChildId);
        click(R.id.ll_edit_map_bottom_cut);
        // Cut removes the row straight away, before any paste.
        assertNull(row(grandChildId));
        select(imageId);
        // Paste is hidden on the picture node and shown again on the root.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_edit_map_bottom_paste).getVisibility());
        select(rootId);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_edit_map_bottom_paste).getVisibility());
        click(R.id.ll_edit_map_bottom_paste);
        // The pasted A1 becomes the root's fourth child, after A, the picture and the earlier
        // copy.
        assertEquals("A1", children(rootId).get(3).getNodeString());
    }

    @Test
    public void undoAndRedoReplayTextEditsAndDeletes() {
        type(doubleTap(childId), "Alpha");
        select(childId);
        click(R.id.ll_edit_map_bottom_delete_node);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(row(childId));

        // The first undo reverts the delete and brings back the whole branch with the edited text
        // "Alpha"; the second undo reverts the text edit itself.
        click(R.id.iv_edit_map_undo);
        assertEquals("Alpha", row(childId).getNodeString());
        assertEquals("A1", row(grandChildId).getNodeString());
        assertNotNull(view(grandChildId));
        click(R.id.iv_edit_map_undo);
        assertEquals("A", row(childId).getNodeString());

        // Redo replays both steps in their first order: the text edit, then the delete.
        click(R.id.iv_edit_map_redo);
        assertEquals("Alpha", row(childId).getNodeString());
        click(R.id.iv_edit_map_redo);
        assertNull(row(childId));
        assertNull(row(grandChildId));
    }

    @Test
    public void branchesCollapseOneByOneOrAllAtOnce() {
        select(childId);
        // Collapsing all from a selected node marks that node and its descendant as hidden, and
        // the panel item's label switches to the expand-all text.
        click(R.id.ll_edit_map_bottom_all_hide_open);
        assertTrue(row(childId).getHideSubNode());
        assertTrue(row(grandChildId).getHideSubNode());
        assertEquals(getString(R.string.expand_all_nodes), ((TextView) activity.findViewById(R.id.tv_edit_map_node_expand_all)).getText().toString());

        // The node's own open icon reopens that node only.
        view(childId).findViewById(R.id.iv_nodeview_open).performClick();
        idle();
        assertFalse(row(childId).getHideSubNode());

        // the node panel's item collapses the whole branch too
        click(R.id.tv_edit_map_node_expand_all);
        assertTrue(row(childId).getHideSubNode());
        assertTrue(row(grandChildId).getHideSubNode());
    }

    @Test
    public void fontPopupFormatsTheSelectedNode() {
        select(childId);
        click(R.id.ll_edit_map_bottom_font);
        popupView(R.id.iv_edit_map_font_large).performClick();
        idle();
        // The large button leaves a font size of 13, and the left button leaves alignment 1.
        assertEquals(13, row(childId).getFontSize());
        popupView(R.id.iv_edit_map_font_left).performClick();
        idle();
        assertEquals(1, row(childId).getAlignment());
        // Each list maps a position to its own colour resource; for example, frame position 3
        // gives frame_color4.
        swatch(R.id.rv_edit_map_fonts, 1);
        assertEquals(getString(R.string.font_color2), row(childId).getTextColor());
        swatch(R.id.rv_edit_map_fills, 2);
        assertEquals(getString(R.string.fill_color2), row(childId).getContentColor());
        swatch(R.id.rv_edit_map_frames, 3);
        assertEquals(getString(R.string.frame_color4), row(childId).getBorderColor());
    }

    /**
     * A 2000 px wide measure with the height capped at 200 lays out the popup's list so that the
     * holder at the wanted position exists to be clicked.
     */
    private void swatch(int list, int position) {
        RecyclerView rv = (RecyclerView) popupView(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 2000, rv.getMeasuredHeight());
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.civ_font_color_item_image).performClick();
        idle();
    }

    private String getString(int id) {
        return activity.getString(id);
    }

    private void touch(View target, int action, float x, float y) {
        // Down time and event time are both 0; the event is recycled once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    @Test
    public void draggingANodeOntoTheRootMakesItTheRootsFirstChild() {
        // A long click starts the drag; the move and the release then go to the tree at a point 2
        // px inside the root's left edge, at half its height.
        view(grandChildId).findViewById(R.id.ll_nodeview_content).performLongClick();
        idle();
        NodeView root = view(rootId);
        float x = root.getLeft() + 2;
        float y = root.getTop() + root.getHeight() / 2f;
        touch(tree, MotionEvent.ACTION_MOVE, x, y);
        touch(tree, MotionEvent.ACTION_UP, x, y);

        NodeDB moved = row(grandChildId);
        assertEquals(rootId, moved.getParentIdentifier());
        // The moved node comes first among the root's children in add-time order, and A is left
        // with none.
        assertEquals(grandChildId, children(rootId).get(0).getIdentifier());
        assertTrue(children(childId).isEmpty());
        assertEquals(rootId, view(grandChildId).getParentView().getNode().getIdentifier());
    }

    @Test
    public void draggingTheWidthHandleSetsTheNodeWidth() {
        // The width handle is found as the ChangeWidthView among the tree's children once A is
        // selected.
        NodeView a = select(childId);
        View handle = null;
        for (int i = 0; i < tree.getChildCount(); i++) {
            if (tree.getChildAt(i) instanceof ChangeWidthView) {
                handle = tree.getChildAt(i);
            }
        }
        // The release point is 326 dp to the right of the node's left edge, and the expected width
        // is 300 dp. For example, at density 2 the point is left + 652 px and the stored width is
        // 600.
        float density = activity.getResources().getDisplayMetrics().density;
        float x = a.getLeft() + 26 * density + 300 * density;
        // A down on the handle starts the resize, and the up sent to the tree ends it at x.
        touch(handle, MotionEvent.ACTION_DOWN, 0, 0);
        touch(tree, MotionEvent.ACTION_UP, x, a.getTop());

        int width = Math.round(300 * density);
        assertEquals(width, row(childId).getCustomContentWidth());
        // The new width is both saved in the row and applied as the node editor's maximum width.
        assertEquals(width, a.getNodeEdit().getMaxWidth());
    }
}
