/*
 * Provides a login form with mobile and password fields, an underlined forgot-password link and a
 * login button. initView caches these widgets. The host then attaches the login and
 * forgot-password click handlers, checks isInputValid, and reads or pre-fills the fields through
 * the getters and setters. Nothing is looked up lazily, so every accessor needs initView to have
 * run.
 */
package com.melnodex.view.register;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;

/**
 * Login view (Input mobile and password)
 */
public class LoginView extends AbsBaseCustomView
{

	private EditText mobileEt;
	private EditText pwdEt;
	private TextView forgetPwdTv;
	private Button loginButton;

	public LoginView(Context context)
	{
		super(context);
	}

	public LoginView(Context context, AttributeSet set)
	{
		super(context, set);
	}

	@Override
	public final void initView()
	{
		inflateLayout(R.layout.login_view);
		//输入手机号码
		mobileEt = (EditText) findViewById(R.id.mobile_et);
		//输入密码
		pwdEt = (EditText) findViewById(R.id.pwd_et);
		//忘记密码
		forgetPwdTv = (TextView) findViewById(R.id.forgetPwd_tv);
		//文字加下划线
		forgetPwdTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		//登录按钮
		loginButton = (Button) findViewById(R.id.login_btn);
	}

	@Override
	public final void onSetup(int initCode, Bundle bundle)
	{
	}

	@Override
	public final void initListeners()
	{
	}

	public final void setLoginClickListener(android.view.View.OnClickListener onClickListener)
	{
		loginButton.setOnClickListener(onClickListener);
	}

	public final boolean isInputValid()
	{
		// Returns false when either field is empty; for example, a filled mobile number with an
		// empty password gives false.
		if ((mobileEt.getText() == null || mobileEt.getText().length() <= 0)
		        || (pwdEt.getText() == null || pwdEt.getText().length() <= 0))
			return false;
		else
			return true;
	}

	public final void setMobile(String mobile)
	{
		mobileEt.setText(mobile);
	}

	public final String getMobile()
	{
		// An empty field gives an empty string here, not null as in the forgot-password view.
		return mobileEt.getText().toString();
	}

	public final String getPassword()
	{
		return pwdEt.getText().toString();
	}

	public final void setForgetPwdClickListener(android.view.View.OnClickListener onClickListener)
	{
		forgetPwdTv.setOnClickListener(onClickListener);
	}

	/**
	 * Along with setMobile, this lets the host pre-fill the form.
	 */
	public final void setPassword(String password)
	{
		pwdEt.setText(password);
	}

	@Override
	public final void setupViews()
	{
	}
}
