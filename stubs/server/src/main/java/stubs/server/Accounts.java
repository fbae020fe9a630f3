// A stand-in for the maker's server, for local use and tests: accounts. Sign-up and SRP-6a sign-in
// (server side of the Nimbus library, 1024-bit group, SHA-1), two-step codes, end-to-end encryption,
// consent flags, password reset and change, and the account data export.

package stubs.server;

import com.nimbusds.srp6.SRP6CryptoParams;
import com.nimbusds.srp6.SRP6Exception;
import com.nimbusds.srp6.SRP6ServerSession;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import stubs.server.ServerMain.Call;
import stubs.server.ServerMain.Session;
import stubs.server.ServerMain.Status;
import stubs.server.Store.User;

import static stubs.server.ServerMain.readBytes;
import static stubs.server.ServerMain.writeBytes;

/**
 *	Wire formats (headers are the client's netclient.* names; [b] is an int length and the bytes):
 *	<ul>
 *	<li>createUser, step 1 (no request id): answers headers auth_username (the new user name) and
 *	auth_request_id. Step 2 (auth_request_id, auth_srp_salt, auth_verifier, client_offline_reg_key?): body
 *	[srp salt][verifier][user salt][user info], bool + [key for server], bool + [support copy] (the bool is
 *	the sign-up's consent to be contacted, so login no longer asks for it); answers
 *	UTF account id, UTF "", UTF "", int discount, 4 feature flags. The session is then signed in.
 *	<li>login, auth_step_num 1 (auth_username): answers hex headers auth_srp_b, auth_srp_salt. Step 2
 *	(auth_srp_a, auth_srp_m1, two_factor_auth_num?): 463 wrong ID or password, 482 locked after 10 misses,
 *	479 two-step code needed (the code goes to the outbox), 478 wrong code, 480 locked after 5; else header
 *	auth_srp_m2 and body [user salt][user info], bools release notes / marketing not set / current terms agreed, UTF
 *	account id, UTF two-step reference, UTF two-step time, int discount, bool VAT registered, bool end-to-end,
 *	6 feature flags, int trial days left, bool first login, int amount due in pence, UTF dashboard URL, bool
 *	payment failed, bool skip trial message, int count and each business (see Companies). auth_step_num
 *	auth.queue_trial_followup_email / auth.queue_payment_fail_email: body [first name][email]; mails it.
 *	<li>twoFactorAuth (two_factor_auth_action init | save + two_factor_auth_num | delete): init answers a
 *	PNG QR code of the otpauth URI; its secret and current code go to the outbox.
 *	<li>endToEnd (end_to_end_action fetch_salt | enable | disable), setAgreeToMarketing
 *	(agree_to_marketing_value), setAgreeToNewTerms, logout.
 *	<li>forgotPassword (email, requester_id): what the support desk does on a reset request from the
 *	registered address; the reset code (15 digits and the request number) goes to the outbox.
 *	acceptRecovery (request_step 1..3, request_num, requester_id in step 2) and generateNewUserName
 *	follow RecoverySession; 404 unknown code, 403 wrong code, 466 another computer.
 *	<li>fetchMeta (db_table emails | account | auth_log | event_log | http_event_log | companies): the
 *	account's server-side records, each but emails as int rows, int columns, then the fields (header row first);
 *	emails as int rows, then for each recipient of each email long time sent, [envelope], [company key under
 *	the user's key], int recipient index, UTF status ("Sent", as emailStatus answers).
 *	</ul>
 */
class Accounts
{
	static final String USER_NAME_ALPHABET = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
	private static final long DAY = 24L * 60 * 60 * 1000;
	private static final int LOGIN_ATTEMPTS = 10;
	private static final int TWO_STEP_ATTEMPTS = 5;
	private static final long LOCK_MILLIS = 15 * 60 * 1000;

	private final ServerMain server;
	private final Store store;

	Accounts (ServerMain server)
	{
		this.server = server;
		this.store = server.store;
	}

