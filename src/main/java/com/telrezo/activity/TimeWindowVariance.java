/*
 * Keeps a time window of samples with a running sum of squares and total duration, evicting the
 * oldest entries once the duration exceeds the window size.
 */
package com.telrezo.activity;

import java.util.LinkedList;
import java.util.Queue;

public class TimeWindowVariance
{
	private long mWindowSizeNanoseconds;
	private Queue<TimedSample> mQueue;
	private long mLastSampleTimestampNanoseconds;
	private long mTotalDurationNanoseconds;
	private double mSumSquares;

	protected TimeWindowVariance(final long nanoseconds)
	{
		mWindowSizeNanoseconds = nanoseconds;
		mQueue = new LinkedList<TimedSample>();
		mQueue.offer(new TimedSample(this, 0, 0));
		mLastSampleTimestampNanoseconds = 0;
		mTotalDurationNanoseconds = 0;
	}

	protected final void addSample(final long timestampNanoseconds,
			final double value)
	{
		// The first call only records the timestamp; a zero field marks that no sample has been
		// seen.
		if (mLastSampleTimestampNanoseconds == 0)
		{
			mLastSampleTimestampNanoseconds = timestampNanoseconds;
		}
		else
		{
			// Eviction runs before insertion, so the window can exceed its size until the next
			// call; the zero-duration seed entry from the constructor is evicted first.
			while (mTotalDurationNanoseconds > mWindowSizeNanoseconds)
			{
				TimedSample droppedSample = mQueue.poll();
				mSumSquares -= droppedSample.value * droppedSample.value;
				mTotalDurationNanoseconds -= droppedSample.duration;
			}
			long sampleDuration = timestampNanoseconds - mLastSampleTimestampNanoseconds;

			// Insert latest sample into window
			boolean inserted = mQueue.offer(new TimedSample(this, sampleDuration, value));
			assert (inserted);

			mSumSquares += value * value;
			mTotalDurationNanoseconds += sampleDuration;

			double variance = mSumSquares * NANOS_PER_SECOND / mTotalDurationNanoseconds;

			mLastSampleTimestampNanoseconds = timestampNanoseconds;
		}
	}

	private static final double NANOS_PER_SECOND = Math.pow(10, 9);
}
