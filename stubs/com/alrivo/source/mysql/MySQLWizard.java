/*
 * Stand-in for the MySQL reader's setup wizard (com.alrivo.source.mysql.MySQLWizard), which lives in
 * the product's reader module, not in this library. CDCWizardRemoteCall.DatabaseType.MYSQL names
 * this class; the stand-in lets call() load and invoke it in the tests. Test code only.
 */
package com.alrivo.source.mysql;

import com.alrivo.wizard.ICDCWizard;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class MySQLWizard implements ICDCWizard {

	/**
	 * Opens a JDBC connection with the given url, user and password and answers "true" when it
	 * connected and is valid, else "false".
	 */
	public String validateConnection(String url, String user, String password) {
		try (Connection connection = DriverManager.getConnection(url, user, password)) {
			return String.valueOf(connection.isValid(5));
		} catch (SQLException e) {
			return "false";
		}
	}
}
