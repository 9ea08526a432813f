/*
 * Adapts the FeatureService interface to the static ApolloSdk calls, so callers can look up
 * feature configs and add or remove config observers through an instance.
 */
package com.didichuxing.apollo.sdk.swarm.impl;

import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.apollo.sdk.FeatureConfig;
import com.didichuxing.apollo.sdk.observer.ConfigObserver;
import com.didichuxing.apollo.sdk.swarm.FeatureService;

public class FeatureServiceImpl implements FeatureService {

    @Override
    public FeatureConfig getFeature(String featureName) {
        return ApolloSdk.getFeature(featureName);
    }

    @Override
    public Boolean isFeatureOn(String featureName) {
        // Answers from the same lookup as getFeature, reading only its enabled flag.
        return ApolloSdk.getFeature(featureName).isEnabled();
    }

    @Override
    public void addObserver(ConfigObserver observer) {
        ApolloSdk.addObserver(observer);
    }

    @Override
    public void removeObserver(ConfigObserver observer) {
        ApolloSdk.removeObserver(observer);
    }
}
