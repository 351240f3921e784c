/*
 * JDBC connection tagged with the MSSQL type constant. The factory builds it only when dbType
 * matches that constant, ignoring case.
 */
package com.taldadex.connection;

import com.alrivo.common.constants.Constant;

import java.util.Map;

public class SqlServerConnection extends JDBCConnection {

	protected SqlServerConnection(Map<String, Object> properties) throws Exception {
		super(properties);
		setDbType(Constant.MSSQL_TYPE);
	}

	@Override
	protected void initialize() {
		//Placeholder
	}
}
