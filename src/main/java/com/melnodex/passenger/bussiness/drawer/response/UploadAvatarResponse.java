package com.melnodex.passenger.bussiness.drawer.response;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

/**
 * Answer of the avatar upload: the URL of the new picture ("avatar").
 */
public class UploadAvatarResponse extends BaseObject {
    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        avatarUrl = jsonObject.optString("avatar", null);
    }
}
