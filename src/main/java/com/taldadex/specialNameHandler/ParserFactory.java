package com.taldadex.specialNameHandler;

public class ParserFactory {
	/**
	 * The checks for Oracle, PostgreSQL, MySQL and MariaDB are case-sensitive, while SQL Server
	 * matches any case. Null or unknown types get the base Parser.
	 */
	public static Parser getParser(String dbType){
		//default returns taldadex parser		
		if("oracle".equals(dbType)) {
			return new OracleParser();
		}
		else if("postgresql".equals(dbType)) {
			return new PostgresParser();
		}		
		else if("mysql".equals(dbType) || "mariadb".equals(dbType)) {
			return new MySqlParser();
		}		
		else if("microsoft sql server".equalsIgnoreCase(dbType) || "sqlserver".equalsIgnoreCase(dbType)) {
			return new MssqlParser();
		}
		else {
			return new Parser();
		}
	}
}
