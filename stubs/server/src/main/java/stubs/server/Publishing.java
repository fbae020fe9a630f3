// A stand-in for the maker's server, for local use and tests: what the client asks of the maker besides
// accounts and businesses. The signed start-up notice (touchBase) and the desktop's startup message
// (version_check), the update check (checkUpgrade, autoupdate/...), events and usage reports, and exchange
// rates read from a rates file.

package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipFile;

import jdk.security.jarsigner.JarSigner;

import stubs.server.ServerMain.Call;
import stubs.server.ServerMain.Status;

import static stubs.server.ServerMain.readBytes;

/**
 *	Files the stand-in reads from its data folder, when present:
 *	<ul>
 *	<li>touchbase.txt: the notice the sign-in window shows before anything else (line 1 the message, line 2
 *	a link, line 3 "exit" to close the program after it). touchBase answers int length, data (UTF message,
 *	UTF link, bool exit), int length, SHA256withRSA signature of the data; an empty body when there is no
 *	notice.
 *	<li>startup-message.txt: the desktop's startup message (line 1 a link starting with http, line 2 the
 *	title, then the text). version_check (GET) answers it with its Base64 signature in header msg-sig, or
 *	404 when there is none.
 *	<li>autoupdate/: the files an update needs. autoupdate/NetClientConfig is a signed jar holding
 *	netclient-config.properties (version = --latest-version; libs.PLATFORM = the jars in the folder;
 *	jre.name.PLATFORM = jre-PLATFORM); each file's detached signature is at its name + ".signature", the
 *	config's at NetClientConfig.jar.signature.
 *	<li>cacerts (written at start): a trust store holding the stand-in's certificate under the alias
 *	meltalor_code, which the client's update check looks for; point -Dnetclient.cacerts at it.
 *	</ul>
 *	checkUpgrade: 462 without a session, 464 when the client (header client_version) is older than
 *	--latest-version. exchangeRate (ccy_base, ccy_target, ccy_rate_date yyyy-MM-dd): header exchange_rate,
 *	target units per base unit on the latest date in the rates file up to that date (file lines: date,
 *	currency, units per euro); 404 if none. event (event.type; body UTF header, [wrapped key], [message]) and
 *	usage_data (GET) are recorded.
 */
class Publishing
{
	private static final String[] PLATFORMS = { "linux", "win", "mac" };

	private final ServerMain server;
	private final Map<String, TreeMap<String, BigDecimal>> rates = new TreeMap<>();
	private byte[] configJar;
	private String configVersion;

	Publishing (ServerMain server) throws IOException
	{
		this.server = server;
		try (InputStream in = server.config.rates != null ? new FileInputStream (server.config.rates) : defaultRates())
		{
			for (String line : new String (in.readAllBytes(), StandardCharsets.UTF_8).split ("\n"))
			{
				String[] fields = line.trim().split ("\\s*,\\s*");
				if (fields.length == 3 && !line.startsWith ("#"))
					rates.computeIfAbsent (fields[1], currency -> new TreeMap<>()).put (fields[0], new BigDecimal (fields[2]));
			}
		}
		try (OutputStream out = new FileOutputStream (new File (server.config.data, "cacerts")))
		{
			KeyStore trust = KeyStore.getInstance ("JKS");
			trust.load (null, null);
			trust.setCertificateEntry ("meltalor_code", server.keys.certificate);
			trust.store (out, "changeit".toCharArray());
		}
		catch (GeneralSecurityException ex)
		{
			throw new IOException (ex);
		}
	}

	private static InputStream defaultRates() throws IOException
	{
		InputStream in = Publishing.class.getResourceAsStream ("rates.csv");
		return in != null ? in : new FileInputStream ("stubs/server/src/main/resources/stubs/server/rates.csv");
	}

	void touchBase (Call call) throws IOException
	{
		File file = new File (server.config.data, "touchbase.txt");
		if (!file.exists())
		{
			call.ok();
			return;
		}
		List<String> lines = Files.readAllLines (file.toPath());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream (bytes);
		data.writeUTF (lines.isEmpty() ? "" : lines.get (0));
		data.writeUTF (lines.size() > 1 ? lines.get (1) : "");
		data.writeBoolean (lines.size() > 2 && lines.get (2).trim().equals ("exit"));
		byte[] signature = server.keys.sign (bytes.toByteArray());
		call.reply (out -> {
			ServerMain.writeBytes (out, bytes.toByteArray());
			ServerMain.writeBytes (out, signature);
		});
	}

	void versionCheck (Call call) throws IOException
	{
		File file = new File (server.config.data, "startup-message.txt");
		if (!file.exists())
			throw new Status (404, "No startup message");
		byte[] body = Files.readAllBytes (file.toPath());
		// Main reads the body as ISO-8859-1 (no Content-Encoding) and checks the UTF-8 bytes of that text.
		byte[] signed = new String (body, StandardCharsets.ISO_8859_1).getBytes (StandardCharsets.UTF_8);
		call.setHeader ("msg-sig", Base64.getEncoder().encodeToString (server.keys.sign (signed)));
		call.reply (body);
	}

	void usageData (Call call) throws IOException
	{
		server.store.events.add (new Store.Event ("USAGE", call.query().toString(), null));
		call.ok();
	}

