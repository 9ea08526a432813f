package com.telrezo.activity;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Average over roughly the last durationSec. Each value is weighted by the time since the previous
 * sample.
 */
final public class TimeWeightedAverage
{
	private long SEC_TO_NANOS;
	private long mWindowDurationNanos;
	private Queue<WeightedSample> mQueue;
	private long mTimestampNanos;

	/*
	 * The window is composed of individual samples. Each sample has a set
	 * duration defined by the time between the timestamps of two successive
	 * samples, and a value representing what the average value of the signal
	 * was over that duration. The 'value' of the window is the weighted average
	 * of each of the samples, weighted by their duration.
	 */
	private long mDurationNanos;
	private double mSumValueTimesDuration;

	private double mAverage;

	protected TimeWeightedAverage(final double durationSec)
	{
		SEC_TO_NANOS = (long)Math.pow(10, 9);
		
		mWindowDurationNanos = (long) (durationSec * SEC_TO_NANOS);
		mQueue = new LinkedList<WeightedSample>();
		// A zero-length seed entry keeps the queue non-empty for the first eviction.
		mQueue.offer(new WeightedSample(this, 0, 0));
		mTimestampNanos = 0;
		mDurationNanos = 0;
		mAverage = 0;
	}

	protected final double getAverage()
	{
		return mAverage;
	}

	protected final void addSample(final long timestampNano,
			final double sampleValue)
	{
		// A zero timestamp means no sample yet. The first call only records time, so the average
		// stays 0.
		if (mTimestampNanos == 0)
		{
			mTimestampNanos = timestampNano;
		}
		else
		{
			// Drop oldest samples until window becomes small enough
			while (mDurationNanos > mWindowDurationNanos)
			{
				// Eviction runs before insertion, so the window may exceed its duration by the
				// newest sample's length.
				WeightedSample droppedSample = mQueue.poll();
				mSumValueTimesDuration -= droppedSample.value
						* droppedSample.duration;
				mDurationNanos -= droppedSample.duration;
			}
			long sampleDurationNanos = timestampNano - mTimestampNanos;

			// Insert latest sample into window
			boolean inserted = mQueue.offer(new WeightedSample(this,
					sampleDurationNanos, sampleValue));
			if (!inserted)
			{
				throw new RuntimeException("value not inserted");
			}
			// Example: 10 ms at 1.0 and 20 ms at 4.0 give (10 + 80) / 30 = 3.0.
			mSumValueTimesDuration += sampleDurationNanos * sampleValue;
			mDurationNanos += sampleDurationNanos;

			// Calculate average.
			mAverage = mSumValueTimesDuration / mDurationNanos;

			// Remember the latest timestamp
			mTimestampNanos = timestampNano;
		}
	}

}
