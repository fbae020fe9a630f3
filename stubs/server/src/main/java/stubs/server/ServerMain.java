// A stand-in for the maker's server, for local use and tests. It listens on 127.0.0.1 only and does the
// work behind each call the client makes, from the state it keeps in its data folder; codes and mail that
// the real server would send go to the outbox folder there. Point the client at it with
// -Dnetclient.server.url=http://127.0.0.1:<port>/ (and the desktop start with -Dhtdocs.url= the same).

package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 *	The HTTP side: options, sessions (cookie NCSESSION), the routing of each endpoint to the class doing its
 *	work, and the client's status codes. Endpoints are found by the last part of the path, so any base path
 *	works ({@code http://127.0.0.1:8411/} or {@code http://127.0.0.1:8411/ledgerapp/}).
 *	<p>
 *	Start: {@code mvn -q test-compile exec:java -Dexec.classpathScope=test -Dmain.class=stubs.server.ServerMain
 *	-Dexec.args="--port 8411 --data /tmp/stub-data"}. Options: {@code --latest-version v} (autoupdate and
 *	checkUpgrade), {@code --min-version v} (older clients get 464), {@code --trial-days n} (30),
 *	{@code --price-pence n} (1200 a month), {@code --terms-version n} (1), {@code --rates file}.
 *	Tests start it in-process with {@link #start} and mark an account paid with {@link #markPaid}.
 */
public class ServerMain
{
	static final SecureRandom random = new SecureRandom();
	/** the calls kept in each account's HTTP event log */
	static final int HTTP_LOG_SIZE = 500;

	final Config config;
	final Store store;
	final Keys keys;
	final Outbox outbox;
	final Accounts accounts;
	final Companies companies;
	final Mail mail;
	final Billing billing;
	final Publishing publishing;
	private final HttpServer server;
	private final Map<String, Session> sessions = new HashMap<>();

	/** Options of a run; the defaults apply to anything not given. */
	public static class Config
	{
		public int port = 8411;
		public File data = new File ("stub-data");
		public String latestVersion = "5.11.6";
		public String minVersion = "";
		public int trialDays = 30;
		public int pricePence = 1200;
		public int termsVersion = 1;
		public File rates;
	}

	/** What the server holds for one cookie: the signed-in user and the state of a multi-step call. */
	static class Session
	{
		final String id;
		String userName;
		Object srp;
		String loginName;
		String pendingName;
		String requestId;
		boolean twoStepUsed;

		Session (String id)
		{
			this.id = id;
		}
	}

	/** Ends a call with one of the client's status codes and a message as the body. */
	static class Status extends RuntimeException
	{
		final int code;

		Status (int code, String message)
		{
			super (message);
			this.code = code;
		}
	}

	public static void main (String[] args) throws IOException
	{
		Config config = new Config();
		for (int i = 0; i + 1 < args.length; i += 2)
		{
			String value = args[i + 1];
			switch (args[i])
			{
				case "--port": config.port = Integer.parseInt (value); break;
				case "--data": config.data = new File (value); break;
				case "--latest-version": config.latestVersion = value; break;
				case "--min-version": config.minVersion = value; break;
				case "--trial-days": config.trialDays = Integer.parseInt (value); break;
				case "--price-pence": config.pricePence = Integer.parseInt (value); break;
				case "--terms-version": config.termsVersion = Integer.parseInt (value); break;
				case "--rates": config.rates = new File (value); break;
				default: throw new IllegalArgumentException ("Unknown option: " + args[i]);
			}
		}
		ServerMain server = start (config);
		System.out.println ("Stand-in of the maker's server listening on " + server.baseUrl() + ", data in " + config.data.getAbsolutePath());
	}

	/** Starts a stand-in on 127.0.0.1 (port 0: any free port) keeping its state in config.data. */
	public static ServerMain start (Config config) throws IOException
	{
		ServerMain server = new ServerMain (config);
		server.server.start();
		return server;
	}

	private ServerMain (Config config) throws IOException
	{
		this.config = config;
		config.data.mkdirs();
		this.store = Store.load (new File (config.data, "state.json"));
		this.keys = new Keys();
		this.outbox = new Outbox (new File (config.data, "outbox"));
		this.accounts = new Accounts (this);
		this.companies = new Companies (this);
		this.mail = new Mail (this);
		this.billing = new Billing (this);
		this.publishing = new Publishing (this);
		this.server = HttpServer.create (new InetSocketAddress ("127.0.0.1", config.port), 0);
		this.server.createContext ("/", this::handle);
	}

	public String baseUrl()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop()
	{
		server.stop (0);
	}

	/** The folder where mail, two-step and reset codes are written. */
	public File outboxDir()
	{
		return outbox.dir;
	}

	/** Test hook, not reachable over HTTP: records a payment that covers the account's current period. */
	public void markPaid (String userName)
	{
		synchronized (store)
		{
			billing.markPaid (store.user (userName));
			store.save();
		}
	}

	private void handle (HttpExchange exchange) throws IOException
	{
		Call call = new Call (exchange);
		try
		{
			synchronized (store)
			{
				try
				{
					route (call);
				}
				finally
				{
					logCall (call);
					store.save();
				}
			}
		}
		catch (Status status)
		{
			call.fail (status.code, status.getMessage());
		}
		catch (RuntimeException | IOException ex)
		{
			ex.printStackTrace();
			call.fail (500, String.valueOf (ex));
		}
		finally
		{
			exchange.close();
		}
	}

	/** Keeps a signed-in account's calls, as its HTTP event log (fetchMeta http_event_log). */
	private void logCall (Call call)
	{
		Store.User user = call.session == null || call.session.userName == null ? null : store.users.get (call.session.userName);
		if (user == null)
			return;
		user.httpLog.add (new Store.Event (call.exchange.getRequestMethod() + " " + call.exchange.getRequestURI().getPath(),
			"address=" + call.exchange.getRemoteAddress().getAddress().getHostAddress() + " client=" + call.header ("netclient.client_version"), user.userName));
		if (user.httpLog.size() > HTTP_LOG_SIZE)
			user.httpLog.remove (0);
	}

	private void route (Call call) throws IOException
	{
		String path = call.exchange.getRequestURI().getPath();
		int update = path.indexOf ("/autoupdate/");
		if (update >= 0)
		{
			publishing.autoupdate (call, path.substring (update + "/autoupdate/".length()));
			return;
		}
		String name = path.substring (path.lastIndexOf ('/') + 1);
		String version = call.header ("netclient.client_version");
		if (!config.minVersion.isEmpty() && version != null && Publishing.compareVersions (version, config.minVersion) < 0)
			throw new Status (464, "This version must be updated before continuing");
		switch (name)
		{
			case "createUser": accounts.createUser (call); break;
			case "login": accounts.login (call); break;
			case "logout": accounts.logout (call); break;
			case "twoFactorAuth": accounts.twoFactorAuth (call); break;
			case "endToEnd": accounts.endToEnd (call); break;
			case "setAgreeToMarketing": accounts.setAgreeToMarketing (call); break;
			case "setAgreeToNewTerms": accounts.setAgreeToNewTerms (call); break;
			case "forgotPassword": accounts.forgotPassword (call); break;
			case "acceptRecovery": accounts.acceptRecovery (call); break;
			case "generateNewUserName": accounts.generateNewUserName (call); break;
			case "fetchMeta": accounts.fetchMeta (call); break;
			case "main": companies.main (call); break;
			case "createUpdateCompany": companies.createUpdateCompany (call); break;
			case "deleteCompany": companies.deleteCompany (call); break;
			case "requestSharing": companies.requestSharing (call); break;
			case "manageSharing": companies.manageSharing (call); break;
			case "acceptSharing": companies.acceptSharing (call); break;
			case "sendEmail": mail.sendEmail (call); break;
			case "emailStatus": mail.emailStatus (call); break;
			case "validateEmail": mail.validateEmail (call); break;
			case "billing": billing.billing (call); break;
			case "touchBase": publishing.touchBase (call); break;
			case "version_check": publishing.versionCheck (call); break;
			case "usage_data": publishing.usageData (call); break;
			case "checkUpgrade": publishing.checkUpgrade (call); break;
			case "event": publishing.event (call); break;
			case "exchangeRate": publishing.exchangeRate (call); break;
			case "time": call.reply (Long.toString (System.currentTimeMillis()).getBytes (StandardCharsets.US_ASCII)); break;
			default: throw new Status (404, "No such call: " + name);
		}
	}

	/** The session named by the request's cookie; a new one (and its cookie) when there is none. */
	Session session (Call call)
	{
		if (call.session != null)
			return call.session;
		String cookie = call.header ("Cookie");
		if (cookie != null)
			for (String part : cookie.split (";"))
			{
				String[] pair = part.trim().split ("=", 2);
				if (pair.length == 2 && pair[0].equals ("NCSESSION") && sessions.containsKey (pair[1]))
					return call.session = sessions.get (pair[1]);
			}
		call.session = new Session (randomText ("0123456789abcdef", 32));
		sessions.put (call.session.id, call.session);
		call.exchange.getResponseHeaders().add ("Set-Cookie", "NCSESSION=" + call.session.id + "; Path=/; HttpOnly");
		return call.session;
	}

	/** The signed-in user of the request; 462 (session expired) when there is none. */
	Store.User user (Call call)
	{
		Session session = session (call);
		Store.User user = session.userName == null ? null : store.users.get (session.userName);
		if (user == null)
			throw new Status (462, "Your session has expired");
		return user;
	}

	void endSession (Call call)
	{
		sessions.remove (session (call).id);
	}

	/** Signs a user out everywhere but in the given session, as after a change of password. */
	void endSessionsOf (String userName, Session keep)
	{
		sessions.values().removeIf (session -> session != keep && userName.equals (session.userName));
	}

	static String randomText (String alphabet, int length)
	{
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < length; i++)
			text.append (alphabet.charAt (random.nextInt (alphabet.length())));
		return text.toString();
	}

	static byte[] randomBytes (int length)
	{
		byte[] bytes = new byte[length];
		random.nextBytes (bytes);
		return bytes;
	}

	/** One request and its answer: headers in, a binary body in and out. */
	static class Call
	{
		final HttpExchange exchange;
		private byte[] body;
		private Session session;

		Call (HttpExchange exchange)
		{
			this.exchange = exchange;
		}

		String header (String name)
		{
			return exchange.getRequestHeaders().getFirst (name);
		}

		String requireHeader (String name)
		{
			String value = header (name);
			if (value == null)
				throw new Status (400, "Missing " + name);
			return value;
		}

		int intHeader (String name)
		{
			try
			{
				return Integer.parseInt (requireHeader (name));
			}
			catch (NumberFormatException ex)
			{
				throw new Status (400, "Not a number: " + name);
			}
		}

		/** The query parameters of a GET, decoded. */
		Map<String, String> query()
		{
			Map<String, String> params = new HashMap<>();
			String query = exchange.getRequestURI().getRawQuery();
			if (query != null)
				for (String part : query.split ("&"))
				{
					String[] pair = part.split ("=", 2);
					params.put (URLDecoder.decode (pair[0], StandardCharsets.UTF_8), pair.length > 1 ? URLDecoder.decode (pair[1], StandardCharsets.UTF_8) : "");
				}
			return params;
		}

		byte[] body() throws IOException
		{
			if (body == null)
				try (InputStream in = exchange.getRequestBody())
				{
					body = in.readAllBytes();
				}
			return body;
		}

		DataInputStream in() throws IOException
		{
			return new DataInputStream (new java.io.ByteArrayInputStream (body()));
		}

		void setHeader (String name, String value)
		{
			exchange.getResponseHeaders().set (name, value);
		}

		void reply (byte[] bytes) throws IOException
		{
			exchange.sendResponseHeaders (200, bytes.length == 0 ? -1 : bytes.length);
			if (bytes.length > 0)
				try (OutputStream out = exchange.getResponseBody())
				{
					out.write (bytes);
				}
		}

		void reply (Writer writer) throws IOException
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream (bytes);
			writer.write (out);
			out.flush();
			reply (bytes.toByteArray());
		}

		void ok() throws IOException
		{
			reply (new byte[0]);
		}

		void fail (int code, String message) throws IOException
		{
			byte[] bytes = (message == null ? "" : message).getBytes (StandardCharsets.UTF_8);
			exchange.sendResponseHeaders (code, bytes.length == 0 ? -1 : bytes.length);
			if (bytes.length > 0)
				try (OutputStream out = exchange.getResponseBody())
				{
					out.write (bytes);
				}
		}
	}

	/** Writes an answer body with the client's DataInputStream framing. */
	interface Writer
	{
		void write (DataOutputStream out) throws IOException;
	}

	/** A 4-byte big-endian length and the bytes: the framing of NetClient.writeBytes and ByteArrayWriter. */
	static void writeBytes (DataOutputStream out, byte[] bytes) throws IOException
	{
		out.writeInt (bytes.length);
		out.write (bytes);
	}

	static byte[] readBytes (DataInputStream in) throws IOException
	{
		int length = in.readInt();
		if (length < 0 || length > in.available())
			throw new Status (400, "Bad length: " + length);
		byte[] bytes = new byte[length];
		in.readFully (bytes);
		return bytes;
	}
}
