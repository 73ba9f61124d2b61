/*
 * Describes one release offered by the update server and stores it as a download record through
 * the version DAO. It adds a version string, a description and a flag to the download fields
 * inherited from DownLoadEntity. BlankActivity treats flag 1 as a forced update. All persistence
 * overrides go through the same DAO. A completed download broadcasts the action that
 * VersionService turns into the installer screen.
 */
package com.ralrodex.funblock.VersionUpdate;

import android.content.Context;
import android.content.Intent;

import com.ralrodex.funblock.DB.DBManager;
import com.ralrodex.funblock.DB.DownLoadEntity;
import com.ralrodex.funblock.Net.download.DownloadTask;

public class VersionInfo extends DownLoadEntity {

    private String version;
    private String description;
    private int flag;

    public VersionInfo() {
        super();
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public VersionInfo(String version) {
        super();
        this.version = version;
    }

    public void setVersion(String ver) {
        version = ver;
    }

    /**
     * Compares dot-separated numeric parts from left to right and pads the shorter version with
     * zeros. For example, 1.2 against 1.10 compares 2 with 10 and returns true, while 1.2 against
     * 1.2.0 finds no difference and returns false. Equal strings return false at once. A
     * non-numeric part makes Integer.valueOf throw NumberFormatException.
     */
    public boolean isOlderThan(VersionInfo other) {

        if (!version.equals(other.getVersion())) {
            String a[] = version.split("\\.");
            String b[] = other.getVersion().split("\\.");
            for (int i = 0; i < Math.max(a.length, b.length); i++) {
                int tempA = i < a.length ? Integer.valueOf(a[i]) : 0;
                int tempB = i < b.length ? Integer.valueOf(b[i]) : 0;
                if (tempA != tempB) {
                    if (tempA < tempB) {
                        return true;
                    }
                    return false;
                }
            }
        }

        return false;
    }

    public String getVersion() {
        return version;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }



    @Override
    public void delete() {
        DBManager.getInstance().getVersionDAO().delete(this);
    }

    @Override
    public void insertOrReplace() {
        DBManager.getInstance().getVersionDAO().insertOrReplace(this);
    }

    @Override
    public DownLoadEntity load() {
        // The lookup uses the id, which VersionResponseHandler sets to the version string.
        return DBManager.getInstance().getVersionDAO().load(this.getId());
    }

    @Override
    public void onDownloadStatusChanger(Context context, int status) {
        // 5 is a completed download: VersionService's receiver then opens the installer.
        if (status == DownloadTask.STATE_COMPLETED) {
            context.sendBroadcast(new Intent("fun.block.download.app"));
        }
    }

    @Override
    public String toString() {
        return "url" + getUrl() + " - id" + getId() + " - ContentLength" + getContentLength() + "- CompletedLength " + getCompletedLength();
    }

    @Override
    public void update() {
        DBManager.getInstance().getVersionDAO().update(this);
    }
}
