package com.didi.message.library.pull;

/**
 * Message types a pull brings: typeOne activity, typeTwo notice, typeThree trip (shown as a banner
 * only, not stored).
 */
public interface PullType {
    int typeOne = 1;
    int typeTwo = 2;
    int typeThree = 3;
}
