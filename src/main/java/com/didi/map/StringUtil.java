package com.didi.map;

import com.didi.map.navigation.StringUtils;

/** The navigation sessions' name for StringUtils. */
public class StringUtil extends StringUtils {
}
