/*
 * Estimates events per second from a queue of at most 20 recent timestamps; the rate stays 0 until
 * a second timestamp arrives.
 */
package com.telrezo.activity;

import java.util.LinkedList;
import java.util.Queue;

public class SampleRateEstimator
{

	private double mRate = 0;
	private int mRollingSize = 20;
	private Queue<Long> mTimekeepingQueue = new LinkedList<Long>();

	protected SampleRateEstimator(int rollingSize)
	{

	}

	protected final float getRate()
	{
		return (float) mRate;
	}

	protected final void addTimestamp(final long timestampNano)
	{
		int sampleCount = mTimekeepingQueue.size();

		if (sampleCount > 0)
		{
			long firstTimestamp = mTimekeepingQueue.peek();
			long sampleDuration = timestampNano - firstTimestamp;

			if (sampleCount == mRollingSize)
			{
				mTimekeepingQueue.poll();
				sampleCount--;
				sampleDuration = timestampNano - mTimekeepingQueue.peek();
			}

			// Divides intervals by the time spanned; with a full queue and samples 20 ms apart, 19
			// intervals over 0.38 s gives 50 per second.
			mRate = sampleCount / ((double) sampleDuration / NANOS_PER_SECOND);
		}

		boolean inserted = mTimekeepingQueue.offer(timestampNano);
		assert (inserted);
	}

	private static final double NANOS_PER_SECOND = Math.pow(10, 9);

}
