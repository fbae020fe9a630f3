/*
 * Starts one HMRC stub for the whole test run and points the client at it. The start method is
 * synchronized and acts only on its first call; later callers reuse the same stub. grantCode plays
 * the user's part: it fetches the authorisation page and copies the code shown on it.
 */
package com.meltalor.network.hmrc;

import com.meltalor.http.DefaultRequestFactory;
import com.meltalor.platform.DefaultPlatformServices;
import com.meltalor.platform.Platform;
import com.meltalor.settings.ClientSettings;
import com.meltalor.settings.DefaultPreferenceBackend;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.hmrc.HmrcStub;

/**
 * Test helper: one stand-in of the HMRC API for the whole test run, started in-process on a free
 * port, with the client pointed at it. HmrcConfig reads the base URL once, so every test shares it.
 */
final class HmrcStandIn {
	private static HmrcStub stub;

	static synchronized void start() throws IOException {
		if (stub == null) {
			// Port 0 lets the operating system pick a free port, so parallel runs or busy ports
			// cannot collide.
			stub = HmrcStub.start(0, 3600);
			// The base URL has to be set before HmrcConfig first reads it. That is why start()
			// must run before any client is built.
			System.setProperty("hmrc.base.url", stub.baseUrl());
			Platform.install(new DefaultRequestFactory());
			Platform.install(new DefaultPlatformServices());
			ClientSettings.setContext(new DefaultPreferenceBackend());
		}
	}

	/**
	 * What the user does: opens the authorisation page the program links to and copies the code.
	 */
	static String grantCode(boolean noVatAccess) throws IOException {
		try (InputStream in = new URL(HmrcNetworkService.buildAuthorizationUrl(noVatAccess)).openStream()) {
			// Takes the text of the code element on the page, which is read as UTF-8. Without such
			// an element the test fails with an AssertionError instead of returning null.
			Matcher matcher = Pattern.compile("<code id=\"code\">([^<]+)</code>").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			if (!matcher.find())
				throw new AssertionError("No code on the authorisation page");
			return matcher.group(1);
		}
	}
}
