/*
 * Standalone JDBC program that inserts TOTAL_ROWS_2GB random rows into company_updates. Each row
 * gets a random user and company, 512 random bytes of payload, a time within the past year and a
 * sequential update number. Auto-commit is off; the program commits every 2000 rows and flushes
 * the remainder at the end.
 */
package com.meltalor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class SeedDatabaseCompanyUpdates {

	// Adjust these to your MySQL credentials
	private static final String JDBC_URL = "jdbc:mysql://localhost:3306/meltalor?useSSL=false&rewriteBatchedStatements=true&allowPublicKeyRetrieval=true&rewriteBatchedStatements=true";
	private static final String DB_USER = "sa_server";
	private static final String DB_PASS = "CHANGE_ME";

	/**
	 * With batches of 2000, this gives 13,856 full batches (27,712,000 rows) and 65 rows for the
	 * final flush.
	 */
	private static final int TOTAL_ROWS_2GB = 27_712_065;

	public static void main(String[] args) throws SQLException {
		Random rnd = new Random();

		// We'll track update_num as an incrementing counter:
		final AtomicLong updateNumCounter = new AtomicLong(1);

		final String sql =
			"INSERT INTO company_updates (" +
				"user_id, company_id, serialized_update_enc, create_time, offline_create_time, update_num, revision" +
				") VALUES (?,?,?,?,?,?,?)";

		try (Connection conn = DriverManager.getConnection(JDBC_URL, DB_USER, DB_PASS);
			 PreparedStatement ps = conn.prepareStatement(sql)) {

			conn.setAutoCommit(false);
			long now = System.currentTimeMillis();
			long oneYearAgo = now - TimeUnit.DAYS.toMillis(365);

			// We'll create 512 random bytes for each row in 'serialized_update_enc'.
			for(int i = 1; i <= TOTAL_ROWS_2GB; i++) {

				// Random user_id and company_id (just to have variety)
				int userId = 1 + rnd.nextInt(10_000); // 1..10,000
				int companyId = 1 + rnd.nextInt(50_000); // up to 50k

				// Unique update_num
				long updateNum = updateNumCounter.getAndIncrement();

				ps.setInt(1, userId);
				ps.setInt(2, companyId);
				ps.setBytes(3, randomBytes(512, rnd)); // ~512 bytes random
				// Same scheme as the auth log event time: up to 31,535,999 whole seconds after one
				// year ago, widened to long milliseconds by 1000L before multiplying.
				ps.setLong(4, oneYearAgo + rnd.nextInt(60*60*24*365) * 1000L);
				// offline_create_time can be null for demo
				ps.setObject(5, null);
				// updateNum runs 1, 2, 3 and so on up to the row count, so it is unique within one
				// run of this program.
				ps.setLong(6, updateNum);
				ps.setString(7, "r" + (1 + rnd.nextInt(10))); // random revision

				ps.addBatch();

				if(i % 2000 == 0) {
					ps.executeBatch();
					conn.commit();
					System.out.println("Inserted " + i + " company_updates");
				}
			}

			// Flushes and commits the 65 rows left after the last full batch.
			ps.executeBatch();
			conn.commit();
			System.out.println("Done. Inserted " + TOTAL_ROWS_2GB + " company_updates.");
		}
	}

	private static byte[] randomBytes(int length, Random rnd) {
		byte[] data = new byte[length];
		rnd.nextBytes(data);
		return data;
	}
}
