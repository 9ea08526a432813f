/*
 * Holds the integer errno values that the phone-change fragments compare with server replies to
 * pick the next screen or dialog. codeSuccess, the value 0, is also passed as the send type when
 * the first code is requested.
 */
package com.didi.one.login.phonenumber;

public class ErrorCode {
    public static final int codeSuccess = 0;
    public static final int codeCaptchaLimit = -525;
    public static final int codeInvalidCaptcha = -523;
    public static final int codeErr524 = -524;
    public static final int codeErr526 = -526;
    public static final int codeErr503 = -503;
    public static final int codeErr508 = -508;
    public static final int codeErr522 = -522;
    public static final int codeRetryLater = -302;
    public static final int codeVoiceDial = 1002;
    public static final int codeNextStep = 1003;
    public static final int codeErr310 = -310;
    public static final int codeErr402 = -402;
    public static final int codeErr317 = -317;
}
