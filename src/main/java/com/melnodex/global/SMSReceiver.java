/*
 * Shows a fixed toast for each broadcast it receives. For the send action, it then builds
 * SmsMessage objects from the "pdus" extra and toasts each message's addresses, body and
 * timestamp.
 */
package com.melnodex.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.widget.Toast;

/**
 * 自定义广播接收器，用于监听系统发送短信的事件
 * 
 */
public class SMSReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// This toast comes before the action check, so it appears for any action delivered here.
		Toast.makeText(context, "发送完成，让朋友快注册吧！", Toast.LENGTH_LONG).show();
		if (intent.getAction().equals("android.provider.Telephony.SMS_SEND")) {
			Object[] sms = (Object[]) intent.getSerializableExtra("pdus");
			byte[][] bytes = new byte[sms.length][];
			for (int j = 0; j < sms.length; j++) {
				bytes[j] = (byte[]) sms[j];
			}
			// pdus receives the same array references as bytes; nothing is copied.
			byte[][] pdus = new byte[bytes.length][];
			int pduCount = pdus.length;
			SmsMessage[] msgs = new SmsMessage[pduCount];
			for (int i = 0; i < pduCount; i++) {
				pdus[i] = bytes[i];
				msgs[i] = SmsMessage.createFromPdu(pdus[i]);
			}
			for (SmsMessage cursor : msgs) {
				String str = cursor.getOriginatingAddress() + " : " + cursor.getDisplayOriginatingAddress() + " : "
						+ cursor.getDisplayMessageBody() + " : " + cursor.getTimestampMillis();// 这些都是系统提供的
				Toast.makeText(context, str, Toast.LENGTH_LONG).show();
			}

		}
	}
}
