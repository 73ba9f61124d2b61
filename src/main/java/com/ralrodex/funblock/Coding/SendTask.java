/*
 * Runnable posted by sendMotor that sends one stored copy of a packet through the controller's
 * bluetooth connection when it runs.
 */
package com.ralrodex.funblock.Coding;

import android.bluetooth.BluetoothGattCharacteristic;

class SendTask implements Runnable
{
    final CodingController controller;
    final byte[] bytes;

    SendTask(CodingController codingController, byte[] data)
    {
        controller = codingController;
        bytes = data;
    }

    public void run()
    {
        controller.bluetooth.send(bytes, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }
}
