/*
 * Opens a java.sql connection during construction, using properties converted by ConnectionUtil
 * whose "url" entry names the database. Callers reach the connection through getJdbcConnection and
 * release it with close.
 */
package com.taldadex.connection;

import com.alrivo.DBCommons.ConnectionUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JDBCConnection extends TaldadexConnection {
	/**
	 * Assigned in connect, which runs from the superclass constructor before this class's field
	 * initializers. Giving this field an initializer would reset that assignment to null.
	 */
	protected Connection connection;
	private Logger logger = LogManager.getLogger(JDBCConnection.class);
	
	protected JDBCConnection(Map<String, Object> properties) throws Exception {
		super(properties);
	}

	@Override
	protected void connect() throws SQLException {
		Properties connProperties = ConnectionUtil.getConnectionProperties(properties);
		connection = DriverManager.getConnection((String) connProperties.get("url"), connProperties);
	}
	
	public Connection getJdbcConnection() {
		return connection;
	}

	@Override
	public void close() throws Exception {
		try {
			// Null when properties were null, because the superclass constructor then skips
			// connect.
			if(connection != null) {
				connection.close();
			}
		} catch (SQLException e) {
			// Wraps the SQLException so close keeps the AutoCloseable signature.
			throw new Exception("Exception while closing the jdbc connection",e);
		}
		
	}

}
