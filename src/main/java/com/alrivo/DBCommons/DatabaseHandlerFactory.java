/*
 * Chooses which `DatabaseHandler` subclass serves a connection, keyed on the database product name
 * read from the connection's metadata and lowercased. Each recognised name gets its own handler,
 * and anything else gets the base `DatabaseHandler`. Any exception is logged as a warning and
 * turned into a null return. This covers failing to read the metadata and failing in a handler's
 * constructor, such as `MySQLHandler`'s connection-id query. Callers must therefore check for
 * null.
 */
package com.alrivo.DBCommons;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * databasehandlerfactory class
 *
 */
public class DatabaseHandlerFactory {
    
    /** The logger. */
    private static final Logger logger = LogManager.getLogger(DatabaseHandlerFactory.class);
    
    
    /**
     * Gets the handler.
     *
     * @param properties
     *            the properties
     * @param connection
     *            the connection
     * @param fetchSize 
     *            		db fetchsize
     * @return the handler
     */
    public static DatabaseHandler getHandler (Map<String, Object> properties, Connection connection,int fetchSize) {
        try {
            
            // The same connection is read again by each handler's constructor to set
            // `databaseType`, so the two always agree.
            DatabaseMetaData md = connection.getMetaData();
            String dbName = md.getDatabaseProductName().toLowerCase();
            // The comparison uses the lowercased name, so "MariaDB" becomes "mariadb" and picks
            // `MySQLHandler`, while "EnterpriseDB" picks `PostgresHandler`.
            if ("oracle".equals(dbName)) 
                return new OracleHandler(properties,connection,fetchSize);
            else if ("mysql".equals(dbName) || "mariadb".equals(dbName))
                return new MySQLHandler(properties,connection,fetchSize);
            else if ("postgresql".equals(dbName) ||"enterprisedb".equals(dbName))
                return new PostgresHandler(properties,connection,fetchSize);
            else if("microsoft sql server".equals(dbName))
                return new MsSQLHandler(properties,connection,fetchSize);
            else if("teradata".equals(dbName))
                return new TeradataHandler(properties,connection,fetchSize);
            else if("nonstop sql/mx".equals(dbName))
            {
                // The name must match "nonstop sql/mx" exactly after lowercasing.
                return new SqlMXHandler(properties,connection,fetchSize);
            }
            else if("cloud Spanner".equalsIgnoreCase(dbName) || "google cloud Spanner".equalsIgnoreCase(dbName))
            {
                // The literals hold capitals, but `equalsIgnoreCase` still lets the lowercased
                // name "google cloud spanner" match.
                return new SpannerHandler(properties,connection,fetchSize);
            }
            else if("ase".equalsIgnoreCase(dbName) || "adaptive server enterprise".equalsIgnoreCase(dbName)) {
                // Both the short name "ase" and the long product name select the Sybase handler.
                return new SybaseHandler(properties,connection, fetchSize);
            }
            else if("cassandra".equalsIgnoreCase(dbName))
            {
                // A Cassandra connection gets a handler whose timestamp check looks for
                // "TYPE_TIMESTAMP".
                return new CassandraHandler(properties, connection, fetchSize);
            }
            else 
                return new DatabaseHandler(properties,connection,fetchSize);  
        } catch (Exception e) {
            // Returning null lets the caller decide what to do; the cause is kept only in the log
            // message.
            logger.warn("Could not initialize DatabaseHandler due to the following error. " + e.getMessage());
            return null;
        }
    }
}
