package com.base.util.view;

/**
 * The same toasts as {@link ToastUtil}, under the name its callers use.
 */
public class ToastHelper extends ToastUtil {
}
