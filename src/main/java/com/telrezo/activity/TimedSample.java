/*
 * One window entry: how long the sample covered in nanoseconds and its value.
 */
package com.telrezo.activity;

final class TimedSample {
  long duration;
  double value;

  TimedSample(TimeWindowVariance timeWindowSnn, long durationNanos, double value) {
    this.duration = durationNanos;
    this.value = value;
  }
}
