package com.melnodex.passenger.ui.container.usecar.strategy;

import com.melnodex.passenger.model.order.OrderModel;
import com.melnodex.passenger.ui.container.usecar.FragmentUserCarPrepare;

/**
 * The order form for card type 16: a taxi now.
 */
public class CardType16Strategy extends CarPrepareStrategy {

    public CardType16Strategy(OrderModel orderModel, FragmentUserCarPrepare fragment) {
        super(orderModel, fragment);
    }

    @Override
    protected boolean showsTime() {
        return false;
    }

    @Override
    protected boolean asksFlight() {
        return false;
    }
}
