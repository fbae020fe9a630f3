/*
 * Work on a Connection that DbUtil.runInTransaction commits or rolls back as a whole.
 */
package com.meltalor.util;

import java.sql.Connection;
import java.sql.SQLException;

public interface TransactionWork {
	void run(Connection con) throws SQLException;
}
