/*
 * One averaging entry: a duration in nanoseconds and the value weighted by it.
 */
package com.telrezo.activity;

final class WeightedSample {
  long duration;
  double value;

  WeightedSample(TimeWeightedAverage tWA, long durationNanos, double value) {
    this.duration = durationNanos;
    this.value = value;
  }
}
