/*
 * Remote switch named newpolicy_driver_switch_config that exposes two experiment parameters as
 * booleans.
 */
package com.melnodex.passenger.bussiness.common.config.impl;

import com.melnodex.passenger.bussiness.common.config.BaseConfig;

public class NewPolicyDriverSwitchConfig extends BaseConfig {

    private final String localControlKey  = "local_control";
    private final String serverControlKey = "server_control";

    @Override
    public String getConfigName() {
        return "newpolicy_driver_switch_config";
    }

    public boolean isLocalControlEnabled() {
        // Defaults to on, so it is false only when the experiment sets local_control to something
        // other than 1.
        return getValue(localControlKey, 1) == 1;
    }

    public boolean isServerControlEnabled() {
        // Defaults to off, so it is true only when server_control is exactly 1.
        return getValue(serverControlKey, 0) == 1;
    }

}
