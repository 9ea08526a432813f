/*
 * Holds the settings for one SlidingApi.render call, built only through Builder; every field is
 * final once built. The constructor fills in what the builder left unset: a new
 * DefaultSlideStrategy, an empty DriverCollection and RenderStrategy.SLIDE. An unset threshold
 * stays null, which means no distance filter at all. timeout is 0 unless set, and rotating,
 * removeMissing and animated are false unless set.
 */
package com.melnodex.passenger.component.carsliding.model;

import com.melnodex.passenger.component.carsliding.filter.DefaultSlideStrategy;
import com.melnodex.passenger.component.carsliding.filter.ThresholdStrategy;

/**
 * How one batch of cars is drawn: which cars, how their moves are timed and filtered, whether
 * they slide or jump, turn to their heading, and fade in and out.
 */
public class CarRenderConfig {
    private final DefaultSlideStrategy strategy;
    /**
     * It may be null. The manager only adds it to the point filters when present.
     */
    private final ThresholdStrategy threshold;
    private final DriverCollection driverCollection;
    /**
     * The time in ms that DefaultSlideStrategy divides evenly over a car's batch. For example,
     * 3000 with 4 coordinates gives each move 750 ms; left at 0, every move takes 0 ms.
     */
    private final int timeout;
    private final RenderStrategy renderStrategy;
    private final boolean rotating;
    private final boolean removeMissing;
    private final boolean animated;

    /**
     * Values are copied out of the builder here, so later builder calls do not change a config
     * already built.
     */
    private CarRenderConfig(Builder builder) {
        strategy = builder.strategy == null ? new DefaultSlideStrategy() : builder.strategy;
        threshold = builder.threshold;
        driverCollection = builder.driverCollection == null ? new DriverCollection()
                : builder.driverCollection;
        timeout = builder.timeout;
        // An unset render strategy slides instead of jumping.
        renderStrategy = builder.renderStrategy == null ? RenderStrategy.SLIDE : builder.renderStrategy;
        rotating = builder.rotating;
        removeMissing = builder.removeMissing;
        animated = builder.animated;
    }

    public DefaultSlideStrategy getStrategy() {
        return strategy;
    }

    public ThresholdStrategy getThreshold() {
        return threshold;
    }

    public DriverCollection getDriverCollection() {
        return driverCollection;
    }

    public int getTimeout() {
        return timeout;
    }

    public RenderStrategy getRenderStrategy() {
        return renderStrategy;
    }

    /** Cars turn to face the way they move. */
    public boolean isRotating() {
        return rotating;
    }

    /** Cars missing from this batch leave the map. */
    public boolean isRemoveMissing() {
        return removeMissing;
    }

    public boolean isAnimated() {
        return animated;
    }

    /**
     * Every setter returns the same builder for chaining. build can be called again and gives a
     * separate config that shares the same strategy and collection objects.
     */
    public static class Builder {
        private DefaultSlideStrategy strategy;
        private ThresholdStrategy threshold;
        private DriverCollection driverCollection;
        private int timeout;
        private RenderStrategy renderStrategy;
        private boolean rotating;
        private boolean removeMissing;
        private boolean animated;

        public Builder setStrategy(DefaultSlideStrategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder setThreshold(ThresholdStrategy threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder setDriverCollection(DriverCollection driverCollection) {
            this.driverCollection = driverCollection;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setRenderStrategy(RenderStrategy renderStrategy) {
            this.renderStrategy = renderStrategy;
            return this;
        }

        /** rotating: cars turn to their heading; removeMissing: cars not in the batch leave the map. */
        public Builder setFlags(boolean rotating, boolean removeMissing) {
            this.rotating = rotating;
            this.removeMissing = removeMissing;
            return this;
        }

        public Builder setAnimated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public CarRenderConfig build() {
            return new CarRenderConfig(this);
        }
    }
}
