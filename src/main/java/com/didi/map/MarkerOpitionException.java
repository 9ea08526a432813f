/*
 * Checked exception that carries only a caller-supplied message string.
 */
package com.didi.map;

public class MarkerOpitionException extends Exception {
    public MarkerOpitionException(String str) {
        super(str);
    }
}
