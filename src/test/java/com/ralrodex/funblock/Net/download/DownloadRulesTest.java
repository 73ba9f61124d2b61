/*
 * Runs DownloadTask synchronously against a local ApiServer and a temporary folder, recording
 * listener callbacks into events so that tests can assert their exact order. task stores a
 * VersionInfo row with the given lengths and target folder before building the task, so the run
 * starts from that saved state. Other tests call the download service, the task manager's size
 * rule and version comparison directly.
 */
package com.ralrodex.funblock.Net.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ralrodex.funblock.AppHost;
import com.ralrodex.funblock.AppTest;
import com.ralrodex.funblock.DB.DownLoadEntity;
import com.ralrodex.funblock.R;
import com.ralrodex.funblock.VersionUpdate.VersionInfo;
import com.ralrodex.funblock.stubs.ApiServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules under the update's download: resume point, files already complete, failures, large downloads, versions. */
public class DownloadRulesTest extends AppTest {

    /**
     * A fresh folder for each test, so partial files never carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled by the listener that task adds. Pending and progress callbacks are not recorded.
     */
    private final List<String> events = new ArrayList<>();

    private DownloadTask task(String url, long contentLength, long completedLength, String dir) {
        VersionInfo entity = new VersionInfo("1.2.0");
        entity.setId("1.2.0");
        entity.setUrl(url);
        entity.setContentLength(contentLength);
        entity.setCompletedLength(completedLength);
        entity.setFilePath(dir);
        entity.setFileName("1.2.0_FunBlock.apk");
        // The entity is stored before the task is built.
        entity.insertOrReplace();
        DownloadTask task = new DownloadTask();
        task.setEntity(entity);
        task.addListener(new DownloadListener() {
            public void onPending(DownLoadEntity e) {
            }

            public void onStart(DownLoadEntity e) {
                events.add("start");
            }

            public void onProgress(DownLoadEntity e) {
            }

            public void onPaused(DownLoadEntity e) {
                events.add("paused");
            }

            public void onSuccess(DownLoadEntity e) {
                events.add("success");
            }

            public void onDelete(DownLoadEntity e) {
                events.add("deleted");
            }

            public void onFailed(DownLoadEntity e, int errorCode) {
                events.add("failed " + errorCode);
            }
        });
        return task;
    }

    @Test
    public void resumeStartsAtTheBytesReallyOnDisk() throws Exception {
        ApiServer api = ApiServer.start();
        try {
            byte[] whole = ApiServer.packageBytes(new JSONObject("{\"version\":\"1.2.0\",\"size\":3670016}"));
            File apk = new File(folder.getRoot(), "1.2.0_FunBlock.apk");
            // The disk holds 100 000 bytes while 150 000 are recorded as completed. The request
            // must start from the file's real length, bytes=100000-, and the final file must equal
            // the whole package.
            Files.write(apk.toPath(), Arrays.copyOf(whole, 100_000));
            task(ApiServer.HOST + "/download/1.2.0.apk", whole.length, 150_000, folder.getRoot().getPath()).run();
            assertTrue(api.requests.contains("/download/1.2.0.apk bytes=100000-"));
            assertArrayEquals(whole, Files.readAllBytes(apk.toPath()));
            assertEquals(Arrays.asList("start", "success"), events);
        } finally {
            api.stop();
        }
    }

    @Test
    public void resumeWithNoStoredTotalOrFromAServerThatIgnoresTheRange() throws Exception {
        ApiServer api = ApiServer.start();
        try {
            byte[] whole = ApiServer.packageBytes(new JSONObject("{\"version\":\"1.2.0\",\"size\":3670016}"));
            File apk = new File(folder.getRoot(), "1.2.0_FunBlock.apk");
            // The first pass has no stored total (0). In the second, the total is known but the
            // server sends the whole body and ignores the range. Either way the file must end
            // byte-identical to the package.
            for (boolean ignoresRange : new boolean[] {false, true}) {
                api.ignoresRange = ignoresRange;
                events.clear();
                Files.write(apk.toPath(), Arrays.copyOf(whole, 100_000));
                task(ApiServer.HOST + "/download/1.2.0.apk", ignoresRange ? whole.length : 0, 100_000,
                        folder.getRoot().getPath()).run();
                assertArrayEquals(whole, Files.readAllBytes(apk.toPath()));
                assertEquals(Arrays.asList("start", "success"), events);
            }
        } finally {
            api.stop();
        }
    }

