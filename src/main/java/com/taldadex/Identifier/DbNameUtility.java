/*
 * Static facade that forwards each call unchanged to the SpecialCharUtil method of the same name,
 * so code in the Identifier package can reach the escaped TQL name and escaped name conversions. A
 * single-string, a parts-array and a many-names form exist for each conversion.
 */
package com.taldadex.Identifier;

import com.taldadex.SpecialCharUtility.SpecialCharUtil;

public class DbNameUtility {
	public static String getEscapedTQLName(String[] parts) {
		return SpecialCharUtil.getEscapedTQLName(parts);
	}
	
	public static String getEscapedTQLName(String FQN) {
		return SpecialCharUtil.getEscapedTQLName(FQN);
	}
	
	public static String[] getEscapedTQLNames(String[] FQN) {
		return SpecialCharUtil.getEscapedTQLNames(FQN);
	}
	
	public static String getEscapedName(String[] parts) {
		return SpecialCharUtil.getEscapedName(parts);
	}
	
	public static String getEscapedName(String FQN) {
		return SpecialCharUtil.getEscapedName(FQN);
	}
	
	public static String[] getEscapedNames(String[] FQN) {
		return SpecialCharUtil.getEscapedNames(FQN);
	}
}
