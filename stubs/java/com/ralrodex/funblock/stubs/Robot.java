package com.ralrodex.funblock.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stands in for the FunBlock robot, a Bluetooth LE device, on Robolectric's Bluetooth shadows.
 * When the app opens GATT to it, it comes up connected and offers one service with a writable and
 * a notifying characteristic. It records every packet the app writes (acknowledging each write
 * on the main looper, so packets sent meanwhile wait in the app's queue), answers an init packet
 * (header 01 00 02 00 00 AA 02) with 0xCF 01 00 02 and five more bytes, and sends distance
 * readings as 12-byte packets (0xD3, the reading, zeros). Robot-to-app bytes go out by setting the
 * notifying characteristic's value and calling the app's onCharacteristicChanged.
 */
public class Robot {
    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID COMMAND = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID REPORT = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    private static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    /** Every packet the app wrote on the command characteristic, in order. */
    public final List<byte[]> written = Collections.synchronizedList(new ArrayList<byte[]>());
    /** Whether init packets get their reply. */
    public volatile boolean answerInit = true;
    /** Whether the robot offers its service; without it service discovery fails. */
    public volatile boolean offersService = true;
    /** Whether the link comes up by itself; if not, comeUp() brings it up. */
    public volatile boolean autoConnect = true;

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback app;
    private volatile BluetoothGattCharacteristic report;

    public Robot(String address, String name) {
        device = ShadowBluetoothDevice.newInstance(address);
        if (name != null) shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** Called when the app opens GATT: sets up the service and comes up once connectGatt returned. */
    private void accept(BluetoothGatt g) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic command = new BluetoothGattCharacteristic(COMMAND,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notifier = new BluetoothGattCharacteristic(REPORT,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifier.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(command);
        service.addCharacteristic(notifier);
        ShadowBluetoothGatt shadow = shadowOf(g);
        if (offersService) shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notifier);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Link());
        report = notifier;
        gatt = g;
        if (autoConnect) comeUp();
    }

    /** Whether the app has opened GATT to the robot. */
    public boolean opened() {
        return gatt != null;
    }

    /** Answers the app's connection request (on the main thread, after connectGatt returned). */
    public void comeUp() {
        main.post(() -> shadowOf(gatt).notifyConnection(device.getAddress()));
    }

    /** Sends bytes to the app on the notifying characteristic. */
    public void notifyApp(byte[] bytes) {
        report.setValue(bytes);
        app.onCharacteristicChanged(gatt, report);
    }

    /** Sends a distance reading (0..255) as the robot's 12-byte sensor packet. */
    public void sendDistance(int reading) {
        byte[] packet = new byte[12];
        packet[0] = (byte) 0xD3;
        packet[1] = (byte) reading;
        notifyApp(packet);
    }

    /** Drops the link, as when the robot is switched off or goes out of range. */
    public void drop() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    /** Whether the app holds an open link to the robot. */
    public boolean linked() {
        return gatt != null && !shadowOf(gatt).isClosed();
    }

    public static boolean isInit(byte[] p) {
        return p.length == 8 && p[1] == 1 && p[2] == 0 && p[3] == 2 && p[6] == (byte) 0xAA;
    }

    /** Sits between the shadow GATT and the app's callback, as the robot's end of the link. */
    private final class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            final byte[] packet = c.getValue().clone();
            written.add(packet);
            // A robot acknowledges a write a moment later, on the main thread.
            main.post(() -> app.onCharacteristicWrite(g, c, status));
            if (answerInit && isInit(packet)) {
                main.post(() -> notifyApp(new byte[] {(byte) 0xCF, 1, 0, 2, 0, 0, 0, 0, 0}));
            }
        }
    }
}
