// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.tencentmap.navisdk.navigation.Order): the ride order a navigation belongs to.
package com.tencent.tencentmap.navisdk.navigation;

public class Order {
    public String orderId;
    public String bizType;
    public int scene;

    public Order(String orderId, String bizType, int scene) {
        this.orderId = orderId;
        this.bizType = bizType;
        this.scene = scene;
    }
}
