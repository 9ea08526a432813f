// Stand-in for the Tencent vector map SDK class of the same name (com.tencent.tencentmap.mapsdk.maps.MapView).
// A real View without a map renderer: it draws a plain background with a grid that moves with the camera,
// and the map's polygons, circles, polylines and markers as simple shapes (marker icons as bitmaps when they
// can be decoded). Touches become the map's gestures: drag scrolls the camera, double tap zooms in, a tap on
// a marker clicks it; info windows from the InfoWindowAdapter are shown as child views above their marker.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Draws only a plain background, a grid that shifts with the camera, and the map's shapes and
 * markers as simple figures. The real Tencent MapView instead renders map tiles through its own
 * engine.
 */
public class MapView extends FrameLayout {
    private static final int BACKGROUND = 0xFFEDEAE2;
    private static final int GRID = 0xFFD9D4C7;
    private static final int DEFAULT_MARKER = 0xFFE5503C;
    private static final int MY_LOCATION = 0xFF3385FF;
    private static final float DEFAULT_MARKER_RADIUS_DP = 10f;

    private final TencentMap map;
    private final GestureDetector gestureDetector;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean resumed;
    private Marker infoWindowMarker;
    private View infoWindowView;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setClickable(true);
        density = context.getResources().getDisplayMetrics().density;
        map = new TencentMap(this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                map.dispatchDown(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                map.dispatchScroll(distanceX, distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                map.dispatchFling(velocityX, velocityY);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                map.dispatchLongPress(e.getX(), e.getY());
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                map.dispatchSingleTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                map.dispatchDoubleTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public TencentMap getMap() {
        return map;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        map.destroy();
        removeInfoWindowView();
    }

    public boolean isResumed() {
        return resumed;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutInfoWindow();
        if (getWidth() > 0 && getHeight() > 0) {
            map.onLoaded();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            map.dispatchUp(event.getX(), event.getY());
        }
        return handled || super.onTouchEvent(event);
    }

    // ---- info window ----

    void updateInfoWindow(final Marker marker, TencentMap.InfoWindowAdapter adapter) {
        if (adapter == null) {
            if (marker == infoWindowMarker) {
                removeInfoWindowView();
            }
            return;
        }
        removeInfoWindowView();
        View view = adapter.getInfoWindow(marker);
        if (view == null) {
            view = adapter.getInfoContents(marker);
        }
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        infoWindowMarker = marker;
        infoWindowView = view;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int left = Math.round(v.getX());
                int top = Math.round(v.getY());
                map.clickInfoWindow(marker, left, top, left + v.getWidth(), top + v.getHeight());
            }
        });
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layoutInfoWindow();
    }

    private void removeInfoWindowView() {
        if (infoWindowView != null) {
            removeView(infoWindowView);
        }
        infoWindowView = null;
        infoWindowMarker = null;
    }

    /** The info window shown now, or null. */
    public View getInfoWindowView() {
        return infoWindowView;
    }

    void layoutInfoWindow() {
        if (infoWindowView == null || infoWindowMarker == null) {
            return;
        }
        PointF p = markerScreenPoint(infoWindowMarker);
        RectF box = markerBounds(infoWindowMarker, p);
        int w = infoWindowView.getMeasuredWidth();
        int h = infoWindowView.getMeasuredHeight();
        infoWindowView.setTranslationX(p.x - w / 2f);
        infoWindowView.setTranslationY(box.top - h);
    }

    // ---- drawing ----

    PointF markerScreenPoint(Marker marker) {
        if (marker.isFixingPointEnable()) {
            return new PointF(marker.getFixingPointX(), marker.getFixingPointY());
        }
        LatLng position = marker.getPosition();
        if (position == null) {
            return new PointF(Float.NaN, Float.NaN);
        }
        return map.getProjection().toScreenLocationF(position);
    }

