/*
 * Address search page used for both the start and the destination field; the extras key page
 * decides which value is loaded and which key the typed text is written back to. Each text change
 * sends the text as a keyword request through the container. Replies come back through notifyEvent
 * and, like map POI results, are merged into history, the list behind AddressListAdapter.
 * Confirming writes the text into extras and opens page 1005; back opens the same page without
 * saving it.
 */
package com.melnodex.module.ui.container.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.melnodex.entity.PendingRequest;
import com.melnodex.entity.response.TargetsResponse;
import com.melnodex.global.AppState;
import com.melnodex.global.MelnodexApp;
import com.melnodex.global.constants.ResultCodes;
import com.melnodex.module.adapter.AddressListAdapter;
import com.melnodex.module.ui.container.contract.PageActions;
import com.melnodex.passenger.R;
import com.melnodex.utils.CommonUtils;
import com.melnodex.utils.MelnodexDbHelper;
import com.melnodex.utils.Logger;
import com.melnodex.view.base.AbsBaseCustomView;

import java.util.ArrayList;
import java.util.HashMap;

public class Page_Input_Order_Start extends AbsBaseCustomView {

	private Button completeButton;
	private ListView resultList;
	MKSearch mapSearch;
	/**
	 * Backing list of the adapter, filled by the current position title, the database load and
	 * both result handlers, and emptied by the clear button; only the result merges hold lock.
	 */
	ArrayList<String> history;
	boolean searching;
	Object lock = new Object();
	private Bundle pendingBundle = new Bundle();
	AddressListAdapter resultAdapter;
	Button clearButton;
	EditText searchEdit;

