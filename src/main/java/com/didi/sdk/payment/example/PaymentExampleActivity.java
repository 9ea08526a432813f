/*
 * Builds each launch request from the text fields at the moment of the tap, and tells results
 * apart by request code. The pay, prepay and no-password screens go through the shared launcher.
 * The coupon list is started directly, and the wallet is launched without a request code.
 * onActivityResult shows only the pay and coupon results; prepay and no-password results reach it
 * but match no branch.
 */
package com.didi.sdk.payment.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.sdk.payment.DIdiNoPasswordData;
import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.DidiPrepayData;
import com.didi.sdk.payment.DidiWalletData;
import com.didi.sdk.payment.PaymentFactory;
import com.didi.sdk.payment.PaymentLauncher;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.model2.CouponInfo;
import com.didi.sdk.payment.view.select.CouponListActivity;

/**
 * The payment library as a calling app uses it: the user's token, an order and a prepay sum typed in,
 * each screen opened through {@link PaymentFactory#createLauncher()} (the coupon list with the pay
 * param, as the pay screen opens it), and the pay result and chosen coupon shown below.
 */
public class PaymentExampleActivity extends Activity {

    /**
     * Request codes that route results in onActivityResult; REQUEST_PREPAY and REQUEST_NO_PASSWORD
     * are passed to the launcher, but no branch reads their results.
     */
    private static final int REQUEST_PAY = 1;
    private static final int REQUEST_NO_PASSWORD = 2;
    private static final int REQUEST_PREPAY = 3;
    private static final int REQUEST_COUPON = 4;

    /**
     * One launcher per activity, created with the instance before onCreate runs, so every button
     * shares it.
     */
    private final PaymentLauncher launcher = PaymentFactory.createLauncher();
    private EditText tokenView;
    private EditText orderView;
    private EditText sumView;
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_example);
        tokenView = (EditText) findViewById(R.id.et_example_token);
        orderView = (EditText) findViewById(R.id.et_example_order);
        sumView = (EditText) findViewById(R.id.et_example_sum);
        resultView = (TextView) findViewById(R.id.tv_example_result);

        findViewById(R.id.btn_example_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launcher.launchPay(PaymentExampleActivity.this, payParam(), REQUEST_PAY);
            }
        });
        findViewById(R.id.btn_example_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened the way the pay screen's coupon tap opens it, with the same pay param,
                // but without the selectedCouponId extra that the pay screen adds.
                Intent intent = new Intent(PaymentExampleActivity.this, CouponListActivity.class);
                intent.putExtra(DidiPayData.PAY_PARAM_KEY, payParam());
                startActivityForResult(intent, REQUEST_COUPON);
            }
        });
        findViewById(R.id.btn_example_prepay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DidiPrepayData.Param param = new DidiPrepayData.Param();
                param.token = text(tokenView);
                // An empty sum becomes 0, "12.5" becomes 12.5f, and a non-numeric one such as
                // "1.2.3" returns without launching anything.
                String sum = text(sumView);
                try {
                    param.sum = sum.isEmpty() ? 0 : Float.parseFloat(sum);
                } catch (NumberFormatException e) {
                    return;
                }
                param.businessId = DidiPrepayData.BUSINESS_TYPE_DEFAULT;
                launcher.launchPrepay(PaymentExampleActivity.this, param, REQUEST_PREPAY);
            }
        });
        findViewById(R.id.btn_example_nopassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DIdiNoPasswordData.Param param = new DIdiNoPasswordData.Param();
                param.token = text(tokenView);
                param.bindType = DIdiNoPasswordData.Param.DEFAULT_BIND_TYPE;
                launcher.launchNoPassword(PaymentExampleActivity.this, param, REQUEST_NO_PASSWORD);
            }
        });
        findViewById(R.id.btn_example_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DidiWalletData param = new DidiWalletData();
                param.token = text(tokenView);
                // launchWallet takes no request code, so no branch of onActivityResult matches a
                // wallet result.
                launcher.launchWallet(PaymentExampleActivity.this, param);
            }
        });
    }

    /**
     * A new Param is built on each call, so edits made to the fields between taps are picked up.
     */
    private DidiPayData.Param payParam() {
        DidiPayData.Param param = new DidiPayData.Param();
        param.token = text(tokenView);
        param.order = text(orderView);
        return param;
    }

    /**
     * Trimmed, so input of only spaces counts as empty; a blank sum field therefore sends 0.
     */
    private static String text(EditText view) {
        return view.getText().toString().trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Read whatever the resultCode is, because the pay screen puts a Result in data for
        // success, failure and cancel alike.
        if (requestCode == REQUEST_PAY && data != null) {
            DidiPayData.Result result = (DidiPayData.Result) data.getSerializableExtra(DidiPayData.PAY_RESULT_KEY);
            // Any code other than CODE_SUCCESS is shown as unpaid.
            resultView.setText("支付结果：" + (result.code == DidiPayData.Result.CODE_SUCCESS ? "已支付" : "未支付"));
        } else if (requestCode == REQUEST_COUPON && resultCode == RESULT_OK && data != null) {
            CouponInfo coupon = (CouponInfo) data.getSerializableExtra("selectedCoupon");
            resultView.setText("已选优惠券：" + coupon.name);
        }
    }
}
