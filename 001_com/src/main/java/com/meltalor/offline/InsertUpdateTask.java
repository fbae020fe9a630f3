/*
 * Runs inside a database transaction and works out the next update number from the companies row
 * before inserting.
 */
package com.meltalor.offline;

import com.meltalor.util.SqlUtil;
import com.meltalor.util.TransactionWork;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Appends one encrypted update to company_updates, numbered after the last update or, when there is
 * none yet, after the snapshot.
 */
class InsertUpdateTask implements TransactionWork {

	final byte[] serialized;
	final long createTime;
	final String revision;

	InsertUpdateTask(byte[] serialized, long createTime, String revision) {
		this.serialized = serialized;
		this.createTime = createTime;
		this.revision = revision;
	}

	@Override
	public void run(Connection c) throws SQLException {
		// max() over an empty company_updates is SQL NULL, which getLong reads as 0, so the
		// snapshot number then decides.
		ResultSet rs = c.createStatement().executeQuery(
				"select snapshot_update_num, (select max(update_num) from company_updates) from companies");
		// Reads only the first companies row.
		rs.next();
		// Example: with snapshot number 5 and no updates the new number is 6; with updates up to 9
		// it is 10.
		long updateNum = Math.max(rs.getLong(1), rs.getLong(2)) + 1;
		rs.close();

		PreparedStatement stmt = c.prepareStatement(
				"insert into company_updates (serialized_update_enc, revision, update_num, create_time) values (?, ?, ?, ?)");
		SqlUtil.setBinaryParameter(stmt, 1, serialized);
		stmt.setString(2, revision);
		stmt.setLong(3, updateNum);
		stmt.setLong(4, createTime);
		stmt.executeUpdate();
		stmt.close();
	}
}
