package com.taldadex.specialNameHandler;

/**
 * Unquoted names are folded to lower case.
 */
public class PostgresParser extends Parser {	
	@Override
	public String getActualDBCase(String s) {
		return s.toLowerCase();
	}		
}
