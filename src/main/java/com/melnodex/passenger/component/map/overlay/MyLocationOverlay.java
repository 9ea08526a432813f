/*
 * Shows the user's location as two markers stacked at the same point, a background and a picture,
 * each a MarkerOverlay built from MarkerOptions that this class keeps and edits in place.
 * setPosition writes to both sets of options, creates the markers through show() if needed, and
 * refresh() copies option fields onto them. setRotation turns only the background. Syncing the
 * picture also runs a throttled login check that resets the picture's icon. Info window, click and
 * visibility calls go to both markers, but only once both exist.
 */
package com.melnodex.passenger.component.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.didi.one.login.LoginFacade;
import com.didi.one.login.model.UserInfo;
import com.didi.sdk.util.BitmapUtils;
import com.didi.sdk.util.ThreadHelper;
import com.melnodex.passenger.R;
import com.melnodex.passenger.component.map.MapController;
import com.melnodex.passenger.component.map.util.LevelValues;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

public class MyLocationOverlay {
    public static final String LOCATION_MARKER_NAME = "MyLocationMarker";

    private Context context;
    private MapController map;

    /**
     * Hold the live state, updated by setPosition and setRotation and then copied onto the markers
     * by refresh().
     */
    private MarkerOptions bgOptions;
    private MarkerOptions picOptions;

    /**
     * Null until show() and again after hide().
     */
    private MarkerOverlay bgMarker;
    private MarkerOverlay picMarker;

    /**
     * Time of the last accepted updateName run; with throttleMillis, it limits runs to one per
     * 1500 ms window.
     */
    private long lastShowTime;
    private long throttleMillis = 1500;

    /**
     * Reset to null whenever no name is available.
     */
    private String lastName;

    /**
     * Pixel width of the background drawable, measured once in the constructor.
     */
    private int bitmapWidth;

    /**
     * While true, a changed name does not start another update.
     */
    private boolean updatingName = false;

