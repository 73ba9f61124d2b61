/*
 * Runs after the delay that follows a version check. Unless the update screen is already showing,
 * it broadcasts that a new version exists and opens the update prompt with tag 0.
 */
package com.ralrodex.funblock.VersionUpdate;

import com.ralrodex.funblock.util.AppUtils;

class DelayedLaunchRunnable implements Runnable {
    final VersionService service;

    @Override
    public void run() {
        if (!AppUtils.isUpdateScreenOnTop(service)) {
            service.sendFinishBroadcast(true);
            service.startUpdateActivity(0);
        }
    }

    DelayedLaunchRunnable(VersionService versionService) {
        service = versionService;
    }

}
