/*
 * Wraps an Overlay as a singly linked node with a selection flag and answers geometric questions
 * about pairs of markers in screen pixels. overlaps treats X/Y as box centers. overlapsWithWrap
 * adds a second test with the other box shifted left by this box's width. overlapsWithMargin
 * treats X as the left edge and adds padding. The natural ordering is by X, ascending.
 */
package com.melnodex.passenger.component.departure.recommend.marker;

public class MarkerNode implements Comparable {
    private Overlay overlay = null;
    public MarkerNode next = null;
    public boolean selected = false;

    public MarkerNode(Overlay overlay) {
        this.overlay = overlay;
    }

    public Overlay getOverlay() {
        return overlay;
    }

    public boolean overlapsWithWrap(MarkerNode node) {
        Overlay o = node.getOverlay();
        double x0 = getX(overlay);
        double y0 = getY(overlay);

        double x1 = getX(o);
        double y1 = getY(o);
        // 左右布局重叠
        double dx = Math.abs(x0 - x1) - (o.getWidth() + overlay.getWidth()) / 2;
        double dy = Math.abs(y0 - y1) - (o.getHeight() + overlay.getHeight())
                / 2;
        if (dx < 0 && dy < 0) {
            return true;
        }
        // 完全左或者完全右出现重叠
        dx = Math.abs(x0 - (x1 - overlay.getWidth()))
                - (o.getWidth() + overlay.getWidth()) / 2;
        return dx < 0 && dy < 0;
    }

    public boolean overlaps(MarkerNode node) {
        Overlay o = node.getOverlay();
        double x0 = getX(overlay);
        double y0 = getY(overlay);

        double x1 = getX(o);
        double y1 = getY(o);
        // 左右布局重叠
        double dx = Math.abs(x0 - x1) - (o.getWidth() + overlay.getWidth()) / 2;
        double dy = Math.abs(y0 - y1) - (o.getHeight() + overlay.getHeight())
                / 2;
        return dx < 0 && dy < 0;
    }

    private double getX(Overlay overlay) {
        return overlay.getX();
    }

    private double getY(Overlay overlay) {
        return overlay.getY();
    }

    @Override
    public int compareTo(Object node) {
        // Only MarkerNode arguments are accepted; anything else fails the cast.
        return compareByX((MarkerNode) node);
    }

    public int compareByX(MarkerNode node) {
        Overlay o = node.getOverlay();
        double x0 = getX(overlay);
        double x1 = getX(o);
        return x0 < x1 ? -1 : (x0 > x1 ? 1 : 0);
    }

    public boolean overlapsWithMargin(MarkerNode node, double margin) {
        Overlay o = node.getOverlay();
        double x0 = getX(overlay);
        double y0 = getY(overlay);
        double w0 = overlay.getWidth();
        double h0 = overlay.getHeight();

        double x1 = getX(o);
        double y1 = getY(o);
        double w1 = o.getWidth();
        double h1 = o.getHeight();

        double dx = 0;
        // The horizontal gap subtracts the width of whichever box lies further left, since X is
        // used as a left edge here; for example, x0=0, x1=100, w0=90 and margin 10 give 100-90-20
        // = -10, an overlap.
        if (x0 < x1) {
            dx = Math.abs(x0 - x1) - w0 - 2 * margin;
        } else {
            dx = Math.abs(x0 - x1) - w1 - 2 * margin;
        }
        // Vertically the boxes are still centered on Y, padded by twice the margin.
        double dy = Math.abs(y0 - y1) - (h0 + h1) / 2 - 2 * margin;
        return dx < 0 && dy < 0;
    }
}
