/*
 * Turns app broadcasts into calls on the owning VersionService: the start action runs a version
 * check, and the download action opens the update screen in installer mode.
 */
package com.ralrodex.funblock.VersionUpdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;

class AppActionReceiver extends BroadcastReceiver {
    final VersionService service;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("fun.block.start.app")) {
            // This is skipped while an earlier request is still waiting for its response, so
            // repeated start broadcasts never send a duplicate request.
            if (!VersionService.checking) {
                try {
                    service.requestVersionInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (action.equals("fun.block.download.app")) {
            service.startUpdateActivity(1);
        }
    }

    AppActionReceiver(VersionService versionService) {
        super();
        service = versionService;
    }
}
