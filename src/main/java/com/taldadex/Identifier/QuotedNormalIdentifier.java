/*
 * Rewrites a dotted name part by part: the name is split on dots outside double quotes, and each
 * part goes through changeCase, loses its outer quotes and any backslash placed before an
 * escapable character. Parts that were quoted are quoted again, and the parts are then rejoined
 * with dots.
 */
package com.taldadex.Identifier;

import java.util.HashSet;

public class QuotedNormalIdentifier extends Identifier {

	public QuotedNormalIdentifier(Identifier identifier) {
		super(identifier);
	}

	public QuotedNormalIdentifier(String name) {
		super(name);
	}

	public QuotedNormalIdentifier(String name, IdentifierMetadata imd) {
		super(name, imd);
	}

	@Override
	public String modifyName(String plainName) {
		if (plainName == null || plainName.trim().isEmpty()) {
			return plainName;
		}
		String[] parts = StringParser.split(plainName, '.');
		HashSet<String> escapableChars = new HashSet<String>();
		escapableChars.add(metadataInfo.getSingleWildcard());
		escapableChars.add(metadataInfo.getMultiWildcard());
		escapableChars.add(metadataInfo.getEscapeSequence());
		escapableChars.add("\"");

		escapableChars.add("\\");
		for (int i = 0; i < parts.length; i++) {

			parts[i] = changeCase(parts[i]);
			// Quoting is recorded before removeEncloser strips it, so the part can be quoted again
			// afterwards.
			boolean isEnclosed = false;
			if (StringParser.isEnclosed(parts[i])) {
				isEnclosed = true;
			}
			parts[i] = StringParser.removeEncloser(parts[i]);
			// Escapable means the metadata's wildcards and escape sequence, a quote or a
			// backslash; e.g. x\"y becomes x"y.
			parts[i] = StringParser.replaceAllEscapeSequences(parts[i], "\\", "", escapableChars);
			if (isEnclosed) {
				parts[i] = StringParser.enclose(parts[i]);
			}
		}
		return String.join(".", parts);
	}

	public static void main(String[] args) {
		String a = "QATEST.\"\\a\\\"";
		Identifier idf = new Identifier(a);
		System.out.println(idf.getPlainName());
		QuotedNormalIdentifier nif = new QuotedNormalIdentifier(idf);
		System.out.println(nif.getName());
	}
}
