/*
 * Shows the honesty medal screen. onCreate reads the medal level from the launching intent,
 * initViews inflates the layout and switches to the inactive look when the level is 0, and
 * initListeners wires the activation image.
 */
package com.melnodex.module.HonestyMedal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.passenger.R;
import com.melnodex.view.titlebar.PageType;

public class MyHonestyMedalActivity extends AbsBaseActivity {

	/**
	 * Stays 1 when the intent carries no level, which leaves the layout's default look.
	 */
	private int medalLevel = 1;
	private ImageView medalImage = null;

	private TextView tip1Text;
	private TextView tip2Text;
	private ImageView activateImage;

	@Override
	public final void updateViews(Object... params) {
	}

	@Override
	protected final void initTitleBar() {
		super.initTitleBar();
		titleBar.setPageType(PageType.MY_HONESTY_MEDAL_PAGE);
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.my_honesty_medal_activity);
		tip1Text = (TextView) this.findViewById(R.id.tip1_tv);
		tip2Text = (TextView) this.findViewById(R.id.tip2_tv);
		// Level 0 sets the inactive tip, applies the disabled badge and shows the activation
		// image; any other level keeps what the layout defines.
		if (medalLevel == 0){
			tip1Text.setText("未激活");
		}
		activateImage = (ImageView) findViewById(R.id.activate_iv);
		if (medalImage == null) {
			medalImage = (ImageView) this.findViewById(R.id.honestyMedal_iv);
		}
		if (medalLevel == 0){
			medalImage.setBackgroundResource(R.drawable.credit_badge_disabled);
		}
		if(medalLevel == 0){
			activateImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void initListeners() {
		// Uses activateImage assigned in initViews, so this must run after initViews.
		activateImage.setOnClickListener(new ActivateClickListener(this));
	}

	public static void start(Context context, Bundle params) {
		Intent intent = new Intent(context, MyHonestyMedalActivity.class);

		if (params != null) {
			intent.putExtras(params);
		}
		context.startActivity(intent);
	}

	public static void start(Context context) {
		// Casts the context to Activity, so callers must pass an Activity or this throws
		// ClassCastException.
		Intent intent = new Intent(context, MyHonestyMedalActivity.class);
		((Activity) context).startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Read before super.onCreate so medalLevel already holds the passed value during
		// everything that call runs.
		if (extras != null) {
			if (extras.containsKey("Medel_horor")) {
				medalLevel = extras.getInt("Medel_horor");
			}
		}
		super.onCreate(savedInstanceState);
	}

}
