package com.melnodex.passenger.ui.container.usecar.strategy;

import com.melnodex.passenger.model.order.OrderModel;
import com.melnodex.passenger.ui.container.usecar.FragmentUserCarPrepare;

/**
 * The order form for card type 33: a car booked for a time.
 */
public class CardType33Strategy extends CarPrepareStrategy {

    public CardType33Strategy(OrderModel orderModel, FragmentUserCarPrepare fragment) {
        super(orderModel, fragment);
    }

    @Override
    protected boolean showsTime() {
        return true;
    }

    @Override
    protected boolean asksFlight() {
        return false;
    }
}
