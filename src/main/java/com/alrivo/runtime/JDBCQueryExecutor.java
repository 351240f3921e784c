/*
 * Runs a configured SQL query over JDBC and turns each result row into a WAEvent whose data array
 * holds one converted value per column. init must run first: it validates the connection URL,
 * username, password, query, table name, fetch size and date-time mode in readerProps and copies
 * them into fields. After that, execute opens a direct connection, runs the base query once and
 * keeps statement, results and connection as fields for nextEvent and close. In external-cache
 * mode, getDataByKey and getDataByKeyList instead add a WHERE clause and borrow a pooled
 * connection with retries through executeAndGetResources. They then drain the rows through
 * nextEvent and getCurrentEvent and release them with close(Map), passing the handles in a map
 * keyed "statement", "results" and "connection".
 */
package com.alrivo.runtime;

import com.taldadex.Identifier.Identifier;
import com.taldadex.Identifier.MetadataBuilder;
import com.taldadex.JDBCConnectionPool.JDBCConnectionPool;
import com.alrivo.DBCommons.ConnectionUtil;
import com.alrivo.DBCommons.DatabaseHandler;
import com.alrivo.DBCommons.DatabaseHandlerFactory;
import com.alrivo.pool.RetryPolicy;
import com.alrivo.proc.events.WAEvent;
import com.alrivo.security.Password;
import com.alrivo.security.PasswordFactory;
import com.alrivo.security.PasswordUtility;
import com.alrivo.source.lib.type.dtenum;
import com.alrivo.uuid.UUID;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLSyntaxErrorException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;

import javax.xml.bind.DatatypeConverter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * The connection, statement and results fields belong to the single query opened by execute, while
 * keyed lookups keep their own local handles in resource maps and only share dbHandler,
 * databaseType and fetchSize with it.
 */
public class JDBCQueryExecutor {
  private static final Logger logger = LogManager.getLogger(JDBCQueryExecutor.class);
      
  private Map<String, Object> readerProps;
  private Map<String, Object> queryProps;  //Store the external query table properties
  private JDBCConnectionPool cp = null;  //Connections pool, used by external cache
  private Connection connection;
  /**
   * Used when readerProps has no ConnectionpoolSize entry or maps it to null.
   */
  private final int DEFAULT_EXTERNAL_CACHE_CONNPOOL_SIZE = 50;
  /**
   * Used when readerProps has no MaxResultSetPerConnection entry or maps it to null.
   */
  private final int DEFAULT_MAX_RS_PER_CONNECTION = 16;
  private String url = null;
  private String username;
  private String password;
  private PreparedStatement statement = null;
  private ResultSet results = null;
  private RetryPolicy retryPolicy;
  
  /**
   * Holds the query after trailing semicolons are stripped; keyed lookups append " WHERE <key>
   * ..." directly to it, so the text is expected to end where a WHERE clause can follow.
   */
  private String baseQuery = null;
  private Identifier typeName;
  /**
   * Set by init, defaulting to asJODA, and read only when a TIMESTAMP column is converted.
   */
  private dtenum asDT;
  /**
   * When both "Tables" and "Table" are set, "Table" wins because init reads it second;
   * getCurrentEvent reports this as TableName, or "QUERY" when it is null.
   */
  private String tableValue = null;
  protected String databaseType = null;
  private String asDTstr = null;
  /**
   * Validated by init, then replaced by the handler's own fetch size each time a DatabaseHandler
   * is created.
   */
  private int fetchSize;
  private DatabaseHandler dbHandler;
  /**
   * Row counts keyed by string, taken from the handler in execute or fetched lazily by getRowMap.
   */
  private Map<String , Long> rowMap;
  private boolean isExternalCache;
  /**
   * Set from the result metadata in execute and used only by getErrorRow to size its column array.
   */
  private int colCount;
  /**
   * When these charsets are null, character columns are decoded by the driver's getString or
   * getNString instead of from raw bytes.
   */
  private Charset charsetForNCHAR = null;
  private Charset charsetForCHAR = null;
  private boolean trimNull = true;
  /**
   * Must be set before init reads a password stored as a LinkedHashMap, because that branch calls
   * it to build the Password object.
   */
  public static PasswordFactory passwordFactory = null; 

  /**
   * In external-cache mode the pool settings are read as Strings and parsed, so a non-String value
   * throws ClassCastException; for example "10" for ConnectionpoolSize gives a pool of 10 with the
   * default 16 result sets per connection. Otherwise no pool or retry policy is created and cp
   * stays null.
   */
  public JDBCQueryExecutor(Map<String, Object> readerProps, Map<String, Object> queryProps, boolean isExternalCache)
  {
    this.readerProps = readerProps;
    this.queryProps = queryProps;
    this.isExternalCache = isExternalCache;
    if (isExternalCache) {
      
      int connectionpoolSize = DEFAULT_EXTERNAL_CACHE_CONNPOOL_SIZE;
      int maxRSPerConnection = DEFAULT_MAX_RS_PER_CONNECTION;
      
      // The null check means an entry explicitly set to null keeps the default instead of failing
      // in parseInt.
      if (readerProps.containsKey("ConnectionpoolSize")
          && readerProps.get("ConnectionpoolSize") != null)
        connectionpoolSize = Integer.parseInt((String) readerProps.get("ConnectionpoolSize"));
     
      if (readerProps.containsKey("MaxResultSetPerConnection")
          && readerProps.get("MaxResultSetPerConnection") != null)
        maxRSPerConnection = Integer.parseInt((String) readerProps.get("MaxResultSetPerConnection"));
      
      cp = new JDBCConnectionPool(connectionpoolSize, maxRSPerConnection);
      // The retry policy is created only here, so it exists only in external-cache mode, where
      // executeAndGetResources and the pool setup in init read it.
      retryPolicy = RetryPolicy.get((String) readerProps.get("connectionRetryPolicy"));
    }
    
  }
  
