/*
 * Loading overlay with a spinner, a status message and the app's version name, which initView
 * reads from the package manager. setLoadingText both sets the message and controls visibility, so
 * passing null hides the whole view.
 */
package com.melnodex.view.loading;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.global.AppState2;
import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;

public class LoadingView extends AbsBaseCustomView {

	private ProgressBar progressBar;

	private TextView infoView;

	public TextView versionView;

	public LoadingView(Context context) {
		super(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void initView() {
		inflateLayout(R.layout.loading_view);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		infoView = (TextView) findViewById(R.id.loadingInfo);
		versionView = (TextView) findViewById(R.id.version);

		PackageManager manager = context.getPackageManager();
		try {
			// Looked up by a fixed package name; if it is not found, the exception is caught, its
			// trace printed, and the version text keeps what the layout defines.
			PackageInfo info = manager.getPackageInfo("com.melnodex.passenger", 0);
			versionView.setText(info.versionName);
			AppState2.currentCity = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	//无预设参数，采用空实现
	@Override
	public final void onSetup(int width, Bundle bundle) {
	}

	//无需组合其他组件，采用空实现
	@Override
	public final void setupViews() {
	}

	//无预设事件监听器，采用空实现
	@Override
	public final void initListeners() {
	}

	public final void setLoadingText(String s) {
		// A null message hides the view with GONE, so it takes no layout space; any non-null text,
		// even empty, makes it visible again.
		if (s == null) {
			super.setVisibility(View.GONE);
			return;
		}
		super.setVisibility(View.VISIBLE);
		infoView.setText(s);
	}
}
