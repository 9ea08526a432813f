package com.didichuxing.apollo.sdk;

import org.json.JSONObject;

/**
 * One toggle as the toggle server sent it. A feature the server did not send is off, with empty
 * params and an empty experiment. Callers spell "is on" as isEnabled, isAllowed, isAllow or allow.
 */
public class FeatureConfig {
    private final String name;
    private final boolean allow;
    private final ToggleParams params;
    private final Experiment experiment;

    public FeatureConfig(String name, boolean allow, JSONObject params, Experiment experiment) {
        this.name = name;
        this.allow = allow;
        this.params = new ToggleParams(params);
        this.experiment = experiment == null ? new Experiment("", null) : experiment;
    }

    /**
     * Reads {"name":..., "allow":0|1, "params":{...}, "experiment":{"name":..., "params":{...}}}.
     */
    static FeatureConfig fromJson(JSONObject json) {
        JSONObject exp = json.optJSONObject("experiment");
        Experiment experiment = exp == null ? null : new Experiment(exp.optString("name"), exp.optJSONObject("params"));
        Object allow = json.opt("allow");
        boolean on = allow instanceof Boolean ? (Boolean) allow : json.optInt("allow", 0) == 1;
        return new FeatureConfig(json.optString("name"), on, json.optJSONObject("params"), experiment);
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return allow;
    }

    public boolean isAllowed() {
        return allow;
    }

    public boolean isAllow() {
        return allow;
    }

    public boolean allow() {
        return allow;
    }

    public ToggleParams getParams() {
        return params;
    }

    public Experiment getExperiment() {
        return experiment;
    }
}
