/*
 * Session that owns one VersionDAO and registers it for VersionInfo, so the session's generic
 * entity operations on VersionInfo go to that DAO.
 */
package com.ralrodex.funblock.DB;

import android.database.sqlite.SQLiteDatabase;

import com.ralrodex.funblock.VersionUpdate.VersionInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private final VersionDAO versionDao;
    private final DaoConfig versionDaoConfig;


    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned so that this session's identity scope belongs to it alone, rather
        // than being shared through the config stored in the map.
        versionDaoConfig = daoConfigMap.get(VersionDAO.class).clone();
        versionDaoConfig.initIdentityScope(type);

        versionDao = new VersionDAO(versionDaoConfig, this);

        registerDao(VersionInfo.class, versionDao);
    }

    public void clear() {
        // Empties the cached VersionInfo objects only; rows in the database are left as they are.
        versionDaoConfig.getIdentityScope().clear();
    }

    public VersionDAO getVersionDao() {
        return versionDao;
    }
}
