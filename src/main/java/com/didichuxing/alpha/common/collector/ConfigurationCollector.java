/*
 * Declares an empty collector type with no fields or methods.
 */
package com.didichuxing.alpha.common.collector;

public class ConfigurationCollector {
}
