/*
 * Opens two web pages from a native screen. start4 builds an estimate-price URL from the order
 * held in OrderStore and launches this activity with it. startCardPage opens a recharge page in
 * YCarWebActivity, with caching and common parameters turned off. Both methods hand the page setup
 * to the new activity as a WebViewModel extra under the same key and play the same slide
 * transition. The lifecycle overrides call the base class, and back also finishes the activity.
 */
package com.melnodex.passenger.bussiness.order.h5;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.webview.WebViewModel;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.common.CarTypeHolder;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.common.model.Order;
import com.melnodex.passenger.component.H5.YCarWebActivity;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;
import com.melnodex.passenger.lib.utils.AppInfoUtil;
import com.melnodex.passenger.lib.utils.UriBuilder;

import java.util.HashMap;

public class YCarEstimatePriceActivity extends YCarWebActivity
{
    /**
     * 启动预估价
     */
    public static void start4(FragmentActivity activity)
    {
        WebViewModel webviewModle = new WebViewModel();

        //构造url
        Order order = OrderStore.getOrder();
        String estimateUrl = BaseRequest2.estimateUrl();
        // Collects query parameters for UriBuilder; when there is no current order it stays empty
        // and buildUrl gets only the bare estimate URL.
        HashMap<String, Object> map = new HashMap<>();
        if (order != null)
        {
            Address startAddress = order.getStartAddress();
            if (startAddress != null)
            {
                // Coordinates and address text are read for the YCAR business type; start uses the
                // keys flat/flng and end uses tlat/tlng.
                map.put("flat", startAddress.getLatitudeAt(CarTypeHolder.BIZ_TYPE_YCAR));
                map.put("flng", startAddress.getLongitudeAt(CarTypeHolder.BIZ_TYPE_YCAR));
                map.put("fromAddress", startAddress.getAddressText(CarTypeHolder.BIZ_TYPE_YCAR));
                map.put("fromName", startAddress.getDisplayName());
                // The city id comes only from the start address, so an order with only an end
                // address sends no area.
                map.put("area", startAddress.getCityId());
            }
            Address endAddress = order.getEndAddress();
            if (endAddress != null)
            {
                map.put("tlat", endAddress.getLatitudeAt(CarTypeHolder.BIZ_TYPE_YCAR));
                map.put("tlng", endAddress.getLongitudeAt(CarTypeHolder.BIZ_TYPE_YCAR));
                map.put("toAddress", endAddress.getAddressText(CarTypeHolder.BIZ_TYPE_YCAR));
                map.put("toName", endAddress.getDisplayName());
            }
            if (order.departureCarType != null)
                map.put("require_level", order.departureCarType.levelID);
            // The version is added only inside the order branch, so a missing order also drops the
            // version parameter.
            map.put("version", AppInfoUtil.getVersionName());
            // departureLongTime is in milliseconds and is sent in seconds, e.g. 1500000000000
            // becomes 1500000000; a zero or negative value sends no departure_time.
            if (order.departureLongTime > 0)
                map.put("departure_time", order.departureLongTime / 1000);
        }
        webviewModle.url = UriBuilder.buildUrl(estimateUrl, map);
        Intent intent = new Intent(activity, YCarEstimatePriceActivity.class);
        // The key under which the page model reaches the started activity; both start methods use
        // the same key.
        intent.putExtra("__web_view_model", webviewModle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    public static void startCardPage(FragmentActivity activity)
    {
        WebViewModel webviewModle = new WebViewModel();

        //构造url
        String rechargeUrl = BaseRequest2.rechargeUrl();
        // The query carries fixed cardType and source values and ends with a trailing "&".
        webviewModle.url = rechargeUrl + "?cardType=231&source=ycar&";

        // Caching and the common and base parameters are switched off, so the page loads with only
        // the URL as written.
        webviewModle.isSupportCache = false;
        webviewModle.isAddCommonParam = false;
        webviewModle.isPostBaseParams = false;
        // This launches the base YCarWebActivity, not YCarEstimatePriceActivity.
        Intent intent = new Intent(activity, YCarWebActivity.class);
        intent.putExtra("__web_view_model", webviewModle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // finish runs after the base handling, so back always closes this page even if the base
        // class only handles the press itself.
        finish();
    }
}
