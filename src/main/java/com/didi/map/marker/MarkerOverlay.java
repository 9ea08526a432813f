/*
 * Wraps one Tencent map marker: the constructor only builds MarkerOptions from a drawable, and the
 * live Marker exists once addToMap succeeds. Subclasses shape the options by overriding the
 * anchor, z-index and info-window adapter hooks. Until a marker exists, setPosition rebuilds the
 * options and retries adding, while remove and setRotation do nothing; getPosition and the
 * info-window updates use the marker directly.
 */
package com.didi.map.marker;

import com.didi.map.MapContainerView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

public class MarkerOverlay {

    protected Marker marker;

    protected MapContainerView mapView;

    protected MarkerOptions options = null;

    public MarkerOverlay(final MapContainerView mapView, LatLng point, final int imgId) {
        this.mapView = mapView;
        initWithResource(point, imgId);
    }

    public Marker getMarker() {
        return marker;
    }

    /**
     * Reads from the live marker, so addToMap must have succeeded first.
     */
    public LatLng getPosition(){
		return marker.getPosition();
    }

    protected float getAnchorU(){
    	return 0.5f;
    }

    protected float getAnchorV(){
    	return 0.5f;
    }

    /**
     * The title is the enum constant's name, e.g. "SHOW_INFOWWINDOW" when either adapter hook
     * returns non-null.
     */
    protected String getTitle() {
    	if(getMultiInfoWindowAdapter() != null || getInfoWindowAdapter() != null){
    		return MarkerConstant.SHOW_INFOWWINDOW+"";
    	}else{
    		return MarkerConstant.HIDE_INFOWINDOW+"";
    	}
    }

    protected float getZIndex() {
    	return 9;
    }

    private void initWithResource(LatLng point, int imgId) {
        initOptions(point, BitmapDescriptorFactory.fromResource(imgId));
    }

    private void initOptions(LatLng point, BitmapDescriptor descriptor) {
        // A null point becomes (0, 0), which addToMap refuses, so such an overlay appears only
        // after setPosition supplies a point with nonzero latitude.
        if (point == null) {
            options = new MarkerOptions(new LatLng(0, 0)).icon(descriptor).anchor(getAnchorU(), getAnchorV()).title(getTitle()).zIndex(getZIndex());
        } else {
            options = new MarkerOptions(point).icon(descriptor).anchor(getAnchorU(), getAnchorV()).title(getTitle()).zIndex(getZIndex());
        }
    }

    public void addToMap() {
        // A latitude of exactly 0 counts as no position, so nothing is added and marker stays
        // null; a missing map likewise leaves it null.
        if (options != null && options.getPosition() != null && options.getPosition().latitude != 0) {
        	options.position(options.getPosition());
            if (mapView.getMap() != null) {
                marker = mapView.getMap().addMarker(options);
            	marker.setVisible(true);
            }
        }
    }

    protected TencentMap.MultiPositionInfoWindowAdapter getMultiInfoWindowAdapter() {
		return null;
	}

    protected TencentMap.InfoWindowAdapter getInfoWindowAdapter() {
		return null;
	}

    protected void updateMultiInfoWindow() {
		TencentMap.MultiPositionInfoWindowAdapter multiInfoWindowAdapter = getMultiInfoWindowAdapter();
		// Needs a live marker; the adapter is set on the whole map, not only on this marker.
		if (multiInfoWindowAdapter != null) {
			mapView.getMap().setInfoWindowAdapter(multiInfoWindowAdapter);
			marker.setInfoWindowEnable(true);
		}else{
			marker.setInfoWindowEnable(false);
		}
	}

	protected void updateInfoWindow() {
		TencentMap.InfoWindowAdapter infoWindowAdapter = getInfoWindowAdapter();
		if (infoWindowAdapter != null) {
			mapView.getMap().setInfoWindowAdapter(infoWindowAdapter);
			marker.setInfoWindowEnable(true);
		}else{
			marker.setInfoWindowEnable(false);
		}
	}

    public void setPosition(LatLng point) {
        if (marker == null) {
            // Keeps the current icon, so an icon loaded earlier survives the rebuild; anchor,
            // title and z-index come again from the hooks.
            initOptions(point, options.getIcon());
            addToMap();
        } else {
            marker.setPosition(point);
        }
    }

    public void remove() {
        if (marker != null) {
            marker.remove();
        }
    }

	public void setRotation(float rotation) {
		if(marker != null){
			marker.setRotateAngle(rotation);
		}
	}
}
