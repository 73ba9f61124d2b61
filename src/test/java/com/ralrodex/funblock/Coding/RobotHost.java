/*
 * Launches the coding screen with a lesson index and a robot device in the intent, waits for its
 * loading dialog to close, and then drives the component list, the settings dialog and its seek
 * bars the way touches would. The robot is created lazily by intent and kept in a field. Every
 * later screen and motorPackets therefore work with the same device, and motorPackets only has
 * data after a screen was opened through intent or open.
 */
package com.ralrodex.funblock.Coding;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ralrodex.funblock.AppHost;
import com.ralrodex.funblock.AppTest;
import com.ralrodex.funblock.Coding.ComponentSetting.ComponentSettingFragmentDialog;
import com.ralrodex.funblock.R;
import com.ralrodex.funblock.stubs.Robot;

import java.util.ArrayList;
import java.util.List;

/** Opens the coding screens against the robot stand-in and works their views as a user would. */
abstract class RobotHost extends AppTest {
    /**
     * Created on the first intent call and reused after that, so every screen one test opens
     * writes to the same written list.
     */
    Robot robot;

    Intent intent(Class<?> screen, int lesson) {
        if (robot == null) robot = new Robot("00:11:22:33:44:55", "FunBlock");
        return new Intent(AppHost.app(), screen).putExtra("LessonIndex", lesson).putExtra("Device", robot.device);
    }

    static CodingActivity connected(Activity activity) {
        CodingActivity coding = (CodingActivity) activity;
        // Waits up to 5000 ms for the loading dialog to close. The short idle afterwards lets work
        // posted after the dismissal run before the test touches views.
        AppHost.waitFor(() -> !coding.loadingDialog.isShowing(), 5000);
        AppHost.idle(50);
        return coding;
    }

    CodingActivity open(int lesson) {
        return connected(AppHost.start(intent(CodingActivity.class, lesson)));
    }

    static int image(CodingActivity coding, int position) {
        // getChildAt counts laid-out children, so position matches the adapter position only while
        // the list is not scrolled.
        ImageView view = coding.componentList.getChildAt(position).findViewById(R.id.component_imageView);
        // Gives the drawable's source resource id through Robolectric's shadow, so tests can
        // compare it with R.drawable values.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static void tap(CodingActivity coding, int position) {
        // Goes through performItemClick so that the list's item-click listener runs as it would
        // for a real tap.
        coding.componentList.performItemClick(coding.componentList.getChildAt(position), position, position);
        AppHost.idle(10);
    }

    static ComponentSettingFragmentDialog settings(Activity activity) {
        // Gives the first framework-manager fragment of the dialog type, or null when none is
        // attached.
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof ComponentSettingFragmentDialog) return (ComponentSettingFragmentDialog) f;
        }
        return null;
    }

    static void click(Fragment dialog, int id) {
        // Fails with an exception if the dialog has no view or lacks the id. The idle lets the
        // click's posted work run.
        dialog.getView().findViewById(id).performClick();
        AppHost.idle(10);
    }

    /** Drags the bar to progress as a finger would: start, move, stop. */
    static void drag(Fragment dialog, int id, int progress) {
        SeekBar bar = dialog.getView().findViewById(id);
        // The listener comes from the shadow because SeekBar has no getter for it.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        // setProgress reports the change with fromUser false, so the user-made change is then sent
        // again by hand with fromUser true, between the start and stop of the touch.
        bar.setProgress(progress);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
    }

    List<byte[]> motorPackets() {
        List<byte[]> motor = new ArrayList<>();
        // Iterates over a copy, so packets the robot adds meanwhile cannot break the loop.
        for (byte[] p : new ArrayList<>(robot.written)) {
            // Keeps packets whose second byte is 1, leaving out those that Robot.isInit flags.
            if (p[1] == 1 && !Robot.isInit(p)) motor.add(p);
        }
        return motor;
    }
}
