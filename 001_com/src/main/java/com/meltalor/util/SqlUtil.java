package com.meltalor.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class SqlUtil {

    /**
     * Commits on success and rolls back on any Throwable before rethrowing it. Auto-commit is then
     * set to true, not to whatever it was before.
     */
    public static void runInTransaction(final TransactionWork task, final Connection connection) throws SQLException {
        connection.setAutoCommit(false);
        try {
            task.run(connection);
            connection.commit();
        }
        catch(final Throwable t) {
            connection.rollback();
            throw t;
        }
        finally {
            connection.setAutoCommit(true);
        }
    }

    /**
     * sets a byte array parameter as a binary stream
     * @param ps - the ps holding a sql and a position for the new parameter to be added
     * @param parameterIndex - the index of the parameter in the sql where this value should go
     * @param value - the byte array to insert
     */
    public static void setBinaryParameter(final PreparedStatement ps, final int parameterIndex, final byte[] value) throws SQLException {
        final InputStream in = new ByteArrayInputStream(value);
        ps.setBinaryStream(parameterIndex, in, value.length);
    }

	/**
	 * reads the whole content of a blob
	 * @param blob - the blob to convert into bytes
	 * @return a byte[] form of the data in the input blob
	 */
    public static byte[] blobToBytes(Blob blob) throws SQLException {
    	// Blob positions start at 1, so this reads from the first byte.
    	return blob.getBytes(1, (int)blob.length());
    }
    
	public static void runScript(Connection connection, String sqlScript, boolean doTypeMapping) throws SQLException {
		Statement s = connection.createStatement();
		if (doTypeMapping) {
			// Comments go first so their text is not rewritten and semicolons inside them do not
			// split statements.
			sqlScript = sqlScript.replaceAll("(?m)--.*$", ""); // Remove comments before starting to process; assumes comments are one-line style
			// Most steps lower-case the whole script first, so each later pattern only needs its
			// lower-case form.
			sqlScript = sqlScript.toLowerCase().replace("auto_increment", "GENERATED ALWAYS AS IDENTITY");
			sqlScript = sqlScript.toLowerCase().replace("longblob", "BLOB");
			// Must run before the bit-to-BOOLEAN rule, which would otherwise leave "default 0" on
			// a boolean column.
			sqlScript = sqlScript.replaceAll("bit not null default 0", "boolean not null default false");
			sqlScript = sqlScript.toLowerCase().replaceAll("\\bbit\\b", "BOOLEAN");
			sqlScript = sqlScript.toLowerCase().replaceAll("\\btext\\b", "CLOB");
			sqlScript = sqlScript.toLowerCase().replaceAll("binary\\((\\d+)\\)", "CHAR($1) FOR BIT DATA");
			sqlScript = sqlScript.replaceAll("varchar\\(100000\\)", "varchar(10000)");

			sqlScript = sqlScript.toLowerCase().replaceAll("default current_timestamp on update current_timestamp", "");
			sqlScript = sqlScript.replaceAll("(?i)hex\\(random_bytes\\(\\d+\\)\\)", "'0000000000000000'");
		}
		// Splits on every semicolon and runs the pieces one by one. Blank pieces, such as the one
		// after the final semicolon, are skipped.
		String[] lines = sqlScript.split(";");
		for (String line : lines) {
			line = line.trim();
			if (!line.isEmpty()) {
				try {
					s.execute(line);
				}
				catch(SQLException e) {
					// Statements that ran before the failure are not undone here.
					throw new SQLException("Failed to execute: "+line, e);
				}
			}
		}
		s.close();
	}
}
