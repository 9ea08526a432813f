/*
 * Lists drivers who accepted an order, kept sorted by ascending distance. addCar appends a car and
 * re-sorts with CarDistanceComparator, and containsCar lets callers skip a car whose car_id is
 * already listed. getView picks one of two row layouts from AppState's orderCount and binds the
 * driver's name, rating and car details. It then attaches a DriverClickListener that reports the
 * choice to the DriverSelectListener given to the constructor.
 */
package com.melnodex.module.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melnodex.global.AppState;
import com.melnodex.passenger.R;
import com.melnodex.utils.InflaterUtils;

import java.util.Collections;
import java.util.List;

import vip.data.PCheckOrder;
import vip.data.PForePrice;

public final class AcceptedDriverAdapter extends BaseListAdapter<PCheckOrder.CheckOrderCar> {

    /**
     * Read by DriverClickListener at click time; when it is null, clicks do nothing.
     */
    DriverSelectListener listener;

    public AcceptedDriverAdapter(DriverSelectListener driverSelectListener) {
        super();
        listener = driverSelectListener;
    }

    /**
     * Linear scan matching car_id with equals, so items must be non-null and every listed car
     * needs car_info and car_id set.
     */
    public final boolean containsCar(PCheckOrder.CheckOrderCar newCar) {
        for (PCheckOrder.CheckOrderCar car : items) {
            if (car.car_info.car_id.equals(newCar.car_info.car_id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null items list makes this a no-op. Otherwise each add re-sorts the whole list so the
     * nearest cars come first; distances 3.2, 0.8 and 1.5 end up as 0.8, 1.5, 3.2.
     */
    public final void addCar(PCheckOrder.CheckOrderCar checkordercar) {
        if (items != null) {
            items.add(checkordercar);
            Collections.sort(items, new CarDistanceComparator(this));
            notifyDataSetChanged();
        }
    }

    @Override
    public final View getView(int position, View contentView, ViewGroup parent) {
        AcceptedDriverViewHolder acceptedDriverViewHolder;
        if (contentView == null) {
            // An orderCount of 0 uses the full layout, and any other value uses the pre-accepted
            // layout. Holders made from the pre-accepted layout never get carTypeText, priceText
            // or distanceText, so those stay null.
            if (AppState.getInstance().orderCount == 0) {
                contentView = InflaterUtils.inflate(R.layout.accepted_driver_item);
                acceptedDriverViewHolder = new AcceptedDriverViewHolder(this);
                contentView.setTag(acceptedDriverViewHolder);

                acceptedDriverViewHolder.carModelText = (TextView) contentView.findViewById(R.id.txt_car_model);
                acceptedDriverViewHolder.plateText = (TextView) contentView.findViewById(R.id.txt_car_plate);
                acceptedDriverViewHolder.ratingBar = (RatingBar) contentView.findViewById(R.id.app_ratingbar);
                acceptedDriverViewHolder.acceptedCountText = (TextView) contentView.findViewById(R.id.txt_accepted_num);
                acceptedDriverViewHolder.driverNameText = (TextView) contentView.findViewById(R.id.txt_driver_name);
                acceptedDriverViewHolder.acceptContainer = (LinearLayout) contentView.findViewById(R.id.accept_container);
                acceptedDriverViewHolder.chooseButton = (TextView) contentView.findViewById(R.id.btn_choose_driver);
                acceptedDriverViewHolder.carTypeText = (TextView) contentView.findViewById(R.id.txt_car_type);
                acceptedDriverViewHolder.priceText = (TextView) contentView.findViewById(R.id.txt_car_price);
                acceptedDriverViewHolder.distanceText = (TextView) contentView.findViewById(R.id.txt_distance);

            } else {
                contentView = InflaterUtils.inflate(R.layout.pre_accepted_driver_item);
                acceptedDriverViewHolder = new AcceptedDriverViewHolder(this);
                contentView.setTag(acceptedDriverViewHolder);

                acceptedDriverViewHolder.carModelText = (TextView) contentView.findViewById(R.id.txt_car_model);
                acceptedDriverViewHolder.plateText = (TextView) contentView.findViewById(R.id.txt_car_plate);
                acceptedDriverViewHolder.ratingBar = (RatingBar) contentView.findViewById(R.id.app_ratingbar);
                acceptedDriverViewHolder.acceptedCountText = (TextView) contentView.findViewById(R.id.txt_accepted_num);
                acceptedDriverViewHolder.driverNameText = (TextView) contentView.findViewById(R.id.txt_driver_name);
                acceptedDriverViewHolder.chooseButton = (TextView) contentView.findViewById(R.id.btn_choose_driver);
                acceptedDriverViewHolder.acceptContainer = (LinearLayout) contentView.findViewById(R.id.accept_container);
            }
        } else {
            acceptedDriverViewHolder = (AcceptedDriverViewHolder) contentView.getTag();
        }
        {
            PCheckOrder.CheckOrderCar car = getItemAt(position);
            // A driver with served_me 1 gets white text and the selected background; any other
            // value gets black text and the choose-driver selector. Both branches set every styled
            // property because rows are recycled.
            if (car.served_me == 1) {
                String carName = car.car_info.name + "接过我";
                SpannableString str = new SpannableString(carName);
                // Enlarges the first three characters to 18dp. For a one-character name "A", the
                // text "A接过我" has the span cover "A接过"; the three-character suffix keeps the text
                // long enough for setSpan.
                str.setSpan(new AbsoluteSizeSpan(18, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                acceptedDriverViewHolder.driverNameText.setText(str);
                acceptedDriverViewHolder.driverNameText.setTextColor(Color.WHITE);
                acceptedDriverViewHolder.acceptContainer.setBackgroundResource(R.drawable.onaccept_button_select);
                acceptedDriverViewHolder.chooseButton.setText("还选他");
                acceptedDriverViewHolder.chooseButton.setTextColor(Color.WHITE);
            } else {
                String carName = "让" + car.car_info.name;
                SpannableString str = new SpannableString(carName);
                // The spans start at 1 to skip the leading "让", so for the name "ABC" they cover
                // indices 1 to 4, the whole name.
                str.setSpan(new ForegroundColorSpan(Color.BLACK), 1, carName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(new AbsoluteSizeSpan(18, true), 1, carName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                acceptedDriverViewHolder.driverNameText.setText(str);
                acceptedDriverViewHolder.driverNameText.setTextColor(Color.BLACK);
                acceptedDriverViewHolder.acceptContainer.setBackgroundResource(R.drawable.selector_btn_vip_choose_driver);
                acceptedDriverViewHolder.chooseButton.setText("来接我");
                acceptedDriverViewHolder.chooseButton.setTextColor(Color.BLACK);
            }
            acceptedDriverViewHolder.carModelText.setText(car.car_info.car_model);
            acceptedDriverViewHolder.plateText.setText(car.car_info.plate_id);
            acceptedDriverViewHolder.ratingBar.setRating(car.car_info.star);
            acceptedDriverViewHolder.acceptedCountText.setText(" / " + car.car_info.order_count + "单");

            // Uses the same test as the layout choice above, so the extra views are touched only
            // when they were looked up.
            if (AppState.getInstance().orderCount == 0) {
                acceptedDriverViewHolder.carTypeText.setText(car.car_info.car_type);
                // The cast truncates toward zero, so 2.9 km shows as 2.
                int distance_km = (int) car.distance_km;
                acceptedDriverViewHolder.distanceText.setText("距离" + distance_km + "公里");

                // Show the unit price of the car type this driver belongs to.
                List<PForePrice.Car_Type> carTypes = AppState.getInstance().carTypes;
                // Takes the first car type whose name equals car_type; when none matches, the
                // price view keeps whatever text it already had.
                for (int i = 0; i < carTypes.size(); i++) {
                    if (carTypes.get(i).name.equals(car.car_info.car_type)) {
                        acceptedDriverViewHolder.priceText.setText(carTypes.get(i).unit_price);
                        break;
                    }
                }

            }

            // A new listener per bind captures this row's car, so a recycled view reports the car
            // it currently shows.
            acceptedDriverViewHolder.acceptContainer.setOnClickListener(new DriverClickListener(this, car));
        }
        return contentView;
    }
}
