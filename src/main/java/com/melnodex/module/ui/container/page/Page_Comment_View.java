/*
 * Placeholder page on the AbsBaseCustomView lifecycle: every hook it overrides is empty and final,
 * so subclasses cannot add behavior there, and the constructor only stores the given Context.
 */
package com.melnodex.module.ui.container.page;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.melnodex.view.base.AbsBaseCustomView;

public class Page_Comment_View extends AbsBaseCustomView {

	public Page_Comment_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public final void initView() {
	}

	@Override
	public final void onSetup(int pageId, Bundle extras) {

	}

	@Override
	public final void setupViews() {
		
	}
	
	@Override
	public final void initListeners() {
	}

}
