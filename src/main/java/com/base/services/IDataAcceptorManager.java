package com.base.services;

/**
 * Holder of the data acceptors a LocalService keeps.
 */
public interface IDataAcceptorManager {

	/**
	 * Accepts the data a service delivers.
	 */
	interface IDataAcceptor {
	}
}
