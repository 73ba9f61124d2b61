/*
 * Keeps one process-wide greenDAO DaoMaster over the "FunBlockDB" SQLite file and hands out the
 * version-record DAO from it. init must run before getVersionDAO, because getVersionDAO
 * dereferences mDaoMaster, which is null until init sets it.
 */
package com.ralrodex.funblock.DB;

import android.content.Context;

public class DBManager {
    public static final String VERSION = "version";

    private static final String DB_NAME = "FunBlockDB";
    private static DBManager manager;
    private DaoMaster mDaoMaster;
    public static final String LESSON = "lesson";

    private Context context;

    private DBManager() {

    }

    public static synchronized DBManager getInstance() {
        if (manager == null) {
            manager = new DBManager();
        }
        return manager;
    }

    public VersionDAO getVersionDAO() {
        // Each call opens a new session, so each returned DAO gets its own identity scope.
        return mDaoMaster.newSession().getVersionDao();
    }

    public void init(Context context) {
        this.context = context;
        DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        mDaoMaster = new DaoMaster(helper.getWritableDatabase());
    }

}
