/*
 * Drives the settings screen, the background music and the version-update flow. Each update test
 * starts an ApiServer, which answers /api/appUpdate and serves /download/ packages, and stopApi
 * shuts it down after the test. The update prompt and the installer hand-off both appear as
 * BlankActivity intents, told apart by their SELECTION extra: 0 when a prompt is expected and 1
 * after the download. Progress is read back from the DBManager version record for "1.2.0", from
 * the first notification's title and from the server's requests list. That list shows which calls
 * and Range headers arrived. Download control goes through the fun.block.*.download broadcasts and
 * the WiFi and connectivity broadcasts.
 */
package com.ralrodex.funblock.VersionUpdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.ralrodex.funblock.AppHost;
import com.ralrodex.funblock.AppTest;
import com.ralrodex.funblock.Common.BackgroundMusic;
import com.ralrodex.funblock.Common.WebViewActivity;
import com.ralrodex.funblock.DB.DBManager;
import com.ralrodex.funblock.MainActivity;
import com.ralrodex.funblock.R;
import com.ralrodex.funblock.Setting.SettingActivity;
import com.ralrodex.funblock.stubs.ApiServer;
import com.ralrodex.funblock.util.UserPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;

/** Settings, music, the update check and the update's download, against the API stand-in. */
public class UpdateTest extends AppTest {

    /**
     * Set only by tests that need the server, so it stays null in the others; stopApi checks for
     * null before stopping.
     */
    private ApiServer api;

    @After
    public void stopApi() {
        if (api != null) api.stop();
    }

    /**
     * Rewrites the versionName that the package manager shadow reports for this app, so the update
     * check runs as if this version were installed.
     */
    private static void installedVersion(String version) {
        shadowOf(AppHost.app().getPackageManager()).getInternalMutablePackageInfo(AppHost.app().getPackageName())
                .versionName = version;
    }

    /**
     * Reads the app's stored record for a release; the tests treat null as the record having been
     * deleted.
     */
    private static VersionInfo record(String version) {
        return DBManager.getInstance().getVersionDAO().load(version);
    }

    /**
     * Counts the update checks the server has received. ApiServer appends to requests from its
     * handler threads while holding its own lock, so this holds the same lock; streaming the plain
     * ArrayList while a handler adds to it could throw ConcurrentModificationException.
     */
    private static long appUpdateCalls(ApiServer api) {
        synchronized (api) {
            return api.requests.stream().filter(r -> r.startsWith("/api/appUpdate")).count();
        }
    }

