/*
 * Holds one opened business's document and keeps it, its update number and its revision chain in
 * step with wherever the business is stored. execute and refresh are the two ways the document
 * changes: execute records a local change first and applies it only once recorded, refresh applies
 * changes made elsewhere as it reads them, and both extend the revision by chaining the hash of
 * each encrypted update, so the same updates always give the same revision. The instance methods
 * that touch this state are synchronized on the session, so a change, a refresh and a move by
 * setOffline never interleave. The static methods serve code that opens a business:
 * openEncryptedInput and readDocumentChecksum read its answer, the static send updates its
 * details, and Sender carries every request.
 */
package com.meltalor.util.io;

import com.meltalor.UrlConstants;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.history.Workspace;
import com.meltalor.hashing.Hashes;
import com.meltalor.http.HttpException;
import com.meltalor.http.HttpExecutor;
import com.meltalor.http.HttpPost;
import com.meltalor.http.HttpResponse2;
import com.meltalor.network.auth.CompanyShortInfo;
import com.meltalor.network.auth.CompanySummary;
import com.meltalor.network.auth.NetClient;
import com.meltalor.network.auth.User;
import com.meltalor.network.cache.CacheFiles;
import com.meltalor.offline.CompanySnapshot;
import com.meltalor.offline.DerbyConnection;
import com.meltalor.offline.OfflineDatabase;
import com.meltalor.platform.Platform;
import com.meltalor.util.crypto.Crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import lombok.SneakyThrows;

/**
 * One business held open by the online client, and the way every request goes to the server.
 * <p>
 * The session holds the document with the update number and revision it is at. Each change is
 * recorded before it is applied: for a business in the cloud it is sent to the server as the next
 * update (main, action add_update), for one stored on this computer it goes into the offline store.
 * Updates are gzipped, then encrypted under the business's key (the offline key for the offline
 * store); each revision is the previous one chained with the hash of the encrypted update. A
 * time-machine view, opened with a time limit, refuses changes. The business moves between the two
 * with {@link #setOffline}, for the user and business it was opened for.
 * <p>
 * {@link #transport} sends the client's requests through one executor, so the session cookie set at
 * login goes with all of them; {@link #client}, {@link #instance} and {@link #INSTANCE} are the same
 * sender under the names callers use.
 */
public class BillingTransport implements DataSource {

	/**
	 * Built once when the class loads, from the configured server address.
	 */
	public static final String ENDPOINT = UrlConstants.getNetclientServerUrl() + "main";

	public static final Sender transport = new Sender();
	public static final Sender client = transport;
	public static final Sender instance = transport;
	public static final Sender INSTANCE = transport;

	/**
	 * The key under which the business's updates and details are encrypted for the server.
	 */
	private final byte[] companyKey;
	private final int companyNumber;
	private final BusinessFile document;
	/**
	 * Number of the latest update the document holds; sent with every add_update and fetch_updates
	 * request.
	 */
	private long updateNumber;
	/**
	 * Hash chain over every update applied so far; each new update's hash is chained onto it.
	 */
	private String revision;
	private String offlineSessionId;
	private byte[] offlineKey;
	private DerbyConnection connection;
	private final Long timeLimit;
	private final long timestamp;
	/**
	 * Time of the latest update recorded or applied; getSyncTimestamp reports it.
	 */
	private long syncTimestamp;
	/**
	 * Set by send after every request: false only after a failure that carried no server answer.
	 */
	private boolean connected = true;
	/** Set by NetClient.openCompany: who opened the business, and its entry in the user's list. */
	public User user;
	public CompanySummary summary;

	/**
	 * The thread is the network thread that callers run the session's requests on. The offline
	 * session, key and connection are null for a business in the cloud; the time limit is null but
	 * for a time-machine view. The timestamp is the time the held document starts from.
	 */
	public BillingTransport(Thread thread, byte[] companyKey, int companyNumber, BusinessFile document,
			long updateNumber, String revision, String offlineSessionId, byte[] offlineKey,
			DerbyConnection connection, Long timeLimit, long timestamp) {
		this.companyKey = companyKey;
		this.companyNumber = companyNumber;
		this.document = document;
		this.updateNumber = updateNumber;
		this.revision = revision;
		this.offlineSessionId = offlineSessionId;
		this.offlineKey = offlineKey;
		this.connection = connection;
		this.timeLimit = timeLimit;
		this.timestamp = timestamp;
		// Until an update is recorded or applied, the latest sync is the document's own start
		// time.
		this.syncTimestamp = timestamp;
	}

