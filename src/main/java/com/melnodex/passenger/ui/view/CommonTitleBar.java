/*
 * A RelativeLayout that builds its own children in code: a 48dp square back image on the left, a
 * hidden left text at the same spot, a centred single-line title and a hidden right text button.
 * Screens change these through the setters. The right text shows only while it has text, and the
 * getters hand out the child views for any further changes.
 */
package com.melnodex.passenger.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.passenger.R;

/**
 * The screens' title bar: a back button on the left (with an optional left text), the title in
 * the middle and an optional text button on the right.
 */
public class CommonTitleBar extends RelativeLayout {

    private ImageView leftImgView;
    private TextView leftTextView;
    private TextView titleView;
    private TextView rightTextView;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int height = dp(48);
        setMinimumHeight(height);
        // A background set in XML is kept; only a bar without one is painted white.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        leftImgView = new ImageView(context);
        leftImgView.setId(R.id.common_title_bar_left_img);
        leftImgView.setImageResource(R.drawable.common_title_bar_back);
        leftImgView.setContentDescription(context.getString(R.string.common_title_bar_back));
        leftImgView.setScaleType(ImageView.ScaleType.CENTER);
        // The back image is a 48dp square, so it can be tapped over the full bar height.
        LayoutParams lp = new LayoutParams(height, height);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(leftImgView, lp);

        leftTextView = makeText(context, R.id.common_title_bar_left_text, 15);
        // The left text starts hidden at the same left edge as the back image. Nothing in this
        // class shows it, so callers reach it through getLeftTextView.
        leftTextView.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(leftTextView, lp);

        titleView = makeText(context, R.id.common_title_bar_title, 18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        lp.addRule(CENTER_IN_PARENT);
        // Margins of one bar height on each side keep the centred title clear of the 48dp back
        // button and of the same width on the right. A title that is too long ends in an ellipsis.
        lp.leftMargin = lp.rightMargin = height;
        addView(titleView, lp);

        rightTextView = makeText(context, R.id.common_title_bar_right_text, 15);
        rightTextView.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(rightTextView, lp);
    }

    /**
     * Shared style for the three text views: centred, colour #333333, 12dp padding on each side,
     * and a size in sp so it follows the user's font scale.
     */
    private TextView makeText(Context context, int id, int sp) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor("#333333"));
        view.setPadding(dp(12), 0, dp(12), 0);
        return view;
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 15dp at density 1.5 is 22.5 and becomes 23.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    /** The back button's click listener; the button is shown. */
    public void setLeftBackListener(OnClickListener listener) {
        leftImgView.setVisibility(VISIBLE);
        leftImgView.setOnClickListener(listener);
    }

    public void setLeftVisible(int visibility) {
        leftImgView.setVisibility(visibility);
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
        // An empty or null text hides the right button, so passing an empty string removes it from
        // the bar.
        rightTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setRightText(int resId) {
        setRightText(getContext().getString(resId));
    }

    public void setRightText(int resId, OnClickListener listener) {
        setRightText(resId);
        setRightClickListener(listener);
    }

    public void setRightButton(String text, OnClickListener listener) {
        setRightText(text);
        setRightClickListener(listener);
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }

    public ImageView getLeftImgView() {
        return leftImgView;
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }
}
