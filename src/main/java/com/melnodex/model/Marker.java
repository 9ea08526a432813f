/*
 * Empty interface with no members; implementing it only tags a type.
 */
package com.melnodex.model;

public interface  Marker {
}
