/*
 * Lets the passenger change either the mobile number or the login password, chosen by the "which"
 * int in the start bundle (1 mobile, 2 password). initViews shows only the matching pair of input
 * rows. The verify-code button leads to a code request (2034). The submit helpers send a mobile
 * change (2035) or a password change (2033), keeping a String copy of the value they send. On
 * success, onResponse writes that copy into PassengerPrefs and finishes. A password change also
 * reports the location and reopens login.
 */
package com.melnodex.module.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.entity.PendingRequest;
import com.melnodex.entity.response.CommonResponseEntity;
import com.melnodex.global.AppState;
import com.melnodex.global.constants.ResultCodes;
import com.melnodex.module.login.LoginActivity;
import com.melnodex.passenger.R;
import com.melnodex.prefs.PassengerPrefs;
import com.melnodex.utils.ApiKeyUtils;
import com.melnodex.utils.DialogUtils;
import com.melnodex.utils.Logger;
import com.melnodex.view.titlebar.PageType;

import java.util.HashMap;

/**
 * 手机号码、登陆密码修改
 */

public class PersonInfoChangeActivity extends AbsBaseActivity
{
	private LinearLayout phoneItem1Layout;
	EditText phoneEdit;

	private LinearLayout phoneItem2Layout;
	EditText captchaEdit;
	
	Button sendCaptchaButton;

	private LinearLayout pswdItem1Layout;
	EditText oldPwdEdit;

	private LinearLayout pswdItem2Layout;
	EditText newPwdEdit;

	private Button confirmButton;
	/**
	 * Stays 1 when there are no extras. Values other than 1 or 2 leave all four rows at their
	 * layout visibility.
	 */
	int changeType = 1; // 1修改手机号码 2修改密码

	/**
	 * Copied at submit time so onResponse stores the password that was sent, even if the field
	 * changes meanwhile.
	 */
	String newPassword = null;

	/**
	 * Same snapshot for the mobile number, written to PassengerPrefs.setUserName on success.
	 */
	String newMobile = null;

	VerifyCodeTimer verifyCodeTimer = null;

	String pendingValue = null;

