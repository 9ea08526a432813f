package vip.data;

/*
 * Protocol helper class. Get todo order list. This is used for 'MyPage' function.
 */
public class PTodoOrders {
}
