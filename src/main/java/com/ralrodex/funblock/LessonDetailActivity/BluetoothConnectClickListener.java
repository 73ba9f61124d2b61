/*
 * Click handler for the finish screen's coding button; it forwards the tap to the fragment's
 * Bluetooth listener, which is the host activity while the fragment is attached.
 */
package com.ralrodex.funblock.LessonDetailActivity;

import android.view.View;

class BluetoothConnectClickListener implements View.OnClickListener  {
    final LessonFinishFragment fragment;

    BluetoothConnectClickListener(LessonFinishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.listener != null) {
            this.fragment.listener.onBluetoothRequested();
        }
    }
}
