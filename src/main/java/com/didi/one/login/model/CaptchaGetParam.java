package com.didi.one.login.model;

import java.util.HashMap;

/**
 * Query of the captcha picture request: phone, country and source. Sent as plain name/value pairs.
 */
public class CaptchaGetParam extends HashMap<String, String> {
}
