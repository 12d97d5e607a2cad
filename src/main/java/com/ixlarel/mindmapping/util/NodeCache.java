/*
 * Keeps the root node tree of each mind map in a process-wide static map keyed by map identifier,
 * so callers can reuse a tree instead of rebuilding it through Converter. Every method first
 * recreates the map if the field was set to null.
 */
package com.ixlarel.mindmapping.util;

import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;

import java.util.HashMap;

public class NodeCache {
    /**
     * Public and static, so any code can read or replace it. A value of null means the entry was
     * removed.
     */
    public static HashMap<String,NodeDModel> cache=new HashMap<>();

    public static void setNodeCache(MapModel map){
        if (cache==null){
            cache=new HashMap<>();
        }
        // If no root node is found, any entry already cached for this map stays unchanged.
        NodeDModel nodeDModel= Converter.getSingleton().findRootNodeChangeContentMapIdentifiers(map.getIdentifier(),
                map.getRootNodeIdentifier(),null);
        if (nodeDModel!=null)
            cache.put(map.getIdentifier(),nodeDModel);
    }

    public static void setNodeCache(MapModel map,NodeDModel nodeDModel){
        if (cache==null){
            cache=new HashMap<>();
        }
        // A supplied node is stored as given. A null node falls back to loading the tree, as in
        // the one-argument overload.
        if (nodeDModel!=null){
            cache.put(map.getIdentifier(),nodeDModel);
        }else {
            nodeDModel= Converter.getSingleton().findRootNodeChangeContentMapIdentifiers(map.getIdentifier(),
                    map.getRootNodeIdentifier(),null);
            if (nodeDModel!=null)
                cache.put(map.getIdentifier(),nodeDModel);

        }
    }

    public static void removeNodeCache(MapModel mapModel){
        if (cache==null){
            cache=new HashMap<>();
        }
        // The key is kept with a null value rather than removed, so getNode returns null just as
        // it does for a map that was never cached.
        cache.put(mapModel.getIdentifier(),null);
    }


    public static NodeDModel getNode(MapModel mapModel){
        if (cache==null){
            cache=new HashMap<>();
        }
        // A miss returns null and does not load anything. Callers must call setNodeCache
        // themselves.
        NodeDModel nodeDModel=cache.get(mapModel.getIdentifier());
        return nodeDModel;
    }
}
