/*
 * A cancel-order view that inflates its layout, binds its icons, tip texts and button, and gives
 * only the phone icon a click listener. That listener reads the package-visible phoneNumber field.
 * The field starts null, so taps show the no-number notice until code in the same package sets it.
 */
package com.melnodex.view.NewView;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;

public class CancelOrderNewView extends AbsBaseCustomView {
	
	String phoneNumber = null;

	private ImageView leftFaceIv;
	private ImageView rightPhoneIv;
	private TextView tip1Tv, tip2Tv, tip3Tv;
	private Button cancelBtn;

	public CancelOrderNewView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void initView() {
		// The layout must be inflated before the lookups below, or they find nothing.
		inflateLayout(R.layout.cancel_order_new_view);
		leftFaceIv = (ImageView) findViewById(R.id.left_face_iv);
		rightPhoneIv = (ImageView) findViewById(R.id.right_phone_iv);
		tip1Tv = (TextView) findViewById(R.id.tip_tv1);
		tip2Tv = (TextView) findViewById(R.id.tip_tv2);
		tip3Tv = (TextView) findViewById(R.id.tip_tv3);
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
	}

	@Override
	public final void onSetup(int identifier, Bundle bundle) {

	}

	@Override
	public final void setupViews() {

	}

	@Override
	public final void initListeners() {
		// rightPhoneIv is bound in initView, so this must run after it. Passing this view lets the
		// listener read phoneNumber and context on each click.
		rightPhoneIv.setOnClickListener(new CancelOrderClickListener(this));
	}

}
