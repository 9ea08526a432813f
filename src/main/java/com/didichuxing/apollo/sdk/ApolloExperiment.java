package com.didichuxing.apollo.sdk;

/**
 * Experiment view of the toggles: a toggle read here is the one ApolloSdk holds.
 */
public class ApolloExperiment {
    public static FeatureConfig getToggle(String name) {
        return ApolloSdk.getToggle(name);
    }
}
