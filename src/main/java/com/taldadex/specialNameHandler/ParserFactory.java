package com.taldadex.specialNameHandler;

public class ParserFactory {
	/**
	 * Every check ignores case. Null or unknown types get the base Parser.
	 */
	public static Parser getParser(String dbType){
		//default returns taldadex parser		
		if("oracle".equalsIgnoreCase(dbType)) {
			return new OracleParser();
		}
		else if("postgresql".equalsIgnoreCase(dbType)) {
			return new PostgresParser();
		}		
		else if("mysql".equalsIgnoreCase(dbType) || "mariadb".equalsIgnoreCase(dbType)) {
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
