/*
 * Bridges a running CodingProgram and the robot's bluetooth link. Program and sequence events
 * arrive through the CodingListener methods, motor components turn into motor packets, and
 * received data feeds distance sensors. Two kinds of background traffic share pollHandler. Message
 * 1 repeats the init packet every 100 ms until it is removed, which happens on a 0xCF 01 00 02
 * reply or when a motor component starts. Message 0 is posted by a Timer-driven PollTask and sends
 * an idle packet while the state is RUNNING. The program callbacks set state and the timer, and
 * the CodingCallback hears each state and current-component change.
 */
package com.ralrodex.funblock.Coding;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.SystemClock;

import com.ralrodex.funblock.Bluetooth.BluetoothConnection;
import com.ralrodex.funblock.Bluetooth.BluetoothListener;
import com.ralrodex.funblock.Component.Component;
import com.ralrodex.funblock.Component.ComponentSequence;
import com.ralrodex.funblock.Component.DistanceSensor;
import com.ralrodex.funblock.Component.Motor;
import com.ralrodex.funblock.util.ByteUtils;

import java.util.Iterator;
import java.util.Timer;

/**
 * Runs a coding program, sends its motor packets over bluetooth and reports
 * state and component changes to the callback.
 */
public class CodingController implements BluetoothListener, CodingListener {
    protected static final int IDLE = 0;
    protected static final int RUNNING = 1;
    /**
     * Number of extra delayed copies sendMotor queues after its immediate send.
     */
    private final int repeatCount = 2;
    /**
     * Delay in milliseconds before each queued copy is sent.
     */
    private final int sendDelay = 5;
    protected BluetoothConnection bluetooth;
    protected CodingProgram program;
    /**
     * IDLE or RUNNING; PollTask reads it from the Timer thread to decide whether to send idle
     * packets.
     */
    protected int state;
    /**
     * Period in milliseconds of the PollTask timer started for sensor sequences.
     */
    private final int pollPeriod = 100;
    /**
     * A ControllerHandler: message 0 sends one idle packet, and message 1 sends the init packet
     * and reschedules itself.
     */
    Handler pollHandler;
    protected CodingCallback callback;
    /**
     * Runs the delayed SendTask copies posted by sendMotor.
     */
    protected Handler handler = new Handler();
    /**
     * Current PollTask timer, or null when no sensor sequence is polling.
     */
    private Timer timer = null;

    public CodingController(BluetoothConnection connection) {
        pollHandler = new ControllerHandler(this);
        bluetooth = connection;
        // Registering as the connection's listener lets replies reach onDataReceived.
        bluetooth.setListener(this);
    }

