/*
 * Maps VersionInfo objects to rows of the "version_upgrade" SQLite table through greenDAO's
 * AbstractDao, keyed by a text ID. Properties lists each field's column. A property's ordinal is
 * its column position in both the CREATE TABLE statement and the cursor that readEntity reads, and
 * bindValues binds it at ordinal plus one. createTable and dropTable are static and take a raw
 * SQLiteDatabase. The remaining methods are hooks that AbstractDao calls while inserting, updating
 * and loading.
 */
package com.ralrodex.funblock.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ralrodex.funblock.VersionUpdate.VersionInfo;
import com.ralrodex.funblock.util.DebugLog;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class VersionDAO extends AbstractDao<VersionInfo,String> {
    /**
     * Must match the table name written literally into createTable's SQL; dropTable builds its
     * statement from this constant.
     */
    public static final String TABLENAME = "version_upgrade";

    /**
     * Order matters: ordinal n is cursor column offset+n and bind parameter n+1, so FileName,
     * ordinal 8, is bound at 9.
     */
    public static class Properties {
        /**
         * The only primary-key property; its column is declared TEXT PRIMARY KEY NOT NULL.
         */
        public final static Property ID = new Property(0, String.class, "id", true, "ID");
        public final static Property ContentLength = new Property(1, Long.class, "contentLength", false, "CONTENT_LENGTH");
        public final static Property CompletedLength = new Property(2, Long.class, "completedLength", false, "COMPLETED_LENGTH");
        public final static Property DownloadStatus = new Property(3, Integer.class, "downloadStatus", false, "DOWNLOAD_STATUS");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Desc = new Property(5, String.class, "desc", false, "DESC");
        public final static Property Flag = new Property(6, Integer.class, "flag", false, "FLAG");
        public final static Property FilePath = new Property(7, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileName = new Property(8, String.class, "fileName", false, "FILE_NAME");
    }

    public VersionDAO(DaoConfig config) {
        super(config);
    }
    public VersionDAO(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }


    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "version_upgrade",
        // so an existing table is left alone; with false, an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"version_upgrade\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CONTENT_LENGTH\" INTEGER," + // 1: contentLength
                "\"COMPLETED_LENGTH\" INTEGER," + // 2: completedLength
                "\"DOWNLOAD_STATUS\" INTEGER," + // 3: downloadStatus
                "\"URL\" TEXT," + // 4: url
                "\"DESC\" TEXT," + // 5: desc
                "\"FLAG\" INTEGER," + // 6: flag
                "\"FILE_PATH\" TEXT," + // 7: filePath
                "\"FILE_NAME\" TEXT);"; // 8: fileName
        // The full statement is logged through the error-level debug logger before it runs.
        DebugLog.error(sql);
        db.execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // For example, dropTable(db, true) runs DROP TABLE IF EXISTS "version_upgrade".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, VersionInfo entity) {
        // The statement is reused from one entity to the next, so clearing first makes each null
        // field below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, which the NOT NULL primary key rejects on
            // insert.
            stmt.bindString(1, id);
        }
 
        Long contentLength = entity.getContentLength();
        if (contentLength != null) {
            stmt.bindLong(2, contentLength);
        }
 
        Long completedLength = entity.getCompletedLength();
        if (completedLength != null) {
            stmt.bindLong(3, completedLength);
        }
 
        Integer downloadStatus = entity.getDownloadStatus();
        if (downloadStatus != null) {
            // The Integer status is widened to long and stored in the INTEGER column.
            stmt.bindLong(4, downloadStatus);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        // The description getter fills the DESC column, and readEntity sets it back through
        // setDescription.
        String desc = entity.getDescription();
        if (desc != null) {
            stmt.bindString(6, desc);
        }
 
        Integer flag = entity.getFlag();
        if (flag != null) {
            stmt.bindLong(7, flag);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(8, filePath);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(9, fileName);
        }
    }
 

    @Override
    protected String getKey(VersionInfo entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

@Override
protected boolean isEntityUpdateable(){
    return true;
}

    @Override
    protected VersionInfo readEntity(Cursor cursor, int offset) {
        // offset is the cursor column that holds this row's ID; each later field is read at offset
        // plus its Properties ordinal, and a SQL NULL becomes a Java null.
        VersionInfo entity = new VersionInfo();
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // version has no column of its own. It is filled from the ID column, so after a load it
        // always equals id.
        entity.setVersion(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContentLength(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCompletedLength(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDownloadStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFlag(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setFilePath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFileName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        return entity;
    }
     
    /**
     * Overwrites every field of the given entity from the cursor row, using the same column order
     * as the two-argument form.
     */
    @Override
    protected void readEntity(Cursor cursor, VersionInfo entity, int offset) {
        if (entity == null) {
            entity = new VersionInfo();
        }
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // As in the two-argument form, version is copied from the ID column.
        entity.setVersion(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContentLength(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCompletedLength(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDownloadStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFlag(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setFilePath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFileName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected String updateKeyAfterInsert(VersionInfo entity, long rowId) {
        // The key is the text ID the entity already carries; SQLite's rowId plays no part because
        // the primary key is a TEXT column.
        return entity.getId();
    }
    
    @Override
    protected String readKey(Cursor cursor, int offset) {
        // Reads only the ID column at offset, so the key is obtained without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

}
