/*
 * Declares how callers obtain requests, request bodies, a client and an entity reader; only
 * createStringBody may throw a checked encoding exception.
 */
package com.meltalor.http;

import com.meltalor.network.progress.ProgressListener;

import java.io.UnsupportedEncodingException;
import java.util.List;

public interface HttpFactory {

	EntityReader getReader();

	PostRequest createPost(String url);

	HttpRequest createRequest(String multiDownloadUrl);

	/**
	 * In the default implementation a non-null listener selects the progress entity with this
	 * buffer size as its chunk size.
	 */
	HttpBody createChunkedBody(byte[] data, ProgressListener entityListener, int bufferSize);

	HttpBody createByteBody(byte[] data);

	HttpBody createFormBody(List<Pair<String, String>> params);

	HttpBody createStringBody(String string) throws UnsupportedEncodingException;

	HttpClient2 getClient(boolean reuseConnection);

}
