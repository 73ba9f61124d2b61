/*
 * Launcher screen that schedules SplashNavigator on a main-thread handler two seconds after
 * creation and unschedules it on destroy.
 */
package com.ralrodex.funblock;

import android.os.Bundle;
import android.os.Handler;

/**
 * Launcher screen: shows the splash image, then after two seconds SplashNavigator opens the next
 * screen.
 */
public class SplashActivity extends BaseCompatActivity {

    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper.
     */
    private Handler handler = new Handler();
    /**
     * Kept in a field so onDestroy removes the same instance that was posted.
     */
    private Runnable navigator = new SplashNavigator(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler.postDelayed(navigator, 2000L);
    }

    @Override
    protected void onDestroy() {
        // A splash closed early does not open the next screen.
        handler.removeCallbacks(navigator);
        super.onDestroy();
    }
}
