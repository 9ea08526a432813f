package com.base.basecls;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.passenger.R;

/**
 * Bar of the DHF order screens: a left button, a title, a right button and a badge (a dot by the
 * left button). titleView and titleText are the same title; layout is the bar itself.
 */
public class TitleBar extends RelativeLayout {

    public Button leftButton;
    public Button rightButton;
    public TextView titleView;
    public TextView titleText;
    public View badgeView;
    public View layout;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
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

        badgeView = new View(context);
        badgeView.setBackgroundColor(Color.rgb(0xE5, 0x39, 0x35));
        int dot = (int) (8 * context.getResources().getDisplayMetrics().density);
        lp = new LayoutParams(dot, dot);
        lp.addRule(RIGHT_OF, R.id.left_button);
        lp.addRule(ALIGN_TOP, R.id.left_button);
        addView(badgeView, lp);
        badgeView.setVisibility(INVISIBLE);
        layout = this;
    }

    /** The ids a screen's clicks know the left and right buttons by; the badge stays by the left one. */
    public void setButtonIds(int left, int right) {
        leftButton.setId(left);
        rightButton.setId(right);
        LayoutParams lp = (LayoutParams) badgeView.getLayoutParams();
        lp.addRule(RIGHT_OF, left);
        lp.addRule(ALIGN_TOP, left);
    }
}
