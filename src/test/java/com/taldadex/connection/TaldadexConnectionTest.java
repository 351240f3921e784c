/*
 * Opens TaldadexConnection.getConnection from property maps and checks which subclass comes back
 * and how it quotes names. PostgreSQL is chosen by an explicit dbType. MySQL, Oracle, SQL Server,
 * Databricks and Cloud Spanner are chosen by the JDBC URL prefix. An unrecognized URL falls back
 * to plain JDBCConnection. The static field quoting per database name is checked too, with errors
 * for an empty map and an unknown database.
 */
package com.taldadex.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrivo.TestDatabases;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** TaldadexConnection.getConnection by dbType or by URL, and quoting per database. */
class TaldadexConnectionTest {

	/**
	 * Builds the three connection keys, and dbType is added separately where the type should not
	 * come from the URL.
	 */
	private static Map<String, Object> props(String url, String user, String password) {
		Map<String, Object> p = new HashMap<>();
		p.put("ConnectionURL", url);
		p.put("Username", user);
		p.put("Password", password);
		return p;
	}

	@Test
	void connectionByDbTypeAndByUrlQuotesForItsDatabase() throws Exception {
		Map<String, Object> pg = props(TestDatabases.PG_URL, TestDatabases.PG_USER, TestDatabases.PG_PASSWORD);
		pg.put("dbType", "Postgres");
		try (TaldadexConnection c = TaldadexConnection.getConnection(pg)) {
			assertSame(PostgresConnection.class, c.getClass());
			assertTrue(((JDBCConnection) c).getJdbcConnection().isValid(5));
			// A null catalog is left out, and schema and table keep their case inside double
			// quotes.
			assertEquals("\"public\".\"My Tab\"", c.getQueryEnclosedTableName(null, "public", "My Tab"));
		}
		try (TaldadexConnection c = TaldadexConnection.getConnection(
				props(TestDatabases.MYSQL_URL, TestDatabases.MYSQL_USER, TestDatabases.MYSQL_PASSWORD))) {
			assertSame(MySqlConnection.class, c.getClass());
			assertTrue(((JDBCConnection) c).getJdbcConnection().isValid(5));
			// MySQL takes the database as the first argument with schema null, and backtick-quotes
			// each part.
			assertEquals("`testdb`.`My Tab`", c.getQueryEnclosedTableName("testdb", null, "My Tab"));
			assertEquals("`Col`", c.getQueryEnclosedField("Col"));
		}
		// Oracle and SQL Server URLs open on the stand-in.
		try (TaldadexConnection c = TaldadexConnection.getConnection(props("jdbc:oracle:thin:@localhost:1521/ORCL", "u", "p"))) {
			assertSame(OracleConnection.class, c.getClass());
			// Oracle quotes schema and table with double quotes.
			assertEquals("\"HR\".\"EMP\"", c.getQueryEnclosedTableName(null, "HR", "EMP"));
		}
		try (TaldadexConnection c = TaldadexConnection.getConnection(props("jdbc:sqlserver://localhost:1433", "u", "p"))) {
			assertSame(SqlServerConnection.class, c.getClass());
		}
		// Databricks and Cloud Spanner URLs name their products by other words than their types.
		try (TaldadexConnection c = TaldadexConnection.getConnection(props("jdbc:databricks://localhost:443", "u", "p"))) {
			assertSame(DeltaLakeConnection.class, c.getClass());
			// DeltaLakeConnection quotes with backticks, as MySQL does.
			assertEquals("`HR`.`EMP`", c.getQueryEnclosedTableName(null, "HR", "EMP"));
		}
		try (TaldadexConnection c = TaldadexConnection.getConnection(props("jdbc:cloudspanner:/projects/p/instances/i/databases/d", "u", "p"))) {
			assertSame(SpannerConnection.class, c.getClass());
		}
		assertEquals("`My Col`", TaldadexConnection.encloseFieldStatic("MariaDB", "My Col"));
		assertEquals("\"My Col\"", TaldadexConnection.encloseFieldStatic("Oracle", "My Col"));
		// Spanner returns the field name unquoted, spaces included.
		assertEquals("My Col", TaldadexConnection.encloseFieldStatic("Spanner", "My Col"));
	}

	@Test
	void unknownTypeFallsBackToJdbcOnlyWithAUrl() throws Exception {
		try (TaldadexConnection c = TaldadexConnection.getConnection(props("jdbc:teradata://localhost", "u", "p"))) {
			assertSame(JDBCConnection.class, c.getClass());
		}
		// A map with neither dbType nor URL raises IllegalArgumentException, and
		// encloseFieldStatic does too for a database it has no quoting rule for.
		assertThrows(IllegalArgumentException.class, () -> TaldadexConnection.getConnection(new HashMap<>()));
		assertThrows(IllegalArgumentException.class, () -> TaldadexConnection.encloseFieldStatic("Teradata", "c"));
	}
}
