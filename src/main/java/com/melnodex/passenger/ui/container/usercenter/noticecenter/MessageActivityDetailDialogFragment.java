/*
 * Shows a card's page in a WebView and lets the user share it. newInstance passes the card fields
 * in as arguments, and onViewCreated wires the local_obj bridge, builds the load URL and starts
 * the page. Meta-tag values reported through InJavaScriptLocalObj fill the share fields, and
 * onClick builds the share bundle from them, falling back to the arguments. defineGetMeta must run
 * in a page before requestMetaContent, because the latter's script calls getMeta.
 */
package com.melnodex.passenger.ui.container.usercenter.noticecenter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.greenrobot.event.EventBus;
import com.base.util.app.AppUtils;
import com.base.util.text.StringUtil;
import com.melnodex.passenger.R;
import com.melnodex.passenger.util.FragmentNavigator;
import com.melnodex.passenger.model.BusEvent;
import com.melnodex.passenger.model.data.CustomerIndex;
import com.melnodex.passenger.ui.base.BaseDialogFragment;
import com.melnodex.passenger.ui.container.usecar.UseCarState;

public class MessageActivityDetailDialogFragment extends BaseDialogFragment {
	public final static String TAG = MessageActivityDetailDialogFragment.class
			.getSimpleName();
	WebView webView;
	/**
	 * shareTitle, shareContent and shareUrl are written from the JavaScript bridge thread and read
	 * in onClick. When they are null or empty, onClick uses the argument values instead.
	 */
	String shareTitle;
	String shareContent;
	String shareUrl;
	String shareIconUrl;
	Bitmap shareIcon;
	/**
	 * Read from the arguments in onViewCreated. When true, the title and share area are replaced
	 * and title updates from the page are skipped.
	 */
	boolean isFromAdNoTitle;
	private String activityId;

	/**
	 * The card's actionContent is stored under "url". onViewCreated and onClick read these keys
	 * back, so renaming one here breaks both.
	 */
	public static MessageActivityDetailDialogFragment newInstance(
			CustomerIndex.CardAction cardAction) {
		MessageActivityDetailDialogFragment fragment = new MessageActivityDetailDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("img", cardAction.img);
		bundle.putString("desp", cardAction.desp);
		bundle.putString("url", cardAction.actionContent);
		bundle.putBoolean("isFromAdNoTitle", cardAction.isFromAdNoTitle);
		bundle.putString("activityId", cardAction.activityId);
		fragment.setArguments(bundle);
		return fragment;
	}

	// Asks the page for the content of the meta tag with the given name and hands it to showSource.
	static void requestMetaContent(WebView view, String name) {
		// For the name data-dhf-url this loads
		// javascript:window.local_obj.showSource('data-dhf-url', getMeta('data-dhf-url')). getMeta
		// yields '' when no tag matches, so showSource still receives a value.
		view.loadUrl("javascript:window.local_obj.showSource('" + name + "', getMeta('" + name + "'));");
	}

	// Defines the JavaScript helper getMeta(attrName) in the loaded page.
	static void defineGetMeta(MessageActivityDetailDialogFragment fragment) {
		// getMeta returns the content of the first meta element whose name attribute equals
		// attrName, or '' when none does.
		fragment.webView.loadUrl("javascript:function getMeta(attrName) {     var meta = document.getElementsByTagName('meta');     for (var i = 0; i < meta.length; i++) {        if (meta[i] && meta[i].getAttribute('name') === attrName) {            return meta[i].getAttribute('content');        }    }    return '';}");
	}

	@Override
	public final void onBackPressed() {
		// An open notice view is closed first, so the dialog itself closes only on a back press
		// with nothing shown on top.
		if (noticeView.getVisibility() == View.VISIBLE) {
			hideNoticeView();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_top_bar_left:
			EventBus.getDefault().post(new BusEvent(20110));
			onBackPressed();
			break;

		case R.id.btn_top_bar_right:
			Bundle data = getArguments();
			Bundle bdleData = new Bundle();
			System.out.println("title==>" + shareTitle);
			System.out.println("dataDhfContent==>" + shareContent);
			System.out.println(data.getString("desp"));
			System.out.println(data.getString("desp"));
			// Page meta values win when non-empty. For example, a null shareTitle with desp
			// "Spring offer" gives the title "Spring offer".
			String titleValue = !StringUtil.isEmpty(shareTitle) ? shareTitle : data.getString("desp");
			String dealContent = StringUtil.isEmpty(shareContent) ? data.getString("desp") : shareContent;
			bdleData.putString("title", titleValue);
			bdleData.putString("content", dealContent);
			bdleData.putParcelable("shareIco", shareIcon);
			bdleData.putString("url", StringUtil.isEmpty(shareUrl) ? data.getString("url") : shareUrl);
			bdleData.putString("shareChannel", "4");
			bdleData.putInt("shareFor", 0);
			bdleData.putString("dialogTittle", getString(R.string.distribute));
			bdleData.putString("activityId", activityId);

			UseCarState statusFrament = UseCarState.newInstance(bdleData);
			statusFrament.setCancelable(false);
			FragmentNavigator.show(getFragmentManager(), statusFrament, UseCarState.TAG);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// With attachToRoot true the web layout is added to the base class's contentLayout, and
		// the WebView is then found inside it.
		View layout = inflater.inflate(R.layout.fragment_webview, contentLayout, true);
		webView = (WebView) layout.findViewById(R.id.wvWebView);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (shareIcon != null && !shareIcon.isRecycled()) {
			shareIcon.recycle();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rightButton.setBackgroundResource(R.drawable.share_button);
		rightButton.setOnClickListener(this);
		rightButton.setVisibility(View.VISIBLE);
		titleText.setText(R.string.menu_item_share);
		rightButton.setOnClickListener(this);

		titleText.setTextColor(Color.parseColor("#796f6d"));

		// JavaScript and the local_obj bridge are set up before any loadUrl below, so both the
		// page and the injected scripts can reach window.local_obj.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new InJavaScriptLocalObj(this), "local_obj");

		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);

		webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString()+"YHZC/"+ AppUtils.getVersionName(appContext));

		Bundle data = getArguments();
		if (data != null) {
			activityId = data.getString("activityId");
			String url = data.getString("url");
			// A URL that already has a query string gets &token, otherwise ?token: a?x=1 becomes
			// a?x=1&token=T, and a becomes a?token=T. The token is added only when the user is
			// logged in and the URL's host equals the API host.
			boolean isUrl = url.contains("?");
			isFromAdNoTitle = data.getBoolean("isFromAdNoTitle");
			if (userSession.isLoggedIn() && Uri.parse(userSession.getApiHost()).getHost().equals(Uri.parse(url).getHost())) {
				if (isUrl) {
					webView.loadUrl(url + "&token=" + userSession.getUser().user_token);
				} else {
					webView.loadUrl(url + "?token=" + userSession.getUser().user_token);
				}
			} else {
				webView.loadUrl(url);
			}
		}
		if (isFromAdNoTitle) {
			titleText.setText(R.string.activity_text);
			rightLayout.setVisibility(View.INVISIBLE);
		}
		webView.setWebViewClient(new PageLoadClient(this));
		new Thread(new MetaLoadThread(this, data)).start();
		getDialog().setOnKeyListener(new BackKeyListener(this));
	}
}
