package com.meltalor.network;

import com.meltalor.http.HttpExecutor;

/**
 * The meaning of the worker flag is left to implementations.
 */
public interface ClientFactory {

	/**
	 * Creates a new client.
	 */
	HttpExecutor create(boolean worker);
}
