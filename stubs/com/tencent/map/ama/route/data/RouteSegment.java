// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.map.ama.route.data.RouteSegment): a segment
// of a route (the base of the driving segment types).
package com.tencent.map.ama.route.data;

public class RouteSegment {
}
