/*
 * Opens connections through ConnectionManager.getConnection against live JDBC servers, then checks
 * which database product each one reports and which Kerberos-related JVM system properties the
 * JAAS path leaves behind. Those properties are process-wide. The before and after hooks therefore
 * snapshot the four keys in JVM_SETTINGS before each test and put them back afterwards, so one
 * test's login settings do not reach the next. The product helper closes every connection it
 * inspects, and tests that run queries close theirs with try-with-resources.
 */
package com.alrivo.DBCommons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.alrivo.TestDatabases;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.login.Configuration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** ConnectionManager through the default, JAAS and Teradata connection creators. */
class ConnectionManagerTest {

	/**
	 * The only system properties saved and restored around each test; a property a creator sets
	 * outside this list is not put back.
	 */
	private static final String[] JVM_SETTINGS = { IConnectionCreator.KRB_LOGIN_CONFIG, IConnectionCreator.KRB_REALM,
			IConnectionCreator.KRB_KDC, IConnectionCreator.KRB_USESUBJECTCREDSONLY };

	private final Map<String, String> saved = new HashMap<>();

	@BeforeEach
	void saveJvmSettings() {
		for (String key : JVM_SETTINGS) {
			saved.put(key, System.getProperty(key));
		}
	}

	@AfterEach
	void restoreJvmSettings() {
		// System.setProperty rejects a null value, so an originally absent property is restored by
		// clearing it instead.
		saved.forEach((key, value) -> {
			if (value == null) {
				System.clearProperty(key);
			} else {
				System.setProperty(key, value);
			}
		});
	}

	/**
	 * Takes ownership of the connection: try-with-resources on the parameter closes it after the
	 * product name is read, so callers can pass getConnection's result straight in.
	 */
	private static String product(Connection c) throws Exception {
		try (c) {
			return c.getMetaData().getDatabaseProductName();
		}
	}

	/** A JAAS entry for PgJDBC's default application name; Krb5LoginModule asks the driver for user and password. */
	private static String jaasConfig(Path dir) throws Exception {
		Path conf = dir.resolve("jaas.conf");
		// useTicketCache=false keeps the Kerberos module from taking credentials out of a ticket
		// cache, leaving the user and password supplied through the driver.
		Files.writeString(conf, "pgjdbc {\n  com.sun.security.auth.module.Krb5LoginModule required useTicketCache=false;\n};\n");
		return conf.toString();
	}

	@Test
	void defaultCreatorConnectsToBothServers() throws Exception {
		Map<String, Object> props = new HashMap<>();
		props.put("connectTimeout", 5000);
		assertEquals("MySQL", product(ConnectionManager.getConnection(
				new ConnectionContext(TestDatabases.MYSQL_URL, props, TestDatabases.MYSQL_USER, TestDatabases.MYSQL_PASSWORD))));
		assertEquals("PostgreSQL", product(ConnectionManager.getConnection(
				new ConnectionContext(TestDatabases.PG_URL, props, TestDatabases.PG_USER, TestDatabases.PG_PASSWORD))));
	}

	@Test
	void postgresJaasCreatorSetsJvmSettingsAndConnects(@TempDir Path dir) throws Exception {
		String conf = jaasConfig(dir);
		Map<String, Object> props = new HashMap<>();
		// The JAAS_AUTH_CONFIG entry is what separates this call from the default-creator test;
		// the asserts after the block expect its value back as the login-config system property.
		props.put(IConnectionCreator.JAAS_AUTH_CONFIG, conf);
		try (Connection c = ConnectionManager.getConnection(
				new ConnectionContext(TestDatabases.PG_URL, props, TestDatabases.PG_USER, TestDatabases.PG_PASSWORD));
				ResultSet rs = c.createStatement().executeQuery("select current_user")) {
			// Selecting current_user proves the session authenticated as the context's user, not
			// just that a Connection object came back.
			rs.next();
			assertEquals(TestDatabases.PG_USER, rs.getString(1));
		}
		// These checks run after the connection is closed, so the creator leaves its JVM settings
		// in place; that is why the @AfterEach restore exists.
		assertEquals(conf, System.getProperty(IConnectionCreator.KRB_LOGIN_CONFIG));
		assertEquals("false", System.getProperty(IConnectionCreator.KRB_USESUBJECTCREDSONLY));
	}

	/** Each JAAS connection logs in by the file its context names, though the JDK loaded another one before. */
	@Test
	void jaasConnectionReadsTheFileItsContextNames(@TempDir Path dir) throws Exception {
		Map<String, Object> props = new HashMap<>();
		// Two files, each holding one entry named after itself, are used in turn with one reused
		// props map, so the second pass replaces JAAS_AUTH_CONFIG.
		for (String entry : new String[] { "first", "second" }) {
			Path conf = Files.writeString(dir.resolve(entry + ".conf"), entry + " {\n  com.sun.security.auth.module.Krb5LoginModule required;\n};\n");
			props.put(IConnectionCreator.JAAS_AUTH_CONFIG, conf.toString());
			// The connection is opened only for its effect on the JDK's JAAS configuration;
			// product closes it and the returned name is ignored.
			product(ConnectionManager.getConnection(new ConnectionContext("jdbc:oracle:thin:@localhost:1521/ORCL", props, "scott", "tiger")));
			// Configuration.getConfiguration() is JVM-wide, so finding "second" on the second pass
			// shows the configuration was reloaded from the newly named file instead of kept from
			// the first.
			assertNotNull(Configuration.getConfiguration().getAppConfigurationEntry(entry), entry);
		}
	}

	@Test
	void oracleJaasAndTeradataCreatorsOnTheStandIn(@TempDir Path dir) throws Exception {
		Map<String, Object> props = new HashMap<>();
		props.put(IConnectionCreator.JAAS_AUTH_CONFIG, jaasConfig(dir));
		// Realm and KDC given as connection properties are expected to reappear as system
		// properties under the same keys once the Oracle connection is made.
		props.put(IConnectionCreator.KRB_REALM, "EXAMPLE.COM");
		props.put(IConnectionCreator.KRB_KDC, "localhost");
		assertEquals("Oracle", product(ConnectionManager.getConnection(
				new ConnectionContext("jdbc:oracle:thin:@localhost:1521/ORCL", props, "scott", "tiger"))));
		assertEquals("EXAMPLE.COM", System.getProperty(IConnectionCreator.KRB_REALM));
		assertEquals("localhost", System.getProperty(IConnectionCreator.KRB_KDC));

		// Teradata gets its own map with no JAAS entry at all.
		Map<String, Object> tdProps = new HashMap<>();
		tdProps.put("TMODE", "ANSI");
		tdProps.put("CHARSET", "UTF8");
		assertEquals("Teradata", product(ConnectionManager.getConnection(
				new ConnectionContext("jdbc:teradata://localhost/DATABASE=dbc", tdProps, "dbc", "dbc"))));
	}
}
