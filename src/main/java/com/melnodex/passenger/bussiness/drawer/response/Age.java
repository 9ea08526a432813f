/*
 * Serializable pair of an integer list_id and a display name; AgeListResponse fills a list of
 * these from the JSON list_info array.
 */
package com.melnodex.passenger.bussiness.drawer.response;

import java.io.Serializable;

public class Age implements Serializable {
    private int list_id;
    private String name;
    public int getListId() {
        return list_id;
    }

    public void setListId(int list_id) {
        this.list_id = list_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
