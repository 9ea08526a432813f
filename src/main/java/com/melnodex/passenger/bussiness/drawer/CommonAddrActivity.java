/*
 * Shows the user's saved home and company addresses, lets them set each one through the address
 * search screen, and deletes them either from a long-press popup or from an edit mode with
 * checkboxes. The mode field drives the title button, row rendering and click handling: 1 normal,
 * 2 editing with nothing deletable ticked, 3 editing with a saved address ticked. Every
 * AddressStore call reports back by posting a numbered message to handler, which redraws the
 * affected rows, re-derives the mode and relabels the title button. onDestroy nulls the handler,
 * and each callback checks for that before posting.
 */
package com.melnodex.passenger.bussiness.drawer;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.sdk.cache.ResultCallback;
import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.util.AccessibilityUtil;
import com.didi.sdk.util.ScreenUtil;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.util.ToastUtil;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.YCarBaseActivity;
import com.melnodex.passenger.bussiness.drawer.store.AddressStore;
import com.melnodex.passenger.bussiness.order.helper.YCarPriceHelper;
import com.melnodex.passenger.bussiness.search.activity.SearchAddressActivity;
import com.melnodex.passenger.ui.view.CommonTitleBar;

public class CommonAddrActivity extends YCarBaseActivity implements
		View.OnClickListener, View.OnLongClickListener {
	private TextView homeHint;
	private View homeRow;
	private TextView homeAddrPart;
	private TextView homeAddrFull;
	private ImageView homeGo;
	private CheckBox homeCheck;
	private TextView companyHint;
	private View companyRow;
	private TextView companyAddrPart;
	private TextView companyAddrFull;
	private ImageView companyGo;
	private CheckBox companyCheck;
	private TextView actionButton;

	private boolean homeChecked;
	private boolean companyChecked;

	/**
	 * Being final fields initialised with literals, these are constants and can label switch
	 * cases.
	 */
	private final int stateNormal = 1;
	private final int stateEdit = 2;

	private int mode = stateNormal;

	/**
	 * STATE_NORMAL and STATE_EDITING also serve as handler message codes 1 and 2, meaning redraw
	 * home and redraw company.
	 */
	public static final int STATE_NORMAL = 1;
	public static final int STATE_EDITING = 2;

	/**
	 * ADDR_HOME (3, binary 011) and ADDR_COMPANY (4, binary 100) share no bits, so adding or
	 * or-ing them both give 7, the type deleteAddress uses for removing both. ADDR_HOME also
	 * stands for mode 3, and as a message code it means redraw both rows.
	 */
	public static final int ADDR_HOME = 3;
	public static final int ADDR_HOME_DELETE = 3;

	public static final int ADDR_COMPANY = 4;

	public static final String FAILED_MSG_KEY = "msg_key_failed";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_common_addr);

		initViews();
		bindListeners();
		// Rows are first bound from what AddressStore already holds; the fetch below sends message
		// 3 on success to redraw both rows.
		refreshRow(ADDR_HOME);
		refreshRow(ADDR_COMPANY);

		AddressStore.getInstance().fetchCommonAddresses(new ResultCallback() {
			@Override
			public void onSuccess(Object obj) {
				if (handler != null) {
					handler.sendEmptyMessage(ADDR_HOME);
				}
			}

			@Override
			public void onFail(int errno) {
			}
		});
	}

	private void initViews() {
		homeHint = (TextView) findViewById(R.id.addr_home_hint);
		homeRow = findViewById(R.id.addr_home);
		homeAddrPart = (TextView) findViewById(R.id.addr_home_addr_part);
		homeAddrFull = (TextView) findViewById(R.id.addr_home_addr_full);
		homeGo = (ImageView) findViewById(R.id.ic_home_go);
		homeCheck = (CheckBox) findViewById(R.id.home_cb);

		companyHint = (TextView) findViewById(R.id.addr_company_hint);
		companyRow = findViewById(R.id.addr_company);
		companyAddrPart = (TextView) findViewById(R.id.addr_company_addr_part);
		companyAddrFull = (TextView) findViewById(R.id.addr_company_addr_full);
		companyGo = (ImageView) findViewById(R.id.ic_company_go);
		companyCheck = (CheckBox) findViewById(R.id.company_cb);

		initTitleBar();
	}

	private void initTitleBar() {
		final CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(getString(R.string.common_addr_title));
		titleBar.setLeftBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goBack();
			}
		});

		actionButton = titleBar.getRightTextView();
		actionButton.setVisibility(View.VISIBLE);
		updateActionButton();
	}

	private void goBack() {
		super.onBackPressed();
	}

	private void bindListeners() {
		findViewById(R.id.btn_home).setOnClickListener(this);
		findViewById(R.id.btn_company).setOnClickListener(this);
		homeRow.setOnClickListener(this);
		companyRow.setOnClickListener(this);

		homeRow.setOnLongClickListener(this);
		companyRow.setOnLongClickListener(this);

		// The title button cycles the mode: Delete in mode 1 enters editing, Finish in mode 2
		// returns to normal, and Delete in mode 3 removes every ticked address. Example: both
		// ticked gives 3 + 4 = 7; home only gives 3.
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (mode) {
				case stateNormal:
					mode = stateEdit;
					updateActionButton();
					refreshAll();
					break;
				case stateEdit:
					mode = stateNormal;
					updateActionButton();
					refreshAll();
					break;
				case ADDR_HOME:
					int deleteType = (homeChecked ? ADDR_HOME : 0)
							+ (companyChecked ? ADDR_COMPANY : 0);
					deleteAddress(deleteType);
					break;
				}
			}
		});
	}

	private void deleteAddress(final int type) {
		// The label is the localized name of the deleted entry, with both names joined by "|" for
		// type 7.
		String label = null;
		switch (type) {
		case ADDR_HOME:
			label = getString(R.string.search_home);
			break;
		case ADDR_COMPANY:
			label = getString(R.string.search_company);
			break;
		case ADDR_HOME | ADDR_COMPANY:
			label = getString(R.string.search_home) + "|"
					+ getString(R.string.search_company);
			break;
		}
		AddressStore.getInstance().deleteAddress(type, label.toString(),
				new ResultCallback() {
					@Override
					public void onSuccess(Object obj) {
						if (handler == null) {
							return;
						}
						// The success message names the rows to redraw: 1 home, 2 company, 3 both.
						switch (type) {
						case ADDR_HOME:
							handler.sendEmptyMessage(STATE_NORMAL);
							break;
						case ADDR_COMPANY:
							handler.sendEmptyMessage(STATE_EDITING);
							break;
						case ADDR_HOME | ADDR_COMPANY:
							handler.sendEmptyMessage(ADDR_HOME_DELETE);
							break;
						}
					}

					@Override
					public void onFail(int i) {
						showError(getString(R.string.common_addr_delete_failed));
					}
				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// In normal mode a tap on a row or its button opens the address search; in either edit
		// mode it toggles that row's tick instead, and the title button is then relabelled for the
		// new mode.
		switch (mode) {
		case stateNormal:
			if (id == R.id.btn_home || id == R.id.addr_home) {
				openHomeSearch();
			} else if (id == R.id.btn_company || id == R.id.addr_company) {
				openCompanySearch();
			}
			break;
		case stateEdit:
		case ADDR_HOME:
			if (id == R.id.btn_home || id == R.id.addr_home) {
				toggleAddress(ADDR_HOME, AddressStore.getInstance().getHome());
			} else if (id == R.id.btn_company || id == R.id.addr_company) {
				toggleAddress(ADDR_COMPANY, AddressStore.getInstance()
						.getCompany());
			}
			updateActionButton();
			break;
		}
	}

	private void toggleAddress(int type, Address addr) {
		// Unsaved addresses cannot be ticked. The new state is the inverse of the checkbox, stored
		// in both the flag and the box before the mode is re-derived.
		if (isEmptyAddress(addr)) {
			return;
		}
		switch (type) {
		case ADDR_HOME:
			homeChecked = !homeCheck.isChecked();
			homeCheck.setChecked(homeChecked);
			break;
		case ADDR_COMPANY:
			companyChecked = !companyCheck.isChecked();
			companyCheck.setChecked(companyChecked);
			break;
		}
		updateMode();
	}

	/**
	 * Mode 3 holds only while a ticked row still has a saved address, otherwise mode 2. Callers
	 * run this only outside normal mode, so it never enters editing by itself.
	 */
	private void updateMode() {
		Address home = AddressStore.getInstance().getHome();
		Address company = AddressStore.getInstance().getCompany();
		boolean deletable = (!isEmptyAddress(home) && homeChecked)
				|| (!isEmptyAddress(company) && companyChecked);
		if (deletable) {
			mode = ADDR_HOME;
		} else {
			mode = stateEdit;
		}
	}

	private void openHomeSearch() {
		openSearch(ADDR_HOME);
	}

	/**
	 * Packs the text under FAILED_MSG_KEY into message 4, so the toast is raised from
	 * handleMessage on the handler's looper.
	 */
	private void showError(String error) {
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage(4);
		Bundle b = new Bundle();
		b.putString(FAILED_MSG_KEY, error);
		msg.setData(b);
		handler.sendMessage(msg);
	}

	private void openCompanySearch() {
		openSearch(ADDR_COMPANY);
	}

	/**
	 * The address type doubles as the request code, which onActivityResult switches on to tell
	 * which address came back.
	 */
	protected void openSearch(int type) {
		Intent i = new Intent(this, SearchAddressActivity.class);
		i.putExtra("address_type", type);
		startActivityForResult(i, type);
	}

	/**
	 * Counts an address as empty when it is missing or its display name is blank; every visibility
	 * and tick decision uses this test.
	 */
	private boolean isEmptyAddress(Address addr) {
		return addr == null || StringUtil.isEmpty(addr.getDisplayName());
	}

	private void refreshAll() {
		refreshRow(ADDR_HOME);
		refreshRow(ADDR_COMPANY);
	}

	private void refreshRow(int type) {
		switch (type) {
		case ADDR_HOME:
			bindRow(AddressStore.getInstance().getHome(), homeHint, homeRow,
					homeAddrPart, homeAddrFull, homeGo, homeCheck);
			break;
		case ADDR_COMPANY:
			bindRow(AddressStore.getInstance().getCompany(), companyHint,
					companyRow, companyAddrPart, companyAddrFull, companyGo,
					companyCheck);
			break;
		}
	}

	private void bindRow(Address addr, TextView hint, View row,
			TextView addressPart, TextView addressFull, ImageView go,
			CheckBox check) {
		// An empty address hides the row and shows the hint instead. The full address line appears
		// only when it is non-blank and differs from the display name, so the same text is not
		// shown twice.
		boolean isEmpty = isEmptyAddress(addr);
		if (isEmpty) {
			row.setVisibility(View.GONE);
			hint.setVisibility(View.VISIBLE);
		} else {
			row.setVisibility(View.VISIBLE);
			hint.setVisibility(View.GONE);
			addressPart.setText(addr.getDisplayName());
			if (!StringUtil.isEmpty(addr.getAddress())
					&& !addr.getAddress().equals(addr.getDisplayName())) {
				addressFull.setVisibility(View.VISIBLE);
				addressFull.setText(addr.getAddress());
			} else {
				addressFull.setVisibility(View.GONE);
			}
		}
		// Editing modes make the arrow INVISIBLE rather than GONE, keeping its layout space, and
		// show the checkbox only on saved addresses.
		switch (mode) {
		case STATE_NORMAL:
			go.setVisibility(View.VISIBLE);
			check.setVisibility(View.GONE);
			break;
		case STATE_EDITING:
		case ADDR_HOME:
			go.setVisibility(View.INVISIBLE);
			check.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
			break;
		}
	}

	// Messages: 1 home changed, 2 company changed, 3 both changed, 4 error
	// toast.
	Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// For messages 1 to 3 the mode is re-derived, unless in normal mode, because a
			// deletion may have emptied a ticked row and mode 3 may no longer hold.
			switch (msg.what) {
			case STATE_NORMAL:
				refreshRow(ADDR_HOME);
				if (mode != stateNormal) {
					updateMode();
				}
				updateActionButton();
				break;
			case STATE_EDITING:
				refreshRow(ADDR_COMPANY);
				if (mode != stateNormal) {
					updateMode();
				}
				updateActionButton();
				break;
			case ADDR_HOME_DELETE:
				refreshAll();
				if (mode != stateNormal) {
					updateMode();
				}
				updateActionButton();
				break;
			case 4:
				ToastUtil.show(CommonAddrActivity.this, msg.getData()
						.getString(FAILED_MSG_KEY));
				break;
			}
		}
	};

	/**
	 * With neither address saved, the button is hidden and the screen forced back to normal mode,
	 * with ticks cleared, checkboxes hidden and arrows shown, so deleting the last address leaves
	 * edit mode. Otherwise the label and colour follow the mode: gray Delete, gray Finish, or
	 * orange Delete when something deletable is ticked.
	 */
	private void updateActionButton() {
		if (isEmptyAddress(AddressStore.getInstance().getHome())
				&& isEmptyAddress(AddressStore.getInstance().getCompany())) {
			actionButton.setVisibility(View.GONE);
			mode = STATE_NORMAL;
			homeChecked = false;
			homeCheck.setChecked(homeChecked);
			homeCheck.setVisibility(View.GONE);
			homeGo.setVisibility(View.VISIBLE);
			companyChecked = false;
			companyCheck.setChecked(companyChecked);
			companyCheck.setVisibility(View.GONE);
			companyGo.setVisibility(View.VISIBLE);
		} else {
			actionButton.setVisibility(View.VISIBLE);
			switch (mode) {
			case stateNormal:
				actionButton.setText(R.string.delete);
				actionButton.setTextColor(getResources().getColor(
						R.color.light_gray));
				break;
			case stateEdit:
				actionButton.setText(R.string.finish);
				actionButton.setTextColor(getResources().getColor(
						R.color.light_gray));
				break;
			case ADDR_HOME:
				actionButton.setText(R.string.delete);
				actionButton.setTextColor(getResources().getColor(
						R.color.orange));
				break;
			}
		}
	}

	private void showDeletePopup(View root, final int type) {
		// getDimension already gives pixels.
		int width = (int) getResources().getDimension(R.dimen.delete_order_popup_width);
		int height = (int) getResources().getDimension(R.dimen.delete_order_popup_height);

		final TextView deleteView = new TextView(this);
		ViewGroup.LayoutParams deleteViewLayoutParams = new ViewGroup.LayoutParams(
				width, height);
		deleteView.setContentDescription(getString(R.string.history_record_title_delete));
		deleteView.setLayoutParams(deleteViewLayoutParams);
		deleteView.setGravity(Gravity.CENTER_HORIZONTAL);
		deleteView.setBackgroundResource(R.drawable.my_order_popup_bg_selector);
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteAddress(type);
				PopupWindow pop = (PopupWindow) v.getTag();
				if (pop != null && pop.isShowing())
					pop.dismiss();
			}
		});

		// Focusable and outside-touchable with a background drawable set, so a tap outside the
		// popup dismisses it.
		final PopupWindow deletePop = new PopupWindow(deleteView, width, height);
		deletePop.setFocusable(true);
		deletePop.setOutsideTouchable(true);
		deletePop.setBackgroundDrawable(new BitmapDrawable());
		// The popup is kept in the view's tag so that the click listener above, created before the
		// popup, can dismiss it after the delete.
		deleteView.setTag(deletePop);
		deletePop.setContentView(deleteView);
		// With accessibility on, accessibility focus moves to the delete button after 500 ms;
		// performAccessibilityAction needs API 16 (JELLY_BEAN).
		if (AccessibilityUtil.isAccessibilityEnabled(this)
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			handler.postDelayed(new Runnable() {
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void run() {
					deleteView.performAccessibilityAction(
							AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,
							null);
				}
			}, 500);
		}
		int[] location = new int[2];
		root.getLocationInWindow(location);
		// showAsDropDown anchors below the row. The x offset centres the popup, and the y offset
		// lifts it by the row's height plus its own, so it sits just above the row. Example: a 600
		// by 120 row and a 200 by 80 popup give offsets 200 and -200.
		deletePop.showAsDropDown(root, root.getWidth() / 2 - width / 2, -root
				.getHeight()
				- height);
	}

	@Override
	public boolean onLongClick(View v) {
		// The delete popup opens only in normal mode. In edit modes the long press is consumed by
		// returning true, so it does not also count as a tap.
		if (mode == stateNormal) {
			int id = v.getId();
			if (id == R.id.addr_home) {
				showDeletePopup(v, ADDR_HOME);
			} else if (id == R.id.addr_company) {
				showDeletePopup(v, ADDR_COMPANY);
			} else {
				return false;
			}
			return true;
		}
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending messages and nulls the handler, so store results arriving after destroy
		// are ignored instead of touching destroyed views.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The chosen address arrives as the "address" string extra. It is parsed, renamed with
			// the localized home or company label and saved; success redraws that row with message
			// 1 or 2, and failure shows a toast.
			switch (requestCode) {
			case ADDR_HOME:
				String addressString = data.getStringExtra("address");
				Address temp = YCarPriceHelper.parseAddress(addressString);
				temp.setName(getResources().getString(R.string.search_home));
				AddressStore.getInstance().editCommonAddress(ADDR_HOME,
						getResources().getString(R.string.search_home), temp,
						new ResultCallback() {
							@Override
							public void onSuccess(Object o) {
								if (handler != null) {
									handler.sendEmptyMessage(STATE_NORMAL);
								}
							}

							@Override
							public void onFail(int errno) {
								showError(getString(R.string.common_addr_set_failed));
							}
						});
				break;
			case ADDR_COMPANY:
				String addressString2 = data.getStringExtra("address");
				Address temp2 = YCarPriceHelper.parseAddress(addressString2);
				temp2.setName(getResources().getString(R.string.search_company));
				AddressStore.getInstance().editCommonAddress(ADDR_COMPANY,
						getResources().getString(R.string.search_company),
						temp2, new ResultCallback() {
							@Override
							public void onSuccess(Object o) {
								if (handler != null) {
									handler.sendEmptyMessage(STATE_EDITING);
								}
							}

							@Override
							public void onFail(int errno) {
								showError(getString(R.string.common_addr_set_failed));
							}
						});
				break;
			}
		}
	}
}
