/*
 * Draws one recommended-departure label on the map as a bitmap marker rendered from a left- or
 * right-pointing layout, and exposes its screen box for overlap layout. setPosition2 records the
 * map position, caches its screen point and creates the marker on first use. Later direction
 * changes rebuild the marker, either immediately through updateDirection or deferred through
 * setDirection followed by refresh. Taps are forwarded to a RecommendClickListener unless the map
 * camera already sits exactly on this position. setAddress and setText must be called before the
 * first setPosition2, because marker creation reads both.
 */
package com.melnodex.passenger.component.departure.recommend.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.component.search.address.model.Address;
import com.melnodex.passenger.R;
import com.melnodex.passenger.component.departure.app.BusinessContext;
import com.melnodex.passenger.component.departure.layout.TextWrapper;
import com.melnodex.passenger.component.departure.constant.DepartureConstants;
import com.melnodex.passenger.component.map.MapFacade;
import com.melnodex.passenger.component.map.MapController;
import com.melnodex.passenger.component.map.MapObjectFactory;
import com.melnodex.passenger.component.map.MarkerOverlay;
import com.melnodex.passenger.component.map.util.LevelValues;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

public class RecommendMarker implements Overlay, MapController.MarkerClickListener {
    private final float markerOffset = 5.5F; // dp
    protected MarkerOverlay marker;
    private Context context;
    private LatLng position;
    /**
     * Pixel position of the map point, captured when setPosition2 last ran; getX and getY read
     * this cached value.
     */
    private Point screenPoint = null;
    /**
     * Bitmap size in pixels from the last createMarker; zero until a marker has been built.
     */
    private float width = 0, height = 0;
    private boolean visible = true;
    private String text;
    private Address address;
    private float anchorX = 0;
    private float density;
    private int direction;
    /**
     * Direction the current marker bitmap was built with; refresh rebuilds only when direction
     * differs from it.
     */
    private int lastDirection;
    private MapFacade mapProvider;
    private MapObjectFactory mapView;
    private RecommendClickListener clickListener;
    private BusinessContext businessContext;

    public RecommendMarker(BusinessContext businessContext) {
        this.businessContext = businessContext;
        context = businessContext.getContext().getApplicationContext();
        mapView = businessContext.getMapCanvas();
        mapProvider = businessContext.getMapController();
        direction = DIRECTION_RIGHT;
        lastDirection = DIRECTION_RIGHT;
        density = context.getResources().getDisplayMetrics().density;
    }

    private static Bitmap toBitmap(View view) {
        if (view == null) {
            return null;
        }

        view.setDrawingCacheEnabled(true);
        view.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Unspecified specs let the inflated view take its natural wrapped size before it is laid
        // out and drawn into the drawing cache.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    public void setPosition2(double lat, double lng) {

        position = new LatLng(lat, lng);

        // Without a map controller the point falls back to (0,0); without a projection the
        // previous screen point is kept.
        if (mapProvider == null) {
            screenPoint = new Point();
        }
        else if (mapProvider.getProjection() != null) {
            screenPoint = mapProvider.getProjection().toScreenLocation(
                    position);
        }

        // An existing marker is only moved; otherwise a new one is built from the current
        // direction, address and text.
        if (marker != null && marker.getMarker() != null) {
            marker.getMarker().setPosition(position);
        } else {
            createMarker();
        }

        // Marks the current direction as applied, so a following refresh does nothing until
        // setDirection changes it.
        lastDirection = direction;
    }

    public void updatePosition(double lat, double lng) {
        setPosition2(lat, lng);
    }

    public RecommendClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(RecommendClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getDirection() {
        return direction;
    }

    @Override
    public void updateDirection(int direction) {
        // Same direction: the remove-and-rebuild is skipped.
        if (this.direction == direction) {
            return;
        }

        this.direction = direction;
        removeMarker();
        createMarker();
    }

    public MarkerOverlay getMarker() {
        return marker;
    }

    public void removeMarker() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    private void createMarker() {
        boolean left = direction == DIRECTION_LEFT;
        View markerView = LayoutInflater.from(context).inflate(
                left ? R.layout.v_recommend_departure_left
                        : R.layout.v_recommend_departure_right, null);
        TextView textView = (TextView) markerView
                .findViewById(R.id.recommend_departure_name);
        ImageView imageView = (ImageView) markerView
                .findViewById(R.id.recommend_departure_image);
        // Station addresses swap in a station icon; address must be non-null here.
        if (DepartureConstants.isDidiStation(address.getCategory())) {
            imageView.setImageResource(R.drawable.recommend_departure_station);
        }
        // lines[0] 接收文本行数
        int[] lines = new int[1];
        textView.setText(TextWrapper.fitText(text, density, lines));
        // Wrapped text is left-aligned; a single line is centered.
        if (lines[0] > 1) {
            textView.setGravity(Gravity.LEFT);
        } else {
            textView.setGravity(Gravity.CENTER_HORIZONTAL
                    | Gravity.CENTER_VERTICAL);
        }

        Bitmap bitmap = toBitmap(markerView);
        // The rendered bitmap size becomes this marker's box for overlap checks.
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        MarkerOptions options = new MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        options.zIndex(LevelValues.getValueForLevel(6));
        // The anchor puts the map point 5.5 dp in from the pointing edge; for example, density 3
        // and width 330 px give 16.5/330 = 0.05, so the anchor is 0.05 for right and 0.95 for
        // left, with the vertical anchor fixed at 0.55.
        float refX = markerOffset * density / width;
        anchorX = !left ? refX : 1 - refX;
        options.anchor(anchorX, 0.55f);
        if (mapView != null) {
            marker = mapView.createMarker(options);
            if (marker != null) {
                marker.setClickListener(this);
                marker.hideInfoWindow();
            }
        }
    }


    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (mapProvider == null) {

            return true;
        }
        CameraPosition cp = mapProvider.getCameraPosition();
        if (cp == null) {

            return true;
        }

        LatLng center = cp.target;
        if (center == null) {

            return true;
        }
        // A click on a marker that is already at the camera target does not notify the listener;
        // every path returns true.
        if (Double.compare(center.latitude, position.latitude) != 0
                || Double.compare(center.longitude, position.longitude) != 0) {
            if (clickListener != null) {
                clickListener.onClick(this);
            }
        }
        return true;
    }

    @Override
    public int compareTo(Overlay overlay) {
        return compareByPosition(overlay);
    }

    @Override
    public double getX() {
        // For a left-pointing label the box extends left of the point, so X shifts by the bitmap
        // width.
        return screenPoint == null ? 0 : direction == DIRECTION_LEFT ?
                screenPoint.x - width : screenPoint.x;
    }

    @Override
    public double getY() {
        return screenPoint == null ? 0 : screenPoint.y;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public void refresh() {
        // Applies a direction set through setDirection, rebuilding only when it differs from the
        // one last built.
        if (lastDirection != direction) {
            removeMarker();
            createMarker();
            lastDirection = direction;
        }
    }

    public int compareByPosition(Overlay o) {
        // Same object, null or a non-RecommendMarker compares as equal; otherwise a larger X sorts
        // later, and an equal X returns -1.
        if (this == o || o == null || !(o instanceof RecommendMarker)) {
            return 0;
        }

        if (this.getX() > o.getX()) {
            return 1;
        }
        return -1;
    }

    public interface RecommendClickListener {
        void onClick(RecommendMarker marker);
    }
}
