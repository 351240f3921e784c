/*
 * Turns a dotted name into a pattern-style form in which escaped wildcards stay escaped, using the
 * dialect's own escape strings. For each part it applies the case rule, escapes the dialect's
 * metacharacters, strips the encloser and hands backslash escapes to StringParser for rewriting.
 * The parts are then joined again with dots. replaceMetaEscape is the override point for the
 * metacharacter step, used by MSSQLMetaIdentifier.
 */
package com.taldadex.Identifier;

import java.util.HashSet;

public class MetaIdentifier extends Identifier {

	public MetaIdentifier(Identifier identifier) {
		super(identifier);
	}
	public MetaIdentifier(String name) {
		super(name);
	}
	public MetaIdentifier(String name, IdentifierMetadata imd) {
		super(name,imd);
	}

	@Override
	public String modifyName(String plainName) {
		
		if(plainName == null || plainName.trim().isEmpty()) {
			return plainName;
		}
		String dbEscape = metadataInfo.getEscapeSequence();

		String[] parts = StringParser.split(plainName, '.');

		// Get Escapable characters
		HashSet<String> escapableChars = new HashSet<String>();
		escapableChars.add(metadataInfo.getSingleWildcard());
		escapableChars.add(metadataInfo.getMultiWildcard());
		String[] metaEscape = metadataInfo.getMetaEscape();
		HashSet<String> backslashChars = new HashSet<String>();
		backslashChars.add("\\");

		for(int i = 0;i < parts.length;++i) {
			
			parts[i] = changeCase(parts[i]);

			// Add Escape character for metacharacters
			if(metaEscape != null) {
				parts[i] = replaceMetaEscape(parts[i],metaEscape , dbEscape);
			}

			parts[i] = StringParser.removeEncloser(parts[i]);
			parts[i] = StringParser.removeEscapeSequence(parts[i], "\"", "\\");
			parts[i] = StringParser.replaceAllEscapeSequences(parts[i], "\\", dbEscape, escapableChars);
			
			// Replace \ with the backslash escape sequence
			parts[i] = StringParser.replaceAllEscapeSequences(parts[i], "\\", metadataInfo.BACKSLASH_ESCAPE, backslashChars);

		}
		
		return String.join(".", parts);
	}

	/**
	 * Prefixes every occurrence of each metacharacter with dbEscape. With escape sequence and
	 * metacharacter both "/", a/b becomes a//b. With an empty dbEscape, as in the
	 * Constant.AZURE_SYNAPSE_TYPE preset, parts come back unchanged.
	 */
	protected String replaceMetaEscape(String tablePart, String[] metaEscape, String dbEscape){

		String metaEscapedTablePart = tablePart;

		// Add dbEscapeSequence before each metacharacter
		for(int ctr = 0; ctr < metaEscape.length;++ctr) {
			metaEscapedTablePart = metaEscapedTablePart.replace(metaEscape[ctr], dbEscape+metaEscape[ctr]);
		}

		return metaEscapedTablePart;
	}

	public static void main(String[] args) {
		String fqn = "\"a\\_ef\\/g\".\"b.c\".\"def\\g\"";
		IdentifierMetadata imd = new MetadataBuilder().setEscapeSequence("/").build();
		MetaIdentifier mi = new MetaIdentifier(fqn, imd);
		System.out.println(mi.getPlainName());
		System.out.println(mi.getName());

	}
}
