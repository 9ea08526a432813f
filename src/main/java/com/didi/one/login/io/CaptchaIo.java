/*
 * Turns the body of the captcha picture reply into a CaptchaResult. decode reads the whole stream
 * into memory and tries to decode the bytes as a bitmap. It sets CODE_SUCCESS only when a bitmap
 * comes out. The type given to either constructor is passed on to StreamDecoder.
 */
package com.didi.one.login.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.didi.sdk.codec.StreamDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

/**
 * Response decoder of the captcha picture request: the body is the picture itself.
 */
public class CaptchaIo extends StreamDecoder<CaptchaIo.CaptchaResult> {

    public CaptchaIo(Type type) {
        super(type);
    }

    public CaptchaIo(Type type, Object[] extraArgs) {
        super(type);
    }

    @Override
    public CaptchaResult decode(InputStream in) throws IOException {
        // Buffers the whole body because BitmapFactory.decodeByteArray needs all the bytes at
        // once. The loop ends when read returns -1 at the end of the stream.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        byte[] bytes = out.toByteArray();
        // An empty body skips decoding, and decodeByteArray returns null for bytes it cannot
        // decode, so both cases give CODE_FAIL with a null bitmap.
        Bitmap bitmap = bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return new CaptchaResult(bitmap == null ? CaptchaResult.CODE_FAIL : CaptchaResult.CODE_SUCCESS, bitmap);
    }

    /** The captcha picture, or CODE_FAIL when the body was no picture. */
    public static class CaptchaResult {
        public static final int CODE_SUCCESS = 0;
        public static final int CODE_FAIL = -1;

        private final int code;
        private final Bitmap bitmap;

        public CaptchaResult(int code, Bitmap bitmap) {
            this.code = code;
            this.bitmap = bitmap;
        }

        public int getCode() {
            return code;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