	void createUser (Call call) throws IOException
	{
		Session session = server.session (call);
		String requestId = call.header ("netclient.auth_request_id");
		if (requestId == null)
		{
			session.pendingName = newUserName();
			session.requestId = ServerMain.randomText ("0123456789abcdef", 16);
			call.setHeader ("netclient.auth_username", session.pendingName);
			call.setHeader ("netclient.auth_request_id", session.requestId);
			call.ok();
			return;
		}
		if (!requestId.equals (session.requestId) || session.pendingName == null)
			throw new Status (400, "Unknown sign-up request");
		DataInputStream in = call.in();
		User user = new User();
		user.srpSalt = readBytes (in);
		user.verifier = readBytes (in);
		user.userSalt = readBytes (in);
		user.userInfo = readBytes (in);
		if (in.readBoolean())
			user.keyForServer = readBytes (in);
		// The support copy goes with the sign-up's answer to "may we contact you": it is the consent.
		user.marketingSet = true;
		user.marketing = in.readBoolean();
		if (user.marketing)
			user.supportCopy = readBytes (in);
		user.endToEnd = user.keyForServer == null;
		user.offlineRegKey = call.header ("netclient.client_offline_reg_key");
		user.lastClientVersion = call.header ("netclient.client_version");
		user.num = store.nextUserNum++;
		user.userName = session.pendingName;
		user.created = System.currentTimeMillis();
		user.termsAgreed = server.config.termsVersion;
		store.users.put (user.userName, user);
		log (user, "CREATION", call);
		session.userName = user.userName;
		session.pendingName = null;
		session.requestId = null;
		// No discount: an offline registration key is kept, but no licence check passes here.
		call.reply (out -> {
			out.writeUTF (Integer.toString (user.num));
			out.writeUTF ("");
			out.writeUTF ("");
			out.writeInt (0);
			writeFlags (out, 4);
		});
	}

	void login (Call call) throws IOException
	{
		Session session = server.session (call);
		String step = call.requireHeader ("netclient.auth_step_num");
		if (step.equals ("1"))
		{
			String name = call.requireHeader ("netclient.auth_username");
			User user = store.users.get (name);
			checkNotLocked (user);
			SRP6ServerSession srp = new SRP6ServerSession (SRP6CryptoParams.getInstance (1024, "SHA-1"));
			BigInteger salt = user == null ? new BigInteger (ServerMain.randomBytes (16)) : new BigInteger (user.srpSalt);
			BigInteger b = user == null ? srp.mockStep1 (name, salt, BigInteger.ONE) : srp.step1 (name, salt, new BigInteger (user.verifier));
			session.srp = srp;
			session.loginName = name;
			session.userName = null;
			call.setHeader ("netclient.auth_srp_b", b.toString (16));
			call.setHeader ("netclient.auth_srp_salt", salt.toString (16));
			call.ok();
		}
		else if (step.equals ("2"))
			loginStep2 (call, session);
		else if (step.startsWith ("auth.queue_"))
		{
			User user = server.user (call);
			DataInputStream in = call.in();
			String firstName = new String (readBytes (in), "UTF-8");
			String email = new String (readBytes (in), "UTF-8");
			boolean failed = step.equals ("auth.queue_payment_fail_email");
			server.outbox.send (email, failed ? "We failed to charge your card" : "Your free trial has ended",
				"Dear " + firstName + ",\n\n" + (failed ? "Your last payment was declined." : "Your free trial of Solar Accounts Online has ended.")
				+ "\nLog in to enter your card details; until then your businesses are read-only.\n\nAccount " + user.num);
			call.ok();
		}
		else
			throw new Status (400, "Unknown login step: " + step);
	}

