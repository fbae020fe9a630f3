/*
 * JDBC helpers for running work in one transaction, binding and reading bytes, and executing a
 * semicolon-separated SQL script. When asked, the script is first rewritten from MySQL-style
 * column types and keywords into another dialect.
 */
package com.meltalor.util;

import java.io.ByteArrayInputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class DbUtil {
	/**
	 * Turns auto-commit off, commits if work returns, and rolls back and rethrows on any
	 * Throwable. Auto-commit is always turned back on afterwards, even if it was off before the
	 * call. The rethrow compiles because t can only be an SQLException or an unchecked throwable.
	 */
	public static void runInTransaction(TransactionWork work, Connection con) throws SQLException {
		con.setAutoCommit(false);
		try {
			work.run(con);
			con.commit();
		} catch (Throwable t) {
			con.rollback();
			throw t;
		} finally {
			con.setAutoCommit(true);
		}
	}
	
	/**
	 * A null b throws NullPointerException at b.length.
	 */
	public static void setBytes(PreparedStatement ps, int parameterIndex, byte[] b) throws SQLException {
		// The bytes are bound as a stream rather than through setBytes().
		ps.setBinaryStream(parameterIndex, new ByteArrayInputStream(b), b.length);
	}
	
	/** Reads all the bytes out of the blob. */
	public static byte[] readBytes(Blob blob) throws SQLException {
		// Blob positions start at 1, and the length is cast to int, so the blob must fit in one
		// array.
		return blob.getBytes(1L, (int) blob.length());
	}

	public static void executeScript(Connection con, String script, boolean translate) throws SQLException {
		Statement st = con.createStatement();
		if (translate) {
			// Remove comments
		    script = script.replaceAll("(?m)--.*$", "");
		    // Translate the column types and keywords
		    script = script.toLowerCase().replace("auto_increment", "GENERATED ALWAYS AS IDENTITY").toLowerCase()
		    			   .replace("longblob", "BLOB")
		    			   .replaceAll("bit not null default 0", "boolean not null default false").toLowerCase().replaceAll("\\bbit\\b", "BOOLEAN")
		    			   .toLowerCase().replaceAll("\\btext\\b", "CLOB").toLowerCase()
		    			   .replaceAll("binary\\((\\d+)\\)", "CHAR($1) FOR BIT DATA").replaceAll("varchar\\(100000\\)", "varchar(10000)").toLowerCase()
   		    			   .replaceAll("default current_timestamp on update current_timestamp", "");
		}
		// Split on semicolon and execute one at a time
		for (String sql : script.split(";")) {
			// Every ';' ends a statement, so a statement must not contain one. Blank pieces, such
			// as the one after the final ';', are skipped.
			sql = sql.trim();
			if (!sql.isEmpty()) {
				try {
					st.execute(sql);
				} catch (SQLException d) {
					// The failing statement's text goes into the message, with the driver's
					// exception as the cause.
					throw new SQLException("Failed to execute: " + sql, d);
				}
			}
		}
		st.close();
	}
}
