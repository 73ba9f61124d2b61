package com.ralrodex.funblock.Net.download;

/**
 * Posted work that cancels the notification with the given index.
 */
class DownloadRunnable implements Runnable{

    final DownloadService service;
    final int index;

    DownloadRunnable(DownloadService service, int index){
        this.service = service;
        this.index = index;
    }

    @Override
    public void run() {
        service.cancelNotification(index);
    }
}
