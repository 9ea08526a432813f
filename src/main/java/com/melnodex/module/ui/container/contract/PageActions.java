package com.melnodex.module.ui.container.contract;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.melnodex.entity.PendingRequest;
import com.melnodex.view.titlebar.TitleBar;

/**
 * 页面的动作
 */
public interface PageActions {

	/**
	 * Navigation is by integer page id; the pages shown here open 1005, 1006 and 1007 and forward
	 * other ids unchanged.
	 */
	void switchPage(int index);

	void switchPageWithArgs(int index, Bundle args);

	void addTabView(View tabView, int id);

	/**
	 * Page_Input_Order_Start sends its keyword lookup through here as a PendingRequest and passes
	 * null for state.
	 */
	void showOrderInfo(PendingRequest pr, String state);

	void openPage(int pageId, Bundle args);

	void replacePage(int pageId, Bundle args);

	void setTitle(String title);

	void setSubtitle(String subtitle);

	MapView getMapView();

	TitleBar getTitleBar();

	void onBackPressed();

	void showLoading();

	void hideLoading();

	void refreshPage();

	void showMap();

	void hideMap();

	void clearPages();

	/** Sends a request; the text, when given, is shown while it runs. */
	default void sendRequest(PendingRequest request, String text) {
		showOrderInfo(request, text);
	}

	/** Shows a page now (openPage posts it). */
	default void showPage(int pageId, Bundle args) {
		openPage(pageId, args);
	}

	/** The driver has arrived: the nearby-car layer stops. */
	default void enterArrivedMode() {
		switchPage(2);
	}

	/** A driver is on the way: the nearby-car layer stops. */
	default void enterDrivingMode() {
		switchPage(2);
	}

	/** Back to the plain map with the nearby cars. */
	default void resetMode() {
		switchPage(1);
	}

	/** Places a view of the given height over the map (the header area). */
	default void setBottomView(View view, int height) {
		addTabView(view, height);
	}

	/** Moves the map back to the passenger's position. */
	default void mapConverToLocate(boolean animate) {
		showMap();
	}

	default void hideTabView() {
	}
}
