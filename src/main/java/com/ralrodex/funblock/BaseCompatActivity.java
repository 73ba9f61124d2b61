/*
 * Base activity for the app's screens. When a subclass calls setContentView, it looks up the
 * optional title, play-video, back and home views by id and wires back and home to their
 * listeners. It records whether the screen is resumed and plays one-off asset sounds through one
 * MediaPlayer per activity, which is released in onDestroy. On resume it starts or resumes the
 * shared BackgroundMusic if the subclass allows it and the user's music switch is on. Touch
 * dispatch hides the soft keyboard when a press lands outside the focused text field.
 */
package com.ralrodex.funblock;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralrodex.funblock.Common.BackgroundMusic;
import com.ralrodex.funblock.util.UserPrefs;
import com.ralrodex.funblock.Widget.XButton;

public class BaseCompatActivity extends AppCompatActivity {



    protected XButton playVideoButton;

    /**
     * Set true in onResume and false in onPause. Read through isScreenResumed.
     */
    private boolean resumed = false;
    protected ImageView titleImageView = null;
    protected XButton backButton = null;
    protected XButton homeButton = null;


    /**
     * Holds the sound started by playMusic. Each call replaces it, and onDestroy releases it.
     */
    private MediaPlayer mediaPlayer = null;

    public void setTitleImage(int resId) {
        if (titleImageView != null) titleImageView.setImageResource(resId);
    }

    /**
     * Plays an asset file whose path is relative to the assets folder, such as "Music/start.wav".
     * Any failure while opening or preparing it is printed and swallowed, so the caller gets no
     * sound and no error.
     */
    public void playMusic(String path, boolean looping) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                // A used player cannot take a new data source, so start from a fresh one
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            }

            AssetFileDescriptor fd = getAssets().openFd(path);

            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());

            // The player no longer needs the descriptor once setDataSource returns, so it is
            // closed before prepare.
            fd.close();

            // prepare is synchronous, so the asset is loaded on the calling thread before start
            // runs.
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.setLooping(looping);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void setNavButtonsEnabled(boolean enabled) {
        if (homeButton != null) homeButton.setEnabled(enabled);
        if (backButton != null) backButton.setEnabled(enabled);
    }

    // True when the touch lands outside the focused EditText
    public boolean shouldHideKeyboard(View v, MotionEvent event) {
        // Worked example: a field at window position (100, 200) with size 300x50 covers x 100..400
        // and y 200..250, so a press at (50, 220) returns true. The bounds are exclusive, so a
        // press exactly on an edge counts as outside. Null focus, or focus that is not an
        // EditText, returns false.
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !((event.getX() > left) && (event.getX() < right) && (event.getY() > top) && (event.getY() < bottom));
        }
        return false;
    }


    public void setPlayVideoImage(int resId) {
        if (playVideoButton != null) playVideoButton.setImageResource(resId);
    }


    /**
     * Subclasses return false to keep onResume from starting background music on their screen.
     */
    protected boolean playsBackgroundMusic() {
        return true;
    }

    public boolean isScreenResumed() {
        return resumed;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press start can hide the keyboard. Other actions go to the window's views first
        // and reach onTouchEvent only if no view consumed them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();
            if (shouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here, because shouldHideKeyboard returns false for a null
                    // view.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

            }
            return super.dispatchTouchEvent(ev);

        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            } else {
                return onTouchEvent(ev);
            }
        }

    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }


    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();

        // isStarted keeps the shared music from being set up twice, and isPlaying keeps music that
        // is already running from being resumed again.
        if (playsBackgroundMusic() && UserPrefs.getInstance(getApplicationContext()).isMusicSwitchOn()) {
            if (!BackgroundMusic.isStarted()) {
                BackgroundMusic.startMusic(getApplicationContext());
            }
            if (!BackgroundMusic.isPlaying()) {
                BackgroundMusic.resumeMusic();
            }

        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // These lookups run after the layout is inflated, so the fields stay null until a subclass
        // calls this. A layout without a given id leaves its field null, and the helpers above
        // check for that.
        titleImageView = (ImageView) findViewById(R.id.title_imageView);
        playVideoButton = (XButton) findViewById(R.id.play_video_imageView);

        backButton = (XButton) findViewById(R.id.backImageButton);

        if (backButton != null) backButton.setOnClickListener(new BackClickListener(this));

        homeButton = (XButton) findViewById(R.id.homeImageButton);
        if (homeButton != null) homeButton.setOnClickListener(new HomeClickListener(this));

    }
}
