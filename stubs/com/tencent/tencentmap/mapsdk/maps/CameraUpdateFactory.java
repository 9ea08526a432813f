// Stand-in for the Tencent vector map SDK class of the same name (com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory).
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    private static boolean valid(LatLng latLng) {
        return latLng != null && !Double.isNaN(latLng.latitude) && !Double.isNaN(latLng.longitude)
                && !Double.isInfinite(latLng.latitude) && !Double.isInfinite(latLng.longitude);
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(TencentMap map, CameraPosition current) {
                if (position == null) {
                    return current;
                }
                return new CameraPosition(valid(position.target) ? position.target : current.target,
                        position.zoom, position.tilt, position.bearing);
            }
        });
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(TencentMap map, CameraPosition current) {
                if (!valid(latLng)) {
                    return current;
                }
                return new CameraPosition(latLng, current.zoom, current.tilt, current.bearing);
            }
        });
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(TencentMap map, CameraPosition current) {
                return new CameraPosition(valid(latLng) ? latLng : current.target, zoom,
                        current.tilt, current.bearing);
            }
        });
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1f);
    }

    public static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(TencentMap map, CameraPosition current) {
                return new CameraPosition(current.target, current.zoom + amount, current.tilt,
                        current.bearing);
            }
        });
    }

    /** Moves the camera by a number of screen pixels. */
    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(TencentMap map, CameraPosition current) {
                Projection projection = map.getProjection();
                Point center = projection.toScreenLocation(current.target);
                LatLng target = projection.fromScreenLocation(
                        new Point(Math.round(center.x + xPixel), Math.round(center.y + yPixel)));
                return new CameraPosition(target, current.zoom, current.tilt, current.bearing);
            }
        });
    }

    public static CameraUpdate rotateTo(final float rotate, final float skew) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(TencentMap map, CameraPosition current) {
                return new CameraPosition(current.target, current.zoom, skew, rotate);
            }
        });
    }

    /** Shows the whole bounds inside the map view less the given paddings (pixels). */
    public static CameraUpdate newLatLngBoundsRect(final LatLngBounds bounds, final int paddingLeft,
            final int paddingTop, final int paddingRight, final int paddingBottom) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(TencentMap map, CameraPosition current) {
                if (bounds == null || !valid(bounds.southwest) || !valid(bounds.northeast)) {
                    return current;
                }
                return map.cameraForBounds(bounds, paddingLeft, paddingTop, paddingRight,
                        paddingBottom, current);
            }
        });
    }
}
