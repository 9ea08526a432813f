package com.melnodex.passenger.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.melnodex.passenger.R;
import com.melnodex.passenger.location.PoiAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches an address. Arguments: "taxiOrVip" (the tag given back with the pick), "address" (the
 * text the search starts from), "city" (the order's city, the search is asked in). The text is
 * searched as a place keyword (AMap POI search) as it is typed; tapping a place found picks it with
 * its name, address and position.
 */
public class AddressPickerDialog extends DialogFragment implements PoiSearch.OnPoiSearchListener {
	public static final String TAG = AddressPickerDialog.class.getSimpleName();

	public AddressSelectListener addressSelectListener;
	private EditText input;
	private ArrayAdapter<String> adapter;
	private final List<PoiItem> places = new ArrayList<PoiItem>();

	public static AddressPickerDialog newInstance(Bundle args) {
		AddressPickerDialog f = new AddressPickerDialog();
		f.setArguments(args);
		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		LinearLayout content = new LinearLayout(getActivity());
		content.setOrientation(LinearLayout.VERTICAL);
		input = new EditText(getActivity());
		input.setId(R.id.address_input);
		input.setSingleLine(true);
		input.setHint(R.string.address_picker_hint);
		content.addView(input);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		ListView list = new ListView(getActivity());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pick(position);
			}
		});
		content.addView(list);
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				search(s.toString().trim());
			}
		});
		input.setText(args.getString("address"));
		return new AlertDialog.Builder(getActivity())
				.setTitle(args.getString("city") != null ? args.getString("city") : getString(R.string.address_picker_hint))
				.setView(content)
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}

	/** Asks for the places matching the keyword in the order's city; an empty keyword shows none. */
	private void search(String keyword) {
		if (TextUtils.isEmpty(keyword)) {
			show(new ArrayList<PoiItem>());
			return;
		}
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		PoiSearch search = new PoiSearch(getActivity(), new PoiSearch.Query(keyword, "", args.getString("city")));
		search.setOnPoiSearchListener(this);
		search.searchPOIAsyn();
	}

	/** Shows the places found, unless the text has changed since they were asked for. */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (rCode != 0 || result == null || input == null
				|| !result.getQuery().getQueryString().equals(input.getText().toString().trim())) {
			return;
		}
		show(result.getPois());
	}

	private void show(List<PoiItem> found) {
		places.clear();
		places.addAll(found);
		adapter.clear();
		for (PoiItem p : places) {
			adapter.add(p.getTitle() + "\n" + p.getSnippet());
		}
	}

	/** Gives the place at the position of the list back to the listener and closes. */
	public void pick(int position) {
		PoiItem p = places.get(position);
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		deliver(p.getTitle(), p.getSnippet(), p.getLatLonPoint().getLatitude(), p.getLatLonPoint().getLongitude(),
				args.getInt("taxiOrVip"));
		dismissAllowingStateLoss();
	}

	protected void deliver(String name, String address, double lat, double lng, int tag) {
		if (addressSelectListener != null) {
			addressSelectListener.onAddressSelected(new PoiAddress(name, address, lat, lng), tag);
		}
	}
}
