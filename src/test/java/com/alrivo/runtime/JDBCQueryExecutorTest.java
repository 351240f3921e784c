/*
 * Drives JDBCQueryExecutor against the TestDatabases servers and against a URL on which execute
 * fails. Helpers create tables with plain JDBC and build the property map the executor reads
 * (ConnectionURL, Username, Password, Query). Each test follows init, execute, nextEvent to the
 * end and close, or the pooled getDataByKey path. The Password entry is either a TestPassword or
 * an "encrypted" map that init decrypts into the Password obtained from the static
 * passwordFactory. Because that factory is static and seen by every executor in the JVM, the last
 * test resets it in finally.
 */
package com.alrivo.runtime;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.jupiter.api.Test;

import com.alrivo.TestDatabases;
import com.alrivo.proc.events.WAEvent;
import com.alrivo.security.PasswordCommon;
import com.alrivo.uuid.UUID;

class JDBCQueryExecutorTest {

	/** A caller's Password: keeps its plain text and has a fixed default salt. */
	static class TestPassword extends PasswordCommon {
		/**
		 * Keeps the text as given; the encryption test reads it back through getPlain to see what
		 * init decrypted into it.
		 */
		@Override
		public void setPlain(String plain) {
			this.plain = plain;
		}

		@Override
		public String getPlain() {
			return plain;
		}

		/**
		 * The encryption test derives its AES key from these bytes, so init must decrypt with a
		 * key from the same salt.
		 */
		@Override
		public byte[] getDefaultSalt() {
			return "test-salt".getBytes(StandardCharsets.UTF_8);
		}
	}

	static TestPassword password(String plain) {
		TestPassword p = new TestPassword();
		p.setPlain(plain);
		return p;
	}

	/**
	 * Password is typed Object because one test passes a map with an "encrypted" entry instead of
	 * a Password.
	 */
	static Map<String, Object> props(String url, String user, Object password, String query) {
		Map<String, Object> props = new HashMap<>();
		props.put("ConnectionURL", url);
		props.put("Username", user);
		props.put("Password", password);
		props.put("Query", query);
		return props;
	}

	/**
	 * Setup runs on a connection of its own, which is closed before the executor opens any.
	 */
	static void sql(String url, String user, String password, String... statements) throws Exception {
		try (Connection conn = DriverManager.getConnection(url, user, password); Statement st = conn.createStatement()) {
			for (String s : statements)
				st.execute(s);
		}
	}

	/**
	 * Builds the same seven-column table on one server and reads it back; timestampType lets each
	 * server use its own millisecond-precision column type.
	 */
	static void readMixedRows(String url, String user, String pass, String timestampType) throws Exception {
		sql(url, user, pass, "DROP TABLE IF EXISTS executor_rows",
				"CREATE TABLE executor_rows (id INT, big BIGINT, amount DECIMAL(10,2), name VARCHAR(20), born DATE, at "
						+ timestampType + ", flag BOOLEAN)",
				"INSERT INTO executor_rows VALUES (1, 9007199254740993, 12.50, 'x', DATE '2024-01-02', "
						+ "TIMESTAMP '2024-01-02 03:04:05.123', TRUE), (2, NULL, NULL, NULL, NULL, NULL, NULL)");
		JDBCQueryExecutor executor = new JDBCQueryExecutor(
				props(url, user, password(pass), "SELECT * FROM executor_rows ORDER BY id;"), null, false);
		executor.init();
		executor.execute();
		UUID source = UUID.genCurTimeUUID();
		WAEvent first = executor.nextEvent(source, null);
		// Expected conversions: BIGINT comes back as BigInteger, DECIMAL as the string "12.50",
		// DATE as a Joda LocalDate and the timestamp as a DateTime; row 2 has nulls after id.
		assertArrayEquals(new Object[] { 1, new BigInteger("9007199254740993"), "12.50", "x", new LocalDate(2024, 1, 2),
				new DateTime(Timestamp.valueOf("2024-01-02 03:04:05.123").getTime()), true }, first.data, url);
		// Metadata names the table "QUERY" and counts the seven columns.
		assertEquals("QUERY", first.metadata.get("TableName"));
		assertEquals(7, first.metadata.get("ColumnCount"));
		assertArrayEquals(new Object[] { 2, null, null, null, null, null, null }, executor.nextEvent(source, null).data);
		// After both rows the reader is exhausted, and nextEvent throws instead of returning null.
		assertThrows(NoSuchElementException.class, () -> executor.nextEvent(source, null));
		executor.close();
	}

	/** init, execute, nextEvent until the end and close over mixed column types, on both servers. */
	@Test
	void queryEmitsEachRowAsAnEvent() throws Exception {
		readMixedRows(TestDatabases.PG_URL, TestDatabases.PG_USER, TestDatabases.PG_PASSWORD, "TIMESTAMP(3)");
		readMixedRows(TestDatabases.MYSQL_URL, TestDatabases.MYSQL_USER, TestDatabases.MYSQL_PASSWORD, "DATETIME(3)");
	}

	/** A missing required property fails init with its message. */
	@Test
	void missingUsernameIsReported() {
		// With Username null, init must fail with exactly the message checked below.
		Map<String, Object> props = props(TestDatabases.PG_URL, null, password("x"), "SELECT 1");
		Exception e = assertThrows(Exception.class, () -> new JDBCQueryExecutor(props, null, false).init());
		assertEquals("Username is not specified", e.getMessage());
	}

