/*
 * Provides a lazily created, single shared instance that strips the outer double quotes from each
 * dot-separated part of a name. A main method prints the result for a set of sample names.
 */
package com.taldadex.specialNameHandler;

import com.taldadex.Identifier.StringParser;

public class SpecialNameHandler {
	static SpecialNameHandler instance = null;

	private SpecialNameHandler() {

	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static SpecialNameHandler getInstance(){
		if( instance == null){
			instance = new SpecialNameHandler();
		}
		return instance;
	}
	
	/**
	 * Splits on dots outside quotes, as Parser.split does. Only outer quotes are removed from each
	 * part.
	 */
	public String removeDelimiters(String tableName) throws Exception {
		String[] parts = StringParser.split(tableName, '.');
		String[] newParts = new String[parts.length];
		for(int i=0;i<parts.length;i++) {
			newParts[i] = getPlainName(parts[i]);
		}
		return String.join(".", newParts);
	}
	
	private String getPlainName(String tableName) {
		// Only a part that both starts and ends with a quote changes, so "a" gives a, while a" is
		// left as it is.
		if(tableName.startsWith("\"") && tableName.endsWith("\"")) {
			tableName = tableName.substring(1,tableName.length()-1);
		}
		return tableName;
	}

	public static void main(String[] args) {
		// The samples cover unquoted, partly quoted and fully quoted names, a single part, and an
		// empty string; any exception silently ends the loop.
		String[] names = {"a.b","\"a\".b","\"a\".\"b\"","a",""};
		SpecialNameHandler sh = SpecialNameHandler.getInstance();
		try {
			for(int i=0;i<names.length;i++) {
				System.out.println("Input " + names[i] + " ");
				System.out.println("Output " + sh.removeDelimiters(names[i]) + " ");
			}
		}catch(Exception e) {

		}

	}

}
