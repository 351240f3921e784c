package com.alrivo.DBCommons;

import java.sql.Connection;
import java.util.Map;

/**
 * The Class TeradataHandler.
 */
public class TeradataHandler extends DatabaseHandler {

    /**
     * Instantiates a new teradata handler.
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
    TeradataHandler(Map<String, Object> properties, Connection connection, int fetchSize) throws Exception {
        super(properties, connection, fetchSize);
    }
}
