/*
 * Robolectric tests check the search screen. setUp saves a project with the maps Trip and Budget
 * and opens the main screen. It taps the grid tab's search icon and starts SearchActivity with the
 * very intent that was captured, so the screen gets whatever extras the menu sets. Tests type into
 * the search field and compare the names in the result rows; rows() reads each name through row(),
 * so every row must be bound.
 */
package com.ixlarel.mindmapping.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlarel.mindmapping.CleanStatics;
import com.ixlarel.mindmapping.LocalData;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Searching the maps and node texts of a project, opened from the grid tab's search icon.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public final CleanStatics statics = new CleanStatics();

    private WorkspaceModel project;
    private MapModel trip;
    private SearchActivity search;

    @Before
    public void setUp() {
        project = LocalData.project("Plans");
        trip = LocalData.map(project, project.getRootFileIdentifier(), "Trip", "Trip root");
        LocalData.map(project, project.getRootFileIdentifier(), "Budget", "Budget root");
        MenuCloudActivity menu = Robolectric.buildActivity(MenuCloudActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        menu.findViewById(R.id.iv_menu_grid_search).performClick();
        // Robolectric records the started intent instead of launching it.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    // a match in a map's name or nodes lists the map with its matching nodes; a node opens the
    // editor on its map at that node; collapsing a map hides its nodes
    @Test
    public void findsMapsAndNodesAndOpensANode() {
        type("Trip");
        // "Trip" matches both the map name and its root node text, so the map row comes first and
        // its matching node row follows it.
        assertEquals("[Trip, Trip root]", rows().toString());

        row(1).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(EditMapActivity.class.getName(), intent.getComponent().getClassName());
        // Opening a node sends "1" as "iscreate", together with the project, map and node ids as
        // strings; the node here is Trip's root.
        assertEquals("1", intent.getStringExtra("iscreate"));
        assertEquals(project.getIdentifier(), intent.getStringExtra("workspaceId"));
        assertEquals(trip.getIdentifier(), intent.getStringExtra("mapId"));
        assertEquals(trip.getRootNodeIdentifier(), intent.getStringExtra("nodeId"));

        // The toggle on the map row collapses it, which removes its node rows from the adapter.
        row(0).findViewById(R.id.iv_search_hide_open).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Trip]", rows().toString());
    }

    // the names-only tab leaves out maps that match only in their nodes
    @Test
    public void namesOnlyTabIgnoresNodeText() {
        // tv_search_right is the names-only tab.
        search.findViewById(R.id.tv_search_right).performClick();
        type("root");
        // "root" occurs only in node texts, so the names-only search finds nothing.
        assertEquals("[]", rows().toString());
        // Switching back to the other tab reruns the current query over node text without typing
        // again; both maps then appear in the order they were saved, each followed by its node.
        search.findViewById(R.id.tv_search_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Trip, Trip root, Budget, Budget root]", rows().toString());
    }

    private void type(String text) {
        ((EditText) search.findViewById(R.id.et_search_search)).setText(text);
        // Idling lets any search work posted after the text change finish before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        RecyclerView list = search.findViewById(R.id.rv_search_content);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and that is
        // reported here.
        assertNotNull(holder);
        return holder.itemView;
    }

    private List<String> rows() {
        RecyclerView list = search.findViewById(R.id.rv_search_content);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(i).findViewById(R.id.tv_search_name)).getText().toString());
        }
        return names;
    }
}