	@Override
	public Object getData() {
		return document;
	}

	@Override
	public synchronized Object execute(Callback callback, Serializer serializer) throws IOException {
		if (timeLimit != null)
			throw new SnapshotViewException();
		// Encrypted with the offline key while the business is kept on this computer, otherwise
		// with the business's key; see updateKey.
		byte[] update = encode(callback, serializer, updateKey());
		// The new revision is computed now but stored only after the update is recorded, so a
		// failed send leaves revision, update number and document as they were.
		String newRevision = Hashes.chain(revision, Hashes.hash(update));
		if (connection != null) {
			long now = System.currentTimeMillis();
			OfflineDatabase.insertUpdate(connection.connection, update, now, newRevision);
			// Offline, nothing answers with a number, so the update number counts up here, one per
			// change.
			updateNumber++;
			syncTimestamp = now;
		}
		else {
			HttpPost post = Platform.requestFactory.newRequest(ENDPOINT);
			try {
				post.addParameter("netclient.action", "add_update");
				post.addParameter("netclient.company_num", Integer.toString(companyNumber));
				// The update number sent is the one the document is at, and the revision the one
				// this update leads to.
				post.addParameter("netclient.company_revision_number", Long.toString(updateNumber));
				post.addParameter("netclient.revision", newRevision);
				post.setBody(Platform.requestFactory.newBody(update));
				try (DataInputStream in = new DataInputStream(send(post).getBody().openStream())) {
					// The answer gives the new update number, then the time recorded for it.
					updateNumber = in.readLong();
					syncTimestamp = in.readLong();
				}
			}
			finally {
				post.reset();
			}
		}
		revision = newRevision;
		// The change reaches the document only after it is recorded, so the document never holds a
		// change its store or the server lacks.
		return callback.apply(document);
	}

	/**
	 * Closes the offline store, which holds every change already. A business in the cloud holds
	 * nothing that is not on the server already.
	 */
	@Override
	public synchronized void finish(boolean forceFlush) throws IOException {
		// forceFlush makes no difference, since no change is ever held back.
		clear();
	}

	/**
	 * Brings in the updates made elsewhere since the held one. A time-machine view moves on by one
	 * update, and fails with UpToDateException when there is none.
	 */
	public synchronized void refresh() {
		if (connection != null) {
			// The offline store is asked for what follows the held update and revision; its
			// number, revision and time replace the session's.
			CompanySnapshot next = OfflineDatabase.nextUpdate(offlineSessionId, offlineKey, document, (int) updateNumber, revision);
			updateNumber = next.updateNum;
			revision = next.revision;
			syncTimestamp = next.createTime;
			return;
		}
		HttpPost post = Platform.requestFactory.newRequest(ENDPOINT);
		try {
			post.addParameter("netclient.action", "fetch_updates");
			post.addParameter("netclient.company_num", Integer.toString(companyNumber));
			post.addParameter("netclient.company_revision_number", Long.toString(updateNumber));
			post.addParameter("netclient.revision", revision);
			try (DataInputStream in = new DataInputStream(send(post).getBody().openStream())) {
				// The answer starts with a long and a string this session does not use, then the
				// count of updates.
				in.readLong();
				in.readUTF();
				int count = in.readInt();
				if (count == 0 && timeLimit != null)
					throw new UpToDateException("Asked for the next update but the view is at the latest one.");
				// A time-machine view takes only the first update, moving one step; any further
				// ones are left unread when the stream closes.
				for (int i = 0; i < count && (timeLimit == null || i < 1); i++) {
					long number = in.readLong();
					long created = in.readLong();
					byte[] update = ByteArrayWriter.readBytes(in);
					// Server updates are always decrypted with the business's key.
					decode(update, companyKey, Workspace.serializers()).apply(document);
					// Chained exactly as execute does, so the revision here matches the one the
					// sender computed for the same update.
					revision = Hashes.chain(revision, Hashes.hash(update));
					updateNumber = number;
					syncTimestamp = created;
				}
			}
		}
		catch (IOException e) {
			// refresh declares no checked exception, so read failures leave wrapped in
			// HttpStatusException.
			throw new HttpStatusException(e);
		}
		finally {
			post.reset();
		}
	}

	/**
	 * Gives a fresh executor to the sender, as after an unexpected error; the cookies, and with them
	 * the login, are kept.
	 */
	public static void reset() {
		// The next request then builds a new executor through Sender.executor().
		transport.executor = null;
	}

