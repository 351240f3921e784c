package com.alrivo.DBCommons;

import com.taldadex.Identifier.NormalIdentifier;
import com.taldadex.Identifier.QueryIdentifier;
import com.taldadex.Identifier.TableIdentifier;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Class DatabaseHandler.
 */
public class DatabaseHandler {
    
    /** The database type. */
    protected String databaseType;
    
    /** The fetch size. */
    protected int fetchSize;
    
    /** The properties. */
    protected Map<String, Object> properties;
    
    /** The connection. */
    protected Connection connection;
    
    /** The logger. */
    protected static Logger logger = LogManager.getLogger(DatabaseHandler.class);
    
    /** The table identifiers. */
    protected List<TableIdentifier> tableIdentifiers = new ArrayList<TableIdentifier>();
    
    // if init connection sql is defined execute it first
    /** The init conn query. */
    protected List<String> initConnQuery = null;
    
    /** The fetch exact rowcount. */
    protected boolean fetchExactRowcount = false;
    
    /** The is query executor. */
    /* If Query is defined and fetchExactRowCount is false, the row count is not calculated
     */
    protected boolean isQueryExecutor=false;
    
    /**
     * Instantiates a new database handler.
     *
     * @param properties
     *            the properties
     * @param connection
     *            the connection
     * @param fetchSize
     *            the fetch size
     * @throws Exception
     *             the exception
     */
    DatabaseHandler(Map<String, Object> properties, Connection connection, int fetchSize) throws Exception {
        this.properties = properties;
        this.fetchSize = fetchSize;
        // Lowercased once here; the factory and subclasses compare against lowercase product
        // names. A metadata failure throws, which the factory turns into a null handler.
        this.databaseType = connection.getMetaData().getDatabaseProductName().toLowerCase();
        this.connection = connection;
        // Overridable method called from the constructor: a subclass override runs before that
        // subclass's own field initializers. The base version returns null.
        this.initConnQuery = getInitialQueries();
        // Any non-null value goes through Boolean.parseBoolean, so only "true" in any case enables
        // exact counts; other text means false.
        if(properties.containsKey("_h_fetchexactrowcount") && properties.get("_h_fetchexactrowcount")!= null) {
            fetchExactRowcount = Boolean.parseBoolean(properties.get("_h_fetchexactrowcount").toString());
        }
        // A non-null "Query" entry marks this handler as reading a custom query instead of tables.
        if (properties.containsKey("Query") && properties.get("Query")!= null) {
            isQueryExecutor = true;
        }
    }
    
    /**
     * Sets the identifiers.
     *
     * @param identifiers
     *            the new identifiers
     */
    public void setIdentifiers(List<TableIdentifier> identifiers) {
        // The given list is stored as is, so later changes to it by the caller affect row
        // counting.
        this.tableIdentifiers = identifiers;
    }

    /**
     * Whether to fetch the exact row count.
     * 
     * @return true, if the exact row count is fetched
     */
    public boolean fetchExactRowcount() {
        return fetchExactRowcount;
    }
    
    /**
     * Gets the row count.
     *
     * @return the row count
     * @throws SQLException
     *             the SQL exception
     */
    public Map<String, Long> getRowCount() throws SQLException {

        // For a custom query without exact counting, no SQL runs and the result is a single
        // "QUERY" entry of 0.
        if(isQueryExecutor && !fetchExactRowcount) {
            Map<String, Long> rowMap = new HashMap<>();
            rowMap.put("QUERY", 0l);
            return rowMap;
        }
        // set of table names
        Set<String> tableNames = tableIdentifiers.stream()
                .map(tableIdentifier -> new NormalIdentifier(tableIdentifier).getName()).collect(Collectors.toSet());

        // tables -> rowcount
        Map<String, Long> rowMap = new HashMap<>();
        // Every table starts at 0, so a table missing from the result, or a failed query, still
        // appears with 0.
        for (int i = 0; i < tableIdentifiers.size(); i++) {
            rowMap.put(new NormalIdentifier(tableIdentifiers.get(i)).getName(), 0l);
        }

        PreparedStatement ps = null;
        ResultSet rs = null;
        String query = "";
        try {
            long startTime = System.nanoTime();
           query = getRowCountQuery();

            logger.info("Query used for row count: " + query);
            ps = connection.prepareStatement(query);
            rs = ps.executeQuery();
            // Each row is read as name in column 1 and count in column 2; a repeated name keeps
            // the last count read.
            while (rs.next()) {
                String tableName = rs.getString(1);
                // Rows naming tables that were not requested are skipped, except for a custom
                // query, whose row name such as 'QUERY' is kept.
                if(!tableNames.contains(tableName) && !isQueryExecutor)
                {
                    continue;
                }
                rowMap.put(tableName, rs.getLong(2));
            }
            long stopTime = System.nanoTime();

            // Nanoseconds divided by 1e9 gives seconds, e.g. 2,500,000,000 ns logs 2.5 seconds.
            logger.info("Time taken to calculate total rows: " + (stopTime - startTime) / 1000000000.0 + " seconds.");

        } catch (Exception e) {
            // Failures are only logged; the caller still gets the map with the counts read so far
            // and 0 for the rest.
            logger.warn("There was an error retrieving row count from source using the query " + query +". "+  e.getMessage());
        } finally {
            // Errors thrown by these close calls are not caught here and leave the method as
            // SQLException.
            if (rs != null) {
                rs.close();
            }

            if (ps != null) {
                ps.close();
            }
        }

        return rowMap;
    }
    
