/*
 * Reads feature toggles for the H5 test bundle from the OSGi framework that the bundle's Activator
 * belongs to. The two string getters follow one path: they look up the ToggleService, open the
 * toggle config named after this package, parse it as JSON with Gson, and return one string from
 * its "toggles" object, or "" if that fails. isH5TestOpen instead asks the FeatureService whether
 * a named feature is open. Each call looks its service up again, and no state is kept between
 * calls.
 */
package com.didichuxing.omega.sdk.h5test.util;

import com.didichuxing.apollo.sdk.swarm.FeatureService;
import com.didichuxing.omega.sdk.h5test.Activator;
import com.didichuxing.swarm.toolkit.ToggleService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class ToggleUtil {
    public static String getH5TestToggle() {
        String deadLine = "";
        // When the Activator has no bundle, the lookup is skipped and "" is returned. Only
        // IOException is caught below, so a config that is not JSON, or that lacks the "toggles"
        // object or the "h5test" key, throws an unchecked exception out of this method.
        if (Activator.getInstance().getBundle() != null) {
            BundleContext _bundleContext = Activator.getInstance().getBundle().getBundleContext();
            ToggleService toggleService = _bundleContext.getService(_bundleContext.getServiceReference(ToggleService.class));
            JsonParser jsonParser = new JsonParser();
            InputStream inputStream = null;
            try {
                inputStream = toggleService.openToggleConfig("com.didichuxing.omega.sdk.h5test");
                JsonElement element = jsonParser.parse(new InputStreamReader(inputStream));
                JsonObject jsonObject = element.getAsJsonObject();
                JsonObject toggles = jsonObject.get("toggles").getAsJsonObject();
                // For a config of {"toggles":{"h5test":"x"}} this yields "x".
                deadLine = toggles.get("h5test").getAsString();
            } catch (IOException e) {

            } finally {
                // Closing in finally releases the stream whether parsing succeeded or threw.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
        return deadLine;
    }

    public static boolean isH5TestOpen(String h5Test) {
        boolean ret = false;
        try {
            // A null name throws here and is caught below, giving false, the same result as an
            // empty name; any failure in the service lookup also ends as false.
            if (!h5Test.isEmpty()) {
                BundleContext context = Activator.getInstance().getBundle().getBundleContext();
                ServiceReference<FeatureService> serviceReference = context.getServiceReference(FeatureService.class);
                FeatureService featureService = context.getService(serviceReference);
                ret = featureService.isFeatureOpen(h5Test);
            }
        } catch (Exception e) {

        }
        return ret;
    }

    public static String getGateLaunchToggle() {
        try {
            // Unlike getH5TestToggle, every exception is caught here, including a missing bundle
            // or a missing "huidu" key, so this method returns "" instead of throwing.
            BundleContext _bundleContext = Activator.getInstance().getBundle().getBundleContext();
            ToggleService toggleService = _bundleContext.getService(_bundleContext.getServiceReference(ToggleService.class));
            JsonParser jsonParser = new JsonParser();
            InputStream inputStream = null;
            String deadLine = "";
            try {
                inputStream = toggleService.openToggleConfig("com.didichuxing.omega.sdk.h5test");
                JsonElement element = jsonParser.parse(new InputStreamReader(inputStream));
                JsonObject jsonObject = element.getAsJsonObject();
                JsonObject toggles = jsonObject.get("toggles").getAsJsonObject();
                deadLine = toggles.get("huidu").getAsString();
            } catch (Exception e) {

            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {

                    }
                }
            }
            return deadLine;
        } catch (Exception e) {
            return "";
        }
    }
}