  /**
   * Each required string setting must be present, non-null and non-empty, and a ClassCastException
   * from a non-String value becomes a plain Exception naming the format problem. The order
   * matters: URL, username and password must all be set before the pool is configured, and the
   * query, tables, fetch size and date-time mode follow.
   */
  public void init() throws Exception {
    try {
      if (readerProps.containsKey("ConnectionURL")
          && readerProps.get("ConnectionURL") != null
          && ((String) readerProps.get("ConnectionURL")).length() > 0) {
        url = ((String) readerProps.get("ConnectionURL"));
      } else {
        logger.error("ConnectionURL is not specified");
        throw (new Exception("ConnectionURL is not specified"));
      }
    }
    catch (ClassCastException e) {
      logger.error("Invalid ConnectionURL format. Value specified cannot be cast to java.lang.String");
      throw(new Exception("Invalid ConnectionURL format. Value specified cannot be cast to java.lang.String"));
    }
    logger.trace("Initialized DBQueryExecutor with url: {}", url);

    try {
      if (readerProps.containsKey("Username")
          && readerProps.get("Username") != null
          && ((String) readerProps.get("Username")).length() > 0) {
        username = ((String) readerProps.get("Username"));
      } else {
        logger.error("Username is not specified");
        throw new Exception("Username is not specified");
      }
    }
    catch (ClassCastException e) {
      logger.error("Invalid Username format. Value specified cannot be cast to java.lang.String");
      throw(new Exception("Invalid Username format. Value specified cannot be cast to java.lang.String"));
    }
    logger.trace("Initialized DBQueryExecutor with username: {}", username);
    
    try {
      if (readerProps.containsKey("Password")
          && readerProps.get("Password") != null) {
        Object pswdVal = readerProps.get("Password");    
        
        if(pswdVal instanceof LinkedHashMap) {//password when serialized gets returned as LinkedHashmap.
          // Decrypts the "encrypted" entry with the factory's default salt and then replaces the
          // map entry with a Password object, so a later init on the same map takes the else
          // branch.
          password = (String) ((LinkedHashMap<?, ?>) pswdVal).get("encrypted");
          Password pwd = passwordFactory.getPasswordObject();
          pwd.setPlain(PasswordUtility.decrypt(password,pwd.getDefaultSalt()));
          readerProps.replace("Password", pwd);
          password = pwd.getPlain();
          
        } else {
          // Any value other than a LinkedHashMap must be a Password; other types throw
          // ClassCastException, which is reported below as a format error.
          password = ((Password) pswdVal).getPlain();
        }
      }
      // This also covers a missing Password key, because the field then keeps its previous value,
      // which is null on a first call.
      if (password == null  || password.length() == 0 )
      {
        logger.error("Password is not specified");
        throw(new Exception("Password is not specified"));
      }
    }
    catch (ClassCastException e) {
      logger.error("Invalid Password format. Value specified cannot be cast to java.lang.String");
      throw(new Exception("Invalid Password format. Value specified cannot be cast to java.lang.String"));
    }
    logger.trace("Initialized DBQueryExecutor with password");

    
    // Only a pooled executor gets its connection settings here, with the connect timeout taken
    // from the retry policy.
    if( cp != null )
      cp.configureConnProperties(url, username, password, retryPolicy.getTimeOut());

    try {
      if (readerProps.containsKey("Query")
          && readerProps.get("Query") != null
          && ((String) readerProps.get("Query")).length() > 0) 
      {
        // The semicolons are stripped in the map itself, so readerProps also holds the cleaned
        // query; for example "SELECT a FROM t;;" becomes "SELECT a FROM t".
        removeTrailingSemicolons(readerProps);
        baseQuery = (String) readerProps.get("Query");        
      } else {
        // This IllegalArgumentException is not caught by the ClassCastException handler and
        // reaches the caller unchanged.
        throw new IllegalArgumentException("Expected required parameter 'query' not found");
      }
    }
    catch (ClassCastException e) {
      logger.error("Invalid Query format. Value specified cannot be cast to java.lang.String");
      throw(new Exception("Invalid Query format. Value specified cannot be cast to java.lang.String"));
    }
    
    if(readerProps.containsKey("Tables")
        && readerProps.get("Tables") != null
        && ((String) readerProps.get("Tables")).length() > 0)
    {
      tableValue = (String) readerProps.get("Tables");
    }
    
    if(readerProps.containsKey("Table")
        && readerProps.get("Table") != null
        && ((String) readerProps.get("Table")).length() > 0)
    {
      tableValue = (String) readerProps.get("Table");
    }
    
    logger.trace("Initialized DBQueryExecutor with query: {}", baseQuery);
    
    if(baseQuery == null || baseQuery.length() == 0) {
      logger.error("Missing 'Query' property values");
      Exception exception = new Exception("Missing 'Query' property values");
      logger.error(exception.getMessage());
      throw exception;
    }
    
    try {
      // A missing FetchSize key gives 100; a value that is neither a Number nor a String also
      // leaves 100 in place.
      int fetchS = 100;
      if (readerProps.containsKey("FetchSize")) {
        if (readerProps.get("FetchSize") == null) {
          Exception exception = new Exception("FetchSize is specified Null");
          logger.error(exception.getMessage());
          throw exception;
        }
        Object val = readerProps.get("FetchSize");
        if (val instanceof Number)
          fetchS = ((Number)val).intValue();
        else if (val instanceof String)
          fetchS = Integer.parseInt((String)val);
        
        // The accepted range is 0 to 1,000,000,000 inclusive, so "-1" or 2000000000 is rejected.
        if(fetchS<0 || fetchS>1000000000)
        {
          Exception exception = new Exception("FetchSize specified is out of Range");
          logger.error(exception.getMessage());
          throw exception;
        }
      } else {
        fetchS = 100;
      }
      
      fetchSize = fetchS;
    } catch (ClassCastException e) {
      Exception exception = new Exception("Invalid FetchSize format. Value specified cannot be cast to java.lang.Integer");
      logger.error(exception.getMessage());
      throw exception;
    } catch(NumberFormatException e) {
      Exception exception = new Exception("Invalid FetchSize format. Value specified cannot be cast to java.lang.Integer");
      logger.error(exception.getMessage());
      throw exception;
    }

    logger.trace("Initialized DBQueryExecutor with fetchsize: {}", fetchSize);

    
    // The match is trimmed and case-insensitive, so " string " selects asString; a missing or
    // blank value selects asJODA and leaves asDTstr null, which is what the trace line logs.
    if (readerProps.containsKey("ReturnDateTimeAs") &&
        readerProps.get("ReturnDateTimeAs") != null && 
        ((String)readerProps.get("ReturnDateTimeAs")).trim().length() > 0) 
    {
      asDTstr = ((String) readerProps.get("ReturnDateTimeAs")).trim();
      if (asDTstr.compareToIgnoreCase("JODA") == 0)
      {
        asDT = dtenum.asJODA;
      }
      else if (asDTstr.compareToIgnoreCase("String") == 0)
      {
        asDT = dtenum.asString;
      }
      else 
      {
        Exception exc = new Exception("Invalid value for ReturnDateTimeAs: " + asDTstr);
        logger.error(exc.getMessage());
        throw exc;
      }
    }
    else
    {
      asDT = dtenum.asJODA;
    }
    
    logger.trace("Initialized DBQueryExecutor with ReturnDateTimeAs: {}", asDTstr);
  }
  
