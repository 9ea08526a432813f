/*
 * Scores motion features on a background thread every 1.5 seconds and publishes the winning
 * activity as a "confidence|code" string. Feature setters called from the sensor thread share the
 * window fields with the loop under this object's lock; each tick bumps one score, decays all,
 * picks a state, then clears the window so the next tick sees only new features.
 */
package com.telrezo.activity;

final public class ActivityClassifier implements Runnable
{
	private volatile boolean running = false;
	private int peakLevel = 0;
	private double minX = Double.MAX_VALUE;
	private double maxX = Double.MIN_VALUE;
	private double minY = Double.MAX_VALUE;
	private double maxY = Double.MIN_VALUE;
	private float sumSpectrumMean = 0;
	private int sumSpectrumCount = 0;
	/**
	 * One score per entry of states, same index; the chosen bucket gains 2 and every bucket loses
	 * 1 per tick, so a bucket picked three ticks running goes 0, 1, 2, 3 and is reported.
	 */
	private int[] activityScores = new int[] { 0, 0, 0, 0, 0 };
	private int bikeScore = 0;
	private String result = "";
	private String[] states = new String[] { "倾斜", "步行", "静止", "行车",
			"自行车" };
	private Thread thread = null;

	private static int clamp (int min, int max, int i)
	{
		if (i < 0)
			return 0;
		else if (i > max)
			return max;
		else
			return i;
	}

	protected final void start()
	{
		peakLevel = 0;
		minX = Double.MAX_VALUE;
		maxX = Double.MIN_VALUE;
		minY = Double.MAX_VALUE;
		maxY = Double.MIN_VALUE;
		sumSpectrumMean = 0;
		sumSpectrumCount = 0;
		
		thread = new Thread(this);
		running = true;
		thread.start();
	}

	protected final synchronized void updatePeak(double slope)
	{
		// Keeps the largest slope this window, truncated toward zero, so a slope of 4.9 counts as
		// 4 and a slope of 3.9 falls short of the walking threshold.
		peakLevel = ((int)slope > peakLevel) ? (int) slope : peakLevel;
	}

	protected final synchronized void updateRange(double dx, double dy)
	{
		if (dx > maxX)
			maxX = dx;

		if (dx < minX)
			minX = dx;

		if (dy > maxY)
			maxY = dy;

		if (dy < minY)
			minY = dy;
	}

	protected final synchronized void addSample(float mag)
	{
		// Values at or beyond ±20 are dropped uncounted. Example: mean 9 over 3 samples plus 10
		// gives (27 + 10) / 4 = 9.25.
		if (mag > -20 && mag < 20)
		{
			sumSpectrumMean = (sumSpectrumMean * sumSpectrumCount + mag)
					/ (sumSpectrumCount + 1);
			sumSpectrumCount++;
		}
	}

	protected final void stop()
	{
		running = false;
	}

	protected final synchronized String getResult()
	{
		return result;
	}

	@Override
	public final void run()
	{
		while (running)
		{
			synchronized (this)
			{
				int i;
				for (i = 0; i < activityScores.length; i++)
				{
					activityScores[i] = clamp(0, 5, activityScores[i]);
				}

				bikeScore = clamp(0, 9, bikeScore);

				// a mean acceleration outside 5-11 m/s^2 counts as tilted
				if (sumSpectrumMean < 5 || sumSpectrumMean > 11)
				{
					activityScores[0] += 2;
				}
				else if (peakLevel >= 4)
				{
					activityScores[1] += 2;
				}
				else
				{
					if (maxX <= 20 && minX >= -20)
					{
						if (maxY - minY > 25)
						{
							bikeScore += 2;
						}
						else
						{
							activityScores[2] += 2;
						}
					}
					else
					{
						if (maxX <= 100 && minX >= -100)
						{
							activityScores[3] += 2;
						}
					}
				}
				// Checked apart from the chain above, so one tick can raise index 4 as well as
				// another bucket.
				if (maxX <= 40 && minX >= -40)
				{
					if (maxY - minY > 200 && maxY - minY < 400)
					{
						activityScores[4] += 2;
					}
				}

				for (int j = 0; j < activityScores.length; j++)
				{
					activityScores[j] -= 1;
				}

				bikeScore -= 1;

				String curRes = "未知";

				// The lowest index at 3 or more wins; only if none reaches 3 can a bikeScore of 5
				// or more select states[3].
				for (int k = 0; k < activityScores.length; k++)
				{
					if (activityScores[k] >= 3)
					{
						curRes = states[k];
						break;
					}
					else if (k == activityScores.length - 1 && bikeScore >= 5)
					{
						curRes = states[activityScores.length - 2];
						break;
					}
				}

				if (curRes.equals("未知"))
					result = "50|4";
				else if (curRes.equals(states[0])) // 倾斜模式
				{ 
					// Maps scores 3 to 6 onto 25 to 100; score 5 gives (5 - 2) / 4 * 100 = 75.
					result = (int) (((activityScores[0] - 2) / 4.0) * 100)
							+ "|5";
				}
				else if (curRes.equals(states[1])) // 步行模式
				{
					result = (int) (((activityScores[1] - 2) / 4.0) * 100)
							+ "|2";
				}
				else if (curRes.equals(states[2])) // 静止
				{
					result = (int) (((activityScores[2] - 2) / 4.0) * 100)
							+ "|3";
				}
				else if (curRes.equals(states[3])) // 行车
				{
					if (activityScores[3] >= 3)
					{
						result = (int) (((activityScores[3] - 2) / 4.0) * 100)
								+ "|0";
					}
					else
					{
						// bikeScore 7 gives (7 - 4) / 6 * 100 = 50.
						result = (int) (((bikeScore - 4) / 6.0) * 100) + "|0";
					}
				}
				else if (curRes.equals(states[4])) // 自行车
				{
					result = (int) (((activityScores[4] - 2) / 4.0) * 100)
							+ "|1";
				}

				peakLevel = 0;
				minX = Double.MAX_VALUE;
				maxX = Double.MIN_VALUE;
				minY = Double.MAX_VALUE;
				maxY = Double.MIN_VALUE;
				sumSpectrumMean = 0;
				sumSpectrumCount = 0;
			}

			try
			{
				Thread.sleep(1500);
			}
			catch (Exception e)
			{
			}
		}
	}
}
