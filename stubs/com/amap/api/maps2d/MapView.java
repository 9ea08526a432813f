/*
 * Stand-in for the AMap 2D SDK's MapView: a plain view with no map tiles. It draws its map's
 * markers as coloured dots (and their titles), the own position as a blue dot, and shows the
 * info window views the map's adapter gives over their markers. Lifecycle (obfuscated):
 * a(Bundle) create, b() destroy, c() resume, d() pause; a() is the map.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.i;

public class MapView extends FrameLayout {
    private final a_2 map = new a_2(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean resumed;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public a_2 a() {
        return map;
    }

    public void a(Bundle state) {
        refresh();
    }

    public void b() {
        resumed = false;
        map.a();
    }

    public void c() {
        resumed = true;
        refresh();
    }

    public void d() {
        resumed = false;
    }

    /** Whether the map runs (between c() and d()). */
    public boolean isResumed() {
        return resumed;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            map.onLoaded();
        }
    }

    /** Screen point of a position under the map's camera (equirectangular, 256 px tiles). */
    public float[] toScreen(LatLng p) {
        double perDegree = 256 * Math.pow(2, map.camera.zoom) / 360.0;
        float x = (float) ((p.longitude - map.camera.target.longitude) * perDegree) + getWidth() / 2f;
        float y = (float) ((map.camera.target.latitude - p.latitude) * perDegree) + getHeight() / 2f;
        return new float[] {x, y};
    }

    void refresh() {
        removeAllViews();
        if (map.infoWindowAdapter != null) {
            for (i m : map.markers) {
                if (m.infoWindowShown && m.position != null) {
                    View w = map.infoWindowAdapter.a(m);
                    if (w != null) {
                        float[] s = toScreen(m.position);
                        addView(w, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                        w.setTranslationX(s[0]);
                        w.setTranslationY(s[1] - 48);
                    }
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xEE, 0xEC, 0xE4));
        paint.setTextSize(24);
        for (i m : map.markers) {
            if (m.position == null) {
                continue;
            }
            float[] s = toScreen(m.position);
            paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
            canvas.drawCircle(s[0], s[1], 12, paint);
            if (m.title != null && map.infoWindowAdapter == null && m.infoWindowShown) {
                paint.setColor(Color.BLACK);
                canvas.drawText(m.title, s[0] + 16, s[1] - 16, paint);
            }
        }
        if (map.locationLayer && map.ownPosition != null) {
            float[] s = toScreen(new LatLng(map.ownPosition.getLatitude(), map.ownPosition.getLongitude()));
            if (map.locationStyle == null || map.locationStyle.circleFill) {
                paint.setColor(Color.argb(0x40, 0x1E, 0x88, 0xE5));
                canvas.drawCircle(s[0], s[1], 40, paint);
            }
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawCircle(s[0], s[1], 10, paint);
        }
    }
}
