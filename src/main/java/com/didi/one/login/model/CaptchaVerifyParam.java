package com.didi.one.login.model;

/**
 * Checks the picture captcha the user typed (captcha_code); then a code goes out by SMS, or by voice when voice is 1.
 */
public class CaptchaVerifyParam extends BaseParam {
    public String captcha_code;
    public int voice;
}
