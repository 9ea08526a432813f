// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.tencentmap.navisdk.navigation.AdaptRouteSearchResult): the routes a route search found.
package com.tencent.tencentmap.navisdk.navigation;

import java.util.ArrayList;

public class AdaptRouteSearchResult {
    public ArrayList<NaviRoute> lists = new ArrayList<NaviRoute>();
    public String msg;
}
