/*
 * Screen-space box for a map label whose left or right orientation layout code can set and then
 * apply through refresh.
 */
package com.melnodex.passenger.component.departure.recommend.marker;

public interface Overlay extends Comparable<Overlay> {
    int DIRECTION_LEFT = 0;
    int DIRECTION_RIGHT = 1;

    void setDirection(int direction);

    void updateDirection(int direction);

    int getDirection();

    double getX();

    double getY();

    float getWidth();

    float getHeight();

    void refresh();
}
