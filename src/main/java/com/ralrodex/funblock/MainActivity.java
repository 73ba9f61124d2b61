/*
 * Home screen. It opens the lessons screen at once when launched with extra FLAG set to SKIP, and
 * offers start and settings buttons. A sun image rotates at constant speed and restarts on resume
 * and on configuration change. It plays a start sound once per process and decides whether to send
 * the start-app broadcast from the user's update-refusal count.
 */
package com.ralrodex.funblock;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.ralrodex.funblock.Common.BackgroundMusic;
import com.ralrodex.funblock.LessonsActivity.LessonsActivity;
import com.ralrodex.funblock.util.DebugLog;
import com.ralrodex.funblock.util.UserPrefs;
import com.ralrodex.funblock.Widget.XButton;

public class MainActivity extends BaseCompatActivity {

    private XButton settingButton;
    private ImageView sunImageView = null;
    private Animation sunAnimation = null;


    /**
     * Static, so only the first MainActivity created in the process plays the start sound, not
     * later re-creations.
     */
    private static boolean musicStarted = false;


    /**
     * Example starting from a count of 0 with the refuse flag set: launches one through ten raise
     * the count to 10 without broadcasting. The eleventh launch resets the count and the flag and
     * sends the broadcast.
     */
    private void checkRefuseState() {
        UserPrefs prefs = UserPrefs.getInstance(this);
        DebugLog.error("isRefuse:" + prefs.isRefuseUpdate() + "count:" + prefs.getRefuseUpdateCount());
        if (prefs.isRefuseUpdate()) {
            if (prefs.getRefuseUpdateCount() < 10) {
                prefs.increaseRefuseUpdateCount();
            } else {
                prefs.resetRefuseUpdateCount();
                prefs.setRefuseUpdate(false);
                sendStartAppBroadcast();
            }
        } else {
            sendStartAppBroadcast();
        }
    }

    private void sendStartAppBroadcast() {
        // Implicit broadcast that carries only this action and no extras.
        Intent intent = new Intent("fun.block.start.app");
        this.sendBroadcast(intent);
    }

    final void startLessons() {
        startActivity(new Intent(MainActivity.this, LessonsActivity.class));
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Restarts the sun's rotation only if it had already started before the configuration
        // change.
        if (sunAnimation != null) {
            if (sunImageView != null && sunAnimation.hasStarted()) {
                sunImageView.clearAnimation();
                sunImageView.startAnimation(sunAnimation);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        String flag = "";
        if (extras != null) {
            flag = extras.getString("FLAG", "");
            // SKIP opens lessons, but this activity still builds its layout below, so it remains
            // underneath in the stack. SKIP also suppresses the start sound.
            if (flag.equals("SKIP")) {
                startLessons();
            }
        }


        setContentView(R.layout.activity_main);

        XButton startButton = (XButton) findViewById(R.id.startButton);
        if (startButton != null) {
            startButton.setOnClickListener(new StartButtonClickListener(this));
        }

        sunImageView = (ImageView) findViewById(R.id.sunImageView);

        sunAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_view_animation);
        // A linear interpolator keeps the rotation at an even speed with no easing at the ends.
        sunAnimation.setInterpolator(new LinearInterpolator());

        settingButton = (XButton) findViewById(R.id.settingButton);
        settingButton.setOnClickListener(new SettingClickListener(this));


        if (!musicStarted && !flag.equals("SKIP")) {
            musicStarted = true;
            playMusic("Music/start.wav", false);
        }

        checkRefuseState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared background music when the home screen is destroyed.
        BackgroundMusic.stopMusic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sunAnimation != null) {
            if (sunImageView != null && sunAnimation.hasStarted()) {
                // Clearing on pause stops the rotation while the screen is hidden. onResume starts
                // it again.
                sunImageView.clearAnimation();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // sunAnimation is loaded in onCreate, which runs before onResume, so it is set by this
        // point.
        if (sunImageView != null) {
            sunImageView.clearAnimation();
            sunImageView.startAnimation(sunAnimation);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }


}
