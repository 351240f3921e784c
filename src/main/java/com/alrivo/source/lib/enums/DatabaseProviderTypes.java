/*
 * Lists database provider kinds as plain constants, starting with Default.
 */
package com.alrivo.source.lib.enums;

public enum DatabaseProviderTypes {
		Default,
		AzurePostgres,
		Cassandra,
		CloudSqlMySQL,
		CloudSqlPostgres,
		MariaDB,
		MemSQL,
		MySQL,
		Oracle,
		Postgres,
		SQLServer,
		SQLMX,
		SAPHANA,
		CloudSqlSQLServer;	
}
