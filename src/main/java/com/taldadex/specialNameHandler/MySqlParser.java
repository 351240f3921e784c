package com.taldadex.specialNameHandler;

/**
 * Only enclose, addDelimiters and the instance indexOf use the backtick. split, isEnclosed and
 * contains still use the double quote.
 */
public class MySqlParser extends Parser {
	@Override
	public String getDBDelimiter() {
		return "`";
	}
}
