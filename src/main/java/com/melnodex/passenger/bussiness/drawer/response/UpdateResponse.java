/*
 * Update-check response whose fields are filled from JSON keys of the same names, with expUser
 * read from exp_user. needsUpdate compares these fields with the installed app to decide whether
 * an update should be offered. isForce turns the integer is_force into a flag.
 */
package com.melnodex.passenger.bussiness.drawer.response;

import android.content.Context;

import com.didi.sdk.push.http.BaseObject;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.util.SystemUtil;
import com.google.gson.annotations.SerializedName;

public class UpdateResponse extends BaseObject {
    private int is_force;
    private String update_btn;
    private String ignore_btn;
    private String update_msg;
    private String update_title;
    private String update_url;
    @Deprecated
    private String version;
    @SerializedName("exp_user")
    private int expUser;
    /**
     * Whenever this is non-zero, needsUpdate uses it and ignores the version string.
     */
    private long version_code;

    /**
     * Only 1 means forced; any other value, such as 0, 2 or -1, reads as not forced.
     */
    public boolean isForce() {
        return is_force == 1;
    }

    public void setIsForce(int isForce){
        this.is_force = isForce;
    }

    public String getUpdateConfirm() {
        return update_btn;
    }

    public void setUpdateConfirm(String update_btn) {
        this.update_btn = update_btn;
    }

    public String getUpdateIgnore() {
        return ignore_btn;
    }

    public void setUpdateIgnore(String ignore_btn) {
        this.ignore_btn = ignore_btn;
    }

    public String getUpdateMessage() {
        return update_msg;
    }

    public void setUpdateMessage(String update_msg) {
        this.update_msg = update_msg;
    }

    public String getUpdateTitle() {
        return update_title;
    }

    public void setUpdateTitle(String update_title) {
        this.update_title = update_title;
    }

    public String getUpdateUrl() {
        return update_url;
    }

    public void setUpdateUrl(String url) {
        this.update_url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getExpUser() {
        return  expUser;
    }

    public long getVersionCode() {
        return version_code;
    }

    public void setVersionCode(long versionCode) {
        version_code = versionCode;
    }

    /**
     * The numeric version_code is checked first. When it is non-zero, an update is needed only if
     * the installed code is below it and is not 1: with a server code of 120, an installed 118
     * gives true, while 120 or 125 gives false. When version_code is 0, an empty version string
     * means no update. Otherwise the SDK's compareVersion checks version against the installed
     * version name, and a result of 0 or less means no update.
     */
    public boolean needsUpdate(Context context) {
        boolean bNeed = true;
        if (0 != version_code) {
            int versionCode = SystemUtil.getVersionCode();
            // Within this branch, an installed code of exactly 1 counts as up to date whatever
            // code the server sends.
            if (versionCode == 1 || versionCode >= version_code) {
                bNeed = false;
            }
        } else if(StringUtil.isEmpty(version)) {
            bNeed = false;
        } else if (com.didi.sdk.update.UpdateResponse.compareVersion(version, NetworkUtil.getVersionName(context)) <= 0) {
            bNeed = false;
        }
        return bNeed;
    }
}
