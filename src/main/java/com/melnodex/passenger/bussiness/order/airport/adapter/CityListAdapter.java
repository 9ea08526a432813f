/*
 * Lists FlightCityBean entries grouped by group name and implements SectionIndexer so that the
 * first row of each group shows a header instead of a divider. The header is a letter, or a
 * hot-city label with an icon. getView asks getSectionForPosition for the row's section, which is
 * the first character of the group name as an int. It then asks getPositionForSection for the
 * first row in that section, and shows the header only when the two positions match. setCities
 * swaps the backing list and triggers a redraw.
 */
package com.melnodex.passenger.bussiness.order.airport.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.order.database.FlightCityBean;

import java.util.List;

/**
 * 城市列表适配器
 * 
 * 
 */
public class CityListAdapter extends BaseAdapter implements SectionIndexer {
	private Context context;
	private List<FlightCityBean> cities = null;
	/**
	 * Loaded once in the constructor and reused for every hot header, so getView does no drawable
	 * lookup.
	 */
	private Drawable hotIcon;
	
	public CityListAdapter(Context context, List<FlightCityBean> cities) {
		this.context = context;
		this.cities = cities;
		
        hotIcon = context.getResources().getDrawable(R.drawable.car_flight_icon_hot);
	}
	
	 public void setCities(List<FlightCityBean> cities) {
	        this.cities = cities;
	        notifyDataSetChanged();
	 }

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CityViewHolder holder;
		FlightCityBean city = cities.get(position);
		
		if(convertView == null) {
			holder = new CityViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.flight_adapter_ariport_city, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.adapter_airportcity_name);
			holder.letterView = (TextView) convertView.findViewById(R.id.adapter_airportcity_letter);
			holder.dividerView = convertView.findViewById(R.id.adapter_airportcity_diver);
			
			convertView.setTag(holder);
		}else {
			holder = (CityViewHolder) convertView.getTag();
		}
		
		// 当前索引
		int section = getSectionForPosition(position);
		
		// 判断是否需要显示头部信息;
		if (position == getPositionForSection(section)) {
			holder.dividerView.setVisibility(View.GONE);
			holder.letterView.setVisibility(View.VISIBLE);
			// Both branches set visibility, and the header also sets its drawable, because a
			// recycled view may last have shown the other kind of row.
			holder.letterView.setCompoundDrawablesWithIntrinsicBounds(city.isHot() ? hotIcon : null, null, null, null);
			holder.letterView.setText(city.isHot() ? context.getString(R.string.airport_label_city_hot) : city.getGroupName());
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
			holder.letterView.setVisibility(View.GONE);
		}
		
		holder.nameView.setText(city.getCityName());
		
		return convertView;
	}

	static final class CityViewHolder {
		TextView nameView;
		TextView letterView;
		View dividerView;
	}

	@Override
	public int getSectionForPosition(int position) {
		return cities.get(position).getGroupName().charAt(0);
	}
	
	@Override
	public int getPositionForSection(int section) {
		// Scans from the top on each call, so every row drawn walks the list up to its group's
		// first entry; -1 comes back when no group name starts with that character.
		for (int i = 0; i < getCount(); i++) {
			char letter = cities.get(i).getGroupName().toUpperCase().charAt(0);
			if (letter == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
