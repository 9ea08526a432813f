// Stand-in for a Tencent navigation SDK route-data type that its obfuscated build names d (com.tencent.map.ama.route.data.d): a segment of a route.
package com.tencent.map.ama.route.data;

public class d extends RouteSegment {
}
