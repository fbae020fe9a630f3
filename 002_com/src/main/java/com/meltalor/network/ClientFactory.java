package com.meltalor.network;

import com.meltalor.http.HttpClient2;

/**
 * The meaning of the worker flag is left to implementations.
 */
public interface ClientFactory {

	/**
	 * Creates a new client.
	 */
	HttpClient2 create(boolean worker);
}