	void checkUpgrade (Call call) throws IOException
	{
		server.user (call);
		String version = call.header ("netclient.client_version");
		if (version != null && compareVersions (version, server.config.latestVersion) < 0)
			throw new Status (464, "Version " + server.config.latestVersion + " is required");
		call.ok();
	}

	void event (Call call) throws IOException
	{
		DataInputStream in = call.in();
		String header = in.readUTF();
		byte[] key = readBytes (in);
		byte[] message = readBytes (in);
		String text;
		try
		{
			text = new String (Keys.decrypt (message, server.keys.unwrap (key)), StandardCharsets.UTF_8);
		}
		catch (RuntimeException ex)
		{
			text = "(" + message.length + " bytes not opened: " + ex.getMessage() + ")";
		}
		ServerMain.Session session = server.session (call);
		server.store.events.add (new Store.Event (call.requireHeader ("netclient.event.type"), header + ": " + text, session.userName));
		call.ok();
	}

	void exchangeRate (Call call) throws IOException
	{
		String date = call.requireHeader ("netclient.ccy_rate_date");
		BigDecimal base = perEuro (call.requireHeader ("netclient.ccy_base"), date);
		BigDecimal target = perEuro (call.requireHeader ("netclient.ccy_target"), date);
		call.setHeader ("netclient.exchange_rate", target.divide (base, 6, RoundingMode.HALF_EVEN).toPlainString());
		call.ok();
	}

	private BigDecimal perEuro (String currency, String date)
	{
		if (currency.equals ("EUR"))
			return BigDecimal.ONE;
		Map.Entry<String, BigDecimal> rate = rates.containsKey (currency) ? rates.get (currency).floorEntry (date) : null;
		if (rate == null)
			throw new Status (404, "No rate for " + currency + " on " + date);
		return rate.getValue();
	}

	void autoupdate (Call call, String name) throws IOException
	{
		if (name.contains ("/") || name.contains (".."))
			throw new Status (404, "No such file");
		boolean signature = name.endsWith (".signature");
		String file = signature ? name.substring (0, name.length() - ".signature".length()) : name;
		byte[] bytes;
		if (file.equals ("NetClientConfig") || file.equals ("NetClientConfig.jar"))
			bytes = configJar();
		else
		{
			File stored = new File (new File (server.config.data, "autoupdate"), file);
			if (!stored.isFile())
				throw new Status (404, "No such file: " + name);
			bytes = Files.readAllBytes (stored.toPath());
		}
		call.reply (signature ? server.keys.sign (bytes) : bytes);
	}

	/** The update's configuration jar, signed with the stand-in's certificate. */
	private byte[] configJar() throws IOException
	{
		if (configJar != null && server.config.latestVersion.equals (configVersion))
			return configJar;
		File folder = new File (server.config.data, "autoupdate");
		String[] files = folder.list();
		TreeSet<String> platforms = new TreeSet<>(List.of (PLATFORMS));
		StringBuilder jars = new StringBuilder();
		for (String file : files == null ? new String[0] : files)
			if (file.startsWith ("jre-") && file.endsWith (".jar"))
				platforms.add (file.substring (4, file.length() - 4));
			else if (file.endsWith (".jar"))
				jars.append (jars.length() == 0 ? "" : ",").append (file);
		StringBuilder properties = new StringBuilder ("version=" + server.config.latestVersion + "\n");
		for (String platform : platforms)
			properties.append ("libs.").append (platform).append ('=').append (jars).append ("\njre.name.").append (platform).append ("=jre-").append (platform).append ('\n');
		File unsigned = File.createTempFile ("NetClientConfig", ".jar");
		try
		{
			try (JarOutputStream jar = new JarOutputStream (new java.io.FileOutputStream (unsigned)))
			{
				jar.putNextEntry (new JarEntry ("netclient-config.properties"));
				jar.write (properties.toString().getBytes (StandardCharsets.ISO_8859_1));
				jar.closeEntry();
			}
			JarSigner signer = new JarSigner.Builder (server.keys.privateKey,
				CertificateFactory.getInstance ("X.509").generateCertPath (List.of (server.keys.certificate))).build();
			ByteArrayOutputStream signed = new ByteArrayOutputStream();
			try (ZipFile zip = new ZipFile (unsigned))
			{
				signer.sign (zip, signed);
			}
			configJar = signed.toByteArray();
			configVersion = server.config.latestVersion;
			return configJar;
		}
		catch (GeneralSecurityException ex)
		{
			throw new IOException (ex);
		}
		finally
		{
			unsigned.delete();
		}
	}

	/** Compares dotted versions by their numbers: 5.11.6 &lt; 5.11.10; a "-beta" suffix is ignored. */
	static int compareVersions (String a, String b)
	{
		String[] x = a.split ("[^0-9]+");
		String[] y = b.split ("[^0-9]+");
		for (int i = 0; i < Math.max (x.length, y.length); i++)
		{
			long p = i < x.length && !x[i].isEmpty() ? Long.parseLong (x[i]) : 0;
			long q = i < y.length && !y[i].isEmpty() ? Long.parseLong (y[i]) : 0;
			if (p != q)
				return Long.compare (p, q);
		}
		return 0;
	}
}
