/*
 * Flattens MapModel trees into one list held by the instance, in depth-first pre-order, optionally
 * setting each child's layer to its parent's plus one. The list keeps growing across calls; only
 * changeMapsOutParent clears it first. Read getChangeMapModels after the traversal you need.
 */
package com.ixlarel.mindmapping.util;

import android.text.TextUtils;

import com.ixlarel.mindmapping.model.NewModel.MapModel;

import java.util.ArrayList;
import java.util.List;

public class ChangeMapModel {

	private List<MapModel> changeMapModels=new ArrayList<MapModel>();
	private List<MapModel> removeMapModels=new ArrayList<MapModel>();

	/**
	 * Descends only into expanded maps. Top-level maps keep their layer when parentMap is null,
	 * and a child of a layer-2 map gets layer 3.
	 */
	public void changeMaps(List<MapModel> maps,MapModel parentMap){
		for(MapModel mm:maps){
			changeMapModels.add(mm);
			if(parentMap!=null) {
				mm.setLayer(parentMap.getLayer() + 1);
			}
			if(mm.isExpanded()){
				if(mm.getMapModels()!=null&&mm.getMapModels().size()>0){
					changeMaps(mm.getMapModels(),mm);
				}
			}
		}
	}
	/**
	 * 递归顺序
	 * @param maps
	 * @param parentMap
	 */
	public void recycleChangeMaps(List<MapModel> maps,MapModel parentMap){
		// Same walk as changeMaps, but it descends whether or not a map is expanded.
		for(MapModel mm:maps){
			changeMapModels.add(mm);
			if(parentMap!=null) {
				mm.setLayer(parentMap.getLayer() + 1);
			}
			if(mm.getMapModels()!=null&&mm.getMapModels().size()>0){
				recycleChangeMaps(mm.getMapModels(),mm);
			}
		}
	}

	/**
	 * 去掉指定地图及其所有上级地图
	 * @param maps
	 * @param mapModelId
	 */
	public void changeMapsOutParent(List<MapModel> maps,String mapModelId){
		changeMapModels.clear();
		changeMapModels.addAll(maps);
		removeMapModels.clear();
		removeSelft(mapModelId);
		// Drops every entry whose identifier matches a collected one. Given A, B (parent A), C
		// (parent B) and id C, all three go. Collected maps with an empty identifier match
		// nothing.
		for(int i=removeMapModels.size()-1;i>=0;i--){
			for(int j=changeMapModels.size()-1;j>=0;j--){
				if(!TextUtils.isEmpty(removeMapModels.get(i).getIdentifier())&&removeMapModels.get(i).getIdentifier().equals(changeMapModels.get(j).getIdentifier())){
					changeMapModels.remove(j);
				}
			}
		}
	}


	/**
	 * Collects the matching map, then its parent by parentIdentifier, and so on up the chain. The
	 * chain ends at an empty parent or at a parent that is not in the list.
	 */
	public void removeSelft(String mapModelId){
		for(int i=changeMapModels.size()-1;i>=0;i--){
			MapModel mm=changeMapModels.get(i);
			if(!TextUtils.isEmpty(mapModelId)&&mapModelId.equals(mm.getIdentifier())){
				removeMapModels.add(changeMapModels.get(i));
				if(!TextUtils.isEmpty(mm.getParentIdentifier())) {
					removeSelft(mm.getParentIdentifier());
				}
			}
		}
	}

	/**
	 * Appends the map and then its descendants in pre-order, without touching layers.
	 */
	public void changeMapDModel(MapModel mapModel){
		changeMapModels.add(mapModel);
		if(mapModel.getMapModels()!=null&&mapModel.getMapModels().size()>0){
			for(MapModel mm:mapModel.getMapModels()){
				changeMapDModel(mm);
			}
		}
	}

	public List<MapModel> getChangeMapModels() {
		return changeMapModels;
	}
}
