package com.melnodex.passenger.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Mark beside the hint of a price estimate that has one (props 1) on the VIP order screens; a
 * plain coloured dot here.
 */
public class NemesisView extends View {

    public NemesisView(Context context) {
        this(context, null);
    }

    public NemesisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(com.melnodex.passenger.R.drawable.send_order_icon);
    }
}
