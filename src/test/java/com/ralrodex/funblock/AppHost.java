/*
 * Static helpers that drive the app under Robolectric. boot prepares the environment and creates
 * pending services; launch and start build activities; follow, awaitStarted and startServices
 * drain Robolectric's queues of started intents; idle and waitFor advance the paused main looper;
 * reset clears static state between tests. The services map is shared by every call and lives
 * until reset.
 */
package com.ralrodex.funblock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.ralrodex.funblock.VersionUpdate.VersionService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays Android's part for tests and the start command: it starts the app from the manifest's
 * launcher intent, creates the services and activities that the app asks for (Robolectric only
 * records those requests), runs the main looper, and takes screenshots.
 */
public final class AppHost {

    /**
     * Holds one instance per service class, so a class is created only once however often it is
     * started.
     */
    public static final Map<Class<?>, Service> services = new HashMap<>();

    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets ShadowMediaPlayer accept any clip and mounts external storage, as a device would, and creates the started services. */
    public static void boot() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every data source gets a one-second clip that prepares with no delay, so players work
        // without real files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        startServices();
    }

    /** Creates each service that the app asked to start and hands BlankActivity the update service's binder. */
    public static void startServices() {
        Intent intent;
        // Each call removes one intent from the queue, so the loop ends once every requested start
        // has been handled.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                if (services.containsKey(type)) continue;
                // Runs onCreate, then onStartCommand with no flags and start id 1, as a first
                // start would.
                Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
                services.put(type, service);
                if (service instanceof VersionService) {
                    // Makes a bindService to VersionService receive the binder that the created
                    // service returns from onBind.
                    shadowOf(app()).setComponentNameAndServiceForBindService(
                            new ComponentName(app(), VersionService.class), service.onBind(intent));
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Starts the app as the launcher does and returns the launcher activity. */
    public static Activity launch() {
        boot();
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(launch);
    }

    /** Creates, starts and resumes the activity that the intent names. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, postCreate and resume, then makes the activity visible.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the activity that the app started last, or returns null when it started none. */
    public static Activity follow() {
        // Removes the intent from the queue, so a later follow or awaitStarted will not see it
        // again.
        Intent next = shadowOf(app()).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    /** Waits for the app to start the given screen, passing over others, and returns its intent. */
    public static Intent awaitStarted(Class<?> screen) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Intents for other screens are removed and dropped here, so a test cannot await them
            // afterwards.
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        }, 15_000);
        return found[0];
    }

    public static void idle(long millis) {
        // Runs every main-looper task due within the next millis of looper time and moves the
        // looper's clock forward by that much; 0 runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, its clock keeping pace with real time, until the condition holds (for work on other threads). */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The condition is checked first, so one that already holds returns without idling.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Looper time and real time each advance 10 ms per round, so delays posted on the main
            // thread fall due at about the time real background work would finish.
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already have a size, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The app keeps process-wide singletons, and Robolectric gives each test a new application in
     * the same process: forget them after a test so the next one starts as a new process would.
     */
    public static void reset() throws Exception {
        services.clear();
        String[][] fields = {
                {"com.ralrodex.funblock.util.UserPrefs", "instance"},
                {"com.ralrodex.funblock.Common.ActivityTracker", "instance"},
                {"com.ralrodex.funblock.lesson.LessonManager", "instance"},
                {"com.ralrodex.funblock.DB.DBManager", "manager"},
                {"com.ralrodex.funblock.Net.download.DownloadTaskManager", "instance"},
                {"com.ralrodex.funblock.FunBlockApplication", "instance"},
                {"com.ralrodex.funblock.Common.BackgroundMusic", "player"},
                {"com.ralrodex.funblock.Common.BackgroundMusic", "started"},
                {"com.ralrodex.funblock.MainActivity", "musicStarted"},
                {"com.ralrodex.funblock.VersionUpdate.VersionService", "running"},
                {"com.ralrodex.funblock.VersionUpdate.VersionService", "checking"},
                {"com.ralrodex.funblock.Net.download.DownloadService", "running"},
        };
        for (String[] f : fields) {
            // getDeclaredField finds only fields declared by that exact class, and private ones
            // are reachable once made accessible.
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            // Booleans go back to false and every other field to null, so each listed field must
            // be a boolean or a reference type.
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
        Class.forName("com.ralrodex.funblock.Coding.Packets").getField("HEADER").setInt(null, 0xAF);
    }
}
