/*
 * Provides the forgot-password form: a verification-code field, a new-password field, a confirm
 * button and a get-code button, all found in the inflated layout. The host attaches click handlers
 * through the two setters and reads the entered text through the two getters. Each setter and
 * getter looks up its widget itself if the field is still null, so it does not depend on initView
 * having cached it first. An empty field is reported as null, not as an empty string.
 */
package com.melnodex.view.register;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;

import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;

/**
 * Forget password view
 */
public class Forget_Password_View extends AbsBaseCustomView
{

	private EditText verificationCodeEt;
	private EditText pwdEt;
	private Button confirmButton;
	/**
	 * Public, unlike the other widgets, so callers can reach the get-code button directly as well
	 * as through its listener setter.
	 */
	public Button getVerificationCodeButton;

	public Forget_Password_View(Context context)
	{
		super(context);
		verificationCodeEt = null;
		pwdEt = null;
		confirmButton = null;
		getVerificationCodeButton = null;
	}

	public Forget_Password_View(Context context, AttributeSet set)
	{
		super(context, set);
		verificationCodeEt = null;
		pwdEt = null;
		confirmButton = null;
		getVerificationCodeButton = null;
	}

	@Override
	public final void initView()
	{
		inflateLayout(R.layout.forget_password_view);
		// The null checks keep a widget that a getter or setter has already found from being
		// looked up again.
		if (verificationCodeEt == null)
			verificationCodeEt = (EditText) findViewById(R.id.verificationCode_et);
		if (pwdEt == null)
			pwdEt = (EditText) findViewById(R.id.pwd_fp);
		if (confirmButton == null)
			confirmButton = (Button) findViewById(R.id.comfirm_btn);
		if (getVerificationCodeButton == null)
			getVerificationCodeButton = (Button) findViewById(R.id.forget_password_getVerificationCode_btn);
			
	}

	@Override
	public final void onSetup(int initCode, Bundle bundle)
	{
	}

	@Override
	public final void initListeners()
	{
	}

	public final void setConfirmClickListener(android.view.View.OnClickListener onclicklistener)
	{
		// Same lazy lookup as initView, so a listener can be attached even if the button was not
		// cached yet.
		if (confirmButton == null)
			confirmButton = (Button) findViewById(R.id.comfirm_btn);
		confirmButton.setOnClickListener(onclicklistener);
	}

	@Override
	public final void setupViews()
	{
	}

	public final String getPassword()
	{
		if (pwdEt == null)
			pwdEt = (EditText) findViewById(R.id.pwd_fp);
		// An empty field gives null, so callers must test for null rather than for an empty
		// string.
		if (pwdEt.getText() == null || pwdEt.getText().length() == 0)
			return null;
		else
			return pwdEt.getText().toString();
	}

	public final String getVerificationCode()
	{
		if (verificationCodeEt == null)
			verificationCodeEt = (EditText) findViewById(R.id.verificationCode_et);
		// As with the password, an empty code gives null instead of an empty string.
		if (verificationCodeEt.getText() == null || verificationCodeEt.getText().length() == 0)
			return null;
		else
			return verificationCodeEt.getText().toString();
	}
	
	public final void setGetVerificationCodeClickListener(
	        android.view.View.OnClickListener onClickListener) 
	{
	    if (getVerificationCodeButton == null) 
        {
            getVerificationCodeButton = (Button) findViewById(R.id.forget_password_getVerificationCode_btn);
        }
	        
	        getVerificationCodeButton.setOnClickListener(onClickListener);
	 }
}