    /**
     * Sends the packet right away, then queues repeatCount copies on handler, each sendDelay ms
     * after its post; before the second post the calling thread sleeps 100 ms. With repeatCount 2
     * the same packet goes out three times.
     */
    private void sendMotor(Component component) {
        byte[] result = Packets.motorPacket((Motor) component);
        if (bluetooth != null) {
            bluetooth.send(result, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            for (int i = 0; i < repeatCount; i++) {
                if (i == 1)
                    SystemClock.sleep(100L);
                handler.postDelayed(new SendTask(this, result), sendDelay);
            }

        }
    }

    /**
     * Starts the init-packet loop; ControllerHandler reposts message 1 every 100 ms until
     * something removes it.
     */
    private void startPolling() {
        pollHandler.sendEmptyMessage(1);
    }

    /**
     * When the program is running, its stop ends in onProgramStopped here, which resets the link
     * and restarts init polling.
     */
    public void stop()  // stop
    {
        if (program != null)  // if program is present
        {
            program.stop();  // stop the entire codingprogram details
        }
    }

    @Override
    public void onDataReceived(BluetoothDevice device, byte[] data) {
        // Synchronized on the controller, so overlapping calls handle one packet at a time.
        synchronized (this) {
            int length = data.length;  // received data length

            // handle distance sensor data (size 12 packet)
            if (length == 12) {
                // Only even offsets are checked, so a marker must sit at 0, 2 ... 10 with its
                // reading in the next byte; for example D3 50 at offsets 4 and 5 gives a reading
                // of 80 to every enabled distance sensor.
                for (int i = 0; i < length; i += 2)
                {
                    // a byte of 0xD3 or 0xD4 is followed by a distance reading
                    if (data[i] != -1 && data[i] >= -45 && data[i] <= -44) {
                        Iterator<Component> iterator = program.getEnabledComponents().iterator();
                        while (iterator.hasNext()) {
                            Component component = iterator.next();
                            if (component.kind == 1) {
                                DistanceSensor distanceSensor = (DistanceSensor) component;
                                // A sensor whose lastReading is still 0 only takes this value as
                                // its starting reading; later values go through onReading.
                                if (distanceSensor.lastReading == 0)
                                    distanceSensor.lastReading = ByteUtils.toUnsigned(data[i + 1]);
                                else
                                    distanceSensor.onReading(ByteUtils.toUnsigned(data[i + 1]));
                            }
                        }
                    }
                }
            }
            // a 0xCF 01 00 02 reply stops the repeated init packets
            for (int i = 0; i < length; i++)
            {
                if (data[i] == -49) //0xCF
                {
                    // The marker counts only when at least eight bytes follow it, though just the
                    // next three are compared.
                    if (i + 8 < length)
                    {
                        if (data[i + 1] == 1 && data[i + 2] == 0 && data[i + 3] == 2)
                        {
                            pollHandler.removeMessages(1);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onCurrentChanged(ComponentSequence componentSequence, Component component) {
        // Removing message 1 first stops further init packets while the motor runs;
        // onComponentFinished restarts them.
        switch (component.kind)  // check which component
        {
            case 0: //Motor
                pollHandler.removeMessages(1);
                sendMotor(component);
                break;
            case 4: // time
                break;
        }

        if (callback != null) {
            // Reports program.getCurrent(), the selected sequence's current component, rather than
            // the component argument.
            callback.onComponentChanged(program.getCurrent());
        }
    }

    /**
     * Stopping any earlier program first runs its onProgramStopped and restarts init polling
     * before the new one is wired and started. An exception from setup or start is printed and
     * dropped, leaving the new program stored.
     */
    public void setProgram(CodingProgram program) {
        stop();
        try {
            this.program = program;
            this.program.setListener(this);
            this.program.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes pending idle and init messages but leaves the PollTask timer running, so it can post
     * message 0 again.
     */
    public void stopPolling() {
        pollHandler.removeMessages(0);
        pollHandler.removeMessages(1);

    }

    @Override
    public void onProgramStarted(CodingProgram codingProgram) {
        // CodingProgram.start calls this before starting the sequence, so PollTask sees RUNNING
        // from its first tick.
        state = RUNNING;
        if (callback != null)
            callback.onStateChanged(state);
    }

    @Override
    public void onProgramStopped(CodingProgram codingProgram) {
        if (bluetooth != null)
            bluetooth.reset(true);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        state = IDLE;
        if (callback != null)
            callback.onStateChanged(state);
        // Restarts the init-packet loop, so init packets keep going out while the controller is
        // idle.
        startPolling();
    }

    @Override
    public void onSequenceStarted(ComponentSequence componentSequence) {
        // Cancelling the earlier timer keeps at most one PollTask running.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Idle polling runs only for loopers that read a sensor.
        if (componentSequence.sensor > 0) {
            if (bluetooth != null) {
                bluetooth.reset(true);
            }
            timer = new Timer();
            // First poll after 40 ms, then every pollPeriod (100 ms).
            timer.schedule(new PollTask(this), 40L, pollPeriod);
        }
    }

    @Override
    public void onComponentFinished(ComponentSequence componentSequence, Component component) {
        switch (component.kind) {
            case 0: // motor
                // A finished motor step restarts the init-packet loop that onCurrentChanged
                // removed.
                startPolling();
                break;

            case 4: // time
                break;
        }
    }

    @Override
    public void onLoopFinished(ComponentSequence componentSequence) {
        // CodingProgram calls this just before stopping itself, so onProgramStopped follows and
        // repeats the reset.
        if (bluetooth != null)
            bluetooth.reset(true);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onSequenceStopped(ComponentSequence componentSequence) {
    }

    /**
     * Without a callback, state and component changes are simply not reported.
     */
    public void setCallback(CodingCallback codingCallback) {
        callback = codingCallback;
    }
}
