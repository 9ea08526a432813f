// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.tencentmap.navisdk.navigation.RouteDataDownloader): the host's network access for route data.
package com.tencent.tencentmap.navisdk.navigation;

public interface RouteDataDownloader {
    byte[] doRoutePost(int type, byte[] routeData, com.tencent.map.service.b_2 arg) throws Exception;
}
