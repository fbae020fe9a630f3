package com.meltalor.http;

/**
 * Client obtained from HttpFactory.getClient. Requests passed in come from the same factory.
 */
public interface HttpExecutor {

	HttpResponse2 execute3(GetRequest get2);

	HttpResponse2 execute(GetRequest postNew);

	void executeAndSave(GetRequest postNew);

	HttpResponse2 fetch(String string);

}
