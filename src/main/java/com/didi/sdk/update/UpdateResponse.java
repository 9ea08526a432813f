/*
 * Models the update server's reply and decides whether it names a newer build than the installed
 * one. parse fills the fields from JSON. needsUpdate prefers the numeric version_code and falls
 * back to comparing dotted version strings with compareVersion.
 */
package com.didi.sdk.update;

import android.content.Context;

import com.didi.sdk.push.http.BaseObject;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.util.SystemUtil;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class UpdateResponse extends BaseObject {

    @Deprecated
    public String version;
    public long version_code;
    public int is_force; //1强制。
    public String update_url;
    public String update_msg;
    public String update_title;
    public String update_btn;
    public String ignore_btn;
    @SerializedName("exp_user")
    public int expUser;

    public boolean isForce() {
        return 1 == is_force;
    }

    /**
     * With a non-zero version_code, the installed code must be below it: a server value of 120
     * against an installed 118 gives true, and an installed code of 1 never qualifies. Otherwise,
     * an empty version string means no update.
     */
    public boolean needsUpdate(Context context) {
        if (version_code != 0) {
            int vc = SystemUtil.getVersionCode();
            return vc != 1 && vc < version_code;
        } else if (StringUtil.isEmpty(version)) {
            return false;
        } else {
            String currentVersion = NetworkUtil.getAppVersion(context);
            return compareVersion(version, currentVersion) > 0;
        }
    }

    /**
     * Compares dotted versions segment by segment, padding the shorter one with zeros, so 1.2
     * equals 1.2.0 and 2.10 beats 2.9 numerically. A segment that is not a number is compared as
     * text, and that result can be any positive or negative int, not just -1 or 1.
     */
    public static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            int c;
            try {
                long lp = Long.parseLong(p);
                long lq = Long.parseLong(q);
                c = lp < lq ? -1 : (lp == lq ? 0 : 1);
            } catch (NumberFormatException e) {
                c = p.compareTo(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    @Override
    protected void parse(JSONObject jsonObj) {
        super.parse(jsonObj);
        version = jsonObj.optString("version");
        // optLong yields 0 when version_code is absent, which sends needsUpdate to the string
        // comparison.
        version_code = jsonObj.optLong("version_code");
        is_force = jsonObj.optInt("is_force");
        update_url = jsonObj.optString("update_url");
        update_msg = jsonObj.optString("update_msg");
        update_title = jsonObj.optString("update_title");
        update_btn = jsonObj.optString("update_btn");
        ignore_btn = jsonObj.optString("ignore_btn");
        expUser = jsonObj.optInt("exp_user");
    }
}
