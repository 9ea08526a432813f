// Stand-in for a Tencent map SDK service type that its obfuscated build names b_2
// (com.tencent.map.service.b_2): the request context passed along to RouteDataDownloader.doRoutePost.
package com.tencent.map.service;

public class b_2 {
}
