package com.telrezo.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Detect activities like staying still, walking, riding in a vehicle or cycling
 * based on the accelerometer. A thread will be started which processes
 * real-time data from the accelerometer.
 * 
 * Typical usage:
 * <ol>
 * <li>Call {@link #start(Context)} when your activity is resumed.</li>
 * <li>Call {@link #currentActivity()} to get an estimate of the current
 * activity.</li>
 * <li>Call {@link #stop()} when your activity is paused.</li>
 * </ol>
 * 
 */
public class ActivityDetector implements SensorEventListener
{
	/**
	 * Flag that indicates whether the accelerometer listener is registered.
	 */
	private boolean running = false;
	private SensorManager sensorManager;
	private Sensor sensor;
	private ActivityClassifier classifier;
	private float[] lastOutput = new float[6];
	private float[] coefficients = new float[3];
	private float[] bounds = new float[4];
	private float step = 1;
	private float period;
	private String result = "";
	private float phase;
	private MotionFilter filter = new MotionFilter(0.2, 1, 200, 20000);
	private SampleRateEstimator rateWindow = new SampleRateEstimator(20);
	private float displayLong;
	private float displayShort;

	/**
	 * The display sizes are fixed with the long side larger, so period is always 1651. Phase
	 * starts at the period and wraps to 0 after the first sample.
	 */
	public ActivityDetector ()
	{
		bounds[0] = 540; bounds[1] = 270; bounds[2] = 270; bounds[3] = 810; 
		coefficients[0] = (float) (-27.532337); coefficients[1] = -9; coefficients[2] = -0.0053999997F; 
		displayLong = 1701;
		displayShort = 1080;
		
		if (displayLong < displayShort)
			period = 1701;
		else
			period = 1651;
		
		phase = period;
	}

	/**
	 * Rise over run between two points. Callers pass x1 = x0 + step, so the divisor is the current
	 * step.
	 */
	private static double slope (final double x0, final double y0,
			final double x1, final double y1)
	{
		return (y1 - y0) / (x1 - x0);
	}



	/**
	 * If running, stop the classifier thread and, if {@link #sensorManager} is
	 * not <tt>null</tt>, stop listening for accelerometer updates.
	 */
	public void stop() 
	{
		// Only acts while running, so repeated calls are harmless.
		if (running)
		{
			if (classifier != null)
				classifier.stop();
			
			if (sensorManager != null)
			{
				sensorManager.unregisterListener(this);
			}
			
			running = false;
		}
	}

	/**
	 * Register this listener for accelerometer updates and start the
	 * classifier thread, unless already running or no accelerometer exists.
	 * @param context context used to obtain the {@link SensorManager}
	 */
	public void start(final Context context) 
	{
		if (!running && context != null)
		{
			sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

			if (sensor != null)
			{
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
					
				classifier = new ActivityClassifier();
				classifier.start();
				running = true;
			}
		}
	}


	@Override
	public void onAccuracyChanged(final Sensor sen, final int accuracy) 
	{
		
	}

	
	/**
	 * Parse the classifier's latest "confidence|state" result into an
	 * {@link ActivityResult}. An unknown state yields confidence 100 with
	 * state 4; a confidence below 50 is inverted and reported as state 4.
	 * @return the current estimate, or <tt>null</tt> if no result is available
	 */
	public ActivityResult currentActivity() 
	{ 
		// split takes a regex, so the pipe is escaped. The initial empty result gives one part and
		// returns null. A part that is not an integer throws NumberFormatException.
		String[] result_example = result.split("\\|");
		if (result_example.length != 2)
			return null;
		
		else if (Integer.parseInt(result_example[1]) == 4)
			return new ActivityResult(100, 4);
		
		else if (Integer.parseInt(result_example[0]) < 50)
			return new ActivityResult(100-Integer.parseInt(result_example[0]), 4);
		
		// Example: "75|2" gives confidence 75, state 2, while "30|2" gives 70, state 4.
		return new ActivityResult(Integer.parseInt(result_example[0]),Integer.parseInt(result_example[1]));
	}

	/**
	 * Filter accelerometer samples and feed the derived features to the
	 * classifier.
	 */
	@Override
	public void onSensorChanged(final SensorEvent sensorEvent)
	{
		synchronized (this)
		{
			// Any exception drops this sample without notice.
			try 
			{
				float[] coord = new float[4];
				if (rateWindow == null)
				{
					rateWindow = new SampleRateEstimator(20);
				}
				
				if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
				{
					filter.onSensorChanged(sensorEvent);
					
					FilterSnapshot snapshot = filter.snapshot();
					
					// The previous sample sits at x = phase and this one at x = nextPhase.
					float nextPhase = phase + step;
					
					// The three filter values are negated; the energy in index 3 keeps its sign.
					float[] filter_result = new float[] { -snapshot.values[0], -snapshot.values[1], -snapshot.values[2], snapshot.values[3] };
					
					// The classifier gets the un-negated vertical reading, and its mean ignores
					// values outside -20..20.
					classifier.addSample(snapshot.values[0]);
					// Example: energy 1000 maps to 270 + 1000 * -0.0054 = 264.6.
					coord[3] = bounds[1] + filter_result[3] * coefficients[2];
					// Must run before lastOutput[3] is overwritten, since the slope needs the
					// previous coordinate.
					classifier.updatePeak(slope(phase, lastOutput[3], nextPhase, coord[3]));
					lastOutput[3] = coord[3];

					for (int gauge = 0; gauge < 3; gauge++)
					{
						// Example for gauge 0: a reading of 1 becomes -1 here, mapping to 540 +
						// 27.53 = 567.53.
						coord[gauge] = bounds[gauge] + filter_result[gauge] * coefficients[0];
						if (gauge == 0)
							classifier.updateRange(slope(phase, lastOutput[0], nextPhase, coord[0]), coord[0]);

						lastOutput[gauge] = coord[gauge];
					}

					phase += step;
					if (phase >= period)
						phase = 0;
					
					result = classifier.getResult();
					rateWindow.addTimestamp(sensorEvent.timestamp);
					float rate = rateWindow.getRate();
					
					// 50 Hz gives step 2. The rate stays 0 until two timestamps are queued, so
					// step keeps its last value until then.
					if (rate != 0)
						step = 100 / rate;
					
					if (phase >= period)
						phase = 0;
				}

			} 
			catch (Exception e)	{ }
		}
	}
}
