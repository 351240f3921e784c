/*
 * JDBC connection tagged with the MySQL type. The factory also builds it for the MariaDB type,
 * which then reports MySQL.
 */
package com.taldadex.connection;

import com.alrivo.common.constants.Constant;

import java.util.Map;

public class MySqlConnection extends JDBCConnection {

	protected MySqlConnection(Map<String, Object> properties) throws Exception {
		super(properties);
		setDbType(Constant.MYSQL_TYPE);
	}

	@Override
	protected void initialize() {
		//Placeholder
	}

}
