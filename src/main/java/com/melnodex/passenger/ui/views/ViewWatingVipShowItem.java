/*
 * A relative-layout item that reads its icon, title, subtitle, description and caption from XML
 * attributes, inflates its own layout, and copies those values into the matching child views once,
 * in the constructor. Attributes are read before inflating, and the typed array is recycled only
 * after every value has been taken from it.
 */
package com.melnodex.passenger.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.passenger.R;

public class ViewWatingVipShowItem extends RelativeLayout {
	/*
	 * child views
	 */
	private TextView captionView;
	private ImageView iconView;
	private TextView titleView;
	private TextView tagView;
	private TextView descriptionView;
	private TextView countView;
	private TextView actionView;
	private TextView subtitleView;
	
	/*
	 * stored values
	 */
	private Drawable icon = null;
	private String title = "";
	private String subtitle = "";
	private String description = "";
	private String caption = "";
		
	public ViewWatingVipShowItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// read xml configurations
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ViewWatingVipShowItem);
		// Attributes are read by index in the ViewWatingVipShowItem styleable (0 icon, 1 title, 2
		// subtitle, 3 description, 4 caption); an attribute missing from the XML yields null,
		// replacing the empty-string defaults.
		title = array.getString(1);
		caption = array.getString(4);
		description = array.getString(3);
		subtitle = array.getString(2);
		icon = array.getDrawable(0);
		
		// inflate
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root makes the layout's views children of this item, so the
		// following findViewById calls find them.
		inflater.inflate(R.layout.view_wating_vip_show_item, this);
		
		captionView = (TextView) findViewById(R.id.view_waitingvipshow_item_top_caption);
		iconView = (ImageView) findViewById(R.id.view_waitingvipshow_item_icon);
		descriptionView = (TextView) findViewById(R.id.view_waitingvipshow_item_desc);
		titleView = (TextView) findViewById(R.id.view_waitingvipshow_item_title);
		subtitleView = (TextView) findViewById(R.id.view_waitingvipshow_item_subtitle);
		countView = (TextView) findViewById(R.id.view_waitingvipshow_item_count);
		tagView = (TextView) findViewById(R.id.view_waitingvipshow_item_tag);
		actionView = (TextView) findViewById(R.id.view_waitingvipshow_item_cosume);
		
		// The stored values reach the views only here, at construction.
		captionView.setText(caption);
		titleView.setText(title);
		descriptionView.setText(description);
		subtitleView.setText(subtitle);
		iconView.setImageDrawable(icon);
		
		// Recycling returns the array to the system for reuse, so it must come after the last read
		// from it.
		array.recycle();
	}
}
