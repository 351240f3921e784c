/*
 * Checks DatabaseHandlerFactory.getHandler on live connections. It covers which handler class is
 * chosen per database product, how a handler counts rows of given tables or of a custom query,
 * that the MySQL handler's close ends the reading session, and the setup statements the Spanner
 * handler returns. Each test opens its own connections through DriverManager and closes them with
 * try-with-resources. Every row count goes through the rowCount helper, which builds a fresh
 * handler, sets the identifiers and then calls getRowCount.
 */
package com.alrivo.DBCommons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.alrivo.TestDatabases;
import com.taldadex.Identifier.IdentifierMetadata;
import com.taldadex.Identifier.MetadataBuilder;
import com.taldadex.Identifier.TableIdentifier;
import com.taldadex.IdentifierUtils.TableNameUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** DatabaseHandlerFactory.getHandler per product, getRowCount, close and getInitConnQuery. */
class DatabaseHandlerFactoryTest {

	/**
	 * Each call opens a new connection from the TestDatabases settings; the caller owns it and
	 * must close it.
	 */
	private static Connection mysql() throws Exception {
		return DriverManager.getConnection(TestDatabases.MYSQL_URL, TestDatabases.MYSQL_USER, TestDatabases.MYSQL_PASSWORD);
	}

	private static Connection pg() throws Exception {
		return DriverManager.getConnection(TestDatabases.PG_URL, TestDatabases.PG_USER, TestDatabases.PG_PASSWORD);
	}

	/** Creates rowcount_a with 2 rows and rowcount_b with 3 rows. */
	private static void createTables(Connection c, String tableOptions) throws Exception {
		// Dropping before creating makes reruns against the same database start from exactly 2 and
		// 3 rows instead of adding to rows left by a previous run.
		try (Statement st = c.createStatement()) {
			for (String t : new String[] { "rowcount_a", "rowcount_b" }) {
				st.execute("drop table if exists " + t);
				// tableOptions is appended as raw text after the column list, so callers pass
				// either an empty string or a clause with its own leading space.
				st.execute("create table " + t + " (id int)" + tableOptions);
			}
			st.execute("insert into rowcount_a values (1), (2)");
			st.execute("insert into rowcount_b values (1), (2), (3)");
		}
	}

	private static Map<String, Long> rowCount(Connection c, Map<String, Object> props, List<TableIdentifier> tables) throws Exception {
		// A new handler for every count, so a props change made between two calls reaches the
		// second handler; setIdentifiers must come before getRowCount, whose map is keyed by table
		// name.
		DatabaseHandler handler = DatabaseHandlerFactory.getHandler(props, c, 100);
		handler.setIdentifiers(tables);
		return handler.getRowCount();
	}

	@Test
	void handlerPerProduct() throws Exception {
		// Empty props, so the choice of handler rests on the connection alone.
		Map<String, Object> props = new HashMap<>();
		try (Connection c = mysql()) {
			assertSame(MySQLHandler.class, DatabaseHandlerFactory.getHandler(props, c, 10).getClass());
		}
		try (Connection c = pg()) {
			assertSame(PostgresHandler.class, DatabaseHandlerFactory.getHandler(props, c, 10).getClass());
		}
		// Pairs of JDBC URL and expected handler class; the last row expects the plain base class
		// DatabaseHandler.
		Object[][] standIn = { { "jdbc:oracle:thin:@localhost:1521/ORCL", OracleHandler.class },
				{ "jdbc:sqlserver://localhost:1433;databaseName=db", MsSQLHandler.class },
				{ "jdbc:teradata://localhost", TeradataHandler.class }, { "jdbc:t4sqlmx://localhost:18650", SqlMXHandler.class },
				{ "jdbc:cloudspanner:/projects/p/instances/i/databases/d", SpannerHandler.class },
				{ "jdbc:sybase:Tds:localhost:5000/db", SybaseHandler.class }, { "jdbc:cassandra://localhost:9042/ks", CassandraHandler.class },
				{ "jdbc:snowflake://account.example.com", DatabaseHandler.class } };
		for (Object[] p : standIn) {
			try (Connection c = DriverManager.getConnection((String) p[0], "u", "p")) {
				// assertSame on the exact class rather than instanceof, so a subclass of the
				// expected handler fails too; the URL serves as the failure message.
				assertSame(p[1], DatabaseHandlerFactory.getHandler(props, c, 10).getClass(), (String) p[0]);
			}
		}
	}

