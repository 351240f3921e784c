/*
 * Static helpers for dotted, double-quoted identifier text: splitting, searching, counting and
 * replacing characters only outside quoted regions, adding and removing enclosing quotes and
 * backslash escapes, and spotting unescaped '%' wildcards. The quote-aware scanners share one
 * rule: a quote toggles the quoted state unless the character before it is a backslash. A quote
 * after two backslashes still toggles, because the backslash itself was escaped. In matchParts and
 * contains, identifiers are compared through NormalIdentifier, and the comparison is
 * case-sensitive only when the key is quoted.
 */
package com.taldadex.Identifier;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;

public class StringParser {
	static final String TALDADEX_ESCAPE = "\\";
	static final String TALDADEX_ENCLOSER = "\"";
	static final char UNDERSCORE = '_';

	/**
	 * Prefixes every occurrence of actual with escape, with no regard for quotes; e.g. ("a.b",
	 * ".", "\\") gives a\.b.
	 */
	public static String escape(String string, String actual, String escape) {

		return string.replace(actual, escape + actual);
	}

	/**
	 * Inverse of escape: each escape+actual pair collapses back to actual.
	 */
	public static String removeEscapeSequence(String string, String actual, String escape) {
		return string.replace(escape + actual, actual);
	}

	public static String escapeEncloser(String string, String encloser) {
		// Backslash-escaped enclosers are made bare first, so the doubling below does not keep the
		// backslash; both a\"b and a"b end up as a""b.
		String temp = string.replace(TALDADEX_ESCAPE + encloser, encloser);
		return temp.replace(encloser, encloser + encloser);
	}

	/**
	 * Strips one pair of outer double quotes, as getPlainName and removeEncloser also do.
	 */
	static String getUnquotedName(String tableName) {
		if (isQuoted(tableName)) {
			tableName = tableName.substring(1, tableName.length() - 1);
		}
		return tableName;
	}

	public static boolean isQuoted(String name) {
		return (name.startsWith(TALDADEX_ENCLOSER) && name.endsWith(TALDADEX_ENCLOSER));
	}

	public static boolean isQuoted(String name, String encloser) {
		return (name.startsWith(encloser) && name.endsWith(encloser));
	}

	/**
	 * Wraps unconditionally, so an already enclosed name gains a second pair.
	 */
	public static String forceEnclose(String name, String leftEncloser, String rightEncloser) {
		return leftEncloser + name + rightEncloser;
	}

	/**
	 * Returns the text before the first "(+" or "(-" that lies outside quotes, or the whole string
	 * when there is none. E.g. t(+1) gives t, while "t(+1)" is returned as is. Null or empty gives
	 * an empty string.
	 */
	public static String extractTable(String prop) {
		boolean quotedState = false;
		if (prop == null || prop.isEmpty()) {
			return "";
		}

		if (prop.charAt(0) == '\"') {
			quotedState = true;
		}

		for (int i = 1; i < prop.length(); i++) {
			if (prop.charAt(i) == '\"') {
				if (prop.charAt(i - 1) != '\\') {
					quotedState = !quotedState;
				} else if (i > 1 && prop.charAt(i - 2) == '\\') {
					quotedState = !quotedState;
				}
			} else if (prop.charAt(i) == '(' && !quotedState && i < prop.length() - 1
					&& (prop.charAt(i + 1) == '+' || prop.charAt(i + 1) == '-')) {
				return prop.substring(0, i);
			}
		}
		return prop;

	}

	public static String removeEncloser(String name) {
		String modifiedName = name;
		if (name.startsWith(TALDADEX_ENCLOSER) && name.endsWith(TALDADEX_ENCLOSER)) {
			modifiedName = name.substring(1, name.length() - 1);
		}
		return modifiedName;
	}

	/**
	 * Removes exactly one character from each end, even when charToBeTrimmed is longer than one
	 * character.
	 */
	public static String removeCustomEncloser(String name, String charToBeTrimmed) {
		if (name.startsWith(charToBeTrimmed) && name.endsWith(charToBeTrimmed)) {
			return name.substring(1, name.length() - 1);
		}
		return name;
	}

