package com.alrivo.runtime.utils;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {
	/**
	 * Names of the constants of the enum class named, in declaration order. Throws when the class
	 * cannot be loaded or is not an enum.
	 */
	public static List<String> getEnumValuesAsList(String enumClassName) throws ClassNotFoundException {
		List<String> values = new ArrayList<String>();
		for (Object constant : Class.forName(enumClassName).getEnumConstants()) {
			values.add(((Enum<?>) constant).name());
		}
		return values;
	}
}