    private Bitmap iconOf(Marker marker) {
        if (marker.getIcon() == null) {
            return null;
        }
        try {
            return marker.getIcon().getBitmap(getContext());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private RectF markerBounds(Marker marker, PointF p) {
        Bitmap icon = iconOf(marker);
        float w;
        float h;
        if (icon != null) {
            w = icon.getWidth();
            h = icon.getHeight();
        } else {
            w = 2 * DEFAULT_MARKER_RADIUS_DP * density;
            h = w;
        }
        float left = p.x - w * marker.getOptions().getAnchorU();
        float top = p.y - h * marker.getOptions().getAnchorV();
        return new RectF(left, top, left + w, top + h);
    }

    /** The topmost visible marker whose shape covers the view point, or null. */
    Marker markerAt(float x, float y) {
        List<Marker> sorted = sortedMarkers();
        Collections.reverse(sorted);
        for (Marker marker : sorted) {
            if (!marker.isVisible()) {
                continue;
            }
            PointF p = markerScreenPoint(marker);
            if (Float.isNaN(p.x)) {
                continue;
            }
            if (markerBounds(marker, p).contains(x, y)) {
                return marker;
            }
        }
        return null;
    }

    private List<Marker> sortedMarkers() {
        List<Marker> sorted = map.getMapMarkers();
        Collections.sort(sorted, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Float.compare(a.getZIndex(), b.getZIndex());
            }
        });
        return sorted;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A background colour and a grid stand in for the map image here; no tiles, roads or
        // labels are drawn, unlike the real SDK.
        canvas.drawColor(BACKGROUND);
        drawGrid(canvas);
        Projection projection = map.getProjection();

        for (Polygon polygon : map.getPolygons()) {
            if (!polygon.isVisible() || polygon.getPoints().size() < 3) {
                continue;
            }
            Path path = pathOf(projection, polygon.getPoints(), true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(polygon.getFillColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(polygon.getStrokeWidth());
            paint.setColor(polygon.getStrokeColor());
            canvas.drawPath(path, paint);
        }

        for (Circle circle : map.getCircles()) {
            if (!circle.isVisible() || circle.getCenter() == null) {
                continue;
            }
            PointF c = projection.toScreenLocationF(circle.getCenter());
            float r = (float) (circle.getRadius() / projection.metersPerPixel(circle.getCenter().latitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(c.x, c.y, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(circle.getStrokeWidth());
            paint.setColor(circle.getStrokeColor());
            canvas.drawCircle(c.x, c.y, r, paint);
        }

        for (Polyline polyline : map.getPolylines()) {
            if (!polyline.isVisible() || polyline.getPoints().size() < 2) {
                continue;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(1, polyline.getWidth()));
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(polyline.getColor());
            paint.setAlpha(Math.round(255 * polyline.getAlpha()));
            canvas.drawPath(pathOf(projection, polyline.getPoints(), false), paint);
            paint.setAlpha(255);
        }

        Location myLocation = map.getMyLocation();
        if (map.isMyLocationEnabled() && myLocation != null) {
            PointF p = projection.toScreenLocationF(
                    new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(MY_LOCATION);
            // A plain blue dot, 7 dp in radius, stands in for the real SDK's my-location icon.
            canvas.drawCircle(p.x, p.y, 7 * density, paint);
        }

        for (Marker marker : sortedMarkers()) {
            if (!marker.isVisible()) {
                continue;
            }
            PointF p = markerScreenPoint(marker);
            if (Float.isNaN(p.x)) {
                continue;
            }
            int alpha = Math.round(255 * Math.max(0f, Math.min(1f, marker.getAlpha())));
            Bitmap icon = iconOf(marker);
            if (icon != null) {
                RectF box = markerBounds(marker, p);
                Matrix matrix = new Matrix();
                matrix.postTranslate(box.left, box.top);
                matrix.postRotate(marker.getRotateAngle(), p.x, p.y);
                paint.setAlpha(alpha);
                canvas.drawBitmap(icon, matrix, paint);
                paint.setAlpha(255);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(DEFAULT_MARKER);
                paint.setAlpha(alpha);
                RectF box = markerBounds(marker, p);
                canvas.drawCircle(box.centerX(), box.centerY(), box.width() / 2, paint);
                paint.setAlpha(255);
            }
        }
    }

    private void drawGrid(Canvas canvas) {
        CameraPosition camera = map.getCameraPosition();
        float step = 64 * density;
        double originX = Projection.lngToX(camera.target.longitude, camera.zoom) - map.screenCenterX();
        double originY = Projection.latToY(camera.target.latitude, camera.zoom) - map.screenCenterY();
        float offsetX = (float) -(originX % step);
        float offsetY = (float) -(originY % step);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(GRID);
        for (float x = offsetX; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = offsetY; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }

    private static Path pathOf(Projection projection, List<LatLng> points, boolean close) {
        Path path = new Path();
        boolean first = true;
        for (LatLng point : points) {
            if (point == null) {
                continue;
            }
            PointF p = projection.toScreenLocationF(point);
            if (first) {
                path.moveTo(p.x, p.y);
                first = false;
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        if (close) {
            path.close();
        }
        return path;
    }
}
