/*
 * Driver card for an order showing avatar, name, plate, car info, ETA, address, fare and a
 * distance row, with a call button. setDriverInfo keeps the entity so the phone click listener can
 * read it at tap time, while resetInfo clears both the display and that entity. bindViews fills
 * only references that are still null, so resetInfo can call it again without repeating lookups.
 */
package com.melnodex.view.order;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnodex.entity.viewmodel.DriverInfoViewEntity;
import com.melnodex.passenger.R;
import com.melnodex.utils.Logger;
import com.melnodex.view.base.AbsBaseCustomView;
import com.melnodex.view.img.AsynImageView;

public class DriverInfoView extends AbsBaseCustomView {

	private View driverInfoLayout;
	private View infoRow;
	private AsynImageView avatarView;
	private TextView nameView;
	private TextView plateView;
	private TextView carInfoView;
	private Button callButton;
	private View etaLayout;
	private TextView etaView;
	private View addressLayout;
	private TextView addressView;
	private View toggleView;
	private TextView moneyView;
	private View distanceContainer;

	/**
	 * Package-visible so DriverPhoneClickListener can read the phone number; it is null until
	 * setDriverInfo gets a non-null entity, and null again after resetInfo.
	 */
	DriverInfoViewEntity driverInfo;

	private TextView suffixView = null;

	public DriverInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DriverInfoView(Context context) {
		super(context);
	}

	/**
	 * Each lookup runs only while its field is null, so repeated calls are cheap once views are
	 * found, and a lookup that returned null is tried again on the next call.
	 */
	private void bindViews() {
		if (avatarView == null) {
			avatarView = (AsynImageView) findViewById(R.id.ivDriverAvatar);
		}

		if (nameView == null) {
			nameView = (TextView) findViewById(R.id.tvDriverName);
		}

		if (plateView == null) {
			plateView = (TextView) findViewById(R.id.tvPlate);
		}

		if (carInfoView == null) {
			carInfoView = (TextView) findViewById(R.id.tvCarInfo);
		}

		if (callButton == null) {
			callButton = (Button) findViewById(R.id.btnCallPhone);
		}

		if (etaView == null) {
			etaView = (TextView) findViewById(R.id.tvETAtime);
		}

		if (addressView == null) {
			addressView = (TextView) findViewById(R.id.tvAddr);
		}

		if (suffixView == null) {
			suffixView = (TextView) findViewById(R.id.textSuffix);
		}

		if (toggleView == null) {
			toggleView = findViewById(R.id.btn_right_toggle);
		}

		if (moneyView == null) {
			moneyView = (TextView) findViewById(R.id.txtmoney);
		}
		
		if (distanceContainer == null) {
			distanceContainer = findViewById(R.id.distance_container);
		}
	}

	@Override
	public final void initView() {
		inflateLayout(R.layout.driver_info_view);

		driverInfoLayout = findViewById(R.id.llDriverInfoView);
		infoRow = findViewById(R.id.rlInfo);

		etaLayout = findViewById(R.id.llETA);
		addressLayout = findViewById(R.id.llAddr);

		bindViews();

		// Must come after bindViews, which is what sets avatarView.
		avatarView.setImageResource(R.drawable.avatar_driver);
	}

	//无预设参数，采用空实现
	@Override
	public final void onSetup(int width, Bundle bundle) {
	}

	//无需组合其他组件，采用空实现
	@Override
	public final void setupViews() {
	}

	@Override
	public final void initListeners() {
		// The listener keeps this view and reads driverInfo at click time, so info set after this
		// call is still used.
		callButton.setOnClickListener(new DriverPhoneClickListener(this));
	}

	/**
	 * Ignored when the layout has no toggle view, since toggleView stays null then.
	 */
	public final void setToggleClickListener(OnClickListener l) {
		if (toggleView != null) {
			toggleView.setOnClickListener(l);
		}
	}

	public final void setDriverInfo(DriverInfoViewEntity driverInfo) {
		if (driverInfo == null) {
			return;
		}

		this.driverInfo = driverInfo;
		
		String driverName = driverInfo.getName();
		String carPlate = driverInfo.getPlate();
		String carInfo = driverInfo.getCarInfo();
		String avatarUrl = driverInfo.getAvatarUrl();
		
		// Expects non-null strings from the entity; the text "null" in any letter case is replaced
		// by the same placeholder labels that resetInfo uses.
		if(driverName.equalsIgnoreCase("null")){
			driverName = "姓名";
		}
		
		if(carPlate.equalsIgnoreCase("null")){
			carPlate = "车牌";
		}
		
		if(carInfo.equalsIgnoreCase("null")){
			carInfo = "公司信息";
		}
		
		nameView.setText(driverName);
		plateView.setText(carPlate);
		carInfoView.setText(carInfo);
		avatarView.setImageUrl(avatarUrl);

		Logger.log("DriverInfoView", "driver info setted,name:" + driverName
				+ ",plate:" + carPlate + ",CarInfo:" + carInfo);
	}

	public final void setMoney(String money) {
		moneyView.setText(money);
	}

	public final void setEta(String eta, String etaValue) {
		etaView.setText(eta);

		// Looked up again here in case bindViews has not found it yet.
		if (suffixView == null) {
			suffixView = (TextView) findViewById(R.id.textSuffix);
		}

		suffixView.setText(etaValue);
	}

	/** Driver on the way: the distance row shows. */
	public final void showDrivingState() {
		showDistance();
	}

	/** Driver arrived: the distance row hides. */
	public final void showArrivedState() {
		hideDistance();
	}

	/** Redraws with the driver set last. */
	public final void refreshInfo() {
		// requestLayout re-measures for changed text lengths and invalidate redraws; no fields
		// change here.
		requestLayout();
		invalidate();
	}

	/**
	 * 重置Info内容
	 */
	public final void resetInfo() {
		// Binding first lets reset work even when fields are still unset; the avatar falls back to
		// the account drawable and its URL is cleared.
		bindViews();

		avatarView.setImageResource(R.drawable.avart_account);
		avatarView.setImageUrl((String) null);
		nameView.setText("姓名");
		plateView.setText("车牌");
		carInfoView.setText("公司信息");
		addressView.setText("空");
		etaView.setText("");

		// Cleared so a call-button tap does nothing until new driver info is set.
		driverInfo = null;
	}

	public final void hideDetails() {
		// INVISIBLE keeps their space in the layout, unlike the GONE used for the distance row.
		plateView.setVisibility(View.INVISIBLE);
		carInfoView.setVisibility(View.INVISIBLE);
	}

	public final void hideDistance() {
		distanceContainer.setVisibility(View.GONE);
	}

	public final void showDistance() {
		distanceContainer.setVisibility(View.VISIBLE);
	}

	public final void showToggle() {
		toggleView.setVisibility(View.VISIBLE);
	}
}
