/*
 * Static wrappers that read Platform.requestFactory on every call and pass the call straight
 * through, so whatever factory is set at call time is used.
 */
package com.meltalor.platform.storage;

import com.meltalor.http.Body;
import com.meltalor.http.GetRequest;
import com.meltalor.http.HttpExecutor;
import com.meltalor.http.HttpPost;
import com.meltalor.platform.Platform;

import java.io.UnsupportedEncodingException;

/**
 * The platform's request factory for callers that reach it statically.
 */
public class PlatformStorage {

	/**
	 * With checkStatus, any answer but 200 fails with the status; without it the caller reads it.
	 */
	public static HttpExecutor getExecutor(boolean checkStatus) {
		// Callers that pass false must check the status themselves.
		return Platform.requestFactory.getConnectionPolicy(checkStatus);
	}

	public static GetRequest createGet(String url) {
		return Platform.requestFactory.newGetRequest(url);
	}

	public static HttpPost createPost(String url) {
		// Posts come from newRequest, not from a separately named post method.
		return Platform.requestFactory.newRequest(url);
	}

	/**
	 * A body holding the JSON text.
	 */
	public static Body createJsonEntity(String json) throws UnsupportedEncodingException {
		// Declares UnsupportedEncodingException for the factory's text-to-bytes step.
		return Platform.requestFactory.newStringBody(json);
	}
}
