/*
 * Handles the forced-update dialog. Declining exits the whole app. Accepting asks the bound
 * service to continue the download or reopen the installer, and then closes the screen.
 */
package com.ralrodex.funblock.VersionUpdate;

import com.ralrodex.funblock.FunBlockApplication;
import com.ralrodex.funblock.Widget.DialogClickListener;

class ForceUpdateListener implements DialogClickListener {
    final BlankActivity activity;

    /**
     * 暂不更新
     */
    @Override
    public void onCancelClick(int which) {
        FunBlockApplication.getInstance().exitApp();
    }

    /**
     * 开始更新
     */
    @Override
    public void onConfirmClick(int which) {
        // versionService is null until the binding connects. In that case nothing is resumed, but
        // the screen still closes.
        if (activity.versionService != null)
            activity.versionService.resumeDownload();
        activity.finish();
    }

    ForceUpdateListener(BlankActivity blankActivity) {
        activity = blankActivity;
    }
}
