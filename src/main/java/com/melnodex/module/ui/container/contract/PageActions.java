/*
 * Declares what a page view may ask of its hosting container: switching, opening or replacing
 * pages by id with a Bundle, access to the title bar and map, loading and tab visibility, and
 * sending a PendingRequest through showOrderInfo, which the input pages use to start server
 * queries.
 */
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

	void switchPage(int index);

	void switchPageWithArgs(int index, Bundle args);

	void addTabView(View tabView, int id);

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

	void hideTabView();

	/** Moves the map back to the passenger's position. */
	void mapConverToLocate(boolean animate);
}
