/*
 * Declares a final class with no fields or methods.
 */
package com.melnodex.passenger;

public final class EmptyHolder {
}
