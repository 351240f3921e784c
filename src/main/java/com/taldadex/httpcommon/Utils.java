/*
 * Builds a response-map name by appending a suffix, so "orders" gives "orders_ResponseMap" and
 * null gives "null_ResponseMap".
 */
package com.taldadex.httpcommon;

public class Utils 
{
	private static final String RESPONSEMAPSUFFIX = "_ResponseMap";
	
	public static String getResponseMapName(String sourceName)
	{
		return sourceName + RESPONSEMAPSUFFIX;
	}

}
