/*
 * Builds the settings page on BaseSetupActivity. It names the row array and the title, fills row
 * texts in initData, and maps a row click to a page or an action. Log out goes through a confirm
 * dialog whose confirm button signs out, returns to MainActivity and closes this page.
 */
package com.melnodex.passenger.bussiness.drawer;

import android.content.Intent;
import android.view.View;

import com.didi.one.login.LoginFacade;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.drawer.update.UpdateHelper;
import com.melnodex.passenger.bussiness.home.activity.MainActivity;
import com.melnodex.passenger.lib.utils.AppInfoUtil;
import com.melnodex.passenger.ui.dialog.AlertDialog;
import com.melnodex.passenger.ui.dialog.BaseDialog;
import com.melnodex.passenger.ui.dialog.DialogCallbacks;

/**
 * The side menu's 设置 (YCarScheme.SchemeURI.SETTING, ycar://app/setting): common addresses,
 * the current phone, the update check and log out. Rows come from R.array.setting_items, keyed by
 * the counts below; the phone and log-out rows are shown only while signed in.
 */
public class SettingActivity extends BaseSetupActivity {

	/**
	 * The same key picks a row in initData and is the position that onItemClick switches on.
	 */
	public static final int ITEM_COMMON_ADDRESS = 1;
	public static final int ITEM_PHONE = 2;
	public static final int ITEM_UPDATE = 3;
	public static final int ITEM_LOGOUT = 4;

	@Override
	public int getItemArrayRes() {
		return R.array.setting_items;
	}

	@Override
	public String getTitleText() {
		return getString(R.string.setting_title);
	}

	@Override
	public void initData() {
		setItemText(ITEM_UPDATE, AppInfoUtil.getVersionName());
		if (LoginFacade.isLoggedIn()) {
			setItemText(ITEM_PHONE, maskPhone(LoginFacade.getPhone()));
		} else {
			removeItem(ITEM_PHONE);
			removeItem(ITEM_LOGOUT);
		}
	}

	@Override
	public void onItemClick(int position) {
		switch (position) {
		case ITEM_COMMON_ADDRESS:
			startActivity(new Intent(this, CommonAddrActivity.class));
			break;
		case ITEM_PHONE:
			CurrentPhoneActivity.start(this);
			break;
		case ITEM_UPDATE:
			UpdateHelper.checkUpdate(this, false);
			break;
		case ITEM_LOGOUT:
			confirmLogout();
			break;
		}
	}

	@Override
	public void onSwitchChanged(int position, boolean isSwitcherOpen) {
	}

	/**
	 * Nothing is signed out until the confirm button is pressed, so cancelling the dialog leaves
	 * the session as it is.
	 */
	private void confirmLogout() {
		AlertDialog dialog = new AlertDialog(this);
		dialog.setIconType(AlertDialog.IConType.ICON_TYPE_INFO);
		dialog.setContentRes(R.string.setting_logout_confirm);
		dialog.setConfirmButton(R.string.setting_logout, new DialogCallbacks.ClickListener() {
			@Override
			public boolean onClick(View view, BaseDialog dialog) {
				// Signs out before leaving. CLEAR_TOP with SINGLE_TOP reuses an existing
				// MainActivity and closes the activities above it instead of starting a second
				// copy, and finish() closes this page as well.
				LoginFacade.logout();
				Intent home = new Intent(SettingActivity.this, MainActivity.class);
				home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(home);
				finish();
				return false;
			}
		});
		dialog.setCancelButton(R.string.account_edit_cancel, null);
		dialog.setupLayout().show();
	}

	/** "13812345678" shows as "138****5678"; any other length as it is. */
	private static String maskPhone(String phone) {
		// Any 11-character string is masked whatever its characters are: substring(7) keeps
		// characters 7 to 10, which are the last four. A null phone is returned as null.
		if (phone == null || phone.length() != 11) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}
}
