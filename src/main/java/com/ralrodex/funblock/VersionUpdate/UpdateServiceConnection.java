/*
 * Keeps BlankActivity.versionService in step with the binding: it is set on connect and cleared on
 * disconnect. The cast holds because VersionService.onBind always returns a LocalBinder.
 */
package com.ralrodex.funblock.VersionUpdate;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class UpdateServiceConnection implements ServiceConnection {
    final BlankActivity activity;
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.versionService = ((LocalBinder)service).getService();

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.versionService = null;
    }

    UpdateServiceConnection(BlankActivity ba) {
        activity = ba;
    }
}
