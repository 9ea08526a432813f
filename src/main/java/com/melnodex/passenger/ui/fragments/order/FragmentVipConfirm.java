/*
 * Shows the confirmation screen for an order form and turns user choices back into that form. An
 * update with command 2002 and result 0 supplies a VipOrderForm. setupTypeViews then lays out one
 * tab per recognised vehicle-type name in the price estimates, and bindOrderInfo fills in the
 * addresses, duration, contact and lowest estimated price. Picks made in the duration, coupon and
 * contact dialogs come back through the listener callbacks, which rewrite the visible text and the
 * couponId/couponMoney fields. Pressing book can run submitOrder, which reads that text back into
 * the form and sends message 2003 through messenger; the reply arrives in update. orderForm,
 * priceEstimates and coupons are assigned only in update, so they stay null until the first
 * successful 2002.
 */
package com.melnodex.passenger.ui.fragments.order;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.basecls.TitleBar;
import com.base.log.LogUtil;
import com.melnodex.passenger.R;
import com.melnodex.passenger.account.UserSession;
import com.melnodex.passenger.data.CityInfo;
import com.melnodex.passenger.data.parsers.CouponListParser.Coupon;
import com.melnodex.passenger.data.parsers.PriceEstParser.PriceEst;
import com.melnodex.passenger.model.order.VipOrderForm;
import com.melnodex.passenger.ui.dialogs.ConfirmDialog;
import com.melnodex.passenger.ui.dialogs.ContactEditDialog;
import com.melnodex.passenger.ui.dialogs.ContactListDialog;
import com.melnodex.passenger.ui.dialogs.CouponListDialog;
import com.melnodex.passenger.ui.dialogs.OptionPickerDialog;
import com.melnodex.passenger.ui.dialogs.OrderFormListener;
import com.melnodex.passenger.ui.dialogs.PayTipDialog;
import com.melnodex.passenger.ui.dialogs.PickerResultListener;
import com.melnodex.passenger.ui.fragments.BaseFragment;
import com.melnodex.passenger.ui.views.ArrowType;
import com.melnodex.passenger.ui.views.NemesisView;
import com.melnodex.passenger.ui.views.ViewPositioner;
import com.melnodex.passenger.util.DialogShower;
import com.toolkit.android.common.anim.AlphaAnimator;
import com.toolkit.android.common.device.ScreenUtil;
import com.toolkit.android.common.text.StringChecker;
import com.toolkit.android.common.toast.ToastUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class FragmentVipConfirm extends BaseFragment implements OrderFormListener, PickerResultListener {

	public static final String TAG = FragmentVipConfirm.class.getSimpleName();

	private Button bookButton;
	private TextView priceText;
	private TextView durationPickerLink;
	private TextView optionPickerLink;
	View tipView;
	View touchCoverView;
	private LinearLayout priceDetailTable;
	private TextView serviceTypeText;
	private TextView startAddressText;
	private TextView endAddressText;
	private TextView endDetailText;
	private TextView intervalTimeText;
	private TextView couponUsedText;
	private TextView userNameText;
	private ImageView contactsButton;
	private TextView phoneText;
	private CheckBox agreeCheckBox;
	private FrameLayout nemesisContainer;
	View nemesisView;
	ImageView economyArrow;
	ImageView comfortArrow;
	ImageView businessArrow;
	ImageView luxuryArrow;
	ImageView anyTypeArrow;
	TextView economyText;
	TextView comfortText;
	TextView businessText;
	TextView luxuryText;
	TextView anyTypeText;
	int typeItemWidth;
	private int nemesisOffset;
	int nemesisSize;
	ImageView splitLine;
	RelativeLayout.LayoutParams splitLineParams;
	private VipOrderForm orderForm;
	/**
	 * Comma-joined lists rebuilt by setupTypeViews, each entry followed by a comma; the trailing
	 * comma is dropped only when copied to the form or the screen.
	 */
	private String productIds = "";
	private String typeNames = "";
	RelativeLayout economyLayout;
	RelativeLayout comfortLayout;
	RelativeLayout businessLayout;
	private RelativeLayout luxuryLayout;
	private RelativeLayout anyTypeLayout;

	private List<PriceEst> priceEstimates;
	private List<Coupon> coupons;

	/**
	 * Zero means no coupon chosen. An empty couponMoney means no discount; it is parsed as an int
	 * in showPriceDetail but as a double in bindOrderInfo and onCouponSelected.
	 */
	private int couponId = 0;
	private String couponMoney = "";
	/**
	 * Number of visible type tabs; setupTypeViews leaves it at least 1 because it is the divisor
	 * for the tab width.
	 */
	private int typeCount = 0;

	/**
	 * Minimum price2 over the estimates, with a suffix that depends on how many estimates there
	 * are; both are set in bindOrderInfo and reused when a coupon is picked.
	 */
	private double lowestPrice = 0;
	private String priceSuffix = "";
	private int upClickAreaHeight;
	private int downClickAreaHeight;
	private RelativeLayout contactLayout;
	private RelativeLayout couponLayout;
	private TextView couponCountText;
	private TextView discountText;
	private NemesisView bannerSeparator;
	/**
	 * Created at field initialisation with this fragment; the five arrow images use it instead of
	 * onClick, which has no case for them.
	 */
	private View.OnClickListener typeClickListener = new TypeClickListener(this);

	/**
	 * 清除所有车型的选中状态
	 */
	static void resetTypeSelection(FragmentVipConfirm confirm) {
		// Sets every arrow back to its unselected image and every label to the shared type colour;
		// the any-type arrow reuses the same image id as the comfort arrow.
		confirm.economyArrow.setImageResource(2130837602);
		confirm.comfortArrow.setImageResource(2130837604);
		confirm.businessArrow.setImageResource(2130837606);
		confirm.luxuryArrow.setImageResource(2130837608);
		confirm.anyTypeArrow.setImageResource(2130837604);
		confirm.economyText.setTextColor(confirm.getResources().getColor(R.color.vipc_type_text));
		confirm.comfortText.setTextColor(confirm.getResources().getColor(R.color.vipc_type_text));
		confirm.businessText.setTextColor(confirm.getResources().getColor(R.color.vipc_type_text));
		confirm.luxuryText.setTextColor(confirm.getResources().getColor(R.color.vipc_type_text));
		confirm.anyTypeText.setTextColor(confirm.getResources().getColor(R.color.vipc_type_text));
	}

	/**
	 * Static, package-visible bridge to the private showPriceDetail, taking the fragment
	 * explicitly.
	 */
	static void showPriceDetailOf(FragmentVipConfirm confirm, String typeName) {
		confirm.showPriceDetail(typeName);
	}

	/**
	 * 显示所选车型的金额明细
	 */
	private void showPriceDetail(String typeName) {
		// Clears earlier rows so that each call replaces the table rather than adding to it.
		priceDetailTable.removeAllViews();
		if (priceEstimates != null) {
			for (PriceEst it : priceEstimates) {
				// Rows are drawn for each estimate whose name matches. The method stops at the
				// first match with a positive price2; a match with price2 of zero or less lets the
				// loop go on and append rows for a later match.
				if (it.name.equals(typeName)) {
					ArrayList<String> list = it.priceDetailList;
					for (int i = 0; i < list.size(); i++) {
						String detail_item = list.get(i);
						// Each entry has the form "name#/#price". For example, "Base#/#50元" gives
						// the name "Base" and the price "50元". An entry without the separator
						// leaves only one element, so reading index 1 throws
						// ArrayIndexOutOfBoundsException.
						String[] each_item = detail_item.split("#/#");
						String item_name = each_item[0];
						String item_price = each_item[1];
						View item = View.inflate(context, 2130903159,
								null);
						TextView show_name = (TextView) item
								.findViewById(R.id.vipc_detail_name);
						TextView show_price = (TextView) item
								.findViewById(R.id.vipc_detail_price);

						show_name.setText(item_name);
						show_price.setText(item_price);
						show_name.setTextColor(getResources().getColor(
								R.color.vipc_detail_name));
						show_price.setTextColor(getResources().getColor(
								R.color.vipc_detail_price));
						priceDetailTable.addView(item);

					}
					// The coupon row appears only when a coupon amount is stored; the amount must
					// be an integer string here or parseInt throws.
					int couponPrice = 0;
					if (!TextUtils.isEmpty(couponMoney)) {
						couponPrice = Integer.parseInt(couponMoney);
						View couponView = View.inflate(context,
								2130903159, null);
						TextView name = (TextView) couponView
								.findViewById(R.id.vipc_detail_name);
						TextView price = (TextView) couponView
								.findViewById(R.id.vipc_detail_price);
						name.setText("优惠券");
						price.setText("-" + couponMoney + "元");
						name.setTextColor(getResources().getColor(
								R.color.vipc_detail_name));
						price.setTextColor(getResources().getColor(
								R.color.vipc_detail_price));
						priceDetailTable.addView(couponView);

					}

					// The total row is the estimate minus the coupon, floored at zero. For
					// example, price2 120 with coupon "30" shows "90.0元", and with coupon "150" it
					// shows "0.0元". The float keeps one decimal in the text.
					if (it.price2 > 0) {
						float price = (float) (it.price2 - couponPrice);
						if (price < 0) {
							price = 0;
						}
						View item = View.inflate(context, 2130903159,
								null);
						TextView show_name = (TextView) item
								.findViewById(R.id.vipc_detail_name);
						TextView show_price = (TextView) item
								.findViewById(R.id.vipc_detail_price);

						show_name.setText("总价");
						show_price.setText((price) + "元");
						show_name.setTextColor(getResources().getColor(
								R.color.vipc_detail_name));
						show_price.setTextColor(getResources().getColor(
								R.color.vipc_detail_price));
						priceDetailTable.addView(item);

						return;
					}
				}
			}

		}

	}
	
	/**
	 * Validates the contact fields, copies contact, duration and coupon into orderForm, then
	 * either asks for confirmation or sends the request.
	 */
	private void submitOrder() {
		String username = userNameText.getText().toString();
		// Name is checked before phone, so a blank name shows its toast even when the phone is
		// also blank.
		if (!StringChecker.isBlank(username)) {
			orderForm.userName = username;
			String phone = phoneText.getText().toString();
			if (!StringChecker.isBlank(phone)) {
				orderForm.userPhone = phone;
				String time = intervalTimeText.getText().toString();
				// Reverses the text written by bindOrderInfo and onCityPicked. Empty text gives 0,
				// and the special resource string gives -1. Otherwise the digits between index 2
				// and "小" are read, so "使用4小时" gives substring(2,3) = "4", which is 4. Text
				// without "小" leaves useHours unchanged, and text whose digits do not start at
				// index 2 throws NumberFormatException.
				if (TextUtils.isEmpty(time)) {
					orderForm.useHours = 0;
				} else if (time
						.equals(getResources().getString(2131099943))) {
					orderForm.useHours = -1;
				} else if (time.contains("小")) {
					int index = time.indexOf("小");
					orderForm.useHours = Integer.parseInt(time.substring(2, index));
				}
				// A zero couponId leaves the form's existing couponId untouched.
				if (couponId > 0) {
					orderForm.couponId = couponId;
				}

				// Only the first estimate's props decides. With props == 1 the request is not sent
				// here; sending is left to the listener on the dialog.
				if (priceEstimates != null && !priceEstimates.isEmpty() && priceEstimates.get(0).props == 1) {
					Bundle bundle = new Bundle();
					bundle.putString("title_tip", getString(2131099899));
					bundle.putString("title", getString(2131100116));
					bundle.putString("button_ok", getString(2131099652));
					bundle.putString("button_cancle", getString(2131099928));
					ConfirmDialog dialog = ConfirmDialog
							.newInstance(bundle);
					dialog.setOnConfirmListener(new SubmitConfirmListener(this));
					DialogShower.show(getFragmentManager(), dialog,
							ConfirmDialog.TAG);
				} else {
					sendOrderRequest();
				}
			} else {
				Toast.makeText(context, getResources().getString(2131099941),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, getResources().getString(2131099768),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Package-visible so helper listeners can reach it. Shows loading, then posts what=2003 with
	 * the form as payload. When messenger is null nothing is sent and nothing here hides the
	 * loading indicator.
	 */
	final void sendOrderRequest() {
		showLoading();
		Message msg = Message.obtain();
		msg.what = 2003;
		msg.obj = orderForm;
		if (messenger != null) {
			messenger.sendMessage(msg);
		}
	}

	/**
	 * 根据各种车之类，设置车总结与费用说明的选择框
	 */
	private
	void setupTypeViews() {
		// Hides all five tabs and removes the previous indicator, so calling this again for a new
		// form does not stack views.
		economyLayout.setVisibility(View.GONE);
		comfortLayout.setVisibility(View.GONE);
		businessLayout.setVisibility(View.GONE);
		luxuryLayout.setVisibility(View.GONE);
		anyTypeLayout.setVisibility(View.GONE);
		if (nemesisContainer != null && nemesisView != null) {
			nemesisContainer.removeView(nemesisView);
		}
		typeNames = "";
		productIds = "";
		typeCount = 0;
		if (priceEstimates != null) {
			for (int i = 0; i < priceEstimates.size(); ++i) {
				typeNames += priceEstimates.get(i).name + ",";
				productIds += priceEstimates.get(i).sProdId + ",";

				// Only four names get a tab. Unrecognised names are still added to typeNames and
				// productIds. The first recognised estimate in list order is drawn as selected,
				// with black text and the next image id.
				if ("经济型".equals(priceEstimates.get(i).name)) {
					economyLayout.setVisibility(View.VISIBLE);
					if (typeCount == 0) {
						// 即默认选中第一个
						economyText.setTextColor(Color.BLACK);
						economyArrow.setImageResource(2130837603);
					}
					typeCount++;
				} else if ("舒适型".equals(priceEstimates.get(i).name)) {
					comfortLayout.setVisibility(View.VISIBLE);
					if (typeCount == 0) {
						// 即默认选中第一个
						comfortText.setTextColor(Color.BLACK);
						comfortArrow.setImageResource(2130837605);
					}
					typeCount++;
				} else if ("商务型".equals(priceEstimates.get(i).name)) {
					businessLayout.setVisibility(View.VISIBLE);
					if (typeCount == 0) {
						// 即默认选中第一个
						businessText.setTextColor(Color.BLACK);
						businessArrow.setImageResource(2130837607);
					}
					typeCount++;
				} else if ("豪华型".equals(priceEstimates.get(i).name)) {
					luxuryLayout.setVisibility(View.VISIBLE);
					if (typeCount == 0) {
						// 即默认选中第一个
						luxuryText.setTextColor(Color.BLACK);
						luxuryArrow.setImageResource(2130837609);
					}
					typeCount++;
				}
			}
			// Drops the trailing comma, so ids "11,12," become "11,12". The form's productIds is
			// set only when estimates exist.
			orderForm.productIds = productIds.length() > 0 ? productIds.substring(0, productIds.length() - 1) : productIds;
		}
		// With no recognised type, the any-type tab is shown selected and counted, which keeps the
		// division below from being by zero.
		if (typeCount == 0) {
			anyTypeLayout.setVisibility(View.VISIBLE);
			anyTypeText.setTextColor(Color.BLACK);
			anyTypeArrow.setImageResource(2130837605);
			typeCount++;
		}
		// Tabs share the screen width equally; a 1080-px screen with 3 tabs gives 360 px each.
		typeItemWidth = ScreenUtil.getScreenWidth(context) / typeCount;
		nemesisSize = (int) getResources().getDimension(2131034151);
		nemesisOffset = (int) getResources().getDimension(2131034155);
		nemesisView = new NemesisView(context, nemesisSize, nemesisSize,
				ArrowType.TRANGLE_REVERSE, Color.parseColor("#ffffff"),
				nemesisOffset, Color.parseColor("#80999999"), true);

		RelativeLayout.LayoutParams nemesis_param = new RelativeLayout.LayoutParams(
				nemesisSize, nemesisSize);
		nemesis_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		nemesisContainer.addView(nemesisView, nemesis_param);
		// Places the indicator at half a tab width minus half its own size, under the first tab.
		// For example, 360 / 2 - 40 / 2 = 160 for a 40-px indicator.
		ViewPositioner.position(nemesisView, 0, (typeItemWidth) / 2 - nemesisSize / 2);
		
		splitLine = new ImageView(context);
		splitLine.setBackgroundColor(getResources().getColor(
				R.color.vipw_bar));
		int symbol_width = getResources().getDimensionPixelSize(
				2131034150);
		splitLineParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, symbol_width);

	}

	/**
	 * 把客人的下车信息、起终点、电话填写完整
	 */
	private
	void bindOrderInfo() {
		//优惠券
		if(coupons != null && coupons.size()>0){
			// The coupon row appears only when the form carries at least one coupon.
			couponLayout.setVisibility(View.VISIBLE);
			couponCountText.setText("你有"+coupons.size()+"张优惠券");
		}else{
			couponLayout.setVisibility(View.GONE);
		}
		// Resets the coupon choice so that each newly bound form starts with no discount.
		couponCountText.setVisibility(View.VISIBLE);
		discountText.setText("未优惠");
		discountText.setBackgroundResource(2130837737);
		couponUsedText.setText("");
		couponId = 0;
		couponMoney = "";
		
		
		serviceTypeText.setText(typeNames.length() > 0 ? typeNames.substring(0, typeNames.length() - 1) : typeNames);
		startAddressText.setText(orderForm.startPlace.addr);
		endAddressText.setText(orderForm.endPlace.addr);
		int banner_margin;
		// timeType 1 hides the end-detail text and takes a different top margin for the banner.
		if (orderForm.timeType == 1) {
			endDetailText.setVisibility(View.INVISIBLE);
			banner_margin = getResources().getDimensionPixelOffset(
					2131034160);

		} else {
			endDetailText.setVisibility(View.VISIBLE);
			endDetailText.setText(orderForm.detailText);
			banner_margin = getResources().getDimensionPixelOffset(
					2131034161);
		}
		int banner_height;
		int time = orderForm.useHours;
		if (time != 0) {
			intervalTimeText.setVisibility(View.VISIBLE);
			// -1 and "使用N小时" are the exact forms that submitOrder parses back into useHours.
			if (time == -1) {
				intervalTimeText.setText(getResources().getString(2131099943));
			} else {
				intervalTimeText.setText("使用" + time + "小时");

			}

			// The banner height depends on both timeType and whether a duration is shown: four
			// cases map to three dimension resources, and the two mixed cases share one.
			banner_height = orderForm.timeType == 1 ? getResources()
					.getDimensionPixelOffset(
							2131034164)
					: getResources()
							.getDimensionPixelOffset(
									2131034163);

		} else {
			intervalTimeText.setVisibility(View.INVISIBLE);

			banner_height = orderForm.timeType == 1 ? getResources()
					.getDimensionPixelOffset(
							2131034163)
					: getResources()
							.getDimensionPixelOffset(
									2131034162);

		}

		// Changes the existing layout params in place rather than assigning new ones.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerSeparator
				.getLayoutParams();
		params.setMargins(0, banner_margin, 0, 0);
		params.height = banner_height;

		// One estimate gets the suffix " (预估)". Several get " 起(预估)" and their minimum price2, so
		// prices 80, 65 and 120 give 65. A null or empty list keeps the previous lowestPrice and
		// suffix.
		if (priceEstimates != null && priceEstimates.size() == 1) {
			priceSuffix = " (预估)";
			lowestPrice = priceEstimates.get(0).price2;
		} else if (priceEstimates != null && !priceEstimates.isEmpty()) {
			priceSuffix = " 起(预估)";
			double p = priceEstimates.get(0).price2;
			for (int i = 1; i < priceEstimates.size(); i++) {
				p = priceEstimates.get(i).price2 < p ? priceEstimates.get(i).price2 : p;
			}
			lowestPrice = p;
		}
		
		double price=lowestPrice;
		if(!TextUtils.isEmpty(couponMoney)){
			price = price-Double.parseDouble(couponMoney);
		}
		if(price<0){
			price = 0;
		}
		// Rounds half up to whole yuan, so 64.5 shows as "￥65".
		BigDecimal big=new BigDecimal(price);  
		String temp = "￥"+String.valueOf(big.setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
		priceText.setText(temp + priceSuffix);
		// The colour and 1.5x size spans cover only the "￥N" part. trim cannot move its start,
		// because the text begins with "￥".
		SpannableStringBuilder style = new SpannableStringBuilder(priceText
				.getText().toString().trim());
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#592d2d")), 0,
				("" + temp).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new RelativeSizeSpan(1.5f), 0, ("" + temp).length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceText.setText(style);
		
		// Needs UserSession.currentUser to be set; this overwrites any contact entered before the
		// form arrived.
		userNameText.setText(UserSession.currentUser.getUser_name());
		phoneText.setText(UserSession.currentUser.getUser_phone());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The base layout is returned. With attachToRoot true, inflate returns the content layout,
		// so the lookups below search that whole container.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		View sub_view = inflater.inflate(
				2130903158, getContentLayout(), true);
		priceText = (TextView) sub_view.findViewById(R.id.vipc_price);
		bookButton = (Button) sub_view.findViewById(R.id.vipc_book);

		durationPickerLink = (TextView) sub_view.findViewById(R.id.vipc_duration_link);

		optionPickerLink = (TextView) sub_view.findViewById(R.id.vipc_option_link);
		// setFlags replaces the paint's whole flag set, so these links draw with underline as
		// their only flag.
		durationPickerLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		optionPickerLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tipView = sub_view.findViewById(R.id.vipc_tip);
		touchCoverView = sub_view.findViewById(R.id.vipc_touch_cover);
		// The tip starts hidden; tapping the price fades it in.
		tipView.setVisibility(View.GONE);
		priceDetailTable = (LinearLayout) sub_view.findViewById(R.id.vipc_price_detail);
		intervalTimeText = (TextView) sub_view.findViewById(R.id.vipc_interval_time);
		couponUsedText = (TextView) sub_view.findViewById(R.id.vipc_coupon_used);

		serviceTypeText = (TextView) sub_view.findViewById(R.id.vipc_service_type);
		startAddressText = (TextView) sub_view.findViewById(R.id.vipc_start);
		endAddressText = (TextView) sub_view.findViewById(R.id.vipc_end);
		intervalTimeText = (TextView) sub_view.findViewById(R.id.vipc_interval_time);
		endDetailText = (TextView) sub_view.findViewById(R.id.vipc_end_detail);

		contactLayout = (RelativeLayout) sub_view.findViewById(R.id.vipc_contact);

		couponLayout = (RelativeLayout) sub_view.findViewById(R.id.vipc_coupon);
		couponCountText = (TextView) sub_view.findViewById(R.id.vipc_coupon_count);

		userNameText = (TextView) sub_view.findViewById(R.id.vipc_user_name);
		phoneText = (TextView) sub_view.findViewById(R.id.vipc_phone);

		contactsButton = (ImageView) sub_view.findViewById(R.id.vipc_contacts_button);

		discountText = (TextView) sub_view.findViewById(R.id.vipc_discount);

		nemesisContainer = (FrameLayout) sub_view.findViewById(R.id.vipc_nemesis_container);
		bannerSeparator = (NemesisView) sub_view.findViewById(R.id.vipc_banner);
		agreeCheckBox = (CheckBox) sub_view.findViewById(R.id.vipc_agree);

		// The fragment handles these clicks itself, and onClick dispatches on the view id.
		contactsButton.setOnClickListener(this);
		bookButton.setOnClickListener(this);
		priceText.setOnClickListener(this);
		durationPickerLink.setOnClickListener(this);
		optionPickerLink.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
		couponLayout.setOnClickListener(this);

		upClickAreaHeight = getResources()
				.getDimensionPixelOffset(
						2131034156);
		downClickAreaHeight = getResources()
				.getDimensionPixelOffset(
						2131034158);
		
		economyLayout = (RelativeLayout) sub_view.findViewById(R.id.vipc_economy);
		comfortLayout = (RelativeLayout) sub_view.findViewById(R.id.vipc_comfort);
		businessLayout = (RelativeLayout) sub_view.findViewById(R.id.vipc_business);
		luxuryLayout = (RelativeLayout) sub_view.findViewById(R.id.vipc_luxury);
		anyTypeLayout = (RelativeLayout) sub_view.findViewById(R.id.vipc_any_type);

		economyArrow = (ImageView) sub_view.findViewById(R.id.vipc_economy_arrow);
		comfortArrow = (ImageView) sub_view.findViewById(R.id.vipc_comfort_arrow);
		businessArrow = (ImageView) sub_view.findViewById(R.id.vipc_business_arrow);
		luxuryArrow = (ImageView) sub_view.findViewById(R.id.vipc_luxury_arrow);
		anyTypeArrow = (ImageView) sub_view.findViewById(R.id.vipc_any_type_arrow);
		
		economyText = (TextView) sub_view.findViewById(R.id.vipc_economy_text);
		comfortText = (TextView) sub_view.findViewById(R.id.vipc_comfort_text);
		businessText = (TextView) sub_view.findViewById(R.id.vipc_business_text);
		luxuryText = (TextView) sub_view.findViewById(R.id.vipc_luxury_text);
		anyTypeText = (TextView) sub_view.findViewById(R.id.vipc_any_type_text);
		economyArrow.setOnClickListener(typeClickListener);
		comfortArrow.setOnClickListener(typeClickListener);
		businessArrow.setOnClickListener(typeClickListener);
		luxuryArrow.setOnClickListener(typeClickListener);
		anyTypeArrow.setOnClickListener(typeClickListener);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// titleBar comes from BaseFragment. The left button reaches onClick's left_button case;
		// the right button is set up but left hidden.
		TitleBar col_bottom_bar = titleBar;
		col_bottom_bar.leftButton.setVisibility(View.VISIBLE);
		col_bottom_bar.leftButton.setBackgroundResource(2130837536);
		col_bottom_bar.leftButton.setOnClickListener(this);

		col_bottom_bar.rightButton.setVisibility(View.GONE);
		col_bottom_bar.rightButton.setText(2131099886);
		col_bottom_bar.rightButton.setBackgroundColor(getResources().getColor(
				R.color.vipw_cancel_bg));
		col_bottom_bar.rightButton.setOnClickListener(this);

		col_bottom_bar.titleText.setText(2131099747);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_button:
			// Asks the messenger's owner to go back with what=2008 and no payload.
			Message msg = Message.obtain();
			msg.what = 2008;
			if (messenger != null) {
				messenger.sendMessage(msg);
			}
			break;
		case R.id.vipc_book:
			// Booking needs the agreement box checked; otherwise a long toast is shown and nothing
			// else happens.
			if (!agreeCheckBox.isChecked()) {
				Toast.makeText(context, 2131099908,
						Toast.LENGTH_LONG).show();
				return;
			}
			Bundle args=getArguments();
			// guestsType "vip" or "general" breaks out before submitOrder. Only missing arguments
			// or any other guestsType, including the vipType branch, fall through to submit.
			if (args != null) {
				String guestsType = args.getString("guestsType");
				if ("vip".equals(guestsType)) {
					Bundle pay_args=new Bundle();
					pay_args.putInt("service_type", 2);
					pay_args.putString("order_id","3");
					break;
				} else if ("general".equals(guestsType)) {
					
					break;
				}else if("vip".equals(args.getString("vipType"))){
					
				}
			}
			submitOrder();
			break;
		case R.id.vipc_duration_link:
			// Passes 3, the same value as the only case onCityPicked acts on; the option picker
			// below passes 1, which falls into onCityPicked's default.
			OptionPickerDialog mStartPickFragment = OptionPickerDialog
					.newInstance(3);
			DialogShower.show(getFragmentManager(), mStartPickFragment,
					OptionPickerDialog.TAG);
			break;
		case R.id.vipc_option_link:
			OptionPickerDialog mEndPickFragment = OptionPickerDialog
					.newInstance(1);

			DialogShower.show(getFragmentManager(), mEndPickFragment,
					OptionPickerDialog.TAG);
			break;
		case R.id.vipc_coupon:
			Bundle bundle = new Bundle();
			bundle.putInt("taxiOrVip", 1);
			bundle.putInt("tag", 5);
			bundle.putInt("cityId", -1);
			// The cast needs the coupon list object to be Serializable. Setting listener to this
			// routes the choice to onCouponSelected.
			bundle.putSerializable("coupon_list",(Serializable) coupons);
			bundle.putSerializable("orderform",orderForm);
			CouponListDialog localFragment = CouponListDialog.newInstance(bundle);
			localFragment.listener = this;
			DialogShower.show(getFragmentManager(), localFragment,
					CouponListDialog.TAG);
			break;
		case R.id.vipc_contact:
			// Prefills the dialog with the current text; setTargetFragment lets the dialog reach
			// this fragment.
			Bundle contactBundle = new Bundle();
			contactBundle.putString("username", userNameText.getText().toString());
			contactBundle.putString("phone", phoneText.getText().toString());
			ContactEditDialog fragment = ContactEditDialog.newInstance(contactBundle);
			fragment.setTargetFragment(this, 0);
			DialogShower.show(getFragmentManager(), fragment,
					ContactEditDialog.TAG);

			break;
		case R.id.vipc_contacts_button:
			ContactListDialog newFragment = ContactListDialog.newInstance();
			newFragment.setTargetFragment(this, 0);
			DialogShower.show(getFragmentManager(), newFragment,
					ContactListDialog.TAG);

			break;
		case R.id.vipc_price:
			// Always shows the first estimate's details, whichever tab is selected.
			if (priceEstimates != null && !priceEstimates.isEmpty()) {
				showPriceDetail(priceEstimates.get(0).name);
			}
			// A visible tip is faded out through showTooltip; otherwise it is faded in with
			// TipShowListener.
			if (tipView.isShown()) {
				showTooltip();
			} else {
				AlphaAnimator
						.getInstance()
						.animate(tipView, 101, 0, true,
								new TipShowListener(this));

			}
			break;
		default:
			break;
		}
	}
	/**
	 * 以渐变动画收起车型提示框
	 */
	final void showTooltip() {
		// Fades the tip out, with TipHideListener receiving the end of the animation.
		AlphaAnimator
				.getInstance()
				.animate(tipView, 105, 4, true, new TipHideListener(this));
	}
	
	@Override
	public
	void update(Observable observable, Object data) {
		// data must be a Bundle carrying key_command_type. Loading is hidden for every command,
		// including unknown ones.
		Bundle bundle = (Bundle) data;
		int cmd = bundle.getInt("key_command_type");
		hideLoading();
		switch (cmd) {
		case 2002:
			int gror = bundle.getInt("key_command_result");
			if (gror == 0) {
				// setupTypeViews must run before bindOrderInfo, because bindOrderInfo displays the
				// typeNames built there. A non-zero result returns with the screen unchanged.
				orderForm = (VipOrderForm) bundle.getSerializable("key_data");
				if (orderForm != null) {
					coupons = orderForm.coupons;
					priceEstimates = orderForm.priceEstimates;
					LogUtil.log(TAG, "get timetye:" + orderForm.timeType);
					setupTypeViews();
					bindOrderInfo();
				}
			} else {
				return;
			}
			break;
		case 2003:
			hideLoading();
			int ror = bundle.getInt("key_command_result");
			// Result 3 opens a payment tip with the amounts from the reply. Result 1 shows the
			// error description, and any other result is silent.
			if (ror == 3) {
				Bundle pay_args = new Bundle();
				pay_args.putDouble("key_available_money",
						bundle.getDouble("key_available_money"));
				pay_args.putDouble("key_need_pay",
						bundle.getDouble("key_need_pay"));
				pay_args.putDouble("key_east_pay",
						bundle.getDouble("key_east_pay"));
				PayTipDialog fragment = PayTipDialog.newInstance(pay_args);
				DialogShower.show(getFragmentManager(), fragment,
						PayTipDialog.TAG);
			} else {
				if (ror == 1) {
					ToastUtil.show(context,
							bundle.getString("key_error_desc"));
				}
				return;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onContactChanged(String name, String phone) {
		// Only the visible text changes; submitOrder copies it into the form.
		userNameText.setText(name);
		phoneText.setText(phone);

	}

	@Override
	public void onCityPicked(CityInfo city, int mTag) {
		if (city != null) {
			switch (mTag) {
			// Only tag 3, the duration, is handled. The special string is shown as it is, and any
			// other pick is prefixed, so "4小时" becomes "使用4小时", which submitOrder reads back as 4.
			// A null city is ignored.
			case 3:
				if (city.cityName.equals(getResources().getString(
						2131099943))) {
					intervalTimeText.setText(city.cityName);
				} else {
					intervalTimeText.setText("使用" + city.cityName);
				}
				break;
			default:
				break;
			}

		}

	}

	@Override
	public void onCouponSelected(Coupon city) {
		int price;
		// The "不使用优惠券" entry clears the coupon state, matching the reset in bindOrderInfo.
		if (city.name.equals("不使用优惠券")) {
			couponCountText.setVisibility(View.VISIBLE);
			discountText.setText("未优惠");
			discountText.setBackgroundResource(2130837737);
			couponUsedText.setText("");
			couponId = 0;
			couponMoney = "";
			price = (int) lowestPrice;
		} else {
			couponCountText.setVisibility(View.GONE);
			couponUsedText.setText("已使用"+city.name);
			discountText.setText("已优惠");
			discountText.setBackgroundResource(2130837738);
			// The stored id and amount are what submitOrder and showPriceDetail later read.
			couponId = city.couponId;
			couponMoney = city.money;

			// The (int) cast truncates instead of rounding as bindOrderInfo does: lowestPrice 65.8
			// minus "10" shows 55. The result is floored at zero.
			price = (int) (lowestPrice - Double.parseDouble(city.money));
			if(price<0){
				price=0;
			}
		}
		// Rebuilds the price text with the same colour and size spans as bindOrderInfo.
		String temp = "￥" + price;
		priceText.setText(temp + priceSuffix);
		SpannableStringBuilder style = new SpannableStringBuilder(priceText
				.getText().toString().trim());
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#592d2d")), 0,
				("" + temp).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new RelativeSizeSpan(1.5f), 0, ("" + temp).length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceText.setText(style);
		
	}
}
