package com.meltalor.http;

/**
 * Client obtained from HttpFactory.getClient. Requests passed in come from the same factory.
 */
public interface HttpClient2 {

	HttpResponse2 execute(HttpRequest get2);

	HttpResponse2 executeCached(HttpRequest postNew);

	void cancel(HttpRequest postNew);

	HttpResponse2 fetch(String string);

}
