/*
 * Drives the lesson finish screen's coding button through Robolectric and checks the robot list
 * dialog that the button opens. Each test starts the lesson activity through tapCoding and finds
 * the BluetoothConnectionFragmentDialog through the activity's fragment manager. Devices reach the
 * dialog by calling every LE scan callback registered on the shadow adapter, and rows are read
 * back as the dialog's own adapter builds them. Bluetooth state comes from Robolectric's adapter
 * shadows; for one test the AskingAdapter shadow replaces them so that enable() leaves the radio
 * off.
 */
package com.ralrodex.funblock.BluetoothConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralrodex.funblock.AppHost;
import com.ralrodex.funblock.AppTest;
import com.ralrodex.funblock.LessonDetailActivity.LessonDetailActivity;
import com.ralrodex.funblock.ModeSelectActivity;
import com.ralrodex.funblock.R;
import com.ralrodex.funblock.stubs.Robot;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: the finish screen's coding button and the robot list it opens. */
public class RobotChoiceTest extends AppTest {

    /** A radio whose enable() waits for the user, as on devices that ask first. */
    @Implements(BluetoothAdapter.class)
    public static class AskingAdapter extends ShadowBluetoothAdapter {
        /**
         * Returning false leaves the radio off, so the app has to fall back to asking the system
         * with ACTION_REQUEST_ENABLE.
         */
        @Implementation
        protected boolean enable() {
            return false;
        }
    }

    private static BluetoothAdapter adapter() {
        // Goes through the BluetoothManager system service, so every call sees the shadow adapter
        // that the test set up.
        return ((BluetoothManager) AppHost.app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Opens lesson 2, skips its pages and taps the finish screen's coding button. */
    private static LessonDetailActivity tapCoding() {
        // Index 1 is the second lesson; the ModeSelect intent checked later carries the same
        // LessonIndex 1 on.
        Intent intent = new Intent(AppHost.app(), LessonDetailActivity.class).putExtra("LessonIndex", 1);
        LessonDetailActivity lesson = (LessonDetailActivity) AppHost.start(intent);
        lesson.findViewById(R.id.SkipBtn).performClick();
        // The idle gives the work that the skip posts time to run before the coding button is
        // clicked.
        AppHost.idle(100);
        lesson.findViewById(R.id.coding_imageButton).performClick();
        AppHost.idle(10);
        return lesson;
    }

    private static BluetoothConnectionFragmentDialog list(Activity activity) {
        // Returns the first fragment of the dialog's type, or null when none is attached, which is
        // how the tests check that no list was opened.
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof BluetoothConnectionFragmentDialog) return (BluetoothConnectionFragmentDialog) f;
        }
        return null;
    }

