/*
 * Stand-in for the mobile-gateway client library the Alipay data tunnel is built on (not available
 * from a registry): only the members the tunnel calls.
 */
package com.gateway.util;

/** Loads the library's classes ahead of use; nothing to load in this stand-in. */
public class Preloader {
    public static void load() {
    }
}
