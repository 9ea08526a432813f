/*
 * Shows flight search history rows through an ArrayAdapter. A row marked as the clean item shows
 * the clean layout, and every other row shows the data layout with the flight number. The view
 * holder finds its three views once per inflated row and is kept in the view's tag for reuse.
 */
package com.melnodex.passenger.bussiness.order.airport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.order.database.FlightHistoryInfo;

import java.util.List;

public class FlightSearchHistoryAdapter extends ArrayAdapter<FlightHistoryInfo> {
	
	public FlightSearchHistoryAdapter(Context context, List<FlightHistoryInfo> histories) {
		// Resource id 0 is passed because getView inflates its own layout and never lets
		// ArrayAdapter build rows.
		super(context, 0, histories);
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HistoryViewHolder viewHolder;
		
		if(convertView != null) {
			viewHolder = (HistoryViewHolder) convertView.getTag();
		}else {
			viewHolder = new HistoryViewHolder();
			
			convertView = View.inflate(getContext(), R.layout.flight_adapter_search_history, null);
			viewHolder.initViews(convertView);

			convertView.setTag(viewHolder);
		}
		
		FlightHistoryInfo history = getItem(position);
		
		// Both layouts get their visibility set on every call, since a recycled row may last have
		// shown the other kind.
		if(history.isCleanItem()) {
			viewHolder.cleanLayout.setVisibility(View.VISIBLE);
			viewHolder.dataLayout.setVisibility(View.GONE);
		}else {
			viewHolder.cleanLayout.setVisibility(View.GONE);
			viewHolder.dataLayout.setVisibility(View.VISIBLE);
			
			viewHolder.numberView.setText(history.getNumber());
		}
		
		return convertView;
	}
	
	private class HistoryViewHolder {
		public View dataLayout;
		public View cleanLayout;
		
		public TextView numberView;
		
		public void initViews(View view) {
			dataLayout = view.findViewById(R.id.adapter_flightsearch_data_layout);
			cleanLayout = view.findViewById(R.id.adapter_flightsearch_clean_layout);
			
			numberView = (TextView) view.findViewById(R.id.adapter_flightsearch_number);
		}
	}
}
