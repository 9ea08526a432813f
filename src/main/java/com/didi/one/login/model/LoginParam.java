package com.didi.one.login.model;

import java.util.HashMap;

/**
 * Form of the old passenger/login call. Sent as plain name/value pairs.
 */
public class LoginParam extends HashMap<String, String> {
}
