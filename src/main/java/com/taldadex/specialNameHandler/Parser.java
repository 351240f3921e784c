/*
 * Handles SQL identifiers that may be quoted: it splits them on dots, commas or spaces found
 * outside double quotes, adds or strips the enclosing quotes, and folds unquoted names to a
 * database's case. Subclasses override small hooks (getDBDelimiter, getActualDBCase,
 * getEscapeChar, getNameForMD, getNameForLikeQuery), and the shared methods call those hooks so
 * one algorithm serves each database. The quote-aware scans count the quote characters seen so far
 * and treat a character as outside quotes while that count is even. Static helpers split a
 * table-map property into its parts.
 */
package com.taldadex.specialNameHandler;

import java.util.ArrayList;
import java.util.List;

public class Parser {
	/**
	 * Static and shared by every subtype, so the scans that use it always look for the double
	 * quote, whatever getDBDelimiter returns.
	 */
	static String TALDADEX_DELIMITER = "\"";
	static char TALDADEX_DELIMITER_CHAR = '"';

	/**
	 * A quoted name loses its outer quotes and has doubled inner quotes collapsed, so "a""b" gives
	 * a"b. An unquoted name goes through getActualDBCase and is upper-cased by OracleParser.
	 */
	public String getActualIdentifierName(String string) {
		if (string == null)
			return string;
		if(isEnclosed(string)) {
			return string.substring(1, string.length() - 1).replaceAll("\"\"", "\"");
		}else {
			return getActualDBCase(string);
		}
	}	

	/**
	 * Example: a.b becomes "a"."b" (`a`.`b` for MySQL). Embedded delimiters are doubled first, so
	 * a part that is already quoted gets wrapped again.
	 */
	public String addDelimiters(String tableName)
	{
		String[] parts = split(tableName, '.');
		String[] newParts = new String[parts.length];
		for(int i=0;i<parts.length;i++) {
			newParts[i] = enclose(parts[i].replace(getDBDelimiter(), getDBDelimiter() + getDBDelimiter()));
		}

		return String.join(".", newParts);
	}  

	public String enclose(String string) {
		return getDBDelimiter() + string + getDBDelimiter();
	}

	public String enclose(String string, String customEncloser) {
		return customEncloser + string + customEncloser;
	}

	public String getDBDelimiter() {
		return "\"";
	}

	public String getTaldadexDelimiter() {
		return "\"";
	}

	/**
	 * Backslash by default; OracleParser returns / instead.
	 */
	public String getEscapeChar() {
		return "\\";
	}

	/**
	 * Resolves each part on its own, so "My".tab gives My.tab, with the quoted part keeping its
	 * case.
	 */
	public String getActualFQN(String FQN) {
		String[] tokens = split(FQN,'.');
		for(int a=0;a<tokens.length;a++) {
			tokens[a] = getActualIdentifierName(tokens[a]);
		}
		return String.join(".",tokens);
	}

	/**
	 * Unlike getActualIdentifierName, this strips only the outer quotes and leaves doubled inner
	 * quotes and letter case unchanged.
	 */
	public String removeDelimiters(String tableName) {
		String[] parts = split(tableName, '.');
		String[] newParts = new String[parts.length];
		for(int i=0;i<parts.length;i++) {
			newParts[i] = getPlainName(parts[i]);
		}
		return String.join(".", newParts);
	}
	
	private String getPlainName(String tableName) {
		if(tableName.startsWith(TALDADEX_DELIMITER) && tableName.endsWith(TALDADEX_DELIMITER)) {
			tableName = tableName.substring(1,tableName.length()-1);
		}
		return tableName;
	}

	/**
	 * A one-character string made of just a quote also counts as enclosed, because it both starts
	 * and ends with one.
	 */
	public boolean isEnclosed(String string) {
		if(string.startsWith(TALDADEX_DELIMITER) && string.endsWith(TALDADEX_DELIMITER)) {
			return true;
		}
		return false;
	}	

	public String getActualDBCase(String s) {return s;}

