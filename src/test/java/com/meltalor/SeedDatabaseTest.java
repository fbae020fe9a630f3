/*
 * Runs the three seeding programs against a live database and compares row counts taken before and
 * after. The server check before all tests becomes an assumption failure, so the tests are skipped
 * rather than failed when nothing listens on the port. The two long-running tools run on a
 * background thread and are cut off by killing their server connections.
 */
package com.meltalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The seeding tools against the meltalor database on MariaDB (localhost:3306, started by .ci/run);
 * skipped where no server answers there.
 */
class SeedDatabaseTest {

	private static final String URL = "jdbc:mysql://localhost:3306/meltalor?useSSL=false&allowPublicKeyRetrieval=true";

	@BeforeAll
	static void needsServer() {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress("localhost", 3306), 1000);
		} catch (Exception e) {
			assumeTrue(false, "No MariaDB server on localhost:3306");
		}
	}

	@Test
	void seedDatabaseAddsTenThousandUsers() throws Exception {
		long before = count("users");
		SeedDatabase.main(new String[0]);
		// The count is compared with the one taken before the run, so rows that were already there
		// do not matter.
		assertEquals(before + 10_000, count("users"));
	}

	@Test
	void seedDatabaseAuthLogCommitsBatchesOf500() throws Exception {
		assertCommitsBatches("authentication_log", 500, () -> SeedDatabaseAuthLog.main(new String[0]));
	}

	@Test
	void seedDatabaseCompanyUpdatesCommitsBatchesOf2000() throws Exception {
		assertCommitsBatches("company_updates", 2000, () -> SeedDatabaseCompanyUpdates.main(new String[0]));
	}

	interface Tool {
		void run() throws SQLException;
	}

	/**
	 * These two tools add millions of rows: the run is stopped, by ending its connection, once a
	 * few batches are in. Only whole batches stay.
	 */
	private static void assertCommitsBatches(String table, int batch, Tool tool) throws Exception {
		long before = count(table);
		Thread thread = new Thread(() -> {
			try {
				tool.run();
			} catch (Exception e) {
				// ended by the kill below
			}
		});
		thread.start();
		try (Connection c = connect()) {
			// Waits until three batches have been added or the tool ends by itself; with a batch
			// of 500 that means 1500 new rows.
			while (thread.isAlive() && count(table) < before + 3 * batch) {
				Thread.sleep(100);
			}
			// Lists every other connection of the same user, the tool's among them. This test's
			// own connection is left out through connection_id().
			ResultSet rs = c.createStatement().executeQuery(
					"select id from information_schema.processlist where user = 'sa_server' and id <> connection_id()");
			while (rs.next()) {
				PreparedStatement kill = c.prepareStatement("kill connection ?");
				kill.setLong(1, rs.getLong(1));
				try {
					kill.execute();
				} catch (SQLException gone) {
					// a connection of count() that closed after the list was read
				}
			}
		}
		// Waits at most 10 seconds for the tool's thread to end after its connection is gone.
		thread.join(10_000);
		long added = count(table) - before;
		assertTrue(added >= 3 * batch);
		// Rows are committed in whole batches, so the growth must be a multiple of the batch size:
		// with 2000 per batch, 6000 passes and 6500 fails.
		assertEquals(0, added % batch);
	}

	private static Connection connect() throws SQLException {
		return DriverManager.getConnection(URL, "sa_server", "CHANGE_ME");
	}

	private static long count(String table) throws SQLException {
		// The table name is joined into the SQL text, so only the fixed names used above are
		// passed here.
		try (Connection c = connect(); ResultSet rs = c.createStatement().executeQuery("select count(*) from " + table)) {
			rs.next();
			return rs.getLong(1);
		}
	}
}
