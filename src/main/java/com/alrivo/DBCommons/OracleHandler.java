package com.alrivo.DBCommons;

import java.sql.Connection;
import java.util.Map;

/**
 * The Class OracleHandler.
 */
public class OracleHandler extends DatabaseHandler {

    /**
     * Instantiates a new oracle handler.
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
    OracleHandler(Map<String, Object> properties, Connection connection, int fetchSize) throws Exception {
        super(properties, connection, fetchSize);
    }
}
