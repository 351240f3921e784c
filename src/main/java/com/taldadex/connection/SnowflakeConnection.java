/*
 * JDBC connection tagged with the Snowflake type. dbType stays null until connect and initialize
 * finish, because setDbType runs after super.
 */
package com.taldadex.connection;

import com.alrivo.common.constants.Constant;

import java.util.Map;

public class SnowflakeConnection extends JDBCConnection {

	protected SnowflakeConnection(Map<String, Object> properties) throws Exception {
		super(properties);
		setDbType(Constant.SNOWFLAKE_TYPE);
	}

	@Override
	protected void initialize() {
		//Placeholder
	}

}