	private void loginStep2 (Call call, Session session) throws IOException
	{
		if (!(session.srp instanceof SRP6ServerSession))
			throw new Status (463, "Incorrect user ID or password");
		SRP6ServerSession srp = (SRP6ServerSession) session.srp;
		session.srp = null;
		User user = store.users.get (session.loginName);
		BigInteger m2;
		try
		{
			m2 = srp.step2 (hex (call, "netclient.auth_srp_a"), hex (call, "netclient.auth_srp_m1"));
		}
		catch (SRP6Exception ex)
		{
			if (user != null)
			{
				user.loginFailures++;
				user.lastLoginFailure = System.currentTimeMillis();
				log (user, "FAILED_LOGIN", call);
			}
			throw new Status (463, "Incorrect user ID or password");
		}
		checkNotLocked (user);
		user.loginFailures = 0;
		String code = call.header ("netclient.two_factor_auth_num");
		if (user.twoStepSeed != null)
		{
			if (user.twoStepFailures >= TWO_STEP_ATTEMPTS)
				throw new Status (480, "Two-step verification is locked");
			if (code == null)
			{
				server.outbox.send (user.userName, "Your verification code", "Verification code: " + Totp.code (user.twoStepSeed, System.currentTimeMillis()));
				throw new Status (479, "Two-step verification code required");
			}
			if (!Totp.verify (user.twoStepSeed, code))
			{
				user.twoStepFailures++;
				throw new Status (user.twoStepFailures >= TWO_STEP_ATTEMPTS ? 480 : 478, "Wrong verification code");
			}
			user.twoStepFailures = 0;
		}
		boolean twoStepUsed = user.twoStepSeed != null;
		session.userName = user.userName;
		String version = call.header ("netclient.client_version");
		boolean releaseNotes = user.lastClientVersion != null && version != null && !version.equals (user.lastClientVersion);
		if (version != null)
			user.lastClientVersion = version;
		boolean firstLogin = user.firstLogin;
		user.firstLogin = false;
		log (user, "LOGIN", call);
		call.setHeader ("netclient.auth_srp_m2", m2.toString (16));
		call.reply (out -> {
			writeBytes (out, user.userSalt);
			writeBytes (out, user.userInfo);
			out.writeBoolean (releaseNotes);
			out.writeBoolean (!user.marketingSet);
			out.writeBoolean (user.termsAgreed >= server.config.termsVersion);
			out.writeUTF (Integer.toString (user.num));
			// The reference and time of the two-step check, for HMRC's Gov-Client-Multi-Factor header.
			out.writeUTF (twoStepUsed ? Totp.reference (user.twoStepSeed) : "");
			out.writeUTF (twoStepUsed ? Instant.now().truncatedTo (ChronoUnit.MINUTES).toString() : "");
			out.writeInt (0);
			out.writeBoolean (server.companies.anyVatRegistered (user));
			out.writeBoolean (user.endToEnd);
			writeFlags (out, 6);
			out.writeInt (server.billing.trialDaysLeft (user));
			out.writeBoolean (firstLogin);
			out.writeInt (server.billing.amountDue (user));
			out.writeUTF ("");
			out.writeBoolean (user.paymentFailed);
			out.writeBoolean (false);
			server.companies.writeSummaries (out, user);
		});
	}

	/** 482 while a user has missed the password 10 times, until 15 minutes after the last miss. */
	private void checkNotLocked (User user)
	{
		if (user != null && user.loginFailures >= LOGIN_ATTEMPTS)
		{
			if (System.currentTimeMillis() - user.lastLoginFailure < LOCK_MILLIS)
				throw new Status (482, "Too many failed logins; try again later");
			user.loginFailures = 0;
		}
	}

	void logout (Call call) throws IOException
	{
		Session session = server.session (call);
		if (session.userName != null && store.users.containsKey (session.userName))
			log (store.users.get (session.userName), "LOGOUT", call);
		server.endSession (call);
		call.ok();
	}

	void twoFactorAuth (Call call) throws IOException
	{
		User user = server.user (call);
		switch (call.requireHeader ("netclient.two_factor_auth_action"))
		{
			case "two_factor_auth_init":
				user.pendingTwoStepSeed = Totp.newSeed();
				String uri = "otpauth://totp/Solar%20Accounts:" + user.userName + "?secret=" + user.pendingTwoStepSeed + "&issuer=Solar%20Accounts";
				server.outbox.send (user.userName, "Two-step login set-up", "Secret: " + user.pendingTwoStepSeed + "\nURI: " + uri
					+ "\nVerification code: " + Totp.code (user.pendingTwoStepSeed, System.currentTimeMillis()));
				call.reply (QrCode.png (uri));
				break;
			case "two_factor_auth_save":
				if (user.pendingTwoStepSeed == null || !Totp.verify (user.pendingTwoStepSeed, call.requireHeader ("netclient.two_factor_auth_num")))
					throw new Status (478, "Wrong verification code");
				user.twoStepSeed = user.pendingTwoStepSeed;
				user.pendingTwoStepSeed = null;
				user.twoStepFailures = 0;
				call.ok();
				break;
			case "two_factor_auth_delete":
				user.twoStepSeed = null;
				call.ok();
				break;
			default:
				throw new Status (400, "Unknown two-step action");
		}
	}

