/*
 * Static helpers for the car-order screens. They turn JSON or airport data into Address objects
 * and map car level ids to icons and configured car types. They also reset the order held in
 * OrderStore and style price text in a TextView with spans. Car type lookups read the list from
 * AppConfigManager on each call, so results follow the config loaded at that moment. The price
 * helpers do nothing when the view or price is missing, except showStartPrice, which hides the
 * view when the price is empty.
 */
package com.melnodex.passenger.bussiness.order.helper;

import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.didi.beatles.im.utils.Spanny;
import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.util.ResourceHelper;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.common.model.Order;
import com.melnodex.passenger.bussiness.order.airport.model.AirportInfo;
import com.melnodex.passenger.bussiness.order.model.YCarEstimatePrice;
import com.melnodex.passenger.component.config.AppConfigManager;
import com.melnodex.passenger.component.config.YCarTypeConfig;
import com.google.gson.Gson;

import java.util.List;

public class YCarPriceHelper {
    public static Address parseAddress(String address) {
        // A null or empty string returns null without parsing; malformed JSON makes Gson throw.
        if (!TextUtils.isEmpty(address)) return new Gson().fromJson(address, Address.class);
        return null;
    }

    public static int getCarIconRes(int carLevel) {
        int iconRes = R.drawable.yc_freecar_icon;
        // Levels 10200 and 10300 share one icon and 10400 has its own; 10100 and any other level,
        // e.g. 10500, get the default icon.
        switch (carLevel) {
            case 10300:
            case 10200:
                iconRes = R.drawable.yc_gaojicar_icon;
                break;
            case 10400:
                iconRes = R.drawable.yc_haohuacar_icon;
                break;
            case 10100:
            default:
                iconRes = R.drawable.yc_freecar_icon;
                break;
        }
        return iconRes;
    }

    /**
     * 从配置中拿出车型配置信息，找不到时取第一个
     */
    public static YCarTypeConfig.CarTypeInfo findCarTypeByLevel(int carLevel) {
        YCarTypeConfig.CarTypeInfo defaultCarTypeInfo = null;
        List<YCarTypeConfig.CarTypeInfo> carTypeInfos = AppConfigManager.getInstance().getCarTypeInfos();
        if ((carTypeInfos != null) && (carTypeInfos.size() > 0)) {
            // A level of -1 means no preference, and the first configured type is taken directly.
            if (carLevel != -1) {
                for (YCarTypeConfig.CarTypeInfo carTypeInfo : carTypeInfos) {
                    if (carLevel == carTypeInfo.levelID) {
                        defaultCarTypeInfo = carTypeInfo;
                        break;
                    }
                }
            } else {
                defaultCarTypeInfo = carTypeInfos.get(0);
            }
            // An unmatched level also falls back to the first entry, e.g. 99999 against [10100,
            // 10200] returns the 10100 entry; the method returns null only when the list is null
            // or empty.
            if (defaultCarTypeInfo == null) defaultCarTypeInfo = carTypeInfos.get(0);
        }
        return defaultCarTypeInfo;
    }

    public static void resetOrder() {
        // Both branches leave a fresh Order in the store; an existing one is cleared first.
        if (null == OrderStore.getOrder()) {
            OrderStore.setOrder(new Order());
        } else {
            OrderStore.clearOrder();
            OrderStore.setOrder(new Order());
        }
    }

    /**
     * 价格展示
     */
    public static void showPrice(TextView textView, String price) {
        if ((textView != null) && !TextUtils.isEmpty(price)) {
            textView.setVisibility(View.VISIBLE);
            Spanny spanny = new Spanny();
            // The result is the before text, then the price in color at the price size and bold,
            // then the after text, all from resources.
            spanny.append(ResourceHelper.getString(App.getInstance(), R.string.yc_car_type_price_before));
            spanny.append(price,
                    new ForegroundColorSpan(ResourceHelper.getColor(App.getInstance(), R.color.yc_price_color)),
                    new AbsoluteSizeSpan((int) ResourceHelper.getDimension(App.getInstance(), R.dimen.yc_price_size)),
                    new StyleSpan(Typeface.BOLD));
            spanny.append(ResourceHelper.getString(App.getInstance(), R.string.yc_car_type_price_after));
            textView.setText(spanny);
        }
    }

