/*
 * Fixed set of application lifecycle, UI and response event kinds passed to listeners.
 */
package com.alipay.c.event;

/**
 * 应用事件类型定义
 *
 */
public enum EventType {
    OnCreate, OnResume, OnPause, OnDestroy, OnException,
    OnDialogShown, OnAbort, OnPopupWindowShown, OnToastShown,
    OnResponse, Others
}
