package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in, for tests only: a JDBC driver that replaces the drivers and servers of Oracle, SQL
 * Server (and Azure Synapse), Teradata, NonStop SQL/MX, Cloud Spanner, Sybase ASE, Cassandra,
 * Snowflake and Databricks, which cannot run here. It takes their URLs and hands the SQL to an
 * in-memory H2 database, one per product, kept alive while the JVM runs (in H2's Oracle or
 * MSSQLServer compatibility mode where H2 has one). User and password are not checked. The
 * connection is H2's, except that its metadata names the product as that product's driver does.
 * For Oracle, an ALL_TAB_COLUMNS view over INFORMATION_SCHEMA.COLUMNS stands in for the catalog
 * view. Registered through META-INF/services/java.sql.Driver.
 */
public class StandInDriver implements Driver {

	/** URL prefix, product name, H2 compatibility mode (null for H2's regular mode). */
	private static final String[][] PRODUCTS = {
			{ "jdbc:oracle:", "Oracle", "Oracle" },
			{ "jdbc:sqlserver:", "Microsoft SQL Server", "MSSQLServer" },
			{ "jdbc:teradata:", "Teradata", null },
			{ "jdbc:t4sqlmx:", "NonStop SQL/MX", null },
			{ "jdbc:cloudspanner:", "Google Cloud Spanner", null },
			{ "jdbc:sybase:", "Adaptive Server Enterprise", null },
			{ "jdbc:cassandra:", "Cassandra", null },
			{ "jdbc:snowflake:", "Snowflake", null },
			{ "jdbc:databricks:", "Databricks", null } };

	private static final String ORACLE_ALL_TAB_COLUMNS = "CREATE VIEW IF NOT EXISTS ALL_TAB_COLUMNS AS SELECT "
			+ "TABLE_SCHEMA OWNER, TABLE_NAME, ORDINAL_POSITION COLUMN_ID, COLUMN_NAME, DATA_TYPE, "
			+ "CASE IS_NULLABLE WHEN 'YES' THEN 'Y' ELSE 'N' END NULLABLE, "
			+ "CHARACTER_MAXIMUM_LENGTH DATA_LENGTH, NUMERIC_PRECISION DATA_PRECISION "
			+ "FROM INFORMATION_SCHEMA.COLUMNS";

	static {
		try {
			DriverManager.registerDriver(new StandInDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private static String[] product(String url) {
		for (String[] product : PRODUCTS) {
			if (url != null && url.startsWith(product[0])) {
				return product;
			}
		}
		return null;
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		String[] product = product(url);
		if (product == null) {
			return null;
		}
		String name = product[0].substring("jdbc:".length(), product[0].length() - 1);
		String h2Url = "jdbc:h2:mem:standin_" + name + ";DB_CLOSE_DELAY=-1" + (product[2] != null ? ";MODE=" + product[2] : "");
		Properties h2Info = new Properties();
		h2Info.setProperty("user", "sa");
		h2Info.setProperty("password", "");
		Connection h2 = new org.h2.Driver().connect(h2Url, h2Info);
		if ("Oracle".equals(product[2])) {
			try (Statement st = h2.createStatement()) {
				st.execute(ORACLE_ALL_TAB_COLUMNS);
			}
		}
		DatabaseMetaData md = h2.getMetaData();
		DatabaseMetaData mdProxy = (DatabaseMetaData) Proxy.newProxyInstance(StandInDriver.class.getClassLoader(),
				new Class<?>[] { DatabaseMetaData.class }, (p, method, args) -> "getDatabaseProductName".equals(method.getName())
						? product[1] : call(md, method, args));
		return (Connection) Proxy.newProxyInstance(StandInDriver.class.getClassLoader(), new Class<?>[] { Connection.class },
				(p, method, args) -> "getMetaData".equals(method.getName()) ? mdProxy : call(h2, method, args));
	}

	private static Object call(Object target, java.lang.reflect.Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	@Override
	public boolean acceptsURL(String url) {
		return product(url) != null;
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
