/*
 * Fills a list with one row per AirportInfo, showing only the airport name. Each row's name view
 * is found once at inflation and kept in a view holder in the view's tag. getItem and getAirport
 * read the same list by index.
 */
package com.melnodex.passenger.bussiness.order.airport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.order.airport.model.AirportInfo;

import java.util.ArrayList;
import java.util.List;

public class AirportListAdapter extends BaseAdapter {
	/**
	 * Stored as given and not copied; getCount, getAirport and getView all index into it, so a
	 * position outside its size throws from List.get.
	 */
	private List<AirportInfo> airports;
	private Context context;
	
	public AirportListAdapter(ArrayList<AirportInfo> airports, Context context) {
		this.airports = airports;
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AirportViewHolder holder;
		
		// A recycled convertView carries the AirportViewHolder set when it was inflated here, so
		// getTag can be cast without a check.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.flight_adapter_airport_of_city, null);
			holder = new AirportViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.adapter_airport_name);
			convertView.setTag(holder);
		}else {
			holder = (AirportViewHolder) convertView.getTag();
		}
		
		AirportInfo info = getAirport(position);
		
		holder.nameView.setText(info.getAirportName());
		
		return convertView;
	}
	
	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}

	@Override
	public int getCount() {
		return airports.size();
	}
	
	public AirportInfo getAirport(int position) {
		return airports.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getAirport(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every position, so ids do not tell rows apart.
		return 0;
	}
	
	private class AirportViewHolder {
		public TextView nameView;
	}
}
