package com.base.util.system;

/**
 * The same helpers as {@link com.base.util.net.AppUtils}, under the name its callers use.
 */
public class AppUtils extends com.base.util.net.AppUtils {
}