	void endToEnd (Call call) throws IOException
	{
		User user = server.user (call);
		String action = call.requireHeader ("netclient.end_to_end_action");
		if (action.equals ("end_to_end_enable"))
		{
			DataInputStream in = call.in();
			user.userSalt = readBytes (in);
			user.infoForServer = readBytes (in);
			user.userInfo = readBytes (in);
			user.keyForServer = null;
			user.endToEnd = true;
			call.ok();
		}
		else if (action.equals ("end_to_end_disable"))
		{
			user.keyForServer = call.body();
			user.endToEnd = false;
			call.ok();
		}
		else
			call.reply (user.userSalt);
	}

	void setAgreeToMarketing (Call call) throws IOException
	{
		User user = server.user (call);
		user.marketingSet = true;
		user.marketing = Boolean.parseBoolean (call.requireHeader ("agree_to_marketing_value"));
		call.ok();
	}

	void setAgreeToNewTerms (Call call) throws IOException
	{
		server.user (call).termsAgreed = server.config.termsVersion;
		call.ok();
	}

	/** Answers the same whether or not the address is known; each matching account gets a reset code. */
	void forgotPassword (Call call) throws IOException
	{
		String email = call.requireHeader ("netclient.email").trim();
		String requester = call.header ("netclient.requester_id");
		for (User user : store.users.values())
		{
			if (user.keyForServer == null || !email.equalsIgnoreCase (readUserInfo (user)[2]))
				continue;
			Store.Recovery recovery = new Store.Recovery();
			recovery.num = store.nextRequestNum++;
			recovery.userName = user.userName;
			recovery.requesterId = requester == null ? null : requester.replace (" ", "");
			recovery.created = System.currentTimeMillis();
			recovery.code = ServerMain.randomText ("0123456789", 15);
			store.recoveries.put (recovery.num, recovery);
			String code = (recovery.code + recovery.num).replaceAll ("(\\d{4})(?=\\d)", "$1 ");
			server.outbox.send (email, "Your password reset code", "Reset code: " + code
				+ "\nEnter it as the reset code on the computer you asked from; it expires in 2 days.");
		}
		call.ok();
	}

	void acceptRecovery (Call call) throws IOException
	{
		int num = call.intHeader ("netclient.request_num");
		String step = call.requireHeader ("netclient.request_step");
		if (num == 0 && step.equals ("3"))
		{
			Session session = server.session (call);
			User user = server.user (call);
			applyNewPassword (call, user, session.pendingName, null, null, session);
			session.pendingName = null;
			session.userName = user.userName;
			call.ok();
			return;
		}
		Store.Recovery recovery = store.recoveries.get (num);
		if (recovery == null || System.currentTimeMillis() - recovery.created > 2 * DAY || !store.users.containsKey (recovery.userName))
			throw new Status (404, "Unknown or expired reset code");
		switch (step)
		{
			case "1":
				recovery.salt = ServerMain.randomBytes (16);
				recovery.secret = ServerMain.randomBytes (16);
				byte[] nonce = Keys.encrypt (recovery.secret, preKey (recovery));
				call.reply (out -> {
					writeBytes (out, recovery.salt);
					writeBytes (out, nonce);
				});
				break;
			case "2":
				if (recovery.secret == null || !Arrays.equals (recovery.secret, call.body()))
					throw new Status (403, "Incorrect reset code");
				String requester = call.header ("netclient.requester_id");
				if (recovery.requesterId != null && !recovery.requesterId.equalsIgnoreCase (requester))
					throw new Status (466, "The reset was requested from another computer");
				recoveryKeys (call, recovery);
				break;
			case "3":
				User user = store.users.get (recovery.userName);
				applyNewPassword (call, user, recovery.newUserName, recovery.secret, recovery.companies, null);
				store.recoveries.remove (num);
				call.ok();
				break;
			default:
				throw new Status (400, "Unknown recovery step");
		}
	}

