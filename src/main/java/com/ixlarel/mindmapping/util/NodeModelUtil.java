/*
 * Walks node trees recursively. One method checks whether any node in a subtree references a given
 * content map. The other sets the parent identifier of every map that nodes in a subtree
 * reference, saving each map through Converter.
 */
package com.ixlarel.mindmapping.util;

import android.text.TextUtils;

import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;

import org.json.JSONArray;
import org.json.JSONException;

public class NodeModelUtil {
    public static boolean containContentMapIdentifier(NodeDModel nodeDModel, String mapid) {
        if (nodeDModel != null) {
            if (nodeDModel.containContentMapIdentifier(mapid)) {
                return true;
            }
            if (nodeDModel.getChildNodes() != null) {
                for (NodeDModel nd : nodeDModel.getChildNodes()) {
                    // The search is depth-first and stops at the first node that matches.
                    if (containContentMapIdentifier(nd, mapid)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void setMapParentId(NodeDModel nodeDModel, String mapParentId) {
        try {
            if (!TextUtils.isEmpty(nodeDModel.getContentMapIdentifiers())) {
                // The field holds a JSON array string of map identifiers, so each entry is read
                // with getString.
                JSONArray jsonArray = new JSONArray(nodeDModel.getContentMapIdentifiers());
                for (int i = 0; i < jsonArray.length(); i++) {
                    // With an empty parent id the loop changes nothing, but the recursion below
                    // still visits every child.
                    if (!TextUtils.isEmpty(mapParentId)) {
                        MapModel mapModel = Converter.getSingleton().getMapByMapId(jsonArray.getString(i));
                        mapModel.setParentIdentifier(mapParentId);
                        Converter.getSingleton().upMap(mapModel);
                    }
                }
            }
            for (NodeDModel nd : nodeDModel.getChildNodes()){
                setMapParentId(nd,mapParentId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
