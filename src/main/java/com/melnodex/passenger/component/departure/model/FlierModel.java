/*
 * Gson-mapped flags and texts for the fast_car entry in ProjectInfo: an open flag, a bill ability
 * flag, an entry name and a message.
 */
package com.melnodex.passenger.component.departure.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlierModel implements Serializable {
    @SerializedName("open")
    public int filerOpen;

    @SerializedName("bill_ability")
    public int flierAbility;

    @SerializedName("enter_name")
    public String enterName;

    @SerializedName("msg")
    public String msg;

    /**
     * The int flags from JSON map to booleans only for the value 1; 0, 2 or a missing key all give
     * false.
     */
    public boolean isFilerOpen() {
        return filerOpen == 1;
    }

    public void setFilerOpen(int filerOpen) {
        this.filerOpen = filerOpen;
    }

    public boolean isFlierAbility() {
        return flierAbility == 1;
    }

    public void setFlierAbility(int flierAbility) {
        this.flierAbility = flierAbility;
    }

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
