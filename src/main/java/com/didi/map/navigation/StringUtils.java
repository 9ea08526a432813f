package com.didi.map.navigation;

/** The navigation files' name for StringUtils2. */
public class StringUtils extends StringUtils2 {
}
