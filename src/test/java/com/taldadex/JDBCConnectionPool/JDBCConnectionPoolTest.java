/*
 * Exercises JDBCConnectionPool against the test PostgreSQL database, with one connection available
 * to borrow. Borrowed connections run the initial queries, and a borrow from the full pool fails,
 * while a direct connection still works. Release makes a connection borrowable again, also from
 * another thread. Each test closes the data source in finally so its connections do not outlive
 * the test.
 */
package com.taldadex.JDBCConnectionPool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.alrivo.TestDatabases;

class JDBCConnectionPoolTest {

	/**
	 * Returns the first column of the first row, so it suits single-row statements such as SHOW
	 * and SELECT 1.
	 */
	static String query(Connection conn, String sql) throws SQLException {
		try (ResultSet rs = conn.createStatement().executeQuery(sql)) {
			rs.next();
			return rs.getString(1);
		}
	}

	/** Pooled connections run the initial queries, are bounded by the pool size and come back on release. */
	@Test
	void poolsConnectionsUpToItsSize() throws Exception {
		JDBCConnectionPool pool = new JDBCConnectionPool(1, 4);
		pool.configureConnProperties(TestDatabases.PG_URL, TestDatabases.PG_USER, TestDatabases.PG_PASSWORD, 200);
		pool.setInitialQueries(List.of("SET application_name = 'pool_test'"));
		try {
			Connection first = pool.getConnection();
			assertEquals("pool_test", query(first, "SHOW application_name"));
			// first is still out, so getConnection throws while getConnectionIgnoreException
			// returns null instead.
			assertThrows(SQLException.class, pool::getConnection);
			assertNull(pool.getConnectionIgnoreException());
			// getInitialConnection opens a connection outside the pool, so it works although the
			// pool is full.
			try (Connection direct = pool.getInitialConnection()) {
				assertEquals("1", query(direct, "SELECT 1"));
			}
			pool.releaseConnection(first);
			Connection again = pool.getConnection();
			assertEquals("pool_test", query(again, "SHOW application_name"));
			pool.releaseConnection(again);
			// After both releases one connection sits idle, so release returned it to the pool.
			assertEquals(1, pool.getDataSource().getNumIdle());
		} finally {
			pool.getDataSource().close();
		}
	}

	/** While one thread waits for the full pool, another can give its connection back. */
	@Test
	void releaseFromAnotherThreadReachesAWaitingBorrower() throws Exception {
		JDBCConnectionPool pool = new JDBCConnectionPool(1, 4);
		// 2000 outlasts the 300 ms delay below, so the blocked getConnection receives the
		// connection the executor thread releases.
		pool.configureConnProperties(TestDatabases.PG_URL, TestDatabases.PG_USER, TestDatabases.PG_PASSWORD, 2000);
		try {
			Connection held = pool.getConnection();
			CompletableFuture.delayedExecutor(300, TimeUnit.MILLISECONDS).execute(() -> pool.releaseConnection(held));
			pool.releaseConnection(pool.getConnection());
		} finally {
			pool.getDataSource().close();
		}
	}

	/** A configuration without a password leaves the data source unconfigured, so no connection comes. */
	@Test
	void missingPasswordLeavesPoolUnconfigured() {
		JDBCConnectionPool pool = new JDBCConnectionPool(1, 4);
		pool.configureConnProperties(TestDatabases.PG_URL, TestDatabases.PG_USER, null);
		assertNull(pool.getDataSource().getUrl());
		assertNull(pool.getConnectionIgnoreException());
	}
}
