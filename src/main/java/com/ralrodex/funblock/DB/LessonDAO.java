/*
 * greenDAO DAO for LessonInfo objects keyed by a String. Each override returns null or false, or
 * has an empty body, so this DAO binds no column values, builds no entity from a cursor and
 * produces no key.
 */
package com.ralrodex.funblock.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralrodex.funblock.lesson.LessonInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;

public class LessonDAO extends AbstractDao<LessonInfo,String> {
    public LessonDAO(DaoConfig config) {
        super(config);
    }

    public LessonDAO(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected String getKey(LessonInfo entity) {
        return null;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LessonInfo entity) {
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    protected LessonInfo readEntity(Cursor cursor, int offset) {
        // Gives null for every row instead of building a LessonInfo.
        return null;
    }

    @Override
    protected void readEntity(Cursor cursor, LessonInfo entity, int offset) {
    }

    @Override
    protected String updateKeyAfterInsert(LessonInfo entity, long rowId) {
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return false;
    }
}
