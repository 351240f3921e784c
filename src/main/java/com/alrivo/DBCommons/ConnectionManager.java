package com.alrivo.DBCommons;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Class ConnectionManager.
 */
public class ConnectionManager {

    /** The Constant logger. */
    private static final Logger logger = LogManager.getLogger(ConnectionManager.class);

    /**
     * Gets the connection.
     *
     * @param ctx
     *            the ctx
     * @return the connection
     * @throws SQLException
     *             the SQL exception
     */
    public static Connection getConnection(ConnectionContext ctx) throws SQLException {
        // toString masks the password, so logging the whole context does not print it.
        logger.debug("Received Connection request for " + ctx);
        // The database type comes from the URL text, since no connection exists yet; it decides
        // which creator is used.
        String dbName = ConnectionUtil.getDBType(ctx.getConnectionURL());
        IConnectionCreator connectionCreator = DatabaseConnectionCreatorFactory.getConnectionCreator(dbName, ctx);
        return connectionCreator.getConnection(ctx);
    }
}
