/*
 * Fetches column metadata for the tables named in a source or target connection's properties, so
 * callers can compare the tables' shapes. getSourceMeta and getTargetMeta each build a JDBC URL
 * with getConnURL and take the database type from its scheme with getDBtype. They then look up
 * that dialect's catalog query and key expression in SUPPORTED_DBS and append a filter from
 * getWhereClause. getDBMetaMap runs the query and groups the rows into per-table column lists. An
 * unrecognised database type makes either entry point return null rather than throw. SUPPORTED_DBS
 * is a mutable static map that is filled once at class load and shared by every caller.
 */
package com.alrivo.utility;

import com.taldadex.Identifier.Identifier;
import com.taldadex.Identifier.IdentifierMetadata;
import com.taldadex.Identifier.MetadataBuilder;
import com.taldadex.Identifier.NormalIdentifier;
import com.taldadex.Identifier.StringParser;
import com.alrivo.common.constants.Constant;
import com.alrivo.source.lib.prop.Property;

import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DBMetaDataUtility {
    /**
     * Every dialect query selects the same nine columns in the same order: lookup key, schema,
     * table, position, column name, type, nullability, character length and precision.
     * getDBMetaMap reads them by index 1 to 9, and the trailing "ORDER BY 1,4" relies on the key
     * being first and the position fourth.
     */
    private static final String POSTGRES_QUERY = "SELECT concat(table_schema,'.',table_name) as lookUpKey, table_schema, table_" +
            "name, ordinal_position, column_name, data_type, is_nullable, character_maximum_length, " +
            "numeric_precision " +
            "FROM information_schema.columns ";
    /**
     * The filter repeats the key expression instead of using the select alias, and getWhereClause
     * compares the table names against this exact text.
     */
    private static final String POSTGRES_WHERE_COL = "concat(table_schema,'.',table_name)";

    private static final String ORACLE_QUERY = "SELECT CONCAT(OWNER,CONCAT('.',TABLE_NAME)) as SRCFQN,OWNER,TABLE_NAME,COLUMN_ID," +
            "COLUMN_NAME,DATA_TYPE,NULLABLE,DATA_LENGTH,DATA_PRECISION " +
            "FROM ALL_TAB_COLUMNS ";
    private static final String ORACLE_WHERE_COL = "CONCAT(OWNER,CONCAT('.',TABLE_NAME))";

    private static final String MYSQL_QUERY = "SELECT concat(TABLE_SCHEMA,'.',TABLE_NAME) as lookUpKey, " +
            "TABLE_SCHEMA, TABLE_NAME, ORDINAL_POSITION, COLUMN_NAME, DATA_TYPE, IS_NULLABLE, " +
            "CHARACTER_MAXIMUM_LENGTH, NUMERIC_PRECISION " +
            "FROM information_schema.columns ";
    private static final String MYSQL_WHERE_COL = "concat(TABLE_SCHEMA,'.',TABLE_NAME)";

    /**
     * Schema and table are lowercased both in the key and in the filter expression, so SQL Server
     * keys come back lowercase whatever case the catalog stores.
     */
    private static final String MSSQL_QUERY = "SELECT CONCAT(LOWER(TABLE_SCHEMA),'.',LOWER(TABLE_NAME)) " +
            "AS LOOKUPKEY, LOWER(TABLE_SCHEMA), LOWER(TABLE_NAME), ORDINAL_POSITION, COLUMN_NAME, DATA_TYPE," +
            " IS_NULLABLE, CHARACTER_MAXIMUM_LENGTH, NUMERIC_PRECISION " +
            "FROM INFORMATION_SCHEMA.COLUMNS ";
    private static final String MSSQL_WHERE_COL = "CONCAT(LOWER(TABLE_SCHEMA),'.',LOWER(TABLE_NAME))";

    private static final String SNOWFLAKE_QUERY = "SELECT CONCAT(TABLE_SCHEMA,CONCAT('.',TABLE_NAME)) as SRCFQN, "
            + "TABLE_SCHEMA, TABLE_NAME, ORDINAL_POSITION, COLUMN_NAME, DATA_TYPE, IS_NULLABLE, "
            + "CHARACTER_MAXIMUM_LENGTH, NUMERIC_PRECISION FROM INFORMATION_SCHEMA.COLUMNS ";
    private static final String SNOWFLAKE_WHERE_COL = "CONCAT(TABLE_SCHEMA,CONCAT('.',TABLE_NAME))";

    public static final String UnsupportedOperationExceptionMsgPrefix = "Unsupported operation: ";

    /**
     * Keys are lowercased type names and values are {base query, filter expression}; callers
     * lowercase the result of getDBtype before the lookup. EDB and Redshift reuse the Postgres
     * query.
     */
    public static HashMap<String,String[]> SUPPORTED_DBS = new HashMap<>();

    static {
        SUPPORTED_DBS.put(Constant.ORACLE_TYPE.toLowerCase(),new String[]{ORACLE_QUERY,ORACLE_WHERE_COL});
        SUPPORTED_DBS.put(Constant.POSTGRESS_TYPE.toLowerCase(),new String[]{POSTGRES_QUERY,POSTGRES_WHERE_COL});
        SUPPORTED_DBS.put(Constant.MYSQL_TYPE.toLowerCase(),new String[]{MYSQL_QUERY,MYSQL_WHERE_COL});
        SUPPORTED_DBS.put(Constant.MSSQL_TYPE.toLowerCase(),new String[]{MSSQL_QUERY,MSSQL_WHERE_COL});
        SUPPORTED_DBS.put(Constant.EDB_TYPE.toLowerCase(),new String[]{POSTGRES_QUERY,POSTGRES_WHERE_COL});
        SUPPORTED_DBS.put(Constant.REDSHIFT_TYPE.toLowerCase(),new String[]{POSTGRES_QUERY,
                POSTGRES_WHERE_COL});
        SUPPORTED_DBS.put(Constant.SNOWFLAKE_TYPE.toLowerCase(),new String[]{SNOWFLAKE_QUERY,SNOWFLAKE_WHERE_COL});
    }

    /**
     * Maps each source table of the two-part "source,target" table mapping
     * to its target table (SCHEMA.TABLE names).
     *
     * @param targetProperties properties holding the table mapping
     * @param sType source database type
     * @param tType target database type
     * @return source table name to target table name
     */
    public static HashMap<String,String> initializeSrcTarMap(Map<String,Object> targetProperties,
                                                             String sType, String tType) {
        Property property = new Property(targetProperties);
        HashMap<String,String> sourceTargetMapping = new HashMap<>();
        Map<String, Map<String, String[]>> tableMap = property.parseTableProperty();
        // An empty mapping is rejected outright, before any identifier parsing.
        if (tableMap.size() == 0) {
            throw new RuntimeException("Table Mapping cannot be empty!!!");
        }

        IdentifierMetadata srcMetadata = MetadataBuilder.build(sType);
        IdentifierMetadata tgtMetadata = MetadataBuilder.build(tType);

        for (Map.Entry<String, Map<String, String[]>> entry : tableMap.entrySet()) {
            String[] srcTgt = StringParser.split(entry.getKey(), ',');
            String mappingString = String.join(",", srcTgt);
            // An entry that does not split into exactly two parts returns the empty map when it is
            // the only entry and not a wildcard, for example a lone "HR.EMP". getTargetMeta then
            // turns that empty map into an UnsupportedOperationException. Any other malformed
            // entry throws here.
            if (srcTgt.length != 2) {
                if (tableMap.size() <= 1 && !StringParser.isWildcard(mappingString)) {
                    return sourceTargetMapping;
                }
                throw new RuntimeException("Target Table mapping format is incorrect " + mappingString);
            }
            // Both sides must be SCHEMA.TABLE; a one-part or three-part name on either side is
            // rejected instead of being guessed.
            if (StringParser.split(srcTgt[0], '.').length == 2 && StringParser.split(srcTgt[1], '.').length == 2){
                Identifier srcTblIdentifier = new Identifier(srcTgt[0], srcMetadata);
                Identifier tgtTblIdentifier = new Identifier(srcTgt[1], tgtMetadata);
                // Keys are plain source names and values plain target names; a repeated source
                // name overwrites the earlier target.
                sourceTargetMapping.put(srcTblIdentifier.getPlainName(), tgtTblIdentifier.getPlainName());
            } else {
                throw new UnsupportedOperationException(UnsupportedOperationExceptionMsgPrefix + " Type validation supperted for 2 part naming only");
            }
        }
        return sourceTargetMapping;
    }

    /**
     * Wraps the raw list in a one-entry map under "Tables" so Property can parse it like a
     * configured property. Each entry is reduced by StringParser.extractTable and then normalised
     * for the source dialect.
     */
    public static List<String> cleanseSrcTables(String srcTables, String sType) {
        Map<String,Object> propertyMap = new HashMap<>();
        propertyMap.put("Tables", srcTables);
        Property property = new Property(propertyMap);
        Map<String, Map<String, String[]>> tableMap = property.parseTableProperty();
        List<String> srcTablesList = new ArrayList<>();
        for (Map.Entry<String, Map<String, String[]>> entry : tableMap.entrySet()) {
            String tableName = StringParser.extractTable(entry.getKey().trim());
            NormalIdentifier tableIdentifier = new NormalIdentifier(tableName, MetadataBuilder.build(sType));
            srcTablesList.add(tableIdentifier.getName());
        }
        return srcTablesList;
    }

    /**
     * Parses exclusions the same way as cleanseSrcTables, but without extractTable.
     */
    public static List<String> parseExcludedTables(String excluded, String dType){
        Map<String,Object> propertyMap = new HashMap<>();
        propertyMap.put("Tables", excluded);
        Property property = new Property(propertyMap);

        List<String> excludedTables = new ArrayList<>();
        Map<String, Map<String, String[]>> tableMap =  property.parseTableProperty();

        for(Map.Entry<String, Map<String, String[]>> entry : tableMap.entrySet()){
            String tableName = entry.getKey().trim();
            NormalIdentifier tableIdentifier = new NormalIdentifier(tableName, MetadataBuilder.build(dType));
            // Wildcards are refused because exclusions end up in a NOT IN list of literal names,
            // where "%" would match nothing.
            if(StringParser.isWildcard(tableIdentifier)){
                throw new RuntimeException("Wildcard not supported in Excluded Tables : " + tableName);
            }else{
                excludedTables.add(tableIdentifier.getName());
            }
        }
        return excludedTables;
    }

    /**
     * Builds the filter on the table lookup key: names ending in "%" become LIKE terms joined by
     * OR, all others share one IN list, and single quotes are doubled. For normalised names HR.%
     * and HR.EMP the result is "WHERE col like 'HR.%' OR col in ('HR.EMP')"; excluded names put
     * those terms in parentheses before the AND, "WHERE (col like 'HR.%' OR col in ('HR.EMP'))
     * AND col not in ('HR.TMP')".
     */
    private static String getWhereClause(String searchCol, Collection<String> tableDefs,
                                         Collection<String> excludeDefs) {
        String inEntry = searchCol + " in (";
        boolean inCheck = false;
        List<String> wildTab = new ArrayList<>();
        for(String tableDef : tableDefs){
            // Only the included names are normalised here; excluded names arrive already
            // normalised by parseExcludedTables.
            tableDef = new NormalIdentifier(tableDef).getName();
            if(tableDef.endsWith("%")) {
                wildTab.add(tableDef);
                continue;
            }
            if(!inCheck) {
                inCheck = true;
            } else {
                inEntry = inEntry + ",";
            }
            inEntry = inEntry + "'" + tableDef.replace("'", "''") + "'";
        }
        // The IN list is always closed but is appended only when at least one literal name was
        // seen, so a wildcard-only filter has no empty "in ()".
        inEntry = inEntry + ")";
        String whereStr = "WHERE ";
        boolean needOR = false;
        if(!wildTab.isEmpty()) {
            for(String wild : wildTab) {
                if(needOR) {
                    whereStr = whereStr + "OR ";
                } else {
                    needOR = true;
                }
                whereStr = whereStr + searchCol + " like '" + wild.replace("'", "''") + "' ";
            }
        }
        if(inCheck) {
            if(needOR) {
                whereStr = whereStr + "OR "; 
            }
            whereStr = whereStr + inEntry;
        }
        if(excludeDefs != null && !excludeDefs.isEmpty()) {
            String exEntry = " AND " + searchCol + " not in (";
            boolean exCheck = false;
            for(String tableDef : excludeDefs){
                if(!exCheck) {
                    exCheck = true;
                } else {
                    exEntry = exEntry + ",";
                }
                exEntry = exEntry + "'" + tableDef.replace("'", "''") + "'";
            }
            exEntry = exEntry + ")";
            // The existing OR terms are wrapped in parentheses because AND binds tighter than OR,
            // so without them the exclusion would apply only to the last term.
            whereStr = "WHERE (" + whereStr.substring("WHERE ".length()).trim() + ")" + exEntry;
        }

        return whereStr;
    }

    /**
     * Opens a fresh connection for every call; try-with-resources closes the statement and
     * connection even when the query throws.
     */
    private static HashMap<String, List<ColumnInfo>> getDBMetaMap(String dbURL, String dbUser, String dbPass, String dbQuery) throws SQLException {
        HashMap<String, List<ColumnInfo>> dbMetaMap = new HashMap<>();
        if (logger.isInfoEnabled()) {
            logger.info("Fetching Metadata for validation with Query :\n" + dbQuery);
        }
        long startTime = System.currentTimeMillis();
        try (Connection tarCon = DriverManager.getConnection(dbURL, dbUser, dbPass);
             final Statement st = tarCon.createStatement();) {
            // Asks the driver for up to 1000 rows per round trip, since a catalog scan can return
            // many rows.
            st.setFetchSize(1000);
            try (final ResultSet rs = st.executeQuery(dbQuery)) {
                while (rs.next()) {
                    String tarMapKey = rs.getString(1);
                    List<ColumnInfo> colList;
                    // Rows sharing a key go into one list; because the queries sort by key and
                    // then position, each list ends up in column order.
                    if (dbMetaMap.containsKey(tarMapKey)) {
                        colList = dbMetaMap.get(tarMapKey);
                    } else {
                        colList = new ArrayList<>();
                    }
                    ColumnInfo curCol = new ColumnInfo();
                    curCol.setFqnTableName(tarMapKey);
                    curCol.setTableSchema(rs.getString(2));
                    curCol.setTableName(rs.getString(3));
                    curCol.setColPosition(rs.getLong(4));
                    curCol.setColumnName(rs.getString(5));
                    // Strips every parenthesised part of the type. For example, "NUMBER(10,2)"
                    // becomes "NUMBER" and "timestamp(6) with time zone" becomes "timestamp with
                    // time zone".
                    curCol.setColumnType(rs.getString(6).replaceAll("\\(.*?\\)", ""));
                    curCol.setNullable(rs.getString(7));
                    // Length and precision are read as strings, so a SQL NULL stays null instead
                    // of becoming 0.
                    curCol.setCharLength(rs.getString(8));
                    curCol.setNumPrecision(rs.getString(9));
                    colList.add(curCol);
                    dbMetaMap.put(tarMapKey, colList);
                }
            }
        }
        long endTime = System.currentTimeMillis();
        if (logger.isInfoEnabled()) {
            logger.info("Fetch Time Taken in ms : " + (endTime - startTime));
        }
        return dbMetaMap;
    }
    
    public static String getDBtype(String URL) {
        String type = null;
        String connStr = URL.startsWith("jdbc:") ? URL.substring(5): URL;
        try {
        	URI uri = new URI(connStr);

			type = uri.getScheme();
		} catch (URISyntaxException e) {
			throw new RuntimeException("Unable to obtain DBType from connection URL : " + URL);
		}
		// A URL that parses but has no scheme, such as a bare "host/db", is rejected the same way
		// as one that fails to parse.
		if(type == null) {
			throw new RuntimeException("Unable to obtain DBType from connection URL : " + URL);
		}
        return type;
    }
    
    public static String getConnURL(Map<String,Object> prop) {
    	// The connection URL property is required; a missing entry fails on toString before any
    	// other check.
    	String finalURL = prop.get(Constant.CONNECTION_URL).toString();
    	if (finalURL.toLowerCase().startsWith("jdbc:")) {
    		return finalURL;
    	}
    	// Non-JDBC URLs are turned into JDBC URLs based on the adapter
    	if(prop.containsKey("adapterName")) {
	    	// Only these three adapter names are rewritten; any other adapter, or no adapter
	    	// property, leaves the URL unchanged.
	    	if(prop.get("adapterName").toString().equalsIgnoreCase("OracleReader")) {
	    		finalURL = "jdbc:oracle:thin:@" + finalURL;
	    	}
	    	else if(prop.get("adapterName").toString().equalsIgnoreCase("MSSqlReader")) {
	    		finalURL = "jdbc:sqlserver://" + finalURL;
	    		// In some cases the connection url does not have databasename in it,
	        	// so it is added from the DatabaseName property
	        	if((prop.get("DatabaseName")) != null) {
	        		String dbName = (String)prop.get("DatabaseName");
	        		// The "databaseName" check is case-sensitive, and a blank DatabaseName
	        		// property adds nothing.
	        		if(!finalURL.contains("databaseName") && !dbName.trim().isEmpty()) {
	        			finalURL = finalURL + ";databaseName=" + dbName; 
	        		}
	        	}
	    	}
	    	else if(prop.get("adapterName").toString().equalsIgnoreCase("MySQLReader")) {
	    		if(finalURL.toLowerCase().startsWith("mysql://")) {
	    			URI myUri;
					try {
						myUri = new URI(finalURL);
					} catch (URISyntaxException e) {
						throw new RuntimeException("Failed to parse MySQLReader Connection URL" + finalURL);
					}
	    			
	    			// mysql://host[:port][/db] becomes jdbc:mysql://host:port[/db],
	    			// port defaults to 3306 and db falls back to the Database property
	    			finalURL = "jdbc:mysql://" + myUri.getHost() + ":";
	    			if(myUri.getPort() == -1) {
	    				finalURL += "3306";
	    			} else {
	    				finalURL += myUri.getPort();
	    			}
	    			String path = myUri.getPath();
	    			// The Database property is consulted only when the URL has no path beyond "/";
	    			// a path in the URL always wins.
	    			if(path.isEmpty() || path.equals("/")) {
	    				if(prop.get("Database") != null) {
	    					String db = (String)prop.get("Database");
	    					if(!db.trim().isEmpty()) {
	    						finalURL += "/" + db.trim();
	    					}
	    				}
	    			} else {
	    				finalURL += path;
	    			}
	    		}
	    	}
    	}
    	return finalURL;
    }

    /**
     * Filters the catalog on the target side of each mapping entry, so the returned keys are
     * target table names.
     */
    public static HashMap<String, List<ColumnInfo>> getTargetMeta(Map<String,Object> targetProperties, String tarPass)
        throws SQLException {
        String tarURL = getConnURL(targetProperties);
        String tarDBType = getDBtype(tarURL).toLowerCase();
        // User and tables are read before the support check, so a missing property fails with an
        // exception even for an unsupported type.
        String tarUser = targetProperties.get(Constant.USER).toString();
        // fails early when the tables property is missing
        targetProperties.get(Constant.TABLES_PROPETY).toString();
        if(!SUPPORTED_DBS.containsKey(tarDBType)) {
            return null;
        }
        String[] tarInfo = SUPPORTED_DBS.get(tarDBType);

        // The source type is passed as null because only the target identifiers are used to build
        // the filter.
        HashMap<String,String> srcTarMap = initializeSrcTarMap(targetProperties, null, tarDBType);
        if(srcTarMap.isEmpty()) {
            throw new UnsupportedOperationException(UnsupportedOperationExceptionMsgPrefix + "Failed to parse target tables property... Validation not supported!!!");
        }

        // Sorting by key and then column position keeps each table's column list in ordinal order.
        String tarQuery = tarInfo[0] + getWhereClause(tarInfo[1], srcTarMap.values(),null) + " ORDER BY 1,4";

        return getDBMetaMap(tarURL, tarUser, tarPass, tarQuery);
    }

    /**
     * Unlike getTargetMeta, the support check comes first, so an unsupported source returns null
     * without requiring the user or tables properties.
     */
    public static HashMap<String, List<ColumnInfo>> getSourceMeta(Map<String,Object> sourceProperties, String srcPass)
        throws SQLException {
        String srcURL = getConnURL(sourceProperties);
        String srcDBType = getDBtype(srcURL).toLowerCase();
        if(!SUPPORTED_DBS.containsKey(srcDBType)) {
            return null;
        }
        String[] srcInfo = SUPPORTED_DBS.get(srcDBType);
        String srcUser = sourceProperties.get(Constant.USER).toString();
        String srcTables = sourceProperties.get(Constant.TABLES_PROPETY).toString();

        new Property(sourceProperties);
        List<String> excludedTables = new ArrayList<>();
        if(sourceProperties.get(Constant.EXCLUDE_TABLES) != null) {
            // Exclusions are optional; when present they are normalised for the source dialect and
            // end up in the NOT IN part of the filter.
            excludedTables.addAll(DBMetaDataUtility.parseExcludedTables(sourceProperties.get(Constant.EXCLUDE_TABLES).toString(), srcDBType));
        }
        // The included names are cleansed with cleanseSrcTables and may contain "%" wildcards,
        // which getWhereClause turns into LIKE terms.
        String srcQuery = srcInfo[0] + getWhereClause(srcInfo[1], DBMetaDataUtility.cleanseSrcTables(srcTables, srcDBType), excludedTables) + " ORDER BY 1,4";

        return getDBMetaMap(srcURL, srcUser, srcPass, srcQuery);
    }

    /**
     * Declared after the static block, but it is read only inside methods, which run after class
     * initialisation has set it.
     */
    private static final Logger logger = LogManager.getLogger(DBMetaDataUtility.class);
}
