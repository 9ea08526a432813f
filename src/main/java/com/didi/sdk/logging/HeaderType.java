package com.didi.sdk.logging;

/** SHORT: level and time before a record; LONG adds the calling file, line, class and method. */
public enum HeaderType {
    SHORT, LONG
}
