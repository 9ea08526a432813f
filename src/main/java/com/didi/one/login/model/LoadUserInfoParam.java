package com.didi.one.login.model;

import java.util.HashMap;

/**
 * Query of passenger/getprofile: token and device fields. Sent as plain name/value pairs.
 */
public class LoadUserInfoParam extends HashMap<String, String> {
}
