package com.taldadex.SpecialCharUtility;

import java.util.Arrays;
import java.util.HashSet;

public class SpecialCharUtil {

	public static final String PERCENTAGE = "%";
	public static final String UNDERSCORE = "_";
	public static final String DOUBLEQUOTES = "\"";

	/**
	 * These chars get a backslash prefix. None of them is a backslash, so the set's iteration
	 * order does not change the result.
	 */
	static HashSet<String> singleSlashEscapableChars = new HashSet<String>(Arrays.asList(new String[] { PERCENTAGE, UNDERSCORE, DOUBLEQUOTES }));

	public static HashSet<Character> specialChars = new HashSet<Character>(Arrays.asList('~', '`', '!', '@', '#', '^', '&', '*',
			'{', '[', '}', ']', ':', '\\', '|', '<', '>', '?', '\'', '/'));

	public static HashSet<Character> allowedAtBegin = new HashSet<Character>(Arrays.asList('$', '-', '+', '@'));;


	/**
	 * Note that these strings are already the parts of a fully qualified name
	 * and do not contain a fully qualified name like k1.k2.k3
	 * 
	 * @param parts
	 * @return the escaped parts joined with "."
	 */
	public static String getEscapedTQLName(String[] parts) {
		for (int i = 0; i < parts.length; i++) {
			// Backslashes are doubled before the prefixes are added, so the prefix backslashes are
			// not doubled again. In TQL each backslash becomes four, so a\b becomes a\\\\b.
			parts[i] = parts[i].replaceAll("\\\\", "\\\\\\\\\\\\\\\\");//Need to escape four times.
			for (String s : singleSlashEscapableChars) {
				// The replacement string holds four backslash characters, which produce two
				// literal backslashes, so my_tab becomes my\\_tab.
				parts[i] = parts[i].replaceAll(s, "\\\\\\\\" + s);
			}
			// A single quote becomes \' and the part is wrapped in double quotes. For example,
			// a.b% gives "a"."b\\%".
			parts[i] = DOUBLEQUOTES + parts[i].replaceAll("'", "\\\\'") + DOUBLEQUOTES;
		}
		return String.join(".", parts);
	}
	
	public static String getEscapedTQLName(String FQN) {
		if (FQN == null || FQN.isEmpty())
			return FQN;
		// split drops trailing empty parts: "a." yields one part, but ".a" yields two. Dots inside
		// a name cannot be kept, because each dot starts a new part.
		String[] parts = FQN.split("\\.");
		return getEscapedTQLName(parts);
	}
	
	public static String[] getEscapedTQLNames(String[] FQN) {
		String[] escapedFQN = new String[FQN.length];
		for (int i = 0; i < FQN.length; i++) {
			escapedFQN[i] = getEscapedTQLName(FQN[i]);
		}
		return escapedFQN;
	}

	/**
	 * Note that these strings are already the parts of a fully qualified name
	 * and do not contain a fully qualified name like k1.k2.k3
	 * 
	 * @param parts
	 * @return the escaped parts joined with "."
	 */
	public static String getEscapedName(String[] parts) {
		for (int i = 0; i < parts.length; i++) {
			// Each backslash becomes two.
			parts[i] = parts[i].replaceAll("\\\\", "\\\\\\\\");//escape backslashes as they are converted to one after processing
			for (String s : singleSlashEscapableChars) {
				// This uses one literal backslash, half the TQL count.
				parts[i] = parts[i].replaceAll(s, "\\\\" + s);//prefix the escapable char with a backslash
			}
			parts[i] = DOUBLEQUOTES + parts[i] + DOUBLEQUOTES;//wrap with quotes
		}
		return String.join(".", parts);
	}	
	
	public static String getEscapedName(String FQN) {
		if (FQN == null || FQN.isEmpty())
			return FQN;
		String[] parts = FQN.split("\\.");
		return getEscapedName(parts);
	}
	
	public static String[] getEscapedNames(String[] FQN) {
		String[] escapedFQN = new String[FQN.length];
		for (int i = 0; i < FQN.length; i++) {
			escapedFQN[i] = getEscapedName(FQN[i]);
		}
		return escapedFQN;
	}
}
