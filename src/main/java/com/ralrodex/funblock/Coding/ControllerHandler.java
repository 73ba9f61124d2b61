/*
 * Sends the controller's background packets on the handler's thread. Message 0 sends one idle
 * packet, and message 1 sends the init packet and posts itself again after 100 ms.
 */
package com.ralrodex.funblock.Coding;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Message;

class ControllerHandler extends Handler
{
    final CodingController controller;

    ControllerHandler(CodingController codingController)
    {
        controller = codingController;
    }

    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            default:
                break;

            case 0:
                if (controller.bluetooth != null)
                    controller.bluetooth.send(Packets.idlePacket(), BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                break;

            case 1:
                if (controller.bluetooth != null)
                    controller.bluetooth.send(Packets.initPacket(), BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                // Reposted even when bluetooth is null, so the loop runs until removeMessages(1).
                controller.pollHandler.sendEmptyMessageDelayed(1, 100L);
                break;
        }

    }
}
