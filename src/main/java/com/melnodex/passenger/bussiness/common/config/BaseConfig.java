/*
 * Base for feature switches read from a remote feature and experiment SDK. Subclasses give the
 * feature name; ConfigFactory sets state and the experiment; getValue reads experiment parameters
 * with a fallback.
 */
package com.melnodex.passenger.bussiness.common.config;

import com.didichuxing.apollo.sdk.Experiment;

public abstract class BaseConfig {
    public static final int STATE_DISABLED = 0;
    public static final int STATE_ENABLED  = 1;

    /**
     * Set by ConfigFactory; it stays 0 when the feature is off.
     */
    public  int  state = STATE_DISABLED; //默认该功能为关闭态
    private Experiment experiment;

    public boolean isEnabled() {
        return state == STATE_ENABLED;
    }


    /**
     * 试验中type的key
     * @return
     */
    protected String getTypeKey() {
        return "type";
    }

    /**
     * 配置name，后台配置名称，开发需要与后台约定好名称
     * @return
     */
    public abstract String getConfigName();

    /**
     * 是否跳过实验
     * @return
     */
    protected boolean shouldSkipExperiment() {
        return false;
    }

    /**
     * 设置实验
     * @param exp
     */
    public void setExperiment(Experiment exp) {
        this.experiment = exp;
    }

    /**
     * Used by ConfigFactory as the state when the experiment has no type parameter, so by default
     * an experiment with no type leaves the switch disabled.
     */
    public int getDefaultValue() {
        return 0;
    }

    public <T> T getValue(String key, T defaultVal) {
        // With no experiment set, for example when the feature is off or the experiment is
        // skipped, every key returns defaultVal.
        if (experiment != null) {
            return experiment.getParam(key, defaultVal);
        } else {
            return defaultVal;
        }
    }
}
