/*
 * Hosts a lesson's detail screen. It reads the lesson index from the launching intent, shows the
 * page gallery fragment and an optional video button, and reacts to the fragments' callbacks. When
 * the gallery reports completion it swaps in the finish fragment. When that fragment asks for
 * Bluetooth, the activity checks the adapter and shows a device dialog. On device selection it
 * starts ModeSelectActivity with the lesson index and the device. Each of these steps reads the
 * "LessonIndex" int extra from the intent.
 */
package com.ralrodex.funblock.LessonDetailActivity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.ralrodex.funblock.BaseCompatActivity;
import com.ralrodex.funblock.BluetoothConnection.BluetoothConnectionFragmentDialog;
import com.ralrodex.funblock.BluetoothConnection.DeviceSelectionListener;
import com.ralrodex.funblock.ModeSelectActivity;
import com.ralrodex.funblock.R;
import com.ralrodex.funblock.lesson.Lesson;
import com.ralrodex.funblock.lesson.LessonManager;

import java.util.List;

public class LessonDetailActivity extends BaseCompatActivity
        implements DeviceSelectionListener, BluetoothConnectListener, LessonCompletionListener {
    /**
     * Looks the lesson up by index in the shared lesson list, so an out-of-range index throws. The
     * button is hidden when videoUrl is empty, but the click listener is attached either way.
     */
    private void setupVideoButton(int lessonIndex) {
        LessonManager lessonManager = LessonManager.getInstance(this);
        List<Lesson> lessons = lessonManager.getLessons();
        Lesson lesson = lessons.get(lessonIndex);

        boolean hasVideo = !lesson.getInfo().videoUrl.equals("");
        playVideoButton.setVisibility(hasVideo ? View.VISIBLE : View.GONE);

        setPlayVideoImage(R.drawable.play_video);

        playVideoButton.setOnClickListener(new OpenLessonUrlListener(this, lesson));
    }

    @Override
    public void onDevicesCleared() {
    }

    /**
     * Passes on the LessonIndex this activity was started with, plus the chosen device's name,
     * address and the device itself as a Parcelable, so the next screen receives both the lesson
     * and the device.
     */
    @Override
    public void onDeviceSelected(BluetoothDevice device) {
        Bundle extras = this.getIntent().getExtras();
        int index = extras.getInt("LessonIndex");

        Intent intent = new Intent(this,ModeSelectActivity.class);
        Bundle b = new Bundle();
        b.putInt("LessonIndex",index);
        b.putString("DeviceName", device.getName());
        b.putString("DeviceAddress", device.getAddress());
        b.putParcelable("Device", device);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * Request code that ties the system enable-Bluetooth prompt to onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 1;

    @Override
    public void onLessonCompleted() {
        // Create fragment and give it an argument specifying the lesson index
        LessonFinishFragment newFragment = LessonFinishFragment.newInstance(
                getIntent().getExtras().getInt("LessonIndex"));

        // Replace whatever is in the fragment_container view with this fragment,
        // and add the transaction to the back stack so the user can navigate back
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.fragment_container, newFragment).commit();
        playMusic("Music/succeed.mp3", false);
    }

    /**
     * Without an adapter it shows a toast. Otherwise it turns the radio on; if the adapter still
     * reports off, it asks the system and continues in onActivityResult. If the radio is already
     * on, it shows the connection dialog at once.
     */
    @Override
    public void onBluetoothRequested() {
        // Use this check to determine whether Bluetooth is supported on the device.
        BluetoothManager btManager = (BluetoothManager)getSystemService(BLUETOOTH_SERVICE);
        BluetoothAdapter btAdapter = btManager.getAdapter();

        if (btAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
        } else {
            // enable() returns before the radio is on, so the check below can still see it off and
            // fall through to the system prompt.
            btAdapter.enable();
            if (!btAdapter.isEnabled()) {
                if (!btAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                }
            } else {
                BluetoothConnectionFragmentDialog dialog = new BluetoothConnectionFragmentDialog();
                dialog.show(getFragmentManager(), null);
            }
        }
    }

    /**
     * A cancelled enable request does nothing; any other result, including results for other
     * request codes, goes to super and then opens the device dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // User chose not to enable Bluetooth.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            BluetoothConnectionFragmentDialog dialog = new BluetoothConnectionFragmentDialog();
            dialog.show(getFragmentManager(), null);
        }
    }

    /**
     * The default handling first pops the finish-fragment transaction that onLessonCompleted put
     * on the back stack, then finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_detail);
        setTitleImage(R.drawable.title_preview);

        // getExtras() returns null when the intent has no extras, and the next line then throws.
        Bundle extras = this.getIntent().getExtras();

        int index = extras.getInt("LessonIndex");

        // Check whether the activity is using the layout version with
        // the fragment_container FrameLayout. If so, we must add the first fragment
        if (findViewById(R.id.fragment_container) != null) {
            // Create an instance of LessonGalleryFragment
            LessonGalleryFragment galleryFragment =
                LessonGalleryFragment.newInstance(index, 0);

            // The gallery starts at page 0. This transaction is not added to the back stack, so
            // Back from the gallery leaves the activity.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, galleryFragment)
                    .commit();
        }

        setTitleImage(R.drawable.title_preview);
        setupVideoButton(index);
    }
}
