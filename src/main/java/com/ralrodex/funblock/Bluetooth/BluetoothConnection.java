/*
 * Each instance owns one GATT session at a time: connect opens it, the callback object forwards
 * every event into synchronized members that ignore events from any gatt but the current one, and
 * fail or disconnect ends it. The writer characteristic, the queue and the ready, writing and
 * paused flags are shared state guarded by the instance lock. writeNext drains the queue one write
 * per completion callback. Listener calls always go through a main-looper Handler, never straight
 * from the GATT callback thread. After disconnect the instance stays closed and connect does
 * nothing.
 */
package com.ralrodex.funblock.Bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.UUID;

/**
 * Bluetooth LE link to the robot. It finds the service holding a writable and a notifying
 * characteristic, writes packets one at a time in order (the next after onCharacteristicWrite)
 * and passes notified bytes and connection changes to its listeners on the main thread.
 */
public class BluetoothConnection {
    /** Client characteristic configuration descriptor, written to turn notifications on. */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final BluetoothDevice device;
    /**
     * Every listener call is posted through this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Packets waiting to be written, each with its write type. */
    private final LinkedList<Object[]> queue = new LinkedList<Object[]>();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writer;
    private BluetoothListener listener;
    private ConnectionStateListener stateListener;
    /** True once the characteristics are found, until the link drops or is closed. */
    private boolean ready;
    /** True while a write waits for its callback. */
    private boolean writing;
    /**
     * While true, send drops packets, writeNext holds back the queue, and received data is not
     * delivered.
     */
    private boolean paused;
    /**
     * Set only by disconnect; it turns later connect calls into no-ops.
     */
    private boolean closed;

    /**
     * Each method passes the reporting gatt along, so events from a session that was closed or
     * replaced can be filtered out under the lock.
     */
    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // A non-success status counts as disconnected, even when newState says connected.
            stateChanged(g, status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            servicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // Descriptor and characteristic writes share one completion path because both occupy
            // the single in-flight write slot.
            written(g);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            written(g);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            received(g, characteristic.getValue());
        }
    };

    public BluetoothConnection(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    public void setListener(BluetoothListener listener) {
        this.listener = listener;
    }

    public void setConnectionStateListener(ConnectionStateListener listener) {
        stateListener = listener;
    }

    /**
     * Opens GATT; the callbacks then discover services and report the outcome.
     */
    public synchronized void connect() {
        if (closed) return;
        // autoConnect is false, which asks for a direct connection attempt.
        gatt = device.connectGatt(context, false, callback);
        // A null gatt still reports the failure asynchronously through the handler.
        if (gatt == null) report(false);
    }

    /**
     * Queues the packet; it is dropped while paused or not connected.
     */
    public synchronized void send(byte[] packet, int writeType) {
        // Checked when the packet is queued, so packets sent before discovery finishes or while
        // paused are lost, not buffered.
        if (paused || !ready) return;
        queue.add(new Object[] {packet, writeType});
        writeNext();
    }

    /**
     * With dropPending true, packets not yet written are discarded.
     */
    public synchronized void reset(boolean dropPending) {
        // With false nothing changes, and a write already in flight is never cancelled either way.
        if (dropPending) queue.clear();
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        // Packets queued before the pause start flowing again here.
        writeNext();
    }

    /**
     * Closes GATT without reporting; the link cannot be opened again.
     */
    public synchronized void disconnect() {
        // closed blocks any reconnect, and clearing ready makes send drop packets from now on.
        closed = true;
        ready = false;
        queue.clear();
        if (gatt != null) {
            // Cleared first, so the callbacks of the closing link are ignored.
            BluetoothGatt g = gatt;
            gatt = null;
            g.disconnect();
            g.close();
        }
    }

    private synchronized void stateChanged(BluetoothGatt g, boolean connected) {
        // Ignores callbacks from a gatt that was closed or replaced.
        if (g != gatt) return;
        // Discovery is requested as soon as the link connects. A refused request is handled like a
        // lost link, and a drop after ready also ends in fail, which reports false.
        if (!connected || !g.discoverServices()) fail();
    }

    /**
     * Takes the first service with both a writable and a notifying characteristic, turns its
     * notifications on and reports connected.
     */
    private synchronized void servicesDiscovered(BluetoothGatt g, int status) {
        if (g != gatt) return;
        BluetoothGattCharacteristic notifier = null;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            for (BluetoothGattService service : g.getServices()) {
                // Both are reassigned on every pass, so they are non-null together after the loop
                // only when a single service had both.
                writer = find(service, BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
                notifier = find(service, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
                if (writer != null && notifier != null) break;
            }
        }
        // On a failed discovery notifier stays null, so that case also ends here.
        if (writer == null || notifier == null) {
            fail();
            return;
        }
        // This enables local delivery of notifications; the descriptor write below asks the device
        // to send them.
        g.setCharacteristicNotification(notifier, true);
        BluetoothGattDescriptor config = notifier.getDescriptor(CLIENT_CONFIG);
        if (config != null) {
            // Packets wait behind this write, as GATT runs one operation at a time.
            config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            writing = true;
            // If the write cannot start, writing is cleared so packets are not held waiting for an
            // onDescriptorWrite that will never come.
            if (!g.writeDescriptor(config)) writing = false;
        }
        // Connected is reported whether or not the descriptor exists or its write started.
        ready = true;
        report(true);
    }

    /**
     * Matches any one of the given property bits, not all of them. For example,
     * WRITE|WRITE_NO_RESPONSE accepts a characteristic that has only WRITE_NO_RESPONSE.
     */
    private static BluetoothGattCharacteristic find(BluetoothGattService service, int properties) {
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            if ((characteristic.getProperties() & properties) != 0) return characteristic;
        }
        return null;
    }

    private synchronized void written(BluetoothGatt g) {
        // A completion with no write pending is ignored. The status is not checked, so a failed
        // write also frees the slot and its packet is not retried.
        if (g != gatt || !writing) return;
        writing = false;
        writeNext();
    }

    /**
     * Starts the next write unless one is under way; a write that cannot start is dropped.
     */
    private void writeNext() {
        // Every caller holds the instance lock. The loop repeats only when writeCharacteristic
        // refuses a packet: that packet is discarded and the next one is tried. Once a write
        // starts, writing stops the loop until written() runs.
        while (ready && !paused && !writing && !queue.isEmpty()) {
            Object[] packet = queue.removeFirst();
            writer.setValue((byte[]) packet[0]);
            writer.setWriteType((Integer) packet[1]);
            writing = true;
            if (!gatt.writeCharacteristic(writer)) writing = false;
        }
    }

    private synchronized void received(BluetoothGatt g, byte[] value) {
        if (g != gatt || value == null) return;
        // Copied so the posted delivery keeps this notification's bytes even if the
        // characteristic's value changes later.
        final byte[] data = value.clone();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // paused is checked at delivery on the main thread, so data that arrived just
                // before pause() is dropped too.
                if (!paused && listener != null) listener.onDataReceived(device, data);
            }
        });
    }

    /**
     * Drops the link: closes GATT, forgets waiting packets and reports not connected.
     */
    private void fail() {
        // Callers hold the lock. Unlike disconnect, closed stays false, so connect can open a
        // fresh session afterwards.
        ready = false;
        writing = false;
        queue.clear();
        if (gatt != null) {
            // Once gatt is null, later callbacks from the closed session no longer match and are
            // ignored.
            gatt.close();
            gatt = null;
        }
        report(false);
    }

    private void report(final boolean connected) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, so one set after the event still
                // receives it.
                if (stateListener != null) stateListener.onConnectionChanged(device, connected);
            }
        });
    }
}
