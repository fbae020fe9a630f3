/*
 * Builds a URL-encoded form body from string pairs, turning each pair into a name-value pair
 * before handing the list to the form entity.
 */
package com.meltalor.http;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.stream.Collectors;

public class FormBody extends EntityBody {

	public FormBody(List<Pair<String, String>> params) throws UnsupportedEncodingException {
		// The checked encoding exception comes from the UrlEncodedFormEntity constructor.
		super(new UrlEncodedFormEntity(toNameValuePairs(params)));
	}

	private static List toNameValuePairs(List<Pair<String, String>> params) {
		return params.stream()
				.map(pair -> new BasicNameValuePair(pair.getFirst(), pair.getSecond()))
				.collect(Collectors.toList());
	}

	@Override
	public InputStream openStream() throws IOException {
		return getEntity().getContent();
	}

	@Override
	public long getLength() {
		// Length of the encoded form content, not the number of pairs.
		return getEntity().getContentLength();
	}

}
