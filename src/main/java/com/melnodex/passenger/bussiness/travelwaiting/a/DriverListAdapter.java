/*
 * Keeps the driver rows for one order in a RecyclerView. Drivers are held in a LinkedList sorted
 * by ascending pick_time, alongside a map keyed by did. addDriver, removeStale, removeDriver and
 * clearDrivers each update both collections and then notify the RecyclerView. Each row is bound
 * from the driver at the same list index, and its estimate price is read from EstimatePriceManager
 * at bind time. The view stored in headerView is added as one extra last row. Tapping a row
 * toggles a single checked driver, and tapping its confirm group hands that driver to the
 * fragment.
 */
package com.melnodex.passenger.bussiness.travelwaiting.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.common.EstimatePriceManager;
import com.melnodex.passenger.bussiness.common.OrderTrackingManager;
import com.melnodex.passenger.bussiness.common.model.EstimatePrice;
import com.melnodex.passenger.bussiness.common.model.Order;
import com.melnodex.passenger.bussiness.travelwaiting.c.DriverListFragment;
import com.melnodex.passenger.bussiness.travelwaiting.model.YCarDriver;
import com.melnodex.passenger.lib.utils.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DriverListAdapter extends RecyclerView.Adapter {

    /**
     * Owning fragment; a confirm tap passes the chosen driver to its selectDriver.
     */
    private final DriverListFragment fragment;

    private View headerView;
    private View footerView;
    /**
     * Read by every bind and by hasMismatchedLevel. It is set in the constructor, replaced by
     * setOrderId, and expected to be non-null when rows are bound.
     */
    private Order order;
    /**
     * List indexes double as adapter positions for driver rows. The list is re-sorted by pick_time
     * after every add and every stale sweep.
     */
    private List<YCarDriver> drivers = new LinkedList<YCarDriver>();
    /**
     * Lookup by did, used to detect a replacement in addDriver and to test membership in
     * containsDriver.
     */
    private Map<String, YCarDriver> driversByDid = new HashMap<String, YCarDriver>();
    /**
     * Row tap flips the tapped driver's checked flag and unchecks the others. It then rebinds
     * every row so the confirm and ETA groups swap visibility.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final YCarDriver driver = (YCarDriver) v.getTag();

            selectDriver(driver);

            notifyDataSetChanged();

        }
    };
    /**
     * Confirm tap makes sure the driver is checked, then passes it to the fragment, which starts
     * the choose request.
     */
    private View.OnClickListener selectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final YCarDriver driver = (YCarDriver) v.getTag();
            final Context context = v.getContext();

            // The guard is needed because selectDriver flips an already checked driver back to
            // unchecked.
            if (!driver.isChecked) {
                selectDriver(driver);
            }
            fragment.selectDriver(driver);
        }
    };
    private final int normalViewType = 1;
    private final int footerViewType = 2;
    /**
     * Sorts by ascending pick_time, so 120 comes before 300. Collections.sort is stable, so
     * drivers with equal times keep their previous relative order.
     */
    private final Comparator<YCarDriver> pickTimeComparator = new Comparator<YCarDriver>() {
        @Override
        public int compare(YCarDriver d1, YCarDriver d2) {
            return compareByPickTime(d1, d2);
        }

        public int compareByPickTime(YCarDriver d1, YCarDriver d2) {
            return Long.valueOf(d1.pick_time).compareTo(d2.pick_time);
        }
    };


    public DriverListAdapter(DriverListFragment fragment) {
        this.fragment = fragment;
        // The order id comes from the host activity's intent extra orderId, so the fragment must
        // be attached to its activity before this adapter is built.
        order = OrderTrackingManager.getInstance().getCachedOrder(fragment.getActivity().getIntent().getStringExtra("orderId"));
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getFooterView() {
        return footerView;
    }

    @Override
    public int getItemViewType(int position) {

        // When headerView is set, the last position is the extra row. With 3 drivers that is
        // position 3, while positions 0 to 2 map to list indexes 0 to 2.
        if (headerView != null && position == getItemCount() - 1) {// 特殊位置
            return footerViewType;
        }

        return normalViewType;
    }

    /**
     * A listed driver whose did matches has the passed driver's flag flipped, and every other
     * driver is unchecked, so at most one stays checked. Calling this twice on the same driver
     * leaves it unchecked. With no list, the driver is simply checked. Rows must be rebound
     * afterwards to show the change.
     */
    private void selectDriver(YCarDriver selectDriver) {
        if (drivers != null) {
            for (YCarDriver driver : drivers) {
                if (TextUtils.equals(driver.did, selectDriver.did)) {
                    if (selectDriver.isChecked) {
                        selectDriver.isChecked = !selectDriver.isChecked;
                    } else {
                        selectDriver.isChecked = true;
                    }
                } else {
                    driver.isChecked = false;
                }
            }
        } else {
            selectDriver.isChecked = true;
        }
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Announces the new last row; getItemCount already counts the view just stored.
        notifyItemInserted(getItemCount() - 1);
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyItemInserted(0);
    }

    /**
     * The last-row type wraps headerView after giving it full-width, wrap-content RecyclerView
     * params. Every other type inflates a fresh item_driver_list.
     */
    public DriverViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        DriverViewHolder holder = null;
        if (viewType == footerViewType) {
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(params);
            holder = new DriverViewHolder(headerView);
        } else {
            holder = new DriverViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_driver_list, parent, false));
        }

        return holder;
    }

    /**
     * Only driver rows are filled; the extra last row keeps its own content.
     */
    public void bindHolder(DriverViewHolder holder, final int position) {
        if (getItemViewType(position) == normalViewType) {
            fillDriverItem(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DriverViewHolder) holder, position);
    }

    /**
     * Binds the driver at the same index as the position. Both the row and its confirm group are
     * tagged with the driver so the click listeners can recover it.
     */
    private void fillDriverItem(DriverViewHolder holder, int position) {
        final YCarDriver driver = drivers.get(position);

        holder.itemView.setTag(driver);

        Glide.with(holder.avatarView.getContext()).load(driver.avatarUrl).asBitmap().placeholder(R.drawable.ycar_driver_avatar).into(holder.avatarView);
        Glide.with(holder.avatarView.getContext()).load(driver.carImage).placeholder(R.drawable.ycar_icon_default_car).into(holder.carImageView);
        holder.arriveTimeView.setText(String.format("约%s分钟 %s", driver.arriveTime, driver.getDistanceStr()));
        // Arrival time and the time/distance group are shown only for realtime orders.
        holder.arriveTimeView.setVisibility(order.isRealtime() ? View.VISIBLE : View.GONE);

        holder.timeGroup.setVisibility(order.isRealtime() ? View.VISIBLE : View.GONE);

        // The price is looked up on every bind, so a later rebind, for example from a refresh,
        // shows a price that has arrived since.
        EstimatePrice price = EstimatePriceManager.getInstance().getEstimatePrice(order, driver.price_level);
        // A null price means the price has not arrived yet, so the row shows loading rather than
        // failure.
        boolean priceLoading = price == null;
        // a known price that is neither active nor idle failed to load
        boolean priceLoadFailed = price != null && !price.isActive() && !price.isIdle();

        if (priceLoadFailed) {
            holder.carTypeProgress.setVisibility(View.GONE);
            holder.priceLayout.setVisibility(View.GONE);

            holder.priceFailedView.setVisibility(View.VISIBLE);
        } else {

            // An empty value is handled like loading: the spinner is shown and the price layout
            // hidden. For example, a null price gives the text "" and therefore the spinner.
            String txt = priceLoading ? "" : price.getPriceValue();
            boolean isEmpty = TextUtils.isEmpty(txt);
            holder.priceView.setText(isEmpty ? "" : txt);
            holder.carTypeProgress.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            holder.priceLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

            holder.priceFailedView.setVisibility(View.GONE);
        }

        holder.confirmGroup.setTag(driver);

        // A checked driver shows the confirm group in place of the ETA group.
        if (driver.isChecked) {
            holder.etaGroup.setVisibility(View.GONE);
            holder.confirmGroup.setVisibility(View.VISIBLE);
        }else{
            holder.etaGroup.setVisibility(View.VISIBLE);
            holder.confirmGroup.setVisibility(View.GONE);
        }
        holder.starView.setText(driver.level + "");
        holder.carBrandView.setText(driver.carType);
        boolean empty = StringUtils.isEmpty(driver.card);
        holder.cardView.setVisibility(empty ? View.GONE : View.VISIBLE);
        holder.regionView.setVisibility(driver.is_ride ? View.VISIBLE : View.GONE);
        // Only the first character of card is shown, and only after StringUtils reports card
        // non-empty, so substring(0, 1) has a character to take.
        if (!empty) {
            holder.cardView.setText(driver.card.substring(0, 1));
        }
    }

    /**
     * Driver count plus one for each of headerView and footerView that is set. For example, 3
     * drivers with only headerView set gives 4.
     */
    @Override
    public int getItemCount() {

        if (headerView != null && footerView != null) {
            return drivers.size() + 2;
        } else if (headerView != null && footerView == null) {
            return drivers.size() + 1;
        } else if (headerView == null && footerView != null) {
            return drivers.size() + 1;
        } else {
            return drivers.size();
        }
    }

    /**
     * Adds a new driver, or replaces the old entry with the new object when the did is already
     * known. The list is then re-sorted and every row rebound, because the new entry's position is
     * not tracked.
     */
    public void addDriver(YCarDriver driver) {
        if (!driversByDid.containsKey(driver.did)) {
            driversByDid.put(driver.did, driver);
            drivers.add(driver);
        } else {// 替换

            // The old object taken from the map is the one removed from the list, and List.remove
            // matches it by equals.
            YCarDriver old = driversByDid.remove(driver.did);
            drivers.remove(old);

            drivers.add(driver);
            driversByDid.put(driver.did, driver);

        }

        sortDrivers();

        notifyDataSetChanged();
    }

    private void sortDrivers() {
        Collections.sort(drivers, pickTimeComparator);
    }

    /**
     * Removes listed drivers that are missing from the new batch and whose coming_time is older
     * than cutoffTime; drivers with isFromPush get 10000 added to coming_time first. With cutoff
     * 50000 and coming_time 45000, a non-push driver is removed, while a push driver (55000)
     * stays. Batch drivers are not added here.
     */
    public void removeStale(List<YCarDriver> newDrivers, long cutoffTime) {
        List<YCarDriver> staleDrivers = new LinkedList<>();
        Set<String> newDids = new HashSet<>();

        for (YCarDriver driver : newDrivers) {
            newDids.add(driver.did);
        }

        // Stale drivers are collected first and removed after the loop, so the list is not changed
        // while it is being iterated.
        for (YCarDriver driver : drivers) {
            if (!newDids.contains(driver.did) && ((!driver.isFromPush() && driver.coming_time < cutoffTime)
                    || (driver.isFromPush() && driver.coming_time + 10000L < cutoffTime))
                    ) {
                staleDrivers.add(driver);
            }
        }

        for (YCarDriver driver : staleDrivers) {
            driversByDid.remove(driver.did);
        }

        drivers.removeAll(staleDrivers);
        sortDrivers();

        notifyDataSetChanged();
    }

    /**
     * True as soon as any driver's price_level differs from the level ID of the order's departure
     * car type; an empty list gives false.
     */
    public boolean hasMismatchedLevel() {
        int orderLevel = order.departureCarType.levelID;

        for (YCarDriver driver : drivers) {
            if (driver.price_level != orderLevel) {
                return true;
            }
        }

        return false;
    }

    public void removeDriver(String did) {
        YCarDriver driver = driversByDid.remove(did);
        // The position is read before removal, so the notification names the row the driver
        // occupied.
        int position = drivers.indexOf(driver);
        drivers.remove(driver);

        notifyItemRemoved(position);
    }

    /**
     * Only changes the order used by later binds; the driver list is cleared separately.
     */
    public void setOrderId(String orderId) {
        order = OrderTrackingManager.getInstance().getCachedOrder(orderId);
    }

    public void clearDrivers() {
        drivers.clear();
        driversByDid.clear();

        notifyDataSetChanged();
    }

    /**
     * Membership is by did, so a different object with the same did counts as contained.
     */
    public boolean containsDriver(YCarDriver driver) {
        return driversByDid.keySet().contains(driver.did);
    }

    /**
     * Looks up the row's views once. In the holder built on headerView these lookups may find
     * nothing, which does no harm because only driver rows are bound.
     */
    class DriverViewHolder extends RecyclerView.ViewHolder {

        private final ImageView avatarView;
        private final TextView priceView;
        private final TextView carBrandView;
        private final TextView arriveTimeView;
        private final TextView starView;
        private final TextView cardView;
        private final View regionView;
        private final TextView priceFailedView;
        private final View priceLayout;
        private final ProgressBar carTypeProgress;

        private final ImageView carImageView;
        private final View confirmGroup;
        private final View etaGroup;
        private final View timeGroup;

        public DriverViewHolder(View itemView) {
            super(itemView);

            avatarView = (ImageView) itemView.findViewById(R.id.iv_driver_avatar);
            priceView = (TextView) itemView.findViewById(R.id.tv_money);
            carBrandView = (TextView) itemView.findViewById(R.id.tv_car_brand);
            arriveTimeView = (TextView) itemView.findViewById(R.id.tv_arrive_time);
            starView = (TextView) itemView.findViewById(R.id.tv_star);
            cardView = (TextView) itemView.findViewById(R.id.tv_card);

            priceFailedView = (TextView) itemView.findViewById(R.id.tv_load_price_failed);
            priceLayout = itemView.findViewById(R.id.ll_money);
            carTypeProgress = (ProgressBar) itemView.findViewById(R.id.yc_car_type_progress);
            carImageView = (ImageView) itemView.findViewById(R.id.imageviewCarImage);
            confirmGroup = itemView.findViewById(R.id.groupDriverConfirm);
            etaGroup = itemView.findViewById(R.id.groupEtaInfo);
            timeGroup = itemView.findViewById(R.id.groupTimeDis);

            regionView = itemView.findViewById(R.id.textview_is_region);

            // Both click listeners are attached only when the layout has the confirm group.
            if (confirmGroup != null) {
                confirmGroup.setOnClickListener(selectClickListener);
                itemView.setOnClickListener(itemClickListener);
            }

        }
    }

}
