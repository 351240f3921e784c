/*
 * Reduces a dotted name to its plain form. For each part it applies the case rule, removes the
 * encloser, and passes backslash escapes of the wildcards, the escape sequence, double quote and
 * backslash to StringParser.replaceAllEscapeSequences with an empty replacement; the parts are
 * then joined again with dots. The per-part steps match Identifier's normalisation, but backslash
 * is added to the escapable set and there is no final lowercasing.
 */
package com.taldadex.Identifier;

import java.util.HashSet;

public class NormalIdentifier extends Identifier {

	private static final long serialVersionUID = 1L;

	public NormalIdentifier(Identifier identifier) {
		super(identifier);
	}

	public NormalIdentifier(String name) {
		super(name);
	}

	public NormalIdentifier(String name, IdentifierMetadata imd) {
		super(name,imd);
	}

	@Override
	public String modifyName(String plainName) {
		if(plainName == null || plainName.trim().isEmpty()) {
			return plainName;
		}
		String[] parts = StringParser.split(plainName, '.');

		// Get Escapable characters
		HashSet<String> escapableChars = new HashSet<String>();
		escapableChars.add(metadataInfo.getSingleWildcard());
		escapableChars.add(metadataInfo.getMultiWildcard());
		escapableChars.add(metadataInfo.getEscapeSequence());
		escapableChars.add("\"");
		escapableChars.add("\\");

		for(int i = 0;i < parts.length;++i) {
			
			parts[i] = changeCase(parts[i]);
			parts[i] = StringParser.removeEncloser(parts[i]);
			parts[i] = StringParser.replaceAllEscapeSequences(parts[i], "\\", "", escapableChars);
		}
		
		return String.join(".", parts);
	}

	public static void main(String[] args) {
		String a = "QATEST.\"\\a\\\"";
		Identifier idf = new Identifier(a);
		System.out.println(idf.getPlainName());

		NormalIdentifier nif = new NormalIdentifier(idf);
		System.out.println(nif.getName());
	}

}
