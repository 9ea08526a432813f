/*
 * Builds the ride-booking preparation screen. onCreateView binds the layout's views into public
 * fields, and onViewCreated sets up the title bar and reads orderModel from appFacade. refreshUi
 * then picks a CarPrepareStrategy from the card type, hands it this fragment to fill those fields,
 * and sets up the corporate-payment radio from the customer's corpInfo status. onViewCreated must
 * run before refreshUi, because refreshUi and the card-detail click both read orderModel. Event
 * 202 delivers a price estimate that is stored in orderModel and shown in PriceEstimateFragment.
 */
package com.melnodex.passenger.ui.container.usecar;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.base.util.storage.PreferenceStore;
import com.melnodex.passenger.R;
import com.melnodex.passenger.core.ApiResponse;
import com.melnodex.passenger.api.error.ErrorResponse;
import com.melnodex.passenger.model.BusEvent;
import com.melnodex.passenger.model.data.CustomerIndex;
import com.melnodex.passenger.model.data.CustomerInfo;
import com.melnodex.passenger.model.data.GovernmentInfo;
import com.melnodex.passenger.data.parsers.PriceEstParser;
import com.melnodex.passenger.model.order.OrderModel;
import com.melnodex.passenger.ui.base.BaseFragment;
import com.melnodex.passenger.ui.container.card.CardDetailFragment;
import com.melnodex.passenger.ui.container.usecar.strategy.CarPrepareStrategy;
import com.melnodex.passenger.ui.container.usecar.strategy.CardType32Strategy;
import com.melnodex.passenger.ui.container.usecar.strategy.CardType33Strategy;
import com.melnodex.passenger.ui.container.usecar.strategy.CardType34Strategy;
import com.melnodex.passenger.ui.container.usecar.strategy.CardType35Strategy;
import com.melnodex.passenger.util.FragmentHelper;
import com.quarevio.require.AnimType;
import com.tunasashimi.tuna.TunaAnimator;

/**
 * 约车准备Fragment
 */
public class FragmentUserCarPrepare extends BaseFragment {

	public static final String						TAG	= FragmentUserCarPrepare.class.getSimpleName();
	/**
	 * Chosen again on every refreshUi from the card type: 16 and 32 share one strategy, 33 to 35
	 * each have their own, and any other type leaves the previous strategy in place.
	 */
	private CarPrepareStrategy						carPrepareStrategy;
	/**
	 * Re-read from appFacade on each refreshUi; a null value or null corpInfo hides the corporate
	 * row.
	 */
	CustomerInfo customerInfo;
	
	/**
	 * With attachToRoot true, inflate returns this.container, so contentView is that container and
	 * lookups through it search all of its children.
	 */
	public  View					contentView;

	/**
	 * The view fields are public so that strategies, which receive this fragment, can fill and
	 * show or hide them.
	 */
	public RelativeLayout					headerLayout;
	public  LinearLayout					optionsLayout;

	public  TextView						titleView;

	public  TextView						subtitleView;

	public  RelativeLayout					middleLayout;
	public  TextView						titleText;

	public  TextView						subtitleText;

	public  TextView						priceLabel;

	public  TextView						priceValue;

	public  ImageView						priceImage;

	public  ImageView						cardImage;
	public  TextView						hintText;
	public  TextView						amountText;

	public  TextView						discountText;
	public  TextView						discountValue;
	public  TextView						optionOneText;

	public  TextView						optionTwoText;

	public  TextView						optionThreeText;

	public  TextView						optionFourText;

	public  RelativeLayout					promoLayout;

	public  View							promoDivider;

	public  View							optionOneView;
	public  View							optionTwoView;
	public  View							optionThreeView;
	public  View							optionFourView;

	public  View							addressView;
	public  View							phoneView;

	public  TextView						pickupText;
	public  TextView						dropoffText;
	public  TextView						fareText;
	public  TextView						timeText;
	public  TextView						distanceText;
	public  TextView						durationText;
	public  TextView						seatText;
	public  TextView						noteText;
	public  View							phoneRow;
	public  View							corpRow;
	public  TextView						phoneLabel;
	public  EditText						addressInput;
	public  EditText						phoneInput;
	public  ImageView						clearImage;
	public  ImageView						clearPhoneImage;
	public  View							bottomView;
	public  View							extraView;
	public  Button							confirmButton;
	private RadioGroup						payRadioGroup;
	private RadioButton						personalRadio, corpRadio;
	public RelativeLayout					rootLayout;

	/**
	 * Addresses shared with other code; the title-bar back action clears dropoffAddress.
	 */
	public String							pickupAddress;
	public String							dropoffAddress;