	private byte[] preKey (Store.Recovery recovery) throws IOException
	{
		return Keys.transform (recovery.code.getBytes ("UTF-8"), recovery.salt);
	}

	/** Step 2: the user info and every company key, opened with the key the server holds, under a fresh key. */
	private void recoveryKeys (Call call, Store.Recovery recovery) throws IOException
	{
		User user = store.users.get (recovery.userName);
		byte[] userKey = server.keys.unwrap (user.keyForServer);
		byte[] derivedKey = ServerMain.randomBytes (32);
		byte[] challenge = Keys.encrypt (derivedKey, preKey (recovery));
		byte[] keys = Keys.encrypt (Keys.decrypt (user.userInfo, userKey), derivedKey);
		recovery.newUserName = newUserName();
		recovery.companies.clear();
		List<byte[]> blocks = new ArrayList<>();
		for (Store.Company company : server.companies.companiesOf (user))
		{
			recovery.companies.add (company.num);
			blocks.add (Keys.encrypt (Keys.decrypt (company.access.get (user.num).companyKey, userKey), derivedKey));
		}
		call.reply (out -> {
			writeBytes (out, challenge);
			writeBytes (out, keys);
			out.writeUTF (recovery.newUserName);
			out.writeInt (blocks.size());
			for (byte[] block : blocks)
				writeBytes (out, block);
		});
	}

	/**
	 *	Step 3: the account moves to its new user name with the new SRP registration, key salt and user info,
	 *	and each company key re-encrypted under the new key, in the order of step 2 (recovery) or as numbered
	 *	(a change of password, request 0).
	 */
	private void applyNewPassword (Call call, User user, String newName, byte[] secret, List<Integer> order, Session keep) throws IOException
	{
		DataInputStream in = call.in();
		byte[] sentSecret = readBytes (in);
		String sentName = in.readUTF();
		if (newName == null || !newName.equals (sentName) || (secret != null && !Arrays.equals (secret, sentSecret)))
			throw new Status (403, "Incorrect reset code");
		boolean keyForServer = in.readBoolean();
		byte[] wrappedKey = keyForServer ? readBytes (in) : null;
		byte[] srpSalt = readBytes (in);
		byte[] verifier = readBytes (in);
		byte[] userSalt = readBytes (in);
		byte[] userInfo = readBytes (in);
		int count = in.readInt();
		List<byte[][]> blocks = new ArrayList<>();
		for (int i = 0; i < count; i++)
			blocks.add (new byte[][] { readBytes (in), readBytes (in) });
		if (order == null)
		{
			order = new ArrayList<>();
			int numbers = in.readInt();
			for (int i = 0; i < numbers; i++)
				order.add (in.readInt());
		}
		if (order.size() != count)
			throw new Status (400, "Expected " + order.size() + " company keys, got " + count);
		for (int i = 0; i < count; i++)
		{
			Store.Company company = store.companies.get (order.get (i));
			Store.Access access = company == null ? null : company.access.get (user.num);
			if (access == null)
				throw new Status (400, "No access to business " + order.get (i));
			access.companyKey = blocks.get (i)[0];
			access.identity = blocks.get (i)[1];
		}
		server.endSessionsOf (user.userName, keep);
		store.users.remove (user.userName);
		user.userName = newName;
		user.srpSalt = srpSalt;
		user.verifier = verifier;
		user.userSalt = userSalt;
		user.userInfo = userInfo;
		user.keyForServer = wrappedKey;
		user.endToEnd = !keyForServer;
		user.loginFailures = 0;
		store.users.put (newName, user);
		log (user, "PASSWORD_CHANGE", call);
	}

	void generateNewUserName (Call call) throws IOException
	{
		server.user (call);
		Session session = server.session (call);
		session.pendingName = newUserName();
		call.reply (out -> out.writeUTF (session.pendingName));
	}

