/*
 * Runs DBMetaDataUtility against the PG_URL and MYSQL_URL servers. createTables drops and
 * recreates three identical two-column tables, so each test starts from known columns. One test
 * reads source metadata for include patterns with an exclusion; the other reads target metadata
 * for the target side of table mappings.
 */
package com.alrivo.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.alrivo.TestDatabases;

class DBMetaDataUtilityTest {

	static void createTables(String url, String user, String password) throws Exception {
		try (Connection conn = DriverManager.getConnection(url, user, password);
				Statement st = conn.createStatement()) {
			// meta_tmp gives the source test a table that the meta_% pattern matches and
			// ExcludedTables removes.
			for (String t : new String[] {"meta_emp", "meta_dept", "meta_tmp"}) {
				st.execute("DROP TABLE IF EXISTS " + t);
				st.execute("CREATE TABLE " + t + " (id INT NOT NULL, name VARCHAR(20))");
			}
		}
	}

	/** Source metadata for a wildcard, an explicit table and an exclusion (the grouped WHERE). */
	@Test
	void sourceMetaWithWildcardExplicitTableAndExclusion() throws Exception {
		createTables(TestDatabases.PG_URL, TestDatabases.PG_USER, TestDatabases.PG_PASSWORD);
		Map<String, Object> props = new HashMap<>();
		props.put("ConnectionURL", TestDatabases.PG_URL);
		props.put("Username", TestDatabases.PG_USER);
		// meta_dept arrives both through the wildcard and by name, yet it is expected once;
		// meta_tmp matches the wildcard but is excluded.
		props.put("Tables", "public.meta_%;public.meta_dept");
		props.put("ExcludedTables", "public.meta_tmp");

		HashMap<String, List<ColumnInfo>> meta = DBMetaDataUtility.getSourceMeta(props, TestDatabases.PG_PASSWORD);

		assertEquals(Set.of("public.meta_emp", "public.meta_dept"), meta.keySet());
		List<ColumnInfo> cols = meta.get("public.meta_emp");
		// Columns come back in table order with the server's type names and lengths, and NOT NULL
		// reads as not nullable.
		assertEquals("id", cols.get(0).getColumnName());
		assertFalse(cols.get(0).isNullable());
		assertEquals("character varying", cols.get(1).getColumnType());
		assertEquals(20L, cols.get(1).getCharLength());
		assertTrue(cols.get(1).isNullable());
	}

	/** Target metadata for the target side of source,target mappings, from a reader-style MySQL URL. */
	@Test
	void targetMetaForMappedTables() throws Exception {
		createTables(TestDatabases.MYSQL_URL, TestDatabases.MYSQL_USER, TestDatabases.MYSQL_PASSWORD);
		// Takes the last path segment before any query string, the database name, to qualify the
		// target tables.
		String db = TestDatabases.MYSQL_URL.replaceAll(".*/([^/?]+).*", "$1");
		Map<String, Object> props = new HashMap<>();
		props.put("adapterName", "MySQLReader");
		// The URL is passed without its jdbc: prefix, and getTargetMeta must still connect.
		props.put("ConnectionURL", TestDatabases.MYSQL_URL.substring("jdbc:".length()));
		props.put("Username", TestDatabases.MYSQL_USER);
		// Each entry is source,target; only the target halves in db are expected as keys, so s.a
		// and s.b are not returned.
		props.put("Tables", "s.a," + db + ".meta_emp;s.b," + db + ".meta_dept");

		HashMap<String, List<ColumnInfo>> meta = DBMetaDataUtility.getTargetMeta(props, TestDatabases.MYSQL_PASSWORD);

		assertEquals(Set.of(db + ".meta_emp", db + ".meta_dept"), meta.keySet());
		assertEquals("varchar", meta.get(db + ".meta_dept").get(1).getColumnType());
		assertEquals(2, meta.get(db + ".meta_dept").get(1).getColPosition());
	}
}
