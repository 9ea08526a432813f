/*
 * Builds one text row per estimate entry on the SimpleScreenFragment frame: name and price, then
 * the first tip if it is not empty, then each price detail on its own line. A tap writes a car
 * type chosen by row position into the order, closes this screen and posts event 20002 with no
 * payload.
 */
package com.melnodex.passenger.ui.container.usecar;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.data.parsers.PriceEstParser;
import com.melnodex.passenger.model.BusEvent;
import com.melnodex.passenger.model.order.OrderModel;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * The price estimate of the order being prepared (the order's estimate): a product a row with
 * its price, tip and price details; a pick becomes the order's car type, and the form goes on
 * with it as the card's choose-car action (event 20002: confirm places the order).
 */
public class PriceEstimateFragment extends SimpleScreenFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = PriceEstimateFragment.class.getSimpleName();

    public static PriceEstimateFragment newInstance() {
        return new PriceEstimateFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PriceEstParser estimate = orderManager.getOrderModel().getPriceEstimate();
        ArrayList<String> rows = new ArrayList<String>();
        // Without an estimate or its list, no rows are added.
        if (estimate != null && estimate.priceEstList != null) {
            for (PriceEstParser.PriceEst p : estimate.priceEstList) {
                StringBuilder row = new StringBuilder(getString(R.string.dhf_price_row, p.name, p.price));
                if (p.attrinfo != null && p.attrinfo.tip1 != null && p.attrinfo.tip1.length() > 0) {
                    row.append('\n').append(p.attrinfo.tip1);
                }
                // For example, an entry with a tip and two details becomes a row of four lines:
                // name and price, tip, detail, detail.
                for (String d : p.priceDetailList) {
                    row.append('\n').append(d);
                }
                rows.add(row.toString());
            }
        }
        ListView list = addList(R.id.dhf_price_list, R.string.dhf_price_none);
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OrderModel order = orderManager.getOrderModel();
        // The tapped position is used as an index into the order's selected car types, so row i
        // picks car type i.
        order.setCarType(order.getSelectedCarTypes().get(position));
        close();
        // Posted after the new car type is set, so whatever handles event 20002 sees that choice.
        EventBus.getDefault().post(new BusEvent(20002));
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_price;
    }
}
