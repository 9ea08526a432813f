package com.melnodex.passenger.bussiness.drawer.entity;

/**
 * Maps the "product" of a history order to its order type. Callers compare the result with the
 * type literals by reference, so only these constants are returned.
 */
public final class OrderTypeResolver {
    public static final String TYPE_DRIVER_SERVICE = "driverservice";
    public static final String TYPE_PACIFIC = "pacific";
    public static final String TYPE_TRY_DRIVE = "trydrive";
    public static final String TYPE_CAR = "ycar";

    private OrderTypeResolver() {
    }

    /** Type used when deleting: driver ("daijia") orders go to their own service. */
    public static String resolve(String product) {
        if (product == null) {
            return TYPE_CAR;
        }
        switch (product) {
            case "daijia":
            case "driverservice":
                return TYPE_DRIVER_SERVICE;
            case "pacific":
                return TYPE_PACIFIC;
            case "trydrive":
                return TYPE_TRY_DRIVE;
            default:
                return TYPE_CAR;
        }
    }

    /** Type used when showing a row. */
    public static String resolveType(String product) {
        return resolve(product);
    }
}
