/*
 * A notice bar holding one RichTextView, built only from XML since its one constructor takes an
 * AttributeSet.
 */
package com.melnodex.passenger.bussiness.arrival.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.view.RichTextView;

public class PushNoticeView extends LinearLayout {

    private RichTextView contentView;

    public PushNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setPushContent(String content) {
        // Each call makes the bar visible before filling the text, so a hidden notice reappears
        // with the new content.
        setVisibility(View.VISIBLE);
        contentView.setRichText(content);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_arrival_pushnotication, this);
        contentView = (RichTextView) findViewById(R.id.textview_content);
    }
}