	/**
	 * Matcher.quoteReplacement makes any '$' or '\' in replacement literal instead of a group
	 * reference.
	 */
	public static String removeAllNonAlphaNumeric(String input, String replacement) {
		// Replaces every character other than ASCII letters, digits and '_' with replacement.
		return input.replaceAll("[^a-zA-Z0-9_]", Matcher.quoteReplacement(replacement));
	}

	/**
	 * Where the first character of oldEscapeSequence is followed by an escapable character, that
	 * first character is replaced by newEscapeSequence. The last character is always copied. With
	 * old "\\", new "" and escapables {"\""}, a\"b becomes a"b. Sequences that are equal ignoring
	 * case leave name unchanged.
	 */
	static String replaceAllEscapeSequences(String name, String oldEscapeSequence, String newEscapeSequence,
			HashSet<String> escapables) {
		if (oldEscapeSequence.equalsIgnoreCase(newEscapeSequence)) {
			return name;
		}
		String temp = "";
		for (int a = 0; a < name.length() - 1; a++) {
			if (name.charAt(a) == oldEscapeSequence.charAt(0)
					&& escapables.contains(String.valueOf((name.charAt(a + 1))))) {
				temp = temp + newEscapeSequence;
			} else {
				temp = temp + name.charAt(a);
			}
		}
		temp = temp + name.charAt(name.length() - 1);
		return temp;
	}

	public static String[] splitMultiple(String name, char chr, HashSet<Character> enclosers) {
		List<String> stringParts = new ArrayList<String>();
		// '0' marks that no encloser has been seen yet.
		char currentEncloser = '0';

		boolean quotedState = false;
		int lastIndexOfString = 0;

		if (name == null || name.isEmpty()) {

			return new String[] { "" };
		}

		if (enclosers.contains(name.charAt(0))) {
			quotedState = true;
			currentEncloser = name.charAt(0);
		}

		for (int i = 1; i < name.length(); i++) {
			// Only the encloser that opened the quoted region can close it; other enclosers inside
			// it are plain text.
			if (enclosers.contains(name.charAt(i)) && currentEncloser != '0' && currentEncloser == name.charAt(i)) {
				if (name.charAt(i - 1) != '\\') {
					quotedState = !quotedState;
				} else if (i > 1 && name.charAt(i - 2) == '\\') {
					quotedState = !quotedState;
				}
			} else if (name.charAt(i) == chr && !quotedState) {
				stringParts.add(name.substring(lastIndexOfString, i));
				lastIndexOfString = i + 1;
			}

			else if (enclosers.contains(name.charAt(i)) && name.charAt(i - 1) != '\\' && !quotedState) {
				currentEncloser = name.charAt(i);
				quotedState = !quotedState;
			}
		}

		if (!name.substring(lastIndexOfString).isEmpty()) {
			stringParts.add(name.substring(lastIndexOfString));
		}
		return stringParts.toArray(new String[stringParts.size()]);
	}

	/**
	 * Splits on character outside double quotes. The loop starts at index 1, so a leading
	 * separator stays in the first part (.a gives [.a]); null or empty gives [""]. E.g. "x.y".z
	 * gives "x.y" and z.
	 */
	public static String[] split(String name, char character) {
		List<String> stringParts = new ArrayList<String>();
		boolean quotedState = false;
		int lastIndexOfString = 0;

		if (name == null || name.isEmpty()) {

			return new String[] { "" };
		}

		if (name.charAt(0) == '"') {
			quotedState = true;
		}

		for (int i = 1; i < name.length(); i++) {
			if (name.charAt(i) == '"') {
				if (name.charAt(i - 1) != '\\') {
					quotedState = !quotedState;
				} else if (i > 1 && name.charAt(i - 2) == '\\') {
					quotedState = !quotedState;
				}
			} else if (name.charAt(i) == character && !quotedState) {
				stringParts.add(name.substring(lastIndexOfString, i));
				lastIndexOfString = i + 1;
			}
		}

		// A trailing empty part is dropped, so a. gives [a], while a..b keeps the empty middle
		// part.
		if (!name.substring(lastIndexOfString).isEmpty()) {
			stringParts.add(name.substring(lastIndexOfString));
		}
		return stringParts.toArray(new String[stringParts.size()]);
	}

