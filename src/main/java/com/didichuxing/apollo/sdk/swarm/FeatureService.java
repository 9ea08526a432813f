package com.didichuxing.apollo.sdk.swarm;

import com.didichuxing.apollo.sdk.FeatureConfig;
import com.didichuxing.apollo.sdk.observer.ConfigObserver;

/**
 * The toggle SDK as a Swarm service (FeatureServiceImpl registers it).
 */
public interface FeatureService {

    FeatureConfig getFeature(String featureName);

    Boolean isFeatureOn(String featureName);

    /**
     * Plug-ins ask under this name; it is the same question as isFeatureOn.
     */
    default boolean isFeatureOpen(String featureName) {
        return isFeatureOn(featureName);
    }

    void addObserver(ConfigObserver observer);

    void removeObserver(ConfigObserver observer);
}
