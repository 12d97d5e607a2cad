/*
 * Flattens, rewrites and deletes NodeDModel trees and the child maps they list in
 * contentMapIdentifiers. The clone methods change the passed nodes in place. They give each node a
 * fresh random identifier, a new map identifier, the current add time, a parent link and a
 * direction, and they clear its content map list. cloneChildMaps builds persisted copies: for each
 * listed child map, cloneRootNode and cloneNodeDModelSabeDB rewrite and save its node tree, and
 * then the map itself is saved under a new identifier. The other helpers clear colours or prune
 * content map lists down a tree.
 */
package com.ixlarel.mindmapping.util;

import android.text.TextUtils;

import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.NodeDModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

public class ChangeNodeDModel {

	private List<NodeDModel> changeNodeDModel=new ArrayList<NodeDModel>();
	/**
	 * Appends the node and then its descendants in pre-order. The list is never cleared, so
	 * repeated calls accumulate.
	 */
	public void changeNodeDModel(NodeDModel nodeDModel){
		changeNodeDModel.add(nodeDModel);
		if(nodeDModel.getChildNodes()!=null&&nodeDModel.getChildNodes().size()>0){
			for(NodeDModel nd:nodeDModel.getChildNodes()){
				changeNodeDModel(nd);
			}
		}
	}

	public List<NodeDModel> getChangeNodeDModel() {
		return changeNodeDModel;
	}

	/**
	 * Children are reparented to the node's new identifier and take its direction, so a root given
	 * direction 1 passes 1 to every descendant. A type-0 centre node becomes type 2. Nothing is
	 * saved here.
	 */
	public static NodeDModel cloneNodeDModel(NodeDModel nodeDModel,String mapid,String parentId,int parentDirection){
		nodeDModel.setIdentifier(String.valueOf(UUID.randomUUID()));
		nodeDModel.setMapIdentifier(mapid);
		nodeDModel.setAddTime(System.currentTimeMillis());
		nodeDModel.setParentIdentifier(parentId);
		nodeDModel.setDirection(parentDirection);
		nodeDModel.setContentMapIdentifiers("");
		if(nodeDModel.getNodeType()==0){//0中心 1普通节点 2缝合节点
			nodeDModel.setNodeType(2);
		}
		if(nodeDModel.getChildNodes()!=null){
			for(NodeDModel cn:nodeDModel.getChildNodes()){
				cloneNodeDModel(cn,mapid,nodeDModel.getIdentifier(),nodeDModel.getDirection());
			}
		}
		return nodeDModel;
	}
	/**
	 * Only the top node keeps the supplied identifier; its descendants still get random ones
	 * through cloneNodeDModel.
	 */
	public static NodeDModel cloneNodeDModelOldNodeID(NodeDModel nodeDModel,String mapid,String oldNodeId,String parentId,int parentDirection){
		nodeDModel.setIdentifier(oldNodeId);
		nodeDModel.setAddTime(System.currentTimeMillis());
		nodeDModel.setParentIdentifier(parentId);
		nodeDModel.setMapIdentifier(mapid);
		nodeDModel.setDirection(parentDirection);
		nodeDModel.setContentMapIdentifiers("");
		if(nodeDModel.getNodeType()==0){//0中心 1普通节点 2缝合节点
			nodeDModel.setNodeType(2);
		}
		if(nodeDModel.getChildNodes()!=null){
			for(NodeDModel cn:nodeDModel.getChildNodes()){
				cloneNodeDModel(cn,mapid,nodeDModel.getIdentifier(),nodeDModel.getDirection());
			}
		}
		return nodeDModel;
	}
	public static String cloneChildMaps(String nodeMapid,String contentMapIdentifiers){
		JSONArray newChildMaps=new JSONArray();
		try {
			JSONArray childIds=null;
			if(TextUtils.isEmpty(contentMapIdentifiers)){
				childIds=new JSONArray();
			}else{
				childIds=new JSONArray(contentMapIdentifiers);
			}
			// An empty list gives no iterations, and the result is "[]".
			for(int i=0;i<childIds.length();i++){
				String cMapId=childIds.getString(i);
				MapModel cMap=Converter.getSingleton().getMapByMapId(cMapId);
				String newCMapId=String.valueOf(UUID.randomUUID());
				// This must run before setIdentifier, because cloneRootNode finds the root node by
				// the map's old identifier.
				cMap.setRootNodeIdentifier(cloneRootNode(newCMapId, cMap.getIdentifier(), cMap.getRootNodeIdentifier()));
				cMap.setIdentifier(newCMapId);
				cMap.setParentIdentifier(nodeMapid);
				Converter.getSingleton().saveMap(cMap);
				newChildMaps.put(newCMapId);
			}

		} catch (JSONException e) {
			// If parsing fails, the method returns the new ids collected so far.
			e.printStackTrace();
		}
		return newChildMaps.toString();
	}

