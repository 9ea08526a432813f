package com.didichuxing.ditest.agent.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * APM agent: the UI and network module switches (kept across starts in SavedState) and the network
 * transactions noted while the network module is on.
 */
public class DiDiApm {
    private static final String KEY_NET = "apm_net_enable";
    private static final String KEY_UI = "apm_ui_enable";
    private static final int MAX_TRANSACTIONS = 200;

    private static final AgentConfiguration sConfiguration = new AgentConfiguration();
    private static final List<String> sTransactions = Collections.synchronizedList(new ArrayList<String>());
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
        sSavedState = new SavedState(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        sConfiguration.setDisabled(false);
        sSavedState.save(KEY_NET, sConfiguration.isApmNetEnable());
        sSavedState.save(KEY_UI, sConfiguration.isApmUiEnable());
    }

    public static void noteTransaction(String url, String method, long durationMs, int status) {
        if (sTransactions.size() >= MAX_TRANSACTIONS) {
            sTransactions.remove(0);
        }
        sTransactions.add(method + " " + url + " " + durationMs + "ms " + status);
    }

    public static List<String> getTransactions() {
        synchronized (sTransactions) {
            return new ArrayList<>(sTransactions);
        }
    }
}
