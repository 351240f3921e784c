/*
 * Wraps a DBCP BasicDataSource sized by the constructor. configureConnProperties must run first,
 * because it creates and configures the data source that getConnection, getInitialConnection and
 * setInitialQueries all use. Pooled connections go back through releaseConnection, which closes
 * them.
 */
package com.taldadex.JDBCConnectionPool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Collection;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JDBCConnectionPool {
	protected BasicDataSource source = null;
	protected int MAX_POOL_SIZE = 1;
	protected int MAX_RS_PER_CONNECTION = 10;
	protected long TIME_BETWEEN_EVICTION_RUNS_MILLIS = 60000L;
	protected int NUM_TESTS_PER_EVICTION_RUN = 3;
	/**
	 * Fifteen minutes: 15*60*1000 = 900000 ms.
	 */
	protected long MIN_EVICTABLE_IDLE_TIME_MILLIS = 15*60*1000L;
	protected static Logger logger = LogManager.getLogger(JDBCConnectionPool.class);

	public JDBCConnectionPool(int poolSize, int rsLimit) {
		MAX_POOL_SIZE = poolSize;
		MAX_RS_PER_CONNECTION = rsLimit;
	}

	public void configureConnProperties(String url, String username, String password){
		// Defaults the wait for a free connection to 10, passed to setMaxWait, which DBCP reads as
		// milliseconds.
		configureConnProperties(url,username,password,10);
	}
	
	public void configureConnProperties(String url, String username, String password, int maxWait){
		
		//create the datasource
		source = new BasicDataSource();
		
		// Runs after the new data source is created, so invalid arguments leave source set but
		// unconfigured; an empty username or password is accepted.
		if(url == null || url.isEmpty() || password == null || username == null){
			logger.error("Properties not set correctly. Unable to configure connection Pool");
			return;
		}

		if(source == null){
			logger.error("Unable to create DataSource object");
			return;
		}

		//set basic data source properties
		source.setUrl(url);
		source.setUsername(username);
		source.setPassword(password);

		//configure pool properties
		source.setMaxActive(MAX_POOL_SIZE);
		// The idle limit equals the active limit, so returned connections up to the pool size stay
		// open.
		source.setMaxIdle(MAX_POOL_SIZE);		
		source.setMaxWait(maxWait);
	    source.setMaxOpenPreparedStatements(MAX_RS_PER_CONNECTION);

	    // configure evictor properties
	    source.setTimeBetweenEvictionRunsMillis(TIME_BETWEEN_EVICTION_RUNS_MILLIS);		
	    // Every 60 s the evictor checks up to 3 idle connections and closes those idle for at
	    // least 15 minutes.
	    source.setNumTestsPerEvictionRun(NUM_TESTS_PER_EVICTION_RUN);	
	    source.setMinEvictableIdleTimeMillis(MIN_EVICTABLE_IDLE_TIME_MILLIS);
	    
		return;
	}


	public BasicDataSource getDataSource() {
		return source;
	}
	
	public Connection getConnection() throws SQLException {
		// Requires configureConnProperties to have run, since source starts null.
		return source.getConnection();
	}
	
	/**
	 * Returns null instead of throwing when the pool cannot supply a connection.
	 */
	public Connection getConnectionIgnoreException() {
		Connection conn = null;
		try {
			conn = source.getConnection();
		} catch(SQLException e) {
			if(logger.isDebugEnabled()) {
				logger.debug("SQLException while getting connection: "+e.getMessage());
			}
		}
		return conn;
	}
	
	public Connection getInitialConnection() throws Exception {
		// Bypasses the pool: a fresh DriverManager connection with the same settings, outside the
		// pool limits and without the initial queries.
		Connection conn = DriverManager.getConnection(source.getUrl(), source.getUsername(), source.getPassword());
		if(conn == null) {
			String message = "Unable to get initial connection";
			logger.error(message);				
			throw new Exception(message);
		}
		return conn;
	}
	
	/**
	 * Takes a collection of sqls to be executed on every new connection created.
	 *
	 * @param queries the sqls to execute on each new connection
	 */
	public void setInitialQueries(Collection queries) {
		// Must follow configureConnProperties; a null collection leaves the current setting
		// unchanged.
		if(queries==null) {
			return;
		}
		logger.info("Will execute query "+ queries.toString()+" on every new connection created.");
		// apache dbcp will execute these queries as they are when new connection is created
		source.setConnectionInitSqls(queries);	
	}
	

	
	public void releaseConnection(Connection conn){
		try {
			// Closing a pooled connection returns it to the pool; any exception, including one
			// from a null conn, is only logged at debug level.
			conn.close();
		} catch (Exception e) {
			if(logger.isDebugEnabled()) {
				logger.debug("SQLException while releasing connection : "+e.getMessage());
			}
		}
	}


}
