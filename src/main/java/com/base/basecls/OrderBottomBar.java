package com.base.basecls;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.passenger.R;

/**
 * Bar of the DHF order screens: a left button, a title and a right button. titleView and
 * titleText are the same title.
 */
public class OrderBottomBar extends RelativeLayout {

    public Button leftButton;
    public Button rightButton;
    public TextView titleView;
    public TextView titleText;

    public OrderBottomBar(Context context) {
        this(context, null);
    }

    public OrderBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(48, 48, 48));
        leftButton = new Button(context);
        leftButton.setId(R.id.left_button);
        leftButton.setText(R.string.order_bar_back);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(leftButton, lp);
        leftButton.setVisibility(GONE);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        titleText = titleView;
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(titleView, lp);

        rightButton = new Button(context);
        rightButton.setId(R.id.right_button);
        rightButton.setTextColor(Color.WHITE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(rightButton, lp);
        rightButton.setVisibility(GONE);
    }
}
