/*
 * Describes the departure point the user ends up with: an Address plus flags saying whether it was
 * recommended as a cross-street point or as a sub-POI, a display name, the city-open flag, and
 * optional FlierModel and AboardInfo data. isRecommended combines the two flags with the address's
 * own recommend flag.
 */
package com.melnodex.passenger.component.departure.model;

import com.didi.sdk.component.search.address.model.Address;

import java.io.Serializable;

public class DepartureAddress implements Serializable {

    private Address address;
    private boolean isCrossRecommendPoi;
    private boolean isSubRecommendPoi;
    private String departureDisplayName;
    @Deprecated
    private boolean isSubPoi;
    /**
     * Stored as the raw int, like city_open in DapartureAddressesModel; only the value 1 counts as
     * available.
     */
    private int isWanliuAvailable;

    private FlierModel flierModel;

    private AboardInfo aboardInfo;

    public FlierModel getFlierModel() {
        return flierModel;
    }

    public void setFlierModel(FlierModel flierModel) {
        this.flierModel = flierModel;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public boolean isWanliuAvailable() {
        return isWanliuAvailable == 1;
    }

    public void setWanliuAvailable(int cityOpen) {
        this.isWanliuAvailable = cityOpen;
    }

    /**
     * The constructor leaves aboardInfo null, so it has to be set afterwards with setAboardInfo.
     */
    public DepartureAddress(Address address,
                            boolean isCrossRecommendPoi,
                            boolean isSubRecommendPoi,
                            String departureDisplayName,
                            int isWanliuAvailable,
                            FlierModel flierModel) {
        this.address = address;
        this.isCrossRecommendPoi = isCrossRecommendPoi;
        this.isSubRecommendPoi = isSubRecommendPoi;
        this.departureDisplayName = departureDisplayName;
        this.isWanliuAvailable = isWanliuAvailable;
        this.flierModel = flierModel;
    }

    @Deprecated
    public boolean isRecommendedPoi() {
        return isRecommended();
    }

    /**
     * True if either recommend flag is set, or if the address exists and its recommend flag equals
     * 1; a null address with both flags false gives false.
     */
    public boolean isRecommended() {
        return isCrossRecommendPoi
                || isSubRecommendPoi
                || (address != null && address.getRecommendFlag() == 1);
    }

    public boolean isCrossRecommendPoi() {
        return isCrossRecommendPoi;
    }

    public void setCrossRecommendPoi(boolean crossRecommendPoi) {
        isCrossRecommendPoi = crossRecommendPoi;
    }

    public boolean isSubRecommendPoi() {
        return isSubRecommendPoi;
    }

    public void setSubRecommendPoi(boolean subRecommendPoi) {
        isSubRecommendPoi = subRecommendPoi;
    }

    public String getDepartureDisplayName() {
        return departureDisplayName;
    }

    public void setDepartureDisplayName(String departureDisplayName) {
        this.departureDisplayName = departureDisplayName;
    }

    public AboardInfo getAboardInfo() {
        return aboardInfo;
    }

    public void setAboardInfo(AboardInfo aboardInfo) {
        this.aboardInfo = aboardInfo;
    }
}