	/**
	 * Keyed look-ups through the pool with a RetryPolicy from a spec; a failed look-up hands
	 * its connection back before the retry (the pool holds one), then gives up with the SQL error
	 * and hands back that one too, so the next look-up gets it.
	 */
	@Test
	void dataByKeyAndKeyListThroughThePool() throws Exception {
		sql(TestDatabases.PG_URL, TestDatabases.PG_USER, TestDatabases.PG_PASSWORD, "DROP TABLE IF EXISTS executor_lookup",
				"CREATE TABLE executor_lookup (code VARCHAR(10), qty INT)",
				"INSERT INTO executor_lookup VALUES ('a', 1), ('b', 2), ('c', 3)");
		Map<String, Object> props = props(TestDatabases.PG_URL, TestDatabases.PG_USER, password(TestDatabases.PG_PASSWORD),
				"SELECT code, qty FROM executor_lookup");
		// With a pool of one, the final getDataByKey succeeds only if the failed look-up returned
		// its connection.
		props.put("ConnectionpoolSize", "1");
		props.put("connectionRetryPolicy", "retryInterval=0, maxRetries=1, timeOut=2000");
		// keytomap makes code the key column, so RecordKey "b" selects the row ('b', 2).
		JDBCQueryExecutor executor = new JDBCQueryExecutor(props, Map.of("keytomap", "code"), true);
		executor.init();
		try {
			List<Object[]> rows = executor.getDataByKey(new RecordKey(new Object[] { "b" }), null);
			assertArrayEquals(new Object[] { "b", 2 }, rows.get(0));
			assertEquals(1, rows.size());

			RecordKey a = new RecordKey(new Object[] { "a" }), c = new RecordKey(new Object[] { "c" });
			// Keys come in groups; the first group returns a and c in either order (hence the set
			// comparison), and b from the second group follows as the third row.
			rows = executor.getDataByKeyList("code", List.of(List.of(a, c), List.of(new RecordKey(new Object[] { "b" }))));
			assertEquals(Set.of("a", "c"), Set.of(rows.get(0)[0], rows.get(1)[0]));
			assertArrayEquals(new Object[] { "b", 2 }, rows.get(2));

			// A key column that does not exist makes the SQL fail, and the error text must name
			// that column.
			Exception e = assertThrows(Exception.class, () -> executor.getDataByKey(a, "no_such_column"));
			assertTrue(e.getMessage().contains("no_such_column"), e.getMessage());
			assertEquals(1, executor.getDataByKey(a, null).size());
		} finally {
			// The pool is closed even when an assertion fails.
			executor.closeConnectionPool();
		}
	}

	/**
	 * A reader without a pool whose query fails to prepare (on the stand-in) counts rows on its
	 * own connection and keeps it open; close(null) then closes it.
	 */
	@Test
	void readerWithoutPoolKeepsThenClosesItsConnection() throws Exception {
		JDBCQueryExecutor executor = new JDBCQueryExecutor(
				props("jdbc:teradata://localhost", "u", password("p"), "SELECT * FROM missing_table"), null, false);
		executor.init();
		// execute throws but does not close the connection, so the test must close it through
		// close(null).
		assertThrows(SQLException.class, executor::execute);
		assertNotNull(executor.getRowMap());
		assertFalse(executor.getConnection().isClosed());
		executor.close(null);
		assertTrue(executor.getConnection().isClosed());
	}

	/** An encrypted password from serialized reader properties is decrypted into the caller's Password. */
	@Test
	void encryptedPasswordIsDecrypted() throws Exception {
		TestPassword pwd = new TestPassword();
		// Encrypts the real password the way init is expected to decrypt it: AES with a key from
		// the SHA-256 of the Password's default salt, then Base64, stored under "encrypted".
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE,
				new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(pwd.getDefaultSalt()), "AES"));
		Map<String, Object> encrypted = new LinkedHashMap<>();
		encrypted.put("encrypted", Base64.getEncoder()
				.encodeToString(cipher.doFinal(TestDatabases.PG_PASSWORD.getBytes(StandardCharsets.UTF_8))));
		Map<String, Object> props = props(TestDatabases.PG_URL, TestDatabases.PG_USER, encrypted, "SELECT 42");
		// init asks this factory for the Password to fill, so returning pwd lets the test inspect
		// what was written into it.
		JDBCQueryExecutor.passwordFactory = new com.alrivo.security.PasswordFactory() {
			@Override
			public com.alrivo.security.Password getPasswordObject() {
				return pwd;
			}
		};
		try {
			JDBCQueryExecutor executor = new JDBCQueryExecutor(props, null, false);
			executor.init();
			// init replaces the map in props with the Password object it decrypted into.
			assertSame(pwd, props.get("Password"));
			assertEquals(TestDatabases.PG_PASSWORD, pwd.getPlain());
			executor.execute();
			// Null source and position are accepted, and SELECT 42 gives one row whose first
			// column is 42.
			assertEquals(42, executor.nextEvent(null, null).data[0]);
			executor.close();
		} finally {
			// Reset so later executors in the same JVM do not receive this test's Password.
			JDBCQueryExecutor.passwordFactory = null;
		}
	}
}
