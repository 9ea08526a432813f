/*
 * Two-valued choice between the SLIDE and SKIP rendering strategies.
 */
package com.melnodex.passenger.component.carsliding.model;

public enum RenderStrategy {
    SLIDE, SKIP
}