    public MyLocationOverlay(Context context, MapController map) {
        this.context = context;
        this.map = map;

        bgOptions = new MarkerOptions();
        bgOptions.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.ycar_map_point_location_regular_bg));
        bgOptions.anchor(0.5f, 0.5f);
        bgOptions.title("location");
        // The two markers get different z levels from LevelValues: 2 for the background, 1 for the
        // picture.
        bgOptions.zIndex(LevelValues.getValueForLevel(2));

        picOptions = new MarkerOptions();
        picOptions.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.ycar_map_point_location_regular_pic));
        picOptions.anchor(0.5f, 0.5f);
        picOptions.title("location");
        picOptions.zIndex(LevelValues.getValueForLevel(1));

        measureBitmap(context);
    }

    /**
     * The picture is created only along with the background; the bgOptions position must already
     * be set, since add() fails without it and getMarker() is then dereferenced. New markers start
     * hidden.
     */
    public void show() {
        if (bgOptions != null && bgMarker == null) {
            bgMarker = new MarkerOverlay(map, bgOptions);
            bgMarker.add();
            bgMarker.getMarker().setInfoWindowEnable(false);
            if (picOptions != null && picMarker == null) {
                picMarker = new MarkerOverlay(map, picOptions);
                picMarker.add();
                picMarker.getMarker().setInfoWindowEnable(false);
                setVisible(false);
            }
        }
    }

    public void hide() {
        // Both markers are removed and their references dropped; show() can rebuild them later
        // from the same options.
        if (bgMarker != null) {
            bgMarker.remove();
            bgMarker = null;
        }
        if (picMarker != null) {
            picMarker.remove();
            picMarker = null;
        }
    }

    /**
     * Both options get the position before show(), so add() succeeds; the second show() does
     * nothing once the first has created both. Newly created markers stay hidden until
     * setVisible(true).
     */
    public void setPosition(LatLng position) {
        if (position != null) {
            picOptions.position(position);
            bgOptions.position(position);
            if (picMarker == null) {
                show();
            }
            if (bgMarker == null) {
                show();
            }
            refresh();
        }
    }

    /**
     * A 45 degree offset is added, so a rotation of 90 becomes 135; only the background turns, and
     * the call is ignored before a position and marker exist.
     */
    public void setRotation(float rotation) {
        int N = 45;
        rotation = rotation + N;

        if (bgOptions != null && bgOptions.getPosition() != null && bgMarker != null) {
            bgOptions.rotateAngle(rotation);
            refresh();
        }
    }

    private void refresh() {
        // The background is synced first; syncing the picture then triggers the name check.
        syncBgMarker();
        syncPicMarker();
    }

    /**
     * Copies position, rotation, anchor, alpha, display level and overturn flag, but not the icon.
     */
    private void syncBgMarker() {
        if (bgMarker != null && bgMarker.getMarker() != null && bgOptions != null) {
            bgMarker.getMarker().setPosition(bgOptions.getPosition());
            bgMarker.getMarker().setRotateAngle(bgOptions.getRotateAngle());
            bgMarker.getMarker().setAnchor(bgOptions.getAnchorU(), bgOptions.getAnchorV());
            bgMarker.getMarker().setAlpha(bgOptions.getAlpha());
            bgMarker.getMarker().setDisplayLevel(bgOptions.getDisplayLevel());
            bgMarker.getMarker().setAutoOverturnInfoWindow(bgOptions.isInfoWindowAutoOverturn());
        }
    }

    /**
     * Copies only position, anchor and alpha, so the picture never takes a rotation from here.
     */
    private void syncPicMarker() {
        if (picMarker != null) {
            picMarker.getMarker().setPosition(picOptions.getPosition());
            picMarker.getMarker().setAnchor(picOptions.getAnchorU(), picOptions.getAnchorV());
            picMarker.getMarker().setAlpha(picOptions.getAlpha());

            updateName(context);
        }
    }

    /**
     * Every view is wrapped in one adapter for both markers; if either marker is missing, nothing
     * is set or shown.
     */
    public void showInfoWindow(View... infoWindow) {
        setInfoWindowAdapter(new ViewsInfoWindowAdapter(infoWindow));
        if (bgMarker != null && picMarker != null) {
            bgMarker.showInfoWindow();
            picMarker.showInfoWindow();
        }
    }

    public void hideInfoWindow() {
        if (bgMarker != null && picMarker != null) {
            bgMarker.hideInfoWindow();
            picMarker.hideInfoWindow();
        }
    }

    public boolean isVisible() {
        // True only when both markers exist and both are visible.
        return bgMarker != null && picMarker != null && bgMarker.isVisible()
                && picMarker.isVisible();
    }

    public void setVisible(boolean visible) {
        if (bgMarker != null && picMarker != null) {
            bgMarker.setVisible(visible);
            picMarker.setVisible(visible);
        }
    }

    /**
     * 第一个View为信息窗，第二个View（若有）为按下状态的信息窗
     */
    private class ViewsInfoWindowAdapter implements MapController.InfoWindowAdapter {

        /**
         * views[0] is the normal window; views[1], if present, is the pressed one.
         */
        private View[] views;

        public ViewsInfoWindowAdapter(View... windows) {
            views = windows;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Returns the first view, or null when none were given.
            return views != null && views.length >= 1 ? views[0] : null;
        }

        @Override
        public View getInfoWindowPressState(Marker marker) {
            // Falls back from the second view to the first: with a single view, both states show
            // the same view, and with none the result is null.
            return views != null ? (views.length >= 2 ? views[1] : (views.length >= 1 ? views[0]
                    : null)) : null;
        }
    }

    /**
     * Throttling is checked first, so calls closer than 1500 ms apart return at once.
     */
    private void updateName(Context context) {
        if (isThrottled()) {
            return;
        }

        UserInfo userInfo = null;
        // Both a non-null user and a logged-in state are required; otherwise the icon is reset.
        if ((userInfo = LoginFacade.getUserInfo()) != null && LoginFacade.isLoggedIn()) {
            String phone = userInfo.getPhone();
            String name = userInfo.getName();

            // A non-empty phone replaces the name as the value compared.
            if (!TextUtils.isEmpty(phone)) {
                name = phone;
            }

            if (TextUtils.isEmpty(name)) {
                applyPicIcon();
                lastName = null;
            } else {
                // Runs only when the value differs from lastName and no update is in progress; it
                // sets the flag and resets the icon.
                if (!TextUtils.equals(name, lastName) && !updatingName) {
                    updatingName = true;

                    applyPicIcon();

                    ThreadHelper.execute(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        } else {
            applyPicIcon();
            lastName = null;
        }
    }

    private void measureBitmap(Context context) {

        // Decodes the drawable only to read its width, then recycles the bitmap.
        Bitmap result = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ycar_map_point_location_regular_bg);
        bitmapWidth = result.getWidth();
        BitmapUtils.recycle(result);
    }

    private boolean isThrottled() {
        long now = System.currentTimeMillis();
        long duration = now - lastShowTime;
        boolean throttled = false;

        // Example: after an accepted call at t, a call at t+800 is throttled and does not move
        // lastShowTime, while one at t+1600 is accepted. The first call, and any with a zero or
        // negative gap, is never throttled.
        if (0 < duration && duration < throttleMillis) {
            throttled = true;
        } else {
            lastShowTime = now;
        }

        return throttled;
    }

    private void applyPicIcon() {
        // Needs both options and marker; it resets the picture to its regular drawable.
        if (picOptions == null || picMarker == null) {
            return;
        }

        picOptions.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.ycar_map_point_location_regular_pic));
        picMarker.getMarker().setIcon(picOptions.getIcon());
    }

    public void setClickListener(MapController.MarkerClickListener markerClickListener) {
        // The listener is dropped if called before show() has created both markers, and so are the
        // two setters below.
        if (bgMarker != null && picMarker != null) {
            bgMarker.setClickListener(markerClickListener);
            picMarker.setClickListener(markerClickListener);
        }
    }

    public void setInfoWindowAdapter(MapController.InfoWindowAdapter infoWindowAdapter) {
        if (bgMarker != null && picMarker != null) {
            bgMarker.setInfoWindowAdapter(infoWindowAdapter);
            picMarker.setInfoWindowAdapter(infoWindowAdapter);
        }
    }

    public void setInfoWindowListener(MapController.InfoWindowClickListener infoWindowListener) {
        if (bgMarker != null && picMarker != null) {
            bgMarker.setInfoWindowListener(infoWindowListener);
            picMarker.setInfoWindowListener(infoWindowListener);
        }
    }
}
