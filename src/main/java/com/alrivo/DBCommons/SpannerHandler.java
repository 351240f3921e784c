package com.alrivo.DBCommons;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Map;

/**
 * The Class SpannerHandler.
 */
public class SpannerHandler extends DatabaseHandler {

    /**
     * Instantiates a new spanner handler.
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
    SpannerHandler(Map<String, Object> properties, Connection connection, int fetchSize) throws Exception {
        super(properties, connection, fetchSize);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alrivo.DBCommons.DatabaseHandler#getInitialQueries()
     */
    @Override
    public ArrayList<String> getInitialQueries() {
        // Called from the base constructor, so only properties may be read here.
        ArrayList<String> queries = new ArrayList<String>();
        // A reader only reads, so its connection is made read-only.
        queries.add(setValue(DBConstants.readOnlyQuery, "TRUE"));
        if (properties.get(DBConstants.h_staleness) != null) {
            queries.add(setValue(DBConstants.stalenessQuery, properties.get(DBConstants.h_staleness).toString()));
        }
        if (properties.get(DBConstants.h_timeout) != null) {
            queries.add(setValue(DBConstants.timeoutQuery, properties.get(DBConstants.h_timeout).toString()));
        }
        return queries;
    }

    /**
     * Puts the value in place of the "?" of the statement, quoted unless it is TRUE, FALSE or
     * NULL, e.g. "SET STATEMENT_TIMEOUT ='10s'".
     *
     * @param query
     *            the query
     * @param value
     *            the value
     * @return the statement
     */
    private static String setValue(String query, String value) {
        return query.replace("?", DBConstants.nonStringValues.contains(value) ? value : "'" + value + "'");
    }
}
