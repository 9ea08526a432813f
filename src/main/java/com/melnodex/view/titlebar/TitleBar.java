/*
 * Custom title bar view that inflates its layout once, then reconfigures a left button, a right
 * button, a clickable right area, a count badge, a title and a city button for whichever PageType
 * the host screen passes to setPageType. setPageType first restores shared defaults, then applies
 * per-page labels, backgrounds and visibility, and records the page in shownPageType. Screens
 * attach click handlers through the setter methods. The nested listener interfaces find the
 * enclosing bar from the clicked view at click time and pass on the page type or city name it
 * holds then.
 */
package com.melnodex.view.titlebar;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;

/**
 * 标题栏控件
 * 
 * 
 */
public class TitleBar extends AbsBaseCustomView {
	/** The page type last applied by setPageType. */
	PageType shownPageType;

	/* ui */
	private Button leftButton;

	private Button rightButton;

	/**
	 * Clickable area beside the right button. Only HELPER_PAGE makes it visible and gives it a
	 * listener, and no other path hides it again.
	 */
	private LinearLayout rightButtonLayout;

	/**
	 * Count badge. setOrderCount shows it only for positive counts, and most page types hide it.
	 */
	private TextView orderCountText;

	private TextView titleText;

	private Button cityNameButton;

	private View container3;

	/**
	 * City label kept apart from the button text. setPageType(INPUT_ADDRESS) copies it into
	 * cityNameButton, so a later setCityName is not shown until setPageType runs again.
	 */
	private String cityName;