	/**
	 * Nulls are skipped but empty strings are not: (".", null, "s", "t") gives s.t, and all nulls
	 * give an empty string.
	 */
	public static String joinIgnoreNull(String delimiter, String... args) {
		boolean isFirst = true;
		String finalString = "";
		for (int i = 0; i < args.length; i++) {
			if (args[i] != null) {
				if (isFirst) {
					finalString = args[i];
					isFirst = false;
				} else {
					finalString = finalString + delimiter + args[i];
				}
			}

		}
		return finalString;
	}

	/**
	 * True when some '%' is not directly preceded by a backslash; a '%' at index 0 always counts.
	 * E.g. a% is true, a\%b is false, and the empty string is false.
	 */
	public static boolean isWildcard(String string) {
		if (string.isEmpty()) {
			return false;
		}

		if (string.charAt(0) == '%') {
			return true;
		}

		if (string.length() == 1) {
			return false;
		}
		for (int i = 1; i < string.length(); i++) {
			if (string.charAt(i) == '%' && string.charAt(i - 1) != TALDADEX_ESCAPE.charAt(0)) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Same test for a single position; index must lie within the string.
	 */
	public static boolean isWildcard(String table, int index) {
		if (table.charAt(index) == '%') {
			if (index > 0 && table.charAt(index - 1) == '\\') {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	
	public static boolean isWildcard(Identifier identifier) {
		return isWildcard(identifier.getPlainName());
	}
	
	
	public static boolean isWildcard(Identifier identifier,int index) {
		return isWildcard(identifier.getPlainName(),index);
	}

	/**
	 * Returns the first index of character outside enclosed regions, or -1 when it is absent or
	 * the string is null or empty. A match at index 0 is returned before any quote handling.
	 */
	public static int indexOf(String string, char character, char encloseChar) {
		boolean quotedState = false;
		if (string == null || string.isEmpty()) {
			return -1;
		}
		if (string.charAt(0) == encloseChar) {
			quotedState = true;
		}

		if (string.charAt(0) == character) {
			return 0;
		}

		for (int i = 1; i < string.length(); i++) {
			char currentChar = string.charAt(i);
			if (currentChar == encloseChar) {
				if (string.charAt(i - 1) != '\\') {
					quotedState = !quotedState;
				} else if (i > 1 && string.charAt(i - 2) == '\\') {
					quotedState = !quotedState;
				}
			}

			else if (currentChar == character && !quotedState) {
				return i;
			}

		}

		return -1;

	}

	/**
	 * Replaces only the first character of original with newChar, outside enclosed regions, and
	 * copies enclosers. E.g. with ".", "_" and '"', a."b.c".d gives a_"b.c"_d. Null or empty gives
	 * an empty string.
	 */
	public static String replaceAll(String string, String original, String newChar, char encloseChar) {
		boolean quotedState = false;
		String newString = "";
		if (string == null || string.isEmpty()) {
			return "";
		}

		if (string.charAt(0) == encloseChar) {
			quotedState = true;
		}

		if (string.charAt(0) == original.charAt(0)) {
			newString = newChar + "";
		} else {
			newString = string.charAt(0) + "";
		}

		for (int i = 1; i < string.length(); i++) {
			char currentChar = string.charAt(i);
			if (currentChar == encloseChar) {

				if (string.charAt(i - 1) != '\\') {

					quotedState = !quotedState;
				} else if (i > 1 && string.charAt(i - 2) == '\\') {

					quotedState = !quotedState;
				}
				newString = newString + currentChar;
			}

			else if (currentChar == original.charAt(0) && !quotedState) {
				newString = newString + newChar + "";

			}

			else {
				newString = newString + currentChar;
			}

		}

		return newString;
	}

	/**
	 * Here oldString is a regular expression, applied with String.replaceAll to the text outside
	 * enclosed regions. Enclosed text runs from an encloser to the next occurrence of the same
	 * character and is copied verbatim, with no backslash handling. E.g. with "x" and "y", ax"x"x
	 * gives ay"x"y.
	 */
	public static String replaceAll(String string, String oldString, String newString, Set<Character> enclosers) {
		int current = 0;
		int head = 0;
		String result = "";
		while (current < string.length()) {
			if (enclosers.contains(string.charAt(current))) {
				Character currentEncloser = string.charAt(current);
				int encloserOpen = string.indexOf(currentEncloser, head);
				result += string.substring(head, encloserOpen).replaceAll(oldString, newString);
				int encloserClose = string.indexOf(currentEncloser, encloserOpen + 1);
				result += string.substring(encloserOpen, encloserClose + 1);
				head = current = encloserClose + 1;
			} else {
				current++;
			}
		}
		if (head != current) {
			result += string.substring(head, current).replaceAll(oldString, newString);
		}
		return result;
	}

	/**
	 * Splits "name, second rest" into three parts: the text before the first unquoted comma, then
	 * the text up to the first unquoted space, then the rest with the whitespace before its first
	 * unquoted '(' removed. E.g. "t,1", s x (y) gives "t,1", s and x(y). Without a space the
	 * second part is the rest and the third is empty. A missing comma, or a missing '(' after a
	 * space, ends in the generic exception.
	 */
	public static String[] getTablePropertyParts(String tablesProperty) throws Exception {
		String[] newTable = new String[3];
		char space = ' ';
		char comma = ',';
		char openBracket = '(';
		try {
			int indexComma = indexOf(tablesProperty, comma, '"');
			newTable[0] = tablesProperty.substring(0, indexComma).trim();
			tablesProperty = tablesProperty.substring(indexComma + 1).trim();
			int indexSpace = indexOf(tablesProperty, space, '"');

			if (indexSpace > 0) {
				newTable[1] = tablesProperty.substring(0, indexSpace).trim();
				tablesProperty = tablesProperty.substring(indexSpace + 1).trim();
				int indexOpenBracket = indexOf(tablesProperty, openBracket, '"');
				newTable[2] = tablesProperty.substring(0, indexOpenBracket).trim()
						+ tablesProperty.substring(indexOpenBracket).trim();
			} else {
				newTable[1] = tablesProperty;
				newTable[2] = "";
			}
			return newTable;
		} catch (Exception exp) {
			throw new Exception("Table Map property parsing failed");
		}

	}

	/**
	 * Both sides are normalized through NormalIdentifier. A quoted key demands an exact match and
	 * an unquoted one ignores case; only the key's quoting decides.
	 */
	public static boolean matchParts(String source, String key) {
		if (isEnclosed(key)) {
			source = new NormalIdentifier(source).getName();
			key = new NormalIdentifier(key).getName();			
			return source.equals(key);
		} else {

			source = new NormalIdentifier(source).getName();
			key = new NormalIdentifier(key).getName();
			return source.equalsIgnoreCase(key);
		}
	}

	/**
	 * Counts character where an even number of double quotes precede it, with no backslash
	 * handling. E.g. ',' in a,"b,c",d counts 2.
	 */
	public static int countMatches(String tablesProperty, char character) {
		int noOfDoubleQuotes = 0;
		int matches = 0;
		for (int i = 0; i < tablesProperty.length(); i++) {
			if (tablesProperty.charAt(i) == '"') {
				noOfDoubleQuotes++;
			} else if (tablesProperty.charAt(i) == character) {
				if (noOfDoubleQuotes % 2 == 0) {
					matches++;
				}

			}
		}
		return matches;

	}

	/**
	 * Tracks which encloser opened the region and ignores other enclosers inside it. E.g. ',' in
	 * a,'b,"c',d, with both quote kinds as enclosers, counts 2.
	 */
	public static int countMatches(String tablesProperty, char character, Set<Character> enclosers) {
		int noOfEnclosers = 0;
		int matches = 0;
		Character currentEncloser = null;
		for (int i = 0; i < tablesProperty.length(); i++) {
			char currentChar = tablesProperty.charAt(i);
			if (enclosers.contains(currentChar)) {
				if (currentEncloser != null) {
					if (currentEncloser == currentChar) {
						noOfEnclosers++;
						if (noOfEnclosers % 2 == 0) {
							currentEncloser = null;
						}
					}
				} else {
					currentEncloser = currentChar;
					noOfEnclosers++;
				}

			} else if (tablesProperty.charAt(i) == character) {
				if (noOfEnclosers % 2 == 0) {
					matches++;
				}

			}
		}
		return matches;

	}

	/**
	 * Strips one pair of outer quotes from each dot-separated part: "a"."b" gives a.b.
	 */
	public static String removeDelimiters(String tableName) {
		String[] parts = split(tableName, '.');

		String[] newParts = new String[parts.length];
		for (int i = 0; i < parts.length; i++) {
			newParts[i] = getPlainName(parts[i]);

		}
		return String.join(".", newParts);
	}

	/**
	 * Quotes the whole dotted name as one part: "a"."b" gives "a.b".
	 */
	public static String enclose(String tableName) {
		String table = removeDelimiters(tableName);
		table = forceEnclose(table, "\"", "\"");
		return table;

	}

	public static String getPlainName(String tableName) {
		if (tableName.startsWith("\"") && tableName.endsWith("\"")) {
			tableName = tableName.substring(1, tableName.length() - 1);
		}

		return tableName;
	}

	public static boolean isEnclosed(String string) {
		if (string.startsWith("\"") && string.endsWith("\"")) {
			return true;
		}
		return false;
	}

	/**
	 * When enclosed, inserts before the closing quote: "ab" plus _x gives "ab_x". Otherwise
	 * appends.
	 */
	public static String appendStringToEnclosedString(String originalString, String stringToBeAdded) {
		if (isEnclosed(originalString)) {
			StringBuilder builder = new StringBuilder(originalString);
			// removing the closing encloser
			builder.deleteCharAt(originalString.length() - 1);
			// adding the string followed by the closing encloser
			builder.append(stringToBeAdded);
			builder.append("\"");

			return builder.toString();
		} else {
			return originalString + stringToBeAdded;
		}

	}

	/**
	 * When enclosed, inserts after the opening quote: "ab" with x_ gives "x_ab". Otherwise
	 * prepends.
	 */
	public static String appendStringToEnclosedStringBeginning(String originalString, String stringToBeAdded) {
		if (isEnclosed(originalString)) {
			StringBuilder builder = new StringBuilder(originalString);
			builder.deleteCharAt(0);
			builder.insert(0, "\"" + stringToBeAdded);
			return builder.toString();
		}
		return stringToBeAdded + originalString;

	}

	/**
	 * The key is normalized through NormalIdentifier, but the entries of tgtVal are compared as
	 * given. A quoted plain name demands an exact match; otherwise case is ignored.
	 */
	public static boolean contains(HashSet<String> tgtVal, Identifier key) {
		String normalKey = new NormalIdentifier(key).getName();
		String keyStr = key.getPlainName();
		for (String a : tgtVal) {
			if (isEnclosed(keyStr)) {
				if (normalKey.equals(a)) {
					return true;
				}
			}

			else {
				if (normalKey.equalsIgnoreCase(a)) {
					return true;
				}
			}

		}

		return false;
	}

	/**
	 * Backslash-escapes each underscore not already preceded by a backslash, and always a leading
	 * one; e.g. a_b\_c gives a\_b\_c. Null or empty comes back unchanged.
	 */
	public static String preProcess(String string) {
		if (string == null || string.isEmpty()) {
			return string;
		}
		String newString = "";
		char first = string.charAt(0);
		if (first == UNDERSCORE) {
			newString = "\\";
		}
		newString = newString + first;
		for (int i = 1; i < string.length(); i++) {
			char current = string.charAt(i);
			char previous = string.charAt(i - 1);
			if (current == UNDERSCORE && previous != TALDADEX_ESCAPE.charAt(0)) {
				newString = newString + TALDADEX_ESCAPE.charAt(0);
			}
			newString = newString + current;
		}

		return newString;
	}

	static char SINGLE_QUOTE = '\'';

	/**
	 * "ab" gives 'ab'; an unenclosed value is returned unchanged.
	 */
	public static String replaceEncloserWithSingleQuote(String data) {
		if (isEnclosed(data)) {
			return SINGLE_QUOTE + removeEncloser(data) + SINGLE_QUOTE;
		}
		return data;

	}

	public static void main(String args[]) {
		String tbl = "\\";
		System.out.println(tbl);
		System.out.println(preProcess(tbl));
	}

}
