package com.melnodex.utils;

import com.melnodex.global.MelnodexApp;
import com.norvizo.security.digest.Digester;

public class CommonUtils {

    public static final String TAG = CommonUtils.class.getSimpleName();

    /**
     * In metres.
     */
    private static double EARTH_RADIUS = 6378137.0;// 地球半径

    private static double PI = 3.141592653;

    /**
     * 根据id获得字符串.
     * 
     * @param id
     * @return 字符串
     */
    public static String getStringById(int id) {
        return MelnodexApp.getInstance().getString(id);
    }

    /**
     * 指定object是否不为空
     * 
     * @param s
     * @return
     */
    public static boolean isNotNull(Object s) {
        return s != null;
    }

    /**
     * 字符串不为空（空格）
     * 
     * @param s
     * @return true不为null
     */
    public static boolean isNotBlank(String s) {
        // False for null, empty or whitespace-only text.
        if (s == null || "".equals(s.trim()))
            return false;
        s = s.replaceAll(" ", "").trim();
        if (s == null || "".equals(s.trim()))
            return false;
        return true;
    }

    /**
     * Returns the current time in milliseconds and its digest, cut to 16 characters.
     */
    public static String[] createMelnodexKey() {
        String[] reList = new String[2];
        try {
            reList[0] = String.valueOf(System.currentTimeMillis());
            Digester.init();
            String ff = Digester.digest("YOUR_MELNODEX_SALT" + reList[0]);
            reList[1] = ff;
            if (reList[1].length() > 16)
                reList[1] = reList[1].substring(0, 16);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return reList;
    }

    /**
     * @param id
     * @return 获取配置的比例大小
     */
    public static int getDimenPixelSize(int id) {
        return MelnodexApp.getInstance().getResources().getDimensionPixelSize(id);
    }

    /**
     * The request keys ("key", "apikey"): the same pair as createMelnodexKey.
     */
    public static String[] getApiKeys() {
        return createMelnodexKey();
    }

    /**
     * Returns the current time in seconds and its digest, cut to 16 characters.
     */
    public static String[] createDhfTimeKey() {
        String[] reList = new String[2];
        try {
            reList[0] = String.valueOf(System.currentTimeMillis() / 1000);
            Digester.init();
            String ff = Digester.digest("YOUR_TIME_KEY" + reList[0]);
            reList[1] = ff;
            if (reList[1].length() > 16)
                reList[1] = reList[1].substring(0, 16);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return reList;
    }

    
    public static int getColorById(int id) {
        return MelnodexApp.getInstance().getResources().getColor(id);
    }



}
