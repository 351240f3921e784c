package com.alrivo.DBCommons;

import com.taldadex.Identifier.NormalIdentifier;
import com.taldadex.Identifier.QueryIdentifier;
import com.taldadex.Identifier.TableIdentifier;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.BitSet;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Class MySQLHandler.
 */
public class MySQLHandler extends DatabaseHandler{
    
    /** The logger. */
    private static final Logger logger = LogManager.getLogger(MySQLHandler.class);
    
    /** The my sql connection id. */
    private int mySqlConnectionId = -1;
    
    /**
     * Instantiates a new my SQL handler.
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
    MySQLHandler(Map<String, Object> properties, Connection connection, int fetchSize) throws Exception {
        // fetchSize is then replaced by Integer.MIN_VALUE, which MySQL Connector/J takes as a
        // request to stream rows one at a time instead of buffering the whole result. The
        // fetchSize passed in is ignored, and getFetchSize returns MIN_VALUE.
        super(properties, connection, fetchSize);
        //MYSQL specific change to implement cursor behaviour
        this.fetchSize = Integer.MIN_VALUE;
        if(logger.isInfoEnabled()) 
        	logger.info("for mysql fetchSize is set to "+ Integer.MIN_VALUE);
        
        //the server side connection id is kept so that close() can kill the connection
        try (Statement connectionIdStatement=connection.createStatement();
             ResultSet connectionIdresultset=connectionIdStatement.executeQuery("SELECT CONNECTION_ID()")) {
            // Runs on the reader's own connection, so the id names that server session. If no row
            // comes back, the id stays -1; with several rows, the last one is kept.
            while(connectionIdresultset.next()){
                mySqlConnectionId=connectionIdresultset.getInt("CONNECTION_ID()");
            }
        } catch (SQLException e) {
            // Rethrown as a plain Exception; the factory catches it and returns null.
            throw new Exception(e.toString(), e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alrivo.DBCommons.DatabaseHandler#getRowCountQuery()
     */
    @Override
    protected String getRowCountQuery() {
        String query = "";
        if (properties.containsKey("Query") && properties.get("Query") != null) {
            // MySQL requires an alias on a derived table. The row is named 'QUERY', which
            // getRowCount keeps for a custom query.
            query = "select 'QUERY' , count(*) from (" + properties.get("Query") + ")  as tableAlias ";
        } else {
            if (fetchExactRowcount()) {
                query = getExactRowCount();
            } else {
                query = getApproxRowCount();
            }
        } 
        return query;
    }
    
    /**
     * Gets the exact row count.
     *
     * @return the exact row count
     */
    private String getExactRowCount() {
        // Unlike the SQL Server version, there are no outer parentheses: " (select 'A' ,count(*)
        // from A) union all(select 'B' ,count(*) from B) ".
        String query = " ";

        String[] columns = new String[tableIdentifiers.size()];
        for (int i = 0; i < tableIdentifiers.size(); i++) {
            columns[i] = "(select '" + new NormalIdentifier(tableIdentifiers.get(i)).getName().replace("'", "''")
                    + "' ,count(*) from " + new QueryIdentifier(tableIdentifiers.get(i)).getName() + ") ";
        }
        query = query + String.join("union all", columns);
        return query;

    }
    
    /**
     * Gets the approx row count.
     *
     * @return the approx row count
     */
    private String getApproxRowCount() {
        String query = "";
        Set<String> schemas = new HashSet<String>();

        tableIdentifiers.stream().forEach(table -> {
            // For MySQL the first part of the identifier is the schema and is matched against
            // TABLE_SCHEMA; quotes are doubled for the IN list.
            schemas.add(new NormalIdentifier(table.getFirstPart()).getName().replace("'", "''"));
        });
        // TABLE_ROWS is only an estimate for InnoDB and is NULL for views, hence IFNULL to 0.
        // Names come out as schema.table.
        query = " SELECT CONCAT(TABLE_SCHEMA,CONCAT('.',TABLE_NAME)) ,IFNULL(TABLE_ROWS,0) FROM INFORMATION_SCHEMA.TABLES ";

        // With no tables there is no schema filter, and every table on the server is listed.
        if (!schemas.isEmpty()) {
            String schema = String.join("','", schemas);
            query = query + " WHERE TABLE_SCHEMA IN ('" + schema + "')";
        }
        return query;

    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.alrivo.DBCommons.DatabaseHandler#close()
     */
    @Override
    public void close(){
        // A separate connection is opened because, while a streaming result is still open,
        // Connector/J allows no other statement on the reader's connection.
        Properties connProperties = ConnectionUtil.getConnectionProperties(properties);
        Connection connection = null;
        Statement statement = null ;
        try {
            connection = DriverManager.getConnection(connProperties.getProperty("url"), connProperties);
            statement = connection.createStatement();
            // KILL ends the reader's server session whose id was read in the constructor,
            // including any query still running on it. KILL returns no result set, which
            // Connector/J's executeQuery refuses before sending, so it goes through execute.
            statement.execute("kill " + mySqlConnectionId);
            statement.close();
            connection.close();
            if(logger.isDebugEnabled())
                logger.debug("killed the pid "+mySqlConnectionId);
        } catch (SQLException e) {
            // Errors are logged at debug level only, so close never throws.
            if(logger.isDebugEnabled())
                logger.debug("Exception while closing mysql DBReader : "+ e.getMessage());
        } catch (Exception e) {
            if(logger.isDebugEnabled())
                logger.debug("Exception while closing mysql DBReader : "+ e.getMessage());
        } finally {
            // These closes run even after the closes in the try block; JDBC treats closing an
            // already closed statement or connection as a no-op.
            try {
                if(statement != null){
                    statement.close();
                }
            } catch (Exception e) {        
                logger.error(e.toString());
            } try {
                if(connection != null){
                    connection.close();
                }
            } catch (Exception e) {
                logger.error(e.toString());
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alrivo.DBCommons.DatabaseHandler#getBit(java.sql.ResultSet, int)
     */
    @Override
    public Object getBit(ResultSet rs,int colIndex) throws SQLException {
        // The BIT value is read as a long and turned into a BitSet with the lowest bit at index 0,
        // e.g. b'101' (5) gives {0, 2}.
        return BitSet.valueOf(new long[]{rs.getLong(colIndex)});
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.alrivo.DBCommons.DatabaseHandler#isTimeStamp(java.lang.String)
     */
    @Override
    public boolean isTimeStamp(String tableType) {
        // Both TIMESTAMP and DATETIME columns count as timestamps, in any case.
        return Constants.TIMESTAMP.equalsIgnoreCase(tableType) || Constants.DATETIME.equalsIgnoreCase(tableType);
    }
}
