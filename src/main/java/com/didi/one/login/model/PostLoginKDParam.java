package com.didi.one.login.model;

import java.util.HashMap;

/**
 * Body of the KD gateway call. Sent as plain name/value pairs.
 */
public class PostLoginKDParam extends HashMap<String, String> {
}
