/*
 * Shows a second help menu of five text items from the help_view2 layout. initView looks up the
 * items, and initListeners attaches this class to each of them. A click then only shows a fixed
 * toast text chosen by the clicked view's id. Nothing else is opened or stored.
 */
package com.melnodex.view.help;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.utils.DialogUtils;
import com.melnodex.view.base.AbsBaseCustomView;

public class HelpView2 extends AbsBaseCustomView implements View.OnClickListener {

    private View leftEmptyView;
    private TextView item1Tv;
    private TextView item2Tv;
    private TextView item3Tv;
    private TextView item4Tv;
    private TextView item5Tv;

    public HelpView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void initView() {
        // The layout must be inflated before the lookups, or every findViewById returns null.
        inflateLayout(R.layout.help_view2);

        leftEmptyView = findViewById(R.id.leftEmpty_view);
        item1Tv = (TextView) findViewById(R.id.item1_tv);
        item2Tv = (TextView) findViewById(R.id.item2_tv);
        item3Tv = (TextView) findViewById(R.id.item3_tv);
        item4Tv = (TextView) findViewById(R.id.item4_tv);
        item5Tv = (TextView) findViewById(R.id.item5_tv);
    }

    @Override
    public final void onSetup(int type, Bundle data) {

    }

    @Override
    public final void setupViews() {

    }

    /**
     * Relies on initView having already filled the item fields; if it hasn't, the first call
     * throws a NullPointerException.
     */
    @Override
    public final void initListeners() {
        item1Tv.setOnClickListener(this);
        item2Tv.setOnClickListener(this);
        item3Tv.setOnClickListener(this);
        item4Tv.setOnClickListener(this);
        item5Tv.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        // Each of the five ids maps to one toast text. Any other id does nothing, so a view added
        // later needs its own case here.
        switch (view.getId()) {
            case R.id.item1_tv:
                DialogUtils.showToast("为什么要使用我们的app？");
                break;

            case R.id.item2_tv:
                DialogUtils.showToast("怎么使用我们的app？");
                break;

            case R.id.item3_tv:
                DialogUtils.showToast("常见问题");
                break;

            case R.id.item4_tv:
                DialogUtils.showToast("示例出行应用是什么？");
                break;

            case R.id.item5_tv:
                DialogUtils.showToast("取消条款");
                break;
        }
    }
}
