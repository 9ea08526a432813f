package com.didi.one.login.model;

import java.util.HashMap;

/**
 * Query of the KD gateway call. Sent as plain name/value pairs.
 */
public class GetKDTokenParam extends HashMap<String, String> {
}