    /**
     * Gives an empty string when no notification is posted, so callers can use equals or isEmpty
     * without a null check. A posted notification that has no title gives "null" through
     * String.valueOf.
     */
    private static String notificationTitle() {
        List<Notification> all = shadowOf((NotificationManager) AppHost.app()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return all.isEmpty() ? "" : String.valueOf(all.get(0).extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /** Starts the app's main screen and answers the update prompt that follows; returns the prompt's screen. */
    private BlankActivity promptOnStart() {
        // Starting MainActivity runs the update check. awaitStarted waits for the BlankActivity
        // intent that the check sends, and starting that intent brings up the dialog. idle(0) runs
        // the pending main-looper work before the caller clicks.
        AppHost.start(new Intent(AppHost.app(), MainActivity.class));
        BlankActivity prompt = (BlankActivity) AppHost.start(AppHost.awaitStarted(BlankActivity.class));
        AppHost.idle(0);
        return prompt;
    }

    /**
     * Clicks the view labelled text in the latest dialog. If no view carries that label, find
     * returns null and performClick throws NullPointerException, which fails the test.
     */
    private static void clickDialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = find(dialog.getWindow().getDecorView(), text);
        button.performClick();
        AppHost.idle(0);
    }

    /**
     * Depth-first search for the first TextView whose characters equal text exactly. Buttons match
     * as well, since Button extends TextView, and contentEquals compares styled text by its
     * characters.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void settingsScreen() {
        Activity settings = AppHost.start(new Intent(AppHost.app(), SettingActivity.class));
        assertEquals("1.0.0", ((TextView) settings.findViewById(R.id.version_info)).getText().toString());
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.homeImageButton).getVisibility());
        settings.findViewById(R.id.aboutUsId).performClick();
        // Runs the posted work so that the about dialog is the latest one before getLatestDialog
        // reads it.
        AppHost.idle(0);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.findViewById(R.id.ok_imageButton).performClick();
        AppHost.idle(0);
        assertFalse(about.isShowing());
        settings.findViewById(R.id.backImageButton).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void musicFollowsTheSwitchAndTheApp() {
        // Uses ActivityControllers rather than AppHost so the test can step each screen's
        // lifecycle by hand, including pausing one screen before the next is set up.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        settings.get().findViewById(R.id.switch_music).performClick();
        assertTrue(UserPrefs.getInstance(AppHost.app()).isMusicSwitchOn());
        assertTrue(BackgroundMusic.isPlaying());

        settings.pause();
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class).setup();
        assertFalse(BackgroundMusic.isPlaying());
        web.pause().stop().destroy();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(BackgroundMusic.isPlaying());

        main.pause();
        // The test lets 600 ms pass after the last pause, with no screen resumed, before it
        // expects the music to stop.
        AppHost.idle(600);
        assertFalse("the app in the background pauses the music", BackgroundMusic.isPlaying());
        main.stop();
        settings.resume();
        assertTrue(BackgroundMusic.isPlaying());
        ((Switch) settings.get().findViewById(R.id.switch_music)).setChecked(false);
        assertFalse(BackgroundMusic.isPlaying());
        assertFalse(BackgroundMusic.isStarted());
    }

    @Test
    public void checkForUpdateFromSettings() throws Exception {
        api = ApiServer.start();
        // 1.2.0 is the newest release the default file lists; the second half expects 1.2.0 as
        // task_id. compare must be strictly greater for a release to count, so the server's list
        // comes back empty and the screen shows the version_tips toast.
        installedVersion("1.2.0");
        Activity settings = AppHost.start(new Intent(AppHost.app(), SettingActivity.class));
        settings.findViewById(R.id.updateLayout).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.waiting_progressBar).getVisibility());
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.version_update).getVisibility());
        // Right after the click the spinner shows and the version label hides; this polls for up
        // to 10 s until the label is visible again.
        AppHost.waitFor(() -> settings.findViewById(R.id.version_update).getVisibility() == View.VISIBLE, 10_000);
        assertEquals(settings.getString(R.string.version_tips), ShadowToast.getTextOfLatestToast());

        // With 1.0.0 installed, 1.2.0 is newer and the prompt carries it as task_id. The reset
        // clears the earlier toast, so the null check below proves that no toast was shown this
        // time. The spinner ends GONE here, not INVISIBLE.
        installedVersion("1.0.0");
        ShadowToast.reset();
        settings.findViewById(R.id.updateLayout).performClick();
        Intent prompt = AppHost.awaitStarted(BlankActivity.class);
        assertEquals(0, prompt.getIntExtra("SELECTION", -1));
        assertEquals("1.2.0", prompt.getStringExtra("task_id"));
        assertEquals(View.GONE, settings.findViewById(R.id.waiting_progressBar).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedUpdateIsAskedAgainAfterTenLaunches() throws Exception {
        api = ApiServer.start();
        BlankActivity prompt = promptOnStart();
        assertEquals(0, record("1.2.0").getFlag());
        clickDialogButton(prompt.getString(R.string.dialog_cancel));
        assertTrue(prompt.isFinishing());
        UserPrefs prefs = UserPrefs.getInstance(prompt);
        assertTrue(prefs.isRefuseUpdate());

        // calls is the number of update checks so far. The loop ends only because each launch
        // raises the refusal count; if launches stopped raising it, the loop would never end. The
        // assert after a 100 ms idle proves that none of those launches reached the server.
        long calls = appUpdateCalls(api);
        while (prefs.getRefuseUpdateCount() < 10) {
            AppHost.start(new Intent(AppHost.app(), MainActivity.class));
        }
        AppHost.idle(100);
        assertEquals(calls, appUpdateCalls(api));
        // The launch after the count reaches 10 checks with the server again, and it clears both
        // the refusal flag and the count.
        AppHost.start(new Intent(AppHost.app(), MainActivity.class));
        AppHost.waitFor(() -> appUpdateCalls(api) == calls + 1, 10_000);
        assertFalse(prefs.isRefuseUpdate());
        assertEquals(0, prefs.getRefuseUpdateCount());
    }

    @Test
    public void forcedUpdateCancelEndsTheApp() throws Exception {
        // Uses forced-release.json in place of the default releases file.
        api = ApiServer.start("src/test/resources/stubs/forced-release.json");
        BlankActivity prompt = promptOnStart();
        // System.exit must not end the test JVM. This manager allows every permission but exit,
        // which it turns into a SecurityException that the test catches. The previous manager is
        // put back in finally even if the click fails another way.
        SecurityManager none = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            clickDialogButton(prompt.getString(R.string.dialog_cancel));
            // Reached only if the cancel click returned without calling exit.
            fail("the app did not end");
        } catch (SecurityException expected) {
            assertTrue(prompt.isFinishing());
        } finally {
            System.setSecurityManager(none);
        }
    }

    @Test
    public void confirmedUpdateDownloadsAndOpensTheInstaller() throws Exception {
        api = ApiServer.start();
        BlankActivity prompt = promptOnStart();
        clickDialogButton(prompt.getString(R.string.dialog_update));
        // The second BlankActivity intent, with SELECTION 1, comes once the download is over. By
        // then the success notification is posted, and the record shows completed length equal to
        // content length.
        Intent install = AppHost.awaitStarted(BlankActivity.class);
        assertEquals(1, install.getIntExtra("SELECTION", -1));
        assertEquals(prompt.getString(R.string.succuess_download), notificationTitle());
        VersionInfo done = record("1.2.0");
        assertEquals(5, done.getDownloadStatus());
        assertEquals(done.getContentLength(), done.getCompletedLength());
        File apk = new File(done.getFilePath(), done.getFileName());
        // The file must equal, byte for byte, what packageBytes makes for 1.2.0 at 3670016 bytes
        // (3.5 MiB), which catches lost or repeated pieces.
        assertArrayEquals(ApiServer.packageBytes(new JSONObject("{\"version\":\"1.2.0\",\"size\":3670016}")),
                Files.readAllBytes(apk.toPath()));

        BlankActivity installer = (BlankActivity) AppHost.start(install);
        // The installer screen asks for a result on an ACTION_VIEW intent for the APK's path, with
        // the package-archive MIME type.
        Intent view = shadowOf(installer).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertEquals(apk.getPath(), view.getData().getPath());
        assertEquals("a new task would answer at once, as cancelled", 0, view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // An installer cancelled over an incomplete file drops the record and the file.
        Files.write(apk.toPath(), new byte[10]);
        installer = (BlankActivity) AppHost.start(install);
        // receiveResult hands RESULT_CANCELED to the screen as if the installer had returned
        // without installing.
        shadowOf(installer).receiveResult(view, Activity.RESULT_CANCELED, null);
        assertFalse(apk.exists());
        assertNull(record("1.2.0"));
    }

    /** Starts the download from the weak prompt and waits until part of it is on disk. */
    private VersionInfo downloadStarted() {
        BlankActivity prompt = promptOnStart();
        clickDialogButton(prompt.getString(R.string.dialog_update));
        // The server sends 64 KiB pieces with 30 ms between them, so the 3670016-byte package
        // takes 56 pieces and 55 pauses, about 1.65 s. That leaves time to act on a download still
        // in progress.
        AppHost.waitFor(() -> record("1.2.0").getCompletedLength() > 0, 10_000);
        return record("1.2.0");
    }

    /** The paused notification comes once the task has closed its file. */
    private static void awaitPaused() {
        AppHost.waitFor(() -> AppHost.app().getString(R.string.pause_download).equals(notificationTitle()), 10_000);
        assertEquals(6, record("1.2.0").getDownloadStatus());
    }

    private void awaitInstall() {
        // The resumed download must finish with SELECTION 1 and must have sent at least one Range
        // request starting past byte 0, since the pattern rejects bytes=0-. It must also leave the
        // whole 3670016-byte file under the name 1.2.0_FunBlock.apk.
        assertEquals(1, AppHost.awaitStarted(BlankActivity.class).getIntExtra("SELECTION", -1));
        assertTrue(api.requests.stream().anyMatch(r -> r.matches("/download/1.2.0.apk bytes=[1-9]\\d*-")));
        assertEquals(3670016, new File(record("1.2.0").getFilePath(), "1.2.0_FunBlock.apk").length());
    }

    @Test
    public void wifiLossPausesALargeDownloadAndWifiResumesIt() throws Exception {
        api = ApiServer.start();
        downloadStarted();
        // WIFI_STATE_DISABLED pauses the download that was begun from the weak prompt.
        AppHost.app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        awaitPaused();

        ConnectivityManager network = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // WiFi is marked connected in the shadow before the broadcast, so any network lookup the
        // app makes on receiving it finds WiFi up.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitInstall();
    }

    @Test
    public void downloadControlBroadcasts() throws Exception {
        api = ApiServer.start();
        VersionInfo started = downloadStarted();
        // The control broadcasts name the download by its version, "1.2.0", in task_id.
        AppHost.app().sendBroadcast(new Intent("fun.block.pause.download").putExtra("task_id", "1.2.0"));
        awaitPaused();
        // The paused notification clears itself after 3 s; from then on only the app removes one.
        AppHost.idle(3000);
        // pausedAt is the byte count saved at the pause. The resume must ask for exactly
        // bytes=pausedAt-, which proves that it continues from the saved length.
        long pausedAt = record("1.2.0").getCompletedLength();
        AppHost.app().sendBroadcast(new Intent("fun.block.resume.download").putExtra("task_id", "1.2.0"));
        AppHost.waitFor(() -> record("1.2.0").getCompletedLength() > pausedAt, 10_000);
        assertTrue(api.requests.contains("/download/1.2.0.apk bytes=" + pausedAt + "-"));
        cancelled(started);

        // A paused download is cancelled too, and a resume after that fetches nothing.
        started = downloadStarted();
        AppHost.app().sendBroadcast(new Intent("fun.block.pause.download").putExtra("task_id", "1.2.0"));
        awaitPaused();
        cancelled(started);
        // The count is taken after the cancel. The idle and the half-second real sleep give any
        // request started by the resume time to reach the server's threads, which run outside the
        // main looper.
        int requests = api.requests.size();
        AppHost.app().sendBroadcast(new Intent("fun.block.resume.download").putExtra("task_id", "1.2.0"));
        AppHost.idle(10);
        Thread.sleep(500);
        assertEquals(requests, api.requests.size());
    }

    /** Cancels the download and checks that its record, file and notification are gone within 2 s. */
    private static void cancelled(VersionInfo started) {
        AppHost.app().sendBroadcast(new Intent("fun.block.cancel.download").putExtra("task_id", "1.2.0"));
        AppHost.waitFor(() -> record("1.2.0") == null && notificationTitle().isEmpty(), 2_000);
        // The path and the name come from the record read before the cancel, because the record
        // itself is gone by now.
        assertFalse(new File(started.getFilePath(), started.getFileName()).exists());
    }
}
