package com.melnodex.passenger.component.departure.recommend.marker;

/**
 * An overlay in a chain of overlapping overlays built by OverlapResolver.
 */
public class MarkerNode implements Comparable<MarkerNode> {
    private final Overlay overlay;
    /** The next overlay found to overlap this one. */
    public MarkerNode next;
    /** The overlay's direction is settled. */
    public boolean selected;

    public MarkerNode(Overlay overlay) {
        this.overlay = overlay;
    }

    public Overlay getOverlay() {
        return overlay;
    }

    /** Whether the two screen boxes overlap once each is grown by margin pixels. */
    public boolean overlapsWithMargin(MarkerNode other, double margin) {
        if (other == null) {
            return false;
        }
        Overlay o = other.getOverlay();
        double left1 = overlay.getX() - margin;
        double right1 = overlay.getX() + overlay.getWidth() + margin;
        double top1 = overlay.getY() - overlay.getHeight() - margin;
        double bottom1 = overlay.getY() + margin;
        double left2 = o.getX();
        double right2 = o.getX() + o.getWidth();
        double top2 = o.getY() - o.getHeight();
        double bottom2 = o.getY();
        return left1 < right2 && left2 < right1 && top1 < bottom2 && top2 < bottom1;
    }

    @Override
    public int compareTo(MarkerNode other) {
        return overlay.compareTo(other.getOverlay());
    }
}
