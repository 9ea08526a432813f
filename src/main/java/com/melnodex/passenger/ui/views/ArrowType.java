package com.melnodex.passenger.ui.views;

/**
 * Shape of the arrow a {@link NemesisView} draws: a triangle pointing up, or down (reverse).
 */
public enum ArrowType {
    TRANGLE,
    TRANGLE_REVERSE
}
