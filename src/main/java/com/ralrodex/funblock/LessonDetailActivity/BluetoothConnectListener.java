/*
 * Callback the finish fragment uses to ask its host activity to start connecting over Bluetooth.
 */
package com.ralrodex.funblock.LessonDetailActivity;

public interface BluetoothConnectListener {
    void onBluetoothRequested();
}
