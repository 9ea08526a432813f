/*
 * Lists price estimates for car types and lets the user select some of them, then sends the choice
 * to the host. update (command 2001) supplies the model and the list and builds one
 * CarTypeAdapter, chosen by timeType. onItemClick toggles entries in that adapter's selections
 * list, and the right title button collects the selected estimates and their shared coupon scope
 * into the model and sends message 2002. Selections are limited to one product id at a time.
 */
package com.melnodex.passenger.ui.fragments.order;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melnodex.passenger.R;
import com.melnodex.passenger.data.parsers.PriceEstParser.PriceEst;
import com.melnodex.passenger.model.order.OrderDetailModel;
import com.melnodex.passenger.ui.adapters.CarTypeAdapter;
import com.melnodex.passenger.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class FragmentCarType extends BaseFragment implements OnItemClickListener {

	public static final String TAG = FragmentCarType.class.getSimpleName();

	private View rootView;
	private ListView carList;

	private OrderDetailModel orderModel;
	/**
	 * Index-aligned with the adapter's selections list; both onClick and onItemClick read
	 * list.get(i) at the same index i.
	 */
	private List<PriceEst> list;
	private CarTypeAdapter expressAdapter;
	private CarTypeAdapter standardAdapter;

	/**
	 * Product id of the current selection; null or empty means nothing is selected, so the next
	 * tap starts a new selection.
	 */
	private String selectedProdId;
	private boolean hasSelection = false;

	@Override
	protected int[] barButtonIds() {
		return new int[] {R.id.id_left_titlebtn, R.id.id_right_titlebtn};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_left_titlebtn: {
			Message msg = Message.obtain();
			// The host gets 2006 or 2007 depending on whether status is 0; the airport form sets
			// status to 1 before sending its order.
			if (orderModel.status == 0) {
				msg.what = 2006;
			} else {
				msg.what = 2007;
			}
			if (callback != null) {
				callback.sendMessage(msg);
			}
			break;
		}
		case R.id.id_right_titlebtn:
			// Reset on each press so a previous confirmation does not count.
			hasSelection = false;
			if (orderModel.timeType == 1) {
				ArrayList<PriceEst> list = new ArrayList<PriceEst>();
				// -1 marks "no estimate seen yet"; the first selected estimate replaces it, and
				// each later one is combined with bitwise AND.
				int couponScope = -1;
				for (int i = 0; i < expressAdapter.selections.size(); i++) {
					if (expressAdapter.selections.get(i)) {
						PriceEst priceEst = this.list.get(i);
						hasSelection = true;
						list.add(priceEst);
						// 优惠券的使用范围取交集
						if (couponScope == -1) {
							couponScope = priceEst.couponScope;
						} else {
							// Example: scopes 6 (110) and 3 (011) combine to 2 (010), keeping only
							// bits that every selected estimate shares.
							couponScope = couponScope & priceEst.couponScope;
						}
					}
					orderModel.coupons = list;
					orderModel.couponScope = couponScope;
				}

				// With nothing selected only a toast is shown and no message is sent.
				if (!hasSelection) {
					Toast.makeText(activity, R.string.toast_choose_cartype,
							Toast.LENGTH_SHORT).show();
				} else {
					prepareSubmit();
					Message msg = Message.obtain();
					msg.what = 2002;
					msg.obj = orderModel;
					if (callback != null) {
						callback.sendMessage(msg);
					}
				}
			} else {
				ArrayList<PriceEst> list = new ArrayList<PriceEst>();
				int couponScope = -1;
				for (int i = 0; i < standardAdapter.selections.size(); i++) {
					if (standardAdapter.selections.get(i)) {
						PriceEst priceEst = this.list.get(i);
						hasSelection = true;
						list.add(priceEst);
						// 优惠券的使用范围取交集
						if (couponScope == -1) {
							couponScope = priceEst.couponScope;
						} else {
							couponScope = couponScope & priceEst.couponScope;
						}
					}
					orderModel.coupons = list;
					orderModel.couponScope = couponScope;
				}
				if (!hasSelection) {
					Toast.makeText(activity, R.string.toast_choose_cartype,
							Toast.LENGTH_SHORT).show();
				} else {
					prepareSubmit();
					Message msg = Message.obtain();
					msg.what = 2002;
					msg.obj = orderModel;
					if (callback != null) {
						callback.sendMessage(msg);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The list is inflated into the base container, and the base view is returned.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.type_select, getContainer(), true);
		carList = (ListView) rootView.findViewById(R.id.lv_fragment_cartype);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		titleBar.titleView.setText(R.string.car_type);
		titleBar.leftButton.setBackgroundResource(R.drawable.titlebar_action_btn);
		titleBar.leftButton.setVisibility(View.VISIBLE);
		titleBar.rightButton.setText(R.string.action_sure);
		titleBar.rightButton.setBackgroundColor(getResources().getColor(R.color.taxi_red));
		titleBar.rightButton.setOnClickListener(this);
		titleBar.leftButton.setOnClickListener(this);
		carList.setOnItemClickListener(this);
		// Makes the left button a square of titlebar_button_widget on each side, centered
		// vertically in the title bar.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				(int) getResources().getDimension(
						R.dimen.titlebar_button_widget),
				(int) getResources().getDimension(
						R.dimen.titlebar_button_widget));
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleBar.leftButton.setLayoutParams(layoutParams);
	}

	/**
	 * Selection rule: an estimate with a different prodId clears all selections and starts a new
	 * one; the same prodId toggles, so several estimates of one product can be selected together.
	 * Needs update to have built the matching adapter first.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PriceEst priceEst = list.get(position);
		switch (orderModel.timeType == 1 ? 1 : 2) {
		case 1: {
			if (TextUtils.isEmpty(selectedProdId)) {
				selectedProdId = priceEst.prodId;
				expressAdapter.selections.set(position,
						!expressAdapter.selections.get(position));
			} else if (!TextUtils.isEmpty(selectedProdId)
					&& selectedProdId.equals(priceEst.prodId)) {
				expressAdapter.selections.set(position,
						!expressAdapter.selections.get(position));
				// After a deselect, if no entry is left selected, selectedProdId is reset so any
				// product can be picked next.
				if (!expressAdapter.selections.get(position)) {
					boolean otherSelection = false;
					for (int i = 0; i < expressAdapter.selections.size(); i++) {
						if (expressAdapter.selections.get(i)) {
							otherSelection = true;
						}
					}
					if (!otherSelection) {
						selectedProdId = "";
					}
				}
			} else {
				// Switching to another product clears every selection before the tapped one is
				// toggled on.
				for (int i = 0; i < expressAdapter.getCount(); i++) {
					if (expressAdapter.selections.get(i)) {
						expressAdapter.selections.set(i, false);
					}
				}
				selectedProdId = priceEst.prodId;
				expressAdapter.selections.set(position,
						expressAdapter.selections.get(position) ? false
								: true);
			}
			expressAdapter.notifyDataSetChanged();

			break;
		}
		case 2: {
			if (TextUtils.isEmpty(selectedProdId)) {
				selectedProdId = priceEst.prodId;
				standardAdapter.selections.set(position,
						standardAdapter.selections.get(position) ? false
								: true);
			} else if (!TextUtils.isEmpty(selectedProdId)
					&& selectedProdId.equals(priceEst.prodId)) {
				standardAdapter.selections.set(position,
						!standardAdapter.selections.get(position));
				if (!standardAdapter.selections.get(position)) {
					boolean otherSelection = false;
					for (int i = 0; i < standardAdapter.selections.size(); i++) {
						if (standardAdapter.selections.get(i)) {
							otherSelection = true;
						}
					}
					if (!otherSelection) {
						selectedProdId = "";
					}
				}
			} else {
				for (int i = 0; i < standardAdapter.getCount(); i++) {
					if (standardAdapter.selections.get(i)) {
						standardAdapter.selections.set(i, false);
					}
				}
				selectedProdId = priceEst.prodId;
				standardAdapter.selections.set(position,
						standardAdapter.selections.get(position) ? false
								: true);
			}
			standardAdapter.notifyDataSetChanged();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Only a successful 2001 that carries both a model and a price list replaces the data;
	 * otherwise the old list and adapter stay.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void update(Observable observable, Object object) {
		Bundle bundle = (Bundle) object;
		switch (bundle.getInt("key_command_type")) {
		case 2001:
			if (bundle.getInt("key_command_result") == 0) {
				OrderDetailModel model = (OrderDetailModel) bundle.getSerializable("key_data");
				List<PriceEst> prices = (List<PriceEst>) bundle
						.getSerializable("key_price_est");

				if (model != null && prices != null) {
					orderModel = model;
					list = prices;
					// timeType decides which adapter is built, and onClick and onItemClick branch
					// on timeType the same way, so they read the adapter created here. The right
					// button is made visible only in this branch.
					if (orderModel.timeType == 1) {
						titleBar.rightButton.setVisibility(View.VISIBLE);
						expressAdapter = new CarTypeAdapter(list, activity);
						carList.setAdapter(expressAdapter);
					} else {
						standardAdapter = new CarTypeAdapter(list, activity);
						carList.setAdapter(standardAdapter);
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
