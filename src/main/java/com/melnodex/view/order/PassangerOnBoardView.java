/*
 * Boarding panel showing the driver's avatar, info text, company and certification status, plus an
 * evaluation icon view and a confirm button. Each setter and getter looks up its view only while
 * the field is null, so they work whether or not initView has bound it yet. initView never looks
 * up the evaluation view: getEvaluate binds it on first use, and until then resetEvaluate does
 * nothing.
 */
package com.melnodex.view.order;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;
import com.melnodex.view.img.AsynImageView;
import com.melnodex.view.payment.PaymentEvaluateIcons;

/**
 * 乘客上车view
 * 
 */
public class PassangerOnBoardView extends AbsBaseCustomView {
	private AsynImageView avatar = null;
	private Button confirmButton = null;
	private TextView driverInfoText = null;
	private TextView driverCropText = null;
	private TextView certificationText = null;
	// 评价图标对象
	private PaymentEvaluateIcons evaluateIcons = null;

	public PassangerOnBoardView(Context context) {
		super(context);
	}

	public PassangerOnBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void initView() {
		// Lookups run after inflation; each is guarded so that a field already bound by an earlier
		// setter call is kept.
		inflateLayout(R.layout.passenager_on_board_view);
		// 获取头像组件
		if (avatar == null) {
			avatar = (AsynImageView) findViewById(R.id.ivDriverAvatar);
		}
		// Default driver avatar, shown until setAvatar supplies a URL.
		avatar.setImageResource(R.drawable.avatar_driver); // 加载头像图片
		// 获取确认按钮
		if (confirmButton == null) {
			confirmButton = (Button) findViewById(R.id.confirm);
		}
		// 获取司机信息组件
		if (driverInfoText == null) {
			driverInfoText = (TextView) findViewById(R.id.dirver_info);
		}
		// 获取司机公司信息组件
		if (driverCropText == null) {
			driverCropText = (TextView) findViewById(R.id.dirver_crop);
		}
		// 获取认证状态组件
		if (certificationText == null) {
			certificationText = (TextView) findViewById(R.id.drive_certification);
		}
	}

	//无预设参数，采用空实现
	@Override
	public final void onSetup(int width, Bundle bundle) {
	}

	//设置头像图片地址
	public final void setAvatar(String avatarUrl) {
		if (avatar == null) {
			avatar = (AsynImageView) findViewById(R.id.ivDriverAvatar);
		}

		avatar.setImageUrl(avatarUrl);
	}
	
	//无需组合其他组件，采用空实现
	@Override
	public final void setupViews() {
	}

	public final void setDriverInfo(String driverInfo) {
		if (driverInfoText == null) {
			driverInfoText = (TextView) findViewById(R.id.dirver_info);
		}

		driverInfoText.setText(driverInfo);
	}
	
	//无预设事件监听器，采用空实现
	@Override
	public final void initListeners() {
	}

	/**
	 * 重置司机评价图标
	 * 
	 */
	public final void resetEvaluate() {
		// Skipped while evaluateIcons is null, which stays so until getEvaluate has been called
		// once.
		if (evaluateIcons != null) {
			evaluateIcons.updateIcons();// 更新图标
		}
	}

	/**
	 * 设置司机公司信息
	 */
	public final void setDriverCrop(String carInfo) {
		if (driverCropText == null) {
			driverCropText = (TextView) findViewById(R.id.dirver_crop);
		}
		driverCropText.setText(carInfo);
	}

	/**
	 * 获取评价
	 */
	public final String getEvaluate() {
		// Binds the evaluation view by the Evaluate id on first call, then returns that view's
		// getCode result unchanged.
		if (evaluateIcons == null) {
			evaluateIcons = (PaymentEvaluateIcons) this.findViewById(R.id.Evaluate);
		}
		return evaluateIcons.getCode();
	}

	/**
	 * 设置司机认证状态
	 */
	public final void setCertification(String status) {
		if (certificationText == null) {
			certificationText = (TextView) findViewById(R.id.drive_certification);
		}
		certificationText.setText(status);
	}

	/**
	 * 获取确认button
	 */
	public final Button getConfirmButton() {
		if (confirmButton == null) {
			confirmButton = (Button) findViewById(R.id.confirm);
		}
		return confirmButton;
	}
}
