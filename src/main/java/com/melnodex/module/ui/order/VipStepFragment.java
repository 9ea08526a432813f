package com.melnodex.module.ui.order;

import android.os.Bundle;

import com.melnodex.module.ui.base.BaseFragment;

/** A step of a VIP pager flow whose page has no own screen: its title, and the codes it reports. */
public class VipStepFragment extends BaseFragment {
	public static VipStepFragment newInstance(String title, int type, int backType) {
		VipStepFragment f = new VipStepFragment();
		Bundle b = new Bundle();
		b.putString("title", title);
		b.putInt("type", type);
		b.putInt("backType", backType);
		f.setArguments(b);
		return f;
	}

	@Override
	protected int getPageType() {
		return getArguments().getInt("type");
	}

	@Override
	protected int getBackType() {
		return getArguments().getInt("backType");
	}

	@Override
	protected String getTitle() {
		return getArguments().getString("title");
	}
}
