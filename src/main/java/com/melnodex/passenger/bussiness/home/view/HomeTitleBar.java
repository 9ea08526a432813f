/*
 * A title bar of three images (left, middle and right) inflated from layout_home_title_bar into
 * this RelativeLayout, with one setter per image that attaches a click listener. Every constructor
 * inflates the layout, so the images exist before any setter runs, and each setter replaces any
 * listener set earlier on its image.
 */
package com.melnodex.passenger.bussiness.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnodex.passenger.R;

public class HomeTitleBar extends RelativeLayout {

    private ImageView leftImage;
    private ImageView middleImage;
    private ImageView rightImage;

    public HomeTitleBar(Context context) {
        super(context);
        initViews();
    }

    public HomeTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public HomeTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * The third argument attaches the inflated views to this layout, so findViewById finds them
     * here; if an id is missing from the layout, the matching setter throws a
     * NullPointerException.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_title_bar, this, true);

        leftImage = (ImageView)findViewById(R.id.home_title_bar_left_img);
        middleImage = (ImageView)findViewById(R.id.home_title_bar_middle_img);
        rightImage = (ImageView)findViewById(R.id.home_title_bar_right_img);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public void setMiddleClickListener(OnClickListener listener) {
        middleImage.setOnClickListener(listener);
    }
}
