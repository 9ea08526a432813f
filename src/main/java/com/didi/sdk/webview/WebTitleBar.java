/*
 * Inflates the title bar layout into this frame and keeps its back, close, title, more and right
 * image views. The setters only forward text, visibility and click listeners to those views. The
 * right image is handed out so callers set its picture and clicks themselves.
 */
package com.didi.sdk.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.echo.base.R;

/**
 * Title bar of the web screens: back and close on the left, the page title, a "more" button and
 * an image (the page's entrance icon) on the right.
 */
public class WebTitleBar extends FrameLayout {
    private final ImageView backView;
    private final ImageView closeView;
    private final TextView titleView;
    private final Button moreView;
    private final ImageView rightImage;

    public WebTitleBar(Context context) {
        this(context, null);
    }

    public WebTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the inflated views children of this frame, so the findViewById
        // calls below can find them; those calls must come after this line.
        LayoutInflater.from(context).inflate(R.layout.v_web_title_bar, this, true);
        backView = (ImageView) findViewById(R.id.img_web_title_back);
        closeView = (ImageView) findViewById(R.id.img_web_title_close);
        titleView = (TextView) findViewById(R.id.text_web_title);
        // The more button is the layout's share button; the cast throws ClassCastException if that
        // view is not a Button.
        moreView = (Button) findViewById(R.id.btn_web_title_share);
        rightImage = (ImageView) findViewById(R.id.img_web_title_right);
    }

    public void setTitleName(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setCloseBtnVisibility(int visibility) {
        closeView.setVisibility(visibility);
    }

    public void setMoreBtnVisibility(int visibility) {
        moreView.setVisibility(visibility);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void setOnMoreClickListener(View.OnClickListener listener) {
        moreView.setOnClickListener(listener);
    }

    public ImageView getRightImage() {
        return rightImage;
    }
}
