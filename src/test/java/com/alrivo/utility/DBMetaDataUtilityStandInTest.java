/*
 * Calls DBMetaDataUtility.getSourceMeta with a jdbc:oracle and a jdbc:sqlserver URL after creating
 * two tables in a schema over a connection to the same URL, and checks that each catalog query
 * finds the tables named in Tables.
 */
package com.alrivo.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** On the stand-in: getSourceMeta runs its Oracle (ALL_TAB_COLUMNS) and SQL Server catalog queries. */
class DBMetaDataUtilityStandInTest {

	/**
	 * Recreates meta_emp and meta_dept in the schema, then passes the password apart from props,
	 * as getSourceMeta takes it.
	 */
	private static HashMap<String, List<ColumnInfo>> sourceMeta(String url, String schema, String tables) throws Exception {
		try (Connection c = DriverManager.getConnection(url, "u", "p"); Statement st = c.createStatement()) {
			st.execute("create schema if not exists " + schema);
			for (String t : new String[] { "meta_emp", "meta_dept" }) {
				st.execute("drop table if exists " + schema + "." + t);
				st.execute("create table " + schema + "." + t + " (id int not null, name varchar(20))");
			}
		}
		Map<String, Object> props = new HashMap<>();
		props.put("ConnectionURL", url);
		props.put("Username", "u");
		props.put("Tables", tables);
		return DBMetaDataUtility.getSourceMeta(props, "p");
	}

	@Test
	void sourceMetaForOracleAndSqlServerUrls() throws Exception {
		// An exact uppercase name returns only that table, with NAME as its second column.
		HashMap<String, List<ColumnInfo>> oracle = sourceMeta("jdbc:oracle:thin:@localhost:1521/ORCL", "HR", "HR.META_EMP");
		assertEquals(Set.of("HR.META_EMP"), oracle.keySet());
		assertEquals("NAME", oracle.get("HR.META_EMP").get(1).getColumnName());

		// The % pattern matches both tables, the keys stay lowercase, and the second column
		// reports position 2.
		HashMap<String, List<ColumnInfo>> mssql = sourceMeta("jdbc:sqlserver://localhost:1433;databaseName=db", "dbo", "dbo.meta_%");
		assertEquals(Set.of("dbo.meta_emp", "dbo.meta_dept"), mssql.keySet());
		assertEquals(2, mssql.get("dbo.meta_dept").get(1).getColPosition());
	}
}
