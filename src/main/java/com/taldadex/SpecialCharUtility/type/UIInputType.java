/*
 * Formats a name with SpecialCharUtil's plain escaping, which quotes each dot-separated part.
 */
package com.taldadex.SpecialCharUtility.type;

import com.taldadex.SpecialCharUtility.SpecialCharUtil;

public class UIInputType extends InputType {

	@Override
	public String format(String field) {
		return SpecialCharUtil.getEscapedName(field);
	}
}
