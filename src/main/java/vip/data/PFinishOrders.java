package vip.data;

/*
 * Protocol helper class. Get finished order list. This is used for 'MyPage' function.
 */
public class PFinishOrders {
}
