package com.didi.next.psnger.model;

import java.util.HashMap;

/**
 * 公共数据
 */

public class HomeData extends CommonData {
    /**
     * 里面又放了一个Map,一层包装,这个是通用的
     * 需要什么参数再加
     */
    private HashMap<String, Object> mExtData = new HashMap<>();


    /**
     * INSTANCE is created when getInstance first loads this holder class, and JVM class
     * initialisation makes that happen exactly once.
     */
    private static class HomeDataHolder {
        private static final HomeData INSTANCE = new HomeData();
    }

    private HomeData() {
    }

    public static final HomeData getInstance() {
        return HomeData.HomeDataHolder.INSTANCE;
    }

    /**
     * 设置数据
     *
     * key 请按照模块写好常量 例如 STATRT
     * subKye 还要再分小的类
     * 以后常用的 就直接 setEndAddress
     * @param key
     * @param subKey
     * @param ojb
     */
    public void setExtData(String key, String subKey, Object ojb) {
        if (isValid(ojb)) {
            // The parts are joined with no separator, so ("ab", "c") and ("a", "bc") address the
            // same entry.
            mExtData.put(key + subKey, ojb);
        } else {
            throw new IllegalArgumentException("obj param must be base data type");
        }
    }

    /**
     * 获取对应的类型数据
     * @param key
     * @param subKey
     * @param <T>
     * @return
     */
    public <T> T getExtData(String key, String subKey) {
        // This is an unchecked cast, so a wrong T fails with ClassCastException at the caller's
        // assignment, not here. A missing key gives null.
        return (T) mExtData.get(key + subKey);
    }

    /**
     * 获取对应的类型数据
     * @param key
     * @param subKey
     * @param defaultValue
     * @param <T>
     * @return
     */
    public <T> T getExtData(String key, String subKey, T defaultValue) {
        T t = (T) mExtData.get(key + subKey);
        // A stored null and a missing key both yield defaultValue.
        return t != null ? t : defaultValue;
    }
    /**
     * 如何有两种不同的类型 进行分类
     *
     * @param key
     * @param subKey
     * @param code
     * @param ojb
     */
    public void setExtData(String key, String subKey, String code, Object ojb) {
        if (isValid(ojb)) {
            // This uses the same map as the two-part form, so key+subKey+code can land on a
            // two-part key.
            mExtData.put(key + subKey + code, ojb);
        } else {
            throw new IllegalArgumentException("obj param must be base data type");
        }
    }

    /**
     * 取代上面
     *
     * @param key
     * @param subKey
     * @param code
     * @return
     */
    public Object getExtData(String key, String subKey, String code) {
        return mExtData.get(key + subKey + code);
    }

    /**
     * 在生成一个单子时 把上一个页面中的数据清空
     */
    public void cleanAllData() {
        // Transport time and the enterprise pay fields are left as they are.
        setEndAddress(null);
        setStartAddress(null);
        mExtData.clear();
    }

    // 目前接受任何类型的数据
    private boolean isValid(Object ojb) {
        return true;
    }
}
