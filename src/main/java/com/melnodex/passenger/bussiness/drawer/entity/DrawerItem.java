/*
 * Mutable data for one drawer row: a link URL, an enabled flag, a position, a title, a
 * description, a count and a status, each with a plain setter and getter.
 */
package com.melnodex.passenger.bussiness.drawer.entity;

public class DrawerItem {
    private String url;
    /**
     * Defaults to false, so a new item counts as disabled until setEnabled(true) is called.
     */
    private boolean enabled;
    private int position;
    private String description;
    /**
     * count and status default to 0 when they are never set.
     */
    private int count;
    private String title;
    private int status;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    /** Text shown beside a switch row: the item's description. */
    public String getSwitchDescription() {
        // Reads the same field as getDescription, so setDescription changes both results.
        return description;
    }
}
