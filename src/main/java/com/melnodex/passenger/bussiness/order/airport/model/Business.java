/*
 * Two business kinds, each with a numeric id given at construction and a sub id that starts at 0.
 * Enum constants are single shared instances, so the setters change the values every caller sees.
 */
package com.melnodex.passenger.bussiness.order.airport.model;

public enum Business {
    Flier(260), Car(258);

    private int id;

    private int subId;


    private Business(int id) {
        this.id = id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    public int getSubId() {
        return subId;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }
}
