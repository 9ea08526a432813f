/*
 * Implements SensorEventListener with empty callbacks for subclasses to override; the
 * constructor's list is created and discarded.
 */
package com.telrezo.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.ArrayList;

public class BaseSensorListener implements SensorEventListener 
{
	public BaseSensorListener() 
	{
		new ArrayList<Object>();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}

}
