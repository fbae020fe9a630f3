// A stand-in of the HMRC API (OAuth, VAT MTD, ITSA business details and obligations, fraud-prevention
// feedback) for local use and tests. It listens on 127.0.0.1 only; point the program at it with
// -Dhmrc.base.url=http://127.0.0.1:<port>. Everything it answers comes from what it holds in memory.

package stubs.hmrc;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *	The HTTP side of the stand-in: routes, OAuth codes and tokens, bearer checks, HMRC's error shape and the
 *	fraud-prevention header feedback. The taxpayers' data is in {@link TaxpayerData}.
 *	<p>
 *	Start: {@code mvn -q test-compile exec:java -Dexec.classpathScope=test -Dmain.class=stubs.hmrc.HmrcStub
 *	-Dexec.args="--port 8412 [--token-ttl seconds]"}.
 */
public class HmrcStub
{
	/** The headers the program sends on every call (connection method DESKTOP_APP_DIRECT). */
	private static final List<String> FRAUD_HEADERS = Arrays.asList ("Gov-Client-Connection-Method", "Gov-Client-Device-ID",
		"Gov-Client-User-IDs", "Gov-Client-Timezone", "Gov-Client-Local-IPs", "Gov-Client-Local-IPs-Timestamp",
		"Gov-Client-MAC-Addresses", "Gov-Client-Screens", "Gov-Client-Window-Size", "Gov-Client-User-Agent",
		"Gov-Vendor-Product-Name", "Gov-Vendor-Version");

	private static final long CODE_TTL_MILLIS = 10 * 60 * 1000L;

	private final SecureRandom random = new SecureRandom();
	private final long tokenTtlSeconds;
	private final HttpServer server;
	private final TaxpayerData data = new TaxpayerData();

	/** code / access token / refresh token -> {client_id, scope, redirect_uri, expires (millis)} */
	private final Map<String, Map<String, Object>> codes = new HashMap<>();
	private final Map<String, Map<String, Object>> accessTokens = new HashMap<>();
	private final Map<String, Map<String, Object>> refreshTokens = new HashMap<>();

	/** API product code -> the last request made to it, as the feedback endpoint reports it. */
	private final Map<String, JsonObject> lastRequests = new HashMap<>();

	public static void main (String[] args) throws IOException
	{
		int port = 8412;
		long ttl = 4 * 60 * 60;
		for (int i = 0; i + 1 < args.length; i += 2)
		{
			if (args[i].equals ("--port"))
				port = Integer.parseInt (args[i + 1]);
			else if (args[i].equals ("--token-ttl"))
				ttl = Long.parseLong (args[i + 1]);
			else
				throw new IllegalArgumentException ("Unknown option: " + args[i]);
		}
		HmrcStub stub = start (port, ttl);
		System.out.println ("HMRC stand-in listening on " + stub.baseUrl());
	}

	/** Starts a stand-in on 127.0.0.1 (port 0: any free port); access tokens live tokenTtlSeconds. */
	public static HmrcStub start (int port, long tokenTtlSeconds) throws IOException
	{
		HmrcStub stub = new HmrcStub (port, tokenTtlSeconds);
		stub.server.start();
		return stub;
	}

	private HmrcStub (int port, long tokenTtlSeconds) throws IOException
	{
		this.tokenTtlSeconds = tokenTtlSeconds;
		this.server = HttpServer.create (new InetSocketAddress ("127.0.0.1", port), 0);
		this.server.createContext ("/", exchange ->
		{
			try
			{
				handle (exchange);
			}
			catch (RuntimeException ex)
			{
				ex.printStackTrace();
				send (exchange, 500, error ("INTERNAL_SERVER_ERROR", "An internal server error occurred"));
			}
			finally
			{
				exchange.close();
			}
		});
	}

	public String baseUrl()
	{
		return "http://127.0.0.1:" + this.server.getAddress().getPort();
	}

	public void stop()
	{
		this.server.stop (0);
	}

	//---------------------------------------------------------------------------------------------
	//	routing
	//---------------------------------------------------------------------------------------------

