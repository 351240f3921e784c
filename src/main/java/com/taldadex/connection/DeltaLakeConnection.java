/*
 * JDBC connection tagged with the Delta Lake type. It keeps the inherited no-op initialize instead
 * of overriding it.
 */
package com.taldadex.connection;

import com.alrivo.common.constants.Constant;

import java.util.Map;

public class DeltaLakeConnection extends JDBCConnection {

	public DeltaLakeConnection(Map<String, Object> properties) throws Exception {
		super(properties);
		setDbType(Constant.DELTALAKE_TYPE);
	}
}
