/*
 * Hosts the update dialogs and the package installer for one stored version record, chosen by the
 * task_id extra. onCreate loads that record, binds to VersionService and reads the SELECTION
 * extra: 0 asks the user whether to update, and any other value launches the installer. The dialog
 * listeners call versionService and finishUpdate, and versionService stays null until the binding
 * connects. Installer results adjust the refusal count, discard incomplete downloads, and may
 * close the whole app.
 */
package com.ralrodex.funblock.VersionUpdate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ralrodex.funblock.BaseCompatActivity;
import com.ralrodex.funblock.DB.DBManager;
import com.ralrodex.funblock.FunBlockApplication;
import com.ralrodex.funblock.R;
import com.ralrodex.funblock.Widget.MessageDialog;
import com.ralrodex.funblock.util.DebugLog;
import com.ralrodex.funblock.util.UserPrefs;

import java.io.File;

public class BlankActivity extends BaseCompatActivity {
    /**
     * UpdateServiceConnection sets and clears this field. The dialog listeners skip resuming the
     * download while it is null.
     */
    VersionService versionService;
    private UpdateServiceConnection serviceConnection;
    private VersionInfo versionInfo;
    private MessageDialog updateDialog;
    /**
     * This is set when the installer for a forced update is cancelled. onResume consumes it once
     * and then exits the app.
     */
    private boolean pendingExit = false;


    /**
     * 询问用户是否更新
     */
    private void showUpdatePrompt() {
            // A flag of 1 selects the dialog whose cancel button exits the app. Any other flag
            // gets the dialog that can be declined.
            if (versionInfo.getFlag() == 1)
                showForceUpdateDialog();
            else {
                showWeakUpdateDialog();
            }

    }

    private void showWeakUpdateDialog() {
        updateDialog = new MessageDialog(this);
        updateDialog.setContent(getString(R.string.dialog_weak_update_content))
                .setConfirmText(getString(R.string.dialog_update))
                .setCancelText(getString(R.string.dialog_cancel))
                .setTitleText(getString(R.string.dialog_update_title))
                .setCancelable(false);

        updateDialog.setDialogClickListener(new WeakUpdateListener(this));
        updateDialog.show();
    }

    final void finishUpdate(){
        // This counts each time the user declines an optional update. A successful install resets
        // the count in onActivityResult.
        UserPrefs.getInstance(this).increaseRefuseUpdateCount();
        finish();
    }

    private void showForceUpdateDialog() {
        updateDialog = new MessageDialog(this);
        updateDialog.setContent(getString(R.string.dialog_force_update_content))
                .setConfirmText(getString(R.string.dialog_update))
                .setCancelText(getString(R.string.dialog_cancel))
                .setTitleText(getString(R.string.dialog_update_title))
                .setCancelable(false);
        updateDialog.setDialogClickListener(new ForceUpdateListener(this));
        updateDialog.show();
    }


    /**
     * 拉起安装页面
     */
    public void launchInstaller() {
        File file = new File(versionInfo.getFilePath(), versionInfo.getFileName());
        // If the package file is gone there is nothing to install, so the screen closes without
        // prompting.
        if (!file.exists()) {
            finish();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // The request code 290 must match the check in onActivityResult.
        startActivityForResult(intent, 290);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 290) {
            DebugLog.error("resultCode:" + resultCode);
            if (resultCode == RESULT_CANCELED) {
                if (versionInfo.getFlag() == 1)
                    pendingExit = true;

                // A cancelled install whose file size differs from the expected content length
                // counts as incomplete. Every stored version row and the file are removed, so the
                // next check stores a fresh record.
                File file = new File(versionInfo.getFilePath(), versionInfo.getFileName());
                if (file.length() != versionInfo.getContentLength()) {
                    DBManager.getInstance().getVersionDAO().deleteAll();
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } else if (resultCode == RESULT_OK) {
                UserPrefs.getInstance(this).resetRefuseUpdateCount();
            }

            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int tag = 0;
        String taskId = "";
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            tag = bundle.getInt("SELECTION");
            taskId = bundle.getString("task_id");
        }

        versionInfo = DBManager.getInstance().getVersionDAO().load(taskId);

        serviceConnection = new UpdateServiceConnection(this);
        Intent serviceIntent = new Intent(this, VersionService.class);
        // BIND_AUTO_CREATE starts VersionService if it is not running. The connection callback
        // arrives later, after onCreate returns.
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);

        if (tag == 0)
            showUpdatePrompt();
         else {
            launchInstaller();
        }

    }


    @Override
    protected void onDestroy() {
        // The dialog is dismissed here so it does not outlive the activity. The unbind matches the
        // bind in onCreate.
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingExit) {
            pendingExit = false;
            FunBlockApplication.getInstance().exitApp();
        }
    }
}
