package com.melnodex.passenger.ui.container.usecar.strategy;

import com.melnodex.passenger.model.order.OrderModel;
import com.melnodex.passenger.ui.container.usecar.FragmentUserCarPrepare;

/**
 * The order form for card type 34: a car to pick up at the airport.
 */
public class CardType34Strategy extends CarPrepareStrategy {

    public CardType34Strategy(OrderModel orderModel, FragmentUserCarPrepare fragment) {
        super(orderModel, fragment);
    }

    @Override
    protected boolean showsTime() {
        return true;
    }

    @Override
    protected boolean asksFlight() {
        return true;
    }
}
