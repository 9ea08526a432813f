/*
 * Mutable value holding one scroll move, given either as x/y distances or as absolute end
 * positions, plus a duration that defaults to DEFAULT_DURATION. Each static factory fills in one
 * form and leaves the other at its default. hasFinalX tells callers which form was used by
 * checking finalX against its sentinel.
 */
package com.melnodex.passenger.component.picker.scroll;

public class ScrollStep {

    public static final int DEFAULT_DURATION = 250;

    /**
     * 尺寸位移
     */
    private int distanceX;
    private int distanceY;
    /**
     * 终点
     */
    private int finalX;
    private int finalY;

    /**
     * 时间轴
     */
    private int duration;

    public ScrollStep() {
        // Integer.MAX_VALUE marks finalX as unset. Only finalX has this sentinel, so finalY reads
        // 0 when no end position was given.
        this.finalX = Integer.MAX_VALUE;
        this.duration = DEFAULT_DURATION;
    }

    /**
     * 根据x,y增量生产新的移动
     *
     * @param distanceX x增量
     * @param distanceY y增量
     * @return 移动
     */
    public static ScrollStep ofDistance(int distanceX, int distanceY) {
        // Leaves finalX at its sentinel, so hasFinalX returns false for steps built here.
        ScrollStep scroll = new ScrollStep();
        scroll.setDistanceX(distanceX);
        scroll.setDistanceY(distanceY);
        return scroll;
    }

    /**
     * 根据x,y增量生产新的移动
     *
     * @param distanceX x增量
     * @param distanceY y增量
     * @param duration  移动时间
     * @return 移动
     */
    public static ScrollStep ofDistanceWithDuration(int distanceX, int distanceY, int duration) {
        ScrollStep scroll = new ScrollStep();
        scroll.setDistanceX(distanceX);
        scroll.setDistanceY(distanceY);
        // Replaces the 250 default as given; no range check is made.
        scroll.setDuration(duration);
        return scroll;
    }

    /**
     * 根据x,y绝对位置增量生产新的移动
     *
     * @param finalX x绝对位置
     * @param finalY y绝对位置
     * @return 移动
     */
    public static ScrollStep ofFinal(int finalX, int finalY) {
        ScrollStep scroll = new ScrollStep();
        // Setting finalX is what makes hasFinalX return true, unless the caller passes
        // Integer.MAX_VALUE, which reads as unset.
        scroll.setFinalX(finalX);
        scroll.setFinalY(finalY);
        return scroll;
    }

    /**
     * 根据x,y绝对位置增量生产新的移动
     *
     * @param finalX   x绝对位置
     * @param finalY   y绝对位置
     * @param duration 移动时间
     * @return 移动
     */
    public static ScrollStep ofFinalWithDuration(int finalX, int finalY, int duration) {
        ScrollStep scroll = new ScrollStep();
        scroll.setFinalX(finalX);
        scroll.setFinalY(finalY);
        scroll.setDuration(duration);
        return scroll;
    }


    public int getDistanceX() {
        return distanceX;
    }

    public void setDistanceX(int distanceX) {
        this.distanceX = distanceX;
    }

    public int getDistanceY() {
        return distanceY;
    }

    public void setDistanceY(int distanceY) {
        this.distanceY = distanceY;
    }

    public int getFinalX() {
        return finalX;
    }

    public void setFinalX(int finalX) {
        this.finalX = finalX;
    }

    public int getFinalY() {
        return finalY;
    }

    public void setFinalY(int finalY) {
        this.finalY = finalY;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * @return {@code true} if finalX was set, else {@code false};
     */
    public boolean hasFinalX() {
        // Only finalX is checked, so a step with a real finalY but unset finalX still reports
        // false.
        return finalX != Integer.MAX_VALUE;
    }

    @Override
    public String toString() {
        return "Step [distanceX=" + distanceX + ", distanceY="
                + distanceY + ", finalX=" + finalX + ", finalY=" + finalY
                + ", duration=" + duration + "]";
    }

}
