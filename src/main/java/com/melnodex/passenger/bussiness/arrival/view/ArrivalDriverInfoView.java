/*
 * Builds the driver card for the arrival page: avatar, name with card, order count, level, car
 * type, plus chat and call buttons with an unread-message badge. bindDriver stores the order id
 * and driver that the click handlers read later, and setArrivalPagePresenter supplies the
 * presenter they use for the chat session id and tracking data, so both should be set before the
 * user can tap. Chat opens only when order tracking reports an active order and a cached security
 * record exists for the order; otherwise a dialog or a toast appears. showDisabledState rewires
 * both buttons to that dialog. IM holders and the red dot are cleared after chat opens and when
 * the view is detached.
 */
package com.melnodex.passenger.bussiness.arrival.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.manager.IMManager;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.next.psnger.business.OrderManager;
import com.didi.next.psnger.business.onservice.model.CarDriver;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.lbs.CityManager;
import com.didi.sdk.util.ToastUtil;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.arrival.constant.ArrivalTraceLog;
import com.melnodex.passenger.bussiness.arrival.presenter.ArrivalPagePresenter;
import com.melnodex.passenger.bussiness.common.CarTypeHolder;
import com.melnodex.passenger.bussiness.common.OrderTrackingManager;
import com.melnodex.passenger.bussiness.common.SecurityCache;
import com.melnodex.passenger.bussiness.common.model.IMOrNOSecurity;
import com.melnodex.passenger.bussiness.travelwaiting.model.YCarDriver;
import com.melnodex.passenger.lib.utils.NumberUtils;
import com.melnodex.passenger.ui.dialog.AlertDialog;
import com.melnodex.passenger.ui.dialog.BaseDialog;
import com.melnodex.passenger.ui.dialog.DialogCallbacks;

/**
 * @Description 接驾师傅信息
 */
public class ArrivalDriverInfoView extends LinearLayout {

    private ImageView imIcon;
    private ImageView callIcon;
    private TextView unreadCountView;
    /**
     * Refreshed from the presenter every time chat is opened and used only to build that chat
     * request.
     */
    private long sessionId;
    /**
     * Set by bindDriver and read at click time by the call and chat handlers.
     */
    private YCarDriver driver;
    private String orderId;
    private ArrivalPagePresenter pagePresenter;

    public void setArrivalPagePresenter(ArrivalPagePresenter pagePresenter) {
        this.pagePresenter = pagePresenter;
    }

