/*
 * Shows the device's own location as a map marker with an image marker layered over it, moved by
 * location updates and turned by the orientation sensor. The constructor both subscribes to
 * LocationHelper and registers the sensor, so each instance must be ended with remove, which
 * detaches both and takes the two markers off the map. The overlay image is created lazily in
 * addToMap, which setPosition can also reach through the base class when no marker exists yet, and
 * each such path then makes both markers unclickable.
 */
package com.didi.map.marker;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.didi.echo.maplib.R;
import com.didi.map.LocationHelper;
import com.didi.map.MapContainerView;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public final class CompassMarker extends MarkerOverlay implements SensorEventListener {

    private String imageUrl;

    private SensorManager sensorManager;

    private boolean sensorRegistered;

    private ImageMarker imageMarker;

    public CompassMarker(MapContainerView mapView, LatLng point, String imageUrl){
        super(mapView, point, R.drawable.ycar_map_point_location_regular_bg);
        this.imageUrl = imageUrl;
        // The listener field has no initializer, so it is still null here and a new listener is
        // always attached for each instance.
        if(locationListener == null){
            locationListener = new LocationHelper.LocationListener() {
                @Override
                public void onLocationUpdate(LocationHelper.LocationData locationData) {
                    if (locationData != null) {
                        setPosition(new LatLng(locationData.latitude, locationData.longitude));
                    }
                }
            };
            LocationHelper.getInstance(mapView.getContext()).addListener(locationListener);
        }
        // Registration happens in the constructor, so sensor callbacks can arrive before addToMap;
        // setRotation ignores them while no marker exists.
        registerSensor();
    }

    LocationHelper.LocationListener locationListener;

    @Override
    public void remove() {
        // Detaching first stops further location updates from moving the markers being removed.
        LocationHelper.getInstance(mapView.getContext()).removeListener(locationListener);
        super.remove();
        if (imageMarker!=null){
            imageMarker.remove();
        }
        unregisterSensor();
    }


    private void registerSensor(){
        sensorManager = (SensorManager) mapView.getContext().getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sl = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
        // With no orientation sensor nothing is registered and the marker keeps its initial
        // rotation; when several are listed only the first is used.
        if (sl.size() > 0){
            Sensor s = sl.get(0);
            sensorRegistered = sensorManager.registerListener(this, s, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void setPosition(LatLng point) {
        // When no marker exists yet, the base setPosition calls addToMap, which dispatches to this
        // class's override and so creates imageMarker before the next line uses it.
        super.setPosition(point);
        imageMarker.setPosition(point);
        updateClickable();
    }

    /**
     *  避免车图 点击窗口
     */
    private void updateClickable(){
        if (marker != null) {
            marker.setClickable(false);
        }
        if (imageMarker != null && imageMarker.getMarker() != null) {
            imageMarker.getMarker().setClickable(false);
        }
    }

    @Override
    public void addToMap(){
        super.addToMap();
        if(imageMarker == null){
            imageMarker = new ImageMarker(mapView, options.getPosition(), imageUrl);
            imageMarker.addToMap();
        }
        updateClickable();
    }

    private void unregisterSensor(){
        sensorRegistered = false;
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // For this sensor type values[0] is the azimuth in degrees, applied directly as the
            // marker's rotate angle.
            setRotation(event.values[0]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
