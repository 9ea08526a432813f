/*
 * Request envelope serialized by Gson into {"com": ..., "data": ...}. data takes any object and is
 * written using its runtime class.
 */
package com.melnodex.entity.vip;

public class VipRequest
{
    public CommonPara com;

    public Object     data;

    public static class CommonPara
    {
        public String act;
        public String token;
        public String cookie;

        public double lng;
        public double lat;
        public String city_id;
    }
}