    public ArrivalDriverInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The driver-info container gets a listener that does nothing, which makes it clickable so
     * taps on it are consumed instead of reaching views behind the card.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.layout_arrival_driverinfo, this);
        imIcon = (ImageView) findViewById(R.id.imageview_im);
        callIcon = (ImageView) findViewById(R.id.imageview_callphone);
        unreadCountView = (TextView) findViewById(R.id.textview_im_unread);
        imIcon.setOnClickListener(imClickListener);
        callIcon.setOnClickListener(callClickListener);
        findViewById(R.id.linearlayout_driverinfo).setOnClickListener(
                emptyClickListener);
    }


    // 点击callphone和消息给另外的方案
    public void showDisabledState() {
        // Swapping the listeners means the buttons no longer dial the driver or open chat; nothing
        // in this class restores the original listeners.
        imIcon.setImageResource(R.drawable.ycar_im_message_icon_disable);
        callIcon.setImageResource(R.drawable.ycar_im_phone_btn_disable);
        imIcon.setOnClickListener(closeClickListener);
        callIcon.setOnClickListener(closeClickListener);
    }

    View.OnClickListener closeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog title is chosen by view id: the call icon gets the phone title and any
            // other view gets the session title, while content and buttons stay the same.
            if(v.getId() == R.id.imageview_callphone){
                showCloseDialog(App.getInstance().getString(
                        R.string.ycar_arrival_phone_close_dialog_title));
            }else{
                showCloseDialog(App.getInstance().getString(
                        R.string.ycar_arrival_session_close_dialog_title));
            }
        }
    };

    private OnClickListener imClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Order state is checked at click time, so a chat icon that is still enabled after the
            // order ends falls back to the close dialog.
            if (OrderTrackingManager.getInstance().isOrderActive()) {
                openChat();
                // The click is tracked after openChat whether or not chat actually started, since
                // openChat may only show a toast.
                ArrivalTraceLog.trackOrderStat("one_p_x_service_im_ck",
                        pagePresenter.getOrder(),
                        pagePresenter.getTraceOrderStat());
            }else{
                showCloseDialog(App.getInstance().getString(
                        R.string.ycar_arrival_session_close_dialog_title));
            }
        }
    };

    private OnClickListener emptyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private OnClickListener callClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            dialPhone(driver.phone);
            ArrivalTraceLog.trackOrderStat("one_p_x_service_call_ck",
                    pagePresenter.getOrder(),
                    pagePresenter.getTraceOrderStat());
        }
    };

    public void setUnReadImCount(int count) {
        // Integer.valueOf is unboxed for the comparison, so this is a plain numeric test: 0 hides
        // the badge, 5 shows "5", 150 shows "99+", and a negative value such as -1 is shown as its
        // text.
        if (Integer.valueOf(count) == 0) {
            unreadCountView.setVisibility(GONE);
        } else {
            unreadCountView.setVisibility(VISIBLE);
            if (Integer.valueOf(count) > 99) {
                unreadCountView.setText("99+");
            } else {
                unreadCountView.setText(count + "");
            }
        }
    }

    private void showCloseDialog(String message) {
        AlertDialog closeDialog = new AlertDialog(getContext());
        closeDialog.setTitleText(message);
        closeDialog.setIconType(AlertDialog.IConType.ICON_TYPE_INFO);
        closeDialog.setContentRes(R.string.ycar_arrival_session_close_dialog_message);
        closeDialog.setCancelButton(R.string.ycar_arrival_session_close_dialog_cancelbtn, new DialogCallbacks.ClickListener() {
            @Override
            public boolean onClick(View v, BaseDialog p) {
                return false;
            }
        });
        // Confirm dials a fixed number passed to dialPhone, not the driver's phone.
        closeDialog.setConfirmButton(R.string.ycar_arrival_session_close_dialog_confirmbtn, new DialogCallbacks.ClickListener() {
            @Override
            public boolean onClick(View v, BaseDialog p) {
                dialPhone("4001234567");
                return false;
            }
        });
        closeDialog.setupLayout().show();
    }

    private void dialPhone(String phoneNum) {
        // A number "12345" becomes "tel:12345", which Uri.parse turns into the dial URI.
        String typeNumber =  String.format("tel:%s",phoneNum);
        // ACTION_DIAL opens the dialer with the number filled in; no call is placed until the user
        // confirms there.
        Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse(typeNumber));
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the view's context is not an
        // Activity.
        call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(call);
    }


    private void openChat() {
        // The security record is looked up by the order id stored by bindDriver; if it is null, no
        // chat starts and the user sees a toast.
        IMOrNOSecurity securityResponse = SecurityCache.getInstance().getSecurity(orderId);
        if (securityResponse != null) {
            sessionId = pagePresenter.getSessionId();
            LogUtil.d("sessionId:" + sessionId + ", " + driver.did);
            final IMBusinessParam param = new IMBusinessParam();
            param.setSessionId(sessionId);
            param.setSelfUid(NumberUtils.parseLongSafe(LoginFacade.getUid()));
            param.setPeerUid(NumberUtils.parseLongSafe(driver.did));
            param.setBusinessId(CarTypeHolder.BIZ_TYPE_YCAR);
            param.setSecret(securityResponse.imSecret);
            if (LoginFacade.getUserInfo() != null) {
                String selfPhone = LoginFacade.getUserInfo().getPhone();
                // The display name uses the last four digits of the user's phone, so a phone
                // ending in 5678 gives "尾号5678"; an empty phone or one shorter than four
                // characters leaves the name unset.
                if (!TextUtils.isEmpty(selfPhone) && selfPhone.length() >= 4) {
                    param.setSelfUserName("尾号" + selfPhone.substring(selfPhone.length() - 4));
                }
                param.setSelfUserAvatar(LoginFacade.getUserInfo().getAvatar());
            }
            param.setPeerUserName(driver.name);
            param.setPeerUserAvatar(driver.avatarUrl);
            param.setsOrderId(OrderManager.getOid());
            // The city id is sent as a decimal string only when it is positive.
            if (CityManager.getInstance().getCityId() > 0) {
                param.setCityID(CityManager.getInstance().getCityId() + "");
            }

            LogUtil.d(param.toString());
            IMEngine.startChatDetailActivity(getContext(), param);
            // After chat launches, the IM holders and red dot are cleared and the badge reset to
            // 0, so the card does not keep showing messages the user is about to read.
            clearImSession();
            setUnReadImCount(0);
        } else {
            LogUtil.e("security is null, start chat failed");
            ToastUtil.show(App.getInstance(), "现在无法发消息给司机,请稍后再试");
        }
    }

    public void clearImSession() {
        IMManager manager = IMManager.getInstance();
        // Does nothing when the IM manager or its session model is null.
        if (manager != null && manager.getSessionModel() != null) {
            manager.getSessionModel().clearHolders();
            manager.clearIMRedDot();
        }
    }

    /**
     * Each call replaces both fields and redraws the card; a null driver leaves the previously
     * shown views unchanged.
     */
    public void bindDriver(String orderId, YCarDriver driver) {
        this.orderId = orderId;
        this.driver = driver;
        fillDriverInfo();
    }

    private void fillDriverInfo() {
        if (driver != null) {
            ImageView headImage = (ImageView) findViewById(R.id.imageview_head);
            String url = driver.avatarUrl;
            // The placeholder avatar is shown until Glide finishes loading the driver's image.
            Glide.with(headImage.getContext()).load(url)
                    .asBitmap()
                    .placeholder(R.drawable.ycar_driver_avatar)
                    .into(headImage);
            ((TextView) findViewById(R.id.tv_driver_name)).setText(driver.name + "·" + driver.card);
            ((TextView) findViewById(R.id.tv_driver_count)).setText(driver.orderCount + "单");
            ((TextView) findViewById(R.id.tv_driver_score)).setText(driver.level + "");
            ((TextView) findViewById(R.id.tv_car_cardtype)).setText(driver.carType + "");
            // is_ride alone decides whether the region label is shown.
            if (driver.is_ride) {
                findViewById(R.id.tv_region).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.tv_region).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The stored YCarDriver is returned as its CarDriver supertype.
     */
    public CarDriver getDriver() {
        return driver;
    }

    /**
     * Leaving the window clears the IM session state, so a red dot or holders are not left behind
     * for this card.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearImSession();
    }
}
