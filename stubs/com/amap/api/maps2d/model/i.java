/*
 * Stand-in for the AMap 2D SDK's (obfuscated) Marker: a() removes it from its map, d() is its
 * title, e() opens its info window.
 */
package com.amap.api.maps2d.model;

public final class i {
    public final LatLng position;
    public final String title;
    public final BitmapDescriptor icon;
    public boolean infoWindowShown;
    private final Owner owner;

    /** The map a marker is on. */
    public interface Owner {
        void removeMarker(i marker);

        void changed();
    }

    public i(MarkerOptions options, Owner owner) {
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
        this.owner = owner;
    }

    public void a() {
        owner.removeMarker(this);
    }

    public String d() {
        return title;
    }

    public void e() {
        infoWindowShown = true;
        owner.changed();
    }
}
