// Stand-in for a Tencent navigation SDK route-data type that its obfuscated build names i (com.tencent.map.ama.route.data.i): a tip on a segment: first route point index (a), point count (b), kind (c: "c" crosswalk, "o" bridge, "u" tunnel).
package com.tencent.map.ama.route.data;

public class i {
    public int a;
    public int b;
    public String c;
}
