/*
 * Turns accelerometer events into four values: the Z axis reading, a 0.2 s time-weighted average
 * of it, a 1.0 s average of that average, and an energy total. The energy grows with the squared
 * gap between the two averages and restarts when the shorter average rises above the longer one;
 * snapshot copies the array for readers.
 */
package com.telrezo.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

final public class MotionFilter extends BaseSensorListener
{
	private double mLowCutoff = 0.2;
	private double mHighCutoff = 1.0;
	private float[] velocity = new float[4];
	private boolean up = true;
	private TimeWeightedAverage[] averages = { new TimeWeightedAverage(mLowCutoff), new TimeWeightedAverage(mLowCutoff), new TimeWeightedAverage(mHighCutoff) };
	private TimeWindowVariance variance = new TimeWindowVariance(0L);
	private EnergyIntegrator energyIntegrator = new EnergyIntegrator();
	private boolean powerUpdate = false;

	protected MotionFilter()
	{
		this(0.2, 1, 500, 500000);
	}

	protected MotionFilter(double cutoffLow, double cutoffHigh, double durationLow, double durationHigh)
	{
	}
	
	protected final FilterSnapshot snapshot()
	{
		return new FilterSnapshot(this, new float[] {velocity[0], velocity[1], velocity[2], velocity[3]});
	}
	
	@Override
	public final void onSensorChanged(final SensorEvent sen)
	{
		synchronized (this)
		{
			if (sen.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
			{
				long timestamp = sen.timestamp;

				velocity[0] = sen.values[2];

				for (int i = 1; i < 3; i++)
				{
					// Each stage averages the previous one, so index 2 smooths index 1 rather than
					// the raw reading.
					averages[i].addSample(timestamp, velocity[i - 1]);
					velocity[i] = (float) averages[i].getAverage();
				}

				powerUpdate = false;
				boolean is_up = (velocity[1] > velocity[2]);
				
				if (is_up != up) 
				{
					up = is_up;

					if (is_up) 
					{
						powerUpdate = true;
					}
				}

				variance.addSample(timestamp, velocity[1] - velocity[2]);
				energyIntegrator.accumulate(timestamp, velocity[1] - velocity[2]);
				velocity[3] = (float) energyIntegrator.getEnergy();
				
				// Reset follows the copy into velocity[3], so the snapshot still shows energy
				// gathered up to the crossing.
				if (powerUpdate) 
					energyIntegrator.reset();
			}
		}
	}
}
