/*
 * Folds unquoted identifiers to upper case and uses / as the escape character.
 */
package com.taldadex.specialNameHandler;

public class OracleParser extends Parser{
	
	@Override
	public String getActualDBCase(String s) {
		return s.toUpperCase();
	}
	
	@Override
	public String getNameForLikeQuery(String name) {
		if (name == null)
			return name;
		name = getActualIdentifierName(name);
		// The name is resolved first, so o'x becomes O'X, and then each single quote is doubled
		// for use inside a literal, giving O''X.
		return name.replaceAll("'", "''");
	}

	@Override
	public String getEscapeChar() {
		return "/";		
	}

}
