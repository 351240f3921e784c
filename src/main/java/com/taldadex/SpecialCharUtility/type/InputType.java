/*
 * Defines the contract for formatting a name. The option "t", in any case, selects TQL escaping;
 * anything else, null included, selects UI escaping.
 */
package com.taldadex.SpecialCharUtility.type;

public abstract class InputType {
	
	public abstract String format(String field);
	
	public static InputType getType(String option) {
		if("t".equalsIgnoreCase(option)) {
			return new TQLInputType();
		}else {
			return new UIInputType();
		}
	}
}