	public static String cloneRootNode(String newMapid,String mapid,String rootId){
		// The root is cloned with no parent and direction 0.
		NodeDModel rooNode= Converter.getSingleton().findRootNodeChangeContentMapIdentifiers(mapid,rootId,null);
		rooNode.setMapIdentifier(newMapid);
		return cloneNodeDModelSabeDB(rooNode,null,newMapid,0);
	}

	public static String cloneNodeDModelSabeDB(NodeDModel nodeDModel,String parentId,String newMapId,int parentDirection){
		nodeDModel.setIdentifier(String.valueOf(UUID.randomUUID()));
		nodeDModel.setMapIdentifier(newMapId);
		nodeDModel.setAddTime(System.currentTimeMillis());
		nodeDModel.setParentIdentifier(parentId);
		nodeDModel.setDirection(parentDirection);
		nodeDModel.setContentMapIdentifiers("");
		// Each node is saved before its children, so a parent's row is written first.
		Converter.getSingleton().saveNode(nodeDModel);
		if(nodeDModel.getChildNodes()!=null){
			for(NodeDModel cn:nodeDModel.getChildNodes()){
				cloneNodeDModelSabeDB(cn,nodeDModel.getIdentifier(),newMapId,nodeDModel.getDirection());
			}
		}
		// Returns the new identifier of the node passed in; for the root, the caller stores it as
		// the map's root node identifier.
		return nodeDModel.getIdentifier();
	}

	/**
	 * Deletes the maps listed by this node and all its descendants. The nodes themselves are left
	 * alone.
	 */
	public static void deleteNodeDModelAndMap(NodeDModel nodeDModel){
		//先删除自己所有的自己子地图
		try {
			JSONArray childIds=null;
			if(TextUtils.isEmpty(nodeDModel.getContentMapIdentifiers())){
				childIds=new JSONArray();
			}else{
				childIds=new JSONArray(nodeDModel.getContentMapIdentifiers());
			}
			for(int i=0;i<childIds.length();i++){
				MapModel cMap=Converter.getSingleton().getMapByMapId(childIds.getString(i));
				Converter.getSingleton().deleteMap(cMap.getIdentifier());
			}

		} catch (JSONException e) {
			// The catch sits before the child loop, so children are still processed when this
			// node's list fails to parse.
			e.printStackTrace();
		}
		if(nodeDModel.getChildNodes()!=null){
			for(NodeDModel cn:nodeDModel.getChildNodes()){
				deleteNodeDModelAndMap(cn);
			}
		}
	}

	public static void clearNodeColor(NodeDModel nodeDModel){
		// A node is updated only if it has some colour set, which avoids writes for nodes with
		// nothing to clear. Children are visited either way.
		if(!TextUtils.isEmpty(nodeDModel.getTextColor())||!TextUtils.isEmpty(nodeDModel.getContentColor())||!TextUtils.isEmpty(nodeDModel.getBorderColor())){
			nodeDModel.setTextColor("");
			nodeDModel.setContentColor("");
			nodeDModel.setBorderColor("");
			Converter.getSingleton().upNode(nodeDModel);
		}
		if(nodeDModel.getChildNodes()!=null){
			for(NodeDModel cn:nodeDModel.getChildNodes()){
				clearNodeColor(cn);
			}
		}
	}

	public static void changeContentMapIdentifiers(NodeDModel node){
		if(!TextUtils.isEmpty(node.getContentMapIdentifiers())&&!TextUtils.isEmpty(node.getMapIdentifier())){
			try {
				JSONArray ids=new JSONArray(node.getContentMapIdentifiers());
				// Walks backwards so that remove(i) does not shift entries not yet checked. For
				// example, ["m1","m2"] where only m2 has a different parent becomes ["m1"].
				for(int i=ids.length()-1;i>=0;i--){
					MapModel mapModel=Converter.getSingleton().getMapByMapId(ids.getString(i));
					if(!node.getMapIdentifier().equals(mapModel.getParentIdentifier())){
						ids.remove(i);
					}
				}
				// The pruned list is set on the in-memory node only; it is not saved here.
				node.setContentMapIdentifiers(ids.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if(node.getChildNodes()!=null){
			for(NodeDModel cn:node.getChildNodes()){
				changeContentMapIdentifiers(cn);
			}
		}
	}

	/**
	 * The JSON id list with each id that newIds holds replaced by its new id. Other ids stay, and
	 * so does a list that is empty or not JSON.
	 */
	static String replaceNodeIds(String ids, Map<String, String> newIds) {
		if (TextUtils.isEmpty(ids)) {
			return ids;
		}
		try {
			JSONArray ja = new JSONArray(ids);
			JSONArray result = new JSONArray();
			for (int i = 0; i < ja.length(); i++) {
				// Example: ["a","b"] with newIds {a: x} gives ["x","b"].
				String newId = newIds.get(ja.getString(i));
				result.put(newId != null ? newId : ja.getString(i));
			}
			return result.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return ids;
		}
	}
}
