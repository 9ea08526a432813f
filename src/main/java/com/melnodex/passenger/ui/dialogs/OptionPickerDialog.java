package com.melnodex.passenger.ui.dialogs;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melnodex.passenger.R;
import com.melnodex.passenger.data.CityInfo;

import java.util.List;

/**
 * The VIP order's option picker, a {@link CityPickerFragment} by tag: 3 the hours of use (and
 * unlimited), 1 the cities. The pick goes to the target fragment, or else to the shown fragment
 * beside it that is a {@link PickerResultListener} (the screen that opened it).
 */
public class OptionPickerDialog extends CityPickerFragment {
	public static final String TAG = OptionPickerDialog.class.getSimpleName();

	public static OptionPickerDialog newInstance(int tag) {
		OptionPickerDialog f = new OptionPickerDialog();
		Bundle args = new Bundle();
		args.putInt("tag", tag);
		args.putInt("taxiOrVip", 1);
		f.setArguments(args);
		return f;
	}

	@Override
	public List<CityInfo> getEntries() {
		List<CityInfo> list = super.getEntries();
		if (args().getInt("tag") == 3 && (list.isEmpty() || !getString(R.string.vipc_unlimited_hours)
				.equals(list.get(list.size() - 1).cityName))) {
			CityInfo unlimited = new CityInfo();
			unlimited.cityName = getString(R.string.vipc_unlimited_hours);
			list.add(unlimited);
		}
		return list;
	}

	@Override
	protected void deliver(CityInfo city, int tag) {
		if (getTargetFragment() instanceof PickerResultListener) {
			((PickerResultListener) getTargetFragment()).onCityPicked(city, tag);
			return;
		}
		if (getFragmentManager() == null) {
			return;
		}
		for (Fragment f : getFragmentManager().getFragments()) {
			if (f != this && f instanceof PickerResultListener && f.isVisible()) {
				((PickerResultListener) f).onCityPicked(city, tag);
				return;
			}
		}
	}
}
