/*
 * Renders a dotted name for query text. For each part it applies the case rule, strips the
 * existing encloser, drops backslash escapes before the wildcards and backslash, escapes any
 * encloser inside the part, and then always wraps the part in the dialect's encloser. The output
 * is therefore fully enclosed even when the input was bare. DDLIdentifier extends this class but
 * replaces modifyName.
 */
package com.taldadex.Identifier;

import java.util.HashSet;

public class QueryIdentifier extends Identifier {

	public QueryIdentifier(Identifier identifier) {
		super(identifier);
	}

	public QueryIdentifier(String name) {
		super(name);
	}

	public QueryIdentifier() {
		// Leaves all fields unset; subclasses initialise their own state
	}

	public QueryIdentifier(String name, IdentifierMetadata imd) {
		super(name,imd);
	}

	@Override
	public String modifyName(String plainName) {
		if(plainName == null || plainName.trim().isEmpty()) {
			return plainName;
		}
		String encloser = metadataInfo.getEncloser();

		String[] parts = StringParser.split(plainName, '.');

		// Get Escapable characters
		HashSet<String> escapableChars = new HashSet<String>();
		escapableChars.add(metadataInfo.getSingleWildcard());
		escapableChars.add(metadataInfo.getMultiWildcard());
		escapableChars.add("\\");
		if(!"\"".equals(encloser)) {
			escapableChars.add("\"");
		}

		for(int i = 0;i < parts.length;++i) {
			
			parts[i] = changeCase(parts[i]);
			parts[i] = StringParser.removeEncloser(parts[i]);
			parts[i] = StringParser.replaceAllEscapeSequences(parts[i], "\\", "", escapableChars);
			parts[i] = StringParser.escapeEncloser(parts[i], encloser);
			parts[i] = StringParser.forceEnclose(parts[i], encloser, encloser);
		}
		return String.join(".", parts);
	}
	
	/**
	 * Prints a sample's raw name and then its converted form.
	 */
	public static void main(String[] args) {
		QueryIdentifier queryIdentifier = new QueryIdentifier("ab\\_c\\\"d_ab\\%efg\\\\h");
		System.out.println(queryIdentifier.getPlainName());
		System.out.println(queryIdentifier.getName());
	}

}
