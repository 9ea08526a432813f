/*
 * Provides a sign-up form under a title bar set to the register page type. It has mobile,
 * verification-code and password fields, an agreement checkbox with clickable text, a get-code
 * button and a register button. initView caches the widgets and pre-checks the agreement.
 * initListeners then attaches RegisterClickListener and ProtocolClickListener, which read this
 * view's package-private fields directly. The host supplies a RegisterCallback, which fires only
 * after validation, and a get-code click handler.
 */
package com.melnodex.view.register;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;
import com.melnodex.view.titlebar.PageType;
import com.melnodex.view.titlebar.TitleBar;

/**
 * Register view (input mobile and verification code)
 */
public class RegisterView extends AbsBaseCustomView
{

	public TitleBar titleBar;
	/**
	 * These fields are package-private so RegisterClickListener can read the inputs and the
	 * checkbox.
	 */
	EditText mobileEt;
	EditText verificationCodeEt;
	EditText pwdEt;
	CheckBox pactCheck;
	private TextView pactText;
	private Button registerButton;
	public Button getVerificationCodeButton;
	/**
	 * Stays null until setCallback is called; until then a valid register click has no effect.
	 */
	RegisterCallback callback = null;

	public RegisterView(Context context)
	{
		super(context);
		// Only the code-built constructor sets layout params, filling the parent in both
		// directions; the attribute-set constructor leaves them to the XML.
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}

	public RegisterView(Context context, AttributeSet set)
	{
		super(context, set);
	}

	@Override
	public final void initView()
	{
		inflateLayout(R.layout.register_view);
		titleBar = (TitleBar) findViewById(R.id.titleBar);//标题
		mobileEt = (EditText) findViewById(R.id.mobile_et);//输入手机号码
		verificationCodeEt = (EditText) findViewById(R.id.verificationCode_et);//输入验证码
		pwdEt = (EditText) findViewById(R.id.pwd_et);//输入密码
		pactText = (TextView) findViewById(R.id.pact_txt);
		pactCheck = (CheckBox) findViewById(R.id.pact_check);
		getVerificationCodeButton = (Button) findViewById(R.id.getVerificationCode_btn);//获取验证码
		registerButton = (Button) findViewById(R.id.register_btn);
		titleBar.setPageType(PageType.REGISTER_PAGE);
		// Starts checked, so registration passes the agreement test unless the user unchecks the
		// box.
		pactCheck.setChecked(true);
	}

	@Override
	public final void onSetup(int initCode, Bundle bundle)
	{
	}

	@Override
	public final void initListeners()
	{
	    //注册
		registerButton.setOnClickListener(new RegisterClickListener(this));
		//免责协议
		pactText.setOnClickListener(new ProtocolClickListener(this));
	}

	public final void setGetVerificationCodeClickListener(android.view.View.OnClickListener onclicklistener)
	{
		getVerificationCodeButton.setOnClickListener(onclicklistener);
	}

	public final void setCallback(RegisterCallback registercallback)
	{
		callback = registercallback;
	}

	public final void refreshTitleBar()
	{
		titleBar.setTitleTextSize();
	}

	/**
	 * The getters return an empty string, not null, for an empty field, and need initView to have
	 * run.
	 */
	public final String getMobile()
	{
		return mobileEt.getText().toString();
	}

	public final String getVerificationCode()
	{
		return verificationCodeEt.getText().toString();
	}

	public final String getPassword()
	{
		return pwdEt.getText().toString();
	}

	@Override
	public final void setupViews()
	{
	}
}
