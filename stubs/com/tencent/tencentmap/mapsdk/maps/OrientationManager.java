// Stand-in for the Tencent vector map SDK class of the same name (com.tencent.tencentmap.mapsdk.maps.OrientationManager):
// reads the device's rotation-vector sensor and hands azimuth/pitch/roll (degrees) to its listeners.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public final class OrientationManager implements SensorEventListener {
    private static OrientationManager instance;

    private final SensorManager sensorManager;
    private final List<OrientationListener> listeners = new ArrayList<OrientationListener>();
    private final float[] rotation = new float[9];
    private final float[] angles = new float[3];
    private boolean registered;

    private OrientationManager(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext()
                .getSystemService(Context.SENSOR_SERVICE);
    }

    public static synchronized OrientationManager getInstance(Context context) {
        if (instance == null) {
            instance = new OrientationManager(context);
        }
        return instance;
    }

    public synchronized void addOrientationListener(OrientationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (!registered && sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            if (sensor != null) {
                registered = sensorManager.registerListener(this, sensor,
                        SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public synchronized void removeOrientationListener(OrientationListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            unregister();
        }
    }

    public synchronized void destroy() {
        listeners.clear();
        unregister();
        synchronized (OrientationManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private void unregister() {
        if (registered && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        registered = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, angles);
        List<OrientationListener> copy;
        synchronized (this) {
            copy = new ArrayList<OrientationListener>(listeners);
        }
        for (OrientationListener listener : copy) {
            listener.onOrientationChanged((float) Math.toDegrees(angles[0]),
                    (float) Math.toDegrees(angles[1]), (float) Math.toDegrees(angles[2]));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
