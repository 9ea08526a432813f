/*
 * RelativeLayout that adds one ImageView, sized to its own content, as its child. The constructor
 * takes an AttributeSet so the view can be declared in XML layouts, and keeps the context in a
 * public field.
 */
package com.melnodex.passenger.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class AsynImageViewBindBank extends RelativeLayout {
	private boolean loaded = false;
	public Context context;
	private static int bankCount = 0;
	private ImageView imageView;

	public AsynImageViewBindBank(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;
		
		imageView = new ImageView(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		imageView.setLayoutParams(layoutParams);
		addView(imageView);

	}

}
