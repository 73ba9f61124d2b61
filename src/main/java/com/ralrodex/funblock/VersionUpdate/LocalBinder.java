/*
 * Hands the service instance to clients bound in the same process, which cast the binder and call
 * getService.
 */
package com.ralrodex.funblock.VersionUpdate;

import android.os.Binder;

public class LocalBinder extends Binder {
    final VersionService service;

    public LocalBinder(VersionService versionService) {
        super();
        service = versionService;
    }

    public VersionService getService() {
        return service;
    }
}
