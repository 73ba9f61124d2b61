/*
 * Reacts to a download's lifecycle callbacks on behalf of a DownloadService. It persists the
 * entity, refreshes or cancels the service's notification, and removes failed, finished or deleted
 * tasks from the DownloadTaskManager singleton. Except in onFailed, database writes happen only
 * when service.ensureBindingListener returns true, while notification updates run either way. Each
 * callback passes its own third argument to updateNotification: 0 on start, 1 on progress, 2 on
 * failure, 3 on success and 4 on pause.
 */
package com.ralrodex.funblock.Net.download;

import com.ralrodex.funblock.DB.DownLoadEntity;

import java.io.File;

class DownloadServiceListener implements DownloadListener{
    final DownloadService service;

    DownloadServiceListener(DownloadService service){
        this.service = service;
    }

    @Override
    public void onPending(DownLoadEntity entity) {

    }

    @Override
    public void onFailed(DownLoadEntity entity, int errorCode) {
        // The record is deleted here without the ensureBindingListener check that the other
        // callbacks make. Removing the task from the manager lets addTask accept the same id
        // again.
        entity.delete();
        service.updateNotification(entity.getId(),0, 2);
        DownloadTaskManager.getInstance().removeTask(entity.getId());
    }

    @Override
    public void onStart(DownLoadEntity entity) {
        if (service.ensureBindingListener(entity)){
            entity.insertOrReplace();
        }
        service.updateNotification(entity.getId(),0, 0);
    }

    @Override
    public void onProgress(DownLoadEntity entity) {
        if (service.ensureBindingListener(entity)){
            entity.update();
        }
        // A total not known yet (0) has no percent, and a failed task (status 4) keeps its failure
        // notification.
        if (entity.getContentLength() <= 0 || entity.getDownloadStatus() == DownloadTask.STATE_FAILED) return;
        // 100L forces long math so the product cannot overflow int. Example: 1,500,000 of
        // 3,000,000 gives 50.
        int p = (int)(entity.getCompletedLength()*100L/entity.getContentLength());
        service.updateNotification(entity.getId(),p,1);
    }

    @Override
    public void onPaused(DownLoadEntity entity) {
        if (service.ensureBindingListener(entity)){
            entity.update();
        }
        // Pause reports a fixed progress of 100 rather than a computed percentage.
        service.updateNotification(entity.getId(), 100, 4);
    }

    @Override
    public void onDelete(DownLoadEntity entity) {
        if (service.ensureBindingListener(entity)){
            entity.delete();
        }
        // The downloaded file is located at filePath joined with fileName, and it is removed only
        // if it exists.
        File file = new File(entity.getFilePath(),entity.getFileName());
        if (file.exists()){
            file.delete();
        }
        // notifyId turns the entity id into the notification id to cancel, whereas
        // updateNotification is given the raw entity id.
        service.cancelNotification(DownloadService.notifyId(entity.getId()));
        DownloadTaskManager.getInstance().removeTask(entity.getId());
    }

    @Override
    public void onSuccess(DownLoadEntity entity) {
        if (service.ensureBindingListener(entity)){
            entity.update();
        }
        // The status change is reported before the final notification and before the task leaves
        // the manager.
        entity.onDownloadStatusChanger(service,DownloadTask.STATE_COMPLETED);
        service.updateNotification(entity.getId(), 100, 3);
        DownloadTaskManager.getInstance().removeTask(entity.getId());
    }
}