	public static void start(Context context, Bundle bundle)
	{
		Intent intent = new Intent(context, PersonInfoChangeActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Sends the mobile number with the two values from ApiKeyUtils.getKeys. onResponse has no
	 * branch for 2034 replies.
	 */
	static void requestVerifyCode(PersonInfoChangeActivity activity, String mobile)
	{
		activity.showLoading(activity.getString(R.string.hint_loading));
		String[] keys = ApiKeyUtils.getKeys();
		HashMap<String, Object> map = new HashMap<>();
		map.put("mobile", mobile);
		map.put("key", keys[0]);
		map.put("apikey", keys[1]);
		activity.sendRequest(new PendingRequest(2, 2034, map));
	}

	/**
	 * No user id gives a toast; a user id without a token sends nothing. Unlike the password path,
	 * no loading hint is shown.
	 */
	static void submitMobileChange(PersonInfoChangeActivity activity)
	{
		if (PassengerPrefs.getUserId() == null)
		{
			Toast.makeText(activity, activity.getString(R.string.hint_invalid_uid), 2000).show();
		}
		else if (PassengerPrefs.getToken() != null)
		{
			HashMap<String, Object> map = new HashMap<>();
			map.put("uid", PassengerPrefs.getUserId());
			map.put("flag", "102");
			// The map holds the Editable objects themselves for newmobile and captcha, while
			// newMobile keeps a String copy.
			map.put("newmobile", activity.phoneEdit.getText());
			map.put("captcha", activity.captchaEdit.getText());
			map.put("token", PassengerPrefs.getToken());
			activity.newMobile = activity.phoneEdit.getText().toString();
			activity.sendRequest(new PendingRequest(29, 2035, map));
		}
	}

	static void submitPasswordChange(PersonInfoChangeActivity activity)
	{
		if (PassengerPrefs.getUserId() == null)
		{
			Toast.makeText(activity, activity.getString(R.string.hint_invalid_uid), 2000).show();
		}
		else if (PassengerPrefs.getToken() != null)
		{
			HashMap<String, Object> map = new HashMap<>();
			map.put("uid", PassengerPrefs.getUserId());
			map.put("flag", "103");
			map.put("oldpwd", activity.oldPwdEdit.getText());
			map.put("newpwd", activity.newPwdEdit.getText());
			map.put("token", PassengerPrefs.getToken());
			activity.newPassword = activity.newPwdEdit.getText().toString();
			activity.showLoading(activity.getString(R.string.hint_loading));
			activity.sendRequest(new PendingRequest(30, 2033, map));
		}
	}

	/**
	 * Accepts every input.
	 */
	static boolean isInputValid()
	{
		return true;
	}

	@Override
	public final void initViews()
	{
		setContentView(R.layout.person_info_change_activity);

		phoneItem1Layout = (LinearLayout) this.findViewById(R.id.phone_item1_layout);
		phoneEdit = (EditText) findViewById(R.id.phone_item1_et);

		phoneItem2Layout = (LinearLayout) this.findViewById(R.id.phone_item2_layout);
		captchaEdit = (EditText) findViewById(R.id.phone_item2_et);
		sendCaptchaButton = (Button) findViewById(R.id.phone_item2_btn);


		pswdItem1Layout = (LinearLayout) this.findViewById(R.id.pswd_item1_layout);
		oldPwdEdit = (EditText) findViewById(R.id.pswd_item1_et);

		pswdItem2Layout = (LinearLayout) this.findViewById(R.id.pswd_item2_layout);
		newPwdEdit = (EditText) findViewById(R.id.pswd_item2_et);

		confirmButton = (Button) findViewById(R.id.up_confirm_btn);

		titleBar.setPageType(PageType.PERSON_INFO_CHANGE_PAGE);
		Bundle paramBundle = getIntent().getExtras();

		if (paramBundle != null)
		{
			// getInt returns 0 when "which" is missing, which falls to the default branch.
			changeType = paramBundle.getInt("which");

			switch (changeType)
			{
				case 1:
				{
					titleBar.setTitle(getResources().getString(R.string.title_modify_mobile));
					phoneItem1Layout.setVisibility(View.VISIBLE);
					phoneItem2Layout.setVisibility(View.VISIBLE);
					pswdItem1Layout.setVisibility(View.GONE);
					pswdItem2Layout.setVisibility(View.GONE);
					break;
				}
				case 2:
				{
					titleBar.setTitle(getResources().getString(R.string.title_modify_pwd));
					phoneItem1Layout.setVisibility(View.GONE);
					phoneItem2Layout.setVisibility(View.GONE);
					pswdItem1Layout.setVisibility(View.VISIBLE);
					pswdItem2Layout.setVisibility(View.VISIBLE);
					break;
				}
				default:
					break;
			}
		}


	}

	@Override
	public final void onResponse(Object... response)
	{
		super.onResponse(response);

		int type = (Integer) response[0];
		
		if (type == 2033)
		{
			if (!isResponseOk(response))
			{
				return;
			}
			if (response[1] != null)
			{

				CommonResponseEntity resp = (CommonResponseEntity)response[1];
	        	// The numeric result becomes a string by concatenation before the SUCCESS
	        	// comparison.
	        	String result = "" + (int) resp.getResult();
	    		if (ResultCodes.SUCCESS.equals(result))
	    		{
	    			Toast.makeText(PersonInfoChangeActivity.this, getString(R.string.hint_pwd_modify_ok),2000).show();
					PassengerPrefs.setUserPassword(newPassword);
	    			PersonInfoChangeActivity.this.finish();
	    			// Reads coordinates from AppState's bdLocation, which must be non-null here.
	    			// After reporting, login opens for the new password.
	    			new MyAccountActivity().reportLocation(String.valueOf(AppState.getInstance().bdLocation.getLongitude()),String.valueOf(AppState.getInstance().bdLocation.getLatitude()));
					LoginActivity.start(context);
					Logger.log("PersonInfoActivity", "密码修改：成功");
	    		}else{
	        		DialogUtils.showMessageDialog(getString(R.string.hint_modify_fail));
	    		}
			}

		}

		if (type == 2035)
		{
			if (!isResponseOk(response))
			{
				return;
			}
			if (response[1] != null)
			{

				CommonResponseEntity resp = (CommonResponseEntity)response[1];
	        	String result = "" + (int) resp.getResult();
	    		if (ResultCodes.SUCCESS.equals(result))
	    		{
	    			Toast.makeText(PersonInfoChangeActivity.this, getString(R.string.hint_mobile_modify_ok),2000).show();
					PassengerPrefs.setUserName(newMobile);
	    			PersonInfoChangeActivity.this.finish();
	    			
	    		}
	    		else if((int)resp.getResult() == 105){
	        		DialogUtils.showMessageDialog(getString(R.string.hint_verify_invalid));
	    		}
	    		else{
	        		DialogUtils.showMessageDialog(getString(R.string.hint_modify_fail));
	    		}

			}

		}
	}

	@Override
	public final void initListeners()
	{
		titleBar.setLeftClickListener(new PersonInfoChangeBackClickListener(this));

		sendCaptchaButton.setOnClickListener(new VerifyCodeClickListener(this));
		confirmButton.setOnClickListener(new SubmitClickListener(this));
	}

}
