/*
 * JDBC connection tagged with the Postgres type. Both Postgres type constants lead here, and
 * either way the stored type is POSTGRES_TYPE.
 */
package com.taldadex.connection;

import com.alrivo.common.constants.Constant;

import java.util.Map;

public class PostgresConnection extends JDBCConnection {

	protected PostgresConnection(Map<String, Object> properties) throws Exception {
		super(properties);
		setDbType(Constant.POSTGRES_TYPE);
	}

	@Override
	protected void initialize() {
		//Placeholder
	}

}
