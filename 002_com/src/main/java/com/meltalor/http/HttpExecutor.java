/*
 * Sends requests and returns status, headers and body as HttpResponse2.
 */
package com.meltalor.http;

/**
 * Client obtained from HttpFactory.getClient. Requests passed in come from the same factory.
 */
public interface HttpExecutor {

	HttpResponse2 executeRaw(GetRequest request);

	HttpResponse2 execute(GetRequest request);

	void executeAndSave(GetRequest request);

	/**
	 * Takes a bare URL string, without a request object.
	 */
	HttpResponse2 fetch(String url);

}
