package vip.data;

/*
 * Protocol helper class. Get city configuration.
 */
public class PConfigNew {
}
