/*
 * Holds a service and a notification id so that cancelNotification can run later, wherever this
 * runnable is posted.
 */
package com.ralrodex.funblock.Net.download;

/**
 * Posted work that cancels the notification with the given notifyId.
 */
class CancelNotificationRunnable implements Runnable{

    final DownloadService service;
    final int notifyId;

    CancelNotificationRunnable(DownloadService service, int notifyId){
        this.service = service;
        this.notifyId = notifyId;
    }

    @Override
    public void run() {
        service.cancelNotification(notifyId);
    }
}