	// Splits on the character, ignoring occurrences inside double quotes
	public String[] split(String tablesProperty, char character){
		List<String> stringParts = new ArrayList<String>();
		int noOfDoubleQuotes = 0, lastIndexOfString = 0;
		for(int i=0; i<tablesProperty.length(); i++) {
			if(tablesProperty.charAt(i) == TALDADEX_DELIMITER.charAt(0)){
				noOfDoubleQuotes++;
			}
			else if(tablesProperty.charAt(i) == character && noOfDoubleQuotes%2 == 0){
				stringParts.add(tablesProperty.substring(lastIndexOfString, i));
				lastIndexOfString = i+1;
			}
		}
		// A trailing part that is empty or blank is dropped, so "a." gives only a and "" gives an
		// empty array.
		if(!tablesProperty.substring(lastIndexOfString).trim().isEmpty())
			stringParts.add(tablesProperty.substring(lastIndexOfString));

		return stringParts.toArray(new String[stringParts.size()]);

	}

	public boolean contains(String string, char chr) {
		int noOfDoubleQuotes = 0;
		for(int i=0; i<string.length(); i++) {
			if(string.charAt(i) == TALDADEX_DELIMITER.charAt(0)){
				noOfDoubleQuotes++;
			}
			else if(string.charAt(i) == chr && noOfDoubleQuotes%2 == 0) {
				return true;
			}
		}
		return false;
	}	

	/**
	 * True when % comes first or follows any character other than a backslash, so a%b is true and
	 * a\%b is false. An empty string throws StringIndexOutOfBoundsException at charAt(0).
	 */
	public boolean containsWildcard(String string) {
		if(string.charAt(0) == '%') {
			return true;
		}
		for(int i=0; i<string.length()-1; i++) {
			if(string.charAt(i)!='\\' && string.charAt(i+1) == '%') {
				return true;
			}
		}
		return false;
	}	

	/**
	 * Uses the same rule as containsWildcard but returns the position: a\%b%c gives 4, and -1
	 * means no wildcard was found.
	 */
	public int indexOfWildcard(String string) {
		if(string.charAt(0) == '%') {
			return 0;
		}
		for(int i=0; i<string.length()-1; i++) {
			if(string.charAt(i)!='\\' && string.charAt(i+1) == '%') {
				return i+1;
			}
		}
		return -1;
	}	

	// Ignores occurrences enclosed in the DB delimiter
	public int indexOf(String tablesProperty, char character) {		
		int noOfDoubleQuotes = 0;
		for(int i=0; i<tablesProperty.length(); i++) {
			if(tablesProperty.charAt(i) == getDBDelimiter().charAt(0)){
				noOfDoubleQuotes++;
			}
			else if(tablesProperty.charAt(i) == character && noOfDoubleQuotes%2 == 0) {
				return i;
			}
		}		 
		return -1;
	}

	/**
	 * Example: a,"b,c",d with ',' gives 2, because the quoted comma is skipped.
	 */
	public int countMatches(String tablesProperty, char character) {
		int noOfDoubleQuotes = 0, matches=0;
		for(int i=0; i<tablesProperty.length(); i++) {
			if(tablesProperty.charAt(i) == TALDADEX_DELIMITER_CHAR){
				noOfDoubleQuotes++;
			}
			else if(tablesProperty.charAt(i) == character && noOfDoubleQuotes%2 == 0) {
				matches++;
			}
		}	
		return matches;
	}

	/**
	 * Builds the result one character at a time and swaps only unquoted matches. The quote
	 * characters themselves are copied unchanged.
	 */
	public String replace(String tablesProperty, char original, char newChar) {
		String newTables = "";
		int noOfDoubleQuotes = 0;
		for(int i=0; i<tablesProperty.length(); i++) {
			char replaceChar = tablesProperty.charAt(i);
			if(tablesProperty.charAt(i) == TALDADEX_DELIMITER_CHAR) {
				noOfDoubleQuotes++;
			}
			else if(tablesProperty.charAt(i) == original && noOfDoubleQuotes%2 == 0) {
				replaceChar = newChar;
			}
			newTables += replaceChar;
		}
		return newTables; 		
	}

