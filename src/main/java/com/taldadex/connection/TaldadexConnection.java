/*
 * Static factories resolve a database type, from the "dbType" property or else from the connection
 * URL, and build the matching subclass. That subclass connects at once when given properties.
 * Subclasses set dbType after the base constructor returns, so connect and initialize run before
 * the type is known. The type later drives lazily built identifier metadata, which the helpers use
 * to enclose field and table names for queries. Callers own the result and release it through
 * close, so try-with-resources works.
 */
package com.taldadex.connection;

import com.taldadex.Identifier.Identifier;
import com.taldadex.Identifier.IdentifierMetadata;
import com.taldadex.Identifier.MetadataBuilder;
import com.taldadex.Identifier.TableIdentifier;
import com.taldadex.IdentifierUtils.TableNameUtils;
import com.taldadex.connection.util.TaldadexConnectionUtil;
import com.alrivo.common.constants.Constant;

import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class TaldadexConnection implements AutoCloseable{
	/**
	 * Initialized before the constructor body, so it is already set when connect runs. It is named
	 * after this base class for every subclass.
	 */
	protected Logger logger = LogManager.getLogger(TaldadexConnection.class);
	/**
	 * Null when the object was built without properties, as encloseFieldStatic does.
	 */
	protected Map<String,Object> properties;
	/**
	 * Set by subclass constructors after connect and initialize. A plain JDBCConnection never sets
	 * it, so it stays null there.
	 */
	protected String dbType;
	protected IdentifierMetadata metadata;
	
	
	/**
	 * An explicit "dbType" property wins. The type is derived from the URL only when dbType is
	 * absent and a connection URL is present; otherwise null goes on and the overload rejects it.
	 * The properties map must not be null here, unlike in the overload.
	 */
	public static TaldadexConnection getConnection(Map<String,Object> properties) throws Exception {
		String dbType = properties.get("dbType")!= null?properties.get("dbType").toString():null;
		if(properties.get("dbType")== null && properties.get(Constant.CONNECTION_URL)!= null) {
			dbType = TaldadexConnectionUtil.getDBType(properties.get(Constant.CONNECTION_URL).toString());
		}
		return getConnection(dbType, properties);
		
	}
	
	public static TaldadexConnection getConnection(String dbType, Map<String,Object> properties) throws Exception {
		TaldadexConnection connection;
		// Null and empty types are rejected before any subclass is built.
		if(dbType == null || dbType.isEmpty()) {
			throw new IllegalArgumentException("Either a valid connection url for JDBC connection or db type and it's associated parameters " +
					"for non jdbc connection is required");
		}
		// Types are matched ignoring case and in this order.
		if(Constant.BIGQUERY_TYPE.equalsIgnoreCase(dbType)){
			connection = new BigQueryConnection(properties);
		}else if(Constant.SPANNER_TYPE.equalsIgnoreCase(dbType)){
			connection = new SpannerConnection(properties);
		}else if(Constant.ORACLE_TYPE.equalsIgnoreCase(dbType)){
			connection = new OracleConnection(properties);
		}else if(Constant.MYSQL_TYPE.equalsIgnoreCase(dbType)){
			connection = new MySqlConnection(properties);
		}else if(Constant.MSSQL_TYPE.equalsIgnoreCase(dbType)){
			connection = new SqlServerConnection(properties);
		}else if(Constant.AZURE_SYNAPSE_TYPE.equalsIgnoreCase(dbType)){
			connection = new AzureSynapseConnection(properties);
		}else if(Constant.POSTGRESS_TYPE.equalsIgnoreCase(dbType) 
				|| Constant.POSTGRES_TYPE.equalsIgnoreCase(dbType)){
			connection = new PostgresConnection(properties);
		}else if(Constant.MARIADB_TYPE.equalsIgnoreCase(dbType)){
			connection = new MySqlConnection(properties);
		}else if(Constant.SNOWFLAKE_TYPE.equalsIgnoreCase(dbType)){
			connection = new SnowflakeConnection(properties);
		}else if(Constant.DELTALAKE_TYPE.equalsIgnoreCase(dbType)){
			connection = new DeltaLakeConnection(properties);
		}else{
			// An unknown type still yields a plain JDBCConnection when a connection URL exists.
			// For example, a type derived from the URL with no dedicated subclass lands here.
			if(properties != null && properties.get(Constant.CONNECTION_URL) != null) {
				connection = new JDBCConnection(properties);
			}else {
				throw new IllegalArgumentException("dbType "+dbType +" is not supported.");
			}
		}
		return connection;
	}
	
	/**
	 * With null properties, nothing connects and properties stays null, but initialize runs either
	 * way. During connect, subclass field initializers have not run yet, so values stored in
	 * fields that have initializers get overwritten.
	 */
	protected TaldadexConnection(Map<String, Object> properties) throws Exception {
		if(properties != null) {
			this.properties = properties;
			connect();
		}
		initialize();
	}

	/**
	 * Called once, from the constructor, and only when properties are non-null. Its exceptions
	 * propagate out of the factory.
	 */
	protected abstract void connect() throws Exception;

	protected void initialize() {
		//Placeholder.
	}
	
	/**
	 * Built from the current dbType on the first call and then cached, so a later setDbType does
	 * not change it.
	 */
	protected IdentifierMetadata getMetadata() {
		if(metadata == null) {
			metadata = MetadataBuilder.build(dbType);
		}
		return metadata;
	}
	

	@Override
	public abstract void close() throws Exception;
	
	/**
	 * Quotes a field with a case-insensitive variant of the type's metadata. Table names instead
	 * use the metadata as is.
	 */
	public String getQueryEnclosedField(Identifier fieldIdentifier) {
		IdentifierMetadata caseInsensitiveMetadata = TableNameUtils.getCaseInsensitiveMetadata(getMetadata());
		return TableNameUtils.getQueryIdentifier(fieldIdentifier, caseInsensitiveMetadata).getName();
	}
	
	/**
	 * Works like the Identifier overload, but TableNameUtils builds the identifier from the raw
	 * name.
	 */
	public String getQueryEnclosedField(String fieldName) {
		IdentifierMetadata caseInsensitiveMetadata = TableNameUtils.getCaseInsensitiveMetadata(getMetadata());
		return TableNameUtils.getQueryIdentifier(fieldName, caseInsensitiveMetadata).getName();
	}
	
	/**
	 * Null or empty parts become null identifiers. For example, ("", "sales", "orders") passes a
	 * null database and two one-part identifiers.
	 */
	public String getQueryEnclosedTableName(String targetDBName, String schemaName, String tableName) {
		Identifier dbName = (targetDBName != null && !targetDBName.isEmpty())? TableNameUtils.getOnePartIdentifier(targetDBName) : null;
		Identifier schName = (schemaName != null && !schemaName.isEmpty())? TableNameUtils.getOnePartIdentifier(schemaName) : null;
		Identifier tblName = (tableName != null && !tableName.isEmpty())? TableNameUtils.getOnePartIdentifier(tableName) : null;
		
		return getQueryEnclosedTableName(dbName, schName, tblName);
	}
	
	/**
	 * Combines the three parts into one table identifier and quotes it with the type's own
	 * metadata.
	 */
	public String getQueryEnclosedTableName(Identifier targetDBName, Identifier schemaName, Identifier tableName) {
		TableIdentifier ti = new TableIdentifier(targetDBName, schemaName, tableName);
		return TableNameUtils.getQueryIdentifier(ti, getMetadata()).getName();
	}
	
	/**
	 * Builds a connection with null properties, so nothing connects and only the type's quoting
	 * rules are used. An unknown type throws here, because the URL fallback needs properties.
	 */
	public static String encloseFieldStatic(String dbType, String fieldName) throws Exception {
		return getConnection(dbType,null).getQueryEnclosedField(new Identifier(fieldName));
	}

	/**
	 * Called by subclass constructors after super returns.
	 */
	protected void setDbType(String dbType) {
		this.dbType = dbType;
	}

	protected String getDbType() {
		return this.dbType;
	}
	
}
