package com.didi.map;

import com.didi.map.navigation.StringUtils2;

/** The navigation sessions' name for StringUtils2. */
public class StringUtil extends StringUtils2 {
}
