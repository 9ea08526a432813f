/*
 * Abstract RelativeLayout base for picker views: each constructor inflates the subclass's layout
 * into the view itself and then calls onBindViews, so subclasses look up their children there. The
 * remaining methods are empty lifecycle hooks for subclasses to override and small helpers that
 * change the visibility or enabled state of this view or of a given child.
 */
package com.melnodex.passenger.component.picker.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.didi.sdk.util.ScreenUtil;

public abstract class BasePickerLayout extends RelativeLayout {

	public BasePickerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// This runs inside the superclass constructor, so subclass overrides of getLayoutId and
		// onBindViews execute before the subclass's own field initializers. A subclass field given
		// an initializer would overwrite whatever onBindViews assigned to it.
		init();
	}

	public BasePickerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BasePickerLayout(Context context) {
		super(context);
		init();
	}

	private void init() {
		setContentView(getLayoutId());
		onBindViews();
	}

	private void setContentView(int layoutId) {
		// A layout id of 0 skips inflation, but onBindViews is still called afterwards.
		if (layoutId != 0) {
			LayoutInflater.from(getContext()).inflate(layoutId, this, true);
		}
	}

	/**
	 * 获取布局
	 */
	abstract protected int getLayoutId();

	/**
	 * 绑定子视图
	 */
	protected void onBindViews() {
	}

	public void onAttached() {

	}

	/**
	 * 刷新
	 */
	public void onRefresh() {

	}
	public void onHidden() {

	}
	public void onShown() {

	}
	public void onDetached() {

	}

	// /////////////////////////辅助方法//////////

	public void show() {
		showView(this);
	}

	public void hide() {
		hideView(this);
	}

	public void setEnabledState(boolean disabled) {
		setViewEnabled(this, disabled);
	}

	public void setInvisible() {
		this.setVisibility(View.INVISIBLE);
	}
	public void showView(View view) {
		view.setVisibility(View.VISIBLE);
	}

	public void setViewEnabled(View view,boolean disabled) {
		view.setEnabled(disabled);
	}


    public void hideView(View view) {
		view.setVisibility(View.GONE);
	}

    public void invisibleView(View view) {
        view.setVisibility(View.INVISIBLE);
    }

	@Override
	public void setBackgroundResource(int resid) {
		super.setBackgroundResource(resid);
	}

	public void fitView(View fitView) {
		ScreenUtil.fitView(fitView);
	}

	public String getLogTag() {
		return this.getClass().getSimpleName();
	}

	public void clearViews() {
		this.removeAllViews();
	}


}
