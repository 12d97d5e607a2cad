package com.ixlarel.mindmapping.model.NewModel;

import com.ixlarel.mindmapping.CleanStatics;
import com.ixlarel.mindmapping.SampleProject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A project saved through Converter lists, browses and opens as the same tree. */
@RunWith(RobolectricTestRunner.class)
public class ConverterTest {

    @Rule
    public final CleanStatics statics = new CleanStatics();

    @Test
    public void savedProjectReadsBackAsTheSameTree() {
        SampleProject.save();
        Converter converter = Converter.getSingleton();

        assertEquals("Project", converter.findAllWorkSpace().get(0).getName());
        assertEquals("m", converter.getMapsByWrokSapace4Grid("w").get(0).getIdentifier());
        assertEquals("m", converter.getMapsByParentMapId("root").get(0).getIdentifier());
        MapModel map = converter.getMapByMapId("m");
        assertEquals("Map", map.getName());

        NodeDModel root = converter.findRootNodeChangeContentMapIdentifiers("m", map.getRootNodeIdentifier(), null);
        assertEquals("centre", root.getNodeString());
        assertEquals(NodeDModel.NODETYPE_ROOT, root.getNodeType());
        assertEquals(2, root.getChildNodes().size());
        NodeDModel left = root.getChildNodes().get(0);
        assertEquals("left", left.getNodeString());
        assertEquals("leaf", left.getChildNodes().get(0).getNodeString());
        assertEquals("right", root.getChildNodes().get(1).getNodeString());
        assertEquals("[\"n1\"]", root.getLeftNodesIDs());
        assertEquals("[\"n2\"]", root.getRightNodesIDs());
    }
}
