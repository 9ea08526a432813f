/*
 * Sums squared velocity divided by seconds elapsed between consecutive timestamps; reset clears
 * the total but keeps the last timestamp.
 */
package com.telrezo.activity;

final public class EnergyIntegrator
{

	private static final double NANOS_PER_SECOND = Math.pow(10, 9);

	private long lastTimestamp;
	private double energy = 0;

	protected EnergyIntegrator()
	{
	}

	protected final void reset()
	{
		energy = 0;
	}

	protected final void accumulate(final long timeStamp,
			final double velocity)
	{
		// A zero lastTimestamp marks the first sample, which only records the time and adds
		// nothing.
		if (lastTimestamp == 0)
		{
			lastTimestamp = timeStamp;
		}
		else
		{
			double timeDelta = (double) (timeStamp - lastTimestamp)
					/ NANOS_PER_SECOND;
			// Example: 0.5 over 0.02 s adds 12.5. Identical consecutive timestamps add zero.
			double energyDelta = timeDelta == 0 ? 0 : velocity * velocity / timeDelta;

			energy += energyDelta;

			lastTimestamp = timeStamp;
		}
	}

	protected final double getEnergy()
	{
		return energy;
	}
}