  /**
   * Must be called before rows are converted to take effect; passing null for a charset switches
   * that column family back to driver decoding.
   */
  public void sendCharsetVals(Charset charsetForNCHAR,Charset charsetForCHAR, boolean trimNull) {
    this.charsetForNCHAR = charsetForNCHAR;
    this.charsetForCHAR = charsetForCHAR;
    this.trimNull = trimNull;
  }
  
  /**
   * Requires init to have run first. It connects through DriverManager using properties built from
   * readerProps, whose "url" property is the target, and turns any failure into an Exception
   * carrying the URL, username and driver codes. It then creates the handler, which may change the
   * fetch size, builds typeName from the database type, runs baseQuery and records its column
   * count in the fields.
   */
  public void execute() throws Exception {

    if (logger.isDebugEnabled()) {
      logger.debug("Retrieving from url '" + url + "'");
    }
    try {
      Properties connProperties = ConnectionUtil.getConnectionProperties(this.readerProps);
      connection = DriverManager.getConnection(connProperties.getProperty("url"), connProperties);
      } catch (SQLException e) {
        String errorString =
            " Failure in connecting to Database" + 
                " with url : " + url + " username : " + username + 
                " \n ErrorCode : " + e.getErrorCode() +
                ";SQLCode : " + e.getSQLState() + 
                ";SQL Message : " + e.getMessage(); 
  
        Exception exception = new Exception(errorString);
        logger.error(errorString);
        throw exception;
      } catch(Exception e) {
        String errorString =
            " Failure in connecting to Database" + 
                    " with url : " + url + " username : " + username + 
                    " \n Cause : " + e.getCause() + 
                    ";Message : " + e.getMessage(); 
  
        Exception exception = new Exception(errorString);
        logger.error(errorString);
        throw exception;
      }
    
    
    
    if (logger.isDebugEnabled()) {
        logger.debug("Connected to Database with url:" + url);
    }
      
    // The handler needs the live connection, and databaseType must be set before getDBType is
    // called on the next lines to build typeName.
    dbHandler  = DatabaseHandlerFactory.getHandler(readerProps,connection,fetchSize);    
    this.databaseType = dbHandler.getDatabaseType();
    this.fetchSize = dbHandler.getFetchSize();
    typeName = new Identifier("QUERY", MetadataBuilder.build(getDBType()));
    
    statement =  connection.prepareStatement(baseQuery);
    statement.setFetchSize(fetchSize);
      
    if (logger.isDebugEnabled()) {
      logger.debug("Fetchsize" + fetchSize + "Executing query:" + baseQuery);
    }
    
    if (logger.isInfoEnabled()) {
      logger.info("Trying to fetch metadata and initialize table list for table(s) " + tableValue);
    }
    
    // Row counts are fetched through the handler before the main query runs.
    rowMap = dbHandler.getRowCount();
    
    // The elapsed time is logged with integer division, so a query taking 999 ms is reported as 0
    // seconds.
    long startTime = System.currentTimeMillis();
    results =  statement.executeQuery();
    long endTime = System.currentTimeMillis();
    
    ResultSetMetaData metadata = results.getMetaData();
    this.colCount = metadata.getColumnCount();
      
    if (logger.isInfoEnabled()) {
      logger.info("Time taken for fetching metadata by executing query " + statement.toString()
            + " is " + (endTime - startTime) / 1000 + " seconds");
    }
    
    if (logger.isDebugEnabled()) {
      logger.debug("Query executed sucessfully");
    }

  }
  
