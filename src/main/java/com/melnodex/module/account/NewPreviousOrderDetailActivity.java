/*
 * Detail page for a past order read from AppState2's trip info. initViews shows the order number,
 * a status icon and text, the start and end addresses, the order time and any existing rating,
 * then requests driver details as request 2039 when the order has a driver id. onResponse fills
 * the driver's name, plate, company and avatar for flag 2039. The bottom bar shows a single
 * rate-driver button only for level 0 with pay status 1, and evaluate_driver sends chosen points
 * as request 2031.
 */
package com.melnodex.module.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.entity.PendingRequest;
import com.melnodex.entity.response.DriverInfo;
import com.melnodex.entity.response.OrderDetailResponse;
import com.melnodex.global.AppState2;
import com.melnodex.global.constants.ResultCodes;
import com.melnodex.passenger.R;
import com.melnodex.prefs.PassengerPrefs;
import com.melnodex.utils.DialogUtils;
import com.melnodex.utils.Logger;
import com.melnodex.view.img.AsynImageView;
import com.melnodex.view.payment.EvaluatePopup;
import com.melnodex.view.payment.PaymentBottomButtonView;
import com.melnodex.view.payment.PaymentBottomStyle;
import com.melnodex.view.titlebar.PageType;

import java.util.HashMap;
import java.util.Map;

public class NewPreviousOrderDetailActivity extends AbsBaseActivity {
	/**
	 * Order read once from AppState2 in initViews; when it is null, every order-driven branch
	 * below takes its fallback.
	 */
	OrderDetailResponse order = null;
	
	
	/** 控件：根布局 */
	private RelativeLayout rootLayout;


