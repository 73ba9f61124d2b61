/*
 * Handles the connection messages from BluetoothStateListener on the activity's thread. Message 0
 * (connected) closes the loading dialog, and message 1 (disconnected) either closes it or ends the
 * screen.
 */
package com.ralrodex.funblock.Coding;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralrodex.funblock.R;

class ConnectionHandler extends Handler {

    final CodingActivity activity;

    ConnectionHandler(final CodingActivity instance)
    {
        activity = instance;
    }

    @Override
    public void handleMessage(final Message message){
        super.handleMessage(message);
        switch (message.what) {
            case 1 :
                // A disconnect while the loading dialog is still showing ends the connection
                // attempt, so only the dialog closes; a later disconnect shows a toast and
                // finishes the activity.
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                } else {
                    Toast.makeText(activity, activity.getString(R.string.device_disconnected), Toast.LENGTH_LONG).show();
                    activity.finish();
                }
                break;
            case 0 :
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }
}