  /**
   * Execute the dbQuery with RecordKey (or a list of keys) as part of the condition.
   * Returns the statement, result set and connection used; called locally by getDataByKey
   * and getDataByKeyList, which close them after processing the ResultSet.
   */
  public Map<String, Object> executeAndGetResources(RecordKey key, String keyField,  List<RecordKey> keyList) throws Exception{
    // Starts from the stored query each call, so a WHERE clause added here never carries over into
    // a later lookup.
    String query = baseQuery;   
    Connection connection = null;
    PreparedStatement statement = null;
    ResultSet results = null;
    
    // The key column comes from keyField when given, otherwise from "keytomap" in queryProps.
    String lookupKey = (keyField == null)? (String)queryProps.get("keytomap") : keyField;
    List<String> keyParams = new ArrayList<String>();
    
    // A key list takes precedence over a single key, and each key's singleField becomes a bound
    // string parameter; three keys give " WHERE col IN (?,?,?)" and an empty list gives " IN ()".
    // With neither a list nor a key, the base query runs unchanged.
    if(keyList != null)
    {
      StringBuilder keyListStringBuilder = new StringBuilder();
      for(int i=0; i< keyList.size(); i++)
      {
        keyListStringBuilder.append("?");
        keyParams.add(String.valueOf(keyList.get(i).singleField));
        if (i < keyList.size() -1)
          keyListStringBuilder.append(",");
      }
      query += " WHERE " + lookupKey + " IN (" + keyListStringBuilder.toString() + ")";
    }
    else if(key != null) {
      // The single-key form binds key.toString(), not singleField as the list form does.
      query += " WHERE " + lookupKey + "=?";
      keyParams.add(key.toString());
    }
      
    if (logger.isDebugEnabled()) {
      logger.debug("Retrieving from url '" + url + "'");
    }
    
    // If the connection is lost, it will reconnect from connection pool
    
    int retryCount = 0;
    
    // The loop allows maxRetries plus one attempts: with maxRetries 2, attempts run at counts 0, 1
    // and 2, and a third failure raises the count to 3 and throws.
    while (retryCount <= retryPolicy.getMaxRetries()) {
      try {
        // Without a pool the local connection stays null, so every attempt fails with the
        // acquisition exception and goes through the retry path.
        if( cp != null )
          connection = cp.getConnection();
        
        // null means no connection could be acquired from the connection pool,
        // this may be caused by a pool size too small
        if(connection == null)
          throw new Exception("External Cache - Could not acquire DB connection from the connection pool, please check DB connection or increase the connection pool size.");
        
        if (logger.isDebugEnabled()) {
            logger.debug("Connected to Database with url:" + url);
        }
          
        // The handler is rebuilt on every attempt because each attempt may hold a different pooled
        // connection; this also overwrites the shared databaseType and fetchSize fields.
        dbHandler  = DatabaseHandlerFactory.getHandler(readerProps,connection,fetchSize);    
        this.databaseType = dbHandler.getDatabaseType();
        this.fetchSize = dbHandler.getFetchSize();
        
        statement =  connection.prepareStatement(query);
        statement.setFetchSize(fetchSize);
        // JDBC parameters are 1-based, so keyParams index p binds placeholder p+1, in the same
        // order the placeholders were appended.
        for (int p = 0; p < keyParams.size(); p++) {
          statement.setString(p + 1, keyParams.get(p));
        }
          
        if (logger.isDebugEnabled()) {
          logger.debug("Fetchsize" + fetchSize + "Executing query:" + query);
        }
        
        long startTime = System.currentTimeMillis();
        results =  statement.executeQuery();
        long endTime = System.currentTimeMillis();
          
        if (logger.isDebugEnabled()) {
          logger.debug("Time taken for fetching data by executing query "
                  + statement.toString()
                  + " is " + (endTime - startTime) / 1000 + " seconds");
        }
                
        if (retryCount > 0) logger.warn("Successfully reconnected.");
        
        // Leaving the loop here keeps this attempt's statement, result set and connection open for
        // the caller.
        break;
        
      } catch (SQLException e) {
        String errorString;
        if(e instanceof SQLSyntaxErrorException)
        {
          // Detection relies on the driver's message text; in that case the resources are closed
          // and the original SQLSyntaxErrorException is rethrown at once, without counting a
          // retry.
          if(e.getMessage().contains("maximum number of expressions in a list is"))
          {
            //DB_PARAMETER_COUNT_EXCEEDED
            errorString = "Error executing DB query for a key list, will try to adjust the query. ";
            
            if(logger.isDebugEnabled())
              logger.debug(errorString+e.getMessage());
            Map<String, Object> resources = new HashMap<String, Object>();
            resources.put("statement", statement);
            resources.put("results", results);
            resources.put("connection", connection);
            close(resources);
            throw e;
            
          }
          else
            errorString = "SQL query syntax error, please check \"Columns\" and \"Table\" fields. ";
        }
        else
          errorString =
              " Failure in executing Database query." + 
                  " URL : " + url + " Username : " + username;
        
        errorString += " \n ErrorCode : " + e.getErrorCode() +
            "; SQLCode : " + e.getSQLState() + 
            "; SQL Error Message : " + e.getMessage(); // this is the actual error message jdbc gives
        
        // A message containing "interrupted" leaves the loop with no retry and no close; the
        // returned map then holds this attempt's handles, with results null when executeQuery did
        // not complete.
        if(e.getMessage().contains("interrupted"))
        {
          if(logger.isDebugEnabled())
            logger.debug(errorString);
          break;
        }
        else
        {
          retryCount++;
          
          // This attempt's statement, result set and pooled connection are released before
          // giving up or sleeping, so each retry starts with a fresh connection from the pool.
          Map<String, Object> resources = new HashMap<String, Object>();
          resources.put("statement", statement);
          resources.put("results", results);
          resources.put("connection", connection);
          close(resources);
          // The failure is thrown only after the retry count passes maxRetries; until then the
          // attempt is logged as a warning.
          if (retryCount > retryPolicy.getMaxRetries()) {
            logger.error(errorString);
            throw new Exception(errorString);
          }
          String msg = "Got exception: " + errorString + ". Waiting for " 
              + retryPolicy.getRetryInterval() + " seconds before next retry.";
          logger.warn(msg);
          
          // The retry interval is in seconds and converted to milliseconds; an
          // InterruptedException from the sleep propagates out of the method.
          Thread.sleep(retryPolicy.getRetryInterval() * 1000);
          logger.warn("Retry attempt: " + retryCount 
              + " Total attempt(s): " + retryPolicy.getMaxRetries());
        }
      } catch(Exception e) {
        // Failures that are not SQLExceptions, including a connection the pool could not supply,
        // always count as retryable attempts.
        String errorString =
            " Failure in executing Database query." + 
                " URL : " + url + " Username : " + username +        
                " \n Cause : " + e.getCause() + 
                ";Message : " + e.getMessage(); 
  
        retryCount++;
        
        Map<String, Object> resources = new HashMap<String, Object>();
        resources.put("statement", statement);
        resources.put("results", results);
        resources.put("connection", connection);
        close(resources);
        if (retryCount > retryPolicy.getMaxRetries()) {
          logger.error(errorString);
          throw new Exception(errorString);
        }
        String msg = "Got exception: " + errorString + ". Waiting for " 
            + retryPolicy.getRetryInterval() + " seconds before next retry.";
        logger.warn(msg);
        
        Thread.sleep(retryPolicy.getRetryInterval() * 1000);
        logger.warn("Retry attempt: " + retryCount 
            + " Total attempt(s): " + retryPolicy.getMaxRetries());
      }
    }
    
    // The caller owns these handles and must pass the map to close(Map) when done, which returns
    // the connection to the pool.
    Map<String, Object> resources = new HashMap<String, Object>();
    resources.put("statement", statement);
    resources.put("results", results);
    resources.put("connection", connection);
    return resources;    
  }
    
