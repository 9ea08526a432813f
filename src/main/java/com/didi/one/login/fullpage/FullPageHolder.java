/*
 * Declares an empty public class that has no fields, methods or behavior.
 */
package com.didi.one.login.fullpage;

public class FullPageHolder {}
