/*
 * Callbacks through which a download reports its lifecycle. Each one receives the entity that
 * carries the current lengths and status, and only failure adds an integer error code.
 */
package com.ralrodex.funblock.Net.download;

import com.ralrodex.funblock.DB.DownLoadEntity;

public interface DownloadListener {
    void onPending(DownLoadEntity entity);

    void onFailed(DownLoadEntity entity, int errorCode);

    void onStart(DownLoadEntity entity);

    void onProgress(DownLoadEntity entity);

    void onPaused(DownLoadEntity entity);

    void onDelete(DownLoadEntity entity);

    void onSuccess(DownLoadEntity entity);
}
