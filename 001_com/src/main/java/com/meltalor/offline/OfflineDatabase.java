/*
 * Keeps an offline company in a database opened through DerbyConnection for each session id. A
 * companies row holds the encrypted, gzip-compressed company snapshot and an initial copy, and
 * company_updates holds encrypted update records chained by revision hashes. Opening a session
 * either creates the schema from a script or upgrades it; collectUpdates then rebuilds the company
 * by applying pending updates to a stored copy, checking each one against its stored revision and
 * sequence number. createSession hands the open connection to a BillingTransport, and closeSession
 * writes a final autobackup, closes that connection and deletes the session directory.
 */
package com.meltalor.offline;

import com.meltalor.Log;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.serialization.BusinessDocumentSerializer;
import com.meltalor.util.io.Codec;
import com.meltalor.hashing.Hashes;
import com.meltalor.network.auth.CompanySummary;
import com.meltalor.platform.Platform;
import com.meltalor.util.Clock;
import com.meltalor.hash.Md5Utils;
import com.meltalor.util.SqlUtil;
import com.meltalor.util.crypto.Crypto;
import com.meltalor.util.io.BillingTransport;
import com.meltalor.util.io.ByteArrayWriter;
import com.meltalor.util.io.Callback;
import com.meltalor.util.io.ErrorType;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;
import com.meltalor.util.io.StorageException;
import com.meltalor.util.io.UpToDateException;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import lombok.SneakyThrows;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.lang.Validate;

public final class OfflineDatabase
{	
	/**
	 * Returns only the JDBC connection; saveCompany closes it through try-with-resources.
	 */
	public static Connection connect(String sessionId, boolean runScriptToCreateDatabase) {
		return openSession(sessionId, runScriptToCreateDatabase).connection;
	}
	
	static DerbyConnection openSessionWithScript(String sessionId, boolean runScriptToCreateDatabase, String scriptResource) {
		return initSession(sessionId, runScriptToCreateDatabase, scriptResource);
	}
	
	public static DerbyConnection openSession(String sessionId, boolean runScriptToCreateDatabase) {
		return openSessionWithScript(sessionId, runScriptToCreateDatabase, null);
	}
	
	/**
	 * A new database gets the schema script plus a create_time row, which getLastBackupTime falls
	 * back on before any backup is recorded; an existing database is checked for a schema upgrade
	 * instead.
	 */
	private static DerbyConnection initSession(String sessionId, boolean runScriptToCreateDatabase, String scriptResource) {
		File dataDir = Platform.getAppDirectories().getOfflineDir();
		File databaseDir = new File(dataDir, "database");
		DerbyConnection connection = new DerbyConnection(databaseDir, sessionId, runScriptToCreateDatabase);
		if (runScriptToCreateDatabase) {
			String script = readScript(scriptResource);
			try {
				Connection c = connection.connection;
				SqlUtil.runScript(c, script, true);
				insertSchemaInfo(c, "create_time", Long.toString(Clock.currentMillis()));
			} catch (SQLException e) {
				throw new StorageException(ErrorType.UNKNOWN, e);
			}
		}else {
			upgradeSchema(connection.getConnection());
		}
		return connection;
	}
	
	private static void upgradeSchema(Connection c) {
		// Only a version value of exactly "1" triggers SchemaUpgrade; any other value, or a
		// missing version row, leaves the schema as it is.
		try {
			// Databases still on schema version 1 are migrated
			if ("1".equals(getSchemaInfo(c, "version"))) {
				SqlUtil.runInTransaction(new SchemaUpgrade(), c);
			}
		} catch (SQLException e) {
			throw new StorageException(ErrorType.UNKNOWN, e);
		}
	}
	
	static void insertSchemaInfo(Connection c, String name, String value) throws SQLException  {
		PreparedStatement stmt = c.prepareStatement("insert into schema_info(name, value) values (?, ?)");
		stmt.setString(1, name);
		stmt.setString(2, value);
		stmt.executeUpdate();
		stmt.close();
	}
	
	static void updateSchemaInfo(Connection c, String name, String value) throws SQLException {
		PreparedStatement stmt = c.prepareStatement("update schema_info set value = ? where name = ?");
		stmt.setString(1, value);
		stmt.setString(2, name);
		stmt.executeUpdate();
		stmt.close();
	}
	
