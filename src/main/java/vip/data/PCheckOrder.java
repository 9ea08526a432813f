package vip.data;

/*
 * Protocol helper class. This result shall be shown on map.
 */
public class PCheckOrder {
}
