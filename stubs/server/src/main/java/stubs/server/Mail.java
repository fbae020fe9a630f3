// A stand-in for the maker's server, for local use and tests: the email relay. Each message the client
// sends is delivered to the outbox folder (its text and its PDF or other attachments as files), and the
// email status list reports it; sender addresses are validated by a code mailed the same way.

package stubs.server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import stubs.server.ServerMain.Call;
import stubs.server.ServerMain.Status;
import stubs.server.Store.User;

import static stubs.server.ServerMain.readBytes;
import static stubs.server.ServerMain.writeBytes;

/**
 *	Wire formats ([b] is an int length and the bytes; headers are the client's netclient.* names):
 *	<ul>
 *	<li>sendEmail (company_num; body int validation entry, [validation key], [compressed message as
 *	EmailMessageWriter writes it], [envelope under the company key]): 403 if the entry or key is wrong, 467
 *	if the same message was sent in the last minute.
 *	<li>emailStatus (company_num, date_range): for each recipient of each message of the business sent in
 *	the range, int message number, int recipient index, long time sent, UTF status ("Sent": it is in
 *	the outbox), [envelope], bool failed; then int -1. The subject and addresses are in the envelope,
 *	which only the business can open.
 *	<li>validateEmail, email_validation_action email_valiation_get: for each validated address, true, [its
 *	key under the user key], [the address under its key]; then false. email_valiation_send (body: the
 *	address): mails a code to it. email_valiation_insert (body [key under the user key][key][the code][the
 *	address]): answers header email_validation_entry_num, or 404 if the code is wrong.
 *	</ul>
 */
class Mail
{
	private static final long MAGIC = 7295672650L;
	private static final long DAY = 24L * 60 * 60 * 1000;

	private final ServerMain server;
	private final Store store;

	Mail (ServerMain server)
	{
		this.server = server;
		this.store = server.store;
	}

	void sendEmail (Call call) throws IOException
	{
		User user = server.user (call);
		int companyNum = call.intHeader ("netclient.company_num");
		if (server.companies.access (companyNum, user) == null)
			throw new Status (460, "The business has been deleted");
		DataInputStream in = call.in();
		int entry = in.readInt();
		byte[] key = readBytes (in);
		byte[] compressed = readBytes (in);
		byte[] envelope = readBytes (in);
		if (entry < 0 || entry >= user.validations.size() || !Arrays.equals (user.validations.get (entry).key, key))
			throw new Status (403, "The sender's address has not been validated");
		String digest = Companies.revision (compressed);
		for (Store.Email email : store.emails)
			if (email.digest.equals (digest) && System.currentTimeMillis() - email.sent < 60000)
				throw new Status (467, "This email has already been sent");

		DataInputStream message = new DataInputStream (new ByteArrayInputStream (decompress (compressed).readAllBytes()));
		if (message.readLong() != MAGIC)
			throw new Status (400, "Not an email message");
		String to = message.readUTF();
		String from = message.readUTF();
		String subject = message.readUTF();
		String text = message.readUTF();
		message.readLong();
		message.readLong();
		message.readBoolean();
		if (message.readBoolean())
			from = message.readUTF() + " <" + from + ">";
		Map<String, byte[]> attachments = new LinkedHashMap<>();
		int count = message.readInt();
		for (int i = 0; i < count; i++)
		{
			String name = message.readUTF();
			message.readUTF();
			attachments.put (name, readBytes (message));
		}

		Store.Email email = new Store.Email();
		email.num = store.nextMailNum++;
		email.company = companyNum;
		email.userNum = user.num;
		email.sent = System.currentTimeMillis();
		email.subject = subject;
		email.recipients = to.split (",").length;
		email.envelope = envelope;
		email.digest = digest;
		email.folder = server.outbox.send (to, from, subject, text, attachments).getName();
		store.emails.add (email);
		call.ok();
	}

