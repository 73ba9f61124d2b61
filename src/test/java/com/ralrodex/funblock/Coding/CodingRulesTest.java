/*
 * Checks the rules beneath the coding screen, partly on bare component objects and partly on a
 * CodingActivity opened against the Robot object through RobotHost's open, tap, settings, click
 * and drag helpers. Packet tests write Packets.HEADER directly and compare whole byte arrays.
 * Sensor, stopper and clock tests wire listeners that record each callback. Screen tests run a
 * lesson, push distance readings from the robot and count the motor packets it received. The link
 * test drives BluetoothConnection on its own, and the dialog tests read the settings fragment's
 * views before OK copies them into the program.
 */
package com.ralrodex.funblock.Coding;

import static com.ralrodex.funblock.Coding.RobotHost.click;
import static com.ralrodex.funblock.Coding.RobotHost.settings;
import static com.ralrodex.funblock.Coding.RobotHost.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralrodex.funblock.AppHost;
import com.ralrodex.funblock.Bluetooth.BluetoothConnection;
import com.ralrodex.funblock.R;
import com.ralrodex.funblock.Component.Clock;
import com.ralrodex.funblock.Component.Component;
import com.ralrodex.funblock.Component.ComponentListener;
import com.ralrodex.funblock.Component.ComponentSequence;
import com.ralrodex.funblock.Component.DistanceSensor;
import com.ralrodex.funblock.Component.Motor;
import com.ralrodex.funblock.Component.SequenceListener;
import com.ralrodex.funblock.Component.Stopper;
import com.ralrodex.funblock.stubs.Robot;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The rules under the coding jobs: packets, sensor modes, clock, loops, the link, dialog limits. */
public class CodingRulesTest extends RobotHost {