  /* Fetches the event from the results set returned by executing the dbQuery
   * and convert it into WAEvent
  */
  public WAEvent getCurrentEvent(UUID sourceUUID, ResultSet results) throws SQLException {
    
    // A null argument falls back to the result set opened by execute. Only the row under the
    // cursor is read, so the caller must already have called next().
    if(results == null)
      results = this.results;
    int colCount = results.getMetaData().getColumnCount();
    
    // Every event is labelled as a SELECT and carries its column count; the data array has one
    // slot per column, in column order.
    WAEvent out = new WAEvent(colCount, sourceUUID);
    out.metadata = new HashMap<String , Object>();
    out.metadata.put("OperationName", "SELECT");
    out.metadata.put("ColumnCount", colCount);
    out.metadata.put("TableName", ((tableValue != null)?tableValue:"QUERY") );
    out.data = new Object[colCount];

    ResultSetMetaData rsmd = results.getMetaData();
    for (int i = 0; i < colCount; i++) {
      int colIndex = i+1;
      int colType = rsmd.getColumnType(colIndex);
      Object columnValue = null;
      switch (colType) {
        case Types.BIGINT:
          // Read as text and parsed into a BigInteger so that values outside the long range keep
          // full precision.
          String value = results.getString(colIndex); 
          if(value != null) columnValue = new BigInteger(value);
          break;
        case Types.DECIMAL:
        case Types.NUMERIC:
          // DECIMAL and NUMERIC values are passed on as their string form, so a BigDecimal 12.50
          // becomes "12.50" with its scale intact.
          columnValue = results.getObject(colIndex);
          if (columnValue != null)
            columnValue = columnValue.toString();
          break;
        case Types.LONGVARBINARY:
          // MySQL binary data is returned as a hex string, other databases are handled like the other binary types
          if ("MYSQL".equalsIgnoreCase(databaseType))
          {
            byte[] bytes_hex = results.getBytes(colIndex);
            if( bytes_hex != null )
            {
              columnValue = DatatypeConverter.printHexBinary(bytes_hex);
            }
            break;
          }
        // Non-MySQL LONGVARBINARY falls through to here and, like BINARY and VARBINARY, is
        // returned as the raw byte array.
        case Types.BINARY:
        case Types.VARBINARY:
          byte[] bytesbinary = results.getBytes(colIndex);
          if(bytesbinary != null) columnValue = bytesbinary;
          break;
        case Types.LONGVARCHAR:
        case Types.CHAR:      // Character data of fixed length; Zero or more characters.
        case Types.VARCHAR:
          if (charsetForCHAR != null) {
            try {
              byte[] fieldVal = results.getBytes(colIndex);
              if (fieldVal != null) {
                int len = fieldVal.length;
                // A single trailing zero byte is dropped only when trimNull is set and the length
                // is even: a 4-byte value ending in 0x00 is decoded from its first 3 bytes, while
                // a 3-byte value ending in 0x00 is decoded whole.
                if (trimNull && len > 0 && (len & 1) == 0 && fieldVal[len - 1] == 0x00)
                  len--;
                columnValue = new String(fieldVal, 0, len, charsetForCHAR);
              }
            } catch (Exception e) {
              throw e;
            }
          } else
            columnValue = results.getString(colIndex);
          break; 
        case Types.BIT: 
          // getBoolean returns false for SQL NULL; the wasNull check after the switch turns that
          // back into null.
          columnValue = results.getBoolean(colIndex);
          break;          
        case Types.DATE:      // Type = 91;  JODA time value for date.
          Date date = results.getDate(colIndex);
          // LocalDate.fromDateFields keeps only the year, month and day of the java.sql.Date.
          if(date != null) columnValue = LocalDate.fromDateFields(date);
          break;
        case Types.TIMESTAMP: // Type = 93; JODA time value for timestamp
          Timestamp timestamp = results.getTimestamp(colIndex);
          if (timestamp == null)
            columnValue = null;
          else
            switch (asDT) {
            case asJODA:
              // getTime already includes whole milliseconds, and the leftover sub-millisecond
              // nanos are rounded half-up; for example nanos 123,600,000 give a remainder of
              // 600,000, so 123 ms becomes 124 ms.
              long millis = timestamp.getTime();
              int nanos = timestamp.getNanos();
              if (nanos % 1000000 >= 500000)
                millis += 1;
              columnValue = new DateTime(millis);
              break;
            case asString:
              // Timestamp.toString gives the JDBC escape form yyyy-mm-dd hh:mm:ss.fffffffff,
              // keeping full nanosecond detail.
              columnValue = timestamp.toString();
              break;
            default:
              columnValue = new DateTime(timestamp);
              break;
            }
          break;
        
        case Types.INTEGER:
          // getInt returns 0 for SQL NULL, which is later replaced by null through wasNull.
          columnValue = results.getInt(colIndex);
          break;
        case Types.REAL:
        case 100: // vendor-specific single precision type
          columnValue = results.getFloat(colIndex);
          break;
          
        case Types.FLOAT:
        case Types.DOUBLE:
        case 101: // vendor-specific double precision type
          columnValue = results.getDouble(colIndex);
          break;
        case Types.TINYINT: case Types.SMALLINT: // One byte integer values; Two byte integer values 
          // TINYINT and SMALLINT both become Short values.
          columnValue = results.getShort(colIndex);
          break;
        case Types.NCHAR: case Types.NVARCHAR: case Types.LONGNVARCHAR: // Character data of variable length for Unicode; 
          if (charsetForNCHAR != null)
          {
            try {
              byte[] fieldVal = results.getBytes(colIndex);
              if (fieldVal != null) {
                int len = fieldVal.length;
                if (trimNull && len > 0 && (len & 1) == 0 && fieldVal[len - 1] == 0x00)  
                  len--;      
                    
                columnValue = new String(fieldVal,0, len, charsetForNCHAR);
              }
            } catch(Exception e) {
              throw e;
            }
          } else {
            // Without an NCHAR charset, decoding is left to the driver through getNString.
            columnValue = results.getNString(colIndex);
          } break;        
        case Types.STRUCT:
          // STRUCT columns are always emitted as null.
          columnValue = null;
          break;
        case Types.BLOB:
          // BLOB contents become an uppercase hex string for every database, so the bytes 0x0A,
          // 0xFF give "0AFF".
          byte[] bytes_hex = results.getBytes(colIndex);
          if( bytes_hex != null )
          {
            columnValue = DatatypeConverter.printHexBinary(bytes_hex);
          }
          break;
        default:          
          // Any other type code is read with getString.
          columnValue = results.getString(colIndex);
      }  
      // Though most of DBs return 0 when a value is null, some may return a null.
      // So using this way of handling this case to accommodate all the scenarios 
      if (results.wasNull()) columnValue = null;
      // wasNull reflects the getter the switch called last for this column, so any type whose
      // getter maps NULL to a default still ends up null here.
      out.setData(i, columnValue);
    }
    
    return out;
  }
  
