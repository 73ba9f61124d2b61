/*
 * Runs the update cycle. requestVersionInfo posts the installed version name to the update
 * endpoint, and VersionResponseHandler fills versionList. checkVersion then compares the first
 * entry with the installed version, reconciles the stored download record, and opens the update
 * prompt two seconds later. Dialog choices reach resumeDownload through the binder, which either
 * reopens the installer or broadcasts a download request. latestVersion is shared by these steps
 * and is set only by checkVersion, so checkVersion must run first.
 */
package com.ralrodex.funblock.VersionUpdate;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ralrodex.funblock.DB.DBManager;
import com.ralrodex.funblock.DB.VersionDAO;
import com.ralrodex.funblock.Net.JsonRequest;
import com.ralrodex.funblock.Net.download.DownloadTask;
import com.ralrodex.funblock.Net.download.DownloadTaskManager;
import com.ralrodex.funblock.util.AppUtils;
import com.ralrodex.funblock.util.DebugLog;
import com.ralrodex.funblock.util.StoragePaths;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionService extends Service {
    /**
     * This is static so that isRunning can report whether an instance exists. It is set in
     * onCreate and cleared in onDestroy.
     */
    private static boolean running = false;
    /**
     * A static in-flight marker shared with AppActionReceiver and VersionResponseHandler.
     */
    static boolean checking = false;

    BroadcastReceiver actionReceiver = new AppActionReceiver(this);


    private VersionDAO versionDao;
    private VersionInfo latestVersion;

    List<VersionInfo> versionList;

    final void startUpdateActivity(int tag) {
        Intent intent = new Intent(this, BlankActivity.class);
        // A service is not an activity context, so the activity it starts needs its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("SELECTION", tag);
        // BlankActivity loads its record by this id, so latestVersion must already be set when
        // this is called.
        intent.putExtra("task_id", latestVersion.getId());
        startActivity(intent);
    }

    final void sendFinishBroadcast(boolean isNew) {
        Intent finishIntent = new Intent("fun.block.finish.app");
        finishIntent.putExtra("IS_NEW_VERSION", isNew);
        sendBroadcast(finishIntent);
    }

    public static boolean isRunning() {
        return running;
    }

    final void requestVersionInfo() throws JSONException {
        // Without a network nothing is sent and checking stays false, so a later start broadcast
        // can try again.
        if (AppUtils.isNetworkAvailable(this)) {
            checking = true;
            JsonRequest versionRequest = new JsonRequest();
            versionRequest.setUrl("https://api.service.example/api/appUpdate");
            JSONObject msgObj = new JSONObject();
            msgObj.put("version", AppUtils.getVersionName(this));
            msgObj.put("deviceId", String.valueOf(1));
            versionRequest.setJson(msgObj.toString());
            versionRequest.setListener(new VersionResponseHandler(this));
            versionRequest.execute();
        }
    }

    private VersionInfo buildVersionInfo() {
        // Only the first list entry is considered. For version 2.1.0 the file name becomes
        // 2.1.0_FunBlock.apk in the apk directory.
        VersionInfo versionInfo = versionList.get(0);
        versionInfo.setFilePath(StoragePaths.apkDir);
        versionInfo.setFileName(versionInfo.getVersion() + "_FunBlock.apk");

        return versionInfo;
    }

    public void resumeDownload() {

        VersionInfo versionInfo = DBManager.getInstance().getVersionDAO().load(latestVersion.getId());

        // A completed record whose file exists reopens the installer, unless the update screen is
        // already on top. A completed record without its file does nothing here.
        if (versionInfo.getDownloadStatus() == DownloadTask.STATE_COMPLETED) {
            if (new File(versionInfo.getFilePath(), versionInfo.getFileName()).exists()) {
                if ( !AppUtils.isUpdateScreenOnTop(this)) {
                    startUpdateActivity(1);
                }
            }

        } else {
            // Any other status asks the download component, by broadcast, to start or continue the
            // task named by this id and class.
            if (AppUtils.canStartDownload(this)) {
                Intent intent = new Intent("fun.block.start.download");
                intent.putExtra("task_id", latestVersion.getId());
                intent.putExtra("task_class", "version");
                sendBroadcast(intent);
            }


        }
    }

    public void checkVersion() {
        VersionInfo installedVersion = new VersionInfo(AppUtils.getVersionName(this));
        latestVersion = buildVersionInfo();
        // Nothing is prompted when the installed version is equal to or newer than the latest one.
        if (installedVersion.isOlderThan(latestVersion)) {
            VersionDAO versionDao = DBManager.getInstance().getVersionDAO();

            VersionInfo storedVersion = versionDao.load(latestVersion.getId());
            // The first time a release is seen, its record is stored and any leftover file with
            // the same name is removed.
            if (storedVersion == null) {
                versionDao.insert(latestVersion);

                File downloadFile = new File(latestVersion.getFilePath(), latestVersion.getFileName());
                if (downloadFile.exists()) {
                    downloadFile.delete();
                }

            } else {

                if (!storedVersion.getVersion().equals(latestVersion.getVersion())) {
                    versionDao.deleteAll();
                    versionDao.insert(latestVersion);
                } else {
                    /**
                     * 如果没有完成并已经在下载队列中禁止提示更新
                     */
                    if (storedVersion.getDownloadStatus() != DownloadTask.STATE_COMPLETED &&
                            DownloadTaskManager.getInstance().containsTask(latestVersion.getId())) {
                        return;
                    }

                    if (storedVersion.getDownloadStatus() != DownloadTask.STATE_COMPLETED
                            && !DownloadTaskManager.getInstance().containsTask(latestVersion.getId())) {

                    }

                    // A record marked complete whose file is missing or has the wrong size is
                    // reset to zero completed bytes and status -1. resumeDownload will then
                    // request the download again instead of opening the installer.
                    if (storedVersion.getDownloadStatus() == DownloadTask.STATE_COMPLETED) {
                        File apkFile = new File(storedVersion.getFilePath(), storedVersion.getFileName());
                        /**
                         * 已下载的文件不存在或文件不完整时
                         * 需要从新下载
                         */
                        if (!apkFile.exists() || (apkFile.exists() && apkFile.length() != storedVersion.getContentLength())) {
                            if (apkFile.exists()) {
                                apkFile.delete();
                            }
                            storedVersion.setCompletedLength(0L);
                            storedVersion.setDownloadStatus(-1);
                            versionDao.insertOrReplace(storedVersion);
                        }
                    }

                }
            }
            // Every path that reaches this line prompts after 2000 ms, using a Handler created on
            // the calling thread.
            new Handler().postDelayed(new DelayedLaunchRunnable(this), 2000L);

        }

    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver must be registered before any start broadcast can trigger a check. It is
        // unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fun.block.start.app");
        intentFilter.addAction("fun.block.download.app");
        intentFilter.addAction("fun.block.finish.app");
        registerReceiver(actionReceiver, intentFilter);
        versionDao = DBManager.getInstance().getVersionDAO();
        running = true;
        DebugLog.error("versionService onCreate()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(actionReceiver);
        running = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
