package com.ralrodex.funblock.DB;

import android.content.Context;

/**
 * Called when a download's status changes. downLoadStatus is the new status value.
 */
public interface OnDownLoadStatusChangerListener {
    void onDownloadStatusChanger(Context context,int downLoadStatus);
}
