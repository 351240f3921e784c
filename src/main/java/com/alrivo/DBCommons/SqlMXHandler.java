package com.alrivo.DBCommons;

import java.sql.Connection;
import java.util.Map;

/**
 * The Class SqlMXHandler.
 */
public class SqlMXHandler extends DatabaseHandler {

    /**
     * Instantiates a new sql MX handler.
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
    SqlMXHandler(Map<String, Object> properties, Connection connection, int fetchSize) throws Exception {
        super(properties, connection, fetchSize);
    }
}