	/**
	 * Drops the session's hold on the offline store without saving.
	 */
	public synchronized void clear() {
		try {
			// A business in the cloud has no connection, so this does nothing for it.
			if (connection != null)
				connection.close();
		}
		catch (SQLException e) {
			throw new StorageException(ErrorType.UNKNOWN, e);
		}
	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * The name of the offline session that stores the business on this computer; null for one in the
	 * cloud. Uploading the business again with it keeps the same session.
	 */
	public String getStatusText() {
		return offlineSessionId;
	}

	/**
	 * The key of the offline session, kept with it on a new upload; null for a business in the cloud.
	 */
	public byte[] getState() {
		return offlineKey;
	}

	/**
	 * A backup file has been written: the offline store records the time.
	 */
	public synchronized void markSaved() {
		if (connection != null)
			OfflineDatabase.setBackupTime(connection.connection, System.currentTimeMillis());
	}

	/**
	 * A business kept on this computer is overdue for a backup a month after the last one (or after
	 * its creation); the server keeps one in the cloud safe.
	 */
	public synchronized boolean isBackupOverdue() {
		// 30 days is 2,592,000,000 ms, more than an int holds, so the L keeps the product in long
		// arithmetic.
		return connection != null
			&& System.currentTimeMillis() - OfflineDatabase.getLastBackupTime(connection.connection) > 30L * 24 * 60 * 60 * 1000;
	}

	/**
	 * Moves the business. To this computer: the server is told it is kept here (main, action
	 * go_offline, with a new offline key and this computer's details, both under the business's key)
	 * and answers the session name; the document goes into a new offline store, which remembers the
	 * update it left the cloud at. To the cloud: the document is uploaded whole in place of the
	 * server's, the offline store is closed and removed (its last state kept as an autobackup), and
	 * changes go on from the upload, as the next open finds it in the cache.
	 */
	@SneakyThrows
	public synchronized void setOffline(boolean offline) {
		// Asking for the state already in force does nothing; @SneakyThrows lets the checked
		// exceptions of the requests and reads below leave undeclared.
		if (offline == isOffline())
			return;
		if (offline) {
			// A 16-byte key, so offline updates use AES-128; it goes to the server only encrypted
			// under the business's key.
			byte[] key = Crypto.randomBytes(16);
			HttpPost post = Platform.requestFactory.newRequest(ENDPOINT);
			try {
				post.addParameter("netclient.action", "go_offline");
				post.addParameter("netclient.company_num", Integer.toString(companyNumber));
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bytes);
				ByteArrayWriter.writeBytes(out, Crypto.encrypt(key, companyKey));
				ByteArrayWriter.writeBytes(out, Crypto.encrypt(OfflineDatabase.buildDeviceInfo(), companyKey));
				post.setBody(Platform.requestFactory.newBody(bytes.toByteArray()));
				try (DataInputStream in = new DataInputStream(send(post).getBody().openStream())) {
					// The server's answer is the name of the new offline session, needed to open
					// the store.
					offlineSessionId = in.readUTF();
				}
			}
			finally {
				post.reset();
			}
			connection = OfflineDatabase.openSession(offlineSessionId, true);
			// offlineKey is set only after the store holds the document, so until then updateKey
			// still gives the business's key.
			revision = OfflineDatabase.insertCompany(connection.connection, key, document, updateNumber, revision, timestamp);
			offlineKey = key;
		}
		else {
			// The cache file is read only after the upload and the closing of the store, and gives
			// the update number and revision that changes go on from.
			NetClient.uploadCompany(user, summary, document, false, true, NetClient.progressCallback);
			OfflineDatabase.closeSession(connection, document, offlineKey);
			try (ObjectReader in = new ObjectReader(CacheFiles.openDecryptedStream(user, CacheFiles.getCacheFile(user.getLoginId(), companyNumber)))) {
				updateNumber = in.readLong();
				revision = in.readUTF();
			}
			connection = null;
			offlineSessionId = null;
			offlineKey = null;
		}
		// Keeps the user's list entry in step: the session name while offline, null once back in
		// the cloud.
		summary.offlineSessionId = offlineSessionId;
	}

	public boolean isOffline() {
		return connection != null;
	}

	public Long getSyncTimestamp() {
		return syncTimestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}

	private byte[] updateKey() {
		// While offline the offline key is always set, so this picks the store's key exactly when
		// connection is open.
		return offlineKey != null ? offlineKey : companyKey;
	}

