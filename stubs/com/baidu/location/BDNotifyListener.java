/* Stand-in for the Baidu location SDK (com.baidu.location): only the members the v1 line calls; fixes come from the platform LocationManager. */
package com.baidu.location;

public abstract class BDNotifyListener {
    public void onNotify(BDLocation location, float distance) {
    }
}
