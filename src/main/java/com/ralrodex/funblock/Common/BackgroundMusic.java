package com.ralrodex.funblock.Common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Helper class for background music play
 */
public class BackgroundMusic {

    /** MediaPlayer object */
    private static MediaPlayer player;
    /** Context of application */
    private static Context context;
    /** Indicate whether the player may be resumed */
    private static boolean musicEnabled = true;
    /** Indicate music start up has been called*/
    private static boolean started = false;
    /** Background sound path */
    private static final String[] musicPaths = new String[]{
            "Music/background.mp3"
    };

    /** Pause listener for music component, pauses music when the app goes to background */
    private static ForegroundListener pauseListener = new MusicPauseListener();

    /**
     * Creates the MediaPlayer and load background music
     * @param context Application context
     */
    public static void startMusic(Context context) {
        // Held in a static field for the life of the process, so this should be the application
        // context.
        BackgroundMusic.context = context;
        prepareMusic();
        started = true;
        // ActivityTracker.init must have run first, since getInstance returns null before that.
        ActivityTracker.getInstance().addListener(pauseListener);
    }

    public static boolean isStarted() {
        return started;
    }

    /**
     * Pause the music player
     */
    public static void pauseMusic() {
        // Does nothing when there is no player or it is not playing.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Resume the music player
     */
    public static void resumeMusic() {
        // Does nothing after stopMusic, because the player is null then.
        if (player != null && musicEnabled) {
            player.start();
        }
    }

    public static boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    /**
     * Stop background music, you can call when user finished the app
     */
    public static void stopMusic() {
        if (player != null) {
            // Release frees the player; a later startMusic builds a new one.
            player.release();
            player = null;
        }

        // Also needs ActivityTracker to be initialized.
        ActivityTracker.getInstance().removeListener(pauseListener);
        started = false;
    }

    /**
     * Prepare for play background music
     */
    private static void prepareMusic() {
        try {
            player = new MediaPlayer();
            AssetManager am = context.getAssets();
            // Only the first path is played. openFd needs the asset stored uncompressed in the
            // package, or it throws.
            AssetFileDescriptor afd = am.openFd(musicPaths[0]);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // setDataSource has already taken the descriptor, so closing it here does not stop
            // playback.
            afd.close();
            // Synchronous prepare; the caller blocks until the player is ready.
            player.prepare();
            player.setVolume(1.0f, 1.0f);
            // The track repeats until it is paused or released.
            player.setLooping(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
