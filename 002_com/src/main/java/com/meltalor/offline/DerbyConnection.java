/*
 * Opens an embedded Derby database kept in a per-session directory under a parent folder, either
 * creating it or requiring it to exist. The constructor checks the directory, loads the embedded
 * driver and connects; close releases the connection and then shuts the database down.
 */
package com.meltalor.offline;

import com.meltalor.Log;
import com.meltalor.util.io.StorageException;
import com.meltalor.util.io.ErrorType;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.commons.lang.Validate;

public class DerbyConnection {

	public final Connection connection;
	public final String baseJdbcUrl;
	public final String sessionId;
	public final File sessionDir;

	public DerbyConnection(File parent, String sessionId, boolean create) {
		Validate.notNull(sessionId);
		this.sessionId = sessionId;
		sessionDir = new File(parent, sessionId);

		// Use forward slashes in the JDBC URL
		final String dbName = sessionDir.getPath().replace('\\', '/');
		baseJdbcUrl = "jdbc:derby:" + dbName;
		Log.info("Loading database: " + baseJdbcUrl + ", sessionId = "
				+ sessionId);

		// Existence is checked before connecting: creating fails if the directory is already
		// there, and opening fails with DOES_NOT_EXIST if it is missing.
		if (create && sessionDir.exists()) {
			throw new StorageException(ErrorType.UNKNOWN,
					"Database already exists: " + sessionDir);
		} else if (!create && !sessionDir.exists()) {
			throw new StorageException(ErrorType.DOES_NOT_EXIST,
					"Database does not exist: " + sessionDir);
		}

		try {
			Class.forName("org.apache.derby.jdbc.EmbeddedDriver");
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}

		String jdbcUrl = baseJdbcUrl;
		if (create) {
			jdbcUrl += ";create=true";
		}
		try {
			connection = DriverManager.getConnection(jdbcUrl);
		} catch (SQLException e) {
			throw new StorageException(
					create ? ErrorType.UNKNOWN : ErrorType.APPEARS_LOCKED, e);
		}
		Log.info("Type of connection: " + connection.getClass());
	}

	public Connection getConnection() {
		return connection;
	}

	public void close() throws SQLException {
		connection.close();
		try {
			// Derby reports a successful shutdown by throwing an SQLException, so returning
			// normally means the database stayed up.
			DriverManager.getConnection(baseJdbcUrl
					+ ";shutdown=true");
			Log.info("Failed to shut down Derby database: " + baseJdbcUrl);
		} catch (SQLException e) {
			// Expected behaviour
		}
	}
}
