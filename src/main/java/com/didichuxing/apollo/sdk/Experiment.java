package com.didichuxing.apollo.sdk;

import com.didichuxing.apollo.sdk.log.Logger;

import org.json.JSONObject;

/**
 * The experiment group the toggle server put this user in for a feature; its params hold the
 * group's values. A feature without an experiment has an empty one (every param gives its default).
 */
public class Experiment {
    private final String name;
    private final ToggleParams params;
    private boolean activated;

    public Experiment(String name, JSONObject params) {
        this.name = name == null ? "" : name;
        this.params = new ToggleParams(params);
    }

    public String getName() {
        return name;
    }

    /**
     * Marks the experiment as in use by this user.
     */
    public void activate() {
        activated = true;
        Logger.debug("experiment activated: " + name);
    }

    public boolean isActivated() {
        return activated;
    }

    public <T> T getParam(String key, T defaultValue) {
        return params.getParam(key, defaultValue);
    }
}