	public TitleBar(Context context) {
		super(context);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Left empty; click handlers come from the setter methods instead.
	 */
	@Override
	public final void initListeners() {
	}

	@Override
	public final void onSetup(int startMode, Bundle savedInstanceState) {
	}

	@Override
	public final void initView() {
		// 给自定义View设置布局
		inflateLayout(R.layout.titlebar_view);
		// Every setter below dereferences these views, so calling one before initView has run
		// throws NullPointerException.
		container3 = findViewById(R.id.container);
		leftButton = (Button) this.findViewById(R.id.leftBtn);

		orderCountText = (TextView) this.findViewById(R.id.ordercount);

		rightButton = (Button) this.findViewById(R.id.rightBtn);

		rightButtonLayout = (LinearLayout) this.findViewById(R.id.rightBtn1);

		titleText = (TextView) this.findViewById(R.id.title);

		cityNameButton = (Button) findViewById(R.id.btnCityName);
	}

	
	public final void setCityNameClickListener(View.OnClickListener listener) {
		// A null listener is ignored and the one set earlier stays attached; unlike the left and
		// right setters, this never changes visibility.
		if (listener != null) {
			cityNameButton.setOnClickListener(listener);
		}
	}

	@Override
	public final void setupViews() {
	}


	/**
	 * pageType must be non-null, because switching on a null enum throws NullPointerException
	 * after the reset steps have already run.
	 */
	public final void setPageType(PageType pageType) {
		// Recorded first so the nested listener interfaces report this page on the next click.
		shownPageType = pageType;

		String str = getResources().getString(R.string.app_name);

		// Common reset for every page: app-name title, default backgrounds, hidden city button and
		// empty labels. Visibility of rightButton, rightButtonLayout, leftButton and
		// orderCountText, text sizes and listeners are not reset, so they carry over from earlier
		// calls. For example, after HELPER_PAGE the right button stays INVISIBLE on LOGIN_PAGE
		// until setRightClickListener gets a non-null listener.
		leftButton.setBackgroundResource(R.drawable.titlebar_leftbtn_select);
		rightButton.setBackgroundResource(R.drawable.titlebar_btn_select);
		cityNameButton.setVisibility(View.GONE);
		leftButton.setText("");
		rightButton.setText("");

		titleText.setText(str);

		switch (pageType) {
			// Badge visibility is left alone here, so setOrderCount alone controls the badge on
			// the home page.
			case HOME_PAGE:
				leftButton.setText(getResources().getString(R.string.title_account));
				rightButton.setBackgroundResource(R.drawable.btn_acoupon_none);
				break;
			case HOME_PAGE_NEW_COUPON:// 添加新优惠卷后，首页订单按钮背景
				// Image-only buttons; their labels stay empty from the reset above.
				leftButton.setBackgroundResource(R.drawable.menu_btn_select);
				rightButton.setBackgroundResource(R.drawable.btn_coupons_menu_new);
				orderCountText.setVisibility(View.GONE);
				break;
			case MY_HONESTY_MEDAL_PAGE:
				str = getResources().getString(R.string.title_myhonormedal);
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				orderCountText.setVisibility(View.GONE);
				// A null listener only hides the right button with INVISIBLE; any handler attached
				// earlier stays on it.
				setRightClickListener(null);
				break;
			// Uses the help title and a call-style right background but sets no right listener, so
			// the button's visibility and handler come from earlier calls or from the caller.
			case CANCEL_ORDER:
				str = getResources().getString(R.string.title_help);
				titleText.setText(str);
				leftButton.setBackgroundResource(R.drawable.btn_common_ontitlebar);
				leftButton.setText(getResources().getString(R.string.title_back));
				rightButton.setBackgroundResource(R.drawable.btn_call_cs);
				orderCountText.setVisibility(View.GONE);
				break;
			case FORGET_PASSWORD:
				str = getResources().getString(R.string.title_setpwd);
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				// setTextSize(float) takes sp, so this is 14sp; no later setPageType call restores
				// the previous size.
				leftButton.setTextSize(14);
				setRightClickListener(null);
				orderCountText.setVisibility(View.GONE);
				break;
			case HELPER_PAGE:
				str = getResources().getString(R.string.title_help);
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				leftButton.setTextSize(14);
				// The right button is hidden but keeps its space, and the surrounding layout
				// becomes the click target instead.
				rightButton.setVisibility(View.INVISIBLE);
				rightButtonLayout.setVisibility(View.VISIBLE);
				orderCountText.setVisibility(View.GONE);
				/* 点击右侧按钮拨打客服电话 */
				CallHotlineListener callHotlineListener = new CallHotlineListener(this);
				// A new listener is created on each call and replaces the layout's previous one.
				rightButtonLayout.setOnClickListener(callHotlineListener);
				break;
			case LOGIN_PAGE:
				str = getResources().getString(R.string.title_login);
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				rightButton.setText(getResources().getString(R.string.title_regist));
				leftButton.setTextSize(14);
				rightButton.setTextSize(14);
				orderCountText.setVisibility(View.GONE);
				break;
			case FORGOT_PASSWORD_PAGE:
				str = getResources().getString(R.string.title_setpwd);
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				setRightClickListener(null);
				orderCountText.setVisibility(View.GONE);
				break;
			case REGISTER_PAGE:
				str = getResources().getString(R.string.title_create_account);
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				rightButton.setText(getResources().getString(R.string.title_login));
				leftButton.setTextSize(14);
				rightButton.setTextSize(14);
				orderCountText.setVisibility(View.GONE);
				break;
			case MY_ACCOUNT_PAGE:
				str = getResources().getString(R.string.title_my_account);
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				setRightClickListener(null);
				orderCountText.setVisibility(View.GONE);
				break;
			// Image-only buttons; the labels stay empty from the reset.
			case WAITING_FOR_ORDER:
				leftButton.setBackgroundResource(R.drawable.menu_btn_select);
				rightButton.setBackgroundResource(R.drawable.help_btn_select);
				str = getResources().getString(R.string.title_wait_accept_order);
				titleText.setText(str);
				orderCountText.setVisibility(View.GONE);
				break;
			case ACCEPT_ORDER:
				leftButton.setBackgroundResource(R.drawable.menu_btn_select);
				rightButton.setText(getResources().getString(R.string.title_complaints));
				rightButton.setTextSize(14);
				str = getResources().getString(R.string.title_accepted_order);
				titleText.setText(str);
				orderCountText.setVisibility(View.GONE);
				break;
			case HAD_ARRIVE_TO:
				leftButton.setBackgroundResource(R.drawable.btn_title_left);
				rightButton.setText(getResources().getString(R.string.title_complaints));
				rightButton.setTextSize(14);
				str = getResources().getString(R.string.title_arrived);
				titleText.setText(str);
				orderCountText.setVisibility(View.GONE);
				break;
			case MODIFY_PWD_PAGE:
				str = getResources().getString(R.string.title_change_pwd);
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				setRightClickListener(null);
				orderCountText.setVisibility(View.GONE);
				break;
			case MY_ORDER_PAGE:
				str = getResources().getString(R.string.title_myorder);
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				setRightClickListener(null);
				orderCountText.setVisibility(View.GONE);
				break;
			// No title override, so the app name from the reset stays unless setTitle is called
			// afterwards.
			case WEB_PAGE:
				leftButton.setText(getResources().getString(R.string.title_back));
				setRightClickListener(null);
				orderCountText.setVisibility(View.GONE);
				break;
			case GET_ORDER_PAGE:
				// Literal label rather than a string resource; ARRIVED_DESTINATION_PAGE reads
				// title_account for the same button.
				leftButton.setText("账户");
				rightButton.setText(getResources().getString(R.string.title_help));
				orderCountText.setVisibility(View.GONE);
				break;
			case ARRIVED_DESTINATION_PAGE:
				leftButton.setText(getResources().getString(R.string.title_account));
				rightButton.setText(getResources().getString(R.string.title_help));
				orderCountText.setVisibility(View.GONE);
				break;
			case PAYMENT_PAGE:
				leftButton.setText(getResources().getString(R.string.title_back));
				setRightClickListener(null);
				orderCountText.setVisibility(View.GONE);
				break;
			case PASSENGER_INFO_PAGE:
				leftButton.setText(getResources().getString(R.string.title_back));
				setRightClickListener(null);
				orderCountText.setVisibility(View.GONE);
				break;
			case GET_ORDER_MAP_PAGE:
				leftButton.setText(getResources().getString(R.string.title_back));
				setRightClickListener(null);
				orderCountText.setVisibility(View.GONE);
				break;
			case RECOMMEND_DRIVER_PAGE:
				str = getResources().getString(R.string.title_recommend_driver);
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				rightButton.setText(getResources().getString(R.string.title_detail_result));
				orderCountText.setVisibility(View.GONE);
				break;
			case RECOMMEND_DETAIL_PERFORMANCE_PAGE:
				str = getResources().getString(R.string.title_detail_result);
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				setRightClickListener(null);
				orderCountText.setVisibility(View.GONE);
				break;
			case PERSON_INFO_PAGE:
				str = getResources().getString(R.string.title_person_info);
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				rightButton.setText(getResources().getString(R.string.title_modify));
				orderCountText.setVisibility(View.GONE);
				break;
			case PERSON_INFO_CHANGE_PAGE:
				str = getResources().getString(R.string.title_person_info);
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				setRightClickListener(null);
				orderCountText.setVisibility(View.GONE);
				break;
			case MY_FUND_PAGE:
				str = getResources().getString(R.string.title_my_funds);
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				setRightClickListener(null);
				orderCountText.setVisibility(View.GONE);
				break;
			case PREVIOUS_ORDER_PAGE:
				str = getResources().getString(R.string.title_my_historyorder);
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				setRightClickListener(null);
				orderCountText.setVisibility(View.GONE);
				break;
			case PREVIOUS_ORDER_DETAIL_PAGE:
				leftButton.setText(getResources().getString(R.string.title_back));
				setRightClickListener(null);
				orderCountText.setVisibility(View.GONE);
				break;
			case COUPON_PAGE:
				str = getResources().getString(R.string.title_my_coupons);
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				rightButton.setText(getResources().getString(R.string.title_add));
				orderCountText.setVisibility(View.GONE);
				break;
			// The title is blanked rather than left as the app name.
			case SEARCH_LOCATION_PAGE:
				str = "";
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				setRightClickListener(null);
				orderCountText.setVisibility(View.GONE);
				break;
			case TIP_PAGE:
				str = getResources().getString(R.string.title_add_tip);
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				setRightClickListener(null);
				orderCountText.setVisibility(View.GONE);
				break;
			case INPUT_ADDRESS:
				// The only page that shows the city button. It is labelled from cityName as stored
				// by setCityName before this call, and a null cityName gives an empty label.
				cityNameButton.setVisibility(View.VISIBLE);
				cityNameButton.setText(cityName);
				str = "";
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				rightButton.setText(getResources().getString(R.string.title_next_step));
				orderCountText.setVisibility(View.GONE);
				break;
			case PRE_ROUTE:
				str = getResources().getString(R.string.title_add_preline);
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				setRightClickListener(null);
				orderCountText.setVisibility(View.GONE);
				break;
			case PRE_TIME_TIP:
				str = getResources().getString(R.string.title_time_tip);
				titleText.setText(str);
				// The left label reads as a previous-step action rather than back.
				leftButton.setText(getResources().getString(R.string.title_last_step));
				orderCountText.setVisibility(View.GONE);
				setRightClickListener(null);
				break;
			case PRE_MY_RESERVE:
				str = getResources().getString(R.string.title_my_reserve);
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				setRightClickListener(null);
				orderCountText.setVisibility(View.GONE);
				break;
			case RECOMMD_FRIEND:
				str = getResources().getString(R.string.title_recommend_friend);
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				setRightClickListener(null);
				orderCountText.setVisibility(View.GONE);
				break;
			case RECOMMD_FRIEND_LIST:
				str = getResources().getString(R.string.title_select_friend);
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				setRightClickListener(null);
				orderCountText.setVisibility(View.GONE);
				break;
			case SHARE_FRIEND_LIST:
				str = getResources().getString(R.string.title_share_friend);
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				setRightClickListener(null);
				orderCountText.setVisibility(View.GONE);
				break;
			case CANCEL_ORDERREASON:
				str = getResources().getString(R.string.title_cancelreason);
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				setRightClickListener(null);
				orderCountText.setVisibility(View.GONE);
				break;
			case CANCEL_ORDER_OTHERREASON:
				str = getResources().getString(R.string.title_cancel_otherreason);
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				setRightClickListener(null);
				orderCountText.setVisibility(View.GONE);
				break;
			case MY_COUPON:
				str = getResources().getString(R.string.title_coupon);
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				rightButton.setText(getResources().getString(R.string.title_user_coupon));
				orderCountText.setVisibility(View.GONE);
				break;
			case MORE_COUPON:
				str = getResources().getString(R.string.more_coupon);
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				setRightClickListener(null);
				orderCountText.setVisibility(View.GONE);
				break;
			case COUPON_SHARE:
				str = getResources().getString(R.string.title_coupon_share);
				titleText.setText(str);
				leftButton.setText(getResources().getString(R.string.title_back));
				setRightClickListener(null);
				orderCountText.setVisibility(View.GONE);
				break;
			// Constants with no case, such as COMPLETE_PREORDER, keep only the common reset.
			default:
				break;
		}

	}

	public final void setTitle(String title) {
		// TextUtils.isEmpty is true for both null and "", so either one clears the title.
		if (TextUtils.isEmpty(title)) {
			titleText.setText("");
		} else {

			titleText.setText(title);
		}
	}

	public final void setOrderCount(int count) {

		// Example: 3 shows "3"; 0 or a negative count hides the badge with GONE, so it takes no
		// space.
		if (count > 0) {
			orderCountText.setText(count + "");
			orderCountText.setVisibility(View.VISIBLE);
		} else {
			orderCountText.setVisibility(View.GONE);
		}
	}

	public final void setLeftClickListener(View.OnClickListener l) {
		// Null hides the button with INVISIBLE but does not detach the listener set earlier; a
		// later non-null call makes it visible again.
		if (l != null) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setOnClickListener(l);
		} else {
			leftButton.setVisibility(View.INVISIBLE);
		}
	}

