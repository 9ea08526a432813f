/*
 * Holds the four values a MotionFilter exposes at snapshot time.
 */
package com.telrezo.activity;

final public class FilterSnapshot
{
	protected float[] values;

	FilterSnapshot(MotionFilter motionFilter, float[] cachedVelocity)
	{
		values = cachedVelocity;
	}

}
