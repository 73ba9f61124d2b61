/*
 * Android service that runs downloads of DownLoadEntity records and shows each one's state as a
 * status-bar notification. From onCreate to onDestroy it keeps a DownloadActionReceiver registered
 * for four broadcast actions and the static running flag set; the handle*Intent methods act on a
 * task_id extra through DownloadTaskManager. startDownload wraps an entity in a DownloadTask and
 * adds it with DownloadServiceListener, and updateNotification renders a state code 0 to 4 onto
 * one Notification.Builder shared by every task.
 */
package com.ralrodex.funblock.Net.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ralrodex.funblock.DB.DBManager;
import com.ralrodex.funblock.DB.DataBindingListener;
import com.ralrodex.funblock.DB.DownLoadEntity;
import com.ralrodex.funblock.R;
import com.ralrodex.funblock.VersionUpdate.BlankActivity;
import com.ralrodex.funblock.util.AppUtils;

public class DownloadService extends Service {

    // 作为主线程和子线程的通信
    private Handler handler = new Handler();
    // 子线程用于更新主线程通知栏
    private NotificationManager notificationManager;
    /**
     * Static so callers can ask isRunning without a service reference; true from onCreate until
     * onDestroy.
     */
    private  static boolean running = false;

    public DownloadService() {
    }

    private DownloadListener taskListener = new DownloadServiceListener(this);
    /**
     * Requires startDownload to have created notificationBuilder first. The same builder is
     * mutated for every task, so settings that a later state does not overwrite carry over, e.g. a
     * ticker set in state 0 stays during state 1.
     */
    final void updateNotification(String id, int progress, int state) {

        Intent updateIntent = new Intent(this, BlankActivity.class);

        int requestCode = 0;
        // requestCode 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // that opens BlankActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                requestCode,
                updateIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        // 将下载图标放到状态栏
        Resources res = getResources();
        Bitmap bigPic = BitmapFactory.decodeResource(res, R.mipmap.ic_launcher);

        // Defaults reset on each call: launcher bitmap as large icon, no content text, ongoing;
        // failure and success then turn ongoing off so the user can swipe them away.
        notificationBuilder.setLargeIcon(bigPic).setAutoCancel(true).setContentText(null).setOngoing(true);
        // State codes: 0 start with a ticker, 1 progress title, 2 failure, 3 success, 4 pause; 0
        // and 1 draw a bar with progress out of 100, and any other value, such as 5, adds nothing
        // beyond the defaults.
        switch (state){
            case 0:
                String startTicker = getString(R.string.start_download);
                notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
                notificationBuilder.setTicker(startTicker);
                notificationBuilder.setContentTitle(null);
                notificationBuilder.setProgress(100, progress, false);
                break;
            case 1:
                String updateTicker = getString(R.string.update_download);
                notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
                notificationBuilder.setContentTitle(updateTicker);
                notificationBuilder.setProgress(100, progress, false);
                break;
            case 2:
                String errorTicker = getString(R.string.fail_download);
                notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_warning);
                notificationBuilder.setTicker(errorTicker);
                notificationBuilder.setContentTitle(errorTicker);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setOngoing(false);
                break;
            case 3:
                String sucessTicker = getString(R.string.succuess_download);
                notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
                  notificationBuilder.setAutoCancel(true);
                notificationBuilder.setOngoing(false);
                notificationBuilder.setTicker(sucessTicker);
                notificationBuilder.setContentTitle(sucessTicker);
                break;
            case 4:
                String suspendTicker = getString(R.string.pause_download);
                notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_warning);
                notificationBuilder.setContentTitle(suspendTicker);
                break;
        }
        int notify_id = notifyId(id);
        Notification notification = notificationBuilder.build();
        notificationManager.notify(notify_id, notification);

        // 延迟清除通知栏
        if(state == 3 || state == 5 || state == 4) {
            // States 3, 4 and 5 are removed 3000 ms after posting, through
            // CancelNotificationRunnable on the service's handler.
            handler.postDelayed(new CancelNotificationRunnable(this, notify_id), 3 * 1000);
        }
    }

    /**
     * Keeps every digit of the id and parses them as a long narrowed to int: task-12a3 gives 123.
     * An id without digits makes parseLong throw NumberFormatException, as does a value above
     * Long.MAX_VALUE, and values beyond int range keep their low 32 bits.
     */
    static int notifyId(String id) {
        String idNumber = id.replaceAll("\\D+","");
        return (int)Long.parseLong(idNumber);
    }

    BroadcastReceiver receiver = new DownloadActionReceiver(this);

    public static boolean isRunning() {
        return running;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver is registered here and unregistered in onDestroy, so these actions only
        // take effect while the service exists.
        IntentFilter filter = new IntentFilter();
        filter.addAction("fun.block.start.download");
        filter.addAction("fun.block.pause.download");
        filter.addAction("fun.block.resume.download");
        filter.addAction("fun.block.cancel.download");
        registerReceiver(receiver, filter);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        running = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        running = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent,flags,startId);
    }

    void handleStartIntent(Intent intent) {
        String taskId = intent.getStringExtra("task_id");
        // The task_id extra names the DAO record to load; the loaded entity is handed to
        // startDownload as is.
        startDownload(DBManager.getInstance().getVersionDAO().load(taskId));
    }

    void handleCancelIntent(Intent intent) {
        // Cancel: status 3 ends a running task's loop, and onDelete then drops the record, the
        // file, the task and its notification. A paused task's loop has ended, so it is dropped
        // here.
        DownloadTask task = DownloadTaskManager.getInstance().getTask(intent.getStringExtra("task_id"));
        if (task != null) {
            boolean paused = task.getStatus() == DownloadTask.STATE_PAUSED;
            task.setStatus(DownloadTask.STATE_CANCELLED);
            if (paused) {
                taskListener.onDelete(task.getEntity());
            }
        }
    }
    final void handlePauseIntent(Intent intent) {
        DownloadTaskManager manager = DownloadTaskManager.getInstance();
        // Pause and resume delegate to DownloadTaskManager with the same task object; when a
        // resumed task runs again, prepare() restarts from the entity's stored completed length
        // using a Range request.
        manager.pauseTask(manager.getTask(intent.getStringExtra("task_id")));
    }

    final void handleResumeIntent(Intent intent) {
        DownloadTaskManager manager = DownloadTaskManager.getInstance();
        manager.submitTask(manager.getTask(intent.getStringExtra("task_id")));
    }

    public void cancelNotification(int notify_id) {
        if (notificationManager != null) {
            notificationManager.cancel(notify_id);
        }
    }

    boolean ensureBindingListener(DownLoadEntity entity) {
        // Never returns false: a non-listener entity throws ClassCastException with its toString
        // in the message, and a null entity fails with NullPointerException on that toString.
        if (!(entity instanceof DataBindingListener)) {
            throw new ClassCastException(entity.toString() + " must implement DataBindingListener");
        }
        return true;
    }

    private Notification.Builder notificationBuilder;
    public void startDownload(DownLoadEntity entity) {

        // When AppUtils.canDownload refuses nothing is created; otherwise a fresh builder replaces
        // the one earlier tasks' notifications were using.
        if(AppUtils.canDownload(this)) {
            notificationBuilder = new Notification.Builder(this);
            // run task
            DownloadTask task = new DownloadTask();
            task.setEntity(entity);
            DownloadTaskManager.getInstance().addTask(task, taskListener);
        }
    }

}
