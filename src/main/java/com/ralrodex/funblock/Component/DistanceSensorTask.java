/*
 * Posted 500 ms after DistanceSensor.start; it reports the sensor started without checking whether
 * it is still running.
 */
package com.ralrodex.funblock.Component;

class DistanceSensorTask
    implements Runnable
{

    final DistanceSensor sensor;

    DistanceSensorTask(DistanceSensor sensor)
    {
        super();
        this.sensor = sensor;
    }

    public void run()
    {
        if(sensor.listener != null)
        {
            sensor.listener.onComponentStarted(sensor);
        }
    }
}
