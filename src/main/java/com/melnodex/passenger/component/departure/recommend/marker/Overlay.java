package com.melnodex.passenger.component.departure.recommend.marker;

/**
 * A label on the map whose pointer can face left or right, as OverlapResolver sees it: its screen
 * box (x is the left edge, y the point it marks, the box reaching height above it) and its
 * direction. Overlays sort by position.
 */
public interface Overlay extends Comparable<Overlay> {
    int DIRECTION_LEFT = 0;
    int DIRECTION_RIGHT = 1;

    int getDirection();

    /** Sets the direction and redraws at once. */
    void updateDirection(int direction);

    /** Sets the direction; refresh redraws. */
    void setDirection(int direction);

    void refresh();

    double getX();

    double getY();

    float getWidth();

    float getHeight();
}