	/**
	 * 启动该Activity
	 * 
	 * @param context Activity Context
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context,
				NewPreviousOrderDetailActivity.class));
	}
	
 
	private ImageView statusIcon = null;
	private TextView statusText = null;
	
	
	private AsynImageView driverAvatar = null;
	private TextView   driverNameText = null;
	private TextView   driverPlateText= null;
	private TextView   driverCompanyText = null;
	
	private ImageView levelIcon = null;
	private TextView levelText = null;
	
	private TextView getOnPosText = null;
	private TextView getOffPosText = null;

	private TextView orderTimeText = null;
	
	
	private PaymentBottomButtonView bottomButtonView = null;
 
	EvaluatePopup paymentView = null;
	
	private String defaultLevel = "101";
	
	
	/**
	 * 提交对司机的评价
	 * 
	 * @param points 评价分值
	 */
	void evaluate_driver(String points) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// All three ids must be present; if order or any id is null, nothing is sent and nothing
		// is shown to the user.
		if (order != null && order.getUserId() != null && order.getDriverId() != null && order.getOrderId() != null) {
			map.put("uid", order.getUserId());
			map.put("driverid", order.getDriverId());
			map.put("orderid", order.getOrderId());
			map.put("points", points);
			map.put("token", PassengerPrefs.getToken());
			sendRequest(new PendingRequest(28, 2031, map));
		}
	}
	
	@Override
	public final void initViews() {
		setContentView(R.layout.new_previous_order_detail_activity);

		order = AppState2.getInstance().getTripInfo();

		defaultTitleBar.setPageType(PageType.PREVIOUS_ORDER_DETAIL_PAGE);
		
		rootLayout = (RelativeLayout) this.findViewById(R.id.root_layout);
		// The popup is built on the root layout, so rootLayout must be found before this line.
		paymentView = new EvaluatePopup(this, rootLayout);

		if(order != null) {
			defaultTitleBar.setTitle("No." + order.getOrderId());
		} else {
			// Without an order the title reads "No.999".
			defaultTitleBar.setTitle("No." + 999);
		}
		
		
		// Each view field starts null, so these guards look a view up once per instance and reuse
		// it if initViews runs again.
		if(statusIcon == null) {
			statusIcon = (ImageView) this.findViewById(R.id.title_indicator);
		}

		if(statusText == null) {
			statusText = (TextView) this.findViewById(R.id.title_content);
		}

		if(order != null && order.getStatus() != null) {
			// getStatus is parsed as an int and throws NumberFormatException if it is not numeric.
			// Codes 2, 3 and 100 pick the on-way, arrived and finished displays; any other code
			// leaves the layout's own icon and text.
			switch(Integer.parseInt(order.getStatus())) {
			case 2:
				statusIcon.setBackgroundResource(R.drawable.icn_onway);
				statusText.setText("司机途中");
				break;
			case 3:
				statusIcon.setBackgroundResource(R.drawable.icn_arrived);
				statusText.setText("司机到达");
				break;
			case 100:
				statusIcon.setBackgroundResource(R.drawable.icn_success);
				statusText.setText("订单结束");
				break;
				
			}
		} else {
			// With no order or no status, the finished icon is shown together with the on-way
			// text.
			statusIcon.setBackgroundResource(R.drawable.icn_success);
			statusText.setText("司机途中");
		}
		
		if(driverNameText == null) {
			driverNameText = (TextView) this.findViewById(R.id.driver_name_content);
		}
		
		// Only labels are set here; a successful 2039 reply replaces them with the driver's
		// values.
		driverNameText.setText("司机姓名: ");
		
		
		if(driverPlateText == null) {
			driverPlateText = (TextView) this.findViewById(R.id.driver_number_content);
		}
		
		driverPlateText.setText("车   牌: ");
  
		if(driverCompanyText == null) {
			driverCompanyText = (TextView) this.findViewById(R.id.driver_company_content);
		}
		
		driverCompanyText.setText("所属公司: ");
		
		if(driverAvatar == null) {
			driverAvatar = (AsynImageView) this.findViewById(R.id.ivDriverAvatar);
			
		}
		
		// The default avatar stays until a 2039 reply supplies an image URL.
		driverAvatar.setImageResource(R.drawable.avatar_driver);
		
		// The level views are looked up only inside this branch, so they stay null when the order
		// has no driver id.
		if(order != null && order.getDriverId() != null) {
			
			if(levelIcon == null) {
				levelIcon = (ImageView) this.findViewById(R.id.level_icon);
			}
	
			if(levelText == null) {
				levelText = (TextView) this.findViewById(R.id.level_content);
			}
			if(order != null && order.getEvaluateLevel() != null) {
				// Rating codes: 0 hides both views, and 101, 102 and 103 show good, neutral and
				// bad. Any other number leaves the views as laid out; non-numeric text throws.
				int level = Integer.parseInt(order.getEvaluateLevel());
			
				if(level == 0) {
					levelIcon.setVisibility(View.INVISIBLE);
					levelText.setVisibility(View.INVISIBLE);
				} else if(level == 101) {
					levelIcon.setBackgroundResource(R.drawable.payment_goodevaluate_icon_selected);
					levelText.setText("好评");
				} else if(level == 102) {
					levelIcon.setBackgroundResource(R.drawable.payment_normalevaluate_icon_selected);
					levelText.setText("中评");
				} else if(level == 103) {
					levelIcon.setBackgroundResource(R.drawable.payment_badevaluate_icon_selected);
					levelText.setText("差评");
				}			
			}
			
			String did = order.getDriverId();
			
			String orderid = order.getOrderId();			

			// Driver details are requested with the user id, driver id, order id and token;
			// onResponse fills the driver views for flag 2039.
			Map param2 = new HashMap();
			param2.put("uid", PassengerPrefs.getUserId());
			param2.put("driverid", did);
			param2.put("orderid", orderid);
			param2.put("token", PassengerPrefs.getToken());
			PendingRequest request = new PendingRequest(9,
					2039, param2);
			sendRequest(request);
		}

		if(getOnPosText == null) {
			getOnPosText = (TextView) this.findViewById(R.id.get_on_pos_content);
		}
		
		if(getOffPosText == null) {
			getOffPosText = (TextView) this.findViewById(R.id.get_off_pos_content);
		}
		
		if(orderTimeText == null) {
			orderTimeText = (TextView) this.findViewById(R.id.order_time_content);
		}
		
		// Addresses and time are shown only when present, otherwise the layout text stays. The
		// time check tests getTime but displays getFormattedTime.
		if(order != null && order.getStartAddress() != null) {
			getOnPosText.setText(order.getStartAddress());
		}

		if(order != null && order.getEndAddress() != null) {
			getOffPosText.setText(order.getEndAddress());
		}
		
		
		if(order != null && order.getTime() != null) {
			orderTimeText.setText(order.getFormattedTime());
		}
	
		if(bottomButtonView == null) {
			bottomButtonView = (PaymentBottomButtonView) this.findViewById(R.id.bottomBtn_view);
		}

		// The button shows only for level 0 with pay status 1. For example, level 101, or pay
		// status 0, gives noBtn. Parsing the pay status throws on null or non-numeric text.
		if(order != null && order.getEvaluateLevel() != null) {
			int level = Integer.parseInt(order.getEvaluateLevel());
			int payed_status = Integer.parseInt(order.getPayStatus());
			
			
			if(level != 0 || payed_status != 1){
				bottomButtonView.setStyle(PaymentBottomStyle.noBtn);
			} else {
				bottomButtonView.setStyle(PaymentBottomStyle.oneBtn);
			}
		} else {
			// Without a rating value the single button is shown whatever the pay status.
			bottomButtonView.setStyle(PaymentBottomStyle.oneBtn);
		}
		// The label and listener are set whichever style was chosen above.
		bottomButtonView.setSingleButton("评价司机",new OrderEvaluateClickListener(this));

		paymentView.setConfirmListener(new OrderEvaluateCallback(this));

	}

	@Override
	public final void onResponse(Object ...objects) {
		super.onResponse(objects);
		// Replies that isResponseValid rejects are dropped before the flag is read.
		if(!isResponseValid(objects))
			return ;
		int flag = (Integer) objects[0];

		if (flag == 2039) {
			if(!isResponseValid(objects))
				DialogUtils.showMessageDialog("网络不好，请稍后重试");
			else {
				if (objects[1] != null) {
					
					
					DriverInfo driver = (DriverInfo) objects[1];
					// The int result is turned into a string to compare it with
					// ResultCodes.SUCCESS.
					String result = String.valueOf((int) ((DriverInfo)objects[1]).getResult());
					if (ResultCodes.SUCCESS.equals(result)) {
						// 司机信息
						if (driver != null) {

							// A missing name, plate or company hides only that line, using
							// INVISIBLE so its space is kept.
							if (driver.getName() == null) {
								driverNameText.setVisibility(View.INVISIBLE);
							} else {
								driverNameText.setText(driver.getName());
							}

							if (driver.getPlate() == null) {
								driverPlateText.setVisibility(View.INVISIBLE);
							} else {
								driverPlateText.setText(driver.getPlate());
							}

							if (driver.getCompany() == null) {
								driverCompanyText.setVisibility(View.INVISIBLE);
							} else {
								driverCompanyText.setText(driver.getCompany());
							}

							
							driverAvatar.setImageUrl(driver.getAvatarUrl());
						} else {

							driverNameText.setVisibility(View.GONE);
							driverPlateText.setVisibility(View.GONE);
							driverCompanyText.setVisibility(View.GONE);
						}
						
						///评价司机
						if(order != null && order.getEvaluateLevel() != null) {
						} else {
							levelIcon.setVisibility(View.GONE);
							levelText.setVisibility(View.GONE);
						}
						Logger.log("NEWPrevious", result);
					}
				}
			}
		}
	}
	

	@Override
	public final void initListeners() {
		
	}
	
}
