package vip.data;

/*
 * Protocol helper class. Get airport configuration.
 */
public class PAirPorts {
}
