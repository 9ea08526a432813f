// Stand-in for the Tencent map SDK internal view of the same name (com.tencent.tencentmap.mapsdk.maps.ama.view.TitleBar):
// a bar with a back button and a centred title.
package com.tencent.tencentmap.mapsdk.maps.ama.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleBar extends RelativeLayout {
    private final Button backButton;
    private final TextView titleText;

    private TitleBar(Context context, String title) {
        super(context);
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        setMinimumHeight(height);
        setBackgroundColor(0xFFF7F7F7);
        backButton = new Button(context);
        backButton.setText("返回");
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(backButton, backParams);
        titleText = new TextView(context);
        titleText.setText(title);
        titleText.setTextSize(18);
        titleText.setTextColor(0xFF333333);
        titleText.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleText, titleParams);
    }

    /** The bar keeps its own height (48dp) in a parent that offers more; its back button and title fill that. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY));
    }

    public static TitleBar create(Context context, String title) {
        return new TitleBar(context, title);
    }

    public View getBackButton() {
        return backButton;
    }

    /** The bar itself, as the screen's title view. */
    public View getTitleView() {
        return this;
    }
}
