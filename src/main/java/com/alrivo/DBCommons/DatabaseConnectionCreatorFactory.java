/*
 * Picks the object that opens a JDBC connection for a given database type and connection context.
 * The choice depends first on whether the context's properties hold a JAAS configuration entry: if
 * so, Oracle and PostgreSQL get their own creators and every other type gets the default one.
 * Without that entry, only Teradata gets its own creator. The default creator copies the context's
 * properties, user name and password into a `Properties` object and hands it to `DriverManager`.
 */
package com.alrivo.DBCommons;

import com.alrivo.DBCommons.connectionHelper.OracleConnectionCreator;
import com.alrivo.DBCommons.connectionHelper.PostgresConnectionCreator;
import com.alrivo.DBCommons.connectionHelper.TeradataConnectionCreator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Class DatabaseConnectionCreatorFactory.
 */
public class DatabaseConnectionCreatorFactory {
    
    /** The Constant ORACLE. */
    private static final String ORACLE = "oracle";
    
    /** The Constant POSTGRES. */
    private static final String POSTGRES = "postgresql";
    
    /** The Constant TERADATA. */
    private static final String TERADATA = "teradata";
    
    /** The Constant logger. */
    private static final Logger logger = LogManager.getLogger(DatabaseConnectionCreatorFactory.class);

    /**
     * Gets the connection creator.
     *
     * @param dbName
     *            the db name
     * @param ctx
     *            the ctx
     * @return the connection creator
     */
    public static IConnectionCreator getConnectionCreator(String dbName, ConnectionContext ctx) {
        // The JAAS entry only has to be present and non-null to switch on the JAAS branch; its
        // value must be a String, or the cast fails.
        String jaas = (String) ctx.getProperties().getOrDefault(IConnectionCreator.JAAS_AUTH_CONFIG,null);
        if (jaas != null) {
            // Matching is exact and case-sensitive, so `dbName` must already be in the lowercase
            // form used by the constants, as produced by `ConnectionUtil.getDBType` in
            // `ConnectionManager`.
            switch (dbName) {
            case ORACLE:
                logger.debug("Using Oracle Connection Creator");
                return new OracleConnectionCreator();
            case POSTGRES:
                logger.debug("Using Postgres Connection Creator");
                return new PostgresConnectionCreator();
            default:
                logger.debug("Using Default Connection Creator");
                return getDefaultConnection();

            }
        }else if(TERADATA.equals(dbName)) {
    	    logger.debug("Using Teradata Connection Creator");
            return new TeradataConnectionCreator();
        }
        return getDefaultConnection();
    }

    /**
     * Gets the default connection.
     *
     * @return the default connection
     */
    private static IConnectionCreator getDefaultConnection() {
        logger.debug("Using Default Connection Helper");
        // The anonymous creator keeps no state, so a fresh one per call is harmless.
        return new IConnectionCreator() {
            @Override
            public Connection getConnection(ConnectionContext ctx) throws SQLException {
                Properties props = new Properties();

                // Each context property is passed through `ConnectionUtil.updateProps` before the
                // credentials are added.
                for (Map.Entry<String, Object> entry : ctx.getProperties().entrySet()) {
                    props = ConnectionUtil.updateProps(props, entry.getKey(), entry.getValue());
                }

                // User and password are written after the copied properties, using the same helper
                // and the keys "user" and "password".
                props = ConnectionUtil.updateProps(props, "user", ctx.getUsername());
                props = ConnectionUtil.updateProps(props, "password", ctx.getPassword());

                return DriverManager.getConnection(ctx.getConnectionURL(), props);
            }
        };
    }
}
