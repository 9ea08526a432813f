/*
 * Declares an empty public class with no fields or methods.
 */
package com.didi.one.login.fullpage;

public class FullPageHolder2 {
}
