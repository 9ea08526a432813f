/*
 * Builds the price-rule page URL by hand from the current order and opens it. start5 launches
 * YCarWebActivity, not this class. Each parameter is appended as "&key=value", and address text is
 * percent-encoded with Uri.encode. The first "&" is then turned into "?". Caching and common
 * parameter handling are turned off on the model.
 */
package com.melnodex.passenger.bussiness.order.h5;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.webview.WebActivity;
import com.didi.sdk.webview.WebViewModel;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.common.CarTypeHolder;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.common.model.Order;
import com.melnodex.passenger.component.H5.YCarWebActivity;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;
import com.melnodex.passenger.lib.utils.AppInfoUtil;

public class YCarPriceRuleActivity extends WebActivity {
    public static void start5(FragmentActivity activity) {
        WebViewModel model = new WebViewModel();

        //构造url
        StringBuilder builder = new StringBuilder(BaseRequest2.priceRulePageUrl());
        // Marks where the first appended parameter will start, so its "&" can later be swapped for
        // "?".
        int paramStart = builder.length();
        Order order = OrderStore.getOrder();
        if (order != null) {
            Address startAddress = order.getStartAddress();
            if (startAddress != null) {
                // Every parameter begins with "&"; the first one is turned into the "?" separator
                // once the URL is complete.
                builder.append("&flat=").append(startAddress.getLatitudeAt(CarTypeHolder.BIZ_TYPE_YCAR));
                builder.append("&flng=").append(startAddress.getLongitudeAt(CarTypeHolder.BIZ_TYPE_YCAR));
                // String.valueOf turns a null into the text "null", so Uri.encode always gets a
                // string and the page receives "null" instead of an empty value.
                builder.append("&fromAddress=").append(Uri.encode(String.valueOf(startAddress.getAddressText(CarTypeHolder.BIZ_TYPE_YCAR))));
                builder.append("&fromName=").append(Uri.encode(String.valueOf(startAddress.getDisplayName())));
                builder.append("&area=").append(Uri.encode(String.valueOf(startAddress.getCityId())));
            }
            Address endAddress = order.getEndAddress();
            if (endAddress != null) {
                builder.append("&tlat=").append(endAddress.getLatitudeAt(CarTypeHolder.BIZ_TYPE_YCAR));
                builder.append("&tlng=").append(endAddress.getLongitudeAt(CarTypeHolder.BIZ_TYPE_YCAR));
                builder.append("&toAddress=").append(Uri.encode(String.valueOf(endAddress.getAddressText(CarTypeHolder.BIZ_TYPE_YCAR))));
                builder.append("&toName=").append(Uri.encode(String.valueOf(endAddress.getDisplayName())));
            }
            if (order.departureCarType != null) {
                builder.append("&require_level=").append(order.departureCarType.levelID);
            }
        }
        // The version is always appended, so at least one parameter exists and paramStart always
        // points at an "&", even without an order.
        builder.append("&version=").append(AppInfoUtil.getVersionName());
        // Assumes the base URL has no query of its own. A base of length 20 gives index 20, the
        // first "&", so the result reads base + "?flat=…&flng=…".
        builder.setCharAt(paramStart, '?');
        model.url = builder.toString();
        model.isSupportCache = false;
        model.isAddCommonParam = false;
        model.isPostBaseParams = false;
        // Opens YCarWebActivity with the built model, not YCarPriceRuleActivity.
        Intent intent = new Intent(activity, YCarWebActivity.class);
        intent.putExtra("__web_view_model", model);
        activity.startActivity(intent);
        activity.overridePendingTransition(com.melnodex.passenger.R.anim.slide_in, com.melnodex.passenger.R.anim.slide_out);
    }
}