	public Page_Input_Order_Start(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Page_Input_Order_Start(Context context, PageActions container, Bundle initData) {
		super(context, container, initData);
	}

	// 向服务器请求关键字联想结果
	void searchKeyword(String word) {
		// The request carries the typed word plus the two keys from CommonUtils as key and apikey;
		// 2048 matches the event id that notifyEvent handles.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("word", word);
		String[] keys = CommonUtils.getApiKeys();
		params.put("key", keys[0]);
		params.put("apikey", keys[1]);
		PendingRequest request = new PendingRequest(41, 2048, params);
		container.showOrderInfo(request, null);
	}

	@Override
	public final void initView() {
		inflateLayout(R.layout.page_input_order_start);
		searchEdit = (EditText) findViewById(R.id.startcontent);
		completeButton = (Button) findViewById(R.id.btn_start_complete);
		clearButton = (Button) findViewById(R.id.btn_clear);
		resultList = (ListView) findViewById(R.id.instartlist);
		mapSearch = new MKSearch();
		history = new ArrayList<String>();
		// 隐藏顶部栏
		container.getTitleBar().setVisibility(GONE);
		// 获得之前传递进来的路由信息
		String pageType = extras.getString("page");
		// Only a page value of "start" loads address; a missing or other value loads endposition,
		// and completeButton writes back to that same key.
		if (pageType != null && pageType.equals("start")) {
			searchEdit.setText(extras.getString("address"));
		} else {
			searchEdit.setText(extras.getString("endposition"));
		}
		// The clear button starts visible, whether or not the loaded text is empty.
		clearButton.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onSetup(int pageId, Bundle extras) {
	}

	@Override
	public final void setupViews() {

	}

	@Override
	public final void initListeners() {
		// 清空输入框内容
		clearButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// setText("") fires the watcher, which sends an empty keyword and leaves the
				// button as it is; the button is then hidden until new text is typed.
				searchEdit.setText("");
				clearButton.setVisibility(GONE);
				// Clearing also drops the current position entry and the database words from the
				// list.
				history.clear();
				resultAdapter.notifyDataSetChanged();
			}
		});
		completeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Writes the text back under the key initView read, then reopens page 1005 with
				// the updated extras and shows the title bar hidden on entry.
				if ("start".equals(extras.getString("page"))) {
					extras.putString("address", searchEdit.getText().toString());
				} else {
					extras.putString("endposition", searchEdit.getText().toString());
				}
				container.openPage(1005, extras);
				container.getTitleBar().setVisibility(VISIBLE);

			}
		});

		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg3, int arg2) {

				if (!searching) {
					searching = true;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// The clear button is only shown here, never hidden, and every change, including
				// one to empty text, sends a keyword request.
				if (arg0.length() > 0) {
					clearButton.setVisibility(VISIBLE);
				}
				searchKeyword(arg0.toString());
			}
		});
		/*
		 * mapSearch just for poisearchinCity
		 */
		MelnodexApp app = MelnodexApp.getInstance();
		// Initialised with the application's map manager; onGetPoiResult is the only callback with
		// a body.
		mapSearch.init(app.mapManager, new MKSearchListener() {
			@Override
			public void onGetAddrResult(MKAddrInfo result, int error) {

			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int error) {

			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {

			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {

			}

			@Override
			public void onGetPoiResult(MKPoiResult result, int type, int error) {

				// Each result name moves to index i: it is removed first, so no duplicates, then
				// inserted. History [A,B] with results [B,C] becomes [B,A], then [B,C,A]. A name
				// that repeats adds no entry, so the index is capped at the size.
				if (error != 0 || result == null) {
					// Errors or a missing result leave history unchanged.
					return;
				}
				synchronized (lock) {
					if (result.getAllPoi() != null) {
						for (int i = 0; i < result.getAllPoi().size(); i++) {
							MKPoiInfo info = result.getAllPoi().get(i);
							if (history.size() > 0) {
								if (history.contains(info.name)) {
									history.remove(info.name);
									history.add(Math.min(i, history.size()), info.name);
									resultAdapter.notifyDataSetChanged();
								} else {
									history.add(Math.min(i, history.size()), info.name);
									resultAdapter.notifyDataSetChanged();
								}
							} else {
								history.add(info.name);
								resultAdapter.notifyDataSetChanged();
							}
							Logger.log("Page_Input_Order_Start", "get http result-------->" + info.name);
						}
					}
				}
			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {

			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult result, int error) {

			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {

			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {

			}

		});

		resultList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				searchEdit.setText(history.get(position));
				InputMethodManager inputMgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMgr.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
			}
		});
		resultList.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				// The keyboard is hidden on scroll state changes only when the page runs in an
				// Activity context.
				if (getContext() instanceof Activity) {
					InputMethodManager inputMgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMgr.hideSoftInputFromWindow(getWindowToken(), 0);
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

			}
		});

		// The adapter is created only here, after the click handlers are set; the current position
		// title is added to history before loadWordList is called.
		resultAdapter = new AddressListAdapter(history);
		if (!TextUtils.isEmpty(AppState.getInstance().pendingTitle)) {
			// 有当前位置时显示在列表中
			resultAdapter.setShowCurrentPosition(true);
			history.add(AppState.getInstance().pendingTitle);
		}
		resultList.setAdapter(resultAdapter);
		MelnodexDbHelper.getInstance(getContext()).loadWordList(history);
		if (history.size() > 0) {
			searching = true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reopens page 1005 with extras untouched, so the typed text is dropped, unlike with
		// the complete button.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// 返回到输入界面
			container.openPage(1005, extras);
			container.getTitleBar().setVisibility(VISIBLE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch that reaches this view, so it does not pass on to the parent.
		return true;
	}

	@Override
	public final void notifyEvent(Object... objects) {
		super.notifyEvent(objects);
		// Only events for which hasSecondArg holds and whose id is 2048 are handled, and
		// objects[1] is then cast to TargetsResponse.
		if (hasSecondArg(objects)) {
			int eventId = (Integer) objects[0];
			if (2048 == eventId) {

				TargetsResponse res = (TargetsResponse) objects[1];
				synchronized (lock) {
					String result = res.getResult();
					// A result other than SUCCESS leaves history as it is.
					if (ResultCodes.SUCCESS.equals(result)) {
						ArrayList<String> targets = res.getTargets();
						// Example: history [A] with targets [A,B]: A is removed and put back at
						// index min(0,0), giving [A], then B is inserted at min(1,1), giving
						// [A,B].
						for (int i = 0; i < targets.size(); i++) {
							String target = targets.get(i);
							if (history.size() > 0) {
								if (history.contains(target)) {
									history.remove(target);
									history.add(Math.min(i, history.size()), target);
									resultAdapter.notifyDataSetChanged();
								} else {
									history.add(Math.min(i, history.size()), target);
									resultAdapter.notifyDataSetChanged();
								}
							} else {
								history.add(target);
								resultAdapter.notifyDataSetChanged();
							}
							Logger.log(this.getClass().getSimpleName(), "get http result-------->" + target);
						}
					}
				}
			}
		}
	}
}
