/*
 * Handles the optional-update dialog. Declining records the refusal and increases the refusal
 * count through finishUpdate. Accepting resumes the download through the bound service when it is
 * connected, and then closes the screen.
 */
package com.ralrodex.funblock.VersionUpdate;

import com.ralrodex.funblock.Widget.DialogClickListener;
import com.ralrodex.funblock.util.UserPrefs;

class WeakUpdateListener implements DialogClickListener {
    final BlankActivity activity;

    /**
     * 暂不更新
     */
    @Override
    public void onCancelClick(int which) {
        UserPrefs.getInstance(activity).setRefuseUpdate(true);
        activity.finishUpdate();
    }

    /**
     * 开始更新
     */
    @Override
    public void onConfirmClick(int which) {
        if (activity.versionService != null)
            activity.versionService.resumeDownload();
        activity.finish();
    }

    WeakUpdateListener(BlankActivity blankActivity) {
        activity = blankActivity;
    }
}