	private HttpResponse2 send(HttpPost post) {
		try {
			// Every session request goes through here, so connected follows the latest outcome.
			HttpResponse2 response = transport.send(post);
			connected = true;
			return response;
		}
		catch (HttpStatusException e) {
			// Only a failure without an answer from the server counts as a lost connection.
			connected = e.getIOException() instanceof HttpException;
			throw e;
		}
	}

	private static byte[] encode(Callback callback, Serializer serializer, byte[] key) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the writer in try-with-resources finishes the gzip stream before its bytes are
		// encrypted; encrypted earlier they would lack the gzip trailer.
		try (ObjectWriter out = new ObjectWriter(new GZIPOutputStream(bytes))) {
			out.writeVersioned(serializer, callback);
		}
		return Crypto.encrypt(bytes.toByteArray(), key);
	}

	private static Callback decode(byte[] update, byte[] key, Set serializers) throws IOException {
		// The reverse of encode: decrypt, gunzip, then read the change with the given serializers;
		// a wrong key fails in Crypto.decrypt.
		try (ObjectReader in = new ObjectReader(new GZIPInputStream(new ByteArrayInputStream(Crypto.decrypt(update, key))))) {
			return (Callback) in.readFromAnyVersion(serializers);
		}
	}

	/**
	 * Reads the document part of a retrieve_company answer: the document's revision, put in
	 * revisionOut, and the document, encrypted under the key and gzipped. Returns the document's
	 * stream.
	 */
	public static InputStream openEncryptedInput(DataInputStream in, byte[] key, AtomicReference<String> revisionOut) throws IOException {
		revisionOut.set(in.readUTF());
		byte[] data = ByteArrayWriter.readBytes(in);
		// The document is decrypted whole into memory, so the caller can go on reading in, such as
		// the updates for readDocumentChecksum, while reading the returned stream.
		return new GZIPInputStream(new ByteArrayInputStream(Crypto.decrypt(data, key)));
	}

	/**
	 * Reads the updates that follow in an answer (a count, then each number, time and update), applies
	 * them to the document in order and returns the revision they chain to from the given one.
	 */
	public static String readDocumentChecksum(BusinessFile document, Set serializers, DataInputStream in, byte[] key, String revision) throws IOException {
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			// Each update's number and creation time are read past; only its bytes are used.
			in.readLong();
			in.readLong();
			byte[] update = ByteArrayWriter.readBytes(in);
			decode(update, key, serializers).apply(document);
			revision = Hashes.chain(revision, Hashes.hash(update));
		}
		return revision;
	}

	/**
	 * Sends a business's name and VAT details (main, action update_company_meta) on the given
	 * request, which names the business; the name travels encrypted under the business's key, as in
	 * the login answer, and in the clear for the server's records.
	 */
	public static void send(HttpPost post, CompanyShortInfo info, String vatNumber, byte[] companyKey) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			ByteArrayWriter.writeBytes(out, info.toBytes(companyKey));
			out.writeBoolean(info.vatRegistered);
			out.writeUTF(info.companyName);
			// The VAT number is written only after a true flag, so a reader must check the flag
			// before reading it.
			if (info.vatRegistered)
				out.writeUTF(vatNumber);
			post.addParameter("netclient.action", "update_company_meta");
			post.setBody(Platform.requestFactory.newBody(bytes.toByteArray()));
			transport.sendNoResponse(post);
		}
		catch (IOException e) {
			throw new HttpStatusException(e);
		}
		finally {
			// The request is reset even when sending fails.
			post.reset();
		}
	}

	/**
	 * Sends requests through one executor of the platform's request factory, which fails on any
	 * answer but 200 with an HttpStatusException carrying the status.
	 */
	public static class Sender {
		private HttpExecutor executor;

		/**
		 * Made on first use and again after BillingTransport.reset; synchronized so concurrent
		 * first requests share one executor.
		 */
		private synchronized HttpExecutor executor() {
			if (executor == null)
				executor = Platform.requestFactory.getConnectionPolicy(true);
			return executor;
		}

		public HttpResponse2 send(HttpPost post) {
			return executor().execute(post);
		}

		/**
		 * execute, sendVoid and submit only pass on to send and sendNoResponse.
		 */
		public HttpResponse2 execute(HttpPost post) {
			return send(post);
		}

		/**
		 * Sends the request and reads the answer's body away.
		 */
		public void sendNoResponse(HttpPost post) {
			executor().executeAndSave(post);
		}

		public void sendVoid(HttpPost post) {
			sendNoResponse(post);
		}

		public void submit(HttpPost post) {
			sendNoResponse(post);
		}
	}
}
