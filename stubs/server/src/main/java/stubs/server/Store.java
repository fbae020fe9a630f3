// A stand-in for the maker's server, for local use and tests: everything it stores (accounts, businesses
// with their updates, sharing codes, recovery requests, mail, events, payments), kept as one JSON file.

package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *	The stand-in's state. The server never sees a key in clear: it keeps what the client sends encrypted
 *	(user info, company keys, documents) as it came, and hands it back. Saved after every call.
 */
class Store
{
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting()
		.registerTypeAdapter (byte[].class, new Base64Adapter().nullSafe()).create();

	transient File file;
	int nextUserNum = 1;
	int nextCompanyNum = 1;
	int nextRequestNum = 1;
	int nextMailNum = 1;
	/** user name (the part of the user ID after its last dash) -> account */
	Map<String, User> users = new LinkedHashMap<>();
	Map<Integer, Company> companies = new LinkedHashMap<>();
	/** request number -> sharing code or password reset request */
	Map<Integer, Share> shares = new LinkedHashMap<>();
	Map<Integer, Recovery> recoveries = new LinkedHashMap<>();
	List<Email> emails = new ArrayList<>();
	List<Event> events = new ArrayList<>();

	static class User
	{
		int num;
		String userName;
		long created;
		/** SRP-6a salt and verifier as createUser sent them (BigInteger.toByteArray) */
		byte[] srpSalt;
		byte[] verifier;
		/** the salt of the user key and the user info encrypted under that key */
		byte[] userSalt;
		byte[] userInfo;
		/** the user key wrapped with the server's public key (absent with end-to-end encryption) */
		byte[] keyForServer;
		/** the user info wrapped with the server's public key, sent when end-to-end is turned on */
		byte[] infoForServer;
		byte[] supportCopy;
		String offlineRegKey;
		boolean endToEnd;
		String twoStepSeed;
		String pendingTwoStepSeed;
		int twoStepFailures;
		int loginFailures;
		long lastLoginFailure;
		boolean firstLogin = true;
		String lastClientVersion;
		boolean marketingSet;
		boolean marketing;
		int termsAgreed;
		/** validated sender addresses, and the codes mailed to addresses not yet validated */
		List<Validation> validations = new ArrayList<>();
		Map<String, String> validationCodes = new LinkedHashMap<>();
		List<Event> authLog = new ArrayList<>();
		/** the signed-in calls of this account, the latest ServerMain.HTTP_LOG_SIZE of them */
		List<Event> httpLog = new ArrayList<>();
		/** billing: card token on file, last charge declined, cancelled, periods paid (1 = first after the trial) */
		String cardToken;
		boolean paymentFailed;
		boolean cancelled;
		Map<Integer, Long> paidPeriods = new LinkedHashMap<>();
	}

	static class Company
	{
		int num;
		int owner;
		long created;
		String tag;
		String name;
		boolean vatRegistered;
		String vatNumber;
		/** CompanyShortInfo.toBytes under the company key */
		byte[] meta;
		byte[] fingerprint;
		boolean deleted;
		boolean offline;
		boolean alwaysOffline;
		int offlineUser;
		String sessionName;
		byte[] offlineKey;
		byte[] deviceInfo;
		/** the document as uploaded (encrypted under the company key), its revision and time */
		byte[] snapshot;
		String snapshotRevision;
		long snapshotTime;
		List<Update> updates = new ArrayList<>();
		/** user number -> that user's access */
		Map<Integer, Access> access = new LinkedHashMap<>();
		int nextAccessId = 1;

		long latestNum()
		{
			return updates.isEmpty() ? 0 : updates.get (updates.size() - 1).num;
		}

		String latestRevision()
		{
			return updates.isEmpty() ? snapshotRevision : updates.get (updates.size() - 1).revision;
		}
	}

	static class Access
	{
		int id;
		int userNum;
		/** the company key encrypted under this user's key */
		byte[] companyKey;
		/** UserDetail under the company key (shared users) and the recovery name block */
		byte[] detail;
		byte[] identity;
		boolean readOnly;
		/** when this user was given the business (stored or shared): the client shows it as added then */
		long lastAccess;
	}

	static class Update
	{
		long num;
		long createTime;
		String revision;
		byte[] data;
	}

	static class Share
	{
		int num;
		int company;
		long created;
		boolean readOnly;
		byte[] keyWrap;
		byte[] codeWrap;
		byte[] key;
		byte[] nonce;
		byte[] nonceWrap;
	}

	static class Recovery
	{
		int num;
		String userName;
		String requesterId;
		long created;
		String code;
		byte[] salt;
		byte[] secret;
		String newUserName;
		List<Integer> companies = new ArrayList<>();
	}

	static class Validation
	{
		String address;
		byte[] keyForUser;
		byte[] key;
	}

	static class Email
	{
		int num;
		int company;
		int userNum;
		long sent;
		String subject;
		int recipients;
		byte[] envelope;
		String digest;
		String folder;
	}

	static class Event
	{
		long time;
		String type;
		String detail;
		String user;

		Event (String type, String detail, String user)
		{
			this.time = System.currentTimeMillis();
			this.type = type;
			this.detail = detail;
			this.user = user;
		}
	}

	static Store load (File file) throws IOException
	{
		Store store = file.exists() ? GSON.fromJson (Files.readString (file.toPath()), Store.class) : new Store();
		store.file = file;
		return store;
	}

	void save()
	{
		try
		{
			File temp = new File (file.getPath() + ".tmp");
			Files.write (temp.toPath(), GSON.toJson (this).getBytes (StandardCharsets.UTF_8));
			Files.move (temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		}
		catch (IOException ex)
		{
			throw new UncheckedIOException (ex);
		}
	}

	User user (String userName)
	{
		User user = users.get (userName);
		if (user == null)
			throw new ServerMain.Status (404, "No such user: " + userName);
		return user;
	}

	User userByNum (int num)
	{
		for (User user : users.values())
			if (user.num == num)
				return user;
		return null;
	}

	private static class Base64Adapter extends TypeAdapter<byte[]>
	{
		@Override
		public void write (JsonWriter out, byte[] value) throws IOException
		{
			out.value (Base64.getEncoder().encodeToString (value));
		}

		@Override
		public byte[] read (JsonReader in) throws IOException
		{
			return Base64.getDecoder().decode (in.nextString());
		}
	}
}
