/*
 * Shows a card's text and tips as one text view below the screen's title. The card action must be
 * set through setCardAction before the view is created; newInstance carries no arguments, so
 * without it the screen shows only its title.
 */
package com.melnodex.passenger.ui.container.card;

import android.os.Bundle;
import android.view.View;

import com.melnodex.passenger.R;
import com.melnodex.passenger.model.data.CustomerIndex.CardAction;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

/**
 * What the card that opened the order form offers: its text and the tips it carries.
 */
public class CardDetailFragment extends SimpleScreenFragment {
    public static final String TAG = CardDetailFragment.class.getSimpleName();
    private CardAction cardAction;

    public static CardDetailFragment newInstance() {
        return new CardDetailFragment();
    }

    public void setCardAction(CardAction cardAction) {
        this.cardAction = cardAction;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (cardAction != null) {
            StringBuilder sb = new StringBuilder();
            // Joins the card content and the three tips in that order, skipping null and empty
            // ones and ending each with a newline: content "Go", tip1 null, tip2 "" and tip3 "Pay"
            // give "Go\nPay\n".
            for (String s : new String[] {cardAction.cardContent, cardAction.tip1, cardAction.tip2, cardAction.tip3}) {
                if (s != null && s.length() > 0) {
                    sb.append(s).append('\n');
                }
            }
            android.widget.TextView text = new android.widget.TextView(getActivity());
            text.setText(sb.toString());
            body.addView(text);
        }
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_card;
    }
}
