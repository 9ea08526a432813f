/*
 * Shows a RegisterView beside a blank area on the right. initView inflates the layout, caches both
 * children and has the register view resize its title text. initListeners then wires the title
 * bar's left and right buttons and the blank area to their listeners, so it must run after
 * initView.
 */
package com.melnodex.view.register;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;

public class HomeRegisterView extends AbsBaseCustomView
{

	private RegisterView registerView;
	private View rightEmptyView;

	public HomeRegisterView(Context context, AttributeSet set)
	{
		super(context, set);
	}

	@Override
	public final void initView()
	{
		inflateLayout(R.layout.home_register_view);
		rightEmptyView = findViewById(R.id.rightEmpty_view);
		registerView = (RegisterView) findViewById(R.id.registerView);
		// This reads the register view's titleBar field, which is set in RegisterView.initView.
		registerView.refreshTitleBar();
	}

	@Override
	public final void onSetup(int initCode, Bundle bundle)
	{
	}

	@Override
	public final void initListeners()
	{
		// titleBar is a public field of RegisterView, which is why it can be reached directly
		// here.
		registerView.titleBar.setLeftClickListener(new HomeRegisterFirstListener(this));
		registerView.titleBar.setRightClickListener(new HomeRegisterSecondListener(this));
		//右边空白
		rightEmptyView.setOnClickListener(new HomeRegisterThirdListener(this));
	}

	@Override
	public final void setupViews()
	{
	}
}