    /**
     * Unlike showPrice, the caller supplies the leading text, and the price uses the rule size and
     * is not bold.
     */
    public static void showPriceRule(TextView textView, String beforeText, String price) {
        if ((textView != null) && (!TextUtils.isEmpty(price))) {
            textView.setVisibility(View.VISIBLE);
            Spanny spanny = new Spanny();
            spanny.append(beforeText);
            spanny.append(price, new ForegroundColorSpan(ResourceHelper.getColor((App.getInstance()), R.color.yc_price_color)),
                    new AbsoluteSizeSpan((int) ResourceHelper.getDimension(App.getInstance(), R.dimen.yc_price_rule_size)));
            spanny.append(ResourceHelper.getString(App.getInstance(), R.string.yc_car_type_price_after));
            textView.setText(spanny);
        }
    }

    /**
     * 起步价展示
     */
    public static void showStartPrice(TextView textView, String price) {
        if (textView != null) {
            if (!TextUtils.isEmpty(price)) {
                textView.setVisibility(View.VISIBLE);
                Spanny spanny = new Spanny();
                spanny.append(price,
                        new ForegroundColorSpan(ResourceHelper.getColor(App.getInstance(), R.color.yc_price_color)),
                        new AbsoluteSizeSpan((int) ResourceHelper.getDimension(App.getInstance(), R.dimen.yc_price_size)),
                        new StyleSpan(Typeface.BOLD));
                spanny.append(ResourceHelper.getString(App.getInstance(), R.string.yc_car_type_start_price_after));
                textView.setText(spanny);
            } else {
                // Only this helper hides the view for an empty price; the other two keep whatever
                // the view last showed.
                textView.setVisibility(View.GONE);
            }
        }
    }

    public static YCarEstimatePrice.EstimateItem findEstimateItem(List<YCarEstimatePrice.EstimateItem> estimateData, int levelID) {
        // Returns the first item whose carLevel equals levelID, or null for a null list or no
        // match.
        if (null == estimateData) return null;
        for (YCarEstimatePrice.EstimateItem estimateItem : estimateData) {
            if (estimateItem.carLevel == levelID)
                return estimateItem;
        }
        return null;
    }

    public static String joinCarLevelIds() {
        StringBuilder builder = new StringBuilder();
        List<YCarTypeConfig.CarTypeInfo> carTypeInfos = AppConfigManager.getInstance().getCarTypeInfos();
        if ((carTypeInfos != null) && (carTypeInfos.size() > 0)) {
            for (YCarTypeConfig.CarTypeInfo carTypeInfo : carTypeInfos) {
                // Every level is followed by "|", the last one too, e.g. "10100|10200|"; with no
                // config the result is an empty string.
                builder.append(carTypeInfo.levelID);
                builder.append("|");
            }
        }
        return builder.toString();
    }

    public static Address airportToAddress(AirportInfo airportInfo) {
        if (airportInfo == null) return null;
        Address address = new Address();
        address.setAddress(airportInfo.getAddress());
        address.setName(airportInfo.getAirportName());
        address.setCityName(airportInfo.getCityName());
        // All three parses share one try, so a failure stops at that field. For example, a
        // non-numeric area leaves latitude and longitude unset, while the name, address and city
        // name are already filled.
        try {
            address.setCityId(Integer.parseInt(airportInfo.getArea()));
            address.setLatitude(Double.parseDouble(airportInfo.getLat()));
            address.setLongitude(Double.parseDouble(airportInfo.getLng()));
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return address;
    }

    /**
     * airportInfo must not be null; unlike airportToAddress there is no null check.
     */
    public static Spanned airportDisplayText(AirportInfo airportInfo) {
        StringBuilder builder = new StringBuilder();
        builder.append(airportInfo.getCityName()).append(airportInfo.getAirportName());
        // replaceFirst treats the resource string as a regular expression and removes its first
        // match from city name plus airport name; the rest is then parsed as HTML into styled
        // text.
        return Html.fromHtml(builder.toString().replaceFirst(ResourceHelper.getString(App.getInstance(), R.string.flightmain_text_city), ""));
    }
}
