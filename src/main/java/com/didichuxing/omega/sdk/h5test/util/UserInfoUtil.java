/*
 * Fetches the signed-in user's uid and phone from the framework's UserInfoService, turning a
 * missing or empty value into "".
 */
package com.didichuxing.omega.sdk.h5test.util;

import com.didichuxing.omega.sdk.h5test.Activator;
import com.didichuxing.swarm.toolkit.UserInfoService;

import org.osgi.framework.BundleContext;

public class UserInfoUtil {
    public static int userType = 0;

    public static String getUserUid() {
        String uid = "";
        // Without an Activator instance, the service lookup is skipped and "" is returned.
        if (Activator.getInstance() != null) {
            BundleContext _bundleContext = Activator.getInstance().getBundle().getBundleContext();
            UserInfoService userStore = _bundleContext.getService(_bundleContext
                    .getServiceReference(UserInfoService.class));
            uid = userStore.getUserInfo().getString("uid");
            // Null and empty both map to "", so callers need only an isEmpty check.
            if (uid == null || uid.isEmpty()) {
                uid = "";
            }
        }
        return uid;
    }

    public static String getUserPhone() {
        BundleContext _bundleContext = Activator.getInstance().getBundle().getBundleContext();
        UserInfoService userStore = _bundleContext.getService(_bundleContext
                .getServiceReference(UserInfoService.class));
        String phone = userStore.getUserInfo().getString("phone");
        if (phone == null || phone.isEmpty()) {
            phone = "";
        }
        return phone;
    }

}
