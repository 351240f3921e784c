/*
 * JDBC connection tagged with the Oracle type. Its initialize is empty, and the type is set only
 * after connect has run.
 */
package com.taldadex.connection;

import com.alrivo.common.constants.Constant;

import java.util.Map;

public class OracleConnection extends JDBCConnection {

	protected OracleConnection(Map<String, Object> properties) throws Exception {
		super(properties);
		setDbType(Constant.ORACLE_TYPE);
	}

	@Override
	protected void initialize() {
		//Placeholder
	}
}
