/*
 * A Robolectric test moves the sample map "m" of workspace "w" into the local recycle bin with
 * RecycleUtil and then restores it. After deleting, it checks that the live map and nodes are gone
 * and that the bin holds a type 1 entry with the map and four nodes. After restoring, the bin is
 * empty and the map is back under "root" in "w". Its node tree must come back with the same texts
 * and child order.
 */
package com.ixlarel.mindmapping.util;

import com.ixlarel.mindmapping.CleanStatics;
import com.ixlarel.mindmapping.DB.RecycleList;
import com.ixlarel.mindmapping.SampleProject;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;
import com.ixlarel.mindmapping.model.NewModel.RecycleConverter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A map goes with its nodes into the local recycle bin and comes back from it. */
@RunWith(RobolectricTestRunner.class)
public class RecycleUtilTest {

    @Rule
    public final CleanStatics statics = new CleanStatics();

    @Test
    public void deletedMapMovesToRecycleBinAndIsRestored() {
        MapModel map = SampleProject.save();

        new RecycleUtil().deleteMap(map);

        // Deleting removes the map from the live tables and leaves no live nodes.
        assertNull(Converter.getSingleton().getMapByMapId("m"));
        assertEquals(0, Converter.getNodeDBDao().count());
        RecycleList entry = RecycleConverter.getSingleton().getRecycleLists().get(0);
        // A map deleted on its own is recorded with delete type 1.
        assertEquals(1, entry.getDeleteType());
        // The entry's identifier is the map's id, and it is used both in the bin and after the
        // restore.
        MapModel recycled = RecycleConverter.getSingleton().getMapByMapId(entry.getIdentifier());
        assertEquals("Map", recycled.getName());
        // The sample map's four nodes, centre, left, leaf and right, are all copied into the
        // recycle node table.
        assertEquals(4, RecycleConverter.getRecycleNodeDao().count());

        RecycleUtil.revokeRecycleMap(entry.getIdentifier());

        assertTrue(RecycleConverter.getSingleton().getRecycleLists().isEmpty());
        // Restoring empties the recycle node table as well as the recycle list.
        assertEquals(0, RecycleConverter.getRecycleNodeDao().count());
        MapModel restored = Converter.getSingleton().getMapByMapId(entry.getIdentifier());
        assertEquals("root", restored.getParentIdentifier());
        assertEquals("w", restored.getWorkSpaceIdentifier());
        // The restored nodes are read back as a tree, which checks both the parent links and the
        // order of children: left comes before right, and leaf sits under left.
        NodeDModel root = Converter.getSingleton().findRootNodeChangeContentMapIdentifiers(
                restored.getIdentifier(), restored.getRootNodeIdentifier(), null);
        assertEquals("centre", root.getNodeString());
        assertEquals("left", root.getChildNodes().get(0).getNodeString());
        assertEquals("leaf", root.getChildNodes().get(0).getChildNodes().get(0).getNodeString());
        assertEquals("right", root.getChildNodes().get(1).getNodeString());
    }
}