	@Test
	void rowCountOnMySQLExactAndApproximate() throws Exception {
		// With MySQL metadata the identifiers come out as testdb.rowcount_a style names, which are
		// the keys the expected map uses.
		IdentifierMetadata md = MetadataBuilder.build("MySQL");
		List<TableIdentifier> tables = List.of(TableNameUtils.getTableIdentifier("testdb", null, "rowcount_a", md),
				TableNameUtils.getTableIdentifier("testdb", null, "rowcount_b", md));
		Map<String, Long> expected = Map.of("testdb.rowcount_a", 2L, "testdb.rowcount_b", 3L);
		try (Connection c = mysql()) {
			// MyISAM keeps an exact TABLE_ROWS, so the approximate count is exact here.
			createTables(c, " engine=MyISAM");
			Map<String, Object> props = new HashMap<>();
			// The first count runs without the exact-count flag and the second with
			// _h_fetchexactrowcount=true; both must give 2 and 3.
			assertEquals(expected, rowCount(c, props, tables));
			props.put("_h_fetchexactrowcount", "true");
			assertEquals(expected, rowCount(c, props, tables));
		}
	}

	@Test
	void genericRowCountForTwoTablesAndACustomQuery() throws Exception {
		IdentifierMetadata md = MetadataBuilder.build("PostgreSQL");
		Map<String, Object> props = new HashMap<>();
		try (Connection c = pg()) {
			createTables(c, "");
			// With no Query, each identifier is counted separately and keyed by its full
			// schema.table name.
			assertEquals(Map.of("public.rowcount_a", 2L, "public.rowcount_b", 3L), rowCount(c, props,
					List.of(new TableIdentifier("public.rowcount_a", md), new TableIdentifier("public.rowcount_b", md))));
			// With Query set and the exact flag on, the identifier list is empty and the single
			// result sits under the key QUERY: ids 2 and 3 of rowcount_b give 2.
			props.put("Query", "select * from rowcount_b where id > 1");
			props.put("_h_fetchexactrowcount", "true");
			assertEquals(Map.of("QUERY", 2L), rowCount(c, props, List.of()));
		}
		// Clearing removes Query and the exact flag, so the Teradata connection gets the same
		// plain per-table counting as the first PostgreSQL call.
		props.clear();
		try (Connection c = DriverManager.getConnection("jdbc:teradata://localhost", "u", "p")) {
			createTables(c, "");
			// These identifiers are built without metadata from upper-case names, and the expected
			// keys keep that case.
			assertEquals(Map.of("PUBLIC.ROWCOUNT_A", 2L, "PUBLIC.ROWCOUNT_B", 3L),
					rowCount(c, props, List.of(new TableIdentifier("PUBLIC.ROWCOUNT_A"), new TableIdentifier("PUBLIC.ROWCOUNT_B"))));
		}
	}

	@Test
	void mySQLCloseEndsTheReadersSession() throws Exception {
		Map<String, Object> props = new HashMap<>();
		// The connection settings go in props next to the reader connection; after the handler's
		// close, isValid reports the reader dead even though the test never closed it.
		props.put("ConnectionURL", TestDatabases.MYSQL_URL);
		props.put("Username", TestDatabases.MYSQL_USER);
		props.put("Password", TestDatabases.MYSQL_PASSWORD);
		try (Connection reader = mysql()) {
			DatabaseHandlerFactory.getHandler(props, reader, 10).close();
			assertFalse(reader.isValid(5));
		}
	}

	@Test
	void spannerInitialQueries() throws Exception {
		Map<String, Object> props = new HashMap<>();
		// The staleness text is quoted into its SET statement exactly as given, and
		// statementtimeout becomes SET STATEMENT_TIMEOUT; the expected list is ordered, with SET
		// READONLY first.
		props.put("_h_SpannerReadStaleness", "MAX_STALENESS 10s");
		props.put("statementtimeout", "30s");
		try (Connection c = DriverManager.getConnection("jdbc:cloudspanner:/projects/p/instances/i/databases/d", "u", "p")) {
			assertEquals(List.of("SET READONLY =TRUE", "SET READ_ONLY_STALENESS ='MAX_STALENESS 10s'", "SET STATEMENT_TIMEOUT ='30s'"),
					DatabaseHandlerFactory.getHandler(props, c, 10).getInitConnQuery());
		}
	}
}
