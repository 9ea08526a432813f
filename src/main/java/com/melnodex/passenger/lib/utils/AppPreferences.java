/*
 * Keeps app settings and server-supplied config values in one private preferences file named
 * "echo_preferences", reached through a lazily created singleton. Each typed setter writes through
 * the single editor made in the constructor and then calls commit, which writes to disk before
 * returning. putPreference instead opens a fresh editor and calls apply, which writes in the
 * background. Getters read straight from the preferences object and return a fixed default when
 * the key is absent. ObjectCache builds on hasPreference, getPreference and putPreference to store
 * whole objects as JSON strings under keys the caller chooses.
 */
package com.melnodex.passenger.lib.utils;

import android.content.SharedPreferences;

import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.common.CarTypeHolder;

public class AppPreferences {
    /**
     * Created on the first getInstance call, so App.getInstance() must already return the
     * application context by then.
     */
    private static AppPreferences instance = null;
    private SharedPreferences preferences;
    /**
     * One editor is shared by every typed setter; each setter commits right after its put, so
     * edits don't pile up between calls.
     */
    private SharedPreferences.Editor editor;

    private AppPreferences() {
        preferences = App.getInstance().getSharedPreferences("echo_preferences", android.content.Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Synchronized so two threads racing on the first call can't build two instances, each with
     * its own editor.
     */
    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    public void setBusinessConfig(String json) {
        editor.putString("business_config", json);
        editor.commit();
    }

    public String getBusinessConfig() {
        return preferences.getString("business_config", "");
    }

    public void setDefaultBusinessId(int businessId) {
        editor.putInt("default_business_id", businessId);
        editor.commit();
    }

    /**
     * 获取默认业务线id，从sp中获，默认是283
     *
     * @return
     */
    public int getDefaultBusinessId() {
        // Falls back to CarTypeHolder.BIZ_TYPE_YCAR while no business id has been saved.
        return preferences.getInt("default_business_id", CarTypeHolder.BIZ_TYPE_YCAR);
    }

    public void setFlierSeatChangeNotifyShow(boolean isNotifyShow) {
        editor.putBoolean("flier_seat_change_nofity_show", isNotifyShow);
        editor.commit();
    }

    public boolean isFlierSeatChangeNotifyShow() {
        return preferences.getBoolean("flier_seat_change_nofity_show", false);
    }

    public void setFlierSeatChangeOrid(String orid) {
        editor.putString("flier_seat_change_orid", orid);
        editor.commit();
    }

    public String getFlierSeatChangeOrid() {
        return preferences.getString("flier_seat_change_orid", "");
    }

    public void setFlierSeatChangeNum(int num) {
        editor.putInt("flier_seat_change_num", num);
        editor.commit();
    }

    public int getFlierSeatChangeNum() {
        return preferences.getInt("flier_seat_change_num", 0);
    }

    public void setFlierSeatChangePrice(String price) {
        editor.putString("flier_seat_change_price", price);
        editor.commit();
    }

    public String getFlierSeatChangePrice() {
        return preferences.getString("flier_seat_change_price", "");
    }

    // 城市列表版本号
    public void setCityListVersion(int cityVersion) {
        editor.putInt("city_list_version", cityVersion);
        editor.commit();
    }

    public int getCityListVersion() {
        return preferences.getInt("city_list_version", 0);
    }

    /**
     * Clears the seat-change count, price and notify flag in three separate commits; the order id
     * saved by setFlierSeatChangeOrid stays as it is.
     */
    public void resetFlierSeatChange() {
        setFlierSeatChangeNum(0);
        setFlierSeatChangePrice("");
        setFlierSeatChangeNotifyShow(false);
    }

    /**
     * 推断preference中是否存在已keyStr为key的变量。
     *
     * @param keyStr
     * @return
     */
    public boolean hasPreference(String keyStr) {
        // True even when the stored value is an empty string, which is why ObjectCache also checks
        // the value for emptiness.
        return preferences.contains(keyStr);
    }

    public String getPreference(String keyStr) {
        // Returns "" for a missing key; a key that holds a non-string value makes getString throw
        // ClassCastException.
        return preferences.getString(keyStr, "");
    }

    /**
     * 保存一个preference变量。
     *
     * @param keyStr  要保存的变量唯一键值
     * @param valStr 保存变量的值内容
     */
    public void putPreference(String keyStr, String valStr) {
        // Because of apply, this returns before the disk write finishes, but a following
        // getPreference already sees the new value, since apply updates the in-memory copy at
        // once.
        preferences.edit().putString(keyStr, valStr).apply();
    }

    // 汽车配置版本号，配置请求
    public void setCarConfigVersion(int carConfigVersion) {
        editor.putInt("car_config_version_int", carConfigVersion);
        editor.commit();
    }

    public int getCarConfigVersion() {
        return preferences.getInt("car_config_version_int", 0);
    }

    public void setCarCancelTripUrl(String carCancelTripUrl) {
        editor.putString("car_cancel_trip_url", carCancelTripUrl);
        editor.commit();
    }

    public String getCarCancelTripUrl() {
        // Unlike the other string getters this defaults to null, so callers must handle null and
        // not just an empty string.
        return preferences.getString("car_cancel_trip_url", null);
    }

    public void setCarCancelTripReasonUrl(String carCancelTripUrl) {
        editor.putString("car_cancel_trip_reason_url", carCancelTripUrl);
        editor.commit();
    }

    /**
     * 取消规则H5地址
     */
    public void setCancelRuleH5Url(String url) {
        editor.putString("cancel_rule_h5_url", url);
        editor.commit();
    }

    /**
     * 获取取消原因地址
     */
    public String getCarCancelTripReasonUrl() {
        return preferences.getString("car_cancel_trip_reason_url", "");
    }

    /**
     * 投诉url地址
     */
    public void setPComplaintUrl(String url) {
        editor.putString("p_complaint_url", url);
        editor.commit();
    }

    /**
     * 优惠券详情提示
     */
    public void setCarCouponDetailTips(String carCouponDetailTips) {
        editor.putString("car_coupon_detail_tips", carCouponDetailTips);
        editor.commit();
    }

    /**
     * 预估价H5地址
     */
    public void setEstimatePriceUrl(String url) {
        editor.putString("estimate_price_url", url);
        editor.commit();
    }

    /**
     * 打赏H5
     */
    public void setRewardH5(String rewardH5url) {
        editor.putString("reward_h5", rewardH5url);
        editor.commit();
    }

    /**
     * 订单评论的H5
     */
    public void setCommentH5Url(String validateShareUrl) {
        editor.putString("comment_h5_url", validateShareUrl);
        editor.commit();
    }

}