	public int								sceneType	= 0;

	/**
	 * Set in onViewCreated from appFacade; refreshUi, the strategies and the card-detail click all
	 * read it.
	 */
	public OrderModel				orderModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		contentView  = inflater.inflate(R.layout.layout_user_car_prepare,
				this.container, true);
		rootView.setBackgroundColor(Color.WHITE);

		rootLayout =  (RelativeLayout) contentView
				.findViewById(R.id.rl_root);
		headerLayout =  (RelativeLayout) contentView
				.findViewById(R.id.rl_assuring_scene);
		optionsLayout =  (LinearLayout) contentView
				.findViewById(R.id.ll_award_container);
		titleView =  (TextView) contentView
				.findViewById(R.id.tv_assuring_scene_text);
		subtitleView =  (TextView) contentView
				.findViewById(R.id.tv_privilege_hint);

		// Title, Subtitle
		middleLayout =  (RelativeLayout) contentView
				.findViewById(R.id.rl_assuring_scene_title);
		titleText =  (TextView) contentView
				.findViewById(R.id.tv_redeam_coupon_title);
		subtitleText =  (TextView) contentView
				.findViewById(R.id.tv_redeam_card_text_1);

		// Price
		priceLabel =  (TextView) contentView
				.findViewById(R.id.tv_option_price_label);
		priceValue =  (TextView) contentView
				.findViewById(R.id.tv_option_price_value);
		priceImage =  (ImageView) contentView
				.findViewById(R.id.imgv_option_price_right);
		cardImage =  (ImageView) contentView
				.findViewById(R.id.img_redeam_card_pic);

		// Amount
		hintText =  (TextView) contentView
				.findViewById(R.id.tv_option_hint);
		amountText =  (TextView) contentView
				.findViewById(R.id.tv_order_amount);
		confirmButton =  (Button) contentView
				.findViewById(R.id.bt_sure_button);

		// Discount
		discountText =  (TextView) contentView
				.findViewById(R.id.tv_discount_label);
		discountValue =  (TextView) contentView
				.findViewById(R.id.tv_discount_amount);
		optionOneText =  (TextView) contentView
				.findViewById(R.id.tv_option_text);
		optionTwoText =  (TextView) contentView
				.findViewById(R.id.tv_option_text2);
		optionThreeText =  (TextView) contentView
				.findViewById(R.id.tv_option_text3);
		optionFourText =  (TextView) contentView
				.findViewById(R.id.tv_option_text4);
		promoLayout =  (RelativeLayout) contentView
				.findViewById(R.id.rl_discount_layout);
		promoDivider =  contentView
				.findViewById(R.id.rl_discount_layout_splite);
		optionOneView =  contentView.findViewById(R.id.view_line_1);
		optionTwoView =  contentView.findViewById(R.id.view_line_2);
		optionThreeView =  contentView.findViewById(R.id.view_line_3);
		optionFourView =  contentView.findViewById(R.id.view_line_4);

		// Address
		addressView =  contentView.findViewById(R.id.ll_assuring_scene_1);
		phoneView =  contentView.findViewById(R.id.ll_assuring_scene_2);
		pickupText =  (TextView) contentView
				.findViewById(R.id.tv_desposit_type);
		dropoffText =  (TextView) contentView
				.findViewById(R.id.imgv_redeam_coupon);
		// findViewById returns the first match in tree order, so this gets the first
		// et_desposit_desc under contentView, while phoneInput below is looked up only inside
		// phoneRow.
		addressInput =  (EditText) contentView
				.findViewById(R.id.et_desposit_desc);
		fareText =  (TextView) contentView.findViewById(R.id.tv_pay_line);
		timeText =  (TextView) contentView
				.findViewById(R.id.tv_time_text);
		distanceText =  (TextView) contentView
				.findViewById(R.id.tv_discount_label_2);
		durationText =  (TextView) contentView
				.findViewById(R.id.tv_discount_label_3);
		seatText =  (TextView) contentView
				.findViewById(R.id.bt_discount_label_4);
		noteText =  (TextView) contentView
				.findViewById(R.id.tv_input_hint);

		// The contact-row lookups are scoped to phoneRow so they reach the view with the same id
		// inside that row.
		phoneRow =  contentView.findViewById(R.id.rl_contact_layout);
		phoneLabel =  (TextView) phoneRow.findViewById(R.id.tv_contact_label);
		phoneInput =  (EditText) phoneRow.findViewById(R.id.et_desposit_desc);
		clearImage =  (ImageView) phoneRow.findViewById(R.id.imgv_contact_icon);

