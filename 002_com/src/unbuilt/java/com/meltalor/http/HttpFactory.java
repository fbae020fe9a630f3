package com.meltalor.http;

import com.meltalor.network.auth.ProgressListener;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Creates requests, bodies and clients. Bodies made here are EntityBody subclasses. The
 * Apache-backed request and reader cast to those subclasses.
 */
public interface HttpFactory {

	Gateway getReader();

	HttpPost createPost(String url);

	GetRequest createRequest(String multiDownloadUrl);

	Body createChunkedBody(byte[] data, ProgressListener entityListener, int bufferSize);

	Body createByteBody(byte[] data);

	Body createFormBody(List<Pair<String, String>> params);

	Body createStringBody(String string) throws UnsupportedEncodingException;

	HttpExecutor getClient(boolean reuseConnection);

}