  /**
   * Get the next event on the passed in or local resultSet.
   * Must manage the lifecycle of resultSet afterwards: 
   * local resultSet is managed by class members statement, results and connection,
   * passed in resultSet is managed in the caller function.
   * @param sourceUUID
   * @param resources
   * @return
   * @throws NoSuchElementException
   * @throws SQLException
   */
  public WAEvent nextEvent(UUID sourceUUID,  Map<String, Object> resources) 
      throws NoSuchElementException, SQLException {
    // The "results" entry of the given map is preferred, and the field set by execute is used only
    // when that entry is absent or null. The end of data is signalled by NoSuchElementException,
    // so callers loop until it is thrown.
    ResultSet rs = null;
    if(resources != null) rs = (ResultSet)resources.get("results");
    if(rs == null && this.results != null)
      rs = this.results;
    
    if(rs == null)
      throw new NoSuchElementException("The ResultSet is null.");
    
    if(rs.next()) {
      return getCurrentEvent(sourceUUID, rs);
    } else {
      throw new NoSuchElementException("No more elements in the ResultSet");
    }
  }
  
  /**
   * close the local resources.
   * 
   * @throws Exception
   */
  public synchronized void close() throws Exception
  {
    // For MySQL the handler's close replaces everything below and returns early, leaving the
    // statement, results and connection fields to the handler.
    if(databaseType != null && databaseType.equalsIgnoreCase("mysql") && dbHandler != null) {
      dbHandler.close();
      return;
    }
      
    // Each release step runs even if an earlier one failed, and only the first failure is rethrown
    // at the end.
    Exception firstFailure = null;
    if (statement != null && !statement.isClosed())
    {
      try
      {
        // Cancel runs before close so that a statement still executing or fetching is stopped
        // before it is closed.
        statement.cancel();
      }
      catch (SQLException e)
      {
        logger.warn("Got exception when canceling the DB statement.", e);
        if(firstFailure == null)  {
          firstFailure = e;
        }
      }
      
      
      try
      {
        statement.close();
      }
      catch (SQLException e)
      {
        logger.warn("Got exception when closing the DB statement.", e);
        if(firstFailure == null) {
          firstFailure = e;
        }
      }
    } else {
      if (logger.isInfoEnabled())
      {
        logger.info("PreparedStatement is null, ");
      }
    }
    if (results != null && !results.isClosed())
    {
      try
      {
        results.close();
      }
      catch (SQLException e)
      {
        logger.warn("Got exception when closing the DB result set.", e);
        if(firstFailure == null)
          firstFailure = e;
      }
    }
    else
    {
      if (logger.isInfoEnabled())
      {
        logger.info("ResultSet is null");
      }
    }
  
    // A pooled connection goes back to the pool; otherwise it is closed. A failure here is
    // recorded without being logged.
    if (connection != null && !connection.isClosed()) {
      try {
        if(cp != null )
          cp.releaseConnection(connection);
        else
          connection.close();
    
        if(logger.isDebugEnabled())
          logger.debug("Closed database connection successfully");        
      }
      catch (SQLException e)
      {
        if(firstFailure == null)
          firstFailure = e;
      }
    }
    else
    {
      if (logger.isInfoEnabled())
      {
        logger.info("Connection is null");
      }
    }
    
    if(firstFailure != null)
      throw firstFailure;    
  }
  