    /**
     * Gets the row count query.
     *
     * @return the row count query
     */
    protected String getRowCountQuery() {
        String query = "";
        if (properties.containsKey("Query") && properties.get("Query") != null) {
            query = "select 'QUERY' , count(*) from (" + properties.get("Query") + ")  tableAlias ";
        } else {
            String[] columns = new String[tableIdentifiers.size()];
            for (int i = 0; i < tableIdentifiers.size(); i++) {
                // Single quotes in the name are doubled so it stays one SQL string literal, e.g.
                // O'Hara becomes 'O''Hara'. The FROM clause uses the QueryIdentifier form instead.
                columns[i] = "(select '" + new NormalIdentifier(tableIdentifiers.get(i)).getName().replace("'", "''")
                        + "',count(*) from " + new QueryIdentifier(tableIdentifiers.get(i)).getName() + ") ";
            }
            // For tables A and B this gives "(select 'A',count(*) from A) union all(select
            // 'B',count(*) from B) ".
            query = query + String.join("union all", columns);
        }
        return query;
    }

    /**
     * Close.
     *
     * @throws Exception
     *             the exception
     */
    public void close() throws Exception {

    }

    /**
     * Gets the initial queries.
     *
     * @return the initial queries
     */
    public ArrayList<String> getInitialQueries() {
        // No initial queries by default; subclasses override this to supply them.
        return null;
    }
    
    /**
     * Gets the fetch size.
     *
     * @return the fetch size
     */
    public int getFetchSize() {
        return fetchSize;
    }
    
    /**
     * Gets the database type.
     *
     * @return the database type
     */
    public String getDatabaseType() {
		return databaseType;
	}
    
    /**
     * Gets the timestamp value.
     *
     * @return the timestamp value
     */
    public String getTimestampValue(String data) {
        // Wraps the value in single quotes exactly as given.
        return "'"+data+"'";
    }
    
    /**
     * Gets the interger value.
     *
     * @return the integer value
     */
    public String getIntgerValue(String data) {
        // The value is emitted as a quoted literal, not as a bare number.
        return "'"+data+"'";
    }
    
    /**
     * Checks if is time stamp.
     *
     * @param tableType
     *            the table type
     * @return true, if is time stamp
     */
    public boolean isTimeStamp(String tableType) {
        // Matches only "TIMESTAMP", ignoring case.
        return Constants.TIMESTAMP.equalsIgnoreCase(tableType);
    }
    
    /**
     * Gets the inits the conn query.
     *
     * @return the inits the conn query
     */
    public List<String> getInitConnQuery() {
        return initConnQuery;
    }

    /**
     * Adjust timezone.
     *
     * @param time
     *            the time
     * @return the string
     */
    public String adjustTimezone(String time) {
        return time;
    }

    /**
     * Gets the integer.
     *
     * @param rs
     *            the rs
     * @param colIndex
     *            the col index
     * @return the integer
     * @throws SQLException
     *             the SQL exception
     */
    public Object getInteger(ResultSet rs, int colIndex) throws SQLException {
        return rs.getInt(colIndex);
    }

    /**
     * Gets the short.
     *
     * @param rs
     *            the rs
     * @param colIndex
     *            the col index
     * @return the short
     * @throws SQLException
     *             the SQL exception
     */
    public Object getShort(ResultSet rs,int colIndex) throws SQLException {
        return rs.getShort(colIndex);
    }

    /**
     * Gets the bit.
     *
     * @param rs
     *            the rs
     * @param colIndex
     *            the col index
     * @return the bit
     * @throws SQLException
     *             the SQL exception
     */
    public Object getBit(ResultSet rs, int colIndex) throws SQLException {
        return rs.getBoolean(colIndex);
    }
}
