package com.melnodex.passenger.bussiness.drawer.response;

import com.didi.sdk.push.http.BaseObject;

import java.util.List;

public class AgeListResponse extends BaseObject {
    /**
     * No initializer, so the list is null until it is set.
     */
    List<Age> list_info;

    public List<Age> getList_info() {
        return list_info;
    }

    public void setList_info(List<Age> list_info) {
        this.list_info = list_info;
    }
}
