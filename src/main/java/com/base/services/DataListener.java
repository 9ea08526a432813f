package com.base.services;

/**
 * State listener registered on a LocalService (addListener/removeListener).
 */
public interface DataListener {
}