	private synchronized void handle (HttpExchange exchange) throws IOException
	{
		String method = exchange.getRequestMethod();
		String rawPath = exchange.getRequestURI().getRawPath().replaceAll ("/+", "/");
		String[] raw = rawPath.substring (1).split ("/");
		String[] p = new String[raw.length];
		for (int i = 0; i < raw.length; i++)
			p[i] = URLDecoder.decode (raw[i], StandardCharsets.UTF_8);
		Map<String, String> query = parseForm (exchange.getRequestURI().getRawQuery());
		String route = method + " " + String.join ("/", p);

		if (route.equals ("GET oauth/authorize"))
		{
			authorise (exchange, query);
			return;
		}
		if (route.equals ("POST oauth/token"))
		{
			token (exchange, parseForm (new String (exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			return;
		}

		JsonObject authError = checkBearer (exchange);
		if (authError != null)
		{
			send (exchange, 401, authError);
			return;
		}
		String accept = exchange.getRequestHeaders().getFirst ("Accept");
		if (accept == null || !accept.matches ("application/vnd\\.hmrc\\.\\d+\\.\\d+\\+json"))
		{
			send (exchange, 406, error ("ACCEPT_HEADER_INVALID", "The accept header is missing or invalid"));
			return;
		}

		if (p.length == 4 && route.startsWith ("GET test/fraud-prevention-headers/") && p[3].equals ("validation-feedback"))
		{
			JsonObject last = this.lastRequests.get (p[2]);
			if (last == null)
				send (exchange, 404, error ("NO_DATA_FOUND", "No requests found for API " + p[2]));
			else
				send (exchange, 200, feedback (p[2], last));
			return;
		}
		recordRequest (exchange, method, rawPath, p);

		String body = method.equals ("POST") ? new String (exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : null;
		Object[] answer;
		if (p.length == 4 && route.startsWith ("GET organisations/vat/") && p[3].equals ("obligations"))
			answer = this.data.vatObligations (p[2], query.get ("from"), query.get ("to"));
		else if (p.length == 5 && route.startsWith ("GET organisations/vat/") && p[3].equals ("returns"))
			answer = this.data.viewReturn (p[2], p[4]);
		else if (p.length == 4 && route.startsWith ("POST organisations/vat/") && p[3].equals ("returns"))
			answer = this.data.submitReturn (p[2], body);
		else if (p.length == 5 && route.startsWith ("GET individuals/business/details/") && p[4].equals ("list"))
			answer = this.data.businessList (p[3]);
		else if (p.length == 7 && route.startsWith ("GET individuals/business/details/") && p[6].equals ("accounting-type"))
			answer = this.data.accountingType (p[3], p[4], p[5]);
		else if (p.length == 4 && route.startsWith ("GET obligations/details/") && p[3].equals ("income-and-expenditure"))
			answer = this.data.incomeObligations (p[2], query.get ("typeOfBusiness"), query.get ("businessId"));
		else if (p.length == 7 && route.startsWith ("GET individuals/business/self-employment/") && p[5].equals ("cumulative"))
			answer = this.data.cumulative (p[3], p[4], p[6], "self-employment");
		else if (p.length == 8 && route.startsWith ("GET individuals/business/property/") && p[6].equals ("cumulative")
				&& (p[3].equals ("uk") || p[3].equals ("foreign")))
			answer = this.data.cumulative (p[4], p[5], p[7], p[3] + "-property");
		else
			answer = new Object[] { 404, error ("MATCHING_RESOURCE_NOT_FOUND", "A resource with the name in the request can not be found in the API") };
		send (exchange, (Integer) answer[0], (JsonObject) answer[1]);
	}

	//---------------------------------------------------------------------------------------------
	//	OAuth
	//---------------------------------------------------------------------------------------------

	/** Grants at once and shows the code on a page, as HMRC does for the out-of-band redirect URI. */
	private void authorise (HttpExchange exchange, Map<String, String> query) throws IOException
	{
		String clientId = query.get ("client_id");
		// Any redirect_uri is accepted here, unlike HMRC, which requires one registered for the
		// application.
		if (!"code".equals (query.get ("response_type")) || clientId == null || clientId.isEmpty() || query.get ("redirect_uri") == null)
		{
			sendHtml (exchange, 400, "<h1>Invalid request</h1><p>response_type=code, client_id and redirect_uri are required.</p>");
			return;
		}
		// No one signs in before the code is issued, unlike HMRC, where the user signs in with
		// their government credentials and grants authority first.
		String code = newSecret();
		Map<String, Object> grant = new HashMap<>();
		grant.put ("client_id", clientId);
		grant.put ("scope", query.getOrDefault ("scope", ""));
		grant.put ("redirect_uri", query.get ("redirect_uri"));
		grant.put ("expires", System.currentTimeMillis() + CODE_TTL_MILLIS);
		this.codes.put (code, grant);
		sendHtml (exchange, 200, "<h1>Authority granted</h1><p>Scope: " + escape ((String) grant.get ("scope"))
			+ "</p><p>Copy this code into the program:</p><p><code id=\"code\">" + code + "</code></p>");
	}

	private void token (HttpExchange exchange, Map<String, String> form) throws IOException
	{
		String grantType = form.get ("grant_type");
		Map<String, Object> grant;
		if ("authorization_code".equals (grantType))
		{
			grant = this.codes.remove (form.getOrDefault ("code", ""));
			if (grant == null || (Long) grant.get ("expires") < System.currentTimeMillis()
					|| !grant.get ("redirect_uri").equals (form.get ("redirect_uri")))
			{
				send (exchange, 400, oauthError ("invalid_request", "code is invalid"));
				return;
			}
		}
		else if ("refresh_token".equals (grantType))
		{
			// Refresh tokens are never checked for age here, unlike HMRC, where they lapse after a
			// set time.
			grant = this.refreshTokens.remove (form.getOrDefault ("refresh_token", ""));
			if (grant == null)
			{
				send (exchange, 400, oauthError ("invalid_grant", "refresh_token is invalid"));
				return;
			}
		}
		else
		{
			send (exchange, 400, oauthError ("unsupported_grant_type", "grant type is not supported"));
			return;
		}
		String secret = form.get ("client_secret");
		// Any non-empty client_secret is accepted, unlike HMRC, which rejects a secret that does
		// not belong to the client ID.
		if (!grant.get ("client_id").equals (form.get ("client_id")) || secret == null || secret.isEmpty())
		{
			send (exchange, 401, oauthError ("invalid_client", "invalid client id or secret"));
			return;
		}
		Map<String, Object> issued = new HashMap<>(grant);
		issued.put ("expires", System.currentTimeMillis() + this.tokenTtlSeconds * 1000);
		String access = newSecret();
		String refresh = newSecret();
		this.accessTokens.put (access, issued);
		this.refreshTokens.put (refresh, issued);
		JsonObject json = new JsonObject();
		json.addProperty ("access_token", access);
		json.addProperty ("refresh_token", refresh);
		json.addProperty ("expires_in", this.tokenTtlSeconds);
		json.addProperty ("scope", (String) issued.get ("scope"));
		json.addProperty ("token_type", "bearer");
		send (exchange, 200, json);
	}

	/** Returns HMRC's error for a missing, unknown or expired bearer token, or null when it is valid. */
	private JsonObject checkBearer (HttpExchange exchange)
	{
		String header = exchange.getRequestHeaders().getFirst ("Authorization");
		if (header == null || !header.startsWith ("Bearer "))
			return error ("MISSING_CREDENTIALS", "Authentication information is not provided");
		Map<String, Object> token = this.accessTokens.get (header.substring ("Bearer ".length()));
		if (token == null || (Long) token.get ("expires") < System.currentTimeMillis())
			return error ("INVALID_CREDENTIALS", "Invalid Authentication information provided");
		return null;
	}

	private String newSecret()
	{
		byte[] bytes = new byte[16];
		this.random.nextBytes (bytes);
		StringBuilder text = new StringBuilder();
		for (byte b: bytes)
			text.append (String.format ("%02x", b));
		return text.toString();
	}

	//---------------------------------------------------------------------------------------------
	//	fraud-prevention headers
	//---------------------------------------------------------------------------------------------

	private void recordRequest (HttpExchange exchange, String method, String rawPath, String[] p)
	{
		String api = p[0].equals ("organisations") ? "vat-mtd"
			: p[0].equals ("obligations") ? "obligations-mtd"
			: p.length > 2 && p[2].equals ("details") ? "business-details-mtd"
			: p.length > 2 && p[2].equals ("self-employment") ? "self-employment-business-mtd"
			: p.length > 2 && p[2].equals ("property") ? "property-business-mtd" : null;
		if (api == null)
			return;
		JsonArray headers = new JsonArray();
		// Only presence, emptiness and the connection method are checked here, unlike HMRC's
		// feedback, which also validates the format of each header value.
		for (String name: FRAUD_HEADERS)
		{
			String value = exchange.getRequestHeaders().getFirst (name);
			JsonObject header = new JsonObject();
			header.addProperty ("header", name.toLowerCase());
			JsonArray errors = new JsonArray();
			if (value == null)
			{
				header.addProperty ("code", "MISSING_HEADER");
				errors.add ("Header missing");
			}
			else if (value.trim().isEmpty())
			{
				header.addProperty ("code", "INVALID_HEADER");
				errors.add ("Value is empty");
			}
			else if (name.equals ("Gov-Client-Connection-Method") && !value.equals ("DESKTOP_APP_DIRECT"))
			{
				header.addProperty ("code", "INVALID_HEADER");
				errors.add ("Value is not DESKTOP_APP_DIRECT");
			}
			else
				header.addProperty ("code", "VALID_HEADER");
			header.add ("errors", errors);
			headers.add (header);
		}
		JsonObject request = new JsonObject();
		request.addProperty ("path", rawPath);
		request.addProperty ("method", method);
		request.addProperty ("requestTimestamp", java.time.Instant.now().toString());
		request.add ("headers", headers);
		this.lastRequests.put (api, request);
	}

	private static JsonObject feedback (String api, JsonObject request)
	{
		boolean valid = true;
		for (var header: request.getAsJsonArray ("headers"))
			valid &= header.getAsJsonObject().get ("code").getAsString().equals ("VALID_HEADER");
		JsonObject copy = request.deepCopy();
		copy.addProperty ("code", valid ? "VALID_HEADERS" : "INVALID_HEADERS");
		JsonObject json = new JsonObject();
		json.addProperty ("api", api);
		json.addProperty ("connectionMethod", "DESKTOP_APP_DIRECT");
		json.addProperty ("code", copy.get ("code").getAsString());
		JsonArray requests = new JsonArray();
		requests.add (copy);
		json.add ("requests", requests);
		return json;
	}

	//---------------------------------------------------------------------------------------------
	//	helpers
	//---------------------------------------------------------------------------------------------

	/** HMRC's error shape. */
	static JsonObject error (String code, String message)
	{
		JsonObject json = new JsonObject();
		json.addProperty ("code", code);
		json.addProperty ("message", message);
		return json;
	}

	private static JsonObject oauthError (String error, String description)
	{
		JsonObject json = new JsonObject();
		json.addProperty ("error", error);
		json.addProperty ("error_description", description);
		return json;
	}

	private static Map<String, String> parseForm (String text)
	{
		Map<String, String> map = new LinkedHashMap<>();
		if (text == null || text.isEmpty())
			return map;
		for (String pair: text.split ("&"))
		{
			int eq = pair.indexOf ('=');
			String key = URLDecoder.decode (eq < 0 ? pair : pair.substring (0, eq), StandardCharsets.UTF_8);
			map.put (key, eq < 0 ? "" : URLDecoder.decode (pair.substring (eq + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	private static String escape (String text)
	{
		return text.replace ("&", "&amp;").replace ("<", "&lt;").replace (">", "&gt;");
	}

	private static void send (HttpExchange exchange, int status, JsonObject json) throws IOException
	{
		exchange.getResponseHeaders().set ("Content-Type", "application/json");
		write (exchange, status, json.toString());
	}

	private static void sendHtml (HttpExchange exchange, int status, String body) throws IOException
	{
		exchange.getResponseHeaders().set ("Content-Type", "text/html; charset=UTF-8");
		write (exchange, status, "<!DOCTYPE html><html><head><title>HMRC stand-in: grant authority</title></head><body>"
			+ body + "</body></html>");
	}

	private static void write (HttpExchange exchange, int status, String text) throws IOException
	{
		byte[] bytes = text.getBytes (StandardCharsets.UTF_8);
		exchange.sendResponseHeaders (status, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write (bytes);
		}
	}
}
