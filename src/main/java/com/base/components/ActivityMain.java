/*
 * Sets up a screen whose one widget is a sliding bar. onCreate inflates the layout, decodes seven
 * bitmaps, maps four value strings to the four sign bitmaps, hands them all to the bar, then
 * attaches a listener built around this activity.
 */
package com.base.components;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.base.components.widget.Component_Sliding_Bar;

import java.util.Hashtable;

public class ActivityMain extends Activity {
	
	Component_Sliding_Bar slidingBar = null;
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(Layouts.main);
		
		// This lookup works only after setContentView above; before that call it finds no view.
		slidingBar = (Component_Sliding_Bar) findViewById(Ids.slidingBar);
		
		Bitmap bg = BitmapFactory.decodeResource(this.getResources(), Drawables.background);
		Bitmap handleUp = BitmapFactory.decodeResource(this.getResources(), Drawables.handleUp);
		Bitmap handleDown = BitmapFactory.decodeResource(this.getResources(), Drawables.handleDown);
		Bitmap sign0 = BitmapFactory.decodeResource(this.getResources(), Drawables.sign0);
		Bitmap sign1 = BitmapFactory.decodeResource(this.getResources(), Drawables.sign1);
		Bitmap sign2 = BitmapFactory.decodeResource(this.getResources(), Drawables.sign2);
		Bitmap sign3 = BitmapFactory.decodeResource(this.getResources(), Drawables.sign3);
		
		String[] valueArr = new String[] {"0", "5", "15", "20"};
		// Keys are the same strings as valueArr, so each value the bar shows finds its sign.
		// Hashtable rejects null values, so a bitmap that failed to decode throws when it is put
		// here.
		Hashtable<String, Bitmap> hMap = new Hashtable<String, Bitmap>();
		hMap.put(valueArr[0], sign0);
		hMap.put(valueArr[1], sign1);
		hMap.put(valueArr[2], sign2);
		hMap.put(valueArr[3], sign3);
		
		slidingBar.setBitmaps(bg, handleUp, handleDown, valueArr, hMap);
	
		slidingBar.setListener(new ActivityListener(this));
	}

}
