// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.map.ama.route.data.RouteTip): a tip on
// a route segment: kind ("c" crosswalk, "o" bridge, "u" tunnel), first route point index and point count.
package com.tencent.map.ama.route.data;

public class RouteTip {
    public String type;
    public int startIndex;
    public int pointCount;
}