    private static String text(Fragment dialog, int id) {
        // Reads the text shown by one of the dialog's TextViews.
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    private static int image(Fragment dialog, int id) {
        // Gives the drawable resource that the ImageView's current drawable was created from,
        // which tells a yellow (chosen) button from a grey one.
        return shadowOf(((ImageView) dialog.getView().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Component first(CodingActivity coding, int kind) {
        // Returns the first enabled block of the given kind, or null; as the casts at the call
        // sites show, the tests use kind 0 for Motor, 1 for DistanceSensor and 4 for Clock.
        for (Object c : coding.componentStore.getEnabledComponents()) {
            if (((Component) c).kind == kind) return (Component) c;
        }
        return null;
    }

    private void reading(int distance) {
        // The robot reports a distance, and the idle lets the link deliver it to the running
        // program before the next step.
        robot.sendDistance(distance);
        AppHost.idle(10);
    }

    @Test
    public void packetsCarryTheModeHeaderThePowerAndTheDirectionBit() {
        Motor motor = new Motor();
        motor.power = 100;
        motor.direction = 1;
        Packets.HEADER = 0xCF;
        // With power 100 and direction 1, both power bytes read 228, which is 100 plus the high
        // bit 128; with power 10 and direction 0 they stay 10. The header changes only the first
        // byte.
        assertArrayEquals(new byte[] {(byte) 0xCF, 1, (byte) 228, 2, (byte) 228, 0, 0, 0}, Packets.motorPacket(motor));
        // The init packet takes the same header as the motor packets.
        assertArrayEquals(new byte[] {(byte) 0xCF, 1, 0, 2, 0, 0, (byte) 0xAA, 2}, Packets.initPacket());
        Packets.HEADER = 0xAF;
        motor.power = 10;
        motor.direction = 0;
        assertArrayEquals(new byte[] {(byte) 0xAF, 1, 10, 2, 10, 0, 0, 0}, Packets.motorPacket(motor));
        // The idle packet is all zeros after the header.
        assertArrayEquals(new byte[] {(byte) 0xAF, 0, 0, 0, 0, 0, 0, 0}, Packets.idlePacket());
    }

    @Test
    public void sensorModesCompareEachReadingWithTheThresholdWhileRunning() {
        final List<Boolean> results = new ArrayList<>();
        DistanceSensor sensor = new DistanceSensor();
        sensor.setListener(new ComponentListener() {
            public void onComponentStarted(Component c) {
            }

            public void onComponentResult(Component c, boolean pass) {
                results.add(pass);
            }

            public void onComponentStopped(Component c) {
            }
        });
        sensor.threshold = 100;
        // A reading before start() reports nothing.
        sensor.onReading(150);
        assertTrue(results.isEmpty());
        sensor.start();
        // In the sensor's starting mode with threshold 100, 101 passes and 100 fails, so a reading
        // must exceed the threshold; mode 2 turns this round, passing 99 and failing 100.
        sensor.onReading(101);
        sensor.onReading(100);
        sensor.mode = 2;
        sensor.onReading(99);
        sensor.onReading(100);
        sensor.mode = 1;
        // Mode 1 compares each reading with the one before it. 151 is 101 above the preset 50 and
        // passes, 150 is 1 below 151 and fails, and 200 is 50 above 150 and fails, which shows
        // that lastReading moves with every new reading.
        sensor.lastReading = 50;
        sensor.onReading(151);
        sensor.onReading(150);
        sensor.onReading(200);
        assertEquals(List.of(true, false, true, false, true, false, false), results);
    }

    @Test
    public void aStopperBecomesTheCurrentBlockAndACopiedClockReportsItsOwnResult() throws Exception {
        final List<String> events = new ArrayList<>();
        ComponentSequence sequence = new ComponentSequence();
        Stopper stopper = new Stopper();
        // A sequence holding only a stopper reports it as current and then finished during start()
        // itself, with no idle, and keeps it as the current block afterwards.
        stopper.kind = 5;
        sequence.add(stopper);
        sequence.setListener(new SequenceListener() {
            public void onCurrentChanged(ComponentSequence s, Component c) {
                events.add("current");
            }

            public void onSequenceStarted(ComponentSequence s) {
            }

            public void onComponentFinished(ComponentSequence s, Component c) {
                events.add("finished");
            }

            public void onLoopFinished(ComponentSequence s) {
            }

            public void onSequenceStopped(ComponentSequence s) {
            }
        });
        sequence.start();
        assertEquals(List.of("current", "finished"), events);
        assertSame(stopper, sequence.getCurrent());

        final List<Component> results = new ArrayList<>();
        Clock clock = new Clock();
        // Only the clone gets a listener; with a 0.1 s interval, the wait of up to 2000 ms must
        // end with exactly one result, and that result names the clone.
        clock.interval = 0.1;
        Clock copy = (Clock) clock.clone();
        copy.setListener(new ComponentListener() {
            public void onComponentStarted(Component c) {
            }

            public void onComponentResult(Component c, boolean pass) {
                results.add(c);
            }

            public void onComponentStopped(Component c) {
            }
        });
        copy.start();
        AppHost.waitFor(() -> !results.isEmpty(), 2000);
        assertEquals(List.of(copy), results);
    }

    @Test
    public void robotReadingsDriveTheSensorsConnectedMotor() {
        CodingActivity coding = open(1);
        // Child 1 of the looper control switches to the second looper, whose blocks put the
        // distance sensor ahead of the motor.
        coding.looperControl.getChildAt(1).performClick();
        coding.runButton.performClick();
        AppHost.idle(600);
        Motor motor = (Motor) first(coding, 0);
        // Readings of 50 and 60 do not pass the sensor, so no motor packet goes out. 130 passes
        // it: the sensor stops, and the motor starts and sends its packet three times, with the
        // same bytes the packet test builds from power 100 and direction 1.
        reading(50);
        reading(60);
        assertTrue(motorPackets().isEmpty());
        reading(130);
        assertTrue(motor.running);
        assertFalse(first(coding, 1).running);
        assertEquals(3, motorPackets().size());
        assertArrayEquals(new byte[] {(byte) 0xAF, 1, (byte) 228, 2, (byte) 228, 0, 0, 0}, motorPackets().get(0));
    }

    @Test
    public void theClockStopsItsConnectedMotorAfterItsInterval() {
        CodingActivity coding = open(0);
        Motor motor = (Motor) first(coding, 0);
        ((Clock) first(coding, 4)).interval = 0.4;
        // The clock, shortened to 0.4 s above, stops its motor, and the run then ends with
        // runState 0.
        coding.runButton.performClick();
        AppHost.idle(250);
        long started = System.nanoTime();
        assertTrue(motor.running);
        AppHost.waitFor(() -> !motor.running, 3000);
        // Timing starts only after the idle, so the check asks for 0.3 s (300,000,000 ns) rather
        // than the full 0.4 s interval.
        assertTrue(System.nanoTime() - started > 300_000_000L);
        AppHost.idle(10);
        assertEquals(0, coding.runState);
    }

    @Test
    public void aLooperRepeatsAsOftenAsItSaysAlsoWhenAStopperEndsIt() {
        CodingActivity coding = open(1);
        ((ComponentSequence) coding.lesson.getLoopers().get(0)).loopCount = 2;
        // loopCount 2 on the first looper makes its blocks run a second round.
        coding.runButton.performClick();
        AppHost.idle(800);
        // After these readings and 800 ms, the run is still going with six motor packets, three
        // for each motor start. One more reading ends the run, bringing runState back to 0, and
        // adds no packet.
        reading(150);
        reading(80);
        AppHost.idle(800);
        assertEquals(1, coding.runState);
        assertEquals(6, motorPackets().size());
        reading(80);
        AppHost.idle(1000);
        assertEquals(0, coding.runState);
        assertEquals(6, motorPackets().size());
    }

    @Test
    public void theLinkWritesInOrderAndDropsPacketsOnResetPauseAndBeforeItIsUp() {
        robot = new Robot("00:11:22:33:44:55", "FunBlock");
        BluetoothConnection link = new BluetoothConnection(AppHost.app(), robot.device);
        List<Boolean> states = new ArrayList<>();
        List<byte[]> received = new ArrayList<>();
        link.setConnectionStateListener((device, up) -> states.add(up));
        link.setListener((device, data) -> received.add(data));
        // Packet 1 is sent before connect() and never reaches the robot.
        link.send(new byte[] {1}, 2);
        link.connect();
        AppHost.idle(10);
        // The state listener hears true once the link comes up.
        assertEquals(List.of(true), states);
        for (byte b = 2; b <= 4; b++) link.send(new byte[] {b}, 2);
        // The expected order shows packet 2 already written and packets 3 and 4 dropped by
        // reset(true), so only 5 and 6 follow.
        link.reset(true);
        link.send(new byte[] {5}, 2);
        link.send(new byte[] {6}, 2);
        AppHost.idle(10);
        // While the link is paused, packet 7 is dropped and reading 30 is not passed on. After
        // resume, packet 8 goes out and only reading 40 arrives, with the distance at byte 1 of
        // the data.
        link.pause();
        link.send(new byte[] {7}, 2);
        reading(30);
        link.resume();
        link.send(new byte[] {8}, 2);
        reading(40);
        List<Byte> order = new ArrayList<>();
        for (byte[] p : robot.written) order.add(p[0]);
        assertEquals(List.of((byte) 2, (byte) 5, (byte) 6, (byte) 8), order);
        assertEquals(1, received.size());
        assertEquals(40, received.get(0)[1]);
        // disconnect() closes the robot's side but fires no false state, since states still holds
        // the single true.
        link.disconnect();
        AppHost.idle(10);
        assertFalse(robot.linked());
        assertEquals(List.of(true), states);
    }

    @Test
    public void aFailedLinkOnlyClosesTheConnectingDialogAndOneLooperHidesTheSwitch() {
        robot = new Robot("00:11:22:33:44:55", "FunBlock");
        // Without the service the link fails, yet the activity stays open, and a run writes
        // nothing.
        robot.offersService = false;
        CodingActivity coding = open(0);
        assertFalse(coding.isFinishing());
        // Lesson 0 has one looper, so the looper switch stays hidden.
        assertEquals(View.INVISIBLE, coding.looperControl.getVisibility());
        coding.runButton.performClick();
        AppHost.idle(10);
        assertTrue(robot.written.isEmpty());
    }

    @Test
    public void clockDialogStepsByATenthBelowOneAndByOneAboveWithinItsLimits() {
        CodingActivity coding = open(0);
        tap(coding, 1);
        Fragment dialog = settings(coding);
        View minus = dialog.getView().findViewById(R.id.minus_imageButton);
        View plus = dialog.getView().findViewById(R.id.plus_imageButton);
        // The clock starts at 3; minus steps by 1 down to 1, then by 0.1 down to 0.1, where minus
        // is disabled.
        assertEquals("3", text(dialog, R.id.clock_textView));
        String[] down = {"2", "1", "0.9", "0.8", "0.7", "0.6", "0.5", "0.4", "0.3", "0.2", "0.1"};
        for (String shown : down) {
            click(dialog, R.id.minus_imageButton);
            assertEquals(shown, text(dialog, R.id.clock_textView));
        }
        assertFalse(minus.isEnabled());
        // From 0.1, eight plus taps reach 0.9, the ninth reaches 1, and fourteen more reach 15: 23
        // in all. At 15, plus is disabled and minus works again.
        for (int i = 0; i < 23; i++) click(dialog, R.id.plus_imageButton);
        assertEquals("15", text(dialog, R.id.clock_textView));
        assertFalse(plus.isEnabled());
        assertTrue(minus.isEnabled());
        // Random picks a whole number from 1 to 10, shown without a decimal, and OK writes it into
        // the clock's interval.
        click(dialog, R.id.random_imageButton);
        int random = Integer.parseInt(text(dialog, R.id.clock_textView));
        assertTrue(random >= 1 && random <= 10);
        click(dialog, R.id.ok_imageButton);
        assertEquals(random, ((Clock) first(coding, 4)).interval, 0.001);
    }

    @Test
    public void motorDialogMapsTheBarToPower10To120AndShowsItOverTheThumbWhileDragging() {
        CodingActivity coding = open(0);
        tap(coding, 0);
        Fragment dialog = settings(coding);
        SeekBar bar = dialog.getView().findViewById(R.id.power_seekBar);
        // The dialog's own listener is called directly, with fromUser true, to act out a finger
        // drag.
        SeekBar.OnSeekBarChangeListener finger = shadowOf(bar).getOnSeekBarChangeListener();
        assertEquals(R.drawable.cw_yellow_btn, image(dialog, R.id.cw_imageButton));
        // cw starts yellow; ccw turns itself yellow and cw grey.
        click(dialog, R.id.ccw_imageButton);
        assertEquals(R.drawable.ccw_yellow_btn, image(dialog, R.id.ccw_imageButton));
        assertEquals(R.drawable.cw_grey_btn, image(dialog, R.id.cw_imageButton));
        ViewGroup decor = (ViewGroup) ((android.app.DialogFragment) dialog).getDialog().getWindow().getDecorView();
        // The overlay that draws the power over the thumb is taken as the decor view's last child.
        View overlay = decor.getChildAt(decor.getChildCount() - 1);
        finger.onStartTrackingTouch(bar);
        int[] ends = {0, 90};
        // The bar ends 0 and 90 map to power 10 and 120; the loop ends on 90, so the label reads
        // 120.
        for (int end : ends) {
            bar.setProgress(end);
            finger.onProgressChanged(bar, end, true);
        }
        assertEquals("120 power", text(dialog, R.id.power_TextView));
        // During the drag the overlay draws the same label as the TextView; after
        // onStopTrackingTouch it draws no text.
        assertEquals(List.of("120 power"), drawnTexts(overlay));
        finger.onProgressChanged(bar, 0, true);
        assertEquals("10 power", text(dialog, R.id.power_TextView));
        finger.onStopTrackingTouch(bar);
        assertTrue(drawnTexts(overlay).isEmpty());
        // OK stores power 10 from the last reported change and direction 1 from the ccw choice.
        click(dialog, R.id.ok_imageButton);
        Motor motor = (Motor) first(coding, 0);
        assertEquals(10, motor.power);
        assertEquals(1, motor.direction);
    }

    private static List<String> drawnTexts(View view) {
        final List<String> texts = new ArrayList<>();
        // Draws the view into an 8x8 bitmap through a Canvas that records each drawText(String,
        // float, float, Paint) call, so only text drawn through that overload is collected.
        view.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    @Test
    public void distanceDialogModesUseTheirThresholdRanges() {
        CodingActivity coding = open(1);
        tap(coding, 1);
        Fragment dialog = settings(coding);
        SeekBar bar = dialog.getView().findViewById(R.id.distance_seekBar);
        // The dialog opens in small mode, with a bar of 0 to 120 set at 30.
        assertEquals(R.drawable.smaller_yellow_btn, image(dialog, R.id.small_imageButton));
        assertEquals(120, bar.getMax());
        assertEquals(30, bar.getProgress());
        // Change mode narrows the bar to 90 and shows 40; dragging to the end shows 100, so its
        // label is the bar value plus 10.
        click(dialog, R.id.change_imageButton);
        assertEquals(R.drawable.change_yellow_btn, image(dialog, R.id.change_imageButton));
        assertEquals(R.drawable.smaller_grey_btn, image(dialog, R.id.small_imageButton));
        assertEquals(90, bar.getMax());
        assertEquals("40", text(dialog, R.id.distance_TextView));
        drag(dialog, R.id.distance_seekBar, 90);
        assertEquals("100", text(dialog, R.id.distance_TextView));
        // Big mode's bar runs to 120 and its label is the bar value plus 70: the end shows 190 and
        // 0 shows 70.
        click(dialog, R.id.big_imageButton);
        assertEquals(R.drawable.bigger_yellow_btn, image(dialog, R.id.big_imageButton));
        assertEquals(120, bar.getMax());
        drag(dialog, R.id.distance_seekBar, 120);
        assertEquals("190", text(dialog, R.id.distance_TextView));
        // Switching back to change mode shows 100 again.
        click(dialog, R.id.change_imageButton);
        assertEquals("100", text(dialog, R.id.distance_TextView));
        click(dialog, R.id.big_imageButton);
        drag(dialog, R.id.distance_seekBar, 0);
        assertEquals("70", text(dialog, R.id.distance_TextView));
        // Until OK the sensor keeps mode 2, the small mode the dialog opened with; OK then sets
        // mode 0 for big and threshold 70.
        DistanceSensor sensor = (DistanceSensor) first(coding, 1);
        assertEquals(2, sensor.mode);
        click(dialog, R.id.ok_imageButton);
        assertEquals(0, sensor.mode);
        assertEquals(70, sensor.threshold);
    }
}
