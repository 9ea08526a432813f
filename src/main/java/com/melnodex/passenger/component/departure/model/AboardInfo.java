/*
 * Gson-mapped bean holding the boarding prompt shown for a departure point: type, title, icon,
 * description, guidance text and the label of the confirm button. DepartureAddress carries it and
 * DapartureAddressesModel receives it under the JSON key aboard_info. It has no logic beyond
 * getters and setters.
 */
package com.melnodex.passenger.component.departure.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AboardInfo implements Serializable {

    @SerializedName("type")
    private String type;
    @SerializedName("title")
    private String title;
    @SerializedName("icon")
    private String icon;
    @SerializedName("description")
    private String description;
    @SerializedName("guidance")
    private String guidance;
    /**
     * The JSON key comes from the annotation, so renaming the Java field does not change the key
     * read from the response.
     */
    @SerializedName("confirm_text")
    private String confirmText;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGuidance() {
        return guidance;
    }

    public void setGuidance(String guidance) {
        this.guidance = guidance;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }
}
