package com.didi.sdk.util;

/**
 * Access key of the location service per product line. The keys are issued by the service and
 * are not part of the sources; every product gets the placeholder.
 */
public class AccKeyHelper {
    public static final String DEFAULT_ACC_KEY = "YOUR_ACC_KEY";

    public static String getAccKey(int productId) {
        return DEFAULT_ACC_KEY;
    }
}
