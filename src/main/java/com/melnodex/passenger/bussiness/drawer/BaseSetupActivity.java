/*
 * Abstract settings screen that fills a list from a string-array resource chosen by the subclass
 * and shows it through SettingListAdapter under a title bar. onCreate inflates the layout, then
 * setupList parses the array into DrawerItems, builds the adapter, runs the subclass's initData
 * and only then attaches the adapter. Each item's count value acts as its key for findItem,
 * addItem and the on/off helpers, where position 1 means on and 0 off.
 */
package com.melnodex.passenger.bussiness.drawer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.base.YCarBaseActivity;
import com.melnodex.passenger.bussiness.drawer.adapter.SettingListAdapter;
import com.melnodex.passenger.bussiness.drawer.entity.DrawerItem;
import com.melnodex.passenger.ui.view.CommonTitleBar;

import java.util.ArrayList;

public abstract class BaseSetupActivity extends YCarBaseActivity implements
		SettingListAdapter.OnSettingItemListener {

	private ListView listView;
	private CommonTitleBar titleBar;

	private SettingListAdapter adapter;
	private ArrayList<DrawerItem> items;
	private final int itemLimit = 8;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_normal_list);
		initViews();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.list_view);
		titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
		setupList();
	}

	/**
	 * initData runs after the adapter exists but before setAdapter, so a subclass can already call
	 * updateItem or setItemText from it; both return early only while adapter is null.
	 */
	private void setupList() {
		items = loadItems(getItemArrayRes());
		adapter = new SettingListAdapter(items, this, itemLimit);
		adapter.setListener(this);
		initData();
		listView.setAdapter(adapter);

		titleBar.setTitle(getTitleText());
		titleBar.setLeftBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goBack();
			}
		});
	}

	/**
	 * Calls the superclass back handling directly, so a subclass's own onBackPressed override is
	 * not run by the title-bar arrow; subclasses can override goBack instead.
	 */
	protected void goBack() {
		super.onBackPressed();
	}

	public void updateItem(int position, String desc, boolean keepReal) {
		if (adapter == null) {
			return;
		}
		adapter.updateItem(position, desc, keepReal);
	}

	public void setItemText(int position, String text) {
		if (adapter == null) {
			return;
		}
		adapter.updateItemDesc(position, text);
	}

	/**
	 * Each entry is read as up to four space-separated tokens: title, count, status, position. For
	 * example "Sound 2 0 1" gives title Sound, count 2, status 0, position 1. Missing tokens leave
	 * those fields as DrawerItem sets them, and extra tokens are ignored. The array read is always
	 * the one getItemArrayRes() returns.
	 */
	public ArrayList<DrawerItem> loadItems(int itemArrayRes) {
		ArrayList<DrawerItem> items = new ArrayList<DrawerItem>();
		final String[] itemStrs = getResources().getStringArray(
				getItemArrayRes());
		for (String itemStr : itemStrs) {
			// Splitting on a single space means a doubled space yields an empty token that takes a
			// field slot and fails to parse.
			String[] values = itemStr.trim().split(" ");
			DrawerItem item = new DrawerItem();
			for (int i = 0; i < values.length; i++) {
				switch (i) {
				case 0:
					item.setTitle(values[i]);
					break;
				case 1:
					// A non-integer token only prints its stack trace, and parsing goes on with
					// the next token.
					try {
						item.setCount(Integer.parseInt(values[i]));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					break;
				case 2:
					try {
						item.setStatus(Integer.parseInt(values[i]));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					break;
				case 3:
					try {
						item.setPosition(Integer.parseInt(values[i]));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					break;
				}
			}
			items.add(item);
		}
		return items;
	}

	/**
	 * Does nothing when no item has this count key or the adapter is not built yet.
	 */
	protected void turnItemOff(int position) {
		DrawerItem item = findItem(position);
		if (item == null || adapter == null) {
			return;
		}
		item.setPosition(0);
		adapter.refresh();
	}

	protected void turnItemOn(int position) {
		DrawerItem item = findItem(position);
		if (item == null || adapter == null) {
			return;
		}
		item.setPosition(1);
		adapter.refresh();
	}

	/**
	 * Expects an item with this key to be present, because findItem's result is used without a
	 * null check.
	 */
	protected boolean isItemOn(int position) {
		DrawerItem item = findItem(position);
		return item.getPosition() == 1;
	}

	/**
	 * Looks the key up in a freshly parsed copy of the array and appends that entry to the end of
	 * the shown list. A key absent from the resource array changes nothing.
	 */
	protected void addItem(int position) {
		if (adapter == null || adapter.hasItem(position)) {
			return;
		}
		ArrayList<DrawerItem> items = loadItems(getItemArrayRes());
		DrawerItem target = null;
		for (DrawerItem item : items) {
			if (item.getCount() == position) {
				target = item;
				break;
			}
		}
		if (target != null) {
			this.items.add(target);
			adapter.refresh();
		}
	}

	protected void removeItem(int position) {
		if (adapter != null) {
			adapter.removeItem(position);
		}
	}

	/**
	 * Matches the argument against each item's count, not its list index; returns the first match,
	 * or null if none matches or the list is not loaded yet.
	 */
	protected DrawerItem findItem(int position) {
		if (items == null) {
			return null;
		}
		for (int i = 0, N = items.size(); i < N; i++) {
			if (items.get(i).getCount() == position) {
				return items.get(i);
			}
		}

		return null;
	}

	@Override
	public abstract void onSwitchChanged(int position, boolean isSwitcherOpen);

	@Override
	public abstract void onItemClick(int position);

	public abstract int getItemArrayRes();

	public abstract String getTitleText();

	public abstract void initData();

}
