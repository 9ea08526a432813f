/*
 * Receives Xiaomi push SDK callbacks and keeps the latest registration ID, alias, topic, account,
 * accept-time window and message content in instance fields. A successful register command with an
 * ID that differs from the one stored in PushConfig under "xiaomi_key" saves the new ID and
 * triggers UploadPushId.upload 15 seconds later. Message content reaches DPushManager as
 * XIAOMI_PUSH bytes from clicked notifications and from the static dispatcherMiPush, which first
 * reports the content's p_id. Pass-through and arrived notifications only update fields and log.
 */
package com.didi.sdk.push.xiaomi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.log.Logger;
import com.didi.sdk.push.PushConfig;
import com.didi.sdk.push.http.UploadPushId;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPushReceiver extends PushMessageReceiver {

    private static final String TAG = "MPush";

    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;
    private Context mContext;
    /**
     * Handler() binds to the looper of the thread that creates the receiver. handleMessage ignores
     * msg.what and uploads with mContext, which onCommandResult sets before it posts.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            UploadPushId.upload(mContext);
        }
    };

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        // Only the context is recorded; this callback neither parses nor forwards the message.
        mContext = context;
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);

        mMessage = message.getContent();
        // Only the first non-empty of topic, alias and user account is stored, so a message that
        // carries both a topic and an alias leaves mAlias unchanged.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        Log.e(TAG, "mi_push onReceivePassThroughMessage" + message.toString());
    }


    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);

        Log.e(TAG, "mi_push onReceiveRegisterResult" +message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        if ("register".equals(command)) {
            // mRegId is set only on success. Unlike onCommandResult, this path does not save the
            // ID or schedule an upload.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        Log.e(TAG, "mi_push  onNotificationMessageArrived" + message.toString());
    }

    public static void dispatcherMiPush(Context context, Intent intent) {
        MiPushMessage miPushMessage = (MiPushMessage) intent.getSerializableExtra("key_message");
        // Nothing is uploaded or dispatched when the intent has no key_message extra or when its
        // content is empty.
        if (miPushMessage != null && !TextUtils.isEmpty(miPushMessage.getContent())) {
            final String message = miPushMessage.getContent();
            Logger.log(TAG, "dispatcherMiPush() called with: receiver message   =  " + message);
            if (TextUtils.isEmpty(message)) {
                Logger.log(TAG, "dispatcherMiPush() content is null ");
                return;
            }
            // uploadBackToServer catches its own JSON errors, so content that is not JSON is still
            // dispatched below.
            uploadBackToServer(context, message);
            DPushBody body = new DPushBody();
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            body.setData(miPushMessage.getContent().getBytes());
            DPushManager.getInstance().dispatcherPush(DPushType.XIAOMI_PUSH.getName(), body);
        }

    }

    private static void uploadBackToServer(Context context, String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            // Example: content {"p_id":"abc"} reports abc with the constant 4. Content without
            // p_id yields the empty default, and nothing is sent.
            String pushMsgId = jsonObject.optString("p_id", "");
            if (!TextUtils.isEmpty(pushMsgId)) {
                UploadPushId.uploadBackToServer(context.getApplicationContext(), 4, pushMsgId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        Log.e(TAG, "mi_push onCommandResult onNotificationMessageClicked "+message.toString());
        // Unlike the other message callbacks, this one does not record the user account.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        String content = message.getContent();
        if (!TextUtils.isEmpty(content)) {
            // The view intent starts only for a valid scheme, but the content is dispatched below
            // either way. A valid link therefore both opens a screen and reaches DPushManager.
            if(isValideScheme(content)){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content));
                // 从非 Activity 的 context 启动需要新任务栈
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            DPushBody body = new DPushBody();
            body.setData(message.getContent().getBytes());
            DPushManager.getInstance().dispatcherPush(DPushType.XIAOMI_PUSH.getName(), body);
        }
    }
    private boolean isValideScheme(String sch){
        boolean result = false;
        try {
            Uri uri = Uri.parse(sch);
            String host = uri.getHost();
            String scheme = uri.getScheme();

            if(host.equals("app")){
                if(scheme.equals("ycar")){
                    result = true;
                }
            }

        } catch (Exception e) {
            Log.e("MiPushReceiver", "isValideScheme", e);
        }
        return result;
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        mContext = context;
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                if (!TextUtils.isEmpty(mRegId)) {
                    String oldId = PushConfig.getPushId(context, "xiaomi_key");

                    Log.e(TAG," oldId:" + oldId+", new:"+ mRegId);
                    // The ID is saved and the upload scheduled only when the ID is new or changed,
                    // so a repeated registration with the same ID sends nothing. The delayed
                    // message fires after 15000 ms.
                    if (TextUtils.isEmpty(oldId) || !oldId.equals(mRegId)) {
                        PushConfig.addPushId(context, "xiaomi_key", mRegId);
                        Log.e(TAG,"save mi_push onCommandResult = regId " + mRegId);
                        mHandler.sendEmptyMessageDelayed(102, 15000);
                    }
                }
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                // For set-alias and unset-alias alike, the alias field takes the command's first
                // argument, and the two topic commands below do the same for mTopic.
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // accept-time is the only command handled here that uses the second argument: the
                // first becomes the start time and the second the end time.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }

        Log.e(TAG, "mi_push onCommandResult" +message.toString());
        Log.e(TAG, "mi_push onCommandResult id " + mRegId);
    }

}
