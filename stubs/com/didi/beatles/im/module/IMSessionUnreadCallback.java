/*
 * Stand-in for the IM SDK (com.didi.beatles.im), which is not published: answer of an unread-count query.
 */
package com.didi.beatles.im.module;

public interface IMSessionUnreadCallback {

    void unReadCount(int unReadCount);
}
