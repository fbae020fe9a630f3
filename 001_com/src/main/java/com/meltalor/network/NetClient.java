/*
 * Sends GET requests stamped with client diagnostics and turns their I/O failures into unchecked
 * exceptions. execute calls sendRequest, which adds app version, client id, Java version, OS,
 * macOS version, DPI and screen size as parameters and then hands the request to executeRaw. HMRC
 * failures become HmrcException, a fast non-HTTP failure is retried once, and every other failure
 * becomes HttpStatusException. Display metrics live in static fields that the setters fill. Until
 * a setter runs, each metric reports -1, and the scaling factor reports 1.0.
 */
package com.meltalor.network;

import com.meltalor.AppConstants;
import com.meltalor.Log;
import com.meltalor.UrlConstants;
import com.meltalor.http.GetRequest;
import com.meltalor.http.HttpException;
import com.meltalor.http.HttpExecutor;
import com.meltalor.http.HttpResponse2;
import com.meltalor.network.hmrc.HmrcException;
import com.meltalor.platform.Platform;
import com.meltalor.settings.ClientSettings;
import com.meltalor.util.io.HttpStatusException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;

public abstract class NetClient implements HttpExecutor {

	/**
	 * Both timeouts are read once, when the class is initialised, with a default of 10000. A
	 * non-numeric property value makes Integer.parseInt throw during class initialisation.
	 */
	public static final int socketTimeout = Integer.parseInt(System.getProperty("netclient.socket.timeout", "10000"));
	public static final int connectionTimeout = Integer.parseInt(System.getProperty("netclient.connection.timeout", "10000"));
	public static final String autoUpdateUrl = UrlConstants.getNetclientServerUrl() + "autoupdate/";
	
	/**
	 * -1 means the value has not been set yet. Requests still carry it, so before setDpi is called
	 * the DPI parameter reads "-1 / -1".
	 */
	private static int dpiX = -1;
	private static int dpiY = -1;
	
	private static int screenWidth = -1;
	private static int screenHeight = -1;
	
	private static int colourDepth = -1;
	
	private static double scalingFactor = 1.0; 

	// helper method doesn't get called until needed, and will replace any 'unknown' with actual result.
	private static String macOsVersion;
	/**
	 * The field is set to "unknown" before sw_vers runs, so a failed lookup is not retried on
	 * later calls. When the command prints several lines, the last line wins.
	 */
	private static String getMacOsVersion() {
		if (macOsVersion != null) {
			return macOsVersion;
		}
		macOsVersion = "unknown";
		
		try {
			Process p = Runtime.getRuntime().exec("sw_vers -productVersion");
			BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));

			String s = null;
			while ((s = stdInput.readLine()) != null) {
				macOsVersion = s;
			}
			
			// All output is read before waitFor, so a full output pipe cannot leave the child
			// process blocked while this thread waits for it.
			p.waitFor();
			
		} catch (Exception ex) {
			// whatever, not important
		}
		return macOsVersion;
	}


	
	/**
	 * The result comes from sendRequest. An IOException is converted, so callers only ever see
	 * unchecked exceptions. The start time is taken before the first attempt so that the 500 ms
	 * retry test measures only that attempt.
	 */
	@Override
	public final HttpResponse2 execute(GetRequest getRequest) {

		long startTime = System.currentTimeMillis();
		try {

			return sendRequest(getRequest);

		} catch (IOException e) {

			URI requestUri = getRequest.getUri();

			// Failures when talking to HMRC get their own exception type.
			if (requestUri.getHost().endsWith("hmrc.gov.uk")) {
				throw new HmrcException(e, requestUri);
			}

			// if the exception is quick then try again once.
			boolean quickReconnect = (System.currentTimeMillis() - startTime) < 500;

			// Only a non-HttpException that failed within 500 ms is retried. For example, a
			// connection reset after 120 ms gets one retry, while an HttpException after 50 ms or
			// a failure after 10000 ms does not. A failed retry is wrapped the same way as the
			// first failure.
			if (quickReconnect && !HttpException.class.isAssignableFrom(e.getClass())) {

				try {

					Log.info("Request failed quickly with non-http code.  Retrying...");
					return sendRequest(getRequest);

				} catch (IOException e2) {

					throw new HttpStatusException(e2);
				}

			} else {
				throw new HttpStatusException(e);
			}
		}
	}

	/**
	 * Runs execute, so all of its retry and wrapping rules apply, then gives the response body to
	 * the platform gateway. A read failure there is also wrapped in HttpStatusException.
	 */
	@Override
	public void executeAndSave(GetRequest getRequest) {

		HttpResponse2 response = execute(getRequest);

		try {
			Platform.requestFactory.getGateway().consume(response.getBody());

		} catch (IOException ex) {
			throw new HttpStatusException(ex);
		}
	}
	
	/**
	 * Client info is added on every call, so a retry adds the same parameters to the same
	 * GetRequest object a second time.
	 */
	protected HttpResponse2 sendRequest(GetRequest getRequest) throws IOException {
		addClientInfo(getRequest);
		return executeRaw(getRequest);
	}

	protected void addClientInfo(GetRequest getRequest) {
		
		getRequest.addParameter("netclient.client_version", AppConstants.APP_VERSION);
		getRequest.addParameter("netclient.client_id", ClientSettings.getClientId());
		getRequest.addParameter("netclient.client_java_version", System.getProperty("java.version"));
		getRequest.addParameter("netclient.client_platform", 
			System.getProperty("os.name") + " / " +
			System.getProperty("os.version") + " / " +
			System.getProperty("os.arch"));

		String osName = System.getProperty("os.name");
		// The test is case-insensitive, so "Mac OS X" matches. Only on a Mac does the request
		// carry the sw_vers result.
		if (osName.toLowerCase().contains("mac")) {
			getRequest.addParameter("netclient.client_real_macos", getMacOsVersion());
		}
		

		getRequest.addParameter("netclient.client_dpi", getDpiString());
		getRequest.addParameter("netclient.client_screen_size", getScreenSizeString());
	}
	
	public static void setDpi(int dpiX, int dpiY) {
		NetClient.dpiX = dpiX;
		NetClient.dpiY = dpiY;
	}
	public static void setScreenSize(int screenWidth, int screenHeight) {
		NetClient.screenWidth = screenWidth;
		NetClient.screenHeight = screenHeight;
	}

	public static void setColourDepth(int colourDepth) {
		NetClient.colourDepth = colourDepth;
	}
	
	public static void setScalingFactor(double scale) {
		NetClient.scalingFactor = scale;
	}

	/**
	 * Builds a query-style string. For example, 1920x1080 at 24-bit depth with a scale of 1.5
	 * gives "width=1920&height=1080&colour-depth=24&scaling-factor=1.5".
	 */
	public static String getDisplayParams() {
		return new StringBuffer()
			.append("width=").append(screenWidth)
			.append("&height=").append(screenHeight)
			.append("&colour-depth=").append(colourDepth)
			.append("&scaling-factor=").append(scalingFactor)
			.toString();
	}
	
	/**
	 * Formats both DPI values with " / " between them, for example "96 / 96". The screen size
	 * below uses the same format.
	 */
	private String getDpiString() {
		return new StringBuffer()
			.append(dpiX)
			.append(" / ")
			.append(dpiY)
			.toString();
	}
	
	private String getScreenSizeString() {
		return new StringBuffer()
			.append(screenWidth)
			.append(" / ")
			.append(screenHeight)
			.toString();
	}

}
