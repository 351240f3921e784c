/*
 * Property keys for DDL capture settings: tracking table, capture mode, capture action and a
 * hidden DDL filter list. Interface fields are public without the modifier.
 */
package com.taldadex.cdcreader.cddl;

public interface CDDLConstants {

	public static final String CDDL_TRACKING_TABLE = "CDDLTrackingTable";
	public static final String CAPTURE_CDDL_MODE = "CDDLCapture";
	public static final String CDDL_CAPTURE_ACTION = "CDDLAction";
	
	
	static final String HIDDEN_SKIP_DDL = "_h_DDLFilterList";
	
}
