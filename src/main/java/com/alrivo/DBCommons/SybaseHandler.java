package com.alrivo.DBCommons;

import java.sql.Connection;
import java.util.Map;

/**
 * The Class SybaseHandler.
 */
public class SybaseHandler extends DatabaseHandler {

    /**
     * Instantiates a new sybase handler.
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
    SybaseHandler(Map<String, Object> properties, Connection connection, int fetchSize) throws Exception {
        super(properties, connection, fetchSize);
    }
}
