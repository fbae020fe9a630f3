package com.meltalor.http;

import java.io.IOException;
import java.io.InputStream;

/**
 * In the Apache-backed bodies the length is passed straight through. Apache HttpClient reports a
 * negative length when it is unknown.
 */
public interface HttpBody {

	InputStream getContent2() throws IOException;

	long getContentLength2();

}