	/**
	 * Returns the value of the first matching row, or null when the name has no row, which callers
	 * use to choose between insert and update.
	 */
	private static String getSchemaInfo(Connection c, String prop) throws SQLException {
		PreparedStatement stmt = c.prepareStatement("select value from schema_info where name = ?");
		stmt.setString(1, prop);
		ResultSet rs = stmt.executeQuery();
		return rs.next() ? rs.getString("value") : null;
	}
	
	static String readScript(String scriptResource) {
		try {
			// Without an explicit script the client schema is used
			String resource = scriptResource == null ? "create-client.sql" : scriptResource;
			// A relative resource name is resolved against DerbyConnection's package; I/O errors
			// become unchecked RuntimeExceptions.
			byte[] data = IOUtils.toByteArray(DerbyConnection.class.getResourceAsStream(resource));
			return new String(data, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Falls back to create_time when no backup has been recorded; if neither row exists,
	 * Long.parseLong receives null and throws NumberFormatException.
	 */
	public static long getLastBackupTime(Connection c) {
		try {
			String field = getSchemaInfo(c, "backup_time");
			if (field==null) {
				return Long.parseLong(getSchemaInfo(c, "create_time"));
			}
			return Long.parseLong(field);
		} catch (SQLException e) {
			throw new StorageException(ErrorType.UNKNOWN, e);
		}
	}
	
	/**
	 * Inserts the backup_time row on the first call and updates it on later calls.
	 */
	public static void setBackupTime(Connection c, long millis) {
		try {
			String time = Long.toString(millis);
			if (getSchemaInfo(c, "backup_time")==null) {
				insertSchemaInfo(c, "backup_time", time);
			}else {
				updateSchemaInfo(c, "backup_time", time);
			}
		} catch (SQLException e) {
			throw new StorageException(ErrorType.UNKNOWN, e);
		}
	}
	
	/**
	 * The snapshot revision is the hash of the encrypted blob, the same kind of value readSnapshot
	 * recomputes from the initial copy. Both update-number columns start at lastUpdateNum, while
	 * the online revision is the caller's lastRevision; the snapshot revision is returned.
	 */
	public static String insertCompany(Connection c, byte[] commonKey, BusinessFile company, long lastUpdateNum, String lastRevision, long compactionTime) {
		byte[] rawData = serializeAndEncrypt(commonKey, company, new BusinessDocumentSerializer());
		String firstRevision = Hashes.hash(rawData);
		try {
			PreparedStatement stmt = c.prepareStatement(
					"insert into companies (snapshot_company_enc, snapshot_update_num, snapshot_revision, online_update_num, online_revision, compaction_time) values (?, ?, ?, ?, ?, ?)");
			SqlUtil.setBinaryParameter(stmt, 1, rawData);
			stmt.setLong(2, lastUpdateNum);
			stmt.setString(3, firstRevision);
			stmt.setLong(4, lastUpdateNum);
			stmt.setString(5, lastRevision);
			stmt.setLong(6, compactionTime);
			stmt.executeUpdate();
			return firstRevision;
		} catch (SQLException e) {
			throw new StorageException(ErrorType.UNKNOWN, e);
		}
	}

	@SneakyThrows
	public static void saveCompany(String sessionId, String key, byte[] commonKey, CompanySummary summary)
	{
		// A null summary means no local database exists yet, so it is created from the script and
		// a fresh row is inserted. Otherwise the company must be offline and must always have
		// been, or Validate throws IllegalArgumentException.
		boolean createDatabase = summary==null;
			
		try (Connection stmtExec = connect(sessionId, createDatabase)) {
			if (createDatabase) {
				insertNewCompany(stmtExec, commonKey, key);				
			} else {
				Validate.isTrue(summary.isOffline());
				Validate.isTrue(summary.hasAlwaysBeenOffline);
				
				replaceCompanySnapshot(stmtExec, commonKey, key);
			}
		}				
	}

	static void insertNewCompany(Connection stmtExec, byte[] commonKey, String key) throws SQLException {
		PreparedStatement stmt = stmtExec.prepareStatement("insert into companies (snapshot_company_enc, snapshot_update_num, snapshot_revision, initial_company_enc) values (?, ?, ?, ?)");
		SqlUtil.setBinaryParameter(stmt, 1, commonKey);
		stmt.setLong(2, 0L);
		stmt.setString(3, key);
		SqlUtil.setBinaryParameter(stmt, 4, commonKey);
		stmt.executeUpdate();
	}

	static void replaceCompanySnapshot(Connection stmtExec, byte[] commonKey, String key) throws SQLException {
		// Manual commit keeps the snapshot rewrite and the clearing of company_updates together:
		// on any exception both are rolled back and the exception is rethrown, and autocommit is
		// restored either way.
		stmtExec.setAutoCommit(false);
		try {
			compactSnapshot(stmtExec, commonKey, key);
			
			PreparedStatement delete = stmtExec.prepareStatement("delete from company_updates");
			int rows = delete.executeUpdate();
			Log.info(rows+"rows deleted from company_updates");
			stmtExec.commit();
		} catch (Exception e) {
			stmtExec.rollback();
			throw e;
		}finally {
			stmtExec.setAutoCommit(true);
		}
	}
	
	/**
	 * With createTimeLimit null, starts from the latest snapshot, applies the updates numbered
	 * above snapshot_update_num and, if any were applied, stores the result as the new snapshot.
	 * With a limit, starts from initial_company_enc, whose hash becomes the starting revision,
	 * applies updates from number 1 whose create_time is at or before the limit, and writes
	 * nothing back. Example: snapshot_update_num 5 with rows numbered 6 and 7 ends with updates at
	 * 7 and the revision chained over both rows.
	 */
	private static CompanySnapshot collectUpdates(Connection connection, byte[] commonKey, Long createTimeLimit) {
		try {
			ResultSet rs = queryCompanies(connection);
			// The one-element array lets readSnapshot hand back the initial copy's hash; null
			// skips hashing.
			String[] firstRevision = createTimeLimit==null ? null : new String[1];
			BusinessFile company = readSnapshot(commonKey, rs, createTimeLimit, firstRevision);
			
			int updates = createTimeLimit==null ? rs.getInt("snapshot_update_num") : 0;
			String lastRevision = createTimeLimit==null ? rs.getString("snapshot_revision") : firstRevision[0];
			long compactionTime = rs.getLong("compaction_time");
			
			PreparedStatement stmt = connection.prepareStatement("select serialized_update_enc, revision, update_num " + 
					"from company_updates " + 
					" where update_num > ? and create_time <= ? " +
					"order by update_id asc");
			if (createTimeLimit==null) {
				stmt.setInt(1, updates);
				// Long.MAX_VALUE effectively disables the create_time filter.
				stmt.setLong(2, Long.MAX_VALUE);
			}else {
				stmt.setInt(1, 0);
				stmt.setLong(2, createTimeLimit);
			}
			
			ResultSet updateRs = stmt.executeQuery();
			boolean updated = false;
			while(updateRs.next())
			{
				updated = true;
				updates++;
				lastRevision = applyUpdate(commonKey, updateRs, company, updates, lastRevision);
			}
			// Encrypted even when no update was applied, because createSession writes these bytes
			// to the autobackup.
			byte[] rawData = serializeAndEncrypt(commonKey, company, new BusinessDocumentSerializer());
			
			if (updated && createTimeLimit==null) {
				updateSnapshot(connection, rawData, updates, lastRevision);			
			}
			return new CompanySnapshot(company, updates, lastRevision, rawData, compactionTime, 0L);
		} catch (SQLException e) {
			throw new StorageException(ErrorType.UNKNOWN, e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Applies a single update, the first row returned with update_num above updateNum, to the
	 * caller's company in place. Returns the new number and revision, with no snapshot bytes and a
	 * compaction time of -1. UpToDateException signals there is nothing newer, and the connection
	 * is closed in every case.
	 */
	public static CompanySnapshot nextUpdate(String offlineSessionId, byte[] commonKey, BusinessFile company, int updateNum, String revision)
	{
		DerbyConnection dc = openSession(offlineSessionId, false);
		try
		{	
			PreparedStatement stmt = dc.getConnection().prepareStatement(
					"select serialized_update_enc, revision, update_num, create_time " +
					"from company_updates " + 
					" where update_num > ? " +
					"fetch first row only");
			stmt.setInt(1, updateNum);
			
			ResultSet rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new UpToDateException("Asked for next update but client was already up to date.");
			}
			updateNum++;
			revision = applyUpdate(commonKey, rs, company, updateNum, revision);
			long createTime = rs.getLong("create_time");
			return new CompanySnapshot(company, updateNum, revision, null, -1L, createTime);	
		}catch (Exception e) { 
			// Runtime exceptions, including UpToDateException and Validate failures, pass through
			// unchanged; checked exceptions are wrapped.
			if (e instanceof RuntimeException)  {
				throw (RuntimeException)e;
			}
			throw new RuntimeException(e);
		}finally {
			try {
				dc.getConnection().close();
			} catch (SQLException e) {
				// ignored
			}
		}
	}
	
	private static void updateSnapshot(Connection connection, byte[] rawData, int updateNum, String revision) throws SQLException {
		Log.info("On offline upload Md5 enc=" + Md5Utils.md5Hex(rawData));
		// With no where clause, every row of companies is overwritten.
		PreparedStatement stmt = connection.prepareStatement("update companies set snapshot_company_enc=?, snapshot_update_num=?, snapshot_revision=?");
		SqlUtil.setBinaryParameter(stmt, 1, rawData);
		stmt.setInt(2, updateNum);
		stmt.setString(3, revision);
		stmt.executeUpdate();
	}
	
	/**
	 * Resets update numbering to 0, writes the same bytes as both the snapshot and the initial
	 * copy, and stamps compaction_time with the current clock.
	 */
	private static void compactSnapshot(Connection connection, byte[] rawData, String revision) throws SQLException  {		
		Log.info("On offline upload Md5 enc=" + Md5Utils.md5Hex(rawData));
		PreparedStatement stmt = connection.prepareStatement("update companies set "
				+ "snapshot_company_enc=?, snapshot_update_num=0, snapshot_revision=?, initial_company_enc=?, compaction_time=?");
		SqlUtil.setBinaryParameter(stmt, 1, rawData);
		stmt.setString(2, revision);
		SqlUtil.setBinaryParameter(stmt, 3, rawData);
		stmt.setLong(4, Clock.currentMillis());
		stmt.executeUpdate();		
	}
	
	@SneakyThrows
	private static String applyUpdate(byte[] commonKey, ResultSet rs, BusinessFile company, int updateNum, String x) {
		byte[] rawUpdate = SqlUtil.blobToBytes(rs.getBlob("serialized_update_enc"));
		Callback update = readUpdateRecord(commonKey, rawUpdate);
		String revision = rs.getString("revision");
		int updateNumCheck = rs.getInt("update_num");
		
		String newRevision = Hashes.chain(x, Hashes.hash(rawUpdate));
		Validate.isTrue(revision.equals(newRevision));
		Validate.isTrue(updateNumCheck == updateNum);
		
		update.apply(company);
		return newRevision;
	}
	
	@SneakyThrows
	public static ResultSet queryCompanies(Connection connection) {
		PreparedStatement stmt = connection.prepareStatement("select * from companies");
		ResultSet rs = stmt.executeQuery();
		Validate.isTrue(rs.next());
		return rs;
	}
	
	private static BusinessFile readSnapshot(byte[] commonKey, ResultSet companies, Long createTimeLimit, String[] revisionOut) throws IOException, SQLException {
		String field = createTimeLimit==null ? "snapshot_company_enc" : "initial_company_enc";
		byte[] rawData = SqlUtil.blobToBytes(companies.getBlob(field));
		// The hash is taken over the encrypted bytes, matching how insertCompany derives its first
		// revision.
		if (revisionOut!=null) {
			revisionOut[0] = Hashes.hash(rawData); 
		}
		rawData = Crypto.decrypt(rawData, commonKey);
		try (ObjectReader oin = new ObjectReader(new GZIPInputStream(new ByteArrayInputStream(rawData)))) {
			return (BusinessFile) oin.read(new BusinessDocumentSerializer());
		}
	}
	
	private static Callback readUpdateRecord(byte[] commonKey, byte[] rawData) throws IOException {
		rawData = Crypto.decrypt(rawData, commonKey);
		ByteArrayInputStream bais = new ByteArrayInputStream(rawData);
		try (ObjectReader oin = new ObjectReader(new GZIPInputStream(bais)); ) {
			// Update records are read with the serializers of any known workspace version, while
			// snapshots use only BusinessDocumentSerializer.
			return (Callback) oin.readFromAnyVersion(Workspace.serializers());
		}
	}

	public static byte[] serializeAndEncrypt(byte[] commonKey, Object obj, Codec<?> codec) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Resources close in reverse order, the writer and then the GZIP stream, so the GZIP
		// trailer is written before the buffer is read and encrypted below.
		try (GZIPOutputStream gos = new GZIPOutputStream(baos); ObjectWriter writer = new ObjectWriter(gos); ) {
			@SuppressWarnings("unchecked")
			Codec<Object> codecObj = (Codec<Object>)codec;
			writer.write(codecObj, obj);
		} catch (IOException e) {
			throw new RuntimeException(e); //Won't happen with byte array stream
		}
		return Crypto.encrypt(baos.toByteArray(), commonKey);
	}

	public static BillingTransport createSession(CompanySummary summary, final String offlineSessionId, byte[] commonKey, Long createTimeLimit)
	{
		// The connection stays open and is handed to BillingTransport; closeSession closes it
		// later.
		DerbyConnection dc = openSession(offlineSessionId, false);
		final CompanySnapshot snapshot = collectUpdates(dc.connection, commonKey, createTimeLimit);
		writeAutobackup(offlineSessionId, snapshot.snapshotData);
		Thread bgThread = Platform.getNetworkServices().createThread();
		return new BillingTransport(bgThread, summary.companyKey,  summary.companyNumber, snapshot.company, snapshot.updateNum, snapshot.revision, offlineSessionId, commonKey, dc, createTimeLimit, snapshot.compactionTime());
	}
	
	@SneakyThrows
	public static void closeSession(DerbyConnection connection, BusinessFile company, byte[] commonKey) {
		byte[] rawData = serializeAndEncrypt(commonKey, company, new BusinessDocumentSerializer());
		writeAutobackup(connection.sessionId, rawData);
		
		try {
			connection.close();
		} catch (SQLException e) {
			// ignored
		}
		Log.info("Deleting offline session: " + connection.sessionDir);
		FileUtils.deleteDirectory(connection.sessionDir);
	}

	@SneakyThrows
	private static void writeAutobackup(String sessionId, byte[] rawData) {
		// One file per session per day, so a later write on the same day replaces it. The file
		// holds the marker, the CRC32 of the data as a long, and then the encrypted data.
		String dateStamp = new SimpleDateFormat("yyyy-MM-dd").format(Clock.now());
		File backupDir = new File(Platform.getAppDirectories().getOfflineDir(), "autobackup");
		backupDir.mkdirs();
		File backup = new File(backupDir, sessionId + '-' + dateStamp);
		try (DataOutputStream dout = new DataOutputStream(new FileOutputStream(backup))) {
			// Backup file magic number
			dout.writeLong(-4949548595647941576L);
			CRC32 crc = new CRC32();
			crc.update(rawData);
			dout.writeLong(crc.getValue());
			dout.write(rawData);
		}
		Log.info("Written to autobackup " + backup.getPath());
	}
	
	/**
	 * Layout: int 1, then the user name and the offline directory path as modified UTF-8, then the
	 * count of hardware addresses followed by each address, or -1 when none could be read.
	 */
	public static byte[] buildDeviceInfo() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		List<byte[]> macs = getHardwareAddresses();
		
		try (DataOutputStream dout = new DataOutputStream(baos)) {
			dout.writeInt(1);
			String userName = System.getProperty("user.name");
			String installPath = Platform.getAppDirectories().getOfflineDir().getAbsolutePath();
			dout.writeUTF(userName);
			dout.writeUTF(installPath);
			
			if (macs!=null &&!macs.isEmpty()) {
				dout.writeInt(macs.size());
				for(byte[] mac : macs) {
					ByteArrayWriter.writeBytes(dout, mac);
				}
			}else {
				dout.writeInt(-1);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		
		
		
		return baos.toByteArray();
	}

	/**
	 * Interfaces without a hardware address are skipped, which can give an empty list; null is
	 * returned only when enumerating interfaces throws.
	 */
	public static List<byte[]> getHardwareAddresses() {
		try {
			Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();
			List<byte[]> macs = new ArrayList<>();
			while(ifaces.hasMoreElements()) {
				NetworkInterface iface = ifaces.nextElement();
				byte[] mac = iface.getHardwareAddress();
				if (mac!=null) {
					macs.add(mac);
				}
			}
			return macs;
		} catch (SocketException e) {
			return null;
		}
	}

	/**
	 * The row is inserted by InsertUpdateTask inside a transaction, and SQL errors become
	 * StorageException.
	 */
	public static void insertUpdate(Connection connection, byte[] serialized, long createTime, String revision) {
		try {
			SqlUtil.runInTransaction(new InsertUpdateTask(serialized, createTime, revision), connection);
		} catch (SQLException e) {
			throw new StorageException(ErrorType.UNKNOWN, e);
		}		
	}
}
