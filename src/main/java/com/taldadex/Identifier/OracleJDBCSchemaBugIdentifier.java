/*
 * Takes NormalIdentifier's unescaped name and doubles every match of the metadata's bug escape.
 * With the "/" bug escape of the Constant.ORACLE_TYPE preset, a/b becomes a//b. String.replaceAll
 * reads the bug escape as a regular expression and its doubled form as a replacement string.
 */
package com.taldadex.Identifier;

public class OracleJDBCSchemaBugIdentifier extends NormalIdentifier {

	public OracleJDBCSchemaBugIdentifier(Identifier identifier) {
		super(identifier);
	}

	public OracleJDBCSchemaBugIdentifier(String name) {
		super(name);
	}

	public OracleJDBCSchemaBugIdentifier(String name, IdentifierMetadata imd) {
		super(name,imd);
	}

	@Override
	public String modifyName(String plainName) {
		if(plainName == null || plainName.trim().isEmpty()) {
			return plainName;
		}
		String bugEscape = metadataInfo.getBugEscape();
		String normalIdentifierName = super.modifyName(plainName);
		return normalIdentifierName.replaceAll(bugEscape, bugEscape+bugEscape);
	}
}
