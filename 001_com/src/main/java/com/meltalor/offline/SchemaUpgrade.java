/*
 * Adds the compaction column, then records the new schema version.
 */
package com.meltalor.offline;

import com.meltalor.util.TransactionWork;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Schema version 1 to 2: version 1 had no compaction, so its databases get compaction_time 0
 * (never compacted).
 */
class SchemaUpgrade implements TransactionWork {

	@Override
	public void run(Connection c) throws SQLException {
		Statement s = c.createStatement();
		// The default fills every existing row with 0, which the not null constraint needs.
		s.execute("alter table companies add column compaction_time bigint not null default 0");
		s.close();
		// Runs after the alter, so version 2 is recorded only once the column exists.
		OfflineDatabase.updateSchemaInfo(c, "version", "2");
	}
}
