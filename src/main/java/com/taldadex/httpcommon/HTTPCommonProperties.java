/*
 * Defines constant string keys: two context-field names with a double-underscore prefix and one
 * request key.
 */
package com.taldadex.httpcommon;

public class HTTPCommonProperties 
{
	/* Context Fields */
	public static final String SOURCENAME = "__SOURCENAME";
	public static final String LOCALMAP = "__LOCALMAP";
	
	/* Request */
	public static final String REQCONTEXT = "RequestContextField";
}