	/**
	 * Takes the quote character as an argument so the static table-property helpers below can use
	 * it without an instance hook.
	 */
	public static int indexOf(String tablesProperty, char character, char encloseChar) {		
		int encloseCharCount = 0;
		for(int i=0; i<tablesProperty.length(); i++) {			
			if(tablesProperty.charAt(i) == encloseChar){
				encloseCharCount++;
			}
			else if(tablesProperty.charAt(i) == character && encloseCharCount%2 == 0) {
				return i;
			}
		}		 
		return -1;
	}

	public String getNameForMD(String tableName) {
		return tableName;
	}

	/**
	 * Example: "s, t x (id)" gives s, t and x(id), because spaces before the bracket are removed.
	 * A rest with no space gives that rest and an empty third part. A missing comma or a missing
	 * open bracket gives index -1, which makes substring throw, and any such failure is rethrown
	 * as an Exception with a fixed message.
	 */
	public static String[] getTablePropertyParts(String tablesProperty) throws Exception {
		String[] newTable = new String[3];
		char space = ' ', comma = ',', openBracket = '(';		
		try {
			int indexComma = indexOf(tablesProperty,comma,TALDADEX_DELIMITER_CHAR);
			newTable[0] = (tablesProperty.substring(0,indexComma)).trim();
			tablesProperty = (tablesProperty.substring(indexComma+1)).trim();			

			int indexSpace = indexOf(tablesProperty,space,TALDADEX_DELIMITER_CHAR);
			if(indexSpace > 0){
				newTable[1] = (tablesProperty.substring(0,indexSpace)).trim();			
				tablesProperty = (tablesProperty.substring(indexSpace+1)).trim();

				int indexOpenBracket = indexOf(tablesProperty,openBracket,TALDADEX_DELIMITER_CHAR);
				newTable[2] = (tablesProperty.substring(0,indexOpenBracket)).trim() + ((tablesProperty.substring(indexOpenBracket)).trim());
			}
			else{
				newTable[1] = tablesProperty;
				newTable[2] = "";
			}		
			
		} catch (Exception exp) {
			throw new Exception("Table Map property parsing failed");
		}
		return newTable;
	}

	/**
	 * Trims the text, closes up the spaces around the first unquoted comma, and then splits at the
	 * first unquoted space. Example: "a , b  x(y)" becomes "a,b  x(y)", which yields a,b and x(y).
	 * With no space, the property part is empty.
	 */
	public static String[] separateTableProperties(String tables) {
		String newTable = "";
		// Only spaces are skipped around the comma and split on below, so tabs are turned into
		// spaces first.
		tables = tables.replace('\t', ' ');
		tables = tables.trim();
		String[] props = new String[2];
		String properties = "";

		int indexOfComma = indexOf(tables, ',', '"');

		if(indexOfComma != -1){
			for(int a=indexOfComma-1; a>=0; a--) {
				if(tables.charAt(a) != ' '){         
					newTable = tables.substring(0,a+1);	 
					break;
				}
			}
			newTable +=  ",";
			for(int a=indexOfComma+1; a<tables.length(); a++) {
				if(tables.charAt(a) != ' '){         
					newTable += tables.substring(a);	                	
					break;
				}
			}
		}else {
			newTable = tables;
		}    

		String tableString = newTable;
		int indexOfSpace = indexOf(newTable, ' ', '"');
		if( indexOfSpace != -1){
			tableString =  newTable.substring(0, indexOfSpace);
			properties = newTable.substring(indexOfSpace + 1);		
		}
		props[0] = tableString.trim();
		props[1] = properties.trim();

		return props;	    

	}

	/**
	 * The base version only resolves the name; OracleParser also doubles single quotes.
	 */
	public String getNameForLikeQuery(String name) {
		return getActualIdentifierName(name);
	}
}
