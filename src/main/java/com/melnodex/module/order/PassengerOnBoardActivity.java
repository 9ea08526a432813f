/*
 * Rating screen used once a passenger is aboard. onCreate fills the board view with driver details
 * from intent extras and keeps the order and driver ids. The confirm button sends the rating
 * chosen in the view. The server reply arrives in onResponse under id 2031 and closes the screen
 * once a reply body is present.
 */
package com.melnodex.module.order;

import android.os.Bundle;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.entity.PendingRequest;
import com.melnodex.entity.response.CommonResponseEntity;
import com.melnodex.entity.response.DriverInfo;
import com.melnodex.global.constants.ResultCodes;
import com.melnodex.passenger.R;
import com.melnodex.prefs.PassengerPrefs;
import com.melnodex.view.order.PassangerOnBoardView;

import java.util.HashMap;

public class PassengerOnBoardActivity extends AbsBaseActivity {

	PassangerOnBoardView boardView = null;
	//  订单id
	String orderId=null;
	String driverId = null;
	private Bundle extras = null;

	// 提交对司机的评价
	void submitEvaluation()
	{
		// If the intent did not supply both ids, a click sends nothing and shows no message.
		if (driverId != null && orderId != null) 
		{
			showProgress("评价中...");
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("uid",PassengerPrefs.getUserId());
			params.put("driverid", driverId);
			params.put("orderid", orderId);
			// The score is read from the view at send time, so the rating shown when the button is
			// pressed is the one sent.
			params.put("points", boardView.getEvaluate());
			params.put("token",PassengerPrefs.getToken());
			PendingRequest request = new PendingRequest(28, 2031, params);
			sendRequest(request);
		}
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.passenger_on_board_activity);
		if (boardView == null) {
			boardView = (PassangerOnBoardView) findViewById(R.id.PassangerOnBoardView);
		}
	}
	

	@Override
	protected final boolean isRootActivity() {
		return false;
	}

	@Override
	public final void onResponse(Object... params) {
		super.onResponse(params);
		switch (((Integer) params[0]).intValue()) {
			case 2031: {
				if (!checkResponse(params)) {
					return;
				}
				if (params[1] != null) {
					CommonResponseEntity evluationResEntity = (CommonResponseEntity) params[1];
					String.valueOf((int) evluationResEntity.getResult());
					// The screen closes whenever a reply body arrives, whatever its result code.
					finish();
				} 
				break;
			}
			
			case 2032:
              if (checkResponse(params)) 
              {
				if(params[1]!=null) 
				{
					DriverInfo driverinfo=(DriverInfo)params[1];
					String driver_id=String.valueOf((int) driverinfo.getResult());
					if(ResultCodes.SUCCESS.equals(driver_id)) 
					{
					}
				}
              }
              break;
		}
	}

	@Override
	public final void initListeners() {
		boardView.getConfirmButton().setOnClickListener(
				new PassengerBoardListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate and relies on boardView already being set by initViews.
		// Without extras, both ids stay null and submitEvaluation sends nothing.
		extras = getIntent().getExtras();
		if (extras != null) {
			    orderId = extras.getString("orderid");
				driverId = extras.getString("driverid");
				if (extras != null) {
					boardView.setAvatar(extras.getString("ImageUrl"));
					boardView.setDriverInfo(extras.getString("DriverName"));
					boardView.setCertification(extras.getString("DriverNumber"));
					boardView.setDriverCrop(extras.getString("DriverCrop"));
				}
			}
		}
	

	@Override
	public void onStart() {
		super.onStart();
	}
 }