    private static void found(BluetoothDevice device) {
        // Every registered scan callback gets the device with a signal of -60 and an empty scan
        // record; when no scan is running, the loop does nothing.
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(adapter()).getLeScanCallbacks()) {
            scan.onLeScan(device, -60, new byte[0]);
        }
        AppHost.idle(10);
    }

    private static View row(BluetoothConnectionFragmentDialog d, int position) {
        // Builds a fresh row view for the position through the dialog's adapter, so checks see
        // what the adapter would draw now.
        return d.deviceAdapter.getView(position, null, d.deviceListView);
    }

    /**
     * The radio starts off, so this shows that the tap itself enables it before the dialog shows.
     */
    @Test
    public void codingButtonTurnsBluetoothOnAndOpensTheRobotList() {
        assertFalse(adapter().isEnabled());
        LessonDetailActivity lesson = tapCoding();
        assertTrue(adapter().isEnabled());
        assertTrue(list(lesson).getDialog().isShowing());
    }

    @Test
    public void withoutBluetoothOnlyAToastAnswers() {
        // With no radio reported, the tap must stop at the toast and never attach the list.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        LessonDetailActivity lesson = tapCoding();
        assertEquals(lesson.getString(R.string.error_bluetooth_not_supported), ShadowToast.getTextOfLatestToast());
        assertNull(list(lesson));
    }

    @Test
    @Config(shadows = AskingAdapter.class)
    public void whenTheRadioWaitsTheSystemIsAskedAndOnlyAYesOpensTheList() {
        LessonDetailActivity lesson = tapCoding();
        // The enable request is the activity started for result; answering it with RESULT_CANCELED
        // must leave the list closed, and only a fresh tap followed by RESULT_OK opens it.
        Intent ask = shadowOf(lesson).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        shadowOf(lesson).receiveResult(ask, Activity.RESULT_CANCELED, null);
        AppHost.idle(10);
        assertNull(list(lesson));
        lesson.findViewById(R.id.coding_imageButton).performClick();
        ask = shadowOf(lesson).getNextStartedActivityForResult().intent;
        shadowOf(lesson).receiveResult(ask, Activity.RESULT_OK, null);
        AppHost.idle(10);
        assertNotNull(list(lesson));
    }

    @Test
    public void listShowsEachRobotOnceAndOkAfterATapOpensModeSelect() {
        BluetoothConnectionFragmentDialog d = list(tapCoding());
        // The progress bar shows before any device has arrived.
        assertEquals(View.VISIBLE, d.progressBar.getVisibility());
        Robot robot = new Robot("00:11:22:33:44:55", "FunBlock");
        // The same robot reported twice plus a second, nameless address give two rows, so each
        // device is listed once; the nameless one is shown with the unknown_device string.
        found(robot.device);
        found(robot.device);
        found(ShadowBluetoothDevice.newInstance("00:11:22:33:44:66"));
        assertEquals(2, d.deviceAdapter.getCount());
        assertEquals(View.INVISIBLE, d.progressBar.getVisibility());
        assertEquals(View.VISIBLE, d.deviceListView.getVisibility());
        assertEquals("FunBlock", ((TextView) row(d, 0).findViewById(R.id.device_name)).getText().toString());
        assertEquals(d.getString(R.string.unknown_device),
                ((TextView) row(d, 1).findViewById(R.id.device_name)).getText().toString());

        View ok = d.getView().findViewById(R.id.ok_imageButton);
        // OK with nothing chosen starts no activity.
        ok.performClick();
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        d.deviceListView.performItemClick(row(d, 0), 0, 0);
        // Leaving the app and coming back empties the list for a new scan, and drops the tap.
        d.onPause();
        d.onResume();
        ok.performClick();
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        found(robot.device);
        found(ShadowBluetoothDevice.newInstance("00:11:22:33:44:66"));
        d.deviceListView.performItemClick(row(d, 0), 0, 0);
        // After the rescan, tapping row 0 marks only that row's device_selection view.
        assertEquals(View.VISIBLE, row(d, 0).findViewById(R.id.device_selection).getVisibility());
        assertEquals(View.INVISIBLE, row(d, 1).findViewById(R.id.device_selection).getVisibility());
        // OK with a choice starts ModeSelectActivity with the lesson index and the chosen
        // BluetoothDevice under "Device". It also dismisses the dialog and unregisters the scan
        // callback, leaving none.
        ok.performClick();
        AppHost.idle(10);
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(ModeSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("LessonIndex", -1));
        assertEquals(robot.device, next.getParcelableExtra("Device"));
        // getDialog() may be null once the dialog is dismissed, so both null and hidden count as
        // closed.
        assertFalse(d.getDialog() != null && d.getDialog().isShowing());
        assertTrue(shadowOf(adapter()).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void anEmptyScanOffersRefreshWhichScansAgainAndCancelCloses() {
        LessonDetailActivity lesson = tapCoding();
        BluetoothConnectionFragmentDialog d = list(lesson);
        // Refresh stays hidden while a scan runs.
        assertEquals(View.INVISIBLE, d.refreshButton.getVisibility());
        // Leaving and coming back within the five seconds gives the new scan its own five.
        AppHost.idle(3000);
        d.onPause();
        d.onResume();
        // Three seconds after the resume, six after the first start, the bar still shows. 2100 ms
        // more takes the new scan past its five seconds, so it ends with no device found and
        // offers refresh.
        AppHost.idle(3000);
        assertEquals(View.VISIBLE, d.progressBar.getVisibility());
        AppHost.idle(2100);
        assertEquals(View.INVISIBLE, d.progressBar.getVisibility());
        assertEquals(View.VISIBLE, d.refreshButton.getVisibility());

        // Refresh starts a new scan: the bar comes back and the button hides.
        d.refreshButton.performClick();
        assertEquals(View.VISIBLE, d.progressBar.getVisibility());
        assertEquals(View.INVISIBLE, d.refreshButton.getVisibility());
        found(new Robot("00:11:22:33:44:55", "FunBlock").device);
        assertEquals(1, d.deviceAdapter.getCount());
        // This scan times out with one robot found, and with a non-empty list refresh stays
        // hidden.
        AppHost.idle(5000);
        assertEquals(View.INVISIBLE, d.refreshButton.getVisibility());

        // Cancel removes the dialog fragment and stops scanning, as OK does.
        d.getView().findViewById(R.id.cancel_imageButton).performClick();
        AppHost.idle(10);
        assertNull(list(lesson));
        assertTrue(shadowOf(adapter()).getLeScanCallbacks().isEmpty());
    }
}
