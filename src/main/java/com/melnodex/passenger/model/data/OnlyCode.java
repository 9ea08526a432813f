/*
 * Carries one identity string; nothing else is stored or checked.
 */
package com.melnodex.passenger.model.data;

/**
 * 生成的唯一标识(充值使用)
 */

public class OnlyCode {
    public String identity;
}
