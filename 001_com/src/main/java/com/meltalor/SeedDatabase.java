/*
 * Fills the users table of a local MySQL database with 10,000 rows of random test data through a
 * single prepared statement. Rows are added to a JDBC batch and, with auto-commit off, sent and
 * committed every 500 rows. If an error occurs part way, the batches already committed stay in the
 * table. Every byte column is random noise from one unseeded java.util.Random, and each username
 * is made unique by a random UUID.
 */
package com.meltalor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Random;
import java.util.UUID;

public class SeedDatabase {

    public static void main(String[] args) {
        Random rnd = new Random();

        System.out.println("Seeding database...");

        String sql = "INSERT INTO users (username, user_key_enc_serverkey, srp_salt, srp_verifier, user_salt, user_info, create_time, create_client_id, previous_user_id, status, status_update_time, survey_answer, account_id, show_whats_new, two_factor_auth_seed, two_factor_auth_fail_count, user_info_enc_serverkey, last_time_verified_user_id, agree_status) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        // rewriteBatchedStatements lets the MySQL driver send each batch as multi-row inserts
        // rather than one round trip per row.
        String url = "jdbc:mysql://localhost:3306/meltalor?useSSL=false&rewriteBatchedStatements=true&allowPublicKeyRetrieval=true" +
                "&rewriteBatchedStatements=true";

        try (Connection conn = DriverManager.getConnection(url, "sa_server", "CHANGE_ME");
             PreparedStatement stmt = conn.prepareStatement(sql)) {

            // With auto-commit off, each commit below makes exactly one batch of rows durable.
            conn.setAutoCommit(false);
            int batchSize = 500;
            int total    = 10_000;

            for (int i = 1; i <= total; i++) {
                stmt.setString(1,  "user_" + UUID.randomUUID());    // username
                stmt.setBytes(2,   randomBytes(32, rnd));   // user_key_enc_serverkey
                stmt.setBytes(3,   randomBytes(16, rnd));   // srp_salt
                stmt.setBytes(4,   randomBytes(64, rnd));   // srp_verifier
                stmt.setBytes(5,   randomBytes(16, rnd));   // user_salt
                stmt.setBytes(6,   randomBytes(128, rnd));  // user_info
                // Creation and status times are epoch milliseconds taken per row, so they rise
                // slightly across the run.
                stmt.setLong(7, System.currentTimeMillis());
                stmt.setString(8, "client_" + rnd.nextInt(100));  // create_client_id
                stmt.setObject(9, null);                    // previous_user_id
                stmt.setString(10, "ACTIVE");
                stmt.setLong(11, System.currentTimeMillis());
                stmt.setString(12, null);                   // survey_answer
                stmt.setInt(13, rnd.nextInt(1000) + 1);     // account_id
                stmt.setBoolean(14, rnd.nextBoolean());
                // About half the rows get a two-factor seed: the first 32 characters of a
                // 36-character UUID string, hyphens included. The other rows get SQL NULL.
                stmt.setString(15, rnd.nextBoolean() ? UUID.randomUUID().toString().substring(0, 32) : null);
                stmt.setInt(16, 0);                         // two_factor_auth_fail_count
                stmt.setBytes(17, randomBytes(128, rnd));   // user_info_enc_serverkey
                stmt.setLong(18, 0L);                       // last_time_verified_user_id
                stmt.setLong(19, 1L);                   // agree_status

                stmt.addBatch();

                // Example: at i = 500, 1000, and so on up to 10000, the pending batch is flushed
                // and committed, giving 20 commits.
                if (i % batchSize == 0) {
                    stmt.executeBatch();
                    conn.commit();
                    System.out.println("Inserted " + i + " users");
                }
            }

            // Flushes any remainder. With total a multiple of batchSize this batch is empty, but
            // with a total of 10,250 it would carry the last 250 rows.
            stmt.executeBatch();
            conn.commit();
            System.out.println("Done. Inserted " + total + " users.");

        } catch (SQLException e) {
            // By the time this catch runs, try-with-resources has already closed the statement and
            // the connection; the SQLException is rethrown wrapped in an unchecked exception.
            throw new RuntimeException(e);
        }

        System.out.println("Database seeded successfully.");
    }


    /**
     * Fills a new array of the given length from the shared generator, so each call advances rnd.
     */
    private static byte[] randomBytes(int length, Random rnd) {
        byte[] bytes = new byte[length];
        rnd.nextBytes(bytes);
        return bytes;
    }

}
