/*
 * Holds the APM agent's one static configuration and copies its UI and network switches into a
 * SavedState under the two keys below. The setters change the configuration at once, but they only
 * persist a switch once launch has created the SavedState. Launch clears the disabled flag and
 * writes both current switches, so values set before launch are saved at that point.
 */
package com.didichuxing.ditest.agent.android;

import android.content.Context;

/**
 * APM agent: the UI and network module switches, kept across starts in SavedState.
 */
public class DiDiApm {
    private static final String KEY_NET = "apm_net_enable";
    private static final String KEY_UI = "apm_ui_enable";

    private static final AgentConfiguration sConfiguration = new AgentConfiguration();
    private static SavedState sSavedState;

    public static AgentConfiguration getConfiguration() {
        return sConfiguration;
    }

    public static void setApmUiEnable(boolean enable) {
        sConfiguration.setApmUiEnable(enable);
        if (sSavedState != null) {
            sSavedState.save(KEY_UI, enable);
        }
    }

    public static void setApmNetEnable(boolean enable) {
        sConfiguration.setApmNetEnable(enable);
        if (sSavedState != null) {
            sSavedState.save(KEY_NET, enable);
        }
    }

    /**
     * Turns the agent on and keeps the module switches for the next start.
     */
    public static synchronized void launch(Context context) {
        if (context == null) {
            return;
        }
        // Each launch replaces the SavedState, so setter calls after a relaunch write through the
        // newest one.
        sSavedState = new SavedState(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        sConfiguration.setDisabled(false);
        sSavedState.save(KEY_NET, sConfiguration.isApmNetEnable());
        sSavedState.save(KEY_UI, sConfiguration.isApmUiEnable());
    }
}
