/*
 * Help screen for a signed-in passenger with an active order. It shows the assigned driver's
 * details from a Bundle held in AppState2 and offers a cancel button wired to
 * CancelOrderClickListener. onResult handles that listener's request 2027. It closes the screen
 * when the reply code equals ResultCodes.SUCCESS and reports a communication failure when the
 * reply payload is null. The title bar's left button also closes the screen.
 */
package com.melnodex.module.help;

import android.os.Bundle;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.entity.response.FundAmountEntity;
import com.melnodex.entity.viewmodel.DriverInfoViewEntity;
import com.melnodex.global.AppState;
import com.melnodex.global.AppState2;
import com.melnodex.global.constants.ResultCodes;
import com.melnodex.passenger.R;
import com.melnodex.utils.DialogUtils;
import com.melnodex.view.help.HelpView3;
import com.melnodex.view.titlebar.PageType;
import com.melnodex.view.titlebar.TitleBar;

/**
 * @Description: 帮助页面:已登录,有订单的状态
 */
public class LoginAndOrderHelpActivity extends AbsBaseActivity {

    private HelpView3 helpView;
    public TitleBar titleBar;

    @Override
    public final void initViews() {
        setContentView(R.layout.login_and_order_help_activity);
        helpView = (HelpView3) this.findViewById(R.id.helpView3);
        titleBar = (TitleBar) this.findViewById(R.id.titleBar);
        // With no stored bundle, the driver panel keeps whatever the layout shows.
        if( AppState2.getInstance().getBundle()!=null){
            Bundle bundle = AppState2.getInstance().getBundle();
            DriverInfoViewEntity ent;
            // The first argument is always empty, and ", " is appended to the company string: "A"
            // becomes "A, ", and a missing key becomes "null, " through string concatenation.
            ent = (new DriverInfoViewEntity("",
                    bundle.getString("ImageUrl"), bundle.getString("DriverName"),
                    bundle.getString("DriverNumber"), bundle.getString("DriverCrop")
                            + ", ", bundle.getString("DriverPhoneNumber")));
            helpView.getDriverInfoView().setDriverInfo(ent);
        }
    }

    @Override
    public final void onResult(Object... params) {
        super.onResult(params);
        // Any result that fails checkResult shows a generic error and returns before the request
        // id is inspected.
        if (!checkResult(params)) {
            DialogUtils.showMessageDialog("发生错误，请稍后再试");
            return;
        }

        // 2027: 取消订单请求
        if (((Integer) params[0]).intValue() == 2027) {
            hideProgress();
            // A null payload for request 2027 is treated as a network failure.
            if (params[1] != null) {
                FundAmountEntity entity = (FundAmountEntity) params[1];
                // The code is narrowed to int and turned into a String so it can be compared with
                // the String constant; a non-success code leaves the screen open with no message.
                String retCode = String.valueOf((int) entity.getCode());
                if (ResultCodes.SUCCESS.equals(retCode)) {
                    finish();
                }
            } else {
                DialogUtils.showMessageDialog("网络通信失败");
            }
        }
    }

    @Override
    public final void initListeners() {
        helpView.setCancelListener(new CancelOrderClickListener(this));
    }

    @Override
    protected final void initTitleBar() {
        titleBar.setPageType(PageType.CANCEL_ORDER);
        titleBar.setLeftClickListener(new LoginAndOrderCloseListener(this));
    }

    @Override
    protected final boolean isPersistent() {
        return false;
    }

}
