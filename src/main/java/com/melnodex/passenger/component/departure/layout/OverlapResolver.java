/*
 * Spreads map markers apart so they cover each other less, working on Overlay objects in place.
 * resolveOverlaps sorts the list and flips the pointer direction of each marker that overlaps the
 * one just before it. resolveGroups wraps the markers in MarkerNode objects, chains overlapping
 * ones into groups and lets adjustGroup pin and flip them against the screen edges.
 * resolvePriority clusters markers that lie within DISTANCE_THRESHOLD of each other and removes
 * every RecommendMarker in a cluster except the highest-weight one. resolveAll runs the grouping
 * step before the priority step, and each step builds its own fresh MarkerNode list.
 */
package com.melnodex.passenger.component.departure.layout;

import com.melnodex.passenger.component.departure.recommend.marker.MarkerNode;
import com.melnodex.passenger.component.departure.recommend.marker.Overlay;
import com.melnodex.passenger.component.departure.recommend.marker.RecommendMarker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OverlapResolver {

    /**
     * Distance threshold used when clustering markers by priority
     */
    private static final double DISTANCE_THRESHOLD = 10.0;

    /**
     * Flips the pointer direction of markers that overlap their predecessor
     * @param markerDataList markers
     */
    public static void resolveOverlaps(List<Overlay> markerDataList) {
        if (markerDataList == null || markerDataList.isEmpty()) {
            return;
        }

        // Sorting uses the natural order of Overlay, and only neighbours in that order are
        // compared, so the result depends on it.
        Collections.sort(markerDataList);
        Overlay previousDate = null;
        for (Overlay d : markerDataList) {
            if (previousDate != null) {
                if (isOverlapping(previousDate, d)) {
                    // Alternates directions along a run of overlaps: if A has direction 0 and B
                    // overlaps A, B gets 1; if C overlaps B, C gets 0.
                    d.updateDirection((previousDate.getDirection() == 0) ? 1 : 0);
                }
            }
            previousDate = d;
        }
    }

    /**
     * Tests whether two markers are overlapping
     * Both markers must have updated x,y,w,h
     * @param d1 Marker1
     * @param d2 Marker2
     * @return Whether two markers are overlapping
     */
    private static boolean isOverlapping(Overlay d1, Overlay d2) {
        // Measured against d1's size only, so the test can be one-sided: with d1 width 40 and d2
        // width 10, x values 15 apart overlap as d1,d2 (15 < 20) but not as d2,d1 (15 >= 5).
        if (Math.abs(d1.getX() - d2.getX()) < d1.getWidth() / 2.0f
                && Math.abs(d1.getY() - d2.getY()) < d1.getHeight() / 2.0f) {
            return true;
        }
        return false;
    }

    /**
     * Clusters and adjust markers by x axis
     * @param markerList markers
     * @param maxWidth maximum width
     */
    public static void resolveGroups(List<Overlay> markerList, int maxWidth) {
        if (markerList == null || markerList.isEmpty()) {
            return;
        }
        ArrayList<MarkerNode> nodeList = new ArrayList<MarkerNode>();
        for (Overlay Overlay : markerList) {
            nodeList.add(new MarkerNode(Overlay));
        }

        Collections.sort(nodeList);

        // Accumulates over all groups so that a single refresh pass at the end covers every
        // change.
        boolean changed = false;
        for (int i = 0; i < nodeList.size(); i++) {
            List<MarkerNode> tobeSelected = new ArrayList<MarkerNode>();
            MarkerNode node = nodeList.get(i);
            tobeSelected.add(node);
            // A node still unlinked starts a group; nodes already linked as a predecessor are
            // skipped.
            if (node.next == null) {
                for (int j = i + 1; j < nodeList.size(); j++) {
                    MarkerNode n = nodeList.get(j);
                    // Each candidate is tested against the newest member of the chain, not the
                    // first one, so a group can stretch along a line of markers that touch one
                    // after another.
                    if (n.next == null && n.overlapsWithMargin(node, 0.0)) {
                        node.next = n;
                        node = n;
                        tobeSelected.add(node);
                    }
                }
                // Single-node groups also go through adjustGroup, which is how a lone marker gets
                // pinned at a screen edge.
                changed |= adjustGroup(tobeSelected, maxWidth);
            }
        }

        // Refreshes every marker, not only the changed ones, and only when at least one group
        // reported a change.
        if (changed) {
            for (MarkerNode n : nodeList) {
                n.getOverlay().refresh();
            }
        }

    }

    /**
     * Adjusts markers' positions and directions of pointer by x axis
     * @param markerList markers
     * @param maxWidth max width
     * @return true if adjusted
     */
    private static boolean adjustGroup(List<MarkerNode> markerList, int maxWidth) {
        // The counter is decremented before each pass and the loop stops once it reaches 0, so a
        // group of n nodes gets at most n + 1 passes; for n = 2 the passes run with 2, 1 and 0.
        int loopNumb = markerList.size() + 1;
        boolean adjusted = false;

        do {
            loopNumb--;
            MarkerNode previousNode = null;
            int numbOfChanges = 0;

            for (MarkerNode n : markerList) {

                Overlay o = n.getOverlay();

                // Need to adjust pointer to the right
                if (!n.selected) {
                    // A marker whose x is negative is pinned with direction 1; once selected it is
                    // never moved by the edge checks again.
                    if (o.getX() < 0.0) {
                        o.setDirection(1);
                        n.selected = true;
                        numbOfChanges++;
                        adjusted = true;
                    }
                }
                if (!n.selected) {
                    double x = o.getX();
                    // Right-edge check: with maxWidth 720, x 690 and width 60, 750 > 720, so the
                    // marker is pinned with direction 0.
                    if (o.getWidth() + x > maxWidth) {
                        o.setDirection(0);
                        n.selected = true;
                        numbOfChanges++;
                        adjusted = true;
                    }
                }
                if (previousNode != null) {

                    // Every overlapping pair counts as a change on every pass, so an overlap that
                    // cannot be removed keeps the loop going until the pass budget runs out.
                    if (previousNode.overlapsWithMargin(n, 0.0)) {
                        if (n.selected) {
                            if (!previousNode.selected) {
                                // The current node is pinned and the previous one is not, so only
                                // the previous node's direction is turned the other way.
                                if (previousNode.getOverlay().getDirection() == 0) {
                                    previousNode.getOverlay().setDirection(1);
                                } else {
                                    previousNode.getOverlay().setDirection(0);
                                }
                            } else {
                                previousNode.selected = true;
                            }

                        } else {
                            // Neither node is pinned: the pair is split so that the earlier one
                            // gets direction 0 and the later one gets direction 1.
                            previousNode.getOverlay().setDirection(0);
                            o.setDirection(1);
                        }
                        numbOfChanges++;
                        adjusted = true;
                    }

                }
                previousNode = n;
            }

            // Another pass is needed because a flip made late in a pass can create an overlap with
            // a node that was already checked.
            if (numbOfChanges > 0 && loopNumb > 0) {
                // repeat until nothing changes or the loop budget is used up
            } else {
                break;
            }
        } while (true);

        return adjusted;
    }


    /**
     * Clusters markers which have potential overlapping
     * @param markerData marker data
     */
    public static void resolvePriority(List<Overlay> markerData) {
        if (markerData == null || markerData.isEmpty()) {
            return;
        }

        ArrayList<MarkerNode> nodeList = new ArrayList<MarkerNode>();
        for (Overlay marker : markerData) {
            nodeList.add(new MarkerNode(marker));
        }

        // Orders RecommendMarker pairs by descending address weight. Any pair involving another
        // Overlay type compares as equal, and Collections.sort is stable, so such markers keep
        // their input order.
        Collections.sort(nodeList, new Comparator<MarkerNode>() {
            @Override
            public int compare(MarkerNode c1, MarkerNode c2) {
                return compareByPriority(c1, c2);
            }

            public int compareByPriority(MarkerNode c1, MarkerNode c2) {
                Overlay o1 = c1.getOverlay();
                Overlay o2 = c2.getOverlay();

                if (o1 instanceof RecommendMarker && o2 instanceof RecommendMarker) {

                    if (((RecommendMarker) o1).getAddress().getWeight() > ((RecommendMarker) o2).getAddress().getWeight()) {
                        return -1;
                    } else if (((RecommendMarker) o1).getAddress().getWeight() < ((RecommendMarker) o2).getAddress().getWeight()) {
                        return 1;
                    }
                }
                return 0;
            }
        });

        for (int i = 0; i < nodeList.size(); i++) {
            List<MarkerNode> markerTobeRemoved = new ArrayList<MarkerNode>();
            MarkerNode node = nodeList.get(i);
            markerTobeRemoved.add(node);
            // Nodes already absorbed into an earlier cluster are skipped, so they cannot lead a
            // cluster of their own.
            if (node.next == null && !node.selected) {
                for (int j = i + 1; j < nodeList.size(); j++) {
                    MarkerNode n = nodeList.get(j);
                    if (n.next == null
                            && node.overlapsWithMargin(n, DISTANCE_THRESHOLD)) {
                        // Each new match overwrites next, so next ends up pointing at the last
                        // absorbed node; it is used here only as a non-null marker.
                        node.next = n;
                        n.selected = true;
                        markerTobeRemoved.add(n);
                    }
                }
            }

            // Remove the lower-priority markers clustered with this one
            if (markerTobeRemoved.size() > 1) {
                // Starts at index 1 so the cluster leader, which has the highest weight thanks to
                // the sort, is kept.
                for (int j = 1; j < markerTobeRemoved.size(); j++) {
                    MarkerNode n = markerTobeRemoved.get(j);
                    Overlay o = n.getOverlay();
                    if (o instanceof RecommendMarker) {
                        ((RecommendMarker) o).removeMarker();
                    }
                }
            }

        }

    }

    /**
     * Adjusts positions
     * @param markerData marker data
     * @param maxWidth maximum width
     */
    public static void resolveAll(List<Overlay> markerData, int maxWidth) {
        // Markers are first positioned and refreshed, then the priority step runs on the updated
        // positions.
        resolveGroups(markerData, maxWidth);
        resolvePriority(markerData);
    }


}
