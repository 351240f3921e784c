/*
 * Invokes wizard functions through CDCWizardRemoteCall by database type and function name, and
 * checks the string result. The MYSQL type reaches validateConnection against the test database
 * and reports "true" or "false". An UNKNOWN type, a wrong argument count or a wrong argument type
 * gives null.
 */
package com.alrivo.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.alrivo.TestDatabases;
import com.alrivo.wizard.CDCWizardRemoteCall.DatabaseType;

class CDCWizardRemoteCallTest {

	private static String call(DatabaseType type, String function, Object... args) throws Exception {
		// Passes null and "agent" as the first and third constructor arguments, and resolves the
		// wizard class through this test class's class loader.
		return new CDCWizardRemoteCall(null, type, "agent", function, args).call(CDCWizardRemoteCallTest.class.getClassLoader());
	}

	@Test
	void callInvokesTheWizardMethodByName() throws Exception {
		// The name matches ignoring case; the stand-in MySQL wizard connects to the test MariaDB.
		assertEquals("true", call(DatabaseType.MYSQL, "VALIDATECONNECTION",
				TestDatabases.MYSQL_URL, TestDatabases.MYSQL_USER, TestDatabases.MYSQL_PASSWORD));
		assertEquals("false", call(DatabaseType.MYSQL, "validateConnection",
				TestDatabases.MYSQL_URL, TestDatabases.MYSQL_USER, "wrong-password"));
	}

	@Test
	void noWizardOrNoMatchingMethodGivesNull() throws Exception {
		assertNull(call(DatabaseType.UNKNOWN, "validateConnection", "u", "p", "w"));
		// Wrong argument count or type matches no method.
		assertNull(call(DatabaseType.MYSQL, "validateConnection", "u", "p"));
		assertNull(call(DatabaseType.MYSQL, "validateConnection", "u", "p", 3));
	}
}
