/*
 * Backs a list of contact names in which a tap ticks or unticks a name. toggle flips the position
 * in the chosen set, adds or removes the matching phone entries in the caller's selected list, and
 * redraws the list. sendSms later texts each selected entry's number. The chosen set stores
 * positions, so it stays correct only while the names list is unchanged.
 */
package com.melnodex.module.account;

import android.content.Context;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/** The contact names to choose from; a chosen name is ticked. */
final class FriendSelectAdapter extends BaseAdapter {
	private final Context context;
	private final List<Hashtable> names;
	private final Set<Integer> chosen = new HashSet<Integer>();

	FriendSelectAdapter(Context context, List<Hashtable> names) {
		this.context = context;
		this.names = names;
	}

	/** Chooses or unchooses the name at the position together with all its numbers. */
	static void toggle(FriendSelectAdapter adapter, List<Hashtable> withPhones, List<Hashtable> selected, int position) {
		if (adapter == null) {
			return;
		}
		Object name = adapter.names.get(position).get("name");
		// remove returns true when the position was ticked, so on becomes false and the tick is
		// cleared; otherwise the position is added back as ticked.
		boolean on = !adapter.chosen.remove(position);
		if (on) {
			adapter.chosen.add(position);
		}
		for (Hashtable entry : withPhones) {
			// Entries are matched by name with equals, so contacts sharing a name are chosen
			// together; a null name matches nothing.
			if (name != null && name.equals(entry.get("name"))) {
				if (on) {
					selected.add(entry);
				} else {
					selected.remove(entry);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/** The text as SMS to each chosen number ("telphone"). */
	static void sendSms(List<Hashtable> selected, String text) {
		SmsManager sms = SmsManager.getDefault();
		for (Hashtable entry : selected) {
			Object tel = entry.get("telphone");
			if (tel != null && text != null) {
				// divideMessage splits a text longer than one SMS into parts, and each part is
				// sent to the same number.
				for (String part : sms.divideMessage(text)) {
					sms.sendTextMessage(String.valueOf(tel), null, part, null, null);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView : new CheckedTextView(context);
		row.setPadding(16, 16, 16, 16);
		row.setCheckMarkDrawable(chosen.contains(position) ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
		row.setText(String.valueOf(names.get(position).get("name")));
		row.setChecked(chosen.contains(position));
		return row;
	}
}
