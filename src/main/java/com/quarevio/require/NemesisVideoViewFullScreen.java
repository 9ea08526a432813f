/*
 * A VideoView that always takes the full size its parent offers.
 */
package com.quarevio.require;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class NemesisVideoViewFullScreen extends VideoView {

	public NemesisVideoViewFullScreen(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public NemesisVideoViewFullScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NemesisVideoViewFullScreen(Context context) {
		super(context);
	}
	
	/**
	 * Skipping VideoView's own sizing, getDefaultSize with 0 yields the spec size under EXACTLY or
	 * AT_MOST and 0 under UNSPECIFIED.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Fill the available space regardless of the video's aspect ratio
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}
