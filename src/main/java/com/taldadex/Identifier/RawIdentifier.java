/*
 * Holds names in a fully quoted, escaped form. Every constructor that takes a string rewrites it
 * before it reaches the base class: the name is split on dots outside quotes, and each part
 * becomes a double-quoted string in which backslashes, quotes and the metadata's wildcards are
 * prefixed with a backslash.
 */
package com.taldadex.Identifier;

import java.util.HashSet;

public class RawIdentifier extends Identifier {

	public RawIdentifier(Identifier identifier) {
		super(identifier);
	}

	public RawIdentifier(String name) {
		this(name, new MetadataBuilder().build());
	}

	public RawIdentifier(String name, IdentifierMetadata imd) {
		super(convertToRaw(name, true, imd), imd);
	}

	/**
	 * With checkForQuotes false an already quoted part is not unwrapped, so its own quotes get
	 * escaped: "t" becomes "\"t\"" rather than "t".
	 */
	public RawIdentifier(String name, boolean checkForQuotes, IdentifierMetadata imd) {
		super(convertToRaw(name, checkForQuotes, imd), imd);
	}

	/**
	 * Null or empty names come back unchanged. Otherwise every dot outside quotes splits a part.
	 */
	private static String convertToRaw(String name, boolean checkForQuotes, IdentifierMetadata metadataInfo) {
		// The metadata is read before the null check, so imd must not be null even when name is.
		HashSet<String> escapableChars = new HashSet<String>();
		escapableChars.add("\\");
		escapableChars.add("\"");
		escapableChars.add(metadataInfo.getMultiWildcard());
		escapableChars.add(metadataInfo.getSingleWildcard());
		if (name == null || name.isEmpty()) {
			return name;
		}
		String[] parts = StringParser.split(name, '.');
		for (int i = 0; i < parts.length; i++) {
			parts[i] = getRawForm(parts[i], escapableChars, checkForQuotes);
		}
		return String.join(".", parts);
	}

	private static String getRawForm(String name, HashSet<String> escapableChars, boolean checkForQuotes) {
		String newName = "";
		boolean isEnclosed = StringParser.isEnclosed(name);
		if (checkForQuotes && isEnclosed) {
			name = StringParser.removeEncloser(name);
		}
		String escape = "\\";

		for (int i = 0; i < name.length(); i++) {
			if (escapableChars.contains(name.charAt(i) + "")) {
				newName += escape;
			}
			newName = newName + name.charAt(i);
		}
		// Every part is wrapped in quotes, so a.b becomes "a"."b".
		newName = "\"" + newName + "\"";
		return newName;
	}


	public static void main(String[] args) {

	}
}
