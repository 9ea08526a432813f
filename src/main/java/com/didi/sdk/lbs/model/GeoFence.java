/*
 * Serializable holder for an int array of ids, stored and returned uncopied.
 */
package com.didi.sdk.lbs.model;

import java.io.Serializable;

public class GeoFence implements Serializable{
    private int[] id;

    public int[] getId() {
        return id;
    }

    public void setId(int[] id) {
        this.id = id;
    }
}