  /**
   * close the resources passed in.
   * 
   * @param resources
   */
  public synchronized void close(Map<String, Object> resources)
  {
    // A null map means the handles opened by execute are released instead of a lookup's handles.
    boolean nullResource = (resources == null);
    PreparedStatement statement = (nullResource)? this.statement : (PreparedStatement) resources.get("statement");
    ResultSet results  = (nullResource)? this.results: (ResultSet) resources.get("results");
    Connection connection = (nullResource)? this.connection: (Connection) resources.get("connection");
    
    // Release order is result set, statement, then connection; close and cancel failures are
    // logged only at debug level and do not stop the later steps.
    if(results != null) 
      try { 
        results.close(); 
      }
      catch (Exception e) 
      {
        if(logger.isDebugEnabled())
          logger.debug("Exception while closing the resultset: "+e.getMessage());
      }
    
    if(statement != null) 
    {
      try 
      { 
        statement.cancel(); 
      }
      catch (Exception e) 
      {
        if(logger.isDebugEnabled())
          logger.debug("Exception while canceling the statement: "+e.getMessage());
      }
      
      try 
      { 
        statement.close(); 
      }
      catch (Exception e) 
      {
        if(logger.isDebugEnabled())
          logger.debug("Exception while closing the statement: "+e.getMessage());
      }
    }

    if(connection != null)
    {
      // Pooled connections are returned to the pool rather than closed, so the pool can hand them
      // out to the next lookup.
      if(cp != null)
        cp.releaseConnection(connection);
      else
      {
        try 
        { 
          connection.close(); 
        }
        catch (Exception e) 
        {
          if(logger.isDebugEnabled())
            logger.debug("Exception while closing the connection: "+e.getMessage());
        }
      }
      if(logger.isDebugEnabled())
        logger.debug("Closed database connection successfully"); 
    }
  }
    
