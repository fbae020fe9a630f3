/*
 * Base HTTP client that adds client-identifying headers to each request before passing it to
 * execute, and converts IOExceptions into unchecked ones. executeCached sends through
 * prepareAndSend; HMRC hosts get their own exception, and other quick non-HTTP failures get one
 * retry. DPI and screen size are process-wide static state set through setDpi and setScreenSize,
 * and they are read on every request.
 */
package com.meltalor.network;

import com.meltalor.Log;
import com.meltalor.UrlConstants;
import com.meltalor.device.DeviceIdentifier;
import com.meltalor.http.HttpClient2;
import com.meltalor.http.HttpRequest;
import com.meltalor.http.HttpResponse2;
import com.meltalor.http.Marker;
import com.meltalor.network.hmrc.HmrcApiException;
import com.meltalor.platform.PlatformRegistry;
import com.meltalor.util.io.NetworkIOException;

import java.io.IOException;
import java.net.URI;

public abstract class BaseNetClient implements HttpClient2 {

	/**
	 * Read once at class load, defaulting to 10000; a non-numeric property value fails class
	 * initialization.
	 */
	public static final int socketTimeout = Integer.parseInt(System.getProperty("netclient.socket.timeout", "10000"));
	public static final int connectionTimeout = Integer.parseInt(System.getProperty("netclient.connection.timeout", "10000"));
	public static final String serverUrl = UrlConstants.getNetclientServerUrl() + "autoupdate/";

	/**
	 * -1 marks a value not yet set; it is sent as is, e.g. "-1 / -1" before setDpi is called.
	 */
	private static int dpiX = -1;
	private static int dpiY = -1;
	private static int screenWidth = -1;
	private static int screenHeight = -1;

	@Override
	public final HttpResponse2 executeCached(HttpRequest request) {

		long startTime = System.currentTimeMillis();
		try {
			return prepareAndSend(request);
		} catch (IOException e) {
			/*
			 * HMRC failures are wrapped separately. Otherwise, if the request failed within 500ms with an
			 * exception that is not marked with "Marker" (i.e. not an HTTP error from the server), it is
			 * retried once.
			 */
			URI uri = request.getUri();
			// Suffix test, so any subdomain of hmrc.gov.uk takes this branch and is never retried.
			if (uri.getHost().endsWith("hmrc.gov.uk")) {
				throw new HmrcApiException(e, uri);
			} else {
				// Elapsed time counts from before the first attempt; e.g. a refusal after 120 ms
				// retries, one after 600 ms does not. A failure of the retry is wrapped without
				// any further attempt.
				if (System.currentTimeMillis() - startTime < 500 && !Marker.class.isAssignableFrom(e.getClass())) {
					try {
						Log.info("Request failed quickly with non-http code.  Retrying...");
						return prepareAndSend(request);
					} catch (IOException ex) {
						throw new NetworkIOException(ex);
					}
				} else {
					throw new NetworkIOException(e);
				}
			}
		}
	}

	/**
	 * Sends the request through executeCached and hands the response body to the platform
	 * HttpFactory; an IOException there becomes a NetworkIOException.
	 */
	@Override
	public void cancel(HttpRequest request) {
		HttpResponse2 response = executeCached(request);
		try {
			PlatformRegistry.HttpFactory.getInstance().handleBody(response.getBody());
		} catch (IOException e) {
			throw new NetworkIOException(e);
		}
	}

	/**
	 * Both the first attempt and the retry in executeCached pass through here, so a subclass
	 * override applies to both.
	 */
	protected HttpResponse2 prepareAndSend(HttpRequest request) throws IOException {

		request.setHeader("netclient.client_version", "5.3.5");
		request.setHeader("netclient.client_id", DeviceIdentifier.getDeviceId());
		request.setHeader("netclient.client_java_version", System.getProperty("java.version"));
		request.setHeader("netclient.client_platform", System.getProperty("os.name") + " / " + System.getProperty("os.version") + " / " + System.getProperty("os.arch"));
		request.setHeader("netclient.client_dpi", getDpiString());
		request.setHeader("netclient.client_screen_size", getScreenSizeString());

		HttpResponse2 response = execute(request);
		return response;
	}

	public static void setDpi(int x, int y) {
		dpiX = x;
		dpiY = y;
	}

	public static void setScreenSize(int w, int h) {
		screenWidth = w;
		screenHeight = h;
	}

	/**
	 * Query-string form, e.g. width=1920&height=1080 after setScreenSize(1920, 1080), or
	 * width=-1&height=-1 before it is called.
	 */
	public static String getScreenSizeParams() {
		return "width=" + screenWidth + "&height=" + screenHeight;
	}

	private String getDpiString() {
		return dpiX + " / " + dpiY;
	}

	private String getScreenSizeString() {
		return screenWidth + " / " + screenHeight;
	}
}
