package com.melnodex.passenger.ui.fragments.usercenter.more;

import com.melnodex.passenger.ui.container.usercenter.noticecenter.NoticeCenterFragment;

/**
 * The order screens' name for the notice list, {@link NoticeCenterFragment}.
 */
public class FragmentOrderNotice extends NoticeCenterFragment {
	public static final String FRAGMENT_TAG = FragmentOrderNotice.class.getSimpleName();

	public static FragmentOrderNotice newInstance() {
		return new FragmentOrderNotice();
	}
}
