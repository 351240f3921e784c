/*
 * Formats a name with the TQL escaping in SpecialCharUtil, which splits on dots and quotes each
 * part.
 */
package com.taldadex.SpecialCharUtility.type;

import com.taldadex.SpecialCharUtility.SpecialCharUtil;

public class TQLInputType extends InputType {

	@Override
	public String format(String field) {
		return SpecialCharUtil.getEscapedTQLName(field);
	}
}
