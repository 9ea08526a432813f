/*
 * A content observer that, on each onChange call, queries the SMS inbox newest first and reads
 * only the body of the top row. It passes the first standalone four-digit run in that body to the
 * listener. codeOf holds the extraction and needs no resolver; onChange owns and closes its
 * cursor.
 */
package com.didi.one.login.store;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered on content://sms while the code screen is open: reads the newest inbox message and
 * hands its 4-digit code to the listener.
 */
public class SmsCodeObserver extends ContentObserver {

    private static final Uri INBOX = Uri.parse("content://sms/inbox");
    /**
     * Lookarounds reject digits on either side, so "Code 1234." gives 1234, but a six-digit run
     * such as 123456 gives nothing rather than its first four digits.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4})(?!\\d)");

    public interface CodeListener {
        void onCode(String code);
    }

    private final Context context;
    private final CodeListener listener;

    public SmsCodeObserver(Handler handler, Context context, CodeListener listener) {
        super(handler);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        Cursor cursor = null;
        try {
            // Only the body column is fetched, and "date desc" puts the newest message first, so
            // moveToFirst lands on it.
            cursor = context.getContentResolver().query(INBOX, new String[]{"body"}, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                String code = codeOf(cursor.getString(0));
                if (code != null && listener != null) {
                    listener.onCode(code);
                }
            }
        } catch (RuntimeException e) {
            // no SMS permission: the user types the code
        } finally {
            // Closing in finally releases the cursor also when the query or the listener throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Gives null for a null body or for one with no standalone 4-digit run; with two runs, as in
     * "1234 5678", the first wins.
     */
    static String codeOf(String body) {
        if (body == null) {
            return null;
        }
        Matcher m = CODE.matcher(body);
        return m.find() ? m.group(1) : null;
    }
}
