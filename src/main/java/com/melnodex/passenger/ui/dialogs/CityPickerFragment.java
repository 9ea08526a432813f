/*
 * Builds its entry list once per instance from the arguments and the app-wide configs, shows the
 * names as an AlertDialog list, and maps the tapped index back into that cached list. Caching in
 * getEntries keeps the index passed to pick pointing at the entry that was shown. Subclasses
 * override getEntries and deliver to add entries or route the pick elsewhere.
 */
package com.melnodex.passenger.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.melnodex.passenger.R;
import com.melnodex.passenger.core.AppContext;
import com.melnodex.passenger.data.CityInfo;
import com.melnodex.passenger.data.MyLocation;
import com.melnodex.passenger.data.parsers.AirportListParser;

import java.util.ArrayList;
import java.util.List;

/**
 * A list to pick one entry from, given back as a CityInfo with the "tag" argument. Tag 1: the
 * cities of the server's city list (the VIP ones for "taxiOrVip" 1); tags 2 and 4: the airports of
 * city "cityId", with their position as centre; tag 3: hours of use ("N小时").
 */
public class CityPickerFragment extends DialogFragment {
	public static final String TAG = CityPickerFragment.class.getSimpleName();

	public CitySelectListener citySelectListener;
	private List<CityInfo> entries;

	public static CityPickerFragment newInstance(Bundle args) {
		CityPickerFragment f = new CityPickerFragment();
		f.setArguments(args);
		return f;
	}

	/**
	 * An empty Bundle when no arguments were set, so tag, taxiOrVip and cityId all read as 0, and
	 * tag 0 falls through to the city-list branch.
	 */
	protected Bundle args() {
		return getArguments() != null ? getArguments() : new Bundle();
	}

	/** The entries for the dialog's tag. */
	public List<CityInfo> getEntries() {
		// Built on first use only; the field is not saved, so a re-created fragment rebuilds the
		// list from its arguments.
		if (entries == null) {
			entries = entriesFor(args().getInt("tag"), args().getInt("taxiOrVip"), args().getInt("cityId"));
		}
		return entries;
	}

	private List<CityInfo> entriesFor(int tag, int taxiOrVip, int cityId) {
		List<CityInfo> list = new ArrayList<CityInfo>();
		// Tags 2 and 4 get the same airport list; without an airport config the list is empty.
		if (tag == 2 || tag == 4) {
			if (AppContext.airportConfig != null) {
				for (AirportListParser.AirportInfo a : AppContext.airportConfig.airportList) {
					// Only airports whose cityId equals the argument; a missing cityId reads as 0.
					if (a.cityId == cityId) {
						CityInfo c = new CityInfo();
						c.cityId = a.cityId;
						c.cityName = a.name;
						// The airport's name doubles as the centre's address and POI address, so a
						// later consumer of centerLocation sees the airport name.
						c.centerLocation = new MyLocation();
						c.centerLocation.addr = a.name;
						c.centerLocation.poiAddr = a.name;
						c.centerLocation.lat = a.lat;
						c.centerLocation.lng = a.lng;
						list.add(c);
					}
				}
			}
		} else if (tag == 3) {
			// Each hour string becomes an entry with only cityName set; cityId and centerLocation
			// stay at their defaults.
			for (String hours : getResources().getStringArray(R.array.rent_hours)) {
				CityInfo c = new CityInfo();
				c.cityName = hours;
				list.add(c);
			}
		} else if (AppContext.cityConfig != null) {
			// taxiOrVip 1 picks the VIP list, anything else the taxi list; when the chosen list is
			// empty the full cityList is used instead, for example taxiOrVip 0 with no taxi cities
			// shows every city.
			List<CityInfo> cities = taxiOrVip == 1 ? AppContext.cityConfig.cityVipList : AppContext.cityConfig.cityTaxiList;
			list.addAll(cities.isEmpty() ? AppContext.cityConfig.cityList : cities);
		}
		return list;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		List<CityInfo> list = getEntries();
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = list.get(i).cityName;
		}
		// Tag 3 lists hours, not cities, so it gets its own title.
		int title = args().getInt("tag") == 3 ? R.string.title_car_count : R.string.city_picker_title;
		return new AlertDialog.Builder(getActivity())
				.setTitle(title)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pick(which);
					}
				})
				.create();
	}

	/** Gives entry i back to the listener. */
	public void pick(int i) {
		// i is an index into the cached list, the same one whose names were shown.
		deliver(getEntries().get(i), args().getInt("tag"));
	}

	protected void deliver(CityInfo city, int tag) {
		// With no listener set, the pick is silently dropped.
		if (citySelectListener != null) {
			citySelectListener.onCitySelected(city, tag);
		}
	}
}
