package com.melnodex.passenger.bussiness.drawer.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * "extra_data" of a history order: the start text of a test-drive order in two parts.
 */
public class HistoryOrderExtraData implements Serializable {
    @SerializedName("startPrefix")
    private String startPrefix;
    @SerializedName("startSuffix")
    private String startSuffix;

    public String getStartPrefix() {
        return startPrefix;
    }

    public String getStartSuffix() {
        return startSuffix;
    }
}