	public final void setRightText(String text) {
		// The label holds only until the next setPageType, which clears it.
		rightButton.setText(text);
	}

	public final void setTitleTextSize() {
		// Fixed 15sp, which setPageType does not reset.
		titleText.setTextSize(15);
	}

	public final void setRightClickListener(View.OnClickListener l) {

		// Same contract as the left setter. setPageType passes null for many pages, so a screen
		// must set its listener after setPageType for the right button to be visible there.
		if (l != null) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(l);
		} else {
			rightButton.setVisibility(View.INVISIBLE);
		}
	}

	public final void setRightBackground(int background) {
		// Overrides the background chosen by setPageType until the next setPageType call, which
		// resets it first.
		rightButton.setBackgroundResource(background);
	}

	public final void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public final String getCityName() {
		// Returns the stored value, not the city button's current text.
		return cityName;
	}

	public final void setCityNameEnabled(boolean enabled) {
		// Only toggles clickability; visibility still follows setPageType.
		cityNameButton.setEnabled(enabled);
	}

	/**
	 * Left-button listener told the page type shown; it is a click listener, so it goes to
	 * setLeftClickListener.
	 */
	public interface LeftClickListener extends View.OnClickListener {
		/**
		 * Receives shownPageType at click time, so one listener instance follows the bar through
		 * page changes.
		 */
		void onLeftClick(PageType pageType);

		@Override
		default void onClick(View v) {
			// Gets null when the clicked view has no enclosing TitleBar or no page has been set
			// yet.
			onLeftClick(shownPageType(v));
		}
	}

	/** Right-button listener told the page type shown (for setRightClickListener). */
	public interface RightClickListener extends View.OnClickListener {
		void onRightClick(PageType pageType);

		@Override
		default void onClick(View v) {
			onRightClick(shownPageType(v));
		}
	}

	/** City-button listener told the city name (for setCityNameClickListener). */
	public interface OnCityNameClickListener extends View.OnClickListener {
		/**
		 * Receives the bar's stored city name at click time.
		 */
		void onCityNameClick(String cityName);

		@Override
		default void onClick(View v) {
			TitleBar bar = barOf(v);
			// Passes null when the view is outside a TitleBar or no city name was set.
			onCityNameClick(bar == null ? null : bar.getCityName());
		}
	}

	/**
	 * Walks up from v's parent, not from v itself, until it reaches a TitleBar. It returns null
	 * after the root when none is found, because casting null succeeds.
	 */
	static TitleBar barOf(View v) {
		android.view.ViewParent p = v.getParent();
		while (p != null && !(p instanceof TitleBar)) {
			p = p.getParent();
		}
		return (TitleBar) p;
	}

	static PageType shownPageType(View v) {
		// Reads the field directly, so the result is the page from the most recent setPageType
		// call on that bar.
		TitleBar bar = barOf(v);
		return bar == null ? null : bar.shownPageType;
	}
}
