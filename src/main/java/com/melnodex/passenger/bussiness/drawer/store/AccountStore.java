/*
 * Runs the account screen's requests through AccountApi and turns each result into a bus event.
 * HistoryEventFactory builds the message, and dispatchStoreEvent from SideBarAdapterStore sends it
 * under the request's action name. saveSettings may start two requests, an avatar upload and the
 * profile save, and each reports under its own action.
 */
package com.melnodex.passenger.bussiness.drawer.store;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.push.http.BaseObject;
import com.didi.sdk.util.SingletonHolder;
import com.melnodex.passenger.bussiness.drawer.MyAccountEditActivity;
import com.melnodex.passenger.bussiness.drawer.api.AccountApi;
import com.melnodex.passenger.bussiness.drawer.message.HistoryEventFactory;
import com.melnodex.passenger.bussiness.drawer.response.AgeListResponse;
import com.melnodex.passenger.bussiness.drawer.response.UploadAvatarResponse;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * The account screen's store: saves the profile, uploads a newly picked avatar and fetches the age
 * groups. Each outcome goes to the registered receivers as a bus event (what 1 success, 2 server
 * error, 3 failed request; obj the answer).
 */
public class AccountStore extends SideBarAdapterStore {
    /**
     * Action names that receivers register for, one per request, so the avatar answer and the
     * profile answer arrive separately.
     */
    public static final String ACTION_MODIFY_ALL_INFO = "com.didi.passenger.ACTION_MODIFY_ALL_INFO";
    public static final String ACTION_MODIFY_USERAVATAR = "com.didi.passenger.ACTION_MODIFY_USERAVATAR";
    public static final String ACTION_AGE_LIST = "com.didi.passenger.ACTION_AGE_LIST";

    private AccountStore() {
    }

    public static AccountStore getInstance() {
        return SingletonHolder.getInstance(AccountStore.class);
    }

    /**
     * Uploads the picked avatar first when there is one, then saves the fields. Sex goes as its
     * code, age as its name and trade as "id|name".
     */
    public void saveSettings(Context context, MyAccountEditActivity.UserSettingInfo info) {
        AccountApi api = new AccountApi(context.getApplicationContext());
        // The upload is started but not waited for: the profile save below goes out right away, so
        // the two answers may arrive in either order. The picture file is read here, on the
        // calling thread.
        if (!TextUtils.isEmpty(info.loaclImageUrl)) {
            uploadAvatar(api, info.loaclImageUrl);
        }
        HashMap<String, Object> fields = new HashMap<String, Object>();
        putIfSet(fields, "nick", info.nick);
        putIfSet(fields, "sex", info.sex);
        // A null age, trade or text field is left out of the request rather than sent empty. For
        // example, a trade with id 3 and name IT goes as "3|IT".
        if (info.age != null) {
            fields.put("age", info.age.getName());
        }
        if (info.trade != null) {
            fields.put("trade", info.trade.tradeId + "|" + info.trade.tradeDesc);
        }
        putIfSet(fields, "company", info.company);
        putIfSet(fields, "job", info.job);
        putIfSet(fields, "sign", info.sign);
        api.saveProfile(fields, new RpcCallback<BaseObject>() {
            @Override
            public void onSuccess(Object tag, BaseObject response) {
                dispatchStoreEvent(ACTION_MODIFY_ALL_INFO, HistoryEventFactory.createSuccess(response));
            }

            @Override
            public void onFailure(Object tag, Throwable error) {
                // A failed request still dispatches, with what 3 and an empty BaseObject, so
                // receivers always hear back under ACTION_MODIFY_ALL_INFO.
                dispatchStoreEvent(ACTION_MODIFY_ALL_INFO, HistoryEventFactory.createFailure(new BaseObject()));
            }
        });
    }

    public void fetchAgeList(Context context) {
        new AccountApi(context.getApplicationContext()).loadAgeList(new RpcCallback<AgeListResponse>() {
            @Override
            public void onSuccess(Object tag, AgeListResponse response) {
                dispatchStoreEvent(ACTION_AGE_LIST, HistoryEventFactory.createSuccess(response));
            }

            @Override
            public void onFailure(Object tag, Throwable error) {
                dispatchStoreEvent(ACTION_AGE_LIST, HistoryEventFactory.createFailure(new AgeListResponse()));
            }
        });
    }

    private void uploadAvatar(AccountApi api, String path) {
        byte[] picture = readBytes(path);
        // An unreadable or empty file is reported at once as a failed upload (what 3) without
        // contacting the server, and the profile save still goes ahead.
        if (picture == null || picture.length == 0) {
            dispatchStoreEvent(ACTION_MODIFY_USERAVATAR, HistoryEventFactory.createFailure(new UploadAvatarResponse()));
            return;
        }
        // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the form field.
        api.uploadAvatar(Base64.encodeToString(picture, Base64.NO_WRAP), new RpcCallback<UploadAvatarResponse>() {
            @Override
            public void onSuccess(Object tag, UploadAvatarResponse response) {
                dispatchStoreEvent(ACTION_MODIFY_USERAVATAR, HistoryEventFactory.createSuccess(response));
            }

            @Override
            public void onFailure(Object tag, Throwable error) {
                dispatchStoreEvent(ACTION_MODIFY_USERAVATAR, HistoryEventFactory.createFailure(new UploadAvatarResponse()));
            }
        });
    }

    /**
     * Reads the whole file into memory. Any IOException, a missing file included, yields null, and
     * the stream is closed in every case.
     */
    private static byte[] readBytes(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the file, so the loop stops there and keeps every byte
            // read before it.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Only null is skipped; an empty string is still sent.
     */
    private static void putIfSet(HashMap<String, Object> fields, String key, String value) {
        if (value != null) {
            fields.put(key, value);
        }
    }
}
