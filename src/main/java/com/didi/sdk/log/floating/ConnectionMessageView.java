/*
 * A horizontal strip holding one text line over a half-transparent background, used as the
 * floating connection message; it shows fixed placeholder text until setMsg replaces it.
 */
package com.didi.sdk.log.floating;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.log.R;

public class ConnectionMessageView extends LinearLayout {
    private TextView textView ;

    public ConnectionMessageView(Context context){
        super(context);
        initView();
    }

    private void initView(){
        textView = new TextView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setText("Dchat connection message");
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setHeight((int) getResources().getDimension(R.dimen.top_bar_tab_more_item_img_width));
        // Width is two thirds of the screen width in pixels, e.g. 1080 px gives 720 px;
        // multiplying before dividing keeps integer math exact here.
        textView.setWidth(getResources().getDisplayMetrics().widthPixels * 2/3);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.bg_half_transparent));
        setPadding(20, 0, 0, 0);
        addView(textView);
    }

    public void setMsg(String msg){
        // Null or empty messages are ignored, so the previous text stays on screen.
        if(textView == null ||  TextUtils.isEmpty(msg))
            return;
        textView.setText(msg);
    }


}
