/*
 * Parses strings to numbers with 0 as the fallback, rounds floats to a fixed number of decimals
 * through BigDecimal, and formats an amount in fen as a yuan string. The parse*Safe methods return
 * 0 for empty input via StringUtils.isEmpty and catch only NumberFormatException. The parse*OrZero
 * methods skip the emptiness check and catch every exception.
 */
package com.melnodex.passenger.lib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtils {
    public static Double parseDoubleSafe(String doubleString) {
        try {
            // Returns a boxed Double; empty or unparseable text gives 0.0.
            return StringUtils.isEmpty(doubleString) ? 0.0 : Double.parseDouble(doubleString);
        } catch (NumberFormatException ignored) {
            return 0.0;
        }
    }

    public static int parseIntSafe(String intString) {
        try {
            return StringUtils.isEmpty(intString) ? 0 : Integer.parseInt(intString);
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    public static long parseLongSafe(String longString) {
        try {
            return StringUtils.isEmpty(longString) ? 0 : Long.parseLong(longString);
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    public static Float parseFloatSafe(String floatString) {
        try {
            return StringUtils.isEmpty(floatString) ? 0.0f : Float.parseFloat(floatString);
        } catch (NumberFormatException ignored) {
            return 0.0f;
        }
    }

    public static float floorToScale(float val, int pointCount) {
        // NaN becomes 0 first; DOWN truncates toward zero, e.g. 2.789f at 2 places gives 2.78 and
        // -2.789f gives -2.78.
        return scaleDecimal((Float.isNaN(val) ? 0.0f : val), pointCount, RoundingMode.DOWN).floatValue();
    }

    public static float roundToScale(float val, int pointCount) {
        float ret = 0.0f;
        try {
            // Also maps NaN to 0; unlike floorToScale, any exception from the BigDecimal
            // conversion, such as one for an infinite value, yields 0.
            ret = scaleDecimal((Float.isNaN(val) ? 0.0f : val), pointCount, RoundingMode.HALF_UP).floatValue();
        } catch (Exception ignore) {
        }
        return ret;
    }

    public static BigDecimal scaleDecimal(float f, int pointCount, RoundingMode mode) {
        // new BigDecimal(float) keeps the float's exact binary value, so 2.675f, stored as
        // 2.67499995..., rounds HALF_UP to 2.67 at 2 places.
        BigDecimal bigDecimal = new BigDecimal(f);
        return bigDecimal.setScale(pointCount, mode);
    }

    /**
     * Builds the text from the quotient and remainder by 100 instead of dividing to a double: 0
     * gives "0.0", 5 gives "0.05", 105 gives "1.05", 120 gives "1.20" and 123 gives "1.23".
     */
    public static String formatFenAsYuan(int yuanFen) {
        String s = "";
        if (0 == yuanFen) {
            s = "0.0";
        } else {
            String strFen = yuanFen + "";
            // A one-digit amount is all fen, so its yuan part is 0.
            int YuanAndJiao = (strFen.length() == 1) ? 0 : yuanFen / 100;
            int Fen = yuanFen % 100;
            StringBuilder sb = new StringBuilder();
            if (strFen.length() == 1) {
                sb.append("0.0").append(yuanFen % 10);
                s = sb.toString();
            } else {
                if (Fen < 10) {
                    sb.append(YuanAndJiao).append(".0").append(Fen % 100);
                    s = sb.toString();
                } else {
                    sb.append(yuanFen / 100).append(".").append(Fen % 100);
                    s = sb.toString();
                }
            }
        }
        return s;
    }

    public static long parseLongOrZero(String longString) {
        // Long.parseLong throws on null as well as on bad text, and both return 0.
        long retVal = 0L;
        try {
            retVal = Long.parseLong(longString);
        } catch (Exception ignore) {
        }
        return retVal;
    }

    public static int parseIntOrZero(String intString) {
        int retVal = 0;
        try {
            retVal = Integer.parseInt(intString);
        } catch (Exception ignore) {
        }
        return retVal;
    }
}
