package com.alrivo;

/**
 * Where the database tests find MariaDB and PostgreSQL: system properties, else environment
 * variables, else the local servers that .ci/run starts (database testdb, user test, password test).
 */
public final class TestDatabases {

	public static final String MYSQL_URL = setting("mysql.url", "MYSQL_URL", "jdbc:mysql://localhost:3306/testdb");
	public static final String MYSQL_USER = setting("mysql.user", "MYSQL_USER", "test");
	public static final String MYSQL_PASSWORD = setting("mysql.password", "MYSQL_PASSWORD", "test");
	public static final String PG_URL = setting("pg.url", "PG_URL", "jdbc:postgresql://localhost:5432/testdb");
	public static final String PG_USER = setting("pg.user", "PG_USER", "test");
	public static final String PG_PASSWORD = setting("pg.password", "PG_PASSWORD", "test");

	private TestDatabases() {
	}

	private static String setting(String property, String env, String fallback) {
		String value = System.getProperty(property);
		if (value == null) {
			value = System.getenv(env);
		}
		return value != null ? value : fallback;
	}
}