	void fetchMeta (Call call) throws IOException
	{
		User user = server.user (call);
		String table = call.requireHeader ("db_table");
		if (table.equals ("emails"))
		{
			List<Store.Email> emails = new ArrayList<>();
			for (Store.Email email : store.emails)
				if (email.userNum == user.num && server.companies.access (email.company, user) != null)
					emails.add (email);
			call.reply (out -> {
				out.writeInt (emails.stream().mapToInt (email -> email.recipients).sum());
				for (Store.Email email : emails)
					for (int i = 0; i < email.recipients; i++)
					{
						// The envelope is under the company key, and that key under the user's key.
						out.writeLong (email.sent);
						writeBytes (out, email.envelope);
						writeBytes (out, server.companies.access (email.company, user).companyKey);
						out.writeInt (i);
						out.writeUTF ("Sent");
					}
			});
			return;
		}
		List<String[]> rows = new ArrayList<>();
		if (table.equals ("account"))
		{
			String[] info = user.keyForServer == null ? new String[] { "", "", "", "", "" } : readUserInfo (user);
			rows.add (new String[] { "Number", "User", "Created", "First Name", "Last Name", "Email", "Phone",
				"Two-Step", "End-to-End", "Marketing", "Terms", "Last Client Version" });
			rows.add (new String[] { Integer.toString (user.num), user.userName, new Date (user.created).toString(), info[0], info[1],
				info[2], (info[3] + " " + info[4]).trim(), Boolean.toString (user.twoStepSeed != null), Boolean.toString (user.endToEnd),
				Boolean.toString (user.marketing), Integer.toString (user.termsAgreed), String.valueOf (user.lastClientVersion) });
		}
		else if (table.equals ("auth_log") || table.equals ("event_log") || table.equals ("http_event_log"))
		{
			rows.add (new String[] { "Event", "Time", "Details" });
			List<Store.Event> log = table.equals ("auth_log") ? user.authLog : table.equals ("http_event_log") ? user.httpLog : new ArrayList<>();
			if (table.equals ("event_log"))
				for (Store.Event event : store.events)
					if (user.userName.equals (event.user))
						log.add (event);
			for (Store.Event event : log)
				rows.add (new String[] { event.type, new Date (event.time).toString(), event.detail });
		}
		else if (table.equals ("companies"))
		{
			rows.add (new String[] { "Number", "Name", "Created", "Owner" });
			for (Store.Company company : server.companies.companiesOf (user))
				rows.add (new String[] { Integer.toString (company.num), company.name, new Date (company.created).toString(), Boolean.toString (company.owner == user.num) });
		}
		call.reply (out -> {
			out.writeInt (rows.size());
			out.writeInt (rows.isEmpty() ? 0 : rows.get (0).length);
			for (String[] row : rows)
				for (String field : row)
					out.writeUTF (field);
		});
	}

	/** The five strings of UserInfo.toBytes (first name, last name, email, phone prefix, phone number). */
	String[] readUserInfo (User user) throws IOException
	{
		byte[] info = Keys.decrypt (user.userInfo, server.keys.unwrap (user.keyForServer));
		DataInputStream in = new DataInputStream (new ByteArrayInputStream (info));
		return new String[] { in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF() };
	}

	/** A user name the client puts after the last dash of the user ID: no dash, not yet taken. */
	private String newUserName()
	{
		String name;
		do
			name = ServerMain.randomText (USER_NAME_ALPHABET, 8);
		while (store.users.containsKey (name));
		return name;
	}

	private void log (User user, String type, Call call)
	{
		user.authLog.add (new Store.Event (type, "address=" + call.exchange.getRemoteAddress().getAddress().getHostAddress()
			+ " client=" + call.header ("netclient.client_version") + " platform=" + call.header ("netclient.client_platform"), user.userName));
	}

	private static BigInteger hex (Call call, String header)
	{
		try
		{
			return new BigInteger (call.requireHeader (header), 16);
		}
		catch (NumberFormatException ex)
		{
			throw new Status (400, "Not hex: " + header);
		}
	}

	/** Feature flags of an account or business: none is switched on by the stand-in. */
	static void writeFlags (DataOutputStream out, int count) throws IOException
	{
		for (int i = 0; i < count; i++)
			out.writeBoolean (false);
	}
}