    @Test
    public void aCompleteFileIsNotFetchedAgain() throws Exception {
        // The file size equals the stored total of 5000. This must give success with no start
        // callback, and the completed length is set to 5000 even though 0 was stored.
        Files.write(new File(folder.getRoot(), "1.2.0_FunBlock.apk").toPath(), new byte[5000]);
        DownloadTask task = task(ApiServer.HOST + "/download/1.2.0.apk", 5000, 0, folder.getRoot().getPath());
        task.run();
        assertFalse(events.contains("start"));
        assertEquals("success", events.get(0));
        assertEquals(5000, task.getEntity().getCompletedLength());
    }

    @Test
    public void failureCodes() throws Exception {
        ApiServer api = ApiServer.start();
        try {
            // On the running server this path gives failed -3. Once the server is stopped, a
            // request gives -2.
            task(ApiServer.HOST + "/download/9.9.9.apk", 1000, 0, folder.getRoot().getPath()).run();
            assertEquals(Arrays.asList("start", "failed -3"), events);
            // A new download (no lengths yet) that fails is not then reported a success.
            events.clear();
            task(ApiServer.HOST + "/download/9.9.9.apk", 0, 0, folder.getRoot().getPath()).run();
            assertEquals(Arrays.asList("start", "failed -3"), events);
        } finally {
            api.stop();
        }
        events.clear();
        task(ApiServer.HOST + "/download/1.2.0.apk", 1000, 0, folder.getRoot().getPath()).run();
        assertEquals(Arrays.asList("start", "failed -2"), events);
        events.clear();
        // A plain file sits where the folder should be. This fails with -1 before any start.
        File notADirectory = folder.newFile("plain");
        task(ApiServer.HOST + "/download/1.2.0.apk", 1000, 0, notADirectory.getPath() + "/apk").run();
        assertEquals(Arrays.asList("failed -1"), events);
        events.clear();
        // A malformed URL fails after start with -2, the same code as the unreachable server.
        task("no url", 0, 0, folder.getRoot().getPath()).run();
        assertEquals(Arrays.asList("start", "failed -2"), events);
    }

    @Test
    public void aFailedDownloadEndsItsRunUnderTheFailureNotification() throws Exception {
        DownloadService service = (DownloadService) AppHost.services.get(DownloadService.class);
        // A download that fails at once, for the service's notification.
        service.startDownload(task("", 0, 0, folder.newFile("plain").getPath() + "/apk").getEntity());
        // Waits up to 10 s until the manager drops task 1.2.0, so the direct runs below do not
        // overlap with it.
        AppHost.waitFor(() -> !DownloadTaskManager.getInstance().containsTask("1.2.0"), 10_000);
        // With a stored total of 0 or of 1000, the notification with id 120 must carry the
        // fail_download title after the failed run.
        for (long total : new long[] {0, 1000}) {
            DownloadTask task = task("no url", total, 0, folder.getRoot().getPath());
            task.addListener(new DownloadServiceListener(service));
            task.run();
            Notification shown = shadowOf((NotificationManager) AppHost.app()
                    .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(120);
            assertEquals(AppHost.app().getString(R.string.fail_download),
                    String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
    }

    @Test
    public void aDestroyedServiceNoLongerHearsDownloadBroadcasts() {
        // After create and destroy, the service's receiver field must no longer be registered with
        // the application.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().destroy().get();
        assertTrue(shadowOf(AppHost.app()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.broadcastReceiver == service.receiver));
    }

    @Test
    public void onlyDownloadsWithMoreThanTwoMiBLeftAreLarge() {
        DownloadTaskManager manager = DownloadTaskManager.getInstance();
        // A 3 MiB total with 1 MiB done leaves exactly 2 MiB, which is not large. One more byte
        // makes it large, so the rule is strictly more than 2 MiB remaining.
        assertFalse(manager.isLargeDownload(task("", 3 * 1024 * 1024, 1024 * 1024, "")));
        assertTrue(manager.isLargeDownload(task("", 3 * 1024 * 1024 + 1, 1024 * 1024, "")));
    }

    @Test
    public void versionComparison() {
        VersionInfo installed = new VersionInfo("1.9.0");
        assertTrue(installed.isOlderThan(new VersionInfo("1.10.0")));
        assertTrue(installed.isOlderThan(new VersionInfo("2.0.0")));
        assertFalse(installed.isOlderThan(new VersionInfo("1.9.0")));
        assertFalse(installed.isOlderThan(new VersionInfo("1.8.9")));
        assertFalse(new VersionInfo("1.9.0.1").isOlderThan(installed));
        assertTrue(new VersionInfo("1.9").isOlderThan(new VersionInfo("1.9.1")));
        assertFalse(new VersionInfo("1.9").isOlderThan(installed));
    }
}
