/*
 * Shows the help_view3 layout, which holds a DriverInfoView with its distance hidden and a cancel
 * button. A caller supplies the cancel action through setCancelListener, which wraps it in a
 * ForwardingClickListener. getDriverInfoView gives callers the embedded view, looking it up lazily
 * if initView has not stored it.
 */
package com.melnodex.view.help;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.melnodex.passenger.R;
import com.melnodex.utils.DialogUtils;
import com.melnodex.view.base.AbsBaseCustomView;
import com.melnodex.view.order.DriverInfoView;

public class HelpView3 extends AbsBaseCustomView implements View.OnClickListener {

    private View leftEmptyView;
    /**
     * Starts null; initView and getDriverInfoView fill it on first lookup and then reuse it.
     */
    private DriverInfoView driverInfoView = null;
    private Button cancelCallTaxiBtn;// 取消叫车

    public HelpView3(final Context context) {
        super(context);
    }

    public HelpView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void initView() {
        inflateLayout(R.layout.help_view3);

        leftEmptyView = findViewById(R.id.leftEmpty_view);
        if (driverInfoView == null) {
            driverInfoView = (DriverInfoView) findViewById(R.id.driverInfoView);
        }
        // This dereferences the looked-up view, so the layout must contain driverInfoView or this
        // throws.
        driverInfoView.hideDistance();
        cancelCallTaxiBtn = (Button) findViewById(R.id.cancelCallTaxi_iv);
    }

    @Override
    public final void onSetup(int type, Bundle data) {

    }

    /**
     * A null listener returns early and keeps any listener set before. The cancel button must
     * already be looked up by initView.
     */
    public final void setCancelListener(final View.OnClickListener onClickListener) {
        if (onClickListener == null) {
            return;
        }
        cancelCallTaxiBtn.setOnClickListener(new ForwardingClickListener(this, onClickListener));
    }

    @Override
    public final void setupViews() {

    }

    @Override
    public final void initListeners() {

    }

    /**
     * Safe to call before initView stores the field, as long as the layout is already inflated;
     * otherwise it returns null.
     */
    public final DriverInfoView getDriverInfoView() {
        if (driverInfoView == null) {
            driverInfoView = (DriverInfoView) findViewById(R.id.driverInfoView);
        }
        return driverInfoView;
    }

    @Override
    public void onClick(final View view) {
        // Maps four item ids to fixed toasts. Other ids, including the cancel button, do nothing
        // here.
        switch (view.getId()) {
            case R.id.item1_tv:
                DialogUtils.showToast("怎么使用我们的app");
                break;

            case R.id.item2_tv:
                DialogUtils.showToast("常见问题");
                break;

            case R.id.item3_tv:
                DialogUtils.showToast("取消条款");
                break;

            case R.id.item4_tv:
                DialogUtils.showToast("其他问题");
                break;
        }
    }
}
