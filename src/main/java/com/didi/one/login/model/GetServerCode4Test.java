package com.didi.one.login.model;

import java.io.Serializable;

/**
 * Test-environment stand-in of the upstream-SMS gateway: asks passport for the code the phone
 * would send.
 */
public class GetServerCode4Test implements Serializable {
    public String cell;
    public int scene_type;
    public String channel;
    public int scene_mode;

    public void setPhone(String phone) {
        this.cell = phone;
    }

    public void setSceneType(int sceneType) {
        this.scene_type = sceneType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSceneMode(int sceneMode) {
        this.scene_mode = sceneMode;
    }

    @Override
    public String toString() {
        return "GetServerCode4Test{cell=" + cell + "}";
    }
}