  /**
   * Get the data list for a certain key from cache
   * @param key
   * @param keyField
   * @return
   * @throws Exception
   */
  public synchronized List< Object[] > getDataByKey(RecordKey key, String keyField) throws Exception{  
    // Each call runs one query and returns every matching row as an Object[]; no rows gives an
    // empty list.
    List< Object[] > result = new ArrayList<Object[]>();
    
    Map<String, Object> resources = new HashMap<String, Object>();
    
    try {
      resources  = executeAndGetResources(key, keyField, null);
    
      WAEvent next;
      try {
        while(true)
        {
          next = nextEvent(null, resources);
          // Takes the first element of the event payload as the row's Object[].
          Object[] data = (Object[]) next.getPayload()[0];
          result.add(data);
        }
      } catch (NoSuchElementException e) {
        if (logger.isDebugEnabled())
          logger.debug("No more results in ResultSet");        
      }
      
    }catch (SQLException e) { //SQL Exception can be non-recover error, always throw it out.   
        // Both handlers rethrow the exception unchanged; they exist only so the finally block
        // runs.
        throw e;
    }catch (Exception e) {
        throw (e);
    }
    finally
    {
      // Runs on success and failure alike, so the connection returns to the pool. A failed
      // executeAndGetResources has already released its attempt's resources itself.
      close(resources);
    }
    
    return result;
      
  }
  
  /**
   * Runs one IN query per inner list and appends every row to a single result list, in list order.
   * Each list's resources are closed once its rows are drained, and the finally block closes the
   * current map if an exception interrupts. A failure on any list discards the rows collected so
   * far.
   */
  public synchronized List< Object[] > getDataByKeyList(String keyField, List<List<RecordKey>> keyLists) throws Exception{
    List< Object[] > result = new ArrayList<Object[]>();
    Map<String, Object> resources  = new HashMap<String, Object>();
    try {
      for(List<RecordKey> keyList:keyLists)
      {
        resources  = executeAndGetResources(null, keyField, keyList);
        WAEvent next;
        try {
          while(true)
          { 
            next = nextEvent(null, resources);
            Object[] data = (Object[]) next.getPayload()[0];
            result.add(data);
          }
        } catch (NoSuchElementException e) {
          if (logger.isDebugEnabled())
            logger.debug("No more results in ResultSet");        
          close(resources);
        }
      }
    } catch (SQLException e) {     
        throw e;
      
    } catch (Exception e) {
        throw e;
      
    }finally
    {
      close(resources);
    }
    

    
    return result;
    
  }
  
  /**
   * Merges into the existing map, replacing values for matching keys; the new values are read the
   * next time init, execute or a lookup consults readerProps.
   */
  public void setReaderProps(Map<String, Object> properties) {
    this.readerProps.putAll(properties);
  }
  
  /**
   * Computed once and cached. With a pool it borrows a connection and returns it afterwards;
   * without one it uses the connection opened by execute. A SQLException is only logged, leaving
   * rowMap null so that a later call tries again.
   */
  public Map<String, Long> getRowMap() {
    if(rowMap == null) {
      Connection connection = this.connection;
      try {
        if(cp != null ) {
          connection = cp.getConnection();
        }
        DatabaseHandler dbHandler = DatabaseHandlerFactory.getHandler(readerProps, connection, fetchSize);
        rowMap = dbHandler.getRowCount();
      } catch (SQLException  e) {
        logger.warn("Failed to get row count. Error code: " + e.getErrorCode() + " Message: "+e.getMessage());
      }
      
      if(cp != null && connection != null) {
        cp.releaseConnection(connection);
      }
    }
    return rowMap;
  }
  
  public Connection getConnection(){
      return this.connection;
  }  
  
  public ResultSet getResults(){
    return this.results;
} 
  
  public dtenum getAsDT(){
    return this.asDT;
}
  
  
  public Identifier getTypeName(){
      return this.typeName;
  }

  
  /**
   * The pool exists only in external-cache mode, so this is meant for executors built with
   * isExternalCache true.
   */
  public void closeConnectionPool() throws SQLException{
      cp.getDataSource().close();
  }
  
  /**
   * Trims first and then removes the whole run of trailing semicolons, so "SELECT 1;; " becomes
   * "SELECT 1".
   */
  private void removeTrailingSemicolons(Map<String, Object> properties)
  {      
    String query = properties.get("Query").toString().trim();     
    query = query.replaceAll(";+$", "");
    properties.put("Query", query);
  }

  /**
   * Null until execute or executeAndGetResources has created a handler.
   */
  public String getDBType(){
     return this.databaseType;
  }
  
  /**
   * Joins the current row of the result set opened by execute as comma-separated strings. If a
   * read fails, the columns read so far are kept and the rest appear as "null", so a failure at
   * column 3 of 4 gives "a,b,null,null".
   */
  public String getErrorRow() {
    String[] cols = new String[colCount];
    try {
      for (int i = 1 ; i <= colCount ; i++) {
        cols[i-1] = results.getString(i);
      }
      return String.join(",", cols);
    } catch (Exception ignore){
      return String.join(",", cols);
    }
  }
}
