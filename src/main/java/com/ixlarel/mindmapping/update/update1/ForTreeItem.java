package com.ixlarel.mindmapping.update.update1;

import com.ixlarel.mindmapping.model.NodeModel;

import java.io.Serializable;

/**
 *
 * Description:树节点的动作行为
 */
public interface ForTreeItem<T extends NodeModel<?>> extends Serializable {

    /**
     * @param layer 树节点所在树的层
     * @param tn 树节点
     */
    void next(int layer, T tn);
}
