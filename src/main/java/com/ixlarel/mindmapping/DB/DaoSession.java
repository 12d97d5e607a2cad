/*
 * Builds one session over a single database: for each of ten entity types it clones a shared
 * per-DAO configuration, gives the clone an identity scope of the requested kind, creates the DAO
 * on that clone, and registers the DAO under its entity class. Every DAO is built with this
 * session, so the session's generic entity operations can find the right DAO by class. clear()
 * empties every identity scope at once, and the getters hand out the same DAO instances for as
 * long as the session lives.
 */
package com.ixlarel.mindmapping.DB;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configuration, each holding the identity scope for its entity
     * type, which is why clear() works on these and not on the DAOs.
     */
    private final DaoConfig recycleMapDaoConfig;
    private final DaoConfig t_nodeDaoConfig;
    private final DaoConfig nodeDBDaoConfig;
    private final DaoConfig t_workspaceDaoConfig;
    private final DaoConfig recycleListDaoConfig;
    private final DaoConfig recycleWorkSpaceDaoConfig;
    private final DaoConfig workSpaceDBDaoConfig;
    private final DaoConfig recycleNodeDaoConfig;
    private final DaoConfig t_mapDaoConfig;
    private final DaoConfig mapDBDaoConfig;

    /**
     * One DAO per entity type, created once in the constructor and reused; each is bound to the
     * matching config above.
     */
    private final RecycleMapDao recycleMapDao;
    private final t_nodeDao t_nodeDao;
    private final NodeDBDao nodeDBDao;
    private final t_workspaceDao t_workspaceDao;
    private final RecycleListDao recycleListDao;
    private final RecycleWorkSpaceDao recycleWorkSpaceDao;
    private final WorkSpaceDBDao workSpaceDBDao;
    private final RecycleNodeDao recycleNodeDao;
    private final t_mapDao t_mapDao;
    private final MapDBDao mapDBDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps this database for the session's own entity operations.
        super(db);

        // Cloning keeps the identity scope set up next private to this session, so two sessions
        // built from the same map don't share cached entities; a map with no entry for a DAO class
        // makes get return null and clone throw a NullPointerException.
        recycleMapDaoConfig = daoConfigMap.get(RecycleMapDao.class).clone();
        // Every DAO in the session gets the same scope kind: with IdentityScopeType.None nothing
        // is cached, with Session loaded entities are kept by key.
        recycleMapDaoConfig.initIdentityScope(type);

        t_nodeDaoConfig = daoConfigMap.get(t_nodeDao.class).clone();
        t_nodeDaoConfig.initIdentityScope(type);

        nodeDBDaoConfig = daoConfigMap.get(NodeDBDao.class).clone();
        nodeDBDaoConfig.initIdentityScope(type);

        t_workspaceDaoConfig = daoConfigMap.get(t_workspaceDao.class).clone();
        t_workspaceDaoConfig.initIdentityScope(type);

        recycleListDaoConfig = daoConfigMap.get(RecycleListDao.class).clone();
        recycleListDaoConfig.initIdentityScope(type);

        recycleWorkSpaceDaoConfig = daoConfigMap.get(RecycleWorkSpaceDao.class).clone();
        recycleWorkSpaceDaoConfig.initIdentityScope(type);

        workSpaceDBDaoConfig = daoConfigMap.get(WorkSpaceDBDao.class).clone();
        workSpaceDBDaoConfig.initIdentityScope(type);

        recycleNodeDaoConfig = daoConfigMap.get(RecycleNodeDao.class).clone();
        recycleNodeDaoConfig.initIdentityScope(type);

        t_mapDaoConfig = daoConfigMap.get(t_mapDao.class).clone();
        t_mapDaoConfig.initIdentityScope(type);

        mapDBDaoConfig = daoConfigMap.get(MapDBDao.class).clone();
        mapDBDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config has its scope, since each DAO takes its config
        // at construction.
        recycleMapDao = new RecycleMapDao(recycleMapDaoConfig, this);
        t_nodeDao = new t_nodeDao(t_nodeDaoConfig, this);
        nodeDBDao = new NodeDBDao(nodeDBDaoConfig, this);
        t_workspaceDao = new t_workspaceDao(t_workspaceDaoConfig, this);
        recycleListDao = new RecycleListDao(recycleListDaoConfig, this);
        recycleWorkSpaceDao = new RecycleWorkSpaceDao(recycleWorkSpaceDaoConfig, this);
        workSpaceDBDao = new WorkSpaceDBDao(workSpaceDBDaoConfig, this);
        recycleNodeDao = new RecycleNodeDao(recycleNodeDaoConfig, this);
        t_mapDao = new t_mapDao(t_mapDaoConfig, this);
        mapDBDao = new MapDBDao(mapDBDaoConfig, this);

        // Registration maps each entity class to its DAO, which is how the session's generic
        // insert, update, delete and load calls pick the DAO for an object.
        registerDao(RecycleMap.class, recycleMapDao);
        registerDao(t_node.class, t_nodeDao);
        registerDao(NodeDB.class, nodeDBDao);
        registerDao(t_workspace.class, t_workspaceDao);
        registerDao(RecycleList.class, recycleListDao);
        registerDao(RecycleWorkSpace.class, recycleWorkSpaceDao);
        registerDao(WorkSpaceDB.class, workSpaceDBDao);
        registerDao(RecycleNode.class, recycleNodeDao);
        registerDao(t_map.class, t_mapDao);
        registerDao(MapDB.class, mapDBDao);
    }
    
    /**
     * Drops every cached entity in all ten scopes, so later loads build objects afresh from the
     * database; the stored rows themselves are not touched.
     */
    public void clear() {
        recycleMapDaoConfig.clearIdentityScope();
        t_nodeDaoConfig.clearIdentityScope();
        nodeDBDaoConfig.clearIdentityScope();
        t_workspaceDaoConfig.clearIdentityScope();
        recycleListDaoConfig.clearIdentityScope();
        recycleWorkSpaceDaoConfig.clearIdentityScope();
        workSpaceDBDaoConfig.clearIdentityScope();
        recycleNodeDaoConfig.clearIdentityScope();
        t_mapDaoConfig.clearIdentityScope();
        mapDBDaoConfig.clearIdentityScope();
    }

    /**
     * This getter and the ones below return the instances made in the constructor, never new ones.
     */
    public RecycleMapDao getRecycleMapDao() {
        return recycleMapDao;
    }

    public t_nodeDao getT_nodeDao() {
        return t_nodeDao;
    }

    public NodeDBDao getNodeDBDao() {
        return nodeDBDao;
    }

    public t_workspaceDao getT_workspaceDao() {
        return t_workspaceDao;
    }

    public RecycleListDao getRecycleListDao() {
        return recycleListDao;
    }

    public RecycleWorkSpaceDao getRecycleWorkSpaceDao() {
        return recycleWorkSpaceDao;
    }

    public WorkSpaceDBDao getWorkSpaceDBDao() {
        return workSpaceDBDao;
    }

    public RecycleNodeDao getRecycleNodeDao() {
        return recycleNodeDao;
    }

    public t_mapDao getT_mapDao() {
        return t_mapDao;
    }

    public MapDBDao getMapDBDao() {
        return mapDBDao;
    }

}
