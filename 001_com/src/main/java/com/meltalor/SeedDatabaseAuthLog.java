/*
 * Standalone JDBC program that fills the authentication_log table with random rows. Each row gets
 * a random user, event type, time within the past year and client details. Auto-commit is off, so
 * each batch of 500 rows is sent and committed as one transaction, and one last flush after the
 * loop handles the remainder.
 */
package com.meltalor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class SeedDatabaseAuthLog {

	// Adjust these to your MySQL credentials
	private static final String JDBC_URL =
		"jdbc:mysql://localhost:3306/meltalor?useSSL=false&rewriteBatchedStatements=true&allowPublicKeyRetrieval=true&rewriteBatchedStatements=true";

	private static final String DB_USER = "sa_server";
	private static final String DB_PASS = "CHANGE_ME";

	/**
	 * With batches of 500, this count gives 5168 full batches (2,584,000 rows) and leaves 371 rows
	 * for the final flush after the loop.
	 */
	private static final int TOTAL_ROWS = 2_584_371; // tune as needed

	// Simple generators
	private static final String[] eventTypes = { "LOGIN", "LOGIN", "LOGIN", "CREATION", "LOGOUT", "FAILED_LOGIN" };

	public static void main(String[] args) throws SQLException {
		Random rnd = new Random();
		String sql =
			"INSERT INTO authentication_log " +
			"(user_id, event_type, event_time, client_address, client_id, client_platform, client_version, " +
			"client_jre_version, client_dpi, client_screen_size, extra_info) " +
			"VALUES (?,?,?,?,?,?,?,?,?,?,?)";

		try (Connection conn = DriverManager.getConnection(JDBC_URL, DB_USER, DB_PASS);
			 PreparedStatement ps = conn.prepareStatement(sql)) {

			// Auto-commit is off so the rows of each batch land together through the explicit
			// commit calls below.
			conn.setAutoCommit(false);

			long now = System.currentTimeMillis();
			long oneYearAgo = now - TimeUnit.DAYS.toMillis(365);

			for(int i = 1; i <= TOTAL_ROWS; i++) {
				int userId = 1 + rnd.nextInt(10_000); // 1..10,000
				// LOGIN fills three of the six slots, so about half the rows are LOGIN events.
				String eventType = eventTypes[rnd.nextInt(eventTypes.length)];
				// nextInt(31,536,000) gives 0 to 31,535,999 seconds. Multiplying by 1000L does the
				// arithmetic in long, since 31,535,999 * 1000 would overflow int.
				long eventTime = oneYearAgo + (rnd.nextInt(60 * 60 * 24 * 365) * 1000L); // random in last year

				ps.setInt(1, userId);
				ps.setString(2, eventType);
				ps.setLong(3, eventTime);
				ps.setString(4, randomIpAddress(rnd));
				ps.setString(5, "client_" + rnd.nextInt(50));
				ps.setString(6, randomPlatform(rnd));
				ps.setString(7, "v" + (1 + rnd.nextInt(5)) + "." + rnd.nextInt(10));
				// nextInt(13) yields 0 to 12, so the values run from Java 8 to Java 20.
				ps.setString(8, "Java " + (8 + rnd.nextInt(13)));
				ps.setString(9, rnd.nextBoolean() ? "96" : "120");
				ps.setString(10, randomScreenSize(rnd));
				ps.setString(11, null); // or some JSON if you want

				ps.addBatch();

				if(i % 500 == 0) { // commit every 500 rows
					ps.executeBatch();
					conn.commit();
					System.out.println("Inserted " + i + " rows");
				}
			}

			// Sends and commits the rows left over after the last full batch of 500; for the total
			// here that is 371.
			ps.executeBatch();
			conn.commit();
			System.out.println("Done. Inserted " + TOTAL_ROWS + " authentication_log rows.");
		}
	}

	private static String randomIpAddress(Random rnd) {
		return (rnd.nextInt(256)) + "." + rnd.nextInt(256) + "." + rnd.nextInt(256) + "." + rnd.nextInt(256);
	}

	private static String randomPlatform(Random rnd) {
		String[] platforms = { "Windows", "Linux", "macOS", "Android", "iOS" };
		return platforms[rnd.nextInt(platforms.length)];
	}

	private static String randomScreenSize(Random rnd) {
		String[] sizes = { "1920x1080", "1366x768", "1440x900", "2560x1440" };
		return sizes[rnd.nextInt(sizes.length)];
	}

}
