package com.didi.one.login.model;

import java.util.HashMap;

/**
 * Query of the upstream-SMS gateway: asks which code to send from the phone. Sent as plain name/value pairs.
 */
public class GetServerCodeParam extends HashMap<String, String> {
}
