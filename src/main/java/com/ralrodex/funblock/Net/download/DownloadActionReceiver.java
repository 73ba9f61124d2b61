/*
 * Routes broadcasts to the DownloadService given at construction. Each of the four action strings
 * maps to one handle method, and that method receives the whole intent so the service can read its
 * own extras. An action that matches none of the four is ignored.
 */
package com.ralrodex.funblock.Net.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadActionReceiver extends BroadcastReceiver{

    final DownloadService service;

    DownloadActionReceiver(DownloadService service){
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("fun.block.start.download")){
            service.handleStartIntent(intent);
        } else if (action.equals("fun.block.pause.download")){
            service.handlePauseIntent(intent);
        } else if (action.equals("fun.block.resume.download")){
            service.handleResumeIntent(intent);
        }else if (action.equals("fun.block.cancel.download")){
            service.handleCancelIntent(intent);
        }
    }
}
