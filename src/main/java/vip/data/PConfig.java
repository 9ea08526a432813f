package vip.data;

/*
 * Protocol helper class. Get configuration.
 */
public class PConfig {
}
