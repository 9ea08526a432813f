/*
 * Holds the update server's reply and decides whether it names a newer build. parse reads each
 * field with JSON defaults, so missing keys leave empty strings and zeros. hasNewVersion compares
 * version codes when the server sent one and otherwise falls back to comparing version names.
 */
package com.melnodex.passenger.bussiness.drawer.update;

import android.content.Context;

import com.didi.sdk.push.http.BaseObject;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.util.SystemUtil;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class UpdateResponse extends BaseObject {
    public int is_force;
    @Deprecated
    public String version;
    public long version_code;
    public String update_url;
    public String update_msg;
    public String update_title;
    public String update_btn;
    public String ignore_btn;
    @SerializedName("exp_user")
    public int expUser;

    /**
     * Only the value 1 means forced; a missing key parses to 0, which is optional.
     */
    public boolean isForceUpdate() {
        return is_force == 1;
    }


    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // optString yields an empty string and optInt or optLong yield 0 for absent keys, which is
        // what the empty and zero checks elsewhere rely on.
        version = jsonObject.optString("version");
        version_code = jsonObject.optLong("version_code");
        is_force = jsonObject.optInt("is_force");
        update_url = jsonObject.optString("update_url");
        update_msg = jsonObject.optString("update_msg");
        update_title = jsonObject.optString("update_title");
        update_btn = jsonObject.optString("update_btn");
        ignore_btn = jsonObject.optString("ignore_btn");
        expUser = jsonObject.optInt("exp_user");
    }

    /**
     * 判断服务端下发的版本是否比本地版本新, 本地版本号为1时不提示
     * @param context
     * @return 是否应该弹出升级对话框
     */
    public boolean hasNewVersion(Context context) {
        boolean newVersion = false;
        // A server code of 120 against a local 118 returns true; a local 120 or higher returns
        // false, and a local code of 1 never prompts.
        if (version_code != 0) {
            int localVersionCode = SystemUtil.getVersionCode();
            if (localVersionCode == 1 || localVersionCode >= version_code) {
                newVersion = false;
            } else {
                newVersion = true;
            }
        } else {
            if (StringUtil.isEmpty(version)) {
                newVersion = false;
            } else {
                // Falls back to comparing version names with the library's compareVersion, where a
                // positive result means the server's version is newer.
                int target = com.didi.sdk.update.UpdateResponse.compareVersion(version, NetworkUtil.getVersionName(context));
                if (target <= 0) {
                    newVersion = false;
                } else {
                    newVersion = true;
                }
            }
        }

        return newVersion;
    }
}
