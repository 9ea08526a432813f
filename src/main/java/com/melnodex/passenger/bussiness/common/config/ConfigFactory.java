/*
 * Builds a config through its no-argument constructor and sets its state from the remote feature
 * switch.
 */
package com.melnodex.passenger.bussiness.common.config;

import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.apollo.sdk.Experiment;
import com.didichuxing.apollo.sdk.FeatureConfig;

public final class ConfigFactory {
    /**
     * A disabled feature leaves state at 0. An enabled feature with skipExperiment becomes enabled
     * with no experiment. Otherwise the experiment is activated, stored, and its type parameter
     * becomes state. If reflection fails the result is null. The cast is unchecked, so T must
     * match clas.
     */
    public static <T extends BaseConfig> T createConfig(Class<? extends BaseConfig> clas) {
        BaseConfig config = null;
        try {
            config = clas.newInstance();
            FeatureConfig featureConfig = ApolloSdk.getFeature(config.getConfigName());
            boolean isEnable = featureConfig.isEnabled();
            if (isEnable) {
                boolean skipExp = config.shouldSkipExperiment();
                if (skipExp) {
                    // 不需要走试验，直接默认实验
                    config.state = BaseConfig.STATE_ENABLED;
                } else {
                    Experiment experiment = featureConfig.getExperiment();
                    experiment.activate();
                    config.setExperiment(experiment);
                    // 试验走起
                    config.state = experiment.getParam(config.getTypeKey(), config.getDefaultValue());
                }
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return (T) config;
    }

}
