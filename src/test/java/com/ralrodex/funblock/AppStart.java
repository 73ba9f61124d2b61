/*
 * Runs the app from a cold start to its second screen and saves a picture of it, as a start
 * command that asserts nothing.
 */
package com.ralrodex.funblock;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): launches the app from its launcher intent, lets the splash run,
 * prints the screen it reaches and writes a PNG of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity screen = AppHost.launch();
        System.out.println("Started: " + screen.getClass().getName());
        AppHost.idle(2100);
        Activity next = AppHost.follow();
        // When the launcher screen started nothing, the picture is of the launcher screen itself.
        if (next != null) screen = next;
        AppHost.idle(500);
        // The path is relative to the working directory, and the target folder must exist or the
        // write fails.
        File png = new File("target/screen.png");
        AppHost.screenshot(screen, png);
        System.out.println("Screen reached: " + screen.getClass().getName() + " (picture: " + png.getPath() + ")");
    }
}
