/*
 * Builds the SQL Server query that the base class's `getRowCount` runs. If a "Query" property is
 * set, it counts the rows of that query. Otherwise it either counts each table exactly with a
 * union of `count(*)` selects, or reads approximate counts from `sys.partitions` joined to
 * `sys.tables`, depending on the exact-rowcount flag. It also maps SQL Server column types:
 * datetime and datetime2 count as timestamps, integers are read as long, shorts as int and bits as
 * strings.
 */
package com.alrivo.DBCommons;

import com.taldadex.Identifier.NormalIdentifier;
import com.taldadex.Identifier.QueryIdentifier;
import com.taldadex.Identifier.TableIdentifier;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Class MsSQLHandler.
 */
public class MsSQLHandler extends DatabaseHandler{
    
    /** The logger. */
    private static final Logger logger = LogManager.getLogger(MsSQLHandler.class);
    
    
    /**
     * Instantiates a new ms SQL handler.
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
    MsSQLHandler(Map<String, Object> properties, Connection connection, int fetchSize) throws Exception {
        // The base constructor sets the exact-rowcount flag from "_h_fetchexactrowcount" and notes
        // whether a "Query" property exists; both steer the choice below.
        super(properties, connection, fetchSize);
    }

    
    /*
     * (non-Javadoc)
     * 
     * @see com.alrivo.DBCommons.DatabaseHandler#getRowCountQuery()
     */
    @Override
    protected String getRowCountQuery() {
        String query = "";
        // A user query takes precedence over the exact/approximate choice, and its single row is
        // labelled 'QUERY' to match the key used by `getRowCount`.
        if (properties.containsKey("Query") && properties.get("Query") != null) {
            query = "select 'QUERY' , count (*) from (" + properties.get("Query") + ")  tableAlias ";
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
        // Unlike the base class, the union is wrapped in outer parentheses: tables A and B give
        // "((select 'A' , count(*) from A) union all(select 'B' , count(*) from B) )".
        String query = "(";
        String[] columns = new String[tableIdentifiers.size()];
        for (int i = 0; i < tableIdentifiers.size(); i++) {
            // The label is the `NormalIdentifier` name, with single quotes doubled, so it matches
            // the names `getRowCount` keeps and stays inside the SQL literal.
            columns[i] = "(select '" + new NormalIdentifier(tableIdentifiers.get(i)).getName().replace("'", "''")
                    + "' , count(*) from " + new QueryIdentifier(tableIdentifiers.get(i)).getName() + ") ";
        }
        query = query + String.join("union all", columns);
        query = query + ")";
        return query;

    }
    
    /**
     * Gets the approximate row count.
     *
     * @return the approximate row count
     */
    private String getApproxRowCount() {
        String query = "";
        
        Set<String> schemas = new HashSet<String>();
        String databaseName = "";
        
        for (TableIdentifier table : tableIdentifiers) {
            // Only the first table's first part sets the database name; the first parts of later
            // tables are ignored.
            if (databaseName.isEmpty()) {
                databaseName = new NormalIdentifier(table.getFirstPart()).getName();
            }
            // Schemas come from each table's second part and are deduplicated by the set, so two
            // tables in dbo add dbo once.
            schemas.add(new NormalIdentifier(table.getSecondPart()).getName().replace("'", "''"));
        }      

        String selectTableName = "";
        if (!databaseName.isEmpty()) {
            // The label is built as database.schema.table, for example "Sales.dbo.Orders". This
            // lets it match table names in `getRowCount`, which drops any row whose label is not
            // among them.
            selectTableName = "CONCAT('" + databaseName.replace("'", "''")
                    + "',CONCAT('.',CONCAT(SCHEMA_NAME(tables.schema_id),CONCAT('.',tables.name))))";
        } else {
            selectTableName = "CONCAT(SCHEMA_NAME(tables.schema_id),CONCAT('.',tables.name))";
        }

        query = "SELECT " + selectTableName
                + ",partitions.rows from sys.partitions partitions JOIN sys.tables tables on partitions.object_id = tables.object_id ";
        // Without tables there is no WHERE clause, so every table in the database is listed;
        // `getRowCount` then skips those rows unless a query is being counted.
        if (!schemas.isEmpty()) {
            String schema = String.join("','", schemas);
            query = query + " WHERE SCHEMA_NAME(tables.schema_id) IN ('" + schema + "')";
        }
        return query;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.alrivo.DBCommons.DatabaseHandler#isTimeStamp(java.lang.String)
     */
    @Override
    public boolean isTimeStamp(String tableType) {
        // Both SQL Server date-time types count as timestamps, case-insensitively; plain
        // "timestamp" does not.
        return "datetime".equalsIgnoreCase(tableType) || "datetime2".equalsIgnoreCase(tableType);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alrivo.DBCommons.DatabaseHandler#getInteger(java.sql.ResultSet, int)
     */
    @Override
    public Object getInteger(ResultSet rs, int colIndex) throws SQLException {
        // Integers are read as long rather than the base class's int.
        return rs.getLong(colIndex);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alrivo.DBCommons.DatabaseHandler#getShort(java.sql.ResultSet, int)
     */
    @Override
    public Object getShort(ResultSet rs,int colIndex) throws SQLException
    {
        // Shorts are read as int rather than the base class's short.
        return rs.getInt(colIndex);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.alrivo.DBCommons.DatabaseHandler#getBit(java.sql.ResultSet, int)
     */
    @Override
    public Object getBit(ResultSet rs,int colIndex) throws SQLException
    {
        // Bits are returned as the driver's string form rather than the base class's boolean.
        return rs.getString(colIndex);
    }
}
