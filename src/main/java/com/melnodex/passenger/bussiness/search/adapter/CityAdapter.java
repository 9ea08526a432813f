/*
 * Backs the city list with grouped rows, a pinned group header and an alphabet index. setCities
 * keeps two copies: allCities as the full set and cities as the shown set, which filterCities
 * rebuilds from the full one. Grouping assumes rows arrive ordered by group: bindGroupHeader
 * labels only the first row of each run of equal groups. getSectionForPosition maps a group's
 * first letter to sections 1 to 26, the hot group to 0 and anything else to 27, and
 * getPinnedHeaderState uses that to push the header when the next row starts a new section. Scroll
 * events go to an optional listener after the header is repositioned.
 */
package com.melnodex.passenger.bussiness.search.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.didi.sdk.view.PinnedHeaderListView;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.search.model.City;
import com.melnodex.passenger.lib.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class CityAdapter extends BaseAdapter implements
        AbsListView.OnScrollListener, SectionIndexer,
        PinnedHeaderListView.PinnedHeaderAdapter {

    public CityAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    public List<City> getCities() {
        return cities;
    }

    /**
     * Both lists get the same cities, which also drops any filter that was in effect.
     */
    public void setCities(List<City> cities) {
        this.cities.clear();
        this.allCities.clear();
        this.cities.addAll(cities);
        this.allCities.addAll(cities);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions yield null instead of throwing.
        if (cities == null || cities.isEmpty() || position < 0
                || position >= this.cities.size()) {
            return null;
        }
        return this.cities.get(position);
    }

    public void setScrollListener(
            PinnedHeaderListView.PinnedHeaderAdapter.ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Optional; the activity uses it to hide the keyboard while scrolling.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        /* Needed for PinnedHeaderListView */
        ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }

        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the holder is attached below on every call, along with
            // the City under tag_data that the activity's click listener reads.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.v_search_city_item, null);
            holder = new CityViewHolder();
            holder.cityNameView = (TextView) convertView
                    .findViewById(R.id.search_city_name);
            holder.groupNameView = (TextView) convertView
                    .findViewById(R.id.search_group);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        City city = cities.get(position);
        holder.cityNameView.setText(city.getName());

        // A recycled row may carry an old label or star, so the header is set or cleared on every
        // bind.
        bindGroupHeader(holder, position);

        convertView.setTag(holder);
        convertView.setTag(R.id.tag_data, city);

        return convertView;
    }

    private void bindGroupHeader(CityViewHolder holder, int position) {
        // The first row always shows its group; later rows show it only when it differs from the
        // row above, e.g. groups A, A, B label rows 0 and 2.
        if (position == 0) {
            holder.groupNameView.setVisibility(View.VISIBLE);
            holder.groupNameView.setText(cities.get(position).getGroup());
            if (isHotGroup(cities.get(position).getGroup())) {
                Drawable leftDraw = context.getResources().getDrawable(R.drawable.search_address_hot_city_star);
                // The else branch clears the drawables so a recycled row loses a star it no longer
                // needs.
                holder.groupNameView.setCompoundDrawablesWithIntrinsicBounds(leftDraw,null,null,null);
            } else {
                holder.groupNameView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }
        } else {
            if (cities.get(position - 1).getGroup().equals(
                    cities.get(position).getGroup())) {
                holder.groupNameView.setVisibility(View.GONE);
            } else {
                holder.groupNameView.setVisibility(View.VISIBLE);
                String group = cities.get(position).getGroup();
                holder.groupNameView.setText(group);
                if(isHotGroup(group)) {
                    Drawable leftDraw = context.getResources().getDrawable(R.drawable.search_address_hot_city_star);
                    holder.groupNameView.setCompoundDrawablesWithIntrinsicBounds(leftDraw,null,null,null);
                }else{
                    holder.groupNameView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                }

            }
        }
    }

    /**
     * 0: no pinned header, 1: header stays, 2: header is pushed up by the next group
     */
    @Override
    public int getPinnedHeaderState(int position) {
        // Out-of-range positions and the "$" group get state 0, no pinned header.
        if (getCount() > position && !cities.get(position).getGroup().equals("$")) {
            // A different section on the next row marks the last row of a group, so state 2 lets
            // the next header push this one up; at the final row the out-of-range lookup returns
            // section 0, giving 2 unless the row is itself in section 0.
            if (getSectionForPosition(position) != getSectionForPosition(position + 1)) {
                return 2;
            }
            return 1;
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied.
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex is a character code: any value outside 'A'..'Z' returns 0, and a letter
        // returns the first row whose group starts with it, or -1 if none does.
        if (cities != null) {
            int listSize = cities.size();
            for (int i = 0; i < listSize; i++) {
                if (sectionIndex > 'Z' || sectionIndex < 'A') {
                    return 0;
                }
                String abbr = cities.get(i).getGroup();
                if (!TextUtils.isEmpty(abbr)
                        && abbr.toCharArray()[0] == (char) sectionIndex) {
                    return i;
                }
            }
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        if (cities != null && cities.size() > position
                && !TextUtils.isEmpty(cities.get(position).getGroup())) {
            // The group's first character is used as a code: group "C" gives 'C' - 'A' + 1 = 3.
            int temp = cities.get(position).getGroup().toCharArray()[0];// ASCll
            if (temp >= 'A' && temp <= 'Z') {
                section = temp - 'A' + 1;
            } else {
                if (isHotGroup(cities.get(position).getGroup())) {
                    section = 0;
                } else {
                    // Non-letter groups that aren't the hot group share the section after Z.
                    section = sectionCount;
                }
            }
        }
        // Positions past the end or with an empty group fall to section 0.
        return section;
    }

    /**
     * Needed For
     * {@link PinnedHeaderListView.PinnedHeaderAdapter} .
     * Customize your pinned header here
     */
    @Override
    public void configurePinnedHeader(View headerView, int section,
                                   int parentPosition) {
        // The header text and star follow the group of the row at index section.
        if (section >= 0 && headerView != null) {
            TextView headerTextView = (TextView) headerView
                    .findViewById(R.id.search_city_pinned_header);
            String group = cities.get(section).getGroup();
            if(isHotGroup(group)) {
                Drawable leftDraw = context.getResources().getDrawable(R.drawable.search_address_hot_city_star);
                headerTextView.setCompoundDrawablesWithIntrinsicBounds(leftDraw,null,null,null);
            }else{
                headerTextView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }
            headerTextView.setText(group);
        }
    }

    private boolean isHotGroup(String group) {
        // Compared with a string resource, so the match follows the app's current language.
        return context.getString(R.string.search_hot_group_name_without_star).equals(group);
    }

    public void filterCities(String key) {
        // Rebuilds from allCities each time, so deleting characters widens the result again.
        cities.clear();
        if (StringUtils.isEmpty(key)) {
            cities.addAll(allCities);
        } else {
            for (City city : allCities) {
                // A city matches if its name contains the key or its pinyin starts with the key
                // ignoring case, e.g. "sh" matches a pinyin beginning "SH".
                if (city.getName().contains(key)
                        || city.getCityNamePinyin().toUpperCase().startsWith(key.toUpperCase())) {
                    cities.add(city);
                }
            }
        }

        notifyDataSetChanged();
    }

    private List<City> cities = new LinkedList<City>();
    private List<City> allCities = new LinkedList<City>();
    private int visibleItemCount = -1;
    private PinnedHeaderListView.PinnedHeaderAdapter.ScrollListener scrollListener;
    private Context context;
    private int firstVisibleItem;
    /**
     * 'Z' - 'A' + 2 = 27, one past the last letter section.
     */
    private static int sectionCount = 'Z' - 'A' + 2;

    static class CityViewHolder {
        TextView cityNameView;
        TextView groupNameView;
    }
}
