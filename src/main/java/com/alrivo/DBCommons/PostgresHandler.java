package com.alrivo.DBCommons;

import java.sql.Connection;
import java.util.Map;

/**
 * The Class PostgresHandler.
 */
public class PostgresHandler extends DatabaseHandler {

    /**
     * Instantiates a new postgres handler.
     *
     * @param properties
     *            the properties
     * @param connection
     *            the connection
     * @param fetchSize
     *            the fetchsize
     * @throws Exception
     *             the exception
     */
    PostgresHandler(Map<String, Object> properties, Connection connection, int fetchSize) throws Exception {
        super(properties, connection, fetchSize);
    }
}
