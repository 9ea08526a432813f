/*
 * Builds a one-column list of car types on the shared SimpleScreenFragment frame and writes the
 * tapped type back into the order held by orderManager. onViewCreated fills carTypes and the row
 * texts in the same order, so a row's position is also its index into carTypes, and onItemClick
 * relies on that.
 */
package com.melnodex.passenger.ui.container.usecar;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.model.order.OrderModel;

import java.util.ArrayList;

import com.melnodex.passenger.ui.base.SimpleScreenFragment;

/**
 * The car types the passenger may choose again for the order ("SelectedCarTypes", else the
 * order's choices), the current one marked; a pick becomes the order's car type.
 */
public class CarTypeFragment extends SimpleScreenFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = CarTypeFragment.class.getSimpleName();
    /**
     * Kept after onViewCreated so that onItemClick can map a tapped position back to a type.
     */
    ArrayList<OrderModel.CarType> carTypes;

    public static CarTypeFragment newInstance(Bundle bundle) {
        CarTypeFragment f = new CarTypeFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        OrderModel order = orderManager.getOrderModel();
        // A list passed in the arguments wins over the order's own list. The unchecked cast
        // assumes the bundle holds an ArrayList of CarType.
        carTypes = getArguments() == null ? null : (ArrayList<OrderModel.CarType>) getArguments().getSerializable("SelectedCarTypes");
        if (carTypes == null) {
            carTypes = order.getSelectedCarTypes();
        }
        ArrayList<String> rows = new ArrayList<String>();
        for (OrderModel.CarType t : carTypes) {
            String row = getString(R.string.dhf_car_type_row, t.name, t.price);
            // A row is marked current only when both ids exist and are equal, so a type without an
            // id is never marked.
            boolean current = order.getCarType() != null && t.id != null && t.id.equals(order.getCarType().id);
            rows.add(current ? getString(R.string.dhf_city_current, row) : row);
        }
        ListView list = addList(R.id.dhf_car_type_list, R.string.dhf_car_type_none);
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        orderManager.getOrderModel().setCarType(carTypes.get(position));
        close();
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_car_type;
    }
}
