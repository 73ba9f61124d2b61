/*
 * Exercises the screens from choosing the mode to coding against the Robot object from RobotHost.
 * It covers ModeSelectActivity's buttons, CodingActivity with and without a device, the settings
 * dialogs, the run and stop cycle and the activity lifecycle. Most tests open a connected screen
 * with open, then check the blocks in componentList, the dialog fragment returned by settings,
 * runState, and the packets the robot received in written or through motorPackets. Packets.HEADER
 * is static, so the mode test sets it through the buttons before checking the header of a sent
 * packet.
 */
package com.ralrodex.funblock.Coding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;

import com.ralrodex.funblock.AppHost;
import com.ralrodex.funblock.ModeSelectActivity;
import com.ralrodex.funblock.R;
import com.ralrodex.funblock.Component.Motor;
import com.ralrodex.funblock.Widget.SegmentedControlView;
import com.ralrodex.funblock.lesson.LessonManager;
import com.ralrodex.funblock.stubs.Robot;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Jobs 3 to 7: choosing the mode, then the coding screen against the robot stand-in. */
public class CodingScreenTest extends RobotHost {
    @Test
    public void modeSetsThePacketHeaderAndOpensCodingForTheLessonAndRobot() {
        Activity mode = AppHost.start(intent(ModeSelectActivity.class, 1));
        // The organization button sets header 0xCF, which the first motor packet of the run then
        // carries.
        mode.findViewById(R.id.organization_btn).performClick();
        assertEquals(0xCF, Packets.HEADER);
        CodingActivity coding = connected(AppHost.follow());
        // The screen uses the very lesson object that the manager holds at index 1.
        assertSame(LessonManager.getInstance(coding).getLessons().get(1), coding.lesson);
        coding.runButton.performClick();
        AppHost.idle(10);
        assertEquals((byte) 0xCF, motorPackets().get(0)[0]);
        // The family button sets 0xAF and starts CodingActivity again.
        mode.findViewById(R.id.family_btn).performClick();
        assertEquals(0xAF, Packets.HEADER);
        assertEquals(CodingActivity.class.getName(),
                shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutADeviceTheScreenShowsTheLessonAndRunAndStopDoNothing() {
        // Without a Device extra there is no link: the lesson's two blocks still show, and run and
        // stop leave runState at 0.
        CodingActivity coding = (CodingActivity) AppHost.start(
                new Intent(AppHost.app(), CodingActivity.class).putExtra("LessonIndex", 0));
        assertEquals(2, coding.componentList.getChildCount());
        coding.runButton.performClick();
        coding.stopButton.performClick();
        AppHost.idle(10);
        assertEquals(0, coding.runState);
    }

    @Test
    public void codingConnectsShowsTheLooperBlocksAndClosesWhenTheLinkDrops() {
        robot = new Robot("00:11:22:33:44:55", "FunBlock");
        // autoConnect false holds back the robot's side until comeUp(), so the loading dialog must
        // still be up a second after the link opened.
        robot.autoConnect = false;
        CodingActivity coding = (CodingActivity) AppHost.start(intent(CodingActivity.class, 1));
        AppHost.waitFor(robot::opened, 5000);
        AppHost.idle(1000);
        assertTrue(coding.loadingDialog.isShowing());
        robot.comeUp();
        connected(coding);

        assertEquals(2, coding.componentList.getChildCount());
        assertEquals(R.drawable.motor, image(coding, 0));
        assertEquals(R.drawable.distance, image(coding, 1));
        // Lesson 1's first looper shows motor, then distance; child 1 switches to the second
        // looper's three blocks: distance, motor, time.
        SegmentedControlView loopers = coding.looperControl;
        assertEquals(View.VISIBLE, loopers.getVisibility());
        loopers.getChildAt(1).performClick();
        AppHost.idle(50);
        assertEquals(3, coding.componentList.getChildCount());
        assertEquals(R.drawable.distance, image(coding, 0));
        assertEquals(R.drawable.motor, image(coding, 1));
        assertEquals(R.drawable.time, image(coding, 2));

        // When the robot drops the link, the screen shows device_disconnected and finishes.
        robot.drop();
        AppHost.idle(10);
        assertEquals(coding.getString(R.string.device_disconnected), ShadowToast.getTextOfLatestToast());
        assertTrue(coding.isFinishing());
    }

    @Test
    public void settingsOkCopiesIntoTheProgramAndCancelLeavesIt() {
        CodingActivity coding = open(0);
        Motor motor = (Motor) coding.componentStore.getEnabledComponents().get(0);
        tap(coding, 0);
        Fragment dialog = settings(coding);
        // Changes in the dialog stay off the motor until OK: direction is still 0 after the ccw
        // tap, and only OK makes it 1, with power 120 from bar end 90.
        click(dialog, R.id.ccw_imageButton);
        drag(dialog, R.id.power_seekBar, 90);
        assertEquals(0, motor.direction);
        click(dialog, R.id.ok_imageButton);
        assertEquals(1, motor.direction);
        assertEquals(120, motor.power);

        tap(coding, 0);
        dialog = settings(coding);
        // Cancel closes the dialog and leaves the values that the earlier OK wrote.
        click(dialog, R.id.cw_imageButton);
        drag(dialog, R.id.power_seekBar, 0);
        click(dialog, R.id.cancel_imageButton);
        assertNull(settings(coding));
        assertEquals(1, motor.direction);
        assertEquals(120, motor.power);
    }

    /** On Robolectric's default screen, a 320x470 dp phone held upright. */
    @Test
    public void settingDialogsShowEveryButtonWholeOnAPortraitPhone() {
        // Each row holds a lesson index, a block index and the ids of that dialog's own buttons:
        // the motor and the clock in lesson 0, the distance sensor in lesson 1.
        int[][] dialogs = {{0, 0, R.id.cw_imageButton, R.id.ccw_imageButton},
                {0, 1, R.id.minus_imageButton, R.id.random_imageButton, R.id.plus_imageButton},
                {1, 1, R.id.big_imageButton, R.id.change_imageButton, R.id.small_imageButton}};
        for (int[] d : dialogs) {
            CodingActivity coding = open(d[0]);
            tap(coding, d[1]);
            View root = settings(coding).getView();
            // copyOf adds two slots for cancel and OK, and the loop starts at 2 to skip the lesson
            // and block indexes.
            int[] ids = Arrays.copyOf(d, d.length + 2);
            ids[d.length] = R.id.cancel_imageButton;
            ids[d.length + 1] = R.id.ok_imageButton;
            for (int i = 2; i < ids.length; i++) {
                View button = root.findViewById(ids[i]);
                Rect shown = new Rect();
                // A button counts as whole only when its visible rectangle on screen has its full
                // width and height, so a clipped or off-screen button fails.
                assertTrue(button.getGlobalVisibleRect(shown));
                assertEquals(button.getWidth() + "x" + button.getHeight(), shown.width() + "x" + shown.height());
            }
            click(settings(coding), R.id.cancel_imageButton);
        }
    }

    @Test
    public void runSendsTheMotorBlinksItLocksTheScreenAndStopPollsUntilTheRobotAnswers() {
        CodingActivity coding = open(0);
        coding.runButton.performClick();
        AppHost.idle(10);
        List<byte[]> motor = motorPackets();
        // Run sends the motor packet three times, with power 60 in both power bytes for lesson 0's
        // motor, and the block starts its animation.
        assertEquals(3, motor.size());
        for (byte[] p : motor) assertArrayEquals(new byte[] {(byte) 0xAF, 1, 60, 2, 60, 0, 0, 0}, p);
        ComponentImageView block = coding.componentList.getChildAt(0).findViewById(R.id.component_imageView);
        AppHost.waitFor(() -> block.frameIndex == 1, 3000);
        assertEquals(View.VISIBLE, coding.stopButton.getVisibility());
        assertEquals(View.INVISIBLE, coding.runButton.getVisibility());

        // While the program runs, back is swallowed, the back and home buttons are disabled and a
        // tap on a block opens no settings.
        coding.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        coding.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(coding.isFinishing());
        assertFalse(coding.findViewById(R.id.backImageButton).isEnabled());
        assertFalse(coding.findViewById(R.id.homeImageButton).isEnabled());
        tap(coding, 0);
        assertNull(settings(coding));

        // With the robot not answering init, stop still brings the buttons back at once but keeps
        // writing init packets, and nothing but init; the writes end once the robot answers.
        robot.answerInit = false;
        int before = robot.written.size();
        coding.stopButton.performClick();
        AppHost.idle(10);
        assertEquals(View.VISIBLE, coding.runButton.getVisibility());
        assertTrue(coding.findViewById(R.id.backImageButton).isEnabled());
        int polled = robot.written.size();
        AppHost.idle(100);
        assertTrue(robot.written.size() > polled);
        for (byte[] p : robot.written.subList(before, robot.written.size())) assertTrue(Robot.isInit(p));
        robot.answerInit = true;
        AppHost.idle(100);
        int answered = robot.written.size();
        AppHost.idle(500);
        assertEquals(answered, robot.written.size());
    }

    @Test
    public void leavingStopsTheProgramAndPausesTheLinkAndClosingDisconnects() {
        ActivityController<CodingActivity> screen =
                Robolectric.buildActivity(CodingActivity.class, intent(CodingActivity.class, 0)).setup();
        CodingActivity coding = connected(screen.get());
        robot.answerInit = false;
        coding.runButton.performClick();
        AppHost.idle(10);
        // Pausing ends the run, and although init goes unanswered, nothing is written while
        // paused; resume sends init again.
        screen.pause();
        assertEquals(0, coding.runState);
        int sent = robot.written.size();
        AppHost.idle(500);
        assertEquals(sent, robot.written.size());
        screen.resume();
        AppHost.idle(100);
        assertTrue(Robot.isInit(robot.written.get(robot.written.size() - 1)));

        // Destroying the screen disconnects the robot, and nothing is written afterwards.
        screen.pause().stop().destroy();
        assertFalse(robot.linked());
        sent = robot.written.size();
        AppHost.idle(500);
        assertEquals(sent, robot.written.size());
    }
}
