/*
 * Renders one payment method row with a logo, a name, an optional price and a check mark. setData
 * binds a ScarPayment, and a tap on the row reports that payment to the listener given through
 * setPayWayChangedListener. setPayBlance instead turns the row into a locked fee line, and from
 * then on setCheckState hides the check mark whatever state it is given.
 */
package com.melnodex.passenger.bussiness.arrival.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.next.psnger.business.onservice.model.CarFeeItemInfo;
import com.didi.next.psnger.business.onservice.model.ScarPayment;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;

public class PayWayItemView extends LinearLayout {
    private ArrivalPayWayView.OnPayWayChangedListener payWayListener;

    private ImageView payLogoView;
    private ImageView checkView;
    private TextView payNameView;
    private TextView payDescriptView;
    private TextView payPriceView;

    /**
     * Set only by lockPay and never cleared here, so once a fee line is shown the row stays locked
     * for the life of the view.
     */
    public boolean payLocked = false;

    private ScarPayment payWay;

    public PayWayItemView(Context context) {
        super(context);
        initViews();
    }

    public PayWayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setPayWayChangedListener(ArrivalPayWayView.OnPayWayChangedListener listener) {
        payWayListener = listener;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.ycar_item_arrival_payway_item_view, this);
        payLogoView = (ImageView) findViewById(R.id.imageview_pay_logo);
        checkView = (ImageView) findViewById(R.id.imageview_pay_check);
        payNameView = (TextView) findViewById(R.id.textview_pay_name);
        payDescriptView = (TextView) findViewById(R.id.textview_pay_descript);
        payPriceView = (TextView) findViewById(R.id.textview_pay_price);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // payWay is null until setData runs, so a tap before that reports null to the
                // listener.
                if (payWayListener != null) {
                    payWayListener.onPayWayChanged(payWay);
                }
            }
        });
    }

    public void setData(ScarPayment payment) {
        payWay = payment;
        // For mode 1009 the local card icon is set instead of loading the remote icon.
        if (payment.paymentMode == 1009) {
            payLogoView.setImageResource(R.drawable.ycar_common_icn_pay_card);
            setPayName(payment.paymentName);
        } else {
            // Loading with the application instance ties the request to the app's lifetime rather
            // than to this view's screen.
            Glide.with(App.getInstance()).load(payment.paymentIconUrl).asBitmap().into(payLogoView);
            setPayName(payment.paymentName);
        }
    }

    /**
     * Shows the name and price, then hides the check mark so a fee line cannot look selected.
     */
    private void lockPay(String name, String price) {
        payLocked = true;
        setPayName(name);
        setPayPrice(price);
        checkView.setVisibility(View.GONE);
    }

    public void setPayBlance(CarFeeItemInfo balance) {
        lockPay(balance.feeLabel, balance.feeValue);
        // feeType 1009 gets the same card icon that setData uses for paymentMode 1009; every other
        // fee type gets the balance icon.
        if (balance.feeType == 1009) {
            setPayLogo(R.drawable.ycar_common_icn_pay_card);
        } else {
            setPayLogo(R.drawable.ycar_common_icn_pay_blance);
        }
    }

    public void setCheckState(boolean state) {
        // A locked row never shows a check mark, even when state is true.
        if (payLocked) {
            checkView.setVisibility(View.GONE);
        } else {
        	if (state) {
                checkView.setImageResource(R.drawable.ycar_common_pay_checkbox_pressed);
            } else {
                checkView.setImageResource(R.drawable.ycar_common_pay_checkbox_normal);
            }
            checkView.setVisibility(View.VISIBLE);
        }
    }

    public ScarPayment getPayWay() {
        return payWay;
    }

    private void setPayName(String name) {
        payNameView.setText(name);
    }

    private void setPayLogo(int id) {
        payLogoView.setImageResource(id);
    }

    private void setPayDescript(String descript) {
        payDescriptView.setText("(" + descript + ")");
        payDescriptView.setVisibility(View.VISIBLE);
    }

    /**
     * The price view starts out hidden and becomes visible only when a price is set; lockPay is
     * its one caller here.
     */
    private void setPayPrice(String price) {
        payPriceView.setText(price);
        payPriceView.setVisibility(View.VISIBLE);
    }
}