		clearPhoneImage =  (ImageView) contentView
				.findViewById(R.id.imgv_contact_clear);

		bottomView =  contentView.findViewById(R.id.imb_call_user_car_prepare);
		extraView =  contentView.findViewById(R.id.rl_extra_layout);

		// 公司信息
		payRadioGroup =  (RadioGroup) contentView
				.findViewById(R.id.rg_redeam_card);
		corpRow =  contentView.findViewById(R.id.rl_cpr_contact_layout);
		personalRadio =  (RadioButton) contentView
				.findViewById(R.id.rb_redeam_card_personal);
		corpRadio =  (RadioButton) contentView
				.findViewById(R.id.rb_redeam_card_corperate);

		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back: onCallClick may post 20010. The drop-off address is then cleared, personal payment
		// is restored, and the keyboard is hidden through phoneInput's window token.
		case R.id.tv_titlebar_before:
			onCallClick();

			dropoffAddress = null;

			// If this changes the checked button, payRadioGroup's PayTypeChangeListener fires.
			personalRadio.setChecked(true);
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
			break;
		// 点击右上角进入信息卡
		case R.id.tv_titlebar_explain:
			// Opens the card detail with the current card action in the child fragment manager, so
			// it is managed by this fragment.
			CardDetailFragment f = CardDetailFragment.newInstance();
			f.setCardAction(orderModel.getCardAction());
			FragmentHelper.show(getChildFragmentManager(), f,
					CardDetailFragment.TAG);
		}
	}

	@Override
	public final void onCallClick() {
		super.onCallClick();
		// While the loading view is showing, the 20010 event is not posted, so leaving is held
		// back until the pending request ends.
		if (loadingView.getVisibility() != View.VISIBLE) {
			EventBus.getDefault().post(
					new BusEvent(20010));
		}
	}

	/**
	 * 刷新界面,设置推荐语
	 */
	@Override
	public final void refreshUi() {
		CustomerIndex.CardAction action = orderModel.getCardAction();
		// 设置信息卡顶部推荐语
		if (action != null && !TextUtils.isEmpty(action.cardContent)) {
			// The title shows the card's content text only when it is non-empty; otherwise the
			// previous title stays.
			titleLabel.setText(action.cardContent);
		}
		// 拿到信息卡
		switch (orderModel.getCardInfo().getType()) {
		case 16: // the taxi card: the form of a car now
		case 32:
			carPrepareStrategy = new CardType32Strategy(orderModel, this);
			break;
		case 33:
			carPrepareStrategy  = new CardType33Strategy(orderModel, this);
			break;
		case 34:
			carPrepareStrategy = new CardType34Strategy(orderModel, this);
			break;
		case 35:
			carPrepareStrategy = new CardType35Strategy(orderModel, this);
			break;
		}
		// The strategy fills the public view fields from orderModel for its card type.
		carPrepareStrategy.apply();

		customerInfo = appFacade.getCustomerInfo();
		 if ((customerInfo != null) && (customerInfo.corpInfo != null)) {
			 // For status 0 or 1, the corporate radio is preselected only when the saved
			 // government_info has the user's phone and a positive corpId; otherwise personal is
			 // selected. Status 2 leaves the radios unchanged.
			 if(customerInfo.corpInfo.status == 0 || customerInfo.corpInfo.status == 1){
				 String telPhone = appFacade.getUserInfo().user_phone;
				 GovernmentInfo info = (GovernmentInfo) PreferenceStore.getInstance().getObject(context, "government_info");
				 
				 // 自动设置
				 if(info != null && info.telphone.equals(telPhone) && info.corpId > 0){
					 corpRadio.setChecked(true);
					 personalRadio.setChecked(false);
				 }else{
					 corpRadio.setChecked(false);
					 personalRadio.setChecked(true);
				 }
			 }
			 
			 // Status 0 or 2 shows a greyed, unclickable corporate option, status 1 an enabled
			 // one, and any other status hides the row.
			 if(customerInfo.corpInfo.status == 0 || customerInfo.corpInfo.status == 2){
				 corpRow.setVisibility(View.VISIBLE);
					int positionNum = 0;
					// 待审核或待使用
					if (customerInfo.corpInfo.status == 0) {
						// positionNum is the prefix length. With a 4-character prefix and a
						// 6-character company name, the text is 10 long: grey covers 0–10 and the
						// 0.7 size covers 4–10, so only the name is shrunk.
						positionNum = getResources().getString(R.string.display_audit).length();
						corpRadio.setText(getResources().getString(R.string.display_audit)
								+ customerInfo.corpInfo.corpName);
					} else {
						positionNum = getResources().getString(R.string.display_wait_for_active).length();
						corpRadio.setText(getResources().getString(R.string.display_wait_for_active)
								+ customerInfo.corpInfo.corpName);
					}
					corpRadio.setBackgroundResource(R.drawable.layer_bg_gray_describe);

					corpRadio.setClickable(false);
					
					// The combined prefix-plus-name text is read back so the spans use its real
					// length.
					String normalStr = corpRadio.getText().toString();
					
					SpannableStringBuilder builder = new SpannableStringBuilder(normalStr);
					builder.setSpan(new ForegroundColorSpan(Color.parseColor("#c8c8c8")), 0, normalStr.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// 缩小字体
					builder.setSpan(new RelativeSizeSpan(0.7f), positionNum, normalStr.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					corpRadio.setText(builder);
			 }else if(customerInfo.corpInfo.status == 1){
				 corpRow.setVisibility(View.VISIBLE);
				 int positionNum = 0;
				 // For an active company only the name part, from positionNum to the end, is
				 // greyed and shrunk; the prefix keeps its normal style.
				 positionNum = getResources().getString(R.string.display_payment_company).length();
				 corpRadio.setText(getResources().getString(R.string.display_payment_company) 
						 			+ customerInfo.corpInfo.corpName);

				 corpRadio.setBackgroundResource(R.drawable.layer_bg_corp_enabled);

				 corpRadio.setClickable(true);
				 
				 String normalStr = corpRadio.getText().toString();
				 
				 SpannableStringBuilder builder = new SpannableStringBuilder(normalStr);
				 builder.setSpan(new ForegroundColorSpan(Color.parseColor("#c8c8c8")), 
						 	positionNum, normalStr.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				 // 缩小字体
				 builder.setSpan(new RelativeSizeSpan(0.7f), positionNum, normalStr.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				 corpRadio.setText(builder);
			 }else{
				 corpRow.setVisibility(View.GONE); 
			 }
		 }else{
			 corpRow.setVisibility(View.GONE);
		 }
	}

	@Override
	public void onEventMainThread(BusEvent e) {
		super.onEventMainThread(e);
		ApiResponse rsp;
		switch (e.type) {
		case 202:

			// The loading indicator is hidden even when not visible, so it does not stay on after
			// returning.
			hideLoading();
			if (isVisible()) {
				rsp = (ApiResponse) e.payload;
				if (rsp.result.code == 0) {
					// The estimate is stored in orderModel before PriceEstimateFragment is shown
					// in the child fragment manager.
					PriceEstParser priceEstParser = (PriceEstParser) rsp.body;
					orderModel.setPriceEstimate(priceEstParser);
					PriceEstimateFragment f = PriceEstimateFragment.newInstance();
					FragmentHelper.show(getChildFragmentManager(), f,
							PriceEstimateFragment.TAG);
				} else {
					Toast.makeText(context, rsp.result.message,
							Toast.LENGTH_LONG).show();
				}
			}
			break;

		case 10101:
			if (this.isVisible()) {
				hideLoading();
				ErrorResponse error = (ErrorResponse) e.payload;
				if (!TextUtils.isEmpty(error.message)) {
					Toast.makeText(context, error.message, Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;

		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
				TunaAnimator.animate(rootLayout, AnimType.ENTER_PREPARE,
						false, null);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		titleBar.setBackgroundResource(R.drawable.titlebg_green);
		// actionButton and titleLabel are looked up again inside titleBar, so they point at the
		// views with these ids; onClick handles tv_titlebar_before as back.
		actionButton = (Button) titleBar
				.findViewById(R.id.tv_titlebar_before);

		// 右上角进入信息卡详情
		rightButton.setText(R.string.assuring_scene_text);
		rightButton.setTextColor(getResources().getColor(
				R.color.titlebar_text_color));
		rightButton.setBackgroundColor(getResources().getColor(
				R.color.titlebar_background));
		rightButton.setOnClickListener(this);

		titleLabel = (TextView) titleBar.findViewById(R.id.tv_titlebar_title);
		titleLabel.setTextColor(Color.WHITE);
		actionButton.setBackgroundResource(R.drawable.btn_call_white);
		actionButton.setOnClickListener(this);

		// orderModel must be set here before any refreshUi call, which dereferences it straight
		// away.
		orderModel = appFacade.getOrderModel();
		// Payment-type changes, including the resets done by back and refreshUi, go to
		// PayTypeChangeListener.
		payRadioGroup
 				.setOnCheckedChangeListener(new PayTypeChangeListener(this));
	}
}
