// Stand-in for a Tencent navigation SDK route-data type that its obfuscated build names j (com.tencent.map.ama.route.data.j): a driving segment with its tips (x).
package com.tencent.map.ama.route.data;

import java.util.ArrayList;

public class j extends d {
    public ArrayList<i> x = new ArrayList<i>();
}
