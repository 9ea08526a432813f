package com.melnodex.passenger.ui.container.usecar.strategy;

import android.text.TextUtils;
import android.view.View;

import com.melnodex.passenger.core.AppContext;
import com.melnodex.passenger.model.data.CustomerIndex.CardAction;
import com.melnodex.passenger.model.data.MyLocation;
import com.melnodex.passenger.model.order.OrderModel;
import com.melnodex.passenger.model.order.action.OrderAction;
import com.melnodex.passenger.ui.container.usecar.FragmentUserCarPrepare;

/**
 * Fills the order form for the type of the card that opened it, and sends the form with the
 * form's action when confirmed. Subclasses say which rows their card type uses.
 */
public abstract class CarPrepareStrategy implements View.OnClickListener {
    protected final OrderModel orderModel;
    protected final FragmentUserCarPrepare fragment;

    protected CarPrepareStrategy(OrderModel orderModel, FragmentUserCarPrepare fragment) {
        this.orderModel = orderModel;
        this.fragment = fragment;
    }

    /** Whether the form shows the departure time row. */
    protected abstract boolean showsTime();

    /** Whether the form asks a flight number (in the note field). */
    protected abstract boolean asksFlight();

    public void apply() {
        CardAction action = orderModel.getCardAction();
        fragment.titleView.setText(action == null ? "" : text(action.title1));
        fragment.subtitleView.setText(action == null ? "" : text(action.tip1));
        MyLocation start = orderModel.getStartAddress();
        MyLocation end = orderModel.getEndAddress();
        fragment.pickupText.setText(TextUtils.isEmpty(start.displayAddr) ? text(start.addr) : start.displayAddr);
        fragment.dropoffText.setText(text(end.addr));
        fragment.addressInput.setText(text(end.addr));
        fragment.timeText.setText(orderModel.getDepartureTime());
        fragment.timeText.setVisibility(showsTime() ? View.VISIBLE : View.GONE);
        fragment.noteText.setVisibility(asksFlight() ? View.VISIBLE : View.GONE);
        if (asksFlight() && action != null) {
            fragment.noteText.setText(text(action.flight_number));
        }
        fragment.confirmButton.setOnClickListener(this);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onClick(View v) {
        String dest = fragment.addressInput.getText().toString().trim();
        if (!TextUtils.isEmpty(dest)) {
            orderModel.getEndAddress().addr = dest;
        }
        OrderAction action = orderModel.getAction();
        // the using-car screen shows the accepted screen of this type (1 taxi, 2 car service)
        AppContext.getInstance().setOrderType(orderModel.getServiceType().getCode() == 16 ? 1 : 2);
        if (action != null) {
            fragment.showLoading();
            action.execute(orderModel, AppContext.getInstance().getRequestHelper());
        }
    }
}
