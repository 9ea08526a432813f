/*
 * Holds a passenger's name and phone as PassengerDao stores and reads them; it is Serializable and
 * carries a cleanItem flag, false by default, that PassengerDao neither writes nor reads.
 */
package com.melnodex.passenger.bussiness.order.database;

import java.io.Serializable;

public class PassengerInfo implements Serializable {

    private boolean cleanItem;
    public boolean isCleanItem() {
        return cleanItem;
    }

    public void setCleanItem(boolean cleanItem) {
        this.cleanItem = cleanItem;
    }
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public PassengerInfo(String name,String phone){
        this.name = name;
        this.phone = phone;
    }
    public PassengerInfo(){}
}
