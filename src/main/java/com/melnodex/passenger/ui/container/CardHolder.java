/*
 * Wires one card slot of the home screen to its data and its click. bind stores the card, fills
 * the slot's text and image when those views exist and registers this holder as the slot's click
 * listener. onClick later reads the stored card, so a click before any bind does nothing. On a
 * click the loading view is shown and handed to c_2.a with a bl callback that runs the card's
 * action, and the bottom and swipe layouts are passed to c_2.a too.
 */
package com.melnodex.passenger.ui.container;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.model.data.CustomerIndex.Card;
import com.tunasashimi.tuna.bl;
import com.tunasashimi.tuna.c_2;

/**
 * One card slot of the home screen (slot 0, 1 or 2 of a page, or the home card itself): shows the
 * card's text and, on a click, covers the home with the loading view and runs the card's action.
 */
final class CardHolder implements View.OnClickListener {
    /**
     * Maps slot 0, 1 and 2 to their view ids; any other slot throws ArrayIndexOutOfBoundsException
     * in the constructor.
     */
    private static final int[] SLOTS = {R.id.card_one, R.id.card_two, R.id.card_three};

    private final View cardView;
    private final View bottomLayout;
    private final View swipeLayout;
    private final View loadingView;
    private Card card;

    CardHolder(View group, View bottomLayout, View swipeLayout, View loadingView, int slot) {
        this.cardView = group.findViewById(SLOTS[slot]);
        this.bottomLayout = bottomLayout;
        this.swipeLayout = swipeLayout;
        this.loadingView = loadingView;
    }

    View getCardView() {
        return cardView;
    }

    void bind(Activity activity, Card card, int position) {
        this.card = card;
        TextView text = (TextView) cardView.findViewById(R.id.dhf_card_text);
        if (text != null) {
            text.setText(card.content);
        }
        ImageView image = (ImageView) cardView.findViewById(R.id.dhf_card_image);
        if (image != null) {
            image.setContentDescription(card.small_image);
        }
        cardView.setTag(position);
        cardView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (card == null || card.action == null) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        c_2.a(loadingView, c_2.d, new bl() {
            @Override
            public void a() {
                card.action.doAction();
            }
        });
        c_2.a(bottomLayout, c_2.h, true, null);
        c_2.a(swipeLayout, c_2.h, true, null);
    }
}
