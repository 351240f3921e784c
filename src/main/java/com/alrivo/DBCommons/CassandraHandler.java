package com.alrivo.DBCommons;

import java.sql.Connection;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Class CassandraHandler.
 */
public class CassandraHandler extends DatabaseHandler {

    /** The Constant logger. */
    private static final Logger logger = LogManager.getLogger(CassandraHandler.class);

    /** The timestamp type name. */
    static String TYPE_TIMESTAMP = "TYPE_TIMESTAMP";

    /**
     * Instantiates a new cassandra handler.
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
    CassandraHandler(Map<String, Object> properties, Connection connection, int fetchSize) throws Exception {
        // The base constructor reads the product name from the connection metadata, so a closed or
        // failing connection throws here.
        super(properties, connection, fetchSize);
    }
    /*
     * (non-Javadoc)
     * 
     * @see com.alrivo.DBCommons.DatabaseHandler#isTimeStamp(java.lang.String)
     */
    @Override
    public boolean isTimeStamp(String tableType) {
        // Matches the literal "TYPE_TIMESTAMP" in any case instead of Constants.TIMESTAMP, so a
        // plain "timestamp" type name is not treated as a timestamp by this handler.
        return TYPE_TIMESTAMP.equalsIgnoreCase(tableType);
    }
}
