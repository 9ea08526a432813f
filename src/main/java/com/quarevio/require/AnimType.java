package com.quarevio.require;

/**
 * The entrance animations of the DHF screens.
 */
public enum AnimType {
    ENTER_PREPARE,
    ENTER_TRIP,
    ENTER_INDEX,
    ENTER_USER
}
