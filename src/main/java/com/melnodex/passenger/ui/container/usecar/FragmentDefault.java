/*
 * Builds its body in code under BaseFragment's title bar: a text with the card content and a call
 * button. refreshUi fills the text from the order controller's card action and falls back to the
 * first card content. The call button posts that same action, or a freshly built car-now action,
 * as the payload of event 20002.
 */
package com.melnodex.passenger.ui.container.usecar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.model.BusEvent;
import com.melnodex.passenger.model.data.CustomerIndex.CardAction;
import com.melnodex.passenger.ui.base.BaseFragment;

import de.greenrobot.event.EventBus;

/**
 * The call-a-car screen opened from the home when the order cannot go out at once: the card
 * chosen (if any) and the button that opens the order form (event 20002).
 */
public class FragmentDefault extends BaseFragment {
    public static final String TAG = FragmentDefault.class.getSimpleName();
    /**
     * Created in onCreateView, so refreshUi needs onCreateView to have run before it writes this
     * view.
     */
    TextView cardText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, parent, savedInstanceState);
        titleText.setText(R.string.dhf_title_call_car);
        LinearLayout l = new LinearLayout(getActivity());
        l.setOrientation(LinearLayout.VERTICAL);
        cardText = new TextView(getActivity());
        cardText.setId(R.id.dhf_default_card);
        Button call = new Button(getActivity());
        call.setId(R.id.dhf_default_call);
        call.setText(R.string.dhf_call_car);
        call.setOnClickListener(this);
        l.addView(cardText);
        l.addView(call);
        container.addView(l);
        return v;
    }

    @Override
    public void refreshUi() {
        CardAction action = appFacade.getOrderController().getCardAction();
        // The action's own content wins. When neither source has text, an empty string is shown
        // rather than null.
        String text = action != null && action.cardContent != null ? action.cardContent : appFacade.getFirstCardContent();
        cardText.setText(text == null ? "" : text);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dhf_default_call) {
            CardAction action = appFacade.getOrderController().getCardAction();
            EventBus.getDefault().post(new BusEvent(20002, action != null ? action : carNow()));
        } else if (v.getId() == R.id.tv_titlebar_before) {
            onBackPressed();
        }
    }

    /** Without a card the call is a car now (card type 32) from where the passenger is, in his city. */
    private CardAction carNow() {
        // A new action is built on each tap from the current city and location, so it reflects
        // where the passenger is at that moment.
        CardAction action = new CardAction();
        action.order_type = 32;
        action.cityId = appFacade.getCurrentCity().cityId;
        action.start_loc = appFacade.getMyLocation();
        action.cardContent = appFacade.getFirstCardContent();
        return action;
    }
}