	/** The client's Compressor output: gzip, zlib or raw deflate. */
	private static InputStream decompress (byte[] bytes)
	{
		ByteArrayInputStream in = new ByteArrayInputStream (bytes);
		try
		{
			if (bytes.length > 1 && (bytes[0] & 0xff) == 0x1f && (bytes[1] & 0xff) == 0x8b)
				return new GZIPInputStream (in);
		}
		catch (IOException ex)
		{
			throw new Status (400, "Bad gzip data");
		}
		boolean zlib = bytes.length > 1 && (bytes[0] & 0x0f) == 8 && ((bytes[0] & 0xff) << 8 | (bytes[1] & 0xff)) % 31 == 0;
		return new InflaterInputStream (in, new Inflater (!zlib));
	}

	void emailStatus (Call call) throws IOException
	{
		User user = server.user (call);
		int companyNum = call.intHeader ("netclient.company_num");
		if (server.companies.access (companyNum, user) == null)
			throw new Status (460, "The business has been deleted");
		long since = rangeStart (call.header ("netclient.date_range"));
		List<Store.Email> list = new ArrayList<>();
		for (Store.Email email : store.emails)
			if (email.company == companyNum && email.sent >= since)
				list.add (email);
		call.reply (out -> {
			for (Store.Email email : list)
				for (int i = 0; i < email.recipients; i++)
				{
					out.writeInt (email.num);
					out.writeInt (i);
					out.writeLong (email.sent);
					out.writeUTF ("Sent");
					writeBytes (out, email.envelope);
					out.writeBoolean (false);
				}
			out.writeInt (-1);
		});
	}

	/** The start of a date range by its name: today, this week, month, last 90 days, year, or any time. */
	private static long rangeStart (String range)
	{
		String name = range == null ? "" : range.toUpperCase();
		Calendar today = Calendar.getInstance();
		today.set (Calendar.HOUR_OF_DAY, 0);
		today.set (Calendar.MINUTE, 0);
		today.set (Calendar.SECOND, 0);
		today.set (Calendar.MILLISECOND, 0);
		long start = today.getTimeInMillis();
		if (name.contains ("TODAY"))
			return start;
		if (name.contains ("WEEK") || name.contains ("7"))
			return start - 7 * DAY;
		if (name.contains ("MONTH") || name.contains ("30"))
			return start - 31 * DAY;
		if (name.contains ("90"))
			return start - 90 * DAY;
		if (name.contains ("YEAR") || name.contains ("365"))
			return start - 366 * DAY;
		return 0;
	}

	void validateEmail (Call call) throws IOException
	{
		User user = server.user (call);
		String action = call.requireHeader ("netclient.email_validation_action");
		switch (action)
		{
			case "email_valiation_get":
				List<byte[]> addresses = new ArrayList<>();
				for (Store.Validation validation : user.validations)
					addresses.add (Keys.encrypt (validation.address.getBytes (StandardCharsets.UTF_8), validation.key));
				call.reply (out -> {
					for (int i = 0; i < addresses.size(); i++)
					{
						out.writeBoolean (true);
						writeBytes (out, user.validations.get (i).keyForUser);
						writeBytes (out, addresses.get (i));
					}
					out.writeBoolean (false);
				});
				break;
			case "email_valiation_send":
				String address = new String (call.body(), StandardCharsets.UTF_8).trim();
				String code = ServerMain.randomText ("0123456789", 6);
				user.validationCodes.put (address, code);
				server.outbox.send (address, "Confirm your email address",
					"Enter this code to send email from " + address + ": " + code);
				call.ok();
				break;
			case "email_valiation_insert":
				DataInputStream in = call.in();
				Store.Validation validation = new Store.Validation();
				validation.keyForUser = readBytes (in);
				validation.key = readBytes (in);
				String given = new String (readBytes (in), StandardCharsets.UTF_8).trim();
				validation.address = new String (readBytes (in), StandardCharsets.UTF_8).trim();
				if (!given.equals (user.validationCodes.get (validation.address)))
					throw new Status (404, "Wrong validation code");
				user.validationCodes.remove (validation.address);
				user.validations.add (validation);
				call.setHeader ("netclient.email_validation_entry_num", Integer.toString (user.validations.size() - 1));
				call.ok();
				break;
			default:
				throw new Status (400, "Unknown action: " + action);
		}
	}
}
