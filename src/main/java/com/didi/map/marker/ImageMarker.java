/*
 * Draws a marker that first shows a bundled placeholder, then swaps in an image loaded by URL
 * through Glide, cropped to a square with rounded corners. The constructor measures the
 * placeholder's width first so the downloaded bitmap is sized to match it.
 */
package com.didi.map.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.didi.echo.maplib.R;
import com.didi.map.MapContainerView;
import com.didi.sdk.util.BitmapUtils;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class ImageMarker extends MarkerOverlay{

	private int iconWidth ;
	public ImageMarker(MapContainerView mapView, LatLng point, String imageUrl){
		super(mapView, point, R.drawable.ycar_map_point_location_regular_pic);
		loadIconSize(mapView.getContext());
		// iconTarget is a field initializer, which runs before this constructor body, so it is
		// already non-null here.
		Glide.with(mapView.getContext()).load(imageUrl).asBitmap().into(iconTarget);
	}

	/**
	 * 加载图标大小
	 *
	 * @param ctx 上下文
	 */
	private void loadIconSize(Context ctx) {
		Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ycar_map_point_location_regular_pic);
		// Only the width is kept; the same value serves as both sides of the square the downloaded
		// image is scaled to.
		iconWidth = bitmap.getWidth();
		//回收图片大小
		BitmapUtils.recycle(bitmap);
	}

	protected SimpleTarget<Bitmap> iconTarget = new SimpleTarget<Bitmap>() {
		@Override
		public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
			if (resource != null) {
				// Crops to an iconWidth square, then rounds the corners with radius iconWidth/3,
				// e.g. a 90 px placeholder gives a 30 px radius.
				resource = BitmapUtils.scale(resource, iconWidth, iconWidth, ImageView.ScaleType.CENTER_CROP, true);
				Bitmap bmp = BitmapUtils.toRoundCorner(resource,iconWidth/3,true);
				// The options keep the icon for a marker built later; one already on the map takes it too.
				options.icon(BitmapDescriptorFactory.fromBitmap(bmp));
			}else{
				// A null result falls back to the placeholder drawable.
				options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ycar_map_point_location_regular_pic));
			}
			if (marker != null) {
				marker.setIcon(options.getIcon());
			}
		}
	};
}
